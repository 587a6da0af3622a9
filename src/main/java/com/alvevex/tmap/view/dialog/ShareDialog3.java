/*
 * Presents a share sheet and, on a tap, sends the share either to an in-app member picker or
 * through Umeng's ShareAction to QQ, WeChat or WeChat Moments. The share content comes partly from
 * the setter-filled fields and partly from GlobalState (sharePicPath, shareVideoPath, adResponse).
 * shareTo and the close icon reset both GlobalState paths to empty strings. Before sharing to a
 * third-party target, the dialog checks that the target's package is installed. shareTo also
 * requires a login plus a non-empty user identity and id.
 */
package com.alvevex.tmap.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.alvevex.tmap.R;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.EMCore.TalkieLocationManager;
import com.alvevex.tmap.api.AppConfig;
import com.alvevex.tmap.api2.AddressApi2;
import com.alvevex.tmap.netutils.LoginGuardSubscriber;
import com.alvevex.tmap.netutils.ResultCallback;
import com.alvevex.tmap.phonelogin.phoneLogin;
import com.alvevex.tmap.share.ShareListener;
import com.alvevex.tmap.state.GlobalState;
import com.alvevex.tmap.utils.LogManager;
import com.alvevex.tmap.utils.ToastUtil;
import com.alvevex.tmap.utils.UserPrefs;
import com.alvevex.tmap.utils.VoiceUtils;
import com.alvevex.tmap.view.activity.IM.NewChoiceForwardMemberActivity;

import java.io.File;

/**
 * Bottom share sheet with alvevex, QQ, WeChat and WeChat Moments targets plus a close icon. Title
 * and visibility setters only take effect if called before onCreate, because initViews reads those
 * fields once.
 */
public class ShareDialog3 extends Dialog implements DialogInterface.OnDismissListener, View.OnClickListener {

    /**
     * Held as an Activity because it starts intents and is passed to ShareAction and UMImage.
     */
    private Activity activity;
    private String logTag = ShareDialog3.class.getName().toString();
    private TextView titleView;
    private String dialogTitle;
    private LinearLayout alvevexLayout,weixinLayout,weixinCircleLayout,qqLayout;

    private int alvevexVisibility=View.VISIBLE;
    private int qqVisibility=View.VISIBLE;
    private int weixinVisibility=View.VISIBLE;
    private  int weixinCircleVisibility=View.VISIBLE;
    /**
     * Defaults to an empty string. In web-share mode with no description, this skips the
     * ad-response branch and falls through to the fixed link.
     */
    private String shareUrl="";
    private String shareTitle;
    private String shareDescription;
    /**
     * When true, shareTo builds a web link card and ignores the GlobalState paths. When false, it
     * tries the image, video and invite branches in that order.
     */
    private boolean webShare=false;

    public ShareDialog3(Activity activity) {
        super(activity);
        this.activity=activity;
    }

    /**
     * Only this constructor places the window full-width at the bottom; the other two keep the
     * theme's default placement.
     */
    public ShareDialog3(Activity activity, int themeResId) {
        super(activity, themeResId);
        this.activity=activity;
        Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
    }

