/*
 * Shows one order's details and progress, looking the order up by an id kept in Preferences and
 * fetching it from a remote API each time the screen resumes or the retry button is tapped.
 * onCreate picks a layout from a preference flag and calls initUI, which binds the views, attaches
 * the orderitems and histories lists to two RecyclerView adapters and enlarges text on wide
 * screens. onResume empties the shared lists and adapters, then calls getSignedOrder with the
 * access token or getOrder with the stored guid; either callback fills the lists, text views,
 * address block and stored pay URL, and calls getState to colour the progress steps. For signed
 * users the callback also starts getPayments, which builds a radio group of payment methods whose
 * clicks call updateOrderPayment and run getState again. Every request first switches App's base
 * URL, so each call is built against whichever host was set last.
 */
package qualavia.uz.cartscreen.orderperform;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import qualavia.uz.R;
import qualavia.uz.adapters.orders.RecyclerOrderHistoryAdapter;
import qualavia.uz.adapters.orders.RecyclerOrderStatusItems;
import qualavia.uz.models.myorders.updateorderpayment.BodyOrderId;
import qualavia.uz.models.myorders.updateorderpayment.UpdatePaymentOrder;
import qualavia.uz.models.orderstatus.getOrder.GetOrder;
import qualavia.uz.models.orderstatus.getOrder.History;
import qualavia.uz.models.orderstatus.getOrder.Item;
import qualavia.uz.models.orderstatus.payment.Datum;
import qualavia.uz.models.orderstatus.payment.Payment;
import qualavia.uz.utils.App;
import qualavia.uz.utils.Preferences;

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
 * Fields are shared between the lifecycle methods and the asynchronous Retrofit callbacks. initUI
 * assigns the views, and the callbacks write to the lists, to payment_id and to the views.
 */
