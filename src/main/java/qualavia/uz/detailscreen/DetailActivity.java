/*
 * Shows the page for one product. It loads the product by stored id, or by a link slug when one is
 * stored in Preferences, and fills the price, stock, gallery, features, description and partner
 * dialog from that response. Similar and related product strips load in separate Retrofit calls. A
 * socket.io listener vibrates the phone and refreshes the unread-chat badge when a message event
 * arrives for a signed-in user. Most page state lives in fields: the expand flags, the chosen
 * quantity and the two stock figures. initUI and setResponse set these, and the cart, favourite
 * and compare buttons read them when clicked.
 */
package qualavia.uz.detailscreen;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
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
import qualavia.uz.adapters.detail.RecyclerPartnersAdapter;
import qualavia.uz.adapters.products.RecyclerRelatedProducts;
import qualavia.uz.adapters.products.RecyclerSimilarProducts;
import qualavia.uz.logregscreen.SignActivity;
import qualavia.uz.mainmenu.MainContainer;
import qualavia.uz.models.Cart.Cart;
import qualavia.uz.models.DetailProduct.DetailProduct;
import qualavia.uz.models.DetailProduct.Partner;
import qualavia.uz.models.DetailProduct.Review;
import qualavia.uz.models.Products.Datum;
import qualavia.uz.models.Products.GetProducts;
import qualavia.uz.models.chat.Chat;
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

import io.socket.client.Socket;
import io.socket.emitter.Emitter;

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
 * Every view reference and flag is a field declared further down. Retrofit's enqueue delivers its
 * callbacks on the Android main thread, and the socket listener moves to it with runOnUiThread, so
 * these fields are only touched from that thread.
 */
