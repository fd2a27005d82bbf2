/*
 * Changes the password from profile → settings → change password, and checks the outcome both on
 * screen and in the stub store's user record. A wrong old password, a server error and a success
 * are tried in turn on the same form, each leaving the stored password as expected. A last change
 * is then sent and abandoned before the answer arrives, to show the server still applies it and
 * the late answer leaves the settings screen in place.
 */
package qualavia.uz.profilescreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import qualavia.stub.ShopRunner;
import qualavia.stub.Store;
import qualavia.uz.R;
import qualavia.uz.Screens;
import qualavia.uz.logregscreen.Accounts;
import qualavia.uz.mainmenu.MainContainer;

/** A new password from the settings, only with the right old one. */
@RunWith(ShopRunner.class)
public class ChangePasswordFragmentTest {

    private final Store store = ShopRunner.server().store;

    /**
     * The repeat field gets the same new password, so the only check that can fail is the old
     * password or the server call.
     */
    private static void change(MainContainer main, String old, String password) {
        ((EditText) main.findViewById(R.id.et_old_password)).setText(old);
        ((EditText) main.findViewById(R.id.et_password)).setText(password);
        ((EditText) main.findViewById(R.id.et_password_repeat)).setText(password);
        main.findViewById(R.id.btnActivate).performClick();
    }

    @Test
    public void newPasswordFromTheSettingsNeedsTheOldOne() {
        // Signs in as user 1, whose stored password starts as "secret12".
        Accounts.signIn(1);
        MainContainer main = Robolectric.buildActivity(MainContainer.class).setup().get();
        main.findViewById(R.id.menu3).performClick();
        Screens.waitFor(() -> main.findViewById(R.id.rl_settings_click) != null);
        main.findViewById(R.id.rl_settings_click).performClick();
        Screens.waitFor(() -> main.findViewById(R.id.rl_change_password) != null);
        main.findViewById(R.id.rl_change_password).performClick();
        Screens.waitFor(() -> main.findViewById(R.id.et_old_password) != null);

        // "secret13" is one character off the stored "secret12", so the app must refuse it, keep
        // the form open and leave the store unchanged.
        change(main, "secret13", "newpass1");
        Screens.waitFor(() -> "Старый пароль указан неверно".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(main.findViewById(R.id.et_old_password).isShown());
        assertEquals("secret12", Store.find(store.list("users"), "id", 1).get("password").getAsString());

        // An entry in the failing map makes the stub answer this path with status 500; it is
        // cleared afterwards so the next attempt goes through.
        store.failing.put("/api/auth/password/change", 500);
        change(main, "secret12", "newpass1");
        Accounts.saysSomethingWentWrong(main);
        assertTrue(main.findViewById(R.id.et_old_password).isShown());
        store.failing.clear();

        change(main, "secret12", "newpass1");
        Screens.waitFor(() -> "Пароль успешно изменен".equals(ShadowToast.getTextOfLatestToast()));
        // On success the screen returns to settings, and the store holds the new password.
        Screens.waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.conainer) instanceof SettingsFragment);
        assertEquals("newpass1", Store.find(store.list("users"), "id", 1).get("password").getAsString());

        // the user sends another one, then backs out of the wait and the screen before the answer comes
        main.findViewById(R.id.rl_change_password).performClick();
        Screens.waitFor(() -> main.findViewById(R.id.et_old_password) != null);
        change(main, "newpass1", "newpass2");
        // Backing out of the waiting dialog and then the screen, with pending fragment
        // transactions run, closes the form before the request completes.
        ShadowDialog.getLatestDialog().onBackPressed();
        main.onBackPressed();
        main.getSupportFragmentManager().executePendingTransactions();
        // The request was already sent, so the server still changes the password to "newpass2".
        Screens.waitFor(() -> "newpass2".equals(Store.find(store.list("users"), "id", 1).get("password").getAsString()));
        Screens.settle(1000); // the answer reaches the closed screen: nothing to show, and no crash
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.conainer) instanceof SettingsFragment);
    }
}
