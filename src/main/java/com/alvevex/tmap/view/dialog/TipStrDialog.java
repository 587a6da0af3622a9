/*
 * Shows a single message with one button that closes it; the text comes from the content passed to
 * the two-argument constructor.
 */
package com.alvevex.tmap.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alvevex.tmap.R;

/**
 * 提示弹窗
 */
public class TipStrDialog extends Dialog {

    TextView contentTv;
    /**
     * Starts empty, so the theme and cancel-listener constructors show a blank message.
     */
    String content = "";
    TextView cancelTv;

    public TipStrDialog(Context context, int theme) {
        super(context, theme);
    }

    public TipStrDialog(Context context, String content) {
        super(context);
        this.content = content;
    }

    protected TipStrDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tip_str_dialog);
        contentTv=(TextView)findViewById(R.id.tv_content);
        cancelTv = (TextView) findViewById(R.id.tip_dialog_cancel_tv);
        // Prefixing "" turns a null content into the literal text "null" instead of throwing.
        contentTv.setText(""+content);
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    dismiss();

            }
        });
    }
}
