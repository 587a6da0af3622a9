/*
 * Offers two share targets, one for WeChat and one for Moments, plus cancel and outside areas that
 * just close the dialog. A share tap calls the matching method on the listener given to the
 * constructor and then dismisses. The public messageCallback is an EMCallBack that reports a send
 * result with a toast and closes the dialog on success.
 */
package com.alvevex.tmap.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;

import com.hyphenate.EMCallBack;
import com.alvevex.tmap.R;
import com.alvevex.tmap.utils.LogManager;
import com.alvevex.tmap.utils.ToastUtil;

public class ShareDialog extends Dialog {

    LinearLayout ll_share_wx, ll_share_pyq;
    RelativeLayout rl_cancel, rl_outside;

    Context context;
    OnShareClickListener onShareClickListener;

    /**
     * This constructor and the protected one leave the listener and context null, so share taps
     * only dismiss.
     */
    public ShareDialog(@NonNull Context context) {
        super(context);
    }

    public ShareDialog(@NonNull Context context, @StyleRes int themeResId, OnShareClickListener listener) {
        super(context, themeResId);
        this.context = context;
        onShareClickListener = listener;

    }

    protected ShareDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_luck_draw_share);
        ll_share_wx = findViewById(R.id.ll_share_wx);
        ll_share_pyq = findViewById(R.id.ll_share_pyq);
        rl_cancel = findViewById(R.id.rl_cancel);
        // rl_outside is a view inside the layout; tapping it dismisses the same way cancel does.
        rl_outside = findViewById(R.id.rl_outside);

        ll_share_wx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onShareClickListener != null) {
                    onShareClickListener.onWeChatShare();
                }
                dismiss();
            }
        });
        ll_share_pyq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onShareClickListener != null) {
                    onShareClickListener.onMomentsShare();
                }
                dismiss();
            }
        });
        rl_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        rl_outside.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public interface OnShareClickListener {
        void onWeChatShare();

        void onMomentsShare();
    }
    /**
     * Success dismisses and toasts, an error only toasts and leaves the dialog open, and progress
     * is only logged.
     */
    public EMCallBack messageCallback = new EMCallBack() {
        @Override
        public void onSuccess() {
            //消息状态成功
            LogManager.errorTagged("messageStatusCallback", "sendMessage=onSuccess=" + "发送成功");
            dismiss();
            ToastUtil.showToast("分享成功");
        }

        @Override
        public void onError(final int code, final String error) {
            //消息状态失败
            Log.i("messageStatusCallback=onError=", "onError: " + code + ", error: " + error + " 发送失败");
            ToastUtil.showToast("分享失败");

        }

        @Override
        public void onProgress(int progress, String status) {
            Log.i("messageStatusCallback", "onProgress: " + progress);

        }
    };
}
