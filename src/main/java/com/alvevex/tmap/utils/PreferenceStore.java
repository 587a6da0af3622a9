/*
 * Wraps one SharedPreferences file for the whole app: string constants name the keys, and static
 * put and get methods read and write typed values. Every put opens a fresh editor and commits it
 * at once, so each call is a separate synchronous disk write. getEditor hands out an uncommitted
 * editor for batching several changes. The file is opened through the application context on each
 * call, so callers need no Context, but only once TMapApplication.getAppContext() returns one. A
 * key must be read with the same type it was written with.
 */
package com.alvevex.tmap.utils;

import android.app.Activity;
import android.content.SharedPreferences;

import com.alvevex.tmap.TMapApplication;

import java.util.LinkedHashSet;
import java.util.Set;

public class PreferenceStore {
    /**
     * Set during class initialization from getPreferencesName, so it always equals the name of the
     * file getPreferences opens.
     */
    public static final String PREFERENCES_NAME = getPreferencesName();
    /**
     * Each value below is the literal key written to storage. Renaming a constant is harmless, but
     * changing its string leaves previously saved data unreachable under the new key.
     */
    public static final String WX_BROADCAST = "wx_broadcast";//微信播报
    public static final String KEY_DRIVE = "key_drive";
    public static final String AIMLESS_MODE = "aimless_mode";
    public static final String MSG_UPLOAD_LOCATION = "msg_upload_location";
    public static final String MSG_AUTO_BROADCAST = "msg_auto_broadcast";//消息中心自动播报
    /**
     * The key contains a space; keys are matched as exact strings, so the space is part of it.
     */
    public static final String DISTRUB_TIME = "distrub time";
    public static final String IM_AUTO_BROADCAST = "im_auto_broadcast";
    public static final String FLOAT_SIZE = "floatSize";
    public static final String SHOW_FLOAT_IN = "showFloatIn";//浮窗提醒
    public static final String SHOW_FLOAT_OUT = "showFloatOut";//全局浮窗提醒
    public static final String CALL_TOAST = "callToast";//呼入来电全屏提醒
    public static final String CAMERA_VOICE = "cameraVoice";//测速语音
    public static final String WATER_MARKER = "waterMarker";//开启水印
    public static final String TEL_KNOWLEDGE = "telKnowledge";
    public static final String AGREEMENT = "agreement";
    public static final String ALERT_PIC = "alert_PIC";
    public static final String ALERT_YAN = "alert_yan";
    public static final String KEY_GUIDE_PAGE = "key_guide_page";
    public static final String GUIDE_ACTIVITY = "guideActivity";
    public static final String VEDIO_ALERT = "vedio_alert";
    public static final String CAMERA_DATE = "camera_date";
    public static final String AGREEMENT_SHOW = "agreement_show";
    public static final String GROUP_ADD = "groupAdd";
    public static final String GROUP_CREATE = "groupCreate";
    public static final String NAVI_START_RECORD = "navi_start_record";
    public static final String CAMEAR_IMG_HEIGHT = "camear_img_height";
    public static final String FK_LONG_PRESS_SEND_NICKNAME = "fk_long_press_send_nickname";
    public static final String BROADCAST_IXC = "broadcast_IXC";
    public static final String BROADCAST_AIMS = "broadcast_AIMS";
    public static final String BROADCAST_AITH = "broadcast_AITH";
    public static final String BROADCAST_AIJL = "broadcast_AIJL";
    public static final String BROADCAST_AIWX = "broadcast_AIWX";
    public static final String BROADCAST_MUSIC = "broadcast_music";
    public static final String BROADCAST_CAMERA = "broadcast_camera";
    public static final String BROADCAST_SXCX = "broadcast_sxcx";
    public static final String RALLY_TIPS = "rally_tips";
    public static final String DISPLAY_MEMORANDUM_NUM = "display_memorandum_num";
    public static final String DISPLAY_MEMORANDUM = "display_memorandum";
    public static final String SET_NAVI_CARTYPENAME = "set_navi_cartypename";
    public static final String SET_NAVI_CARTYPE = "set_navi_cartype";
    public static final String SET_NAVI_CARNUMBER_XNY = "set_navi_carnumber_xny";
    public static final String SET_NAVI_CARNUMBER7 = "set_navi_carnumber7";
    public static final String SET_NAVI_CARNUMBER6 = "set_navi_carnumber6";
    public static final String SET_NAVI_CARNUMBER5 = "set_navi_carnumber5";
    public static final String SET_NAVI_CARNUMBER4 = "set_navi_carnumber4";
    public static final String SET_NAVI_CARNUMBER3 = "set_navi_carnumber3";
    public static final String SET_NAVI_CARNUMBER2 = "set_navi_carnumber2";
    public static final String SET_NAVI_CARNUMBER1 = "set_navi_carnumber1";
    public static final String SET_NAVI_CARNUMBERS = "set_navi_carnumbers";
    public static final String SET_NAVI_CARNUMBER = "set_navi_carnumber";//车牌号
    public static final String SHARE_IS_SET = "share_is_set";
    public static final String SHARE_TYPE = "share_type";
    public static final String SHARE_NAME = "share_name";//分享人的昵称
    public static final String SHARE_LLS_CHAT_GROUP_ID = "share_lls_chat_group_id";//分享人的环信id
    public static final String PHOTO_SHARE_LIST = "photo_share_list";
    public static final String IS_SET_LONGCHAT = "is_set_longchat";//是否有配置长连接
    public static final String IS_LONG_SET_GROUP = "is_long_set_group";//是否有加入环信群组
    public static final String LLS_CHAT_GROUP_ID = "lls_chat_group_id";//环信群ID
    public static final String IS_LOGIN_CHAT = "is_login_chat";//登录环信
    /**
     * These keys are upper case and equal to their constant names, unlike most keys in this class.
     */
    public static final String BROADCAST_BWL = "BROADCAST_BWL";
    public static final String BROADCAST_ZNYJ = "BROADCAST_ZNYJ";
    public static final String BROADCAST_YCFW = "BROADCAST_YCFW";
    public static final String BROADCAST_AQCP = "BROADCAST_AQCP";
    public static final String BROADCAST_QCP = "BROADCAST_QCP";
    public static final String BROADCAST_FJP = "BROADCAST_FJP";
    public static final String BROADCAST_HCP = "BROADCAST_HCP";

