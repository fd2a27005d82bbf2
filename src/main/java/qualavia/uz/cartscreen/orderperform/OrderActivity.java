/*
 * Runs the checkout screen. It loads the cart, the cities, the delivery options and the payment
 * options as parallel Retrofit calls, and each callback writes into shared fields (totalPrice,
 * totalPriceSelf, delivery_price_show, monthly_price, coupone_price, totalUsed) and redraws
 * tvPrice from them. Guests verify a phone number by code, either typed or caught by SmsReceiver
 * through onReceive; the user_id and user_key this returns feed createOrder. Signed users pick a
 * saved address from the spinner or fill a new-address form, which leads to createOrderWithAdress
 * or createOrderNoAdress. Applying a coupon, cashback, a partner or a payment method re-fetches
 * the cart and recomputes the totals. Every network call first calls App.changeApiBaseUrl, because
 * the base URL is global state shared by all calls.
 */
package qualavia.uz.cartscreen.orderperform;

import android.Manifest;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.sapereaude.maskedEditText.MaskedEditText;

import qualavia.uz.R;
import qualavia.uz.adapters.CustomSpinnerAdapter;
import qualavia.uz.adapters.RentCountryAdapter;
import qualavia.uz.adapters.RentCountryAdapter2;
import qualavia.uz.adapters.detail.RecyclerOrderPartnerAdapter;
import qualavia.uz.adapters.orders.RecyclerOrderProductItemsAdapter;
import qualavia.uz.models.Adress.GetAdress;
import qualavia.uz.models.Cart.Cart;
import qualavia.uz.models.Cart.Item;
import qualavia.uz.models.DetailProduct.Partner;
import qualavia.uz.models.Regions.City;
import qualavia.uz.models.Regions.Region;
import qualavia.uz.models.orderstatus.HasAdress;
import qualavia.uz.models.orderstatus.NewAdress;
import qualavia.uz.models.orderstatus.OrderStatus;
import qualavia.uz.models.orderstatus.ResponseCreate.Address;
import qualavia.uz.models.orderstatus.ResponseCreate.ResponseCreate;
import qualavia.uz.models.orderstatus.delivery.Datum;
import qualavia.uz.models.orderstatus.delivery.GetDelivery;
import qualavia.uz.models.orderstatus.payment.Payment;
import qualavia.uz.models.orderstatus.verification.CodeConfirm;
import qualavia.uz.models.orderstatus.verification.VerificationResponse;
import qualavia.uz.models.partner.BodyPartner;
import qualavia.uz.models.partner.BodyPayment;
import qualavia.uz.models.sign.Message;
import qualavia.uz.models.updateUser.UpdateUser;
import qualavia.uz.utils.App;
import qualavia.uz.utils.FontableTextView;
import qualavia.uz.utils.OnMessageReceivedCallback;
import qualavia.uz.utils.Preferences;
import qualavia.uz.utils.SmsReceiver;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Also implements OnMessageReceivedCallback, so the SmsReceiver registered in initReceiver can
 * hand an incoming code to onReceive.
 */
public class OrderActivity extends AppCompatActivity implements OnMessageReceivedCallback {
    RecyclerView recyclerViewCartItems;

    EditText et_fulladress_signed;
    MaskedEditText et_phone_contact;
    MaskedEditText et_phone_contact_signed;
    EditText et_fullname;
    EditText et_full_name_signed;
    EditText et_name_adres;
    EditText et_name_adres_signed;
    EditText et_fulladress;
    MaskedEditText et_phone;
    EditText et_code;

    CardView cv_cashback_earned;
    CardView cv_adress_signed;
    CardView cv_phone;
    RelativeLayout rl_confirm_code;
    RelativeLayout rl_loading;
    RelativeLayout rl_confirm_success;
    RelativeLayout rl_confirm_phone;
    RelativeLayout rl_bottom;
    RelativeLayout rl_main;
    RelativeLayout rl_full_skidka;

    Button btnPerformOrder;

    Button btnCitySigned2;
    Button btnCitySigned;
    Button btnChangePartner;
    RelativeLayout rl_cashback;
    TextView tvPrice;
    TextView tvPriceDiscount;
    TextView tvCashbackPrice;
    CardView cv_rassrochka;
    TextView tvPriceCashbackEarn;
    TextView tvPriceInst;
    RelativeLayout rl_self;
    Button btnUseCashback;
    Button btnUseCashbackFake;
    ImageView imgCoupon;
    TextView tvSelf;
    Spinner selectedSpinner;
    CustomSpinnerAdapter customSpinnerAdapter;
    ImageView imgLeft;
    TextView tvDeliveryDesc;
    TextView tvPaymentDesc;

    Button btnSend;
    EditText et_coupone;
    EditText et_cashback;
    CardView cv_adres;
    TextView tvCodeSent;
    RelativeLayout rl_notifications;
    Button btnConfirm;
    RelativeLayout rl_instal;
    TextView tvSuccessNote;
    TextView tvConfirmTittle;
    FontableTextView tvDeliveryTypeTittle;
    FontableTextView tvAdressTittle;
    FontableTextView tvAdressTittle2;
    FontableTextView tvPaymentTypeTittle;
    FontableTextView tvProductsTittle;
    TextView tvTittle;
    Button btnCity;
    Button btnCity2;
    ImageView imgBtn1;
    ImageView imgBtn2;
    ImageView imgBtn1Signed;
    ImageView imgBtn2Signed;
    RadioButton rbNewAdress;
    RadioButton rbExisting;
    LinearLayout ll_districts;
    LinearLayout ll_districts_signed;
    LinearLayout ll_signed_add_adress;
    TextView tvFullSkidka;
    TextView tvFullSkidkaTittle;
    TextView tvTittleSkidka;
    Button btnSkidkaMore;

    TextView tvMonth;
    TextView tvPartner;
    /**
     * True while a saved address is selected. checkHasAdress and getAdress set it when the server
     * returns at least one address, and tapping rbNewAdress clears it. btnPerformOrder reads it to
     * choose createOrderWithAdress over createOrderNoAdress.
     */
    public boolean hasAdress;
    ArrayList<Datum> deliviries = new ArrayList<>();
    ArrayList<qualavia.uz.models.orderstatus.payment.Datum> payments = new ArrayList<>();
    /**
     * Starts at 1 and is replaced by the first delivery option's id once addRadioButtonsDelivery
     * runs. The value 1 is tested throughout: it hides the address cards, omits the address from
     * order requests, and prices the order with totalPriceSelf.
     */
    private int deliviry_desc_id = 1;
    /**
     * 0 means no payment option is chosen yet. addRadioButtonsPayment preselects nothing, so
     * btnPerformOrder shows the choose-payment toast until the user taps a payment radio button.
     */
    private int payment_desc_id = 0;
    /**
     * Filled once by getCities. Each entry carries its own region list, which setDistricts copies
     * into districts for the dialog in showDistricts.
     */
    private List<qualavia.uz.models.Regions.Datum> cities = new ArrayList<>();
    private List<Region> districts = new ArrayList<>();
    /**
     * Replaced (cleared, then refilled) from every cart response. The partner adapter wraps this
     * same list object.
     */
    ArrayList<Partner> partners = new ArrayList<>();

    /**
     * mDialog is shared by the coupon dialog and the cashback dialog; getDialog or
     * getDialogCashback must replace its content before each show. mDialogPartner is rebuilt by
     * getDialogPartner after every cart response.
     */
    Dialog mDialog,mDialogPartner;

    RecyclerOrderPartnerAdapter recyclerOrderPartnerAdapter;
    RecyclerOrderProductItemsAdapter recyclerCartAdapter;
    /**
     * Holds the cart items shown in recyclerViewCartItems. Several callbacks replace the list
     * object and create a new adapter around it, rather than only notifying the old adapter.
     */
    ArrayList<Item> cart;
    public boolean isUsedCoupone;
    /**
     * Screen width in pixels, read in onCreate. Widths above 1440 switch getTab and the
     * radio-button builders to larger text sizes.
     */
    int width;

    /**
     * 0 means no region is chosen. Both address validators reject 0, and showRegions sets it to
     * the picked city's id.
     */
    int cityId = 0;
    /**
     * Id of the chosen district. setDistricts sets it to the first district of a city, and
     * showDistricts overwrites it when the user picks one. It is sent as region_id in new
     * addresses.
     */
    int selectedRegionId = 0;
    /**
     * When non-zero, the delayed redraw in getDeliviries shows totalUsed struck through and the
     * discounted total beside it. Coupon responses set it to the coupon price and cashback
     * responses set it to the used cashback, so both discounts share that display.
     */
    int coupone_price;
    /**
     * Stays empty until verifyCode succeeds. checkValidateDelivery1 and checkValidate reject an
     * empty key, so a guest cannot order without verifying a phone.
     */
    String user_key = "";
    int user_id = 0;
    /**
     * Cart total with discounts, as returned by the server. Delivery options other than 1 display
     * it plus the option's price.
     */
    int totalPrice =0;
    int delivery_price = 0;
    /**
     * Amount shown after the economys label next to the totalPriceSelf price when delivery option
     * 1 is active.
     */
    int delivery_price_show = 0;
    /**
     * Total before the coupon or cashback discount. It is shown struck through when coupone_price
     * is non-zero.
     */
    int totalUsed = 0;
    int totalPriceSelf = 0;

    /**
     * Integer groups of three with at most one fraction digit. With formatValue, 1234567 becomes
     * "1 234 567" and 2500 becomes "2 500"; int values never show a fraction.
     */
    private static final String DECIMAL_FORMAT = "###,###.#";
    ArrayList<qualavia.uz.models.Adress.Datum> adresses = new ArrayList<>();
    ProgressDialog progress_spinner;

    /**
     * Cashback balance from the profile, less usedCashback. It caps what the cashback dialog
     * accepts and gates btnUseCashback.
     */
    int cashback = 0;

    /**
     * Copied from each cart response. On the payment option with id 9, the partner dialog opens
     * only when this is true.
     */
    boolean multiple_partners = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Preferences.init(this);

        if (Preferences.isChangedBack()) {
            setContentView(R.layout.content_order);
        } else {
            setContentView(R.layout.content_order_dark);
        }

