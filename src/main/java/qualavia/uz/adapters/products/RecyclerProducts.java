/*
 * Binds a paged list of product records to a RecyclerView through a swipe-capable adapter base.
 * Each row is a product card, except the final row while loading is flagged, which is a progress
 * footer. The adapter owns the list and changes it through add, remove, clear and footer methods
 * that send the matching notify calls, so positions stay in sync. Binding reads price, stock,
 * discount, comparison and cart state from each record and sets visibility, text and
 * strike-through on the card. Card clicks go to the owning ProductListFragment, or open
 * DetailActivity after writing navigation flags to Preferences, and a separate helper turns a
 * target timestamp into a countdown posted to the main thread.
 */
package qualavia.uz.adapters.products;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import qualavia.uz.R;
import qualavia.uz.detailscreen.DetailActivity;
import qualavia.uz.homescreen.ProductListFragment;
import qualavia.uz.mainmenu.MainContainer;
import qualavia.uz.models.Products.Datum;
import qualavia.uz.utils.Preferences;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;
import com.daimajia.swipe.util.Attributes;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * View holders use the generic RecyclerView type, so each bind casts the holder to ProductVH or
 * LoadingVH according to getItemViewType.
 */
public class RecyclerProducts extends RecyclerSwipeAdapter<RecyclerView.ViewHolder> {

    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder and
     * onBindViewHolder; a row is LOADING only when it is the last one and the footer flag is set.
     */
    private static final int ITEM = 0;
    private static final int LOADING = 1;
    /**
     * Pattern for formatValue: groups of three digits and at most one fraction digit, so once the
     * grouping character is a space 1500000 prints as "1 500 000" and 12.34 as "12.3".
     */
    private static final String DECIMAL_FORMAT = "###,###.#";
    private Context context;
    /**
     * True between addLoadingFooter and removeLoadingFooter or clear; while it is true, the last
     * list element is the blank footer record rather than a product.
     */
    private boolean isLoadingAdded = false;
    /**
     * Backing list for every row, footer included; it is created empty in the constructor and
     * never reassigned here.
     */
    private ArrayList<Datum> products;
    /**
     * Receives comparison toggles, add-to-cart requests and the in-cart and out-of-stock notices
     * raised by row clicks.
     */
    public ProductListFragment productListFragment;

    public RecyclerProducts(Context context, ProductListFragment productListFragment) {
        this.context = context;
        products = new ArrayList<>();
        this.productListFragment = productListFragment;
    }

