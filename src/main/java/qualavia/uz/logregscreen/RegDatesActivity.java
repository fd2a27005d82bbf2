/*
 * Runs the sign-up screen: it picks one of two layouts from a stored preference, asks the server
 * for the sign-up page settings, and shows or hides the optional id section depending on the
 * answer. The real register button is shown only while both agreement checkboxes are ticked.
 * Tapping it checks the names and passwords locally, then sends one of four registration requests
 * depending on which of the email and id fields are filled. All four share one response path:
 * store the tokens, flags and user id in Preferences, start a message-count request, and open
 * MainContainer. Every request first switches App's shared base URL, so the host used depends on
 * which switch ran last.
 */
package qualavia.uz.logregscreen;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import qualavia.uz.R;
import qualavia.uz.mainmenu.MainContainer;
import qualavia.uz.models.chat.Chat;
import qualavia.uz.models.errorPage.GetErrorMessage;
import qualavia.uz.models.firebase.BodyFirebase;
import qualavia.uz.models.firebase.setFire;
import qualavia.uz.models.sign.ResponseSign;
import qualavia.uz.models.signuppages.GetPageSignUp;
import qualavia.uz.payment.Politic;
import qualavia.uz.payment.Privacy;
import qualavia.uz.utils.App;
import qualavia.uz.utils.Preferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RegDatesActivity extends AppCompatActivity {

    /**
     * Form inputs. Only et_fname, et_lname and the two password fields are validated; et_email and
     * et_id only decide which registration request is sent.
     */
    EditText et_fname, et_lname, et_password, et_password_repeat, et_email, et_id;
    /**
     * btnReg and btnRegFake swap places: the real button shows only when both agreement boxes are
     * ticked, and the other one only shows a warning toast.
     */
    Button btnReg, btnRegFake;
    /**
     * Ticking this box hides ll_drweb and clears et_id.
     */
    CheckBox checkboxdrweb;
    LinearLayout ll_drweb, ll_signup_rec;

    CheckBox checkBox, checkBox_;

    Button btnTerms, btnTerms_;

    /**
     * Shown when a registration request starts and dismissed in every branch of that request's
     * callbacks.
     */
    ProgressDialog progress_spinner;

    // no internet connection screen
    Button btnTryConnect;
    /**
     * rl_loading covers the form while the sign-up settings load. rl_not_internet_connection
     * replaces it when that load fails. rl_checkbox follows the server's flag.
     */
    RelativeLayout rl_loading, rl_checkbox, rl_not_internet_connection;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Preferences is initialised with this context before isChangedBack is read. The layout
        // must be set before inituI, because findViewById only finds views in the inflated
        // content.
        super.onCreate(savedInstanceState);

        Preferences.init(this);
        if (Preferences.isChangedBack()){
            setContentView(R.layout.content_reg_dates);
        } else {
            setContentView(R.layout.content_reg_dates_dark);
        }


        inituI();
    }

    /**
     * Binds every view, wires all listeners and builds the progress dialog, then sizes text and
     * finally starts the settings request. The request goes last so its callbacks find every field
     * already assigned.
     */
    public void inituI(){

        rl_loading = findViewById(R.id.rl_loading);
        rl_checkbox = findViewById(R.id.rl_checkbox2);
        rl_not_internet_connection = findViewById(R.id.rl_no_internet_connection);
        ll_signup_rec = findViewById(R.id.ll_user_id_rec);
        et_fname = findViewById(R.id.et_fname);
        et_id = findViewById(R.id.et_user_anotherid);
        et_lname = findViewById(R.id.et_lname);
        et_password = findViewById(R.id.et_password);
        et_password_repeat = findViewById(R.id.et_password_repeat);
        et_email = findViewById(R.id.et_mail);

        btnTerms = findViewById(R.id.tvChecked);
        btnTerms_ = findViewById(R.id.tvChecked_);
        btnTryConnect = findViewById(R.id.btn_try_connect);
        btnTryConnect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retry puts the loading overlay back before refetching; either callback of
                // getSignUpInfo hides it again.
                rl_loading.setVisibility(View.VISIBLE);
                getSignUpInfo();
            }
        });

        btnTerms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(RegDatesActivity.this, Politic.class);
                startActivity(i);
            }
        });

        btnTerms_.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(RegDatesActivity.this, Privacy.class);
                startActivity(i);
            }
        });

        checkBox = findViewById(R.id.terms_checkbox);
        checkBox_ = findViewById(R.id.terms_checkbox_);
        checkboxdrweb = findViewById(R.id.nobody_checkbox);

        ll_drweb = findViewById(R.id.ll_drweb);
        // The dialog theme follows the same preference that chose the layout, so the spinner
        // matches the screen's look.
        if (Preferences.isChangedBack()) {
            progress_spinner = new ProgressDialog(RegDatesActivity.this);
        }else {
            progress_spinner = new ProgressDialog(RegDatesActivity.this, R.style.MyDialogThemeDialogProgress);
        }
        // A tap outside the dialog does not close it, so the spinner stays up until a request
        // callback dismisses it.
        progress_spinner.setCanceledOnTouchOutside(false);
        progress_spinner.setMessage("Подождите");
        progress_spinner.setProgressStyle(ProgressDialog.STYLE_SPINNER);

        btnReg = findViewById(R.id.btnActivate);
        btnRegFake = findViewById(R.id.btnActivateFake);
        btnReg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Validation runs first, and any failure stops here with an error shown on the
                // field. The branch is chosen by which optional fields have text. For example, id
                // "ab12" with an empty email calls regWithId, and both fields empty calls
                // regUsual. Text in these fields is not trimmed, so a single space counts as
                // filled.
                if (checkValidate()) {

                    if (et_id.getText().toString().length() > 0 && et_email.getText().toString().length() > 0) {
                        regWithIdandWithEmail();
                    } else if (et_email.getText().toString().length() > 0) {
                        regWithEmail();
                    } else if (et_id.getText().toString().length() > 0) {
                        regWithId();
                    } else if (et_id.getText().toString().length() == 0 && et_email.getText().toString().length() == 0) {
                        regUsual();
                    }

                }

            }

        });

        // The cursor starts in the first-name field.
        et_fname.requestFocus();

        ImageView imgEnd = findViewById(R.id.imgEnd);
        imgEnd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Runs after btnReg and the edit texts are bound, because it resizes them.
        getTab();

        // The listeners react only to changes, so before any tap the visible button is whatever
        // the layout declares. Checking this box shows btnReg only if checkBox_ is already ticked.
        // Unchecking it always brings back btnRegFake.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                        if (checkBox_.isChecked()) {
                            btnReg.setVisibility(View.VISIBLE);
                            btnRegFake.setVisibility(View.GONE);
                        } else {
                            btnRegFake.setVisibility(View.VISIBLE);
                            btnReg.setVisibility(View.GONE);
                        }
                } else {
                    btnRegFake.setVisibility(View.VISIBLE);
                    btnReg.setVisibility(View.GONE);
                }

            }
        });


        // Mirrors the listener above with the two boxes swapped, so the visible button always
        // reflects both boxes together.
        checkBox_.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    if (checkBox.isChecked()) {
                        btnReg.setVisibility(View.VISIBLE);
                        btnRegFake.setVisibility(View.GONE);
                    } else {
                        btnRegFake.setVisibility(View.VISIBLE);
                        btnReg.setVisibility(View.GONE);
                    }
                } else {
                    btnRegFake.setVisibility(View.VISIBLE);
                    btnReg.setVisibility(View.GONE);
                }
            }
        });

        checkboxdrweb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Clearing et_id makes the id-based requests unreachable while the box is ticked.
                // Unticking shows the section again with an empty field.
                if (b) {
                    ll_drweb.setVisibility(View.GONE);
                    et_id.setText("");
                } else {
                    ll_drweb.setVisibility(View.VISIBLE);
                }
            }
        });

        // Stands in for the register button until both agreements are given, and only explains why
        // registration is blocked.
        btnRegFake.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    Toast.makeText(RegDatesActivity.this, getResources().getString(R.string.need_to_be_agree_to_process), Toast.LENGTH_LONG).show();
            }
        });
        // Starts the settings fetch. The form stays behind rl_loading until a callback hides it.
        getSignUpInfo();

    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Checks the fields in a fixed order and stops at the first failure, setting that field's
     * error and focus. The names must only be non-empty. The password needs at least 6 characters:
     * "abc12" fails and "abc123" passes. The repeat must match it exactly, case included.
     */
    public boolean checkValidate() {

        if (et_fname.getText().toString().isEmpty()) {
            et_fname.setError(getResources().getString(R.string.input_name));
            et_fname.requestFocus();
            return false;
        } else if (et_lname.getText().toString().isEmpty()) {
            et_lname.setError(getResources().getString(R.string.input_last_name));
            et_lname.requestFocus();
            return false;
        } else if (et_password.getText().toString().isEmpty() || et_password.getText().toString().length() < 6) {
            et_password.setError(getResources().getString(R.string.validate_pass));
            et_password.requestFocus();
            return false;
        } else if (!et_password_repeat.getText().toString().equals(et_password.getText().toString())) {
            et_password_repeat.setError(getResources().getString(R.string.validate_pass_compare));
            et_password_repeat.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * Sends both the email and the id. The base URL is switched right before getAsonApi because
     * other methods here point App at a different host. Along with the form values, the request
     * carries the stored user id and key.
     */
    public void regWithIdandWithEmail() {

        progress_spinner.show();
        App.changeApiBaseUrl("http://203.0.113.10");
        App.getAsonApi()
                .regIdandEmail("application/json",
                        "XMLHttpRequest",
                        Preferences.getUserId(),
                        Preferences.getUserKey(),
                        et_fname.getText().toString(),
                        et_lname.getText().toString(),
                        et_email.getText().toString(),
                        et_password.getText().toString(),
                        et_password_repeat.getText().toString(),
                        et_id.getText().toString()
                )
                .enqueue(new Callback<ResponseSign>() {
                    @Override
                    public void onResponse(Call<ResponseSign> call, Response<ResponseSign> response) {
                        // A successful status with a null body only dismisses the spinner and
                        // leaves the user on this screen. The access token is saved with a "Bearer
                        // " prefix before getMessageAllCount runs, because that method reads the
                        // saved token.
                        if (response.isSuccessful()){
                            progress_spinner.dismiss();
                            if (response.body() != null){
                                Preferences.setAccessToken("Bearer " + response.body().getAccessToken());
                                Preferences.setRefreshToken(response.body().getRefreshToken());
                                Preferences.setActivated(true);
                                getMessageAllCount("Bearer " + response.body().getAccessToken());
                                Preferences.setSigned(true);
                                Preferences.setUserId(response.body().getUser_id());
                                Intent intent = new Intent(RegDatesActivity.this, MainContainer.class);
                                // The new screen is started with CLEAR_TOP. This activity does not
                                // call finish itself.
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                                startActivity(intent);
                            }
                        } else if (response.code() == 422) {
                            progress_spinner.dismiss();
                            final Gson gson = new Gson();
                            Type type = new TypeToken<GetErrorMessage>() {}.getType();
                            if (response.errorBody() != null) {
                                GetErrorMessage getErrorMessage = gson.fromJson(response.errorBody().charStream(), type);
                                if (getErrorMessage.getMessage().contains("E-Mail адрес уже существует")) {
                                    et_email.requestFocus();
                                    et_email.setError(getErrorMessage.getMessage());
                                } else if (getErrorMessage.getMessage().contains("ref id")) {
                                    et_id.requestFocus();
                                    et_id.setError(getResources().getString(R.string.not_correct_id));
                                } else {
                                    Toast.makeText(RegDatesActivity.this, getErrorMessage.getMessage(), Toast.LENGTH_LONG).show();
                                }
                            }
                        } else {
                            // Any other non-success status gets the generic unexpected-error
                            // toast.
                            progress_spinner.dismiss();
                            Toast.makeText(RegDatesActivity.this, getResources().getString(R.string.something_unexpected), Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseSign> call, Throwable t) {
                        progress_spinner.dismiss();
                        Toast.makeText(RegDatesActivity.this, getResources().getString(R.string.not_int_connection), Toast.LENGTH_LONG).show();

                    }
                });
    }

    /**
     * Same flow as regWithIdandWithEmail without the email. On 422 only the "ref id" message is
     * routed to a field, and every other message is toasted.
     */
    public void regWithId() {

        progress_spinner.show();
        App.changeApiBaseUrl("http://203.0.113.10");
        App.getAsonApi()
                .regId("application/json",
                        "XMLHttpRequest",
                        Preferences.getUserId(),
                        Preferences.getUserKey(),
                        et_fname.getText().toString(),
                        et_lname.getText().toString(),
                        et_password.getText().toString(),
                        et_password_repeat.getText().toString(),
                        et_id.getText().toString()
                )
                .enqueue(new Callback<ResponseSign>() {
                    @Override
                    public void onResponse(Call<ResponseSign> call, Response<ResponseSign> response) {
                        // Same success path as the other registration methods: save the prefixed
                        // token first, then count messages, then open MainContainer.
                        if (response.isSuccessful()){
                            progress_spinner.dismiss();
                            if (response.body() != null){
                                Preferences.setAccessToken("Bearer " + response.body().getAccessToken());
                                Preferences.setRefreshToken(response.body().getRefreshToken());
                                Preferences.setActivated(true);
                                getMessageAllCount("Bearer " + response.body().getAccessToken());
                                Preferences.setSigned(true);
                                Preferences.setUserId(response.body().getUser_id());
                                Intent intent = new Intent(RegDatesActivity.this, MainContainer.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                                startActivity(intent);
                            }
                        } else if (response.code() == 422) {
                            progress_spinner.dismiss();
                            final Gson gson = new Gson();
                            Type type = new TypeToken<GetErrorMessage>() {}.getType();
                            if (response.errorBody() != null) {
                                GetErrorMessage getErrorMessage = gson.fromJson(response.errorBody().charStream(), type);
                                if (getErrorMessage.getMessage().contains("ref id")) {
                                    et_id.requestFocus();
                                    et_id.setError(getResources().getString(R.string.not_correct_id));
                                } else {
                                    Toast.makeText(RegDatesActivity.this, getErrorMessage.getMessage(), Toast.LENGTH_LONG).show();
                                }
                            }
                        } else {
                            progress_spinner.dismiss();
                            Toast.makeText(RegDatesActivity.this, getResources().getString(R.string.something_unexpected), Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseSign> call, Throwable t) {
                        progress_spinner.dismiss();
                        Toast.makeText(RegDatesActivity.this, getResources().getString(R.string.not_int_connection), Toast.LENGTH_LONG).show();
                    }
                });
    }

    /**
     * Same flow without the id field. On 422 only the duplicate-email message is routed to its
     * field, and every other message is toasted.
     */
    public void regWithEmail() {

        progress_spinner.show();
        App.changeApiBaseUrl("http://203.0.113.10");
        App.getAsonApi()
                .regEmail("application/json",
                        "XMLHttpRequest",
                        Preferences.getUserId(),
                        Preferences.getUserKey(),
                        et_fname.getText().toString(),
                        et_lname.getText().toString(),
                        et_email.getText().toString(),
                        et_password.getText().toString(),
                        et_password_repeat.getText().toString()
                )
                .enqueue(new Callback<ResponseSign>() {
                    @Override
                    public void onResponse(Call<ResponseSign> call, Response<ResponseSign> response) {
                        // Stores the tokens, the activation and sign-in flags and the user id
                        // before leaving, so the next screen sees a signed-in state.
                        if (response.isSuccessful()){
                            progress_spinner.dismiss();
                            if (response.body() != null){
                                Preferences.setAccessToken("Bearer " + response.body().getAccessToken());
                                Preferences.setRefreshToken(response.body().getRefreshToken());
                                Preferences.setActivated(true);
                                getMessageAllCount("Bearer " + response.body().getAccessToken());
                                Preferences.setSigned(true);
                                Preferences.setUserId(response.body().getUser_id());
                                Intent intent = new Intent(RegDatesActivity.this, MainContainer.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                                startActivity(intent);
                            }
                        } else if (response.code() == 422) {
                            progress_spinner.dismiss();
                            final Gson gson = new Gson();
                            Type type = new TypeToken<GetErrorMessage>() {}.getType();
                            if (response.errorBody() != null) {
                                GetErrorMessage getErrorMessage = gson.fromJson(response.errorBody().charStream(), type);
                                if (getErrorMessage.getMessage().contains("E-Mail адрес уже существует")) {
                                    et_email.requestFocus();
                                    et_email.setError(getErrorMessage.getMessage());
                                } else {
                                    Toast.makeText(RegDatesActivity.this, getErrorMessage.getMessage(), Toast.LENGTH_LONG).show();
                                }
                            }
                        } else {
                            progress_spinner.dismiss();
                            Toast.makeText(RegDatesActivity.this, getResources().getString(R.string.something_unexpected), Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseSign> call, Throwable t) {
                        progress_spinner.dismiss();
                        Toast.makeText(RegDatesActivity.this, getResources().getString(R.string.not_int_connection), Toast.LENGTH_LONG).show();
                    }
                });
    }


    /**
     * Used when neither the email nor the id is filled. It sends just the names and passwords with
     * the stored user id and key.
     */
    public void regUsual() {

        progress_spinner.show();
        App.changeApiBaseUrl("http://203.0.113.10");
        App.getAsonApi()
                .regUsual("application/json",
                        "XMLHttpRequest",
                        Preferences.getUserId(),
                        Preferences.getUserKey(),
                        et_fname.getText().toString(),
                        et_lname.getText().toString(),
                        et_password.getText().toString(),
                        et_password_repeat.getText().toString()
                )
                .enqueue(new Callback<ResponseSign>() {
                    @Override
                    public void onResponse(Call<ResponseSign> call, Response<ResponseSign> response) {
                        if (response.isSuccessful()){
                            progress_spinner.dismiss();
                            if (response.body() != null){
                                Preferences.setAccessToken("Bearer " + response.body().getAccessToken());
                                Preferences.setRefreshToken(response.body().getRefreshToken());
                                Preferences.setActivated(true);
                                getMessageAllCount("Bearer " + response.body().getAccessToken());
                                Preferences.setSigned(true);
                                Preferences.setUserId(response.body().getUser_id());
                                Intent intent = new Intent(RegDatesActivity.this, MainContainer.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                                startActivity(intent);
                            }
                        } else if (response.code() == 422) {
                            // No 422 message is routed to a field here. Whatever the server says
                            // is shown as a toast.
                            progress_spinner.dismiss();
                            final Gson gson = new Gson();
                            Type type = new TypeToken<GetErrorMessage>() {}.getType();
                            if (response.errorBody() != null) {
                                GetErrorMessage getErrorMessage = gson.fromJson(response.errorBody().charStream(), type);
                                Toast.makeText(RegDatesActivity.this, getErrorMessage.getMessage(), Toast.LENGTH_LONG).show();
                            }
                        } else {
                            progress_spinner.dismiss();
                            Toast.makeText(RegDatesActivity.this, getResources().getString(R.string.something_unexpected), Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseSign> call, Throwable t) {
                        progress_spinner.dismiss();
                        Toast.makeText(RegDatesActivity.this, getResources().getString(R.string.not_int_connection), Toast.LENGTH_LONG).show();
                    }
                });
    }

    /**
     * Reads the access token from Preferences rather than from its argument. It uses whatever base
     * URL App holds at that moment, which after registration is the registration host set just
     * before. On success it stores meta.total as the message count. Failures and non-success
     * statuses are dropped silently.
     */
    public void getMessageAllCount(String token) {

        App.getAsonApi()
                .getMessagesAll(
                        Preferences.getAccessToken(),
                        "XMLHttpRequest",
                        "application/json"
                )
                .enqueue(new Callback<Chat>() {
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
     * Matches the whole string against Android's built-in email pattern.
     */
    private boolean validEmail(String email)  {
        Pattern pattern = Patterns.EMAIL_ADDRESS;
        return pattern.matcher(email).matches();
    }

    /**
     * Returns false for null or empty input before the pattern is applied, so callers need no null
     * check.
     */
    public static final boolean isValidEmail(CharSequence target) {
        if (TextUtils.isEmpty(target)) {
            return false;
        } else {
            return android.util.Patterns.EMAIL_ADDRESS.matcher(target).matches();
        }
    }

    /**
     * Enlarges the text on screens wider than 1440 pixels. Setting 22 via setTextSize(float) means
     * 22 sp. A 1440-pixel-wide screen keeps the layout sizes, while 1600 gets the larger ones.
     * btnRegFake is not resized.
     */
    public void getTab(){

        DisplayMetrics metrics = getResources().getDisplayMetrics();

        int width = metrics.widthPixels;

        if (width > 1440) {
            et_email.setTextSize(22);
            et_fname.setTextSize(22);
            et_lname.setTextSize(22);
            et_password.setTextSize(22);
            et_password_repeat.setTextSize(22);
            btnReg.setTextSize(22);
        }

    }


    /**
     * Builds the device registration body from the stored Firebase token, the fixed type "android"
     * and the firebase flag 1. It then switches the base URL to the settings host and posts the
     * body with the stored language id. Both callbacks ignore the result.
     */
    public void sendRegistrationToServer(){

        BodyFirebase bodyFirebase = new BodyFirebase();
        bodyFirebase.setDevice_token(Preferences.getFirebaseToken());
        bodyFirebase.setDevice_type("android");
        bodyFirebase.setFirebase(1);

        App.changeApiBaseUrl("http://api.market.example/");
        App.getAsonApi().sendToken(
                Preferences.getLangId(),
                "XMLHttpRequest",
                "application/json",
                bodyFirebase).enqueue(new Callback<setFire>() {
            @Override
            public void onResponse(Call<setFire> call, Response<setFire> response) {

            }

            @Override
            public void onFailure(Call<setFire> call, Throwable t) {

            }
        });
    }

    /**
     * Asks the settings host for the "signup" page. Success hides both overlays. Any non-success
     * status or failure shows the no-connection panel with its retry button, and only a failure
     * also shows a toast.
     */
    public void getSignUpInfo(){

        App.changeApiBaseUrl("http://api.market.example/");
        App.getAsonApi()
                .getSignUp(
                        "XMLHttpRequest",
                        "application/json",
                        "signup"
                )
                .enqueue(new Callback<GetPageSignUp>() {
                    @Override
                    public void onResponse(Call<GetPageSignUp> call, Response<GetPageSignUp> response) {
                        if (response.isSuccessful()){
                            rl_loading.setVisibility(View.GONE);
                            rl_not_internet_connection.setVisibility(View.GONE);
                            if (response.body() != null){
                                // Only the exact values "1" and "0" change the id section and its
                                // checkbox. Any other value leaves them as the layout set them.
                                if (response.body().getData().getRefId().equals("1")){
                                    ll_drweb.setVisibility(View.VISIBLE);
                                    rl_checkbox.setVisibility(View.VISIBLE);
                                } else if (response.body().getData().getRefId().equals("0")){
                                    ll_drweb.setVisibility(View.GONE);
                                    rl_checkbox.setVisibility(View.GONE);
                                }
                            }
                        } else {
                            rl_not_internet_connection.setVisibility(View.VISIBLE);
                            rl_loading.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFailure(Call<GetPageSignUp> call, Throwable t) {
                        rl_not_internet_connection.setVisibility(View.VISIBLE);
                        rl_loading.setVisibility(View.GONE);
                        Toast.makeText(RegDatesActivity.this, getResources().getString(R.string.not_int_connection), Toast.LENGTH_LONG).show();
                    }
                });
    }

}
