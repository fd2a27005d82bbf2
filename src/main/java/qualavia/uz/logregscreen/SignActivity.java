/*
 * Signs a user in with a nine-digit phone and password, or lets them pick a language and go to the
 * main screen without signing in. onCreate initialises Preferences and picks the plain or _dark
 * layout by isChangedBack. initUI wires the views: the flag images lead to letIntent, the links
 * open password recovery or RegInputPhoneActivity, and the button or keyboard Done runs
 * checkValidate and then sign. A successful sign stores tokens, flags and the user id, starts a
 * message-count fetch, and then either closes this screen or opens MainContainer. Both entry paths
 * end with sendRegistrationToServer posting the device token.
 */
package qualavia.uz.logregscreen;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;

import br.com.sapereaude.maskedEditText.MaskedEditText;

import qualavia.uz.R;
import qualavia.uz.mainmenu.MainContainer;
import qualavia.uz.models.CategoriesList.CategoriesList;
import qualavia.uz.models.chat.Chat;
import qualavia.uz.models.firebase.BodyFirebase;
import qualavia.uz.models.firebase.setFire;
import qualavia.uz.models.sign.Message;
import qualavia.uz.models.sign.ResponseSign;
import qualavia.uz.utils.App;
import qualavia.uz.utils.Preferences;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SignActivity extends AppCompatActivity {
    EditText et_password;
    MaskedEditText et_phone;
    RelativeLayout rl_main;
    ProgressDialog progress_spinner;
    /**
     * imgLeft holds the imgEnd view, which closes the screen and which getTab centres vertically
     * on wide screens.
     */
    ImageView imgLeft, imgRus, imgUz;

    Button btnSign;
    AppCompatTextView tvForget;

    AppCompatTextView tvReg;
    AppCompatTextView tvTittle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Preferences.init(SignActivity.this);
        if (Preferences.isChangedBack())
            setContentView(R.layout.activity_sign);
        else
            setContentView(R.layout.activity_sign_dark);
        initUI();
    }

    /**
     * Switches the base URL and fetches the category list, saving its data list in Preferences.
     * Non-success statuses, empty bodies and failures are dropped without any message to the user.
     */
    public void getCategories() {
        App.changeApiBaseUrl("https://203.0.113.52");
        App.getAsonApi().getCategories("application/json").enqueue(new Callback<CategoriesList>() {
            @Override
            public void onResponse(Call<CategoriesList> call, Response<CategoriesList> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null)
                        Preferences.saveArrayList(response.body().getData());

                }
            }

            @Override
            public void onFailure(Call<CategoriesList> call, Throwable t) {
            }
        });
    }

    /**
     * Enters the main screen without signing in. It sets the selected home and menu screen and the
     * redraw and save-home flags, then starts the category fetch, whose callback only writes
     * Preferences. overridePendingTransition follows startActivity so that the fade applies to
     * that launch.
     */
    public void letIntent() {
        Preferences.setSelectedHome("HOME");
        Preferences.setSelectedMenuScreen("MAIN_MENU");
        Preferences.init(this);
        Preferences.setRedraw(true);
        Preferences.setSaveHome(false);
        getCategories();
        finish();
        startActivity(new Intent(this, MainContainer.class));
        overridePendingTransition(R.anim.fade_in_main, R.anim.fade_out_main);
        sendRegistrationToServer();
    }

    public void initUI() {
        imgRus = findViewById(R.id.imgRus);
        // Each flag stores its language code before calling letIntent, so the lang id is already
        // set when sendRegistrationToServer reads it at the end of that method.
        imgRus.setOnClickListener(view -> {
            Preferences.setLangId("ru");
            letIntent();
        });
        imgUz = findViewById(R.id.imgUz);
        imgUz.setOnClickListener(view -> {
            Preferences.setLangId("uz");
            letIntent();
        });
        btnSign = findViewById(R.id.btnActivate);
        tvReg = findViewById(R.id.tvRegistration);
        tvForget = findViewById(R.id.tvForgetPassword);
        tvTittle = findViewById(R.id.tvTittle);
        imgLeft = findViewById(R.id.imgEnd);
        imgLeft.setOnClickListener(v -> finish());
        tvForget.setOnClickListener(v -> startActivity(new Intent(SignActivity.this, ChangePasswordActivityInput.class)));

        tvReg.setOnClickListener(v -> startActivity(new Intent(this, RegInputPhoneActivity.class)));

        btnSign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Validation comes first; only a passing form hides the keyboard and calls sign.
                if (checkValidate()) {
                    InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    sign();
                }
            }
        });
        et_phone = findViewById(R.id.et_phone);
        et_password = findViewById(R.id.et_password);
        rl_main = findViewById(R.id.rl_main);
        et_phone.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Next on the phone field moves focus to the password field and consumes the
                // action.
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    et_password.requestFocus();
                    return true;
                }
                return false;
            }
        });
        et_password.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Done on the password field follows the same path as the sign button and is
                // consumed even when validation fails.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if (checkValidate()) {
                        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                        sign();
                    }
                    return true;
                }
                return false;
            }
        });
        // The progress dialog is themed by the same isChangedBack switch as the layout and cannot
        // be cancelled by touching outside it.
        if (Preferences.isChangedBack())
            progress_spinner = new ProgressDialog(this);
        else
            progress_spinner = new ProgressDialog(this, R.style.MyDialogThemeDialogProgress);
        progress_spinner.setCanceledOnTouchOutside(false);
        progress_spinner.setMessage(getResources().getString(R.string.wait));
        progress_spinner.setProgressStyle(ProgressDialog.STYLE_SPINNER);

        // When FromButtonAuth is set, the forgot-password and registration links are hidden, and a
        // successful sign later closes this screen instead of opening MainContainer.
        if (Preferences.FromButtonAuth()) {
            tvForget.setVisibility(View.GONE);
            tvReg.setVisibility(View.GONE);
        } else {
            tvForget.setVisibility(View.VISIBLE);
            tvReg.setVisibility(View.VISIBLE);
        }
        getTab();
    }

    /**
     * Posts "998" plus the nine raw phone digits, the password and a fixed 1; for example, typed
     * 901234567 becomes 998901234567. Every branch dismisses the spinner. A 422 or 400 shows the
     * server's Message in the red Snackbar, or a generic toast when there is no error body. Other
     * statuses show the generic toast, and transport failures show the connection toast.
     */
    public void sign() {
        progress_spinner.show();
        App.changeApiBaseUrl("https://203.0.113.52");
        App.getAsonApi().sign("application/json", "XMLHttpRequest", "998" + et_phone.getRawText(), et_password.getText().toString(), 1).
                enqueue(new Callback<ResponseSign>() {
                    @Override
                    public void onResponse(@NonNull Call<ResponseSign> call, @NonNull Response<ResponseSign> response) {
                        if (response.isSuccessful()) {
                            progress_spinner.dismiss();
                            if (response.body() != null) {
                                // The access token is stored with its Bearer prefix before
                                // getMessageAllCount runs, because that call reads the token back
                                // from Preferences.
                                Preferences.setAccessToken("Bearer " + response.body().getAccessToken());
                                getMessageAllCount("Bearer " + response.body().getAccessToken());
                                Preferences.setRefreshToken(response.body().getRefreshToken());
                                Preferences.setActivated(true);
                                Preferences.setSigned(true);

                                Preferences.setUserId(response.body().getUser_id());
                                // When opened from an auth button, this closes the screen, clears
                                // the FromButtonAuth and activated flags (leaving signed true) and
                                // resets the menu screen to MAIN_MENU. Otherwise it opens
                                // MainContainer with FLAG_ACTIVITY_CLEAR_TOP, which clears any
                                // activities above an existing MainContainer in the task.
                                if (Preferences.FromButtonAuth()) {
                                    finish();
                                    Preferences.setFromButtonAuth(false);
                                    Preferences.setActivated(false);
                                    Preferences.setSelectedMenuScreen("MAIN_MENU");
                                } else {
                                    Intent intent = new Intent(SignActivity.this, MainContainer.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(intent);
                                }
                                // Runs in both cases, after all the preferences above are written.
                                sendRegistrationToServer();
                            }
                        } else if (response.code() == 422) {
                            progress_spinner.dismiss();
                            Gson gson = new Gson();
                            Type type = new TypeToken<Message>() {
                            }.getType();
                            if (null != response.errorBody()) {
                                Message errorResponse = gson.fromJson(response.errorBody().charStream(), type);
                                messageWasSent(errorResponse.getMessage());
                            } else
                                Toast.makeText(SignActivity.this, getResources().getString(R.string.something_unexpected), Toast.LENGTH_LONG).show();
                        } else if (response.code() == 400) {
                            progress_spinner.dismiss();
                            Gson gson = new Gson();
                            Type type = new TypeToken<Message>() {
                            }.getType();
                            if (null != response.errorBody()) {
                                Message errorResponse = gson.fromJson(response.errorBody().charStream(), type);
                                messageWasSent(errorResponse.getMessage());
                            } else
                                Toast.makeText(SignActivity.this, getResources().getString(R.string.something_unexpected), Toast.LENGTH_LONG).show();
                        } else {
                            progress_spinner.dismiss();
                            Toast.makeText(SignActivity.this, getResources().getString(R.string.something_unexpected), Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<ResponseSign> call, @NonNull Throwable t) {
                        progress_spinner.dismiss();
                        Toast.makeText(SignActivity.this, getResources().getString(R.string.not_int_connection), Toast.LENGTH_LONG).show();
                    }
                });
    }

    /**
     * Saves the server's meta total as the message count. A non-success status, an empty body or a
     * failure leaves the stored count unchanged.
     */
    public void getMessageAllCount(String token) {
        App.getAsonApi().getMessagesAll(Preferences.getAccessToken(), "XMLHttpRequest", "application/json").enqueue(new Callback<Chat>() {
            @Override
            public void onResponse(Call<Chat> call, Response<Chat> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        Preferences.setMessageCount(response.body().getMeta().getTotal());
                    }
                }
            }

            @Override
            public void onFailure(Call<Chat> call, Throwable t) {
            }
        });
    }


    /**
     * Shows message for 4000 ms, since setDuration overrides the indefinite constant. It uses 14sp
     * white text of at most two lines, 25px of vertical padding and the colorRed resource as the
     * bar's background.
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
        snackbar.getView().setBackgroundColor(getResources().getColor(R.color.colorRed));
        snackbar.show();
    }

    /**
     * Checks the phone first, so at most one field gets an error per call. The raw phone must be
     * exactly nine characters and the password at least six; for example, a valid phone with
     * password "abc12" fails, and the password field gets the error and the focus.
     */
    public boolean checkValidate() {
        if (et_phone.getRawText().isEmpty() || et_phone.getRawText().length() != 9) {
            et_phone.setError(getResources().getString(R.string.validate_phone));
            et_phone.requestFocus();
            return false;
        } else if (et_password.getText().toString().isEmpty() || et_password.getText().toString().length() < 6) {
            et_password.setError(getResources().getString(R.string.validate_pass));
            et_password.requestFocus();
            return false;

        }
        return true;
    }

    /**
     * On screens wider than 1440 pixels, enlarges the input, button and link text to 22sp and the
     * title to 25sp, and adds a vertical-centre rule to imgLeft's RelativeLayout params. Narrower
     * screens keep the layout's values.
     */
    public void getTab() {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int width = displayMetrics.widthPixels;
        if (width > 1440) {
            et_phone.setTextSize(22);
            et_password.setTextSize(22);
            tvTittle.setTextSize(25);
            RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) imgLeft.getLayoutParams();
            params2.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
            btnSign.setTextSize(22);
            tvForget.setTextSize(22);
            tvReg.setTextSize(22);
        }
    }

    /**
     * Posts the Firebase device token from Preferences with device type android and firebase flag
     * 1, passing the stored language id as the first argument. Both the response and any failure
     * are ignored.
     */
    public void sendRegistrationToServer() {
        BodyFirebase body = new BodyFirebase();
        body.setDevice_token(Preferences.getFirebaseToken());
        body.setDevice_type("android");
        body.setFirebase(1);
        App.changeApiBaseUrl("");
        App.getAsonApi().sendToken(Preferences.getLangId(), "XMLHttpRequest", "application/json", body).enqueue(new Callback<setFire>() {
            @Override
            public void onResponse(Call<setFire> call, Response<setFire> response) {
            }

            @Override
            public void onFailure(Call<setFire> call, Throwable t) {
            }
        });
    }
}
