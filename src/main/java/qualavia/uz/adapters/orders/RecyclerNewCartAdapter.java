/*
 * Binds a cart's items to rows showing name, price, stock state, quantity and image, and routes
 * each user action to the owning CartFragment. The adapter works directly on the list passed to
 * its constructor, so removeAt also shrinks the caller's list. Plus and minus taps compute the new
 * quantity from the item's current value and let the fragment apply it. A trash tap asks the
 * fragment to remove the item by its shop id, while the swipe delete button removes the row
 * locally. Tapping a row records the selection in Preferences and opens the detail screen.
 */
package qualavia.uz.adapters.orders;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import qualavia.uz.R;
import qualavia.uz.cartscreen.CartFragment;
import qualavia.uz.detailscreen.DetailCartActivity;
import qualavia.uz.mainmenu.MainContainer;
import qualavia.uz.models.Cart.Item;
import qualavia.uz.utils.Preferences;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.daimajia.swipe.SwipeLayout;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;

public class RecyclerNewCartAdapter extends RecyclerView.Adapter<RecyclerNewCartAdapter.ViewHolder> {

    private Context mContext;


    private CartFragment cartFragment;
    /**
     * The same list object the caller passed in; it is not copied.
     */
    ArrayList<Item> products;
    /**
     * Three-digit groups and at most one fraction digit, with the space separator set in
     * formatValue.
     */
    private static final String DECIMAL_FORMAT = "###,###.#";

    boolean canStart = true;

    public RecyclerNewCartAdapter(ArrayList<Item> items, Context context, CartFragment cartFragment) {

        this.products = items;
        this.mContext = context;
        this.cartFragment = cartFragment;
    }

