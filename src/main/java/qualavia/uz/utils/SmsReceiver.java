/*
 * Receives incoming SMS broadcasts, joins the message parts into one text and passes the first run
 * of exactly six digits it finds to the callback given in the constructor.
 */
package qualavia.uz.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.provider.Telephony;
import android.telephony.SmsMessage;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/*
 * android.provider.Telephony.SMS_RECEIVED ni tinglaydi: SMS matnidan 6 xonali kodni ajratib,
 * uni ekranga (OnMessageReceivedCallback) beradi. Ekranlar uni registerReceiver bilan ulaydi.
 */
public class SmsReceiver extends BroadcastReceiver {

    /**
     * Exactly six digits with no digit on either side: "Code 482913." yields 482913, while
     * "1234567" yields nothing.
     */
    private static final Pattern CODE = Pattern.compile("(?<!\\d)\\d{6}(?!\\d)");

    private final OnMessageReceivedCallback callback;

    public SmsReceiver(OnMessageReceivedCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        StringBuilder body = new StringBuilder();
        // A multipart message arrives as several SmsMessage parts, so joining them first lets a
        // code split across parts still match. If nothing matches, the callback is not called.
        for (SmsMessage message : Telephony.Sms.Intents.getMessagesFromIntent(intent)) {
            body.append(message.getMessageBody());
        }
        Matcher matcher = CODE.matcher(body);
        if (matcher.find()) {
            callback.onReceive(matcher.group());
        }
    }
}
