/*
 * Uses the float_prm_dialog layout as a non-cancelable prompt tied to FloatMusicDia. OK opens the
 * system screen for granting this app the draw-over-other-apps permission; the result returns to
 * the host activity under FloatMusicDia.OVERLAY_PERMISSION_REQ_CODE. The other view finishes
 * FloatMusicDia.instance instead. Either way the dialog then dismisses itself.
 */
package com.alvevex.tmap.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.alvevex.tmap.Music.ui.FloatMusicDia;
import com.alvevex.tmap.R;

public class OverlayPermissionDialog extends Dialog implements View.OnClickListener {
    public Context context;
    private TextView okView;
    private TextView agreementView;

    public OverlayPermissionDialog(Context context) {
        super(context);
        this.context = context;
    }

    public OverlayPermissionDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    protected OverlayPermissionDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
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
            // The URI is "package:" followed by this app's package name, which points the settings
            // screen at this app. The context must be an Activity for the cast below to succeed,
            // and the result arrives in that activity's onActivityResult.
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + context.getPackageName()));
            ((Activity) context).startActivityForResult(intent, FloatMusicDia.OVERLAY_PERMISSION_REQ_CODE);
            dismiss();
        } else if (id == R.id.tv_agreement_dis) {
            // FloatMusicDia.instance is dereferenced directly, so it must be set when this view is
            // tapped.
            FloatMusicDia.instance.finish();
            dismiss();
        }
    }
}
