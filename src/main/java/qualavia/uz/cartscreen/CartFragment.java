/*
 * Shows the shopper's cart. It picks a light or dark layout from a preference flag, loads the cart
 * through Retrofit, and renders the items and totals into a RecyclerView with price, discount,
 * cashback and threshold panels. getCartItems, changeCart and removeCartItem each enqueue an async
 * request, and a successful response goes through setResponse, which rebuilds the list and adapter
 * and sets the total labels. The item count is passed to the hosting MainContainer. When the user
 * is signed in, setEcho listens on a per-user private socket channel and reloads the cart on each
 * update event. onResume also reloads the cart once after an order has been placed.
 */
package qualavia.uz.cartscreen;

import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import qualavia.uz.R;
import qualavia.uz.adapters.orders.RecyclerNewCartAdapter;
import qualavia.uz.cartscreen.orderperform.OrderActivity;
import qualavia.uz.mainmenu.MainContainer;
import qualavia.uz.models.Cart.Cart;
import qualavia.uz.models.Cart.Data;
import qualavia.uz.models.Cart.Item;
import qualavia.uz.models.sign.Message;
import qualavia.uz.utils.App;
import qualavia.uz.utils.Preferences;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;

import net.mrbin99.laravelechoandroid.Echo;
import net.mrbin99.laravelechoandroid.EchoCallback;
import net.mrbin99.laravelechoandroid.EchoOptions;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Holds its view tree and widget references as fields, so every network callback below writes
 * straight into the views bound in initUI; those callbacks assume initUI has already run.
 */
public class CartFragment extends Fragment {

