/*
 * End-to-end deletion flow through the stub server. Signed in as user 1, the tests drive the real
 * screens and then check the store and Preferences directly.
 */
package qualavia.uz;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;

import com.poovam.pinedittextfield.SquarePinField;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import qualavia.stub.ShopRunner;
import qualavia.stub.Store;
import qualavia.uz.logregscreen.Accounts;
import qualavia.uz.logregscreen.SignActivity;
import qualavia.uz.mainmenu.MainContainer;
import qualavia.uz.utils.Preferences;

/** Delete the account from the settings with the code sent to its phone; the phone no longer signs in. */
@RunWith(ShopRunner.class)
public class DeleteAccountActivityTest {

    private final Store store = ShopRunner.server().store;

    @Test
    public void codeFromTheSettingsDeletesTheAccount() {
        // Keeps the token so the test can check later that the server dropped it.
        Accounts.signIn(1);
        String token = Preferences.getAccessToken();
        MainContainer main = Robolectric.buildActivity(MainContainer.class).setup().get();
        // After the menu3 click, the wait holds until the user's name shows, so the profile has
        // loaded before settings is opened.
        main.findViewById(R.id.menu3).performClick();
        Screens.waitFor(() -> Screens.texts(main).contains("Азиз Каримов"));
        main.findViewById(R.id.rl_settings_click).performClick();
        Screens.waitFor(() -> main.findViewById(R.id.rl_delete) != null);
        main.findViewById(R.id.rl_delete).performClick();
        // Confirming the dialog asks the server for a code. The store keeps that code under the
        // phone number, as the next lines read it.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        DeleteAccountActivity delete = Accounts.open(main, DeleteAccountActivity.class);

        String code = store.codes.get("998901234567");
        SquarePinField pin = delete.findViewById(R.id.squareField);
        // Builds a wrong code of the same length by dropping the first digit and appending one
        // that differs from it. For example, 1234 becomes 2349. The appended digit differs from
        // the first one, so the result can never equal the real code.
        pin.setText(code.substring(1) + (code.charAt(0) == '9' ? '0' : '9'));
        delete.findViewById(R.id.btnSend).performClick();
        Screens.waitFor(() -> Screens.texts(delete).contains("Неверный код"));
        // A wrong code leaves user 1 in the store.
        assertTrue(Store.find(store.list("users"), "id", 1) != null);

        pin.setText(code);
        delete.findViewById(R.id.btnSend).performClick();
        // With the right code the app reaches the main screen. After that, the user, the server
        // token and the signed-in flag are all gone.
        Accounts.open(delete, MainContainer.class);
        assertNull(Store.find(store.list("users"), "id", 1));
        assertFalse(store.tokens.containsKey(token));
        assertFalse(Preferences.isSigned());

        // Signing in again with the old phone and password must fail and open no screen.
        SignActivity sign = Accounts.signInWith("901234567", "secret12");
        Screens.waitFor(() -> Screens.texts(sign).contains("Неверный номер телефона или пароль"));
        assertTrue(Accounts.openedNothing(sign));
    }

    @Test
    public void serverErrorsEndTheWaitAndKeepTheAccount() {
        Accounts.signIn(1);
        Preferences.setPhoneForDelete("998901234567"); // as the profile screen keeps it when the code is sent
        // Opening the delete screen directly skips the profile steps, so the phone is set by hand
        // above.
        DeleteAccountActivity delete = Robolectric.buildActivity(DeleteAccountActivity.class).setup().get();
        ((SquarePinField) delete.findViewById(R.id.squareField)).setText(store.sendCode("998901234567"));
        // A 500 from the verify endpoint must end the waiting state with an error message.
        store.failing.put("/api/auth/verify", 500);
        delete.findViewById(R.id.btnSend).performClick();
        Accounts.saysSomethingWentWrong(delete);

        store.failing.clear();
        // Now verify succeeds but the delete call fails, using the same code still in the field.
        // The account must survive and no screen may open.
        store.failing.put("/api/user/info/delete", 500);
        delete.findViewById(R.id.btnSend).performClick();
        Accounts.saysSomethingWentWrong(delete);
        assertTrue(Store.find(store.list("users"), "id", 1) != null);
        assertTrue(Accounts.openedNothing(delete));
    }
}
