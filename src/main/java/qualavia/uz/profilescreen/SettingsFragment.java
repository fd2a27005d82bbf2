/*
 * Settings screen that inflates a light or dark layout depending on the stored
 * Preferences.isChangedBack() flag, then wires its rows and icons to handlers that write
 * Preferences and usually restart MainContainer. The theme switch and the two language icons each
 * set the redraw flag, finish the host activity and start MainContainer again with fade
 * animations, so the new choice is applied by a fresh screen. Account deletion runs as a chain:
 * the delete row opens alertDialog, confirming calls codeCreate, and its Retrofit callback opens
 * DeleteAccountActivity or shows the server message through wrongCode. The view field and the
 * progress_spinner built in initUI are the state shared by these steps.
 */
package qualavia.uz.profilescreen;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;

import qualavia.uz.DeleteAccountActivity;
import qualavia.uz.R;
import qualavia.uz.mainmenu.MainContainer;
import qualavia.uz.models.RentCountry;
import qualavia.uz.models.deleteaccount.CodeCreate;
import qualavia.uz.models.deleteaccount.ResponseCode;
import qualavia.uz.models.firebase.BodyFirebase;
import qualavia.uz.models.firebase.setFire;
import qualavia.uz.models.sign.Message;
import qualavia.uz.payment.Politic;
import qualavia.uz.utils.App;
import qualavia.uz.utils.Preferences;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SettingsFragment extends Fragment {
    RelativeLayout rl_main;
    /**
     * Root view kept across onCreateView calls; it is replaced by each new inflation, and initUI
     * and wrongCode read views through it.
     */
    private View view;
    RelativeLayout rl_changephone;
    RelativeLayout rl_top;
    RelativeLayout rl_language;
    RelativeLayout rl_chanfullname;
    ImageView imgRus, imgChangePassword, imgAppTerms;
    ImageView imgUz, imgEnd;
    TextView tvTittleAppTerms, tvTittleAboutApp, tvVersion, tvAdd;
    TextView tvTittleSettings, tvTittleChangePassword;
    AppCompatTextView tvTittle;
    ProgressDialog progress_spinner;
    RelativeLayout rl_app_therms, rl_changepassword, rl_delete;

    /**
     * Theme switch whose checked state means the dark layout is active, i.e. the inverse of
     * Preferences.isChangedBack().
     */
    Switch aSwitch;

    private Locale mCurrentLocale;

    /**
     * Refilled by showCountries with the three language entries.
     */
    private List<RentCountry> languages = new ArrayList<>();
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Preferences is initialised with the host activity before any stored flag is read below.
        Preferences.init(getActivity());
        // A view kept from an earlier call is detached from its old parent first, so the same View
        // is never attached to two parents.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null)
                parent.removeView(view);
        }
        try {
            // The flag being true selects the light layout and false the dark one; the same flag
            // picks dialog styles and text colours throughout this class.
            if (Preferences.isChangedBack()) {
                view = inflater.inflate(R.layout.settings_fragment, container, false);
            } else {
                view = inflater.inflate(R.layout.settings_fragment_dark, container, false);
            }
        }catch (InflateException e) {

        }
        // initUI looks everything up through view, so it must run after inflation.
        initUI();
        Preferences.setShowMessage(true);
        Preferences.setProfile("SETTINGS");
        mCurrentLocale = getResources().getConfiguration().locale;
        getActivity();
        return view;
    }

    /**
     * Looks up the views of the inflated layout, builds the progress dialog and attaches every
     * click handler, then finishes with getTab for large-screen sizing.
     */
    public void initUI() {
        rl_main = view.findViewById(R.id.rl_main);

        final TextView tvVersionCode = view.findViewById(R.id.tvVersionCode);

        // The version label gets a fixed string here rather than a value read from the package.
        tvVersionCode.setText("1.34.6");

        // The light theme uses the default ProgressDialog; the dark theme uses a custom dialog
        // style.
        if (Preferences.isChangedBack()) {
            progress_spinner = new ProgressDialog(getActivity());
        } else {
            progress_spinner = new ProgressDialog(getActivity(),
                    R.style.MyDialogThemeDialogProgress);
        }
        // The spinner cannot be dismissed by an outside touch, so only the codeCreate callbacks
        // hide it.
        progress_spinner.setCanceledOnTouchOutside(false);
        if(getActivity() != null) {
            progress_spinner.setMessage(getActivity().getResources().getString(R.string.wait));
        }
        progress_spinner.setProgressStyle(ProgressDialog.STYLE_SPINNER);

        rl_top = view.findViewById(R.id.rl_top);

        aSwitch = view.findViewById(R.id.tvCheckBack);
        // Example: isChangedBack true (light layout) leaves the switch unchecked.
        aSwitch.setChecked(!Preferences.isChangedBack());
        // Flips the stored theme flag and sets redraw, then restarts MainContainer so the opposite
        // layout is inflated; nothing happens while the fragment has no activity.
        aSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(getActivity() != null) {
                    Preferences.setRedraw(true);
                    if(Preferences.isChangedBack()) {
                        Preferences.setChangedBack(false);
                    } else {
                        Preferences.setChangedBack(true);
                    }
                    getActivity().finish();
                    startActivity(new Intent(getActivity(), MainContainer.class));
                    getActivity().overridePendingTransition(R.anim.fade_in_main, R.anim.fade_out_main);
                }

            }
        });

        rl_app_therms = view.findViewById(R.id.rl_app_terms);
        rl_app_therms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), Politic.class));

            }
        });
        tvTittle = view.findViewById(R.id.tvTittle);
        tvTittleSettings = view.findViewById(R.id.tvTittleSettings);
        tvTittleChangePassword = view.findViewById(R.id.tvTittleChangePassword);
        tvAdd = view.findViewById(R.id.tvAdd);
        tvVersion = view.findViewById(R.id.tvVersion);

        tvTittleAboutApp = view.findViewById(R.id.tvTittleAboutApp);
        tvTittleAppTerms = view.findViewById(R.id.tvTittleAppTerms);
        imgChangePassword =view.findViewById(R.id.imgChangePassword);
        imgAppTerms =view.findViewById(R.id.imgAppTerms);

        imgEnd = view.findViewById(R.id.imgEnd);
        rl_language = view.findViewById(R.id.rl_language_click);
        rl_changepassword = view.findViewById(R.id.rl_change_password);
        rl_delete = view.findViewById(R.id.rl_delete);

        rl_changephone = view.findViewById(R.id.rl_change_phone);
        rl_chanfullname = view.findViewById(R.id.rl_edit_profilename);

        imgRus = view.findViewById(R.id.imgRus);
        // Switches the app language to Russian: store the id, re-init Preferences, set redraw,
        // clear the saved-home flag, re-send the push token, ask the container to reload
        // categories, then restart MainContainer. The cast requires the host activity to be
        // MainContainer.
        imgRus.setOnClickListener(v -> {

            Preferences.setLangId("ru");
            Preferences.init(getActivity());
            Preferences.setRedraw(true);
            Preferences.setSaveHome(false);
            // sendRegistrationToServer reads Preferences.getLangId() itself, so setLangId must
            // come first for the request to carry the new language.
            sendRegistrationToServer(Preferences.getFirebaseToken());
            if (getActivity() != null) {
                ((MainContainer) getActivity()).getCategories();
                getActivity().finish();
                startActivity(new Intent(getActivity(), MainContainer.class));
                getActivity().overridePendingTransition(R.anim.fade_in_main, R.anim.fade_out_main);
            }
        });
        imgUz = view.findViewById(R.id.imgUz);
        // Same sequence as the Russian icon, storing "uz" as the language id.
        imgUz.setOnClickListener(v -> {

            Preferences.setLangId("uz");
            Preferences.init(getActivity());
            Preferences.setRedraw(true);
            Preferences.setSaveHome(false);

            sendRegistrationToServer(Preferences.getFirebaseToken());
            if (getActivity() != null) {
                ((MainContainer) getActivity()).getCategories();
                getActivity().finish();
                startActivity(new Intent(getActivity(), MainContainer.class));
                getActivity().overridePendingTransition(R.anim.fade_in_main, R.anim.fade_out_main);
            }
        });

        // Deletion starts only with a confirmation dialog; codeCreate runs from its positive
        // button.
        rl_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog();
            }
        });

        imgEnd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickOn(0);
            }
        });
        rl_language.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickOn(1);
            }
        });
        rl_changepassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickOn(2);
            }
        });
        rl_changephone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickOn(3);
            }
        });
        rl_chanfullname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickOn(4);
            }
        });

        getTab();
    }

    /**
     * Dispatches a row id. 0 returns to ProfileFragment, through goBack in the light theme and
     * changeFragment in the dark one; 1 rebuilds the language list; 2 opens
     * ChangePasswordFragment. Each fragment change needs an attached MainContainer.
     */
    public void clickOn(int id) {
        switch (id) {
            case 0:
                if(getActivity() != null) {
                    if(Preferences.isChangedBack()) {
                        ((MainContainer) getActivity()).goBack(new ProfileFragment());
                    } else {
                        ((MainContainer) getActivity()).changeFragment(new ProfileFragment());
                    }
                }
                break;
            case 1:
                showCountries();
                break;
            case 2:
                if(getActivity() != null) {
                    ((MainContainer) getActivity()).changeFragment(new ChangePasswordFragment());
                }
                break;
        }
    }

    public void showCountries() {

        // Clearing first means repeated calls always leave exactly three entries rather than
        // adding duplicates.
        languages.clear();

        RentCountry rentCountry = new RentCountry();
        rentCountry.setId(0);
        rentCountry.setName("Русский");

        RentCountry rentCountry1 = new RentCountry();
        rentCountry1.setId(1);
        rentCountry1.setName("O'zbekcha");

        RentCountry rentCountry2 = new RentCountry();
        rentCountry2.setId(2);
        rentCountry2.setName("English");

        // Order and ids match: index 0 Russian, 1 Uzbek, 2 English.
        languages.add(rentCountry);
        languages.add(rentCountry1);
        languages.add(rentCountry2);

    }


    /**
     * On displays wider than 1440 px, raises title sizes to 23 sp (22 sp for the version and add
     * labels) and sets the two icons to 150×150 px. The fresh LayoutParams carry only the size,
     * with no RelativeLayout positioning rules.
     */
    public void getTab() {
        if (getResources().getDisplayMetrics().widthPixels > 1440) {
            tvTittle.setTextSize(23);
            tvTittleAppTerms.setTextSize(23);
            tvVersion.setTextSize(22);
            tvTittleAboutApp.setTextSize(23);
            tvTittleAboutApp.setTextSize(23);

            tvTittleChangePassword.setTextSize(23);
            tvTittleSettings.setTextSize(23);
            tvAdd.setTextSize(22);
            imgAppTerms.setLayoutParams(new RelativeLayout.LayoutParams(150, 150));
            imgChangePassword.setLayoutParams(new RelativeLayout.LayoutParams(150, 150));
        }
    }
    @Override
    public void onStart() {
        super.onStart();

    }

    /**
     * Registers the push token with device type "android" and firebase flag 1, passing the current
     * language id as the first argument. Both callbacks are empty, so the outcome does not affect
     * the screen.
     */
    public void sendRegistrationToServer(final String token) {
        BodyFirebase body = new BodyFirebase();
        body.setDevice_token(token);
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

    /**
     * Builds the deletion confirmation dialog, themed by the stored flag. The dialog must be shown
     * first, because getButton and findViewById return its views only once the dialog has been
     * created by show().
     */
    private void alertDialog() {
        AlertDialog.Builder builder;
        if (Preferences.isChangedBack()) {
            builder = new AlertDialog.Builder(getActivity());
        } else {
            builder = new AlertDialog.Builder(getActivity(), R.style.MyDialogThemeDialogg);

        }
        builder.setMessage(getResources().getString(R.string.dyouwannaout2));
        // Cancelable, so back or an outside tap closes the dialog without calling codeCreate.
        builder.setCancelable(true);

        builder.setPositiveButton(getResources().getString(R.string.btn_confirm),
                (dialog, id) -> {
                    dialog.cancel();
                    codeCreate();
                });

        builder.setNegativeButton(getResources().getString(R.string.cancel),
                (dialog, id) -> dialog.cancel());

        AlertDialog alert = builder.create();
        alert.show();
        if (Preferences.isChangedBack()) {
            alert.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.black));
            alert.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.black));
        } else {
            alert.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.dark_mode_text_color));
            alert.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.dark_mode_text_color));
        }
        alert.getButton(DialogInterface.BUTTON_POSITIVE).setTextSize(15);
        alert.getButton(DialogInterface.BUTTON_POSITIVE).setAllCaps(false);
        alert.getButton(DialogInterface.BUTTON_NEGATIVE).setTextSize(15);
        alert.getButton(DialogInterface.BUTTON_NEGATIVE).setAllCaps(false);
        // The dialog's message view is recoloured with a dark grey in the light theme and the
        // dark-mode text colour otherwise.
        TextView textView = alert.findViewById(android.R.id.message);
        if (Preferences.isChangedBack()) {
            textView.setTextColor(Color.parseColor("#282B31"));
        } else
            textView.setTextColor(getResources().getColor(R.color.dark_mode_text_color));
        textView.setTextSize(14);

    }
    /**
     * Requests an account-deletion code for the phone saved in Preferences, sending delete as the
     * string "true". A successful response with a body opens DeleteAccountActivity; 422 and 400
     * both parse the error body as Message and show its text through wrongCode.
     */
    public void codeCreate() {
        // The spinner shown here is dismissed at the start of each handled response branch and on
        // failure.
        progress_spinner.show();
        App.changeApiBaseUrl("");
        CodeCreate codeCreate = new CodeCreate();
        codeCreate.setPhone(Preferences.getPhoneForDelete());
        codeCreate.setDelete("true");
        Call<ResponseCode> call = App.getAsonApi().codeDelete("XMLHttpRequest", "application/json", codeCreate);
        call.enqueue(new Callback<ResponseCode>() {
            @Override
            public void onResponse(Call<ResponseCode> call, Response<ResponseCode> response) {
                if (response.isSuccessful() && response.body() != null) {
                    progress_spinner.dismiss();
                    // The response can arrive after the fragment has been detached, so the
                    // activity is checked before starting the next screen.
                    if (getActivity() != null) {
                        startActivity(new Intent(getActivity(), DeleteAccountActivity.class));

                    }

                } else if (response.code() == 422){
                    progress_spinner.dismiss();
                    Gson gson = new Gson();
                    // The anonymous TypeToken subclass captures the Message type for Gson to
                    // deserialise the error body.
                    Type type = new TypeToken<Message>() {
                    }.getType();
                    if (response.errorBody() != null) {
                        Message jsonError = gson.fromJson(response.errorBody().charStream(), type);

                        wrongCode(jsonError.getMessage());
                    } else {
                        // Without an error body, a connection message is shown as a long Toast
                        // instead.
                        Toast.makeText(getActivity(), getResources().getString(R.string.not_int_connection), Toast.LENGTH_LONG).show();
                    }

                } else if (response.code() == 400) {
                    progress_spinner.dismiss();
                    Gson gson = new Gson();
                    Type type = new TypeToken<Message>() {
                    }.getType();
                    if (response.errorBody() != null) {
                        Message jsonError = gson.fromJson(response.errorBody().charStream(), type);

                        wrongCode(jsonError.getMessage());
                    } else {
                        Toast.makeText(getActivity(), getResources().getString(R.string.not_int_connection), Toast.LENGTH_LONG).show();
                    }
                }
            }
            @Override
            public void onFailure(Call<ResponseCode> call, Throwable t) {
                // On a network failure the spinner is hidden and no message is shown.
                progress_spinner.dismiss();
            }
        });
    }

    /**
     * Shows a server message in a Snackbar anchored to rl_main. setDuration(4000) overrides
     * LENGTH_INDEFINITE, so it disappears after four seconds; the text is white, 14 sp and at most
     * two lines, with 25 px vertical padding on a blue background.
     */
    public void wrongCode(String message) {
        Snackbar snackbar = Snackbar.make(rl_main, message, Snackbar.LENGTH_INDEFINITE)
                .setActionTextColor(Color.parseColor("#f22618"))
                .setDuration(4000);
        View snackbarView = snackbar.getView();
        TextView textView = snackbarView.findViewById(R.id.snackbar_text);
        textView.setTextSize(14);
        textView.setMaxLines(2);
        textView.setTextColor(getResources().getColor(android.R.color.white));
        // The Snackbar view is cast to SnackbarLayout to set its padding; the cast holds for the
        // view Snackbar.make creates.
        Snackbar.SnackbarLayout snackbarLayout = (Snackbar.SnackbarLayout) snackbar.getView();
        snackbarLayout.setPadding(0, 25, 0, 25);
        snackbar.getView().setBackgroundColor(getResources().getColor(R.color.colorBlueChat));
        snackbar.show();
    }

}
