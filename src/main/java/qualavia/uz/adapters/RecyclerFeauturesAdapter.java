/*
 * Lists a product's features as RecyclerView rows, each rendering the feature name in bold
 * followed by its value as one HTML-styled line. The row layout depends on
 * Preferences.isChangedBack() at the time a holder is created, and screens wider than 1440 pixels
 * get larger text. Tapping any row calls clickFromFeaut on whichever of DetailActivity,
 * DetailCartActivity or DetailFavouriteActivity supplied the context.
 */
package qualavia.uz.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import qualavia.uz.R;
import qualavia.uz.detailscreen.DetailActivity;
import qualavia.uz.detailscreen.DetailCartActivity;
import qualavia.uz.detailscreen.DetailFavouriteActivity;
import qualavia.uz.models.DetailProduct.Feature;
import qualavia.uz.utils.Preferences;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;

public class RecyclerFeauturesAdapter extends RecyclerView.Adapter<RecyclerFeauturesAdapter.ViewHolder> {
    ArrayList<Feature> products;
    private Context mContext;
    private static final String DECIMAL_FORMAT = "###,###.#";

    public RecyclerFeauturesAdapter(ArrayList<Feature> products, Context context) {
        this.products = products;
        this.mContext = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // True picks the base layout and false the _dark one; existing holders keep whichever they
        // were created with.
        if (Preferences.isChangedBack()) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.feautures_items, parent, false);
        } else {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.feautures_items_dark, parent, false);
        }

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        Feature feature = products.get(position);
        // Name and value go into the markup as they are, so any HTML characters in them are
        // interpreted by Html.fromHtml; a feature Color with value Red shows as a bold Color
        // followed by : Red.
        String dataName = "<b>" + feature.getName() + "</b> : " + feature.getValue();
        holder.tvName.setText(Html.fromHtml(dataName));

        Resources resources = mContext.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();

        // получаем значение текущей ширины экрана в пикселях
        int width = metrics.widthPixels;
        // The width is read from the display on every bind; above 1440 pixels both text views move
        // to 25 sp.
        if (width > 1440) {
            holder.tvName.setTextSize(25f);
            holder.tvValue.setTextSize(25f);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The host activity is found by its type; with any other context the tap does
                // nothing.
                if (mContext instanceof DetailActivity) {
                    ((DetailActivity) mContext).clickFromFeaut();
                }else if (mContext instanceof DetailCartActivity) {
                    ((DetailCartActivity) mContext).clickFromFeaut();
                }else if (mContext instanceof DetailFavouriteActivity){
                    ((DetailFavouriteActivity) mContext).clickFromFeaut();
                }
            }
        });
    }


    @Override
    public int getItemCount() {
        return products.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvName, tvValue;

        public ViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tvName);
            tvValue = itemView.findViewById(R.id.tvValue);
        }
    }

    /**
     * Uses the same space-grouped formatting as the other adapters, so 2500000 becomes 2 500 000.
     */
    private String formatValue(Number number, String format) {
        final DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.ENGLISH);
        symbols.setGroupingSeparator(' ');
        final DecimalFormat formatter = new DecimalFormat(format, symbols);
        return formatter.format(number);
    }
}