    /**
     * Returns null for any view type other than ITEM or LOADING; getItemViewType only produces
     * those two.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder viewHolder = null;

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case ITEM:
                viewHolder = getViewHolder(parent, inflater);

                break;

            case LOADING:
                View v2 = inflater.inflate(R.layout.item_progress, parent, false);
                viewHolder = new LoadingVH(v2);
                break;
        }

        return viewHolder;
    }
    private RecyclerView.ViewHolder getViewHolder(ViewGroup parent, LayoutInflater inflater) {

        RecyclerView.ViewHolder vh = null;

        View v1;
        // Chooses the card layout from a Preferences flag: when the flag is false the dark variant
        // is inflated. Both layouts must contain every id looked up in ProductVH.
        if (Preferences.isChangedBack()) {
            v1 = inflater.inflate(R.layout.product_list_items, parent, false);
        } else {
            v1 = inflater.inflate(R.layout.product_list_items_dark, parent, false);
        }
        vh = new ProductVH(v1);

        return vh;
    }

    /**
     * Every row state is written on each bind because holders are recycled; a branch that skipped
     * a view would leave the value from whichever product the holder showed before.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        final Datum datum = products.get(position);

        int viewType = getItemViewType(position);


        switch (viewType) {
            case ITEM:
                final ProductVH productVH = (ProductVH) holder;

                productVH.tvName.setText(products.get(position).getName());
                // Prices are filled here only when a shop record exists; the stock checks further
                // down may overwrite tvPrice again.
                if (products.get(position).getRandomShop() != null)
                {
                    productVH.tvPrice.setText(formatValue(products.get(position).getRandomShop().getPrice(),DECIMAL_FORMAT) +" "+context.getResources().getString(R.string.value_som));
                    productVH.tvPriceInst.setText(formatValue(products.get(position).getRandomShop().getMonthly_price(),DECIMAL_FORMAT) +" "+context.getResources().getString(R.string.value_som2));
                    productVH.tvPriceInst.setVisibility(View.GONE);
                }
                // A comparison flag of 1 shows the selected icon and any other value shows the
                // unselected one, so exactly one icon is visible.
                if (products.get(position).getIs_in_comparison() == 1) {
                    productVH.imgSelectedCompare.setVisibility(View.VISIBLE);
                    productVH.imgUnselectedCompare.setVisibility(View.GONE);
                } else {
                    productVH.imgSelectedCompare.setVisibility(View.GONE);
                    productVH.imgUnselectedCompare.setVisibility(View.VISIBLE);
                }


                // Both icons call the same setToggle with both views and the product id, which
                // leaves the new state and the visibility swap to the fragment.
                productVH.imgSelectedCompare.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        productListFragment.setToggle(productVH.imgSelectedCompare, productVH.imgUnselectedCompare, products.get(position).getId());
                    }
                });
                productVH.imgUnselectedCompare.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        productListFragment.setToggle(productVH.imgSelectedCompare, productVH.imgUnselectedCompare, products.get(position).getId());

                    }
                });

                productVH.tvRateCount.setText(String.valueOf(products.get(position).getRating()));
                productVH.tvReviewCount.setText(String.valueOf(products.get(position).getReviewsCount()));

                // Opening details passes the product through Preferences rather than the Intent.
                // The id is stored only when the context is a MainContainer, and the flags are
                // reset before DetailActivity starts. The context must be an Activity for the
                // transition call.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (context instanceof MainContainer) {
                            Preferences.setSelectedProductId(products.get(position).getId());
                        }
                        Preferences.setFromMainMenu(false);
                        Preferences.setSaveProduct(true);
                        Preferences.setSlugDetail("");
                        Intent intent = new Intent(context, DetailActivity.class);
                        context.startActivity(intent);
                        ((Activity) context).overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
                    }
                });

                // Loads the first image's large variant with a cross-fade; with no images the view
                // is cleared, so a recycled holder does not keep an earlier product's picture.
                if (products.get(position).getImages().size() != 0) {
                    Glide.with(context)
                            .load(products.get(position).getImages().get(0).getTypes().getLargeDefault())
                            .transition(DrawableTransitionOptions.withCrossFade())
                            .into(productVH.imageView);
                } else {
                    Glide.with(context).clear(productVH.imageView);
                }
                // The two buttons are swapped before addCartItem runs, and both are passed to the
                // fragment so it can change them again after the request.
                productVH.btnAddCart.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (products.get(position).getRandomShop() != null && products.get(position).getRandomShop().getQuantity() > 0) {
                            productVH.btnAddCartAlready.setVisibility(View.VISIBLE);
                        productVH.btnAddCart.setVisibility(View.GONE);
                            productListFragment.addCartItem(products.get(position).getRandomShop().getItemShopId(),1,productVH.btnAddCart,productVH.btnAddCartAlready);
                        }
                        else productListFragment.isNotEnough();
                    }
                });
                // Resets strike-through and text size to the plain state first, since a discounted
                // product bound earlier to this holder may have set them.
                productVH.tvPrice.setPaintFlags(productVH.tvPrice.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
                productVH.tvPrice.setTextSize(14);
                // Out of stock means no shop record or a quantity of zero. The price text becomes
                // the not-in-stock string, yet a known discount percent is still shown, for
                // example "-15%".
                if (products.get(position).getRandomShop() == null || products.get(position).getRandomShop().getQuantity() == 0) {
                    productVH.tvPrice.setText(context.getResources().getString(R.string.not_stock));
                    productVH.tvPriceDis.setVisibility(View.GONE);
                    productVH.tvPriceInst.setVisibility(View.GONE);
                    if (products.get(position).getRandomShop() != null && products.get(position).getRandomShop().getDiscount() != null)
                    {
                        productVH.tvDiscount.setVisibility(View.VISIBLE);
                        productVH.tvDiscount.setText(String.valueOf("-"+products.get(position).getRandomShop().getDiscount().getPercent() + "%"));
                    }else  productVH.tvDiscount.setVisibility(View.GONE);

                } else {
                    // Discounted in-stock items show the regular price struck through at size 13
                    // next to the discounted price taken from the discount record.
                    if (products.get(position).getRandomShop().getDiscount() != null
                            && products.get(position).getRandomShop()!= null) {
                        productVH.tvDiscount.setVisibility(View.VISIBLE);
                        productVH.tvDiscount.setText(String.valueOf("-"+products.get(position).getRandomShop().getDiscount().getPercent() + "%"));
                        productVH.tvPrice.setPaintFlags(productVH.tvPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

                        productVH.tvPriceDis.setVisibility(View.VISIBLE);
                        productVH.tvPrice.setTextSize(13);
                        productVH.tvPrice.setText(formatValue(products.get(position).getRandomShop().getPrice(),DECIMAL_FORMAT) +" "+context.getResources().getString(R.string.value_som));
                        productVH.tvPriceDis.setText(formatValue(products.get(position).getRandomShop().getDiscount().getPrice(),DECIMAL_FORMAT) + " "+context.getResources().getString(R.string.value_som));
                        productVH.tvPriceInst.setText(formatValue(products.get(position).getRandomShop().getMonthly_price(),DECIMAL_FORMAT) + " "+context.getResources().getString(R.string.value_som2));
                        productVH.tvPriceInst.setVisibility(View.GONE);
                    } else {
                        productVH.tvPriceDis.setVisibility(View.GONE);
                        productVH.tvDiscount.setVisibility(View.GONE);
                    }
                }
                // Any nonzero cart flag shows the already-added button in place of the add button,
                // replacing on the next bind the swap made by an earlier click.
                if(products.get(position).getIs_in_cart() != 0) {
                    productVH.btnAddCartAlready.setVisibility(View.VISIBLE);
                    productVH.btnAddCart.setVisibility(View.GONE);
                }else {
                    productVH.btnAddCartAlready.setVisibility(View.GONE);
                    productVH.btnAddCart.setVisibility(View.VISIBLE);
                }
                // Tapping the already-added button only informs the fragment; it does not add
                // another unit.
                productVH.btnAddCartAlready.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        productListFragment.isInCart();
                    }
                });
                // Quantity area: a nonzero bs_quant shows rl_quantity with that count and the
                // piece suffix. Otherwise rl_expected is shown, with the price restored when the
                // quantity is nonzero and the not-in-stock text when it is zero.
                if (products.get(position).getRandomShop() != null && products.get(position).getRandomShop().getBs_quant() != 0) {
                    productVH.rl_quantity.setVisibility(View.VISIBLE);
                    productVH.rl_expected.setVisibility(View.GONE);
                    productVH.tvProductQ.setText(products.get(position).getRandomShop().getBs_quant() + " "+context.getResources().getString(R.string.cnt_));
                } else if (products.get(position).getRandomShop() != null && products.get(position).getRandomShop().getQuantity() != 0) {
                    productVH.rl_quantity.setVisibility(View.GONE);
                    productVH.rl_expected.setVisibility(View.VISIBLE);
                    productVH.tvProductQ.setText("");
                    productVH.tvPrice.setText(formatValue(products.get(position).getRandomShop().getPrice(),DECIMAL_FORMAT) + " "+context.getResources().getString(R.string.value_som));
                    productVH.tvPriceInst.setVisibility(View.GONE);
                } else {
                    productVH.rl_quantity.setVisibility(View.GONE);
                    productVH.rl_expected.setVisibility(View.VISIBLE);
                    productVH.tvPrice.setText(context.getResources().getString(R.string.not_stock));
                    productVH.tvPriceInst.setVisibility(View.GONE);
                }

                // widthPixels is the raw pixel width, not a density-independent value; above 1440
                // pixels the card gets fixed pixel sizes, margins and alignment rules. New
                // LayoutParams are set first and then read back, so the rules and margins apply to
                // the instances now attached to the views.
                int dpWidth = context.getResources().getDisplayMetrics().widthPixels;
                if(dpWidth > 1440){
                    productVH.tvName.setTextSize(24);
                    productVH.tvPriceDis.setTextSize(23);
                    productVH.tvPrice.setTextSize(22);
                    productVH.tvDiscount.setTextSize(16);
                    productVH.tvDiscount.setLayoutParams(new RelativeLayout.LayoutParams(100, 100));
                    productVH.imageView.setLayoutParams(new RelativeLayout.LayoutParams(500,500));
                    productVH.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    RelativeLayout.LayoutParams relativeLayout = (RelativeLayout.LayoutParams) productVH.imageView.getLayoutParams();
                    relativeLayout.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                    relativeLayout.setMargins(0,0,0,50);
                    productVH.tvName.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,130));
                    productVH.btnAddCart.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,100));
                    productVH.btnAddCart.setTextSize(23);
                    productVH.btnAddCartAlready.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,100));
                    productVH.btnAddCartAlready.setTextSize(23);
                    RelativeLayout.LayoutParams addCartParams = (RelativeLayout.LayoutParams) productVH.btnAddCart.getLayoutParams();
                    addCartParams.setMargins(30,0,30,0);
                    RelativeLayout.LayoutParams addCartAlreadyParams = (RelativeLayout.LayoutParams) productVH.btnAddCartAlready.getLayoutParams();
                    addCartAlreadyParams.setMargins(30,0,30,0);
                    productVH.imgSelectedCompare.setLayoutParams(new RelativeLayout.LayoutParams(100,100));
                    productVH.imgUnselectedCompare.setLayoutParams(new RelativeLayout.LayoutParams(100,100));
                    RelativeLayout.LayoutParams compareSelected = (RelativeLayout.LayoutParams) productVH.imgSelectedCompare.getLayoutParams();
                    RelativeLayout.LayoutParams compareUnSelected = (RelativeLayout.LayoutParams) productVH.imgUnselectedCompare.getLayoutParams();
                    compareSelected.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                    compareUnSelected.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                    LinearLayout.LayoutParams productNameParams = (LinearLayout.LayoutParams) productVH.tvName.getLayoutParams();
                    productNameParams.setMargins(25,0,25,0);
                    LinearLayout.LayoutParams productPriceParams = (LinearLayout.LayoutParams) productVH.rl_product_price.getLayoutParams();
                    productPriceParams.setMargins(0,20,0,20);
                    // On these wide screens a discounted price is shown at size 20 without the
                    // currency suffix.
                    if(products.get(position).getRandomShop() != null && products.get(position).getRandomShop().getDiscount() != null){
                      productVH.tvPrice.setTextSize(20);
                        productVH.tvPrice.setText(formatValue(products.get(position).getRandomShop().getPrice(),DECIMAL_FORMAT));
                        productVH.tvPriceInst.setText(formatValue(products.get(position).getRandomShop().getPrice(),DECIMAL_FORMAT));
                        // Monthly figure: a tenth of price/120, raised to the next multiple of
                        // 100. For 1234567, 1234567/120*10 = 102880.58, the remainder is 80.58,
                        // 100 - 80.58 = 19.42 and the sum is 102900. An exact multiple still gains
                        // 100, so 1200000 gives 100100.
                        double totalAmount = Math.round(products.get(position).getRandomShop().getPrice());
                        double roundedAmount = 100 - ((totalAmount/120)*10) % 100;
                        double totalAmountRoundedGreater = (roundedAmount + (totalAmount/120) * 10);
                        productVH.tvPriceInst.setText(formatValue((int) totalAmountRoundedGreater,DECIMAL_FORMAT) + " "+context.getResources().getString(R.string.value_som2));
                        productVH.tvPriceInst.setVisibility(View.GONE);

                    }
                }

                break;

            case LOADING:
                final LoadingVH loadingVH = (LoadingVH) holder;
                // Hides the footer's frame 2.5 seconds after binding, using a Handler on the
                // current thread's looper, which during binding is the main thread.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadingVH.frameLayout.setVisibility(View.GONE);
                    }
                }, 2500);


                break;
        }


    }

    /**
     * Counts the footer as a row while it is present.
     */
    @Override
    public int getItemCount() {
        return products == null ? 0 : products.size();
    }

