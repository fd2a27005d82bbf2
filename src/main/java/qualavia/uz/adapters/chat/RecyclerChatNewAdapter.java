/*
 * Chat list adapter for paged loading, built on a swipe-adapter base, that owns its message list
 * and renders message rows plus an optional trailing progress footer. addLoadingFooter sets
 * isLoadingAdded and appends an empty Datum as a placeholder; getItemViewType reports LOADING only
 * for the last position while that flag is set, and removeLoadingFooter clears the flag and drops
 * the last element. Message rows are aligned right or left by getIsSender(), show an optional
 * Glide-loaded image that opens a photo viewer on tap, and label the owner. add, remove, clear and
 * removeAt keep the list and the RecyclerView notifications in step.
 */
package qualavia.uz.adapters.chat;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import qualavia.uz.R;
import qualavia.uz.models.chat.Datum;
import qualavia.uz.utils.SliderDetail.PhotoVewPagerActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;
import com.daimajia.swipe.util.Attributes;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;

public class RecyclerChatNewAdapter extends RecyclerSwipeAdapter<RecyclerView.ViewHolder> {

    /**
     * View type codes returned by getItemViewType and switched on when creating and binding
     * holders.
     */
    private static final int ITEM = 0;
    private static final int LOADING = 1;
    private static final String DECIMAL_FORMAT = "###,###.#";

    private ArrayList<Datum> messages;
    private Context context;

    /**
     * Must be true before the placeholder is added so that its row is created with the LOADING
     * type.
     */
    private boolean isLoadingAdded = false;
    boolean canStart = true;

    public RecyclerChatNewAdapter(Context context) {
        this.context =  context;
        messages = new ArrayList<>();
    }

    /**
     * Returns the ITEM type code, not an element; getItem(int) is the element accessor.
     */
    public int getItem() {
        return ITEM;
    }

    public int getLoading() {
        return LOADING;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // A view type other than ITEM or LOADING leaves viewHolder null.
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

    /**
     * Message rows always use the light chat_items layout; this adapter has no dark variant.
     */
    private RecyclerView.ViewHolder getViewHolder(ViewGroup parent, LayoutInflater inflater) {
        View v1 = inflater.inflate(R.layout.chat_items, parent, false);
        return new MessageVH(v1);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Read before the switch so the delayed runnable below can compare it with the holder's
        // tag.
        final Datum result = messages.get(position);
        switch (getItemViewType(position)) {
            case ITEM:
                final MessageVH messageVH = (MessageVH) holder;

                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                // The raw createdAt string is shown unformatted.
                messageVH.tvDate.setText(messages.get(position).getCreatedAt());
                // Tags the owner view with the bound message so the delayed callback can detect
                // that the holder was rebound in the meantime.
                messageVH.tvOwner.setTag(result);

                if (messages.get(position).getImage() != null) {
                    messageVH.img.setVisibility(View.VISIBLE);
                    messageVH.cardView.setVisibility(View.VISIBLE);
                    Glide.with(context)
                            .load(messages.get(position).getImage())
                            .transition(DrawableTransitionOptions.withCrossFade())
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(messageVH.img);

                } else {
                    messageVH.img.setVisibility(View.GONE);
                    messageVH.cardView.setVisibility(View.GONE);
                }

                // Opens the photo viewer with a one-element URL list and index 0, using the
                // position captured at bind time.
                messageVH.img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ArrayList<String> image = new ArrayList<>();
                        image.add(messages.get(position).getImage());
                        Intent intent = new Intent(context, PhotoVewPagerActivity.class);
                        intent.putExtra("position", 0);
                        intent.putStringArrayListExtra("imageUrls", image);
                        context.startActivity(intent);


                    }
                });

