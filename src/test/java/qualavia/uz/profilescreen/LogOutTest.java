/*
 * Logs user 1 out through the profile's confirmation dialog and checks both sides: the stub store
 * no longer knows the token, and the app clears its signed flag and stored token and returns to
 * the home fragment. Tapping the profile tab afterwards must open the sign-in screen.
 */
package qualavia.uz.profilescreen;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import qualavia.stub.ShopRunner;
import qualavia.stub.Store;
import qualavia.uz.R;
import qualavia.uz.Screens;
import qualavia.uz.homescreen.HomeFragment;
import qualavia.uz.logregscreen.Accounts;
import qualavia.uz.logregscreen.SignActivity;
import qualavia.uz.mainmenu.MainContainer;
import qualavia.uz.utils.Preferences;

/** Log out from the profile; the token stops working and the profile tab asks to sign in again. */
@RunWith(ShopRunner.class)
public class LogOutTest {

    private final Store store = ShopRunner.server().store;

    @Test
    public void logOutRevokesTheTokenAndGoesHome() {
        Accounts.signIn(1);
        // The token is saved before logging out, because Preferences is cleared by the logout and
        // could no longer be used to look it up in the store.
        String token = Preferences.getAccessToken();
        MainContainer main = Robolectric.buildActivity(MainContainer.class).setup().get();
        main.findViewById(R.id.menu3).performClick();
        Screens.waitFor(() -> Screens.texts(main).contains("Азиз Каримов"));

        main.findViewById(R.id.rl_logout).performClick();
        // Presses the positive button of the confirmation alert; nothing happens until the user
        // confirms.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.waitFor(() -> !Preferences.isSigned());
        Screens.waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.conainer) instanceof HomeFragment);
        // The token was revoked on the server, not only forgotten by the app.
        assertFalse(store.tokens.containsKey(token));
        assertTrue(Preferences.getAccessToken().isEmpty());

        main.findViewById(R.id.menu3).performClick();
        // Signed out, the profile tab leads to sign-in instead of the profile.
        Accounts.open(main, SignActivity.class);
    }
}
