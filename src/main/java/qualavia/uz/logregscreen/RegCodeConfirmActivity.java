/*
 * Runs the registration step where the user enters the six-character code and sends it, with the
 * phone number stored in Preferences, to a verification endpoint. onCreate picks a layout from a
 * Preferences flag, then initUI wires the pin field, the buttons, the progress dialog, the SMS
 * receiver and the wide-screen text sizes. Text entered by hand or filled in from an incoming SMS
 * through onReceive swaps a placeholder button for the real send button once six characters are
 * present. A successful reply saves the returned id and key and opens RegDatesActivity; a 422
 * reply shows the server's message in a red snackbar, and other failures show a toast.
 */
package qualavia.uz.logregscreen;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import qualavia.uz.R;
import qualavia.uz.models.orderstatus.verification.CodeConfirm;
import qualavia.uz.models.sign.Message;
import qualavia.uz.utils.App;
import qualavia.uz.utils.OnMessageReceivedCallback;
import qualavia.uz.utils.Preferences;
import qualavia.uz.utils.SmsReceiver;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.poovam.pinedittextfield.SquarePinField;

import java.lang.reflect.Type;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implementing OnMessageReceivedCallback lets the SmsReceiver created in initReceiver pass message
 * text back through onReceive.
 */
public class RegCodeConfirmActivity extends AppCompatActivity implements OnMessageReceivedCallback {
    SquarePinField linePinField;
    Button btnSend, btnSendFake;
    RelativeLayout rl_main;
    AppCompatTextView tvTittle;
    ProgressDialog progress_spinner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Preferences is initialised here, before this class first reads it just below and later
        // in initUI and verifyCode.
        Preferences.init(this);

        // A true flag selects the regular layout and false selects the dark one; initUI repeats
        // the same check for the dialog style, so both layouts must define every view id looked up
        // there.
        if (Preferences.isChangedBack()) {
            setContentView(R.layout.activity_reg_code_confirm);
        }else {
            setContentView(R.layout.activity_reg_code_confirm_dark);
        }

