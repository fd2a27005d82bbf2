/*
 * Lists filter features, each as a name row followed by one checkbox per value, and reports ticked
 * value ids to FilterActivity through addValue and removeValue. The first time a value id is
 * bound, FilterActivity is asked whether it was already chosen, and if so the id is preselected
 * and reported. The initialized set keeps that check to once per id. The selected set is the
 * source of checked state on every rebind.
 */
package qualavia.uz.adapters.filter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import qualavia.uz.R;
import qualavia.uz.homescreen.FilterActivity;
import qualavia.uz.models.filter.Feature;
import qualavia.uz.models.filter.Value;
import qualavia.uz.utils.Preferences;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/*
 * Filtr: xususiyatlar. Har bir xususiyat nomi ostida uning qiymatlari belgilash katakchalari bilan.
 * Oldin tanlanganlar (FilterActivity.checkValueSelected) belgilangan holda chiqadi va tanlovga qo'shiladi.
 */
public class RecyclerFeautFilterAdapter extends RecyclerView.Adapter<RecyclerFeautFilterAdapter.ViewHolder> {

    private final List<Feature> features;
    private final FilterActivity filterActivity;
    // boshlang'ich holati o'qilgan va hozir tanlangan qiymatlar
    private final Set<Integer> initialized = new HashSet<>();
    /**
     * Both sets are keyed by value id alone across all features, so the same id under two features
     * shares one checked state.
     */
    private final Set<Integer> selected = new HashSet<>();

    public RecyclerFeautFilterAdapter(List<Feature> features, FilterActivity filterActivity) {
        this.features = features;
        this.filterActivity = filterActivity;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;
        LinearLayout llValues;

        public ViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_filter_feature_name);
            llValues = itemView.findViewById(R.id.ll_filter_values);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        if (Preferences.isChangedBack()) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_filter_feature, parent, false);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_filter_feature_dark, parent, false);
        }
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Feature feature = features.get(position);
        holder.tvName.setText(feature.getName());
        // A recycled holder still holds the previous feature's checkboxes. Without this clear, the
        // boxes would pile up on each bind.
        holder.llValues.removeAllViews();
        // A feature with a null value list shows only its name.
        if (feature.getValues() == null) {
            return;
        }
        for (Value value : feature.getValues()) {
            // A null value id becomes 0, so every id-less value shares one state.
            final int id = value.getId() != null ? value.getId() : 0;
            // The query and the report happen only on the first bind of an id. Later binds take
            // the state from the selected set.
            if (initialized.add(id) && filterActivity.checkValueSelected(id)) {
                selected.add(id);
                filterActivity.addValue(id);
            }
            // A fresh checkbox is inflated for each value on each bind, with attachToRoot false.
            // It gets its layout params from llValues and is attached later by addView.
            CheckBox checkBox = (CheckBox) LayoutInflater.from(holder.llValues.getContext())
                    .inflate(R.layout.item_filter_value, holder.llValues, false);
            checkBox.setText(value.getValue());
            // The checked state is set before the listener is attached, so restoring it does not
            // trigger addValue.
            checkBox.setChecked(selected.contains(id));
            checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
                if (isChecked) {
                    // The set's return value guards the callback. Reporting happens only on a real
                    // change, never twice for the same id.
                    if (selected.add(id)) {
                        filterActivity.addValue(id);
                    }
                } else if (selected.remove(id)) {
                    filterActivity.removeValue(id);
                }
            });
            holder.llValues.addView(checkBox);
        }
    }

    @Override
    public int getItemCount() {
        return features.size();
    }
}
