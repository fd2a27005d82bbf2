/*
 * Shows one product's detail screen: it inflates a light or dark layout chosen by a stored flag,
 * looks up and wires every view, then starts asynchronous Retrofit requests for the product, the
 * similar and related product rows, and the cart count. The product response flows through
 * setResponse, which fills the name, gallery, features, prices and icon states and installs click
 * handlers that close over that response, while setMain later swaps the loading panel for the
 * content. Handlers share several fields: three expand flags for the collapsible sections, the
 * chosen quantity and the stock limit taken from the response. Every network method first resets
 * the shared client's base URL, then enqueues a call whose callbacks update views directly.
 */
package qualavia.uz.detailscreen;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.sapereaude.maskedEditText.MaskedEditText;

import qualavia.uz.R;
import qualavia.uz.adapters.RecyclerCommentsAdapter;
import qualavia.uz.adapters.RecyclerFeauturesAdapter;
import qualavia.uz.adapters.products.RecyclerRelatedProducts;
import qualavia.uz.adapters.products.RecyclerSimilarProducts;
import qualavia.uz.logregscreen.SignActivity;
import qualavia.uz.mainmenu.MainContainer;
import qualavia.uz.models.Cart.Cart;
import qualavia.uz.models.DetailProduct.DetailProduct;
import qualavia.uz.models.DetailProduct.Review;
import qualavia.uz.models.Products.Datum;
import qualavia.uz.models.Products.GetProducts;
import qualavia.uz.models.compare.add_delete.AddDeleteResp;
import qualavia.uz.models.compare.add_delete.BodyAddDelete;
import qualavia.uz.models.favorit.DeleteFavorites;
import qualavia.uz.models.recall.BodyRecall.BodyRecall;
import qualavia.uz.models.recall.RecallResponse;
import qualavia.uz.utils.App;
import qualavia.uz.utils.ItemDecoration2;
import qualavia.uz.utils.Preferences;
import qualavia.uz.utils.SliderDetail.PhotoVewPagerActivity;
import qualavia.uz.utils.SliderDetail.SmallPhotoPagerAdapter;
import qualavia.uz.utils.autoscroll.AutoScrollViewPager;

import com.google.android.material.snackbar.Snackbar;
import com.rd.PageIndicatorView;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Activity for a single product, identified by the id held in Preferences rather than by an intent
 * extra; all requests read that stored id, so it must be set before this screen starts.
 */
public class DetailFavouriteActivity extends AppCompatActivity {

    /**
     * Buttons come in phone and tablet pairs (menuN and menuNTab); getTab decides which bar is
     * visible, and the selectedButtons and selectedButtonsTab methods repaint each bar separately.
     */
    Button btnAdd, btnMenu0, btnMenu1, btnMenu2, btnMenu2Tab, btnMenu3, btnMenu3Tab, btnMenu4, btnMenu4Tab, btnTryReconnect,
            btnDesc, btnChar, btnAddReview, btnAddAlready, btnSkidkaMore, btnMenu0Tab, btnMenu1Tab, btnSendRecall;
    ImageView add_fav, remove_fav, imgEnd, imgCompareUnselected, imgCompareSelected, imgShare;
    RecyclerView recyclerView;
    RecyclerView recyclerView2;
    RecyclerView recyclerViewCharacterics;
    TextView tvCartCount, tvCartCountTab, tvProductName, tvProductBrand, tvProductPrice,
            tvCategoryName, tvTittleRelatedProducts, tvTittlePopularProducts, tvTittleChar, tvTittleDesc, tvCountTittle,
            tvCommentTittle, tvProductPriceDiscount, tvFullDesc, btnSeeMore, btnSeeMoreChar, tvProductPriceDiscountTotal,
            tvProductCount, tvPriceInstal, tvCashback, tvFullSkidka, tvFullSkidkaTittle, tvTittleSkidka, tvQuantity,
            tvQuantityTab, tvTittleRecall;
    /**
     * ratingBarDialog is assigned only when the review dialog is built, so it is null until
     * addReviews has run once.
     */
    RatingBar ratingBar, ratingBarDialog;
    LinearLayoutManager gridLayoutManager;
    LinearLayoutManager gridLayoutManager2;
    RecyclerSimilarProducts recyclerProducts;
    RecyclerRelatedProducts recyclerRelatedProducts;
    RecyclerCommentsAdapter recyclerCommentsAdapter;
    RecyclerFeauturesAdapter recyclerFeauturesAdapter;
    /**
     * Adapters are created once in initUI and filled later from callbacks, so they must exist
     * before any list request completes.
     */
    ArrayList<Datum> similarproducts;
    /**
     * galleries holds the image URLs passed to the small pager and to the full-screen gallery;
     * galleriesBig collects a second URL per image in the same order; both are rebuilt on every
     * setResponse call.
     */
    ArrayList<String> galleries;
    ArrayList<String> galleriesBig;
    private SmallPhotoPagerAdapter pagerAdapter;
    ScrollView scrollView;
    private PageIndicatorView animatorCircleIndicator;
    RelativeLayout rl_addCard, rl_install, rl_bottom, rl_bottom_tab, rl_feedback, rl_notifications, rl_loading, rl_top, rl_main,
            rl_desc, rl_characterics, rl_full_skidka, rl_counter, rl_not_internet, rl_cashback;
    AutoScrollViewPager vpSmall;
    HorizontalScrollView horizontalScrollView;
    ArrayList<Review> reviews;
    ProgressDialog progress_spinner;
    EditText et_name;
    RecyclerView recyclerViewComments;
    boolean isClickedFav;
    /**
     * Screen width in pixels, read in setResponse; widths above 1440 switch to the larger tablet
     * price layout and a pager height of half the width.
     */
    int width;
    /**
     * Starts true so that the checkSkidka call in initUI takes the collapse branch: it flips this
     * to false and shrinks the discount block to 275 px, leaving the block collapsed on first
     * display.
     */
    private boolean expand3 = true;
    /**
     * Tracks whether the description text is expanded to 40 lines (true) or limited to 4 (false);
     * shared by the "see more" button and the description section's own tap handler.
     */
    private boolean expand = false;
    /**
     * Tracks whether the characteristics list is at full height; setResponse resets it to false
     * after collapsing the list, so the next tap expands.
     */
    private boolean expand2 = false;
    /**
     * Quantity sent when adding to the cart; the plus and minus handlers keep it at 1 or more, and
     * at or below quantityFromBS whenever that limit is non-zero.
     */
    private int quantity = 1;
    /**
     * Stock count from the response's shop entry; only passed to getQuantity to pick the
     * availability text.
     */
    private int quantityFromResp = 0;
    /**
     * Per-shop stock limit from the response; zero means the plus button has no upper bound.
     */
    private int quantityFromBS = 0;
    ImageView btnPlus;
    ImageView btnMinus;
    /**
     * Written by the favourite and compare callbacks from the server's attached flag, mirroring
     * the icon currently shown.
     */
    private int isFavorite = 0;
    private int isCompared = 0;
    MaskedEditText et_phone;
    /**
     * Pattern for formatValue: groups thousands and keeps at most one fraction digit, with no
     * trailing zero, e.g. 1500000 formats as "1 500 000" and 12.5 as "12.5".
     */
    private static final String DECIMAL_FORMAT = "###,###.#";
    /**
     * Web link shared by the share icon; empty until setResponse stores it, which is also the
     * point where the icon is made visible.
     */
    String shaUrl = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Preferences must be initialised before any read; the same isChangedBack flag picks the
        // plain layout when true and the _dark layout when false, and it picks matching icons and
        // colours throughout the class.
        Preferences.init(this);
        if (Preferences.isChangedBack())
            setContentView(R.layout.content_detail);
        else
            setContentView(R.layout.content_detail_dark);

        // Must run before initUI, because initUI calls getTab, which resizes the tablet menu
        // buttons, and calls selectedButtons, which recolours the phone buttons; both sets of
        // buttons are only found here.
        setBottomMenuItems();

        // initUI finds vpSmall, the adapters and the status panels, so it has to run before
        // setSlider attaches its touch listener and before any network callback can touch those
        // views.
        initUI();

        setSlider();

        // The similar and related rows load independently of the main product request and of each
        // other; callbacks may arrive in any order.
        getSimilarProducts();

        getRelatedProducts();

        // A signed-in user's request carries the access token, so the response can report their
        // cart, favourite and comparison state for this product.
        if (Preferences.isSigned())
            getDetailsSigned();
        else
            getDetails();

