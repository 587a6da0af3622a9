package com.alvevex.tmap.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.TextView;

import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.state.GlobalState;
import com.alvevex.tmap.view.activity.wechat.WechatDialog;
import com.alvevex.tmap.view.activity.wechat.WechatDialogRealSend;
import com.alvevex.tmap.view.activity.wechat.WechatDialogRealSendTop;
import com.alvevex.tmap.view.activity.wechat.WechatDialogSendTip;
import com.alvevex.tmap.view.activity.wechat.WechatDialogSendTipTop;
import com.gyf.immersionbar.ImmersionBar;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 微信播报/代发流程的共享状态（当前联系人、搜索名、待发内容……）和几个小工具。
 */
public class WechatUtils {

    private static final String TAG = "WechatUtils";

    /** 当前播报/回复的联系人（消息发送者） */
    public static String contactName = "";
    /** 到微信里要搜索的名字（代发、回复的对象） */
    public static String searchText = "";
    /** 待发送的消息内容（调用处沿用的名字） */
    public static String targetNickname = "";
    /** 方控回复时的对象；确认后抄到 sendTargetName */
    public static String replyTargetName = "";
    /** 最近一次代发的对象 */
    public static String sendTargetName = "";
    /** 语音设置的 POI 意图要带的昵称 */
    public static String fallbackNickname = "";
    /** 播报弹窗当前显示的发送者文字 */
    public static String messageText = "";
    /** 待回答的内容、待返回应用时要处理的消息 */
    public static String answerText = "";
    public static String pendingWechatMessage = "";
    /** 微信自动化流程进行中 */
    public static boolean isWechatActive;

    private static final Pattern PHONE = Pattern.compile("1\\d{10}");
    private static final Pattern NUMBER = Pattern.compile("\\d+");

    /**
     * 打断微信播报/代发：清掉联系人和搜索名，关掉所有微信弹窗。
     *
     * @param source 谁打断的（1 点击播报框、2 接电话、3 方控、4 微信服务、5/6 代发框、7/8 提示框），只记日志
     */
    public static void finishWechatDialogs(int source) {
        LogManager.errorTagged(TAG, "finishWechatDialogs source=" + source);
        contactName = "";
        searchText = "";
        targetNickname = "";
        isWechatActive = false;
        GlobalState.isWechatDialogActive = false;
        GlobalState.isWaitingWechatConfirm = false;
        // 播报、代发时挡住轮询的标志也放开，之后的微信消息照常播报
        GlobalState.isWechatStatusTop = false;
        GlobalState.isReceivingChat = false;
        GlobalState.isWechatVoiceMsg = false;
        GlobalState.isWechatIdle = true;
        TMapApplication app = TMapApplication.getInstance();
        if (app == null) {
            return;
        }
        for (Class<?> cls : new Class<?>[]{WechatDialog.class, WechatDialogRealSend.class, WechatDialogRealSendTop.class,
                WechatDialogSendTip.class, WechatDialogSendTipTop.class}) {
            app.finishActivityCurrect(cls);
        }
    }

    /** 应用在后台时把自己的任务切回前台（方控唤醒、语音唤醒、从微信返回） */
    public static void bringToFront() {
        Context context = TMapApplication.getAppContext();
        if (context == null) {
            return;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null) {
            List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(100);
            if (tasks != null) {
                for (ActivityManager.RunningTaskInfo info : tasks) {
                    if (info.topActivity != null && context.getPackageName().equals(info.topActivity.getPackageName())) {
                        am.moveTaskToFront(info.id, 0);
                        GlobalState.isAwakenedToFront = true;
                        return;
                    }
                }
            }
        }
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launch != null) {
            launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            context.startActivity(launch);
            GlobalState.isAwakenedToFront = true;
        }
    }

    /** 1 开头的 11 位手机号 */
    public static boolean isPhoneNumber(String text) {
        return text != null && PHONE.matcher(text.trim()).matches();
    }

    /** 文本里第一串数字，没有返回 "" */
    public static String extractFirstNumber(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        Matcher m = NUMBER.matcher(text);
        return m.find() ? m.group() : "";
    }

    /** 内容过长时末尾省略，最多两行 */
    public static void setEllipsizedText(TextView view, String text) {
        if (view == null) {
            return;
        }
        view.setEllipsize(TextUtils.TruncateAt.END);
        if (view.getMaxLines() <= 0 || view.getMaxLines() == Integer.MAX_VALUE) {
            view.setMaxLines(2);
        }
        view.setText(text == null ? "" : text);
    }

    /** 弹窗式页面：透明状态栏 */
    public static void setupImmersiveBar(Activity activity) {
        if (activity == null) {
            return;
        }
        ImmersionBar.with(activity).transparentStatusBar().init();
    }

    /** 去掉括号及其中内容，如 "张三[2条]"、"家人群(5)" */
    public static String removeBrackets(String text) {
        if (text == null) {
            return "";
        }
        return text.replaceAll("\\[[^\\]]*\\]|\\([^)]*\\)|（[^）]*）|【[^】]*】", "").trim();
    }

    /** 只留汉字、字母、数字和顿号（表情、符号去掉） */
    public static String replaceSpecialChars(String text) {
        if (text == null) {
            return "";
        }
        return text.replaceAll("[^\\u4e00-\\u9fa5A-Za-z0-9、]", "");
    }

    /** 通知里的名字 "群名/的发送者" 取发送者，去掉结尾的冒号 */
    public static String extractDisplayName(String text) {
        if (text == null) {
            return "";
        }
        String name = text;
        int idx = name.lastIndexOf("/的");
        if (idx >= 0) {
            name = name.substring(idx + 2);
        }
        return name.replaceAll("[:：]+$", "").trim();
    }
}
