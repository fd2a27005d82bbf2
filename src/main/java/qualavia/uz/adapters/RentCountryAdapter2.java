/*
 * Shows each Region as a list or spinner row holding only its name, not forced to upper case,
 * using a light or a dark row layout chosen from a stored Preferences flag, while the ArrayAdapter
 * base holds the list.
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
import qualavia.uz.models.Regions.Region;
import qualavia.uz.utils.Preferences;

import java.util.List;
import java.util.Objects;

public class RentCountryAdapter2 extends ArrayAdapter<Region> {

    Context context;

    public RentCountryAdapter2(@NonNull Context context, List<Region> countryList) {
        super(context, 0, countryList);
        this.context = context;

    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        // Preferences is initialised with the stored context before isChangedBack is read; true
        // picks the light layout and false the dark one.
        Preferences.init(context);
        Region region = getItem(position);
        // The layout is chosen only when no recycled row is passed in, so a reused row keeps the
        // layout it was first inflated with.
        if (convertView == null) {
            if (Preferences.isChangedBack()) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_language_selectable, parent, false);
            } else {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_language_selectable_dark, parent, false);
            }
        }

        TextView tvName = convertView.findViewById(R.id.tvName);
        tvName.setAllCaps(false);
        // requireNonNull throws a NullPointerException if the list holds null at this position.
        tvName.setText(Objects.requireNonNull(region).getName());
        return convertView;
    }
}