public class DetailActivity extends AppCompatActivity {
    /**
     * The light or dark layout is inflated first, chosen by Preferences.isChangedBack(). Every
     * later findViewById reads from it. If a link slug is stored, details, similar and related
     * products are fetched by slug and fromUrl is set. Otherwise the three requests use the
     * product id stored in Preferences. The socket is restarted and its listener attached in both
     * branches.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Preferences must be initialised here because every later step, including the layout
        // choice just below, reads from it.
        Preferences.init(this);
        if (Preferences.isChangedBack()) {
            setContentView(R.layout.content_detail);
        } else {
            setContentView(R.layout.content_detail_dark);
        }
        // The bottom menu buttons are looked up before initUI, because initUI ends with getTab,
        // which resizes those buttons on wide screens and would fail on unassigned fields.
        setBottomMenuItems();
        initUI();
        if (!Preferences.getSlugDetail().isEmpty()) {
            // Only the "/productPage/" prefix is removed from the stored value. For example,
            // "/productPage/red-kettle" is sent as "red-kettle", and any other text in the slug is
            // passed on unchanged.
            getDetailsSlug(Preferences.getSlugDetail().replace("/productPage/", ""));
            app = new App();
            mSocket = app.getSocket();
            // Calling disconnect and then connect restarts the connection whatever state App left
            // it in. The message listener is attached right after, so it listens on the new
            // connection.
            mSocket.disconnect();
            mSocket.connect();
            recallSocket();
            getSimilarProductsSlug(Preferences.getSlugDetail().replace("/productPage/", ""));
            getRelatedProductsSlug(Preferences.getSlugDetail().replace("/productPage/", ""));
            // fromUrl switches onBackPressed, the close icon and the retry button to the link
            // path. On that path they rebuild the main container instead of simply finishing this
            // screen.
            fromUrl = true;
            Preferences.setSaveHome(false);
        } else {
            // This branch covers an empty slug. All three requests key on
            // Preferences.getSelectedProductId(), which the opening screen is expected to have
            // stored.
            getDetails();
            app = new App();
            mSocket = app.getSocket();
            mSocket.disconnect();
            mSocket.connect();
            recallSocket();
            getSimilarProducts();
            getRelatedProducts();
        }
        // setSlider only installs the tap-versus-swipe touch listener. The pager's adapter is
        // attached later in setResponse, once the response has supplied the image list.
        setSlider();
        Preferences.setShowMessage(true);
        Preferences.setOpenedDetail(true);
    }

    /**
     * Fetches the chat list with the stored access token and compares its meta total with the
     * count saved in Preferences. The difference becomes the unread badge. For example, a server
     * total of 12 and a stored count of 9 give a badge of 3. Equal totals leave the badge as it
     * was, and a null body hides it. Network failures are ignored, so the badge keeps its last
     * value.
     */
    public void getMessageChat() {
        App.getAsonApi().getMessagesAll(Preferences.getAccessToken(), "XMLHttpRequest", "application/json").enqueue(new Callback<Chat>() {
            @Override
            public void onResponse(Call<Chat> call, Response<Chat> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        // The badge is only touched when the totals differ. A negative difference
                        // reaches setMessageBadge, and its "greater than zero" test hides the
                        // badge.
                        if (response.body().getMeta().getTotal() != Preferences.getMessageCount()) {
                            setMessageBadge(response.body().getMeta().getTotal() - Preferences.getMessageCount());
                        }
                    } else {
                        setMessageBadge(0);
                    }
                }
            }

            @Override
            public void onFailure(Call<Chat> call, Throwable t) {

            }
        });
    }

    /**
     * Updates the phone bottom bar and the tablet bar together, so whichever bar getTab left
     * visible shows the same number. Zero or any negative count hides both badge containers
     * without clearing their text.
     */
    public void setMessageBadge(int messageCount) {
        if (messageCount > 0) {
            rl_message_count.setVisibility(View.VISIBLE);
            rl_message_count_tab.setVisibility(View.VISIBLE);
            tvMessageCount.setText(String.valueOf(messageCount));
            tvMessageCountTab.setText(String.valueOf(messageCount));
        } else {
            rl_message_count.setVisibility(View.GONE);
            rl_message_count_tab.setVisibility(View.GONE);
        }
    }

    /**
     * Registers a listener for the server's message-created event. socket.io invokes it off the
     * main thread, so only the Preferences counter is changed there. The vibration and the badge
     * refresh are posted with runOnUiThread. Events that arrive while signed out are dropped.
     * onDestroy removes the listener by the same event string, so the two literals must stay
     * identical.
     */
    public void recallSocket() {
        mSocket.on("App\\Events\\User\\MessageCreate", new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                if (Preferences.isSigned()) {
                    // The shown-message counter is incremented on the socket thread before the UI
                    // work is queued. It therefore counts every event received while signed in,
                    // even when the chat screen is open.
                    Preferences.setShownMessage(Preferences.getShownMessage() + 1);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                            v.vibrate(400);
                            // When the stored selected screen is "CHAT", no badge refresh is
                            // requested, because the chat screen itself is showing the messages.
                            if (!Preferences.getSelectedMenuScreen().equals("CHAT")) {
                                getMessageChat();
                            }
                        }
                    });

                }
            }
        });
    }

    /**
     * Loads the product by stored id with no token. On a successful body, setResponse binds the
     * data and setMain reveals the content. Then the two stock figures are stored and turned into
     * the availability label. An unsuccessful status, or a failure that was not a cancellation,
     * hides the loader and the content and shows the no-connection panel, whose retry button calls
     * back into these loaders.
     */
    public void getDetails() {
        // Each request method sets the shared base URL just before calling App.getAsonApi(). The
        // methods change that global setting among themselves and their calls may interleave, so
        // no method relies on the value another one left.
        App.changeApiBaseUrl("http://203.0.113.10");
        App.getAsonApi().getDetailProduct("application/json", Preferences.getSelectedProductId()).enqueue(new Callback<DetailProduct>() {
            @Override
            public void onResponse(Call<DetailProduct> call, Response<DetailProduct> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        setResponse(response.body());
                        setMain();
                        // quantityFromResp is the shop quantity from the response, and
                        // quantityFromBS is its bs_quant figure. The plus button reads both fields
                        // later: a nonzero quantityFromBS caps the chosen quantity. getQuantity
                        // turns the pair into the availability label.
                        quantityFromResp = response.body().getData().getRandomShop().getQuantity();
                        quantityFromBS = response.body().getData().getRandomShop().getBs_quant();
                        getQuantity(quantityFromResp, quantityFromBS);
                        // The stored link is cleared once a product has loaded, so it is not used
                        // again on the next launch.
                        Preferences.setLinkFromFirebase(null);
                        // When bs_quant is 0, the main price text is rewritten through
                        // formatValue. For example, a price of 1250000 becomes "1 250 000"
                        // followed by the currency string. The monthly price text is filled as
                        // well, but its view is set to GONE again.
                        if (response.body().getData().getRandomShop().getBs_quant() == 0) {
                            tvPriceInstal.setVisibility(View.VISIBLE);
                            tvProductPrice.setVisibility(View.VISIBLE);
                            tvProductPrice.setText(formatValue(response.body().getData().getRandomShop().getPrice(), DECIMAL_FORMAT) + " " + getResources().getString(R.string.value_som));
                            tvPriceInstal.setText(formatValue(response.body().getData().getRandomShop().getMonthly_price(), DECIMAL_FORMAT) + " " + getResources().getString(R.string.value_som2));
                            tvPriceInstal.setVisibility(View.GONE);
                        }
                    }
                } else {
                    rl_loading.setVisibility(View.GONE);
                    rl_main.setVisibility(View.GONE);
                    rl_not_internet.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<DetailProduct> call, Throwable t) {
                // A call cancelled on purpose is not a connectivity problem, so the no-connection
                // panel is not shown for it.
                if (!call.isCanceled()) {
                    rl_loading.setVisibility(View.GONE);
                    rl_main.setVisibility(View.GONE);
                    rl_not_internet.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Works like getDetails but keys the request on the link slug. On success it also writes the
     * returned product id into Preferences, so later favourite, compare and recall requests, which
     * read getSelectedProductId(), address this product. A 404 means the slug no longer resolves
     * to a product. Navigation state is then reset to the home screen and the user is sent to
     * MainContainer.
     */
    public void getDetailsSlug(String slug) {
        App.changeApiBaseUrl("http://203.0.113.10");
        App.getAsonApi().getDetailProductSlug("application/json", slug).enqueue(new Callback<DetailProduct>() {
            @Override
            public void onResponse(Call<DetailProduct> call, Response<DetailProduct> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        // The banner-product marker is cleared only when a body is present, before
                        // the page is bound.
                        Preferences.setFromBannerProduct(null);
                        // This id has to be stored before any button on the page can be clicked,
                        // because those handlers read the id from Preferences and not from the
                        // response.
                        Preferences.setSelectedProductId(response.body().getData().getId());
                        setResponse(response.body());
                        setMain();
                        quantityFromResp = response.body().getData().getRandomShop().getQuantity();
                        quantityFromBS = response.body().getData().getRandomShop().getBs_quant();
                        getQuantity(quantityFromResp, quantityFromBS);
                        if (response.body().getData().getRandomShop().getBs_quant() == 0) {
                            tvPriceInstal.setVisibility(View.VISIBLE);
                            tvProductPrice.setVisibility(View.VISIBLE);
                            tvProductPrice.setText(formatValue(response.body().getData().getRandomShop().getPrice(), DECIMAL_FORMAT) + " " + getResources().getString(R.string.value_som));
                            tvPriceInstal.setText(formatValue(response.body().getData().getRandomShop().getMonthly_price(), DECIMAL_FORMAT) + " " + getResources().getString(R.string.value_som2));
                            tvPriceInstal.setVisibility(View.GONE);
                        }
                        Preferences.setLinkFromFirebase(null);
                    }
                } else {
                    if (response.code() == 404) {
                        // All four navigation values are reset before MainContainer starts, so it
                        // opens on its main menu rather than on whatever screen was last recorded.
                        Preferences.setSelectedHome("HOME");
                        Preferences.setSelectedMenuScreen("MAIN_MENU");
                        Preferences.setProfile("MAIN");
                        Preferences.setRedraw(false);
                        // finishAffinity closes this activity and the ones below it in the task,
                        // so the started MainContainer becomes the root and back does not return
                        // to the broken link.
                        finishAffinity();
                        startActivity(new Intent(DetailActivity.this, MainContainer.class));
                        overridePendingTransition(R.anim.animate_slide_left_enter,
                                R.anim.animate_slide_left_exit);
                        Preferences.setLinkFromFirebase(null);
                    } else {
                        rl_loading.setVisibility(View.GONE);
                        rl_main.setVisibility(View.GONE);
                        rl_not_internet.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onFailure(Call<DetailProduct> call, Throwable t) {
                if (!call.isCanceled()) {
                    rl_loading.setVisibility(View.GONE);
                    rl_main.setVisibility(View.GONE);
                    rl_not_internet.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * The same load as getDetails, but with the access token sent. The retry button uses it when
     * the user is signed in. Here setMain runs after the stock figures are stored. setMain only
     * posts its visibility change 10 ms later, so this order does not change what appears on
     * screen.
     */
    public void getDetailsSigned() {
        App.changeApiBaseUrl("http://203.0.113.10");
        App.getAsonApi().getDetailProductSigned(Preferences.getAccessToken(), "application/json", Preferences.getSelectedProductId()).enqueue(new Callback<DetailProduct>() {
            @Override
            public void onResponse(Call<DetailProduct> call, Response<DetailProduct> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        setResponse(response.body());
                        {
                            quantityFromResp = response.body().getData().getRandomShop().getQuantity();
                        }
                        quantityFromBS = response.body().getData().getRandomShop().getBs_quant();
                        getQuantity(quantityFromResp, quantityFromBS);
                        setMain();
                        if (response.body().getData().getRandomShop().getBs_quant() == 0) {
                            tvPriceInstal.setVisibility(View.VISIBLE);
                            tvProductPrice.setVisibility(View.VISIBLE);
                            tvProductPrice.setText(formatValue(response.body().getData().getRandomShop().getPrice(), DECIMAL_FORMAT) + " " + getResources().getString(R.string.value_som));
                            tvPriceInstal.setText(formatValue(response.body().getData().getRandomShop().getMonthly_price(), DECIMAL_FORMAT) + " " + getResources().getString(R.string.value_som2));
                            tvPriceInstal.setVisibility(View.GONE);
                        }
                    }
                } else {
                    rl_loading.setVisibility(View.GONE);
                    rl_main.setVisibility(View.GONE);
                    rl_not_internet.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<DetailProduct> call, Throwable t) {
                if (!call.isCanceled()) {
                    rl_loading.setVisibility(View.GONE);
                    rl_main.setVisibility(View.GONE);
                    rl_not_internet.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Loads by slug with the access token. The banner-product marker is cleared as soon as the
     * status is successful, before the body is checked. Unlike getDetailsSlug, it does not store
     * the returned id or clear the stored link. A 404 sends the user to MainContainer with the
     * home navigation state, and other errors show the no-connection panel.
     */
    public void getDetailsSignedSlug(String slug) {
        App.changeApiBaseUrl("http://203.0.113.10");
        App.getAsonApi().getDetailProductSignedSlug(Preferences.getAccessToken(), "application/json", slug).enqueue(new Callback<DetailProduct>() {
            @Override
            public void onResponse(Call<DetailProduct> call, Response<DetailProduct> response) {
                if (response.isSuccessful()) {
                    Preferences.setFromBannerProduct(null);
                    if (response.body() != null) {
                        setResponse(response.body());
                        {
                            quantityFromResp = response.body().getData().getRandomShop().getQuantity();
                        }
                        quantityFromBS = response.body().getData().getRandomShop().getBs_quant();
                        getQuantity(quantityFromResp, quantityFromBS);
                        setMain();
                        if (response.body().getData().getRandomShop().getBs_quant() == 0) {
                            tvPriceInstal.setVisibility(View.VISIBLE);
                            tvProductPrice.setVisibility(View.VISIBLE);
                            tvProductPrice.setText(formatValue(response.body().getData().getRandomShop().getPrice(), DECIMAL_FORMAT) + " " + getResources().getString(R.string.value_som));
                            tvPriceInstal.setText(formatValue(response.body().getData().getRandomShop().getMonthly_price(), DECIMAL_FORMAT) + " " + getResources().getString(R.string.value_som2));
                            tvPriceInstal.setVisibility(View.GONE);
                        }
                    }
                } else {
                    if (response.code() == 404) {
                        Preferences.setSelectedHome("HOME");
                        Preferences.setSelectedMenuScreen("MAIN_MENU");
                        Preferences.setProfile("MAIN");
                        Preferences.setRedraw(false);
                        finishAffinity();
                        startActivity(new Intent(DetailActivity.this, MainContainer.class));
                        overridePendingTransition(R.anim.animate_slide_left_enter,
                                R.anim.animate_slide_left_exit);
                    } else {
                        rl_loading.setVisibility(View.GONE);
                        rl_main.setVisibility(View.GONE);
                        rl_not_internet.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onFailure(Call<DetailProduct> call, Throwable t) {
                if (!call.isCanceled()) {
                    rl_loading.setVisibility(View.GONE);
                    rl_main.setVisibility(View.GONE);
                    rl_not_internet.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Requests the first page of products similar to the stored id and appends every returned item
     * to the similar-products adapter through its addAll. If the request fails outright, only the
     * loading overlay is hidden, so the page content shown by setMain is left as it is.
     */
    public void getSimilarProducts() {
        App.changeApiBaseUrl("http://203.0.113.10");
        App.getAsonApi().getSimilarProducts("application/json", Preferences.getSelectedProductId(), 1).enqueue(new Callback<GetProducts>() {
            @Override
            public void onResponse(Call<GetProducts> call, Response<GetProducts> response) {
                if (response.isSuccessful()) {
                    // The response list is copied into a new ArrayList before it is handed to the
                    // adapter, so the adapter receives its own list object rather than the
                    // response's.
                    ArrayList<Datum> similarProducts = new ArrayList<>();
                    similarProducts.addAll(response.body().getData());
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
     * Requests the first page of related products. A non-empty list is appended and the adapter is
     * notified. A null or empty list hides both the strip and its title, so no empty header is
     * left on the page. Network failures are ignored.
     */
    public void getRelatedProducts() {
        App.changeApiBaseUrl("http://203.0.113.10");
        App.getAsonApi().getRelatedProducts("application/json", Preferences.getSelectedProductId(), 1).enqueue(new Callback<GetProducts>() {
            @Override
            public void onResponse(Call<GetProducts> call, Response<GetProducts> response) {
                if (response.isSuccessful()) {
                    // Both a null data list and a list of size 0 take the hiding branch. The null
                    // check comes first, so size() is only called on a real list.
                    if (response.body().getData() != null && response.body().getData().size() > 0) {
                        ArrayList<Datum> relatedProducts = new ArrayList<>(response.body().getData());
                        recyclerRelatedProducts.addAll(relatedProducts);
                        recyclerRelatedProducts.notifyDataSetChanged();
                    } else {
                        recyclerView2.setVisibility(View.GONE);
                        tvTittleRelatedProducts.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onFailure(Call<GetProducts> call, Throwable t) {

            }
        });
    }

    /**
     * The slug version of getSimilarProducts. The slug already has the "/productPage/" prefix
     * removed by onCreate. Results are appended the same way, and a failure is ignored entirely
     * here.
     */
    public void getSimilarProductsSlug(String slug) {
        App.changeApiBaseUrl("http://203.0.113.10");
        App.getAsonApi().getSimilarProductsSlug("application/json", slug, 1).enqueue(new Callback<GetProducts>() {
            @Override
            public void onResponse(Call<GetProducts> call, Response<GetProducts> response) {
                if (response.isSuccessful()) {
                    ArrayList<Datum> similarProducts = new ArrayList<>();
                    similarProducts.addAll(response.body().getData());
                    recyclerProducts.addAll(similarProducts);
                }
            }

            @Override
            public void onFailure(Call<GetProducts> call, Throwable t) {

            }
        });
    }

    /**
     * The slug version of getRelatedProducts, with the same rule: a null or empty result hides the
     * second strip and its title.
     */
    public void getRelatedProductsSlug(String slug) {
        App.changeApiBaseUrl("http://203.0.113.10");
        App.getAsonApi().getRelatedProductsSlug("application/json", slug, 1).enqueue(new Callback<GetProducts>() {
            @Override
            public void onResponse(Call<GetProducts> call, Response<GetProducts> response) {
                if (response.isSuccessful()) {
                    if (response.body().getData() != null && response.body().getData().size() > 0) {
                        ArrayList<Datum> relatedProducts = new ArrayList<>(response.body().getData());
                        recyclerRelatedProducts.addAll(relatedProducts);
                        recyclerRelatedProducts.notifyDataSetChanged();
                    } else {
                        recyclerView2.setVisibility(View.GONE);
                        tvTittleRelatedProducts.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onFailure(Call<GetProducts> call, Throwable t) {

            }
        });
    }

    /**
     * The main binding step. It resets the lists, rebuilds the feature, comment and partner
     * adapters, prepares the partner dialog, and sets the cart, compare and favourite icons. It
     * then fills the description, gallery and price block from the response. It must finish before
     * setMain reveals the page. The buy button's click listener captures this body, so it always
     * adds the shop item from the latest response. A second call, for example after a retry,
     * replaces the adapters and listeners instead of stacking new ones.
     */
    public void setResponse(DetailProduct body) {
        // The partner list is cleared before it is refilled, so a repeated response does not
        // duplicate partners. The adapter is built before getDialog, because getDialog attaches
        // this adapter to the dialog's list.
        partners.clear();
        partners.addAll(body.getData().getRandomShop().getPartners());
        // The is_in_cart value goes to the partner adapter, so partner rows can start in the state
        // the server reported.
        recyclerPartnersAdapter = new RecyclerPartnersAdapter(partners, this, body.getData().getIs_in_cart());
        // getDialog sets mDialog's content view with the product name in its title. The
        // installment button only shows mDialog, so the dialog reflects the most recent response.
        getDialog(body.getData().getName());
        shaUrl = body.getData().getWeb_url();
        imgShare.setVisibility(View.VISIBLE);
        // Any nonzero is_in_cart shows the "already in cart" button in place of the buy button.
        // Pressing it shows a snackbar instead of sending another add request.
        if (body.getData().getIs_in_cart() != 0) {
            btnAddAlready.setVisibility(View.VISIBLE);
            btnAdd.setVisibility(View.GONE);
        } else {
            btnAddAlready.setVisibility(View.GONE);
            btnAdd.setVisibility(View.VISIBLE);
        }
        // New lists are created for each response, so repeated loads do not pile up images from
        // earlier responses.
        galleries = new ArrayList<>();
        galleriesBig = new ArrayList<>();
        reviews = new ArrayList<>();
        tvProductName.setText(body.getData().getName());
        // Only the value 1 counts as "in comparison". Any other value shows the unselected compare
        // icon.
        if (body.getData().getIs_in_comparison() == 1) {
            imgCompareSelected.setVisibility(View.VISIBLE);
            imgCompareUnselected.setVisibility(View.GONE);
        } else {
            imgCompareSelected.setVisibility(View.GONE);
            imgCompareUnselected.setVisibility(View.VISIBLE);
        }

        // When the brand name is an empty string, the product name is shown in the category title
        // in its place.
        if (body.getData().getBrand().getName().isEmpty()) {
            tvCategoryName.setText(body.getData().getName());
        } else {
            tvCategoryName.setText(body.getData().getBrand().getName());
        }
        tvFullDesc.setText(body.getData().getDescriptionFiltered());

        // The cashback block appears only for a non-null, nonzero value. For example, 15000 is
        // shown as "15 000". Its intValue is tested, so a fractional value below 1 counts as zero
        // and hides the block.
        if (body.getData().getCashback() != null) {
            if (body.getData().getCashback().intValue() != 0) {
                rl_cashback.setVisibility(View.VISIBLE);
                tvCashback.setText(formatValue(body.getData().getCashback(), DECIMAL_FORMAT));
            } else {
                rl_cashback.setVisibility(View.GONE);
            }
        } else {
            rl_cashback.setVisibility(View.GONE);
        }

        recyclerFeauturesAdapter = new RecyclerFeauturesAdapter(body.getData().getFeatures(), this);
        recyclerViewCharacterics.setLayoutManager(new LinearLayoutManager(this));
        recyclerViewCharacterics.setAdapter(recyclerFeauturesAdapter);
        recyclerFeauturesAdapter.notifyDataSetChanged();
        // Nested scrolling is turned off so that drags inside the feature list scroll the outer
        // ScrollView instead of being taken by the list.
        recyclerViewCharacterics.setNestedScrollingEnabled(false);
        // The feature section always starts collapsed: expand2 is reset and the list is animated
        // to 200 px in 1 ms. The toggles later collapse it to 210 px instead.
        expand2 = false;
        collapse(recyclerViewCharacterics, 1, 200);
        if (Preferences.isChangedBack()) {
            btnSeeMoreChar.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_green_more_black_24dp, 0);
        } else {
            btnSeeMoreChar.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_green_more_black_24dp_dark, 0);

        }
        btnSeeMoreChar.setText(getResources().getString(R.string.more));
        // The filtered description is also stored in Preferences alongside being shown here.
        Preferences.setProductDesc(body.getData().getDescriptionFiltered());
        // Each image adds two aligned entries: its large-default URL to galleries, which the pager
        // and the full-screen viewer use, and its original URL to galleriesBig. Index i refers to
        // the same picture in both lists.
        if (body.getData().getImages() != null) {
            for (int i = 0; i < body.getData().getImages().size(); i++) {
                galleries.add(body.getData().getImages().get(i).getTypes().getLargeDefault());
                galleriesBig.add(body.getData().getImages().get(i).getUrl());
            }
        }

        // An empty description hides its section and the "more" button. btnDesc checks the same
        // condition below, so it stops scrolling to the hidden section.
        if (body.getData().getDescriptionFiltered().isEmpty()) {
            rl_desc.setVisibility(View.GONE);
            btnSeeMore.setVisibility(View.GONE);
        }

        // With no features, both the section and its toggle are hidden, and btnChar's handler
        // below skips the scroll.
        if (body.getData().getFeatures().size() == 0) {
            btnSeeMoreChar.setVisibility(View.GONE);
            rl_characterics.setVisibility(View.GONE);
        }
        // The page indicator is looked up here rather than in initUI. It is needed a few lines
        // below, when the pager adapter is attached.
        animatorCircleIndicator = findViewById(R.id.animatorCircleIndicator);

        recyclerCommentsAdapter = new RecyclerCommentsAdapter(reviews, this);
        recyclerViewComments.setLayoutManager(new LinearLayoutManager(DetailActivity.this));
        recyclerViewComments.setAdapter(recyclerCommentsAdapter);
        recyclerCommentsAdapter.notifyDataSetChanged();

        // The pager adapter and auto-scroll are only set up when at least one image URL exists, so
        // a product without images leaves the pager empty. The interval is 3000 ms, cycling is on,
        // and scrolling stops when the pager is touched.
        if (galleries.size() > 0) {
            pagerAdapter = new SmallPhotoPagerAdapter(getSupportFragmentManager(), galleries);
            vpSmall.setAdapter(pagerAdapter);
            animatorCircleIndicator.setViewPager(vpSmall);
            vpSmall.setStopScrollWhenTouch(true);
            vpSmall.setScrollDurationFactor(3);
            vpSmall.setCycle(true);
            vpSmall.setInterval(3000);
            vpSmall.startAutoScroll();
        }

        // The comment-count title is only written for a non-empty review list. Otherwise it keeps
        // its text from the layout.
        if (reviews.size() > 0) {
            tvCommentTittle.setText(String.valueOf(reviews.size()) + getResources().getString(R.string.comment));
        }

        // The two jump buttons scroll the page to their section only when that section has
        // content, matching the hiding rules above.
        btnChar.setOnClickListener(v -> {
            if (body.getData().getFeatures().size() != 0) {
                focusOnView(rl_characterics);
            }
        });

        btnDesc.setOnClickListener(v -> {
            if (!body.getData().getDescriptionFiltered().isEmpty()) {
                focusOnView(rl_desc);
            }
        });
        // The shop item id is kept in a field for addCartItemFromDialog, which is called from the
        // partner dialog and has no access to this body.
        item_shop_id = body.getData().getRandomShop().getItemShopId();
        // The listener reads the quantity field at click time, so it adds whatever count the plus
        // and minus buttons last set, starting from 1.
        btnAdd.setOnClickListener(v -> {
            addCartItem(body.getData().getRandomShop().getItemShopId(), quantity);
        });

        // Only the value 1 counts as a favourite. Both heart icons send the same toggle request,
        // and deleteFavorites swaps them according to the server's answer.
        if (body.getData().getFavorite() == 1) {
            remove_fav.setVisibility(View.VISIBLE);
            add_fav.setVisibility(View.GONE);
        } else {
            remove_fav.setVisibility(View.GONE);
            add_fav.setVisibility(View.VISIBLE);
        }

        // The width is in physical pixels. More than 1440 px is treated as the tablet layout
        // throughout this class, here and in getTab and the snackbars.
        width = getResources().getDisplayMetrics().widthPixels;
        // The product counts as in stock only when the shop quantity is nonzero and the integer
        // part of the price is nonzero. For example, a price of 0.5 has an intValue of 0 and takes
        // the out-of-stock branch.
        if (body.getData().getRandomShop().getQuantity() != 0 && body.getData().getRandomShop().getPrice().intValue() != 0) {
            // When a discount exists, the regular price is struck through. On wide screens the
            // discounted price goes into tvProductPriceDiscount at larger sizes. On narrow screens
            // that view instead shows the struck-through original price in black at 14 sp, and
            // tvProductPriceDiscountTotal shows the discounted price.
            if (body.getData().getRandomShop().getDiscount() != null) {
                tvProductPrice.setPaintFlags(tvProductPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                tvProductPriceDiscount.setVisibility(View.VISIBLE);
                tvProductPriceDiscountTotal.setVisibility(View.VISIBLE);
                if (width > 1440) {
                    tvProductPrice.setTextSize(26);
                    tvProductPriceDiscount.setTextSize(30);
                    tvProductPriceDiscountTotal.setTextSize(30);
                    tvProductPriceDiscount.setText(formatValue(body.getData().getRandomShop().getDiscount().getPrice(), DECIMAL_FORMAT) + " " + getResources().getString(R.string.value_som));
                    tvPriceInstal.setText(formatValue(body.getData().getRandomShop().getMonthly_price(), DECIMAL_FORMAT) + " " + getResources().getString(R.string.value_som2));
                    tvPriceInstal.setVisibility(View.GONE);
                } else {
                    // The paint flags are copied from tvProductPrice, which already carries the
                    // strike-through bit from above, and the bit is OR-ed in again.
                    tvProductPriceDiscount.setPaintFlags(tvProductPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    tvProductPriceDiscount.setTextSize(14);
                    tvProductPriceDiscount.setTextColor(Color.BLACK);
                    tvProductPriceDiscount.setText(formatValue(body.getData().getRandomShop().getPrice(), DECIMAL_FORMAT) + " " + getResources().getString(R.string.value_som));
                    tvProductPriceDiscountTotal.setText(formatValue(body.getData().getRandomShop().getDiscount().getPrice(), DECIMAL_FORMAT) + " " + getResources().getString(R.string.value_som));
                    tvPriceInstal.setText(formatValue(body.getData().getRandomShop().getMonthly_price(), DECIMAL_FORMAT) + " " + getResources().getString(R.string.value_som2));
                    tvPriceInstal.setVisibility(View.GONE);
                }
            } else {
                // Without a discount, only the main price text is shown. Both discount views are
                // hidden, and the installment text is filled but stays hidden.
                tvProductPrice.setText(formatValue(body.getData().getRandomShop().getPrice(), DECIMAL_FORMAT) + " " + getResources().getString(R.string.value_som));
                tvPriceInstal.setText(formatValue(body.getData().getRandomShop().getMonthly_price(), DECIMAL_FORMAT) + " " + getResources().getString(R.string.value_som2));
                tvProductPriceDiscount.setVisibility(View.GONE);
                tvProductPriceDiscountTotal.setVisibility(View.GONE);
                tvPriceInstal.setVisibility(View.GONE);
            }
        } else {
            // Out of stock: the counter shows 0 and the price view shows the out-of-stock string.
            // The installment block is hidden, but the discount view is made visible.
            tvProductCount.setText(String.valueOf(0));
            tvProductPrice.setText(getResources().getString(R.string.not_stock));
            rl_install.setVisibility(View.GONE);
            tvProductPriceDiscount.setVisibility(View.VISIBLE);
        }

        // This check runs after the branch above whatever its outcome. Any price whose integer
        // part is 0 ends with the out-of-stock text, a hidden installment block and a hidden
        // discount total.
        if (body.getData().getRandomShop().getPrice().intValue() == 0) {
            tvProductPrice.setText(getResources().getString(R.string.not_stock));
            tvPriceInstal.setVisibility(View.GONE);
            rl_install.setVisibility(View.GONE);
            tvProductPriceDiscountTotal.setVisibility(View.GONE);
        }

        // On wide screens the pager is as tall as half the width. For example, a 1600 px wide
        // screen gives an 800 px tall gallery with indicator radius 4. The new LayoutParams
        // replace any rules set for the pager in the layout file.
        if (width > 1440) {
            vpSmall.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, width / 2));
            animatorCircleIndicator.setRadius(4);
        }
    }

    /**
     * Runs on every return to the page. It refreshes the cart count and, when signed in, the chat
     * badge, clears the from-button-auth flag set by the sign-in snackbar, and gives the gallery
     * pager focus.
     */
    @Override
    public void onResume() {
        super.onResume();
        vpSmall.requestFocus();
        Preferences.setFromButtonAuth(false);
        getCartItems();
        if (Preferences.isSigned()) {
            getMessageChat();
        }
    }

    /**
     * Stops the gallery's automatic paging while the page is in the background.
     */
    @Override
    public void onPause() {
        super.onPause();
        vpSmall.stopAutoScroll();
    }

    /**
     * The listener is removed by the exact event name that recallSocket registered, before the
     * connection is closed, so this destroyed activity gets no more events.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mSocket.off("App\\Events\\User\\MessageCreate");
        mSocket.disconnect();
    }

    /**
     * ENGLISH symbols make the decimal separator a dot, and the grouping separator is then
     * replaced with a space. With "###,###.#", digits are grouped in threes and at most one
     * fraction digit is kept, using DecimalFormat's default half-even rounding. For example,
     * 1234567.89 gives "1 234 567.9" and 1000.0 gives "1 000".
     */
    private String formatValue(Number value, String pattern) {
        final DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.ENGLISH);
        symbols.setGroupingSeparator(' ');
        final DecimalFormat formatter = new DecimalFormat(pattern, symbols);
        return formatter.format(value);
    }

    /**
     * Builds the review dialog from its own layout, with a comment field and a rating bar. The
     * rating bar is kept in the ratingBarDialog field. Both the close icon and the send button
     * dismiss the dialog, and the send button also reads the typed text into a local variable.
     */
    private void addReviews() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        View layoutView = getLayoutInflater().inflate(R.layout.reviews_dialog, null);
        // With setCancelable(false), the back key and outside touches do not close the dialog.
        // Only the close icon or the send button do.
        dialogBuilder.setCancelable(false);
        dialogBuilder.setView(layoutView);
        Button dialogPositiveBtn = layoutView.findViewById(R.id.dialog_positive_btn);
        EditText et_comment = layoutView.findViewById(R.id.et_comment);
        ratingBarDialog = layoutView.findViewById(R.id.rb_add_reviews);
        AlertDialog alertDialog = dialogBuilder.create();

        ImageView iv_close_rev_dialog = layoutView.findViewById(R.id.iv_close_rev_dialog);
        iv_close_rev_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });


        dialogPositiveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.cancel();
                String comment = et_comment.getText().toString();
            }
        });
        alertDialog.show();
    }


    /**
     * Installs a touch listener on the gallery that tells a tap from a swipe by the horizontal
     * distance between finger down and finger up. For example, down at x=100 and up at x=103 moves
     * 3 px, less than 5, so it counts as a tap. Up at x=160 is a swipe, and false is returned so
     * the pager scrolls as usual.
     */
    public void setSlider() {
        vpSmall.setOnTouchListener(new View.OnTouchListener() {
            // These values live in the listener instance, so the down position recorded on one
            // event is still there when the up event arrives.
            float oldX = 0, newX = 0, sens = 5;


            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        oldX = event.getX();
                        break;
                    case MotionEvent.ACTION_UP:
                        newX = event.getX();
                        // a tap (almost no horizontal movement) opens the full-screen gallery
                        if (Math.abs(oldX - newX) < sens) {
                            Intent intent = new Intent(DetailActivity.this, PhotoVewPagerActivity.class);
                            // The viewer receives the current page index and the large-default URL
                            // list, so it opens on the picture that was showing.
                            intent.putExtra("position", vpSmall.getCurrentItem());
                            intent.putStringArrayListExtra("imageUrls", galleries);
                            startActivity(intent);
                            // Returning true consumes the up event so the pager does not also
                            // treat the tap as a drag.
                            return true;
                        }
                        // The positions are reset only after a swipe. A tap has already returned
                        // above.
                        oldX = 0;
                        newX = 0;
                        break;

                }
                return false;
            }
        });
    }

    /**
     * The bottom-sheet-styled dialog listing the product's partners. initUI creates it, getDialog
     * gives it content for each response, the installment button shows it, and
     * addCartItemFromDialog dismisses it once its request answers.
     */
    Dialog mDialog;

    /**
     * Looks up every view in the inflated layout and wires each listener. It sets the navigation
     * markers in Preferences, then applies tablet sizes and requests the cart count. It must run
     * after setContentView and before any response arrives, because every request callback writes
     * into the fields assigned here. Several listeners read fields that stay empty until
     * setResponse runs, such as the gallery list and the shop item id.
     */
    public void initUI() {
        mDialog = new Dialog(this, R.style.MaterialDialogSheet);
        rl_done = findViewById(R.id.rl_done);
        rl_cashback = findViewById(R.id.rl_cashback);
        tvCashback = findViewById(R.id.tvCashbackPrice);
        tvCashbackCurrency = findViewById(R.id.tvCashbackPrice2);
        tvMessageCount = findViewById(R.id.tvMessageCount);
        tvMessageCountTab = findViewById(R.id.tvMessageCountTab);
        rl_message_count = findViewById(R.id.rl_count);
        rl_message_count_tab = findViewById(R.id.rl_count_tab);
        tvCartCount = findViewById(R.id.tvCartCount);
        tvCartCountTab = findViewById(R.id.tvCartCounttab);
        tvQuantity = findViewById(R.id.product_quantity);
        btnSendRecall = findViewById(R.id.btnSendFeedback);
        rl_addCard = findViewById(R.id.rl_add_card);
        rl_feedback = findViewById(R.id.rl_feedback);
        rl_counter = findViewById(R.id.rl_counts);
        rl_bottom = findViewById(R.id.rl_bottom_);
        rl_bottom_tab = findViewById(R.id.rl_bottom_tab);
        // The send button only submits after checkValidate passes. It hides the keyboard first, so
        // the confirmation snackbar is not covered.
        btnSendRecall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkValidate()) {
                    InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    recall();
                }
            }
        });

        // The spinner shown during the call-back request uses the default theme in the light
        // layout and a dedicated dialog theme in the dark one.
        if (Preferences.isChangedBack()) {
            progress_spinner = new ProgressDialog(this);
        } else {
            progress_spinner = new ProgressDialog(this, R.style.MyDialogThemeDialogProgress);
        }
        progress_spinner.setCanceledOnTouchOutside(false);
        progress_spinner.setMessage(getResources().getString(R.string.wait));
        progress_spinner.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        et_name = findViewById(R.id.et_name);
        et_phone = findViewById(R.id.et_phone);
        // The keyboard's "next" action on the phone field acts like the send button. It returns
        // true even when validation fails, so focus stays on the field that shows the error.
        et_phone.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    if (checkValidate()) {
                        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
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
        rl_install = findViewById(R.id.rl_install);
        rl_main = findViewById(R.id.rl_main);
        rl_characterics = findViewById(R.id.rl_full_characterics);
        rl_full_skidka = findViewById(R.id.rl_full_skidka);
        tvFullSkidka = findViewById(R.id.tvFullSkidka);
        tvFullSkidkaTittle = findViewById(R.id.tvFullSkidkaTittle);
        tvTittleSkidka = findViewById(R.id.tvTittleSkidka);
        btnSkidkaMore = findViewById(R.id.tvSeeMoreSkidka);
        // Under the "ru" language id the discount texts are set in Russian, and under any other id
        // in the second language. Html.fromHtml turns the font tags into coloured spans, and
        // BufferType.SPANNABLE keeps those spans in the view.
        if (Preferences.getLangId().equals("ru")) {
            tvTittleSkidka.setText(Html.fromHtml("Хотите получить <font color='red'>скидку до 10%</font> ? Узнайте как:"), TextView.BufferType.SPANNABLE);
            tvFullSkidkaTittle.setText(Html.fromHtml("Оплати сразу и получи <font color='red'>скидку до 10%</font>"), TextView.BufferType.SPANNABLE);
            tvFullSkidka.setText("Скидка до 10% предоставляется пользователю в случае 100% оплаты заказа такими способами оплаты как: \n\n-Наличными\n-Картой при получении\n-Click\n-Payme\n-Apelsin\n\n*При использовании акции пользователь также получает cashback на личный балансовый счёт.");
        } else {
            tvTittleSkidka.setText(Html.fromHtml("<font color = 'red'>10% gacha</font>  chegirmani olishni xohlaysizmi? Judayam oson:"), TextView.BufferType.SPANNABLE);
            tvFullSkidkaTittle.setText(Html.fromHtml("Hoziroq harid qilib oling va <font color = 'red'> 10% gacha</font> chegiramaga ega boling"), TextView.BufferType.SPANNABLE);
            tvFullSkidka.setText("Buyurtma uchun 100% to'lovni quyidagi usullarda amalga oshirilgan taqdirda foydalanuvchiga 10% gacha chegirma taqdim etiladi:\n\n-Naqd pul\n-Yetkazib berilgandan keyin karta orqali\n-Click\n-Payme\n-Apelsin ilovasi orqali\n\n * Buyurtmaning barcha qiymatini to'lashda foydalanuvchi o'zining shaxsiy balans hisobvarag'iga cashback bilan taminlanadi.");

        }
        // expand3 starts as true, so this first call takes the collapse branch. The discount panel
        // begins at 280 px with the "more" label.
        checkSkidka();
        // The panel and its button run the same toggle on expand3. Expanding animates to
        // MATCH_PARENT, and collapsing goes back to 280 px and restores the "more" icon for the
        // current theme.
        rl_full_skidka.setOnClickListener(v -> {
            if (!expand3) {
                expand3 = true;
                expand(rl_full_skidka, 1, RelativeLayout.LayoutParams.MATCH_PARENT);
                btnSkidkaMore.setCompoundDrawables(null, null, getResources().getDrawable(R.drawable.more_main), null);
                btnSkidkaMore.setText(getResources().getString(R.string.less));
                if (Preferences.isChangedBack()) {
                    btnSkidkaMore.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_green_less_black_24dp, 0);
                } else {
                    btnSkidkaMore.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_green_less_black_24dp_dark, 0);

                }
            } else {
                expand3 = false;
                collapse(rl_full_skidka, 1, 280);
                if (Preferences.isChangedBack()) {
                    btnSkidkaMore.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_green_more_black_24dp, 0);
                } else {
                    btnSkidkaMore.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_green_more_black_24dp_dark, 0);

                }
                btnSkidkaMore.setText(getResources().getString(R.string.more));
            }
        });

        btnSkidkaMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!expand3) {
                    expand3 = true;
                    expand(rl_full_skidka, 1, RelativeLayout.LayoutParams.MATCH_PARENT);
                    btnSkidkaMore.setCompoundDrawables(null, null, getResources().getDrawable(R.drawable.more_main), null);
                    btnSkidkaMore.setText(getResources().getString(R.string.less));
                    if (Preferences.isChangedBack()) {
                        btnSkidkaMore.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_green_less_black_24dp, 0);
                    } else {
                        btnSkidkaMore.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_green_less_black_24dp_dark, 0);

                    }
                } else {
                    expand3 = false;
                    collapse(rl_full_skidka, 1, 280);
                    if (Preferences.isChangedBack()) {
                        btnSkidkaMore.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_green_more_black_24dp, 0);
                    } else {
                        btnSkidkaMore.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_green_more_black_24dp_dark, 0);

                    }
                    btnSkidkaMore.setText(getResources().getString(R.string.more));

                }
            }
        });
        rl_desc = findViewById(R.id.rl_full_desc);
        scrollView = findViewById(R.id.scrollView);
        // Despite their names, both managers are horizontal linear layouts, one for each product
        // strip.
        gridLayoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        gridLayoutManager2 = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        horizontalScrollView = findViewById(R.id.horizontal_scroll);
        vpSmall = findViewById(R.id.vp_small);
        imgCompareSelected = findViewById(R.id.imgCompareSelected);
        imgCompareUnselected = findViewById(R.id.imgCompareUnselected);
        imgCash = findViewById(R.id.imgLogo);
        tvCashbackTittle = findViewById(R.id.tvCashbackTittle);
        // Both compare icons send the same toggle request. Which icon is visible afterwards
        // depends on the server's attached value, not on which icon was tapped.
        imgCompareSelected.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setToggle();
            }
        });
        imgCompareUnselected.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setToggle();
            }
        });
        recyclerView = findViewById(R.id.recyclerview);
        recyclerView2 = findViewById(R.id.recyclerview2);
        recyclerViewCharacterics = findViewById(R.id.recyclerview_characterics);
        tvProductName = findViewById(R.id.product_name);
        tvProductBrand = findViewById(R.id.product_desc);
        tvProductPrice = findViewById(R.id.product_price);
        tvPriceInstal = findViewById(R.id.price_instal);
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
        // Turning off motion-event splitting stops multi-touch from sending separate fingers to
        // different cards of a strip at once.
        recyclerView.setMotionEventSplittingEnabled(false);
        // Nested scrolling is off on both strips, so a vertical drag over them scrolls the page
        // instead of being taken by the horizontal list.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView2.setItemAnimator(new DefaultItemAnimator());
        recyclerView2.setMotionEventSplittingEnabled(false);
        recyclerView2.setNestedScrollingEnabled(false);
        recyclerViewComments = findViewById(R.id.recyclerviewcomment);
        recyclerViewComments.setNestedScrollingEnabled(false);
        add_fav = findViewById(R.id.add_fav);
        remove_fav = findViewById(R.id.remove_fav);
        imgEnd = findViewById(R.id.menu);
        // The close icon behaves like onBackPressed. A page opened from a link restarts
        // MainContainer on its home screen and clears the task. Otherwise the activity finishes
        // and the previous screen reappears, with a slide transition either way.
        imgEnd.setOnClickListener(v -> {
                    if (fromUrl) {
                        Preferences.setSelectedMenuScreen("MAIN_MENU");
                        Preferences.setSelectedHome("HOME");
                        startActivity(new Intent(DetailActivity.this, MainContainer.class));
                        finishAffinity();
                        DetailActivity.this.overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
                    } else {
                        finish();
                        DetailActivity.this.overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
                    }
                }
        );

        btnAdd = findViewById(R.id.btnBuy);
        btnRassrochka = findViewById(R.id.btnAddRassrochka);
        btnRassrochka.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The partner dialog shown here was filled by getDialog during the last
                // setResponse.
                mDialog.show();
            }
        });
        btnAddAlready = findViewById(R.id.btnBuyAlready);
        // The "already in cart" button sends no request. It only shows the snackbar that links to
        // the cart.
        btnAddAlready.setOnClickListener(v -> {
            showSnackBarAlready();
        });
        btnAddReview.setOnClickListener(v -> {
            addReviews();
        });

        // When signed in, the empty-heart icon sends the favourite toggle request. When signed
        // out, it shows the sign-in snackbar instead. The filled heart below always sends the
        // toggle, since it is only shown after a successful favourite.
        add_fav.setOnClickListener(v -> {
            if (Preferences.isSigned()) deleteFavorites(Preferences.getSelectedProductId());
            else showFavourites();
        });

        remove_fav.setOnClickListener(v -> {
            deleteFavorites(Preferences.getSelectedProductId());

        });

        // A nonzero quantityFromBS caps the count. For example, with a cap of 3, presses go 1 to 2
        // to 3, and a fourth press keeps 3 and shows the limit snackbar. With a cap of 0 there is
        // no upper bound and every press adds one.
        btnPlus.setOnClickListener(v -> {
            if (quantityFromBS != 0) {
                if (quantity < quantityFromBS) {
                    tvProductCount.setText(String.valueOf(++quantity));
                } else {
                    limit(quantityFromBS);
                    tvProductCount.setText(String.valueOf(quantityFromBS));
                }
            } else {
                tvProductCount.setText(String.valueOf(++quantity));
            }
        });

        // The count never drops below 1. Pressing minus at 1 rewrites "1" and leaves the field
        // unchanged.
        btnMinus.setOnClickListener(v -> {
            if (quantity > 1) {
                tvProductCount.setText(String.valueOf(--quantity));
            } else if (quantity == 1) {
                quantity = 1;
                tvProductCount.setText(String.valueOf(1));
            }
        });
        // The selected-home marker records how this page was reached: "DETAIL_FROM_MAIN" from the
        // main menu, otherwise "DETAIL". "DETAIL_SEARCHED" overrides both only when the search
        // flag is set and neither main-menu flag is.
        Preferences.setToCartScreen("");
        if (Preferences.getFromMainMenu()) {
            Preferences.setSelectedHome("DETAIL_FROM_MAIN");
            Preferences.setSelectedMenuScreen("MAIN_MENU");
        } else {
            Preferences.setSelectedHome("DETAIL");
            Preferences.setSelectedMenuScreen("MAIN_MENU");
        }

        if (!Preferences.getFromMainFlex() && !Preferences.getFromMainMenu() && Preferences.getFromSearch()) {
            Preferences.setSelectedHome("DETAIL_SEARCHED");
            Preferences.setSelectedMenuScreen("MAIN_MENU");
        }

        btnSeeMore = findViewById(R.id.tvSeeMoreDesc);
        btnSeeMoreChar = findViewById(R.id.tvSeeMoreChar);
        // Expanding animates the description's maxLines to 40 over 200 ms. Collapsing jumps back
        // to 4 lines in 1 ms and scrolls the page to the section top, so the reader is not left
        // below the shortened text. The section itself runs the same toggle when tapped.
        btnSeeMore.setOnClickListener(v -> {
            if (!expand) {
                expand = true;
                ObjectAnimator animation = ObjectAnimator.ofInt(tvFullDesc, "maxLines", 40);
                animation.setDuration(200).start();
                btnSeeMore.setCompoundDrawables(null, null, getResources().getDrawable(R.drawable.more_main), null);
                btnSeeMore.setText(getResources().getString(R.string.less));
                if (Preferences.isChangedBack()) {
                    btnSeeMore.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_green_less_black_24dp, 0);
                } else {
                    btnSeeMore.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_green_less_black_24dp_dark, 0);
                }
            } else {
                expand = false;
                ObjectAnimator animation = ObjectAnimator.ofInt(tvFullDesc, "maxLines", 4);
                animation.setDuration(1).start();
                if (Preferences.isChangedBack()) {
                    btnSeeMore.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_green_more_black_24dp, 0);
                } else {
                    btnSeeMore.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_green_more_black_24dp_dark, 0);
                }
                btnSeeMore.setText(getResources().getString(R.string.more));
                focusOnView(rl_desc);
            }
        });

        rl_desc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!expand) {
                    expand = true;
                    ObjectAnimator animation = ObjectAnimator.ofInt(tvFullDesc, "maxLines", 40);
                    animation.setDuration(200).start();
                    btnSeeMore.setCompoundDrawables(null, null, getResources().getDrawable(R.drawable.more_main), null);
                    btnSeeMore.setText(getResources().getString(R.string.less));
                    if (Preferences.isChangedBack()) {
                        btnSeeMore.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_green_less_black_24dp, 0);
                    } else {
                        btnSeeMore.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_green_less_black_24dp_dark, 0);
                    }
                } else {
                    expand = false;
                    ObjectAnimator animation = ObjectAnimator.ofInt(tvFullDesc, "maxLines", 4);
                    animation.setDuration(1).start();
                    if (Preferences.isChangedBack()) {
                        btnSeeMore.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_green_more_black_24dp, 0);
                    } else {
                        btnSeeMore.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_green_more_black_24dp_dark, 0);
                    }
                    btnSeeMore.setText(getResources().getString(R.string.more));
                    focusOnView(rl_desc);
                }
            }
        });


        // The feature section and its button share the expand2 toggle. Expanding animates to
        // MATCH_PARENT and collapsing animates to 210 px. clickFromFeaut performs the same step,
        // so all three stay consistent.
        rl_characterics.setOnClickListener(v -> {
            if (!expand2) {
                expand2 = true;
                expand(recyclerViewCharacterics, 1, LinearLayout.LayoutParams.MATCH_PARENT);
                btnSeeMoreChar.setCompoundDrawables(null, null, getResources().getDrawable(R.drawable.more_main), null);
                btnSeeMoreChar.setText(getResources().getString(R.string.less));
                if (Preferences.isChangedBack()) {
                    btnSeeMoreChar.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_green_less_black_24dp, 0);
                } else {
                    btnSeeMoreChar.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_green_less_black_24dp_dark, 0);
                }
            } else {
                expand2 = false;
                collapse(recyclerViewCharacterics, 1, 210);
                if (Preferences.isChangedBack()) {
                    btnSeeMoreChar.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_green_more_black_24dp, 0);
                } else {
                    btnSeeMoreChar.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_green_more_black_24dp_dark, 0);
                }
                btnSeeMoreChar.setText(getResources().getString(R.string.more));
            }
        });

        btnSeeMoreChar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!expand2) {
                    expand2 = true;
                    expand(recyclerViewCharacterics, 1, LinearLayout.LayoutParams.MATCH_PARENT);
                    btnSeeMoreChar.setCompoundDrawables(null, null, getResources().getDrawable(R.drawable.more_main), null);
                    btnSeeMoreChar.setText(getResources().getString(R.string.less));
                    if (Preferences.isChangedBack()) {
                        btnSeeMoreChar.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_green_less_black_24dp, 0);
                    } else {
                        btnSeeMoreChar.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_green_less_black_24dp_dark, 0);
                    }
                } else {
                    expand2 = false;
                    collapse(recyclerViewCharacterics, 1, 210);
                    if (Preferences.isChangedBack()) {
                        btnSeeMoreChar.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_green_more_black_24dp, 0);
                    } else {
                        btnSeeMoreChar.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_green_more_black_24dp_dark, 0);
                    }
                    btnSeeMoreChar.setText(getResources().getString(R.string.more));
                }
            }
        });

        // Retry shows the loader again and refetches only the product details. It uses the slug
        // when the page came from a link, otherwise the signed or unsigned id request depending on
        // the session. The similar and related strips are not requested again.
        rl_not_internet = findViewById(R.id.rl_no_internet_connection);
        btnTryReconnect = findViewById(R.id.btn_try_connect);
        btnTryReconnect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rl_loading.setVisibility(View.VISIBLE);
                if (fromUrl) {
                    getDetailsSlug(Preferences.getSlugDetail().replace("/productPage/", ""));
                } else if (Preferences.isSigned()) {
                    getDetailsSigned();
                } else {
                    getDetails();
                }
            }
        });
        imgShare = findViewById(R.id.imgShare);
        imgShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shares the product's web URL as plain text, with the recommendation string as
                // subject. The chooser title is a single space.
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_SUBJECT, DetailActivity.this.getResources().getString(R.string.i_recommend));
                intent.putExtra(Intent.EXTRA_TEXT, shaUrl);
                startActivity(Intent.createChooser(intent, " "));
            }
        });
        // getTab must come after all the lookups above, because on wide screens it resizes most of
        // those views. getCartItems fills the cart badge for the first time.
        getTab();
        getCartItems();
    }

    /**
     * Performs one step of the discount panel toggle, flipping expand3 and either expanding the
     * panel with the "less" label or collapsing it to 280 px with the "more" label. initUI calls
     * it once during setup.
     */
    public void checkSkidka() {
        if (!expand3) {
            expand3 = true;
            expand(rl_full_skidka, 1, RelativeLayout.LayoutParams.MATCH_PARENT);
            btnSkidkaMore.setCompoundDrawables(null, null, getResources().getDrawable(R.drawable.more_main), null);
            btnSkidkaMore.setText(getResources().getString(R.string.less));
            if (Preferences.isChangedBack()) {
                btnSkidkaMore.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_green_less_black_24dp, 0);
            } else {
                btnSkidkaMore.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_green_less_black_24dp_dark, 0);

            }
        } else {
            expand3 = false;
            collapse(rl_full_skidka, 1, 280);
            if (Preferences.isChangedBack()) {
                btnSkidkaMore.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_green_more_black_24dp, 0);
            } else {
                btnSkidkaMore.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_green_more_black_24dp_dark, 0);

            }
            btnSkidkaMore.setText(getResources().getString(R.string.more));

        }
    }

    /**
     * The visibility switch is posted 10 ms later on the handler of the calling thread, which here
     * is the main thread because Retrofit delivers its callbacks there. It hides the loader and
     * the error panel and reveals the content.
     */
    public void setMain() {
        new Handler().postDelayed(() -> {
            rl_loading.setVisibility(View.GONE);
            rl_not_internet.setVisibility(View.GONE);
            rl_main.setVisibility(View.VISIBLE);
        }, 10);
    }

    /**
     * The scroll is posted so it runs after any pending layout, when getTop is current. getTop is
     * measured from the section's parent, so the target is exact only when that parent starts at
     * the top of the scroll content.
     */
    public void focusOnView(final RelativeLayout rl) {
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.scrollTo(0, rl.getTop());
            }
        });
    }

    /**
     * Makes the view visible and animates its height from the current pixel value to the target,
     * setting the layout height on every frame. Callers pass MATCH_PARENT, which is -1, so the
     * final frame writes -1 and the view fills its parent. With the 1 ms durations used here, the
     * change is effectively immediate.
     */
    public static void expand(final View v, int duration, int targetHeight) {
        int prevHeight = v.getHeight();
        v.setVisibility(View.VISIBLE);
        ValueAnimator valueAnimator = ValueAnimator.ofInt(prevHeight, targetHeight);
        valueAnimator.addUpdateListener(animation -> {
            v.getLayoutParams().height = (int) animation.getAnimatedValue();
            v.requestLayout();
        });
        valueAnimator.setInterpolator(new DecelerateInterpolator());
        valueAnimator.setDuration(duration);
        valueAnimator.start();
    }

    /**
     * Animates the height from the current pixels to a fixed pixel target without changing
     * visibility. For example, an expanded 900 px list collapses to 210 px. The target is not
     * scaled for screen density.
     */
    public static void collapse(final View v, int duration, int targetHeight) {
        ValueAnimator valueAnimator = ValueAnimator.ofInt(v.getHeight(), targetHeight);
        valueAnimator.setInterpolator(new DecelerateInterpolator());
        valueAnimator.addUpdateListener(animation -> {
            v.getLayoutParams().height = (int) animation.getAnimatedValue();
            v.requestLayout();
        });
        valueAnimator.setInterpolator(new DecelerateInterpolator());
        valueAnimator.setDuration(duration);
        valueAnimator.start();
    }

    /**
     * The shop item id of the last bound response, written by setResponse and read when a partner
     * is chosen. It stays 0 until a product has loaded.
     */
    int item_shop_id = 0;

    /**
     * Adds the current quantity of the chosen shop item to the cart. On success it swaps in the
     * "already in cart" button, shows the cart snackbar and, when a body is present, refreshes the
     * cart count. A 422 status shows the notification banner for three seconds. Other error
     * statuses change nothing, and a network failure shows a toast.
     */
    public void addCartItem(int item_shop_id, int quantity) {
        App.changeApiBaseUrl("");
        App.getAsonApi().addItem("XMLHttpRequest", "application/json", quantity, item_shop_id).enqueue(new Callback<Cart>() {
            @Override
            public void onResponse(Call<Cart> call, Response<Cart> response) {
                if (response.isSuccessful()) {
                    btnAdd.setVisibility(View.GONE);
                    btnAddAlready.setVisibility(View.VISIBLE);
                    showSnackBar();
                    if (response.body() != null) {
                        getCartItems();
                    }
                } else {
                    if (response.code() == 422) {
                        setVisible();
                    }
                }
            }

            @Override
            public void onFailure(Call<Cart> call, Throwable t) {
                Toast.makeText(DetailActivity.this, getResources().getString(R.string.not_int_connection), Toast.LENGTH_LONG).show();
            }
        });
    }


    /**
     * Adds the item through the partner the user picked in the dialog, using the current quantity
     * and the stored shop item id. The dialog is dismissed as soon as any response arrives,
     * successful or not. On success the page buttons and the partner row's own two buttons are
     * swapped and the cart count is refreshed. A 422 status shows the banner.
     */
    public void addCartItemFromDialog(int partnerId, Button btnCart, Button btnFake) {
        App.changeApiBaseUrl("");
        App.getAsonApi().addItemPartner("XMLHttpRequest", "application/json", quantity, item_shop_id, partnerId).enqueue(new Callback<Cart>() {
            @Override
            public void onResponse(Call<Cart> call, Response<Cart> response) {
                mDialog.dismiss();
                if (response.isSuccessful()) {
                    btnAdd.setVisibility(View.GONE);
                    btnAddAlready.setVisibility(View.VISIBLE);
                    btnCart.setVisibility(View.GONE);
                    btnFake.setVisibility(View.VISIBLE);
                    showSnackBarDialog();
                    if (response.body() != null) {
                        getCartItems();
                    }
                } else {
                    if (response.code() == 422) {
                        setVisible();
                    }
                }
            }

            @Override
            public void onFailure(Call<Cart> call, Throwable t) {
                Toast.makeText(DetailActivity.this, getResources().getString(R.string.not_int_connection), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Sends a call-back request with the typed name, the stored product id and the phone number.
     * The spinner is shown first and dismissed in every response branch. On success the form is
     * cleared and hidden, and the done panel plus a thank-you snackbar replace it. Error statuses
     * and failures show toasts and leave the form in place.
     */
    public void recall() {
        progress_spinner.show();
        BodyRecall bodyRecall = new BodyRecall();
        bodyRecall.setName(et_name.getText().toString());
        bodyRecall.setProduct_id(Preferences.getSelectedProductId());
        // getRawText returns only the typed digits without the mask characters. The country code
        // is prefixed, so nine digits "123456789" are sent as "998123456789". checkValidate
        // enforces the nine digits before this runs.
        bodyRecall.setPhone("998" + et_phone.getRawText());
        App.changeApiBaseUrl("http://203.0.113.10");
        App.getAsonApi().recall("XMLHttpRequest", "application/json", bodyRecall).enqueue(new Callback<RecallResponse>() {
            @Override
            public void onResponse(Call<RecallResponse> call, Response<RecallResponse> response) {
                if (response.isSuccessful()) {
                    progress_spinner.dismiss();
                    recallShowMessage();
                    et_name.setText("");
                    et_phone.setText("");
                    et_name.setVisibility(View.GONE);
                    et_phone.setVisibility(View.GONE);
                    btnSendRecall.setVisibility(View.GONE);
                    tvTittleRecall.setVisibility(View.GONE);
                    rl_done.setVisibility(View.VISIBLE);
                } else {
                    progress_spinner.dismiss();
                    Toast.makeText(DetailActivity.this, getResources().getString(R.string.something_unexpected), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<RecallResponse> call, Throwable t) {
                progress_spinner.dismiss();
                Toast.makeText(DetailActivity.this, getResources().getString(R.string.not_int_connection), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Despite its name, this sends a toggle. The server's attached value in the body decides the
     * outcome: 1 shows the filled heart and the "added" message, anything else shows the empty
     * heart and the "removed" message. An unsuccessful status or a null body changes nothing.
     */
    public void deleteFavorites(int id) {
        App.changeApiBaseUrl("http://203.0.113.10");
        App.getAsonApi().deleteFavorite("XMLHttpRequest", "application/json", Preferences.getAccessToken(), id).enqueue(new Callback<DeleteFavorites>() {
            @Override
            public void onResponse(Call<DeleteFavorites> call, Response<DeleteFavorites> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        if (response.body().getAttached() == 1) {
                            remove_fav.setVisibility(View.VISIBLE);
                            add_fav.setVisibility(View.GONE);
                            showCompare(getResources().getString(R.string.added_fav));
                            isFavorite = 1;
                        } else {
                            isFavorite = 0;
                            remove_fav.setVisibility(View.GONE);
                            add_fav.setVisibility(View.VISIBLE);
                            showCompare(getResources().getString(R.string.remove_fav));
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<DeleteFavorites> call, Throwable t) {
                Toast.makeText(DetailActivity.this, getResources().getString(R.string.not_int_connection), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * The name is checked first. When it is empty, only the name field gets the error and focus,
     * and the phone is not examined. The phone passes only with exactly 9 raw characters, so 8 or
     * 10 digits fail.
     */
    public boolean checkValidate() {
        if (et_name.getText().toString().isEmpty()) {
            et_name.setError(getResources().getString(R.string.validate_name));
            et_name.requestFocus();
            return false;
        } else {
            if (!et_phone.getRawText().isEmpty() && et_phone.getRawText().length() == 9) {
                return true;
            } else {
                et_phone.setError(getResources().getString(R.string.validate_phone));
                et_phone.requestFocus();
                return false;
            }
        }
    }

    /**
     * Toggles the stored product in the comparison list. The server's attached value picks which
     * icon shows and which message appears. A 422 status shows the per-category limit message, and
     * other error statuses are silent.
     */
    public void setToggle() {
        BodyAddDelete bodyAddDelete = new BodyAddDelete();
        bodyAddDelete.setProduct_id(Preferences.getSelectedProductId());
        App.changeApiBaseUrl("http://203.0.113.10");
        App.getAsonApi().toggleCompare("XMLHttpRequest", "application/json", bodyAddDelete).enqueue(new Callback<AddDeleteResp>() {
            @Override
            public void onResponse(Call<AddDeleteResp> call, Response<AddDeleteResp> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null) {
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
                } else {
                    if (response.code() == 422) {
                        errorShow(getResources().getString(R.string.limit_compare_in_category));
                    }
                }
            }

            @Override
            public void onFailure(Call<AddDeleteResp> call, Throwable t) {
                Toast.makeText(DetailActivity.this, getResources().getString(R.string.not_int_connection), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Hides the loader and shows the notification banner. A handler on the main thread hides the
     * banner again after 3000 ms, whatever else happens in between.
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

    RecyclerSimilarProducts recyclerProducts;
    RecyclerRelatedProducts recyclerRelatedProducts;
    RecyclerFeauturesAdapter recyclerFeauturesAdapter;
    RecyclerPartnersAdapter recyclerPartnersAdapter;
    RecyclerCommentsAdapter recyclerCommentsAdapter;
    private SmallPhotoPagerAdapter pagerAdapter;
    /**
     * Groups thousands and keeps at most one fraction digit. formatValue supplies the space
     * separator.
     */
    private static final String DECIMAL_FORMAT = "###,###.#";
    private boolean expand = false;
    private boolean expand2 = false;
    /**
     * It starts as true so that the first checkSkidka call collapses the discount panel.
     */
    private boolean expand3 = true;
    /**
     * quantity starts at 1 and the minus button never lowers it below 1. quantityFromBS stays 0,
     * meaning no cap, until a response sets it.
     */
    private int quantity = 1, quantityFromResp = 0, quantityFromBS = 0, isFavorite = 0, isCompared = 0;
    /**
     * fromUrl is set only in onCreate's slug branch and stays false otherwise.
     */
    boolean fromUrl, isClickedFav;
    private PageIndicatorView animatorCircleIndicator;
    String shaUrl = "", dateTime = "";
    ProgressDialog progress_spinner;
    RatingBar ratingBarDialog;
    Socket mSocket;
    App app;
    ScrollView scrollView;
    LinearLayoutManager gridLayoutManager;
    LinearLayoutManager gridLayoutManager2;
    /**
     * Large-default image URLs in response order. They feed both the small pager and the
     * full-screen viewer intent.
     */
    ArrayList<String> galleries;
    ArrayList<Review> reviews;
    ArrayList<String> galleriesBig;
    int width;
    ArrayList<Datum> similarproducts;
    ArrayList<Partner> partners = new ArrayList<>();
    AutoScrollViewPager vpSmall;
    HorizontalScrollView horizontalScrollView;
    RecyclerView recyclerView2, recyclerView, recyclerViewCharacterics, recyclerViewComments;
    RatingBar ratingBar;
    RelativeLayout rl_counter, rl_notifications, rl_install, rl_bottom, rl_bottom_tab, rl_feedback, rl_done, rl_characterics, rl_desc, rl_loading, rl_full_skidka, rl_main, rl_top, rl_cashback, rl_message_count, rl_message_count_tab, rl_addCard, rl_not_internet;
    TextView tvFullSkidkaTittle, tvFullSkidka, tvTittleSkidka, tvCountTittle, tvMessageCount, tvMessageCountTab, tvCartCount, tvCartCountTab, tvQuantity, tvQuantityTab, tvCommentTittle, tvCashbackTittle, tvCashbackCurrency, tvCashback, tvTittlePopularProducts, tvTittleRelatedProducts, tvTittleChar, tvTittleDesc, tvTittleRecall, tvFullDesc, tvProductName, tvCategoryName, tvProductBrand, tvProductPrice, tvPriceInstal, tvProductPriceDiscount, tvProductPriceDiscountTotal, tvProductCount;
    Button btnSkidkaMore, btnRassrochka, btnAddAlready, btnAdd, btnSendRecall, btnTryReconnect, btnAddReview, btnChar, btnDesc, btnMenu0, btnMenu1, btnMenu2, btnMenu3, btnMenu4, btnMenu0Tab, btnMenu1Tab, btnMenu2Tab, btnMenu3Tab, btnMenu4Tab;
    MaskedEditText et_phone;
    EditText et_name;
    TextView btnSeeMoreChar, btnSeeMore;
    ImageView imgCash, imgShare, imgEnd, add_fav, remove_fav, imgCompareSelected, imgCompareUnselected, btnPlus, btnMinus;

    /**
     * Applies the tablet layout on screens wider than 1440 px. It shows the tablet bottom bar,
     * enlarges text in sp, and sets fixed pixel heights such as 140 and 130. Views that receive
     * new LayoutParams objects lose the rules from the layout file unless re-added here, as for
     * btnSendRecall and imgEnd. On narrower screens it does nothing, and the layout file's sizes
     * stand.
     */
    public void getTab() {
        int width = getResources().getDisplayMetrics().widthPixels;
        if (width > 1440) {
            rl_bottom_tab.setVisibility(View.VISIBLE);
            rl_bottom.setVisibility(View.GONE);
            btnMenu0Tab.setTextSize(20);
            btnMenu1Tab.setTextSize(20);
            btnMenu2Tab.setTextSize(20);
            btnMenu3Tab.setTextSize(20);
            btnMenu4Tab.setTextSize(20);
            tvCategoryName.setTextSize(26);
            tvProductPrice.setTextSize(26);
            tvPriceInstal.setTextSize(26);
            tvCashbackTittle.setTextSize(24);
            tvCashback.setTextSize(24);
            tvCashbackCurrency.setTextSize(22);
            imgCash.setLayoutParams(new RelativeLayout.LayoutParams(250, 150));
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
            btnAddAlready.setTextSize(26);
            btnChar.setTextSize(26);
            btnDesc.setTextSize(26);
            btnSeeMoreChar.setTextSize(26);
            btnSeeMore.setTextSize(26);
            // Unlike most views here, rl_addCard keeps its existing params. A below-rule and side
            // margins are only added to them.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rl_addCard.getLayoutParams();
            layoutParams.addRule(RelativeLayout.BELOW, R.id.rl_bottom);
            layoutParams.setMargins(35, 0, 35, 0);
            btnAdd.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 140));
            btnAddAlready.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 140));
            btnDesc.setLayoutParams(new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 140, 1f));
            btnChar.setLayoutParams(new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 140, 1f));
            ((LinearLayout.LayoutParams) btnDesc.getLayoutParams()).setMargins(0, 30, 30, 0);
            ((LinearLayout.LayoutParams) btnChar.getLayoutParams()).setMargins(30, 30, 0, 0);
            btnSendRecall.setTextSize(26);
            btnSendRecall.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 140));
            RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) btnSendRecall.getLayoutParams();
            layoutParams1.addRule(RelativeLayout.BELOW, R.id.rl_feedback);
            layoutParams1.setMargins(35, 30, 35, 0);
            et_name.setTextSize(26);
            et_phone.setTextSize(26);
            imgEnd.setLayoutParams(new RelativeLayout.LayoutParams(130, RelativeLayout.LayoutParams.MATCH_PARENT));
            ((RelativeLayout.LayoutParams) imgEnd.getLayoutParams()).addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
            rl_top.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 150));
            add_fav.setLayoutParams(new LinearLayout.LayoutParams(130, 130));
            remove_fav.setLayoutParams(new LinearLayout.LayoutParams(130, 130));
            imgCompareUnselected.setLayoutParams(new LinearLayout.LayoutParams(130, 130));
            imgCompareSelected.setLayoutParams(new LinearLayout.LayoutParams(130, 130));
            btnPlus.setScaleY(1.5f);
            btnPlus.setScaleX(1.5f);
            btnMinus.setScaleX(1.5f);
            btnMinus.setScaleY(1.5f);
            // The counter is a third of the screen wide. For example, a 1600 px screen gives 533
            // px, by integer division.
            rl_counter.setLayoutParams(new LinearLayout.LayoutParams(width / 3, 150));
            ((LinearLayout.LayoutParams) rl_counter.getLayoutParams()).setMargins(0, 20, 30, 20);
        }
    }

    /**
     * Shows the stock-limit message with the given count. The indefinite length is replaced by
     * setDuration(3000). The theme decides between the green and dark backgrounds, and the text
     * grows on wide screens.
     */
    public void limit(int quantity) {
        Snackbar snackbar = Snackbar.make(rl_main, getResources().getString(R.string.left_no_more) + " " + String.valueOf(quantity) + " " + getResources().getString(R.string.cnt), Snackbar.LENGTH_INDEFINITE)
                .setActionTextColor(Color.parseColor("#f22618"))
                .setDuration(3000);
        TextView textView = snackbar.getView().findViewById(R.id.snackbar_text);
        textView.setTextSize(13);
        textView.setMaxLines(2);
        textView.setTextColor(getResources().getColor(android.R.color.white));
        Snackbar.SnackbarLayout layout = (Snackbar.SnackbarLayout) snackbar.getView();
        snackbar.getView().getLayoutParams().width = FrameLayout.LayoutParams.MATCH_PARENT;
        layout.setPadding(0, 0, 0, 5);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) snackbar.getView().getLayoutParams();
        params.setMargins(0, 0, 0, 0);
        layout.setLayoutParams(params);
        if (Preferences.isChangedBack()) {
            snackbar.getView().setBackgroundColor(getResources().getColor(R.color.colorGreen));

        } else {
            snackbar.getView().setBackgroundColor(getResources().getColor(R.color.dark_mode_two));

        }
        int widthSnack = getResources().getDisplayMetrics().widthPixels;
        if (widthSnack > 1440) {
            textView.setTextSize(22);
            snackbar.getView().getLayoutParams().width = FrameLayout.LayoutParams.MATCH_PARENT;
        }
        snackbar.show();
    }

    /**
     * Confirms a sent call-back request for 3000 ms, with the same styling rules as the other
     * snackbars. The light theme uses the green background.
     */
    public void recallShowMessage() {
        Snackbar snackbar = Snackbar.make(rl_main, getResources().getString(R.string.thanks_will_recall_you), Snackbar.LENGTH_INDEFINITE)
                .setActionTextColor(Color.parseColor("#f22618"))
                .setDuration(3000);
        TextView textView = snackbar.getView().findViewById(R.id.snackbar_text);
        textView.setTextSize(14);
        textView.setMaxLines(2);
        textView.setTextColor(getResources().getColor(android.R.color.white));
        Snackbar.SnackbarLayout layout = (Snackbar.SnackbarLayout) snackbar.getView();
        layout.setPadding(0, 0, 0, 5);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) snackbar.getView().getLayoutParams();
        params.setMargins(0, 0, 0, 0);
        layout.setLayoutParams(params);
        if (Preferences.isChangedBack()) {
            snackbar.getView().setBackgroundColor(getResources().getColor(R.color.colorGreen));

        } else {
            snackbar.getView().setBackgroundColor(getResources().getColor(R.color.dark_mode_two));

        }
        snackbar.getView().getLayoutParams().width = FrameLayout.LayoutParams.MATCH_PARENT;
        int width = getResources().getDisplayMetrics().widthPixels;
        if (width > 1440) {
            textView.setTextSize(22);
            snackbar.getView().getLayoutParams().width = FrameLayout.LayoutParams.MATCH_PARENT;
        }
        snackbar.show();
    }

    /**
     * A short message used for compare and favourite results. It shows for 2000 ms with extra
     * bottom padding.
     */
    public void showCompare(String text) {
        Snackbar snackbar = Snackbar.make(rl_main, text, Snackbar.LENGTH_INDEFINITE)
                .setActionTextColor(Color.parseColor("#f22618"))
                .setDuration(2000);
        TextView textView = snackbar.getView().findViewById(R.id.snackbar_text);
        textView.setTextSize(14);
        textView.setMaxLines(2);
        textView.setTextColor(getResources().getColor(android.R.color.white));
        Snackbar.SnackbarLayout layout = (Snackbar.SnackbarLayout) snackbar.getView();
        layout.setPadding(0, 0, 0, 25);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) snackbar.getView().getLayoutParams();
        params.setMargins(0, 0, 0, 0);
        layout.setLayoutParams(params);
        if (Preferences.isChangedBack()) {
            snackbar.getView().setBackgroundColor(getResources().getColor(R.color.colorGreen));

        } else {
            snackbar.getView().setBackgroundColor(getResources().getColor(R.color.dark_mode_two));

        }
        snackbar.getView().getLayoutParams().width = FrameLayout.LayoutParams.MATCH_PARENT;
        int width = getResources().getDisplayMetrics().widthPixels;
        if (width > 1440) {
            textView.setTextSize(22);
            snackbar.getView().getLayoutParams().width = FrameLayout.LayoutParams.MATCH_PARENT;
        }
        snackbar.show();
    }

    /**
     * Shown when a signed-out user taps the heart. The message and action label are fixed Russian
     * strings, not resources. The action sets from-button-auth and opens SignActivity, and
     * onResume clears that flag when the user comes back.
     */
    public void showFavourites() {
        Snackbar transientBottomBar = Snackbar.make(rl_main, "Нужно авторизоваться чтобы добавить в избранные", Snackbar.LENGTH_INDEFINITE)
                .setActionTextColor(getResources().getColor(android.R.color.white))
                .setDuration(3000)
                .setAction("Авторизоваться!", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Preferences.setFromButtonAuth(true);
                        startActivity(new Intent(DetailActivity.this, SignActivity.class));
                    }

                });
        TextView mainTextView = transientBottomBar.getView().findViewById(R.id.snackbar_action);
        mainTextView.setTextSize(14);
        TextView textView = transientBottomBar.getView().findViewById(R.id.snackbar_text);
        textView.setTextSize(13);
        textView.setMaxLines(2);
        mainTextView.setAllCaps(false);

        textView.setTextColor(getResources().getColor(android.R.color.white));
        Snackbar.SnackbarLayout layout = (Snackbar.SnackbarLayout) transientBottomBar.getView();
        transientBottomBar.getView().getLayoutParams().width = FrameLayout.LayoutParams.MATCH_PARENT;
        layout.setPadding(0, 15, 0, 15);
        if (Preferences.isChangedBack()) {
            transientBottomBar.getView().setBackgroundColor(getResources().getColor(R.color.colorGreen));

        } else {
            transientBottomBar.getView().setBackgroundColor(getResources().getColor(R.color.dark_mode_two));

        }
        int width = getResources().getDisplayMetrics().widthPixels;
        if (width > 1440) {
            textView.setTextSize(22);
            mainTextView.setTextSize(23);
            transientBottomBar.getView().getLayoutParams().width = FrameLayout.LayoutParams.MATCH_PARENT;
        }
        transientBottomBar.show();
    }

    /**
     * The cart confirmation after the buy button. Its action highlights the cart tab, starts
     * MainContainer with no animation and records "CART" as the selected screen. One second later
     * the highlight returns to home, so coming back to this page shows the home tab selected.
     */
    public void showSnackBar() {
        Snackbar transientBottomBar = Snackbar.make(rl_main, getResources().getString(R.string.successfully_add_in_cart), Snackbar.LENGTH_INDEFINITE)
                .setActionTextColor(getResources().getColor(android.R.color.white))
                .setDuration(4000)
                .setAction(getResources().getString(R.string.show_in_cart), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectedButtons(5);
                        startActivity(new Intent(DetailActivity.this, MainContainer.class));
                        overridePendingTransition(0, 0);
                        Preferences.setSelectedMenuScreen("CART");
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                selectedButtons(1);
                            }
                        }, 1000);
                    }
                });
        TextView mainTextView = transientBottomBar.getView().findViewById(R.id.snackbar_action);
        mainTextView.setTextSize(14);
        TextView textView = transientBottomBar.getView().findViewById(R.id.snackbar_text);
        textView.setTextSize(13);
        textView.setMaxLines(2);
        mainTextView.setAllCaps(false);
        textView.setTextColor(getResources().getColor(android.R.color.white));
        Snackbar.SnackbarLayout layout = (Snackbar.SnackbarLayout) transientBottomBar.getView();
        transientBottomBar.getView().getLayoutParams().width = FrameLayout.LayoutParams.MATCH_PARENT;
        layout.setPadding(0, 2, 25, 0);
        if (Preferences.isChangedBack()) {
            transientBottomBar.getView().setBackgroundColor(getResources().getColor(R.color.colorGreen));

        } else {
            transientBottomBar.getView().setBackgroundColor(getResources().getColor(R.color.dark_mode_two));

        }
        int width = getResources().getDisplayMetrics().widthPixels;
        if (width > 1440) {
            textView.setTextSize(22);
            mainTextView.setTextSize(23);
            transientBottomBar.getView().getLayoutParams().width = FrameLayout.LayoutParams.MATCH_PARENT;
        }
        transientBottomBar.show();
    }

    /**
     * The same cart confirmation and action as showSnackBar, with more padding. It appears after a
     * partner add from the dialog.
     */
    public void showSnackBarDialog() {
        Snackbar transientBottomBar = Snackbar.make(rl_main, getResources().getString(R.string.successfully_add_in_cart), Snackbar.LENGTH_INDEFINITE)
                .setActionTextColor(getResources().getColor(android.R.color.white))
                .setDuration(4000)
                .setAction(getResources().getString(R.string.show_in_cart), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectedButtons(5);
                        startActivity(new Intent(DetailActivity.this, MainContainer.class));
                        overridePendingTransition(0, 0);
                        Preferences.setSelectedMenuScreen("CART");
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                selectedButtons(1);
                            }
                        }, 1000);
                    }
                });
        TextView mainTextView = transientBottomBar.getView().findViewById(R.id.snackbar_action);
        mainTextView.setTextSize(14);
        TextView textView = transientBottomBar.getView().findViewById(R.id.snackbar_text);
        textView.setTextSize(13);
        textView.setMaxLines(2);
        mainTextView.setAllCaps(false);
        textView.setTextColor(getResources().getColor(android.R.color.white));
        Snackbar.SnackbarLayout layout = (Snackbar.SnackbarLayout) transientBottomBar.getView();
        transientBottomBar.getView().getLayoutParams().width = FrameLayout.LayoutParams.MATCH_PARENT;
        layout.setPadding(0, 25, 25, 25);
        if (Preferences.isChangedBack()) {
            transientBottomBar.getView().setBackgroundColor(getResources().getColor(R.color.colorGreen));

        } else {
            transientBottomBar.getView().setBackgroundColor(getResources().getColor(R.color.dark_mode_two));

        }
        int width = getResources().getDisplayMetrics().widthPixels;
        if (width > 1440) {
            textView.setTextSize(22);
            mainTextView.setTextSize(23);
            transientBottomBar.getView().getLayoutParams().width = FrameLayout.LayoutParams.MATCH_PARENT;
        }
        transientBottomBar.show();
    }

    /**
     * Shown by the "already in cart" button, with the same link to the cart screen as the add
     * confirmations.
     */
    public void showSnackBarAlready() {
        Snackbar transientBottomBar = Snackbar.make(rl_main, getResources().getString(R.string.already_in_cart), Snackbar.LENGTH_INDEFINITE)
                .setActionTextColor(getResources().getColor(android.R.color.white))
                .setDuration(4000)
                .setAction(getResources().getString(R.string.show_in_cart), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectedButtons(5);
                        startActivity(new Intent(DetailActivity.this, MainContainer.class));
                        overridePendingTransition(0, 0);
                        Preferences.setSelectedMenuScreen("CART");
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                selectedButtons(1);
                            }
                        }, 1000);
                    }
                });
        TextView mainTextView = transientBottomBar.getView().findViewById(R.id.snackbar_action);
        mainTextView.setTextSize(14);
        TextView textView = transientBottomBar.getView().findViewById(R.id.snackbar_text);
        textView.setTextSize(13);
        textView.setMaxLines(2);
        mainTextView.setAllCaps(false);
        textView.setTextColor(getResources().getColor(android.R.color.white));
        Snackbar.SnackbarLayout layout = (Snackbar.SnackbarLayout) transientBottomBar.getView();
        transientBottomBar.getView().getLayoutParams().width = FrameLayout.LayoutParams.MATCH_PARENT;
        if (Preferences.isChangedBack()) {
            transientBottomBar.getView().setBackgroundColor(getResources().getColor(R.color.colorGreen));

        } else {
            transientBottomBar.getView().setBackgroundColor(getResources().getColor(R.color.dark_mode_two));

        }
        int width = getResources().getDisplayMetrics().widthPixels;
        if (width > 1440) {
            textView.setTextSize(22);
            mainTextView.setTextSize(23);
            transientBottomBar.getView().getLayoutParams().width = FrameLayout.LayoutParams.MATCH_PARENT;
        }
        transientBottomBar.show();
    }

    /**
     * Writes the cart's total count into both the phone and tablet badges. It runs from initUI and
     * on every onResume, and after successful adds that return a body. A failure shows the
     * connection toast each time.
     */
    public void getCartItems() {
        App.changeApiBaseUrl("http://203.0.113.10");
        App.getAsonApi().getCartItems("application/json").enqueue(new Callback<Cart>() {
            @Override
            public void onResponse(Call<Cart> call, Response<Cart> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        tvCartCount.setText(String.valueOf(response.body().getData().getTotal_count()));
                        tvCartCountTab.setText(String.valueOf(response.body().getData().getTotal_count()));
                    }
                }
            }

            @Override
            public void onFailure(Call<Cart> call, Throwable t) {
                Toast.makeText(DetailActivity.this, getResources().getString(R.string.not_int_connection), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Wires the phone and tablet bottom bars. Each destination highlights its tab, starts
     * MainContainer without animation and records the target screen name in Preferences. Most then
     * reset the highlight to home after one second. Chat and profile need a session: signed-out
     * users go to SignActivity with the target screen recorded instead.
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
            public void onClick(View v) {
                selectedButtons(1);
                startActivity(new Intent(DetailActivity.this, MainContainer.class));
                overridePendingTransition(0, 0);
                Preferences.setSelectedMenuScreen("MAIN_MENU");
                Preferences.setFromButtonAuth(false);
                Preferences.setOpenedDetail(false);
            }
        });
        btnMenu1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedButtons(2);
                Preferences.setFromButtonAuth(false);
                startActivity(new Intent(DetailActivity.this, MainContainer.class));
                overridePendingTransition(0, 0);
                Preferences.setSelectedMenuScreen("TAB1");
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        selectedButtons(1);
                    }
                }, 1000);
            }
        });
        btnMenu2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Preferences.isSigned()) {
                    selectedButtons(3);
                    startActivity(new Intent(DetailActivity.this, MainContainer.class));
                    overridePendingTransition(0, 0);
                    Preferences.setSelectedMenuScreen("CHAT");
                    // The chat badge is cleared as soon as the user heads to the chat screen,
                    // before any messages are fetched.
                    setMessageBadge(0);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            selectedButtons(1);
                        }
                    }, 1000);
                } else {
                    Preferences.setFromButtonAuth(false);
                    startActivity(new Intent(DetailActivity.this, SignActivity.class));
                    Preferences.setSelectedMenuScreen("CHAT");
                }

            }
        });
        btnMenu3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Preferences.isSigned()) {
                    selectedButtons(4);
                    startActivity(new Intent(DetailActivity.this, MainContainer.class));
                    overridePendingTransition(0, 0);
                    Preferences.setSelectedMenuScreen("PROFILE");
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            selectedButtons(1);
                        }
                    }, 1000);
                } else {
                    Preferences.setFromButtonAuth(false);
                    startActivity(new Intent(DetailActivity.this, SignActivity.class));
                    Preferences.setSelectedMenuScreen("PROFILE");
                }

            }
        });
        btnMenu4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedButtons(5);
                Preferences.setFromButtonAuth(false);
                startActivity(new Intent(DetailActivity.this, MainContainer.class));
                overridePendingTransition(0, 0);
                Preferences.setSelectedMenuScreen("CART");
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        selectedButtons(1);
                    }
                }, 1000);
            }
        });
        btnMenu0Tab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedButtonsTab(1);
                Preferences.setFromButtonAuth(false);
                startActivity(new Intent(DetailActivity.this, MainContainer.class));
                overridePendingTransition(0, 0);
                Preferences.setSelectedMenuScreen("MAIN_MENU");
                Preferences.setOpenedDetail(false);
            }
        });

        btnMenu1Tab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedButtonsTab(2);
                Preferences.setFromButtonAuth(false);
                startActivity(new Intent(DetailActivity.this, MainContainer.class));
                overridePendingTransition(0, 0);
                Preferences.setSelectedMenuScreen("TAB1");
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        selectedButtonsTab(1);
                    }
                }, 1000);
            }
        });

        btnMenu2Tab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Preferences.isSigned()) {
                    selectedButtonsTab(3);
                    startActivity(new Intent(DetailActivity.this, MainContainer.class));
                    overridePendingTransition(0, 0);
                    Preferences.setSelectedMenuScreen("CHAT");
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            selectedButtonsTab(1);
                        }
                    }, 1000);
                } else {
                    Preferences.setFromButtonAuth(false);
                    startActivity(new Intent(DetailActivity.this, SignActivity.class));
                    Preferences.setSelectedMenuScreen("CHAT");
                }
            }
        });

        btnMenu3Tab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Preferences.isSigned()) {
                    selectedButtonsTab(4);
                    startActivity(new Intent(DetailActivity.this, MainContainer.class));
                    overridePendingTransition(0, 0);
                    Preferences.setSelectedMenuScreen("PROFILE");
                    Preferences.setProfile("MAIN");
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            selectedButtonsTab(1);
                        }
                    }, 1000);
                } else {
                    Preferences.setFromButtonAuth(false);
                    startActivity(new Intent(DetailActivity.this, SignActivity.class));
                    Preferences.setSelectedMenuScreen("PROFILE");
                }

            }
        });

        btnMenu4Tab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Preferences.setFromButtonAuth(false);
                selectedButtonsTab(5);
                startActivity(new Intent(DetailActivity.this, MainContainer.class));
                overridePendingTransition(0, 0);
                Preferences.setSelectedMenuScreen("CART");
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        selectedButtonsTab(1);
                    }
                }, 1000);

            }
        });

    }

    /**
     * Highlights one phone bottom-bar tab: 1 for btnMenu0 through 5 for btnMenu4. It recolours the
     * rest with dark or light icons by theme, where isChangedBack false means dark. Case 5 sets
     * btnMenu4's selected look after the theme branch, so both themes share it. Any other number
     * changes nothing.
     */
    public void selectedButtons(int number) {
        switch (number) {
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
                btnMenu4.setTextColor(getResources().getColor(R.color.colorBlue));
                btnMenu4.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_cart_selected, 0, 0);
                break;
        }
    }

    /**
     * The tablet-bar counterpart of selectedButtons, with the same numbering. It uses one icon set
     * for both themes, with the icons placed at the start of each button instead of on top.
     */
    public void selectedButtonsTab(int number) {
        switch (number) {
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
     * super.onBackPressed runs first. The link path then starts MainContainer on its home screen
     * and clears the task, and the normal path finishes with the slide transition.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (fromUrl) {
            Preferences.setSelectedMenuScreen("MAIN_MENU");
            Preferences.setSelectedHome("HOME");
            startActivity(new Intent(DetailActivity.this, MainContainer.class));
            finishAffinity();
            DetailActivity.this.overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
        } else {
            finish();
            DetailActivity.this.overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
        }
    }

    /**
     * Sets the availability label and counter. A nonzero second figure shows "available N" with N
     * in red, for example (5, 2) shows 2. With zero there and a nonzero quantity the label is
     * hidden. When both are zero the label and the quantity counter are hidden. The parameter
     * hides the quantity field of the same name inside this method.
     */
    public void getQuantity(int quantity, int quantityFromBS) {
        if (quantityFromBS != 0) {
            tvQuantity.setVisibility(View.VISIBLE);
            tvQuantity.setText(Html.fromHtml(getResources().getString(R.string.dostupno) + " " + "<font color=red>" + String.valueOf(quantityFromBS) + " " + getResources().getString(R.string.cnt_) + "</font>"));
        } else {
            if (quantity != 0) {
                tvQuantity.setVisibility(View.GONE);
                tvQuantity.setText("");
            } else {
                tvQuantity.setVisibility(View.GONE);
                tvQuantity.setText(getResources().getString(R.string.expect_to_));
                rl_counter.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Shows an error message for 2000 ms on a blue background, whatever the theme. It is used for
     * the compare-limit status.
     */
    public void errorShow(String text) {
        Snackbar snackbar = Snackbar.make(rl_main, text, Snackbar.LENGTH_INDEFINITE)
                .setActionTextColor(Color.parseColor("#f22618"))
                .setDuration(2000);
        TextView textView = snackbar.getView().findViewById(R.id.snackbar_text);
        textView.setTextSize(14);
        textView.setMaxLines(2);
        textView.setTextColor(getResources().getColor(android.R.color.white));
        Snackbar.SnackbarLayout layout = (Snackbar.SnackbarLayout) snackbar.getView();
        layout.setPadding(0, 5, 0, 5);
        snackbar.getView().setBackgroundColor(getResources().getColor(R.color.colorBlue));
        snackbar.getView().getLayoutParams().width = FrameLayout.LayoutParams.MATCH_PARENT;
        int width = getResources().getDisplayMetrics().widthPixels;
        if (width > 1440) {
            textView.setTextSize(22);
        }
        snackbar.show();
    }

    /**
     * Runs the same expand2 toggle as the feature section and its button, so calling it keeps all
     * three in step.
     */
    public void clickFromFeaut() {
        if (!expand2) {
            expand2 = true;
            expand(recyclerViewCharacterics, 1, LinearLayout.LayoutParams.MATCH_PARENT);
            if (Preferences.isChangedBack()) {
                btnSeeMoreChar.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_green_less_black_24dp, 0);
            } else {
                btnSeeMoreChar.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_green_less_black_24dp_dark, 0);
            }
            btnSeeMoreChar.setCompoundDrawables(null, null, getResources().getDrawable(R.drawable.more_main), null);
            btnSeeMoreChar.setText(getResources().getString(R.string.less));
        } else {
            expand2 = false;
            collapse(recyclerViewCharacterics, 1, 210);
            if (Preferences.isChangedBack()) {
                btnSeeMoreChar.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_green_more_black_24dp, 0);
            } else {
                btnSeeMoreChar.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_green_more_black_24dp_dark, 0);
            }
            btnSeeMoreChar.setText(getResources().getString(R.string.more));
        }
    }

    /**
     * Parses the date as "yyyy-MM-dd HH:mm:ss" in the device's time zone and, if it is still
     * ahead, splits the remaining milliseconds into days, hours, minutes and seconds. For example,
     * 93784000 ms gives 1 day, hour "2", minutes "03" and seconds "04": minutes and seconds get a
     * leading zero, hours do not. A past or current date hides the counter. A parse failure only
     * prints the stack trace.
     */
    public void getDifference(String stringDate, TextView _day, TextView hour, TextView minuit, TextView second, LinearLayout rl_count) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date mDate = format.parse(stringDate);
            Date current = new Date();
            if (current.getTime() < mDate.getTime()) {
                long dateCompareOne = mDate.getTime();
                long dateCompareTwo = current.getTime();
                long second1 = (dateCompareOne - dateCompareTwo) / 1000 % 60;
                long minute = ((dateCompareOne - dateCompareTwo) / (60 * 1000)) % 60;

                long hours = ((mDate.getTime() - current.getTime()) / 1000 / 60 / 60) % 24;
                long _days = (((mDate.getTime() - current.getTime()) / 1000) / 60) / 60 / 24;


                final long finalSecond = second1;
                final long finalMinute = minute;
                final long finalHours = hours;
                final long finalDays = _days;
                // The view updates are posted to the main looper, so this method may be called
                // from any thread.
                new Handler(getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        rl_count.setVisibility(View.VISIBLE);
                        if (finalHours >= 0 && finalHours < 10) {
                            hour.setText(String.valueOf(finalHours));
                        } else {
                            hour.setText(String.valueOf(finalHours));
                        }

                        _day.setText(String.valueOf(finalDays));
                        if (finalMinute >= 0 && finalMinute < 10) {
                            minuit.setText("0" + String.valueOf(finalMinute));
                        } else {
                            minuit.setText(String.valueOf(finalMinute));
                        }

                        if (finalSecond >= 0 && finalSecond < 10) {
                            second.setText("0" + String.valueOf(finalSecond));
                        } else {
                            second.setText(String.valueOf(finalSecond));
                        }
                    }
                });
            } else {
                new Handler(getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        rl_count.setVisibility(View.GONE);
                    }
                });

            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds mDialog's content from the partner layout. The window is the full screen width and
     * five sixths of its height, for example 2400 px high gives 2000 px. The background dim is
     * cleared, and the call button opens the dialer, which needs no call permission. The title
     * puts the buying phrase before the product name under "ru" and after it otherwise.
     */
    public void getDialog(String tittle) {
        View layoutView = getLayoutInflater().inflate(R.layout.dialog_partners, null);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // The window animation and flags are set on mDialog's existing window, so they apply to
        // every later show of the same dialog.
        mDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
        mDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        TextView product_name = layoutView.findViewById(R.id.tvProductName);
        TextView tvTittleCall = layoutView.findViewById(R.id.tvTittleCall);
        Button btnCallMenu = layoutView.findViewById(R.id.btnCall);
        btnCallMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:+998000000000"));
                startActivity(callIntent);
            }
        });
        String number = "+998 00 000-00-00";
        Spannable wordtoSpan = new SpannableString(number);
        tvTittleCall.setText(getResources().getString(R.string.recall_install));
        final int height = metrics.heightPixels;
        int width = metrics.widthPixels;
        mDialog.setContentView(layoutView);
        mDialog.setCancelable(true);
        mDialog.getWindow().setLayout((width), (height - (height / 6)));
        mDialog.getWindow().setGravity(Gravity.CENTER);
        RecyclerView recyclerView = layoutView.findViewById(R.id.rv_partners);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The partner adapter built in setResponse just before this call is attached here.
        // getDialog therefore depends on that order and would attach a stale or null adapter if
        // called first.
        recyclerView.setAdapter(recyclerPartnersAdapter);
        recyclerPartnersAdapter.notifyDataSetChanged();
        if (Preferences.getLangId().equals("ru")) {
            product_name.setText(getResources().getString(R.string.buy_part) + " " + tittle);
        } else {
            product_name.setText(tittle + " " + getResources().getString(R.string.buy_part));
        }
    }
}
