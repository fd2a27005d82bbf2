/*
 * Feeds a RecyclerView with notification notes from one list, in which the last element can be an
 * empty placeholder Datum drawn as a loading footer while isLoadingAdded is true. Each note row
 * shows an HTML-rendered title and description, a relative age from getDifference, a viewed label,
 * and a see-more view whose visibility follows the description. Tapping that view calls getNews to
 * request the note, stores its id in Preferences and opens the detail screen; a successful reply
 * switches the label to viewed. The list methods rely on the footer staying last until
 * removeLoadingFooter runs.
 */
package qualavia.uz.adapters.news;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import qualavia.uz.R;
import qualavia.uz.detailscreen.DetailNote;
import qualavia.uz.models.getsinglenote.GetSingleNote;
import qualavia.uz.models.notes.Datum;
import qualavia.uz.utils.App;
import qualavia.uz.utils.Preferences;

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

public class RecyclerNotesAdapter extends RecyclerSwipeAdapter<RecyclerView.ViewHolder> {

    /**
     * Holds every row, the footer placeholder included; adapter positions index into it directly.
     */
    private List<Datum> notes;
    /**
     * The two view type codes that getItemViewType returns and that creation and binding switch
     * on.
     */
    private static final int ITEM = 0;
    private static final int LOADING = 1;
    private Context context;
    /**
     * Set by addLoadingFooter and cleared by removeLoadingFooter and clear; while it is set, the
     * last element is the placeholder.
     */
    private boolean isLoadingAdded = false;
    /**
     * A digit-grouping pattern with one optional fractional digit, of the kind formatValue
     * accepts.
     */
    private static final String DECIMAL_FORMAT = "###,###.#";
    boolean canStart = true;
    int positionSelected = -1;

    public RecyclerNotesAdapter(Context context) {
        this.context = context;
        notes = new ArrayList<>();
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
        // isChangedBack true selects notifications_list, and false selects notification_list_dark;
        // NoteVH expects the same ids in both. Each holder keeps the layout chosen when it was
        // created.
        if (Preferences.isChangedBack()) {
            v1 = inflater.inflate(R.layout.notifications_list, parent, false);
        }else {
            v1 = inflater.inflate(R.layout.notification_list_dark, parent, false);
        }
        viewHolder = new NoteVH(v1);
        return viewHolder;
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Datum result = notes.get(position);

        switch (getItemViewType(position)) {
            case ITEM:
                final NoteVH vh = (NoteVH) holder;
                Preferences.init(context);

                // Both the title and description checks set tvSeeMoreDesc, and the description
                // check runs later, so the see-more view's final visibility follows the
                // description alone: a title with no description ends hidden.
                if (notes.get(position).getTitle() != null) {
                    vh.tvSeeMoreDesc.setVisibility(View.VISIBLE);
                    vh.tvTittleText.setText(Html.fromHtml(notes.get(position).getTitle()));
                }
                else {
                    // Empty text replaces a missing title so that a reused row does not keep the
                    // previous note's title.
                    vh.tvTittleText.setText("");
                    vh.tvSeeMoreDesc.setVisibility(View.GONE);
                    vh.tvSeeMoreDesc.setVisibility(View.GONE);
                }


                // A viewed value of 1 shows the viewed string and 0 shows the unviewed one; other
                // values leave the label untouched.
                if (notes.get(position).getViewed() == 1){
                    vh.tvNoteViewed.setText(context.getResources().getString(R.string.viewed));
                }else if (notes.get(position).getViewed() == 0)
                    vh.tvNoteViewed.setText(context.getResources().getString(R.string.unviewed));


                // The relative age is written later through the main looper, not during this call.
                getDifference(notes.get(position).getCreatedAt(), vh.tvDate);


                if (notes.get(position).getDescription() != null) {
                    vh.tvSeeMoreDesc.setVisibility(View.VISIBLE);
                    vh.tvDescText.setText(Html.fromHtml(notes.get(position).getDescription()));
                }
                else {
                    // Clearing the description likewise keeps a reused row from showing stale
                    // text.
                    vh.tvDescText.setText("");
                    vh.tvSeeMoreDesc.setVisibility(View.GONE);
                }


                // The listener keeps the position from this bind. It first requests the note so
                // the label can turn to viewed, then stores the note id and starts DetailNote.
                vh.tvSeeMoreDesc.setOnClickListener(view -> {

                    getNews(notes.get(position).getId(), vh.tvNoteViewed);

                    Preferences.setSelectedNoteId(notes.get(position).getId());
                    context.startActivity(new Intent(context, DetailNote.class));

                });

                vh.noteCardView.setOnClickListener(view -> {


                });

                break;

            case LOADING:
                LoadingVH loadingVH = (LoadingVH) holder;
                Handler handler = new Handler();
                // The footer frame is hidden immediately and once more 1000 ms later, on the
                // handler of the binding thread.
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
        return notes == null ? 0 : notes.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The last row is the loading footer while one is added
        return (position == notes.size() - 1 && isLoadingAdded) ? LOADING : ITEM;
    }

    /**
     * Appends and notifies the new last index. With the footer present, the new note follows the
     * placeholder and takes the footer's view type, so the footer should be removed before adding.
     */
    public void add(Datum r) {
        notes.add(r);
        notifyItemInserted(notes.size() - 1);
    }

    /**
     * Adds one note per call to add, one insertion notice each; five notes added to 12 rows notify
     * positions 12 to 16.
     */
    public void addAll(List<Datum> results) {
        for (Datum result : results) {
            add(result);
        }
    }

    /**
     * Removes only the first element equal to r under Datum's equals; an r that is not found
     * leaves the list alone.
     */
    public void remove(Datum r) {
        int position = notes.indexOf(r);
        if (position > -1) {
            notes.remove(position);
            notifyItemRemoved(position);
        }
    }

    /**
     * Resets the footer flag, then drops the row at position 0 repeatedly, one removal notice per
     * row, until the list is empty.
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
     * Setting the flag before adding the placeholder means the new last row already reads as
     * LOADING when the insertion is laid out.
     */
    public void addLoadingFooter() {
        isLoadingAdded = true;
        add(new Datum());
    }

    /**
     * Drops the last element regardless of its content, so it assumes the footer is last. An empty
     * list gives position -1, and getItem throws IndexOutOfBoundsException.
     */
    public void removeLoadingFooter() {
        isLoadingAdded = false;

        int position = notes.size() - 1;
        Datum result = getItem(position);

        if (result != null) {
            notes.remove(position);
            notifyItemRemoved(position);
        }
    }

    public Datum getItem(int position) {
        return notes.get(position);
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        // Gives 0 for each position, so no swipe layout id is named.
        return 0;
    }

    /**
     * Uses English symbols with a space for grouping; with DECIMAL_FORMAT, 9876.54 becomes 9
     * 876.5.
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
     * Index-based removal, so position must exist. The range change rebinds the rows after it, so
     * their listeners pick up the shifted positions.
     */
    public void removeAt(int position) {
        notes.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, notes.size());
    }