    public static final String BROADCAST_MP = "BROADCAST_MP";

    public static final String BROADCAST_JD = "BROADCAST_JD";

    public static final String BROADCAST_MS = "BROADCAST_MS";
    public static final String BROADCAST_CD = "BROADCAST_CD";
    public static final String BROADCAST_ZLS = "BROADCAST_ZLS";
    public static final String NAVI_END_RECORD = "navi_end_record";//录音结束
    public static final String BLE_NAME = "bleName";
    public static final String BEL_CONNECT_NO_TIPS = "bel_connect_no_tips";
    public static final String DRIVE_CHAT_HOT_TIPS = "drive_chat_hot_tips";//首页悬浮车友聊天热点是否提示
    public static final String AUTHROIZE_XIEYI = "authroize_xieyi";//授权与隐私协议
    public static final String NAVI_MODE = "navi_mode";//导航视图样式
    /**
     * The stored string spells broadcast differently from the constant name. Lookups use the
     * string, so existing entries depend on that exact spelling.
     */
    public static final String NAVI_BROADCAST_STATE = "navi_boradcast_state";//是否打开导航播报
    public static final String NAVI_BLACK_WHITE_MODE = "navi_black_white_mode";//黑白绘制模式
    public static final String BLUETOOTH_LE_DEVICE_KEY = "bluetooth_le_device_key";
    public static final String BATCH_TRACK_DATA_POSITION = "batch_track_data_position";
    public static final String USER_PAUSE = "user_pause";
    public static final String KEY_SLOGAN = "key_slogan";//显示slogan
    public static final String KEY_SHOW_TRAIN = "key_show_train";
    public static final String KEY_HIDE_FLOAT = "key_hide_float";//隐藏悬浮窗
    public static final String KEY_SHOW_FLOAT = "key_show_float";//显示悬浮窗
    public static final String KEY_END_PTP = "key_end_ptp";
    public static final String KEY_END_RECORD = "key_end_record";
    public static final String KEY_VIDEO_QUICK_TIME = "key_video_quick_time";//录制快捷按钮时长
    public static final String KEY_VIDEO_NORMAL_TIME = "key_video_normal_time";//录制普通时长
    public static final String KEY_VIDEO_MODEL = "key_video_model";//录制模式
    public static final String KEY_PHOTO_NUMBER = "key_photo_number";//拍照数目
    public static final String KEY_PHOTO_MODEL = "key_photo_model";//拍照模式
    public static final String KEY_ROUTE_STRATEGY = "key_route_strategy";
    public static final String WECHAT_FRIENDS_MATCHING = "wechat_friends_matching";//微信好友匹配
    public static final String CARWAST_TOKEN = "carwast_token";//洗车token
    public static final String CHARGE_TOKEN = "charge_token";//充电token
    public static final String SX_CHANNEL_TOKEN = "sx_channel_token";
    public static final String SX_TOKEN = "sx_token";
    public static final String SET_NAVI_RESTRICTION = "set_navi_restriction";
    public static final String SET_NAVI_2D = "set_navi_2d";//设置2D地图
    public static final String SET_NAVI_ZJLX = "set_navi_zjlx";
    public static final String SET_NAVI_ZSFY = "set_navi_zsfy";
    public static final String SET_NAVI_ZKDD = "set_navi_zkdd";
    public static final String SET_NAVI_3D = "set_navi_3d";//设置3D地图
    public static final String SET_GSYX = "set_gsyx";
    public static final String SET_BZGS = "set_bzgs";
    public static final String SET_BMSF = "set_bmsf";
    public static final String SET_DBYD = "set_dbyd";
    public static final String SET_APPROVED = "set_approved";//同意授权
    public static final String SET_REFUSE_PERMISSION = "set_refuse_permission";//不同意授权
    public static final String IS_SUSPENSION_WINDOW = "is_suspension_window";//设置悬浮窗视图
    public static final String IS_ACCESSIBLE = "is_accessible";//设置无障碍模式
    public static final String HOME_BANNER = "home_banner";
    public static final String NOT_BROADCAST = "not_broadcast";
    public static final String INPUT_IMEI_LIST = "input_imei_list";
    public static final String INPUT_IMEI = "input_imei";
    public static final String INVITE_BACK = "invite_back";
    public static final String SHARE_FRIEND = "share_friend";
    public static final String SAVE_TOPIC = "save_topic";
    public static final String SAVE_ACTIVITY = "save_activity";
    public static final String SAVE_DYNAMIC = "save_dynamic";
    public static final String BLE_DISCONNECTED_LNG = "ble_disconnected_lng";
    public static final String BLE_DISCONNECTED_LAT = "ble_disconnected_lat";
    public static final String BLE_BIND = "ble_bind";
    public static final String BLE_MAC = "bleMac";
    public static final String NOVICE_GUIDANCE = "novice_guidance";
    public static final String START_DAY = "start_day";
    public static final String XMLY_OAID = "xmly_oaid";
    public static final String RECOMMENDED_LIST_DATA = "recommended_list_data";
    public static final String ALERT_RCD_FRIEND_DATE = "alert_rcd_friend_date";
    /**
     * Another key with spaces, used verbatim.
     */
    public static final String INVITE_CAPATCH_MESSAGE = "invite capatch message";//邀请记录

