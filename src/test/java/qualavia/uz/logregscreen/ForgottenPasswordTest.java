/*
 * Walks the forgotten-password flow through Robolectric against the stub store: phone entry on
 * ChangePasswordActivityInput, the code on ChangePasswordCode, the new password on
 * ChangePasswordMain, then sign-in with that password. The codeSentTo and newPassword helpers
 * cover the first and last steps. Each step moves on through Accounts.open, which waits for the
 * next started screen and checks its class. Codes are read back from store.codes under the full
 * number, 998 plus the nine typed digits, and failures are set in store.failing before the step
 * they should hit.
 */
package qualavia.uz.logregscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import br.com.sapereaude.maskedEditText.MaskedEditText;

import com.poovam.pinedittextfield.SquarePinField;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import qualavia.stub.ShopRunner;
import qualavia.stub.Store;
import qualavia.uz.R;
import qualavia.uz.Screens;
import qualavia.uz.mainmenu.MainContainer;
import qualavia.uz.utils.App;
import qualavia.uz.utils.Preferences;

/** A forgotten password — phone, the code sent to it, a new password; then sign in with it. */
@RunWith(ShopRunner.class)
public class ForgottenPasswordTest {

    /**
     * The stub server's store, which holds users, sent codes, issued tokens and the paths told to
     * fail.
     */
    private final Store store = ShopRunner.server().store;

    @Before
    public void setUp() {
        Preferences.init(RuntimeEnvironment.getApplication());
        Preferences.setFromButtonAuth(false); // signing in from the profile tab
    }

    /**
     * Goes from the sign-in screen's forgot link to the code screen, with the nine digits typed
     * after the fixed prefix and the code request sent.
     */
    private ChangePasswordCode codeSentTo(String nineDigits) {
        SignActivity sign = Robolectric.buildActivity(SignActivity.class).setup().get();
        sign.findViewById(R.id.tvForgetPassword).performClick();
        ChangePasswordActivityInput input = Accounts.open(sign, ChangePasswordActivityInput.class);
        ((MaskedEditText) input.findViewById(R.id.et_phone)).setText(nineDigits);
        input.findViewById(R.id.btnActivate).performClick();
        return Accounts.open(input, ChangePasswordCode.class);
    }

    /**
     * Types both password fields and submits; callers then read field errors or the next screen.
     */
    private static void newPassword(ChangePasswordMain main, String password, String repeat) {
        ((EditText) main.findViewById(R.id.et_password)).setText(password);
        ((EditText) main.findViewById(R.id.et_password_repeat)).setText(repeat);
        main.findViewById(R.id.btnActivate).performClick();
    }

    @Test
    public void newPasswordByCodeThenSignInWithIt() {
        ChangePasswordCode code = codeSentTo("901234567");
        ((SquarePinField) code.findViewById(R.id.squareField)).setText(store.codes.get("998901234567"));
        code.findViewById(R.id.btnActivate).performClick();
        // Only a matching code moves on to the new-password screen.
        ChangePasswordMain main = Accounts.open(code, ChangePasswordMain.class);
        newPassword(main, "newpass1", "newpass1");

        // The new-password screen starts sign-in, which is built from that very intent. Signing in
        // with the new password must then reach the main screen.
        SignActivity sign = Accounts.signInWith(Accounts.started(main), "901234567", "newpass1");
        assertEquals(MainContainer.class.getName(), Accounts.started(sign).getComponent().getClassName());
        // The saved token belongs to user 1, the account behind 901234567.
        assertEquals(Integer.valueOf(1), store.tokens.get(Preferences.getAccessToken()));
    }

    @Test
    public void unknownPhoneWrongCodeAndBadPasswordsGoNoFurther() {
        ChangePasswordCode unknown = codeSentTo("935551122"); // a phone without an account is refused with the new password
        ((SquarePinField) unknown.findViewById(R.id.squareField)).setText(store.codes.get("998935551122"));
        unknown.findViewById(R.id.btnActivate).performClick();
        ChangePasswordMain nobody = Accounts.open(unknown, ChangePasswordMain.class);
        newPassword(nobody, "newpass1", "newpass1");
        // The refusal comes only at the password step and is shown on that screen, which then
        // opens nothing.
        Screens.waitFor(() -> Screens.texts(nobody).contains("Пользователь с таким номером не найден"));
        assertTrue(Accounts.openedNothing(nobody));

        ChangePasswordCode code = codeSentTo("901234567");
        // The typed code shifts the sent digits left by one and appends a digit unlike the first,
        // so it can never equal the sent code. For example, 4821 becomes 8219, and 7777 becomes
        // 7779.
        String sent = store.codes.get("998901234567");
        ((SquarePinField) code.findViewById(R.id.squareField)).setText(sent.substring(1) + (sent.charAt(0) == '9' ? '0' : '9'));
        code.findViewById(R.id.btnActivate).performClick();
        Screens.waitFor(() -> Screens.texts(code).contains("Неверный код"));
        assertTrue(Accounts.openedNothing(code));

        // Built on its own to check the form's own rules, which reject input before anything is
        // sent.
        ChangePasswordMain main = Robolectric.buildActivity(ChangePasswordMain.class).setup().get();
        // Five characters are too short.
        newPassword(main, "12345", "12345");
        assertEquals(main.getString(R.string.validate_pass_long), ((EditText) main.findViewById(R.id.et_password)).getError().toString());
        newPassword(main, "newpass1", "newpass2");
        assertEquals(main.getString(R.string.validate_pass_compare), ((EditText) main.findViewById(R.id.et_password_repeat)).getError().toString());
        // None of the refused attempts changed user 1's stored password.
        assertEquals("secret12", Store.find(store.list("users"), "id", 1).get("password").getAsString());
    }

    @Test
    public void serverErrorsEndEachWaitAndTheNewPasswordGoesInTheBody() throws Exception {
        // The code request fails first, so the phone screen must end its spinner and show the
        // error toast.
        store.failing.put("/api/auth/code/update", 500);
        ChangePasswordActivityInput input = Robolectric.buildActivity(ChangePasswordActivityInput.class).setup().get();
        ((MaskedEditText) input.findViewById(R.id.et_phone)).setText("901234567");
        input.findViewById(R.id.btnActivate).performClick();
        Accounts.saysSomethingWentWrong(input);

        // Clears the failure so the full path can reach the code screen, then fails only the
        // verify call.
        store.failing.clear();
        ChangePasswordCode code = codeSentTo("901234567");
        store.failing.put("/api/auth/verify", 500);
        ((SquarePinField) code.findViewById(R.id.squareField)).setText(store.codes.get("998901234567"));
        code.findViewById(R.id.btnActivate).performClick();
        Accounts.saysSomethingWentWrong(code);
        assertTrue(Accounts.openedNothing(code));

        // Builds the forgot request without sending it, and checks its form body, URL and headers
        // through Accounts.passwordInBody.
        Accounts.passwordInBody(App.getAsonApi().forgot("application/json", "XMLHttpRequest", 1, "key", "newpass1", "newpass1"), "newpass1");
    }
}
