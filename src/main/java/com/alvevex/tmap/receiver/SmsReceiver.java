/*
 * When the 短信播报 preference is on, reads an incoming SMS into GlobalState and then posts two
 * BusUtils events. It stores the sender with +86 removed, the joined body, and the text between
 * full-width brackets.
 */
package com.alvevex.tmap.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;
import android.text.TextUtils;
import android.util.Log;

import com.alvevex.tmap.state.GlobalState;
import com.alvevex.tmap.utils.BusUtils;
import com.alvevex.tmap.utils.LogManager;
import com.alvevex.tmap.utils.PreferenceStore;
import com.alvevex.tmap.utils.StringUtils2;

public class SmsReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        LogManager.errorToFileTagged("接收短信", "onReceive");
        // While the 短信播报 setting is off, the broadcast is dropped after the first log line.
        if (!PreferenceStore.getBoolean(PreferenceStore.DX_BROADCAST, false)) {
            return;
        }
        try {
            String sms_from = null;
            StringBuilder builder = new StringBuilder();
            Bundle bundle = intent.getExtras();
            final String format = intent.getStringExtra("format");
            if (bundle != null) {
                // A message split into several PDUs arrives as several entries. Their bodies are
                // appended in order, and the sender is taken from the last one. A missing pdus
                // entry throws and ends in the catch below.
                Object[] pdusObj = (Object[]) bundle.get("pdus");
                for (Object aPdusObj : pdusObj) {
                    // The intent's format extra is passed so each PDU is decoded with the format
                    // it declares.
                    SmsMessage message = SmsMessage.createFromPdu((byte[]) aPdusObj, format);
                    sms_from = message.getOriginatingAddress();
                    builder.append(message.getMessageBody());
                    LogManager.errorToFileTagged("接收短信=", sms_from + " " + builder.toString() + "  " + message.toString());
                }
            } else {
                return;
            }
            if (TextUtils.isEmpty(sms_from) || TextUtils.isEmpty(builder.toString())) {
                return;
            }
            // Every "+86" in the address is removed and the rest is trimmed, so "+86 123" becomes
            // "123".
            GlobalState.smsSender = sms_from.replace("+86", "").trim();
            GlobalState.smsBody = builder.toString();
            if (!TextUtils.isEmpty(GlobalState.smsBody)){
                // 取全角括号中的内容
                GlobalState.smsBracketContent = StringUtils2.substringBetween(GlobalState.smsBody, "（", "）");
                // Both events are posted only after all three GlobalState fields have been
                // written.
                BusUtils.post("closeAllDialog", "inputView");
                BusUtils.post("enquire_tips", 7);
            }
        } catch (Exception e) {
            // Any failure is logged without the exception itself, and any GlobalState fields
            // already written keep their new values.
            Log.e("接收短信", "Exception");
        }
    }
}
