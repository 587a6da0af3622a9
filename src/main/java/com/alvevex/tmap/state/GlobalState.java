/*
 * Holds the app's process-wide runtime state and fixed values: voice-assistant flags and counters,
 * navigation and POI selections, music track lists, BLE link settings, spoken reply texts and
 * drawable ids. Every field is public and static, so any class reads and writes it directly, and a
 * value lasts until the process ends or some code reassigns it; nothing in this class resets the
 * fields. Class initialization runs the field initializers top to bottom, which computes the
 * storage directories once from VoiceUtils. The only method, isOpenNewsList, reads trackListEt,
 * gives it to MusicManager's player and opens the album detail screen. No field is volatile or
 * guarded by a lock, so code that writes a field on one thread and reads it on another needs its
 * own synchronization.
 */
package com.alvevex.tmap.state;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.amap.api.maps.model.Poi;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.services.core.PoiItem;
import com.vise.baseble.model.BluetoothLeDevice;
import com.ximalaya.ting.android.opensdk.model.album.Album;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.model.track.TrackList;
import com.alvevex.tmap.Music.MusicManager;
import com.alvevex.tmap.Music.bean.MyAlbum;
import com.alvevex.tmap.Music.ui.MusicDetailRecommendActivity;
import com.alvevex.tmap.R;
import com.alvevex.tmap.bean.AdvResponseBean;
import com.alvevex.tmap.bean.Banner;
import com.alvevex.tmap.bean.BusRightsBean;
import com.alvevex.tmap.bean.FindActivityInfoBean;
import com.alvevex.tmap.bean.MarathonBean;
import com.alvevex.tmap.bean.SelectAddressBean;
import com.alvevex.tmap.bean.ShopDetailBean;
import com.alvevex.tmap.bean.ShopMemberDetailBean;
import com.alvevex.tmap.bean.YouhuiBean;
import com.alvevex.tmap.utils.VoiceUtils;
import com.alvevex.tmap.view.activity.amap.dbinfo.NaviUserInfo;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

/**
 * 应用运行时的全局静态状态与常量
 */
public class GlobalState {

    /**
     * The voice assistant's current state, one of the VOICE_STATE_ values in Constant.Number. It
     * starts at 4096. The field is not final, so changing it affects every later reader.
     */
    public static int voiceState = 4096;

    /**
     * Not final, so any class may overwrite it; it starts at -2, one below the -1 that several
     * index fields here start from.
     */
    public static int noValueMarker = -2;

    /**
     * Starts at -1, which is outside any zero-based list position, so a reader can test for a
     * negative value before indexing; Java lists throw IndexOutOfBoundsException on get(-1).
     */
    public static int selectedItemIndex = -1;

    /**
     * Same -1 start as selectedItemIndex; the two are separate fields, and writing one leaves the
     * other unchanged.
     */
    public static int selectedTabIndex = -1;

    /**
     * Also -1 at start; an int cannot hold null, so a negative value is the only way it can show
     * that no position has been stored.
     */
    public static int lastSelectedIndex = -1;

    /**
     * AMap navigation info object, null until some code assigns it, so each reader needs a null
     * check before calling its getters.
     */
    public static NaviInfo currentNaviInfo;

    /** Intent 参数：播放列表 */
    public static final String EXTRA_MEDIA_DATA_LIST = "TO_MEDIA_DATA_LIST";

    /** Intent 参数：播放列表 index */
    public static final String EXTRA_MEDIA_DATA_INDEX = "TO_MEDIA_DATA_INDEX";

    /**
     * Codes are kept as Strings, so compare them with equals, as in CODE_TYPE_2.equals(code); ==
     * matches only when both sides are the same instance, which holds for interned literals but
     * not for strings built at run time, such as parsed response data.
     */
    public static final String CODE_TYPE_2 = "2";
    public static final String CODE_TYPE_1 = "1";

    /**
     * Four modes numbered 0 to 3 with no gaps. As static final int literals these are compile-time
     * constants that javac copies into each class that uses them, so a changed value reaches those
     * classes only after they are recompiled.
     */
    public static final int MODE_IDLE = 0;
    public static final int MODE_ACTIVE = 1;
    public static final int MODE_PAUSED = 2;
    public static final int MODE_STOPPED = 3;

    /**
     * STATUS_OK shares the value 0 with MODE_IDLE, so an int on its own does not show which set it
     * came from.
     */
    public static final int STATUS_OK = 0;
    public static final int STATUS_FAILED = 1;

    /**
     * An int: if it scales an int ratio, integer division truncates, so 7 * 100 / 8 gives 87, not
     * 87.5.
     */
    public static final int PROGRESS_MAX = 100;

    /**
     * Three float factors in ascending order, 2.1, 2.5 and 2.85; none is exactly representable in
     * binary, so 2.1F widened to double reads 2.0999999046325684.
     */
    public static final float SCALE_FACTOR_SMALL = 2.1F;
    public static final float SCALE_FACTOR_MEDIUM = 2.5F;
    public static final float SCALE_FACTOR_LARGE = 2.85F;

    /**
     * The Strings in this group have no initializer and start as null, unlike the many later
     * Strings set to ""; calling equals on a literal, as in "x".equals(currentPageNo), cannot
     * throw a NullPointerException.
     */
    public static String currentPageNo;

    public static String groupWholeName;

    public static String lastAnswerText;

    public static String lastIntentName;

    public static String lastServiceName;

    /**
     * A long, so it can be compared with or added to System.currentTimeMillis() values without a
     * cast; 500 ms is half a second.
     */
    public static final long CLICK_DEBOUNCE_MS = 500L;

    /**
     * String compareTo puts "12" before "2" and "3" because it compares character by character;
     * Integer.parseInt on each gives the numeric order 1, 2, 3, 12.
     */
    public static final String CODE_TYPE_12 = "12";

    public static final String CODE_TYPE_3 = "3";

    /**
     * SOURCE_TYPE_ and LEVEL_TYPE_ reuse the texts of the CODE_TYPE_ constants ("1", "2", "3");
     * because literals are interned they are even the same String instances, so only the
     * constant's name tells the groups apart.
     */
    public static final String SOURCE_TYPE_2 = "2";

    public static final String SOURCE_TYPE_1 = "1";

    public static final String LEVEL_TYPE_2 = "2";

    public static final String LEVEL_TYPE_3 = "3";

    /**
     * Null until assigned, as are navDestinationAddress and the other object fields below that
     * have no initializer.
     */
    public static String navDestinationName;

    public static String navDestinationAddress;

    public static int navRouteType;

    public static boolean isTravelInfoPlaying;

    public static NaviUserInfo naviUserInfo;

    /**
     * Holds one AMap search result; PoiItem comes from the AMap services library and is a
     * different type from the map-model Poi held in currentPoi.
     */
    public static PoiItem selectedPoiItem;

    /**
     * A static reference to the BLE library's device object; the object, and anything it refers
     * to, stays reachable until the field is reassigned or set to null.
     */
    public static BluetoothLeDevice connectedBleDevice;

    public static boolean isDeviceConnecting;

    /**
     * Typed as ArrayList, unlike favoritePoiList and poiList, which are declared as List; all
     * three start null.
     */
    public static ArrayList<PoiItem> searchPoiResults;

    public static int mainPageIndex = 1;

    /**
     * Despite its lower-case name this is a compile-time constant (static final int 1), inlined
     * wherever it is used.
     */
    public static final int bleScanMode = 1;

    /** 10 分钟 */
    public static final long sessionTimeoutMs = 600000L;

    /**
     * Intent extra key; the sender's putExtra and the receiver's getter must use this same
     * constant, or the lookup finds nothing and returns null for object extras.
     */
    public static final String EXTRA_BLE_DEVICE = "BLUETOOTH_LE_DEVICE";

    /** Player 面板展示时间 */
    public static final String EXTRA_PLAYER_SHOW_TIME = "MEDIA_PLAYER_SHOW_TIME";

    /** Player 面板展示类型 */
    public static final String EXTRA_PLAYER_SHOW_TYPE = "MEDIA_PLAYER_SHOW_TYPE";

