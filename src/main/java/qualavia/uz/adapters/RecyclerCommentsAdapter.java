/*
 * Binds a list of Review objects to comment_items rows. Each row shows the review's date, its
 * text, the author's first and last name joined by a space, and the rate as a string. ViewHolder
 * looks up the four TextViews once per inflated row, and onBindViewHolder refills them each time a
 * row is reused for another position.
 */
package qualavia.uz.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import qualavia.uz.R;
import qualavia.uz.homescreen.CategoryFragment;
import qualavia.uz.models.DetailProduct.Review;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;

public class RecyclerCommentsAdapter extends RecyclerView.Adapter<RecyclerCommentsAdapter.ViewHolder>{

    /**
     * The list is stored by reference, so callers that change it must notify the adapter for rows
     * to refresh.
     */
    ArrayList<Review> products;
    private Context mContext;
    private static final String DECIMAL_FORMAT = "###,###.#";


    public CategoryFragment homeFragment;

    public RecyclerCommentsAdapter(ArrayList<Review> exampleList, Context context) {
        products = exampleList;
        mContext = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.comment_items, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Review currentItem = products.get(position);

        holder.tvDate.setText(currentItem.getDate());
        holder.tvUserReview.setText(currentItem.getText());
        // String concatenation turns a null first or last name into the literal text "null" rather
        // than failing.
        holder.tvUserName.setText( currentItem.getUser().getFirstName() + " " + currentItem.getUser().getLastName());
        // String.valueOf renders the rate with Java's default number text, so a rate of 4 shows as
        // "4", or "4.0" if the value is a floating type.
        holder.tvUserCount.setText(String.valueOf(currentItem.getRate()));

    }

    @Override
    public int getItemCount() {
        return products.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvUserName, tvUserReview, tvUserCount, tvDate;


        public ViewHolder(View itemView) {
            super(itemView);

            tvUserName = itemView.findViewById(R.id.user_name);
            tvUserCount = itemView.findViewById(R.id.rateCount);
            tvUserReview = itemView.findViewById(R.id.user_comment);
            tvDate = itemView.findViewById(R.id.user_date_comment);
        }
    }

    /**
     * Same formatter as in the pager adapter: English symbols with a space separator, so 1500
     * becomes "1 500".
     */
    private String formatValue(Number value, String decimalFormat) {
        DecimalFormatSymbols otherSymbols = new DecimalFormatSymbols(Locale.ENGLISH);
        otherSymbols.setGroupingSeparator( ' ' );
        DecimalFormat formatter = new DecimalFormat(decimalFormat, otherSymbols);
        return formatter.format(value);
    }
}
