/*
 * Tests sign-in on SignActivity against the stub store. A correct phone and password save the
 * token and user in Preferences, and where sign-in goes next depends on the FromButtonAuth flag in
 * Preferences. Wrong or short input and a failing login endpoint must leave the user signed out
 * with no token issued.
 */
package qualavia.uz.logregscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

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

/** Sign in with the phone (nine digits after +998) and the password. */
@RunWith(ShopRunner.class)
public class SignActivityTest {

    /**
     * Holds users and the tokens the stub server issues, so a saved token can be mapped back to
     * its user.
     */
    private final Store store = ShopRunner.server().store;

    @Before
    public void setUp() {
        Preferences.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void signInFromTheProfileTabSavesTheTokenAndOpensTheMainScreen() {
        MainContainer main = Robolectric.buildActivity(MainContainer.class).setup().get();
        // Tapping the profile tab as a guest starts SignActivity, whose intent is then used to
        // build it.
        main.findViewById(R.id.menu3).performClick();
        SignActivity sign = Accounts.signInWith(Accounts.started(main), "901234567", "secret12");
        assertEquals(MainContainer.class.getName(), Accounts.started(sign).getComponent().getClassName());
        assertTrue(Preferences.isSigned());
        assertEquals(1, Preferences.getUserId());
        // The saved access token is the one the store issued for user 1.
        assertEquals(Integer.valueOf(1), store.tokens.get(Preferences.getAccessToken()));
    }

    @Test
    public void signInAskedForByAScreenGoesBackToIt() {
        Preferences.setFromButtonAuth(true); // as DetailActivity sends a guest here
        SignActivity sign = Accounts.signInWith("901234567", "secret12");
        // With the flag set, sign-in finishes its own screen instead of opening another, and
        // clears the flag.
        Screens.waitFor(sign::isFinishing);
        assertTrue(Preferences.isSigned());
        assertFalse(Preferences.FromButtonAuth());
        assertTrue(Accounts.openedNothing(sign));
    }

    @Test
    public void wrongPasswordOrShortInputDoNotSignIn() {
        SignActivity wrong = Accounts.signInWith("901234567", "secret13");
        Screens.waitFor(() -> Screens.texts(wrong).contains("Неверный номер телефона или пароль"));

        // Eight digits fail the phone check on the screen.
        SignActivity shortPhone = Accounts.signInWith("90123456", "secret12");
        assertEquals(shortPhone.getString(R.string.validate_phone), ((EditText) shortPhone.findViewById(R.id.et_phone)).getError());
        SignActivity shortPassword = Accounts.signInWith("901234567", "secre");
        assertEquals(shortPassword.getString(R.string.validate_pass), ((EditText) shortPassword.findViewById(R.id.et_password)).getError());

        // Lets any pending replies arrive before checking that nobody was signed in and no token
        // was issued.
        Screens.settle(300);
        assertFalse(Preferences.isSigned());
        assertTrue(store.tokens.isEmpty());
    }

    @Test
    public void aServerErrorEndsTheWaitAndThePasswordGoesInTheBody() throws Exception {
        store.failing.put("/api/auth/login", 500);
        SignActivity sign = Accounts.signInWith("901234567", "secret12");
        Accounts.saysSomethingWentWrong(sign);
        assertFalse(Preferences.isSigned());
        // The login call takes the full number with its 998 prefix.
        Accounts.passwordInBody(App.getAsonApi().sign("application/json", "XMLHttpRequest", "998901234567", "secret12", 1), "secret12");
    }
}