    /**
     * Kept across onCreateView calls so the last inflated tree can be reused when inflation fails.
     */
    private View view;
    /**
     * The list the current adapter was built with. changeCart and setResponse swap in a new list
     * instead of clearing it, so setResponse also builds a new adapter each time.
     */
    ArrayList<Item> cart = new ArrayList<>();
    TextView tvTotalPrice, tvTotalPriceDiscount, tvTittle, tvTotalPriceTittle, tvCashPrice, tvPriceInstall;
    RecyclerNewCartAdapter recyclerCartAdapter;
    RecyclerView recyclerView;
    Button btnOrderPerform, btnTryReconnect, btnOpen;
    LinearLayout rl_empty_cart, ll_cart_price_less;
    RelativeLayout rl_cashback, rl_install, rl_price, rl_loading, rl_notification, rl_not_internet_connection;
    /**
     * Groups thousands and keeps at most one fractional digit; through formatValue, 1234567.89
     * becomes "1 234 567.9".
     */
    private static final String DECIMAL_FORMAT = "###,###.#";
    Echo echo;
    private boolean expand3 = true;
    ImageView imgEnd;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Preferences is a static helper that needs a context before any getter below is used.
        Preferences.init(getActivity());
        // A View can have only one parent, so a cached tree from an earlier call is detached
        // first; re-adding it while still attached would throw IllegalStateException.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) parent.removeView(view);
        }
        // isChangedBack true selects the light cart_fragment layout; false selects
        // cart_fragment_dark.
        try {
            if (Preferences.isChangedBack()){
                view = inflater.inflate(R.layout.cart_fragment, container, false);
            }else {
                view = inflater.inflate(R.layout.cart_fragment_dark, container, false);
            }
        } catch (InflateException ex) {
            // keep the previously inflated view
        }
        Preferences.init(getActivity());
        // initUI must run before getCartItems, because the request callbacks write into the views
        // that initUI looks up.
        initUI();
        getCartItems();
        Preferences.setShowMessage(true);
        // Only users who are not signed in are asked for the SMS-receive permission.
        if (!Preferences.isSigned()) {
            initReceiver();
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The ordered flag is read once and then reset. So after an order, the stale list is
        // dropped, the price panels are hidden until new data arrives, and the cart is fetched
        // again only on the first resume.
        if (Preferences.isOrdered()) {
            cart.clear();
            recyclerView.setVisibility(View.GONE);
            getCartItems();
            rl_price.setVisibility(View.GONE);
            rl_install.setVisibility(View.GONE);
            Preferences.setOrdered(false);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // echo is set only when setEcho ran, which requires a signed-in user at initUI time;
        // otherwise there is no socket to close.
        if (echo != null) {
            echo.disconnect();
        }
    }

    /**
     * Binds every widget to its field and wires the three buttons. It also records "CART"/"MAIN"
     * as the current screen in Preferences. It then applies wide-screen sizing and, for signed-in
     * users, opens the socket.
     */
    public void initUI() {
        btnOpen = view.findViewById(R.id.btnOpen);
        btnOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finishAffinity closes every activity in this task, and a fresh MainContainer is
                // then started. The navigation preferences are reset first so the new container
                // opens on the home and main-menu screens.
                if (getActivity() != null){
                    Preferences.setSelectedHome("HOME");
                    Preferences.setSelectedMenuScreen("MAIN_MENU");
                    Preferences.setProfile("MAIN");
                    Preferences.setRedraw(false);
                    getActivity().finishAffinity();
                    startActivity(new Intent(getActivity(), MainContainer.class));
                    getActivity().overridePendingTransition(R.anim.fade_in_main, R.anim.fade_out_main);
                }
            }
        });
        ll_cart_price_less = view.findViewById(R.id.ll_less);
        rl_cashback = view.findViewById(R.id.rl_cashback);
        rl_install = view.findViewById(R.id.rl_install);
        tvCashPrice = view.findViewById(R.id.tvCashbackPrice);
        tvPriceInstall = view.findViewById(R.id.price_instal);
        rl_empty_cart = view.findViewById(R.id.rl_cart_empty);
        rl_price = view.findViewById(R.id.rl_price);
        rl_notification = view.findViewById(R.id.rl_notifiacation);
        rl_loading = view.findViewById(R.id.rl_loading);
        rl_not_internet_connection = view.findViewById(R.id.rl_no_internet_connection);
        recyclerView = view.findViewById(R.id.recyclerview);
        Preferences.setSelectedMenuScreen("CART");
        Preferences.setSelectedCart("MAIN");
        tvTotalPrice = view.findViewById(R.id.tvTotalPrice);
        tvTotalPriceDiscount = view.findViewById(R.id.tvTotalPriceDiscount);
        tvTittle = view.findViewById(R.id.tvTittle);
        tvTotalPriceTittle = view.findViewById(R.id.tvTittleTotalPrice);
        btnOrderPerform = view.findViewById(R.id.btnPerformOrder);
        btnTryReconnect = view.findViewById(R.id.btn_try_connect);
        // Shown with the offline panel. It empties the local list and shows the loading overlay
        // before fetching again; getCartItems hides the overlay on success or failure.
        btnTryReconnect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cart.clear();
                rl_loading.setVisibility(View.VISIBLE);
                getCartItems();
            }


        });
        btnOrderPerform.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The transition override runs after startActivity so it applies to this launch;
                // it is skipped when the fragment is detached.
                startActivity(new Intent(getActivity(), OrderActivity.class));
                if (getActivity() != null) {
                    getActivity().overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
                }
            }
        });
        // Must follow the findViewById calls, because getTab resizes views that would otherwise
        // still be null.
        getTab();

        if (Preferences.isSigned()) {
            setEcho();
        }



    }

    /**
     * Animates the height from its current value to targetHeight by writing layoutParams.height on
     * each frame and calling requestLayout. Visibility is set first so growth from 0 can be seen.
     * For example, 0 to 300 over 250 ms rises fast and then slows under the decelerate curve.
     */
    public static void expand(final View v, int duration, int targetHeight) {
        int prevHeight = v.getHeight();
        v.setVisibility(View.VISIBLE);
        ValueAnimator valueAnimator = ValueAnimator.ofInt(prevHeight, targetHeight);
        valueAnimator.addUpdateListener(animation -> {
            v.getLayoutParams().height = (Integer) animation.getAnimatedValue();
            v.requestLayout();
        });
        valueAnimator.setInterpolator(new DecelerateInterpolator());
        valueAnimator.setDuration(duration);
        valueAnimator.start();
    }

    /**
     * Same per-frame height animation as expand, but it never changes visibility. Collapsing to 0
     * leaves a zero-height view that is still VISIBLE.
     */
    public static void collapse(final View view, int duration, int targetHeight) {
        ValueAnimator valueAnimator = ValueAnimator.ofInt(view.getHeight(), targetHeight);
        valueAnimator.setInterpolator(new DecelerateInterpolator());

        valueAnimator.addUpdateListener(animation -> {
            view.getLayoutParams().height = (Integer) animation.getAnimatedValue();
            view.requestLayout();
        });
        valueAnimator.setInterpolator(new DecelerateInterpolator());

        valueAnimator.setDuration(duration);
        valueAnimator.start();
    }

    public void setEcho() {
        EchoOptions options = new EchoOptions();
        // The host comes from a JVM system property, with a fixed fallback; the stored access
        // token is sent as the Authorization header for the private-channel handshake.
        options.host = System.getProperty("qualavia.socket.url", "https://api.shop.example:6001");
        options.headers.put("Authorization", Preferences.getAccessToken());
        echo = new Echo(options);
        // Both connect callbacks only log; a failed connection leaves the cart without live
        // updates and raises no error here.
        echo.connect(new EchoCallback() {
            @Override
            public void call(Object... args) {
                Log.d("YOUR_ECHO_CART", "connected");
            }
        }, args -> Log.d("YOUR_ECHO_CART", "error"));
        // One channel per user, e.g. user id 42 gives "User.42".
        String channelName = "User." + String.valueOf(Preferences.getUserId());
        // In Laravel Echo, a leading dot makes the event name be used exactly as written, with no
        // namespace prefix added.
        echo.privateChannel(channelName).listen(".App\\Events\\User\\CartUpdated", new EchoCallback() {
            @Override
            public void call(Object... args) {
                // Socket events arrive off the main thread, so all view work is posted to the UI
                // thread. When the fragment is detached, getActivity is null and the event is
                // dropped.
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            cart.clear();
                            rl_loading.setVisibility(View.VISIBLE);
                            recyclerCartAdapter = new RecyclerNewCartAdapter(cart, getActivity(), CartFragment.this);
                            getCartItems();
                        }
                    });

                }

            }
        });

    }


    /**
     * Shows the notification strip for 3000 ms. The Handler is tied to the calling thread's
     * looper, which is the main thread when called from a Retrofit callback.
     */
    private void setVisible() {
        rl_notification.setVisibility(View.VISIBLE);
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                rl_notification.setVisibility(View.GONE);
            }
        }, 3000);
    }


    public void getCartItems() {
        // The base URL is switched before the service is fetched, so that this call is built
        // against that host.
        App.changeApiBaseUrl("http://203.0.113.10");
        App.getAsonApi().getCartItems("application/json").enqueue(new Callback<Cart>() {

            @Override
            public void onResponse(Call<Cart> call, Response<Cart> response) {
                // Only a successful response clears the loading and offline overlays; an HTTP
                // error leaves them as they were.
                if (response.isSuccessful()) {
                    {
                        rl_loading.setVisibility(View.GONE);
                        rl_not_internet_connection.setVisibility(View.GONE);
                        if (response.body() != null) {
                            // An empty item list switches to the empty-cart state. Otherwise the
                            // panels are shown and setResponse fills the list and totals.
                            if (response.body().getData().getItems().size() == 0) {
                                rl_empty_cart.setVisibility(View.VISIBLE);
                                recyclerView.setVisibility(View.GONE);
                                rl_price.setVisibility(View.GONE);
                                rl_install.setVisibility(View.GONE);
                                ll_cart_price_less.setVisibility(View.GONE);
                            } else {
                                recyclerView.setVisibility(View.VISIBLE);
                                rl_price.setVisibility(View.VISIBLE);
                                rl_install.setVisibility(View.VISIBLE);
                                setResponse(response.body().getData());
                            }
                        }

                        // The cast requires the host to be MainContainer, or a ClassCastException
                        // is thrown. The total count is handed to the host, and the host's
                        // notification is cleared.
                        if (getActivity() != null) {
                            if (response.body() != null)
                                ((MainContainer) getActivity()).getChanges(response.body().getData().getTotal_count());
                            ((MainContainer) getActivity()).clearNotification();
                        }
                    }
                }if (response.message().contains("Unprocessable Entity")){
                    // Runs on any response whose reason phrase contains "Unprocessable Entity"
                    // (HTTP 422) and shows the empty-cart state with the price panels hidden.
                    rl_empty_cart.setVisibility(View.VISIBLE);
                    rl_price.setVisibility(View.GONE);
                    rl_install.setVisibility(View.GONE);
                }

            }

            @Override
            public void onFailure(Call<Cart> call, Throwable t) {
                // Covers transport failures such as no connectivity: the loading overlay is
                // replaced by the offline panel and its retry button.
                rl_loading.setVisibility(View.GONE);
                rl_not_internet_connection.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Sends the new quantity for a model id through addItem and renders the returned cart with
     * setResponse, then sets the total labels again using the same discount rule. On an HTTP error
     * it shows the server's message from the error body, falling back to a generic string. On a
     * transport failure it shows the no-connection toast.
     */
    public void changeCart(final int modelId, int quntity) {
        cart = new ArrayList<>();
        App.changeApiBaseUrl("http://203.0.113.10");
        App.getAsonApi().addItem("XMLHttpRequest", "application/json", quntity, modelId).enqueue(new Callback<Cart>() {
            @Override
            public void onResponse(Call<Cart> call, Response<Cart> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        setResponse(response.body().getData());
                        // equals compares the boxed totals, so the strike-through layout applies
                        // whenever the discounted total differs at all from the full total.
                        if (!response.body().getData().getTotal().equals(response.body().getData().getTotalWithDiscount())) {
                            tvTotalPrice.setPaintFlags(tvTotalPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                            tvTotalPriceDiscount.setVisibility(View.VISIBLE);
                            tvTotalPrice.setTextSize(12);
                            if (getActivity() != null) {
                                tvTotalPrice.setText(formatValue(response.body().getData().getTotal(), DECIMAL_FORMAT) + " " + getActivity().getResources().getString(R.string.value_som));
                                tvTotalPriceDiscount.setText(formatValue(response.body().getData().getTotalWithDiscount(), DECIMAL_FORMAT) + " " + getActivity().getResources().getString(R.string.value_som));
                            }
                        } else {
                            if (getActivity() != null) {
                                tvTotalPrice.setText(formatValue(response.body().getData().getTotal(), DECIMAL_FORMAT) + " " + getActivity().getResources().getString(R.string.value_som));
                                tvTotalPriceDiscount.setVisibility(View.GONE);
                            }
                        }
                        if (getActivity() != null) {
                            ((MainContainer) getActivity()).getChanges(response.body().getData().getTotal_count());
                        }

                    }
                } else {
                    if (getActivity() != null) {
                        Gson gson = new Gson();
                        Type type = new TypeToken<Message>() {
                        }.getType();
                        if (response.errorBody() != null) {
                            // Stays null when the error body is not valid Message JSON, which
                            // makes the toast fall back to the generic string.
                            Message errorResponse = null;
                            try {
                                errorResponse = gson.fromJson(response.errorBody().charStream(), type);
                            } catch (JsonParseException ignored) {
                            }
                            Toast.makeText(getActivity(), errorResponse != null ? errorResponse.getMessage() : getResources().getString(R.string.something_unexpected), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<Cart> call, Throwable t) {
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), getResources().getString(R.string.not_int_connection), Toast.LENGTH_LONG).show();

                }
            }
        });
    }

    /**
     * Deletes one item by id. If items remain, it re-renders them and flashes the notification
     * strip for three seconds. If the cart is now empty, it shows the empty state instead. Error
     * and failure handling mirror changeCart.
     */
    public void removeCartItem(int ID) {
        App.changeApiBaseUrl("http://203.0.113.10");
        App.getAsonApi().deleteItem("application/json", ID).enqueue(new Callback<Cart>() {
            @Override
            public void onResponse(Call<Cart> call, Response<Cart> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        expand3 = false;
                        // The item count is passed to the host in both branches, so it stays in
                        // step even when the last item is removed.
                        if (response.body().getData().getItems().size() > 0) {
                            setResponse(response.body().getData());
                            setVisible();
                            if (getActivity() != null) {
                                ((MainContainer) getActivity()).getChanges(response.body().getData().getTotal_count());
                            }

                        } else {
                            ll_cart_price_less.setVisibility(View.GONE);
                            if (getActivity() != null) {
                                ((MainContainer) getActivity()).getChanges(response.body().getData().getTotal_count());
                            }
                            rl_empty_cart.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                            rl_price.setVisibility(View.GONE);
                        }
                    }
                } else {
                    if (getActivity() != null) {
                        Gson gson = new Gson();
                        Type type = new TypeToken<Message>() {
                        }.getType();
                        if (response.errorBody() != null) {
                            Message errorResponse = null;
                            try {
                                errorResponse = gson.fromJson(response.errorBody().charStream(), type);
                            } catch (JsonParseException ignored) {
                            }
                            Toast.makeText(getActivity(), errorResponse != null ? errorResponse.getMessage() : getResources().getString(R.string.something_unexpected), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<Cart> call, Throwable t) {
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), getResources().getString(R.string.not_int_connection), Toast.LENGTH_LONG).show();

                }
            }
        });
    }

    /**
     * Central renderer for a cart payload. It replaces the list, adapter and layout manager
     * wholesale rather than updating in place. It then picks the single-price or strike-through
     * layout, shows cashback only when it is non-zero, and toggles the lower-total panel.
     */
    public void setResponse(Data data) {
        cart = new ArrayList<>();
        rl_empty_cart.setVisibility(View.GONE);
        rl_price.setVisibility(View.VISIBLE);
        rl_install.setVisibility(View.VISIBLE);
        cart.addAll(data.getItems());
        recyclerCartAdapter = new RecyclerNewCartAdapter(cart, getActivity(), CartFragment.this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(recyclerCartAdapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // With a discount, the full total is struck through at 12sp and the discounted total is
        // shown beside it. Without one, the else branch restores 15sp.
        if (!data.getTotal().equals(data.getTotalWithDiscount())) {
            tvTotalPrice.setPaintFlags(tvTotalPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            tvTotalPriceDiscount.setVisibility(View.VISIBLE);
            tvTotalPrice.setTextSize(12);

            if (getActivity() != null) {
                tvTotalPrice.setText(formatValue(data.getTotal(), DECIMAL_FORMAT) + " " + getResources().getString(R.string.value_som));
                tvTotalPriceDiscount.setText(formatValue(data.getTotalWithDiscount(), DECIMAL_FORMAT) + " " + getResources().getString(R.string.value_som));
                int totalPrice = Math.round(data.getTotal().intValue());
                tvPriceInstall.setText(formatValue(data.getMonthly_price(), DECIMAL_FORMAT) + " " + getActivity().getResources().getString(R.string.value_som2));
                tvPriceInstall.setVisibility(View.GONE);
            }
        } else {
            tvTotalPrice.setTextSize(15);
            // Clears only the strike-through bit with AND NOT, keeping the other paint flags, so a
            // re-render after a discount is gone does not leave the price crossed out.
            tvTotalPrice.setPaintFlags(tvTotalPrice.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
            if (getActivity() != null) {
                tvTotalPrice.setText(formatValue(data.getTotalWithDiscount(), DECIMAL_FORMAT) + " " + getActivity().getResources().getString(R.string.value_som));
                int totalPrice = Math.round(data.getTotal().intValue());
                tvPriceInstall.setText(formatValue(data.getMonthly_price(), DECIMAL_FORMAT) + " " + getActivity().getResources().getString(R.string.value_som2));
                tvPriceInstall.setVisibility(View.GONE);
            }
            tvTotalPriceDiscount.setVisibility(View.GONE);
        }
        // intValue truncates, so a cashback of 0.5 counts as 0 and hides the cashback row.
        if (data.getPotential_cashback().intValue() != 0) {
            rl_cashback.setVisibility(View.VISIBLE);
            tvCashPrice.setText(formatValue(data.getPotential_cashback(), DECIMAL_FORMAT));
        } else {
            rl_cashback.setVisibility(View.GONE);
        }

        // Compares the truncated full total, not the discounted one, against 500000. For example,
        // 499999.9 becomes 499999 and shows the ll_less panel, while exactly 500000 hides it.
        if(data.getTotal().intValue()<500000){
            ll_cart_price_less.setVisibility(View.VISIBLE);
        }else {
            ll_cart_price_less.setVisibility(View.GONE);
        }


    }

    /**
     * Uses ENGLISH symbols so the decimal mark is always '.', whatever the device locale, and
     * replaces the grouping mark with a space; 2500000 becomes "2 500 000". A new DecimalFormat is
     * built on each call.
     */
    private String formatValue(Number value, String pattern) {
        DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.ENGLISH);
        symbols.setGroupingSeparator(' ');
        DecimalFormat decimalFormat = new DecimalFormat(pattern, symbols);
        return decimalFormat.format(value);
    }

    /**
     * Asks for confirmation before removeCartItem is called with the given id; cancelling just
     * closes the dialog. The dialog theme follows the same light/dark flag as the layout.
     */
    public void setRemoveClick(final int removeClick) {
        AlertDialog.Builder builder;
        if(Preferences.isChangedBack()){
            builder = new AlertDialog.Builder(getActivity());
        }else {
            builder = new AlertDialog.Builder(getActivity(), R.style.MyDialogThemeDialogg);
        }
        builder.setMessage(getResources().getString(R.string.removefromwcart));
        builder.setCancelable(true);
        builder.setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
                removeCartItem(removeClick);
            }
        });
        builder.setNegativeButton(getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        AlertDialog alert11 = builder.create();
        alert11.show();

        // AlertDialog creates its buttons only when shown, so the button and message styling must
        // come after show(), or getButton would return null.
        if (getActivity() != null) {
            if(Preferences.isChangedBack()){
                alert11.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getActivity().getResources().getColor(R.color.colorBlack));
                alert11.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getActivity().getResources().getColor(R.color.colorBlack));
            }else {
                alert11.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getActivity().getResources().getColor(R.color.dark_mode_text_color));
                alert11.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getActivity().getResources().getColor(R.color.dark_mode_text_color));
            }
        }
        alert11.getButton(AlertDialog.BUTTON_POSITIVE).setTextSize(15);
        alert11.getButton(AlertDialog.BUTTON_POSITIVE).setAllCaps(false);
        alert11.getButton(AlertDialog.BUTTON_NEGATIVE).setTextSize(15);
        alert11.getButton(AlertDialog.BUTTON_NEGATIVE).setAllCaps(false);

        // The message view is the platform's android.R.id.message inside the shown dialog; light
        // mode uses a fixed colour and dark mode a resource colour.
        TextView textView = alert11.findViewById(android.R.id.message);
        if(Preferences.isChangedBack()){
            textView.setTextColor(Color.parseColor("#282B31"));
        }else {
            textView.setTextColor(getResources().getColor(R.color.dark_mode_text_color));
        }
        textView.setTextSize(14);

    }

    /**
     * Opens OrderActivity without the slide transition used by the order button.
     */
    public void startactivity() {
        startActivity(new Intent(getActivity(), OrderActivity.class));
    }


    public void initReceiver() {
        // Asks for the permission only when it is not already granted, so a user who granted it
        // once is not asked again.
        int permissionCheck = ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.RECEIVE_SMS);
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            requestPermission();
        }
    }

    public void requestPermission() {
        // The request is made on the activity, so the result with code 228 is delivered to the
        // activity's onRequestPermissionsResult, not to this fragment.
        ActivityCompat.requestPermissions(getActivity(), new String[]{android.Manifest.permission.RECEIVE_SMS}, 228);
    }

    /**
     * On screens wider than 1440 px it enlarges the text and replaces the layout params of the
     * order button and the price bar. New params drop any rules set in the XML, so the alignment
     * rules and margins are added again. The sizes are raw pixels: a 500x100 button right-aligned
     * with a 20 px margin, and a 140 px bar at the bottom with a 120 px bottom margin.
     */
    public void getTab() {
        if (getActivity() != null) {
            DisplayMetrics metrics = getActivity().getResources().getDisplayMetrics();
            int w = metrics.widthPixels;
            if (w > 1440) {
                tvTotalPrice.setTextSize(26);
                tvTotalPriceDiscount.setTextSize(26);
                tvTotalPriceTittle.setTextSize(26);
                tvTittle.setTextSize(26);
                btnOrderPerform.setTextSize(24);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(500, 100);
                btnOrderPerform.setLayoutParams(layoutParams);
                RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) btnOrderPerform.getLayoutParams();
                layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                layoutParams2.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
                layoutParams2.setMargins(0, 0, 20, 0);
                RelativeLayout.LayoutParams layoutParams3 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 140);
                rl_price.setLayoutParams(layoutParams3);
                RelativeLayout.LayoutParams layoutParams4 = (RelativeLayout.LayoutParams) rl_price.getLayoutParams();
                layoutParams4.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                layoutParams4.setMargins(0, 0, 0, 120);
            }
        }
    }

    /**
     * Builds the limit message from two strings around the count. For example, i = 3 gives
     * "<left_no_more> 3 <cnt>", which the host MainContainer displays with showCompare.
     */
    public void limit(int i) {
        if (getActivity() != null) {
            ((MainContainer) getActivity()).showCompare(getResources().getString(R.string.left_no_more)+" "+String.valueOf(i)+" "+ getResources().getString(R.string.cnt));
        }
    }
}
