package com.alvevex.tmap;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.DisplayMetrics;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.maps.MapsInitializer;
import com.amap.api.services.core.ServiceSettings;
import com.alvevex.tmap.EMCore.EMCoreHelper;
import com.alvevex.tmap.api.AppConfig;
import com.alvevex.tmap.bean.RecommendAddressBean;
import com.alvevex.tmap.utils.AccessibilityUtil;
import com.alvevex.tmap.utils.ActivityStack;
import com.alvevex.tmap.utils.BusUtils;
import com.alvevex.tmap.utils.LogManager;
import com.alvevex.tmap.utils.PreferenceStore;
import com.alvevex.tmap.utils.ScreenAdapter;
import com.alvevex.tmap.utils.ToastUtil;
import com.alvevex.tmap.utils.UserPrefs;
import com.alvevex.tmap.view.custom.NaviBarFloatView;
import com.alvevex.tmap.voice.VoiceTextConfig;
import com.alvevex.tmap.voice.handler.ChangeChatHandler;
import com.alvevex.tmap.voice.handler.HandlerManager;
import com.alvevex.tmap.voice.handler.MapHandler;
import com.alvevex.tmap.voice.handler.MapSearchHandler;
import com.alvevex.tmap.voice.handler.MusicHandler;
import com.alvevex.tmap.voice.handler.PassbyHandler;
import com.alvevex.tmap.voice.handler.PtpHandler;
import com.alvevex.tmap.voice.handler.ShareHandler;
import com.alvevex.tmap.voice.handler.ShareHandler2;
import com.alvevex.tmap.voice.handler.TelephoneHandler;
import com.alvevex.tmap.voice.handler.TelephoneHandler2;
import com.alvevex.tmap.voice.handler.VoiceHandler;
import com.alvevex.tmap.voice.handler.VoiceMapHandler;
import com.alvevex.tmap.voice.handler.VoiceMsgHandler;
import com.alvevex.tmap.voice.handler.WayPointHandler;
import com.alvevex.tmap.voice.handler.WeChatHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.raizlabs.android.dbflow.config.FlowConfig;
import com.raizlabs.android.dbflow.config.FlowManager;

import org.litepal.LitePal;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.ximalaya.ting.android.opensdk.auth.utils.AccessTokenKeeper;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 应用入口：全局 Context、Activity 栈、屏幕尺寸、导航悬浮条的消息数据，以及启动时各 SDK 的初始化。
 * 需要用户同意隐私协议的 SDK（高德隐私合规、友盟）在 initUMengs 中初始化，由协议同意时或已同意过的启动时调用。
 */
public class TMapApplication extends Application {
    private static final String TAG = "TMapApplication";
    /** 界面设计稿宽度（dp），供 ScreenAdapter 按宽适配 */
    private static final float DESIGN_WIDTH = 360f;

    private static TMapApplication instance;
    private static final EMCoreHelper emCoreHelper = new EMCoreHelper();

    /** 应用是否在前台（有已 start 的 Activity） */
    public static boolean isFrount;
    /** 最近一个 resume 的 Activity */
    public static Activity activeActivity;
    /** 待接待的推荐地址，由语音推荐面板展示后清除 */
    public static RecommendAddressBean recommendAddressBean;
    public static int sScreenWidth;
    public static int sScreenHeight;
    /** 应用创建时间与最近一次登录时间（毫秒） */
    public static long createTime;
    public static long loginTime;
    public static boolean isBleshowDialog;
    public static boolean isOnPhone;

    private int startedCount;
    /** 悬浮条跑马灯的显示文字与对应的播报文字，两表下标一一对应 */
    private final List<String> barList = new ArrayList<>();
    private final List<String> barReduceList = new ArrayList<>();
    private NaviBarFloatView barFloatView;

    public static Context getAppContext() {
        return instance;
    }

    public static TMapApplication getInstance() {
        return instance;
    }

    public static EMCoreHelper getEMCoreHelperInstance() {
        return emCoreHelper;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        createTime = System.currentTimeMillis();
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        sScreenWidth = metrics.widthPixels;
        sScreenHeight = metrics.heightPixels;
        ScreenAdapter.init(this, DESIGN_WIDTH);
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                startedCount++;
                isFrount = true;
            }