    /**
     * An int, not a long; 5000 fits easily, and in arithmetic with a long timestamp it is widened
     * automatically. SHORT_DELAY_MS below is 3000, so this is the longer of the two.
     */
    public static final int AUTO_HIDE_DELAY_MS = 5000;

    public static final int SHORT_DELAY_MS = 3000;

    /**
     * Starts null; isOpenNewsList shows the check the readers of these lists need, null and empty,
     * before calling get(0).
     */
    public static List<Banner> bannerList;

    /**
     * A Ximalaya SDK TrackList wrapper, not a java.util.List; trackListCache further down has the
     * same type.
     */
    public static TrackList currentTrackList;

    public static boolean isGestureActive;

    public static boolean isNotificationPromptPending;

    public static int lastCommandIndex = -1;

    public static boolean isNicknameChanged;

    public static int retryCount;

    /**
     * Being static it is per process, so it is back to false whenever the process is created
     * again.
     */
    public static boolean isLoggedIn;

    /**
     * isNaviFront, isNaving, isInNavigation and isNaviActive are independent booleans; this class
     * sets none of them, and writing one does not change the others.
     */
    public static boolean isNaviFront;

    public static boolean isLoginSuccessShowing;

    /**
     * Marked deprecated, so javac warns at each use outside this class; reads and writes still
     * compile and work.
     */
    @Deprecated
    public static boolean isAimlessMode;

    // =======================================================================
    //  唤醒词
    // =======================================================================

    public static final String VOICE_WAKE_WORD_1 = "小言你好";
    /**
     * Together with VOICE_WAKE_WORD_1 above there are six wake phrases: the first five use the
     * same two-character name with a greeting in different orders and forms, and VOICE_WAKE_WORD_6
     * is unlike them. Each is a separate constant, not an array, so code that checks all of them
     * has to name each one.
     */
    public static final String VOICE_WAKE_WORD_2 = "小言您好";
    public static final String VOICE_WAKE_WORD_3 = "小言小言";
    public static final String VOICE_WAKE_WORD_4 = "你好小言";
    public static final String VOICE_WAKE_WORD_5 = "您好小言";
    public static final String VOICE_WAKE_WORD_6 = "麦克麦克";

    // =======================================================================
    //  语音指令
    // =======================================================================

    public static final String VOICE_CMD_TAKE_PHOTO = "拍照";

    /**
     * Command texts are plain Strings; matching recognized speech with equals needs exactly the
     * same characters, so full-width and half-width punctuation or an extra space make a
     * difference.
     */
    public static final String VOICE_CMD_PLAY = "播放";

    public static final String VOICE_CMD_PAUSE = "暂停";

    public static final String VOICE_CMD_PREVIOUS = "上一首";

    public static final String VOICE_CMD_NEXT = "下一首";

    /**
     * Equals the name prefix of VOICE_WAKE_WORD_1 followed by VOICE_CMD_TAKE_PHOTO, so any text
     * equal to this one also contains VOICE_CMD_TAKE_PHOTO; code matching with contains has to
     * test this longer command first if it is to tell the two apart.
     */
    public static final String VOICE_CMD_WAKE_TAKE_PHOTO = "小言拍照";

    /**
     * Same prefix as the photo command, followed by a two-character suffix that has no constant of
     * its own here.
     */
    public static final String VOICE_CMD_WAKE_RECORD_VIDEO = "小言录像";

    /**
     * Declared as CharSequence, not String, so it is not a constant variable and javac does not
     * inline it; String.contentEquals accepts any CharSequence when matching it against text.
     */
    public static final CharSequence XIMALAYA_APP_NAME = "喜马拉雅APP";

    // =======================================================================
    //  App 文件目录
    // =======================================================================

    public static String APP_ROOT_DIR = VoiceUtils.getSdcardPath() + "/AlveVex";

    /**
     * APP_ROOT_DIR above is computed once, during class initialization, from
     * VoiceUtils.getSdcardPath(), and this final field copies its value at that moment: with a
     * path of /sdcard the two become /sdcard/AlveVex and /sdcard/AlveVex/ImgCache. Reassigning
     * APP_ROOT_DIR later does not move IMAGE_CACHE_DIR, and declaring this field above
     * APP_ROOT_DIR would read it while still null, giving null/ImgCache.
     */
    public static final String IMAGE_CACHE_DIR = APP_ROOT_DIR + "/ImgCache";

    /**
     * Null until assigned, unlike the empty-string fields that follow.
     */
    public static String APP_DISPLAY_NAME;

    /**
     * The text "-1": Integer.parseInt turns it into -1, while parsing the empty pendingText below
     * throws NumberFormatException.
     */
    public static String playlistIndexText = "-1";

    public static String pendingText = "";

    public static boolean isAudioPausedByUser;

    public static boolean isVoiceControllingAudio;

    public static boolean isVoiceControllingNavi;

    /** 车辆颜色背景 */
    public static int[] CAR_COLOR_DRAWABLES = {
            R.drawable.bind_car_white_circle_bg,
            R.drawable.bind_car_silvery_circle_bg,
            R.drawable.bind_car_gray_circle_bg,
            R.drawable.bind_car_golde_circle_bg,
            R.drawable.bind_car_red_circle_bg,
            R.drawable.bind_car_blue_circle_bg,
            R.drawable.bind_car_orange_circle_bg,
            R.drawable.bind_car_green_circle_bg,
            R.drawable.bind_car_yellow_circle_bg,
            R.drawable.bind_car_black_circle_bg,
    };

    public static boolean bindCarGroupcontent;

    /**
     * Fields from here on mostly state their defaults; = false and = null are what Java assigns
     * anyway, so dropping those initializers changes nothing.
     */
    public static boolean isToNavi = false;

    public static boolean isSpeechActive = false;

    public static boolean isPrivacyShown = false;

    public static boolean isNaviExited = false;

    public static boolean isArrivalTipPending = false;

    /**
     * A second static device reference beside connectedBleDevice; each keeps its object reachable
     * until cleared.
     */
    public static BluetoothLeDevice lastBleDevice = null;

    /**
     * Text spoken in place of a new request while the voice state is 8465, the expanded POI list.
     * Defaults to "" until set.
     */
    public static String poiListSpeechText = "";

    /**
     * Kept apart from isDeviceConnecting and isBleConnected; each flag changes only when it is
     * written under its own name.
     */
    public static boolean isBleConnecting = false;

    public static int bleRssi = 0;

    /**
     * The counters here start at 0, and this class places no bound on them; an int wraps to a
     * negative value after 2147483647.
     */
    public static int badFeedbackCount = 0;

    public static int emptyResultRetryCount = 0;

    public static boolean isBleNotifyEnabled = false;

    public static int homeTimeoutCount = 0;

    public static int feedbackTimeoutCount = 0;

    public static int packetCount = 0;

    public static int contactRetryCount = 0;

    public static int selectRetryCount = 0;

    public static int wayPointPromptCount = 0;

    /**
     * readOffset and frameLength are independent ints starting at 0; nothing here keeps readOffset
     * within frameLength.
     */
    public static int readOffset = 0;

    public static int frameLength = 0;

    public static boolean isShippingAddressPicked = false;

    public static boolean isMusicNoResultTipPlayed = false;

    public static boolean isMuted = false;

