/*
 * Shows a consent dialog for the service agreement and privacy policy that cannot be cancelled.
 * The dialog shows a long notice in which two character ranges are tappable links that open other
 * activities. onCreate sets the GlobalState.isAgreementDialogShow flag and then calls initView,
 * which builds the text and wires both buttons to onClick. Agreeing stores a preference, clears
 * the flag, dismisses the dialog and calls AgreementCallback.onAgree. Disagreeing only calls
 * onDisagree, so the caller decides what happens next.
 */
package com.alvevex.tmap.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvevex.tmap.R;
import com.alvevex.tmap.state.GlobalState;
import com.alvevex.tmap.utils.LogManager;
import com.alvevex.tmap.utils.PreferenceStore;
import com.alvevex.tmap.view.activity.setting.AboutWeTalkieProtolActivity;
import com.alvevex.tmap.view.activity.setting.AboutWeUserProtolActivity;
import com.alvevex.tmap.view.activity.setting.WebActivity;

/**
 * 合规性提醒内容
 */
public class AgreementDialog extends Dialog implements View.OnClickListener {
    private static final String TAG = "AgreementDialog";
    /**
     * Used by the link spans to start activities, so it must be a context that can launch
     * activities.
     */
    public Context context;
    private TextView  contentView;
    private TextView okButton;
    private TextView disagreeButton;
    private String agreementContent;//内容
    /**
     * May be null; onClick checks it before each callback.
     */
    public AgreementCallback listener; // 回调接口
    private LinearLayout container;//容器
    /**
     * The theme resource is passed straight to Dialog; the context and callback are kept for use
     * after the dialog is shown.
     */
    public AgreementDialog(Context context,int themeResId,AgreementCallback listener) {
        super(context,themeResId);
        this.context = context;
        this.listener = listener;
    }

    public void setDialogStyle(int style) {
    }

