/*
 * Reads the raw PDUs of an incoming SMS broadcast and decodes each one into a message. For senders
 * whose display address ends in "-STEMSS", it passes the last word of the body, with periods
 * removed, to the IMessageReceiver given at construction.
 */
package com.torlarix.stems;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;

public class SmsDetector extends BroadcastReceiver {

    final IMessageReceiver messageReceiver;

    /**
     * A null receiver is refused up front, so onReceive never has to check it.
     */
    public SmsDetector(IMessageReceiver messageReceiver) {
        if (messageReceiver == null) {
            throw new IllegalArgumentException("messageReceiver");
        }
        this.messageReceiver = messageReceiver;
    }

    /**
     * Key under which SMS broadcasts carry the message PDUs.
     */
    private static final String SMS_EXTRA_NAME = "pdus";

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras();
        if (extras != null) {
            try {
            Object[] smsExtras = (Object[]) extras.get(SMS_EXTRA_NAME);

            if (smsExtras != null) {
                for (Object smsExtra : smsExtras) {

                    // The code is cut from every message, including ones from other senders. An
                    // exception in decoding or in getOtpNumber reaches the outer catch and skips
                    // the remaining PDUs of this broadcast.
                    SmsMessage smsMessage = SmsMessage.createFromPdu((byte[]) smsExtra);
                    String sender = smsMessage.getDisplayOriginatingAddress();
                    String body = smsMessage.getDisplayMessageBody();
                    String otpCode = getOtpNumber(body);

                    // Only a failure in the sender check or in the callback is caught per message,
                    // so the loop moves on to the next PDU.
                    try {

                        if (sender.endsWith("-STEMSS")) {
                            messageReceiver.onMessageReceived(otpCode);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }} catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Takes the last space-separated word and strips every period; "Your code is 482913." gives
     * "482913". split drops trailing empty strings, so a trailing space still yields the last
     * word, and a body with no space is returned whole.
     */
    static String getOtpNumber(String message) {
        String pattern = " ";
        String[] temp = message.split(pattern);
        String result = temp[temp.length - 1];
        result = result.replace(".", "");
        return result;
    }
}