public class OrderStatusActivity extends AppCompatActivity {
    /**
     * initUI binds all of these views. The network callbacks fill the value views, getState
     * recolours the tvTittleStatus views, and getTab enlarges most of them on wide screens.
     */
    TextView tvOrderId, tvPaymentDesc, tvDeliveryDesc, tvDeliverName, tvOrderAllCost, tvOrderTypePayment, tvOrderDate, tvDeliveryPeriod, tvDeliveryCost, tvDeliveryDescTittle, tvStatusText, tvDeliveryTittle, tvDeliveryNameTittle, tvDeliveryPriceTittle, tvDeliveryPeriodTittle, tvDeliveryAdressTittle, tvInfoTittle, tvDateTittle, tvTotalTittle, tvPaymentTypeTittle,
            tvPaymentTittle,tvAdress, tvItemsTittle, tvHistoryTittle, tvTittleStatus1, tvTittleStatus2, tvTittleStatus3, tvTittleStatus4, tvPay;
    /**
     * getState swaps these step icons and connecting arrows as the order's state id rises.
     */
    ImageView img1, img2, img3, img33, img4, img44, img5, img6, img7;
    /**
     * Used with formatValue: grouping in threes and at most one fractional digit, so 12345.67
     * becomes "12 345.7" and 15000 becomes "15 000".
     */
    private static final String DECIMAL_FORMAT = "###,###.#";
    ImageView imgLeft;
    RecyclerOrderStatusItems recyclerOrderProductItemsAdapter;
    RecyclerOrderHistoryAdapter recyclerOrderHistoryAdapter;
    RecyclerView recyclerVieworderitems;
    RecyclerView recyclerViewhistory;
    LinearLayout ll_adress;
    LinearLayout ll_order_change_payment;
    RelativeLayout rl_loading;
    RelativeLayout rl_not_internet_connection;
    RelativeLayout rl_pay;
    Button btnTryReconnect;
    /**
     * Screen width in pixels. getTab and addRadioButtonsPayment compare it with 1440 to choose
     * larger text sizes.
     */
    int width;
    ProgressDialog progress_spinner;
    /**
     * Passed to the product adapter in initUI. The order callbacks append the cart items here and
     * then notify the adapter.
     */
    ArrayList<Item> orderitems = new ArrayList<>();
    /**
     * Passed to the history adapter in initUI and filled the same way from the order's history.
     */
    ArrayList<History> histories = new ArrayList<>();
    /**
     * Filled by getPayments and handed to addRadioButtonsPayment.
     */
    ArrayList<Datum> payments = new ArrayList<>();
    /**
     * Id of the order's payment method. The order callbacks set it, getState case 1 reads it,
     * addRadioButtonsPayment uses it to pre-check a button, and a radio click overwrites it.
     */
    int payment_id = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Preferences must be initialised before any read, including the isChangedBack check that
        // picks the layout on the next line.
        Preferences.init(OrderStatusActivity.this);
        // When isChangedBack is true the content_order_information layout is used, otherwise the
        // _dark variant. initUI reads the same flag to theme the progress dialog.
        if (Preferences.isChangedBack())
            setContentView(R.layout.content_order_information);
        else
            setContentView(R.layout.content_order_information_dark);
        // Read before initUI because getTab, called at the end of initUI, compares this width with
        // 1440.
        width = getResources().getDisplayMetrics().widthPixels;
        initUI();
    }


    @Override
    public void onResume() {
        super.onResume();
        // The loading overlay stays up until a callback in getOrder or getSignedOrder hides it.
        rl_loading.setVisibility(View.VISIBLE);
        if (Preferences.isSigned()) {
            // The callbacks use addAll, so the lists and adapters are emptied before every
            // refetch. Without this, each resume would append the same items again.
            orderitems.clear();
            histories.clear();
            payments.clear();
            recyclerOrderProductItemsAdapter.clear();
            recyclerOrderHistoryAdapter.clear();
            recyclerOrderProductItemsAdapter.notifyDataSetChanged();
            // A signed-in user's order is fetched by id alone, with the access token added inside
            // getSignedOrder.
            getSignedOrder(Preferences.getOrderId());
        } else {
            orderitems.clear();
            histories.clear();
            payments.clear();
            recyclerOrderProductItemsAdapter.clear();
            recyclerOrderHistoryAdapter.clear();
            recyclerOrderProductItemsAdapter.notifyDataSetChanged();
            // A guest order is fetched by id together with the stored phone-order value, which
            // getOrder sends as its guid.
            getOrder(Preferences.getOrderId(), Preferences.getPhoneOrderId());
        }
    }

    /**
     * Must run before onResume, which uses rl_loading and both adapters; onCreate calls it first.
     * getTab is called last because it resizes views bound earlier in this method.
     */
    public void initUI() {
        imgLeft = findViewById(R.id.menu);
        // The back arrow closes the screen with the same slide transition as onBackPressed.
        imgLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
            }
        });
        // The dialog theme follows the same isChangedBack flag as the layout.
        if (Preferences.isChangedBack())
            progress_spinner = new ProgressDialog(this);
        else
            progress_spinner = new ProgressDialog(this, R.style.MyDialogThemeDialogProgress);
        // The spinner is shown when a payment radio button is clicked and dismissed in the
        // callbacks of updateOrderPayment.
        progress_spinner.setCanceledOnTouchOutside(false);
        progress_spinner.setMessage(getResources().getString(R.string.wait));
        progress_spinner.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        recyclerVieworderitems = findViewById(R.id.rv_order_products);
        recyclerViewhistory = findViewById(R.id.rv_order_history);
        // The adapters are built on the activity's own lists. The callbacks later add to those
        // lists and call notifyDataSetChanged instead of creating new adapters.
        recyclerOrderProductItemsAdapter = new RecyclerOrderStatusItems(orderitems, OrderStatusActivity.this);
        recyclerOrderHistoryAdapter = new RecyclerOrderHistoryAdapter(histories, OrderStatusActivity.this);
        recyclerVieworderitems.setLayoutManager(new LinearLayoutManager(this));
        recyclerViewhistory.setLayoutManager(new LinearLayoutManager(this));
        recyclerVieworderitems.setAdapter(recyclerOrderProductItemsAdapter);
        recyclerViewhistory.setAdapter(recyclerOrderHistoryAdapter);
        // Nested scrolling is turned off on both lists.
        recyclerVieworderitems.setNestedScrollingEnabled(false);
        recyclerViewhistory.setNestedScrollingEnabled(false);
        recyclerViewhistory.setItemAnimator(new DefaultItemAnimator());
        recyclerVieworderitems.setItemAnimator(new DefaultItemAnimator());
        recyclerOrderProductItemsAdapter.notifyDataSetChanged();
        recyclerOrderHistoryAdapter.notifyDataSetChanged();

        tvAdress=findViewById(R.id.tv_adress);
        ll_adress=findViewById(R.id.ll_adress);
        ll_order_change_payment = findViewById(R.id.ll_order_change_payment);
        // Both branches hide the payment-change block. getState hides it again in most states, and
        // nothing in this class makes it visible.
        if (Preferences.isSigned())
            ll_order_change_payment.setVisibility(View.GONE);
        else
            ll_order_change_payment.setVisibility(View.GONE);


        // These title views with generic ids are kept only so that getTab can enlarge them.
        tvDeliveryTittle = findViewById(R.id.tv1);
        tvDeliveryNameTittle = findViewById(R.id.tv2);
        tvDeliveryDescTittle = findViewById(R.id.tv3);
        tvDeliveryPriceTittle = findViewById(R.id.tv4);
        tvDeliveryPeriodTittle = findViewById(R.id.tv5);
        tvDeliveryAdressTittle = findViewById(R.id.tv6);
        tvInfoTittle = findViewById(R.id.tv7);
        tvDateTittle = findViewById(R.id.tv8);
        tvTotalTittle = findViewById(R.id.tv9);
        tvPaymentTypeTittle = findViewById(R.id.tv10);
        tvPaymentTittle = findViewById(R.id.tv11);
        tvItemsTittle = findViewById(R.id.tv12);
        tvHistoryTittle = findViewById(R.id.tv13);
        tvTittleStatus1 = findViewById(R.id.tvTittleStatus1);
        tvTittleStatus2 = findViewById(R.id.tvTittleStatus2);
        tvTittleStatus3 = findViewById(R.id.tvTittleStatus3);
        tvTittleStatus4 = findViewById(R.id.tvTittleStatus4);
        tvOrderId = findViewById(R.id.tvTittleCategoryName);
        tvDeliverName = findViewById(R.id.tv_delivery_name);
        tvPaymentDesc = findViewById(R.id.tvDeliveryPayment);
        tvPay = findViewById(R.id.tvPay);
        tvDeliveryCost = findViewById(R.id.tv_delivery_cost);
        tvDeliveryDesc = findViewById(R.id.tv_delivery_desc);
        tvOrderAllCost = findViewById(R.id.tv_order_allcost);
        tvOrderTypePayment = findViewById(R.id.tv_order_payment_type);
        tvOrderDate = findViewById(R.id.tv_order_date);
        tvDeliveryPeriod = findViewById(R.id.tv_delivery_period);
        tvStatusText = findViewById(R.id.tv_status);
        img1 = findViewById(R.id.imageView1);
        img2 = findViewById(R.id.imageView2);
        img3 = findViewById(R.id.imageView3);
        img33 = findViewById(R.id.imageView33);
        img4 = findViewById(R.id.imageView4);
        img44 = findViewById(R.id.imageView44);
        img5 = findViewById(R.id.imageView5);
        img6 = findViewById(R.id.imageView6);
        img7 = findViewById(R.id.imageView7);
        rl_loading = findViewById(R.id.rl_loading);
        rl_not_internet_connection = findViewById(R.id.rl_no_internet_connection);
        btnTryReconnect = findViewById(R.id.btn_try_connect);
        // Retry repeats onResume's reset-and-fetch sequence, choosing the signed or guest request
        // the same way.
        btnTryReconnect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rl_loading.setVisibility(View.VISIBLE);
                if (Preferences.isSigned()) {
                    orderitems.clear();
                    histories.clear();
                    payments.clear();
                    recyclerOrderProductItemsAdapter.clear();
                    recyclerOrderHistoryAdapter.clear();
                    recyclerOrderProductItemsAdapter.notifyDataSetChanged();
                    getSignedOrder(Preferences.getOrderId());
                } else {
                    orderitems.clear();
                    histories.clear();
                    payments.clear();
                    recyclerOrderProductItemsAdapter.clear();
                    recyclerOrderHistoryAdapter.clear();
                    recyclerOrderProductItemsAdapter.notifyDataSetChanged();
                    getOrder(Preferences.getOrderId(), Preferences.getPhoneOrderId());
                }
            }
        });
        // The pay button opens the stored pay URL with ACTION_VIEW and does nothing while that URL
        // is null. Every getState case that touches rl_pay sets it to GONE.
        rl_pay = findViewById(R.id.rl_pay);
        rl_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The URL is read from Preferences at click time, so it reflects the most recent
                // order or payment-update response.
                if (Preferences.getPayUrl() != null) {
                    Uri uri = Uri.parse(Preferences.getPayUrl());
                    Intent in = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(in);
                }
            }
        });
        // Enlarges text only when width is over 1440 px.
        getTab();
    }

    /**
     * Guest request: the order is found by orderid plus guid without an access token, and the
     * response populates the whole screen.
     */
    public void getOrder(int orderid, String guid) {
        // The base URL is switched before getAsonApi builds the call, because getPayments and
        // updateOrderPayment switch it to a different host.
        App.changeApiBaseUrl("http://203.0.113.10");
        Call<GetOrder> call = App.getAsonApi().getOrder("application/json", "XMLHttpRequest", guid, orderid);
        call.enqueue(new Callback<GetOrder>() {
            @Override
            public void onResponse(Call<GetOrder> call, Response<GetOrder> response) {
                // A non-successful response shows the no-connection panel with its retry button. A
                // successful response with a null body changes nothing.
                if (response.isSuccessful()) {
                    if (response.body() != null) {

                        // Appends to the lists cleared by onResume or retry, then notifies both
                        // adapters.
                        orderitems.addAll(response.body().getData().getCart().getItems());
                        histories.addAll(response.body().getData().getHistory());
                        recyclerOrderProductItemsAdapter.notifyDataSetChanged();
                        recyclerOrderHistoryAdapter.notifyDataSetChanged();
                        // payment_id must be set before getState is called below, because getState
                        // case 1 reads it.
                        payment_id = response.body().getData().getPayment().getId();
                        tvOrderId.setText(getResources().getString(R.string.order_n) + response.body().getData().getId());
                        tvDeliverName.setText(response.body().getData().getDelivery().getName());
                        // Delivery price formatted with DECIMAL_FORMAT, so 15000 shows as "15
                        // 000", followed by a space and the value_som string.
                        tvDeliveryCost.setText(formatValue(response.body().getData().getDelivery().getPrice(), DECIMAL_FORMAT) + " " + getResources().getString(R.string.value_som));
                        tvDeliveryDesc.setText(response.body().getData().getDelivery().getDescription());
                        tvOrderTypePayment.setText(response.body().getData().getPayment().getName());
                        // Status text is the desc_ string followed by the server's state
                        // description.
                        tvStatusText.setText(getResources().getString(R.string.desc_) + response.body().getData().getState().getDescription());
                        String dateorder = response.body().getData().getCreated_at();
                        // Colours the progress steps for the server's state id. Ids not handled
                        // there leave the icons unchanged.
                        getState(response.body().getData().getState().getId());
                        tvOrderAllCost.setVisibility(View.VISIBLE);
                        // The total is shown as discounted cart total plus delivery price. For
                        // example, 120000 and 15000 give "120 000 + 15 000 " followed by
                        // value_som.
                        tvOrderAllCost.setText(formatValue(response.body().getData().getCart().getTotalWithDiscount(), DECIMAL_FORMAT)
                                + " + " + formatValue(response.body().getData().getDelivery().getPrice(), DECIMAL_FORMAT) + " " + getResources().getString(R.string.value_som));
                        // The date part is parsed from the leading yyyy-MM-dd and reformatted. The
                        // substring from length-8 to length-3 then keeps the hours and minutes of
                        // a trailing HH:mm:ss, so a value ending in 14:05:30 appends ", 14:05".
                        tvOrderDate.setText(formateDateFromstring("yyyy-MM-dd", "d MMMM yyyy",
                                response.body().getData().getCreated_at())
                                + ", " + response.body().getData().getCreated_at().substring(dateorder.length() - 8, response.body().getData().getCreated_at().length() - 3));
                        // Both overlays are hidden only after every view has been filled.
                        rl_loading.setVisibility(View.GONE);
                        rl_not_internet_connection.setVisibility(View.GONE);
                        if (response.body().getData().getPayment().getId() != 1 || response.body().getData().getPayment().getId() != 4) {
                            // Stores this response's url, or null when it has none, for the rl_pay
                            // click handler to open later.
                            if (response.body().getData().getUrl() != null)
                                Preferences.setPayUrl(response.body().getData().getUrl());
                            else
                                Preferences.setPayUrl(null);
                        }

                        // With no address object the whole address row is hidden; otherwise its
                        // text is shown.
                        if ((response.body().getData().getAddress() == null)) {
                            ll_adress.setVisibility(View.GONE);
                        } else {
                            ll_adress.setVisibility(View.VISIBLE);
                            tvAdress.setText(response.body().getData().getAddress().getAddress());
                        }
                    }
                } else {
                    // Hiding the loader and showing the no-connection panel gives the user the
                    // retry button, which repeats the fetch.
                    rl_loading.setVisibility(View.GONE);
                    rl_not_internet_connection.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<GetOrder> call, Throwable t) {
                // A transport failure ends the same way as an unsuccessful response.
                rl_loading.setVisibility(View.GONE);
                rl_not_internet_connection.setVisibility(View.VISIBLE);

            }
        });
    }

    /**
     * Signed-in request: the order is fetched with the stored access token. The callback fills the
     * same views as getOrder and also loads the payment methods.
     */
    public void getSignedOrder(int orderid) {
        App.changeApiBaseUrl("http://203.0.113.10");
        Call<GetOrder> call = App.getAsonApi().getOrderSigned(Preferences.getAccessToken(), "application/json", orderid);
        call.enqueue(new Callback<GetOrder>() {
            @Override
            public void onResponse(Call<GetOrder> call, Response<GetOrder> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        // Appends to the lists emptied by onResume or retry.
                        orderitems.addAll(response.body().getData().getCart().getItems());
                        histories.addAll(response.body().getData().getHistory());
                        recyclerOrderProductItemsAdapter.notifyDataSetChanged();
                        recyclerOrderHistoryAdapter.notifyDataSetChanged();
                        // payment_id is set before getPayments is started so that
                        // addRadioButtonsPayment, which runs when the payments arrive, can
                        // pre-check the order's current method.
                        payment_id = response.body().getData().getPayment().getId();
                        // Starts a second asynchronous request to the other host. Its radio
                        // buttons appear whenever it completes, independently of this callback.
                        getPayments();
                        tvOrderId.setText(getResources().getString(R.string.order_n) + response.body().getData().getId());
                        tvDeliverName.setText(response.body().getData().getDelivery().getName());
                        tvDeliveryCost.setText(formatValue(response.body().getData().getDelivery().getPrice(), DECIMAL_FORMAT) + " " + getResources().getString(R.string.value_som));
                        tvDeliveryDesc.setText(response.body().getData().getDelivery().getDescription());
                        tvOrderTypePayment.setText(response.body().getData().getPayment().getName());
                        tvOrderDate.setText(response.body().getData().getCreated_at());
                        String dateorder = response.body().getData().getCreated_at();
                        // Same date and time formatting as in getOrder: the reformatted date, a
                        // comma, then HH:mm taken from the trailing time.
                        tvOrderDate.setText(formateDateFromstring("yyyy-MM-dd", "d MMMM yyyy", response.body().getData().getCreated_at())
                                + ", " + response.body().getData().getCreated_at().substring(dateorder.length() - 8, response.body().getData().getCreated_at().length() - 3));
                        tvStatusText.setText(getResources().getString(R.string.desc_) + response.body().getData().getState().getDescription());
                        // Runs after payment_id is updated, because state 1 reads it.
                        getState(response.body().getData().getState().getId());
                        tvOrderAllCost.setText(formatValue(response.body().getData().getCart().getTotalWithDiscount(), DECIMAL_FORMAT)
                                + " + " + formatValue(response.body().getData().getDelivery().getPrice(), DECIMAL_FORMAT) + " " + getResources().getString(R.string.value_som));
                        rl_loading.setVisibility(View.GONE);
                        rl_not_internet_connection.setVisibility(View.GONE);
                        if (response.body().getData().getPayment().getId() != 1 || response.body().getData().getPayment().getId() != 4) {
                            // Same pay-URL handling as getOrder: the url is stored, or null when
                            // the response has none.
                            if (response.body().getData().getUrl() != null)
                                Preferences.setPayUrl(response.body().getData().getUrl());
                            else
                                Preferences.setPayUrl(null);
                        }

                        // The address row follows the presence of an address object, as in
                        // getOrder.
                        if ((response.body().getData().getAddress() == null)) {
                            ll_adress.setVisibility(View.GONE);
                        } else {
                            ll_adress.setVisibility(View.VISIBLE);
                            tvAdress.setText(response.body().getData().getAddress().getAddress());
                        }

                    }
                } else {
                    // Shows the retry panel on an unsuccessful response.
                    rl_loading.setVisibility(View.GONE);
                    rl_not_internet_connection.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<GetOrder> call, Throwable t) {
                rl_loading.setVisibility(View.GONE);
                rl_not_internet_connection.setVisibility(View.VISIBLE);

            }
        });
    }

    /**
     * Maps an order state id to the progress display. Cases 3 to 6 each repeat the previous case's
     * icons and add the next arrow and step icon, and colour one more status title. Ids 0, 11 and
     * any unlisted id change nothing. No case resets views to their layout images, so a later call
     * with a lower id leaves earlier changes in place.
     */
    public void getState(int id) {
        switch (id) {
            case 0:
                break;
            case 1:
                img1.setImageDrawable(
                        getResources().getDrawable(R.drawable.ic_issued_green));
                // State 1 marks only the first step and its title.
                tvTittleStatus1.setTextColor(Color.parseColor("#65cd30"));
                if (payment_id == 1 || payment_id == 4) {
                    rl_pay.setVisibility(View.GONE);
                } else
                    rl_pay.setVisibility(View.GONE);
                break;
            // State 2 greens the first two step icons and the arrow between them but leaves the
            // title colours unchanged.
            case 2:
                img1.setImageDrawable(
                        getResources().getDrawable(R.drawable.ic_issued_green));
                img2.setImageDrawable(
                        getResources().getDrawable(R.drawable.ic_arrow_right_received));
                img3.setImageDrawable(
                        getResources().getDrawable(R.drawable.ic_payment_green));
                ll_order_change_payment.setVisibility(View.GONE);
                rl_pay.setVisibility(View.GONE);
                break;
            // State 3 adds the third step and the arrow before it, and colours the first two
            // titles.
            case 3:
                img1.setImageDrawable(
                        getResources().getDrawable(R.drawable.ic_issued_green));
                img2.setImageDrawable(
                        getResources().getDrawable(R.drawable.ic_arrow_right_received));
                img3.setImageDrawable(
                        getResources().getDrawable(R.drawable.ic_payment_green));
                img4.setImageDrawable(
                        getResources().getDrawable(R.drawable.ic_arrow_right_received));
                img33.setImageDrawable(
                        getResources().getDrawable(R.drawable.ic_in_process_green));
                rl_pay.setVisibility(View.GONE);
                ll_order_change_payment.setVisibility(View.GONE);
                tvTittleStatus1.setTextColor(Color.parseColor("#65cd30"));
                tvTittleStatus2.setTextColor(Color.parseColor("#65cd30"));
                break;
            // State 4 adds the fourth step icon and colours three titles.
            case 4:
                img1.setImageDrawable(
                        getResources().getDrawable(R.drawable.ic_issued_green));
                img2.setImageDrawable(
                        getResources().getDrawable(R.drawable.ic_arrow_right_received));
                img3.setImageDrawable(
                        getResources().getDrawable(R.drawable.ic_payment_green));
                img4.setImageDrawable(
                        getResources().getDrawable(R.drawable.ic_arrow_right_received));
                img33.setImageDrawable(
                        getResources().getDrawable(R.drawable.ic_in_process_green));
                img44.setImageDrawable(
                        getResources().getDrawable(R.drawable.ic_arrow_right_received));
                img5.setImageDrawable(
                        getResources().getDrawable(R.drawable.ic_order_send_green));
                rl_pay.setVisibility(View.GONE);
                ll_order_change_payment.setVisibility(View.GONE);
                tvTittleStatus1.setTextColor(Color.parseColor("#65cd30"));
                tvTittleStatus2.setTextColor(Color.parseColor("#65cd30"));
                tvTittleStatus3.setTextColor(Color.parseColor("#65cd30"));
                break;
            // State 5 keeps state 4's icons and titles and adds only the arrow before the last
            // step.
            case 5:
                img1.setImageDrawable(
                        getResources().getDrawable(R.drawable.ic_issued_green));
                img2.setImageDrawable(
                        getResources().getDrawable(R.drawable.ic_arrow_right_received));
                img3.setImageDrawable(
                        getResources().getDrawable(R.drawable.ic_payment_green));
                img4.setImageDrawable(
                        getResources().getDrawable(R.drawable.ic_arrow_right_received));
                img33.setImageDrawable(
                        getResources().getDrawable(R.drawable.ic_in_process_green));
                img44.setImageDrawable(
                        getResources().getDrawable(R.drawable.ic_arrow_right_received));
                img5.setImageDrawable(
                        getResources().getDrawable(R.drawable.ic_order_send_green));
                img6.setImageDrawable(
                        getResources().getDrawable(R.drawable.ic_arrow_right_received));
                tvTittleStatus1.setTextColor(Color.parseColor("#65cd30"));
                tvTittleStatus2.setTextColor(Color.parseColor("#65cd30"));
                tvTittleStatus3.setTextColor(Color.parseColor("#65cd30"));
                rl_pay.setVisibility(View.GONE);
                ll_order_change_payment.setVisibility(View.GONE);
                break;
            // State 6 completes every step icon and colours all four status titles.
            case 6:
                img1.setImageDrawable(
                        getResources().getDrawable(R.drawable.ic_issued_green));

                img2.setImageDrawable(
                        getResources().getDrawable(R.drawable.ic_arrow_right_received));
                img3.setImageDrawable(
                        getResources().getDrawable(R.drawable.ic_payment_green));
                img4.setImageDrawable(
                        getResources().getDrawable(R.drawable.ic_arrow_right_received));
                img33.setImageDrawable(
                        getResources().getDrawable(R.drawable.ic_in_process_green));
                img44.setImageDrawable(
                        getResources().getDrawable(R.drawable.ic_arrow_right_received));
                img5.setImageDrawable(
                        getResources().getDrawable(R.drawable.ic_order_send_green));
                img6.setImageDrawable(
                        getResources().getDrawable(R.drawable.ic_arrow_right_received));
                img7.setImageDrawable(
                        getResources().getDrawable(R.drawable.ic_order_received_done_green));
                rl_pay.setVisibility(View.GONE);
                ll_order_change_payment.setVisibility(View.GONE);
                tvTittleStatus1.setTextColor(Color.parseColor("#65cd30"));
                tvTittleStatus2.setTextColor(Color.parseColor("#65cd30"));
                tvTittleStatus3.setTextColor(Color.parseColor("#65cd30"));
                tvTittleStatus4.setTextColor(Color.parseColor("#65cd30"));
                break;
            case 11:
                break;
            // States 21 and 22 are handled identically: the first icon turns red and the first
            // title's text is replaced with the order_canceled string.
            case 21:
                img1.setImageDrawable(
                        getResources().getDrawable(R.drawable.ic_issued_red));
                rl_pay.setVisibility(View.GONE);
                ll_order_change_payment.setVisibility(View.GONE);
                tvTittleStatus1.setTextColor(Color.parseColor("#df2900"));
                tvTittleStatus1.setText(getResources().getString(R.string.order_canceled));
                break;
            case 22:
                img1.setImageDrawable(
                        getResources().getDrawable(R.drawable.ic_issued_red));
                rl_pay.setVisibility(View.GONE);
                ll_order_change_payment.setVisibility(View.GONE);
                tvTittleStatus1.setTextColor(Color.parseColor("#df2900"));
                tvTittleStatus1.setText(getResources().getString(R.string.order_canceled));
                break;
        }
    }

    /**
     * Formats with English symbols, so the decimal point is '.', while the grouping separator is
     * replaced with a space. For example, 1234567.89 with DECIMAL_FORMAT gives "1 234 567.9".
     * Values below 1 have no leading zero, so 0.5 gives ".5".
     */
    private String formatValue(Number value, String templete) {
        DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.ENGLISH);
        symbols.setGroupingSeparator(' ');
        DecimalFormat formatter = new DecimalFormat(templete, symbols);
        return formatter.format(value);
    }

    /**
     * Rebuilds the payment selector from scratch. A new RadioGroup is filled with one button per
     * payment method and then replaces whatever the rg_payment container held, so repeated calls
     * do not stack groups.
     */
    public void addRadioButtonsPayment(ArrayList<Datum> datums) {
        final RadioGroup group = new RadioGroup(this);
        group.removeAllViews();
        group.setOrientation(LinearLayout.HORIZONTAL);
        // The button tint is WHITE for the disabled state and GRAY for the enabled state.
        int[][] states = new int[][]{
                new int[]{-android.R.attr.state_enabled}, // disabled
                new int[]{android.R.attr.state_enabled} // enabled
        };
        int[] colors = new int[]{
                Color.WHITE
                , Color.GRAY
        };
        final ColorStateList colorStateList = new ColorStateList(states, colors);
        for (int i = 0; i < datums.size(); i++) {
            final RadioButton rdbtn = new RadioButton(this);
            // The view id is the payment method's id, so clicks can read the chosen payment
            // straight from the button. Two methods with the same id would produce two buttons
            // with the same view id.
            rdbtn.setId(datums.get(i).getId());
            rdbtn.setText(datums.get(i).getName());
            rdbtn.setTextColor(getResources().getColor(R.color.dark_mode_text_color));
            rdbtn.setButtonTintList(colorStateList);
            rdbtn.setMaxLines(1);
            // Wide screens over 1440 px get larger radio text, matching getTab.
            if (width > 1440)
                rdbtn.setTextSize(21);
            // The order's current method is pre-checked and its name shown in tvPaymentDesc. If no
            // id matches, no button is checked and the text is left as it was.
            if (datums.get(i).getId() == payment_id) {
                tvPaymentDesc.setText(datums.get(i).getName());
                rdbtn.setChecked(true);
            }
            RadioGroup.LayoutParams rprms = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT);
            // A 20 px right margin separates the buttons in the horizontal group.
            rprms.setMargins(0, 0, 20, 0);
            rdbtn.setLayoutParams(rprms);
            group.addView(rdbtn);
            // A click records the new payment_id, shows its name, sends the update and shows the
            // spinner. The callbacks of updateOrderPayment dismiss the spinner.
            rdbtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    payment_id = rdbtn.getId();
                    String paymentname = "";
                    // The name is looked up by id. The last matching entry wins, and with no match
                    // the text becomes empty.
                    for (int i = 0; i < datums.size(); i++) {
                        if (rdbtn.getId() == datums.get(i).getId())
                            paymentname = datums.get(i).getName();
                    }
                    tvPaymentDesc.setText(paymentname);
                    updateOrderPayment(rdbtn.getId());
                    // show() runs right after enqueue. The callback is delivered later on the main
                    // thread, so the spinner is visible before dismiss can run.
                    progress_spinner.show();
                }
            });
        }
        ((ViewGroup) findViewById(R.id.rg_payment)).removeAllViews();
        ((ViewGroup) findViewById(R.id.rg_payment)).addView(group);
    }

    /**
     * Loads the available payment methods and builds the radio group from them. Only
     * getSignedOrder calls this, so guests never see the selector.
     */
    public void getPayments() {
        // Cleared again here, in addition to onResume, so a repeated call does not duplicate the
        // methods.
        payments.clear();
        // Switches the shared base URL to the payments host. The order fetches set their own host
        // again before building calls.
        App.changeApiBaseUrl("http://api.shop.example/");
        Call<Payment> call = App.getAsonApi().getPayments();
        call.enqueue(new Callback<Payment>() {
            @Override
            public void onResponse(Call<Payment> call, Response<Payment> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        payments.addAll(response.body().getData());
                    }
                    // Runs on any successful response, so an empty or null body still replaces the
                    // container's contents with an empty group.
                    addRadioButtonsPayment(payments);
                }
            }

            @Override
            public void onFailure(Call<Payment> call, Throwable t) {

            }
        });
    }

    /**
     * Sends the chosen payment id for the stored order id with the access token. On success it
     * refreshes the payment name, the progress display and the stored pay URL.
     */
    public void updateOrderPayment(int id) {
        BodyOrderId bodyOrderId = new BodyOrderId();
        bodyOrderId.setPayment_id(id);
        App.changeApiBaseUrl("http://api.shop.example/");
        Call<UpdatePaymentOrder> call = App.getAsonApi().updatePayment(Preferences.getAccessToken(), "XMLHttpRequest", "application/json", bodyOrderId, Preferences.getOrderId());
        call.enqueue(new Callback<UpdatePaymentOrder>() {
            @Override
            public void onResponse(Call<UpdatePaymentOrder> call, Response<UpdatePaymentOrder> response) {
                if (response.isSuccessful()) {
                    // The spinner shown by the radio click is dismissed when a successful response
                    // arrives.
                    progress_spinner.dismiss();
                    if (response.body() != null) {
                        tvOrderTypePayment.setText(response.body().getData().getPayment().getName());
                        // The server's state id after the change is applied through getState,
                        // which hides rl_pay in every case that touches it.
                        getState(response.body().getData().getState().getId());
                        // Stores the returned url even when it is null, so the pay button then
                        // does nothing.
                        Preferences.setPayUrl(response.body().getData().getUrl());
                    }
                }
            }

            @Override
            public void onFailure(Call<UpdatePaymentOrder> call, Throwable t) {
                // On a transport failure the spinner is dismissed and a long toast reports no
                // connection.
                progress_spinner.dismiss();
                Toast.makeText(OrderStatusActivity.this, getResources().getString(R.string.not_int_connection), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Only on screens wider than 1440 px are the labels and values enlarged. setTextSize with a
     * single float is in scaled pixels, so 20 and 25 are sp values.
     */
    public void getTab() {
        if (width > 1440) {

            tvAdress.setTextSize(20);
            tvDeliveryNameTittle.setTextSize(20);
            tvDeliveryTittle.setTextSize(20);
            tvDeliveryDescTittle.setTextSize(20);
            tvDeliveryPriceTittle.setTextSize(20);
            tvDeliveryPeriodTittle.setTextSize(20);
            tvDeliveryAdressTittle.setTextSize(20);
            tvInfoTittle.setTextSize(20);
            tvDateTittle.setTextSize(20);
            tvTotalTittle.setTextSize(20);
            tvPaymentTypeTittle.setTextSize(20);
            tvPaymentTittle.setTextSize(20);
            tvItemsTittle.setTextSize(20);
            tvHistoryTittle.setTextSize(20);
            tvDeliveryCost.setTextSize(20);
            tvOrderId.setTextSize(25);
            tvPaymentDesc.setTextSize(20);
            tvDeliveryDesc.setTextSize(20);
            tvDeliverName.setTextSize(20);
            tvOrderAllCost.setTextSize(20);
            tvOrderDate.setTextSize(20);
            tvOrderTypePayment.setTextSize(20);
            tvDeliveryPeriod.setTextSize(20);
            tvPay.setTextSize(22);
            // Gives the back arrow a fixed 130 px width at full height, then centres it
            // vertically. The cast on the next line works because RelativeLayout.LayoutParams were
            // just assigned.
            imgLeft.setLayoutParams(new RelativeLayout.LayoutParams(130, RelativeLayout.LayoutParams.MATCH_PARENT));
            ((RelativeLayout.LayoutParams) imgLeft.getLayoutParams()).addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        }
    }

    /**
     * Leaves with the same slide-out transition as the toolbar arrow.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        this.finish();
        overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);

    }

    /**
     * Reformats a date string by parsing it with inputFormat and formatting it with outputFormat,
     * both in the device's default locale. For example, "yyyy-MM-dd" to "d MMMM yyyy" yields the
     * day, the full month name in the device language, and the year. DateFormat.parse reads from
     * the start of the string and ignores trailing text, so a timestamp with a time suffix still
     * parses.
     */
    public static String formateDateFromstring(String inputFormat, String outputFormat, String inputDate) {
        Date parsed = null;
        String outputDate = "";
        SimpleDateFormat df_input = new SimpleDateFormat(inputFormat, java.util.Locale.getDefault());
        SimpleDateFormat df_output = new SimpleDateFormat(outputFormat, java.util.Locale.getDefault());

        // A ParseException is swallowed, so unparseable input returns the empty string rather than
        // throwing.
        try {
            parsed = df_input.parse(inputDate);
            outputDate = df_output.format(parsed);

        } catch (ParseException e) {

        }
        return outputDate;
    }

}