    public static final String KEY_FROM_PERMISSION = "key_from_permission";//是否来自于权限页面
    public static final String LOC_SHARE_RIGHT_DISMISS = "loc_share_right_dismiss";
    public static final String KEY_OUT_GUIDE = "key_out_guide";
    public static final String KEY_SHOW_GUIDE = "key_show_guide";
    public static final String KEY_SYNTHETIC_PITCH = "key_synthetic_pitch";
    public static final String KEY_SYNTHETIC_SPEED = "key_synthetic_speed";
    public static final String KEY_SYNTHETIC_VOLUME = "key_synthetic_volume";
    public static final String KEY_SYNTHETIC_SOUND = "key_synthetic_sound";//合成发音
    public static final String KEY_MAP_TYPE = "key_map_type";//地图模式
    public static final String KEY_MAP_TRAFFIC = "key_map_traffic";
    public static final String BLE_HARDWARE = "bleHardware";//当前蓝牙硬件版本号
    public static final String BLE_FIRMWARE = "bleFirmware";
    public static final String BLE_BATTERY = "bleBattery";
    public static final String BLE_HELP_ALERT = "ble_help_alert";
    public static final String NAVI_HELP_TIME = "navi_help_time";  // 获取救援时间
    public static final String WX_BROADCAST_MODEL = "wx_broadcast_model";//微信播报设置
    public static final String DX_BROADCAST = "dx_broadcast";//短信广播提醒
    public static final String WAKEUP_MODE_SET = "wakeup_mode_set";//唤醒词
    public static final String AUTO_START = "auto_start";//开机自启