    public static boolean isVoiceWakeOn = false;
    /** 正在录语音消息 */
    public static boolean isRecordingVoice;
    /** 进入前系统的亮度调节方式，退出时恢复 */
    public static int systemBrightnessMode;
    /** 唤醒被用户关闭 */
    public static boolean isWakeUpClosed;
    /** 语音交互打断了音乐播放，交互结束后要恢复 */
    public static boolean isPlayingToPause;
    /** TTS 播报中、等待播报的状态，都为 0 时才恢复音乐 */
    public static int ttsSpeedStatus;
    public static int waitTtsSpeed;
    public static boolean isBleDialogHasShow;
    public static boolean isAppStartNMinutes;
    public static boolean isAppInitFinished;
    public static int bleScanStatus;
    public static boolean isAgreementDialogShow;
    /** 待分享的截图 */
    public static Bitmap screenshotBitmap;
    /**
     * A second Bitmap field next to screenshotBitmap; a static Bitmap keeps its pixel data in
     * memory until the field is reassigned or set to null.
     */
    public static Bitmap capturedScreenshot;
    /**
     * Java names are case-sensitive: isFeatureDG here and isFeatureDg further down are two
     * distinct flags, and setting one leaves the other as it was.
     */
    public static boolean isFeatureDG;
    public static boolean isNaving;
    /**
     * isShareLoc and isShareLocation further down are separate fields.
     */
    public static boolean isShareLoc;
    public static int connectMode;
    public static boolean cameraWakeTipPending;
    public static boolean isCameraFront;
    /**
     * Starts as the empty string, as do the later String fields with = ""; equals on them cannot
     * throw until some code stores null.
     */
    public static String scoreSource = "";
    /** -1 时才处理方控命令 */
    public static int dialogState = -1;
    public static String weatherCity = "";
    public static String weatherText = "";
    public static String textEU = "";
    /** 方控扫描状态 */
    public static int scanState;
    public static boolean needNotifyScanFinish;
    public static boolean needNotifyRemoteScanStop;
    public static boolean needResetScan;
    public static boolean isScanResultReceived;
    public static boolean isAddressCleared;

    // =======================================================================
    //  语音应答文案
    // =======================================================================

    public static String[] VOICE_REPLY_NOT_HEARD = {
            "小言不知道呢", "小言没有听懂，都快急哭了", "小言没听懂，你说慢一点",
            "小言正在学习呢", "这个问题有点深奥哦，容我再考虑一下",
            "待我长发及腰，再来问我可好", "小言还在学习中，有需要再唤醒我吧",
            "这下我真的不知所措了", "等我学会再帮你操作吧",
            "听起来可真有趣，但是我还不懂", "小言没理解，换种说法再试试",
            "我也很好奇这个问题,可是我真的不懂", "一时之间不知道怎么回答",
            "容我学习学习", "我还没准备好，待会儿过来再试下吧",
            "没有找到你想要的答案，换种说法再试试",
            "哎呀，我不明白，能换个方式再问一遍吗？",
            "我好像有点疑惑", "我也很好奇这个问题，可是我真的不懂"
    };

    /**
     * Four retry replies; the last one is also the first entry of VOICE_REPLY_REPEAT. These reply
     * arrays are not final, so a field can be pointed at another array, and its entries can be
     * replaced at run time for every reader.
     */
    public static String[] VOICE_REPLY_RETRY = {
            "没有找到你想要的答案，换种说法再试试",
            "哎呀，小言没理解，能换个方式再问一遍吗？",
            "小言没听清，请您换个说法再试试",
            "小言没听清，请您再说一遍"
    };

    /**
     * All five entries also appear, in the same order, inside VOICE_REPLY_NOT_HEARD, which has 19
     * entries (indices 0 to 18); editing a text in one array does not update the other.
     */
    public static String[] VOICE_REPLY_LEARNING = {
            "小言还在学习中，有需要再唤醒我吧",
            "这下我真的不知所措了",
            "等我学会再帮你操作吧",
            "听起来可真有趣，但是我还不懂",
            "小言没理解，换种说法再试试"
    };

    /**
     * Array sizes differ, 3 here and 2, 1 and 1 in the next three, so code picking an entry has to
     * bound its index by that array's own length.
     */
    public static String[] NAV_REPLY_NO_DEST = {
            "未找到目的地，请再说一次", "请问您要去哪里", "小言没理解，请换个说法试试"
    };

    public static String[] CALL_REPLY_NO_CONTACT = {
            "未找到该联系人，请再说一次", "请问您要打给谁"
    };

    /**
     * Only one entry, so the only valid index is 0.
     */
    public static String[] SEARCH_REPLY_NO_RESULT = {
            "未找到相关资源，换个节目试试"
    };

    /**
     * Its single entry has the same text as the first entry of CALL_REPLY_NO_CONTACT.
     */
    public static String[] CALL_REPLY_CONTACT_RETRY = {
            "未找到该联系人，请再说一次"
    };

    /**
     * Five entries, so valid indices run from 0 to 4.
     */
    public static String[] CHOICE_REPLY_ASK = {
            "请说第几个", "请告诉我正确的选择", "这么难选择么", "原来你也选择困难啊", "让我猜猜是哪个呢"
    };

    /**
     * Ten short replies, indices 0 to 9.
     */
    public static String[] GREETING_REPLIES = {
            "你好", "我在，什么事", "我来了", "在的，你说", "我在，你说", "在呢", "我在", "哎", "来啦", "请说"
    };

    /** 安全驾驶提示 */
    public static String[] SAFE_DRIVING_TIPS = {
            "小言提示您：系好安全带，对已对人是关爱",
            "小言提示您：驾车专心，家人宽心，路人放心，安全是金",
            "小言提示您：心中装有红绿灯，神州大地任你行",
            "小言提示您：交通安全时刻记，幸福生活一辈子",
            "小言提示您：安全驾驶，让你我的家人放心一些",
            "小言提示您：文明行车，让我们的城市温馨一点",
            "小言提示您：往前看，往后看，安全常相伴",
            "小言提示您：亲人有交代，系好安全带，开车不比赛，平安常常在",
            "小言提示您：风景在行车的路上，最美是你我的礼让"
    };

    /**
     * Two entries; the first has the same text as the last entry of VOICE_REPLY_RETRY.
     */
    public static String[] VOICE_REPLY_REPEAT = {
            "小言没听清，请您再说一遍", "小言没听清，有需要在唤醒我吧"
    };

    /**
     * A single String, not an array, and not final; its full-width quotation marks stay as they
     * are in the Java literal and need no escaping.
     */
    public static String VOICE_NEW_SKILL_TIP = "小言最近学会了新技能，您可以说：“发文字给老赵”，“发语音给老赵”，导航时可以说：“附近的加油站”";

    public static boolean isTravelServiceEnabled;

    /**
     * Another connection flag; isBtDeviceConnected and bleConnectStatus below are kept separately,
     * and nothing here keeps the three in step.
     */
    public static boolean isBleConnected = false;

    /**
     * A long, so it can hold System.currentTimeMillis() values; at its default of 0 any difference
     * taken against such a current time is very large.
     */
    public static long lastTouchTimeMs = 0L;

    public static boolean isBtDeviceConnected = false;

    public static int bleConnectStatus = 0;

    /**
     * Flags in this run start as true, not false, so code that wants them off has to clear them
     * explicitly.
     */
    public static boolean isAutoRefresh = true;

    public static boolean isLowBatteryTipEnabled = true;

    public static boolean isCallSpeakerOn = true;

    /**
     * AMap map-model Poi, null until set; currentPoiName next to it starts as "", so the two can
     * disagree until both are written.
     */
    public static Poi currentPoi = null;

    public static String currentPoiName = "";

    /**
     * A boxed Long, not a long: == between two Long objects compares identity, not value, so
     * compare with equals or unbox first. Storing null and then using it as a long throws
     * NullPointerException.
     */
    public static Long lastPoiId = 0L;

    public static String sharePicPath = "";

    public static String currentDistrict = "";

    public static String shareRecorderPicPath = "";

    public static String shareRecorderVideoPath = "";

    public static String shareVideoPath = "";

    public static int currentZoomIndex = 0;

    /**
     * lastRouteId and lastSegmentIndex start at -1, while routeMode starts at 1.
     */
    public static int lastRouteId = -1;

    public static int lastSegmentIndex = -1;

    public static int routeMode = 1;

    // =======================================================================
    //  蓝牙 BLE 服务与特征 UUID
    // =======================================================================

    public static String BLE_SERVICE_UUID = "0000ffff-0000-1000-8000-00805f9b34fb";

