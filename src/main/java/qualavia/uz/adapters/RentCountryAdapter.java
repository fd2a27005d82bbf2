/*
 * Supplies region names to an ArrayAdapter-backed list, inflating a light or dark selectable row
 * as needed and writing each region's name into its tvName text view.
 */
package qualavia.uz.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import qualavia.uz.R;
import qualavia.uz.models.Regions.Datum;
import qualavia.uz.utils.Preferences;

import java.util.List;
import java.util.Objects;

public class RentCountryAdapter extends ArrayAdapter<Datum> {

    Context context;

    public RentCountryAdapter(Context context, List<Datum> datum) {
        // Passes resource id 0 because getView inflates its own rows and never uses the
        // ArrayAdapter default layout.
        super(context, 0, datum);
        this.context = context;

    }

    @SuppressLint("ResourceType")
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        Preferences.init(context);

        Datum datum = getItem(position);
        // A recycled convertView is reused as it is, so the theme chosen when it was first
        // inflated stays with that view.
        if (convertView == null) {
            if (Preferences.isChangedBack()){
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_language_selectable, parent, false);
            }else {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_language_selectable_dark, parent, false);
            }

        }

        TextView tvName = convertView.findViewById(R.id.tvName);
        // All-caps is turned off in code so names keep their own casing whatever the layout sets;
        // a null item throws NullPointerException from requireNonNull.
        tvName.setAllCaps(false);
        tvName.setText(Objects.requireNonNull(datum).getName());
        return convertView;
    }


}
