/*
 * Asks the user whether to call customer service. Cancel just dismisses; confirm opens the phone
 * dialer preset with a fixed number and then dismisses.
 */
package com.alvevex.tmap.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alvevex.tmap.R;

/**
 * 呼叫客服弹框
 */
public class CallServiceDialog extends Dialog {

    private Context context;
    private TextView cancelTv,confirmTv;

    public CallServiceDialog(Context context, int themeResId) {
        super(context, themeResId);
        // Kept so the confirm handler can start the dialer activity from the same context the
        // dialog was built with.
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_tips_call_service);
        cancelTv=(TextView)findViewById(R.id.tip_dialog_cancel_tv);
        confirmTv=(TextView)findViewById(R.id.tip_dialog_confirm_tv);
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        confirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL only fills the number into the dialer; the user still has to place
                // the call.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                Uri data = Uri.parse("tel:" + "13000000000");
                intent.setData(data);
                context.startActivity(intent);
                dismiss();
            }
        });
    }
}
