package qualavia.uz.utils;

/*
 * SmsReceiver SMS dan olingan tasdiqlash kodini shu interfeys orqali ekranga beradi.
 */
public interface OnMessageReceivedCallback {

    void onReceive(String message);
}
