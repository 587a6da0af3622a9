/*
 * Shows a blocking prompt about the overlay permission with two choices. The OK view passes the
 * context to VoiceUtils.requestOverlayPermission and closes; the other view just closes. initViews
 * disables back presses and outside touches, so one of these two views is the only way out.
 */
package com.alvevex.tmap.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alvevex.tmap.R;
import com.alvevex.tmap.utils.VoiceUtils;

public class FloatPrmConfirmDialog extends Dialog implements View.OnClickListener {
    public Context context;
    private TextView okView;
    private TextView agreementView;

    public FloatPrmConfirmDialog(Context context) {
        super(context);
        this.context = context;
    }

    public FloatPrmConfirmDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    protected FloatPrmConfirmDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.float_prm_dialog);
        initViews();
    }


    public void initViews() {
        okView = (TextView) findViewById(R.id.tip_dialog_ok_tv);
        okView.setOnClickListener(this);

        agreementView = (TextView) findViewById(R.id.tv_agreement_dis);
        agreementView.setOnClickListener(this);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tip_dialog_ok_tv) {
            // Dismiss follows the request directly, so the dialog closes without waiting for the
            // outcome.
            VoiceUtils.requestOverlayPermission(context);
            dismiss();
        } else if (id == R.id.tv_agreement_dis) {
            dismiss();
        }
    }
}
