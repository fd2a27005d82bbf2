/*
 * Lists the comparison features for one product column: each row shows a feature's name and the
 * value found at index id in that feature's value list. The index is fixed per adapter instance,
 * so one instance is built per product column. The row layout is light or dark depending on
 * Preferences.isChangedBack().
 */
package qualavia.uz.adapters.compare;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import qualavia.uz.R;
import qualavia.uz.models.compare.Feature;
import qualavia.uz.utils.Preferences;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;

public class CompareFeauturesAdapter extends RecyclerView.Adapter<CompareFeauturesAdapter.ViewHolder> {
    ArrayList<Feature> products;
    private Context mContext;
    private static final String DECIMAL_FORMAT = "###,###.#";

    /**
     * Index into every Feature's values list; each feature needs at least id + 1 values, or
     * binding its row throws.
     */
    private int id;


    public CompareFeauturesAdapter(ArrayList<Feature> products, Context mContext, int id) {
        this.products = products;
        this.mContext = mContext;
        this.id=id;
    }

    @Override
    public CompareFeauturesAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView=null;
        if (Preferences.isChangedBack()){
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.compare_feautures_items, parent, false);
        }else{
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.compare_feautures_items_dark, parent, false);

        }
        return new ViewHolder(itemView);
    }

    @SuppressLint({"SetTextI18n", "ClickableViewAccessibility"})
    @Override
    public void onBindViewHolder(CompareFeauturesAdapter.ViewHolder holder, final int position) {
        
        Feature f=products.get(position);
        holder.tvName.setText(f.getName());
        // Value of this feature for the product column at index id
        if(f.getValues().get(id).getValue()!=null){
            holder.tvValue.setText(f.getValues().get(id).getValue());
        }else{
            holder.tvValue.setText(mContext.getResources().getString(R.string.undefineted));
        }

        int w = mContext.getResources().getDisplayMetrics().widthPixels;
        // Only screens wider than 1440 px change the sizes, to 22 sp for the name and 19 sp for
        // the value.
        if (w > 1440) {
            holder.tvName.setTextSize(22f);
            holder.tvValue.setTextSize(19f);
        }

    }

    @Override
    public int getItemCount() {
        return products.size();
    }

    private String formatValue(Number value, String pattern) {
        DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.ENGLISH);
        symbols.setGroupingSeparator(' ');
        // Space grouping with one optional decimal: 1500 formats as "1 500", and 2.25 as "2.2"
        // under DecimalFormat's half-even rounding.
        DecimalFormat decimalFormat = new DecimalFormat(pattern, symbols);
        return decimalFormat.format(value);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvName, tvValue;

        public ViewHolder(View itemView) {
            super(itemView);

            tvName = itemView.findViewById(R.id.tvName);
            tvValue = itemView.findViewById(R.id.tvValue);

        }
    }
}
