/*
 * Binds a list of products into horizontal product cards for a RecyclerView and opens the detail
 * screen when a card is tapped. Card creation picks one of two layouts from a Preferences flag.
 * Binding fills the name, rating, review count and prices (with discount and stock cases), loads
 * the first image through Glide and resizes views by screen pixel width. A click writes navigation
 * flags into Preferences, then starts DetailActivity. formatValue does the shared price
 * formatting, and getDifference splits the time left until an end time into a
 * day/hour/minute/second countdown that it posts to the main thread.
 */
package qualavia.uz.adapters.home;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import qualavia.uz.R;
import qualavia.uz.detailscreen.DetailActivity;
import qualavia.uz.mainmenu.MainContainer;
import qualavia.uz.models.MainMenu.slider.MainHome.ProductRequest;
import qualavia.uz.utils.Preferences;

import com.bumptech.glide.Glide;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class
RecyclerHorizontalItemsAdapter extends RecyclerView.Adapter<RecyclerHorizontalItemsAdapter.ViewHolder> {

    /**
     * Groups by thousands and keeps at most one fractional digit: 1234567.89 formats as "1 234
     * 567.9" once formatValue swaps the grouping separator for a space.
     */
    private static final String DECIMAL_FORMAT = "###,###.#";

    /**
     * Used for resources, Glide and starting the detail screen; the click handler casts it to
     * Activity, so it must be an Activity context.
     */
    private Context mContext;
    /**
     * The list is kept by reference, so getItemCount and every bind read its current contents.
     */
    ArrayList<ProductRequest> products;

    public RecyclerHorizontalItemsAdapter(ArrayList<ProductRequest> products, Context mContext) {
        this.products = products;
        this.mContext = mContext;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view;

        // True inflates horizontal_items_main and false inflates horizontal_items_main_dark; the
        // choice is made only when a holder is created, so recycled holders keep their original
        // layout.
        if (Preferences.isChangedBack()) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.horizontal_items_main, parent, false);
        } else {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.horizontal_items_main_dark, parent, false);
        }
        return new ViewHolder(view);
    }

    @SuppressLint("SimpleDateFormat")
    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        // The listener reads the list with the position captured at this bind, so the list must be
        // rebound whenever items move.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The selected product id is stored only when the context is MainContainer.
                if (mContext instanceof MainContainer) {
                    Preferences.setSelectedProductId(products.get(position).getId());
                }

                // Sets only the main-menu origin flag and clears the other origins and any pending
                // brand, banner, slug or link state before the detail screen reads them.
                Preferences.setFromMainMenu(true);
                Preferences.setFromMainFlex(false);
                Preferences.setFromSearch(false);
                Preferences.setFromCategories(false);
                Preferences.setSaveProduct(false);
                Preferences.setBrandFromLink(null);
                Preferences.setFromBannerProduct(null);
                Preferences.setSlugDetail("");
                Preferences.setLinkFromFirebase(null);

                // The transition call after startActivity casts mContext to Activity and throws
                // ClassCastException for any other Context.
                Intent i = new Intent(mContext, DetailActivity.class);
                mContext.startActivity(i);

                ((Activity) mContext).overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
            }
        });

        holder.tvProductName.setText(products.get(position).getName());
        holder.tvRate.setText(String.valueOf(products.get(position).getRating()));
        holder.tvCount.setText(String.valueOf(products.get(position).getReviewsCount()));
        holder.tvProductPrice.setText(formatValue(products.get(position).getRandomShop().getPrice(), DECIMAL_FORMAT) + " " + mContext.getResources().getString(R.string.value_som));
        holder.tvPriceInst.setText(formatValue(products.get(position).getRandomShop().getMonthly_price(), DECIMAL_FORMAT) + " " + mContext.getResources().getString(R.string.value_som2));
        // The instalment line gets its text but stays hidden here and in every later branch that
        // touches it.
        holder.tvPriceInst.setVisibility(View.GONE);
        // Clears strike-through and resets the size because a recycled holder may still carry the
        // struck, shrunk style of an earlier discounted product.
        holder.tvProductPrice.setPaintFlags(holder.tvProductPrice.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
        holder.tvProductPrice.setTextSize(14);

        // Both checks use intValue, so a fractional value below 1 truncates to 0; for example, a
        // price of 0.5 is treated like a zero price.
        if (products.get(position).getRandomShop().getQuantity().intValue() != 0 && products.get(position).getRandomShop().getPrice().intValue() != 0) {

            // With a discount of 15 percent the badge reads "-15%", the original price is struck
            // through at size 11 and the discounted price appears beside it.
            if (products.get(position).getRandomShop().getDiscount() != null) {

                holder.tvDiscount.setVisibility(View.VISIBLE);
                holder.tvDiscount.setText("-" + products.get(position).getRandomShop().getDiscount().getPercent() + "%");
                holder.tvProductPrice.setPaintFlags(holder.tvProductPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                holder.tvProductPriceDiscount.setVisibility(View.VISIBLE);

                holder.tvProductPrice.setTextSize(11);
                holder.tvProductPriceDiscount.setText(formatValue(products.get(position).getRandomShop().getDiscount().getPrice(), DECIMAL_FORMAT) + " " + mContext.getResources().getString(R.string.value_som));

                holder.tvPriceInst.setText(formatValue(products.get(position).getRandomShop().getMonthly_price(), DECIMAL_FORMAT) + " " + mContext.getResources().getString(R.string.value_som2));
                holder.tvPriceInst.setVisibility(View.GONE);

            } else {
                holder.tvProductPriceDiscount.setVisibility(View.GONE);
                holder.tvDiscount.setVisibility(View.GONE);
            }

        } else {
            // Out of stock or zero price replaces the price with the not_stock text; the discount
            // badge still shows if a discount exists.
            holder.tvProductPrice.setText(mContext.getResources().getString(R.string.not_stock));
            holder.tvProductPriceDiscount.setVisibility(View.GONE);

            if (products.get(position).getRandomShop().getDiscount() != null) {

                holder.tvDiscount.setVisibility(View.VISIBLE);
                holder.tvDiscount.setText("-" + products.get(position).getRandomShop().getDiscount().getPercent() + "%");

            } else {
                holder.tvDiscount.setVisibility(View.GONE);
            }
        }

        // Loads the large variant of the first image; with no images Glide clears the view so a
        // recycled card does not keep the previous product's picture.
        if (products.get(position).getImages().size() != 0) {
            Glide.with(mContext).load(products.get(position).getImages().get(0).getTypes().getLargeDefault()).into(holder.imageView);
        } else {
            Glide.with(mContext).clear(holder.imageView);
        }

        // A zero price shows not_stock whatever the quantity.
        if (products.get(position).getRandomShop().getPrice().intValue() == 0) {
            holder.tvProductPrice.setText(mContext.getResources().getString(R.string.not_stock));
            holder.tvPriceInst.setVisibility(View.GONE);
        }

        // Width is in raw pixels and splits into three bands: above 1440, up to 720, and exactly
        // 800. Widths from 721 to 1439 other than 800 keep the sizes from the layout XML, apart
        // from the price size set above.
        final int width = mContext.getResources().getDisplayMetrics().widthPixels;

        if (width > 1440) {
            holder.tvProductName.setTextSize(23);
            holder.tvProductPrice.setTextSize(21);
            holder.tvProductPriceDiscount.setTextSize(22);
            holder.tvDiscount.setTextSize(12);
            // New LayoutParams replace the XML ones, so earlier rules and margins on the badge and
            // image are dropped; the image params are fetched again to add centering and a 50 px
            // bottom margin.
            holder.tvDiscount.setLayoutParams(new RelativeLayout.LayoutParams(70, 70));
            holder.imageView.setLayoutParams(new RelativeLayout.LayoutParams(400,400));
            holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.imageView.getLayoutParams();

            params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            params.setMargins(0, 0,0,50);

            // Fixes the name height at 120 px; LinearLayout params assume the name sits in a
            // LinearLayout.
            holder.tvProductName.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 120));

        } else if (width <= 720){
            holder.tvDiscount.setTextSize(10);

        } else if (width == 800){
            holder.tvProductName.setTextSize(20);
            holder.tvProductPrice.setTextSize(19);
            holder.tvProductPriceDiscount.setTextSize(21);
            holder.tvDiscount.setTextSize(16);
            holder.tvDiscount.setLayoutParams(new RelativeLayout.LayoutParams(40, 40));
            holder.imageView.setLayoutParams(new RelativeLayout.LayoutParams(200,200));
            holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.imageView.getLayoutParams();

            params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            params.setMargins(0, 0,0,40);

            holder.tvProductName.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 80));
        }

        // A nonzero bs_quant shows the quantity panel; for example, 3 shows "3 " followed by the
        // cnt_ string. Otherwise the quantity decides between restoring the price and showing
        // not_stock. The expected panel is hidden in all three branches.
        if (products.get(position).getRandomShop().getBs_quant().intValue() != 0){

            holder.rl_quantity.setVisibility(View.VISIBLE);
            holder.rl_exp.setVisibility(View.GONE);

            holder.tvProductQ.setText(products.get(position).getRandomShop().getBs_quant() + " " + mContext.getResources().getString(R.string.cnt_));

        } else if (products.get(position).getRandomShop().getQuantity().intValue() != 0){

            holder.rl_quantity.setVisibility(View.GONE);
            holder.rl_exp.setVisibility(View.GONE);
            holder.tvPriceInst.setVisibility(View.VISIBLE);
            holder.tvProductPrice.setVisibility(View.VISIBLE);

            // The price is rewritten only when nonzero, so the not_stock text set for a zero price
            // stays.
            if (products.get(position).getRandomShop().getPrice().intValue() != 0) holder.tvProductPrice.setText(formatValue(products.get(position).getRandomShop().getPrice(), DECIMAL_FORMAT) + " " + mContext.getResources().getString(R.string.value_som));
            holder.tvPriceInst.setText(formatValue(products.get(position).getRandomShop().getMonthly_price(), DECIMAL_FORMAT) + " " + mContext.getResources().getString(R.string.value_som2));
            holder.tvPriceInst.setVisibility(View.GONE);

        } else {
            holder.rl_quantity.setVisibility(View.GONE);
            holder.rl_exp.setVisibility(View.GONE);
            holder.tvProductPrice.setVisibility(View.VISIBLE);
            holder.tvPriceInst.setVisibility(View.VISIBLE);

            holder.tvProductPrice.setText(mContext.getResources().getString(R.string.not_stock));
            holder.tvPriceInst.setText(formatValue(products.get(position).getRandomShop().getMonthly_price(), DECIMAL_FORMAT) + " " + mContext.getResources().getString(R.string.value_som2));
            holder.tvPriceInst.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return products.size();
    }

    /**
     * Looks up the card views once per inflated layout; both layout variants must contain every
     * id, or a field is null and binding fails.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView;
        TextView tvProductName, tvProductPrice, tvProductPriceDiscount, tvRate, tvDiscount, tvCount, tvProductQ, tvPriceInst;
        RelativeLayout rl_quantity, rl_exp;

        public ViewHolder(View itemView) {
            super(itemView);

            imageView = itemView.findViewById(R.id.product_image);
            tvProductName = itemView.findViewById(R.id.product_name);
            tvProductPrice = itemView.findViewById(R.id.product_price);
            tvProductQ = itemView.findViewById(R.id.product_quantity);

            tvRate = itemView.findViewById(R.id.rateCount);
            tvCount = itemView.findViewById(R.id.commentCount);
            tvDiscount = itemView.findViewById(R.id.tvDiscount);
            tvProductPriceDiscount = itemView.findViewById(R.id.product_price_discount);
            rl_quantity = itemView.findViewById(R.id.rl_quantity);
            rl_exp = itemView.findViewById(R.id.rl_expected);
            tvPriceInst = itemView.findViewById(R.id.price_instal);
        }
    }

    /**
     * The parameter shadows the class constant. English symbols give a '.' decimal point, and the
     * grouping separator becomes a space.
     */
    private String formatValue(Number value, String DECIMAL_FORMAT) {

        DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.ENGLISH);
        symbols.setGroupingSeparator(' ');
        DecimalFormat decimalFormat = new DecimalFormat(DECIMAL_FORMAT, symbols);
        return decimalFormat.format(value);
    }

    /**
     * Parses endTime as "yyyy-MM-dd HH:mm:ss" in the device's default time zone and computes the
     * countdown once, without rescheduling, so callers must invoke it again to refresh. For
     * example, 93,784,000 ms left shows days 1, hours 2, minutes "03" and seconds "04".
     */
    @SuppressLint("SetTextI18n")
    public void getDifference(final String endTime, final TextView tvDay, final TextView tvHour, final TextView tvMinute, final TextView tvSecond, RelativeLayout rl_count) {

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date d1;
        try {

            d1 = format.parse(endTime);
            Date d2 = new Date();

            // The check is strict, so an end time equal to now hides the panel.
            if (d2.getTime() < d1.getTime()){

                long diff = d1.getTime() - d2.getTime();
                final long sec = diff / 1000 % 60;
                final long min = diff / (60 * 1000) % 60;
                // Hours and days recompute the same difference as diff: whole hours modulo 24 and
                // whole days.
                final long hrs = (d1.getTime() - d2.getTime()) / 1000 / 60 / 60 % 24;
                final long days = (d1.getTime() - d2.getTime()) / 1000 / 60 / 60 / 24;

                Handler mainHandler = new Handler(mContext.getMainLooper());

                Runnable myRunnable = new Runnable() {
                    @Override
                    public void run() {

                        rl_count.setVisibility(View.VISIBLE);

                        // Both branches set the same text, so hours appear unpadded (2 shows as
                        // "2") while minutes and seconds get a leading zero.
                        if (hrs >= 0 && hrs < 10) {
                            tvHour.setText(String.valueOf(hrs));
                        } else {
                            tvHour.setText(String.valueOf(hrs));
                        }

                        tvDay.setText(String.valueOf(days));

                        if (min >= 0 && min < 10) {
                            String str = "0" + String.valueOf(min);
                            tvMinute.setText(str);
                        } else {
                            tvMinute.setText(String.valueOf(min));
                        }

                        if (sec >= 0 && sec < 10) {
                            String str = "0" + String.valueOf(sec);
                            tvSecond.setText(str);
                        } else {
                            tvSecond.setText(String.valueOf(sec));
                        }
                    }
                };
                // Posting through the main looper lets this method be called off the UI thread;
                // the views change later, on the main thread.
                mainHandler.post(myRunnable);

            } else {

                Handler mainHandler = new Handler(mContext.getMainLooper());

                Runnable myRunnable = new Runnable() {
                    @Override
                    public void run() {
                        rl_count.setVisibility(View.GONE);
                    }
                };
                mainHandler.post(myRunnable);
            }

        } catch (ParseException e) {
            // An unparsable end time is only logged, and the countdown panel keeps its current
            // visibility.
            e.printStackTrace();
        }
    }
}
