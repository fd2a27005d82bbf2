/*
 * Binds a list of chat messages to rows, picking a light or dark row layout, bubble background and
 * text colours from Preferences.isChangedBack(). Messages flagged as the user's own are
 * right-aligned and the rest left-aligned; Glide loads attached images and sender avatars, and
 * tapping an attached image opens PhotoVewPagerActivity. The constructor's list is kept as the
 * live backing data, and add, addAll, remove and clear mutate it while sending matching insert or
 * remove notifications. formateDateFromstring turns the raw creation timestamp into the displayed
 * date text.
 */
package qualavia.uz.adapters.chat;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import qualavia.uz.R;
import qualavia.uz.models.chat.Datum;
import qualavia.uz.utils.Preferences;
import qualavia.uz.utils.SliderDetail.PhotoVewPagerActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

public class RecyclerChatAdapter extends RecyclerView.Adapter<RecyclerChatAdapter.ViewHolder> {


    /**
     * Pattern for formatValue: with its space grouping separator, 1234567.89 formats as "1 234
     * 567.9" (one fraction digit, groups of three).
     */
    private static final String DECIMAL_FORMAT = "###,###.#";
    private Context mContext;
    /**
     * The caller's list is stored by reference, so add, remove and clear also change the caller's
     * list.
     */
    ArrayList<Datum> products;


    public RecyclerChatAdapter(Context context, ArrayList<Datum> products) {
        this.mContext = context;
        this.products = products;

    }

    /**
     * Field initializers run after super(itemView) has set itemView, so the findViewById calls
     * here see the inflated row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvText = itemView.findViewById(R.id.tvChatText);
        TextView tvDate = itemView.findViewById(R.id.tvChatDate);
        TextView tvOwner = itemView.findViewById(R.id.tvOwner);
        CardView cardView = itemView.findViewById(R.id.cardview);
        ImageView imgProfile = itemView.findViewById(R.id.imgProfile);
        ImageView img = itemView.findViewById(R.id.mgImage);
        RelativeLayout rl_main = itemView.findViewById(R.id.rl_main);


        public ViewHolder(View itemView) {
            super(itemView);
        }


    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View layout;

        // true selects the light layout and false the dark one; the same flag picks backgrounds
        // and colours in onBindViewHolder, so both places must read it the same way.
        if (Preferences.isChangedBack())
            layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_items, parent, false);
        else
             layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_items_dark, parent, false);

        ViewHolder viewHolder = new ViewHolder(layout);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // New params on every bind, so the left or right alignment rule of a recycled row never
        // carries over to the next message.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        String val = products.get(position).getCreatedAt();
        // The date part is read with "yyyy-MM-dd" and printed as "d MMMM yyyy" in the default
        // locale, then the raw string's last six characters are appended after ", ". If parsing
        // fails, formateDateFromstring returns "" and the text begins with ", ".
        holder.tvDate.setText(formateDateFromstring("yyyy-MM-dd", "d MMMM yyyy", products.get(position).getCreatedAt()) + ", " + val.substring(val.length() - 6));




        // Both branches set visibility because holders are recycled; the image and its card
        // container are shown or hidden together.
        if (products.get(position).getImage() != null) {
            holder.img.setVisibility(View.VISIBLE);
            holder.cardView.setVisibility(View.VISIBLE);
            Glide.with(mContext)
                    .load(products.get(position).getImage())
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(holder.img);

        } else {
            holder.img.setVisibility(View.GONE);
            holder.cardView.setVisibility(View.GONE);
        }
        // INVISIBLE rather than GONE keeps the avatar's space in the row when there is no sender
        // or no sender image.
        if (products.get(position).getSender() != null){
            if (products.get(position).getSender().getImage() != null){
                holder.imgProfile.setVisibility(View.VISIBLE);
                Glide.with(mContext)
                        .load(products.get(position).getSender().getImage().getUrl())
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .apply(RequestOptions.circleCropTransform())
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(holder.imgProfile);
            }else {
                holder.imgProfile.setVisibility(View.INVISIBLE);
            }
        }else {
            holder.imgProfile.setVisibility(View.INVISIBLE);

        }
        // Opens the photo viewer with a one-element URL list and start index 0; the listener uses
        // the position captured at bind time.
        holder.img.setOnClickListener(view -> {
            ArrayList<String> image = new ArrayList<>();
            image.add(products.get(position).getImage());
            Intent intent = new Intent(mContext, PhotoVewPagerActivity.class);
            intent.putExtra("position", 0);
            intent.putStringArrayListExtra("imageUrls", image);
            mContext.startActivity(intent);
        });

        // A value of 1 marks the current user's message: "you" label, right alignment, 150px left
        // margin, white text and a gradient bubble.
        if (products.get(position).getIsSender() == 1) {

            holder.tvOwner.setText(mContext.getResources().getString(R.string.you));
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params.setMargins(150, 10, 10, 10);
            holder.rl_main.setLayoutParams(params);
            holder.tvDate.setTextColor(mContext.getResources().getColor(R.color.colorWhite));
            holder.tvText.setTextColor(mContext.getResources().getColor(R.color.colorWhite));
            holder.tvOwner.setTextColor(mContext.getResources().getColor(R.color.colorWhite));

            if (Preferences.isChangedBack())
                 holder.rl_main.setBackground(mContext.getResources().getDrawable(R.drawable.gradient_message));

            else
                holder.rl_main.setBackground(mContext.getResources().getDrawable(R.drawable.gradient_message_dark));

        } else {
            // Other messages sit on the left with a 150px right margin, and their owner label is
            // emptied and hidden.
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            params.setMargins(8, 15, 150, 15);
            holder.rl_main.setLayoutParams(params);
            holder.tvOwner.setText("");

            holder.tvOwner.setVisibility(View.GONE);
            holder.tvDate.setTextColor(mContext.getResources().getColor(R.color.colorBlack));
            holder.tvText.setTextColor(mContext.getResources().getColor(R.color.colorBlack));
            holder.tvOwner.setTextColor(mContext.getResources().getColor(R.color.colorBlack));

            if (Preferences.isChangedBack())
                holder.rl_main.setBackground(mContext.getResources().getDrawable(R.drawable.et_chat));
            else{
                holder.rl_main.setBackground(mContext.getResources().getDrawable(R.drawable.et_chat_dark));
                // In dark mode these override the black text colours set just above.
                holder.tvDate.setTextColor(mContext.getResources().getColor(R.color.dark_mode_text_color));
                holder.tvText.setTextColor(mContext.getResources().getColor(R.color.dark_mode_text_color));
                holder.tvOwner.setTextColor(mContext.getResources().getColor(R.color.dark_mode_text_color));
            }

        }


        // A null text hides the text view, leaving an image-only bubble.
        if (products.get(position).getText() != null) {
            holder.tvText.setVisibility(View.VISIBLE);
            holder.tvText.setText(products.get(position).getText());

        } else
            holder.tvText.setVisibility(View.GONE);

        // Screens wider than 1440 pixels get larger text, a 100x100 avatar and a 1000px-tall
        // image.
        if (mContext.getResources().getDisplayMetrics().widthPixels > 1440) {
            holder.tvText.setTextSize(25f);
            holder.tvOwner.setTextSize(24f);
            holder.tvDate.setTextSize(22f);
            holder.imgProfile.setLayoutParams(new RelativeLayout.LayoutParams(100, 100));
            // getLayoutParams returns the params just assigned, so these rules and margins change
            // the avatar's new params directly.
            RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams)
                    holder.imgProfile.getLayoutParams();
            params2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,RelativeLayout.TRUE);
            params2.addRule(RelativeLayout.BELOW,R.id.tvChatText);
            params2.setMargins(0,20,20, 20);

            holder.img.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 1000));
        }
    }

    @Override
    public int getItemCount() {
        return products.size();
    }

    /**
     * Appends at the end and notifies only the new last index, so existing rows are not rebound.
     */
    public void add(Datum r) {
        products.add(r);
        notifyItemInserted(products.size() - 1);
    }

