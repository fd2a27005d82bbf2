/*
 * Shows one header column per product on a product comparison screen: the product's name, its
 * formatted price, its first image and a toggle button. onCreateViewHolder picks one of two header
 * layouts from a Preferences flag, and ViewHolder caches that layout's views. onBindViewHolder
 * fills them from the product at the given position and sizes the column from the screen width. A
 * tap on the toggle passes the product id back to the owning CompareFragment.
 */
package qualavia.uz.adapters.compare;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import qualavia.uz.R;
import qualavia.uz.favoritescreen.CompareFragment;
import qualavia.uz.models.compare.Product;
import qualavia.uz.utils.Preferences;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;

public class CompareHeaderAdapter extends RecyclerView.Adapter<CompareHeaderAdapter.ViewHolder> {
    ArrayList<Product> products;
    private Context mContext;
    int y=0;
    private static final String DECIMAL_FORMAT = "###,###.#";
    RecyclerView recyclerView;

    CompareFragment compareFragment;

    public CompareHeaderAdapter(ArrayList<Product> products, Context mContext, CompareFragment compareFragment) {
        this.products = products;
        this.mContext = mContext;
        this.compareFragment=compareFragment;
    }

    @Override
    public CompareHeaderAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView=null;
        // When the flag is true the compare_header layout is used, otherwise compare_header_dark;
        // both must define the four view ids that ViewHolder looks up.
        if (Preferences.isChangedBack()){
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.compare_header, parent, false);
        }else{
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.compare_header_dark, parent, false);

        }
        return new ViewHolder(itemView);
    }

    @SuppressLint({"SetTextI18n", "ClickableViewAccessibility"})
    @Override
    public void onBindViewHolder(CompareHeaderAdapter.ViewHolder holder, final int position) {

        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        int w=mContext.getResources().getDisplayMetrics().widthPixels;

        // By default each column spans the full screen width; the check below narrows it when
        // there is more than one product.
        holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(w, RecyclerView.LayoutParams.WRAP_CONTENT));

        holder.tvName.setText(products.get(position).getName());
        // The price comes from the product's getRandomShop() entry and is formatted with grouping
        // by spaces and at most one decimal, so 1234567.89 becomes "1 234 567.9" before the
        // currency suffix is appended.
        holder.tvPrice.setText(formatValue(products.get(position).getRandomShop().getPrice(), DECIMAL_FORMAT) + " сум");

        // Loads the home-default variant of the first image, or null when the product has no
        // images, with a cross-fade.
        Glide.with(mContext).load(products.get(position).getImages().isEmpty() ? null : products.get(position).getImages().get(0).getTypes().getHomeDefault())
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(holder.imgProduct);



        holder.imgToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the position captured at bind time to tell the fragment which product id to
                // toggle.
                compareFragment.setToggle(products.get(position).getId());
            }
        });


        // With several products each column takes 80% of the screen width
        if (products.size()>1){
            // For example, on a 1080 px wide screen each column is 864 px wide.
            RelativeLayout.LayoutParams lp= new RelativeLayout.LayoutParams(w*8/10, RelativeLayout.LayoutParams.FILL_PARENT);
            holder.itemView.setLayoutParams(lp);
        }

        // Only screens wider than 1440 px get larger text and a fixed 300 by 300 pixel image.
        if (w > 1440) {
            holder.tvName.setTextSize(24f);
            holder.tvPrice.setTextSize(22f);
            RelativeLayout.LayoutParams lp= new RelativeLayout.LayoutParams(300, 300);
           holder.imgProduct.setLayoutParams(lp);
       }
    }

    @Override
    public int getItemCount() {
        return products.size();
    }

    private String formatValue(Number value, String pattern) {
        // English symbols keep the decimal separator as '.', and the grouping separator is then
        // set to a space.
        DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.ENGLISH);
        symbols.setGroupingSeparator(' ');
        DecimalFormat decimalFormat = new DecimalFormat(pattern, symbols);
        return decimalFormat.format(value);
    }

    private void scroll(int x, int y) {
        recyclerView.scrollBy(x, y);
    }


    /**
     * Looks up the name, image, price and toggle views once for each inflated header so binding
     * does not search for them again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvName,tvPrice;
        ImageView imgProduct, imgToggle;

        public ViewHolder(View itemView) {
            super(itemView);

            tvName = itemView.findViewById(R.id.product_name);
            imgProduct = itemView.findViewById(R.id.product_image);
            tvPrice = itemView.findViewById(R.id.product_price);
            imgToggle= itemView.findViewById(R.id.imgDelete);

        }
    }
}