    /**
     * tvRel is filled with a monthly price, but onBindViewHolder always leaves it hidden.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imgDelete;
        TextView tvProductPrice;
        TextView tvProductPriceDisc;
        TextView tvProductName;
        ImageView imgProduct;

        SwipeLayout swipeLayout;
        ImageView tvDelete;
        RelativeLayout rl_install;
        TextView tvCountTittle;
        TextView tvRel;
        ImageView imgPlus;
        ImageView imgMinus;
        TextView tvCount;



        public ViewHolder(View itemView) {
            super(itemView);

            tvDelete = itemView.findViewById(R.id.tvDelete);
            imgMinus = itemView.findViewById(R.id.imgminus);
            imgPlus = itemView.findViewById(R.id.imgplus);
            tvCount = itemView.findViewById(R.id.tvCountRecyclerFood);
            imgDelete = itemView.findViewById(R.id.imgDelete);
            tvProductName = itemView.findViewById(R.id.product_name);
            tvProductPrice = itemView.findViewById(R.id.product_price);
            imgProduct = itemView.findViewById(R.id.product_image);
            tvProductPriceDisc = itemView.findViewById(R.id.product_price_discount);
            tvCountTittle = itemView.findViewById(R.id.tvCountTittle);
            rl_install = itemView.findViewById(R.id.rl_install);
            tvRel = itemView.findViewById(R.id.price_install_d);


        }


    }

    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView;
        // A true isChangedBack selects the normal layout and false selects the _dark variant.
        if (Preferences.isChangedBack()){
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_all_items,
                    parent, false);
        }else {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_all_items_dark,
                    parent, false);
        }



        return new ViewHolder(itemView);
    }


    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {

        Item res = products.get(position);


        // Removes the row locally through removeAt, using the position captured at bind time;
        // CartFragment is not called on this path.
        viewHolder.tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                canStart = false;

                removeAt(position);

            }
        });
        // Deletion through the trash icon goes to the fragment, keyed by the item's shop id rather
        // than by its position.
        viewHolder.imgDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                canStart = false;
                cartFragment.setRemoveClick(res.getItemShopId());
            }
        });



        viewHolder.tvProductName.setText(res.getProduct().getName());

        viewHolder.tvProductPrice.setText(formatValue(products.get(position).getTotalWithDiscount(), DECIMAL_FORMAT) + " " + mContext.getResources().getString(R.string.value_som));

        Math.round(products.get(position).getPrice().intValue());

        viewHolder.tvRel.setText(formatValue(products.get(position).getMonthly_price(), DECIMAL_FORMAT) + " " + mContext.getResources().getString(R.string.value_som2));

        // tvRel visibility, the strike-through flag and size 15 are reset before branching,
        // because a recycled holder may still carry discounted styling from an earlier item.
        viewHolder.tvRel.setVisibility(View.GONE);
        viewHolder.tvProductPrice.setPaintFlags(viewHolder.tvProductPrice.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
        viewHolder.tvProductPrice.setTextSize(15);


        // Out of stock takes priority over a discount: with stock 0 the price text becomes the
        // not_stock string and the discount view is hidden even when getDiscount is non-null.
        if (products.get(position).getStock_quantity() == 0) {
            viewHolder.tvProductPrice.setText(mContext.getResources().getString(R.string.not_stock));
            viewHolder.tvProductPriceDisc.setVisibility(View.GONE);
            viewHolder.tvRel.setVisibility(View.GONE);

        } else if (products.get(position).getDiscount() != null) {
            viewHolder.tvProductPrice.setVisibility(View.VISIBLE);
            viewHolder.tvProductPrice.setPaintFlags(viewHolder.tvProductPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            viewHolder.tvProductPriceDisc.setVisibility(View.VISIBLE);
            viewHolder.tvProductPrice.setTextSize(11);
            viewHolder.tvProductPrice.setText(formatValue(products.get(position).getPrice(), DECIMAL_FORMAT) + " " + mContext.getResources().getString(R.string.value_som));
            viewHolder.tvProductPriceDisc.setText(formatValue(products.get(position).getTotalWithDiscount(), DECIMAL_FORMAT) + " " + mContext.getResources().getString(R.string.value_som));
            Math.round(products.get(position).getTotalWithDiscount().intValue());
            viewHolder.tvRel.setText(formatValue(products.get(position).getMonthly_price(), DECIMAL_FORMAT) + " " + mContext.getResources().getString(R.string.value_som2));

            viewHolder.tvRel.setVisibility(View.GONE);

        }else {
            // Without a discount, only tvProductPrice stays visible, already holding the
            // discounted total set above.
            viewHolder.tvProductPriceDisc.setVisibility(View.GONE);

        }

        viewHolder.tvCount.setText(String.valueOf(res.getQuantity()));

        // Loads the first image's large default type; when the product has no images, null is
        // passed, so Glide puts no product picture in the view.
        Glide.with(mContext).load(res.getProduct().getImages().isEmpty() ? null : res.getProduct().getImages().get(0).getTypes().getLargeDefault()).transition(DrawableTransitionOptions.withCrossFade()).into(viewHolder.imgProduct);


        viewHolder.imgMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // The quantity is read from the item at click time, not from tvCount. Above 1 the
                // fragment gets quantity minus one (3 becomes 2); at exactly 1 the fragment
                // removes the item; 0 or less does nothing.
                int count = res.getQuantity();

                if (count > 1) {
                    count--;

                    cartFragment.changeCart(res.getItemShopId(), count);
                } else if (count == 1) {

                    cartFragment.removeCartItem(res.getItemShopId());

                }
            }
        });

        viewHolder.imgPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // Increments only while the quantity is below stock: with quantity 4 and stock 5
                // the fragment gets 5, and at 5 of 5 it calls limit(5) instead.
                int count = res.getQuantity();

                if (count < res.getStock_quantity()) {
                    count++;

                    cartFragment.changeCart(res.getItemShopId(), count);
                } else {
                    cartFragment.limit(res.getStock_quantity());

                }

            }
        });



        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Clears any stored slug and marks the navigation as not coming from the main
                // menu; the product id is stored only when mContext is a MainContainer. The
                // transition call casts mContext, so it must be an Activity.
                Preferences.setSlugDetail(null);

                if (mContext instanceof MainContainer) {
                    Preferences.setSelectedProductId(products.get(position).getProduct().getId());

                }
                Preferences.setFromMainMenu(false);

                Intent intent = new Intent(mContext, DetailCartActivity.class);
                mContext.startActivity(intent);
                ((Activity) mContext).overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
            }
        });

        // On screens wider than 1440 pixels, text is enlarged and the image, delete and plus/minus
        // buttons get fixed pixel sizes. New LayoutParams replace the XML ones, so rules and
        // margins are then added to the new objects.
        if (mContext.getResources().getDisplayMetrics().widthPixels > 1440) {
            viewHolder.tvProductName.setTextSize(24);
            viewHolder.tvProductPrice.setTextSize(22);
            viewHolder.tvProductPriceDisc.setTextSize(23);
            viewHolder.tvCount.setTextSize(24);
            viewHolder.tvCountTittle.setTextSize(22);
            viewHolder.imgProduct.setLayoutParams(new RelativeLayout.LayoutParams(300, 300));
            ((RelativeLayout.LayoutParams) viewHolder.imgProduct.getLayoutParams()).setMargins(20, 0, 20, 0);
            viewHolder.imgProduct.setScaleType(ImageView.ScaleType.CENTER_CROP);
            viewHolder.imgDelete.setLayoutParams(new RelativeLayout.LayoutParams(120, 120));
            viewHolder.imgPlus.setLayoutParams(new RelativeLayout.LayoutParams(250, 250));
            viewHolder.imgMinus.setLayoutParams(new RelativeLayout.LayoutParams(250, 250));
            RelativeLayout.LayoutParams paramsImgDelete = (RelativeLayout.LayoutParams) viewHolder.imgDelete.getLayoutParams();
            paramsImgDelete.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            ((RelativeLayout.LayoutParams) viewHolder.imgDelete.getLayoutParams()).setMargins(0, 0, 0, 30);
            // paramsImgDelete is the same object that received margins just above, so this later
            // call sets the final delete-button margins.
            paramsImgDelete.setMargins(0, 20, 10, 0);
            ((RelativeLayout.LayoutParams) viewHolder.imgPlus.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);

            // Starts a second Glide request on the same view with the image's plain URL. Glide
            // cancels the earlier request for that view, so wide screens show this URL instead of
            // the large default.
            Glide.with(mContext).load(res.getProduct().getImages().isEmpty() ? null : res.getProduct().getImages().get(0).getUrl()).transition(DrawableTransitionOptions.withCrossFade()).into(viewHolder.imgProduct);

        }

    }

    @Override
    public int getItemCount() {
        return products.size();
    }


    private String formatValue(Number value, String format) {
        // Locale.ENGLISH keeps '.' as the decimal point and grouping uses a space, so 45999.5
        // prints as "45 999.5".
        DecimalFormatSymbols otherSymbols = new DecimalFormatSymbols(Locale.ENGLISH);

        otherSymbols.setGroupingSeparator(' ');

        DecimalFormat formatter = new DecimalFormat(format, otherSymbols);

        return formatter.format(value);
    }



    public void setCanStart(boolean canStart) {
        this.canStart = canStart;
    }

    public void removeAt(int position) {
        // Changes the caller's list, then rebinds rows from position onward so their click
        // listeners capture their updated positions.
        products.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, products.size());
    }


}
