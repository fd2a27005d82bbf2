/*
 * Adapter that shows one row per partner price, labelled with its month count and the localized
 * word for month. Each row uses the light or dark selectable row layout chosen from Preferences.
 */
package qualavia.uz.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import qualavia.uz.R;
import qualavia.uz.models.DetailProduct.PriceWithPartner;
import qualavia.uz.utils.Preferences;

import java.util.List;

public class PartnersAdapter extends ArrayAdapter<PriceWithPartner> {

    /**
     * Kept for Preferences.init and for reading the month string resource.
     */
    Context context;

    public PartnersAdapter(Context context, List<PriceWithPartner> model){
        super(context, 0, model);
        this.context = context;

    }

    @Override
    public View getView(int position, @Nullable View view, @NonNull ViewGroup parent) {
        // Runs on every call, before the theme flag is read.
        Preferences.init(context);
        PriceWithPartner currentItem = getItem(position);
        if (view == null) {
            if (Preferences.isChangedBack()) {
                view = LayoutInflater.from(getContext()).inflate(R.layout.item_language_selectable, parent, false);
            } else {
                view = LayoutInflater.from(getContext()).inflate(R.layout.item_language_selectable_dark, parent, false);
            }
        }

        TextView title = view.findViewById(R.id.tvName);
        title.setAllCaps(false);
        // For getMonth() of 6 the title reads "6 " plus the month string. A null item leaves the
        // title text unchanged.
        if (currentItem != null){
            title.setText(String.valueOf(currentItem.getMonth() + " " + context.getResources().getString(R.string.month_)));
        }

        return view;
    }
}
