/*
 * Lets a signed-in user set a new password. The screen checks that the password has at least six
 * characters and that the repeat matches it, then sends both with the stored user id and key to
 * the API's forgot call. The layout and the progress dialog style both follow
 * Preferences.isChangedBack, so Preferences.init has to run in onCreate before either is read. A
 * successful reply with a body opens SignActivity, an error reply is parsed as a Message and shown
 * in a red Snackbar, and a network failure shows a toast.
 */
package qualavia.uz.logregscreen;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;

import qualavia.uz.R;
import qualavia.uz.models.sign.Message;
import qualavia.uz.utils.App;
import qualavia.uz.utils.Preferences;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChangePasswordMain extends AppCompatActivity {

    EditText et_password, et_password_repeat;
    Button btnReg;
    ProgressDialog  progress_spinner;
    RelativeLayout rl_main;
    AppCompatTextView tvTittle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Preferences is initialised here because isChangedBack, and the user id and key read in
        // reg, depend on it.
        Preferences.init(this);
        if (Preferences.isChangedBack()) {
            setContentView(R.layout.content_change_password);
        } else {
            setContentView(R.layout.content_change_password_dark);
        }
        inituI();
    }



    /**
     * Binds the views, builds the spinner dialog and wires the submit and close buttons; getTab
     * runs last because it resizes btnReg and tvTittle, which must already be found.
     */
    public void inituI() {

        rl_main = findViewById(R.id.rl_main);

        et_password = findViewById(R.id.et_password);
        et_password_repeat = findViewById(R.id.et_password_repeat);
        if (Preferences.isChangedBack()) {
            progress_spinner = new ProgressDialog(this);
        } else {
            progress_spinner = new ProgressDialog(this, R.style.MyDialogThemeDialogProgress);
        }
        tvTittle=findViewById(R.id.tvTittleTex);
        // Touching outside does not close the spinner, so it stays until a request callback
        // dismisses it.
        progress_spinner.setCanceledOnTouchOutside(false);
        progress_spinner.setMessage(getResources().getString(R.string.wait));
        progress_spinner.setProgressStyle(ProgressDialog.STYLE_SPINNER);

        btnReg = findViewById(R.id.btnActivate);
        btnReg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // reg runs only when validation passes, so no request goes out with a short or
                // mismatched password.
                if (checkValidate()) {

                    reg();
                }
            }
        });
        et_password.requestFocus();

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
     * Returns false at the first failing check, marking that field with an error and focusing it;
     * for example "abc12" (5 characters) fails the length check, so the match check is never
     * reached.
     */
    public boolean checkValidate() {


        // The length < 6 test also covers an empty field, which gets the same error.
        if (et_password.getText().toString().isEmpty() || et_password.getText().toString().length() < 6) {
            et_password.setError(getResources().getString(R.string.validate_pass_long));
            et_password.requestFocus();
            return false;
        }

        if (!et_password_repeat.getText().toString().equals(et_password.getText().toString())) {
            et_password_repeat.setError(getResources().getString(R.string.validate_pass_compare));
            et_password_repeat.requestFocus();
            return false;
        }

        return true;
    }

    public void reg() {
        progress_spinner.show();
        // The base URL is switched before getAsonApi is called so that the request targets that
        // host.
        App.changeApiBaseUrl("http://203.0.113.10");
        // Both entered passwords are sent; the user id and key come from Preferences.
        App.getAsonApi().forgot("application/json", "XMLHttpRequest", Preferences.getUserId(), Preferences.getUserKey(), et_password.getText().toString(), et_password_repeat.getText().toString())
                .enqueue(new Callback<Message>() {
                    @Override
                    public void onResponse(Call<Message> call, Response<Message> response) {
                        if (response.isSuccessful()) {
                            progress_spinner.dismiss();
                            // A successful reply with an empty body dismisses the spinner but
                            // stays on this screen.
                            if (response.body() != null) {
                                Intent intent = new Intent(ChangePasswordMain.this, SignActivity.class);
                                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                                startActivity(intent);
                            }


                        } else {
                            // The spinner is dismissed on every reply branch so it never stays up
                            // after a response.
                            progress_spinner.dismiss();
                            Gson gson = new Gson();
                            Type type = new TypeToken<Message>() {
                            }.getType();
                            if (response.errorBody() != null) {
                                // The error body is read as a Message so that its text can be
                                // shown to the user.
                                Message data = gson.fromJson(response.errorBody().charStream(), type);
                                wrongCode ( data.getMessage());
                            }
                        }

                    }

                    @Override
                    public void onFailure(Call<Message> call, Throwable t) {
                        // onFailure covers requests that got no HTTP reply at all, reported as a
                        // no-connection toast.
                        progress_spinner.dismiss();
                        Toast.makeText(ChangePasswordMain.this,getResources().getString(R.string.not_int_connection),Toast.LENGTH_LONG).show();
                    }
                });
    }

    public void wrongCode(String error) {
        // The Snackbar is anchored to rl_main; setDuration(4000) replaces the indefinite length,
        // so it hides after four seconds.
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

    public void getTab(){
        DisplayMetrics  metrics  = getResources().getDisplayMetrics();
        int width=metrics.widthPixels;
        // Only screens wider than 1440 pixels get larger text: a width of 1440 keeps the layout
        // sizes, while 1600 gets 22 sp fields and a 25 sp title.
        if (width>1440){
            et_password.setTextSize(22);
            et_password_repeat.setTextSize(22);
            tvTittle.setTextSize(25);
            btnReg.setTextSize(22);
        }
    }
}
