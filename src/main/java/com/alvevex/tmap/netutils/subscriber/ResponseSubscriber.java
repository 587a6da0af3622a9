/*
 * Turns raw HTTP response bodies from an RxJava stream into ResultCallback calls. onNext reads
 * each body to a string and passes it to onSuccess, and onError maps the throwable to an onFault
 * message, or for HTTP errors to an onError code followed by onFault. A 401 or 403 also marks the
 * user as logged out and, while TalkieLocationManager.enabledFlag is set, opens the phone login
 * screen. onStart, onComplete and cancel do nothing.
 */
package com.alvevex.tmap.netutils.subscriber;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.alvevex.tmap.EMCore.TalkieLocationManager;
import com.alvevex.tmap.R;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.netutils.Cancellable;
import com.alvevex.tmap.netutils.ResultCallback;
import com.alvevex.tmap.phonelogin.phoneLogin;
import com.alvevex.tmap.utils.BusUtils;
import com.alvevex.tmap.utils.LogManager;
import com.alvevex.tmap.utils.VoiceUtils;
import com.alvevex.tmap.view.dialog.StateTipDialog;

import io.reactivex.observers.DisposableObserver;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLHandshakeException;

import okhttp3.ResponseBody;

import retrofit2.HttpException;

public class ResponseSubscriber extends DisposableObserver<ResponseBody> implements Cancellable {

    private ResultCallback callback;
    private ProgressDialog progressDialog;
    private Context context;
    private StateTipDialog tipDialog;
    /**
     * Defaults to true, but only the three-argument constructor creates progressDialog, so for the
     * other two the null check makes showing and dismissing do nothing.
     */
    private boolean showProgress = true;
    private static final String logTag = "OnSuccessAndFaultMemAnalysis";

    public ResponseSubscriber(ResultCallback messageListener) {
        this.callback = messageListener;
    }

    /**
     * context is needed by the 401/403 branch for setLoggedIn and by showBlackDialog; with the
     * one-argument constructor it stays null and showBlackDialog skips its dialog entirely.
     */
    public ResponseSubscriber(ResultCallback messageListener, Context mContext) {
        this.callback = messageListener;
        this.context = mContext;
    }

    /**
     * This is the only constructor that builds a ProgressDialog, and it builds it from mContext,
     * so it needs a context that can host a dialog.
     */
    public ResponseSubscriber(ResultCallback messageListener, Context mContext, boolean showProgress) {
        this.callback = messageListener;
        this.context = mContext;
        this.progressDialog = new ProgressDialog(mContext);
        this.showProgress = showProgress;
    }

    private void showProgressDialog() {
        if (showProgress && progressDialog != null) {
            progressDialog.show();
        }
    }

    private void dismissProgressDialog() {
        if (showProgress && progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onNext(ResponseBody responseBody) {
        handleBody(responseBody);
    }

    @Override
    public void onError(Throwable e) {
        try {
            // A timeout is reported to the callback through onFault.
            if (e instanceof SocketTimeoutException) {
                callback.onFault("请求超时");
            } else if (e instanceof ConnectException) {
                callback.onFault("网络连接超时");
            } else if (e instanceof SSLHandshakeException) {
                callback.onFault("安全证书异常");
            } else if (e instanceof HttpException) {
                // HTTP errors reach the callback twice, first onError with the status and then
                // onFault with a message: 404 gives onError(404) and then "请求的地址不存在", while 500
                // gives onError(500) and then "请求失败".
                int code = ((HttpException) e).code();
                callback.onError(code);
                if (code == 504) {
                    callback.onFault("网络异常，请检查您的网络状态");
                } else if (code == 404) {
                    callback.onFault("请求的地址不存在");
                } else if (code == 403 || code == 401) {
                    callback.onFault("未授权");
                    LogManager.errorTagged("HomeActivity","===========到这了吗 1=========");
                    // The logged-out flag is set on every 401 or 403, even when enabledFlag
                    // prevents the login screen from opening.
                    VoiceUtils.setLoggedIn(context, false);
                    if (TalkieLocationManager.enabledFlag) {
                        LogManager.errorTagged("HomeActivity","===========到这了吗 2=========");
                        Intent intent = new Intent(TMapApplication.getAppContext(), phoneLogin.class);
                        // The activity is started from the application context, which is not an
                        // Activity, so FLAG_ACTIVITY_NEW_TASK is required.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        TMapApplication.getAppContext().startActivity(intent);
                    }
                } else {
                    callback.onFault("请求失败");
                }
            } else if (e instanceof UnknownHostException) {
                callback.onFault("域名解析失败");
            } else {
                callback.onFault("error:" + e.getMessage());
            }
        } catch (Exception e1) {
            // Exceptions thrown by the callback's own handlers are caught and printed so they do
            // not escape onError; the finally step logs the original error message in every case.
            e1.printStackTrace();
        } finally {
            LogManager.errorTagged("OnSuccessAndFaultSub", "error:" + e.getMessage());
        }
    }


    /**
     * body.string() reads the whole body and can be consumed only once. A null body reports
     * onError(0). Any exception, whether from reading or from inside onSuccess, is reported as
     * onFault(e.toString()), so a callback that throws partway through onSuccess also receives
     * onFault.
     */
    public void handleBody(ResponseBody body) {
        try {
            if (null != body) {
                String string = body.string();

                LogManager.warn(logTag, "小言命令服务器返回：" + "body---" + string);

                callback.onSuccess(string);
            } else {
                callback.onError(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
            callback.onFault(e.toString());
        }
    }

    private void dismissTipDialog() {
        if (tipDialog != null) {
            tipDialog.dismiss();
        }
        // Cleared even when no dialog existed, so the next showBlackDialog always builds a new
        // instance.
        tipDialog = null;
    }

    /**
     * Hides the progress dialog first so the two dialogs never show together. The tip dialog
     * cannot be cancelled by the user, and dismissing it posts "refreshLogin" on the bus.
     */
    private void showBlackDialog() {
        dismissProgressDialog();
        if (context != null) {
            tipDialog = new StateTipDialog(context, R.style.styleTipDialog, new StateTipDialog.CallbackListener() {
                @Override
                public void callBack() {

                }
            });
            tipDialog.setCanceledOnTouchOutside(false);
            tipDialog.setCancelable(false);
            tipDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    BusUtils.post("refreshLogin");
                }
            });

            LogManager.errorTagged("OnSuccessAndFaultSub", "showblackDialog: " + VoiceUtils.getTopActivityName(context));
            // The top activity name is compared, ignoring case, with three login screens. On those
            // screens only the "cannot log in" text is shown; on any other screen the phone login
            // activity is launched and the text says the account was logged out.
            if (VoiceUtils.getTopActivityName(context).equalsIgnoreCase("com.alvevex.tmap.view.activity.login.CaptchaActivity")
                    || VoiceUtils.getTopActivityName(context).equalsIgnoreCase("com.alvevex.tmap.phonelogin.phoneLogin") || VoiceUtils.getTopActivityName(context).equalsIgnoreCase("com.alvevex.tmap.view.activity.login.PasswordLoginActivity")) {
                tipDialog.setContent("账号涉嫌违规，无法登录");
            } else {
                Intent intent = new Intent(TMapApplication.getAppContext(), phoneLogin.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                TMapApplication.getAppContext().startActivity(intent);
                tipDialog.setContent("账号涉嫌违规，已退出登录");
            }
            tipDialog.show();

        }
    }

    @Override
    public void cancel() {
    }
}
