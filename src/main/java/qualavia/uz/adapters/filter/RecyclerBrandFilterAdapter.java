/*
 * Shows each brand as a checkbox and keeps a local selected set in step with FilterActivity
 * through addBrand and removeBrand. The first time an id is bound, FilterActivity is asked whether
 * it was already chosen; if so, it is marked and reported back. Later binds only read the local
 * set. The initialized set keeps that question to once per id, so scrolling and view recycling
 * never report the same brand again. Ticking or unticking reports a change only when the local set
 * actually changes.
 */
package qualavia.uz.adapters.filter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import qualavia.uz.R;
import qualavia.uz.homescreen.FilterActivity;
import qualavia.uz.models.filter.Brand;
import qualavia.uz.utils.Preferences;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/*
 * Filtr: brendlar ro'yxati (belgilash katakchalari).
 * Oldin tanlanganlar (FilterActivity.checkBrandSelected) belgilangan holda chiqadi va tanlovga qo'shiladi.
 */
public class RecyclerBrandFilterAdapter extends RecyclerView.Adapter<RecyclerBrandFilterAdapter.ViewHolder> {

    private final List<Brand> brands;
    private final FilterActivity filterActivity;
    // boshlang'ich holati o'qilgan va hozir tanlangan brendlar
    private final Set<Integer> initialized = new HashSet<>();
    /**
     * Holds the ids this adapter has passed to addBrand and not yet passed to removeBrand.
     */
    private final Set<Integer> selected = new HashSet<>();

    public RecyclerBrandFilterAdapter(List<Brand> brands, FilterActivity filterActivity) {
        this.brands = brands;
        this.filterActivity = filterActivity;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        CheckBox checkBox;

        public ViewHolder(View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.cb_filter_brand);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        // When the flag is false, the _dark variant of the row layout is inflated instead.
        if (Preferences.isChangedBack()) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_filter_brand, parent, false);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_filter_brand_dark, parent, false);
        }
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Brand brand = brands.get(position);
        // A null id becomes 0, so all brands without an id share one checked state.
        final int id = brand.getId() != null ? brand.getId() : 0;
        // Because of short-circuit evaluation, checkBrandSelected runs only when initialized.add
        // returns true, which happens on the first bind of this id.
        if (initialized.add(id) && filterActivity.checkBrandSelected(id)) {
            selected.add(id);
            filterActivity.addBrand(id);
        }
        // The old listener is removed before setChecked so that a recycled holder's listener,
        // still bound to the previous brand's id, does not fire and add or remove the wrong brand.
        holder.checkBox.setOnCheckedChangeListener(null);
        holder.checkBox.setText(brand.getName());
        holder.checkBox.setChecked(selected.contains(id));
        holder.checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                // The set's return value blocks duplicate calls, so a repeated checked event does
                // not call addBrand twice.
                if (selected.add(id)) {
                    filterActivity.addBrand(id);
                }
            } else if (selected.remove(id)) {
                filterActivity.removeBrand(id);
            }
        });
    }

    @Override
    public int getItemCount() {
        return brands.size();
    }
}