            @Override
            public void onActivityResumed(Activity activity) {
                activeActivity = activity;
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                startedCount--;
                isFrount = startedCount > 0;
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (activeActivity == activity) {
                    activeActivity = null;
                }
            }
        });
        FlowManager.init(new FlowConfig.Builder(this).build());
        LitePal.initialize(this);
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        CommonRequest.getInstanse().setAppkey(AppConfig.xmlyAppKey);
        CommonRequest.getInstanse().setPackid(AppConfig.xmlyPackId);
        CommonRequest.getInstanse().init(this, AppConfig.xmlyAppSecret);
        UMConfigure.preInit(this, AppConfig.umengAppKey, AppConfig.umengChannel);
        emCoreHelper.init2(this, null);
        initNLUHandler();
        // 已同意过协议的启动不再弹协议框，直接完成需授权的初始化
        if (!PreferenceStore.getBoolean(PreferenceStore.AGREEMENT_SHOW, true)) {
            initUMengs(1);
        }
    }

    /**
     * 用户同意隐私协议后的初始化：高德地图、定位、搜索的隐私合规声明，友盟统计与推送。
     *
     * @param from 1 启动时已同意过，2 协议弹框同意，3 首次安装同意
     */
    public void initUMengs(int from) {
        LogManager.info(TAG, "initUMengs from=" + from);
        MapsInitializer.updatePrivacyShow(this, true, true);
        MapsInitializer.updatePrivacyAgree(this, true);
        AMapLocationClient.updatePrivacyShow(this, true, true);
        AMapLocationClient.updatePrivacyAgree(this, true);
        ServiceSettings.updatePrivacyShow(this, true, true);
        ServiceSettings.updatePrivacyAgree(this, true);
        UMConfigure.submitPolicyGrantResult(this, true);
        if (AppConfig.umengAppKey.isEmpty()) {
            return;
        }
        UMConfigure.init(this, AppConfig.umengAppKey, AppConfig.umengChannel, UMConfigure.DEVICE_TYPE_PHONE, AppConfig.umengPushSecret);
        PushAgent.getInstance(this).register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                UserPrefs.setDeviceToken(deviceToken);
            }

            @Override
            public void onFailure(String code, String message) {
                LogManager.info(TAG, "push register failed " + code + " " + message);
            }
        });
    }

    /** 语音 NLU 结果按领域分发到的处理器，只在首次调用时装配 */
    public static synchronized void initNLUHandler() {
        if (VoiceTextConfig.instance == null) {
            VoiceTextConfig.instance = loadVoiceTextConfig(getAppContext());
        }
        Map<String, VoiceHandler> handlers = HandlerManager.getInstance().getHandlers();
        if (!handlers.isEmpty()) {
            return;
        }
        handlers.put("map", new VoiceMapHandler());
        handlers.put("story", new MapHandler());
        handlers.put("search_address", new MapSearchHandler());
        handlers.put("navigate_instruction", new WayPointHandler());
        handlers.put("way", new PassbyHandler());
        handlers.put("telephone", new TelephoneHandler2());
        handlers.put("contact", new TelephoneHandler2());
        handlers.put("person", new TelephoneHandler2());
        handlers.put("talkie", new TelephoneHandler());
        handlers.put("music", new MusicHandler());
        handlers.put("weixin", new WeChatHandler());
        handlers.put("voicemsg", new VoiceMsgHandler());
        handlers.put("ptp", new PtpHandler());
        handlers.put("change", new ChangeChatHandler());
        handlers.put("group", new ShareHandler());
        handlers.put("share", new ShareHandler2());
        handlers.put("dist_share", new ShareHandler2());
        HandlerManager.getInstance().resetHandlers();
    }

    /** 语音播报文案（res/raw/voice_text_config.json），各处处理器经 VoiceTextConfig.instance 读取 */
    private static VoiceTextConfig loadVoiceTextConfig(Context context) {
        try (java.io.InputStreamReader reader = new java.io.InputStreamReader(
                context.getResources().openRawResource(R.raw.voice_text_config), "UTF-8")) {
            return new com.google.gson.Gson().fromJson(reader, VoiceTextConfig.class);
        } catch (java.io.IOException e) {
            throw new IllegalStateException("voice_text_config", e);
        }
    }

    /* ---------------- Activity 栈 ---------------- */

    public List<Activity> getActivityStack() {
        return ActivityStack.getInstance().getActivities();
    }

    public int getActivitySize() {
        return getActivityStack().size();
    }

    public void addActivity(Activity activity) {
        if (!getActivityStack().contains(activity)) {
            ActivityStack.getInstance().addActivity(activity);
        }
    }

    /** 出栈并结束该 Activity（在 onDestroy 中调用时只出栈） */
    public void finishCurrentActivity(Activity activity) {
        ActivityStack.getInstance().removeAndFinishActivity(activity);
    }

    /** 结束栈中该类的所有 Activity */
    public void finishActivityCurrect(Class<?> cls) {
        ActivityStack.getInstance().finishActivitiesByClass(cls);
    }

    /** 结束栈中类名为 className 的所有 Activity */
    public void finishActivityByName(String className) {
        for (Activity activity : new ArrayList<>(getActivityStack())) {
            if (activity.getClass().getName().equals(className)) {
                finishCurrentActivity(activity);
            }
        }
    }

    /** 结束除该类之外的所有 Activity */
    public void finishOthersActivitys(Class<?> cls) {
        for (Activity activity : new ArrayList<>(getActivityStack())) {
            if (!activity.getClass().equals(cls)) {
                finishCurrentActivity(activity);
            }
        }
    }

    public void finishAllActivity() {
        ActivityStack.getInstance().finishAllActivities();
    }

    /** 栈中是否有该类的 Activity */
    public boolean queryActivity(Class<?> cls) {
        for (Activity activity : getActivityStack()) {
            if (activity.getClass().equals(cls)) {
                return true;
            }
        }
        return false;
    }

    /** 栈顶是否是该类的 Activity */
    public boolean queryCurrentActivity(Class<?> cls) {
        Activity top = ActivityStack.getInstance().getTopActivity();
        return top != null && top.getClass().equals(cls);
    }

    /* ---------------- 悬浮条消息 ---------------- */

    public List<String> getBarList() {
        return barList;
    }

    public List<String> getBarReduceList() {
        return barReduceList;
    }

    /**
     * 不在导航悬浮窗时的普通消息（如附近优惠）进全局悬浮条：最多 10 条，满了覆盖第一条。
     * 有悬浮窗权限时显示悬浮条。
     */
    public void setFloatOtherData(String text) {
        if (barList.size() < 10) {
            barList.add(text);
            barReduceList.add(text);
        } else {
            barList.set(0, text);
            barReduceList.set(0, text);
        }
        if (barFloatView == null && (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(this))) {
            barFloatView = new NaviBarFloatView(this);
        }
        if (barFloatView != null) {
            barFloatView.display();
            barFloatView.setFloatOtherData(text);
        }
    }

    /** 收起悬浮条 */
    public void hideBarFloatMain() {
        if (barFloatView != null) {
            barFloatView.hide();
        }
    }

    /** 清空悬浮条消息 */
    public void setBarFloatViewClearData() {
        if (barFloatView != null) {
            barFloatView.suspensionClear();
        } else {
            barList.clear();
            barReduceList.clear();
        }
    }

    /* ---------------- 其它 ---------------- */

    /** 喜马拉雅授权后监听 token：无法刷新，失效时清除保存的授权 */
    public void registerLoginTokenChangeListener(final Context context) {
        CommonRequest.getInstanse().setITokenStateChange(new CommonRequest.ITokenStateChange() {
            @Override
            public boolean getTokenByRefreshSync() {
                return false;
            }

            @Override
            public boolean getTokenByRefreshAsync() {
                return false;
            }

            @Override
            public void tokenLosted() {
                AccessTokenKeeper.clear(context);
            }
        });
    }

    public void unregisterLoginTokenChangeListener() {
        CommonRequest.getInstanse().setITokenStateChange(null);
    }

    /** 跳到微信由无障碍服务代发前检查一次：服务未开启时提示用户 */
    public void accessibilityErrorListener() {
        if (!AccessibilityUtil.isEnabled(this)) {
            ToastUtil.showToast("未开启无障碍权限，请手动发送");
        }
    }

    /** 记下导航起点，并通知导航记录刷新 */
    public void setStartNaviRecord(String addressName, long time, double latitude, double longitude) {
        JSONObject record = new JSONObject();
        try {
            record.put("addressName", addressName);
            record.put("time", time);
            record.put("latitude", latitude);
            record.put("longitude", longitude);
        } catch (JSONException e) {
            return;
        }
        PreferenceStore.putString(PreferenceStore.NAVI_START_RECORD, record.toString());
        BusUtils.post("navi_start_record_refresh");
    }
}
