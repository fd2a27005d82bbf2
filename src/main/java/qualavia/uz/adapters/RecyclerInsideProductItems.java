/*
 * Shows the items of one order as RecyclerView rows with the product name, quantity, price and
 * first image. Every row shares the order id given to the constructor, so a tap on any row stores
 * that id in Preferences and opens OrderStatusActivity without Intent extras. It always inflates
 * the same order_items layout, and its quantity and currency labels are fixed strings in the code
 * rather than resources. Screens wider than 1440 pixels get larger text and a 250-pixel image.
 */
package qualavia.uz.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import qualavia.uz.R;
import qualavia.uz.cartscreen.orderperform.OrderStatusActivity;
import qualavia.uz.models.myorders.Item;
import qualavia.uz.utils.Preferences;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;

public class RecyclerInsideProductItems extends RecyclerView.Adapter<RecyclerInsideProductItems.ViewHolder> {
    ArrayList<Item> products;
    private Context mContext;
    /**
     * Order id shared by every row, not the id of any single item.
     */
    int id;

    private static final String DECIMAL_FORMAT = "###,###.#";

    public RecyclerInsideProductItems(ArrayList<Item> products, Context context, int id) {
        this.products = products;
        this.mContext = context;
        this.id = id;
    }

    @SuppressLint("NewApi")
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.order_items, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        final Item item = products.get(position);

        holder.tvProductName.setText(item.getProduct().getName());

        // The quantity is wrapped in fixed label text, so a quantity of 3 shows the label, then 3,
        // then the unit suffix.
        holder.tvCount.setText("Количество: " + item.getQuantity() + " шт.");

        // The price goes through formatValue, so 125000 shows as 125 000 before the fixed currency
        // suffix.
        holder.tvPrice.setText(formatValue(item.getPrice(), DECIMAL_FORMAT) + " сум");


        // Uses the large default variant of the first image; no request is made when the product
        // has no images.
        if (item.getProduct().getImages().size() > 0) {
            Glide.with(mContext)
                    .load(item.getProduct().getImages().get(0).getTypes().getLargeDefault())
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(holder.imgProduct);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The status screen gets the order only through Preferences, so the id is stored
                // before the activity starts.
                Preferences.setOrderId(id);
                Intent intent = new Intent(mContext, OrderStatusActivity.class);
                mContext.startActivity(intent);

            }
        });

        Resources resources = mContext.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();

        // получаем значение текущей ширины экрана в пикселях
        int width = metrics.widthPixels;
        // The width is read on each bind; above 1440 pixels the text grows and the image gets
        // fixed params of 250 by 250 pixels.
        if (width > 1440) {
            holder.tvProductName.setTextSize(23f);
            holder.tvCount.setTextSize(21f);
            holder.tvPrice.setTextSize(21f);

            holder.imgProduct.setLayoutParams(new RelativeLayout.LayoutParams(250, 250));
        }

    }


    @Override
    public int getItemCount() {
        return products.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvProductName, tvPrice, tvCount;
        ImageView imgProduct;


        public ViewHolder(View itemView) {
            super(itemView);

            tvProductName = itemView.findViewById(R.id.product_name);
            tvPrice = itemView.findViewById(R.id.product_price);
            tvCount = itemView.findViewById(R.id.tvCount);
            imgProduct = itemView.findViewById(R.id.product_image);

        }
    }

    /**
     * Builds a formatter per call with English symbols and a space as the grouping separator, so
     * 1500.5 gives 1 500.5.
     */
    private String formatValue(Number number, String format) {
        final DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.ENGLISH);
        symbols.setGroupingSeparator(' ');
        final DecimalFormat formatter = new DecimalFormat(format, symbols);
        return formatter.format(number);
    }
}