    protected ShareDialog3(Activity activity, boolean cancelable, OnCancelListener cancelListener) {
        super(activity, cancelable, cancelListener);
        this.activity=activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.talkie_group_share_items_layout);
        initViews();
        setOnDismissListener(this);
    }
    public void initViews() {

        titleView=(TextView)findViewById(R.id.share_items_title);
        // A null or empty dialogTitle falls back to the fixed title string.
        if(TextUtils.isEmpty(dialogTitle)){
            titleView.setText("分享");
        }else{
            titleView.setText(dialogTitle);
        }

        alvevexLayout=(LinearLayout)findViewById(R.id.lin_share_alvevex);
        alvevexLayout.setOnClickListener(this);
        // Each visibility value is applied once here. It should be View.VISIBLE, INVISIBLE or
        // GONE, set before the dialog is first shown.
        alvevexLayout.setVisibility(alvevexVisibility);

        qqLayout=(LinearLayout)findViewById(R.id.lin_share_qq);
        qqLayout.setOnClickListener(this);
        qqLayout.setVisibility(qqVisibility);

        weixinCircleLayout=(LinearLayout) findViewById(R.id.lin_share_weixin_quan);
        weixinCircleLayout.setOnClickListener(this);
        weixinCircleLayout.setVisibility(weixinCircleVisibility);

        weixinLayout=(LinearLayout) findViewById(R.id.lin_share_weixin);
        weixinLayout.setOnClickListener(this);
        weixinLayout.setVisibility(weixinVisibility);

        ImageView closeIv = (ImageView)findViewById(R.id.share_items_close_iv);
        closeIv.setOnClickListener(this);
    }

    public void setDialogTitle(String dialogTitle) {
        this.dialogTitle = dialogTitle;
    }
    public void setAlvevexVisibility(int alvevexVisibility) {
        this.alvevexVisibility = alvevexVisibility;
    }
    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }
    public boolean isWebShare() {
        return webShare;
    }
    public void setWebShare(boolean webShare) {
        this.webShare = webShare;
    }
    public void setQqVisibility(int qqVisibility) {
        this.qqVisibility = qqVisibility;
    }
    public void setWeixinCircleVisibility(int weixinCircleVisibility) {
        this.weixinCircleVisibility = weixinCircleVisibility;
    }
    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }
    public void setWeixinVisibility(int weixinVisibility) {
        this.weixinVisibility = weixinVisibility;
    }
    public void setShareDescription(String shareDescription) {
        this.shareDescription = shareDescription;
    }
    @Override
    public void onDismiss(DialogInterface dialog) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.lin_share_alvevex:
                TextUtils.isEmpty(GlobalState.sharePicPath);
                // The in-app target needs a login. Without one, the login screen opens and this
                // dialog stays open. On this branch the GlobalState share paths are not cleared,
                // unlike after the close icon or shareTo.
                if(!UserPrefs.isLogin()){
                    openLoginActivity();
                    break;
                }
                Intent intent =new Intent(activity, NewChoiceForwardMemberActivity.class);
                activity.startActivity(intent);
                dismiss();
                break;
            case R.id.lin_share_qq:
                // QQ is offered only if its package is installed. Otherwise a long toast is shown
                // and the dialog stays open.
                if(VoiceUtils.isAppInstalled( activity,"com.tencent.mobileqq")){
                    LogManager.errorTagged(logTag,"============已安装QQ==========");
                    shareTo(SHARE_MEDIA.QQ);
                }else{
                    ToastUtil.showLongToast(TMapApplication.getAppContext(),"尚未安装QQ，请安装后再试");
                }
                break;
            case R.id.lin_share_weixin:
                // Both WeChat targets check the same package name; they differ only in the
                // SHARE_MEDIA value passed to shareTo.
                if(VoiceUtils.isAppInstalled( activity,"com.tencent.mm")){
                    LogManager.errorTagged(logTag,"============已安装微信==========");
                    shareTo(SHARE_MEDIA.WEIXIN);
                }else{
                    ToastUtil.showLongToast(TMapApplication.getAppContext(),"尚未安装微信，请安装后再试");
                }
                break;
            case R.id.lin_share_weixin_quan:
                if(VoiceUtils.isAppInstalled( activity,"com.tencent.mm")){
                    LogManager.errorTagged(logTag,"============已安装微信==========");
                    shareTo(SHARE_MEDIA.WEIXIN_CIRCLE);
                }else{
                    ToastUtil.showLongToast(TMapApplication.getAppContext(),"尚未安装微信，请安装后再试");
                }
                break;
            case R.id.share_items_close_iv:
                // Closing clears both GlobalState share paths, so a later share sheet does not
                // reuse them.
                dismiss();
                GlobalState.shareVideoPath="";
                GlobalState.sharePicPath="";
                break;
        }
    }
    /**
     * Starts the phone login screen from the holding activity without dismissing this dialog.
     */
    private void openLoginActivity(){
        Intent intent=new Intent(activity,phoneLogin.class);
        activity.startActivity(intent);
    }

    /**
     * Chooses the share content in this order: web share, a file path in GlobalState.sharePicPath,
     * a POI type code, then the invite link. A missing login only opens the login screen.
     */
    private void shareTo(SHARE_MEDIA platformName){
        if(!UserPrefs.isLogin()) {
            openLoginActivity();
            return;
        }
        // A user who is logged in but lacks a user identity or id gets no share and no message,
        // and the dialog stays open, because the whole body is skipped.
        if (!TextUtils.isEmpty(TalkieLocationManager.getUserIdentity()) && !TextUtils.isEmpty(UserPrefs.getId())) {
            ShareListener shareListener = new ShareListener((activity));
            // In web-share mode a non-empty description takes priority: the link uses shareUrl
            // with the caller's title and description, even when shareUrl is empty.
            if(webShare){
                if(!TextUtils.isEmpty(shareDescription)){
                    UMWeb web = new UMWeb(shareUrl);
                    web.setTitle(shareTitle);//标题
                    web.setDescription(shareDescription);//描述
                    new ShareAction(activity).setPlatform(platformName)//传入平台
                            .withMedia(web)
                            .setCallback(shareListener)//回调监听器
                            .share();
                }else if(GlobalState.adResponse!=null&&!TextUtils.isEmpty(shareUrl)){
                    // Used when no description was set but an ad response exists and shareUrl is
                    // non-empty. The title and description then come from GlobalState.adResponse.
                    UMWeb web = new UMWeb(shareUrl);
                    web.setTitle(GlobalState.adResponse.getShareTitle());//标题
                    web.setDescription(GlobalState.adResponse.getDescription());//描述
                    new ShareAction(activity).setPlatform(platformName)//传入平台
                            .withMedia(web)
                            .setCallback(shareListener)//回调监听器
                            .share();
                }else{
                    // This is the last web fallback: a fixed link, title and description, used
                    // when neither a description nor the ad-response pair is available.
                    UMWeb web = new UMWeb("https://share.example");
                    web.setTitle("Hi~快来加入畅行！");//标题
                    web.setDescription("体验地图上聊天的乐趣，还能实时共享位置，快来和我一起玩！");//描述
                    new ShareAction(activity).setPlatform(platformName)//传入平台
                            .withMedia(web)
                            .setCallback(shareListener)//回调监听器
                            .share();
                }

            }else if(!TextUtils.isEmpty(GlobalState.sharePicPath)){
                // Here sharePicPath is used as a file path and shared as an image. Both branches
                // build the same File.
                File file;
                if(platformName==SHARE_MEDIA.WEIXIN||platformName==SHARE_MEDIA.WEIXIN_CIRCLE){
                    //微信分享
                    file= new File(GlobalState.sharePicPath);
                }else{
                    //qq分享
                    file= new File(GlobalState.sharePicPath);
                }
                // If the path no longer points to an existing file, shareTo ends early. The
                // GlobalState paths are then not cleared and the dialog is not dismissed.
                if(!file.exists()){
                    return;
                }
                AddressApi2.removeNaviCollection(TalkieLocationManager.getUserIdentity(),new LoginGuardSubscriber(new ResultCallback() {
                    @Override
                    public void onSuccess(String result) {

                    }

                    @Override
                    public void onError(int httpCode) {

                    }

                    @Override
                    public void onFault(String errorMsg) {

                    }
                }, TMapApplication.getAppContext()));
                // The file is wrapped as a UMImage and sent with the same callback listener that
                // the link shares use.
                UMImage image = new UMImage(activity, file);//资源文件
                new ShareAction(activity).setPlatform(platformName)//传入平台
                        .withMedia(image)
                        .setCallback(shareListener)//回调监听器
                        .share();
            }else if(!TextUtils.isEmpty(GlobalState.shareVideoPath)){
                // A video path alone is not shared; only a short toast is shown. The paths are
                // still cleared and the dialog dismissed below.
                ToastUtil.showShortToast(TMapApplication.getAppContext(),"视频内容暂不支持分享到第三方应用");
            } else{
                Log.i("DEV","========"+AppConfig.inviteGroupUrl+TalkieLocationManager.getUserIdentity());
                // The invite link is AppConfig.inviteGroupUrl with the user identity appended
                // directly; no separator is added here.
                UMWeb web = new UMWeb(AppConfig.inviteGroupUrl+TalkieLocationManager.getUserIdentity());
                web.setTitle("Hi~快来加入畅行！");//标题
                web.setDescription("对讲-随心听-随手拍-导航-分享-组队，六合一驾驶伴侣，驾车-通信-社交三不误。");//描述
                new ShareAction(activity).setPlatform(platformName)//传入平台
                        .withMedia(web)
                        .setCallback(shareListener)//回调监听器
                        .share();
            }
            // Reached after every branch except the missing-file return. So a link share, an image
            // share or the video toast each clear the GlobalState paths and close the sheet.
            GlobalState.sharePicPath="";
            GlobalState.shareVideoPath="";
            dismiss();
        }
    }
}
