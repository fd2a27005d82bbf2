/*
 * Lays out products as columns, one item per product, each holding a vertical RecyclerView of all
 * features filled by its own CompareFeauturesAdapter. The item's adapter position is passed as the
 * value index, so the values inside each Feature must be ordered like the products list. Item
 * width follows the screen: full width for a single product, 8/10 of it when there are several.
 */
package qualavia.uz.adapters.compare;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import qualavia.uz.R;
import qualavia.uz.favoritescreen.CompareFragment;
import qualavia.uz.models.compare.Feature;
import qualavia.uz.models.compare.Product;
import qualavia.uz.utils.Preferences;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;

public class CompareProductAdapter extends RecyclerView.Adapter<CompareProductAdapter.ViewHolder> {
    ArrayList<Product> products;
    ArrayList<Feature> features;

    private Context mContext;
    int y=0;
    private static final String DECIMAL_FORMAT = "###,###.#";
    RecyclerView recyclerView;

    /**
     * Overwritten on every bind, so it refers to the adapter of the most recently bound column.
     */
    CompareFeauturesAdapter compareFeauturesAdapter;
    CompareFragment compareFragment;

    public CompareProductAdapter(ArrayList<Product> products, ArrayList<Feature> features, Context mContext, CompareFragment compareFragment) {
        this.products = products;
        this.features = features;
        this.mContext = mContext;
        this.compareFragment=compareFragment;
    }

    @Override
    public CompareProductAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView=null;
        if (Preferences.isChangedBack()){
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.compare_product_items, parent, false);
        }else{
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.compare_product_items_dark, parent, false);

        }
        return new ViewHolder(itemView);
    }

    @SuppressLint({"SetTextI18n", "ClickableViewAccessibility"})
    @Override
    public void onBindViewHolder(CompareProductAdapter.ViewHolder holder, final int position) {

        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        int w=mContext.getResources().getDisplayMetrics().widthPixels;

        // Full screen width by default; this is replaced below when more than one product is
        // shown.
        holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(w, RecyclerView.LayoutParams.WRAP_CONTENT));

        // Feature list showing the values of the product at this position
        compareFeauturesAdapter = new CompareFeauturesAdapter(features, mContext, position);
        holder.recyclerView.setLayoutManager(manager);
        holder.recyclerView.setAdapter(compareFeauturesAdapter);
        compareFeauturesAdapter.notifyDataSetChanged();



        // With several products each column is w*8/10 px wide and fills the parent's height, e.g.
        // w = 1080 gives 864, and w = 1081 also gives 864 because of integer division.
        if (products.size()>1){
            RelativeLayout.LayoutParams lp= new RelativeLayout.LayoutParams(w*8/10, RelativeLayout.LayoutParams.FILL_PARENT);
            holder.itemView.setLayoutParams(lp);
        }
    }

    @Override
    public int getItemCount() {
        // One column per product; the size of the features list does not affect the count.
        return products.size();
    }

    private String formatValue(Number value, String pattern) {
        DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.ENGLISH);
        symbols.setGroupingSeparator(' ');
        DecimalFormat decimalFormat = new DecimalFormat(pattern, symbols);
        return decimalFormat.format(value);
    }

    private void scroll(int x, int y) {
        recyclerView.scrollBy(x, y);
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        RecyclerView recyclerView;

        public ViewHolder(View itemView) {
            super(itemView);

            this.recyclerView = itemView.findViewById(R.id.rv_feautures);

        }
    }
}
