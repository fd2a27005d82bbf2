package qualavia.uz.logregscreen;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

import qualavia.stub.ShopRunner;
import qualavia.uz.Screens;
import qualavia.uz.utils.Preferences;

/** What the account tests share: the screen an activity opened, a user signed in as SignActivity leaves it, an SMS. */
public final class Accounts {

    private Accounts() {
    }

    /** Waits for the next activity that this one starts. */
    public static Intent started(Activity from) {
        Intent[] next = new Intent[1];
        Screens.waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return next[0];
    }

    public static void signIn(int userId) {
        Preferences.init(RuntimeEnvironment.getApplication());
        Preferences.setAccessToken("Bearer " + ShopRunner.server().store.issueToken(userId));
        Preferences.setSigned(true);
        Preferences.setUserId(userId);
    }

    /** An SMS arriving from the phone's network: a GSM SMS-DELIVER PDU with the text in UCS-2. */
    public static void receiveSms(String from, String text) {
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        pdu.write(0);    // no SMSC address
        pdu.write(0x04); // SMS-DELIVER
        pdu.write(from.length());
        pdu.write(0x91); // international number
        String digits = from.length() % 2 == 0 ? from : from + "F";
        for (int i = 0; i < digits.length(); i += 2) pdu.write(Integer.parseInt("" + digits.charAt(i + 1) + digits.charAt(i), 16));
        pdu.write(0);    // protocol
        pdu.write(0x08); // UCS-2
        pdu.writeBytes(new byte[]{0x62, 0x21, 0x01, 0x21, 0, 0, 0}); // sent 2026-12-10 12:00:00
        byte[] body = text.getBytes(StandardCharsets.UTF_16BE);
        pdu.write(body.length);
        pdu.writeBytes(body);
        Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED");
        sms.putExtra("pdus", new Object[]{pdu.toByteArray()});
        sms.putExtra("format", "3gpp");
        RuntimeEnvironment.getApplication().sendBroadcast(sms);
        Screens.settle(100);
    }
}
