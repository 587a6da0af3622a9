/*
 * Shows a tip message with an OK button and a checkbox. setMessage must be called before the
 * dialog is first shown, because initViews copies the message into the text view only when
 * onCreate runs. Tapping the checkbox arms a flag. Tapping OK reports an event, dismisses the
 * dialog, writes "noteBookNoTipCamera" as true if the flag is armed, and then calls the confirm
 * listener.
 */
package com.alvevex.tmap.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvevex.tmap.R;
import com.alvevex.tmap.utils.EventReporter;
import com.alvevex.tmap.utils.PreferenceStore;

public class ChoiceTipDialog extends Dialog implements View.OnClickListener {
    private LinearLayout divider;
    private TextView contentText;
    private TextView okText;
    private String tipMessage;
    private CheckBox checkBox;
    /**
     * Becomes true on the first checkbox tap and is never reset. The click handler also forces the
     * box back to checked, so tapping cannot untick it.
     */
    private boolean checked = false;
    public Context context;
    public OnConfirmListener listener;

    public ChoiceTipDialog(Context context, int style, OnConfirmListener listener) {
        super(context, style);
        this.context = context;
        this.listener = listener;
    }

    public void setMessage(String message) {
        this.tipMessage = message;
    }

    public interface OnConfirmListener {
        void onConfirm();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.choice_tip_dialog);
        initViews();
    }

    public void initViews() {
        contentText = findViewById(R.id.tip_dialog_content_tv);
        checkBox = findViewById(R.id.tip_dialog_check_cb);
        divider = findViewById(R.id.tip_dialog_div);
        okText = findViewById(R.id.tip_dialog_ok_tv);
        // Without setMessage, the content view keeps whatever text the layout gives it.
        if (tipMessage != null) {
            contentText.setText(tipMessage);
        }
        okText.setOnClickListener(this);
        checkBox.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tip_dialog_ok_tv:
                EventReporter.getInstance().reportEvent("ZD_DH_Sure");
                this.dismiss();
                if (checked) {
                    PreferenceStore.putBoolean("noteBookNoTipCamera", true);
                }
                if (listener != null) {
                    listener.onConfirm();
                }
                break;
            case R.id.tip_dialog_check_cb:
                checkBox.setChecked(true);
                checked = true;
                break;
        }
    }

    public void setTipType(int delCheck) {
    }
}