    // 设置协议内容
    public void setAgreementContent(String content){
        this.agreementContent = content;
    };
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.agreement_tip_dialog);
        LogManager.errorTagged(TAG,"服务协议和隐私政策------onCreate--");

        // Set on every creation; it is cleared only in the agree branch of onClick and in
        // setOnDismissListener, so other code reading it sees true until one of those runs.
        GlobalState.isAgreementDialogShow = true;
        initView();
    }

    public void initView() {
        // findViewById only works after setContentView in onCreate, which is why initView is
        // called from there rather than from the constructor.
        contentView = findViewById(R.id.tv_agreement_content);
        okButton = findViewById(R.id.tip_dialog_ok_tv);
        if (agreementContent != null) {
            contentView.setText(agreementContent);
        }
        disagreeButton = findViewById(R.id.tv_agreement_dis);
        disagreeButton.setOnClickListener(this);
        // The text is assembled in append order, and the setSpan offsets below are absolute
        // character indexes into the result. Changing any wording before those indexes shifts
        // which characters become links.
        SpannableStringBuilder spannableStr = new SpannableStringBuilder();
        spannableStr.append("请务必审慎阅读、充分理解“服务协议”和“隐私政策”各条款，包括但不限于：\n" +
                "为了向你提供语音操控、导航、接打电话、语音通话、收发消息等服务，我们对你的设备信息、个人信息进行服务所必需的收集。你可以在设置中查看、修改、删除个人信息并管理你的授权。\n" +
                "你可以阅读《言图用户协议》和《隐私政策》了解详细情况。如你同意，请点击“同意”开始接受我们的服务。\n\n");
        spannableStr.append("为了给您提供更优质的服务，我们将向您申请以下权限和信息：\n\n");
        spannableStr.append("手机/通讯录权限：用于一键登录，监听接打电话状态避免和语音识别、录音等功能造成冲突影响用户体验，获取通讯录可以通过语音和点击的方式拨打电话，用于查找联系人;\n\n");
        spannableStr.append("相机权限：拍照、录像功能存储照片和视频，读取相册内容分享给好友;\n\n");
        spannableStr.append("定位权限：地图显示定位信息，语音导航，路线规划，显示周围路况;\n\n");
        spannableStr.append("录音权限：用于语音识别功能的语音输入，对讲功能录音;\n\n");
        spannableStr.append("存储权限：用于保存图片或视频到手机中;\n\n");
        spannableStr.append("悬浮窗权限：好友对讲聊天功能，按home键后可以点击开始对讲，方便操作。\n\n");
        spannableStr.append("监听通知栏权限：言图通过通知栏读取微信消息并语音合成朗读。\n\n");
        spannableStr.append("媒体音量控制权限：用于导航或听歌时更改媒体音量，体验更方便;\n\n");
        spannableStr.append("读取应用列表权限：用于分享文字或图片时判断手机QQ和微信是否安装，未安装给予对应提示;\n\n");
        spannableStr.append("残疾人辅助权限：言图在驾驶场景下通过无障碍服务辅助用户进行页面跳转、辅助点按来发送消息;\n\n");
        spannableStr.append("关联启动：主要用于分享、我的页面言图方控跳转京东app查看方控详情信息等。\n\n");
        spannableStr.append("获取用户的MAC信息：高德地图定位会获取用户的MAC信息，处于后台也在进行定位，方便记录用户的位置信息。\n\n");
        spannableStr.append("自启动权限：在无障碍权限开启后提示自启动权限开启，主要用于退出应用程序后无障碍权限会被系统强制关闭，导致用户重新设置。\n\n");
        spannableStr.append("接入第三方SDK清单如下：\n\n");
        spannableStr.append("SDK名称：友盟SDK\n" +
                "使用目的：1.使用友盟分享分享图片和文字等内容。2.友盟统计用户行为分析、App稳定性监控及实现多种运营方案等。3.消息推送服务用来唯一的标识用户已精准的推送消息通知\n" +
                "收集信息类型：1).友盟分享：采集设备标识符(IMEI/Mac/android ID/IDFA/OPENUDID/GUID、SIM 卡 IMSI 信息)，用于唯一标识设备，以便向目标设备分享消息。采集地理位置甄别分享通道，提供反作弊服务。 2).友盟统计：需要收集您的设备Mac地址、唯一设备识别码（IMEI/android ID/IDFA/OPENUDID/GUID、SIM 卡 IMSI 信息）以提供统计分析服务，并通过地理位置校准报表数据准确性，提供基础反作弊能力。 3).友盟推送：采集设备标识符(IMEI/Mac/android ID/IDFA/OPENUDID/GUID、SIM 卡 IMSI 信息)，用于唯一标识设备，以便向目标设备推送消息。采集地理位置甄别推送通道，提高消息推送的区域覆盖率。\n\n");
        spannableStr.append("SDK名称：阿里云号码认证SDK\n" +
                "使用目的：本机号码一键登录和认证\n" +
                "收集信息类型：：网络类型、设备信息（含IP地址、设备制造商、设备型号、手机操作系统、SIM卡信息SIM State、SIM卡信息ICCID、读取WIFI的SSID），为了访问网络、检查网络状态、切换网络通道、判断终端类型，用于确定一键登录或认证的终端适配方案\n\n");
        spannableStr.append("SDK名称：华为推送SDK\n" +
                "使用目的：用来唯一的标识用户已精准的推送消息通知\n" +
                "收集信息类型：设备ID、应用ID、应用包名、服务器公网IP地址\n\n");
        spannableStr.append("SDK名称：高德地图SDK\n" +
                "使用目的：1、语音导航，规划路线，显示周围路况。2、首地图显示，点击唤醒图标语音输入发起导航\n" +
                "位置信息（经纬度、精确位置、粗略位置）为了给应用返回用户位置信息，并供开发者基于用户的位置信息提供相应服务；为了便于提供实时路况和路况预测服务，我们会对用户的位置信息进行数据统计和分析，并基于此对交通拥堵状况作判断。设备信息【如IP 地址、GNSS信息、WiFi状态、WiFi参数、WiFi列表、SSID、BSSID、基站信息、信号强度的信息、蓝牙信息、陀螺仪传感器和加速度传感器（矢量、加速度、压力）、设备信号强度信息、外部存储目录】为了帮助开发者向用户提供定位、辅助定位，实现给开发者提供最终用户更精准的位置信息。设备标识信息（IMEI、IDFA、IDFV、Android ID、MEID、MAC地址、OAID、IMSI、ICCID、硬件序列号）、当前应用信息（应用名、应用版本号）、设备参数及系统信息（系统属性、设备型号、操作系统、运营商信息）为了提供定位服务准确性和成功率，追踪、排查、诊断、统计服务中的各类问题，保障产品和服务安全正常运行\n\n");
        spannableStr.append("SDK名称：百度地图SDK\n" +
                "使用目的：1、地图显示\n" +
                "收集信息类型：百度地图SDK会收集用户的位置信息，包括经纬度、定位精度、方向等。这些信息用于实现地图定位功能，并且不会用于其他用途\n\n");
        spannableStr.append("SDK名称：科大讯飞SDK\n" +
                "使用目的：语音识别转文字，给用户更好语音交互的体验\n" +
                "收集信息类型：设备号（IMEI号）、设备码（IMSI码）、IP地址、Android ID（安卓唯一设备ID）、中国移动UAID（仅限安卓设备）、OAID（仅限安卓设备）等，基于不同的设备、系统及系统版本，以及开发者在集成、使用我们产品与/或服务时所决定的权限，我们实际接收到的信息可能会有所不同，同时我们在收集到最终用户的IMEI号、IMSI码、Android ID等信息后，均会对其进行特殊处理，使其在不借助额外信息的情况下，无法根据该信息逆推定位到最终用户的设备\n\n");
        spannableStr.append("SDK名称：环信即时通讯SDK\n" +
                "使用目的：主要用于好友聊天（单聊和群聊），出门驾行更方便\n" +
                "收集信息类型：设备类型、设备型号、操作系统信息、IP地址、信号强度信息、网络类型、GPS定位信息等\n\n");
        spannableStr.append("SDK名称：喜马拉雅SDK\n" +
                "使用目的：方便用户点歌听新闻资讯\n" +
                "收集信息类型：网络状态、电话状态（在打电话的时候暂停播放）\n\n");
        spannableStr.append("账号注销功能\n" +
                "使用路径：点击主页底部导航栏-编辑资料-个人信息-账户安全-注销账号\n");

        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#000000"));
        // A tap on the first link range opens AboutWeUserProtolActivity through the dialog's
        // stored context.
        ClickableSpan ontouch = new ClickableSpan() {
            @Override
            public void onClick(View widget) {

                Intent intent = new Intent(context, AboutWeUserProtolActivity.class);
                AgreementDialog.this.context.startActivity(intent);

            }
        };
        ForegroundColorSpan colorSpan2 = new ForegroundColorSpan(Color.parseColor("#000000"));
        ClickableSpan ontouch2 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {

                Intent intent = new Intent(context, AboutWeTalkieProtolActivity.class);
                AgreementDialog.this.context.startActivity(intent);
            }
        };
        ForegroundColorSpan colorSpan3 = new ForegroundColorSpan(Color.parseColor("#000000"));
        ClickableSpan ontouch3 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {

                // The integer extra under "from" is read by WebActivity; this link passes 10.
                Intent intent = new Intent(context, WebActivity.class);
                intent.putExtra("from", 10);
                AgreementDialog.this.context.startActivity(intent);

            }
        };
        // Each link gets a ClickableSpan and a black ForegroundColorSpan over the same range, so
        // the link text is drawn black instead of in the default link colour. With
        // SPAN_EXCLUSIVE_INCLUSIVE, text inserted at the start of a range is not covered, but text
        // inserted at its end is.
        spannableStr.setSpan(ontouch, 127, 135, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableStr.setSpan(colorSpan,127, 135, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableStr.setSpan(ontouch3, 136, 142, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableStr.setSpan(colorSpan3,136, 142, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        contentView.setText(spannableStr);
        // Without LinkMovementMethod the TextView would not pass touches to the ClickableSpans,
        // and the links would do nothing.
        contentView.setMovementMethod(LinkMovementMethod.getInstance());
        okButton.setOnClickListener(this);
        // Together with setCancelable(false), this makes Back presses and outside touches ignored,
        // so only the two buttons can act.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    @Override
    public void onClick(View v) {
        // Both buttons route here, and they are told apart by view id.
        switch (v.getId()) {
            case R.id.tip_dialog_ok_tv:
                // Writes false under the key "agreement_show" through PreferenceStore before the
                // flag is cleared and the dialog is closed.
                PreferenceStore.putBoolean("agreement_show",false);
                GlobalState.isAgreementDialogShow = false;
                // dismiss is called before onAgree, so the callback runs after the dialog has
                // already been asked to close.
                dismiss();
                if (listener != null) {
                    listener.onAgree();
                }
                break;
            // The dialog stays open and the flag stays true; any exit on disagreement is left to
            // the callback.
            case R.id.tv_agreement_dis:
                if (listener != null) {
                    listener.onDisagree();
                }
                break;
            default:
        }
    }

    @Override
    public void setOnDismissListener(OnDismissListener listener) {
        // Clears the shared flag when a dismiss listener is registered, not when the dialog is
        // actually dismissed, and then forwards the listener to Dialog.
        GlobalState.isAgreementDialogShow = false;
        super.setOnDismissListener(listener);
    }

    // 回调接口
    public interface AgreementCallback {
        void onAgree();
        void onDisagree();
    }
}