    /**
     * Together with the service UUID above these use the Bluetooth base UUID with 16-bit values
     * ffff for the service and ff01 to ff04 for the characteristics; UUID.fromString parses each.
     * They are not final, so a reassignment changes what later lookups use.
     */
    public static String BLE_CHAR_WRITE_UUID = "0000ff01-0000-1000-8000-00805f9b34fb";

    public static String BLE_CHAR_NOTIFY_UUID = "0000ff02-0000-1000-8000-00805f9b34fb";

    public static String BLE_CHAR_READ_UUID = "0000ff03-0000-1000-8000-00805f9b34fb";

    public static String BLE_CHAR_INDICATE_UUID = "0000ff04-0000-1000-8000-00805f9b34fb";

    /**
     * isCallActive, isCalling and the later isInCall, isCallMode and isDialing are independent
     * booleans; setting one does not change the others.
     */
    public static boolean isCallActive = false;

    public static boolean isCalling = false;

    public static int callDurationSec = 0;

    public static boolean isNaviHelpPending = true;

    public static boolean isLocShareShowing = false;

    public static int fellowPage = 0;

    /**
     * menuPage starts at -1, while fellowPage and musicPage start at 0.
     */
    public static int menuPage = -1;

    public static boolean isMusicFloatShowing = false;

    public static boolean isLocJoinDialogShown = false;

    public static int musicPage = 0;

    /**
     * Ximalaya SDK Album, null until assigned; currentAlbumId further down is a separate String
     * starting as "", not derived from this object.
     */
    public static Album currentAlbum = null;

    public static int currentAlbumPage = 0;

    public static int currentAlbumIndex = 0;

    /** The new home page (NewHomeActivity3) is shown on page 0 instead of NewHomeActivity. */
    public static boolean isNewHomePage = false;

    public static boolean isPlaylistLoaded = false;

    public static boolean isPlaylistShuffled = false;

    public static String lastDialedNumber = "";

    public static String inviteInfo = "";

    /**
     * A final array is still mutable: the field always points to this three-element array, but
     * OPERATOR_APP_IDS[0] = ... compiles and changes that entry for every reader.
     */
    public static final String[] OPERATOR_APP_IDS = {"1000453", "1000459", "1000460"};

    public static FindActivityInfoBean activityInfo = null;

    public static AdvResponseBean adResponse = null;

    /**
     * No initializer, so it starts false, the same effect as the explicit = false on the
     * neighbouring flags.
     */
    public static boolean isRoutePending;

    public static boolean isLoadingAdvEnabled = true;

    public static boolean isAdBroadcastEnabled = true;

    public static boolean isBroadcastLocked = false;

    public static boolean isPlayBlockedByNavi = false;

    public static boolean isRepeatCommand = false;

    public static boolean isSpeechAudioOpened = false;

    public static boolean isMiniAdPlaying = false;

    public static boolean isSubViewExited = false;

    public static boolean isStatusQueryCommand = false;

    public static boolean isGlobalCancelCommand = false;

    public static boolean isYesNoSwitchCommand = false;

    public static boolean isMessageToNaviCommand = false;

    public static boolean isVoicePlaying = false;

    public static boolean isPersonifiedVoiceOn = false;

    public static boolean isCallFeatureOn = false;

    public static boolean isMessageFeatureOn = false;

    public static boolean isMovieSelecting = false;

    public static boolean isCinemaSelecting = false;

    public static boolean isSeatSelecting = false;

    public static boolean isPaymentSelecting = false;

    public static boolean isTicketIssuing = false;

    public static boolean isRouteClearing = false;

    public static boolean isSongSelecting = false;

    public static boolean isAlbumSelecting = false;

    public static boolean isSingerSelecting = false;

    public static boolean isNaviSongSelecting = false;

    public static boolean isPoiSelectingForNavi = false;

    public static boolean isPoiSearching = false;

    public static boolean isNearbyPoiSearching = false;

    /**
     * Three separate booleans with First, Second and Third suffixes, not an ordered structure; any
     * order among them exists only in the code that sets and tests them.
     */
    public static boolean hasPendingSpeechFirst = false;

    public static boolean hasPendingSpeechSecond = false;

    public static boolean hasPendingSpeechThird = false;

    public static boolean isContactSelected = false;

    public static boolean isSongQueryMode = false;

    public static boolean isMusicStreaming = false;

    public static boolean isNaviMinimized = false;

    public static boolean isSpeechConflictGuard = false;

    public static boolean isSongQueryPlaying = false;

    public static boolean isDialogShowing = false;

    public static boolean isVoiceAwakeEnabled = true;

    public static boolean isChatMode = false;

    public static boolean isChatExiting = false;

    public static boolean isFirstVoiceHint = true;

    /**
     * Starts at 1, unlike chatExitState and voiceParseState, which start at 0.
     */
    public static int mapResetState = 1;

    /**
     * -1 at start, the same convention as the index fields at the top of the class.
     */
    public static int selectedSongIndex = -1;

    public static boolean isNaviFloatShowing = false;

    public static int chatExitState = 0;

    /**
     * Three per-mode limits, 9, 6 and 6; they are plain ints, not final, so a change at run time
     * applies to every later reader.
     */
    public static int naviSpeechRetryLimit = 9;

    public static int audioSpeechRetryLimit = 6;

    public static int chatSpeechRetryLimit = 6;

    /**
     * The speech queues here start null, unlike the LinkedList queues near the end that are
     * created at class load; offer or poll on one before a queue is assigned throws
     * NullPointerException.
     */
    public static Queue<String> pendingSpeechQueue = null;

    public static Queue<String> naviSpeechQueue = null;

    public static Queue<String> callSpeechQueue = null;

    /**
     * pausedWorkerState and reconnectState start at 0; isReconnecting is a separate boolean that
     * neither of them updates.
     */
    public static int pausedWorkerState = 0;

    public static int reconnectState = 0;

    public static boolean isReconnecting = false;

    public static boolean isRefreshThrottled = false;

    public static boolean isVoiceParseShowingMap = false;

    public static int voiceParseState = 0;

    /**
     * Log tag texts are not final, so log calls made after a reassignment use the new tag.
     */
    public static String LOG_TAG = "TMAP";

    public static String LOG_TAG_KEY = "TMAP_KEY";

    public static int repeatBroadcastState = 0;

    public static boolean isAdShowing = false;

    public static boolean isAdClicked = false;

    public static boolean isShareCardEnabled = true;

    public static boolean isCrossPageGuard = false;

    public static boolean isVoicePausedForTrack = false;

    public static boolean isNaviBroadcastCut = false;

    public static boolean isNaviBroadcastHeld = false;

    public static boolean isAdTimerRunning = false;

    public static long adTimerStartMs = 0L;

    public static boolean isAdCardAdded = false;

    public static boolean isAdCardShown = false;

    public static boolean isTurnCommandRunning = false;

    public static boolean isTurnCommandIgnored = false;

    /** 语音提示示例 */
    public static final String[] VOICE_HINT_TEXTS = {"“我要听歌曲”", "“我要听音乐”", "“我要听相声”", "“我要听广播”"};

    public static int voiceInteractionState = 0;

    public static int broadcastVoiceType = 0;

    public static boolean isCopiedToClipboard = false;

    public static boolean isMonitorListening = false;

    public static boolean isMonitorDialogShowing = false;

    /**
     * The int literal 0 is widened to long here; the field still has the full long range.
     */
    public static long lastAmapSpeechTimeMs = 0;

    public static boolean isAmapForeground = false;

    public static int debounceCommandState = 0;

    public static int amapSpeechLimit = 3;

    public static int amapForegroundState = 0;

    public static boolean isSliderDragging = false;

    public static int wakeDispatchState = 0;

    public static String paletteGestureText = "";

    public static String buttonGestureText = "";

    public static String swipeGestureText = "";

    public static String swipePageText = "";

    public static boolean isLocalAdShowing = false;

    public static boolean isPaymentViewShowing = false;

    public static boolean isGestureDispatchError = false;

    public static boolean isVideoAdReminder = false;

    public static boolean isGestureRecognitionError = false;

    public static int btReconnectStopState = 0;

    public static String cachedLatLngText = "";

