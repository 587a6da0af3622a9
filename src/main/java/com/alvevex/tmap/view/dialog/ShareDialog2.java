/*
 * Presents a share sheet with in-app, QQ, WEIXIN and WEIXIN_CIRCLE targets plus a close icon.
 * Title and per-target visibility are stored by setters and applied once in initViews during
 * onCreate, so they must be set before the dialog is first shown. Platform targets first check
 * that the matching app package is installed; shareToPlatform then requires login and a user
 * identity before building a web link and handing it to the Umeng ShareAction. The in-app target
 * requires login and opens the forward-member chooser. Closing or starting a platform share resets
 * the global share picture and video paths.
 */
package com.alvevex.tmap.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;
import com.alvevex.tmap.EMCore.TalkieLocationManager;
import com.alvevex.tmap.R;
import com.alvevex.tmap.api.AppConfig;
import com.alvevex.tmap.phonelogin.phoneLogin;
import com.alvevex.tmap.share.ShareListener;
import com.alvevex.tmap.state.GlobalState;
import com.alvevex.tmap.utils.LogManager;
import com.alvevex.tmap.utils.ToastUtil;
import com.alvevex.tmap.utils.UserPrefs;
import com.alvevex.tmap.utils.VoiceUtils;
import com.alvevex.tmap.view.activity.IM.NewChoiceForwardMemberActivity;

public class ShareDialog2 extends Dialog implements View.OnClickListener {

    private LinearLayout inAppShareLayout;
    private LinearLayout qqLayout;//QQ
    private LinearLayout weixinCircleLayout; //微信朋友圈
    private LinearLayout weixinLayout;//微信
    private Activity activity;
    private TextView titleView;
    private String TAG = ShareDialog3.class.getName().toString();

    private String shareTitle;

    /**
     * Hold View visibility constants; every constructor starts all four at VISIBLE.
     */
    private int inAppVisibility, qqVisibility, weixinCircleVisibility, weixinVisibility;


    public ShareDialog2(Activity activity) {
        super(activity);
        this.activity = activity;
        inAppVisibility = View.VISIBLE;
        qqVisibility = View.VISIBLE;
        weixinCircleVisibility = View.VISIBLE;
        weixinVisibility = View.VISIBLE;
    }

    /**
     * Only this constructor docks the window at the bottom, full width, without decor padding.
     */
    public ShareDialog2(Activity activity, int themeResId) {
        super(activity, themeResId);
        this.activity = activity;
        inAppVisibility = View.VISIBLE;
        qqVisibility = View.VISIBLE;
        weixinCircleVisibility = View.VISIBLE;
        weixinVisibility = View.VISIBLE;

        Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
    }

