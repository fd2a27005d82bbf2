/*
 * Second step of the password change: takes a six-character verification code and checks it with
 * the server against the phone stored by ChangePasswordActivityInput. The code is either typed
 * into a square PIN field or filled in from an incoming SMS through onReceive. After each edit, a
 * text watcher shows the real send button only while exactly six characters are present, and a
 * placeholder button otherwise. verifyCode shows the spinner; a successful reply stores the user
 * id and key in Preferences and opens ChangePasswordMain. Replies whose reason phrase contains
 * "Unprocessable Entity" show the server message in a snackbar, and other failures show a toast.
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
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.View;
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

public class ChangePasswordCode extends AppCompatActivity implements OnMessageReceivedCallback {

    SquarePinField linePinField;
    RelativeLayout rl_main;
    /**
     * btnSendFake stands in for btnSend while the code is incomplete. Only btnSend gets a click
     * listener here.
     */
    Button btnSend,btnSendFake;
    ProgressDialog progress_spinner;
    AppCompatTextView tvTittle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Preferences.init(this);
        if (Preferences.isChangedBack()){
            setContentView(R.layout.content_code_change);
        }else setContentView(R.layout.content_code_change_dark);

        initUI();
    }



    public void initUI() {
        btnSend = findViewById(R.id.btnActivate);
        btnSendFake=findViewById(R.id.btnActivateFake);
        linePinField = findViewById(R.id.squareField);
        // The PIN field takes focus right away so that typing starts there.
        linePinField.requestFocus();
        linePinField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Exactly six characters swap in the real button and a green highlight. Any other
                // length, such as five after a deletion, brings back the placeholder and a black
                // highlight.
                if (s.length()==6){
                    btnSendFake.setVisibility(View.GONE);
                    btnSend.setVisibility(View.VISIBLE);
                    linePinField.setHighlightPaintColor(getResources().getColor(R.color.colorGreen));
                }else{
                    btnSendFake.setVisibility(View.VISIBLE);
                    btnSend.setVisibility(View.GONE);
                    linePinField.setHighlightPaintColor(getResources().getColor(R.color.colorBlack));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager inputMethodManager = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    // getText on an EditText may return null, so it is checked before being turned
                    // into the code string.
                    if (linePinField.getText() != null) {
                        verifyCode(linePinField.getText().toString());
                    }



            }
        });
        if (Preferences.isChangedBack()) {
            progress_spinner = new ProgressDialog(this);
        }else{
            progress_spinner = new ProgressDialog(this, R.style.MyDialogThemeDialogProgress);
        }
        // Touches outside do not close the spinner, so only the verifyCode callbacks dismiss it.
        progress_spinner.setCanceledOnTouchOutside(false);
        tvTittle=findViewById(R.id.tvTittle);
        progress_spinner.setMessage(getResources().getString(R.string.wait));
        progress_spinner.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        rl_main = findViewById(R.id.rl_main);
        // Runs after the dialog and rl_main are set up. Later SMS text reaches onReceive.
        initReceiver();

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
     * Sends the phone saved by the previous screen together with the entered code, after switching
     * the base URL as confirmPhone does.
     */
    public void verifyCode(String code) {
        progress_spinner.show();
        App.changeApiBaseUrl("http://203.0.113.10");
        App.getAsonApi().getVerify("XMLHttpRequest", "application/json", Preferences.getUserPhone(), code)
                .enqueue(new Callback<CodeConfirm>() {
                    @Override
                    public void onResponse(Call<CodeConfirm> call, Response<CodeConfirm> response) {
                        // A 2xx reply with a body saves the id and key for ChangePasswordMain. A
                        // null body only dismisses the spinner.
                        if (response.isSuccessful()) {
                            progress_spinner.dismiss();
                            if (response.body() != null) {
                                Preferences.setUserId(response.body().getId());
                                Preferences.setUserKey(response.body().getKey());
                                Intent intent = new Intent(ChangePasswordCode.this, ChangePasswordMain.class);
                                startActivity(intent);


                            }

                        } if (response.message().contains("Unprocessable Entity")){
                            progress_spinner.dismiss();
                            Gson gson = new Gson();
                            Type type = new TypeToken<Message>() {
                            }.getType();
                            if (response.errorBody() != null) {
                                Message data = gson.fromJson(response.errorBody().charStream(), type);
                                wrongCode ( data.getMessage());
                            }
                        } else if (!response.isSuccessful()) {
                            progress_spinner.dismiss();
                            Toast.makeText(ChangePasswordCode.this,getResources().getString(R.string.something_unexpected),Toast.LENGTH_LONG).show();
                        }

                    }

                    @Override
                    public void onFailure(Call<CodeConfirm> call, Throwable t) {
                        progress_spinner.dismiss();
                        Toast.makeText(ChangePasswordCode.this,getResources().getString(R.string.not_int_connection),Toast.LENGTH_LONG).show();
                    }
                });
    }

    /**
     * setDuration(4000) overrides the indefinite length, so the message hides after 4000 ms. It is
     * white, two lines at most, on colorRed.
     */
    public void wrongCode(String error) {
        Snackbar snackbar = Snackbar.make(rl_main, error, Snackbar.LENGTH_INDEFINITE)
                .setActionTextColor(Color.parseColor("#f22618"))
                .setDuration(4000);
        View sbView = snackbar.getView();
        TextView textView = sbView.findViewById(R.id.snackbar_text);
        textView.setTextSize(14);
        textView.setMaxLines(2);
        textView.setTextColor(getResources().getColor(android.R.color.white));

        ((Snackbar.SnackbarLayout) snackbar.getView()).setPadding(0, 25, 0, 25);
        snackbar.getView().setBackgroundColor(getResources().getColor(R.color.colorRed));
        snackbar.show();

    }

    /**
     * SMS text goes straight into the PIN field, so the text watcher then checks its length and
     * may show the send button.
     */
    @Override
    public void onReceive(String message) {
        linePinField.setText(message);
    }

    /**
     * Registers only when RECEIVE_SMS is already granted. Otherwise it asks for the permission,
     * and this code does not retry the registration.
     */
    public void initReceiver() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECEIVE_SMS) == PackageManager.PERMISSION_GRANTED) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.provider.Telephony.SMS_RECEIVED");

            BroadcastReceiver receiver = new SmsReceiver(ChangePasswordCode.this);
            registerReceiver(receiver, filter);
        } else {
            requestPermission();
        }
    }

    public void requestPermission() {
        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.RECEIVE_SMS},
                0x00e4);
    }

    /**
     * Screens wider than 1440 pixels get 22sp for the PIN field and button and 25sp for the title.
     * Narrower screens keep the layout sizes.
     */
    public void getTab() {
        DisplayMetrics  metrics  = getResources().getDisplayMetrics();
        int width=metrics.widthPixels;
        if (width>1440){
            linePinField.setTextSize(22);
            tvTittle.setTextSize(25);
            btnSend.setTextSize(22);
        }
    }
}
