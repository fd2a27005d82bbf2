/*
 * Shows one card per partner offering an installment purchase, filled at first from the last price
 * plan in that partner's list (term, total, monthly price and percent). Tapping the month button
 * opens a single-choice dialog over a copy of the partner's plans. Choosing a plan rewrites the
 * card's texts and remembers that plan's id. Tapping the add button passes the remembered id to
 * changePartner on the hosting OrderActivity. Amounts get space grouping and at most one decimal.
 */
package qualavia.uz.adapters.detail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import qualavia.uz.R;
import qualavia.uz.adapters.PartnersAdapter;
import qualavia.uz.cartscreen.orderperform.OrderActivity;
import qualavia.uz.models.DetailProduct.Partner;
import qualavia.uz.models.DetailProduct.PriceWithPartner;
import qualavia.uz.utils.Preferences;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;

public class RecyclerOrderPartnerAdapter extends RecyclerView.Adapter<RecyclerOrderPartnerAdapter.ViewHolder> {
    /**
     * Groups thousands and keeps at most one fraction digit; with formatValue's symbols,
     * 1234567.26 becomes "1 234 567.3".
     */
    private static final String DECIMAL_FORMAT = "###,###.#";

    /**
     * Kept as passed in; getItemCount reads its size, so it must not be null.
     */
    ArrayList<Partner> products;
    /**
     * Used for string lookups, for building the dialog, and for the OrderActivity check in the
     * add-button handler.
     */
    private Context mContext;

    public RecyclerOrderPartnerAdapter(ArrayList<Partner> products, Context context) {
        this.products = products;
        this.mContext = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.order_partners_items, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // A one-element array, so both click handlers and this method read and change the same
        // selected id; it stays 0 when the partner has no plans.
        final int[] selected_partner_id = {0};
        // Word order depends on language: for "ru" the phrase comes before the partner name,
        // otherwise after it.
        if (Preferences.getLangId().equals("ru")) {
            holder.tvShopName.setText(mContext.getResources().getString(R.string.buy_in) + " " + products.get(position).getName());
        } else
            holder.tvShopName.setText(products.get(position).getName() + " " + mContext.getResources().getString(R.string.buy_in));

        // With a null or empty plan list, the four price views are not set here and the selected
        // id stays 0.
        if (products.get(position).getPriceWithPartners() != null && products.get(position).getPriceWithPartners().size() > 0) {
            // The last plan is the default; for example, with three plans index 2 supplies the
            // total, monthly price, term and percent.
            holder.tvTotalPrice.setText(formatValue(products.get(position)
                    .getPriceWithPartners().get(products.get(position).getPriceWithPartners().size() - 1).getTotal(), DECIMAL_FORMAT) + " " + mContext.getResources().getString(R.string.value_som));
            holder.tvMonthlyPrice.setText(formatValue(products.get(position)
                    .getPriceWithPartners().get(products.get(position).getPriceWithPartners().size() - 1).getMonthlyPrice(), DECIMAL_FORMAT) + " " + mContext.getResources().getString(R.string.value_som));
            holder.btnMonth.setText(products.get(position).getPriceWithPartners().get(products.get(position).getPriceWithPartners().size() - 1).getMonth() + " " + mContext.getResources().getString(R.string.month_));
            holder.tvComission.setText(products.get(position).getPriceWithPartners().get(products.get(position).getPriceWithPartners().size() - 1).getPercent() + " %");

            selected_partner_id[0] = products.get(position).getPriceWithPartners().get(products.get(position).getPriceWithPartners().size() - 1).getId();
        }

        // A copy of the plan list, or an empty list when it is null, so the dialog still opens and
        // simply lists nothing.
        ArrayList<PriceWithPartner> priceWithPartners = products.get(position).getPriceWithPartners() != null
                ? new ArrayList<>(products.get(position).getPriceWithPartners()) : new ArrayList<>();
        String mTitle = Preferences.getLangId().equals("ru") ? mContext.getResources().getString(R.string.confirm_by) + " " + products.get(position).getName() + " " + mContext.getResources().getString(R.string.to) :
                products.get(position).getName() + " " + mContext.getResources().getString(R.string.confirm_by);
        holder.btnMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int checked = 0;
                // Finds the index of the remembered id to pre-check in the dialog; if no plan
                // matches, index 0 stays checked, and with duplicate ids the last match wins.
                for (int k = 0; k < priceWithPartners.size(); k++) if (priceWithPartners.get(k).getId() == selected_partner_id[0]) checked = k;
                new AlertDialog.Builder(mContext)
                        .setTitle(mTitle)
                        .setSingleChoiceItems(new PartnersAdapter(mContext, priceWithPartners), checked, (dialogInterface, i) -> {
                            holder.btnMonth.setText(priceWithPartners.get(i).getMonth() + " " + mContext.getResources().getString(R.string.month_));
                            holder.tvTotalPrice.setText(formatValue(priceWithPartners.get(i)
                                    .getTotal(), DECIMAL_FORMAT) + " " + mContext.getResources().getString(R.string.value_som));
                            holder.tvMonthlyPrice.setText(formatValue(priceWithPartners.get(i)
                                    .getMonthlyPrice(), DECIMAL_FORMAT) + " " + mContext.getResources().getString(R.string.value_som));
                            holder.tvComission.setText(priceWithPartners.get(i).getPercent() + " %");
                            dialogInterface.dismiss();
                            // Storing the id makes the next dialog open with this plan checked and
                            // makes the add button send it.
                            selected_partner_id[0] = priceWithPartners.get(i).getId();
                        })
                        .show();
            }
        });

        holder.btnAddCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When the context is not an OrderActivity, the tap does nothing.
                if (mContext instanceof OrderActivity) {
                    ((OrderActivity) mContext).changePartner(selected_partner_id[0]);
                }
            }
        });
    }


    @Override
    public int getItemCount() {
        return products.size();
    }


    /**
     * Looks up the row's six views once per inflated row, so binding does not search the view tree
     * again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvShopName;
        TextView tvTotalPrice;
        TextView tvMonthlyPrice;
        Button btnMonth;
        TextView tvComission;
        Button btnAddCart;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            this.tvShopName = itemView.findViewById(R.id.tvShopName);
            this.tvTotalPrice = itemView.findViewById(R.id.tvTotalPrice);
            this.tvMonthlyPrice = itemView.findViewById(R.id.tvPerMonthPrice);
            this.btnMonth = itemView.findViewById(R.id.btnMonth);
            this.btnAddCart = itemView.findViewById(R.id.btnAddCart);
            this.tvComission = itemView.findViewById(R.id.tvCommision);
        }
    }

    /**
     * Builds a new formatter on each call with English symbols, so '.' is the decimal mark and
     * grouping uses a space regardless of the device locale.
     */
    private String formatValue(Number value, String formatString) {
        DecimalFormatSymbols otherSymbols = new DecimalFormatSymbols(Locale.ENGLISH);
        otherSymbols.setGroupingSeparator(' ');
        DecimalFormat decimalFormat = new DecimalFormat(formatString, otherSymbols);
        return decimalFormat.format(value);
    }
}
