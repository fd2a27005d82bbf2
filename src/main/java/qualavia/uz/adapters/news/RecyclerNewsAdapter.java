/*
 * Feeds a RecyclerView with news entries from one list, in which the last element can be an empty
 * placeholder Datum drawn as a loading footer. addLoadingFooter and removeLoadingFooter bracket a
 * page load by toggling isLoadingAdded, which getItemViewType reads to give the last row the
 * footer layout. Each news row shows an image, an HTML-rendered title and short description, a
 * relative age from getDifference, and a viewed label. Tapping the row's next view opens the
 * detail screen, stores the item's id in Preferences and calls getNews, whose successful reply
 * switches the label to viewed.
 */
package qualavia.uz.adapters.news;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import qualavia.uz.R;
import qualavia.uz.detailscreen.DetainNews;
import qualavia.uz.models.GetSingleNew.GetSingleNew;
import qualavia.uz.models.news.Datum;
import qualavia.uz.utils.App;
import qualavia.uz.utils.Preferences;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;
import com.daimajia.swipe.util.Attributes;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RecyclerNewsAdapter extends RecyclerSwipeAdapter<RecyclerView.ViewHolder> {

    /**
     * Backing list for all rows, footer placeholder included; every adapter position indexes
     * straight into it.
     */
    private List<Datum> news;
    /**
     * View type codes: getItemViewType returns one of these two, and onCreateViewHolder and
     * onBindViewHolder switch on them.
     */
    private static final int ITEM = 0;
    private static final int LOADING = 1;
    private Context context;
    /**
     * True from addLoadingFooter until removeLoadingFooter or clear; while true, the last element
     * of news is the placeholder and not real content.
     */
    private boolean isLoadingAdded = false;
    /**
     * Groups digits by three and keeps at most one fractional digit; formatValue takes a pattern
     * of this kind.
     */
    private static final String DECIMAL_FORMAT = "###,###.#";
    boolean canStart = true;

    public RecyclerNewsAdapter(Context context) {
        this.context = context;
        news = new ArrayList<>();

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        switch (viewType) {
            case ITEM:
                viewHolder = getViewHolder(viewGroup, inflater);
                break;
            case LOADING:
                View v2 = inflater.inflate(R.layout.item_progress2, viewGroup, false);
                viewHolder = new LoadingVH(v2);
                break;
        }
        return viewHolder;
    }

    @NonNull
    private RecyclerView.ViewHolder getViewHolder(ViewGroup parent, LayoutInflater
            inflater) {
        RecyclerView.ViewHolder viewHolder;
        View v1;
        // When isChangedBack returns true, news_items is inflated, otherwise news_items_dark; both
        // layouts must carry every id NewsVH looks up. The flag is read once per created holder,
        // so holders made earlier keep their layout when they are reused.
        if (Preferences.isChangedBack()) {
            v1 = inflater.inflate(R.layout.news_items, parent, false);
        } else {
            v1 = inflater.inflate(R.layout.news_items_dark, parent, false);
        }
        viewHolder = new NewsVH(v1);
        return viewHolder;
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Datum result = news.get(position);

        Log.d("YOUR_D", String.valueOf(news.get(position).getId()));

        switch (getItemViewType(position)) {
            case ITEM:
                final NewsVH newsVH = (NewsVH) holder;
                Preferences.init(context);

                // Glide loads the image URL asynchronously into the row's ImageView with a
                // cross-fade; a null image skips the load.
                if (news.get(position).getImage() != null) {
                    Glide
                            .with(context)
                            .load(news.get(position).getImage().getUrl())
                            .transition(DrawableTransitionOptions.withCrossFade())
                            .into(newsVH.imageView);
                }
                // getDifference sets the age text by posting to the main looper, so the text
                // appears after this bind has returned.
                if (news.get(position).getCreated_at() != null) {
                    getDifference(news.get(position).getCreated_at(), newsVH.tvDate);
                }

                if (news.get(position).getTitle() != null) {
                    // Html.fromHtml turns markup in the title into styled text instead of showing
                    // the raw tags.
                    newsVH.tvTittleText.setText(Html.fromHtml(news.get(position).getTitle()));
                }

                if (news.get(position).getDescription_short() != null) {
                    newsVH.tvDescText.setText(Html.fromHtml(news.get(position).getDescription_short()));
                }

                // A viewed value of 1 shows the viewed string and 0 shows the unviewed one; any
                // other value leaves the label as it was.
                if (news.get(position).getViewed() == 1) {
                    newsVH.tvViewed.setText(context.getResources().getString(R.string.viewed));
                } else if (news.get(position).getViewed() == 0) {
                    newsVH.tvViewed.setText(context.getResources().getString(R.string.unviewed));
                }

                // The listener keeps the position from this bind. A click starts DetainNews,
                // stores this item's id as the selected news id, and then requests the item
                // through getNews so the label can turn to viewed.
                newsVH.tvNext.setOnClickListener(view -> {
                    context.startActivity(new Intent(context, DetainNews.class));
                    Preferences.setSelectedNewId(news.get(position).getId());
                    getNews(news.get(position).getId(), newsVH.tvViewed);
                });

                break;

            case LOADING:
                LoadingVH loadingVH = (LoadingVH) holder;
                Handler handler = new Handler();
                // The footer's frame is hidden at once and again after 1000 ms, both times on the
                // handler of the thread running this bind.
                loadingVH.frameLayout.setVisibility(View.GONE);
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
        return news == null ? 0 : news.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The last row is the loading footer while one is added
        return (position == news.size() - 1 && isLoadingAdded) ? LOADING : ITEM;
    }

    /**
     * Appends at the end and notifies only that index. While the footer is present, a new item
     * lands after the placeholder and becomes the last row, which getItemViewType then treats as
     * the footer, so removeLoadingFooter should run first.
     */
    public void add(Datum r) {
        news.add(r);
        notifyItemInserted(news.size() - 1);
    }

    /**
     * Inserts one element at a time with one notification each; adding 10 items to a 20-row list
     * notifies positions 20 through 29.
     */
    public void addAll(List<Datum> results) {
        for (Datum result : results) {
            add(result);
        }
    }

    /**
     * indexOf finds the first element equal to r under Datum's equals, and only that element is
     * removed; an r that is absent changes nothing.
     */
    public void remove(Datum r) {
        int position = news.indexOf(r);
        if (position > -1) {
            news.remove(position);
            notifyItemRemoved(position);
        }
    }

    /**
     * Clears the footer flag, then removes the front row until none remain, sending one removal
     * notice at position 0 per row, so three rows give three notices.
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
     * The flag is set before the placeholder is added, so when the insertion is laid out, the new
     * last row already reports the LOADING type.
     */
    public void addLoadingFooter() {
        isLoadingAdded = true;
        add(new Datum());
    }

    /**
     * Removes the last element whatever it holds, so the footer must be last. On an empty list,
     * position is -1 and getItem throws IndexOutOfBoundsException; the null check only skips a
     * null element.
     */
    public void removeLoadingFooter() {
        isLoadingAdded = false;

        int position = news.size() - 1;
        Datum result = getItem(position);

        if (result != null) {
            news.remove(position);
            notifyItemRemoved(position);
        }
    }

    public Datum getItem(int position) {
        return news.get(position);
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        // Returns 0 for every position, so no row names a swipe layout.
        return 0;
    }

    /**
     * Formats with English symbols but with a space as the grouping separator; with
     * DECIMAL_FORMAT, 1234567.89 becomes 1 234 567.9.
     */
    private String formatValue(Number value, final String format) {
        DecimalFormatSymbols f = new DecimalFormatSymbols(Locale.ENGLISH);
        f.setGroupingSeparator(' ');
        NumberFormat formatter = new DecimalFormat(format, f);
        return formatter.format(value);
    }

    public void setCanStart(boolean canStart) {
        this.canStart = canStart;
    }

    /**
     * Removes by index, so position must be in range. The range change rebinds rows from position
     * onward, so listeners that captured a now shifted position are set again.
     */
    public void removeAt(int position) {
        news.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, news.size());
    }


    @Override
    public void setMode(Attributes.Mode mode) {
        // Hands the swipe mode to the item manager kept by the library's base class.
        mItemManger.setMode(mode);
    }


    /**
     * Looks up the row's child views once per inflated layout, so each bind reuses them.
     */
    protected class NewsVH extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView tvTittleText, tvDescText, tvDate, tvNext, tvViewed;

        public NewsVH(@NonNull View itemView) {
            super(itemView);
            this.imageView = itemView.findViewById(R.id.imgNew);
            this.tvDate = itemView.findViewById(R.id.tvDateTime);
            this.tvTittleText = itemView.findViewById(R.id.tvNewTittle);
            this.tvDescText = itemView.findViewById(R.id.tvNewDesc);
            this.tvNext = itemView.findViewById(R.id.tvNext);
            this.tvViewed = itemView.findViewById(R.id.tvNewViewed);
        }
    }

    protected class LoadingVH extends RecyclerView.ViewHolder {
        ProgressBar progressBar;
        FrameLayout frameLayout;

        public LoadingVH(@NonNull View itemView) {
            super(itemView);
            progressBar = itemView.findViewById(R.id.loadmore_progress);
            frameLayout = itemView.findViewById(R.id.frame_progress);
        }
    }


    /**
     * Writes into tvDif how long ago date_event was, in the coarsest nonzero unit. Minutes are the
     * remainder within the hour and hours are the full total; days, weeks and 30-day months follow
     * from hours by integer division.
     */
    public void getDifference(String date_event, TextView tvDif) {

        // Parsed in the device's default locale and time zone; a string that does not match throws
        // ParseException, which is handled below by leaving tvDif unchanged.
        SimpleDateFormat simpleDateFormat =
                new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        Date d1 = null;
        try {
            d1 = simpleDateFormat.parse(date_event);
            Date d2 = new Date();

            // Calculate difference in milliseconds
            if (d2.getTime() > d1.getTime()) {

                // Reached only when the event lies in the past; a future or equal time leaves
                // tvDif as it was.
                long difference_In_Time
                        = d2.getTime() - d1.getTime();

                // Calculate difference in seconds
                long difference_In_Seconds
                        = ((difference_In_Time
                        / 1000)
                        % 60);


                // Calculate difference in minutes
                long difference_In_Minutes
                        = ((difference_In_Time
                        / (1000 * 60))
                        % 60);

                // Calculate difference in hours
                long difference_In_Hours
                        = ((d2.getTime() - d1.getTime())
                        / 1000)
                        / 60 / 60;;


                long difference_In_Days = difference_In_Hours / 24;
                long difference_In_Weeks = difference_In_Days / 7;
                long difference_In_Month = difference_In_Days / 30;


                // Posting to the main looper keeps the TextView update on the UI thread, whatever
                // thread calls this method.
                Handler handler = new Handler(context.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {

                        // Each later check overwrites the earlier text, so the coarsest positive
                        // unit wins. For 50 hours 5 minutes, minutes is 5, hours 50, days 2, weeks
                        // 0 and months 0, so the day text stays. An age under one minute sets
                        // nothing.
                        if (difference_In_Minutes > 0)
                            tvDif.setText(String.valueOf(difference_In_Minutes) + " " + context.getResources().getString(R.string.minute_more));
                        if (difference_In_Hours > 0)
                            tvDif.setText(String.valueOf(difference_In_Hours) + " " + context.getResources().getString(R.string.hour_more));
                        if (difference_In_Days > 0)
                            tvDif.setText(String.valueOf(difference_In_Days) + " " + context.getResources().getString(R.string.day_more));
                        if (difference_In_Weeks > 0)
                            tvDif.setText(String.valueOf(difference_In_Weeks) + " " + context.getResources().getString(R.string.week_more));
                        if (difference_In_Month > 0)
                            tvDif.setText(String.valueOf(difference_In_Month) + " " + context.getResources().getString(R.string.year_more));

                    }
                });

            }

        } catch (ParseException e) {
            // A parse failure is only printed, and the row keeps its previous date text.
            e.printStackTrace();
        }
    }

    /**
     * Requests one news item by id asynchronously and, on a successful reply with a body, sets
     * tvViewed to the viewed string.
     */
    public void getNews(int id, TextView tvViewed) {

        Map<String, Integer> map = new HashMap<>();

        // Request parameters: the key for is fixed at 1 and post_id carries the item id.
        map.put("for", 1);
        map.put("post_id", id);


        // enqueue returns at once; the callback below runs when the call completes.
        App.getAsonApi().getSingleNew("XMLHttpRequest", "application/json", map).enqueue(new Callback<GetSingleNew>() {
            @Override
            public void onResponse(Call<GetSingleNew> call, Response<GetSingleNew> response) {
                // Unsuccessful replies, null bodies and failures are all ignored, so the label
                // keeps whatever text it had.
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        Handler handler = new Handler(context.getMainLooper());
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Only the label changes. The Datum's viewed value stays as
                                // loaded, so the next bind of this row sets the label from it
                                // again.
                                tvViewed.setText(context.getResources().getString(R.string.viewed));
                            }
                        });
                    }
                }
            }

            @Override
            public void onFailure(Call<GetSingleNew> call, Throwable t) {

            }
        });

    }
}
