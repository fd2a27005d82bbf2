/*
 * Shows a list of order status history entries, one row for each History item, with its status
 * name, description and a reformatted creation time. onCreateViewHolder chooses the light or dark
 * row layout from Preferences.isChangedBack(). The ViewHolder looks up the three TextViews once,
 * and onBindViewHolder fills them for each position. The adapter keeps the caller's list itself
 * rather than a copy, so clear() empties that same list.
 */
package qualavia.uz.adapters.orders;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import qualavia.uz.R;
import qualavia.uz.models.orderstatus.getOrder.History;
import qualavia.uz.utils.Preferences;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class RecyclerOrderHistoryAdapter extends RecyclerView.Adapter<RecyclerOrderHistoryAdapter.ViewHolder> {
    ArrayList<History> products;
    private Context mContext;

    public RecyclerOrderHistoryAdapter(ArrayList<History> products, Context context) {
        this.products = products;
        this.mContext = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView;
        if (Preferences.isChangedBack()) {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.history_order_items, parent, false);

        } else {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.history_order_items_dark, parent, false);
        }
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {

        holder.tvDate.setText(products.get(position).getCreatedAt());
        holder.tvName.setText(mContext.getResources().getString(R.string.order_status2) + " " + products.get(position).getName());
        holder.tvDesc.setText(mContext.getResources().getString(R.string.desc_) + " " + products.get(position).getDescription());
        // createdAt must have at least 8 characters. Characters from length-8 up to length-3 give
        // the minutes-precision time, so a value ending in "14:05:00" yields "14:05". The date
        // part parses only the leading yyyy-MM-dd; SimpleDateFormat.parse(String) ignores trailing
        // text. If parsing fails, the result starts with ", ".
        String normalizeTime = products.get(position).getCreatedAt();
        // Date part reformatted, followed by the "HH:mm" taken from the end of the timestamp
        holder.tvDate.setText(formateDateFromstring("yyyy-MM-dd", "d MMMM yyyy", products.get(position).getCreatedAt()) + ", " + normalizeTime.substring(normalizeTime.length() - 8, normalizeTime.length() - 3));

        // Larger text on wide screens
        if (mContext.getResources().getDisplayMetrics().widthPixels > 1440) {
            // These sizes are in sp. The check depends only on the device width, so recycled
            // holders keep sizes that stay consistent.
            holder.tvDate.setTextSize(18);
            holder.tvName.setTextSize(21);
            holder.tvDesc.setTextSize(20);
        }


    }

    @Override
    public int getItemCount() {
        return products.size();
    }


    public void clear() {
        products.clear();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;
        TextView tvDesc;
        TextView tvDate;

        public ViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tvOrderName);
            tvDesc = itemView.findViewById(R.id.tvOrderDesc);
            tvDate = itemView.findViewById(R.id.tvOrderedDate);

        }
    }

    /**
     * Uses English symbols with a space for grouping, so 1234567 with pattern "#,###" gives "1 234
     * 567".
     */
    private String formatValue(Number value, String pattern) {
        DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.ENGLISH);
        symbols.setGroupingSeparator(' ');
        DecimalFormat decimalFormat = new DecimalFormat(pattern, symbols);
        return decimalFormat.format(value);
    }



    /**
     * Both formats use the device locale, so month names follow its language; "d MMMM yyyy" drops
     * the day's leading zero and spells out the month. A ParseException is swallowed and the empty
     * string is returned.
     */
    public static String formateDateFromstring(String inputFormat, String outputFormat, String inputDate){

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
}
