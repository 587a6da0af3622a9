/*
 * Shows download progress and the target version for an update, and cannot be closed by back press
 * or outside tap. UpdateDialog creates it, feeds it progress and dismisses it. It sets
 * GlobalState's showing flag when built and clears it on dismiss.
 */
package com.alvevex.tmap.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alvevex.tmap.R;
import com.alvevex.tmap.state.GlobalState;

/**
 * 升级进度弹框
 */
public class UpdatingDialog extends Dialog {

    private ProgressBar progressBar;
    private TextView versionTv;
    public Context context;
    private int progress = 0;
    private String versionName;

    public UpdatingDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    /**
     * Needs onCreate to have run, so callers must show the dialog first; ProgressBar clamps values
     * to the range 0 to its maximum.
     */
    public void setProgress(int progress){
        this.progress = progress;
        progressBar.setProgress(progress);
    }

    public void setVersionName(String versionName){
        this.versionName = versionName;
        versionTv.setText(versionName);
    }

    @Override
    public void show() {
        super.show();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_updating);
        initViews();
    }

    public void initViews(){
        // Runs only from onCreate, so the flag is set on the first show of an instance, not on
        // later shows of the same one.
        GlobalState.isUpdateDialogShowing = true;
        versionTv = findViewById(R.id.tv_updating_vname);
        progressBar = findViewById(R.id.pb_updating);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        GlobalState.isUpdateDialogShowing = false;
        Log.i("UpdatingDialog=dismiss=","dismiss");
    }
}
