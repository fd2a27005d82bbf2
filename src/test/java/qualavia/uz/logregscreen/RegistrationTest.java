/*
 * Runs sign-up through Robolectric against the stub store. RegInputPhoneActivity sends a code,
 * RegCodeConfirmActivity checks it, and RegDatesActivity takes names, password, e-mail, ref id and
 * the two terms boxes. codeSentTo and verifiedNewPhone chain these screens through Accounts.open,
 * and submit fills the last form the same way each time, varying only password, repeat, e-mail and
 * ref id. Outcomes are checked on the screens, in the store's users, codes and tokens, and in
 * Preferences. Failing paths are set in store.failing before the step that calls them and cleared
 * before a later step needs them.
 */
package qualavia.uz.logregscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import br.com.sapereaude.maskedEditText.MaskedEditText;

import com.google.gson.JsonObject;
import com.poovam.pinedittextfield.SquarePinField;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import qualavia.stub.ShopRunner;
import qualavia.stub.Store;
import qualavia.uz.R;
import qualavia.uz.Screens;
import qualavia.uz.mainmenu.MainContainer;
import qualavia.uz.utils.Api;
import qualavia.uz.utils.App;
import qualavia.uz.utils.Preferences;

/** Registration — phone, the code sent to it, then names, password, e-mail, ref id and terms. */
@RunWith(ShopRunner.class)
public class RegistrationTest {

    /**
     * The full number for the nine digits 935551122, which has no account; codes and users are
     * looked up under it.
     */
    private static final String PHONE = "998935551122";
    private final Store store = ShopRunner.server().store;

    @Before
    public void setUp() {
        Preferences.init(RuntimeEnvironment.getApplication());
    }

    /**
     * Types the nine digits on the phone screen, requests a code and opens the confirm screen.
     */
    private RegCodeConfirmActivity codeSentTo(String nineDigits) {
        RegInputPhoneActivity input = Robolectric.buildActivity(RegInputPhoneActivity.class).setup().get();
        ((MaskedEditText) input.findViewById(R.id.et_phone)).setText(nineDigits);
        input.findViewById(R.id.btnActivate).performClick();
        return Accounts.open(input, RegCodeConfirmActivity.class);
    }

    /**
     * Confirms the code sent to the new phone and opens the details screen. The screen is returned
     * only once its loading view is gone, so the form and the ref-id row reflect the sign-up
     * page's settings.
     */
    private RegDatesActivity verifiedNewPhone() {
        RegCodeConfirmActivity confirm = codeSentTo("935551122");
        ((SquarePinField) confirm.findViewById(R.id.squareField)).setText(store.codes.get(PHONE));
        confirm.findViewById(R.id.btnActivate).performClick();
        RegDatesActivity dates = Accounts.open(confirm, RegDatesActivity.class);
        Screens.waitFor(() -> dates.findViewById(R.id.rl_loading).getVisibility() == View.GONE);
        return dates;
    }

    /**
     * Fills every field with fixed names and the given password, repeat, e-mail and ref id, ticks
     * both terms boxes and submits. An empty e-mail or ref id leaves that field blank.
     */
    private static void submit(RegDatesActivity dates, String password, String repeat, String email, String refId) {
        ((EditText) dates.findViewById(R.id.et_fname)).setText("Дилшод");
        ((EditText) dates.findViewById(R.id.et_lname)).setText("Рахимов");
        ((EditText) dates.findViewById(R.id.et_password)).setText(password);
        ((EditText) dates.findViewById(R.id.et_password_repeat)).setText(repeat);
        ((EditText) dates.findViewById(R.id.et_mail)).setText(email);
        ((EditText) dates.findViewById(R.id.et_user_anotherid)).setText(refId);
        ((CheckBox) dates.findViewById(R.id.terms_checkbox)).setChecked(true);
        ((CheckBox) dates.findViewById(R.id.terms_checkbox_)).setChecked(true);
        dates.findViewById(R.id.btnActivate).performClick();
    }