    /**
     * Sends one insert notification per element rather than a single range notification.
     */
    public void addAll(ArrayList<Datum> results) {
        for (Datum result : results) {
            add(result);
        }
    }

    /**
     * Always removes the head element through remove, sending one removal notification per element
     * until the list is empty.
     */
    public void clear() {
        while (getItemCount() > 0) {
            remove(getItem(0));
        }
    }

    public Datum getItem(int position) {
        return products.get(position);
    }


    /**
     * indexOf compares with equals; a missing element (-1) is ignored, and of duplicates only the
     * first is removed.
     */
    public void remove(Datum r) {
        int position = products.indexOf(r);
        if (position > -1) {
            products.remove(position);
            notifyItemRemoved(position);
        }
    }

    /**
     * English symbols fix '.' as the decimal point whatever the device locale; only the grouping
     * separator is changed to a space.
     */
    private String formatValue(Number number, String pattern) {
        DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.ENGLISH);

        symbols.setGroupingSeparator(' ');
        DecimalFormat formatter = new DecimalFormat(pattern, symbols);
        return formatter.format(number);
    }



    /**
     * Returns "" when the input doesn't match inputFormat, because the ParseException is
     * swallowed.
     */
    public static String formateDateFromstring(String inputFormat, String outputFormat, String inputDate) {

        SimpleDateFormat inputDateFormat = new SimpleDateFormat(inputFormat, Locale.getDefault());
        SimpleDateFormat outputDateFormat = new SimpleDateFormat(outputFormat, Locale.getDefault());

        String outputDate = "";
        try {
            outputDate = outputDateFormat.format(inputDateFormat.parse(inputDate));
        } catch (ParseException e) {

        }
        return outputDate;
    }
}
