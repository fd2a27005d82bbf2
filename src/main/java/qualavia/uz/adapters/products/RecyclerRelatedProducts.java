/*
 * Shows related products as swipeable cards in a RecyclerView, with an optional loading footer
 * stored as a placeholder Datum at the end of the same list. Callers fill the list through add or
 * addAll, and clear it through remove or clear. addLoadingFooter appends the placeholder and sets
 * isLoadingAdded, and getItemViewType then treats the last position as the footer. Because of
 * that, removeLoadingFooter must run before more real items are added, or the newest product would
 * be typed as the footer. Binding reads each product's random shop to pick the price, discount and
 * out-of-stock display. A tap opens one of three detail activities, chosen by the menu screen
 * stored in Preferences.
 */
package qualavia.uz.adapters.products;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import qualavia.uz.R;
import qualavia.uz.detailscreen.DetailActivity;
import qualavia.uz.detailscreen.DetailCartActivity;
import qualavia.uz.detailscreen.DetailFavouriteActivity;
import qualavia.uz.models.Products.Datum;
import qualavia.uz.utils.Preferences;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;
import com.daimajia.swipe.util.Attributes;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class RecyclerRelatedProducts extends RecyclerSwipeAdapter<RecyclerView.ViewHolder> {
    /**
     * Groups thousands and keeps at most one fractional digit; through formatValue, 1234567.89
     * becomes "1 234 567.9".
     */
    private static final String DECIMAL_FORMAT = "###,###.#";

    /**
     * View type codes returned by getItemViewType and switched on when creating and binding
     * holders.
     */
    private static final int ITEM = 0;
    private static final int LOADING = 1;
    private List<Datum> products;
    private Context context;
    /**
     * True while the last list entry is the placeholder footer; clear and removeLoadingFooter
     * reset it.
     */
    private boolean isLoadingAdded = false;
    boolean canStart = true;

    public RecyclerRelatedProducts(Context context) {
        this.context = context;
        products = new ArrayList<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null for any view type other than ITEM or LOADING, but getItemViewType only ever
        // returns those two.
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case ITEM:
                viewHolder = getViewHolder(parent, inflater);
                break;
            case LOADING:
                View v2 = inflater.inflate(R.layout.item_progress2, parent, false);
                viewHolder = new LoadingVH(v2);
                break;
        }
        return viewHolder;
    }

    @NonNull
    private RecyclerView.ViewHolder getViewHolder(ViewGroup parent, LayoutInflater inflater) {
        RecyclerView.ViewHolder viewHolder;
        View v1 = inflater.inflate(R.layout.similar_product_list_items, parent, false);
        viewHolder = new ProductVH(v1);
        return viewHolder;
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Datum result = products.get(position);

        switch (getItemViewType(position)) {
            case ITEM:
                final ProductVH productVH = (ProductVH) holder;

                productVH.tvName.setText(products.get(position).getName());
                // Without a random shop there is no price to format, so the price_not_show string
                // is shown instead.
                if (products.get(position).getRandomShop()!=null) {
                    productVH.tvPrice.setText(formatValue(products.get(position).getRandomShop().getPrice(),DECIMAL_FORMAT)
                            +" "+context.getResources().getString(R.string.value_som));
                }else productVH.tvPrice.setText(context.getResources().getString(R.string.price_not_show));

                productVH.tvRateCount.setText(String.valueOf(products.get(position).getRating()));
                productVH.tvReviewCount.setText(String.valueOf(products.get(position).getReviewsCount()));

                // Stores the product id and an empty detail slug in Preferences, then picks the
                // screen: MAIN_MENU opens DetailActivity, CART opens DetailCartActivity, TAB1 or
                // TAB2 opens DetailFavouriteActivity, and any other value opens nothing. The cast
                // to Activity requires the adapter's context to be an Activity.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Log.d("YOUR_PREFF", Preferences.getSelectedMenuScreen());
                        Preferences.setSelectedProductId(products.get(position).getId());
                        Preferences.setSlugDetail("");
                        if (Preferences.getSelectedMenuScreen().equals("MAIN_MENU")) {
                            Intent intent = new Intent(context, DetailActivity.class);
                            context.startActivity(intent);
                            ((Activity) context).overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
                        } else if (Preferences.getSelectedMenuScreen().equals("CART")) {
                            Intent intent = new Intent(context, DetailCartActivity.class);
                            context.startActivity(intent);
                            ((Activity) context).overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
                        } else if (Preferences.getSelectedMenuScreen().equals("TAB1") || Preferences.getSelectedMenuScreen().equals("TAB2")) {
                            Intent intent = new Intent(context, DetailFavouriteActivity.class);
                            context.startActivity(intent);
                            ((Activity) context).overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
                        }
                    }
                });

                // Only the first image's large variant is loaded; with no images the view is
                // cleared so a recycled holder drops the previous product's picture.
                if (products.get(position).getImages().size() != 0) {
                    Glide.with(context)
                            .load(products.get(position).getImages().get(0).getTypes().getLargeDefault())
                            .transition(DrawableTransitionOptions.withCrossFade())
                            .into(productVH.imageView);
                } else {
                    Glide.with(context).clear(productVH.imageView);
                }

                // Holders are recycled, so the strike-through and text size left by an earlier
                // discounted row are reset before the branches below decide the styling again.
                productVH.tvPrice.setPaintFlags(productVH.tvPrice.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
                productVH.tvPrice.setTextSize(14);
                // Out of stock (quantity 0) shows not_stock and hides the discounted price, but
                // still shows the percent badge if a discount exists. Example: percent 15 gives
                // "-15%".
                if (products.get(position).getRandomShop() != null
                        && products.get(position).getRandomShop().getQuantity().intValue() == 0) {
                    productVH.tvPrice.setText(context.getResources().getString(R.string.not_stock));
                    productVH.tvPriceDis.setVisibility(View.GONE);
                    if (products.get(position).getRandomShop().getDiscount() != null) {
                        productVH.tvDiscount.setVisibility(View.VISIBLE);
                        productVH.tvDiscount.setText(String.valueOf("-" + products.get(position).getRandomShop().getDiscount().getPercent() + "%"));
                    } else {
                        productVH.tvDiscount.setVisibility(View.GONE);
                    }
                } else if (products.get(position).getRandomShop() != null
                        && products.get(position).getRandomShop().getDiscount() != null) {

                    productVH.tvDiscount.setVisibility(View.VISIBLE);
                    productVH.tvDiscount.setText(String.valueOf("-" +
                            products.get(position).getRandomShop().getDiscount().getPercent() + "%"));

                    productVH.tvPrice.setPaintFlags(productVH.tvPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    productVH.tvPriceDis.setVisibility(View.VISIBLE);
                    productVH.tvPrice.setTextSize(11);
                    productVH.tvPriceDis.setText(formatValue(products.get(position).getRandomShop().getDiscount().getPrice()
                            , DECIMAL_FORMAT) + " " + context.getResources().getString(R.string.value_som));

                } else {
                    productVH.tvPriceDis.setVisibility(View.GONE);
                    productVH.tvDiscount.setVisibility(View.GONE);
                }
                // A zero price replaces the price text with not_stock after the branches above,
                // keeping whatever strike-through and discount views they set.
                if (products.get(position).getRandomShop() != null
                        && products.get(position).getRandomShop().getPrice().intValue() == 0) {
                    productVH.tvPrice.setText(context.getResources().getString(R.string.not_stock));
                }
                // Screens wider than 1440 px get larger text and fixed pixel sizes. The image's
                // new params object is fetched back so the centering rule and 50 px bottom margin
                // apply to it.
                if (context.getResources().getDisplayMetrics().widthPixels > 1440) {
                    productVH.tvName.setTextSize(24);
                    productVH.tvPrice.setTextSize(22);
                    productVH.tvPriceDis.setTextSize(24);
                    productVH.tvDiscount.setTextSize(16);
                    productVH.tvDiscount.setLayoutParams(new RelativeLayout.LayoutParams(100, 100));
                    productVH.imageView.setLayoutParams(new RelativeLayout.LayoutParams(500, 500));
                    productVH.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) productVH.imageView.getLayoutParams();
                    params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                    params.setMargins(0, 0, 0, 50);
                    productVH.tvName.setLayoutParams(new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 130));

                }
                break;

            case LOADING:
                final LoadingVH loadingVH = (LoadingVH) holder;
                // The footer's frame is hidden one second after binding, so the progress indicator
                // shows for about a second at most. Handler() posts to the looper of the binding
                // thread.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadingVH.frameLayout.setVisibility(View.GONE);
                    }
                }, 1000);
                break;
        }

    }

    @Override
    public int getItemCount() {
        return products == null ? 0 : products.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The footer is only the last position, and only while the flag is set. Example: five
        // products plus the footer give size 6, so position 5 is LOADING and positions 0 to 4 are
        // ITEM.
        return (position == products.size() - 1 && isLoadingAdded) ? LOADING : ITEM;
    }


    /*
   Helpers
   _________________________________________________________________________________________________
    */
    public void add(Datum r) {
        // Appends and notifies a single insertion at the new last index.
        products.add(r);
        notifyItemInserted(products.size() - 1);
    }

    /**
     * Each element is inserted and notified one at a time through add.
     */
    public void addAll(List<Datum> results) {
        for (Datum result : results) {
            add(result);
        }
    }

    public void remove(Datum r) {
        // indexOf relies on Datum's equals, so only the first matching entry is removed; no match
        // does nothing.
        int position = products.indexOf(r);
        if (position > -1) {
            products.remove(position);
            notifyItemRemoved(position);
        }
    }

    /**
     * Clears the flag first, then repeatedly removes the head element, sending one removal
     * notification per item at position 0.
     */
    public void clear() {
        isLoadingAdded = false;
        while (getItemCount() > 0) {
            remove(getItem(0));
        }
    }

    public boolean isEmpty() {
        return getItemCount() == 0;
    }


    public void addLoadingFooter() {
        isLoadingAdded = true;
        // The placeholder Datum carries no product data; the LOADING branch of binding reads none
        // of its fields.
        add(new Datum());
    }

    /**
     * Assumes the footer is the last entry and removes whatever is there. On an empty list
     * getItem(-1) throws.
     */
    public void removeLoadingFooter() {
        isLoadingAdded = false;

        int position = products.size() - 1;
        Datum result = getItem(position);

        if (result != null) {
            products.remove(position);
            notifyItemRemoved(position);
        }
    }

    public Datum getItem(int position) {
        return products.get(position);
    }


    //Product VH
    protected class ProductVH extends RecyclerView.ViewHolder {
        TextView tvName, tvPrice, tvRateCount, tvReviewCount, tvDiscount, tvPriceDis;
        RelativeLayout rl_product_price;
        ImageView imageView;

        public ProductVH(View itemView) {
            super(itemView);
            tvDiscount = itemView.findViewById(R.id.tvDiscount);
            tvPriceDis = itemView.findViewById(R.id.product_price_discount);
            imageView = itemView.findViewById(R.id.product_image);
            tvPrice = itemView.findViewById(R.id.product_price);
            tvName = itemView.findViewById(R.id.product_name);
            tvRateCount = itemView.findViewById(R.id.rateCount);
            tvReviewCount = itemView.findViewById(R.id.commentCount);
            rl_product_price = itemView.findViewById(R.id.rl_product_price);
        }
    }

    //Loading VH
    protected class LoadingVH extends RecyclerView.ViewHolder {
        ProgressBar progressBar;
        FrameLayout frameLayout;

        public LoadingVH(View itemView) {
            super(itemView);
            progressBar = itemView.findViewById(R.id.loadmore_progress);
            frameLayout = itemView.findViewById(R.id.frame_progress);
        }
    }

    /**
     * Uses English symbols with a space as the grouping separator, so the output does not depend
     * on the device locale.
     */
    private String formatValue(Number value, String pattern) {
        DecimalFormatSymbols otherSymbols = new DecimalFormatSymbols(Locale.ENGLISH);
        otherSymbols.setGroupingSeparator(' ');
        DecimalFormat decimalFormat = new DecimalFormat(pattern, otherSymbols);
        return decimalFormat.format(value);
    }

    public void setCanStart(boolean startOrStop) {
        canStart = startOrStop;
    }

    /**
     * Besides the removal, the range change rebinds the following rows so their click listeners
     * capture their new positions.
     */
    public void removeAt(int position) {
        products.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, products.size());
    }

    @Override
    public int getSwipeLayoutResourceId(int i) {
        // Returns 0 as the swipe layout id for every position.
        return 0;
    }

    @Override
    public void setMode(Attributes.Mode mode) {
        // Forwards the swipe mode to the item manager inherited from RecyclerSwipeAdapter.
        mItemManger.setMode(mode);
    }
}