        width = getResources().getDisplayMetrics().widthPixels;
        initUI();
        getCartItems();
        getCities();
        getDeliviries();
        getPayments();
        ifSignedPhone();
    }

    public void initUI() {
        // Created before any cart callback can fire, because getCartItems calls getDialogPartner,
        // which reads this dialog's window.
        mDialogPartner = new Dialog(this, R.style.MaterialDialogSheet);

        rl_cashback = findViewById(R.id.rl_cashback);
        rl_instal = findViewById(R.id.rl_install);
        tvPriceInst = findViewById(R.id.price_instal);
        btnPerformOrder = findViewById(R.id.btnPerformOrder);
        btnSend = findViewById(R.id.btnSend);
        btnConfirm = findViewById(R.id.btnConfirm);
        btnUseCashback = findViewById(R.id.btnUseCashback);
        btnUseCashbackFake = findViewById(R.id.btnUseCashbackFake);
        btnChangePartner = findViewById(R.id.btnChange);
        // Stands in for btnUseCashback when the balance is zero: getProfileDates shows one button
        // or the other, and this one only tells the user the balance is empty.
        btnUseCashbackFake.setOnClickListener(view -> {
            Toast.makeText(OrderActivity.this,getResources().getString(R.string.balance_0),Toast.LENGTH_LONG).show();
        });
        // getDialogCashback must rebuild the shared mDialog before it is shown. Otherwise the
        // dialog would still hold the coupon layout or an old balance.
        btnUseCashback.setOnClickListener(view -> {
            getDialogCashback();
            mDialog.show();
        });
        // Created only after the click listeners above are attached. This is enough, since those
        // listeners run only after initUI finishes.
        mDialog = new Dialog(this, R.style.MaterialDialogSheet);
        imgCoupon = findViewById(R.id.imgCoupongShow);
        imgCoupon.setOnClickListener(view -> {
            getDialog();
            mDialog.show();
        });
        rl_main = findViewById(R.id.rl_main);

        rl_bottom = findViewById(R.id.rl_price);
        rl_self = findViewById(R.id.rl_self);
        tvSelf = findViewById(R.id.tvTotalPriceDiscountSelf);

        selectedSpinner = findViewById(R.id.spinner_adress_list);


        // Bound to the same adresses list object that the address callbacks clear and refill, so
        // notifyDataSetChanged on this adapter, or on the one that replaces it, shows the fetched
        // addresses.
        customSpinnerAdapter = new CustomSpinnerAdapter(this,adresses);
        selectedSpinner.setAdapter(customSpinnerAdapter);


        rbNewAdress = findViewById(R.id.rb_new_adress);
        rbExisting = findViewById(R.id.rb_existing_adress);
        ll_signed_add_adress = findViewById(R.id.ll_signed_add_adress);


        ll_districts = findViewById(R.id.ll_district);
        ll_districts_signed = findViewById(R.id.ll_district_signed);
        hasAdress = false;
        // Switches to the new-address form. Clearing hasAdress makes btnPerformOrder validate the
        // form and send it through createOrderNoAdress.
        rbNewAdress.setOnClickListener(view -> {
            selectedSpinner.setVisibility(View.GONE);
            ll_signed_add_adress.setVisibility(View.VISIBLE);
            hasAdress = false;
        });
        // Re-fetches the saved addresses; getAdress sets hasAdress only if at least one comes
        // back. The listener stores the picked address id in Preferences, which
        // createOrderWithAdress reads when it builds the request.
        rbExisting.setOnClickListener(view -> {
            getAdress();

            selectedSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    Preferences.setIdAdress(((qualavia.uz.models.Adress.Datum)parent.getItemAtPosition(position)).getId());

                }
                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
        });
        // Asynchronous. It decides which radio button starts checked, and whether rbExisting is
        // enabled at all, once the address list arrives.
        checkHasAdress();
        // The dark theme gets its own progress dialog style. Touching outside does not cancel the
        // dialog, so only the request callbacks dismiss it.
        if(Preferences.isChangedBack()){
            progress_spinner = new ProgressDialog(this);
        }
        else {
            progress_spinner = new ProgressDialog(this,R.style.MyDialogThemeDialogProgress);
        }
        progress_spinner.setCanceledOnTouchOutside(false);

        progress_spinner.setMessage(getResources().getString(R.string.wait));
        progress_spinner.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        tvCodeSent = findViewById(R.id.tvSendTittle);

        tvPartner = findViewById(R.id.tvPartner);
        tvMonth = findViewById(R.id.tvMonth);
        tvPrice = findViewById(R.id.tvTotalPrice);
        tvPriceDiscount = findViewById(R.id.tvTotalPriceDiscount);
        tvTittle = findViewById(R.id.tvTittleCategoryName);
        et_fulladress = findViewById(R.id.et_fulladdress);
        et_phone_contact = findViewById(R.id.et_phone_contact);
        et_phone_contact_signed = findViewById(R.id.et_phone_contact_signed);
        et_fulladress_signed = findViewById(R.id.et_fulladdress_signed);
        et_fullname = findViewById(R.id.et_fullname);
        et_name_adres = findViewById(R.id.et_adress_name);

        et_name_adres_signed = findViewById(R.id.et_adress_name_signed);
        et_full_name_signed = findViewById(R.id.et_fullname_signed);

        et_phone = findViewById(R.id.et_phone);
        // The keyboard's Next action on the phone field works like btnSend: it validates nine
        // digits, hides the keyboard and requests a code.
        et_phone.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    if(checkPhone()) {
                        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

                        confirmPhone();
                    }

                    // Returns true for Next even when the number is invalid. The action is
                    // consumed, so focus stays on the field that checkPhone just marked with an
                    // error.
                    return true;
                }
                return false;
            }
        });
        // Clears a leftover code error when the user returns to the phone field. et_code is looked
        // up only after this listener is attached, which works because the listener runs only on a
        // later focus change.
        et_phone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    et_code.setError(null);
                }
            }
        });

        et_code = findViewById(R.id.et_code);
        // The keyboard's Next action on the code field mirrors btnConfirm: checkV requires six
        // characters before verifyCode sends the code with the current phone number.
        et_code.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    if(checkV()) {
                        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                        verifyCode(et_code.getText().toString());
                    }

                    return true;
                }
                return false;
            }
        });
        rl_confirm_code = findViewById(R.id.rl_code_confirm);
        rl_confirm_phone = findViewById(R.id.rl_phone_confirm);
        rl_confirm_success = findViewById(R.id.rl_success);
        // Chooses the order request. Without a payment option nothing is sent. A signed user with
        // a saved address always uses createOrderWithAdress. A signed user without one uses
        // createOrderNoAdress, with blank fields for delivery 1 (the address is omitted anyway)
        // and the validated form for other options. A guest needs only phone verification for
        // delivery 1 and the full guest form otherwise.
        btnPerformOrder.setOnClickListener(view -> {
            if(payment_desc_id != 0) {
                if(Preferences.isSigned()){
                    if(deliviry_desc_id == 1 ){
                        if(hasAdress) {
                            createOrderWithAdress();
                        }
                        else {
                            // The empty strings and region 0 never reach the server, because
                            // createOrderNoAdress attaches the address only when the delivery
                            // option is not 1. The contact phone is still read from
                            // et_phone_contact_signed.
                            createOrderNoAdress("","","",0);
                        }
                    }
                    else {
                        if(hasAdress) {
                            createOrderWithAdress();
                        }
                        else {
                            if (checkValidateSigned()) {
                                createOrderNoAdress(et_fulladress_signed.getText().toString(),
                                        et_name_adres_signed.getText().toString(),
                                        et_full_name_signed.getText().toString()
                                        , selectedRegionId);
                            }

                        }
                    }

                }
                else {
                    if(deliviry_desc_id == 1 ){

                        if(checkValidateDelivery1()) {
                            createOrder("", "", "", "", 0);
                        }
                    }
                    else {
                        if(checkValidate()) {
                            createOrder(et_fulladress.getText().toString(), et_fullname.getText().toString()
                                    , et_name_adres.getText().toString(), et_phone_contact.getRawText(), selectedRegionId);


                        }
                    }

                }
            }
            else {
                Toast.makeText(OrderActivity.this,getResources().getString(R.string.choose_paymet_method),Toast.LENGTH_LONG).show();
            }
        });

        rl_loading = findViewById(R.id.rl_loading);
        cv_adres = findViewById(R.id.cv_address);
        cv_phone = findViewById(R.id.cv_phone_number);
        cv_adress_signed = findViewById(R.id.cv_address_if_signed);
        cv_cashback_earned = findViewById(R.id.cv_cashback);
        cv_rassrochka = findViewById(R.id.cv_rassrochka);
        recyclerViewCartItems = findViewById(R.id.rv_order_products);
        imgLeft = findViewById(R.id.menu);
        // Closes the screen with the same left-to-right slide as onBackPressed.
        imgLeft.setOnClickListener(view -> {
            finish();
            overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
        });
        // Same path as the phone field's Next action: validate, hide the keyboard, then
        // confirmPhone shows the progress dialog and asks the server to send a code.
        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checkPhone()) {
                    InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

                    confirmPhone();
                }
            }

        });
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (checkV()) {
                    InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    verifyCode(et_code.getText().toString());
                }
            }

        });
        tvDeliveryDesc = findViewById(R.id.tvDeliveryDesc);
        tvPaymentDesc = findViewById(R.id.tvDeliveryPayment);
        tvConfirmTittle = findViewById(R.id.tvTittleConfirm);
        tvSuccessNote = findViewById(R.id.tvSuccess);
        tvCashbackPrice = findViewById(R.id.tvCashbackPrice);
        tvPriceCashbackEarn = findViewById(R.id.tvCashbackPriceShow);
        tvDeliveryTypeTittle = findViewById(R.id.tvDeliveyTypeTittle);
        tvPaymentTypeTittle = findViewById(R.id.tvPaymentTypeTittle);
        tvAdressTittle = findViewById(R.id.tvTittleAdres);
        tvAdressTittle2 = findViewById(R.id.tvTittleAdres2);


        tvProductsTittle = findViewById(R.id.tvProductItemsTittle);

        btnCity = findViewById(R.id.btnCity);
        btnCitySigned = findViewById(R.id.btnCity_signed);
        imgBtn1 = findViewById(R.id.imgDown1);
        imgBtn1Signed = findViewById(R.id.imgDown1signed);
        imgBtn2 = findViewById(R.id.imgDown2);
        imgBtn2Signed = findViewById(R.id.imgDown2signed);
        // The arrow icons and the city buttons, in both the guest and the signed form, all open
        // the same region dialog. Its choice updates both forms at once.
        imgBtn1.setOnClickListener(view -> {
            showRegions();
        });
        imgBtn1Signed.setOnClickListener(view -> {
            showRegions();
        });
        btnCity.setOnClickListener(view -> {
            showRegions();
        });
        btnCitySigned.setOnClickListener(view -> {
            showRegions();
        });
        btnCity2 = findViewById(R.id.btnCity2);
        btnCitySigned2 = findViewById(R.id.btnCity2signed);
        // Passes the current cityId. The dialog lists whatever setDistricts last copied into
        // districts, which is empty until a region has been chosen.
        btnCity2.setOnClickListener(view -> {
            showDistricts(cityId);
        });
        btnCitySigned2.setOnClickListener(view -> {
            showDistricts(cityId);
        });
        imgBtn2.setOnClickListener(view -> {
            showDistricts(cityId);
        });
        imgBtn2Signed.setOnClickListener(view -> {
            showDistricts(cityId);
        });

        // initReceiver may ask for SMS permission here. ifSigned runs before any delivery option
        // has loaded, so it sees the default id 1 and hides both address cards.
        initReceiver();
        ifSigned();
        getTab();
        rl_full_skidka = findViewById(R.id.rl_full_skidka);
        tvFullSkidka = findViewById(R.id.tvFullSkidka);
        tvFullSkidkaTittle = findViewById(R.id.tvFullSkidkaTittle);
        tvTittleSkidka = findViewById(R.id.tvTittleSkidka);
        btnSkidkaMore = findViewById(R.id.tvSeeMoreSkidka);
        // Chooses between the two hard-coded sets of discount texts. Any language id other than
        // "ru" gets the second set. Html.fromHtml turns the font tags into coloured spans.
        if(Preferences.getLangId().equals("ru")){


                    tvTittleSkidka.setText(Html.fromHtml("Хотите получить <font color='red'>скидку до 10%?</font> Узнайте как:"),TextView.BufferType.SPANNABLE);
                    tvFullSkidkaTittle.setText(Html.fromHtml("Оплати сразу и получи <font color='red'>скидку до 10%</font>"),TextView.BufferType.SPANNABLE);
                    tvFullSkidka.setText("Скидка до 10% предоставляется пользователю в случае 100% оплаты заказа такими способами оплаты как: \n\n-Наличными\n-Картой при получении\n-Click\n-Payme\n-Apelsin\n\n*При использовании акции пользователь также получает cashback на личный балансовый счёт.");

        }
        else {

                    tvTittleSkidka.setText(Html.fromHtml("<font color = 'red'> 10% gacha</font> chegirmani olishni xohlaysizmi? Judayam oson:"),TextView.BufferType.SPANNABLE);
                    tvFullSkidkaTittle.setText(Html.fromHtml("Hoziroq harid qilib oling va <font color = 'red'>10% gacha</font> chegiramaga ega boling"),TextView.BufferType.SPANNABLE);
                    tvFullSkidka.setText("Buyurtma uchun 100% to'lovni quyidagi usullarda amalga oshirilgan taqdirda foydalanuvchiga 10% gacha chegirma taqdim etiladi:\n\n-Naqd pul\n-Yetkazib berilgandan keyin karta orqali\n-Click\n-Payme\n-Apelsin ilovasi orqali\n\n * Buyurtmaning barcha qiymatini to'lashda foydalanuvchi o'zining shaxsiy balans hisobvarag'iga cashback bilan taminlanadi.");

        }
        // expand3 starts true, so this first call collapses the discount panel to 260 pixels and
        // sets the "more" label and icon. Each later tap on the panel or its button toggles it.
        checkSkidka();
        rl_full_skidka.setOnClickListener(view -> {
            checkSkidka();

        });
        btnSkidkaMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkSkidka();
            }
        });
        // Opens the partner dialog as it was last built by getDialogPartner from the most recent
        // cart response.
        btnChangePartner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialogPartner.show();

            }
        });
    }
    public void getCartItems(){
        // Starts a new list so the adapter built in the callback never shows items left from an
        // earlier load.
        cart= new ArrayList<>();

        App.changeApiBaseUrl("http://api.shop.example/");
        App.getAsonApi().getCartItems("application/json").enqueue(new Callback<Cart>() {
            @Override
            public void onResponse(Call<Cart> call, Response<Cart> response) {

                // A failed HTTP status or an empty body leaves the screen as it is. Only onFailure
                // reacts, by showing the loading overlay.
                if(response.isSuccessful()){
                    if(response.body()!= null) {

                        cart.addAll(response.body().getData().getItems());
                        recyclerCartAdapter = new RecyclerOrderProductItemsAdapter(cart,OrderActivity.this);
                        recyclerViewCartItems.setLayoutManager(new LinearLayoutManager(OrderActivity.this));
                        recyclerViewCartItems.setAdapter(recyclerCartAdapter);
                        recyclerCartAdapter.notifyDataSetChanged();


                        // Copied before the partner dialog is rebuilt, so choosing payment option
                        // 9 afterwards uses this cart's value.
                        multiple_partners = response.body().getData().isMultiple_partners();


                        partners.clear();
                        partners.addAll(response.body().getData().getPartners());
                        recyclerOrderPartnerAdapter = new RecyclerOrderPartnerAdapter(partners,OrderActivity.this);
                        // The new partner adapter must exist before this call, because
                        // getDialogPartner binds recyclerOrderPartnerAdapter into the dialog's
                        // list.
                        getDialogPartner("");
                        totalPrice = response.body().getData().getTotalWithDiscount();
                        totalPriceSelf = response.body().getData().getTotal_with_discount_samovivoz();
                        delivery_price_show = response.body().getData().getDiscount_samovivoz();
                        monthly_price = response.body().getData().getMonthly_price();
                        // Until the delivery options load, deliviry_desc_id is still 1, so the
                        // first draw usually shows the samovivoz total with its savings line.
                        // getDeliviries redraws it later with a delivery price added.
                        if(deliviry_desc_id == 1){
                            tvPrice.setText(formatValue(response.body().getData().getTotal_with_discount_samovivoz(),DECIMAL_FORMAT) + " сум");
                            rl_self.setVisibility(View.VISIBLE);
                            tvSelf.setText(getResources().getString(R.string.economys) + " " + formatValue(delivery_price_show,DECIMAL_FORMAT) + " " + getResources().getString(R.string.value_som));
                        }
                        else {
                            tvPrice.setText(formatValue(response.body().getData().getTotalWithDiscount(),DECIMAL_FORMAT) + " сум");
                            rl_self.setVisibility(View.GONE);
                        }
                        // The earned-cashback card appears only for a non-zero potential cashback.
                        // For example, 12000 shows as "12 000".
                        if(response.body().getData().getPotential_cashback()!=0){
                            cv_cashback_earned.setVisibility(View.VISIBLE);
                            tvPriceCashbackEarn.setText(formatValue(response.body().getData().getPotential_cashback(),DECIMAL_FORMAT));
                        }
                        else {
                            cv_cashback_earned.setVisibility(View.GONE);
                        }

                        // When the server reports a selected partner, the partner card shows its
                        // name and month count, and coupon and cashback entry are hidden. Without
                        // one, coupon entry returns and the cashback row appears only for signed
                        // users.
                        if(response.body().getData().getSelected_partner()!= null){
                            cv_rassrochka.setVisibility(View.VISIBLE);
                            tvPartner.setText(response.body().getData().getSelected_partner().getPartner().getName());
                            tvMonth.setText(response.body().getData().getSelected_partner().getMonth() + " " + getResources().getString(R.string.month_));
                            imgCoupon.setVisibility(View.GONE);
                            rl_cashback.setVisibility(View.GONE);
                            btnUseCashback.setVisibility(View.GONE);
                            btnUseCashbackFake.setVisibility(View.GONE);
                        }
                        else {
                            cv_rassrochka.setVisibility(View.GONE);
                            imgCoupon.setVisibility(View.VISIBLE);
                            if(Preferences.isSigned()) {
                                rl_cashback.setVisibility(View.VISIBLE);
                            }
                            else {
                                rl_cashback.setVisibility(View.GONE);
                            }
                        }
                    }
                }

            }

            @Override
            public void onFailure(Call<Cart> call, Throwable t) {
                // Leaves the loading overlay up after a network failure. Only a later callback
                // that hides rl_loading removes it.
                rl_loading.setVisibility(View.VISIBLE);
            }
        });
    }
    public void getProfileDates() {

        App.changeApiBaseUrl("http://203.0.113.52");
        App.getAsonApi().getprofile("application/json", "XMLHttpRequest", Preferences.getAccessToken()).enqueue(new Callback<UpdateUser>() {
            @Override
            public void onResponse(Call<UpdateUser> call_sent, Response<UpdateUser> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        cashback = response.body().getData().getCashback();
                        // Subtracts cashback already applied to this cart only when the balance is
                        // larger. For example, a balance of 50000 with 20000 used shows 30000,
                        // while with 50000 used the full 50000 stays.
                        if (cashback > usedCashback)
                            cashback -= usedCashback;
                        tvCashbackPrice.setText(formatValue(cashback, DECIMAL_FORMAT) + " " + getResources().getString(R.string.value_som));
                        // For every payment option except id 9, exactly one of the real and
                        // placeholder cashback buttons shows, depending on the balance. On option
                        // 9, the buttons and the whole cashback row are hidden.
                        if(payment_desc_id!= 9) {
                            if (cashback != 0) {
                                btnUseCashback.setVisibility(View.VISIBLE);
                                btnUseCashbackFake.setVisibility(View.GONE);
                            } else {
                                btnUseCashback.setVisibility(View.GONE);
                                btnUseCashbackFake.setVisibility(View.VISIBLE);
                            }
                        }
                        else {
                            btnUseCashback.setVisibility(View.GONE);
                            btnUseCashbackFake.setVisibility(View.GONE);
                            rl_cashback.setVisibility(View.GONE);
                        }
                        // Once a coupon has been applied, neither cashback button shows, whatever
                        // the balance.
                        if(isUsedCoupone){
                            btnUseCashback.setVisibility(View.GONE);
                            btnUseCashbackFake.setVisibility(View.GONE);
                        }
                    }

                }

            }

            @Override
            public void onFailure(Call<UpdateUser> call_sent, Throwable t) {

            }
        });
    }
    /**
     * Guest order request. The phone gets the "998" prefix in front of its nine raw digits, so
     * "901234567" is sent as "998901234567". user_key and user_id come from verifyCode, which is
     * why checkValidateDelivery1 and checkValidate both require a non-empty key first.
     */
    public void createOrder(String full_adress,String fullname,String name_adress,String phone,int region_id) {

        progress_spinner.show();
        ResponseCreate responseCreate = new ResponseCreate();
        Address address = new Address();
        address.setAddress(full_adress);
        address.setFullName(fullname);
        address.setName(name_adress);
        address.setPhone("998"+phone);
        address.setRegionId(region_id);

        responseCreate.setDeliveryId(deliviry_desc_id);
        responseCreate.setPaymentId(payment_desc_id);
        // Delivery option 1 sends no address object, so the address built above is used only for
        // other options.
        if(deliviry_desc_id == 1)
            responseCreate.setAddress(null);
        else
            responseCreate.setAddress(address);
        responseCreate.setUser_key(user_key);
        responseCreate.setUser_id(user_id);
        App.changeApiBaseUrl("http://api.shop.example/");
        App.getAsonApi().createOrder("XMLHttpRequest", "application/json", responseCreate).enqueue(new Callback<OrderStatus>() {
            @Override
            public void onResponse(Call<OrderStatus> call, Response<OrderStatus> response) {

                // On success, the order is flagged in Preferences before anything else. The order
                // id and the verified phone, again with the "998" prefix, are stored only when a
                // body is present.
                if (response.isSuccessful()) {
                    Preferences.setOrdered(true);
                    progress_spinner.dismiss();
                    getCartToken();
                    if(response.body()!= null){
                        Preferences.setOrderId(response.body().getData().getId());
                        Preferences.setPhoneOrderId("998"+et_phone.getRawText());
                        // Payment option 1 only opens OrderStatusActivity. Other options start it
                        // first and then, if the server returned a URL, a browser view on top of
                        // it, before this screen finishes.
                        if(payment_desc_id == 1){

                            Intent intent = new Intent(OrderActivity.this,OrderStatusActivity.class);
                            startActivity(intent);
                            overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
                            finish();
                        }
                        else {
                            Intent intent = new Intent(OrderActivity.this,OrderStatusActivity.class);
                            startActivity(intent);
                            overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);

                            if(response.body().getData().getUrl() != null ) {
                                Uri webpage = Uri.parse(response.body().getData().getUrl());
                                Intent intent2 = new Intent(Intent.ACTION_VIEW, webpage);
                                startActivity(intent2);
                            }
                            finish();
                        }
                    }

                }
                else {
                    // 422 and 400 carry a Message JSON in the error body. It is parsed with Gson
                    // and shown in the notification banner via setVisible; any other status only
                    // shows a generic toast.
                    if(response.code() == 422 || response.code() ==400){
                        progress_spinner.dismiss();
                        Gson gson = new Gson();
                        Type type2 = new TypeToken<Message>(){}.getType();
                        if(response.errorBody() != null) {
                            Message err_response = gson.fromJson(response.errorBody().charStream(), type2);
                            tvSuccessNote.setText(err_response.getMessage());
                            setVisible();
                        }
                        else {
                            Toast.makeText(OrderActivity.this,getResources().getString(R.string.something_unexpected),Toast.LENGTH_LONG).show();
                        }
                    }
                    else {
                        progress_spinner.dismiss();
                        Toast.makeText(OrderActivity.this,getResources().getString(R.string.something_unexpected),Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<OrderStatus> call, Throwable t) {
                progress_spinner.dismiss();

                Toast.makeText(OrderActivity.this,getResources().getString(R.string.not_int_connection),Toast.LENGTH_LONG).show();
            }
        });

    }
    /**
     * Order for a signed user with a saved address. The address id is the one Preferences holds,
     * set when the addresses loaded or when the spinner selection changed, and it is sent only for
     * delivery options other than 1.
     */
    public void createOrderWithAdress() {

        progress_spinner.show();
        HasAdress responseCreate = new HasAdress();
        if(deliviry_desc_id != 1)
            responseCreate.setAddressId(Preferences.getIdAdress());
        responseCreate.setDeliveryId(deliviry_desc_id);
        responseCreate.setPaymentId(payment_desc_id);
        App.changeApiBaseUrl("http://api.shop.example/");
        App.getAsonApi().createOrderSignedWithAdress(Preferences.getAccessToken(), "XMLHttpRequest","application/json", responseCreate).enqueue(new Callback<OrderStatus>() {
            @Override
            public void onResponse(Call<OrderStatus> call, Response<OrderStatus> response) {

                if (response.isSuccessful()) {
                    Preferences.setOrdered(true);
                    progress_spinner.dismiss();
                    getCartToken();
                        // Reads the body without a null check, and stores the profile's phone
                        // number instead of a typed one, since signed users skip verification.
                        Preferences.setOrderId(response.body().getData().getId());
                        Preferences.setPhoneOrderId(Preferences.getPhoneNumber());
                    // Payment options 1 and 4 only open the order status screen. All other options
                    // may also open the returned URL in a browser after that screen starts.
                    if (payment_desc_id == 1 || payment_desc_id == 4) {
                        Intent intent = new Intent(OrderActivity.this, OrderStatusActivity.class);
                        startActivity(intent);
                        overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
                        finish();
                    } else {
                        Intent intent = new Intent(OrderActivity.this, OrderStatusActivity.class);
                        startActivity(intent);
                        overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
                        if (response.body().getData().getUrl() != null) {

                                Uri webpage = Uri.parse(response.body().getData().getUrl());
                                Intent intent2 = new Intent(Intent.ACTION_VIEW, webpage);
                                startActivity(intent2);
                        }
                        finish();
                    }

                }
                else {
                    if(response.code() == 422 || response.code() ==400){
                        progress_spinner.dismiss();
                        Gson gson = new Gson();
                        Type type2 = new TypeToken<Message>(){}.getType();
                        if(response.errorBody() != null) {
                            Message err_response = gson.fromJson(response.errorBody().charStream(), type2);
                            tvSuccessNote.setText(err_response.getMessage());
                            setVisible();
                        }
                        else {
                            Toast.makeText(OrderActivity.this,getResources().getString(R.string.something_unexpected),Toast.LENGTH_LONG).show();
                        }
                    }
                    else {
                        progress_spinner.dismiss();
                        Toast.makeText(OrderActivity.this,getResources().getString(R.string.something_unexpected),Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<OrderStatus> call, Throwable t) {
                progress_spinner.dismiss();

                Toast.makeText(OrderActivity.this,getResources().getString(R.string.not_int_connection),Toast.LENGTH_LONG).show();

            }
        });
    }
    /**
     * Order for a signed user without a saved address. The four arguments fill the new address,
     * and the phone always comes from et_phone_contact_signed, so on the validated path it has the
     * nine digits that checkValidateSigned required.
     */
    public void createOrderNoAdress(String address_street, String address_name, String fullname, int regionId) {

        progress_spinner.show();
        NewAdress responseCreate = new NewAdress();
        Address address = new Address();
        address.setRegionId(regionId);
        address.setAddress(address_street);
        address.setName(address_name);
        address.setPhone("998"+et_phone_contact_signed.getRawText());
        address.setFullName(fullname);
        responseCreate.setDeliveryId(deliviry_desc_id);
        responseCreate.setPaymentId(payment_desc_id);

        // For delivery option 1 the address is left unset, so the blanks passed from
        // btnPerformOrder are never sent.
        if(deliviry_desc_id != 1)
            responseCreate.setAddress(address);
        App.changeApiBaseUrl("http://api.shop.example/");
        App.getAsonApi().createOrderSignedNewAdress(Preferences.getAccessToken(), "XMLHttpRequest","application/json", responseCreate).enqueue(new Callback<OrderStatus>() {
            @Override
            public void onResponse(Call<OrderStatus> call, Response<OrderStatus> response) {

                if (response.isSuccessful()) {
                    Preferences.setOrdered(true);
                    progress_spinner.dismiss();
                    getCartToken();
                    // The order id is stored only when a body is present, but the ordered flag and
                    // the profile phone are stored either way.
                    if(response.body() != null){
                    Preferences.setOrderId(response.body().getData().getId());
                    }
                    Preferences.setPhoneOrderId(Preferences.getPhoneNumber());
                    if (payment_desc_id == 1) {
                        Intent intent = new Intent(OrderActivity.this, OrderStatusActivity.class);
                        startActivity(intent);
                        overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
                        finish();
                    }
                    else {
                        // For payment options other than 1, leaving this screen needs a body. With
                        // a successful but empty body, the screen stays open with the progress
                        // dialog dismissed.
                        if(response.body() != null) {
                            Intent intent = new Intent(OrderActivity.this, OrderStatusActivity.class);
                            startActivity(intent);
                            overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
                            if (response.body().getData().getUrl() != null) {

                                    Uri webpage = Uri.parse(response.body().getData().getUrl());
                                    Intent intent2 = new Intent(Intent.ACTION_VIEW, webpage);
                                    startActivity(intent2);
                            }
                            finish();
                        }
                    }
                }
                else {
                    if(response.code() == 422 || response.code() ==400){
                        progress_spinner.dismiss();
                        Gson gson = new Gson();
                        Type type2 = new TypeToken<Message>(){}.getType();
                        if(response.errorBody() != null) {
                            Message err_response = gson.fromJson(response.errorBody().charStream(), type2);
                            tvSuccessNote.setText(err_response.getMessage());
                            setVisible();
                        }
                        else {
                            Toast.makeText(OrderActivity.this,getResources().getString(R.string.something_unexpected),Toast.LENGTH_LONG).show();
                        }
                    }
                    else {
                        progress_spinner.dismiss();
                        Toast.makeText(OrderActivity.this,getResources().getString(R.string.something_unexpected),Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<OrderStatus> call, Throwable t) {
                progress_spinner.dismiss();

                Toast.makeText(OrderActivity.this,getResources().getString(R.string.not_int_connection),Toast.LENGTH_LONG).show();

            }
        });
    }
    /**
     * Formats with English symbols but a space as the grouping separator, independent of the
     * device locale. With "###,###.#", 1500000 gives "1 500 000".
     */
    private String formatValue(Number value,String pattern) {

        DecimalFormatSymbols otherSymbols = new DecimalFormatSymbols(Locale.ENGLISH);
        otherSymbols.setGroupingSeparator(' ');
        return new DecimalFormat(pattern,otherSymbols).format(value);
    }
    /**
     * The two branches differ only in dialog theme. The list preselects row 0. Picking a city
     * writes its name to both the guest and the signed button, stores cityId, clears the
     * validation errors, fills districts with setDistricts (which preselects the first district)
     * and reveals both district rows.
     */
    public void showRegions(){

        if(Preferences.isChangedBack()){
            new AlertDialog.Builder(this)
                    .setTitle(getResources().getString(R.string.choose_region))
                    .setSingleChoiceItems(new RentCountryAdapter(OrderActivity.this, cities), 0, (di, i) -> {
                        btnCity.setText(cities.get(i).getName());
                        btnCitySigned.setText(cities.get(i).getName());
                        cityId = cities.get(i).getId();
                        btnCity.setError(null);
                        btnCitySigned.setError(null);
                        di.dismiss();
                        setDistricts(cityId);
                        ll_districts.setVisibility(View.VISIBLE);
                        ll_districts_signed.setVisibility(View.VISIBLE);
                    })
                    .show();
        }
        else {
            new AlertDialog.Builder(this,R.style.MyDialogTheme)
                    .setTitle(getResources().getString(R.string.choose_region))
                    .setSingleChoiceItems(new RentCountryAdapter(OrderActivity.this, cities), 0, (di, i) -> {
                        btnCity.setText(cities.get(i).getName());
                        btnCitySigned.setText(cities.get(i).getName());
                        cityId = cities.get(i).getId();
                        btnCity.setError(null);
                        btnCitySigned.setError(null);
                        di.dismiss();
                        setDistricts(cityId);
                        ll_districts.setVisibility(View.VISIBLE);
                        ll_districts_signed.setVisibility(View.VISIBLE);
                    })
                    .show();
        }

    }
    /**
     * The parameter shadows the cityId field and is not read: the dialog lists the districts
     * setDistricts last filled. A pick updates both district buttons and selectedRegionId, which
     * the address validators and the new-address requests read.
     */
    public void showDistricts(int cityId){

        if(Preferences.isChangedBack()){
            new AlertDialog.Builder(this)
                    .setTitle(getResources().getString(R.string.choose_dist))
                    .setSingleChoiceItems(new RentCountryAdapter2(OrderActivity.this, districts), 0, (di, i) -> {
                        btnCity2.setText(districts.get(i).getName());
                        btnCitySigned2.setText(districts.get(i).getName());
                        selectedRegionId = districts.get(i).getId();
                        btnCity2.setError(null);
                        btnCitySigned2.setError(null);
                        di.dismiss();
                    })
                    .show();
        }
        else {
            new AlertDialog.Builder(this,R.style.MyDialogTheme)
                    .setTitle(getResources().getString(R.string.choose_dist))
                    .setSingleChoiceItems(new RentCountryAdapter2(OrderActivity.this, districts), 0, (di, i) -> {
                        btnCity2.setText(districts.get(i).getName());
                        btnCitySigned2.setText(districts.get(i).getName());
                        selectedRegionId = districts.get(i).getId();
                        btnCity2.setError(null);
                        btnCitySigned2.setError(null);
                        di.dismiss();
                    })
                    .show();
        }

    }
    /**
     * Appends to cities without clearing, so it is meant to run once. onCreate is its only caller
     * here. A failure leaves the region dialog empty.
     */
    public void getCities(){
        App.changeApiBaseUrl("http://api.shop.example/");
        App.getAsonApi().getCity("application/json").enqueue(new Callback<City>() {
            @Override
            public void onResponse(Call<City> call, Response<City> response) {

                if(response.isSuccessful()&& response.body() != null) {
                    cities.addAll(response.body().getData());
                }
            }

            @Override
            public void onFailure(Call<City> call, Throwable t) {

            }
        });
    }
    /**
     * Copies the regions of the city whose id matches. The chosen city must have at least one
     * region, because the first one is then read unconditionally to prefill both buttons and
     * selectedRegionId.
     */
    public void setDistricts(int cityId){
        districts.clear();

        for( int i=0; i<cities.size(); i++){
            if(cityId == cities.get(i).getId()){
                districts.addAll(cities.get(i).getRegions());
            }
        }
        btnCity2.setText(districts.get(0).getName());
        btnCitySigned2.setText(districts.get(0).getName());
        selectedRegionId = districts.get(0).getId();
    }
    public void getDeliviries(){

        // Clears the list before the request, because each call rebuilds the radio group from the
        // new response. The coupon, cashback and removal flows call this again to trigger a price
        // redraw.
        deliviries.clear();
        App.changeApiBaseUrl("http://api.shop.example/");
        App.getAsonApi().getDeliveries().enqueue(new Callback<GetDelivery>() {
            @Override
            public void onResponse(Call<GetDelivery> call, Response<GetDelivery> response) {

                if(response.isSuccessful() && response.body() != null) {
                    deliviries.addAll(response.body().getData());
                    addRadioButtonsDelivery(deliviries);
                    // The redraw runs one second after the response and uses whatever totals the
                    // fields hold by then. Nothing ties it to the cart request. It always adds the
                    // price of the first delivery option, the one addRadioButtonsDelivery
                    // preselects: for example, totalPriceSelf 200000 plus a first price of 0 shows
                    // "200 000".
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if(deliviry_desc_id == 1) {
                                tvPrice.setText(formatValue(totalPriceSelf + response.body().getData().get(0).getPrice(), DECIMAL_FORMAT) + " " + getResources().getString(R.string.value_som));
                                tvSelf.setText(getResources().getString(R.string.economys) +" " + formatValue(delivery_price_show, DECIMAL_FORMAT) + " " + getResources().getString(R.string.value_som));

                            }
                            else {
                                rl_self.setVisibility(View.GONE);
                                tvPrice.setText(formatValue(totalPrice + response.body().getData().get(0).getPrice(), DECIMAL_FORMAT) + " " + getResources().getString(R.string.value_som));
                            }
                            Math.round(totalPrice + response.body().getData().get(0).getPrice());
                            tvPriceInst.setText(formatValue(monthly_price, DECIMAL_FORMAT) + " " + getResources().getString(R.string.value_som2));
                            tvPriceInst.setVisibility(View.GONE);
                            // This delayed redraw is what hides the loading overlay that the
                            // coupon and cashback requests show.
                            rl_loading.setVisibility(View.GONE);
                            // After a coupon or cashback, tvPrice shows the undiscounted totalUsed
                            // with a strike-through at a smaller size, and tvPriceDiscount shows
                            // totalPrice. For example, totalUsed 300000 and totalPrice 270000 show
                            // "300 000" crossed out beside "270 000".
                            if (coupone_price != 0) {
                                tvPrice.setText(formatValue(totalUsed, DECIMAL_FORMAT));
                                tvPrice.setPaintFlags(tvPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                                tvSelf.setText(getResources().getString(R.string.economys) + " " + formatValue(delivery_price_show, DECIMAL_FORMAT) + " " + getResources().getString(R.string.value_som));

                                tvPrice.setTextSize(14);
                                tvPriceDiscount.setVisibility(View.VISIBLE);
                                tvPriceDiscount.setText(formatValue(totalPrice, DECIMAL_FORMAT) + " " + getResources().getString(R.string.value_som));
                            }
                            else {
                                tvPriceDiscount.setVisibility(View.GONE);
                            }
                        }
                    }, 1000);
                }
            }

            @Override
            public void onFailure(Call<GetDelivery> call, Throwable t) {
                rl_loading.setVisibility(View.GONE);
                Toast.makeText(OrderActivity.this,getResources().getString(R.string.not_int_connection),Toast.LENGTH_LONG).show();
            }
        });
    }
    /**
     * Fills payments and builds the payment radio group. It builds even when the body is null,
     * which adds an empty group.
     */
    public void getPayments(){

        App.changeApiBaseUrl("http://api.shop.example/");
        App.getAsonApi().getPayments().enqueue(new Callback<Payment>() {
            @Override
            public void onResponse(Call<Payment> call, Response<Payment> response) {

                if(response.isSuccessful()) {
                    if (response.body() != null)
                        payments.addAll(response.body().getData());
                    addRadioButtonsPayment(payments);

                }
            }

            @Override
            public void onFailure(Call<Payment> call, Throwable t) {

            }
        });
    }
    /**
     * Builds a new RadioGroup on each call and, at the end, replaces whatever rg_shipping held.
     * Each button's view id is the option's server id, and its click handler looks the option up
     * by that id.
     */
    public void addRadioButtonsDelivery(ArrayList<Datum> datumList) {
        RadioGroup radioGroup = new RadioGroup(this);
        radioGroup.removeAllViews();
        radioGroup.setOrientation(LinearLayout.VERTICAL);

        // Tint per state: white when disabled, gray when enabled.
        int[][] states = new int[][] {
                new int[] { -android.R.attr.state_enabled},
                new int[] {android.R.attr.state_enabled},
        };

        int[] colors = new int[] {
                Color.WHITE,
                Color.GRAY
        };
        ColorStateList myColorList = new ColorStateList(states, colors);
        for (int i = 0; i < datumList.size(); i++) {
            RadioButton rdbtn = new RadioButton(this);
            rdbtn.setId(datumList.get(i).getId());
            rdbtn.setText(datumList.get(i).getName());
            rdbtn.setButtonTintList(myColorList);
            if(!Preferences.isChangedBack()){
                rdbtn.setTextColor(getResources().getColor(R.color.dark_mode_text_color));
            }
            rdbtn.setMaxLines(1);
            // On screens wider than 1440 pixels the option text grows to 23, matching the other
            // text that getTab enlarges.
            if (width>1440){
                rdbtn.setTextSize(23);
            }
            // Runs on every loop pass but always reads index 0, so after the loop the first option
            // is the selected delivery, with its price and description set as the defaults.
            deliviry_desc_id = datumList.get(0).getId();
            RadioGroup.LayoutParams p = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT,RadioGroup.LayoutParams.WRAP_CONTENT);
            p.setMargins(0,0,20,0);
            rdbtn.setLayoutParams(p);
            delivery_price = datumList.get(0).getPrice();
            tvDeliveryDesc.setText(datumList.get(0).getDescription());
            radioGroup.addView(rdbtn);

            // On a tap, the id becomes the current delivery option. The loop picks out the
            // matching option's description and price, and the total is redrawn. For example, a
            // delivery option priced 15000 with totalPrice 300000 shows "315 000"; option 1
            // instead adds its price to totalPriceSelf and shows the savings row.
            rdbtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int r_id = 0;
                    deliviry_desc_id = rdbtn.getId();
                    String delivt_desc="";
                    int deliv_price =0;
                    for (r_id = 0; r_id < datumList.size(); r_id++) {
                        if (rdbtn.getId() == datumList.get(r_id).getId()) {
                            delivt_desc = datumList.get(r_id).getDescription();
                            deliv_price = datumList.get(r_id).getPrice();
                        }
                        // ifSigned runs after the id has changed, so the address cards switch to
                        // match the new delivery option.
                        ifSigned();
                        tvDeliveryDesc.setText(delivt_desc);
                        delivery_price = deliv_price;
                        Math.round(totalPrice);
                        tvPriceInst.setText(formatValue(monthly_price,DECIMAL_FORMAT) + " " + getResources().getString(R.string.value_som2));
                        tvPriceInst.setVisibility(View.GONE);
                    }
                    if(deliviry_desc_id == 1) {
                        tvPrice.setText(formatValue((totalPriceSelf + deliv_price), DECIMAL_FORMAT) + " " + getResources().getString(R.string.value_som));
                        rl_self.setVisibility(View.VISIBLE);
                        tvSelf.setText(getResources().getString(R.string.economys) + " " + formatValue(delivery_price_show, DECIMAL_FORMAT) + " " + getResources().getString(R.string.value_som));
                    }
                    else {
                        tvPrice.setText(formatValue(totalPrice + deliv_price, DECIMAL_FORMAT) + " " + getResources().getString(R.string.value_som));
                        rl_self.setVisibility(View.GONE);
                    }
                }
            });
            // Checks the first button on each pass; the first child never changes, so the first
            // option ends up checked.
            radioGroup.check(radioGroup.getChildAt(0).getId());
        }
        ((ViewGroup) findViewById(R.id.rg_shipping)).removeAllViews();
        ((ViewGroup)findViewById(R.id.rg_shipping)).addView(radioGroup);
    }
    /**
     * Unlike the delivery builder, this one neither preselects an option nor clears rg_payment, so
     * payment_desc_id stays 0 until a tap.
     */
    public void addRadioButtonsPayment(ArrayList<qualavia.uz.models.orderstatus.payment.Datum> datumArrayList) {
        RadioGroup radioGroup = new RadioGroup(this);
        radioGroup.setOrientation(LinearLayout.VERTICAL);
        int[][] states = new int[][] {
                new int[] { -android.R.attr.state_enabled},
                new int[] {android.R.attr.state_enabled},
        };

        int[] colors = new int[] {
                Color.WHITE,
                Color.GRAY
        };
        ColorStateList myColorList = new ColorStateList(states, colors);

        for (int i = 0; i < datumArrayList.size(); i++) {
            RadioButton rdbtn = new RadioButton(this);
            rdbtn.setId(datumArrayList.get(i).getId());
            rdbtn.setText(datumArrayList.get(i).getName());
            rdbtn.setButtonTintList(myColorList);
            if(!Preferences.isChangedBack()){
                rdbtn.setTextColor(getResources().getColor(R.color.dark_mode_text_color));
            }
            rdbtn.setMaxLines(1);
            if (width>1440){
                rdbtn.setTextSize(23);
            }
            RadioGroup.LayoutParams p = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT,RadioGroup.LayoutParams.WRAP_CONTENT);
            p.setMargins(0,0,20,0);
            rdbtn.setLayoutParams(p);

            radioGroup.addView(rdbtn);
            rdbtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int r_id = 0;

                    payment_desc_id = rdbtn.getId();
                    // For every option except id 9, ifSignedPhone resets the cashback buttons and
                    // refetches the profile, and changePayment asks the server to reprice the
                    // cart. Option 9 makes no request. It opens the partner dialog and hides
                    // coupon and cashback entry only when the cart has multiple partners.
                    if(payment_desc_id != 9) {
                        ifSignedPhone();
                        changePayment(payment_desc_id);
                        imgCoupon.setVisibility(View.VISIBLE);
                    }
                    else {
                        if(multiple_partners){
                            mDialogPartner.show();
                            imgCoupon.setVisibility(View.GONE);
                            rl_cashback.setVisibility(View.GONE);
                            btnUseCashback.setVisibility(View.GONE);
                            btnUseCashbackFake.setVisibility(View.GONE);
                        }

                    }
                    String pay_desc = "";
                    // The text under the payment options is the option's name, found by matching
                    // the button's id.
                    for (r_id = 0; r_id < datumArrayList.size(); r_id++) {

                        if (rdbtn.getId() == datumArrayList.get(r_id).getId()) {
                            pay_desc = datumArrayList.get(r_id).getName();
                        }
                    }
                    tvPaymentDesc.setText(pay_desc);
                }
            });
        }
        ((ViewGroup) findViewById(R.id.rg_payment)).addView(radioGroup);

    }
    /**
     * Asks the server to send a code to the "998"-prefixed phone. On success, the code panel
     * appears and focus moves to the code field. On 422, the server's message is shown in the
     * green snackbar and the code panel stays hidden.
     */
    public void confirmPhone(){
        progress_spinner.show();
        App.changeApiBaseUrl("http://api.shop.example/");

        App.getAsonApi().getCode("XMLHttpRequest","application/json","998"+et_phone.getRawText()).enqueue(new Callback<VerificationResponse>() {
            @Override
            public void onResponse(Call<VerificationResponse> call, Response<VerificationResponse> response) {

                if (response.isSuccessful()) {
                    progress_spinner.dismiss();
                    rl_confirm_code.setVisibility(View.VISIBLE);

                    if(response.body() != null) {
                        messageWasSent(response.body().getMessage());
                        et_code.requestFocus();
                    }
                }
                else {
                    if(response.code() == 422 ){
                        progress_spinner.dismiss();
                        Gson gson2 = new Gson();
                        Type type3 = new TypeToken<Message>(){}.getType();
                        if(response.errorBody() != null) {
                            Message err_response2 = gson2.fromJson(response.errorBody().charStream(), type3);
                            messageWasSent(err_response2.getMessage());
                        }
                    }
                    else {
                        progress_spinner.dismiss();
                        Toast.makeText(OrderActivity.this,getResources().getString(R.string.something_unexpected),Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<VerificationResponse> call, Throwable t) {
                progress_spinner.dismiss();
                Toast.makeText(OrderActivity.this,getResources().getString(R.string.not_int_connection),Toast.LENGTH_LONG).show();
            }
        });
    }
    /**
     * Sends the phone and code together, so the phone field must still hold the number the code
     * was sent to. On success, the phone and code panels give way to the success panel, and the
     * returned id and key enable guest checkout. A 422 message is shown in the red wrongCode
     * snackbar.
     */
    public void verifyCode(String code){
        progress_spinner.show();
        App.changeApiBaseUrl("http://api.shop.example/");

        App.getAsonApi().getVerify("XMLHttpRequest","application/json","998"+et_phone.getRawText(),code).enqueue(new Callback<CodeConfirm>() {
            @Override
            public void onResponse(Call<CodeConfirm> call, Response<CodeConfirm> response) {

                if (response.isSuccessful()) {
                    progress_spinner.dismiss();
                    rl_confirm_code.setVisibility(View.GONE);
                    rl_confirm_phone.setVisibility(View.GONE);
                    rl_confirm_success.setVisibility(View.VISIBLE);
                    if(response.body() != null) {
                        user_id = response.body().getId();
                        user_key = response.body().getKey();
                    }
                }
                else {
                    if(response.code() == 422){
                        progress_spinner.dismiss();
                        Gson gson2 = new Gson();
                        Type type3 = new TypeToken<Message>(){}.getType();
                        if(response.errorBody() != null) {
                            Message err_response2 = gson2.fromJson(response.errorBody().charStream(), type3);
                            wrongCode(err_response2.getMessage());
                        }
                    }
                    else {
                        progress_spinner.dismiss();
                        Toast.makeText(OrderActivity.this,getResources().getString(R.string.something_unexpected),Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<CodeConfirm> call, Throwable t) {
                progress_spinner.dismiss();
                Toast.makeText(OrderActivity.this,getResources().getString(R.string.not_int_connection),Toast.LENGTH_LONG).show();
            }
        });
    }
    /**
     * Delivery option 1 needs no address from a guest, so only phone verification is checked. Both
     * phone and code fields are marked with the error.
     */
    public boolean checkValidateDelivery1(){
        if(user_key.isEmpty()){
            et_phone.setError(getResources().getString(R.string.confirm_phone));
            et_phone.requestFocus();
            et_code.setError(getResources().getString(R.string.confirm_phone));
            return  false;
        }

        return true;
    }
    /**
     * Checks fields in this fixed order and stops at the first failure, which gets the error and
     * the focus: verification, address name, full name, a nine-digit contact phone, region,
     * district, full address.
     */
    public boolean checkValidate(){
        if(user_key.isEmpty()){
            et_code.setError(getResources().getString(R.string.confirm_phone));
            et_code.requestFocus();
            et_code.setError(getResources().getString(R.string.confirm_phone));
            return  false;
        }
        if(et_name_adres.getText().toString().isEmpty()){
            et_name_adres.setError(getResources().getString(R.string.confirm_adres));
            et_name_adres.requestFocus();
            return false;
        }
        if(et_fullname.getText().toString().isEmpty()){
            et_fullname.setError(getResources().getString(R.string.confirm_fio));
            et_fullname.requestFocus();
            return false;
        }


        // getRawText has the mask removed, so a complete number is nine digits. For example,
        // "90123456" fails and "901234567" passes.
        if (et_phone_contact.getRawText().isEmpty() || et_phone_contact.getRawText().length() != 9) {
            et_phone_contact.setError(getResources().getString(R.string.validate_phone));
            et_phone_contact.requestFocus();
            return false;
        }
        if(cityId == 0){
            btnCity.requestFocus();
            btnCity.setError(getResources().getString(R.string.choose_region));
            return false;

        }
        if(selectedRegionId == 0){
            btnCity2.requestFocus();
            btnCity2.setError(getResources().getString(R.string.choose_town));
            return false;

        }
        if(et_fulladress.getText().toString().isEmpty()) {
            et_fulladress.setError(getResources().getString(R.string.choose_another_adres));
            et_fulladress.requestFocus();
            return false;

        }
        return true;
    }
    /**
     * Same checks as checkValidate without the verification step, since a signed user is already
     * known to the server, and using the signed form's fields and city buttons.
     */
    public boolean checkValidateSigned(){
        if(et_name_adres_signed.getText().toString().isEmpty()){
            et_name_adres_signed.setError(getResources().getString(R.string.inpute_adres_name));
            et_name_adres_signed.requestFocus();
            return false;
        }
        if(et_full_name_signed.getText().toString().isEmpty()){
            et_full_name_signed.setError(getResources().getString(R.string.confirm_fio));
            et_full_name_signed.requestFocus();
            return false;
        }

        if (et_phone_contact_signed.getRawText().isEmpty() || et_phone_contact_signed.getRawText().length() != 9) {
            et_phone_contact_signed.setError(getResources().getString(R.string.validate_phone));
            et_phone_contact_signed.requestFocus();
            return false;
        }
        if(cityId == 0){
            btnCitySigned.requestFocus();
            btnCitySigned.setError(getResources().getString(R.string.choose_region));
            return false;

        }
        if(selectedRegionId == 0){
            btnCitySigned2.requestFocus();
            btnCitySigned2.setError(getResources().getString(R.string.choose_town));
            return false;

        }
        if(et_fulladress_signed.getText().toString().isEmpty()) {
            et_fulladress_signed.setError(getResources().getString(R.string.choose_another_adres));
            et_fulladress_signed.requestFocus();
            return false;

        }
        return true;
    }
    /**
     * Requires exactly nine unmasked digits before a code is requested. The server later receives
     * them as "998" plus the nine digits.
     */
    public boolean checkPhone(){
        if(et_phone.getRawText().isEmpty()|| et_phone.getRawText().length() != 9){
            et_phone.setError(getResources().getString(R.string.validate_phone));
            et_phone.requestFocus();

            return false;
        }
        return true;
    }
    /**
     * Any six characters pass; the server judges whether the code is correct.
     */
    public boolean checkV(){
        if(et_code.getText().toString().isEmpty()
                || et_code.getText().toString().length() != 6){
            et_code.setError(getResources().getString(R.string.validate_code));
            et_code.requestFocus();
            return false;
        }
        return true;
    }
    /**
     * Shows server messages about code sending. setDuration(4000) overrides the indefinite length,
     * so the bar closes after four seconds. The background follows the light or dark theme.
     */
    public void messageWasSent(String message) {
        Snackbar snackbar = Snackbar
                .make(rl_main, message, Snackbar.LENGTH_INDEFINITE)
                .setActionTextColor(Color.parseColor("#f22618"))
                .setDuration(4000);

        final View snackbarView = snackbar.getView();
        TextView tv = snackbarView.findViewById(R.id.snackbar_text);
        tv.setTextSize(14);
        tv.setMaxLines(2);
        tv.setTextColor(getResources().getColor(android.R.color.white));
        final Snackbar.SnackbarLayout snackbarLayout = (Snackbar.SnackbarLayout) snackbar.getView();
        snackbarLayout.setPadding(0, 25, 0, 25);
        if(Preferences.isChangedBack()){
            snackbar.getView().setBackgroundColor(getResources().getColor(R.color.colorGreen));

        }
        else {
            snackbar.getView().setBackgroundColor(getResources().getColor(R.color.dark_mode_two));

        }
        snackbar.show();
    }
    /**
     * Same layout and four-second timing as messageWasSent, but always on a red background, for
     * rejected codes.
     */
    public void wrongCode(String message) {
        Snackbar snackbar = Snackbar
                .make(rl_main, message, Snackbar.LENGTH_INDEFINITE)
                .setActionTextColor(Color.parseColor("#f22618"))
                .setDuration(4000);

        final View snackbarView = snackbar.getView();
        TextView tv = snackbarView.findViewById(R.id.snackbar_text);
        tv.setTextSize(14);
        tv.setMaxLines(2);
        tv.setTextColor(getResources().getColor(android.R.color.white));
        final Snackbar.SnackbarLayout snackbarLayout = (Snackbar.SnackbarLayout) snackbar.getView();
        snackbarLayout.setPadding(0, 25, 0, 25);
        snackbar.getView().setBackgroundColor(getResources().getColor(R.color.colorRed));
        snackbar.show();
    }

    @Override
    public void onReceive(String code) {
        et_code.setEnabled(true);
        et_code.setText(code);
        et_code.setSelection(et_code.getText().toString().length());
        verifyCode(code);
    }
    /**
     * Registers the SMS receiver only if the permission is already granted when this runs. When it
     * asks for the permission instead, nothing here registers the receiver afterwards, and the
     * code must be typed.
     */
    public void initReceiver() {

        int permission = ContextCompat.checkSelfPermission(this, Manifest.permission.RECEIVE_SMS);
        if (permission == PackageManager.PERMISSION_GRANTED) {

            SmsReceiver receiver = new SmsReceiver(OrderActivity.this);
            //register the activity to get the received sms...
            registerReceiver(receiver, new IntentFilter("android.provider.Telephony.SMS_RECEIVED"));
        } else {
            requestPermission();
        }
    }
    public void requestPermission() {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECEIVE_SMS}, 228);
    }
    /**
     * Card visibility by delivery option and sign-in state. Options other than 1 show either the
     * signed address card, or the guest phone and address cards. Option 1 hides both address cards
     * and shows the phone card only to guests.
     */
    public void ifSigned(){
        if(deliviry_desc_id != 1){
            if(Preferences.isSigned()){
                cv_phone.setVisibility(View.GONE);
                cv_adres.setVisibility(View.GONE);
                cv_adress_signed.setVisibility(View.VISIBLE);
            }
            else {
                cv_phone.setVisibility(View.VISIBLE);
                cv_adres.setVisibility(View.VISIBLE);
                cv_adress_signed.setVisibility(View.GONE);
            }
        }
        else {
            cv_adres.setVisibility(View.GONE);
            cv_adress_signed.setVisibility(View.GONE);
            if(Preferences.isSigned()){
                cv_phone.setVisibility(View.GONE);
            }
            else {
                cv_phone.setVisibility(View.VISIBLE);
            }
        }
    }
    /**
     * Both cashback buttons are hidden first. For signed users getProfileDates then shows one of
     * them once the balance is known; guests never see the cashback row.
     */
    public void ifSignedPhone(){
        if(Preferences.isSigned()){
            rl_cashback.setVisibility(View.VISIBLE);
            cv_phone.setVisibility(View.GONE);
            btnUseCashback.setVisibility(View.GONE);
            btnUseCashbackFake.setVisibility(View.GONE);
            getProfileDates();

        }
        else {
            rl_cashback.setVisibility(View.GONE);
            cv_phone.setVisibility(View.VISIBLE);
            btnUseCashback.setVisibility(View.GONE);
            btnUseCashbackFake.setVisibility(View.GONE);
        }
    }

    /**
     * Clears adresses as soon as it is called, but the adapter is notified only when a non-empty
     * list arrives. The first address becomes the stored selection, and the list replaces the
     * new-address form.
     */
    public void getAdress() {
        adresses.clear();
        App.changeApiBaseUrl("http://api.shop.example/");
        App.getAsonApi().getAdress("XMLHttpRequest", "application/json", Preferences.getAccessToken()).enqueue(new Callback<GetAdress>() {
            @Override
            public void onResponse(Call<GetAdress> call, Response<GetAdress> response) {

                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        if(response.body().getData().size() >0){
                            adresses.addAll(response.body().getData());

                            Preferences.setIdAdress(response.body().getData().get(0).getId());

                            hasAdress = true;

                            selectedSpinner.setVisibility(View.VISIBLE);
                            ll_signed_add_adress.setVisibility(View.GONE);
                            customSpinnerAdapter.notifyDataSetChanged();
                        }

                    }

                }
            }

            @Override
            public void onFailure(Call<GetAdress> call, Throwable t) {

            }
        });
    }
    /**
     * Decides the initial address mode. A non-empty list enables and checks rbExisting, stores the
     * first address id and binds a new adapter over the same adresses list. An empty list disables
     * rbExisting and shows the new-address form. A failed request changes nothing.
     */
    public void checkHasAdress() {
        adresses.clear();
        App.changeApiBaseUrl("http://api.shop.example/");
        App.getAsonApi().getAdress("XMLHttpRequest", "application/json", Preferences.getAccessToken()).enqueue(new Callback<GetAdress>() {
            @Override
            public void onResponse(Call<GetAdress> call, Response<GetAdress> response) {

                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        if(response.body().getData().size() >0){

                            rbExisting.setEnabled(true);
                            rbExisting.setChecked(true);
                            rbNewAdress.setChecked(false);
                            adresses.clear();
                            adresses.addAll(response.body().getData());

                            Preferences.setIdAdress(response.body().getData().get(0).getId());

                            hasAdress = true;

                            selectedSpinner.setVisibility(View.VISIBLE);
                            ll_signed_add_adress.setVisibility(View.GONE);
                            // The new adapter wraps the same adresses list object as the one from
                            // initUI, so getAdress can later refresh it with notifyDataSetChanged
                            // alone.
                            customSpinnerAdapter = new CustomSpinnerAdapter(OrderActivity.this, adresses);
                            selectedSpinner.setAdapter(customSpinnerAdapter);
                            selectedSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                    Preferences.setIdAdress(((qualavia.uz.models.Adress.Datum)parent.getItemAtPosition(position)).getId());
                                }
                                @Override
                                public void onNothingSelected(AdapterView<?> parent) {
                                }
                            });
                            customSpinnerAdapter.notifyDataSetChanged();
                        }
                        else {
                            rbExisting.setChecked(false);
                            rbNewAdress.setChecked(true);
                            rbExisting.setEnabled(false);
                            hasAdress = false;
                            selectedSpinner.setVisibility(View.GONE);
                            ll_signed_add_adress.setVisibility(View.VISIBLE);

                        }

                    }

                }
            }

            @Override
            public void onFailure(Call<GetAdress> call, Throwable t) {

            }
        });
    }
    /**
     * getPackageInfo throws NameNotFoundException when no package has this name, which the catch
     * turns into false.
     */
    private boolean appInstalledOrNot(String uri) {
        PackageManager pm = getPackageManager();
        boolean app_installed;
        try {
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        }
        catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed ;


    }
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
    /**
     * Rebuilds the shared mDialog with the coupon layout for the current theme. Its size comes
     * from the screen width only: for a width of 1080 it is 980 by 1000 pixels. Applying closes
     * the dialog and sends the typed code, empty or not, to getCartItemsWithCoupone.
     */
    public void getDialog(){
        View view;
        if(Preferences.isChangedBack()){
            view = getLayoutInflater().inflate(R.layout.dialog_fragment, null);
        }
        else {
            view = getLayoutInflater().inflate(R.layout.dialog_fragment_dark, null);
        }

        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);

        Window window = this.mDialog.getWindow();
        window.getAttributes().windowAnimations = R.style.DialogAnimation_2;


        int height = metric.heightPixels;
        int width = metric.widthPixels;

        mDialog.setContentView(view);
        mDialog.setCancelable(true);
        mDialog.getWindow().setLayout((width) - 100, (width) - 80);
        mDialog.getWindow().setGravity(Gravity.CENTER);



        Button btnUseCoupone = view.findViewById(R.id.btnUse);
        Button btnCancel = view.findViewById(R.id.btnCancel);
        et_coupone = view.findViewById(R.id.et_coupone_code);
        et_coupone.requestFocus();
        btnUseCoupone.setOnClickListener(view1 -> {
            mDialog.dismiss();
            getCartItemsWithCoupone(et_coupone.getText().toString());
        });
        btnCancel.setOnClickListener(view1 -> mDialog.dismiss());


    }
    /**
     * Rebuilds the shared mDialog for spending cashback, with the same sizing as the coupon
     * dialog, and shows the current balance. The entered amount goes to getCartItemsWithCashback
     * as text.
     */
    public void getDialogCashback(){
        View view;
        if(Preferences.isChangedBack()){
            view = getLayoutInflater().inflate(R.layout.cashback_use_dialog, null);
        }
        else {
            view = getLayoutInflater().inflate(R.layout.cashback_use_dialog_dark, null);
        }
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);

        Window window = this.mDialog.getWindow();
        window.getAttributes().windowAnimations = R.style.DialogAnimation_2;


        int height = metric.heightPixels;
        int width = metric.widthPixels;

        mDialog.setContentView(view);
        mDialog.setCancelable(true);
        mDialog.getWindow().setLayout((width) - 100, (width) - 80);
        mDialog.getWindow().setGravity(Gravity.CENTER);

        Button btnUseCashback = view.findViewById(R.id.btnUse);

        TextView tvCashback = view.findViewById(R.id.tvDialogCashback);
        tvCashback.setText(formatValue(cashback,DECIMAL_FORMAT));
        Button btnCancel = view.findViewById(R.id.btnCancel);
        et_cashback = view.findViewById(R.id.et_cashback_code);
        et_cashback.requestFocus();
        btnUseCashback.setOnClickListener(view1 -> {
            mDialog.dismiss();
            getCartItemsWithCashback(et_cashback.getText().toString());
        });
        et_cashback.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Caps the input at the balance. With a balance of 30000, typing 50000 resets the
            // field to "30000" with the caret at the end. The reset text fires this watcher again,
            // but it equals the balance and stops there. parseInt throws NumberFormatException on
            // text that is not an int.
            if(s.length()>0) {
                int amount = Integer.parseInt(s.toString());

                if (amount > cashback) {
                    Toast.makeText(OrderActivity.this, getResources().getString(R.string.input_price_cantbe_more), Toast.LENGTH_SHORT).show();
                    et_cashback.setText(String.valueOf(cashback));
                    et_cashback.setSelection(et_cashback.getText().length());

                }
            }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        btnCancel.setOnClickListener(view1 -> mDialog.dismiss());

    }
    /**
     * Sends the coupon code. A successful response replaces the cart and every total, sets
     * isUsedCoupone and coupone_price, then getDeliviries redraws the struck-through price and
     * getProfileDates hides the cashback buttons. The loading overlay stays up until that delayed
     * redraw. Error messages from 422 or 400 appear in the notification banner.
     */
    public void getCartItemsWithCoupone(String coupone){
        rl_loading.setVisibility(View.VISIBLE);
        App.changeApiBaseUrl("http://api.shop.example/");
        App.getAsonApi().getCartItemsCoupone("XMLHttpRequest","application/json",coupone).enqueue(new Callback<Cart>() {
            @Override
            public void onResponse(Call<Cart> call, Response<Cart> response) {

                if(response.isSuccessful()){
                    if(response.body()!= null) {
                        rl_loading.setVisibility(View.VISIBLE);
                        tvPrice.setText("");
                        cart= new ArrayList<>();
                        isUsedCoupone = true;
                        cart.addAll(response.body().getData().getItems());
                        recyclerCartAdapter = new RecyclerOrderProductItemsAdapter(cart,OrderActivity.this);
                        recyclerViewCartItems.setLayoutManager(new LinearLayoutManager(OrderActivity.this));
                        recyclerViewCartItems.setAdapter(recyclerCartAdapter);
                        recyclerCartAdapter.notifyDataSetChanged();
                        totalPrice = response.body().getData().getTotalWithDiscount();
                        totalPriceSelf = response.body().getData().getTotal_with_discount_samovivoz();
                        delivery_price_show = response.body().getData().getDiscount_samovivoz();
                        monthly_price = response.body().getData().getMonthly_price();
                        totalUsed = response.body().getData().getTotal();
                        coupone_price = response.body().getData().getCoupon_price();

                        getDeliviries();
                        getProfileDates();
                    }
                }
                else {
                    if(response.code() == 422 ||response.code() == 400){
                        rl_loading.setVisibility(View.GONE);
                        progress_spinner.dismiss();
                        Gson gson = new Gson();
                        Type type2 = new TypeToken<Message>(){}.getType();
                        if(response.errorBody() != null) {
                            Message err_response = gson.fromJson(response.errorBody().charStream(), type2);
                            tvSuccessNote.setText(err_response.getMessage());
                            setVisible();
                        }
                    }
                    else {
                        rl_loading.setVisibility(View.GONE);
                        progress_spinner.dismiss();
                        Toast.makeText(OrderActivity.this,getResources().getString(R.string.something_unexpected),Toast.LENGTH_LONG).show();
                    }
                }

            }

            @Override
            public void onFailure(Call<Cart> call, Throwable t) {
                rl_loading.setVisibility(View.GONE);
                progress_spinner.dismiss();
                Toast.makeText(OrderActivity.this,getResources().getString(R.string.not_int_connection),Toast.LENGTH_LONG).show();
            }
        });
    }
    /**
     * Spends the given amount of cashback. A successful response stores it in usedCashback, which
     * getProfileDates subtracts from the balance, and puts the server's used-cashback figure in
     * coupone_price, so the redraw in getDeliviries shows it like a coupon discount. Coupon entry
     * is hidden afterwards.
     */
    public void getCartItemsWithCashback(String cashback_amount){

        rl_loading.setVisibility(View.VISIBLE);

        App.changeApiBaseUrl("");
        App.getAsonApi().getCartItemsCashback("XMLHttpRequest","application/json",cashback_amount).enqueue(new Callback<Cart>() {
            @Override
            public void onResponse(Call<Cart> call_cart, Response<Cart> response) {

                if(response.isSuccessful()){
                    if(response.body()!= null) {
                        rl_loading.setVisibility(View.VISIBLE);
                        tvPrice.setText("");
                        cart= new ArrayList<>();

                        cart.addAll(response.body().getData().getItems());
                        recyclerCartAdapter = new RecyclerOrderProductItemsAdapter(cart,OrderActivity.this);
                        recyclerViewCartItems.setLayoutManager(new LinearLayoutManager(OrderActivity.this));
                        recyclerViewCartItems.setAdapter(recyclerCartAdapter);
                        recyclerCartAdapter.notifyDataSetChanged();
                        // The amount was typed in the cashback dialog, whose watcher only caps
                        // values above the balance. parseInt throws NumberFormatException on text
                        // that is not an int.
                        usedCashback = Integer.parseInt(cashback_amount);
                        coupone_price = response.body().getData().getUsed_cashback();
                        totalPrice = response.body().getData().getTotalWithDiscount();
                        totalPriceSelf = response.body().getData().getTotal_with_discount_samovivoz();
                        delivery_price_show = response.body().getData().getDiscount_samovivoz();
                        monthly_price = response.body().getData().getMonthly_price();
                        totalUsed = response.body().getData().getTotal();
                        getProfileDates();
                        getDeliviries();
                        imgCoupon.setVisibility(View.GONE);

                    }
                }
                else {
                    if(response.code() == 422 || response.code() == 400){
                        rl_loading.setVisibility(View.GONE);
                        progress_spinner.dismiss();
                        Gson gson2 = new Gson();
                        Type type3 = new TypeToken<Message>(){}.getType();
                        if(response.errorBody() != null) {
                            Message err_response2 = gson2.fromJson(response.errorBody().charStream(), type3);
                            tvSuccessNote.setText(err_response2.getMessage());
                            setVisible();
                        }
                    }
                    else {
                        rl_loading.setVisibility(View.GONE);
                        progress_spinner.dismiss();
                        Toast.makeText(OrderActivity.this,getResources().getString(R.string.something_unexpected),Toast.LENGTH_LONG).show();
                    }
                }

            }

            @Override
            public void onFailure(Call<Cart> call, Throwable t) {
                rl_loading.setVisibility(View.GONE);
                progress_spinner.dismiss();
                Toast.makeText(OrderActivity.this,getResources().getString(R.string.not_int_connection),Toast.LENGTH_LONG).show();
            }
        });
    }
    /**
     * Shows the notification banner with whatever tvSuccessNote holds and hides the loading
     * overlay. A posted Runnable hides the banner after five seconds; each call posts its own.
     */
    public void setVisible() {
        rl_notifications = findViewById(R.id.rl_notifiacation);
        rl_loading.setVisibility(View.GONE);
        rl_notifications.setVisibility(View.VISIBLE);
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                rl_notifications.setVisibility(View.GONE);
            }
        }, 5000);
    }
    /**
     * Applies only to screens wider than 1440 pixels: it enlarges the texts, the back icon and the
     * bottom price bar.
     */
    public void getTab(){
        if(width > 1440){
            tvPrice.setTextSize(24);
            tvTittle.setTextSize(24);
            btnPerformOrder.setTextSize(23);
            // New layout params replace the button's old ones before the alignment rules are
            // added. The getLayoutParams call below therefore returns this new object, and the
            // rules land on the params in use. rl_bottom follows the same order.
            btnPerformOrder.setLayoutParams( new RelativeLayout.LayoutParams(500, 100));
            tvPaymentDesc.setTextSize(22);
            tvDeliveryDesc.setTextSize(22);
            tvProductsTittle.setTextSize(24);
            tvAdressTittle.setTextSize(24);
            tvAdressTittle2.setTextSize(24);
            tvPaymentTypeTittle.setTextSize(24);
            tvDeliveryTypeTittle.setTextSize(24);
            tvConfirmTittle.setTextSize(24);
            tvCodeSent.setTextSize(23);
            rbNewAdress.setTextSize(23);
            rbExisting.setTextSize(23);
            et_code.setTextSize(21);
            et_full_name_signed.setTextSize(21);
            et_phone_contact.setTextSize(21);
            et_phone_contact_signed.setTextSize(21);
            et_fulladress.setTextSize(21);
            et_phone.setTextSize(21);
            et_fulladress_signed.setTextSize(21);
            et_name_adres_signed.setTextSize(21);
            et_fullname.setTextSize(21);
            et_name_adres.setTextSize(21);
            btnCity.setTextSize(21);
            btnCity2.setTextSize(21);
            btnConfirm.setTextSize(21);
            btnCitySigned.setTextSize(21);
            btnCitySigned2.setTextSize(21);
            btnSend.setTextSize(21);
            imgLeft.setLayoutParams( new RelativeLayout.LayoutParams(130, RelativeLayout.LayoutParams.MATCH_PARENT));
            ((RelativeLayout.LayoutParams)imgLeft.getLayoutParams()).addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
            RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams)btnPerformOrder.getLayoutParams();

            params1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,RelativeLayout.TRUE);
            params1.addRule(RelativeLayout.CENTER_VERTICAL,RelativeLayout.TRUE);
            params1.setMargins(0,0,20,0);
            rl_bottom.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,140));
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rl_bottom.getLayoutParams();
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,RelativeLayout.TRUE);
            params.setMargins(0,0,0,0);



        }
    }
    /**
     * Plays the same slide-out animation as the back icon.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
    }
    public  void getCartToken(){
    }
    /**
     * Asks for confirmation before removing item id. The buttons and the message view are styled
     * after show(), because AlertDialog creates them only then and getButton returns null before.
     */
    public void setRemoveClick(int id){
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
        builder.setMessage(getResources().getString(R.string.removefromwcart));
        builder.setCancelable(true);

        builder.setPositiveButton(
                getResources().getString(R.string.yes),
                (dialog, id2) -> {
                    dialog.cancel();
                    removeCartItem(id);
                });

        builder.setNegativeButton(
                getResources().getString(R.string.no),
                (dialog, id1) -> dialog.cancel());

        android.app.AlertDialog alert11 = builder.create();
        alert11.show();
        Button buttonbackground = alert11.getButton(DialogInterface.BUTTON_POSITIVE);
        buttonbackground.setTextColor(getResources().getColor(R.color.colorBlack));
        buttonbackground.setTextSize(15f);
        buttonbackground.setAllCaps(false);
        Button buttonbackground2 = alert11.getButton(DialogInterface.BUTTON_NEGATIVE);
        buttonbackground2.setTextColor(getResources().getColor(R.color.colorBlack));
        buttonbackground2.setTextSize(15f);
        buttonbackground2.setAllCaps(false);
        TextView textView = alert11.findViewById(android.R.id.message);
        textView.setTextColor(Color.parseColor("#282B31"));
        textView.setTextSize(14);
    }
    /**
     * Deletes the item, then either refreshes everything or leaves the screen when the returned
     * cart is empty. The prices drawn here add the stored delivery_price. The getCartItems and
     * getDeliviries calls made here later redraw the price from their own responses.
     */
    public void removeCartItem(int id){
        rl_loading.setVisibility(View.VISIBLE);
        cart= new ArrayList<>();
        App.changeApiBaseUrl("http://203.0.113.52");
        App.getAsonApi().deleteItem("application/json",id).enqueue(new Callback<Cart>() {
            @Override
            public void onResponse(Call<Cart> call, Response<Cart> response) {

                if(response.isSuccessful() && response.body() != null){
                   if(response.body().getData().getItems().size()>0) {

                       getCartItems();
                       getDeliviries();
                       getProfileDates();
                       totalPrice = response.body().getData().getTotalWithDiscount();
                       totalPriceSelf = response.body().getData().getTotal_with_discount_samovivoz();
                       delivery_price_show = response.body().getData().getDiscount_samovivoz();
                       monthly_price = response.body().getData().getMonthly_price();
                       if (deliviry_desc_id == 1) {
                           tvPrice.setText(formatValue(totalPriceSelf + delivery_price, DECIMAL_FORMAT) + " " + getResources().getString(R.string.value_som));
                       } else {
                           tvPrice.setText(formatValue(totalPrice + delivery_price, DECIMAL_FORMAT) + " " + getResources().getString(R.string.value_som));
                       }
                       Math.round(totalPrice);
                       tvPriceInst.setText(formatValue(monthly_price, DECIMAL_FORMAT) + " " + getResources().getString(R.string.value_som2));
                       tvPriceInst.setVisibility(View.GONE);
                   }
                   else {
                       finish();
                   }
                }
            }

            @Override
            public void onFailure(Call<Cart> call, Throwable t) {
                Toast.makeText(OrderActivity.this,getResources().getString(R.string.not_int_connection),Toast.LENGTH_LONG).show();
            }
        });
    }
    /**
     * Animates the view's height from its current value to targetHeight, writing the layout height
     * on each frame. With MATCH_PARENT (-1) as target, the last frame sets -1, which the layout
     * reads as match-parent.
     */
    public static void expand(View v, int duration, int targetHeight) {

        int prevHeight  = v.getHeight();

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
     * Same frame-by-frame height animation as expand, but the view stays visible at targetHeight
     * instead of being hidden.
     */
    public static void collapse(View v, int duration, int targetHeight) {
        int prevHeight  = v.getHeight();
        ValueAnimator valueAnimator = ValueAnimator.ofInt(prevHeight, targetHeight);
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
     * True while the discount panel is expanded. It starts true so that the checkSkidka call in
     * initUI collapses the panel.
     */
    private boolean expand3 = true;
    public void checkSkidka(){

        // Toggles the panel. Both calls use a 1 ms duration, so the change looks immediate.
        // Expanding uses MATCH_PARENT with the "less" label and icon; collapsing uses 260 pixels
        // with the "more" label and icon, in the theme's colour variant.
        if (!expand3) {
            expand3=true;
            expand(rl_full_skidka, 1, ViewGroup.LayoutParams.MATCH_PARENT);
            btnSkidkaMore.setCompoundDrawables(null, null, getResources().getDrawable(R.drawable.more_main), null);
            btnSkidkaMore.setText(getResources().getString(R.string.less));
            if(Preferences.isChangedBack()){
                btnSkidkaMore.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_green_less_black_24dp, 0);
            }
            else {
                btnSkidkaMore.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_green_less_black_24dp_dark, 0);
            }
        } else {
            expand3 = false;

            collapse(rl_full_skidka, 1, 260);
            if(Preferences.isChangedBack()){
                btnSkidkaMore.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_green_more_black_24dp, 0);
            }
            else {
                btnSkidkaMore.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_green_more_black_24dp_dark, 0);
            }
            btnSkidkaMore.setText(getResources().getString(R.string.more));
        }

    }

    int monthly_price = 0;
    int usedCashback = 0;
    /**
     * Rebuilds mDialogPartner around the current recyclerOrderPartnerAdapter, so the adapter must
     * be created first. The dialog is full width and five sixths of the screen height, for example
     * 1600 pixels on a 1920 pixel screen, with the dim behind it turned off. Its call button opens
     * the dialer with a fixed number.
     */
    public  void getDialogPartner(String hasAddr){
        View view;


        view = getLayoutInflater().inflate(R.layout.dialog_orders_part, null);
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);

        Window window = this.mDialogPartner.getWindow();
        window.getAttributes().windowAnimations = R.style.DialogAnimation_2;
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);


        TextView textView = view.findViewById(R.id.tvTittleCall);
        textView.setText(getResources().getString(R.string.recall_install));
        int height = metric.heightPixels;
        int width = metric.widthPixels;

        mDialogPartner.setContentView(view);
        mDialogPartner.setCancelable(true);
        mDialogPartner.getWindow().setLayout((width), height - height/6);


        mDialogPartner.getWindow().setGravity(Gravity.CENTER);

        RecyclerView recyclerView = view.findViewById(R.id.rv_partners);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(recyclerOrderPartnerAdapter);
        recyclerOrderPartnerAdapter.notifyDataSetChanged();
        Button btnCall = view.findViewById(R.id.btnCall);
        btnCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:+998000000000")  );
                startActivity(intent);
            }
        });

    }

    /**
     * Closes the partner dialog and sends the chosen partner id. A successful response refreshes
     * the cart, the partners, the partner dialog, the totals, the cashback card and the partner
     * card, as getCartItems does; any failure hides the loading overlay.
     */
    public void changePartner(int partnerId){
        mDialogPartner.dismiss();
        rl_loading.setVisibility(View.VISIBLE);

        App.changeApiBaseUrl("");
        BodyPartner bodyPartner = new BodyPartner();
        bodyPartner.setPartner_installment_id(partnerId);
        App.getAsonApi().updatePartner("XMLHttpRequest","application/json",bodyPartner).enqueue(new Callback<Cart>() {
            @Override
            public void onResponse(Call<Cart> call_cart, Response<Cart> response) {

                if(response.isSuccessful()){
                    if(response.body()!= null) {
                        cv_rassrochka.setVisibility(View.VISIBLE);

                        cart.clear();
                        cart.addAll(response.body().getData().getItems());
                        recyclerCartAdapter = new RecyclerOrderProductItemsAdapter(cart,OrderActivity.this);
                        recyclerViewCartItems.setLayoutManager(new LinearLayoutManager(OrderActivity.this));
                        recyclerViewCartItems.setAdapter(recyclerCartAdapter);
                        recyclerCartAdapter.notifyDataSetChanged();
                        multiple_partners = response.body().getData().isMultiple_partners();


                        partners.clear();
                        partners.addAll(response.body().getData().getPartners());
                        recyclerOrderPartnerAdapter = new RecyclerOrderPartnerAdapter(partners,OrderActivity.this);
                        getDialogPartner("");
                        totalPrice = response.body().getData().getTotalWithDiscount();
                        totalPriceSelf = response.body().getData().getTotal_with_discount_samovivoz();
                        delivery_price_show = response.body().getData().getDiscount_samovivoz();
                        monthly_price = response.body().getData().getMonthly_price();

                        // Shows the cart total from the response without a delivery price added.
                        // The delivery price returns only with the next delivery tap or
                        // getDeliviries redraw.
                        if(deliviry_desc_id == 1) {
                            tvPrice.setText(formatValue(response.body().getData().getTotal_with_discount_samovivoz() , DECIMAL_FORMAT) + " " + getResources().getString(R.string.value_som));
                            tvSelf.setText(getResources().getString(R.string.economys) +" "  + formatValue(delivery_price_show, DECIMAL_FORMAT) + " " + getResources().getString(R.string.value_som));

                        }
                        else {
                            tvPrice.setText(formatValue(response.body().getData().getTotalWithDiscount() , DECIMAL_FORMAT) + " " + getResources().getString(R.string.value_som));
                            rl_self.setVisibility(View.GONE);
                        }
                        tvPriceInst.setText(formatValue(monthly_price, DECIMAL_FORMAT) + " " + getResources().getString(R.string.value_som));
                        rl_loading.setVisibility(View.GONE);
                        if(response.body().getData().getPotential_cashback()!=0){
                            cv_cashback_earned.setVisibility(View.VISIBLE);
                            tvPriceCashbackEarn.setText(formatValue(response.body().getData().getPotential_cashback(),DECIMAL_FORMAT));
                        }
                        else {
                            cv_cashback_earned.setVisibility(View.GONE);
                        }

                        if(response.body().getData().getSelected_partner()!= null){
                            cv_rassrochka.setVisibility(View.VISIBLE);
                            tvPartner.setText(response.body().getData().getSelected_partner().getPartner().getName());
                            tvMonth.setText(response.body().getData().getSelected_partner().getMonth() +" " + getResources().getString(R.string.month_));
                        }
                        else {
                            cv_rassrochka.setVisibility(View.GONE);
                        }

                    }
                }
                else {
                    rl_loading.setVisibility(View.GONE);

                }
            }

            @Override
            public void onFailure(Call<Cart> call, Throwable t) {
                rl_loading.setVisibility(View.GONE);
                Toast.makeText(OrderActivity.this,getResources().getString(R.string.not_int_connection),Toast.LENGTH_LONG).show();
            }
        });
    }
    /**
     * Tells the server the chosen payment option and rebuilds the cart, the partners, the partner
     * dialog and the totals from its reply. This keeps discounts that depend on the payment method
     * in step with the radio selection.
     */
    public void changePayment(int payment_id){
        progress_spinner.show();
        App.changeApiBaseUrl("");
        BodyPayment bodyPayment = new BodyPayment();
        bodyPayment.setPayment_id(payment_id);
        App.getAsonApi().updatePartnerWithPayment("XMLHttpRequest","application/json",bodyPayment).enqueue(new Callback<Cart>() {
            @Override
            public void onResponse(Call<Cart> call_cart, Response<Cart> response) {

                if(response.isSuccessful()){
                    if(response.body()!= null) {
                        progress_spinner.dismiss();

                        cart.clear();
                        cart.addAll(response.body().getData().getItems());
                        recyclerCartAdapter = new RecyclerOrderProductItemsAdapter(cart,OrderActivity.this);
                        recyclerViewCartItems.setLayoutManager(new LinearLayoutManager(OrderActivity.this));
                        recyclerViewCartItems.setAdapter(recyclerCartAdapter);
                        recyclerCartAdapter.notifyDataSetChanged();
                        partners.clear();
                        partners.addAll(response.body().getData().getPartners());
                        multiple_partners = response.body().getData().isMultiple_partners();
                        recyclerOrderPartnerAdapter = new RecyclerOrderPartnerAdapter(partners,OrderActivity.this);
                        getDialogPartner("");
                        totalPrice = response.body().getData().getTotalWithDiscount();
                        totalPriceSelf = response.body().getData().getTotal_with_discount_samovivoz();
                        // As in changePartner, the redrawn total has no delivery price added:
                        // option 1 shows totalPriceSelf and the other options show totalPrice.
                        if(deliviry_desc_id == 1)
                            tvPrice.setText(formatValue(totalPriceSelf , DECIMAL_FORMAT) + " " + getResources().getString(R.string.value_som));
                        else
                            tvPrice.setText(formatValue(totalPrice , DECIMAL_FORMAT) + " " + getResources().getString(R.string.value_som));
                        delivery_price_show = response.body().getData().getDiscount_samovivoz();
                        tvSelf.setText(getResources().getString(R.string.economys) +" "  + formatValue(delivery_price_show, DECIMAL_FORMAT) + " " + getResources().getString(R.string.value_som));
                        monthly_price = response.body().getData().getMonthly_price();
                        tvPriceInst.setText(formatValue(monthly_price, DECIMAL_FORMAT) + " " + getResources().getString(R.string.value_som));
                        if(response.body().getData().getPotential_cashback()!=0){
                            cv_cashback_earned.setVisibility(View.VISIBLE);
                            tvPriceCashbackEarn.setText(formatValue(response.body().getData().getPotential_cashback(),DECIMAL_FORMAT));
                        }
                        else {
                            cv_cashback_earned.setVisibility(View.GONE);
                        }

                        if(response.body().getData().getSelected_partner()!= null){
                            cv_rassrochka.setVisibility(View.VISIBLE);
                            tvPartner.setText(response.body().getData().getSelected_partner().getPartner().getName());
                            tvMonth.setText(response.body().getData().getSelected_partner().getMonth() +" " + getResources().getString(R.string.month_));
                        }
                        else {
                            cv_rassrochka.setVisibility(View.GONE);
                        }

                    }
                }
                else {
                    progress_spinner.dismiss();

                }
            }

            @Override
            public void onFailure(Call<Cart> call, Throwable t) {
                progress_spinner.dismiss();
                Toast.makeText(OrderActivity.this,getResources().getString(R.string.not_int_connection),Toast.LENGTH_LONG).show();
            }
        });
    }


}