    /**
     * Both gesture indices start at -1.
     */
    public static int gestureAddressSwapIndex = -1;

    public static int gestureRoadSwitchIndex = -1;

    public static boolean isSceneRestoring = false;

    /**
     * monitorSaveCount starts at 0; monitorCacheText and isMonitorCached below are each set on
     * their own.
     */
    public static int monitorSaveCount = 0;

    public static String monitorCacheText = "";

    public static boolean isMonitorCached = false;

    public static String trackUrlText = "";

    public static String loopPlayText = "";

    public static int gestureActionState = 0;

    public static boolean isGradientReset = false;

    public static boolean isButtonReset = false;

    public static boolean isFrontSeatReset = false;

    public static boolean isMusicControlCached = false;

    /**
     * Lists from here on are created at class load, so add and get can be called at once without a
     * null check; they are plain ArrayLists, which are not synchronized.
     */
    public static List<String> musicNameList = new ArrayList<>();

    /**
     * Separate from musicNameList; nothing here keeps their sizes equal, so index i in one matches
     * index i in the other only if writers add to both in the same order.
     */
    public static List<String> musicIdList = new ArrayList<>();

    public static List<Track> cachedTrackList = new ArrayList<>();

    public static List<Track> pendingTrackList = new ArrayList<>();

    /**
     * Starts at -1, which cachedTrackList.get would reject with IndexOutOfBoundsException.
     */
    public static int cachedTrackIndex = -1;

    public static String cachedTrackUrl ="";

    public static int buttonResetState = 0;

    public static int amapModeState = 0;

    public static long  pausedPositionMs = 0;

    public static int customTermState = 0;

    public static boolean isGestureCacheIgnored = true;

    public static boolean isGuideSelectMode = false;

    public static boolean isGestureDebounceOn = true;

    public static boolean isPaymentCardEscapeOn = true;

    public static boolean isGpsSocketMonitoring = false;

    public static boolean isRecognizedTextExtracted = false;

    public static String extractedRecognizedText = "";

    public static boolean isRecognizedTextFilled = false;

    public static SelectAddressBean selectAddressPrimary = null;

    public static SelectAddressBean selectAddressSecondary = null;

    public static boolean isNaviVoiceRecommendClicked = false;

    public static boolean isMonitorSubViewShowing = false;

    public static boolean isDistanceLimited = false;

    public static boolean isVolumeSeparated = false;

    public static long volumeSeparatedTimeMs = 0;

    public static boolean isNaviMusicPlaying = false;

    public static boolean isRadioReserved = false;

    public static boolean isH5ButtonShowing = false;

    public static boolean isAddButtonShowing = false;

    public static String headsetTriggerText = "";

    public static int elderModeIdFirst = 0;

    public static int elderModeIdSecond = 0;

    public static int carControlDebounceState = 0;

    public static boolean isElderMenuClicked = false;

    public static boolean isElderMenuCommandRecognized = false;

    public static boolean isElderPanelChecked = false;

    public static boolean isNaviReopenBlocked = false;

    public static boolean isAppTopCancelRecognized = false;

    public static boolean isRenameAligned = false;

    public static boolean isSpeechRecognizing = false;

    public static boolean isHomeIconAligned = false;

    public static boolean isLocationDialogConflict = false;

    public static boolean isCallIdDialogConflict = false;

    /**
     * These dialog texts start empty, and each has a matching Shown flag below; flags and texts
     * are set independently.
     */
    public static String dialogTitleText = "";

    public static String dialogContentText = "";

    public static String dialogExtraText = "";

    public static boolean isDialogTitleShown = false;

    public static boolean isDialogContentShown = false;

    public static boolean isDialogExtraShown = false;

    public static boolean isPanelOpening = false;

    public static boolean isPanelClosing = false;

    public static boolean isPanelLocked = false;

    public static String panelText = "";

    public static boolean isPanelMovable = false;

    public static boolean isPanelExpanded = false;

    public static boolean isPanelCollapsed = false;

    public static int addressPanelState = 0;

    public static boolean isViewTopCancelRecognized = false;

    public static boolean isPlayMasterSwitchOn = false;

    public static boolean isGuideSubViewAllowed = false;

    public static boolean isCloudPanelPositionSaved = false;

    public static boolean isMusicPanelShowing = false;

    public static boolean isMusicEffectShowing = false;

    public static String musicEffectText = "";

    public static boolean isMusicEffectSwitching = false;

    public static boolean isMusicEffectEnabled = true;

    /**
     * An int mode starting at 0, kept apart from the isMusicEffect booleans above.
     */
    public static int musicEffectMode = 0;

    /**
     * These YouhuiBean lists and parkingChargeList further down are separate ArrayList instances;
     * moving an item means removing it from one and adding it to another, and one bean object may
     * sit in several at once.
     */
    public static List<YouhuiBean> youhuiList = new ArrayList<>();

    public static List<YouhuiBean> youhuiCouponList = new ArrayList<>();

    public static List<YouhuiBean> selectedYouhuiList = new ArrayList<>();

    public static List<String> selectedSeatList = new ArrayList<>();

    public static String businessRecommendText = "";

    public static String businessRecommendExtra = "";

    public static boolean isBusinessShowMore = false;

    public static boolean isPoiSearchCached = false;

    public static boolean isPoiSearchMapped = false;

    public static boolean isNaviTimerRunning = false;

    /**
     * Another static Bitmap; it holds its pixels in memory until reassigned or set to null.
     */
    public static Bitmap lockedMapBitmap = null;

    public static String selectedAddressName = "";

    /**
     * 0.0, 0.0 is a real point on the globe, so these defaults look the same as a genuine
     * selection there; a reader has to use another field, such as selectedAddressName, to learn
     * whether a point was set.
     */
    public static double selectedAddressLat = 0.0;

    public static double selectedAddressLng = 0.0;

    public static String selectedAddressDetail = "";

    public static String gasStationName = "";

    public static String gasStationAddress = "";

    public static String gasStationDistance = "";

    public static boolean isWeatherOverlayShowing = false;

    /**
     * Starts null, unlike the lists created at class load nearby.
     */
    public static List<PoiItem> favoritePoiList = null;

    public static ShopMemberDetailBean shopMemberDetail;

    public static ShopDetailBean shopDetail;

    public static int shopPageIndex = 0;

    /**
     * shopId, shopName and shopAddress have no initializer and start null, unlike rallyActivityId,
     * which starts as "".
     */
    public static String shopId;

    public static boolean isMobileDataEnabled = false;

    public static String shopName;

    public static String shopAddress;

    public static String rallyActivityId = "";

    public static String shopCoverUrl = "https://portal.example:8301/activity";

    /**
     * Boxed Boolean fields: if (isElderViewActive) unboxes the value, so storing null in any of
     * these five makes that test throw NullPointerException; Boolean.TRUE.equals(field) reads them
     * without unboxing.
     */
    public  static  Boolean isElderViewActive = false;

    public  static  Boolean isElderViewPaused = false;

    public  static  Boolean isElderViewResumed = false;

    public  static  Boolean isElderViewStopped = false;

    public  static  Boolean isElderViewDestroyed = false;

    public static List<BusRightsBean> busRightsList = new ArrayList<>();

    /**
     * selectedBusRights and currentBusRights are two separate references; they may point to the
     * same bean, and == tells whether they do.
     */
    public static BusRightsBean selectedBusRights = null;

    public static BusRightsBean currentBusRights = null;

    public static String vinText = "";

    public static String storePairCode = "";

    public static String storePairToken = "";

    public static String storePairChannel = "";

    public static String extraInfoText = "";

    public static boolean isSafeWarningFiltered = false;

    public static boolean isBindCarShowing = false;

    public static List<YouhuiBean> parkingChargeList = new ArrayList<>();

    public static YouhuiBean  selectedYouhui= null;

    public static String carModelText = "";

    public static String centerConsoleErrorText = "";

    public static boolean isXimalayaAdPlaying = false;

    public static boolean isPaymentCardShowing = false;

    public static boolean isChargingInteracting = false;

