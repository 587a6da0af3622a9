/*
 * Asks what to do about a Bluetooth device, showing its name, and reports the user's choice
 * through SelfStartingListener. Back and outside touches cannot cancel it, so it closes only
 * through the yes and no-tips buttons; the select button notifies the listener and leaves the
 * dialog open.
 */
package com.alvevex.tmap.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alvevex.tmap.R;
import com.alvevex.tmap.bean.BleDeviceBean;

public class SelfStartingDialog extends Dialog implements View.OnClickListener {

    private SelfStartingListener listener;
    /**
     * Set only by the four-argument constructor, which onCreate depends on because it reads
     * device.getName().
     */
    private BleDeviceBean device;

    public interface SelfStartingListener {
        void onNoTipsClicked();

        void onSelectClicked();

        void onYesClicked(BleDeviceBean bean);
    }

    public SelfStartingDialog(Context context) {
        super(context);
    }

    public SelfStartingDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public SelfStartingDialog(Context context, int themeResId, BleDeviceBean device, SelfStartingListener listener) {
        super(context, themeResId);
        this.listener = listener;
        this.device=device;
    }

    TextView nameView, yesView, selectView, noTipsView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_self_starting);
        nameView = findViewById(R.id.tv_kid_name);
        yesView = findViewById(R.id.tv_yes);
        selectView = findViewById(R.id.tv_select);
        noTipsView = findViewById(R.id.tv_no_tips);
        // Concatenating with an empty string shows a null name as the text "null".
        nameView.setText(device.getName()+"");
        yesView.setOnClickListener(this);
        selectView.setOnClickListener(this);
        noTipsView.setOnClickListener(this);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_no_tips:
                if (listener != null) {
                    listener.onNoTipsClicked();
                }
                dismiss();
                break;
            case R.id.tv_select:
                if (listener != null) {
                    listener.onSelectClicked();
                }
                break;
            case R.id.tv_yes:
                // Here the dialog is dismissed before the listener runs, whereas for no-tips the
                // listener runs first.
                dismiss();
                if (listener != null) {
                    listener.onYesClicked(device);
                }
                break;
        }
    }
}
