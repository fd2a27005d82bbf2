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

public class RecyclerMyOrdersPaginationAdapter extends RecyclerSwipeAdapter<RecyclerView.ViewHolder> {


    private static final int ITEM = 0;
    private static final int LOADING = 1;
    private static final String DECIMAL_FORMAT = "###,###.#";
    public ProductListFragment productListFragment;
    BannerPagerAdapter bannerPagerAdapter;
    boolean canStart = true;
    private ArrayList<Datum> movieResults;
    private Context context;
    private boolean isLoadingAdded = false;

    public RecyclerMyOrdersPaginationAdapter(Context context) {
        this.context = context;
        movieResults = new ArrayList<>();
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
        viewHolder = new MovieVH(v1);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {



        Datum result = movieResults.get(position);

        switch (getItemViewType(position)) {
            case ITEM:
                final MovieVH movieVH = (MovieVH) holder;

                movieVH.tvWastedCash.setText(formatValue(movieResults.get(position).getCart().getPotential_cashback(), DECIMAL_FORMAT) + " " + context.getResources().getString(R.string.value_som));
                movieVH.tvPaidCash.setText(formatValue(movieResults.get(position).getCart().getUsed_cashback(), DECIMAL_FORMAT) + " " + context.getResources().getString(R.string.value_som));
                movieVH.tvOrderId.setText(String.valueOf(movieResults.get(position).getId()));
                movieVH.tvStatus.setText(movieResults.get(position).getState().getDescription());
                movieVH.tvDelivery.setText(movieResults.get(position).getDelivery().getName());
                movieVH.tvAmount.setText(formatValue(movieResults.get(position).getTotal(), DECIMAL_FORMAT) + " " + context.getResources().getString(R.string.value_som));
                movieVH.tvMethodPay.setText(movieResults.get(position).getPayment().getName());
                String date = movieResults.get(position).getCreatedAt();
                movieVH.tvRequest.setText(formateDateFromstring("yyyy-MM-dd", "d MMMM yyyy", movieResults.get(position).getCreatedAt())
                        + ", " + date.substring(date.length() - 8, date.length() - 3));


                if (movieResults.get(position).getAddress() == null) movieVH.ll_adress.setVisibility(View.GONE);


                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Preferences.setOrderId(movieResults.get(position).getId());
                        Intent intent = new Intent(context, OrderStatusActivity.class);
                        context.startActivity(intent);
                        ((Activity) context).overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
                    }
                });


                movieVH.rvMyOrders.setVisibility(View.INVISIBLE);

                bannerPagerAdapter = new BannerPagerAdapter(context, movieResults.get(position).getCart().getItems(), movieResults.get(position).getId());

                movieVH.autoScrollViewPager.setAdapter(bannerPagerAdapter);
                movieVH.autoScrollViewPager.setInterval(4000);
                movieVH.autoScrollViewPager.setStopScrollWhenTouch(true);
                movieVH.autoScrollViewPager.setScrollDurationFactor(6);
                movieVH.autoScrollViewPager.setNestedScrollingEnabled(true);
                movieVH.autoScrollViewPager.setCycle(true);
                movieVH.autoScrollViewPager.startAutoScroll();


                bannerPagerAdapter.notifyDataSetChanged();


                if (context.getResources().getDisplayMetrics().widthPixels > 1440) {
                    movieVH.tv1.setTextSize(20);
                    movieVH.tv2.setTextSize(20);
                    movieVH.tv3.setTextSize(20);
                    movieVH.tv4.setTextSize(20);
                    movieVH.tv5.setTextSize(20);
                    movieVH.tv6.setTextSize(20);
                    movieVH.tv7.setTextSize(20);
                    movieVH.tvItems.setTextSize(20);
                    movieVH.tvAddress.setTextSize(21);
                    movieVH.tvAmount.setTextSize(21);
                    movieVH.tvDelivery.setTextSize(21);
                    movieVH.tvStatus.setTextSize(21);
                    movieVH.tvMethodPay.setTextSize(21);
                    movieVH.tvOrderId.setTextSize(21);
                    movieVH.tvRequest.setTextSize(21);

                }

                break;
            case LOADING:
                final LoadingVH loadingVH = (LoadingVH) holder;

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
        return movieResults == null ? 0 : movieResults.size();
    }

    @Override
    public int getItemViewType(int position) {
        return (position == movieResults.size() - 1 && isLoadingAdded) ? LOADING : ITEM;
    }

    /*
   Helpers
   _________________________________________________________________________________________________
    */


    public void add(Datum r) {
        movieResults.add(r);
        notifyItemInserted(movieResults.size() - 1);
    }

    public void addAll(ArrayList<Datum> moveResults) {
        for (Datum result : moveResults) {
            add(result);
        }
    }

    public void remove(Datum r) {
        int position = movieResults.indexOf(r);
        if (position > -1) {
            movieResults.remove(position);
            notifyItemRemoved(position);
        }
    }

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
        add(new Datum());
    }

    public void removeLoadingFooter() {
        isLoadingAdded = false;

        int position = movieResults.size() - 1;
        Datum result = getItem(position);

        if (result != null) {
            movieResults.remove(position);
            notifyItemRemoved(position);
        }
    }

    public Datum getItem(int position) {
        return movieResults.get(position);
    }

    public ArrayList<Datum> getProducts() {
        return movieResults;
    }

    private String formatValue(Number value, String format) {
        DecimalFormatSymbols otherSymbols = new DecimalFormatSymbols(Locale.ENGLISH);

        otherSymbols.setGroupingSeparator(' ');

        DecimalFormat formatter = new DecimalFormat(format, otherSymbols);

        return formatter.format(value);
    }

    public void clearProducts() {
        movieResults.clear();
    }

    public void setCanStart(boolean canStart) {
        this.canStart = canStart;
    }

    public void removeAt(int position) {
        movieResults.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, movieResults.size());
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        return 0;
    }

    @Override
    public void setMode(Attributes.Mode mode) {
        mItemManger.setMode(mode);
    }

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

    public int getItem() {
        return ITEM;
    }

    public int getLoading() {
        return LOADING;
    }


    protected class MovieVH extends RecyclerView.ViewHolder {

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

        public MovieVH(View itemView) {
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
