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

public class RecyclerProducts extends RecyclerSwipeAdapter<RecyclerView.ViewHolder> {

    private static final int ITEM = 0;
    private static final int LOADING = 1;
    private static final String DECIMAL_FORMAT = "###,###.#";
    private Context context;
    private boolean isLoadingAdded = false;
    private ArrayList<Datum> movieResults;
    public ProductListFragment productListFragment;

    public RecyclerProducts(Context context, ProductListFragment productListFragment) {
        this.context = context;
        movieResults = new ArrayList<>();
        this.productListFragment = productListFragment;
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
                View v2 = inflater.inflate(R.layout.item_progress, parent, false);
                viewHolder = new LoadingVH(v2);
                break;
        }

        return viewHolder;
    }
    private RecyclerView.ViewHolder getViewHolder(ViewGroup parent, LayoutInflater inflater) {

        RecyclerView.ViewHolder vh = null;

        View v1;
        if (Preferences.isChangedBack()) {
            v1 = inflater.inflate(R.layout.product_list_items, parent, false);
        } else {
            v1 = inflater.inflate(R.layout.product_list_items_dark, parent, false);
        }
        vh = new MovieVH(v1);

        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        final Datum datum = movieResults.get(position);

        int viewType = getItemViewType(position);


        switch (viewType) {
            case ITEM:
                final MovieVH movieVH = (MovieVH) holder;

                movieVH.tvName.setText(movieResults.get(position).getName());
                if (movieResults.get(position).getRandomShop() != null)
                {
                    movieVH.tvPrice.setText(formatValue(movieResults.get(position).getRandomShop().getPrice(),DECIMAL_FORMAT) +" "+context.getResources().getString(R.string.value_som));
                    movieVH.tvPriceInst.setText(formatValue(movieResults.get(position).getRandomShop().getMonthly_price(),DECIMAL_FORMAT) +" "+context.getResources().getString(R.string.value_som2));
                    movieVH.tvPriceInst.setVisibility(View.GONE);
                }
                if (movieResults.get(position).getIs_in_comparison() == 1) {
                    movieVH.imgSelectedCompare.setVisibility(View.VISIBLE);
                    movieVH.imgUnselectedCompare.setVisibility(View.GONE);
                } else {
                    movieVH.imgSelectedCompare.setVisibility(View.GONE);
                    movieVH.imgUnselectedCompare.setVisibility(View.VISIBLE);
                }


                movieVH.imgSelectedCompare.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        productListFragment.setToggle(movieVH.imgSelectedCompare, movieVH.imgUnselectedCompare, movieResults.get(position).getId());
                    }
                });
                movieVH.imgUnselectedCompare.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        productListFragment.setToggle(movieVH.imgSelectedCompare, movieVH.imgUnselectedCompare, movieResults.get(position).getId());

                    }
                });

                movieVH.tvRateCount.setText(String.valueOf(movieResults.get(position).getRating()));
                movieVH.tvReviewCount.setText(String.valueOf(movieResults.get(position).getReviewsCount()));

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (context instanceof MainContainer) {
                            Preferences.setSelectedProductId(movieResults.get(position).getId());
                        }
                        Preferences.setFromMainMenu(false);
                        Preferences.setSaveProduct(true);
                        Preferences.setSlugDetail("");
                        Intent intent = new Intent(context, DetailActivity.class);
                        context.startActivity(intent);
                        ((Activity) context).overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
                    }
                });

                if (movieResults.get(position).getImages().size() != 0) {
                    Glide.with(context)
                            .load(movieResults.get(position).getImages().get(0).getTypes().getLargeDefault())
                            .transition(DrawableTransitionOptions.withCrossFade())
                            .into(movieVH.imageView);
                } else {
                    Glide.with(context).clear(movieVH.imageView);
                }
                movieVH.btnAddCart.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (movieResults.get(position).getRandomShop() != null && movieResults.get(position).getRandomShop().getQuantity() > 0) {
                            movieVH.btnAddCartAlready.setVisibility(View.VISIBLE);
                        movieVH.btnAddCart.setVisibility(View.GONE);
                            productListFragment.addCartItem(movieResults.get(position).getRandomShop().getItemShopId(),1,movieVH.btnAddCart,movieVH.btnAddCartAlready);
                        }
                        else productListFragment.isNotEnough();
                    }
                });
                movieVH.tvPrice.setPaintFlags(movieVH.tvPrice.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
                movieVH.tvPrice.setTextSize(14);
                if (movieResults.get(position).getRandomShop() == null || movieResults.get(position).getRandomShop().getQuantity() == 0) {
                    movieVH.tvPrice.setText(context.getResources().getString(R.string.not_stock));
                    movieVH.tvPriceDis.setVisibility(View.GONE);
                    movieVH.tvPriceInst.setVisibility(View.GONE);
                    if (movieResults.get(position).getRandomShop() != null && movieResults.get(position).getRandomShop().getDiscount() != null)
                    {
                        movieVH.tvDiscount.setVisibility(View.VISIBLE);
                        movieVH.tvDiscount.setText(String.valueOf("-"+movieResults.get(position).getRandomShop().getDiscount().getPercent() + "%"));
                    }else  movieVH.tvDiscount.setVisibility(View.GONE);

                } else {
                    if (movieResults.get(position).getRandomShop().getDiscount() != null
                            && movieResults.get(position).getRandomShop()!= null) {
                        movieVH.tvDiscount.setVisibility(View.VISIBLE);
                        movieVH.tvDiscount.setText(String.valueOf("-"+movieResults.get(position).getRandomShop().getDiscount().getPercent() + "%"));
                        movieVH.tvPrice.setPaintFlags(movieVH.tvPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

                        movieVH.tvPriceDis.setVisibility(View.VISIBLE);
                        movieVH.tvPrice.setTextSize(13);
                        movieVH.tvPrice.setText(formatValue(movieResults.get(position).getRandomShop().getPrice(),DECIMAL_FORMAT) +" "+context.getResources().getString(R.string.value_som));
                        movieVH.tvPriceDis.setText(formatValue(movieResults.get(position).getRandomShop().getDiscount().getPrice(),DECIMAL_FORMAT) + " "+context.getResources().getString(R.string.value_som));
                        movieVH.tvPriceInst.setText(formatValue(movieResults.get(position).getRandomShop().getMonthly_price(),DECIMAL_FORMAT) + " "+context.getResources().getString(R.string.value_som2));
                        movieVH.tvPriceInst.setVisibility(View.GONE);
                    } else {
                        movieVH.tvPriceDis.setVisibility(View.GONE);
                        movieVH.tvDiscount.setVisibility(View.GONE);
                    }
                }
                if(movieResults.get(position).getIs_in_cart() != 0) {
                    movieVH.btnAddCartAlready.setVisibility(View.VISIBLE);
                    movieVH.btnAddCart.setVisibility(View.GONE);
                }else {
                    movieVH.btnAddCartAlready.setVisibility(View.GONE);
                    movieVH.btnAddCart.setVisibility(View.VISIBLE);
                }
                movieVH.btnAddCartAlready.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        productListFragment.isInCart();
                    }
                });
                if (movieResults.get(position).getRandomShop() != null && movieResults.get(position).getRandomShop().getBs_quant() != 0) {
                    movieVH.rl_quantity.setVisibility(View.VISIBLE);
                    movieVH.rl_expected.setVisibility(View.GONE);
                    movieVH.tvProductQ.setText(movieResults.get(position).getRandomShop().getBs_quant() + " "+context.getResources().getString(R.string.cnt_));
                } else if (movieResults.get(position).getRandomShop() != null && movieResults.get(position).getRandomShop().getQuantity() != 0) {
                    movieVH.rl_quantity.setVisibility(View.GONE);
                    movieVH.rl_expected.setVisibility(View.VISIBLE);
                    movieVH.tvProductQ.setText("");
                    movieVH.tvPrice.setText(formatValue(movieResults.get(position).getRandomShop().getPrice(),DECIMAL_FORMAT) + " "+context.getResources().getString(R.string.value_som));
                    movieVH.tvPriceInst.setVisibility(View.GONE);
                } else {
                    movieVH.rl_quantity.setVisibility(View.GONE);
                    movieVH.rl_expected.setVisibility(View.VISIBLE);
                    movieVH.tvPrice.setText(context.getResources().getString(R.string.not_stock));
                    movieVH.tvPriceInst.setVisibility(View.GONE);
                }

                int dpWidth = context.getResources().getDisplayMetrics().widthPixels;
                if(dpWidth > 1440){
                    movieVH.tvName.setTextSize(24);
                    movieVH.tvPriceDis.setTextSize(23);
                    movieVH.tvPrice.setTextSize(22);
                    movieVH.tvDiscount.setTextSize(16);
                    movieVH.tvDiscount.setLayoutParams(new RelativeLayout.LayoutParams(100, 100));
                    movieVH.imageView.setLayoutParams(new RelativeLayout.LayoutParams(500,500));
                    movieVH.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    RelativeLayout.LayoutParams relativeLayout = (RelativeLayout.LayoutParams) movieVH.imageView.getLayoutParams();
                    relativeLayout.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
                    relativeLayout.setMargins(0,0,0,50);
                    movieVH.tvName.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,130));
                    movieVH.btnAddCart.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,100));
                    movieVH.btnAddCart.setTextSize(23);
                    movieVH.btnAddCartAlready.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,100));
                    movieVH.btnAddCartAlready.setTextSize(23);
                    RelativeLayout.LayoutParams addCartParams = (RelativeLayout.LayoutParams) movieVH.btnAddCart.getLayoutParams();
                    addCartParams.setMargins(30,0,30,0);
                    RelativeLayout.LayoutParams addCartAlreadyParams = (RelativeLayout.LayoutParams) movieVH.btnAddCartAlready.getLayoutParams();
                    addCartAlreadyParams.setMargins(30,0,30,0);
                    movieVH.imgSelectedCompare.setLayoutParams(new RelativeLayout.LayoutParams(100,100));
                    movieVH.imgUnselectedCompare.setLayoutParams(new RelativeLayout.LayoutParams(100,100));
                    RelativeLayout.LayoutParams compareSelected = (RelativeLayout.LayoutParams) movieVH.imgSelectedCompare.getLayoutParams();
                    RelativeLayout.LayoutParams compareUnSelected = (RelativeLayout.LayoutParams) movieVH.imgUnselectedCompare.getLayoutParams();
                    compareSelected.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
                    compareUnSelected.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
                    LinearLayout.LayoutParams productNameParams = (LinearLayout.LayoutParams) movieVH.tvName.getLayoutParams();
                    productNameParams.setMargins(25,0,25,0);
                    LinearLayout.LayoutParams productPriceParams = (LinearLayout.LayoutParams) movieVH.rl_product_price.getLayoutParams();
                    productPriceParams.setMargins(0,20,0,20);
                    if(movieResults.get(position).getRandomShop() != null && movieResults.get(position).getRandomShop().getDiscount() != null){
                      movieVH.tvPrice.setTextSize(20);
                        movieVH.tvPrice.setText(formatValue(movieResults.get(position).getRandomShop().getPrice(),"###,###.#"));
                        movieVH.tvPriceInst.setText(formatValue(movieResults.get(position).getRandomShop().getPrice(),"###,###.#"));
                        double totalAmount = Math.round(movieResults.get(position).getRandomShop().getPrice());
                        double roundedAmount = 100 - ((totalAmount/120)*10) % 100;
                        double totalAmountRoundedGreater = (roundedAmount + (totalAmount/120) * 10);
                        movieVH.tvPriceInst.setText(formatValue((int) totalAmountRoundedGreater,"###,###.#") + " "+context.getResources().getString(R.string.value_som2));
                        movieVH.tvPriceInst.setVisibility(View.GONE);

                    }
                }

                break;

            case LOADING:
                final LoadingVH loadingVH = (LoadingVH) holder;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadingVH.frameLayout.setVisibility(View.GONE);
                    }
                }, 2500);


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
   Helpers - bind Views
   _________________________________________________________________________________________________
    */
    protected class MovieVH extends RecyclerView.ViewHolder {
        TextView  tvPrice, tvPriceDis, tvName,tvRateCount,tvReviewCount,tvPriceInst,tvProductQ,tvDiscount;
        Button btnAddCart, btnAddCartAlready;
        ImageView imageView, imgSelectedCompare, imgUnselectedCompare;
        LinearLayout rl_product_price;
        RelativeLayout rl_quantity, rl_expected ;


        public MovieVH(View itemView) {
            super(itemView);

            tvDiscount = itemView.findViewById(R.id.tvDiscount);
            imageView = (ImageView) itemView.findViewById(R.id.product_image);
            tvPrice = (TextView) itemView.findViewById(R.id.product_price);
            tvPriceDis = (TextView) itemView.findViewById(R.id.product_price_discount);
            tvName = (TextView) itemView.findViewById(R.id.product_name);
            tvRateCount = (TextView) itemView.findViewById(R.id.rateCount);
            tvReviewCount = (TextView) itemView.findViewById(R.id.commentCount);
            btnAddCart = (Button)itemView.findViewById(R.id.btnAddCart);
            btnAddCartAlready = (Button)itemView.findViewById(R.id.btnAddCartAlready);
            imgSelectedCompare = itemView.findViewById(R.id.imgCompareSelected);
            imgUnselectedCompare = itemView.findViewById(R.id.imgCompareUnselected);
            rl_product_price = itemView.findViewById(R.id.rl_product_price);
            rl_expected = itemView.findViewById(R.id.rl_expected);
            tvPriceInst = itemView.findViewById(R.id.price_instal);
            tvProductQ = itemView.findViewById(R.id.product_quantity);
            rl_quantity = itemView.findViewById(R.id.rl_quantity);


        }
    }

    protected class LoadingVH extends RecyclerView.ViewHolder {

        ProgressBar progressBar;
        FrameLayout frameLayout;

        public LoadingVH(View itemView) {
            super(itemView);

            progressBar = (ProgressBar) itemView.findViewById(R.id.loadmore_progress);
            frameLayout = (FrameLayout) itemView.findViewById(R.id.frame_progress);
        }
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

    private String formatValue(Number value, String s) {
        DecimalFormatSymbols formatSymbols = new DecimalFormatSymbols(Locale.ENGLISH);
        formatSymbols.setGroupingSeparator(' ');
        DecimalFormat formatter = new DecimalFormat(s, formatSymbols);
        return formatter.format(value);
    }

    public void clearProducts() {
        movieResults.clear();
    }

    boolean canStart = true;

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

    public int getItem(){
        return  ITEM;
    }
    public void getDifference(String time, TextView tvDay, TextView tvHour, TextView tvMinute, TextView tvSecond, RelativeLayout rl_count) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        try {
            Date inputData = format.parse(time);
            Date currDate = new Date();
            if (currDate.getTime() < inputData.getTime()) {
                long diff = inputData.getTime() - currDate.getTime();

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
            e.printStackTrace();
        }
    }

}