    /**
     * Reads a field's error as text, or an empty string when it has none, so callers can compare
     * or wait on it without a null check.
     */
    private static String error(RegDatesActivity dates, int field) {
        CharSequence error = ((EditText) dates.findViewById(field)).getError();
        return error == null ? "" : error.toString();
    }

    @Test
    public void newPhoneCodeAndDetailsSignTheNewUserIn() {
        RegDatesActivity dates = verifiedNewPhone();
        assertTrue(dates.findViewById(R.id.ll_drweb).isShown()); // the sign-up page asks for a ref id

        // Ref id 1 is accepted, and the new user row records it as a number.
        submit(dates, "newpass1", "newpass1", "dilshod@mail.uz", "1");
        assertEquals(MainContainer.class.getName(), Accounts.started(dates).getComponent().getClassName());
        JsonObject user = Store.find(store.list("users"), "phone", PHONE);
        assertEquals("Дилшод", user.get("first_name").getAsString());
        assertEquals("dilshod@mail.uz", user.get("email").getAsString());
        assertEquals(1, user.get("ref_id").getAsInt());
        // Sign-up also signs the user in: Preferences holds the new user's id, and the stored
        // token maps back to it.
        assertTrue(Preferences.isSigned());
        assertEquals(user.get("id").getAsInt(), Preferences.getUserId());
        assertEquals(Integer.valueOf(Preferences.getUserId()), store.tokens.get(Preferences.getAccessToken()));
    }

