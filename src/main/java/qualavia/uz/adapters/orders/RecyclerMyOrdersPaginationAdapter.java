/*
 * Feeds a RecyclerView of a user's past orders, one page at a time, with an optional loading row
 * at the end. Callers append orders through add or addAll. addLoadingFooter appends a blank Datum
 * and sets isLoadingAdded, which makes getItemViewType report the last position as LOADING;
 * removeLoadingFooter must drop it before the next page is appended. Each order row shows
 * cashback, totals, status, delivery, payment and creation time, and runs an auto-scrolling pager
 * over the cart items. Tapping a row stores the order id in Preferences and opens the order status
 * screen, and Preferences.isChangedBack picks the normal or dark layout for both row types.
 */
package qualavia.uz.adapters.orders;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import qualavia.uz.R;
import qualavia.uz.adapters.BannerPagerAdapter;
import qualavia.uz.cartscreen.orderperform.OrderStatusActivity;
import qualavia.uz.homescreen.ProductListFragment;
import qualavia.uz.models.myorders.Datum;
import qualavia.uz.utils.Preferences;
import qualavia.uz.utils.autoscroll.AutoScrollViewPager;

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
 * Swipe support comes from RecyclerSwipeAdapter, and the setMode override hands the mode to that
 * base class's item manager.
 */
public class RecyclerMyOrdersPaginationAdapter extends RecyclerSwipeAdapter<RecyclerView.ViewHolder> {


    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder and
     * onBindViewHolder; getItem() and getLoading() expose them to callers.
     */
    private static final int ITEM = 0;
    private static final int LOADING = 1;
    /**
     * Money pattern: three-digit groups and at most one fraction digit, so with the symbols set in
     * formatValue 1234567.89 prints as "1 234 567.9" and 1500 prints as "1 500".
     */
    private static final String DECIMAL_FORMAT = "###,###.#";
    public ProductListFragment productListFragment;
    /**
     * Replaced on every bind of an order row, so it only refers to the adapter of the most
     * recently bound row.
     */
    BannerPagerAdapter bannerPagerAdapter;
    boolean canStart = true;
    /**
     * Backing list for all rows; while the loading footer is present, its last element is a blank
     * Datum rather than an order.
     */
    private ArrayList<Datum> orders;
    private Context context;
    /**
     * True while the last element of orders is the footer placeholder; getItemViewType reads it to
     * decide which position is the footer.
     */
    private boolean isLoadingAdded = false;

    public RecyclerMyOrdersPaginationAdapter(Context context) {
        this.context = context;
        orders = new ArrayList<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        switch (viewType) {
            case ITEM:
                viewHolder = getViewHolder(parent, inflater);
                break;
            case LOADING:
                View v2;

                // A true isChangedBack inflates the normal progress row and false inflates the
                // dark one; getViewHolder makes the same choice for order rows.
                if (Preferences.isChangedBack()){
                    v2 = inflater.inflate(R.layout.item_progress, parent, false);
                }else {
                    v2 = inflater.inflate(R.layout.item_progress_dark, parent, false);
                }
                viewHolder = new LoadingVH(v2);

                break;
        }

        return viewHolder;
    }


    private RecyclerView.ViewHolder getViewHolder(ViewGroup parent, LayoutInflater inflater) {
        RecyclerView.ViewHolder viewHolder;
        View v1;

        if (Preferences.isChangedBack()){
            v1 = inflater.inflate(R.layout.my_order_item, parent, false);
        }else {
            v1 = inflater.inflate(R.layout.my_order_item_dark, parent, false);
        }
        viewHolder = new OrderVH(v1);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {



        // Read before the view type is checked, so position must be a valid index into orders even
        // for the footer row.
        Datum result = orders.get(position);

        switch (getItemViewType(position)) {
            case ITEM:
                final OrderVH orderVH = (OrderVH) holder;

                // Each amount goes through formatValue and then gets the currency suffix from
                // resources; for example, a potential cashback of 25000 shows as "25 000" followed
                // by the value_som string.
                orderVH.tvWastedCash.setText(formatValue(orders.get(position).getCart().getPotential_cashback(), DECIMAL_FORMAT) + " " + context.getResources().getString(R.string.value_som));
                orderVH.tvPaidCash.setText(formatValue(orders.get(position).getCart().getUsed_cashback(), DECIMAL_FORMAT) + " " + context.getResources().getString(R.string.value_som));
                orderVH.tvOrderId.setText(String.valueOf(orders.get(position).getId()));
                orderVH.tvStatus.setText(orders.get(position).getState().getDescription());
                orderVH.tvDelivery.setText(orders.get(position).getDelivery().getName());
                orderVH.tvAmount.setText(formatValue(orders.get(position).getTotal(), DECIMAL_FORMAT) + " " + context.getResources().getString(R.string.value_som));
                orderVH.tvMethodPay.setText(orders.get(position).getPayment().getName());
                String date = orders.get(position).getCreatedAt();
                // Only the leading yyyy-MM-dd part of createdAt is parsed, and it is rewritten
                // with the default locale's month name. The substring then takes the five
                // characters that end three before the string's end, so a value ending in HH:mm:ss
                // adds HH:mm. createdAt must have at least eight characters or substring throws.
                orderVH.tvRequest.setText(formateDateFromstring("yyyy-MM-dd", "d MMMM yyyy", orders.get(position).getCreatedAt())
                        + ", " + date.substring(date.length() - 8, date.length() - 3));


                if (orders.get(position).getAddress() == null) orderVH.ll_adress.setVisibility(View.GONE);


                // The listener reads the order at the position captured in this bind and stores
                // its id in Preferences before starting OrderStatusActivity. The transition call
                // casts context, so context must be an Activity.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Preferences.setOrderId(orders.get(position).getId());
                        Intent intent = new Intent(context, OrderStatusActivity.class);
                        context.startActivity(intent);
                        ((Activity) context).overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
                    }
                });