    /**
     * Only the last position can be a footer; while the flag is false every row, a blank record
     * included, is treated as a product.
     */
    @Override
    public int getItemViewType(int position) {

        return (position == products.size() - 1 && isLoadingAdded) ? LOADING : ITEM;
    }

    /*
   Helpers - bind Views
   _________________________________________________________________________________________________
    */
    protected class ProductVH extends RecyclerView.ViewHolder {
        /**
         * Views are looked up once per inflated card and reused on every bind of this holder; the
         * ids must exist in both card layouts.
         */
        TextView  tvPrice, tvPriceDis, tvName,tvRateCount,tvReviewCount,tvPriceInst,tvProductQ,tvDiscount;
        Button btnAddCart, btnAddCartAlready;
        ImageView imageView, imgSelectedCompare, imgUnselectedCompare;
        LinearLayout rl_product_price;
        RelativeLayout rl_quantity, rl_expected ;


        public ProductVH(View itemView) {
            super(itemView);

            tvDiscount = itemView.findViewById(R.id.tvDiscount);
            imageView = itemView.findViewById(R.id.product_image);
            tvPrice = itemView.findViewById(R.id.product_price);
            tvPriceDis = itemView.findViewById(R.id.product_price_discount);
            tvName = itemView.findViewById(R.id.product_name);
            tvRateCount = itemView.findViewById(R.id.rateCount);
            tvReviewCount = itemView.findViewById(R.id.commentCount);
            btnAddCart = itemView.findViewById(R.id.btnAddCart);
            btnAddCartAlready = itemView.findViewById(R.id.btnAddCartAlready);
            imgSelectedCompare = itemView.findViewById(R.id.imgCompareSelected);
            imgUnselectedCompare = itemView.findViewById(R.id.imgCompareUnselected);
            rl_product_price = itemView.findViewById(R.id.rl_product_price);
            rl_expected = itemView.findViewById(R.id.rl_expected);
            tvPriceInst = itemView.findViewById(R.id.price_instal);
            tvProductQ = itemView.findViewById(R.id.product_quantity);
            rl_quantity = itemView.findViewById(R.id.rl_quantity);


        }
    }