    protected ShareDialog2(Activity activity, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(activity, cancelable, cancelListener);
        this.activity = activity;
        inAppVisibility = View.VISIBLE;
        qqVisibility = View.VISIBLE;
        weixinCircleVisibility = View.VISIBLE;
        weixinVisibility = View.VISIBLE;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.talkie_group_share_items_layout);
        initViews();
    }

    public void initViews() {
        titleView = findViewById(R.id.share_items_title);
        // An unset or empty title falls back to 分享.
        if (TextUtils.isEmpty(shareTitle)) {
            titleView.setText("分享");
        } else {
            titleView.setText(shareTitle);
        }
        inAppShareLayout = findViewById(R.id.lin_share_alvevex);
        inAppShareLayout.setOnClickListener(this);
        inAppShareLayout.setVisibility(inAppVisibility);
        qqLayout = findViewById(R.id.lin_share_qq);
        qqLayout.setOnClickListener(this);
        qqLayout.setVisibility(qqVisibility);

        weixinCircleLayout = findViewById(R.id.lin_share_weixin_quan);
        weixinCircleLayout.setOnClickListener(this);
        weixinCircleLayout.setVisibility(weixinCircleVisibility);
        weixinLayout = findViewById(R.id.lin_share_weixin);
        weixinLayout.setOnClickListener(this);
        weixinLayout.setVisibility(weixinVisibility);

        findViewById(R.id.share_items_close_iv).setOnClickListener(this);
    }


    /**
     * Read only in initViews, so it takes effect only when called before onCreate.
     */
    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    /**
     * Takes a View visibility constant such as View.GONE; like the other three setters it applies
     * only before onCreate.
     */
    public void setInAppVisibility(int visibility) {
        this.inAppVisibility = visibility;
    }

    public void setQqVisibility(int visibility) {
        this.qqVisibility = visibility;
    }

    public void setWeixinCircleVisibility(int visibility) {
        this.weixinCircleVisibility = visibility;
    }

    public void setWeixinVisibility(int visibility) {
        this.weixinVisibility = visibility;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.share_items_close_iv:
                dismiss();
                // Closing clears both global share paths, as a started platform share does.
                GlobalState.shareVideoPath="";
                GlobalState.sharePicPath ="";
                break;
            case R.id.lin_share_weixin_quan:// 朋友圈
                // Installation is checked by package name before any login check; a missing app
                // only gives a toast and the dialog stays open.
                if (VoiceUtils.isAppInstalled(activity, "com.tencent.mm")) {
                    LogManager.errorTagged(TAG, "============已安装微信==========");
                    shareToPlatform(SHARE_MEDIA.WEIXIN_CIRCLE);
                } else {
                    ToastUtil.showLongToast(activity, "尚未安装微信，请安装后再试");
                }
                break;
            case R.id.lin_share_weixin:// 微信
                if (VoiceUtils.isAppInstalled(activity, "com.tencent.mm")) {
                    LogManager.errorTagged(TAG, "============已安装微信==========");
                    shareToPlatform(SHARE_MEDIA.WEIXIN);
                } else {
                    ToastUtil.showLongToast(activity, "尚未安装微信，请安装后再试");
                }
                break;
            case R.id.lin_share_qq:// QQ
                if (VoiceUtils.isAppInstalled(activity, "com.tencent.mobileqq")) {
                    LogManager.errorTagged(TAG, "============已安装QQ==========");
                    shareToPlatform(SHARE_MEDIA.QQ);
                } else {
                    ToastUtil.showLongToast(activity, "尚未安装QQ，请安装后再试");
                }
                break;
            case R.id.lin_share_alvevex:
                // Without login the login screen opens and the dialog stays open.
                if (!UserPrefs.isLogin()) {
                    startLogin();
                    return;
                }
                // Signed-in users go to the member chooser and the dialog closes.
                Intent intent = new Intent(activity, NewChoiceForwardMemberActivity.class);
                activity.startActivity(intent);
                this.dismiss();
                break;
            default:
                break;
        }
    }

    private void startLogin() {
        Intent intent = new Intent(activity, phoneLogin.class);
        activity.startActivity(intent);
    }

    /**
     * 分享到平台
     */
    private void shareToPlatform(SHARE_MEDIA shareMedia) {
        // Each early return here leaves the dialog open and the share paths untouched; the
        // identity and id checks return without any toast.
        if (!UserPrefs.isLogin()) {
            startLogin();
            return;
        }
        if (TextUtils.isEmpty(TalkieLocationManager.getUserIdentity())) {
            return;
        }
        if (TextUtils.isEmpty(UserPrefs.getId())) {
            return;
        }

        ShareListener shareListener = new ShareListener(activity);
        // The circle link appends the literal "?userid" before the identity and the others only
        // "?", so with host H and identity abc they become H?useridabc and H?abc; only the
        // non-circle link gets a description.
        if (shareMedia.equals(SHARE_MEDIA.WEIXIN_CIRCLE)) {
            UMWeb web = new UMWeb(AppConfig.carpoolHost + "?userid" + TalkieLocationManager.getUserIdentity());
            web.setTitle("5月示例放飞季");
            web.setTitle("5月示例放飞季");
            // ShareListener receives the share outcome; the dialog closes right after share() is
            // called, not when that outcome arrives.
            new ShareAction(this.activity).setPlatform(shareMedia).withMedia(web).setCallback(shareListener).share();
        } else {
            UMWeb web = new UMWeb(AppConfig.carpoolHost + "?" + TalkieLocationManager.getUserIdentity());
            web.setTitle("5月示例放飞季");
            web.setDescription("玩示例得大奖，免费汽油天天领，最高可领100L，快来！");
            new ShareAction(this.activity).setPlatform(shareMedia).withMedia(web).setCallback(shareListener).share();
        }
        // Paths are cleared once the share has been started.
        GlobalState.sharePicPath="";
        GlobalState.shareVideoPath="";
        this.dismiss();
    }
}