    /**
     * Private constructor: the class has only static members, so no instances are made.
     */
    private PreferenceStore() {
    }

    /**
     * Every getter and setter reaches the file through this method, so changing the name or mode
     * here changes them all.
     */
    private static SharedPreferences getPreferences() {
        // The file is fetched anew on every call rather than cached. MODE_MULTI_PROCESS asks
        // Android to recheck the file when another process has changed it.
        return TMapApplication.getAppContext().getSharedPreferences(PreferenceStore.getPreferencesName(), Activity.MODE_MULTI_PROCESS);
    }

    /**
     * 获取配置文件名称默认是：包名+preferences
     */
    public static String getPreferencesName() {
        // A compile-time constant string, so the file name never changes between calls.
        return "com.alvevex.tmap" + ".preferences";
    }

    /**
     * The returned editor is not committed here; the caller must call commit or apply, or its
     * changes are lost.
     */
    public static SharedPreferences.Editor getEditor() {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.remove("");
        return editor;
    }

    public static void putStringSet(String key, Set<String> value) {
        // commit writes synchronously, blocking the calling thread until the file is saved. No put
        // method here checks its boolean result.
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putStringSet(key, value);
        editor.commit();
    }

    public static void putString(String key, String value) {
        SharedPreferences.Editor editor = getPreferences().edit();
        // A null value removes the key, so a later getString returns the caller's default.
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * A null Boolean is unboxed for putBoolean and throws NullPointerException before anything is
     * written.
     */
    public static void putBoolean(String key, Boolean value) {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    /**
     * Chosen for a boxed Float argument, while a primitive float picks the overload further down.
     * Both store the same entry, and a null Float throws on unboxing.
     */
    public static void putFloat(String key, Float value) {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putFloat(key, value);
        editor.commit();
    }

    /**
     * The same unboxing rule applies: a null Long throws NullPointerException.
     */
    public static void putLong(String key, Long value) {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putLong(key, value);
        editor.commit();
    }

    public static void putInt(String key, int value) {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putInt(key, value);
        editor.commit();
    }

    /**
     * The primitive overload; a float literal such as 1.5f binds here rather than to the Float
     * version.
     */
    public static void putFloat(String key, float value) {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putFloat(key, value);
        editor.commit();
    }

    /**
     * Returns value, the caller's default, only when the key is absent. A key stored with another
     * type throws ClassCastException, for example putInt("k", 1) followed by getString("k", "x").
     */
    public static String getString(String key, String value) {
        return getPreferences().getString(key, value);
    }

    public static boolean getBoolean(String key, boolean value) {
        // Returns the primitive default when the key is absent. A key written by putString under
        // the same name throws ClassCastException instead of converting.
        return getPreferences().getBoolean(key, value);
    }

    public static float getFloat(String key, float value) {
        return getPreferences().getFloat(key, value);
    }

    /**
     * Reading a key written with another type throws ClassCastException, for example putFloat("k",
     * 1f) followed by getInt("k", 0).
     */
    public static int getInt(String key, int value) {
        return getPreferences().getInt(key, value);
    }

    /**
     * The Long default is unboxed when passed to getLong, so a null default throws even if the key
     * exists.
     */
    public static long getLong(String key, Long value) {
        return getPreferences().getLong(key, value);
    }

    /**
     * Accepts any Set default. A call whose default is typed LinkedHashSet, or is the literal
     * null, binds to the more specific overload below instead.
     */
    public static Set<String> getStringSet(String key, Set<String> defValues) {
        return getPreferences().getStringSet(key, defValues);
    }

    /**
     * Same storage as the Set overload; Java picks this one only when the argument's static type
     * is LinkedHashSet.
     */
    public static void putStringSet(String key, LinkedHashSet<String> value) {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putStringSet(key, value);
        editor.commit();
    }

    public static LinkedHashSet<String> getStringSet(String key, LinkedHashSet<String> defValues) {
        Set<String> values = getPreferences().getStringSet(key, defValues);
        // Returns the result cast directly when it is null or already a LinkedHashSet. Any other
        // Set is copied into a new LinkedHashSet in that set's iteration order. For example, an
        // absent key with a null default returns null. If getStringSet yields a HashSet {"a","b"},
        // a new LinkedHashSet holding the same two strings comes back.
        return values == null || values instanceof LinkedHashSet ? (LinkedHashSet<String>) values : new LinkedHashSet<>(values);
    }
}
