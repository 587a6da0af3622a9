/*
 * Offers an app update. showUpdateInfo fills in the version and notes and decides whether the user
 * may skip; "update now" starts a DownloadTask, closes this dialog and opens an UpdatingDialog for
 * progress. As the task's listener, it forwards progress to that dialog, installs the APK on
 * success, and closes both dialogs on failure, cancel or dismiss. It also maintains GlobalState
 * flags that record whether an update dialog is pending or showing. Call show first so the views
 * exist, then showUpdateInfo, before the user can tap.
 */
package com.alvevex.tmap.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.LogUtils;
import com.alvevex.tmap.R;
import com.alvevex.tmap.bean.UpdateResponseBean;
import com.alvevex.tmap.netutils.DownloadListener;
import com.alvevex.tmap.netutils.DownloadTask;
import com.alvevex.tmap.state.GlobalState;
import com.alvevex.tmap.utils.BusUtils;
import com.alvevex.tmap.utils.ToastUtil;
import com.alvevex.tmap.utils.VoiceUtils;

/**
 * 版本更新弹框
 */
public class UpdateDialog extends Dialog implements View.OnClickListener,DownloadListener{

    private TextView contentTv,laterTv,nowTv,versionTv;
    public Context context;
    private DownloadTask downloadTask;
    /**
     * Set when the download starts; it stops dismiss from posting its bus event once the user has
     * chosen to update.
     */
    private boolean downloading = false;
    private UpdateResponseBean updateInfo;
    private UpdatingDialog progressDialog;

    public UpdateDialog( Context context) {
        super(context);
        this.context = context;
    }

    public UpdateDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_update);
        downloadTask = new DownloadTask(context,this);
        // The pending flag clears and the showing flag is set once the layout is built, which
        // happens on the first show of this instance.
        GlobalState.updateDialogPending = false;
            GlobalState.isUpdateDialogShowing = true;

        Log.i("versionUpgrade=1=",GlobalState.isUpdateDialogShowing+"");
        initViews();
    }

    private void initViews(){

        contentTv=(TextView)findViewById(R.id.update_content_tv);
        laterTv=(TextView)findViewById(R.id.tv_update_later);
        nowTv=(TextView)findViewById(R.id.tv_update_now);
        versionTv=(TextView)findViewById(R.id.tv_update_version_name);

        nowTv.setOnClickListener(this);
        laterTv.setOnClickListener(this);
    }

    @Override
    public void dismiss() {
        GlobalState.isUpdateDialogShowing = false;

        //未开始下载时请求授权
        if (!downloading){
            BusUtils.post("request_accessibleper");
        }
        Log.i("versionUpgrade=2=",GlobalState.isUpdateDialogShowing+"");
        super.dismiss();
    }

    /**
     * Needs the views from onCreate, so it must run after show(). The stored bean is later read
     * for the download URL and the version name.
     */
    public void showUpdateInfo(UpdateResponseBean res){
        updateInfo = res;
        versionTv.setText(res.getVersionName() );
        contentTv.setText(res.getVersionDescription());

        // A value of "1" hides the later button and blocks closing the dialog by back press or
        // outside tap.
        if (res.getForcedupdate().equalsIgnoreCase("1")){//强制更新
            laterTv.setVisibility(View.GONE);
            setCanceledOnTouchOutside(false);
            setCancelable(false);
        }else{//不强制更新
            laterTv.setVisibility(View.VISIBLE);
            setCanceledOnTouchOutside(true);
            setCancelable(true);
        }
    }

    private void showProgressDialog(){
        if (progressDialog==null)
            progressDialog = new UpdatingDialog(context,R.style.styleTipDialog);
        progressDialog.show();
        // The version name is set after show() because UpdatingDialog finds its views in onCreate,
        // which runs during its first show.
        progressDialog.setVersionName(updateInfo.getVersionName());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            //暂不更新
            case R.id.tv_update_later:
                dismiss();
                break;
            //立即升级
            case R.id.tv_update_now:
                // Set before the dismiss() below, so that dismiss skips the bus event.
                downloading = true;
                String downDir = VoiceUtils.getSdcardPath()+"/AlveVex/AndroidDownload";

                String downUrl = updateInfo.getDownloadUrl();
                downloadTask.execute(downDir,downUrl);
                dismiss();
                showProgressDialog();
                break;
            default:
                break;
        }
    }

    @Override
    public void onProgress(int progress) {
        progressDialog.setProgress(progress);
    }

    @Override
    public void onDownloadSuccess(String file) {
        LogUtils.i("XYZ downLoad onSuccess:");
        ToastUtil.showToast("下载成功，正在安装！");
        // Must match the directory built in onClick, because the task reports only the file name;
        // for "a.apk" the path is that directory plus "/a.apk".
        String filePath = VoiceUtils.getSdcardPath()+"/AlveVex/AndroidDownload/"+file;
        VoiceUtils.installApk(filePath,context);
    }

    @Override
    public void onDownloadFailed() {
        ToastUtil.showToast("下载失败，请稍后重试！");
        // This dialog was already dismissed when the download began; calling dismiss again runs
        // the override and resets the showing flag before the progress dialog closes.
        dismiss();
        if (progressDialog != null) progressDialog.dismiss();
    }

    @Override
    public void onDownloadCancel() {
        dismiss();
        if (progressDialog != null) progressDialog.dismiss();
    }

    @Override
    public void onDownloadDismiss() {
        dismiss();
        if (progressDialog != null) progressDialog.dismiss();
    }
}