    /**
     * A phone that already has an account gets a toast, no next screen and no code in the store. A
     * new phone gets a code that is then typed wrong.
     */
    @Test
    public void takenPhoneAndWrongCodeGoNoFurther() {
        RegInputPhoneActivity input = Robolectric.buildActivity(RegInputPhoneActivity.class).setup().get();
        ((MaskedEditText) input.findViewById(R.id.et_phone)).setText("901234567");
        input.findViewById(R.id.btnActivate).performClick();
        Screens.waitFor(() -> input.getString(R.string.the_user_is_already_reg).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(Accounts.openedNothing(input));
        assertFalse(store.codes.containsKey("998901234567"));

        RegCodeConfirmActivity confirm = codeSentTo("935551122");
        // The typed code shifts the sent digits left by one and appends a digit unlike the first,
        // so it always differs from the sent code; for example, 3058 becomes 0589.
        String code = store.codes.get(PHONE);
        ((SquarePinField) confirm.findViewById(R.id.squareField)).setText(code.substring(1) + (code.charAt(0) == '9' ? '0' : '9'));
        confirm.findViewById(R.id.btnActivate).performClick();
        Screens.waitFor(() -> Screens.texts(confirm).contains("Неверный код"));
        assertTrue(Accounts.openedNothing(confirm));
    }

    /**
     * The form's own rules are checked first, then the server's answers for e-mail and ref id, and
     * no user may be created along the way.
     */
    @Test
    public void detailsAreCheckedOnTheScreenAndByTheServer() {
        RegDatesActivity dates = verifiedNewPhone();
        dates.findViewById(R.id.btnActivateFake).performClick(); // terms not ticked yet
        assertEquals(dates.getString(R.string.need_to_be_agree_to_process), ShadowToast.getTextOfLatestToast());

        // Five characters fail the password rule; on this screen the message is validate_pass.
        submit(dates, "12345", "12345", "", "");
        assertEquals(dates.getString(R.string.validate_pass), error(dates, R.id.et_password));
        submit(dates, "newpass1", "newpass2", "", "");
        assertEquals(dates.getString(R.string.validate_pass_compare), error(dates, R.id.et_password_repeat));
        submit(dates, "newpass1", "newpass1", "aziz@mail.uz", "");
        Screens.waitFor(() -> error(dates, R.id.et_mail).contains("E-Mail адрес уже существует"));
        // A ref id the server does not know is marked on its own field.
        submit(dates, "newpass1", "newpass1", "", "999");
        Screens.waitFor(() -> error(dates, R.id.et_user_anotherid).equals(dates.getString(R.string.not_correct_id)));
        assertNull(Store.find(store.list("users"), "phone", PHONE));

        // Setting ref_id to 0 in the stored sign-up page settings makes a freshly built details
        // screen hide the ref-id row.
        store.data.getAsJsonObject("pages").getAsJsonObject("signup").addProperty("ref_id", 0);
        RegDatesActivity noRefId = Robolectric.buildActivity(RegDatesActivity.class).setup().get();
        Screens.waitFor(() -> noRefId.findViewById(R.id.rl_loading).getVisibility() == View.GONE);
        assertFalse(noRefId.findViewById(R.id.ll_drweb).isShown());
    }

    @Test
    public void serverErrorsEndEachWaitAndPasswordsGoInTheBody() throws Exception {
        // Each step's own endpoint is made to fail in turn, and every wait must end in the error
        // toast.
        store.failing.put("/api/auth/code/create", 500);
        RegInputPhoneActivity input = Robolectric.buildActivity(RegInputPhoneActivity.class).setup().get();
        ((MaskedEditText) input.findViewById(R.id.et_phone)).setText("935551122");
        input.findViewById(R.id.btnActivate).performClick();
        Accounts.saysSomethingWentWrong(input);

        store.failing.clear();
        RegCodeConfirmActivity confirm = codeSentTo("935551122");
        store.failing.put("/api/auth/verify", 500);
        ((SquarePinField) confirm.findViewById(R.id.squareField)).setText(store.codes.get(PHONE));
        confirm.findViewById(R.id.btnActivate).performClick();
        Accounts.saysSomethingWentWrong(confirm);

        store.failing.put("/api/pages", 500); // the sign-up page's settings: the retry view instead
        RegDatesActivity dates = Robolectric.buildActivity(RegDatesActivity.class).setup().get();
        // With the settings call failing, the retry view shows and the loading view is hidden.
        Screens.waitFor(() -> dates.findViewById(R.id.rl_no_internet_connection).isShown());
        assertFalse(dates.findViewById(R.id.rl_loading).isShown());
        // Once the path works again, the retry button loads the settings and the loading view goes
        // away.
        store.failing.remove("/api/pages");
        dates.findViewById(R.id.btn_try_connect).performClick();
        Screens.waitFor(() -> !dates.findViewById(R.id.rl_loading).isShown());

        store.failing.put("/api/auth/signup", 500); // each of the four sign-up forms
        // The pairs cover e-mail and ref id together, e-mail alone, ref id alone and neither.
        for (String[] emailAndRefId : new String[][]{{"dilshod@mail.uz", "1"}, {"dilshod@mail.uz", ""}, {"", "1"}, {"", ""}}) {
            submit(dates, "newpass1", "newpass1", emailAndRefId[0], emailAndRefId[1]);
            Accounts.saysSomethingWentWrong(dates);
        }
        // None of the failed sign-ups created a user.
        assertNull(Store.find(store.list("users"), "phone", PHONE));

        // Each of the five sign-up calls is built, not sent, and must carry both passwords in a
        // form body rather than in the URL.
        Api api = App.getAsonApi();
        Accounts.passwordInBody(api.regIdandEmail("application/json", "XMLHttpRequest", 7, "key", "Дилшод", "Рахимов", "d@mail.uz", "newpass1", "newpass1", "1"), "newpass1");
        Accounts.passwordInBody(api.regEmail("application/json", "XMLHttpRequest", 7, "key", "Дилшод", "Рахимов", "d@mail.uz", "newpass1", "newpass1"), "newpass1");
        Accounts.passwordInBody(api.regId("application/json", "XMLHttpRequest", 7, "key", "Дилшод", "Рахимов", "newpass1", "newpass1", "1"), "newpass1");
        Accounts.passwordInBody(api.regUsual("application/json", "XMLHttpRequest", 7, "key", "Дилшод", "Рахимов", "newpass1", "newpass1"), "newpass1");
        Accounts.passwordInBody(api.regError("application/json", "XMLHttpRequest", 7, "key", "Дилшод", "Рахимов", "d@mail.uz", "newpass1", "newpass1", "1"), "newpass1");
    }
}
