/*
 * Registers a phone number up to the code-confirmation screen, then feeds SMS messages in and
 * checks that the code each one carries appears in the code field of the code screen that is open.
 * The stub server's store keeps the issued codes, keyed by the full phone number, so the expected
 * code is read from there and not hard-coded.
 */
package qualavia.uz.logregscreen;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.widget.TextView;

import br.com.sapereaude.maskedEditText.MaskedEditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import qualavia.stub.ShopRunner;
import qualavia.stub.Store;
import qualavia.uz.R;
import qualavia.uz.utils.Preferences;

/** The code that arrives by SMS fills the code field of the screen waiting for it. */
@RunWith(ShopRunner.class)
public class SmsCodeTest {

    private final Store store = ShopRunner.server().store;

    @Test
    public void smsCodeFillsTheWaitingCodeScreens() {
        Preferences.init(RuntimeEnvironment.getApplication());
        // The permission is granted before any screen is built, so it is already held when the
        // screens start.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECEIVE_SMS);
        RegInputPhoneActivity input = Robolectric.buildActivity(RegInputPhoneActivity.class).setup().get();
        ((MaskedEditText) input.findViewById(R.id.et_phone)).setText("935551122");
        input.findViewById(R.id.btnActivate).performClick();
        RegCodeConfirmActivity confirm = Accounts.open(input, RegCodeConfirmActivity.class);

        // The phone was typed as nine digits, 935551122, but the store keys the code by the number
        // with the 998 prefix.
        Accounts.receiveSms("998712000000", "Qualavia: kod / код " + store.codes.get("998935551122"));
        assertEquals(store.codes.get("998935551122"), ((TextView) confirm.findViewById(R.id.squareField)).getText().toString());
        confirm.findViewById(R.id.btnActivate).performClick();
        // Tapping activate with the filled code must lead on to the next registration step, which
        // shows the code was accepted.
        Accounts.open(confirm, RegDatesActivity.class);

        ChangePasswordCode forgotten = Robolectric.buildActivity(ChangePasswordCode.class).setup().get();
        // This message has a different wording and no brand prefix, so it checks that only the
        // six-digit code is taken from the text.
        Accounts.receiveSms("998712000000", "Ваш код: 507134");
        assertEquals("507134", ((TextView) forgotten.findViewById(R.id.squareField)).getText().toString());
    }
}
