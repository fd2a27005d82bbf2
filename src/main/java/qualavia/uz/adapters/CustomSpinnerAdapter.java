/*
 * Adapter that shows address items in a spinner, each row giving the address name and the full
 * address. The closed spinner and its drop-down list both go through initView, so they look the
 * same. The light or dark row layout is picked from Preferences.isChangedBack.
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
import qualavia.uz.models.Adress.Datum;
import qualavia.uz.utils.Preferences;

import java.util.ArrayList;

public class CustomSpinnerAdapter extends ArrayAdapter<Datum> {

    public CustomSpinnerAdapter(@NonNull Context context, ArrayList<Datum> courses) {
        // Resource id 0 is passed because initView inflates its own layouts instead of using
        // ArrayAdapter's default view.
        super(context, 0, courses);
    }

    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        return initView(position, convertView, parent);
    }

    @Override
    public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        return initView(position, convertView, parent);
    }

    private View initView(int position, View convertView, ViewGroup parent) {

        // A recycled row is reused as it is, so the theme flag is checked only when a new row is
        // inflated.
        if (convertView == null) {
            if (Preferences.isChangedBack()) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.listitems_layout, parent, false);
            } else {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.listitems_layout_dark, parent, false);
            }
        }
        // get the TextViews for the address and its name
        TextView textViewItemName = convertView.findViewById(R.id.tvFullAdress);
        TextView tvNameAddress = convertView.findViewById(R.id.tvNameAdress);

        //sets the name and address text from the current item object
        Datum datum = getItem(position);
        tvNameAddress.setText(datum.getName());
        textViewItemName.setText(datum.getAddress());
        // returns the view for the current row
        return convertView;
    }

}