    @Override
    public void setMode(Attributes.Mode mode) {
        // Passes the mode to the swipe library's item manager from the base class.
        mItemManger.setMode(mode);
    }


    /**
     * Caches the row's views on creation; all ids must exist in both note layouts.
     */
    protected class NoteVH extends RecyclerView.ViewHolder {
        TextView tvTittleText, tvDescText, tvDate, tvNoteViewed, tvSeeMoreDesc;
        CardView noteCardView;

        public NoteVH(@NonNull View itemView) {
            super(itemView);
            this.tvDate = itemView.findViewById(R.id.tvDateNote);
            this.tvTittleText = itemView.findViewById(R.id.tvNoteTittle);
            this.tvDescText = itemView.findViewById(R.id.tvNoteDesc);
            this.tvSeeMoreDesc = itemView.findViewById(R.id.tvSeeMoreDesc);
            this.noteCardView = itemView.findViewById(R.id.cardviewnote);
            this.tvNoteViewed = itemView.findViewById(R.id.tvNoteViewed);

        }
    }

    /**
     * Holds the footer's progress bar and the frame that binding hides.
     */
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
     * Shows in tvDif the age of date_event in its coarsest positive unit: minutes within the hour,
     * then total hours, then days, weeks and 30-day months, each derived from hours by integer
     * division.
     */
    public void getDifference(String date_event, TextView tvDif) {

        // Uses the default locale and time zone; text that does not fit the pattern raises
        // ParseException and leaves tvDif unchanged.
        SimpleDateFormat simpleDateFormat =
                new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date d1 = null;
        try {
            d1 = simpleDateFormat.parse(date_event);
            Date d2 = new Date();

            // Calculate difference in milliseconds
            if (d2.getTime() > d1.getTime()) {

                // Computed only for past events; a creation time equal to now or in the future
                // writes nothing.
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
                        / 60 / 60;


                // Because these derive from whole hours, 47 hours gives 1 day, 0 weeks and 0
                // months.
                long difference_In_Days = difference_In_Hours / 24;
                long difference_In_Weeks = difference_In_Days / 7;
                long difference_In_Month = difference_In_Days / 30;


                // The update goes through the main looper so that tvDif is changed on the UI
                // thread.
                Handler handler = new Handler(context.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {

                        // Later checks overwrite earlier ones, so the coarsest positive unit is
                        // shown. At 40 days: days 40, weeks 5 and months 1, so the month text
                        // stays. Under a minute, nothing is written.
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
            // A parse failure is only printed, so the previous date text remains.
            e.printStackTrace();
        }
    }

    /**
     * Requests one note by id asynchronously and sets tvViewed to the viewed string once a
     * successful reply with a body arrives.
     */
    public void getNews(int id, TextView tvViewed){
        Map<String, Integer> map = new HashMap<>();
        // Request parameters: new is fixed at 1 and notification_id carries the note id.
        map.put("new", 1);
        map.put("notification_id",id);


        // The call is queued and this method returns at once; the callback runs on completion.
        App.getAsonApi().getSingleNote("XMLHttpRequest", "application/json", map).enqueue(new Callback<GetSingleNote>() {
            @Override
            public void onResponse(Call<GetSingleNote> call, Response<GetSingleNote> response) {
                // Failed calls, unsuccessful replies and null bodies are all ignored, so the label
                // keeps its current text.
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        Handler handler = new Handler(context.getMainLooper());
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Only the TextView changes; the note's stored viewed value is
                                // unchanged, so rebinding the row sets the label from it again.
                                tvViewed.setText(context.getResources().getString(R.string.viewed));
                            }
                        });
                    }
                }
            }

            @Override
            public void onFailure(Call<GetSingleNote> call, Throwable t) {

            }
        });

    }
}
