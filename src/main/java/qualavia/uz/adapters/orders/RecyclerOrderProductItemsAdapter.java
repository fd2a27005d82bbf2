/*
 * Binds the items of a cart order into RecyclerView rows showing name, quantity, price, the first
 * product image and stock state. onCreateViewHolder picks one of two row layouts from
 * Preferences.isChangedBack(). ViewHolder looks up the row's views once, and onBindViewHolder
 * fills them from the Item at that position, choosing a discount, coupon or plain price layout.
 * Prices go through formatValue, which groups thousands with spaces. Removing an out-of-stock item
 * is handed to the hosting OrderActivity through setRemoveClick.
 */
package qualavia.uz.adapters.orders;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import qualavia.uz.R;
import qualavia.uz.cartscreen.orderperform.OrderActivity;
import qualavia.uz.models.Cart.Item;
import qualavia.uz.utils.Preferences;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;

public class RecyclerOrderProductItemsAdapter extends RecyclerView.Adapter<RecyclerOrderProductItemsAdapter.ViewHolder> {
    /**
     * Held by reference, not copied, so changes the caller makes to the list show up on the next
     * bind, and getItemCount reads its size.
     */
    ArrayList<Item> products;
    private Context mContext;
    /**
     * Groups thousands and keeps at most one fractional digit, which is dropped when it is zero.
     * With formatValue's space separator, 1500000 prints as "1 500 000" and 1234.5 as "1 234.5".
     */
    private static final String DECIMAL_FORMAT = "###,###.#";