                // Own messages (flag 1): right-aligned with a 300px left margin, white text and a
                // gradient bubble.
                if (messages.get(position).getIsSender() == 1) {


                    params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    params.setMargins(300, 10, 10, 10);
                    messageVH.rl_main.setLayoutParams(params);
                    messageVH.tvDate.setTextColor(context.getResources().getColor(R.color.colorWhite));
                    messageVH.tvText.setTextColor(context.getResources().getColor(R.color.colorWhite));
                    messageVH.tvOwner.setTextColor(context.getResources().getColor(R.color.colorWhite));

                    messageVH.rl_main.setBackground(context.getResources().getDrawable(R.drawable.gradient_message));


                    // The "you" label is set 50 ms later, and only if the tag is still the same
                    // object (reference comparison); a holder rebound to another message in the
                    // meantime keeps its new label.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (messageVH.tvOwner.getTag() == result) messageVH.tvOwner.setText(context.getResources().getString(R.string.you));

                        }
                    }, 50);


                } else {
                    // Other messages: left-aligned with a 300px right margin, labelled as
                    // moderator, with black text.
                    params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    params.setMargins(10, 10, 300, 10);
                    messageVH.rl_main.setLayoutParams(params);
                    messageVH.tvOwner.setText(context.getResources().getString(R.string.moderator));
                    messageVH.tvDate.setTextColor(context.getResources().getColor(R.color.colorBlack));
                    messageVH.tvText.setTextColor(context.getResources().getColor(R.color.colorBlack));
                    messageVH.tvOwner.setTextColor(context.getResources().getColor(R.color.colorBlack));
                    messageVH.rl_main.setBackground(context.getResources().getDrawable(R.drawable.et_chat));

                }


                if (messages.get(position).getText() != null) {
                    messageVH.tvText.setVisibility(View.VISIBLE);
                    messageVH.tvText.setText(messages.get(position).getText());

                } else
                    messageVH.tvText.setVisibility(View.GONE);
                break;
            case LOADING:
                final LoadingVH loadingVH = (LoadingVH) holder;
                // Hides the progress frame 3 seconds after binding; the footer element itself
                // stays in the list until removeLoadingFooter.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        loadingVH.frameLayout.setVisibility(View.GONE);

                    }
                }, 3000);

                break;
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return messages == null ? 0 : messages.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with 5 elements and the footer flag set, position 4 is LOADING and 0 to 3 are
        // ITEM; with the flag cleared, all five are ITEM.
        return (position == messages.size() - 1 && isLoadingAdded) ? LOADING : ITEM;
    }

    /*
       Helpers
   _________________________________________________________________________________________________
    */

    public void add(Datum r) {
        // Appends and notifies only the new last index.
        messages.add(r);
        notifyItemInserted(messages.size() - 1);
    }

    public void addAll(ArrayList<Datum> results) {
        for (Datum result : results) {
            add(result);
        }
    }

    /**
     * Matches by equals; an element that isn't found is ignored, and of duplicates only the first
     * is removed.
     */
    public void remove(Datum r) {
        int position = messages.indexOf(r);
        if (position > -1) {
            messages.remove(position);
            notifyItemRemoved(position);
        }
    }

    public void clear() {
        // The flag is cleared first so that the last row is no longer reported as LOADING while
        // rows are being removed.
        isLoadingAdded = false;
        while (getItemCount() > 0) {
            remove(getItem(0));
        }
    }

    public boolean isEmpty() {
        return getItemCount() == 0;
    }


    /**
     * The placeholder is an empty Datum that getItemViewType turns into the footer row while the
     * flag stays set.
     */
    public void addLoadingFooter() {
        isLoadingAdded = true;
        add(new Datum());
    }

    /**
     * Call this only while a footer is present: it drops whatever element is last, and on an empty
     * list getItem(-1) throws IndexOutOfBoundsException.
     */
    public void removeLoadingFooter() {
        isLoadingAdded = false;

        int position = messages.size() - 1;
        Datum result = getItem(position);

        if (result != null) {
            messages.remove(position);
            notifyItemRemoved(position);
        }
    }

    public Datum getItem(int position) {
        return messages.get(position);
    }


    /**
     * Returns the live internal list, so changes made through it bypass the adapter's
     * notifications.
     */
    public ArrayList<Datum> getProducts() {
        return messages;
    }

    /**
     * English symbols with a space grouping separator, e.g. 1234567.89 with "###,###.#" gives "1
     * 234 567.9".
     */
    private String formatValue(Number number, String pattern) {
        DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.ENGLISH);
        symbols.setGroupingSeparator(' ');
        DecimalFormat formatter = new DecimalFormat(pattern, symbols);
        return formatter.format(number);
    }
    /**
     * Unlike clear, empties the list in one step with no change notification and leaves
     * isLoadingAdded unchanged.
     */
    public void clearProducts(){
        messages.clear();
    }

    /**
     * Main list's content ViewHolder
     */
    protected class MessageVH extends RecyclerView.ViewHolder {
        TextView tvText,tvDate,tvOwner;
        CardView cardView;
        ImageView img ;
        RelativeLayout rl_main;

        /**
         * Looks up the row views once per holder, so each bind reuses them.
         */
        public MessageVH(View itemView) {
            super(itemView);
            tvText =  itemView.findViewById(R.id.tvChatText);
            tvDate = itemView.findViewById(R.id.tvChatDate);
            tvOwner = itemView.findViewById(R.id.tvOwner);
            cardView = itemView.findViewById(R.id.cardview);
            img = itemView.findViewById(R.id.mgImage);
            rl_main = itemView.findViewById(R.id.rl_main);


        }


    }

    /**
     * ViewHolder for Progress bar (loading)
     */
    protected class LoadingVH extends RecyclerView.ViewHolder {
        ProgressBar progressBar;

        FrameLayout frameLayout;

        public LoadingVH(View itemView) {
            super(itemView);


            progressBar = itemView.findViewById(R.id.loadmore_progress);
            // frameLayout is the view the delayed runnable in onBindViewHolder hides after 3
            // seconds.
            frameLayout = itemView.findViewById(R.id.frame_progress);

        }

    }

    public void setCanStart(boolean canStart) {
        this.canStart = canStart;
    }

    /**
     * Rebinding the rows from position onward refreshes the positions captured by their image
     * click listeners after the shift.
     */
    public void removeAt(int position) {
        messages.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, messages.size());
    }

    /**
     * Delegates to the swipe item manager inherited from the base adapter.
     */
    @Override
    public void setMode(Attributes.Mode mode) {

        mItemManger.setMode(mode);
    }

    /**
     * Returns 0 for every position rather than a swipe layout id.
     */
    @Override
    public int getSwipeLayoutResourceId(int position) {
        return 0;
    }
}
