/*
 * Turns an incoming SMS broadcast into one string for a listener. onReceive checks the action,
 * reads the raw PDUs from the intent extras, decodes each into an SmsMessage and joins their
 * bodies in PDU order. setOnReceivedMessageListener must have been called before a message
 * arrives, or the broadcast is dropped.
 */
package com.lorriza.nose.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;

/**
 * Receives android.provider.Telephony.SMS_RECEIVED and hands the message text (all parts joined)
 * to its listener.
 */
public class SMSBroadcastReceiver extends BroadcastReceiver {

    private static final String SMS_RECEIVED_ACTION = "android.provider.Telephony.SMS_RECEIVED";

    private MessageListener mMessageListener;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any other action, or no listener yet, ends here before the extras are read.
        if (!SMS_RECEIVED_ACTION.equals(intent.getAction()) || mMessageListener == null) {
            return;
        }
        Bundle extras = intent.getExtras();
        Object[] pdus = extras == null ? null : (Object[]) extras.get("pdus");
        if (pdus == null) {
            return;
        }
        String format = intent.getStringExtra("format");
        StringBuilder body = new StringBuilder();
        for (Object pdu : pdus) {
            // The "format" extra is passed on when the broadcast carries it; without it the
            // single-argument decode is used.
            SmsMessage message = format == null ? SmsMessage.createFromPdu((byte[]) pdu)
                    : SmsMessage.createFromPdu((byte[]) pdu, format);
            if (message != null && message.getMessageBody() != null) {
                body.append(message.getMessageBody());
            }
        }
        // A multipart text arrives as several PDUs, so the listener gets one joined string, which
        // is empty if no part had a body.
        mMessageListener.onReceived(body.toString());
    }

    public void setOnReceivedMessageListener(MessageListener messageListener) {
        this.mMessageListener = messageListener;
    }

    public interface MessageListener {
        public void onReceived(String message);
    }
}
