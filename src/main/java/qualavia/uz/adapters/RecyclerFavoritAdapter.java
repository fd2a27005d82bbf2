/*
 * Shows the user's favourite products as a RecyclerView list with one row per Datum, and sends
 * each user action either to the hosting FavoutritesFragment or to the detail screen.
 * onCreateViewHolder picks a light or dark row layout from Preferences.isChangedBack().
 * onBindViewHolder fills in the row's price, discount, stock state, cart buttons and image.
 * Add-to-cart, delete and the already-in-cart message are all handed to the fragment, while
 * tapping the row stores the product in Preferences and opens DetailFavouriteActivity. The screen
 * width, read once in the constructor, switches rows to larger fixed sizes above 1440 pixels.
 */
package qualavia.uz.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Paint;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import qualavia.uz.R;
import qualavia.uz.detailscreen.DetailFavouriteActivity;
import qualavia.uz.favoritescreen.FavoutritesFragment;
import qualavia.uz.models.favorit.Datum;
import qualavia.uz.utils.Preferences;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;

public class RecyclerFavoritAdapter extends RecyclerView.Adapter<RecyclerFavoritAdapter.ViewHolder> {
    /**
     * Backing list, read directly by position on every bind and in every click listener, so it
     * must stay in step with the notifications sent to the RecyclerView.
     */
    ArrayList<Datum> products;
    private Context mContext;

    /**
     * Price pattern that groups every three digits and keeps at most one fractional digit, so
     * 1234567 prints as 1 234 567 once formatValue swaps in a space as the separator.
     */
    private static final String DECIMAL_FORMAT = "###,###.#";
    public FavoutritesFragment favoritesFragment;
    /**
     * Screen width in pixels, captured once at construction; its only use is the comparison with
     * 1440 in onBindViewHolder.
     */
    int width;

