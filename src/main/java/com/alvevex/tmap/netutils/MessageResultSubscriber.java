/*
 * Turns each response body into a ResultCallback call, judging success by the JSON "message"
 * field. onNext passes the body to parseResponse. A "message" of exactly "success" sends the raw
 * text to onSuccess, and anything else, including a missing field, sends the same raw text to
 * onFault. onError maps network exception types to fixed Chinese texts for onFault and passes HTTP
 * status codes to onError. The progress and tip-dialog helpers keep their dialogs and the context
 * in fields between calls, and cancel disposes the subscription.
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

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLHandshakeException;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.HttpException;

/**
 * 方法描述：继承Subscriber返回错误结果，不继承是只返回成功,
 * 重写加载对话框的显示和规定，使它拥有加载对话框的能力
 */
public class MessageResultSubscriber extends io.reactivex.observers.DisposableObserver<ResponseBody> implements Cancellable {


    /**
     * Null unless the three-argument constructor built it. When it is built, showProgress decides
     * whether the helpers show or dismiss it.
     */
    private ProgressDialog progressDialog;
    private boolean showProgress = true;
    private ResultCallback callback;

    @Override
    public void onNext(ResponseBody o) {
        parseResponse(o);
    }


    /**
     * With this constructor context stays null, and showTipDialog then builds no dialog.
     */
    public MessageResultSubscriber(ResultCallback callback) {
        this.callback = callback;
    }

    private Context context;
    private StateTipDialog tipDialog;

    public MessageResultSubscriber(ResultCallback callback, Context context) {
        this.callback = callback;
        this.context = context;

    }


    public MessageResultSubscriber(ResultCallback callback, Context context, boolean showProgress) {
        this.callback = callback;
        this.context = context;
        progressDialog = new ProgressDialog(context);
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

    //onStart和oncompleted没必要处理
    @Override
    public void onError(Throwable e) {


        // Exceptions raised inside the callback are caught and printed here. The finally block
        // logs the error text for every branch.
        try {
            // A timeout is reported to the callback through onFault.
            if (e instanceof SocketTimeoutException) {
                callback.onFault("请求超时");
            } else if (e instanceof ConnectException) {
                callback.onFault("网络连接超时");
            } else if (e instanceof SSLHandshakeException) {
                callback.onFault("安全证书异常");
            } else if (e instanceof HttpException) {
                HttpException httpExc = (HttpException) e;
                // onError always receives the HTTP status first. For example, a 504 gives
                // onError(504) and then onFault("网络异常，请检查您的网络状态").
                int code = httpExc.code();
                callback.onError(code);
                if (code == 504) {
                    callback.onFault("网络异常，请检查您的网络状态");
                } else if (code == 404) {
                    callback.onFault("请求的地址不存在");
                } else if (code == 401) {
                    // For 401 no onFault text is sent; only onError carries the status.
                    LogManager.errorTagged("HomeActivity", "===========到这了吗 1=========" + e.toString());
                    LogManager.errorTagged("HomeActivity", "===========到这了吗 2=========");
                    callback.onError(401);
                } else {
                    callback.onFault("请求失败");
                }
            } else if (e instanceof UnknownHostException) {
                callback.onFault("域名解析失败");
            } else {
                // Unlisted throwables are reported as "error:" plus their message, which is
                // "error:null" when the message is absent.
                callback.onFault("error:" + e.getMessage());
            }
        } catch (Exception event) {
            event.printStackTrace();
        } finally {
            LogManager.errorTagged("OnSuccessAndFaultSub", "error:" + e.getMessage());
        }

    }

    /**
     * body.string() consumes the body, so it can be read only once. Text that is not valid JSON is
     * logged and printed, and the callback is then not called.
     */
    public void parseResponse(ResponseBody body) {
        try {
            String res = body.string();
            LogManager.errorTagged("body---", res);

            JSONObject resultVal = new JSONObject(res);
            // optString yields "" for a missing key, so a reply without "message" reaches the
            // fault branch instead of the catch. The comparison is case-sensitive, so "Success"
            // counts as a fault.
            String data = resultVal.optString("message");
            LogManager.errorTagged("body-222--", res);
            if("success".equals(data+"")){
                callback.onSuccess(res);
            }else {
                // The fault carries the whole raw body rather than just the message, so a caller
                // must parse it again to show a reason.
                callback.onFault(res);
            }
        } catch (Exception ex) {
            LogManager.errorTagged("OnSuccessAndFaultSub", "Exception: " + ex);
            ex.printStackTrace();
        }
    }


    @Override
    public void cancel() {
        if (!isDisposed())
            dispose();
    }

    private void dismissTipDialog() {
        if (tipDialog != null) {
            tipDialog.dismiss();
        }
        tipDialog = null;
    }

    private void showTipDialog() {
        // Closing the progress dialog first keeps it from covering the tip.
        dismissProgressDialog();
        if (context != null) {
            tipDialog = new StateTipDialog(context,
                    R.style.styleTipDialog, new StateTipDialog.CallbackListener() {
                @Override
                public void callBack() {

                }
            });
            // The tip cannot be closed by touching outside it or pressing back.
            tipDialog.setCanceledOnTouchOutside(false);
            tipDialog.setCancelable(false);
            tipDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Each dismissal posts "refreshLogin" on the event bus.
                    BusUtils.post("refreshLogin");
                }
            });
            LogManager.errorTagged("OnSuccessAndFaultSub", "showblackDialog: " + VoiceUtils.getTopActivityName(context));
            // The top activity is matched, ignoring case, against three login screens. Outside
            // them, phoneLogin is launched with FLAG_ACTIVITY_NEW_TASK from the application
            // context and the text says the user was logged out. On those screens, nothing is
            // launched and the text says login is refused.
            if (!VoiceUtils.getTopActivityName(context).equalsIgnoreCase("com.alvevex.tmap.view.activity.login.CaptchaActivity") &&
                    !(VoiceUtils.getTopActivityName(context).equalsIgnoreCase("com.alvevex.tmap.phonelogin.phoneLogin")) &&
                    !(VoiceUtils.getTopActivityName(context).equalsIgnoreCase("com.alvevex.tmap.view.activity.login.PasswordLoginActivity"))) {
                Intent intent = new Intent(TMapApplication.getAppContext(), phoneLogin.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                TMapApplication.getAppContext().startActivity(intent);
                tipDialog.setContent("账号涉嫌违规，已退出登录");
            } else {
                tipDialog.setContent("账号涉嫌违规，无法登录");
            }
            tipDialog.show();
        }
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onComplete() {
    }
}
