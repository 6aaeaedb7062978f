package com.torlarix.stems;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

/**
 * SmsDetector for the SMS Retriever: forwards the code from the message of an SMS_RETRIEVED
 * broadcast, the last word of it as SmsDetector takes it. Other broadcasts go to SmsDetector.
 */
public class MySMSBroadcastReceiver extends SmsDetector {

    public MySMSBroadcastReceiver(IMessageReceiver messageReceiver) {
        super(messageReceiver);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!SmsRetriever.SMS_RETRIEVED_ACTION.equals(intent.getAction())) {
            super.onReceive(context, intent);
            return;
        }
        Bundle extras = intent.getExtras();
        Status status = extras == null ? null : (Status) extras.get(SmsRetriever.EXTRA_STATUS);
        String message = extras == null ? null : extras.getString(SmsRetriever.EXTRA_SMS_MESSAGE);
        if (status != null && status.getStatusCode() == CommonStatusCodes.SUCCESS && message != null) {
            messageReceiver.onMessageReceived(getOtpNumber(message));
        }
    }
}