                orderVH.rvMyOrders.setVisibility(View.INVISIBLE);

                // A new pager adapter is built on every bind from the order's cart items and id.
                // The pager cycles every 4000 ms, pauses when touched and stretches each page
                // change by a scroll duration factor of 6.
                bannerPagerAdapter = new BannerPagerAdapter(context, orders.get(position).getCart().getItems(), orders.get(position).getId());

                orderVH.autoScrollViewPager.setAdapter(bannerPagerAdapter);
                orderVH.autoScrollViewPager.setInterval(4000);
                orderVH.autoScrollViewPager.setStopScrollWhenTouch(true);
                orderVH.autoScrollViewPager.setScrollDurationFactor(6);
                orderVH.autoScrollViewPager.setNestedScrollingEnabled(true);
                orderVH.autoScrollViewPager.setCycle(true);
                orderVH.autoScrollViewPager.startAutoScroll();


                bannerPagerAdapter.notifyDataSetChanged();


                // Screens wider than 1440 pixels get larger text: 20 for labels and 21 for values,
                // in the sp units that TextView.setTextSize uses.
                if (context.getResources().getDisplayMetrics().widthPixels > 1440) {
                    orderVH.tv1.setTextSize(20);
                    orderVH.tv2.setTextSize(20);
                    orderVH.tv3.setTextSize(20);
                    orderVH.tv4.setTextSize(20);
                    orderVH.tv5.setTextSize(20);
                    orderVH.tv6.setTextSize(20);
                    orderVH.tv7.setTextSize(20);
                    orderVH.tvItems.setTextSize(20);
                    orderVH.tvAddress.setTextSize(21);
                    orderVH.tvAmount.setTextSize(21);
                    orderVH.tvDelivery.setTextSize(21);
                    orderVH.tvStatus.setTextSize(21);
                    orderVH.tvMethodPay.setTextSize(21);
                    orderVH.tvOrderId.setTextSize(21);
                    orderVH.tvRequest.setTextSize(21);

                }

                break;
            case LOADING:
                final LoadingVH loadingVH = (LoadingVH) holder;

