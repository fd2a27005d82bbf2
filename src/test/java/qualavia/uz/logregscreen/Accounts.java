package qualavia.uz.logregscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import br.com.sapereaude.maskedEditText.MaskedEditText;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import okhttp3.Request;
import okio.Buffer;
import retrofit2.Call;

import qualavia.stub.ShopRunner;
import qualavia.uz.R;
import qualavia.uz.Screens;
import qualavia.uz.utils.Preferences;

/** What the account tests share: the screen an activity opened, a user signed in as SignActivity leaves it, a server
 * error's message, the request a call sends, an SMS. */
public final class Accounts {

    /**
     * The action of the intent that a permission request starts. It is skipped because it opens no
     * screen of the app.
     */
    private static final String PERMISSIONS = "android.content.pm.action.REQUEST_PERMISSIONS";

    private Accounts() {
    }

    /** Waits for the next activity that this one starts (past the system's permission requests). */
    public static Intent started(Activity from) {
        // A one-slot array lets the lambda hand the intent back out.
        Intent[] next = new Intent[1];
        // Each poll takes one intent off the queue, so permission requests are dropped on the way.
        Screens.waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null
                && !PERMISSIONS.equals(next[0].getAction()));
        return next[0];
    }

    /** Whether this activity opened no screen (the system's permission requests aside). */
    public static boolean openedNothing(Activity from) {
        // This drains the whole queue, so a later started() sees only screens opened after this
        // call.
        for (Intent next; (next = shadowOf(from).getNextStartedActivity()) != null; ) {
            if (!PERMISSIONS.equals(next.getAction())) return false;
        }
        return true;
    }

    /**
     * Waits for this activity to start that screen, and opens it; the user reads it for a few seconds, so the message
     * the screen before showed has gone (a message queued behind another is held weakly, and may be lost meanwhile).
     */
    public static <T extends Activity> T open(Activity from, Class<T> screen) {
        Intent next = started(from);
        // Fails if some other screen was started.
        assertEquals(screen.getName(), next.getComponent().getClassName());
        T opened = Robolectric.buildActivity(screen, next).setup().get();
        // This advances the looper's clock; the test itself does not sleep.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        return opened;
    }

    /** SignActivity (opened by that intent) with the phone's nine digits and the password typed, "Sign in" tapped. */
    public static SignActivity signInWith(Intent intent, String phone, String password) {
        SignActivity sign = Robolectric.buildActivity(SignActivity.class, intent).setup().get();
        ((MaskedEditText) sign.findViewById(R.id.et_phone)).setText(phone);
        ((EditText) sign.findViewById(R.id.et_password)).setText(password);
        sign.findViewById(R.id.btnActivate).performClick();
        return sign;
    }

    public static SignActivity signInWith(String phone, String password) {
        // A plain intent with no extras.
        return signInWith(new Intent(RuntimeEnvironment.getApplication(), SignActivity.class), phone, password);
    }

    /** Signed in as SignActivity leaves the app. */
    public static void signIn(int userId) {
        Preferences.init(RuntimeEnvironment.getApplication());
        // The token comes from the stub store, so requests that carry it count as that user's.
        Preferences.setAccessToken("Bearer " + ShopRunner.server().store.issueToken(userId));
        Preferences.setSigned(true);
        Preferences.setUserId(userId);
    }

    /** The screen's spinner went away and it said that something went wrong (on a server error). */
    public static void saysSomethingWentWrong(Activity screen) {
        // A dialog must have been shown before this is called, or there is none to check.
        Screens.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(screen.getString(R.string.something_unexpected), ShadowToast.getTextOfLatestToast());
        // Reset so that the next check cannot pass on this toast.
        ShadowToast.reset();
    }

    /** The request that the call sends has the password in its form body, not in its URL, and asks for JSON. */
    public static void passwordInBody(Call<?> call, String password) throws IOException {
        Request request = call.request();
        Buffer body = new Buffer();
        // The call must have a form body to write out.
        request.body().writeTo(body);
        assertFalse(request.url().toString(), request.url().toString().contains(password));
        // The body is compared unencoded, so the password should hold only letters and digits,
        // which form encoding leaves as they are.
        assertTrue(body.readUtf8().contains("password=" + password));
        assertEquals("application/x-www-form-urlencoded", request.body().contentType().toString());
        assertEquals("application/json", request.header("Accept"));
    }

    /** An SMS arriving from the phone's network: a GSM SMS-DELIVER PDU with the text in UCS-2. */
    public static void receiveSms(String from, String text) {
        // The sender must be all digits; its length is counted in digits, not bytes.
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        pdu.write(0);    // no SMSC address
        pdu.write(0x04); // SMS-DELIVER
        pdu.write(from.length());
        pdu.write(0x91); // international number
        // An odd number of digits is padded with F.
        String digits = from.length() % 2 == 0 ? from : from + "F";
        // Each pair goes in swapped: "998712" becomes the bytes 0x99, 0x78, 0x21.
        for (int i = 0; i < digits.length(); i += 2) pdu.write(Integer.parseInt("" + digits.charAt(i + 1) + digits.charAt(i), 16));
        pdu.write(0);    // protocol
        pdu.write(0x08); // UCS-2
        pdu.writeBytes(new byte[]{0x62, 0x21, 0x01, 0x21, 0, 0, 0}); // sent 2026-12-10 12:00:00
        // UCS-2 is written as big-endian UTF-16 with no byte-order mark. The length written next
        // counts bytes in a single byte, so the text must stay within 70 characters.
        byte[] body = text.getBytes(StandardCharsets.UTF_16BE);
        pdu.write(body.length);
        pdu.writeBytes(body);
        Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED");
        // The "pdus" and "format" extras are where Telephony.Sms.Intents.getMessagesFromIntent
        // looks for the message.
        sms.putExtra("pdus", new Object[]{pdu.toByteArray()});
        sms.putExtra("format", "3gpp");
        RuntimeEnvironment.getApplication().sendBroadcast(sms);
        // Lets the receivers run before the caller checks the screen.
        Screens.settle(100);
    }
}
