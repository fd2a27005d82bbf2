/*
 * Collects a nine-digit phone number for registration, checks it, and posts it with a country-code
 * prefix to a verification endpoint, then moves to RegCodeConfirmActivity once the server returns
 * the stored phone. onCreate calls Preferences.init before reading isChangedBack, which chooses
 * between the plain and _dark layouts and dialog themes. initUI then binds the views and
 * listeners, and initReceiver either registers an SmsReceiver that calls back into this activity
 * or asks for SMS permissions. Both the keyboard Done action and the send button run checkPhone
 * before confirmPhone, and every response branch dismisses the shared progress_spinner.
 */
package qualavia.uz.logregscreen;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import br.com.sapereaude.maskedEditText.MaskedEditText;

import qualavia.uz.R;
import qualavia.uz.models.orderstatus.verification.VerificationResponse;
import qualavia.uz.models.sign.Message;
import qualavia.uz.utils.App;
import qualavia.uz.utils.OnMessageReceivedCallback;
import qualavia.uz.utils.Preferences;
import qualavia.uz.utils.SmsReceiver;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RegInputPhoneActivity extends AppCompatActivity implements OnMessageReceivedCallback {

    /**
     * Shared by confirmPhone and its callback: it is shown before the request and dismissed in
     * each response or failure branch.
     */
    ProgressDialog progress_spinner;
    /**
     * Masked input whose getRawText gives only the typed characters without the mask; checkPhone
     * measures that value and confirmPhone sends it.
     */
    MaskedEditText et_phone;
    RelativeLayout rl_main;
    Button btnSend;
    AppCompatTextView tvTittle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Preferences must be initialised before isChangedBack is read; a false result selects the
        // _dark layout.
        Preferences.init(this);
        if (Preferences.isChangedBack())
            setContentView(R.layout.activity_reg_input_phone);
        else
            setContentView(R.layout.activity_reg_input_phone_dark);

        // initUI runs after setContentView because it looks up views in the inflated layout.
        initUI();
        initReceiver();
    }


    @Override
    public void onReceive(String response) {
    }

    public void initUI() {
        rl_main = findViewById(R.id.rl_face);
        btnSend = findViewById(R.id.btnActivate);
        et_phone = findViewById(R.id.et_phone);
        tvTittle = findViewById(R.id.tvTittle);
        // The dialog theme follows the same isChangedBack switch as the layout, using
        // MyDialogThemeDialogProgress for the _dark variant; touch-outside cancel is turned off
        // below.
        if (Preferences.isChangedBack())
            progress_spinner = new ProgressDialog(RegInputPhoneActivity.this);
        else
            progress_spinner = new ProgressDialog(RegInputPhoneActivity.this, R.style.MyDialogThemeDialogProgress);
        progress_spinner.setCanceledOnTouchOutside(false);
        progress_spinner.setMessage(getResources().getString(R.string.wait));
        progress_spinner.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        et_phone.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Done is consumed (returns true) whether or not the number passes, so the
                // editor's default Done handling never runs. Only a valid number hides the
                // keyboard and starts confirmPhone; other actions return false and get default
                // handling.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if (checkPhone()) {
                        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                        confirmPhone();
                    }
                    return true;
                }
                return false;
            }
        });
        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike the Done action, this path leaves the soft keyboard as it is.
                if (checkPhone()) {
                    confirmPhone();
                }
            }
        });
        ((ImageView) findViewById(R.id.imgEnd)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Called last because it resizes text on views bound above.
        getTab();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Switches the API base URL, then sends "998" plus the raw digits; for example, typed
     * 901234567 becomes 998901234567. The outcome depends on the response: a successful body
     * stores the returned phone and opens RegCodeConfirmActivity, 400 shows the already-registered
     * message, 422 shows the server's own message, any other status shows a generic message, and a
     * transport failure shows a connection message.
     */
    public void confirmPhone() {
        progress_spinner.show();
        App.changeApiBaseUrl("https://api.shopfront.example/");
        // The entered nine digits are prefixed with the country code
        App.getAsonApi().getCreate("XMLHttpRequest", "application/json", "998" + et_phone.getRawText())
                .enqueue(new Callback<VerificationResponse>() {
                    @Override
                    public void onResponse(@NonNull Call<VerificationResponse> call, @NonNull Response<VerificationResponse> response) {
                        if (response.isSuccessful()) {
                            progress_spinner.dismiss();
                            // A successful status with no body only hides the spinner and stays on
                            // this screen.
                            if (response.body() != null) {
                                Preferences.setUserPhone(response.body().getPhone());
                                startActivity(new Intent(RegInputPhoneActivity.this, RegCodeConfirmActivity.class));
                            }
                        } else if (response.code() == 400) {
                            progress_spinner.dismiss();
                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.the_user_is_already_reg), Toast.LENGTH_LONG).show();
                        } else if (response.code() == 422) {
                            progress_spinner.dismiss();
                            // The 422 error body is parsed as a Message with Gson; when there is
                            // no error body, nothing is shown beyond dismissing the spinner.
                            Gson gson = new Gson();
                            Type type = new TypeToken<Message>() {
                            }.getType();
                            if (null != response.errorBody()) {
                                Message errorResponse = gson.fromJson(response.errorBody().charStream(), type);
                                Toast.makeText(getApplicationContext(), errorResponse.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            progress_spinner.dismiss();
                            Toast.makeText(RegInputPhoneActivity.this, getResources().getString(R.string.something_unexpected), Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<VerificationResponse> call, @NonNull Throwable t) {
                        progress_spinner.dismiss();
                        Toast.makeText(RegInputPhoneActivity.this, getResources().getString(R.string.not_int_connection), Toast.LENGTH_LONG).show();
                    }
                });
    }

    /**
     * Shows message in a Snackbar over rl_main for 4000 ms, since setDuration replaces the
     * indefinite length. The text view is found by its snackbar_text id and set to 14sp white text
     * of at most two lines, and 25px of vertical padding is added to the bar.
     */
    public void messageWasSent(final String message) {
        Snackbar snackbar = Snackbar.make(rl_main, message, Snackbar.LENGTH_INDEFINITE)
                .setActionTextColor(Color.parseColor("#f22618"))
                .setDuration(4000);
        View sbView = snackbar.getView();
        TextView textView = sbView.findViewById(R.id.snackbar_text);
        textView.setTextSize(14f);
        textView.setMaxLines(2);
        textView.setTextColor(getResources().getColor(android.R.color.white));
        ((Snackbar.SnackbarLayout) snackbar.getView()).setPadding(0, 25, 0, 25);
        snackbar.show();
    }

    /**
     * Accepts only a raw entry of exactly nine characters. On failure it sets the field error,
     * focuses the field and returns false; for example, eight digits fail and nine pass.
     */
    public boolean checkPhone() {
        if (et_phone.getRawText().isEmpty() || et_phone.getRawText().length() != 9) {
            et_phone.setError(getResources().getString(R.string.wron_phone_number));
            et_phone.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * When RECEIVE_SMS is granted, registers an SmsReceiver for the SMS_RECEIVED broadcast with
     * this activity as its OnMessageReceivedCallback. Otherwise it requests permission and
     * registers nothing in this pass.
     */
    public void initReceiver() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECEIVE_SMS) == PackageManager.PERMISSION_GRANTED) {
            BroadcastReceiver smsReceiver = new SmsReceiver(this);

            registerReceiver(smsReceiver, new IntentFilter("android.provider.Telephony.SMS_RECEIVED"));
        } else {
            requestPermission();
        }
    }

    public void requestPermission() {
        // Asks for RECEIVE_SMS and READ_SMS together under request code 228.
        ActivityCompat.requestPermissions(RegInputPhoneActivity.this, new String[]{Manifest.permission.RECEIVE_SMS, Manifest.permission.READ_SMS}, 228);
    }

    /**
     * Requests READ_SMS alone, under request code 1, and only when it is not already granted.
     */
    private void requestSmsPermission() {
        String permission = Manifest.permission.READ_SMS;
        int grant = ContextCompat.checkSelfPermission(this, permission);
        if (grant != PackageManager.PERMISSION_GRANTED) {
            String[] permission_list = new String[1];
            permission_list[0] = permission;
            ActivityCompat.requestPermissions(this, permission_list, 1);
        }
    }

    /**
     * Forwards the results to the superclass first; only request code 1 is examined, and its first
     * grant result is read into a local.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1) {
            int grantResult = grantResults[0];
        }
    }

    /**
     * Enlarges text on screens wider than 1440 pixels, with sizes in sp. For example, a
     * 1600px-wide display gets 22sp input and button text and a 25sp title, while 1440px or less
     * keeps the layout's sizes.
     */
    public void getTab() {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int width = displayMetrics.widthPixels;
        if (width > 1440) {
            et_phone.setTextSize(22);
            tvTittle.setTextSize(25);
            btnSend.setTextSize(22);
        }
    }
}
