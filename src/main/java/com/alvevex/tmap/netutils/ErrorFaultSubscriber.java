/*
 * Turns a raw HTTP response body or a stream failure from RxJava into calls on a ResultCallback.
 * onNext passes the body to handleBody, which parses it as JSON and sends the text to onSuccess
 * unless its code field is 24033. In that case it clears the logged-in flag, shows a blocking
 * notice and sends the server's message to onFault. onError sorts network and HTTP failures into
 * short messages for onFault, and cancel disposes the subscription.
 */
package com.alvevex.tmap.netutils;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.alvevex.tmap.R;
import com.alvevex.tmap.TMapApplication;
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

import org.json.JSONObject;

import retrofit2.HttpException;

/**
 * 用RxJava2 +okhttp3
 *
 */
public class ErrorFaultSubscriber extends DisposableObserver<ResponseBody> implements Cancellable {

    /**
     * Defaults to true and only the three-argument constructor changes it; when it is false both
     * progress helpers return at once.
     */
    private boolean progressEnabled = true; //是否有进度条显示

    private ResultCallback listener;
    private StateTipDialog tipDialog;

    private Context context;
    /**
     * Only the three-argument constructor creates it; with the other constructors it stays null
     * and the helpers skip it.
     */
    private ProgressDialog progressDialog;

    /**
     * Without a Context, showTipDialog returns before building any notice.
     */
    public ErrorFaultSubscriber(ResultCallback listener) {
        this.listener = listener;
    }

    public ErrorFaultSubscriber(ResultCallback listener, Context context) {
        this.listener = listener;
        this.context = context;
    }

    public ErrorFaultSubscriber(ResultCallback listener, Context context, boolean progressEnabled) {
        this.listener = listener;
        this.context = context;
        this.progressDialog = new ProgressDialog(context);
        this.progressEnabled = progressEnabled;
    }

    @Override
    public void onStart() {
    }

    private void showProgressDialog() {
        if (!progressEnabled) return;
        if (progressDialog != null) {
            progressDialog.show();
        }
    }

    private void dismissProgressDialog() {
        if (!progressEnabled) return;
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onComplete() {
    }

    /**
     * Maps each failure type to a message. A SocketTimeoutException goes to onFault. For
     * HttpException, the raw status goes to onError first.
     */
    @Override
    public void onError(Throwable e) {
        try {
            if (e instanceof SocketTimeoutException) {//请求超时
                listener.onFault("请求超时");
            } else if (e instanceof ConnectException) {//连接错误
                listener.onFault("网络连接超时");
            } else if (e instanceof SSLHandshakeException) {
                listener.onFault("安全证书异常");
            } else if (e instanceof HttpException) {
                //均视为网络错误
                int code = ((HttpException) e).code();
                // Every HTTP status reaches onError before the mapping below, so a 504 gives
                // onError(504) and then onFault.
                listener.onError(code);
                if (code == 504) {
                    listener.onFault("网络异常，请检查您的网络状态");
                } else if (code == 404) {
                    listener.onFault("请求的地址不存在");
                } else if (code == 401 ) {
                    // A 401 gets no onFault message; the listener receives onError(401) twice,
                    // once above and once here.
                    LogManager.errorTagged("HomeActivity", "===========到这了吗 1=========" + e.toString());
                    LogManager.errorTagged("HomeActivity", "===========到这了吗 2=========");
                    listener.onError(401);
                } else {
                    listener.onFault("请求失败");
                }
            } else if (e instanceof UnknownHostException) {
                listener.onFault("域名解析失败");
            } else {
                listener.onFault("error:" + e.getMessage());
            }
        } catch (Exception e1) {
            // An exception thrown by the listener lands here and is only printed.
            e1.printStackTrace();
        } finally {
            // Runs on every path, so each failure is logged once even if the listener threw.
            LogManager.errorTagged("OnSuccessAndFaultSub", "error:" + e.getMessage());
        }

    }

    @Override
    public void onNext(ResponseBody responseBody) {
        handleBody(responseBody);
    }

    public void handleBody(ResponseBody body) {
        try {
            // An OkHttp body can be read only once, so its text is kept in json and reused for
            // logging and the callbacks.
            String json = body.string();
            LogManager.errorTagged("body---", json);

            // Malformed JSON, or a body with no code field (getString throws), goes to the catch
            // below and no callback runs.
            JSONObject object = new JSONObject(json);
            //请求接口的code
            if ("24033".equalsIgnoreCase(object.getString("code"))) {
                // getString coerces numbers, so both {"code":24033} and {"code":"24033"} take this
                // branch.
                LogManager.errorTagged("body-111--", json);
                // The flag is cleared and the notice shown before message is read, so a body
                // without a message field still gets both, but onFault is skipped.
                VoiceUtils.setLoggedIn(context,false);
                showTipDialog();
                String errorMsg = object.getString("message" );
                LogManager.errorTagged("OnSuccessAndFaultSub", "errorMsg: " + errorMsg);

                listener.onFault(errorMsg);


            } else {
                //请求接口成功
                LogManager.errorTagged("body-222--", json);

                // Any other code, error codes included, counts as success here and the raw JSON
                // text is passed on.
                listener.onSuccess(json);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void cancel() {
        // Disposing cancels the upstream subscription; the isDisposed check makes repeated cancel
        // calls harmless.
        if (!isDisposed()) {
            dispose();
        }
    }

    /**
     * 黑屏弹框销毁
     */
    private void dismissTipDialog() {
        if (tipDialog != null) {
            tipDialog.dismiss();
        }
        tipDialog = null;
    }

    /**
     * 黑屏弹框显示
     */
    private void showTipDialog() {
        // Runs before the context check, so the progress dialog closes even when no notice can be
        // shown.
        dismissProgressDialog();
        if (context == null) {
            return;
        }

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

                // Each dismissal of the notice posts the refreshLogin event on the app bus.
                BusUtils.post("refreshLogin");
            }
        });
        LogManager.errorTagged("OnSuccessAndFaultSub", "showblackDialog: " + VoiceUtils.getTopActivityName(context));
        // The top activity name is fetched again for each comparison; on one of the three login
        // screens only the notice text is set, anywhere else the login screen is started first.
        if (VoiceUtils.getTopActivityName(context).equalsIgnoreCase("com.alvevex.tmap.view.activity.login.CaptchaActivity")
                || VoiceUtils.getTopActivityName(context).equalsIgnoreCase("com.alvevex.tmap.phonelogin.phoneLogin")
                || VoiceUtils.getTopActivityName(context).equalsIgnoreCase("com.alvevex.tmap.view.activity.login.PasswordLoginActivity")) {

            tipDialog.setContent("账号涉嫌违规，无法登录");

        } else {
            // The application context is not an Activity, so starting an activity from it needs
            // FLAG_ACTIVITY_NEW_TASK.
            Intent intent = new Intent(TMapApplication.getAppContext(), phoneLogin.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            TMapApplication.getAppContext().startActivity(intent);

            tipDialog.setContent("账号涉嫌违规，已退出登录");
        }
        tipDialog.show();


    }
}