                // The Handler is bound to the binding thread's looper and hides the footer frame
                // 1500 ms after binding, so the spinner shows only briefly even while the footer
                // stays in the list.
                new Handler().postDelayed((new Runnable() {
                    @Override
                    public void run() {
                        loadingVH.frameLayout.setVisibility(View.GONE);
                    }
                }), 1500);
                break;
        }


    }

    @Override
    public int getItemCount() {
        // The count includes the footer placeholder, because the placeholder lives in orders.
        return orders == null ? 0 : orders.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only the final position can be LOADING, and only while isLoadingAdded is set. For
        // example, with 11 elements and the flag set, position 10 is the footer and positions 0 to
        // 9 are orders.
        return (position == orders.size() - 1 && isLoadingAdded) ? LOADING : ITEM;
    }

    /*
   Helpers
   _________________________________________________________________________________________________
    */


    public void add(Datum r) {
        orders.add(r);
        // Each element sends its own insert notification, so addAll over n results sends n
        // notifications at consecutive end positions.
        notifyItemInserted(orders.size() - 1);
    }

    public void addAll(ArrayList<Datum> results) {
        for (Datum result : results) {
            add(result);
        }
    }

    public void remove(Datum r) {
        // Looks up the element with equals, so only the first match is removed; an element that is
        // not in the list is ignored.
        int position = orders.indexOf(r);
        if (position > -1) {
            orders.remove(position);
            notifyItemRemoved(position);
        }
    }

    public void clear() {
        // The flag is reset first, so the last remaining order is not treated as the footer while
        // elements are removed one at a time from the front, each with its own notification.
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
        add(new Datum());
    }

    public void removeLoadingFooter() {
        isLoadingAdded = false;

        // Whatever sits at size minus one is removed if it is non-null, so this must only be
        // called while the footer is last. On an empty list, getItem(-1) throws.
        int position = orders.size() - 1;
        Datum result = getItem(position);

        if (result != null) {
            orders.remove(position);
            notifyItemRemoved(position);
        }
    }

    public Datum getItem(int position) {
        return orders.get(position);
    }

    public ArrayList<Datum> getProducts() {
        return orders;
    }

    private String formatValue(Number value, String format) {
        // Locale.ENGLISH fixes '.' as the decimal point, and the grouping separator is replaced
        // with a space, so thousands read as "12 500" whatever the device locale.
        DecimalFormatSymbols otherSymbols = new DecimalFormatSymbols(Locale.ENGLISH);

        otherSymbols.setGroupingSeparator(' ');

        DecimalFormat formatter = new DecimalFormat(format, otherSymbols);

        return formatter.format(value);
    }

    public void clearProducts() {
        // Unlike clear(), this sends no notification, so the caller must refresh the RecyclerView
        // itself.
        orders.clear();
    }

    public void setCanStart(boolean canStart) {
        this.canStart = canStart;
    }

    public void removeAt(int position) {
        orders.remove(position);
        notifyItemRemoved(position);
        // Rows from the removed index onward are rebound, so their click listeners pick up their
        // new positions.
        notifyItemRangeChanged(position, orders.size());
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        // Returns 0 as the swipe layout id for every position.
        return 0;
    }

    @Override
    public void setMode(Attributes.Mode mode) {
        mItemManger.setMode(mode);
    }

    /**
     * Parses inputDate with inputFormat and rewrites it with outputFormat, both in the default
     * locale, and returns an empty string on a ParseException instead of throwing.
     * DateFormat.parse(String) stops once the pattern matches, so any time text after the date is
     * ignored.
     */
    public static String formateDateFromstring(String inputFormat, String outputFormat, String inputDate) {

        Date parsed = null;
        String outputDate = "";

        SimpleDateFormat df_input = new SimpleDateFormat(inputFormat, Locale.getDefault());
        SimpleDateFormat df_output = new SimpleDateFormat(outputFormat, Locale.getDefault());

        try {
            parsed = df_input.parse(inputDate);
            outputDate = df_output.format(parsed);

        } catch (ParseException e) {

        }

        return outputDate;

    }

    /**
     * Returns the ITEM view type code; it is unrelated to getItem(int), which returns a list
     * element.
     */
    public int getItem() {
        return ITEM;
    }

    public int getLoading() {
        return LOADING;
    }


    /**
     * Holds the views of one order row, looked up once per inflation; tv1 to tv7 and tvItems are
     * used only to enlarge text on wide screens.
     */
    protected class OrderVH extends RecyclerView.ViewHolder {

        RelativeLayout rl_cashback;

        TextView tvOrderId;
        TextView tvDelivery;
        TextView tvMethodPay;
        TextView tvAmount;
        TextView tvStatus;
        TextView tvRequest;
        TextView tvAddress;
        RecyclerView rvMyOrders;
        LinearLayout ll_adress;
        TextView tvPaidCash;
        TextView tvWastedCash;

        AutoScrollViewPager autoScrollViewPager;

        TextView tv1;
        TextView tv2;
        TextView tv3;
        TextView tv4;
        TextView tv5;
        TextView tv6;
        TextView tv7;
        TextView tvItems;

        public OrderVH(View itemView) {
            super(itemView);



            rl_cashback = itemView.findViewById(R.id.rl_cashback);
            tvWastedCash = itemView.findViewById(R.id.tvWastedCash);
            tvPaidCash = itemView.findViewById(R.id.tvPaidCash);
            tvOrderId = itemView.findViewById(R.id.tv_order_id);
            tvRequest = itemView.findViewById(R.id.tv_request);
            tvAmount = itemView.findViewById(R.id.tv_amount);
            tvMethodPay = itemView.findViewById(R.id.tv_method_pay);
            tvAddress = itemView.findViewById(R.id.tv_adress);
            tvDelivery = itemView.findViewById(R.id.tv_delivery);
            tvStatus = itemView.findViewById(R.id.tv_status);
            rvMyOrders = itemView.findViewById(R.id.rv_my_order);
            ll_adress = itemView.findViewById(R.id.ll_adress);
            tv1 = itemView.findViewById(R.id.tv1);
            tv2 = itemView.findViewById(R.id.tv2);
            tv3 = itemView.findViewById(R.id.tv3);
            tv4 = itemView.findViewById(R.id.tv4);
            tv5 = itemView.findViewById(R.id.tv5);
            tv6 = itemView.findViewById(R.id.tv6);
            tv7 = itemView.findViewById(R.id.tv7);
            tvItems = itemView.findViewById(R.id.tvItems);
            autoScrollViewPager = itemView.findViewById(R.id.vp_main);


        }
    }


    /**
     * Footer row; frameLayout is the part that the delayed runnable in onBindViewHolder hides.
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

}
