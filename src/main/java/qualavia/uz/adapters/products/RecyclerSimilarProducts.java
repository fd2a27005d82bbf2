package qualavia.uz.adapters.products;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Handler;
import android.util.DisplayMetrics;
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

public class RecyclerSimilarProducts extends RecyclerSwipeAdapter<RecyclerView.ViewHolder> {

    private static final String DECIMAL_FORMAT = "###,###.#";
    private static final int ITEM = 0;
    private static final int LOADING = 1;
    boolean canStart = true;
    private Context context;
    private List<Datum> movieResults;
    private boolean isLoadingAdded = false;

    public RecyclerSimilarProducts(Context context) {
        this.context = context;
        movieResults = new ArrayList<>();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case ITEM:
                viewHolder = getViewHolder(parent, inflater);
                break;
            case LOADING:
                View vowView;
                if (Preferences.isChangedBack()) {
                    vowView = inflater.inflate(R.layout.item_progress2, parent, false);
                } else {
                    vowView = inflater.inflate(R.layout.item_progress_dark, parent, false);
                }
                viewHolder = new LoadingVH(vowView);
                break;
        }
        return viewHolder;
    }

    @NonNull
    private RecyclerView.ViewHolder getViewHolder(ViewGroup parent, LayoutInflater inflater) {
        RecyclerView.ViewHolder viewHolder;
        View v1;
        if (Preferences.isChangedBack()) {
            v1 = inflater.inflate(R.layout.similar_product_list_items, parent, false);
        } else {
            v1 = inflater.inflate(R.layout.similar_product_list_items_dark, parent, false);
        }

        viewHolder = new MovieVH(v1);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final Datum result = movieResults.get(position);

        switch (getItemViewType(position)) {
            case ITEM:
                final MovieVH movieVH = (MovieVH) holder;
                movieVH.tvName.setText(movieResults.get(position).getName());
                if (movieResults.get(position).getRandomShop() != null) {
                    movieVH.tvPrice.setText(formatValue(movieResults.get(position).getRandomShop().getPrice(), DECIMAL_FORMAT) + " " + context.getResources().getString(R.string.value_som));
                    movieVH.tvPriceInst.setText(formatValue(movieResults.get(position).getRandomShop().getMonthly_price(), DECIMAL_FORMAT) + " " + context.getResources().getString(R.string.value_som2));
                } else movieVH.tvPrice.setText(context.getResources().getString(R.string.price_not_show));
                movieVH.tvPriceInst.setVisibility(View.GONE);

                movieVH.tvRateCount.setText(String.valueOf(movieResults.get(position).getRating()));
                movieVH.tvReviewCount.setText(String.valueOf(movieResults.get(position).getReviewsCount()));

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Preferences.setSelectedProductId(movieResults.get(position).getId());
                        Preferences.setSlugDetail("");
                        if (Preferences.getSelectedMenuScreen().equals("MAIN_MENU")) {
                            Intent i = new Intent(context, DetailActivity.class);
                            context.startActivity(i);
                            ((Activity) context).overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);

                        } else if (Preferences.getSelectedMenuScreen().equals("CART")) {
                            Intent i = new Intent(context, DetailCartActivity.class);
                            context.startActivity(i);
                            ((Activity) context).overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);

                        } else if (Preferences.getSelectedMenuScreen().equals("TAB1") || Preferences.getSelectedMenuScreen().equals("TAB2")) {
                            Intent i = new Intent(context, DetailFavouriteActivity.class);
                            context.startActivity(i);
                            ((Activity) context).overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
                        }
                    }
                });

                if (movieResults.get(position).getImages().size() != 0) {
                    Glide.with(context).load(movieResults.get(position).getImages().get(0).getTypes().getLargeDefault())
                            .transition(DrawableTransitionOptions.withCrossFade())
                            .into(movieVH.imageView);
                } else {
                    Glide.with(context).clear(movieVH.imageView);
                }
                movieVH.tvPrice.setPaintFlags(movieVH.tvPrice.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
                movieVH.tvPrice.setTextSize(14);
                if (movieResults.get(position).getRandomShop() != null && movieResults.get(position).getRandomShop().getQuantity().intValue() == 0) {
                    movieVH.tvPrice.setText(context.getResources().getString(R.string.not_stock));
                    movieVH.tvPriceDis.setVisibility(View.GONE);
                    movieVH.tvPriceInst.setVisibility(View.GONE);

                    if (movieResults.get(position).getRandomShop().getDiscount() == null) {
                        movieVH.tvDiscount.setVisibility(View.GONE);
                    } else {
                        movieVH.tvDiscount.setVisibility(View.VISIBLE);
                        movieVH.tvDiscount.setText(String.valueOf("-" + movieResults.get(position).getRandomShop().getDiscount().getPercent() + "%"));
                    }
                } else if (movieResults.get(position).getRandomShop() != null && movieResults.get(position).getRandomShop().getDiscount() != null) {
                    movieVH.tvDiscount.setVisibility(View.VISIBLE);
                    movieVH.tvDiscount.setText(String.valueOf("-" + movieResults.get(position).getRandomShop().getDiscount().getPercent() + "%"));
                    movieVH.tvPrice.setPaintFlags(movieVH.tvPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    movieVH.tvPriceDis.setVisibility(View.VISIBLE);
                    movieVH.tvPrice.setTextSize(11);

                    movieVH.tvPriceDis.setText(formatValue(movieResults.get(position).getRandomShop().getDiscount().getPrice(), DECIMAL_FORMAT) + " " + context.getResources().getString(R.string.value_som));

                    int summa;
                    summa = Math.round(movieResults.get(position).getRandomShop().getDiscount().getPrice().intValue());

                    movieVH.tvPriceInst.setText(formatValue(movieResults.get(position).getRandomShop().getMonthly_price(), DECIMAL_FORMAT) + " " + context.getResources().getString(R.string.value_som2));
                    movieVH.tvPriceInst.setVisibility(View.GONE);

                } else {
                    movieVH.tvPriceDis.setVisibility(View.GONE);
                    movieVH.tvDiscount.setVisibility(View.GONE);
                }

                if (movieResults.get(position).getRandomShop() != null && movieResults.get(position).getRandomShop().getPrice().intValue() == 0) {
                    movieVH.tvPrice.setText(context.getResources().getString(R.string.not_stock));
                    movieVH.tvPriceInst.setVisibility(View.GONE);

                }

                DisplayMetrics metrics = context.getResources().getDisplayMetrics();
                int width = metrics.widthPixels;
                if (width > 1440) {
                    movieVH.tvName.setTextSize(24);
                    movieVH.tvPrice.setTextSize(24);
                    movieVH.tvPriceDis.setTextSize(24);
                    movieVH.tvDiscount.setTextSize(16);

                    movieVH.tvDiscount.setLayoutParams(new RelativeLayout.LayoutParams(100, 100));

                    movieVH.imageView.setLayoutParams(new RelativeLayout.LayoutParams(500, 500));
                    movieVH.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) movieVH.imageView.getLayoutParams();
                    params.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
                    params.setMargins(0, 0, 0, 50); //left, top, right, bottom

                    movieVH.tvName.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 130));

                    LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) movieVH.tvName.getLayoutParams();
                    params2.setMargins(0, 0, 0, 0); //left, top, right, bottom

                }

                break;


            case LOADING:
                final LoadingVH loadingVH = (LoadingVH) holder;

                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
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
    public void add(Datum datum) {
        movieResults.add(datum);
        notifyItemInserted(movieResults.size() - 1);
    }

    public void addAll(List<Datum> results) {
        for (Datum result : results) {
            add(result);
        }
    }

    public void remove(Datum datum) {
        int position = movieResults.indexOf(datum);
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
        Datum adapter = getItem(position);

        if (adapter != null) {
            movieResults.remove(position);
            notifyItemRemoved(position);
        }
    }

    public Datum getItem(int position) {
        return movieResults.get(position);
    }

    private String formatValue(Number value, String pattern) {
        DecimalFormatSymbols otherSymbols = new DecimalFormatSymbols(Locale.ENGLISH);
        otherSymbols.setGroupingSeparator(' ');
        return new DecimalFormat(pattern, otherSymbols).format(value);
    }

    protected class MovieVH extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView tvName, tvPrice, tvPriceDis, tvRateCount, tvReviewCount, tvDiscount, tvPriceInst;
        RelativeLayout rl_product_price;

        public MovieVH(View itemView) {
            super(itemView);
            //Init the views ...
            tvDiscount = itemView.findViewById(R.id.tvDiscount);
            tvPriceDis = itemView.findViewById(R.id.product_price_discount);
            imageView = itemView.findViewById(R.id.product_image);
            tvPrice = itemView.findViewById(R.id.product_price);
            tvName = itemView.findViewById(R.id.product_name);
            tvRateCount = itemView.findViewById(R.id.rateCount);
            tvReviewCount = itemView.findViewById(R.id.commentCount);
            rl_product_price = itemView.findViewById(R.id.rl_product_price);
            tvPriceInst = itemView.findViewById(R.id.price_instal);
        }
    }

    public void setCanStart(boolean canStart) {
        this.canStart = canStart;
    }

    public void removeAt(int position) {
        movieResults.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, movieResults.size());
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

    @Override
    public int getSwipeLayoutResourceId(int position) {
        return 0;
    }

    @Override
    public void setMode(Attributes.Mode mode) {
        mItemManger.setMode(mode);
    }

}
