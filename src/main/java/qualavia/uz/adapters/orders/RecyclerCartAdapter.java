/*
 * Shows the cart's items in a swipeable RecyclerView list. Each row shows the product name, price
 * or out-of-stock text, quantity and image. Plus, minus and delete taps are passed to the owning
 * CartFragment, and a tap on the row opens DetailCartActivity. The rows come from an in-memory
 * list that add, addAll, remove, removeAt and clearData change, and each change notifies
 * RecyclerView. Layouts switch between a plain and a dark variant based on
 * Preferences.isChangedBack(). Prices are formatted by formatValue with spaces between digit
 * groups.
 */
package qualavia.uz.adapters.orders;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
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
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class RecyclerCartAdapter extends RecyclerSwipeAdapter<RecyclerView.ViewHolder> {

    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder and
     * onBindViewHolder.
     */
    private static final int ITEM = 0;
    private static final int LOADING = 1;
    private Context context;
    private List<Item> items;
    /**
     * Only while true can the last row be treated as a LOADING row.
     */
    private boolean isLoadingAdded = false;
    /**
     * Set to false by both delete taps, and can be set from outside through setCanStart.
     */
    boolean canStart = true;
    private CartFragment cartFragment;
    /**
     * Optional digits with at most one fractional digit, so whole amounts print with no decimal
     * point.
     */
    private static final String DECIMAL_FORMAT = "###,###.#";

    public RecyclerCartAdapter(Context context, CartFragment cartFragment) {
        this.context = context;
        items = new ArrayList<>();
        this.cartFragment = cartFragment;
    }

    @Override
    public int getSwipeLayoutResourceId(int i) {
        // The swipe manager gets a resource id of 0 from this adapter.
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v1;
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case ITEM:
                viewHolder = getViewHolder(parent, inflater);
                break;
            case LOADING:
                // True picks the plain progress layout, false its _dark variant. getViewHolder
                // chooses row layouts the same way.
                if (Preferences.isChangedBack()) {
                    v1 = inflater.inflate(R.layout.item_progress, parent, false);
                } else {
                    v1 = inflater.inflate(R.layout.item_progress_dark, parent, false);
                }
                viewHolder = new LoadingVH(v1);
                break;
        }
        return viewHolder;
    }

    private RecyclerView.ViewHolder getViewHolder(ViewGroup parent, LayoutInflater inflater) {
        RecyclerView.ViewHolder viewHolder;
        View v1;
        if (Preferences.isChangedBack()) {
            v1 = inflater.inflate(R.layout.recycler_all_items, parent, false);
        } else {
            v1 = inflater.inflate(R.layout.recycler_all_items_dark, parent, false);
        }
        viewHolder = new ItemVH(v1);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // The item is read before the view type is checked, so a LOADING row also needs a valid
        // list entry at that position.
        final Item result = items.get(position);
        switch (getItemViewType(position)) {
            case ITEM:
                final ItemVH itemVH = (ItemVH) holder;

                itemVH.tvDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener keeps the position from bind time. removeAt rebinds the
                        // rows after it, so they pick up their new positions.
                        canStart = false;
                        // Removes this row's swipe layout from the manager's set of shown layouts
                        // before its row is removed, then closes any row still open.
                        mItemManger.removeShownLayouts(itemVH.swipeLayout);
                        removeAt(position);
                        mItemManger.closeAllItems();
                    }
                });

                itemVH.imgDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        canStart = false;
                        // This delete path leaves the list unchanged here and hands the item's
                        // shop id to the fragment.
                        cartFragment.setRemoveClick(result.getItemShopId());
                    }
                });
                itemVH.tvProductName.setText(result.getProduct().getName());
                // Recycled holders may keep the strike-through and small text set by the discount
                // branch, so both are reset before the branches run.
                itemVH.tvProductPrice.setPaintFlags(itemVH.tvProductPrice.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
                itemVH.tvProductPrice.setTextSize(15);

                // Stock of 0 comes first, so an out-of-stock item shows the not_stock text even if
                // it has a discount.
                if(items.get(position).getStock_quantity() == 0){
                    itemVH.tvProductPrice.setText(context.getResources().getString(R.string.not_stock));
                    itemVH.tvProductPriceDisc.setVisibility(View.GONE);
                    itemVH.rl_install.setVisibility(View.GONE);
                } else if(items.get(position).getDiscount() != null){
                    itemVH.tvProductPrice.setVisibility(View.VISIBLE);
                    itemVH.rl_install.setVisibility(View.VISIBLE);
                    itemVH.tvRel.setVisibility(View.VISIBLE);


                    // The old price is struck through and shrunk to 11, and the discounted total
                    // is shown next to it.
                    itemVH.tvProductPrice.setPaintFlags(itemVH.tvProductPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    itemVH.tvProductPriceDisc.setVisibility(View.VISIBLE);
                    itemVH.tvProductPrice.setTextSize(11);
                    itemVH.tvProductPrice.setText(formatValue(items.get(position).getOld_price(), DECIMAL_FORMAT) + " " + context.getResources().getString(R.string.value_som));
                    itemVH.tvProductPriceDisc.setText(formatValue(items.get(position).getTotalWithDiscount(), DECIMAL_FORMAT) + " " + context.getResources().getString(R.string.value_som));
                    // The instalment text is the discounted total divided by 12, for example
                    // 120000 / 12 gives "10 000". The row is then hidden straight away.
                    itemVH.tvRel.setText(formatValue(items.get(position).getTotalWithDiscount() / 12, DECIMAL_FORMAT) + " " + context.getResources().getString(R.string.value_som2));
                    itemVH.tvRel.setVisibility(View.GONE);
                } else {
                    itemVH.tvProductPrice.setText(formatValue(items.get(position).getTotalWithDiscount(), DECIMAL_FORMAT) + " " + context.getResources().getString(R.string.value_som));
                    itemVH.tvProductPriceDisc.setVisibility(View.GONE);
                }



                itemVH.tvCount.setText(String.valueOf(result.getQuantity()));

                // An empty image list loads null into the view. Otherwise the first image's large
                // default is used.
                Glide.with(context)
                        .load(result.getProduct().getImages().isEmpty() ? null : result.getProduct().getImages().get(0).getTypes().getLargeDefault())
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .into(itemVH.imgProduct);

                itemVH.imgMinus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int count = result.getQuantity();
                        // A quantity above 1 is lowered by one through changeCart. Exactly 1
                        // removes the item instead. 0 or less does nothing.
                        if (count > 1) {
                            count--;
                            cartFragment.changeCart(result.getItemShopId(), count);
                        } else if (count == 1) {
                            cartFragment.removeCartItem(result.getItemShopId());
                        }

                    }
                });

                itemVH.imgPlus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int count = result.getQuantity();
                        // Raising is allowed only while the quantity is below stock. With quantity
                        // 3 and stock 3, limit(3) is called instead.
                        if (count < result.getStock_quantity()) {
                            count++;
                            cartFragment.changeCart(result.getItemShopId(), count);
                        } else {
                            cartFragment.limit(result.getStock_quantity());
                        }
                    }
                });

                itemVH.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The selected product id is stored only when the context is
                        // MainContainer. The fromMainMenu flag is cleared in every case before the
                        // detail screen starts.
                        if (context instanceof MainContainer) {
                            Preferences.setSelectedProductId(items.get(position).getProduct().getId());
                        }
                        Preferences.setFromMainMenu(false);
                        Intent intent = new Intent(context, DetailCartActivity.class);
                        context.startActivity(intent);
                        ((Activity) context).overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);

                    }
                });

                // Larger text, icons and image on very wide screens
                if ((context.getResources().getDisplayMetrics().widthPixels) > 1440) {
                    itemVH.tvProductName.setTextSize(24);
                    itemVH.tvProductPrice.setTextSize(22);
                    itemVH.tvProductPriceDisc.setTextSize(23);
                    itemVH.tvCount.setTextSize(24);
                    itemVH.tvCountTittle.setTextSize(22);
                    // Sizes here are raw pixels. The image becomes 300x300 with 20px side margins.
                    itemVH.imgProduct.setLayoutParams(new RelativeLayout.LayoutParams(300, 300));
                    ((RelativeLayout.LayoutParams) itemVH.imgProduct.getLayoutParams()).setMargins(20, 0, 20, 0);
                    itemVH.imgProduct.setScaleType(ImageView.ScaleType.CENTER_CROP);

                    itemVH.imgDelete.setLayoutParams(new RelativeLayout.LayoutParams(120, 120));
                    itemVH.imgPlus.setLayoutParams(new RelativeLayout.LayoutParams(250, 250));
                    itemVH.imgMinus.setLayoutParams(new RelativeLayout.LayoutParams(250, 250));
                    // params is the same object as imgDelete's layout params, so the setMargins
                    // call that follows is replaced by the one on the next line.
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) itemVH.imgDelete.getLayoutParams();
                    params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                    ((RelativeLayout.LayoutParams) itemVH.imgDelete.getLayoutParams()).setMargins(0, 0, 0, 30);
                    params.setMargins(0, 20, 10, 0);
                    ((RelativeLayout.LayoutParams) itemVH.imgPlus.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                    // On wide screens the image is loaded again from the image's full url instead
                    // of the large default.
                    Glide.with(context)
                            .load(result.getProduct().getImages().isEmpty() ? null : result.getProduct().getImages().get(0).getUrl())
                            .transition(DrawableTransitionOptions.withCrossFade())
                            .into(itemVH.imgProduct);
                }

                // This runs for every item row, whatever branch ran above, so the instalment row
                // always ends hidden.
                itemVH.tvRel.setText(formatValue(items.get(position).getTotalWithDiscount() / 12, DECIMAL_FORMAT) + " " + context.getResources().getString(R.string.value_som2));
                itemVH.tvRel.setVisibility(View.GONE);
                break;

            case LOADING:
                final LoadingVH loadingVH = (LoadingVH) holder;
                // The handler is created on the binding thread. It hides the loader's progress bar
                // 1000 ms after binding.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadingVH.progressBar.setVisibility(View.GONE);
                    }
                }, 1000);
                break;
        }
    }

    @Override
    public int getItemCount() {
        // items is set in the constructor, so the null check only matters if the field is later
        // set to null.
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only the last position can be LOADING, and only while isLoadingAdded is true. All other
        // positions are ITEM.
        return (position == items.size() - 1 && isLoadingAdded) ? LOADING : ITEM;
    }

    public void add(Item r) {
        items.add(r);
        // Each item gets its own insert notification, so addAll with n items sends n
        // notifications.
        notifyItemInserted(items.size() - 1);
    }

    public void addAll(List<Item> results) {
        for (Item result : results) {
            add(result);
        }
    }

    public void remove(String id) {

        int position = -1;
        // Compares the id with each item's shop id turned into a string. The loop doesn't stop
        // early, so with duplicates the last match is removed.
        for (int i = 0; i < items.size(); i++) if (id.equals(String.valueOf(items.get(i).getItemShopId()))) position = i;
        // An unknown id leaves the list and the view unchanged.
        if (position > -1) {
            items.remove(position);
            notifyItemRemoved(position);
        }
    }

    public void clearData() {
        items.clear();
        // Clearing tells RecyclerView the whole data set changed, so every row is rebound or
        // dropped.
        notifyDataSetChanged();
    }

    public boolean isEmpty() {
        return getItemCount() == 0;
    }

    public Item getItem(int position) {
        return items.get(position);
    }

    /**
     * Holds the views of one cart row. Ids are looked up once here so binding doesn't repeat
     * findViewById.
     */
    protected class ItemVH extends RecyclerView.ViewHolder {
        TextView tvProductName;
        SwipeLayout swipeLayout;
        ImageView imgDelete;
        TextView tvProductPrice, tvProductPriceDisc;
        ImageView imgPlus;
        ImageView imgMinus;
        TextView tvCount;
        /**
         * Despite its tv prefix, this is an ImageView: the delete button inside the swipe layout.
         */
        ImageView tvDelete;
        ImageView imgProduct;
        TextView tvCountTittle,tvRel;
        RelativeLayout rl_install;


        public ItemVH(View itemView) {
            super(itemView);
            swipeLayout = itemView.findViewById(R.id.swipe);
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

    /**
     * Holds the footer row with its progress bar.
     */
    protected class LoadingVH extends RecyclerView.ViewHolder {
        ProgressBar progressBar;

        public LoadingVH(View itemView) {
            super(itemView);
            progressBar = itemView.findViewById(R.id.loadmore_progress);
        }
    }

    /**
     * Builds a new format on each call, using English symbols but a space for grouping. 1234567
     * gives "1 234 567" and 12500.5 gives "12 500.5".
     */
    private String formatValue(final Number data, String pattern) {
        DecimalFormatSymbols otherSymbols = new DecimalFormatSymbols(Locale.ENGLISH);
        otherSymbols.setGroupingSeparator(' ');
        DecimalFormat df = new DecimalFormat(pattern, otherSymbols);

        return df.format(data);
    }

    public void setCanStart(boolean canStart) {
        this.canStart = canStart;
    }

    public void removeAt(int position) {
        items.remove(position);
        notifyItemRemoved(position);
        // Rebinds the rows from position onward, so their click listeners capture their new
        // positions after the shift.
        notifyItemRangeChanged(position, items.size());
    }
}