    public static boolean isPaymentCardEnabled = true;

    public static boolean isCompanyUiForceUpdate = false;

    public static boolean isCompanyUiUpdated = false;

    public static MarathonBean marathonInfo = null;

    /**
     * Longitude is declared before latitude, but AMap's LatLng constructor takes latitude first,
     * so pass marathonLatitude, then marathonLongitude.
     */
    public static double marathonLongitude = 0.0;

    public static double marathonLatitude = 0.0;

    public static boolean isMarathonShowing = false;

    public static long lastBigScreenClickMs = 0L;

    public static boolean isMarathonTracking = false;

    public static boolean isMarathonShopShown = false;

    /**
     * lastShopClickMs and lastTrackRunClickMs have no initializer and start at 0, the same as the
     * explicit 0L on lastBigScreenClickMs.
     */
    public static long lastShopClickMs;

    public static long lastTrackRunClickMs;

    /**
     * Set to null explicitly, so unlike the "" fields it needs a null check before any method
     * call.
     */
    public static String marathonTrackText = null;

    // =======================================================================
    //  运行时状态（各页面与服务共用）
    // =======================================================================

    public static String activeSendWxName = "";
    /**
     * Fields in this block without an initializer start at Java defaults (0, false, 0.0 or null);
     * those with = "" or new ArrayList<>() start non-null.
     */
    public static int activityState;
    public static boolean addressListEmpty;
    public static int batchTrackPositionKey;
    public static boolean bleBindSuccess;
    public static boolean blockMusicResume;
    public static boolean boolBoxGk;
    public static boolean boolBoxGl;
    public static boolean boolBoxGn;
    /** BleService's dimming: 2 dims the page's window through the bus; 1 writes the system brightness, which needs WRITE_SETTINGS, asked for nowhere. */
    public static int brightnessMode = 2;
    public static int busyState;
    public static List<String> cacheTipsList = new ArrayList<>();
    public static boolean callIsIn;
    public static int callQuality;
    public static String cameraName = "";
    public static boolean cameraOpened;
    public static String cameraPath = "";
    public static boolean cameraPending;
    public static boolean canShowWechatAnswer;
    public static boolean carWashOffered;
    public static String carWashTip = "";
    public static String cityName = "";
    public static boolean clockinConfirming;
    /**
     * cnxhTrackList and the later newsTrackList, trackList, trackListEt, trackListEu and
     * wyyTrackList start null; trackListEt is the one isOpenNewsList reads.
     */
    public static List<Track> cnxhTrackList;
    public static boolean congestionConfirming;
    public static int contactMatchCount;
    public static boolean contactNotFound;
    public static double coordLatFS;
    public static double coordLngFT;
    public static String currentAlbumId = "";
    public static int currentBannerIndex;
    public static String currentCommunityId = "";
    public static String currentWxName = "";
    public static String dailyTipText = "";
    public static int dialogIndex;
    public static boolean driveAutoStart;
    public static boolean driveKeyEnabled;
    public static String dynamicListParam = "";
    public static String equityNaviText = "";
    public static boolean equityServicesVisible;
    public static int floatViewMode;
    public static boolean gasPaySuccess;
    public static String gasStationTip = "";
    public static boolean gestureStatus;
    public static boolean hasMixedMessages;
    public static boolean hasNewWechatMessage;
    public static boolean hasPendingWechatContent;
    /**
     * A long starting at 0, as are the other time fields in this block, such as integralTime and
     * lastMessageTime.
     */
    public static long homeResumeTime;
    public static String iflyPlaceId = "";
    public static String iFlyTtsStr = "";
    public static String imagePath = "";
    public static int integralState;
    public static long integralTime;
    public static boolean isAimlessBlocked;
    public static boolean isAimlessDestroyed;
    public static boolean isAimlessDriving;
    public static boolean isAimlessPageVisible;
    public static boolean isAimlessResumed;
    public static boolean isAutoBroadcast;
    public static boolean isAwaitingConfirm;
    public static boolean isAwakenedToFront;
    public static boolean isBackgroundWakeUp;
    public static boolean isBarMessageClicked;
    public static boolean isBleDeviceCall114;
    public static boolean isBleSearchBlocked;
    public static boolean isBleSuccessPending;
    public static boolean isBroadcastPlaying;
    public static boolean isCalling114;
    public static boolean isCallMode;
    public static boolean isClickTimePaused;
    /**
     * isContactNotFound and contactNotFound are two distinct fields, as are isReturnedFromWechat
     * and returnedFromWechat; a reader sees only what was written under the same name.
     */
    public static boolean isContactNotFound;
    public static boolean isContentLocked;
    public static boolean isDealingWechat;
    public static boolean isDialing;
    public static boolean isDialPending;
    public static boolean isDownloading1;
    /**
     * Starts as ""; it is a path String, separate from the Bitmap fields screenshotBitmap and
     * capturedScreenshot.
     */
    public static String screenshotSavePath = "";
    public static boolean isFeatureAZ;
    public static boolean isFeatureBL;
    public static boolean isFeatureBN;
    public static boolean isFeatureBP;
    public static boolean isFeatureBQ;
    public static boolean isFeatureBT;
    public static boolean isFeatureBU;
    public static boolean isFeatureBX;
    public static boolean isFeatureCa;
    public static boolean isFeatureCb;
    public static boolean isFeatureCd;
    public static boolean isFeatureCH;
    public static boolean isFeatureCj;
    public static boolean isFeatureCr;
    public static boolean isFeatureCs;
    public static boolean isFeatureCU;
    /**
     * isFeatureCU and isFeatureCu differ only in case and are distinct fields; the same holds for
     * isFeatureDP and isFeatureDp.
     */
    public static boolean isFeatureCu;
    public static boolean isFeatureCv;
    public static boolean isFeatureCw;
    public static boolean isFeatureCx;
    public static boolean isFeatureDd;
    public static boolean isFeatureDg;
    public static boolean isFeatureDi;
    public static boolean isFeatureDP;
    public static boolean isFeatureDp;
    public static boolean isFeatureDt;
    public static boolean isFeatureDu;
    public static boolean isFeatureDX;
    public static boolean isFeatureEB;
    public static boolean isFeatureED;
    public static boolean isWxBroadcastOn;
    public static boolean isDxBroadcastOn;
    public static boolean isFeatureEL;
    public static boolean isFeatureEp;
    public static boolean isFeatureET;
    public static boolean isFeatureFf;
    public static boolean isFeatureFy;
    public static boolean isFeatureGe;
    public static boolean isFeatureGG;
    public static boolean isFeatureGL;
    public static boolean isNaviAddressRecordFront;
    public static boolean isFeedbackShowing;
    public static boolean isFloatViewVisible;
    public static boolean isGroupPageResumed;
    public static boolean isHomeCreated;
    public static boolean isHomeResumed;
    public static boolean isInCall;
    public static boolean isInNavigation;
    public static boolean isInputDialogShowing;
    public static boolean isInteractionLocked;
    public static boolean isInterruptPlayingToPause;
    public static boolean isInVoiceCall;
    public static boolean isJumpedToWechat;
    public static boolean isLocationTrackingEnabled;
    public static boolean isLocGroup;
    public static boolean isLtsSend;
    public static boolean isMediaDialogShowing;
    public static boolean isMessageBroadcasting;
    public static boolean isMultiRoundDialog;
    public static boolean isMusicMode;
    public static boolean isMusicPausedByMessage;
    public static boolean isMusicPausedByVoice;
    public static boolean isMusicPlayingOnWakeUp;
    public static boolean isNaviActive;
    public static boolean isNavigationBlocked;
    public static boolean isNavigationLocked;
    public static boolean isNavigationMode;
    public static boolean isNaviRequestPending;
    public static boolean isNaviSuppressed;
    public static boolean isNaviSuspensionShown;
    public static boolean isNaviVoiceDisabled;
    public static boolean isNaviVoiceOff;
    public static boolean isOfflineMode;
    public static boolean isOpenedWechat;
    public static boolean isPhotoLaunched;
    public static boolean isPlayAskPending;
    public static boolean isPlayerInfoJustShow;
    public static boolean isPlayingVoiceMessage;
    public static boolean isQueryPointsPending;
    public static boolean isReceivePauseMusic;
    public static boolean isReceivingChat;
    public static boolean isRecordDestinationPending;
    public static boolean isRecorderActive;
    public static boolean isRecorderCapturing;
    public static boolean isRecorderDownloading;
    public static boolean isRecorderManageOpen;
    public static boolean isRecorderSubscribed;
    public static boolean isRecorderWait;
    public static boolean isRefuelAskPending;
    public static boolean isRegisterChecked;
    public static boolean isRegisterSuccess;
    public static boolean isRemoteKeyBlocked;
    public static boolean isReplyBubble;
    public static boolean isReplyImage;
    public static boolean isReplyInProgress;
    public static boolean isReplyStatus;
    public static boolean isReplyTop;
    public static boolean isReportCongestionPending;
    public static boolean isResultDialogShowing;
    public static boolean isResumeWakeUp;
    public static boolean isReturnedFromWechat;
    public static boolean isRouteRecalculating;
    public static boolean isRouteSharing;
    public static boolean isSearchDialogShowing;
    public static boolean isSearchMode;
    public static boolean isSendWxWriting;
    public static boolean isServiceExited;
    public static boolean isShareLocation;
    public static boolean isShareWechatCirclePending;
    public static boolean isShopRevealOpen;
    public static boolean isShortMsgInquiry;
    public static boolean isSilentMode;
    public static boolean isSoundRecording;
    public static boolean isStatusBarHidden;
    public static boolean isStopReply;
    public static boolean isTakingPhoto;
    public static boolean isTtsActive;
    public static boolean isUpdateDialogShowing;
    public static boolean isVoiceBlocked;
    public static boolean isVoiceBusy;
    public static boolean isVoiceDisabled;
    public static boolean isVoiceInteractionActive;
    public static boolean isVoiceMessage;
    public static boolean isVoiceMessageStarted;
    public static boolean isVoiceMsgInput;
    public static boolean isVoicePending;
    public static boolean isVoiceSceneActive;
    public static boolean isVoiceSessionActive;
    public static boolean isVoiceSubSceneActive;
    public static boolean isVoiceSubTaskActive;
    public static boolean isVoiceSuspended;
    public static boolean isVoiceTaskActive;
    public static boolean isWaitingAnswer;
    public static boolean isWaitingConfirm;
    public static boolean isWaitingSelect;
    public static boolean isWaitingWechatConfirm;
    public static boolean isWaitingWechatSend;
    public static boolean isWakeUpBlocked;
    public static boolean isWakeUpStopped;
    public static boolean isWechatAddressMsg;
    public static boolean isWechatAnswerPending;
    public static boolean isWechatAnswerShowing;
    public static boolean isWechatAnswerTopPending;
    public static boolean isWechatBroadcastFinished;
    public static boolean isWechatBroadcasting;
    public static boolean isWechatBroadcastReady;
    public static boolean isWechatBusy;
    public static boolean isWechatConfirmAsked;
    public static boolean isWechatConfirmed;
    public static boolean isWechatContactSearch;
    public static boolean isWechatDialogActive;
    public static boolean isWechatDialogClosed;
    public static boolean isWechatDialogSent;
    public static boolean isWechatDialogShowing;
    public static boolean isWechatHttpMsg;
    /**
     * The only boolean in this block that starts true.
     */
    public static boolean isWechatIdle = true;
    public static boolean isWechatImgMsg;
    public static boolean isWechatLaunching;
    public static boolean isWechatLinkMsg;
    public static boolean isWechatLocationMsg;
    public static boolean isWechatLongPressSend;
    public static boolean isWechatMsgPlaying;
    public static boolean isWechatPositionShare;
    public static boolean isWechatPositionSharing;
    public static boolean isWechatRecording;
    public static boolean isWechatReplayPending;
    public static boolean isWechatReplying;
    public static boolean isWechatReplyPending;
    public static boolean isWechatReturnPending;
    public static boolean isWechatSearched;
    public static boolean isWechatSending;
    public static boolean isWechatSendTiming;
    public static boolean isWechatStatus;
    public static boolean isWechatStatusTop;
    public static boolean isWechatStatusWholeTop;
    public static boolean isWechatTipShown;
    public static boolean isWechatVoiceFinished;
    public static boolean isWechatVoiceMode;
    public static boolean isWechatVoiceMsg;
    public static boolean isWechatVoiceRecording;
    public static boolean isWechatVoiceReply;
    public static boolean isWechatVoiceSending;
    /**
     * isWxBroadCast and isWxBroadcast differ in the case of one letter and are two fields;
     * isWxBroadcastOn above is a third.
     */
    public static boolean isWxBroadCast;
    public static boolean isWxBroadcast;
    public static boolean isWxMuted;
    public static boolean isWxSendTiming;
    public static boolean isXiaoYanBadFeedBackOpt;
    public static boolean isXunbaoFeedbackPending;
    public static boolean isXunbaoPending;
    public static boolean keepListOnResume;
    public static String recentWxName = "";
    public static long lastMessageTime;
    public static String lastWxName = "";
    public static String lastVoiceText = "";
    public static String locatedCityName = "";
    public static boolean locGroupVisible;
    public static boolean loginPageOpened;
    public static int longPressSendMode;
    public static int longPressSetting;
    public static int longPressStatus;
    public static String loveStationName = "";
    public static boolean memoConfirming;
    public static boolean memorandumChanged;
    public static boolean memorandumRequested;
    public static boolean memorandumResponded;
    public static boolean messageListRefreshed;
    /**
     * mRecommendedContentNavi, mRecommendedContents and recommendedContentsCopy are three separate
     * lists; assigning one field to another would make both names share a single list, so a
     * separate copy needs its elements added.
     */
    public static List<String> mRecommendedContentNavi = new ArrayList<>();
    public static List<String> mRecommendedContents = new ArrayList<>();
    public static boolean msgAutoBroadcast;
    public static boolean musicControlPending;
    public static boolean musicPausedByRecord;
    public static boolean musicPausedBySendDialog;
    public static boolean musicPausedByVoice;
    public static boolean musicPausedByWechat;
    public static int musicPlayMode;
    public static boolean musicPlayPending;
    public static boolean musicPlayRequested;
    public static boolean musicResumeBlocked;
    public static boolean musicWasPlaying;
    public static boolean naviFloatFlag;
    public static boolean needRefreshRecorderList;
    public static boolean needResetWechatSearch;
    public static boolean needRestartWakeUp;
    public static int newMessageCount;
    public static String newsExtendContent = "";
    public static List<Track> newsTrackList;
    public static String nickname = "";
    public static int nobodyCount;
    public static boolean openSecondApp;
    public static boolean passbyConfirmAsked;
    public static String pendingContent = "";
    public static String pendingExtra = "";
    public static int pendingRequestCode;
    /**
     * pendingTaskCount, pendingTaskId, pendingTaskProgress and pendingTaskType start at 0, while
     * pendingTaskName and pendingTaskPoints start as "".
     */
    public static int pendingTaskCount;
    public static int pendingTaskId;
    public static String pendingTaskName = "";
    public static String pendingTaskPoints = "";
    public static int pendingTaskProgress;
    public static int pendingTaskType;
    public static boolean pendingVoiceFlag;
    public static boolean phoneBusy;
    public static boolean playFlag;
    public static String playIndexKey = "";
    public static String playPositionKey = "";
    public static long playStartTime;
    public static int playTickCount;
    public static int playType;
    public static boolean poiIntentPending;
    public static boolean poiIntentReady;
    /**
     * Declared as List and starting null; an ArrayList such as searchPoiResults can be assigned to
     * it, but the reverse needs a cast.
     */
    public static List<PoiItem> poiList;
    public static int poiPageState;
    public static String positionKey = "";
    public static int rallyState;
    public static String rallyUrl = "";
    public static List<String> recommendedContentsCopy = new ArrayList<>();
    public static boolean refreshUserInfoPending;
    public static boolean replayPending;
    public static boolean replyHandled;
    public static boolean replyMusicBlocked;
    public static boolean replyMusicEnabled;
    public static String replyText = "";
    public static boolean resumeMusicAfterTts;
    public static boolean resumeMusicPending;
    public static long resumeWakeUpTime;
    public static boolean returnedFromWechat;
    public static String routeConfirmText = "";
    public static boolean searchWechatContact;
    public static String searchWord = "";
    public static String selectedCityCode = "";
    public static String selectedCityName = "";
    public static double selectedLat;
    public static double selectedLng;
    public static String selectedTitle = "";
    public static boolean sendDialogActive;
    public static boolean sendDialogDismissed;
    public static boolean sendWechatVoice;
    /**
     * Like screenshotBitmap and lockedMapBitmap, this keeps its pixel data reachable while the
     * field points to it.
     */
    public static Bitmap shareBitmap;
    public static String shareText = "";
    public static boolean shareToMoments;
    public static boolean shortMsgMode;
    public static boolean shouldContinueQuery;
    public static boolean shouldFinishPoi;
    public static boolean shouldResetMsgFlags;
    public static boolean shouldResumeMusic;
    public static boolean showDefaultAlbum;
    public static boolean showWechatTip;
    public static boolean skipResumeRefresh;
    public static boolean skipWechatReplyTip;
    public static String smsBody = "";
    public static String smsBracketContent = "";
    public static String smsContent = "";
    public static boolean smsReceiveEnabled;
    public static String smsSender = "";
    public static String soundGroupId = "";
    public static String soundTargetId = "";
    public static int stateIntBF;
    public static int wakeupModeSet;
    public static int stateIntCJ;
    /**
     * The TTS ints start at 0 and are plain fields; nothing here checks their ranges.
     */
    public static int ttsSpeaker;
    public static int ttsVolume;
    public static int ttsSpeed;
    public static int ttsPitch;
    public static int stateIntCS;
    public static int stateIntCT;
    public static int stateIntEA;
    public static int stateIntEd;
    public static int stateIntEl;
    public static int stateIntEv;
    public static int stateIntEx;
    public static int stateIntEy;
    public static int stateIntFv;
    public static int stateIntGc;
    public static boolean targetNicknameLocked;
    public static int taskId;
    public static String taskIntegral = "";
    public static String taskName = "";
    public static int taskType;
    public static String textAP = "";
    public static String textDU = "";
    public static String textDV = "";
    public static String textEc = "";
    public static String textEh = "";
    public static String textEj = "";
    public static String textEk = "";
    public static String textEw = "";
    public static String textFR = "";
    public static String textFU = "";
    public static String textResult = "";
    public static long timestampDI;
    public static long timestampEz;
    public static long backgroundWakeUpTime;
    public static String tipEndMark = "";
    public static String tipSuffix = "";
    public static String tipText = "";
    public static String todayWeather = "";
    public static String topicListKey = "";
    public static List<Track> trackList;
    /**
     * Same SDK TrackList type as currentTrackList; the two are separate fields, so updating one
     * leaves the other as it was.
     */
    public static TrackList trackListCache;
    public static List<Track> trackListEt;
    public static List<Track> trackListEu;
    public static String ttsTipText = "";
    public static boolean updateDialogPending;
    public static boolean useLocatedCity;
    public static String userId = "";
    /**
     * voiceBusy and isVoiceBusy are separate fields.
     */
    public static boolean voiceBusy;
    public static boolean voiceContactFound;
    public static boolean voiceEngineError;
    public static boolean voiceMessageSent;
    public static int voiceSwitchState;
    public static String voiceTargetId = "";
    public static boolean voiceToWechatActive;
    public static int wakeupMode;
    public static boolean wakeUpPending;
    public static boolean wasMusicPlaying;
    public static boolean wasPlayingOnWakeUp;
    public static boolean wayPointAdded;
    public static boolean wechatAnswerShowing;
    public static int wechatBroadcastState;
    public static int wechatContactCount;
    /**
     * Created at class load, so size() gives 0 rather than throwing before any contact is added;
     * wechatContactCount is a separate int that add and remove do not update.
     */
    public static List<String> wechatContactList = new ArrayList<>();
    public static boolean wechatContentWaiting;
    public static int wechatDialogMode;
    public static int wechatDialogType;
    public static boolean wechatLaunched;
    public static boolean wechatLaunchPending;
    public static int wechatListenState;
    /**
     * The Queue fields in this block are LinkedList instances made at class load; LinkedList
     * accepts null elements, so a null from poll can mean either an empty queue or a stored null.
     */
    public static Queue<String> wechatMessageQueue = new LinkedList<>();
    public static List<String> wechatMsgList = new ArrayList<>();
    public static Queue<String> wechatNameQueue = new LinkedList<>();
    public static Queue<String> wechatQueue = new LinkedList<>();
    public static boolean wechatReceiverAsked;
    public static boolean wechatReceiverFound;
    public static int wechatReceiverRetryCount;
    public static boolean wechatReceiverRetrying;
    public static boolean wechatReceiverWaiting;
    public static boolean wechatReplyActive;
    public static boolean wechatReplyConfirming;
    public static int wechatReplyCount;
    public static boolean wechatReplying;
    public static boolean wechatReplyPending;
    public static boolean wechatReplyReceived;
    public static int wechatSearchCount;
    public static boolean wechatSearchPending;
    public static int wechatSelectIndex;
    public static boolean wechatSendActive;
    public static boolean wechatSendConfirming;
    public static boolean wechatSendImage;
    public static int wechatSendMode;
    public static int wechatSendState;
    public static boolean wechatSendTimer;
    public static int wechatSendTipCount;
    public static boolean wechatSendTipPending;
    public static int wechatSendType;
    public static boolean wechatShareActive;
    public static boolean wechatTaskRunning;
    public static int wechatTipCount;
    public static Queue<String> wechatVoiceMessageQueue = new LinkedList<>();
    public static boolean wechatVoiceRequested;
    public static Queue<String> wechatWholeQueue = new LinkedList<>();
    public static int wxBroadcastModel;
    public static List<Track> wyyTrackList;