    public RecyclerFavoritAdapter(ArrayList<Datum> products, Context context, FavoutritesFragment favoritesFragment) {
        this.favoritesFragment = favoritesFragment;
        this.products = products;
        this.mContext = context;
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        width = metrics.widthPixels;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // True selects the base row layout and false its _dark variant; the choice is made only
        // when a holder is created, so holders that already exist keep their layout.
        if (Preferences.isChangedBack()) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.favourite_list_item, parent, false);
        } else {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.favourite_list_item_dark, parent, false);
        }

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        final Datum datum = products.get(position);
        holder.tvProductName.setText(datum.getName());
        // A null price is skipped here, and the stock branch below then writes the out-of-stock
        // text instead, because a null price fails its condition.
        if (datum.getRandomShop().getPrice() != null) {
            holder.tvPrice.setText(formatValue(datum.getRandomShop().getPrice(), DECIMAL_FORMAT) + " " + mContext.getResources().getString(R.string.value_som));
        }

        holder.btnAddCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stock is checked at tap time; with zero quantity the fragment only shows the
                // not-in-stock message and the buttons stay as they are.
                if (products.get(position).getRandomShop().getQuantity() == 0) {
                    favoritesFragment.isNotEnough(mContext.getResources().getString(R.string.not_stock));
                }else {
                    // Swaps in the fake button before the request, which also turns a second tap
                    // into the already-in-cart message, then asks the fragment to add one unit of
                    // this shop item and passes both buttons along.
                    holder.btnAddCart.setVisibility(View.INVISIBLE);
                    holder.btnAddCartFake.setVisibility(View.VISIBLE);
                    favoritesFragment.addCartItem(datum.getRandomShop().getItemShopId(), 1, holder.btnAddCart, holder.btnAddCartFake);

                }
            }
        });

        // The fake button stands in for an item already in the cart, so tapping it only shows the
        // already-in-cart message.
        holder.btnAddCartFake.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                favoritesFragment.isNotEnough(mContext.getResources().getString(R.string.already_in_cart));
            }
        });


        // Only the first image is loaded; with no images the request on this recycled view is
        // cleared, so it does not keep showing the previous row's picture.
        if (datum.getImages().size() > 0) {
            Glide.with(mContext)
                    .load(datum.getImages().get(0).getUrl())
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(holder.imgProduct);
        } else {
            Glide.with(mContext).clear(holder.imgProduct);
        }


        holder.imgDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletion is left to the fragment, which gets the product id and this row's
                // position.
                favoritesFragment.alertDialog(datum.getId(), position);
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The detail screen gets the product only through these Preferences values,
                // because the Intent carries no extras; the slug is reset so that only the id
                // applies.
                Preferences.setSlugDetail(null);
                Preferences.setSelectedProductId(products.get(position).getId());
                Preferences.setFromMainMenu(false);
                Intent intent = new Intent(mContext, DetailFavouriteActivity.class);
                mContext.startActivity(intent);
                ((Activity) mContext).overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
            }
        });

        // Holders are recycled, so strike-through and the normal text size are reset on every bind
        // before the discount branch may set them again.
        holder.tvPrice.setPaintFlags(holder.tvPrice.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
        holder.tvPrice.setTextSize(15);
        // A row counts as sellable only when its quantity is nonzero and its price is neither null
        // nor zero; any other row shows the not-in-stock text.
        if (products.get(position).getRandomShop().getQuantity() != 0 && products.get(position).getRandomShop().getPrice() != null && products.get(position).getRandomShop().getPrice() != 0) {

            if (products.get(position).getRandomShop().getDiscount() != null) {
                holder.tvDiscount.setVisibility(View.VISIBLE);
                // A discount percent of 15 shows as -15%; the old price is struck through and
                // shrunk to 11 sp, and the discounted price is shown next to it.
                holder.tvDiscount.setText(String.valueOf("-" + products.get(position).getRandomShop().getDiscount().getPercent() + "%"));
                holder.tvPrice.setPaintFlags(holder.tvPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                holder.tvPriceDiscount.setVisibility(View.VISIBLE);
                holder.tvPrice.setTextSize(11);
                holder.tvPriceDiscount.setText(formatValue(products.get(position).getRandomShop().getDiscount().getPrice(), DECIMAL_FORMAT) + " " + mContext.getResources().getString(R.string.value_som));

            } else {
                holder.tvPriceDiscount.setVisibility(View.GONE);
                holder.tvDiscount.setVisibility(View.GONE);
            }
        } else {
            // Overwrites the price set above; the percentage badge still appears when a discount
            // exists, but the discounted price does not.
            holder.tvPrice.setText(mContext.getResources().getString(R.string.not_stock));
            holder.tvPriceDiscount.setVisibility(View.GONE);
            if (products.get(position).getRandomShop().getDiscount() != null) {
                holder.tvDiscount.setVisibility(View.VISIBLE);
                holder.tvDiscount.setText(String.valueOf("-" + products.get(position).getRandomShop().getDiscount().getPercent() + "%"));
            } else {
                holder.tvDiscount.setVisibility(View.GONE);
            }
        }

        // Zero means the item is not in the cart; the real button is hidden with INVISIBLE rather
        // than GONE, so the row keeps its space.
        if (products.get(position).getIs_in_cart() == 0) {
            holder.btnAddCartFake.setVisibility(View.GONE);
            holder.btnAddCart.setVisibility(View.VISIBLE);
        } else {
            holder.btnAddCartFake.setVisibility(View.VISIBLE);
            holder.btnAddCart.setVisibility(View.INVISIBLE);
        }

        // On screens wider than 1440 pixels, fixed sizes replace the layout's; image and icon
        // sizes are raw pixels, and the price size here overrides the 15 or 11 sp set above.
        if (width > 1440) {
            holder.imgProduct.setLayoutParams(new RelativeLayout.LayoutParams(400, 400));
            holder.tvProductName.setTextSize(22f);
            holder.tvPrice.setTextSize(24f);
            holder.tvPriceDiscount.setTextSize(25f);
            holder.btnAddCart.setTextSize(21f);
            holder.btnAddCartFake.setTextSize(21f);
            holder.imgDelete.setLayoutParams(new RelativeLayout.LayoutParams(100, 100));
            // Reads back the params just set, so the delete icon can be pinned to the parent's
            // right edge with a 20-pixel right margin.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.imgDelete.getLayoutParams();
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            params.setMargins(0, 0, 20, 0);
        }

    }


    @Override
    public int getItemCount() {
        return products.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvProductName, tvPrice, tvDiscount, tvCommentCount, tvRateCount, tvPriceDiscount;
        ImageView imgProduct, imgDelete;
        Button btnAddCart, btnAddCartFake;

        public ViewHolder(View itemView) {
            super(itemView);
            tvProductName = itemView.findViewById(R.id.product_name);
            tvPrice = itemView.findViewById(R.id.product_price);
            tvCommentCount = itemView.findViewById(R.id.commentCount);
            tvRateCount = itemView.findViewById(R.id.rateCount);
            imgProduct = itemView.findViewById(R.id.product_image);
            imgDelete = itemView.findViewById(R.id.imgDelete);
            btnAddCart = itemView.findViewById(R.id.btnAddCart);
            btnAddCartFake = itemView.findViewById(R.id.btnAddCartFake);
            tvPriceDiscount = itemView.findViewById(R.id.product_price_discount);
            tvDiscount = itemView.findViewById(R.id.tvDiscount);

        }
    }

    /**
     * Builds a formatter with English symbols but a space as the grouping separator, so 1234.5
     * with the pattern above gives 1 234.5; a new formatter is created on each call.
     */
    private String formatValue(Number number, String format) {
        final DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.ENGLISH);
        symbols.setGroupingSeparator(' ');
        final DecimalFormat formatter = new DecimalFormat(format, symbols);
        return formatter.format(number);
    }
}