    /**
     * Holder for the progress footer row inflated from item_progress.
     */
    protected class LoadingVH extends RecyclerView.ViewHolder {

        ProgressBar progressBar;
        FrameLayout frameLayout;

        public LoadingVH(View itemView) {
            super(itemView);

            progressBar = itemView.findViewById(R.id.loadmore_progress);
            frameLayout = itemView.findViewById(R.id.frame_progress);
        }
    }

    /*
    Helpers
    _________________________________________________________________________________________________
     */

    public void add(Datum r) {
        // Appends at the end and notifies that single position, so a product added while the
        // footer is present lands after the footer.
        products.add(r);
        notifyItemInserted(products.size() - 1);
    }

    /**
     * Inserts each element with its own notification, one per result.
     */
    public void addAll(ArrayList<Datum> results) {
        for (Datum result : results) {
            add(result);
        }
    }

    /**
     * Removes the first element equal to r; an element not in the list leaves everything
     * unchanged.
     */
    public void remove(Datum r) {
        int position = products.indexOf(r);
        if (position > -1) {
            products.remove(position);
            notifyItemRemoved(position);
        }
    }

    /**
     * Drops the flag first, then removes index 0 until the list is empty, sending one removal
     * notice per row rather than a single data-set change.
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


    /**
     * The footer is a new blank Datum at the end; getItemViewType recognizes it by its position
     * and the flag, not by its contents.
     */
    public void addLoadingFooter() {
        isLoadingAdded = true;
        add(new Datum());
    }