    /** 播放器设置 */
    public static class Settings {
        /** 播放、暂停时是否通知首页刷新播放按钮 */
        public static boolean playEventEnabled;
    }

    /**
     * 新闻 banner：播放 setBannerData 存下的新闻声音（trackListEt），并打开播放列表页。没有新闻声音时返回 false。
     */
    public static boolean isOpenNewsList(Context context) {
        // A null or empty list returns false before anything plays or opens, which guarantees that
        // get(0) below has an element.
        if (trackListEt == null || trackListEt.isEmpty()) {
            return false;
        }
        // Playback is started before the detail screen is launched; it begins at index 0, with
        // true as the third argument.
        MusicManager.MusicPlayerManager.getInstance(context).playTracks(trackListEt, 0, true);
        // The first track's album supplies the screen's data; getAlbum() is called and
        // dereferenced on each of the next three lines without a null check, so the first track
        // must carry an album.
        Track first = trackListEt.get(0);
        // A null title or cover falls back to "": an album with a null title and a cover set
        // yields MyAlbum("", id, cover, 0, 0). Each getter runs twice, once for the test and once
        // for the value.
        String title = first.getAlbum().getAlbumTitle() == null ? "" : first.getAlbum().getAlbumTitle();
        String cover = first.getAlbum().getCoverUrlMiddle() == null ? "" : first.getAlbum().getCoverUrlMiddle();
        // The last two constructor arguments are passed as 0.
        MyAlbum album = new MyAlbum(title, first.getAlbum().getAlbumId(), cover, 0, 0);
        // The album goes under the extra key "album", which the receiving screen must read with
        // the same key; putExtra compiles here only because MyAlbum matches one of Intent's
        // overloads, such as Serializable or Parcelable.
        context.startActivity(new Intent(context, MusicDetailRecommendActivity.class).putExtra("album", album));
        // true tells the caller that playback was started and the screen was requested.
        return true;
    }
}