        // Navigation flags read by other screens: they mark that a detail screen is open and that
        // it was not reached from the main menu, categories, search or the flex screen.
        Preferences.setShowMessage(true);
        Preferences.setOpenedDetail(true);
        Preferences.setFromMainMenu(false);
        Preferences.setFromCategories(false);
        Preferences.setFromSearch(false);
        Preferences.setFromMainFlex(false);

    }

    /**
     * Loads the product without a token. On success it fills the screen through setResponse,
     * schedules the content reveal with setMain, and then shows stock text through getQuantity;
     * any HTTP error or empty body shows the no-connection panel, whose retry button calls this
     * method again.
     */
    public void getDetails() {
        // Each network method sets the base URL on the shared client before building its call, so
        // this request goes to the same host whatever another method set last.
        App.changeApiBaseUrl("http://203.0.113.10");
        App.getAsonApi().getDetailProduct("application/json", Preferences.getSelectedProductId()).enqueue(new Callback<DetailProduct>() {
            @Override
            public void onResponse(Call<DetailProduct> call, Response<DetailProduct> response) {
                if (response.isSuccessful() && response.body() != null) {

                    setResponse(response.body());

                    setMain();

                    // Both stock values are kept in fields because the plus button reads
                    // quantityFromBS later as its upper limit.
                    quantityFromResp = response.body().getData().getRandomShop().getQuantity();
                    quantityFromBS = response.body().getData().getRandomShop().getBs_quant();
                    getQuantity(quantityFromResp, quantityFromBS);
                } else {
                    rl_loading.setVisibility(View.GONE);
                    rl_main.setVisibility(View.GONE);
                    rl_not_internet.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<DetailProduct> call, Throwable t) {
                rl_loading.setVisibility(View.GONE);
                rl_main.setVisibility(View.GONE);
                rl_not_internet.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Signed-in counterpart of getDetails; it passes the access token and calls setMain after
     * getQuantity, which gives the same final state because setMain only posts a delayed
     * visibility change.
     */
    public void getDetailsSigned() {
        App.changeApiBaseUrl("http://203.0.113.10");
        App.getAsonApi().getDetailProductSigned(Preferences.getAccessToken(), "application/json", Preferences.getSelectedProductId()).enqueue(new Callback<DetailProduct>() {
            @Override
            public void onResponse(Call<DetailProduct> call, Response<DetailProduct> response) {
                if (response.isSuccessful() && response.body() != null) {
                    setResponse(response.body());

                    quantityFromResp = response.body().getData().getRandomShop().getQuantity();
                    quantityFromBS = response.body().getData().getRandomShop().getBs_quant();
                    getQuantity(quantityFromResp, quantityFromBS);

                    setMain();
                } else {
                    rl_loading.setVisibility(View.GONE);
                    rl_main.setVisibility(View.GONE);
                    rl_not_internet.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<DetailProduct> call, Throwable t) {
                rl_loading.setVisibility(View.GONE);
                rl_main.setVisibility(View.GONE);
                rl_not_internet.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Fills the horizontal similar-products row from page 1; a successful but empty list leaves
     * the row and its title in place, unlike getRelatedProducts.
     */
    public void getSimilarProducts() {
        App.changeApiBaseUrl("http://203.0.113.10");
        App.getAsonApi().getSimilarProducts("application/json", Preferences.getSelectedProductId(), 1).enqueue(new Callback<GetProducts>() {
            @Override
            public void onResponse(Call<GetProducts> call, Response<GetProducts> response) {
                if (response.isSuccessful() && response.body() != null) {
                    // The response list is copied into a new ArrayList before being appended to
                    // the adapter.
                    ArrayList<Datum> similarProducts = new ArrayList<>(response.body().getData());
                    recyclerProducts.addAll(similarProducts);
                }
            }

            @Override
            public void onFailure(Call<GetProducts> call, Throwable t) {
                rl_loading.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Fills the related-products row from page 1, and hides both the row and its title when the
     * list is null or empty so no blank section remains.
     */
    public void getRelatedProducts() {
        App.changeApiBaseUrl("http://203.0.113.10");
        App.getAsonApi().getRelatedProducts("application/json", Preferences.getSelectedProductId(), 1).enqueue(new Callback<GetProducts>() {
            @Override
            public void onResponse(Call<GetProducts> call, Response<GetProducts> response) {
                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().getData() != null && response.body().getData().size() > 0) {
                        ArrayList<Datum> relatedProducts = new ArrayList<>(response.body().getData());
                        recyclerRelatedProducts.addAll(relatedProducts);
                    } else {
                        recyclerView2.setVisibility(View.GONE);
                        tvTittleRelatedProducts.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onFailure(Call<GetProducts> call, Throwable t) {
                rl_loading.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Applies one product response to the screen. It sets name, brand, description, cart, compare
     * and favourite icon states, builds the gallery and features lists, configures the
     * auto-scrolling pager, and picks one of three price layouts by stock, discount and screen
     * width; it also installs the buy and section-jump handlers, which close over this response.
     */
    public void setResponse(DetailProduct detail) {

        shaUrl = detail.getData().getWeb_url();
        imgShare.setVisibility(View.VISIBLE);

        // Any non-zero in-cart value shows the "already in cart" button, whose click only shows a
        // snackbar, instead of the add button.
        if (detail.getData().getIs_in_cart() != 0) {
            btnAddAlready.setVisibility(View.VISIBLE);
            btnAdd.setVisibility(View.GONE);
        } else {
            btnAddAlready.setVisibility(View.GONE);
            btnAdd.setVisibility(View.VISIBLE);
        }

        // Lists are replaced rather than cleared, so a retry after an error does not append a
        // second copy of the images.
        galleries = new ArrayList<>();
        galleriesBig = new ArrayList<>();
        reviews = new ArrayList<>();

        tvProductName.setText(detail.getData().getName());

        // Only the exact value 1 counts as compared; every other value shows the unselected icon.
        if (detail.getData().getIs_in_comparison() == 1) {
            imgCompareSelected.setVisibility(View.VISIBLE);
            imgCompareUnselected.setVisibility(View.GONE);
        } else {
            imgCompareSelected.setVisibility(View.GONE);
            imgCompareUnselected.setVisibility(View.VISIBLE);
        }

        // The cashback row is shown only for a non-null value whose integer part is non-zero, so a
        // value such as 0.5 also hides it.
        if (detail.getData().getCashback() != null) {
            if (detail.getData().getCashback().intValue() != 0) {
                rl_cashback.setVisibility(View.VISIBLE);
                tvCashback.setText(formatValue(detail.getData().getCashback(), DECIMAL_FORMAT));
            } else
                rl_cashback.setVisibility(View.GONE);
        } else
            rl_cashback.setVisibility(View.GONE);


        // When the brand name is empty, the product name is used for the title instead.
        if (detail.getData().getBrand().getName().isEmpty()) {
            tvCategoryName.setText(detail.getData().getName());
        } else {
            tvCategoryName.setText(detail.getData().getBrand().getName());
        }
        tvFullDesc.setText(detail.getData().getDescriptionFiltered());

        // A fresh features adapter is created per response; nested scrolling is turned off so the
        // list moves with the outer ScrollView.
        recyclerFeauturesAdapter = new RecyclerFeauturesAdapter(detail.getData().getFeatures(), this);
        recyclerViewCharacterics.setLayoutManager(new LinearLayoutManager(this));
        recyclerViewCharacterics.setAdapter(recyclerFeauturesAdapter);
        recyclerFeauturesAdapter.notifyDataSetChanged();
        recyclerViewCharacterics.setNestedScrollingEnabled(false);
        expand2 = false;
        // Collapses the characteristics list to 200 px over 1 ms, effectively at once; the click
        // handlers later collapse it to 210 px.
        collapse(recyclerViewCharacterics, 1, 200);
        if (Preferences.isChangedBack())
            btnSeeMoreChar.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_green_more_black_24dp, 0);
        else
            btnSeeMoreChar.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_green_more_black_24dp_dark, 0);
        btnSeeMoreChar.setText("Узнать больше");

        // Stores the filtered description in preferences so other screens can read it without this
        // response.
        Preferences.setProductDesc(detail.getData().getDescriptionFiltered());

        if (detail.getData().getImages() != null) {
            // For each image, the large_default variant feeds the small pager and the full URL
            // goes to galleriesBig, keeping both lists index-aligned.
            for (int i = 0; i < detail.getData().getImages().size(); i++) {
                galleries.add(detail.getData().getImages().get(i).getTypes().getLargeDefault());
                galleriesBig.add(detail.getData().getImages().get(i).getUrl());
            }
        }


        // The description and characteristics sections are hidden when empty; the jump buttons
        // check the same conditions before scrolling.
        if (detail.getData().getDescriptionFiltered().isEmpty()) {
            rl_desc.setVisibility(View.GONE);
            btnSeeMore.setVisibility(View.GONE);
        }

        if (detail.getData().getFeatures().size() == 0) {
            btnSeeMoreChar.setVisibility(View.GONE);
            rl_characterics.setVisibility(View.GONE);
        }


        animatorCircleIndicator = findViewById(R.id.animatorCircleIndicator);

        recyclerCommentsAdapter = new RecyclerCommentsAdapter(reviews, this);
        recyclerViewComments.setLayoutManager(new LinearLayoutManager(this));
        recyclerViewComments.setAdapter(recyclerCommentsAdapter);
        recyclerCommentsAdapter.notifyDataSetChanged();

        // The pager cycles through galleries every 3000 ms and stops auto-scrolling while touched;
        // the circle indicator follows the pager once it is attached.
        pagerAdapter = new SmallPhotoPagerAdapter(getSupportFragmentManager(), galleries);
        vpSmall.setAdapter(pagerAdapter);
        animatorCircleIndicator.setViewPager(vpSmall);
        vpSmall.setStopScrollWhenTouch(true);
        vpSmall.setScrollDurationFactor(1);
        vpSmall.setCycle(true);
        vpSmall.setInterval(3000);
        vpSmall.startAutoScroll();

        if (reviews.size() > 0)
            tvCommentTittle.setText(String.valueOf(reviews.size()) + getResources().getString(R.string.comment));

        // The jump buttons scroll only when the matching section has content, since a hidden
        // section has no useful top position.
        btnChar.setOnClickListener(view -> {
            if (detail.getData().getFeatures().size() != 0)
                focusOnView(rl_characterics);
        });

        btnDesc.setOnClickListener(view -> {
            if (!detail.getData().getDescriptionFiltered().isEmpty())
                focusOnView(rl_desc);
        });

        // Reads the quantity field at click time, so changes made with the plus and minus buttons
        // after the response are sent.
        btnAdd.setOnClickListener(view -> {
            addCartItem(detail.getData().getRandomShop().getItemShopId(), quantity);
        });

        // Only the value 1 shows remove_fav; any other value shows add_fav.
        if (detail.getData().getFavorite() == 1) {
            remove_fav.setVisibility(View.VISIBLE);
            add_fav.setVisibility(View.GONE);
        } else {
            remove_fav.setVisibility(View.GONE);
            add_fav.setVisibility(View.VISIBLE);
        }


        width = getResources().getDisplayMetrics().widthPixels;

        // A price is shown only when the shop has stock and its price's integer part is non-zero;
        // otherwise the count reads 0, the price label shows the not-in-stock text and the
        // installment row is hidden.
        if (detail.getData().getRandomShop().getQuantity() != 0 && detail.getData().getRandomShop().getPrice().intValue() != 0) {
            if (detail.getData().getRandomShop().getDiscount() != null) {
                tvProductPriceDiscountTotal.setVisibility(View.VISIBLE);
                tvProductPrice.setPaintFlags(tvProductPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                tvProductPriceDiscount.setVisibility(View.VISIBLE);
                // Above 1440 px the original price stays in tvProductPrice struck through and the
                // discounted price goes into tvProductPriceDiscount; on narrower screens
                // tvProductPriceDiscount instead holds the struck original price in black at 14 sp
                // and tvProductPriceDiscountTotal holds the discounted price.
                if (width > 1440) {
                    tvProductPrice.setTextSize(26);
                    tvProductPriceDiscount.setTextSize(30);
                    tvProductPriceDiscountTotal.setTextSize(30);
                    tvProductPrice.setText(formatValue(detail.getData().getRandomShop().getPrice(), DECIMAL_FORMAT) + " " + getResources().getString(R.string.value_som));
                    tvProductPriceDiscount.setText(formatValue(detail.getData().getRandomShop().getDiscount().getPrice(), DECIMAL_FORMAT) + " " + getResources().getString(R.string.value_som));
                    int sum = Math.round(detail.getData().getRandomShop().getDiscount().getPrice().intValue());
                    // The monthly installment text is filled in every price branch, but
                    // tvPriceInstal is set to GONE in each of them, so it never shows from here.
                    tvPriceInstal.setText(formatValue(detail.getData().getRandomShop().getMonthly_price(), DECIMAL_FORMAT) + " " + getResources().getString(R.string.value_som2));
                    tvPriceInstal.setVisibility(View.GONE);
                } else {
                    tvProductPriceDiscount.setPaintFlags(tvProductPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    tvProductPriceDiscount.setTextSize(14);
                    tvProductPriceDiscount.setTextColor(Color.BLACK);
                    tvProductPriceDiscount.setText(formatValue(detail.getData().getRandomShop().getPrice(), DECIMAL_FORMAT) + " " + getResources().getString(R.string.value_som));
                    tvProductPriceDiscountTotal.setText(formatValue(detail.getData().getRandomShop().getDiscount().getPrice(), DECIMAL_FORMAT) + " " + getResources().getString(R.string.value_som));
                    int sum = Math.round(detail.getData().getRandomShop().getDiscount().getPrice().intValue());
                    tvPriceInstal.setVisibility(View.GONE);
                    tvPriceInstal.setText(formatValue(detail.getData().getRandomShop().getMonthly_price(), DECIMAL_FORMAT) + " " + getResources().getString(R.string.value_som2));
                }
            } else {
                // Without a discount only the plain price is shown and both discount labels are
                // hidden.
                tvProductPrice.setText(formatValue(detail.getData().getRandomShop().getPrice(), DECIMAL_FORMAT) + " " + getResources().getString(R.string.value_som));
                tvProductPriceDiscount.setVisibility(View.GONE);
                tvProductPriceDiscountTotal.setVisibility(View.GONE);
                tvPriceInstal.setText(formatValue(detail.getData().getRandomShop().getMonthly_price(), DECIMAL_FORMAT) + " " + getResources().getString(R.string.value_som2));
                tvPriceInstal.setVisibility(View.GONE);
            }
        } else {
            tvProductCount.setText(String.valueOf(0));
            tvProductPrice.setText(getResources().getString(R.string.not_stock));
            tvProductPriceDiscount.setVisibility(View.GONE);
            tvProductPriceDiscountTotal.setVisibility(View.GONE);
            rl_install.setVisibility(View.GONE);
        }

        // On wide screens the pager height becomes half the width, e.g. a 1600 px screen gives an
        // 800 px tall pager, and the indicator dots shrink to radius 4.
        if (width > 1440) {
            vpSmall.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, width / 2));
            animatorCircleIndicator.setRadius(4);
        }
    }

    /**
     * Refreshes the cart badge each time the screen returns to the foreground, such as after
     * visiting the cart; on first launch this follows the request already made in initUI.
     */
    @Override
    public void onResume() {
        super.onResume();
        vpSmall.requestFocus();
        Preferences.setFromButtonAuth(false);
        getCartItems();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Auto-scroll is halted when the screen is paused; it is started again only in
        // setResponse.
        vpSmall.stopAutoScroll();
    }

    /**
     * Formats with English symbols but a space as the grouping separator, so the output does not
     * depend on device locale; e.g. 1234567 gives "1 234 567".
     */
    private String formatValue(Number value, String pattern) {
        DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.ENGLISH);
        symbols.setGroupingSeparator(' ');
        return new DecimalFormat(pattern, symbols).format(value);
    }

    /**
     * Builds a review dialog with a comment field and a rating bar; it cannot be dismissed by back
     * or an outside tap, only through its close icon or its positive button.
     */
    private void addReviews() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View dialogView = getLayoutInflater().inflate(R.layout.reviews_dialog, null);
        builder.setCancelable(false);
        builder.setView(dialogView);
        Button dialog_positive_btn = dialogView.findViewById(R.id.dialog_positive_btn);
        EditText et_comment = dialogView.findViewById(R.id.et_comment);
        ratingBarDialog = dialogView.findViewById(R.id.rb_add_reviews);
        final AlertDialog dialog = builder.create();
        ImageView iv_close_dialog = dialogView.findViewById(R.id.iv_close_rev_dialog);
        iv_close_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog_positive_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
                String commentt = et_comment.getText().toString();
            }
        });

        dialog.show();

    }

    /**
     * Adds a touch listener to the small pager that tells taps from swipes by horizontal movement,
     * opening the full-screen gallery at the current page on a tap.
     */
    public void setSlider() {
        vpSmall.setOnTouchListener(new View.OnTouchListener() {
            // oldX and newX persist across events inside this listener object; sens is the pixel
            // threshold below which movement counts as a tap.
            float oldX = 0, newX = 0, sens = 5;

            // a tap without horizontal movement opens the full-screen gallery
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        oldX = event.getX();
                        break;
                    case MotionEvent.ACTION_UP:
                        newX = event.getX();
                        // Example: down at x=100 and up at x=103 moves 3 px, under 5, so the
                        // gallery opens and the event is consumed; up at x=140 resets the
                        // coordinates and returns false so the pager still handles the swipe.
                        if (Math.abs(oldX - newX) < sens) {
                            Intent intent = new Intent(DetailFavouriteActivity.this, PhotoVewPagerActivity.class);
                            intent.putExtra("position", vpSmall.getCurrentItem());
                            intent.putStringArrayListExtra("imageUrls", galleries);
                            startActivity(intent);
                            return true;
                        } else {
                            oldX = 0;
                            newX = 0;
                        }
                }
                return false;
            }
        });
    }

    /**
     * Finds every view, sets click listeners and the language-specific discount text, then sizes
     * the layout for tablets and marks this screen's item in both menus. Several listeners capture
     * fields found further down this method; they only run after it returns, so the order of
     * lookups inside it is safe as long as each view is found before initUI ends.
     */
    public void initUI() {

        rl_cashback = findViewById(R.id.rl_cashback);
        tvCashback = findViewById(R.id.tvCashbackPrice);
        tvPriceInstal = findViewById(R.id.price_instal);
        rl_install = findViewById(R.id.rl_install);
        tvCartCount = findViewById(R.id.tvCartCount);
        tvCartCountTab = findViewById(R.id.tvCartCounttab);
        tvQuantity = findViewById(R.id.product_quantity);
        btnSendRecall = findViewById(R.id.btnSendFeedback);
        rl_addCard = findViewById(R.id.rl_add_card);
        rl_feedback = findViewById(R.id.rl_feedback);
        rl_counter = findViewById(R.id.rl_counts);
        rl_bottom = findViewById(R.id.rl_bottom_);
        rl_bottom_tab = findViewById(R.id.rl_bottom_tab);
        // Sends the callback request only after validation passes, hiding the soft keyboard first.
        btnSendRecall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checkValidate()) {
                    InputMethodManager inputMethodManager = (InputMethodManager) view.getContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    recall();
                }
            }
        });
        // The progress dialog picks its theme from the same light/dark flag and cannot be
        // dismissed by an outside tap while the request is running.
        if (Preferences.isChangedBack())
            progress_spinner = new ProgressDialog(this);
        else
            progress_spinner = new ProgressDialog(this, R.style.MyDialogThemeDialogProgress);
        progress_spinner.setCanceledOnTouchOutside(false);
        progress_spinner.setMessage(getResources().getString(R.string.wait));
        progress_spinner.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        et_name = findViewById(R.id.et_name);
        et_phone = findViewById(R.id.et_phone);
        // The keyboard's Next action on the phone field submits the form like the send button; it
        // returns true to consume the action even when validation fails, so focus stays on the
        // field showing the error.
        et_phone.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    if (checkValidate()) {
                        InputMethodManager inputMethodManager = (InputMethodManager) view.getContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
                        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                        recall();
                    }
                    return true;
                }
                return false;
            }
        });
        rl_loading = findViewById(R.id.rl_loading);
        rl_notifications = findViewById(R.id.rl_notifiacation);
        rl_top = findViewById(R.id.rl_top);
        rl_main = findViewById(R.id.rl_main);
        rl_characterics = findViewById(R.id.rl_full_characterics);
        rl_full_skidka = findViewById(R.id.rl_full_skidka);
        tvFullSkidka = findViewById(R.id.tvFullSkidka);
        tvFullSkidkaTittle = findViewById(R.id.tvFullSkidkaTittle);
        tvTittleSkidka = findViewById(R.id.tvTittleSkidka);
        btnSkidkaMore = findViewById(R.id.tvSeeMoreSkidka);
        // Russian text is used only for the language id "ru"; every other id shows the Uzbek text.
        // Html.fromHtml turns the font tags into red spans.
        if (Preferences.getLangId().equals("ru")) {
            tvTittleSkidka.setText(Html.fromHtml("Хотите получить <font color='red'>скидку до 10%?</font> Узнайте как:"), TextView.BufferType.SPANNABLE);
            tvFullSkidkaTittle.setText(Html.fromHtml("Оплати сразу и получи <font color='red'>скидку до 10%</font>"), TextView.BufferType.SPANNABLE);
            tvFullSkidka.setText("Скидка до 10% предоставляется пользователю в случае 100%" +
                    " оплаты заказа такими способами оплаты как: \n\n" +
                    "-Наличными\n" +
                    "-Картой при получении\n" +
                    "-Click\n" +
                    "-Payme\n" +
                    "-Apelsin\n\n" +
                    "*При использовании акции пользователь также получает cashback на личный балансовый счёт.");
        } else {
            tvTittleSkidka.setText(Html.fromHtml("<font color = 'red'>10% gacha</font> chegirmani olishni xohlaysizmi? Judayam oson:"), TextView.BufferType.SPANNABLE);
            tvFullSkidkaTittle.setText(Html.fromHtml("Hoziroq harid qilib oling va <font color = 'red'> 10% gacha</font> chegiramaga ega boling"), TextView.BufferType.SPANNABLE);
            tvFullSkidka.setText("Buyurtma uchun 100% to'lovni quyidagi usullarda amalga oshirilgan taqdirda foydalanuvchiga 10% gacha chegirma taqdim etiladi:\n\n-Naqd pul\n-Yetkazib berilgandan keyin karta orqali\n-Click\n-Payme\n-Apelsin ilovasi orqali\n\n" +
                    " *Buyurtmaning barcha qiymatini to'lashda foydalanuvchi o'zining shaxsiy balans hisobvarag'iga cashback bilan taminlanadi.");
        }

        // Called once here to put the discount block into its starting state; see expand3.
        checkSkidka();

        // Tapping the discount block toggles it: expanding sets its height to MATCH_PARENT and
        // shows the "less" label and icon, collapsing returns it to 275 px with the "more" label.
        rl_full_skidka.setOnClickListener(view -> {

            if (!expand3) {
                expand3 = true;
                expand(rl_full_skidka, 1, RelativeLayout.LayoutParams.MATCH_PARENT);
                btnSkidkaMore.setCompoundDrawables(null, null, getResources().getDrawable(R.drawable.more_main), null);
                btnSkidkaMore.setText(getResources().getString(R.string.less));
                if (Preferences.isChangedBack())
                    btnSkidkaMore.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_green_less_black_24dp, 0);
                else
                    btnSkidkaMore.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_green_less_black_24dp_dark, 0);
            } else {
                expand3 = false;
                collapse(rl_full_skidka, 1, 275);
                if (Preferences.isChangedBack())
                    btnSkidkaMore.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_green_more_black_24dp, 0);
                else
                    btnSkidkaMore.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_green_more_black_24dp_dark, 0);
                btnSkidkaMore.setText(getResources().getString(R.string.more));
            }
        });

        // Same toggle as tapping the block itself, so both controls keep expand3 and the label
        // consistent.
        btnSkidkaMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (!expand3) {
                    expand3 = true;
                    expand(rl_full_skidka, 1, RelativeLayout.LayoutParams.MATCH_PARENT);
                    btnSkidkaMore.setCompoundDrawables(null, null, getResources().getDrawable(R.drawable.more_main), null);
                    btnSkidkaMore.setText(getResources().getString(R.string.less));
                    if (Preferences.isChangedBack())
                        btnSkidkaMore.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_green_less_black_24dp, 0);
                    else
                        btnSkidkaMore.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_green_less_black_24dp_dark, 0);
                } else {
                    expand3 = false;
                    collapse(rl_full_skidka, 1, 275);
                    if (Preferences.isChangedBack())
                        btnSkidkaMore.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_green_more_black_24dp, 0);
                    else
                        btnSkidkaMore.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_green_more_black_24dp_dark, 0);
                    btnSkidkaMore.setText(getResources().getString(R.string.more));
                }
            }


        });


        rl_desc = findViewById(R.id.rl_full_desc);
        scrollView = findViewById(R.id.scrollView);
        // Two separate horizontal layout managers are needed because a LinearLayoutManager can be
        // attached to only one RecyclerView.
        gridLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        gridLayoutManager2 = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        horizontalScrollView = findViewById(R.id.horizontal_scroll);
        vpSmall = findViewById(R.id.vp_small);
        imgCompareSelected = findViewById(R.id.imgCompareSelected);
        imgCompareUnselected = findViewById(R.id.imgCompareUnselected);
        // Both compare icons call the same server toggle; the response, not which icon was tapped,
        // decides the icon shown afterwards.
        imgCompareSelected.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setToggle();
            }
        });
        imgCompareUnselected.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setToggle();
            }
        });
        recyclerView = findViewById(R.id.recyclerview);
        recyclerView2 = findViewById(R.id.recyclerview2);
        recyclerViewCharacterics = findViewById(R.id.recyclerview_characterics);
        tvProductName = findViewById(R.id.product_name);
        tvProductBrand = findViewById(R.id.product_desc);
        tvProductPrice = findViewById(R.id.product_price);
        tvProductPriceDiscount = findViewById(R.id.product_price_discount);
        tvProductPriceDiscountTotal = findViewById(R.id.product_price_discount_total);
        tvCategoryName = findViewById(R.id.tvTittleCategoryName);
        tvTittleRelatedProducts = findViewById(R.id.tvTittleRelatedProducts);
        tvTittlePopularProducts = findViewById(R.id.tvTittlePopularProducts);
        tvTittleRecall = findViewById(R.id.tvTittleRecall);
        tvTittleChar = findViewById(R.id.tvTittleChar);
        tvTittleDesc = findViewById(R.id.tvTittleDesc);
        tvCountTittle = findViewById(R.id.tvCountTittle);
        tvCommentTittle = findViewById(R.id.tvCommentTittle);
        tvFullDesc = findViewById(R.id.tvFullDescription);
        tvProductCount = findViewById(R.id.tvProductCount);
        btnAddReview = findViewById(R.id.btnAddReview);
        btnDesc = findViewById(R.id.btnDesc);
        btnChar = findViewById(R.id.btnCharacterics);
        btnPlus = findViewById(R.id.imgplus);
        btnMinus = findViewById(R.id.imgminus);
        ratingBar = findViewById(R.id.ratingBar);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView2.setLayoutManager(gridLayoutManager2);
        recyclerView.addItemDecoration(new ItemDecoration2(30, 0, 0, 0));
        recyclerView2.addItemDecoration(new ItemDecoration2(30, 0, 0, 0));
        recyclerProducts = new RecyclerSimilarProducts(this);
        recyclerRelatedProducts = new RecyclerRelatedProducts(this);
        recyclerView.setAdapter(recyclerProducts);
        recyclerView2.setAdapter(recyclerRelatedProducts);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Disabling nested scrolling lets the horizontal rows scroll inside the outer ScrollView
        // without taking over vertical scrolling; disabling motion splitting stops multi-finger
        // touches from reaching several items at once.
        recyclerView.setMotionEventSplittingEnabled(false);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView2.setItemAnimator(new DefaultItemAnimator());
        recyclerView2.setMotionEventSplittingEnabled(false);
        recyclerView2.setNestedScrollingEnabled(false);
        recyclerViewComments = findViewById(R.id.recyclerviewcomment);
        recyclerViewComments.setNestedScrollingEnabled(false);
        add_fav = findViewById(R.id.add_fav);
        remove_fav = findViewById(R.id.remove_fav);
        imgEnd = findViewById(R.id.menu);
        // The top-left icon closes the screen with the same slide-out animation as the back
        // button.
        imgEnd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
            }
        });
        btnAdd = findViewById(R.id.btnBuy);
        btnAddAlready = findViewById(R.id.btnBuyAlready);
        // When the product is already in the cart this button does not add again; it only offers a
        // shortcut to the cart.
        btnAddAlready.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showSnackBarAlready();
            }
        });
        btnAddReview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DetailFavouriteActivity.this.addReviews();
            }
        });
        // Both favourite icons call the same endpoint; as with comparison, the attached flag in
        // the response decides the icon shown.
        add_fav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteFavorites(Preferences.getSelectedProductId());
            }
        });
        remove_fav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteFavorites(Preferences.getSelectedProductId());
            }
        });
        // With a non-zero limit the count stops at quantityFromBS: with a limit of 3 and quantity
        // 3, a tap shows the limit snackbar and the label stays 3; with no limit each tap adds
        // one.
        btnPlus.setOnClickListener(view -> {
            if (quantityFromBS != 0) {
                if (quantity < quantityFromBS) {
                    quantity++;
                    tvProductCount.setText(String.valueOf(quantity));
                } else {
                    limit(quantityFromBS);
                    tvProductCount.setText(String.valueOf(quantityFromBS));
                }
            } else {
                quantity++;
                tvProductCount.setText(String.valueOf(quantity));
            }
        });

        // The count never drops below 1; at 1 the tap only rewrites the same label.
        btnMinus.setOnClickListener(view -> {
            if (quantity > 1) {
                quantity--;
                tvProductCount.setText(String.valueOf(quantity));
            } else if (quantity == 1) {
                quantity = 1;
                tvProductCount.setText(String.valueOf(quantity));
            }
        });
        Preferences.init(this);
        // Marks the cart entry point and home selection for the shared navigation state read by
        // MainContainer.
        Preferences.setToCartScreen("");
        Preferences.setSelectedHome("DETAIL_CART");
        btnSeeMore = findViewById(R.id.tvSeeMoreDesc);
        btnSeeMoreChar = findViewById(R.id.tvSeeMoreChar);
        // Expanding animates maxLines up to 40 over 200 ms; collapsing sets it back to 4 over 1 ms
        // and scrolls to the description's top so the shortened text stays in view.
        btnSeeMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!expand) {
                    expand = true;
                    ObjectAnimator.ofInt(tvFullDesc, "maxLines", 40)
                            .setDuration(200)
                            .start();

                    btnSeeMore.setCompoundDrawables(null, null, getResources().getDrawable(R.drawable.more_main), null);
                    btnSeeMore.setText(getResources().getString(R.string.less));
                    if (Preferences.isChangedBack())
                        btnSeeMore.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_green_less_black_24dp, 0);
                    else
                        btnSeeMore.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_green_less_black_24dp_dark, 0);
                } else {
                    expand = false;
                    ObjectAnimator.ofInt(tvFullDesc, "maxLines", 4)
                            .setDuration(1)
                            .start();
                    if (Preferences.isChangedBack())
                        btnSeeMore.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_green_more_black_24dp, 0);
                    else
                        btnSeeMore.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_green_more_black_24dp_dark, 0);
                    btnSeeMore.setText(getResources().getString(R.string.more));
                    focusOnView(rl_desc);
                }
            }
        });

        // Tapping the description section performs the same toggle as the "see more" button and
        // shares the expand flag with it.
        rl_desc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!expand) {
                    expand = true;
                    ObjectAnimator.ofInt(tvFullDesc, "maxLines", 40)
                            .setDuration(200)
                            .start();

                    btnSeeMore.setCompoundDrawables(null, null, getResources().getDrawable(R.drawable.more_main), null);
                    btnSeeMore.setText(getResources().getString(R.string.less));
                    if (Preferences.isChangedBack())
                        btnSeeMore.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_green_less_black_24dp, 0);
                    else
                        btnSeeMore.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_green_less_black_24dp_dark, 0);
                } else {
                    expand = false;
                    ObjectAnimator.ofInt(tvFullDesc, "maxLines", 4)
                            .setDuration(1)
                            .start();
                    if (Preferences.isChangedBack())
                        btnSeeMore.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_green_more_black_24dp, 0);
                    else
                        btnSeeMore.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_green_more_black_24dp_dark, 0);
                    btnSeeMore.setText(getResources().getString(R.string.more));
                    focusOnView(rl_desc);
                }
            }
        });

        // Expanding sets the characteristics list to MATCH_PARENT; collapsing shrinks it to 210
        // px; the button label and icon follow expand2.
        rl_characterics.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!expand2) {
                    expand2 = true;
                    expand(recyclerViewCharacterics, 1, LinearLayout.LayoutParams.MATCH_PARENT);
                    btnSeeMoreChar.setCompoundDrawables(null, null, getResources().getDrawable(R.drawable.more_main), null);
                    btnSeeMoreChar.setText(getResources().getString(R.string.less));
                    if (Preferences.isChangedBack())
                        btnSeeMoreChar.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_green_less_black_24dp, 0);
                    else
                        btnSeeMoreChar.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_green_less_black_24dp_dark, 0);
                } else {
                    expand2 = false;
                    collapse(recyclerViewCharacterics, 1, 210);
                    if (Preferences.isChangedBack())
                        btnSeeMoreChar.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_green_more_black_24dp, 0);
                    else
                        btnSeeMoreChar.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_green_more_black_24dp_dark, 0);
                    btnSeeMoreChar.setText(getResources().getString(R.string.more));
                }
            }
        });

        btnSeeMoreChar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!expand2) {
                    expand2 = true;
                    expand(recyclerViewCharacterics, 1, LinearLayout.LayoutParams.MATCH_PARENT);
                    btnSeeMoreChar.setCompoundDrawables(null, null, getResources().getDrawable(R.drawable.more_main), null);
                    btnSeeMoreChar.setText(getResources().getString(R.string.less));
                    if (Preferences.isChangedBack())
                        btnSeeMoreChar.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_green_less_black_24dp, 0);
                    else
                        btnSeeMoreChar.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_green_less_black_24dp_dark, 0);
                } else {
                    expand2 = false;
                    collapse(recyclerViewCharacterics, 1, 210);
                    if (Preferences.isChangedBack())
                        btnSeeMoreChar.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_green_more_black_24dp, 0);
                    else
                        btnSeeMoreChar.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_green_more_black_24dp_dark, 0);
                    btnSeeMoreChar.setText(getResources().getString(R.string.more));
                }
            }
        });

        rl_not_internet = findViewById(R.id.rl_no_internet_connection);
        btnTryReconnect = findViewById(R.id.btn_try_connect);
        // Retry shows the loading panel again and repeats only the product request; the similar
        // and related rows are not requested again.
        btnTryReconnect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rl_loading.setVisibility(View.VISIBLE);
                if (Preferences.isSigned())
                    getDetailsSigned();
                else
                    getDetails();
            }
        });

        imgShare = findViewById(R.id.imgShare);
        // Shares the product's web link as plain text through the system chooser; the subject is
        // fixed text.
        imgShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Рекомендую");
                shareIntent.putExtra(Intent.EXTRA_TEXT, shaUrl);
                startActivity(Intent.createChooser(shareIntent, " "));

            }
        });

        // Must follow all lookups above because it resizes many of those views on wide screens.
        getTab();

        getCartItems();

        // Item 2 is the one highlighted while this screen is visible; the menu handlers restore it
        // after navigating away.
        selectedButtons(2);
        selectedButtonsTab(2);
    }

    /**
     * Reveals the content 300 ms after a successful response, hiding the loading and error panels;
     * the Handler is bound to the calling thread's looper, which for these callbacks is the main
     * thread.
     */
    public void setMain() {

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                rl_loading.setVisibility(View.GONE);
                rl_main.setVisibility(View.VISIBLE);
                rl_not_internet.setVisibility(View.GONE);
            }
        }, 300);
    }

    /**
     * Posting defers the scroll until after pending layout, so a section that has just changed
     * height, such as the collapsed description, reports its updated top; the section's top is
     * then aligned with the top of the scroll view.
     */
    public void focusOnView(RelativeLayout rl) {
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.scrollTo(0, rl.getTop());
            }
        });
    }

    /**
     * Animates a view's layout height from its current height to targetHeight, making it visible
     * first. targetHeight may be a pixel value or a LayoutParams constant: MATCH_PARENT is -1, so
     * the last frame writes -1 and the view fills its parent; with the 1 ms durations used here
     * the change is effectively immediate.
     */
    public static void expand(View v, int duration, int targetHeight) {

        // The starting height is read before visibility changes, so a GONE view starts from 0.
        int prevHeight = v.getHeight();

        v.setVisibility(View.VISIBLE);

        ValueAnimator valueAnimator = ValueAnimator.ofInt(prevHeight, targetHeight);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                v.getLayoutParams().height = (int) animation.getAnimatedValue();
                v.requestLayout();
            }
        });

        valueAnimator.setInterpolator(new DecelerateInterpolator());

        valueAnimator.setDuration(duration);

        valueAnimator.start();
    }

    /**
     * Animates a view's layout height down to targetHeight in pixels without changing its
     * visibility, e.g. 275 for the discount block or 210 for the characteristics list.
     */
    public static void collapse(View v, int duration, int targetHeight) {

        ValueAnimator valueAnimator = ValueAnimator.ofInt(v.getHeight(), targetHeight);
        valueAnimator.setInterpolator(new DecelerateInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                v.getLayoutParams().height = (int) animation.getAnimatedValue();
                v.requestLayout();
            }
        });

        valueAnimator.setInterpolator(new DecelerateInterpolator());

        valueAnimator.setDuration(duration);

        valueAnimator.start();
    }

    /**
     * Adds the chosen quantity of the response's shop item to the cart. On success the buy button
     * becomes the "already in cart" button, a confirmation snackbar appears and, if a body came
     * back, the cart badge is refreshed. A 422 status shows the notification panel for three
     * seconds; other error statuses change nothing.
     */
    public void addCartItem(int item_shop_id, int quantity) {
        App.changeApiBaseUrl("http://203.0.113.10");
        App.getAsonApi().addItem("XMLHttpRequest", "application/json", quantity, item_shop_id).enqueue(new Callback<Cart>() {
            @Override
            public void onResponse(Call<Cart> call, Response<Cart> response) {
                if (response.isSuccessful()) {
                    btnAdd.setVisibility(View.GONE);
                    btnAddAlready.setVisibility(View.VISIBLE);
                    showSnackBar();
                    if (response.body() != null)
                        getCartItems();
                } else if (response.code() == 422) {
                    setVisible();
                }

            }

            @Override
            public void onFailure(Call<Cart> call, Throwable t) {
                Toast.makeText(DetailFavouriteActivity.this, getResources().getString(R.string.not_int_connection), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Sends a callback request with the entered name, phone and current product id. The spinner is
     * dismissed on every path; on success the fields are cleared, the form and its title are
     * hidden and the confirmation panel is shown in their place.
     */
    public void recall() {

        progress_spinner.show();

        BodyRecall bodyRecall = new BodyRecall();

        bodyRecall.setName(et_name.getText().toString());
        // getRawText returns the digits without the mask; checkValidate has required 9 of them, so
        // raw 901234567 is sent as the 12-digit "998901234567".
        bodyRecall.setPhone("998" + et_phone.getRawText());
        bodyRecall.setProduct_id(Preferences.getSelectedProductId());

        App.changeApiBaseUrl("http://203.0.113.10");
        App.getAsonApi().recall("XMLHttpRequest", "application/json", bodyRecall).enqueue(new Callback<RecallResponse>() {
            @Override
            public void onResponse(Call<RecallResponse> call, Response<RecallResponse> response) {
                if (response.isSuccessful()) {
                    progress_spinner.dismiss();
                    recallShowMessage();
                    et_name.setText("");
                    et_phone.setText("");
                    RelativeLayout rl_done = findViewById(R.id.rl_done);
                    rl_done.setVisibility(View.VISIBLE);
                    et_name.setVisibility(View.GONE);
                    et_phone.setVisibility(View.GONE);
                    btnSendRecall.setVisibility(View.GONE);
                    tvTittleRecall.setVisibility(View.GONE);
                } else {
                    progress_spinner.dismiss();
                    Toast.makeText(DetailFavouriteActivity.this, getResources().getString(R.string.something_unexpected), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<RecallResponse> call, Throwable t) {
                progress_spinner.dismiss();
                Toast.makeText(DetailFavouriteActivity.this, getResources().getString(R.string.not_int_connection), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Calls the favourite endpoint for the product; on success the attached flag in the body sets
     * the final state, 1 showing remove_fav with an "added" message and any other value showing
     * add_fav with a "removed" message. An HTTP error or empty body changes nothing.
     */
    public void deleteFavorites(int product_id) {
        App.changeApiBaseUrl("http://203.0.113.10");
        App.getAsonApi().deleteFavorite("XMLHttpRequest", "application/json", Preferences.getAccessToken(), product_id).enqueue(new Callback<DeleteFavorites>() {
            @Override
            public void onResponse(Call<DeleteFavorites> call, Response<DeleteFavorites> response) {
                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().getAttached() == 1) {
                        remove_fav.setVisibility(View.VISIBLE);
                        add_fav.setVisibility(View.GONE);
                        isFavorite = 1;
                        showCompare(getResources().getString(R.string.added_fav));
                    } else {
                        isFavorite = 0;
                        remove_fav.setVisibility(View.GONE);
                        add_fav.setVisibility(View.VISIBLE);
                        showCompare(getResources().getString(R.string.remove_fav));
                    }
                }
            }

            @Override
            public void onFailure(Call<DeleteFavorites> call, Throwable t) {
                Toast.makeText(DetailFavouriteActivity.this, getResources().getString(R.string.not_int_connection), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Checks in order: a non-empty name, then a non-empty phone, then exactly 9 raw phone digits.
     * The first failing field gets the error text and focus, so an 8-digit phone fails on the
     * length check.
     */
    public boolean checkValidate() {
        if (et_name.getText().toString().isEmpty()) {
            et_name.setError(getResources().getString(R.string.validate_name));
            et_name.requestFocus();
            return false;
        } else if (et_phone.getRawText().isEmpty()) {
            et_phone.setError(getResources().getString(R.string.validate_phone));
            et_phone.requestFocus();
            return false;
        } else if (!(et_phone.getRawText().length() == 9)) {
            et_phone.setError(getResources().getString(R.string.validate_phone));
            et_phone.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * Toggles the product in the comparison list on the server; on success the attached flag
     * chooses the icon, the isCompared value and the message, while an HTTP error or empty body
     * leaves the icons as they are.
     */
    public void setToggle() {
        BodyAddDelete bodyAddDelete = new BodyAddDelete();

        bodyAddDelete.setProduct_id(Preferences.getSelectedProductId());

        App.changeApiBaseUrl("http://203.0.113.10");
        App.getAsonApi().toggleCompare("XMLHttpRequest", "application/json", bodyAddDelete).enqueue(new Callback<AddDeleteResp>() {
            @Override
            public void onResponse(Call<AddDeleteResp> call, Response<AddDeleteResp> response) {
                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().getAttached() == 1) {
                        imgCompareSelected.setVisibility(View.VISIBLE);
                        imgCompareUnselected.setVisibility(View.GONE);
                        isCompared = 1;
                        showCompare(getResources().getString(R.string.add_compare));
                    } else {
                        isCompared = 0;
                        imgCompareSelected.setVisibility(View.GONE);
                        imgCompareUnselected.setVisibility(View.VISIBLE);
                        showCompare(getResources().getString(R.string.remove_compare));
                    }
                }
            }

            @Override
            public void onFailure(Call<AddDeleteResp> call, Throwable t) {
                Toast.makeText(DetailFavouriteActivity.this, getResources().getString(R.string.not_int_connection), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Shows the notification panel and hides it again after 3000 ms; the loading panel is also
     * hidden.
     */
    public void setVisible() {
        rl_loading.setVisibility(View.GONE);
        rl_notifications.setVisibility(View.VISIBLE);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                rl_notifications.setVisibility(View.GONE);
            }
        }, 3000);
    }

    /**
     * On screens wider than 1440 px, swaps the phone bottom bar for the tablet bar and enlarges
     * text and controls using fixed pixel sizes; narrower screens keep the layout as inflated.
     */
    public void getTab() {
        int widthPixels = getResources().getDisplayMetrics().widthPixels;

        if (widthPixels > 1440) {
            rl_bottom_tab.setVisibility(View.VISIBLE);
            rl_bottom.setVisibility(View.GONE);
            btnMenu0Tab.setTextSize(20);
            btnMenu1Tab.setTextSize(20);
            btnMenu2Tab.setTextSize(20);
            btnMenu3Tab.setTextSize(20);
            btnMenu4Tab.setTextSize(20);

            tvCategoryName.setTextSize(26);
            tvProductPrice.setTextSize(26);
            tvQuantity.setTextSize(23);
            tvProductPriceDiscount.setTextSize(28);
            tvProductName.setTextSize(28);
            tvProductCount.setTextSize(28);
            tvTittleRelatedProducts.setTextSize(25);
            tvTittlePopularProducts.setTextSize(25);
            tvCountTittle.setTextSize(26);
            tvTittleDesc.setTextSize(26);
            tvTittleChar.setTextSize(26);
            tvTittleRecall.setTextSize(28);
            tvFullDesc.setTextSize(25);
            btnAdd.setTextSize(26);
            btnChar.setTextSize(26);
            btnDesc.setTextSize(26);
            btnSeeMoreChar.setTextSize(26);
            btnSeeMore.setTextSize(26);
            // The add-to-cart row is placed below the bottom bar with 35 px side margins.
            RelativeLayout.LayoutParams layoutParamsAdd = (RelativeLayout.LayoutParams) rl_addCard.getLayoutParams();
            layoutParamsAdd.addRule(RelativeLayout.BELOW, R.id.rl_bottom);
            layoutParamsAdd.setMargins(35, 0, 35, 0);
            btnAdd.setLayoutParams(new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 140));
            btnDesc.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 140, 1));
            btnChar.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 140, 1));
            ((LinearLayout.LayoutParams) btnDesc.getLayoutParams()).setMargins(0, 30, 30, 0);
            ((LinearLayout.LayoutParams) btnChar.getLayoutParams()).setMargins(30, 30, 0, 0);
            btnSendRecall.setTextSize(26);
            btnSendRecall.setLayoutParams(new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 140));
            RelativeLayout.LayoutParams layoutParamsFeed = (RelativeLayout.LayoutParams) btnSendRecall.getLayoutParams();
            layoutParamsFeed.addRule(RelativeLayout.BELOW, R.id.rl_feedback);
            layoutParamsFeed.setMargins(35, 30, 35, 0);
            et_name.setTextSize(26);
            et_phone.setTextSize(26);

            imgEnd.setLayoutParams(new RelativeLayout.LayoutParams(130, RelativeLayout.LayoutParams.MATCH_PARENT));
            RelativeLayout.LayoutParams layoutParamsEnd = (RelativeLayout.LayoutParams) imgEnd.getLayoutParams();
            layoutParamsEnd.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
            rl_top.setLayoutParams(new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 150));
            add_fav.setLayoutParams(new LinearLayout.LayoutParams(150, 150));
            remove_fav.setLayoutParams(new LinearLayout.LayoutParams(150, 150));
            imgCompareUnselected.setLayoutParams(new LinearLayout.LayoutParams(150, 150));
            imgCompareSelected.setLayoutParams(new LinearLayout.LayoutParams(150, 150));

            btnPlus.setScaleY(1.5f);
            btnPlus.setScaleX(1.5f);
            btnMinus.setScaleX(1.5f);
            btnMinus.setScaleY(1.5f);
            // The quantity counter takes a third of the width, e.g. 533 px on a 1600 px screen, at
            // 150 px tall.
            rl_counter.setLayoutParams(new LinearLayout.LayoutParams(widthPixels / 3, 150));
            ((LinearLayout.LayoutParams) rl_counter.getLayoutParams()).setMargins(0, 20, 30, 20);

        }
    }


    /**
     * Shows how many items are still available, e.g. a limit of 3 gives the left_no_more text, "3"
     * and the count unit. LENGTH_INDEFINITE is overridden by setDuration(3000), so it hides after
     * three seconds.
     */
    public void limit(int limit) {
        Snackbar snackbar = Snackbar
                .make(rl_main, getResources().getString(R.string.left_no_more) + " " + String.valueOf(limit) + " " + getResources().getString(R.string.cnt_), Snackbar.LENGTH_INDEFINITE)
                .setActionTextColor(Color.parseColor("#f22618"))
                .setDuration(3000);

        TextView textView = snackbar.getView().findViewById(R.id.snackbar_text);
        textView.setTextSize(13);
        textView.setMaxLines(2);
        textView.setTextColor(getResources().getColor(android.R.color.white));

        Snackbar.SnackbarLayout snackbarLayout = (Snackbar.SnackbarLayout) snackbar.getView();

        snackbarLayout.setPadding(0, 25, 0, 25);
        FrameLayout.LayoutParams p = (FrameLayout.LayoutParams) snackbar.getView().getLayoutParams();
        // The 150 px bottom margin lifts the snackbar above the bottom menu; the other snackbars
        // here use 230.
        p.setMargins(0, 0, 0, 150);

        snackbarLayout.setLayoutParams(p);

        if (Preferences.isChangedBack()) {
            snackbar.getView().setBackgroundColor(getResources().getColor(R.color.colorGreen));
        } else
            snackbar.getView().setBackgroundColor(getResources().getColor(R.color.dark_mode_two));
        // Wide screens get larger text and a full-width snackbar, matching the tablet layout from
        // getTab.
        if (getResources().getDisplayMetrics().widthPixels > 1440) {
            textView.setTextSize(22);
            snackbar.getView().getLayoutParams().width = LinearLayout.LayoutParams.MATCH_PARENT;
        }

        snackbar.show();


    }

    /**
     * Thanks the user after a successful callback request, styled like the other snackbars and
     * shown for 3000 ms.
     */
    public void recallShowMessage() {
        Snackbar snackbar = Snackbar
                .make(rl_main, getResources().getString(R.string.thanks_will_recall_you), Snackbar.LENGTH_INDEFINITE)
                .setActionTextColor(Color.parseColor("#f22618"))
                .setDuration(3000);


        TextView textView = snackbar.getView().findViewById(R.id.snackbar_text);
        textView.setTextSize(14);
        textView.setMaxLines(2);
        textView.setTextColor(getResources().getColor(android.R.color.white));

        Snackbar.SnackbarLayout snackbarLayout = (Snackbar.SnackbarLayout) snackbar.getView();

        snackbarLayout.setPadding(0, 25, 0, 25);
        FrameLayout.LayoutParams p = (FrameLayout.LayoutParams) snackbar.getView().getLayoutParams();
        p.setMargins(0, 0, 0, 230);

        snackbarLayout.setLayoutParams(p);

        if (Preferences.isChangedBack()) {
            snackbar.getView().setBackgroundColor(getResources().getColor(R.color.colorGreen));
        } else
            snackbar.getView().setBackgroundColor(getResources().getColor(R.color.dark_mode_two));
        if (getResources().getDisplayMetrics().widthPixels > 1440) {
            textView.setTextSize(22);
            snackbar.getView().getLayoutParams().width = LinearLayout.LayoutParams.MATCH_PARENT;
        }

        snackbar.show();


    }

    /**
     * Shows a short status message for favourite or comparison changes for 2000 ms.
     */
    public void showCompare(String text) {
        Snackbar snackbar = Snackbar
                .make(rl_main, text, Snackbar.LENGTH_INDEFINITE)
                .setActionTextColor(Color.parseColor("#f22618"))
                .setDuration(2000);


        TextView textView = snackbar.getView().findViewById(R.id.snackbar_text);
        textView.setTextSize(14);
        textView.setMaxLines(2);
        textView.setTextColor(getResources().getColor(android.R.color.white));

        Snackbar.SnackbarLayout snackbarLayout = (Snackbar.SnackbarLayout) snackbar.getView();

        snackbarLayout.setPadding(0, 25, 0, 25);
        FrameLayout.LayoutParams p = (FrameLayout.LayoutParams) snackbar.getView().getLayoutParams();
        p.setMargins(0, 0, 0, 230);
        snackbarLayout.setLayoutParams(p);

        if (Preferences.isChangedBack()) {
            snackbar.getView().setBackgroundColor(getResources().getColor(R.color.colorGreen));
        } else
            snackbar.getView().setBackgroundColor(getResources().getColor(R.color.dark_mode_two));
        if (getResources().getDisplayMetrics().widthPixels > 1440) {
            textView.setTextSize(22);
            snackbar.getView().getLayoutParams().width = LinearLayout.LayoutParams.MATCH_PARENT;
        }
        snackbar.show();
    }


    /**
     * Confirms the cart addition and offers an action that opens the cart in MainContainer; the
     * stored navigation flags are reset so that screen opens on the cart rather than on a previous
     * origin.
     */
    public void showSnackBar() {

        Snackbar snackbar = Snackbar
                .make(rl_main, getResources().getString(R.string.successfully_add_in_cart), Snackbar.LENGTH_INDEFINITE)
                .setActionTextColor(getResources().getColor(android.R.color.white))
                .setDuration(4000)
                .setAction(getResources().getString(R.string.show_in_cart), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        selectedButtons(5);
                        Intent intent = new Intent(DetailFavouriteActivity.this, MainContainer.class);
                        startActivity(intent);
                        overridePendingTransition(0, 0);
                        Preferences.setSelectedMenuScreen("CART");
                        Preferences.setSelectedHome("HOME");
                        Preferences.setFromMainFlex(false);
                        Preferences.setFromCategories(false);
                        Preferences.setFromMainMenu(false);
                        Preferences.setOpenedDetail(false);
                        // After one second the menu highlight returns to item 2, so this screen's
                        // own item is selected if the user comes back.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                selectedButtons(2);
                                selectedButtonsTab(2);
                            }
                        }, 1000);

                    }
                });

        TextView textViewButton = snackbar.getView().findViewById(R.id.snackbar_action);
        textViewButton.setTextSize(14);
        TextView textView = snackbar.getView().findViewById(R.id.snackbar_text);
        textView.setTextSize(13);
        textView.setMaxLines(2);
        // The action label is kept in mixed case instead of the default all-caps styling.
        textViewButton.setAllCaps(false);
        textView.setTextColor(getResources().getColor(android.R.color.white));

        Snackbar.SnackbarLayout snackbarLayout = (Snackbar.SnackbarLayout) snackbar.getView();

        snackbarLayout.setPadding(0, 25, 0, 25);
        FrameLayout.LayoutParams p = (FrameLayout.LayoutParams) snackbar.getView().getLayoutParams();
        p.setMargins(0, 0, 0, 230);

        snackbarLayout.setLayoutParams(p);

        if (Preferences.isChangedBack()) {
            snackbar.getView().setBackgroundColor(getResources().getColor(R.color.colorGreen));
        } else
            snackbar.getView().setBackgroundColor(getResources().getColor(R.color.dark_mode_two));
        if (getResources().getDisplayMetrics().widthPixels > 1440) {
            textView.setTextSize(22);
            textViewButton.setTextSize(23);
            snackbar.getView().getLayoutParams().width = LinearLayout.LayoutParams.MATCH_PARENT;
        }
        snackbar.show();
    }


    /**
     * Same cart shortcut as showSnackBar for a product already in the cart; it sets only the
     * selected menu screen, leaving the other navigation flags unchanged.
     */
    public void showSnackBarAlready() {

        Snackbar snackbar = Snackbar
                .make(rl_main, getResources().getString(R.string.already_in_cart), Snackbar.LENGTH_INDEFINITE)
                .setActionTextColor(getResources().getColor(android.R.color.white))
                .setDuration(4000)
                .setAction(getResources().getString(R.string.show_in_cart), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        selectedButtons(5);
                        Intent intent = new Intent(DetailFavouriteActivity.this, MainContainer.class);
                        startActivity(intent);
                        overridePendingTransition(0, 0);
                        Preferences.setSelectedMenuScreen("CART");
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                selectedButtons(2);
                                selectedButtonsTab(2);
                            }
                        }, 1000);

                    }
                });

        TextView textViewButton = snackbar.getView().findViewById(R.id.snackbar_action);
        textViewButton.setTextSize(14);
        TextView textView = snackbar.getView().findViewById(R.id.snackbar_text);
        textView.setTextSize(13);
        textView.setMaxLines(2);
        textViewButton.setAllCaps(false);
        textView.setTextColor(getResources().getColor(android.R.color.white));

        Snackbar.SnackbarLayout snackbarLayout = (Snackbar.SnackbarLayout) snackbar.getView();

        snackbarLayout.setPadding(0, 25, 0, 25);
        FrameLayout.LayoutParams p = (FrameLayout.LayoutParams) snackbar.getView().getLayoutParams();
        p.setMargins(0, 0, 0, 230);

        snackbarLayout.setLayoutParams(p);

        if (Preferences.isChangedBack()) {
            snackbar.getView().setBackgroundColor(getResources().getColor(R.color.colorGreen));
        } else
            snackbar.getView().setBackgroundColor(getResources().getColor(R.color.dark_mode_two));
        if (getResources().getDisplayMetrics().widthPixels > 1440) {
            textView.setTextSize(22);
            textViewButton.setTextSize(23);
            snackbar.getView().getLayoutParams().width = LinearLayout.LayoutParams.MATCH_PARENT;
        }
        snackbar.show();
    }

    /**
     * Fetches the cart and writes its total count into both the phone and tablet badges; on
     * failure a no-connection toast appears but the badges keep their old values.
     */
    public void getCartItems() {
        App.changeApiBaseUrl("http://203.0.113.10");
        App.getAsonApi().getCartItems("application/json").enqueue(new Callback<Cart>() {
            @Override
            public void onResponse(Call<Cart> call, Response<Cart> response) {
                if (response.isSuccessful() && response.body() != null) {
                    tvCartCount.setText(String.valueOf(response.body().getData().getTotal_count()));
                    tvCartCountTab.setText(String.valueOf(response.body().getData().getTotal_count()));
                }
            }

            @Override
            public void onFailure(Call<Cart> call, Throwable t) {
                Toast.makeText(DetailFavouriteActivity.this, getResources().getString(R.string.not_int_connection), Toast.LENGTH_LONG).show();
            }
        });
    }


    /**
     * Wires the phone and tablet bottom menus. Each item highlights its target, starts
     * MainContainer without a transition and stores which screen to show; chat and profile require
     * a signed-in user and otherwise open SignActivity with the target stored for after sign-in.
     * The preferences can be written after startActivity because the new activity is created only
     * after this click handler returns.
     */
    public void setBottomMenuItems() {
        btnMenu0 = findViewById(R.id.menu0);
        btnMenu1 = findViewById(R.id.menu1);
        btnMenu2 = findViewById(R.id.menu2);
        btnMenu3 = findViewById(R.id.menu3);
        btnMenu4 = findViewById(R.id.menu4);
        btnMenu0Tab = findViewById(R.id.menu0_tab);
        btnMenu1Tab = findViewById(R.id.menu1tab);
        btnMenu2Tab = findViewById(R.id.menu2_tab);
        btnMenu3Tab = findViewById(R.id.menu3tab);
        btnMenu4Tab = findViewById(R.id.menu4tab);

        btnMenu0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedButtons(1);
                Intent intent = new Intent(DetailFavouriteActivity.this, MainContainer.class);
                startActivity(intent);
                overridePendingTransition(0, 0);

                Preferences.setOpenedDetail(false);
                Preferences.setSelectedMenuScreen("MAIN_MENU");
                Preferences.setSelectedHome("HOME");
                // Restores this screen's highlight after one second, so the menu is correct if the
                // user navigates back here.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        selectedButtons(2);
                    }
                }, 1000);
            }
        });
        // This item selects index 2, the same item as this screen, so no delayed reset follows.
        btnMenu1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedButtons(2);
                Intent intent = new Intent(DetailFavouriteActivity.this, MainContainer.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                Preferences.setSelectedMenuScreen("TAB1");
                Preferences.setOpenedDetail(false);
            }
        });
        btnMenu2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Preferences.isSigned()) {
                    selectedButtons(3);
                    Intent intent = new Intent(DetailFavouriteActivity.this, MainContainer.class);
                    startActivity(intent);
                    overridePendingTransition(0, 0);
                    Preferences.setSelectedMenuScreen("CHAT");
                    Preferences.setOpenedDetail(false);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            selectedButtons(2);
                        }
                    }, 1000);
                } else {
                    Preferences.setFromButtonAuth(false);
                    Intent intent = new Intent(DetailFavouriteActivity.this, SignActivity.class);
                    startActivity(intent);
                    Preferences.setSelectedMenuScreen("CHAT");
                }
            }
        });
        btnMenu3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Preferences.isSigned()) {
                    selectedButtons(4);
                    Intent intent = new Intent(DetailFavouriteActivity.this, MainContainer.class);
                    startActivity(intent);
                    overridePendingTransition(0, 0);
                    Preferences.setSelectedMenuScreen("PROFILE");
                    Preferences.setOpenedDetail(false);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            selectedButtons(2);
                        }
                    }, 1000);

                } else {
                    Preferences.setFromButtonAuth(false);
                    Intent intent = new Intent(DetailFavouriteActivity.this, SignActivity.class);
                    startActivity(intent);
                    Preferences.setSelectedMenuScreen("PROFILE");
                }
            }
        });
        btnMenu4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Preferences.setOpenedDetail(false);
                selectedButtons(5);
                Preferences.setFromButtonAuth(false);
                Intent intent = new Intent(DetailFavouriteActivity.this, MainContainer.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                Preferences.setSelectedMenuScreen("CART");
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        selectedButtons(2);
                    }
                }, 1000);
            }
        });


        // Tablet counterparts of the phone items, with the same destinations and sign-in checks.
        btnMenu0Tab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedButtonsTab(1);
                Preferences.setFromButtonAuth(false);
                Intent intent = new Intent(DetailFavouriteActivity.this, MainContainer.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                Preferences.setSelectedMenuScreen("MAIN_MENU");
                Preferences.setOpenedDetail(false);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        selectedButtons(2);
                    }
                }, 1000);
            }
        });
        btnMenu1Tab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedButtonsTab(2);
                Intent intent = new Intent(DetailFavouriteActivity.this, MainContainer.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                Preferences.setSelectedMenuScreen("TAB1");
                Preferences.setFromButtonAuth(false);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        selectedButtons(2);
                    }
                }, 1000);
            }
        });
        btnMenu2Tab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Preferences.isSigned()) {
                    selectedButtonsTab(3);
                    Intent intent = new Intent(DetailFavouriteActivity.this, MainContainer.class);
                    startActivity(intent);
                    overridePendingTransition(0, 0);
                    Preferences.setSelectedMenuScreen("CHAT");
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            selectedButtonsTab(2);
                        }
                    }, 1000);
                } else {
                    Preferences.setFromButtonAuth(false);
                    Intent intent = new Intent(DetailFavouriteActivity.this, SignActivity.class);
                    startActivity(intent);
                    Preferences.setSelectedMenuScreen("CHAT");
                }
            }
        });
        btnMenu3Tab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Preferences.isSigned()) {
                    selectedButtons(4);
                    Intent intent = new Intent(DetailFavouriteActivity.this, MainContainer.class);
                    startActivity(intent);
                    overridePendingTransition(0, 0);
                    Preferences.setSelectedMenuScreen("PROFILE");
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            selectedButtonsTab(2);
                        }
                    }, 1000);

                } else {
                    Preferences.setFromButtonAuth(false);
                    Intent intent = new Intent(DetailFavouriteActivity.this, SignActivity.class);
                    startActivity(intent);
                    Preferences.setSelectedMenuScreen("PROFILE");
                }
            }
        });
        btnMenu4Tab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Preferences.setFromButtonAuth(false);
                selectedButtons(5);
                Intent intent = new Intent(DetailFavouriteActivity.this, MainContainer.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                Preferences.setSelectedMenuScreen("CART");
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        selectedButtonsTab(2);
                    }
                }, 1000);
            }
        });
    }

    /**
     * Repaints the phone bottom bar so that only item value (1 to 5) uses the selected icon and
     * blue text; any other value changes nothing. When isChangedBack is false the unselected items
     * use the _dark icons and dark-mode text colour.
     */
    public void selectedButtons(int value) {
        switch (value) {
            case 1:
                if (!Preferences.isChangedBack()) {
                    btnMenu0.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_house_selected, 0, 0);
                    btnMenu0.setTextColor(getResources().getColor(R.color.colorBlue));
                    btnMenu1.setTextColor(getResources().getColor(R.color.dark_mode_text_color));
                    btnMenu1.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_favorit_menu_dark, 0, 0);
                    btnMenu2.setTextColor(getResources().getColor(R.color.dark_mode_text_color));
                    btnMenu2.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_chart_unselected_dark, 0, 0);
                    btnMenu3.setTextColor(getResources().getColor(R.color.dark_mode_text_color));
                    btnMenu3.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_avatar_unselected_dark, 0, 0);
                    btnMenu4.setTextColor(getResources().getColor(R.color.dark_mode_text_color));
                    btnMenu4.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_cart_unselected_dark, 0, 0);
                } else {
                    btnMenu0.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_house_selected, 0, 0);
                    btnMenu0.setTextColor(getResources().getColor(R.color.colorBlue));
                    btnMenu1.setTextColor(getResources().getColor(R.color.colorActivated));
                    btnMenu1.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_favorit_menu, 0, 0);
                    btnMenu2.setTextColor(getResources().getColor(R.color.colorActivated));
                    btnMenu2.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_chart_unselected, 0, 0);
                    btnMenu3.setTextColor(getResources().getColor(R.color.colorActivated));
                    btnMenu3.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_avatar_unselected, 0, 0);
                    btnMenu4.setTextColor(getResources().getColor(R.color.colorActivated));
                    btnMenu4.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_cart_unselected, 0, 0);

                }
                break;
            case 2:
                if (!Preferences.isChangedBack()) {
                    btnMenu0.setTextColor(getResources().getColor(R.color.dark_mode_text_color));
                    btnMenu1.setTextColor(getResources().getColor(R.color.colorBlue));
                    btnMenu0.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_house_unselected_dark, 0, 0);
                    btnMenu1.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_fav_selected2, 0, 0);
                    btnMenu2.setTextColor(getResources().getColor(R.color.dark_mode_text_color));
                    btnMenu2.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_chart_unselected_dark, 0, 0);
                    btnMenu3.setTextColor(getResources().getColor(R.color.dark_mode_text_color));
                    btnMenu3.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_avatar_unselected_dark, 0, 0);
                    btnMenu4.setTextColor(getResources().getColor(R.color.dark_mode_text_color));
                    btnMenu4.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_cart_unselected_dark, 0, 0);
                } else {
                    btnMenu0.setTextColor(getResources().getColor(R.color.colorActivated));
                    btnMenu1.setTextColor(getResources().getColor(R.color.colorBlue));
                    btnMenu0.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_house_unselected, 0, 0);
                    btnMenu1.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_fav_selected2, 0, 0);
                    btnMenu2.setTextColor(getResources().getColor(R.color.colorActivated));
                    btnMenu2.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_chart_unselected, 0, 0);
                    btnMenu3.setTextColor(getResources().getColor(R.color.colorActivated));
                    btnMenu3.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_avatar_unselected, 0, 0);
                    btnMenu4.setTextColor(getResources().getColor(R.color.colorActivated));
                    btnMenu4.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_cart_unselected, 0, 0);

                }
                break;
            case 3:
                if (!Preferences.isChangedBack()) {
                    btnMenu0.setTextColor(getResources().getColor(R.color.dark_mode_text_color));
                    btnMenu0.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_house_unselected_dark, 0, 0);
                    btnMenu1.setTextColor(getResources().getColor(R.color.dark_mode_text_color));
                    btnMenu1.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_favorit_menu_dark, 0, 0);
                    btnMenu2.setTextColor(getResources().getColor(R.color.colorBlue));
                    btnMenu2.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_chart_selected, 0, 0);
                    btnMenu3.setTextColor(getResources().getColor(R.color.dark_mode_text_color));
                    btnMenu3.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_avatar_unselected_dark, 0, 0);
                    btnMenu4.setTextColor(getResources().getColor(R.color.dark_mode_text_color));
                    btnMenu4.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_cart_unselected_dark, 0, 0);
                } else {
                    btnMenu0.setTextColor(getResources().getColor(R.color.colorActivated));
                    btnMenu0.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_house_unselected, 0, 0);
                    btnMenu1.setTextColor(getResources().getColor(R.color.colorActivated));
                    btnMenu1.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_favorit_menu, 0, 0);
                    btnMenu2.setTextColor(getResources().getColor(R.color.colorBlue));
                    btnMenu2.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_chart_selected, 0, 0);
                    btnMenu3.setTextColor(getResources().getColor(R.color.colorActivated));
                    btnMenu3.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_avatar_unselected, 0, 0);
                    btnMenu4.setTextColor(getResources().getColor(R.color.colorActivated));
                    btnMenu4.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_cart_unselected, 0, 0);

                }
                break;
            case 4:
                if (!Preferences.isChangedBack()) {
                    btnMenu0.setTextColor(getResources().getColor(R.color.dark_mode_text_color));
                    btnMenu0.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_house_unselected_dark, 0, 0);
                    btnMenu1.setTextColor(getResources().getColor(R.color.dark_mode_text_color));
                    btnMenu1.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_favorit_menu_dark, 0, 0);
                    btnMenu2.setTextColor(getResources().getColor(R.color.dark_mode_text_color));
                    btnMenu2.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_chart_unselected_dark, 0, 0);
                    btnMenu3.setTextColor(getResources().getColor(R.color.colorBlue));
                    btnMenu3.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_avatar_selected, 0, 0);
                    btnMenu4.setTextColor(getResources().getColor(R.color.dark_mode_text_color));
                    btnMenu4.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_cart_unselected_dark, 0, 0);
                } else {
                    btnMenu0.setTextColor(getResources().getColor(R.color.colorActivated));
                    btnMenu0.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_house_unselected, 0, 0);
                    btnMenu1.setTextColor(getResources().getColor(R.color.colorActivated));
                    btnMenu1.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_favorit_menu, 0, 0);
                    btnMenu2.setTextColor(getResources().getColor(R.color.colorActivated));
                    btnMenu2.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_chart_unselected, 0, 0);
                    btnMenu3.setTextColor(getResources().getColor(R.color.colorBlue));
                    btnMenu3.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_avatar_selected, 0, 0);
                    btnMenu4.setTextColor(getResources().getColor(R.color.colorActivated));
                    btnMenu4.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_cart_unselected, 0, 0);

                }
                break;
            case 5:
                if (!Preferences.isChangedBack()) {
                    btnMenu0.setTextColor(getResources().getColor(R.color.dark_mode_text_color));
                    btnMenu0.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_house_unselected_dark, 0, 0);
                    btnMenu1.setTextColor(getResources().getColor(R.color.dark_mode_text_color));
                    btnMenu1.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_favorit_menu_dark, 0, 0);
                    btnMenu2.setTextColor(getResources().getColor(R.color.dark_mode_text_color));
                    btnMenu2.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_chart_unselected_dark, 0, 0);
                    btnMenu3.setTextColor(getResources().getColor(R.color.dark_mode_text_color));
                    btnMenu3.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_avatar_unselected_dark, 0, 0);
                } else {
                    btnMenu0.setTextColor(getResources().getColor(R.color.colorActivated));
                    btnMenu0.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_house_unselected, 0, 0);
                    btnMenu1.setTextColor(getResources().getColor(R.color.colorActivated));
                    btnMenu1.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_favorit_menu, 0, 0);
                    btnMenu2.setTextColor(getResources().getColor(R.color.colorActivated));
                    btnMenu2.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_chart_unselected, 0, 0);
                    btnMenu3.setTextColor(getResources().getColor(R.color.colorActivated));
                    btnMenu3.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_avatar_unselected, 0, 0);
                }
                // The cart item looks the same in both themes, so it is set after the theme
                // branch.
                btnMenu4.setTextColor(getResources().getColor(R.color.colorBlue));
                btnMenu4.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_cart_selected, 0, 0);

                break;
        }
    }

    /**
     * Repaints the tablet bar for item value 1 to 5 using left-side icons and a single colour
     * scheme; other values change nothing.
     */
    public void selectedButtonsTab(int value) {
        switch (value) {
            case 1:

                btnMenu0Tab.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_house_selected_tab, 0, 0, 0);
                btnMenu0Tab.setTextColor(getResources().getColor(R.color.colorBlue));
                btnMenu1Tab.setTextColor(getResources().getColor(R.color.colorActivated));
                btnMenu1Tab.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_favorit_menu_tab, 0, 0, 0);
                btnMenu2Tab.setTextColor(getResources().getColor(R.color.colorActivated));
                btnMenu2Tab.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_chart_unselected_tab, 0, 0, 0);
                btnMenu3Tab.setTextColor(getResources().getColor(R.color.colorActivated));
                btnMenu3Tab.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_avatar_unselected_tab, 0, 0, 0);
                btnMenu4Tab.setTextColor(getResources().getColor(R.color.colorActivated));
                btnMenu4Tab.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_cart_unselected_tab, 0, 0, 0);

                break;
            case 2:
                btnMenu0Tab.setTextColor(getResources().getColor(R.color.colorActivated));
                btnMenu1Tab.setTextColor(getResources().getColor(R.color.colorBlue));
                btnMenu0Tab.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_house_unselected_tab, 0, 0, 0);
                btnMenu1Tab.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_fav_selected_tab, 0, 0, 0);
                btnMenu2Tab.setTextColor(getResources().getColor(R.color.colorActivated));
                btnMenu2Tab.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_chart_unselected_tab, 0, 0, 0);
                btnMenu3Tab.setTextColor(getResources().getColor(R.color.colorActivated));
                btnMenu3Tab.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_avatar_unselected_tab, 0, 0, 0);
                btnMenu4Tab.setTextColor(getResources().getColor(R.color.colorActivated));
                btnMenu4Tab.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_cart_unselected_tab, 0, 0, 0);

                break;
            case 3:
                btnMenu0Tab.setTextColor(getResources().getColor(R.color.colorActivated));
                btnMenu0Tab.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_house_unselected_tab, 0, 0, 0);
                btnMenu1Tab.setTextColor(getResources().getColor(R.color.colorActivated));
                btnMenu1Tab.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_favorit_menu_tab, 0, 0, 0);
                btnMenu2Tab.setTextColor(getResources().getColor(R.color.colorBlue));
                btnMenu2Tab.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_chart_selected_tab, 0, 0, 0);
                btnMenu3Tab.setTextColor(getResources().getColor(R.color.colorActivated));
                btnMenu3Tab.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_avatar_unselected_tab, 0, 0, 0);
                btnMenu4Tab.setTextColor(getResources().getColor(R.color.colorActivated));
                btnMenu4Tab.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_cart_unselected_tab, 0, 0, 0);

                break;
            case 4:
                btnMenu0Tab.setTextColor(getResources().getColor(R.color.colorActivated));
                btnMenu0Tab.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_house_unselected_tab, 0, 0, 0);
                btnMenu1Tab.setTextColor(getResources().getColor(R.color.colorActivated));
                btnMenu1Tab.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_favorit_menu_tab, 0, 0, 0);
                btnMenu2Tab.setTextColor(getResources().getColor(R.color.colorActivated));
                btnMenu2Tab.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_chart_unselected_tab, 0, 0, 0);
                btnMenu3Tab.setTextColor(getResources().getColor(R.color.colorBlue));
                btnMenu3Tab.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_avatar_selected_tab, 0, 0, 0);
                btnMenu4Tab.setTextColor(getResources().getColor(R.color.colorActivated));
                btnMenu4Tab.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_cart_unselected_tab, 0, 0, 0);

                break;
            case 5:
                btnMenu0Tab.setTextColor(getResources().getColor(R.color.colorActivated));
                btnMenu0Tab.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_house_unselected_tab, 0, 0, 0);
                btnMenu1Tab.setTextColor(getResources().getColor(R.color.colorActivated));
                btnMenu1Tab.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_favorit_menu_tab, 0, 0, 0);
                btnMenu2Tab.setTextColor(getResources().getColor(R.color.colorActivated));
                btnMenu2Tab.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_chart_unselected_tab, 0, 0, 0);
                btnMenu3Tab.setTextColor(getResources().getColor(R.color.colorActivated));
                btnMenu3Tab.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_avatar_unselected_tab, 0, 0, 0);
                btnMenu4Tab.setTextColor(getResources().getColor(R.color.colorBlue));
                btnMenu4Tab.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_cart_selected_tab, 0, 0, 0);

                break;
        }
    }

    /**
     * Closes with a slide-out animation and clears the flag that marks a detail screen as open.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        this.finish();
        overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
        Preferences.setOpenedDetail(false);
    }

    /**
     * Chooses the stock line: a non-zero shop limit shows the available count in red, e.g. 3 gives
     * the dostupno text followed by "3" and the unit; otherwise the line is hidden, with its text
     * cleared when stock is non-zero and set to the expect text when stock is zero.
     */
    public void getQuantity(int quantity, int bs_quant) {
        if (bs_quant != 0) {
            tvQuantity.setVisibility(View.VISIBLE);
            tvQuantity.setText(Html.fromHtml(getResources().getString(R.string.dostupno) + " <font color=red>" + String.valueOf(bs_quant) + " " + getResources().getString(R.string.cnt_) + "</font>"));
        } else {
            if (quantity != 0) {
                tvQuantity.setVisibility(View.GONE);
                tvQuantity.setText("");
            } else {
                tvQuantity.setVisibility(View.GONE);
                tvQuantity.setText(getResources().getString(R.string.expect_to_));
            }
        }
    }

    /**
     * Public form of the characteristics toggle, keeping expand2, the list height and the button
     * label in step exactly as the section's click handlers do.
     */
    public void clickFromFeaut() {
        if (!expand2) {
            expand2 = true;
            expand(recyclerViewCharacterics, 1, LinearLayout.LayoutParams.MATCH_PARENT);
            btnSeeMoreChar.setCompoundDrawables(null, null, getResources().getDrawable(R.drawable.more_main), null);
            btnSeeMoreChar.setText(getResources().getString(R.string.less));
            if (Preferences.isChangedBack())
                btnSeeMoreChar.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_green_less_black_24dp, 0);
            else
                btnSeeMoreChar.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_green_less_black_24dp_dark, 0);
        } else {
            expand2 = false;
            collapse(recyclerViewCharacterics, 1, 210);
            if (Preferences.isChangedBack())
                btnSeeMoreChar.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_green_more_black_24dp, 0);
            else
                btnSeeMoreChar.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_green_more_black_24dp_dark, 0);
            btnSeeMoreChar.setText(getResources().getString(R.string.more));
        }
    }

    /**
     * Shows a countdown to a time given as "yyyy-MM-dd HH:mm:ss" in the device's default time
     * zone. A future time fills days, hours, minutes and seconds and shows the row; a past or
     * current time hides it. Updates are posted to the main looper, so this can be called from any
     * thread; an unparseable string only prints the stack trace and leaves the views unchanged.
     */
    public void getDifference(String valString, TextView tvDay, TextView tvHour, TextView tvMinute, TextView tvSecond, LinearLayout rl_count) {

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date date1 = simpleDateFormat.parse(valString);
            Date date2 = new Date();
            if (date2.getTime() < date1.getTime()) {
                // Example: a gap of 90,061,000 ms is 90,061 s, giving seconds 1, minutes 1, hours
                // 25 % 24 = 1 and days 1.
                long difference = Math.abs(date1.getTime() - date2.getTime());
                long seconds = difference / 1000 % 60;
                long minutes = difference / (60 * 1000) % 60;
                long daysDifference = (date1.getTime() - date2.getTime()) / 1000; // in seconds
                daysDifference /= 60; // in minutes
                daysDifference /= 60; // in hours
                long hours = daysDifference % 24;
                long days = (date1.getTime() - date2.getTime()) / 1000 / 60 / 60 / 24; // in days
                new Handler(this.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        rl_count.setVisibility(View.VISIBLE);
                        // Hours are shown without a leading zero in both branches, while minutes
                        // and seconds below 10 get one, e.g. "1", "01", "01".
                        if (hours >= 0 && hours < 10)
                            tvHour.setText(String.valueOf(hours));
                        else
                            tvHour.setText(String.valueOf(hours));
                        tvDay.setText(String.valueOf(days));

                        if (minutes >= 0 && minutes < 10)
                            tvMinute.setText("0" + String.valueOf(minutes));
                        else
                            tvMinute.setText(String.valueOf(minutes));

                        if (seconds >= 0 && seconds < 10)
                            tvSecond.setText("0" + String.valueOf(seconds));
                        else
                            tvSecond.setText(String.valueOf(seconds));
                    }
                });

            } else
                new Handler(this.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        rl_count.setVisibility(View.GONE);

                    }
                });
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Toggles the discount block between full height and 275 px and updates its label and icon;
     * initUI calls it once at start, see expand3.
     */
    public void checkSkidka() {
        if (!expand3) {
            expand3 = true;
            expand(rl_full_skidka, 1, RelativeLayout.LayoutParams.MATCH_PARENT);
            btnSkidkaMore.setCompoundDrawables(null, null, getResources().getDrawable(R.drawable.more_main), null);
            btnSkidkaMore.setText(getResources().getString(R.string.less));
            if (Preferences.isChangedBack())
                btnSkidkaMore.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_green_less_black_24dp, 0);
            else
                btnSkidkaMore.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_green_less_black_24dp_dark, 0);
        } else {
            expand3 = false;
            collapse(rl_full_skidka, 1, 275);
            if (Preferences.isChangedBack())
                btnSkidkaMore.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_green_more_black_24dp, 0);
            else
                btnSkidkaMore.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_green_more_black_24dp_dark, 0);
            btnSkidkaMore.setText(getResources().getString(R.string.more));
        }
    }
}
