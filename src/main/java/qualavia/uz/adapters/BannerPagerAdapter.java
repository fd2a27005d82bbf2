/*
 * Renders each order Item as one pager page. Every page inflates a light or dark layout, loads the
 * product image, and fills in the name, quantity and a price block. The price block depends on
 * stock and discount. Tapping any page stores the single constructor id as the order id and opens
 * OrderStatusActivity. Pages are added to and removed from the container directly, and the view
 * itself serves as the page key.
 */
package qualavia.uz.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import qualavia.uz.R;
import qualavia.uz.cartscreen.orderperform.OrderStatusActivity;
import qualavia.uz.models.myorders.Item;
import qualavia.uz.utils.Preferences;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

public class BannerPagerAdapter extends PagerAdapter {

    private Context mContext;

    private List<Item> banners;
    /**
     * Groups thousands and keeps at most one fractional digit; with formatValue's space separator,
     * 1234567.26 becomes "1 234 567.3".
     */
    private static final String DECIMAL_FORMAT = "###,###.#";

    /**
     * The id is shared by all positions, so every page's click writes the same order id regardless
     * of which Item it shows.
     */
    public BannerPagerAdapter(Context context, List<Item> banners, int id) {
        this.mContext = context;
        this.id = id;
        this.banners = banners;
    }

    @Override
    public int getCount() {
        return banners.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view;
        LayoutInflater objLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // A true flag selects order_items, and any other value selects the dark variant; both must
        // hold the same view ids used below.
        if (Preferences.isChangedBack()) {
            view = objLayoutInflater.inflate(R.layout.order_items, container, false);
        } else {
            view = objLayoutInflater.inflate(R.layout.order_items_dark, container, false);
        }

        TextView productName = view.findViewById(R.id.product_name);
        TextView productPrice = view.findViewById(R.id.product_price);
        TextView tvCount = view.findViewById(R.id.tvCount);
        TextView productPriceDiscount = view.findViewById(R.id.product_price_discount);
        TextView tvDiscount = view.findViewById(R.id.tvDiscount);
        ImageView productImage = view.findViewById(R.id.product_image);

        // Only the first image's home-default URL is loaded; with an empty image list the
        // ImageView keeps whatever the layout gives it.
        if (banners.get(position).getProduct().getImages().size() > 0){
            Glide
                    .with(mContext)
                    .load(banners.get(position).getProduct().getImages().get(0).getTypes().getHomeDefault())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(productImage);
        }

        productName.setText(banners.get(position).getProduct().getName());
        // This default price text is overwritten by every branch below, so it only matters if a
        // branch leaves it unchanged.
        productPrice.setText(formatValue(banners.get(position).getPrice(),DECIMAL_FORMAT) + " " + mContext.getResources().getString(R.string.value_som));
        tvCount.setText(String.valueOf(banners.get(position).getQuantity() + " " + mContext.getResources().getString(R.string.cnt)));

        // A stock quantity of exactly zero shows the not-in-stock text instead of a price and
        // hides the discounted price, whether or not a discount exists.
        if (banners.get(position).getStock_quantity() == 0) {
            productPrice.setText(mContext.getResources().getString(R.string.not_stock));
            productPriceDiscount.setVisibility(View.GONE);

            if (banners.get(position).getDiscount() != null) {
                productPrice.setVisibility(View.VISIBLE);
            }
        } else if (banners.get(position).getDiscount() != null) {

            // ORing the flag keeps existing paint flags, and the struck-through total sits beside
            // the red discounted total.
            productPrice.setPaintFlags(productPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            productPriceDiscount.setVisibility(View.VISIBLE);
            productPrice.setTextSize(11);

            productPrice.setText(formatValue(banners.get(position).getTotal(),DECIMAL_FORMAT) + " " + mContext.getResources().getString(R.string.value_som));
            productPriceDiscount.setText(formatValue(banners.get(position).getTotalWithDiscount(),DECIMAL_FORMAT) + " " +
                    mContext.getResources().getString(R.string.value_som));
            productPriceDiscount.setTextColor(Color.parseColor("#ff0c0c"));

            tvDiscount.setVisibility(View.GONE);
        } else {
            // With no discount, the total-with-discount value is shown as the only, unstruck
            // price.
            productPrice.setText(formatValue(banners.get(position).getTotalWithDiscount(),DECIMAL_FORMAT) +
                    " " + mContext.getResources().getString(R.string.value_som));

            productPriceDiscount.setVisibility(View.GONE);
            tvDiscount.setVisibility(View.GONE);
        }

        // The cast requires the adapter's context to be an Activity, because the slide transition
        // is applied after starting the status screen.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Preferences.setOrderId(id);
                Intent intent = new Intent(mContext, OrderStatusActivity.class);
                mContext.startActivity(intent);
                ((Activity)mContext).overridePendingTransition(R.anim.slide_in_from_right,
                        R.anim.slide_out_to_left);
            }
        });


        // Screens wider than 1440 px get larger text and a fixed 250x250 px image; the new
        // LayoutParams replace any rules the layout set on the image.
        if (mContext.getResources().getDisplayMetrics().widthPixels > 1440) {
            productName.setTextSize(23);
            productPrice.setTextSize(16);
            productPriceDiscount.setTextSize(21);
            tvCount.setTextSize(21);

            productImage.setLayoutParams( new RelativeLayout.LayoutParams( 250, 250));
        }

        // Returning the same view that was added lets isViewFromObject match by identity and
        // destroyItem remove it.
        container.addView(view);
        return view;
    }

   int id;
   boolean click;

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The cast assumes both layouts have a RelativeLayout root.
        container.removeView((RelativeLayout)object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * Builds a new formatter on each call, with English symbols except for a space as the grouping
     * separator.
     */
    private String formatValue(Number value, String decimalFormat) {
        DecimalFormatSymbols otherSymbols = new DecimalFormatSymbols(Locale.ENGLISH);
        otherSymbols.setGroupingSeparator( ' ' );
        DecimalFormat formatter = new DecimalFormat(decimalFormat, otherSymbols);
        return formatter.format(value);
    }
}