        initUI();
    }

    public void initUI() {
        linePinField = findViewById(R.id.squareField);
        linePinField.requestFocus();

        btnSend = findViewById(R.id.btnActivate);
        btnSendFake = findViewById(R.id.btnActivateFake);

        if (Preferences.isChangedBack()) {
            progress_spinner = new ProgressDialog(this);
        }else {
            progress_spinner = new ProgressDialog(this, R.style.MyDialogThemeDialogProgress);
        }

        // The dialog cannot be closed by tapping outside it, so it stays up until one of the
        // verifyCode callbacks dismisses it.
        progress_spinner.setCanceledOnTouchOutside(false);
        progress_spinner.setMessage(getResources().getString(R.string.wait));
        progress_spinner.setProgressStyle(ProgressDialog.STYLE_SPINNER);

        tvTittle = findViewById(R.id.tvTittle);
        rl_main = findViewById(R.id.rl_main);

        linePinField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

            @Override
            public void onTextChanged(CharSequence text, int i, int i1, int i2) {
                // Exactly six characters shows the real button and a green highlight; any other
                // length shows the placeholder button and a black highlight. For example, typing
                // the sixth digit swaps the buttons, and deleting one digit swaps them back.
                if (text.length() == 6) {
                    btnSendFake.setVisibility(View.GONE);
                    btnSend.setVisibility(View.VISIBLE);
                    linePinField.setHighlightPaintColor(getResources().getColor(R.color.colorGreen));
                }else {
                    btnSendFake.setVisibility(View.VISIBLE);
                    btnSend.setVisibility(View.GONE);
                    linePinField.setHighlightPaintColor(getResources().getColor(R.color.colorBlack));
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {}
        });

        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                InputMethodManager imm = (InputMethodManager) view.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);

                // The keyboard is hidden using the clicked button's window token before the
                // request starts.
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

                if (linePinField.getText() != null) {
                    verifyCode(linePinField.getText().toString());
                }
            }
        });

        // The receiver is registered only if RECEIVE_SMS is already granted; otherwise only the
        // permission request is made.
        initReceiver();

        findViewById(R.id.imgEnd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // getTab runs last because it changes the sizes of tvTittle and btnSend, which are looked
        // up above.
        getTab();
    }

    /**
     *********** Back tugma bosilganda ************
     */
    @Override
    public void onBackPressed() {

        // Back behaves the same as the imgEnd button and only closes this screen.
        finish();

    }

    /*
     * 1 - tashqi web service
     */
    public void verifyCode(String code) {
        // Every callback path below dismisses this spinner: a success with or without a body, a
        // 422, any other error code, and onFailure.
        progress_spinner.show();
        // The base URL is switched before getAsonApi is fetched, so this request goes to that
        // host.
        App.changeApiBaseUrl("http://203.0.113.10");
        // The request is enqueued asynchronously, and on Android, Retrofit runs the callbacks on
        // the main thread, so they can touch views directly.
        App.getAsonApi().getVerify("XMLHttpRequest", "application/json", Preferences.getUserPhone(), code)
                .enqueue(new Callback<CodeConfirm>() {
                    @Override
                    public void onResponse(Call<CodeConfirm> call, Response<CodeConfirm> response) {
                        // A success with a null body dismisses the spinner but saves nothing and
                        // leaves the user on this screen.
                        if (response.isSuccessful()) {
                            progress_spinner.dismiss();
                            if (response.body() != null) {
                                Preferences.setUserId(response.body().getId());
                                Preferences.setUserKey(response.body().getKey());
                                // This activity is not finished here, so pressing back in
                                // RegDatesActivity returns to it.
                                startActivity(new Intent(RegCodeConfirmActivity.this, RegDatesActivity.class));
                            }
                        }

                        // A 2xx response never has code 422, so for an error response only one of
                        // the two branches below runs.
                        if (response.code() == 422) {
                            progress_spinner.dismiss();
                            Gson gson = new Gson();
                            Type type = new TypeToken<Message>(){}.getType();
                            Message errorResponse = null;
                            if (response.errorBody() != null) {
                                // The error body is parsed as a Message. If the body is null, the
                                // spinner closes and nothing is shown.
                                errorResponse = gson.fromJson(response.errorBody().charStream(), type);
                                wrongCode(errorResponse.getMessage());
                            }
                        } else if (!response.isSuccessful()) {
                            progress_spinner.dismiss();
                            Toast.makeText(RegCodeConfirmActivity.this, getResources().getString(R.string.something_unexpected), Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<CodeConfirm> call, Throwable t) {
                        // onFailure covers requests that produce no HTTP response at all and shows
                        // the no-connection text.
                        progress_spinner.dismiss();
                        Toast.makeText(RegCodeConfirmActivity.this, getResources().getString(R.string.not_int_connection), Toast.LENGTH_LONG).show();
                    }
                });
    }

    public void wrongCode(String mes) {
        // Calling setDuration(4000) after LENGTH_INDEFINITE means the snackbar is shown for 4000
        // ms.
        Snackbar snackbar = Snackbar.make(rl_main, mes, Snackbar.LENGTH_INDEFINITE)
                .setActionTextColor(Color.parseColor("#f22618"))
                .setDuration(4000);
        View sbView = snackbar.getView();
        TextView textView = sbView.findViewById(R.id.snackbar_text);
        textView.setTextSize(14);
        // Server messages longer than two lines are cut off.
        textView.setMaxLines(2);
        textView.setTextColor(getResources().getColor(android.R.color.white));
        ((Snackbar.SnackbarLayout) snackbar.getView()).setPadding(0, 25, 0, 25);
        snackbar.getView().setBackgroundColor(getResources().getColor(R.color.colorRed));
        snackbar.show();
    }

    /**
     * SMS Receiver proxirini ochish
     */
    public void initReceiver() {
        // SMS broadcast receiverni register qivoramiz

        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.RECEIVE_SMS) == PackageManager.PERMISSION_GRANTED) {
            // The activity is passed in as the callback, so a received SMS ends up in onReceive.
            SmsReceiver mSmsReceiver = new SmsReceiver(this);
            IntentFilter intentFilter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
            registerReceiver(mSmsReceiver, intentFilter);
        } else {
            requestPermission();
        }
    }

    public void requestPermission(){
        //And finally ask for the permission
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECEIVE_SMS},228);
    }

    @Override
    public void onReceive(String message) {
        // setText fires the TextWatcher in initUI, so the buttons switch exactly as they do for
        // typed input.
        linePinField.setText(message);
    }

    /*
     * Bir nechta qurilmalarda view bir-biridan farqlansihini tekshirish
     */
    public void getTab() {
        // widthPixels is the width in physical pixels for the current orientation. Only widths
        // above 1440, for example 1600, get the larger sizes; exactly 1440 keeps the sizes from
        // the layout.
        int widthPixels = getResources().getDisplayMetrics().widthPixels;
        // devicelarni ajratib olish uchun
        if (widthPixels > 1440) {
            linePinField.setTextSize(20);
            tvTittle.setTextSize(25);
            btnSend.setTextSize(22);
        }
    }

}
