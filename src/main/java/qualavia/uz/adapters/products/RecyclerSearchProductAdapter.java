/*
 * Lists search results in a RecyclerView, showing each product's name and, when present, its
 * image. The row layout is picked per holder from a Preferences flag. A tap records the product id
 * and marks search as the origin in Preferences, clearing the other origin flags and the banner
 * product, then opens DetailActivity. The adapter keeps the list reference it is given, so the
 * caller and this adapter share one list.
 */
package qualavia.uz.adapters.products;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import qualavia.uz.R;
import qualavia.uz.detailscreen.DetailActivity;
import qualavia.uz.models.new_search.Product;
import qualavia.uz.utils.Preferences;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;

public class RecyclerSearchProductAdapter extends RecyclerView.Adapter<RecyclerSearchProductAdapter.ViewHolder> {
    /**
     * The caller's list is stored as-is, so changes made through the caller or through clear show
     * up on both sides.
     */
    ArrayList<Product> products;
    private Context mContext;

    private static final String DECIMAL_FORMAT = "###,###.#";

    public RecyclerSearchProductAdapter(ArrayList<Product> products, Context mContext) {
        this.products = products;
        this.mContext = mContext;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvProductName;
        ImageView imgProduct;

        public ViewHolder(View itemView) {
            super(itemView);

            tvProductName = itemView.findViewById(R.id.product_name);
            imgProduct = itemView.findViewById(R.id.product_image);
        }

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflate the custom layout
        View view;
        // The layout is chosen when each holder is created, so a change to the preference only
        // affects holders created afterwards. A false flag picks the dark layout.
        if (Preferences.isChangedBack()) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.new_search_items, parent, false);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.new_search_items_dark, parent, false);
        }

        // Return a new holder instance
        return new ViewHolder(view);
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.tvProductName.setText(products.get(position).getName());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Among these origin flags only the search flag ends up set, and the banner
                // product and detail slug are reset before the detail screen opens. The cast below
                // requires mContext to be an Activity.
                Preferences.setSelectedProductId(products.get(position).getId());
                Preferences.setFromSearch(true);
                Preferences.setFromMainMenu(false);
                Preferences.setFromMainFlex(false);
                Preferences.setFromCategories(false);
                Preferences.setFromBannerProduct(null);
                Preferences.setSlugDetail("");
                Intent intent = new Intent(mContext, DetailActivity.class);
                mContext.startActivity(intent);
                ((Activity)mContext).overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
            }
        });

        // Loads only when an image URL is present, caching both the original and the transformed
        // image on disk.
        if (products.get(position).getImage() != null) {
            Glide.with(mContext)
                    .load(products.get(position).getImage())
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(holder.imgProduct);
        }

        // On screens wider than 1440 px the name text grows and the image is fixed at 250 by 250
        // pixels.
        if (mContext.getResources().getDisplayMetrics().widthPixels > 1440) {
            holder.tvProductName.setTextSize(22);
            holder.imgProduct.setLayoutParams(new RelativeLayout.LayoutParams(250, 250));
        }
    }

    @Override
    public int getItemCount() {
        return products.size();
    }

    /**
     * Empties the shared list without notifying, so the caller must refresh the RecyclerView
     * afterwards.
     */
    public void clear() {
        products.clear();
    }

    private String formatValue(Number value, String pattern) {
        DecimalFormatSymbols otherSymbols = new DecimalFormatSymbols(Locale.ENGLISH);
        otherSymbols.setGroupingSeparator(' ');
        DecimalFormat decimalFormat = new DecimalFormat(pattern, otherSymbols);
        return decimalFormat.format(value);
    }
}