    /**
     * The context is used for string resources, for Glide and for the OrderActivity check in the
     * delete click handler.
     */
    public RecyclerOrderProductItemsAdapter(ArrayList<Item> products, Context context) {
        this.products = products;
        this.mContext = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView;
        // A true flag inflates order_items, otherwise order_items_dark_2; both layouts must
        // contain every id that ViewHolder looks up, or binding fails on a null view.
        if (Preferences.isChangedBack()) {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.order_items, parent, false);

        } else {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.order_items_dark_2, parent, false);
        }
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        final Item item = products.get(position);
        holder.tvProductName.setText(item.getProduct().getName());

        holder.tvCount.setText(mContext.getResources().getString(R.string.tv_quantity) + " " + item.getQuantity() + " " + mContext.getResources().getString(R.string.cnt));
        holder.tvPrice.setText(formatValue(item.getTotalWithDiscount(), DECIMAL_FORMAT) + " " + mContext.getResources().getString(R.string.value_som));
        int price_inst = Math.round(item.getTotalWithDiscount().intValue());
        holder.tvPriceInst.setText(formatValue(item.getMonthly_price(), DECIMAL_FORMAT) + " " + mContext.getResources().getString(R.string.value_som2));
        holder.tvPriceInst.setVisibility(View.GONE);


        // Loads the large-default URL of the first image with a cross-fade and caches it on disk.
        // With no images the view is cleared, so a recycled row does not keep the previous
        // product's picture.
        if (item.getProduct().getImages().size() > 0) {
            Glide
                    .with(mContext)
                    .load(item.getProduct().getImages().get(0).getTypes().getLargeDefault())
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)

                    .into(holder.imgProduct);

        } else {
            Glide.with(mContext).clear(holder.imgProduct);
        }

        // A click passes the item's shop id to OrderActivity.setRemoveClick; when the context is
        // any other kind of Context the click does nothing.
        holder.imgDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mContext instanceof OrderActivity) {
                    OrderActivity activity = (OrderActivity) mContext;
                    activity.setRemoveClick(products.get(position).getItemShopId());
                }
            }
        });

        // Resets strike-through, text size and gravity to the plain-price look before the branches
        // below. A recycled holder may still carry a discounted or couponed row's styling, and the
        // plain branch does not undo it.
        holder.tvPrice.setPaintFlags(holder.tvPrice.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
        holder.tvPrice.setTextSize(14);
        holder.tvPrice.setGravity(Gravity.TOP | Gravity.START);
        // Discount is checked first, so an item that has both a discount and a coupon takes this
        // branch. getPrice is shown struck through in small text, and the discounted total goes
        // into tvPriceCoupon while the coupon block stays hidden.
        if (products.get(position).getDiscount() != null) {

            holder.rl_coupon.setVisibility(View.GONE);
            holder.tvPrice.setPaintFlags(holder.tvPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            holder.tvPriceCoupon.setVisibility(View.VISIBLE);
            holder.tvPrice.setTextSize(11);
            holder.tvPrice.setText(formatValue(products.get(position).getPrice(), DECIMAL_FORMAT) + " " + mContext.getResources().getString(R.string.value_som));
            holder.tvPriceCoupon.setText(formatValue(products.get(position).getTotalWithDiscount(), DECIMAL_FORMAT) + " " + mContext.getResources().getString(R.string.value_som));
            int price_inst_ = Math.round(item.getTotalWithDiscount().intValue());
            holder.tvPriceInst.setText(formatValue(item.getMonthly_price(), DECIMAL_FORMAT) + " " + mContext.getResources().getString(R.string.value_som2));
            holder.tvPriceInst.setVisibility(View.GONE);

            holder.tvPriceCoupon.setTextColor(Color.parseColor("#ff0c0c"));
        } else if (products.get(position).getCoupon() != null) {
            holder.rl_coupon.setVisibility(View.VISIBLE);
            holder.tvPrice.setPaintFlags(holder.tvPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            holder.tvPrice.setText(formatValue((products.get(position).getTotalWithDiscount()), DECIMAL_FORMAT));
            holder.tvPriceCoupon.setVisibility(View.VISIBLE);
            holder.tvPrice.setTextSize(11);
            holder.tvPrice.setGravity(Gravity.CENTER_VERTICAL);
            holder.tvPriceCoupon.setText(formatValue(products.get(position).getCoupon().getPrice(), DECIMAL_FORMAT) + " " + mContext.getResources().getString(R.string.value_som));
            holder.tvCouponValue.setText(mContext.getResources().getString(R.string.coupone_) + formatValue(products.get(position).getCoupon().getValue(), DECIMAL_FORMAT) + " " + mContext.getResources().getString(R.string.value_som));
            int price_inst_ = Math.round(item.getTotalWithDiscount().intValue());
            holder.tvPriceInst.setText(formatValue(item.getMonthly_price(), DECIMAL_FORMAT) + " " + mContext.getResources().getString(R.string.value_som2));
            holder.tvPriceInst.setVisibility(View.GONE);

        } else {
            // Plain price: tvPrice shows the discounted total with the currency string, and the
            // coupon views are hidden.
            holder.tvPrice.setText(formatValue((products.get(position).getTotalWithDiscount()), DECIMAL_FORMAT) + " " + mContext.getResources().getString(R.string.value_som));
            holder.rl_coupon.setVisibility(View.GONE);
            holder.tvPriceCoupon.setText("");
            holder.tvPriceCoupon.setVisibility(View.GONE);
            holder.tvPriceCoupon.setText(formatValue((products.get(position).getTotalWithDiscount()), DECIMAL_FORMAT) + " " + mContext.getResources().getString(R.string.value_som));
            int price_inst_ = Math.round(item.getTotalWithDiscount().intValue());
            holder.tvPriceInst.setText(formatValue(item.getMonthly_price(), DECIMAL_FORMAT) + " " + mContext.getResources().getString(R.string.value_som2));
        }

        // Out of stock: show the remove button and the "not available" label
        if (products.get(position).getStock_quantity().intValue() == 0) {
            // intValue truncates, so any stock below 1, for example 0.4, counts as zero here.
            holder.imgDelete.setVisibility(View.VISIBLE);
            holder.tvNotQualtiy.setVisibility(View.VISIBLE);
        } else {
            // Hiding both views in stock rows also clears the VISIBLE state that a recycled holder
            // may carry.
            holder.imgDelete.setVisibility(View.GONE);
            holder.tvNotQualtiy.setVisibility(View.GONE);
        }

        // Larger text and image on wide screens
        if (mContext.getResources().getDisplayMetrics().widthPixels > 1440) {
            // Only widths strictly above 1440 px qualify. Text sizes are in sp, but the image
            // layout params below are raw pixels, so 250 means 250 px at any density.
            holder.tvProductName.setTextSize(25);
            holder.tvCount.setTextSize(23);
            holder.tvCouponValue.setTextSize(21);
            holder.tvPrice.setTextSize(23);
            holder.tvPriceCoupon.setTextSize(23);
            holder.imgProduct.setLayoutParams(new RelativeLayout.LayoutParams(250, 250));
        }

    }

    @Override
    public int getItemCount() {
        return products.size();
    }

    /**
     * Caches each row's views once per inflated layout, so binding does not repeat findViewById.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvProductName;
        TextView tvCouponValue;
        TextView tvPrice;
        TextView tvCount;
        ImageView imgProduct;
        ImageView imgDelete;
        TextView tvPriceCoupon;
        RelativeLayout rl_coupon;
        TextView tvNotQualtiy;
        RelativeLayout rl_inst;
        TextView tvPriceInst;

        public ViewHolder(View itemView) {
            super(itemView);
            tvProductName = itemView.findViewById(R.id.product_name);
            tvPrice = itemView.findViewById(R.id.product_price);
            tvCount = itemView.findViewById(R.id.tvCount);
            imgProduct = itemView.findViewById(R.id.product_image);
            tvPriceCoupon = itemView.findViewById(R.id.product_price_discount);
            tvCouponValue = itemView.findViewById(R.id.tvCouponValue);
            rl_coupon = itemView.findViewById(R.id.rl_coupon);
            imgDelete = itemView.findViewById(R.id.imgDelete);
            tvNotQualtiy = itemView.findViewById(R.id.not_quality);
            tvPriceInst = itemView.findViewById(R.id.price_install_d);
            rl_inst = itemView.findViewById(R.id.rl_install);
        }
    }

    /**
     * Builds a new DecimalFormat on each call using English symbols, with a dot as the decimal
     * mark and a space as the grouping separator. DecimalFormat's default HALF_EVEN rounding
     * applies to the single fractional digit, so 10.25 becomes "10.2".
     */
    private String formatValue(Number value, String pattern) {
        DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.ENGLISH);
        symbols.setGroupingSeparator(' ');
        DecimalFormat decimalFormat = new DecimalFormat(pattern, symbols);
        return decimalFormat.format(value);
    }
}
