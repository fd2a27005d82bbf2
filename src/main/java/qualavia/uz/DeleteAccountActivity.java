/*
 * Runs the last step of account deletion. The user types a six-digit code, and verify sends it
 * with the phone number stored in Preferences. On success, the key the server returns goes
 * straight into finishDelete, so the two Retrofit calls run as a chain. One progress dialog covers
 * both calls: verify shows it and leaves it open on success, so finishDelete is the one that
 * closes it. After the final call the stored session values are reset and the app restarts at
 * MainContainer. A 400 or 422 reply shows the server's message in a red snackbar instead.
 */
package qualavia.uz;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import qualavia.uz.mainmenu.MainContainer;
import qualavia.uz.models.deleteaccount.FinishDelete;
import qualavia.uz.models.deleteaccount.ResponseDeleteFinish;
import qualavia.uz.models.deleteaccount.ResponseVerify;
import qualavia.uz.models.deleteaccount.VerifyCodeDelete;
import qualavia.uz.models.sign.Message;
import qualavia.uz.utils.App;
import qualavia.uz.utils.Preferences;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.poovam.pinedittextfield.SquarePinField;

import java.lang.reflect.Type;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DeleteAccountActivity extends AppCompatActivity {

    ImageView imgLeft;

    RelativeLayout rl_main;

    /**
     * Shared by both network calls. Each callback that ends the flow (error, failure or completed
     * deletion) must dismiss it, or it stays on screen.
     */
    ProgressDialog progress_spinner;

    SquarePinField linePinField;
    /**
     * btnFake stands in while the code is incomplete and has no click listener. Only btnSend
     * triggers verify, so a partial code is never sent.
     */
    Button btnFake, btnSend;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.delete_account);
        super.onCreate(savedInstanceState);
        // Must run before verify reads the phone number from Preferences.
        Preferences.init(this);
        initUI();
    }

    public void initUI() {

        rl_main = findViewById(R.id.rl_main);
        progress_spinner = new ProgressDialog(this);
        // Touching outside the dialog does not dismiss it while a request is running.
        progress_spinner.setCanceledOnTouchOutside(false);
        progress_spinner.setMessage(getResources().getString(R.string.wait));
        progress_spinner.setProgressStyle(ProgressDialog.STYLE_SPINNER);

        imgLeft = findViewById(R.id.imgEnd);

        // Closing here just finishes the activity and makes no server call.
        imgLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        btnFake = findViewById(R.id.btnSendFake);
        btnSend = findViewById(R.id.btnSend);


        linePinField = findViewById(R.id.squareField);

        linePinField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Six is the full code length. Typing the sixth digit swaps in btnSend and a green
                // highlight. Deleting one digit drops the length to five and restores btnFake and
                // a black highlight.
                if (charSequence.length() == 6) {
                    btnFake.setVisibility(View.GONE);
                    btnSend.setVisibility(View.VISIBLE);
                    linePinField.setHighlightPaintColor(getResources().getColor(R.color.colorGreen));
                } else {
                    btnFake.setVisibility(View.VISIBLE);
                    btnSend.setVisibility(View.GONE);
                    linePinField.setHighlightPaintColor(getResources().getColor(R.color.colorBlack));
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                verify();
            }
        });

    }

    public void verify() {

        progress_spinner.show();

        App.changeApiBaseUrl("");

        VerifyCodeDelete body = new VerifyCodeDelete();
        // The phone number comes from what an earlier screen saved in Preferences. The code is the
        // pin field's text exactly as typed.
        body.setPhone(Preferences.getPhoneForDelete());
        body.setCode(linePinField.getText().toString());

        App.getAsonApi().verifyDelete("XMLHttpRequest", "application/json", body).enqueue(new Callback<ResponseVerify>() {
            @Override
            public void onResponse(Call<ResponseVerify> call, Response<ResponseVerify> response) {
                // A success reply with a body leaves the spinner showing and hands the returned
                // key to finishDelete, which dismisses it later.
                if (response.isSuccessful() && response.body() != null) {

                    finishDelete(response.body().getKey());
                } else {
                    // Only 400 and 422 replies are read as a JSON Message to show the server's
                    // text. Any other error code gets the generic toast.
                    if (response.code() == 422 || response.code() == 400) {
                        hideKeyboard(DeleteAccountActivity.this);

                        progress_spinner.dismiss();
                        Gson gson = new Gson();
                        Type type = new TypeToken<Message>() {
                        }.getType();

                        // If either error code comes without an error body, the generic toast is
                        // shown instead of a snackbar.
                        if (response.errorBody() != null) {

                            Message error = gson.fromJson(response.errorBody().charStream(), type);

                            wrongCode(error.getMessage());

                        } else {
                            Toast.makeText(DeleteAccountActivity.this, getResources().getString(R.string.something_unexpected), Toast.LENGTH_LONG).show();
                        }
                    } else {
                        hideKeyboard(DeleteAccountActivity.this);
                        progress_spinner.dismiss();
                        Toast.makeText(DeleteAccountActivity.this, getResources().getString(R.string.something_unexpected), Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseVerify> call, Throwable t) {
                // Reached when no HTTP response was received at all, so the toast asks the user to
                // check their connection rather than showing a server message.
                hideKeyboard(DeleteAccountActivity.this);
                Toast.makeText(DeleteAccountActivity.this, getResources().getString(R.string.not_int_connection), Toast.LENGTH_LONG).show();
                progress_spinner.dismiss();
            }
        });
    }

    public void wrongCode(String message) {

        // setDuration overrides the indefinite length set in make, so the snackbar closes after
        // 4000 ms.
        Snackbar snackbar = Snackbar.make(rl_main, message, Snackbar.LENGTH_INDEFINITE).setActionTextColor(Color.parseColor("#f22618")).setDuration(4000);
        View sbView = snackbar.getView();
        TextView textView = sbView.findViewById(R.id.snackbar_text);
        textView.setTextSize(14);
        // Two lines leave room for longer server messages.
        textView.setMaxLines(2);
        textView.setTextColor(getResources().getColor(android.R.color.white));
        Snackbar.SnackbarLayout snackbarLayout = (Snackbar.SnackbarLayout) snackbar.getView();
        // The 25 px top and bottom padding is applied directly to the snackbar's layout.
        snackbarLayout.setPadding(0, 25, 0, 25);
        snackbar.getView().setBackgroundColor(getResources().getColor(R.color.colorRed));
        snackbar.show();
    }

    public void finishDelete(String key) {

        // The stored key is the only input, so this step relies on verify having succeeded first.
        App.changeApiBaseUrl("");

        FinishDelete body = new FinishDelete();
        body.setKey(key);

        // The keyboard is hidden here, before the request, so the error branches below skip the
        // call that verify's branches make.
        hideKeyboard(this);

        // The key is passed directly as the request argument.
        App.getAsonApi().finishDelete("XMLHttpRequest", "application/json", key).enqueue(new Callback<ResponseDeleteFinish>() {
            @Override
            public void onResponse(Call<ResponseDeleteFinish> call, Response<ResponseDeleteFinish> response) {
                if (response.isSuccessful() && response.body() != null) {

                    progress_spinner.dismiss();
                    // These values reset the stored session to signed-out defaults. Screens
                    // started later read them from Preferences, so none of them still sees the
                    // deleted user.
                    Preferences.setActivated(false);
                    Preferences.setSigned(false);
                    Preferences.setUserKey("");
                    Preferences.setUserId(0);
                    Preferences.setAccessToken(null);
                    Preferences.setMessageCount(0);
                    Preferences.setLinkFromFirebase(null);
                    Preferences.setSelectedHome("HOME");
                    Preferences.setSelectedMenuScreen("MAIN_MENU");
                    Preferences.setProfile("MAIN");
                    Preferences.setRedraw(false);

                    // finishAffinity closes this activity and those below it in the task, so Back
                    // cannot return to signed-in screens. MainContainer then becomes the new
                    // starting screen.
                    finishAffinity();
                    startActivity(new Intent(DeleteAccountActivity.this,MainContainer.class));
                } else {
                    // Same error handling as in verify: 400 and 422 show the server message, and
                    // anything else shows the generic toast.
                    if (response.code() == 422 || response.code() == 400) {
                        progress_spinner.dismiss();
                        Gson gson = new Gson();
                        Type type = new TypeToken<Message>() {
                        }.getType();

                        if (response.errorBody() != null) {

                            Message error = gson.fromJson(response.errorBody().charStream(), type);

                            wrongCode(error.getMessage());

                        } else {
                            Toast.makeText(DeleteAccountActivity.this, getResources().getString(R.string.something_unexpected), Toast.LENGTH_LONG).show();
                        }
                    } else {
                        progress_spinner.dismiss();
                        Toast.makeText(DeleteAccountActivity.this, getResources().getString(R.string.something_unexpected), Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseDeleteFinish> call, Throwable t) {
                // Dismissing the spinner here stops a failed final call from leaving the dialog
                // blocking the screen.
                Toast.makeText(DeleteAccountActivity.this, getResources().getString(R.string.not_int_connection), Toast.LENGTH_LONG).show();
                progress_spinner.dismiss();
            }
        });
    }

    /**
     * Static so it can be called with any activity. It is used both from the callbacks and before
     * the final request.
     */
    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        //Find the currently focused view, so we can grab the correct window token from it.
        View view = activity.getCurrentFocus();
        //If no view currently has focus, create a new one, just so we can grab a window token from it
        if (view == null) {
            view = new View(activity);
        }
        // Flag 0 asks for the keyboard to be hidden without any extra conditions.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }


}