    /**
     * Assumes the footer is the last element: once the flag is cleared, whatever record is last
     * gets removed.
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

    /**
     * Returns the live list, so changes made through it reach the adapter without any notify
     * calls.
     */
    public ArrayList<Datum> getProducts() {
        return products;
    }

    /**
     * Builds a new formatter on each call. English symbols keep the decimal point a period while
     * the grouping character becomes a space, so 25000.5 becomes "25 000.5".
     */
    private String formatValue(Number value, String s) {
        DecimalFormatSymbols formatSymbols = new DecimalFormatSymbols(Locale.ENGLISH);
        formatSymbols.setGroupingSeparator(' ');
        DecimalFormat formatter = new DecimalFormat(s, formatSymbols);
        return formatter.format(value);
    }

    /**
     * Empties the list without notifying, so the caller has to refresh the RecyclerView; the
     * footer flag is left as it was.
     */
    public void clearProducts() {
        products.clear();
    }

    /**
     * Written only through setCanStart.
     */
    boolean canStart = true;

    public void setCanStart(boolean canStart) {
        this.canStart = canStart;
    }

    /**
     * After the removal, the range change makes the later rows rebind, so their click listeners
     * capture their new positions.
     */
    public void removeAt(int position) {
        products.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, products.size());
    }

    /**
     * No swipe layout id is supplied; 0 is returned for every position.
     */
    @Override
    public int getSwipeLayoutResourceId(int position) {
        return 0;
    }
    /**
     * Delegates the open mode to the item manager held by the swipe adapter base.
     */
    @Override
    public void setMode(Attributes.Mode mode) {
        mItemManger.setMode(mode);
    }

    /**
     * Returns the ITEM view-type code, not a list element.
     */
    public int getItem(){
        return  ITEM;
    }
    /**
     * Shows a countdown to time, which must match "yyyy-MM-dd HH:mm:ss" and is read in the
     * device's default time zone. View updates are posted to the main looper, so this may be
     * called from another thread.
     */
    public void getDifference(String time, TextView tvDay, TextView tvHour, TextView tvMinute, TextView tvSecond, RelativeLayout rl_count) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        try {
            Date inputData = format.parse(time);
            Date currDate = new Date();
            // A time that is not in the future hides rl_count instead of showing zeros.
            if (currDate.getTime() < inputData.getTime()) {
                long diff = inputData.getTime() - currDate.getTime();

                // Worked case: a difference of 90061000 ms gives 1 second, 1 minute, 1 hour and 1
                // day, shown as "1" day and "01" for the rest; only hours, minutes and seconds are
                // zero-padded.
                long second = (diff / 1000) % 60;
                long minute = (diff / (60 * 1000)) % 60;
                long hour = ((inputData.getTime() - currDate.getTime()) / 1000 / 60 / 60) % 24;
                long day = ((inputData.getTime() - currDate.getTime()) / 1000 / 60 / 60 / 24);

                new Handler(context.getMainLooper()).post(new Runnable() {
                                                              @Override
                                                              public void run() {
                                                                  rl_count.setVisibility(View.VISIBLE);

                                                                  if (hour >= 0 && hour < 10)
                                                                      tvHour.setText("0" + String.valueOf(hour));
                                                                  else tvHour.setText(String.valueOf(hour));
                                                                  tvDay.setText(String.valueOf(day));
                                                                  if (minute >= 0 && minute < 10)

                                                                      tvMinute.setText("0" + String.valueOf(minute));
                                                                  else tvMinute.setText(String.valueOf(minute));
                                                                  if (second >= 0 && second < 10)

                                                                      tvSecond.setText("0" + String.valueOf(second));

                                                                  else tvSecond.setText(String.valueOf(second));
                                                              }
                                                          }
                );
            } else {

                new Handler(context.getMainLooper()).post(new Runnable() {
                                                              @Override
                                                              public void run() {
                                                                  rl_count.setVisibility(View.GONE);
                                                              }
                                                          }
                );

            }
        } catch (ParseException e) {
            // An unparseable time only prints the stack trace and leaves the views as they were.
            e.printStackTrace();
        }
    }

}
