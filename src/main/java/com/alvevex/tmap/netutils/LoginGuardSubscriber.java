/*
 * Turns a raw HTTP response body or a stream failure from RxJava into calls on a ResultCallback,
 * and signs the user out on some replies. handleBody parses the body as JSON and sends the text to
 * onSuccess unless its code field is 24033. In that case it clears the logged-in flag, shows a
 * blocking notice and passes the server message to onFault. onError maps network and HTTP failures
 * to short onFault messages; a 401 or 403 also clears the logged-in flag and sends two messages.
 * cancel disposes the subscription.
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
public class LoginGuardSubscriber extends DisposableObserver<ResponseBody> implements Cancellable {

    /**
     * Defaults to true; only the three-argument constructor can set it false, which turns both
     * progress helpers into no-ops.
     */
    private boolean progressEnabled = true; //是否有进度条显示

    private ResultCallback listener;
    private StateTipDialog tipDialog;

    private Context context;
    /**
     * Created only by the three-argument constructor; otherwise it stays null and the helpers skip
     * it.
     */
    private ProgressDialog progressDialog;

    public LoginGuardSubscriber(ResultCallback listener) {
        this.listener = listener;
    }

    /**
     * The context is used for the logged-in flag and the notice; the one-argument constructor
     * leaves it null.
     */
    public LoginGuardSubscriber(ResultCallback listener, Context context) {
        this.listener = listener;
        this.context = context;
    }

    public LoginGuardSubscriber(ResultCallback listener, Context context, boolean progressEnabled) {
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
     * Maps each failure type to a user-facing message. A SocketTimeoutException is reported
     * through onFault. For HttpException, the raw status goes to onError before any onFault.
     */
    @Override
    public void onError(Throwable e) {
        try {
            // The first matching exception type wins; anything unmatched falls to the last branch
            // with its own message.
            if (e instanceof SocketTimeoutException) {//请求超时
                listener.onFault("请求超时");
            } else if (e instanceof ConnectException) {//连接错误
                listener.onFault("网络连接超时");
            } else if (e instanceof SSLHandshakeException) {
                listener.onFault("安全证书异常");
            } else if (e instanceof HttpException) {
                //均视为网络错误
                int code = ((HttpException) e).code();
                // Every HTTP status reaches onError before the message mapping, so a 403 yields
                // onError(403) and then the two onFault calls below.
                listener.onError(code);
                if (code == 504) {
                    listener.onFault("网络异常，请检查您的网络状态");
                } else if (code == 404) {
                    listener.onFault("请求的地址不存在");
                } else if (code == 401 || code == 403 ) {
                    // For 401 and 403 the listener gets onFault twice: first an unauthorized
                    // message, then, after the logged-in flag is cleared, a please-log-in message.
                    listener.onFault("未授权");
                    LogManager.errorTagged("HomeActivity", "===========到这了吗 1=========" + e.toString());
                    VoiceUtils.setLoggedIn(context,false);
                    LogManager.errorTagged("HomeActivity", "===========到这了吗 2=========");
                    listener.onFault("未登录，请先登录");
                } else {
                    listener.onFault("请求失败");
                }
            } else if (e instanceof UnknownHostException) {
                listener.onFault("域名解析失败");
            } else {
                listener.onFault("error:" + e.getMessage());
            }
        } catch (Exception e1) {
            // A listener exception stops the remaining calls in its branch and is only printed
            // here.
            e1.printStackTrace();
        } finally {
            // Runs on every path, so each failure is logged even when the listener threw.
            LogManager.errorTagged("OnSuccessAndFaultSub", "error:" + e.getMessage());
        }

    }

    @Override
    public void onNext(ResponseBody responseBody) {
        handleBody(responseBody);
    }

    public void handleBody(ResponseBody body) {
        try {
            // The body can be read only once, so its text is kept and reused for logging and the
            // callbacks.
            String json = body.string();
            LogManager.errorTagged("body---", json);

            // Malformed JSON, or a body without a code field (getString throws), ends in the catch
            // below and no callback runs.
            JSONObject object = new JSONObject(json);
            //请求接口的code
            if ("24033".equalsIgnoreCase(object.getString("code"))) {
                // getString coerces numbers, so {"code":24033} and {"code":"24033"} both take this
                // branch.
                LogManager.errorTagged("body-111--", json);
                // The flag is cleared and the notice shown before message is read, so a body
                // lacking message still gets both, but onFault is skipped.
                VoiceUtils.setLoggedIn(context,false);
                showTipDialog();
                String errorMsg = object.getString("message" );
                LogManager.errorTagged("OnSuccessAndFaultSub", "errorMsg: " + errorMsg);

                listener.onFault(errorMsg);


            } else {
                //请求接口成功
                LogManager.errorTagged("body-222--", json);

                // Any other code, including error codes, is passed on as success with the raw JSON
                // text.
                listener.onSuccess(json);

            }
        } catch (Exception e) {
            // Puts the exception in the app log under the same tag as onError, besides the printed
            // stack trace.
            LogManager.errorTagged("OnSuccessAndFaultSub", "Exception: " + e);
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
        // Nulling the field leaves a second call with nothing to dismiss.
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
        // built.
        dismissProgressDialog();
        if (context == null) {
            return;
        }

        tipDialog = new StateTipDialog(context, R.style.styleTipDialog, new StateTipDialog.CallbackListener() {
            @Override
            public void callBack() {

            }
        });
        // Neither an outside touch nor the back key closes the notice.
        tipDialog.setCanceledOnTouchOutside(false);
        tipDialog.setCancelable(false);
        tipDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

                // Each dismissal posts refreshLogin on the app bus.
                BusUtils.post("refreshLogin");
            }
        });
        LogManager.errorTagged("OnSuccessAndFaultSub", "showblackDialog: " + VoiceUtils.getTopActivityName(context));
        // On one of the three login screens only the notice text is set; anywhere else the login
        // screen is started first.
        if (VoiceUtils.getTopActivityName(context).equalsIgnoreCase("com.alvevex.tmap.view.activity.login.CaptchaActivity")
                || VoiceUtils.getTopActivityName(context).equalsIgnoreCase("com.alvevex.tmap.phonelogin.phoneLogin")
                || VoiceUtils.getTopActivityName(context).equalsIgnoreCase("com.alvevex.tmap.view.activity.login.PasswordLoginActivity")) {

            tipDialog.setContent("账号涉嫌违规，无法登录");

        } else {
            // The application context is not an Activity, so FLAG_ACTIVITY_NEW_TASK is required to
            // start the screen from it.
            Intent intent = new Intent(TMapApplication.getAppContext(), phoneLogin.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            TMapApplication.getAppContext().startActivity(intent);

            tipDialog.setContent("账号涉嫌违规，已退出登录");
        }
        tipDialog.show();


    }
}
