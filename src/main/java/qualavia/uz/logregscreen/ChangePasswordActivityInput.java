/*
 * Collects a nine-digit local phone number for a password change, checks it, and asks the server
 * to send a verification code for it. onCreate picks a layout from Preferences.isChangedBack, then
 * initUI binds the views and builds the progress dialog before any listener can reach
 * confirmPhone, which shows that dialog. The keyboard Done action and the send button both run
 * checkPhone first, and call confirmPhone only if it passes. A successful reply stores the phone
 * returned by the server in Preferences and opens ChangePasswordCode. A 422 reply shows the server
 * message in a red snackbar, and any other failure shows a toast.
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

public class ChangePasswordActivityInput extends AppCompatActivity implements OnMessageReceivedCallback {

    /**
     * getRawText returns only the typed digits without the mask characters; checkPhone measures it
     * and confirmPhone prefixes it with 998.
     */
    MaskedEditText et_phone;
    RelativeLayout rl_main;
    Button btnSend;
    /**
     * Created in initUI, shown when a request starts, and dismissed in every response branch and
     * in onFailure.
     */
    ProgressDialog progress_spinner;
    AppCompatTextView tvTittle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Preferences must be initialised before isChangedBack is read. True selects
        // content_input_change and false selects the _dark layout.
        Preferences.init(this);
        if (Preferences.isChangedBack()) {
            setContentView(R.layout.content_input_change);
        }else setContentView(R.layout.content_input_change_dark);

        // initUI must follow setContentView because it looks up views in the chosen layout.
        // initReceiver registers for SMS only if the permission is already granted; otherwise it
        // just asks for it.
        initUI();
        initReceiver();
    }


    public void initUI() {
        tvTittle=findViewById(R.id.tvTittle);
        rl_main = findViewById(R.id.rl_face);
        btnSend = findViewById(R.id.btnActivate);
        et_phone = findViewById(R.id.et_phone);
        if (Preferences.isChangedBack()) {
            progress_spinner = new ProgressDialog(this);
        }else{
            progress_spinner = new ProgressDialog(this, R.style.MyDialogThemeDialogProgress);
        }
        // Touches outside do not close the spinner, so it stays until a request callback dismisses
        // it.
        progress_spinner.setCanceledOnTouchOutside(false);
        progress_spinner.setMessage(getResources().getString(R.string.wait));
        progress_spinner.setProgressStyle(ProgressDialog.STYLE_SPINNER);


        et_phone.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Done is always consumed, even when validation fails, so the editor skips its
                // default Done handling. Other actions return false and fall through.
                if (actionId == EditorInfo.IME_ACTION_DONE){
                    if (checkPhone()) {
                        InputMethodManager inputMethodManager = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                        confirmPhone();
                    }
                    return true;
                }
                return false;
            }
        });

        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                    if (checkPhone()) {
                        InputMethodManager inputMethodManager = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                        confirmPhone();
                    }

            }
        });

        ImageView imgEnd = findViewById(R.id.imgEnd);
        imgEnd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        getTab();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * The number is sent as 998 plus the nine raw digits, so raw 901234567 becomes 998901234567.
     * It goes with two fixed string arguments.
     */
    public void confirmPhone() {
        progress_spinner.show();
        // The base URL is switched before getAsonApi is called, so this request uses that host.
        App.changeApiBaseUrl("http://203.0.113.10");
        App.getAsonApi().getCode("XMLHttpRequest", "application/json", "998" + et_phone.getRawText())
                .enqueue(new Callback<VerificationResponse>() {
                    @Override
                    public void onResponse(Call<VerificationResponse> call, Response<VerificationResponse> response) {
                        // On a 2xx reply the spinner is dismissed even when the body is null. With
                        // no body the user stays on this screen.
                        if (response.isSuccessful()) {
                            progress_spinner.dismiss();
                            if (response.body() != null) {
                                // The phone stored here comes from the reply, not the field, and
                                // ChangePasswordCode reads it back through
                                // Preferences.getUserPhone.
                                Preferences.setUserPhone(response.body().getPhone());
                                Intent intent = new Intent(ChangePasswordActivityInput.this, ChangePasswordCode.class);
                                startActivity(intent);
                            }
                        } else if (response.code() == 422) {
                            progress_spinner.dismiss();
                            Gson gson = new Gson();
                            Type type = new TypeToken<Message>() {
                            }.getType();
                            if (response.errorBody() != null) {
                                Message data = gson.fromJson(response.errorBody().charStream(), type);
                                messageWasSent(data.getMessage());
                            }
                        } else {
                            progress_spinner.dismiss();
                            Toast.makeText(ChangePasswordActivityInput.this, getResources().getString(R.string.something_unexpected), Toast.LENGTH_LONG).show();
                        }

                    }

                    @Override
                    public void onFailure(Call<VerificationResponse> call, Throwable t) {
                        // Network and conversion errors end here and are reported with the
                        // no-connection toast.
                        progress_spinner.dismiss();
                        Toast.makeText(ChangePasswordActivityInput.this, getResources().getString(R.string.not_int_connection), Toast.LENGTH_LONG).show();
                    }
                });
    }

    /**
     * setDuration(4000) replaces the indefinite length, so the snackbar hides after 4000 ms. The
     * text is white at 14sp and limited to two lines.
     */
    public void messageWasSent(String error) {
        Snackbar snackbar = Snackbar.make(rl_main, error, Snackbar.LENGTH_INDEFINITE)
                .setActionTextColor(Color.parseColor("#f22618"))
                .setDuration(4000);
        View sbView = snackbar.getView();
        TextView textView = sbView.findViewById(R.id.snackbar_text);
        textView.setTextSize(14);
        textView.setMaxLines(2);
        textView.setTextColor(getResources().getColor(android.R.color.white));
        ((Snackbar.SnackbarLayout) snackbar.getView()).setPadding(0, 25, 0, 25);
        snackbar.getView().setBackgroundColor(getResources().getColor(R.color.red));
        snackbar.show();

    }


    /**
     * Accepts exactly nine raw digits only; eight digits such as 90123456 are rejected. On
     * rejection the field shows an error and takes focus.
     */
    public boolean checkPhone() {

        if (et_phone.getRawText().isEmpty() || et_phone.getRawText().length() != 9) {
            et_phone.setError(getResources().getString(R.string.validate_phone));
            et_phone.requestFocus();
            return false;
        }

        return true;
    }

    /**
     * SMS text is ignored on this screen, although initReceiver still registers a receiver for
     * this activity.
     */
    @Override
    public void onReceive(String message) {

    }

    /**
     * Only asks for the permission. The receiver is registered only if initReceiver runs again
     * after the permission is granted.
     */
    public void requestPermission() {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECEIVE_SMS}, 0x00e4);
    }

    /**
     * SmsReceiver gets this activity as its OnMessageReceivedCallback and listens for the
     * SMS_RECEIVED action.
     */
    public void initReceiver() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECEIVE_SMS)
                == PackageManager.PERMISSION_GRANTED) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.provider.Telephony.SMS_RECEIVED");
            BroadcastReceiver receiver = new SmsReceiver(ChangePasswordActivityInput.this);
            registerReceiver(receiver, filter);
        } else {
            requestPermission();
        }
    }

    /**
     * Screens wider than 1440 pixels get larger text for the phone field, title and button. A
     * 1080-pixel-wide screen keeps the layout sizes.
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
