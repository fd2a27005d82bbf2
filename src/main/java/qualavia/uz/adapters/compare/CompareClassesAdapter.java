/*
 * Shows a list of product classes, each row with its name and product count, using a light or dark
 * row layout chosen by Preferences.isChangedBack(). Binding a row attaches a click listener that
 * stores the class id through Preferences and then asks the hosting MainContainer to show a new
 * TabLayoutFragment2, so the adapter's Context must be a MainContainer. Preferences.init runs on
 * every bind, before that listener is attached.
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
import qualavia.uz.favoritescreen.ClassesFragment;
import qualavia.uz.favoritescreen.TabLayoutFragment2;
import qualavia.uz.mainmenu.MainContainer;
import qualavia.uz.models.compare.classes.Class;
import qualavia.uz.utils.Preferences;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;

public class CompareClassesAdapter extends RecyclerView.Adapter<CompareClassesAdapter.ViewHolder> {
	ArrayList<Class> products;
	private Context mContext;
	private static final String DECIMAL_FORMAT = "###,###.#";
	public ClassesFragment homeFragment;

	public CompareClassesAdapter(ArrayList<Class> products, Context mContext, ClassesFragment homeFragment) {
		this.products = products;
		this.mContext = mContext;
		this.homeFragment = homeFragment;
	}

	@Override
	public CompareClassesAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View itemView=null;
		// A true result inflates the plain layout and false the _dark variant; both layouts must
		// contain tvName and tvCount for the ViewHolder lookups.
		if (Preferences.isChangedBack()){
			itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.compare_classes_items, parent, false);
		}else{
			itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.compare_classes_items_dark, parent, false);

		}
		return new ViewHolder(itemView);
	}

	@SuppressLint("SetTextI18n")
	@Override
	public void onBindViewHolder(CompareClassesAdapter.ViewHolder holder, final int position) {
		Preferences.init(mContext);
		holder.tvName.setText(products.get(position).getName());
		holder.tvCount.setText(String.valueOf(products.get(position).getProductCount()));
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The product is looked up at click time using the position captured at bind, and
				// its id is stored before the fragment change so the new fragment can read it.
				Preferences.setSelectedClassId(products.get(position).getId());
				((MainContainer) mContext).changeFragment(new TabLayoutFragment2());
			}
		});
		// Larger text on wide screens
		int w = mContext.getResources().getDisplayMetrics().widthPixels;
		// The threshold is exclusive: a 1440 px wide screen keeps the layout's text sizes, while
		// 1441 px gets 22 sp for the name and 20 sp for the count.
		if (w > 1440) {
			holder.tvName.setTextSize(22f);
			holder.tvCount.setTextSize(20f);
		}
	}

	@Override
	public int getItemCount() {
		return products.size();
	}

	private String formatValue(Number value, String pattern) {
		DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.ENGLISH);
		symbols.setGroupingSeparator(' ');
		// Groups digits with a space and keeps at most one decimal, e.g. 1234567.89 with
		// "###,###.#" gives "1 234 567.9".
		DecimalFormat decimalFormat = new DecimalFormat(pattern, symbols);
		return decimalFormat.format(value);
	}

	public class ViewHolder extends RecyclerView.ViewHolder {

		TextView tvName, tvCount;

		public ViewHolder(View itemView) {
			super(itemView);

			tvName = itemView.findViewById(R.id.tvName);
			tvCount = itemView.findViewById(R.id.tvCount);

		}
	}
}
