/*
 * Runs a voice-message overlay: the view adds itself to the WindowManager as a floating window
 * that shows either a small draggable speak button or a full-width menu panel with message, call
 * and music tabs. A tap on the speak button goes through SpeakClickListener to dealSingleClick,
 * which starts or stops recording on whichever VoiceFloatRecorderView is visible; the shared
 * VoiceRecordListener then sends the file to TalkieLocationManager.chatGroupId, and
 * SendVoiceCallback returns the state to NORMAL. The static myButtonState decides what each tap,
 * call-state change and outside start, stop or discard call does, and setFloatViewState posts the
 * matching image to both recorder views. show() collapses the window to the button at the last
 * dragged position, or hides the view when there is no chat, while showMenu() expands it; both
 * register the view for the BusUtils-tagged music methods. init must finish, with the window
 * added, before any method that calls updateViewLayout.
 */
package com.alvevex.tmap.view.custom;
import com.alvevex.tmap.utils.DateTimeUtil;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.LogUtils;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.easeui.EaseConstant;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.album.SubordinatedAlbum;
import com.ximalaya.ting.android.opensdk.model.live.radio.Radio;
import com.ximalaya.ting.android.opensdk.model.live.schedule.Schedule;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.alvevex.tmap.AutomaticBroadcastMessage.AutomaticBroadcastManager;
import com.alvevex.tmap.AutomaticBroadcastMessage.BroadcastStateManager;
import com.alvevex.tmap.EMCore.TalkieLocationManager;
import com.alvevex.tmap.EMdb.db.ChatGroupDao;
import com.alvevex.tmap.EMdb.db.FriendDao;
import com.alvevex.tmap.Music.MusicManager;
import com.alvevex.tmap.Music.bean.MyAlbum;
import com.alvevex.tmap.Music.ui.BroadDetailActivity;
import com.alvevex.tmap.Music.ui.MusicDetailActivity;
import com.alvevex.tmap.R;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.bean.ChatGroup;
import com.alvevex.tmap.bean.Friend;
import com.alvevex.tmap.bean.FriendAndGroup;
import com.alvevex.tmap.bean.ProgressMusic;
import com.alvevex.tmap.phonelogin.phoneLogin;
import com.alvevex.tmap.service.MQTT.AliMqttMsgService;
import com.alvevex.tmap.state.GlobalState;
import com.alvevex.tmap.utils.BusUtils;
import com.alvevex.tmap.utils.Constant;
import com.alvevex.tmap.utils.EventReporter;
import com.alvevex.tmap.utils.LogManager;
import com.alvevex.tmap.utils.PhoneUtil;
import com.alvevex.tmap.utils.PreferenceStore;
import com.alvevex.tmap.utils.ToastUtil;
import com.alvevex.tmap.utils.UserPrefs;
import com.alvevex.tmap.utils.VoiceUtils;
import com.alvevex.tmap.view.activity.CameraActivity;
import com.alvevex.tmap.view.activity.ChatMeActivity;
import com.alvevex.tmap.view.activity.IM.ChatActivity;
import com.alvevex.tmap.view.activity.IM.ChoiceForwardMemberCallActivity;
import com.alvevex.tmap.view.activity.IM.FriendActivity;
import com.alvevex.tmap.view.activity.IM.NewChoiceForwardMemberActivity;
import com.alvevex.tmap.view.activity.IM.chatUtils;
import com.alvevex.tmap.view.activity.LocGroup.LocGroupActivity;
import com.alvevex.tmap.view.activity.MainActivity;
import com.alvevex.tmap.view.activity.MusicActivity;
import com.alvevex.tmap.view.activity.fellowTraveler.AddTravelerActivity;
import com.alvevex.tmap.view.activity.setting.SettingActivity;
import com.alvevex.tmap.view.adapter.MenuConversationListAapter;
import com.alvevex.tmap.view.dialog.GuideDialog;
import com.alvevex.tmap.view.dialog.TipDialog3;
import com.alvevex.tmap.voice.tip.TtsManager;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Serves as the click listener for the menu controls, the touch listener that drags the speak
 * button, the tab listener for rg_menu and the item listener for the conversation list, so all of
 * those callbacks land in this one object and share its fields.
 */
public class VoiceMessageFloatView extends FrameLayout implements View.OnClickListener, View.OnTouchListener, RadioGroup.OnCheckedChangeListener, MenuConversationListAapter.MenuItemClickListener {
    private static final String TAG = "VoiceMessageFloatView";
    /**
     * Static, so the static setCircleTextColor and every instance reach the same views; each
     * initView call rebinds them to the newest inflated layout.
     */
    private static CircleText ctv_float_name;
    private static View view;
    private View floatView;
    private boolean isHide = true;
    /**
     * Set true by SpeakClickListener when the speak area reports a click, and cleared on ACTION_UP
     * or ACTION_CANCEL; while it is true, ACTION_DOWN leaves enableClick as it is.
     */
    private boolean isFlag = false;//判断是否是点击事件
    /**
     * Finger position inside the view at ACTION_DOWN; ACTION_MOVE subtracts it from the raw screen
     * point so the grabbed spot stays under the finger while the window moves.
     */
    private float mTouchStartX, mTouchStartY;

    private WindowManager mWindowManager;
    /**
     * The one LayoutParams object for this window: init, onTouch, keyBroadEvent, setShowPosition,
     * show and showMenu all edit its fields and then pass it to updateViewLayout, so a field one
     * of them leaves unset keeps whatever the last writer put there.
     */
    private WindowManager.LayoutParams mWmParams;

    /**
     * One listener instance, built in initView, is handed to both recorder views on every
     * handleTouchAction call, so completion and abort are handled the same way whichever view
     * recorded.
     */
    private VoiceFloatRecorderView.VoiceRecordListener mEaseVoiceRecorderCallback = null;
    /**
     * floatWindowVoice sits in the collapsed button and float_voice_iv_menu in the menu panel;
     * every start, stop and cancel path picks between them by lin_float_menu visibility, so the
     * panel has to stay open or closed between a start and its stop for both events to reach the
     * same view.
     */
    private VoiceFloatRecorderView floatWindowVoice;
    private VoiceFloatRecorderView float_voice_iv_menu;
    private RelativeLayout lin_float_menu;

    private RadioGroup rg_menu;
    private LinearLayout lin_menu_call, lin_menu_ptp, lin_menu_tel, lin_menu_music,
            lin_menu_chat, lin_menu_out;
    private RecyclerView rcv_menu_member;
    private ImageView img_menu_music_next, img_menu_music_pre,
            img_menu_music_stop, img_menu_music_pause, img_menu_music_list, img_menu_camera, img_menu_mic, img_menu_setting;
    private ImageView img_menu_music_more;
    private ImageView img_menu_fun_more;
    private TextView tv_float_name;
    private TextView tv_menu_float_name;
    private TextView tv_menu_music_title, tv_menu_music_no, tv_menu_music_from;
    private TextView tv_menu_chat_me, tv_menu_find_friend, tv_menu_select_member, tv_menu_add_member;
    private TextThumbSeekBar ttsb_menu_music;
    private TipDialog3 findFriendsDialog;
    private GuideDialog guideDialog;

    private RelativeLayout rv_menu_bottom;
    private RelativeLayout rv_float_bg;
    private RelativeLayout rv_float_speak;
    private BroadcastStateManager broadcastStateManager;

    private int mScreenWidth;
    private int mScreenHeight;

    /**
     * Both start true. A real drag in onTouch sets them false, so the click or long click the view
     * still reports for that gesture is dropped once by SpeakClickListener or
     * SpeakLongClickListener, which then set them back to true.
     */
    private boolean enableLongClick = true;
    private boolean enableClick = true;

    /**
     * Static and public, so it is shared by every instance and can be read or changed from
     * outside; it starts as UNABLE until initView, show or one of the state methods changes it.
     */
    public static Constant.VoiceFloatViewState myButtonState = Constant.VoiceFloatViewState.UNABLE;
    private MenuConversationListAapter menuConversationListAapter;
    private TextView tv_menu_current_speak, tv_float_time, tv_menu_time, tv_menu_fun_title;

    /**
     * menuPage is -1 while no menu page is open, and show and destroy reset it to that; callSelect
     * records which call row setUpAndDown highlighted, 0 for lin_menu_ptp and 1 for lin_menu_tel.
     */
    private int menuPage = -1, callSelect = 0; //0消息1音乐2电话
    private RxPermissions rxPermissions;

    /**
     * setNoTouchState cancels both before creating new ones, so only the most recent 3000 ms
     * dimming is pending at any time.
     */
    private Timer timerDelay;
    private TimerTask timerTaskDelay;

    private Constant.VoiceFloatViewState lastState;
    /**
     * Screen position of the speak area saved at the end of each touch on it that ends outside the
     * hide zone; -1 means none, and show() then falls back to the default spot. Dropping the
     * button in the hide zone resets both to -1.
     */
    private float lastPointX = -1, lastPointY = -1;
    /**
     * Status-bar height taken once in init; onTouch subtracts it from the saved Y whenever
     * GlobalState.isStatusBarHidden is false.
     */
    private int statusBarByReflex = -1;

    /**
     * Bound to the looper of the thread that builds this view. Message 1 runs show(false), which
     * closes the panel; the navigation helpers send it 100 ms after starting an activity, and
     * setNoTouchState posts onto it from the Timer thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                show(false);
            }
        }
    };

    /**
     * True from the moment startVoiceRecording queues startRecorder until that runnable runs;
     * stopVoiceRecording reads it to decide whether the start has to happen first.
     */
    private boolean recorderPending;
    private final Runnable startRecorder = new Runnable() {
        @Override
        public void run() {
            recorderPending = false;
            // Besides a discard, anything else that moved myButtonState off RECORDING during the
            // wait, such as a call-state change or setEnterChatState, also keeps the recorder from
            // ever being sent ACTION_DOWN.
            if (myButtonState != Constant.VoiceFloatViewState.RECORDING) {
                return;
            }
            // The panel's recorder is used when the menu is open, otherwise the floating one; stop
            // and discard apply the same test, so their events reach the view that started.
            if (lin_float_menu.getVisibility() == VISIBLE) {
                LogManager.errorTagged(TAG, "closeAwake 11114444");
                float_voice_iv_menu.handleTouchAction(float_voice_iv_menu, MotionEvent.ACTION_DOWN, mEaseVoiceRecorderCallback);
            } else {
                LogManager.errorTagged(TAG, "closeAwake 11115555");
                floatWindowVoice.handleTouchAction(floatWindowVoice, MotionEvent.ACTION_DOWN, mEaseVoiceRecorderCallback);
            }
        }
    };

    public VoiceMessageFloatView(Context context) {
        super(context);
        // The field is set before init because init and the methods it reaches read this.context,
        // for example BroadcastStateManager.getInstance, the status-bar height and every dpToPx
        // call.
        this.context = context;
        init(context);
    }

    public VoiceMessageFloatView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(context);
    }

    private int clickCount = 0;

    private Context context;

    private void init(Context context) {
        broadcastStateManager = BroadcastStateManager.getInstance(this.context);
        // A new CallStateListener is added on every construction, and its callbacks act on this
        // instance's recorder views and on the shared myButtonState.
        broadcastStateManager.addListener(new CallStateListener());
        menuConversationListAapter = new MenuConversationListAapter(context);
        menuConversationListAapter.setItemClickListener(this);
        mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // 取得当前窗口管理器。
        DisplayMetrics metrics = new DisplayMetrics();
        // The display metrics give the screen size used for the default button position, the menu
        // width in showMenu and the move in keyBroadEvent.
        mWindowManager.getDefaultDisplay().getMetrics(metrics);
        // 获得屏幕宽度
        mScreenWidth = metrics.widthPixels;
        //获取屏幕高度
        mScreenHeight = metrics.heightPixels;

        statusBarByReflex = VoiceUtils.getStatusBarHeight(this.context);

        mWmParams = new WindowManager.LayoutParams();
        // Android O and later accept only TYPE_APPLICATION_OVERLAY for app overlay windows, and
        // older releases use TYPE_PHONE; the dialogs in this class make the same split.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mWmParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            mWmParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        }
        mWmParams.format = PixelFormat.TRANSLUCENT;
        // 不能抢占聚焦点
        mWmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        // With LEFT|TOP gravity, x and y are pixel offsets of the window's top-left corner from
        // the screen's top-left, which is how onTouch and show compute them.
        mWmParams.gravity = Gravity.LEFT | Gravity.TOP;
        // 弹窗的动画
        mWmParams.windowAnimations = android.R.style.Animation_Translucent;

        // mScreenHeight is read again from Display.getHeight, replacing the metrics value taken
        // above; keyBroadEvent and the default placement use this second value.
        mScreenHeight = mWindowManager.getDefaultDisplay().getHeight();
        int floatSize = PreferenceStore.getInt("floatSize", 1);

        if (lastPointX > 0 || lastPointY > 0) {
            LogManager.errorTagged("DBG", "VoiceMessageFloatView:show----lastPointX->" + lastPointX + "     lastPointY->" + lastPointY);
            int dpSize = 244 / 2;
            LogManager.errorTagged("DBG", "VoiceMessageFloatView:show----dpSize->" + dpSize);
            // dpSize is 122, and dpSize / 2 = 61 is taken straight off the saved point in pixels,
            // so a saved point of (300, 900) would place the window at (239, 839).
            int px = (int) lastPointX - dpSize / 2;
            int py = (int) lastPointY - dpSize / 2;
            LogManager.errorTagged("DBG", "VoiceMessageFloatView:show----px->" + px + "    py->" + py);
            // Only when both computed values are 0 or less does the default spot replace them; one
            // positive axis is enough to keep the saved point.
            if (px > 0 || py > 0) {
                LogManager.errorTagged("DBG", "VoiceMessageFloatView:show--11--px->" + px + "    py->" + py);
                mWmParams.x = px;
                mWmParams.y = py;
            } else {
                LogManager.errorTagged("DBG", "VoiceMessageFloatView:show--22--px->" + px + "    py->" + py);
                mWmParams.x = mScreenWidth / 2 - VoiceUtils.dpToPx(this.context, 50);
                mWmParams.y = mScreenHeight * 3 / 5;
            }
        } else {
            LogManager.errorTagged("DBG", "VoiceMessageFloatView:show----333");
            // Default spot: on a 1080 by 2340 px screen at density 3, x = 540 − 150 = 390 and y =
            // 2340 × 3 / 5 = 1404.
            mWmParams.x = mScreenWidth / 2 - VoiceUtils.dpToPx(this.context, 50);
            mWmParams.y = mScreenHeight * 3 / 5;
        }
        // WRAP_CONTENT lets the window size itself to the collapsed button; showMenu later widens
        // it to the screen and show sets it back.
        mWmParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        mWmParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        mWmParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        mWmParams.format = PixelFormat.TRANSLUCENT;
        // The layout is inflated and bound into this FrameLayout before the window is added, so
        // the view is live as an overlay once construction returns, and later updateViewLayout
        // calls have an attached view to act on.
        addView(createVoiceFloatView(context));
        mWindowManager.addView(this, mWmParams);
    }

    /**
     * 创建声音浮窗
     *
     * @param context
     * @return
     */
    private View createVoiceFloatView(final Context context) {
        // Inflating with a null parent drops the root's layout_ attributes; show and showMenu
        // supply FrameLayout.LayoutParams later.
        floatView = LayoutInflater.from(context).inflate(R.layout.voice_float_window, null);
        // initView must run before initListener, which calls setOnClickListener on views that
        // initView binds; reversing them would throw NullPointerException.
        initView(floatView);
        initListener();
        // An UNSPECIFIED measure pass works out the content's wanted size before the view is
        // attached.
        floatView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        return floatView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // 获取相对屏幕的坐标，即以屏幕左上角为原点
        int x = (int) event.getRawX();
        int y = (int) event.getRawY();
        LogManager.errorTagged(TAG, "onTouch ----- x==" + x + "   y==" + y + "   event.getAction ===" + event.getAction());
        // Registered only on rv_float_speak. The method returns false for ACTION_DOWN and
        // ACTION_UP, so the view's own press, click and long-click handling still runs; only a
        // real drag step is consumed.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // After a click isFlag is true, so the next ACTION_DOWN keeps enableClick as it
                // is; ACTION_UP then clears isFlag again.
                if (!isFlag) {
                    enableClick = true;
                }
                // 获取相对View的坐标，即以此View左上角为原点
                mTouchStartX = event.getX();
                mTouchStartY = event.getY();
                // Window alpha is set to 1, and setHighLightState reapplies the normal image for
                // the current state, replacing any notouch image setFloatTraState left.
                mWmParams.alpha = 1.0f;
                mWindowManager.updateViewLayout(this, mWmParams);
                setHighLightState(myButtonState);
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                float mMoveStartX = event.getX();
                float mMoveStartY = event.getY();

                // Both axes must move more than 4 px from the down point, both measured inside the
                // view. Example: down at (40, 40) and a move reported at (46, 43) shifts x by 6
                // but y by only 3, so the window stays put and false is returned.
                if (Math.abs(mTouchStartX - mMoveStartX) > 4 &&
                        Math.abs(mTouchStartY - mMoveStartY) > 4) {//判断起始点位置是否移动
                    // Example: raw point (500, 900) with the finger at (40, 40) inside the view
                    // puts the window's corner at (460, 860).
                    mWmParams.x = (int) (x - mTouchStartX);
                    mWmParams.y = (int) (y - mTouchStartY);
                    mWindowManager.updateViewLayout(this, mWmParams);
                    // is_show_hide_zone is posted true on each drag step and posted false again
                    // when the gesture ends.
                    BusUtils.post("is_show_hide_zone", true);
                    LogManager.errorTagged(TAG, "onTouch ACTION_MOVE-----  mWmParams.x==" + mWmParams.x + "   mWmParams.y==" + mWmParams.y);
                } else {
                    return false;
                }
                // Returning true keeps this move from the view's own touch handling, so that
                // handling still treats the gesture as a press; clearing both flags makes the two
                // speak listeners drop the next click or long click it reports.
                enableLongClick = false;
                enableClick = false;
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                BusUtils.post("is_show_hide_zone", false);
                // A drop inside the hide zone posts hide_float_view, stores showFloatIn as false
                // and forgets the saved position, so the next show() uses the default spot.
                boolean isIn = isIntoBounds(v,event);
                if (isIn) {
                    LogManager.errorTagged(TAG, "onTouch ----- MotionEvent.ACTION_UP  ----isIn===" + isIn);
                    LogManager.errorTagged("DBG","==================setBottomBarState dealNoFloatBtn 333=================");
                    BusUtils.post("hide_float_view");
                    PreferenceStore.putBoolean("showFloatIn",false);
                    lastPointX = -1;
                    lastPointY = -1;
                } else {
                    // Outside the hide zone, the speak area's on-screen corner is kept for show()
                    // to reuse; nothing is saved while that area is hidden.
                    if (rv_float_speak.getVisibility() == VISIBLE) {
                        int[] location = new int[2];
                        rv_float_speak.getLocationOnScreen(location);
                        lastPointX = location[0];
                        lastPointY = location[1];
                        if (!GlobalState.isStatusBarHidden) {
                            lastPointY = location[1] - statusBarByReflex;
                        }
                    }
                    LogManager.errorTagged("DBG","==================setBottomBarState dealNoFloatBtn 555==========rv_float_speak=+"+rv_float_speak.getVisibility() + "======"+ lastPointX + "    " + lastPointY);
                }

                LogManager.errorTagged("DBG","==================setBottomBarState dealNoFloatBtn 666==========statusBarByReflex=+"+statusBarByReflex + "======"+ lastPointX + "    " + lastPointY);
                // Reset for the next gesture; enableLongClick comes back here, while enableClick
                // is restored only by ACTION_DOWN or by SpeakClickListener.
                mTouchStartX = mTouchStartY = 0;
                enableLongClick = true;
                isFlag = false;
                break;
            }
        }
        return false;
    }

    /**
     * 设置上下切换
     *
     * @param upAndDown
     */
    public void setUpAndDown(boolean upAndDown) {
        LogUtils.i("VoiceMessageFloatView:setUpAndDown" + "    upAndDown-->" + upAndDown);
        // Page 0 moves the conversation selection: true steps back and false steps forward,
        // clamped at 0 and itemCount − 1. Example: with five items, selection 4 plus false does
        // nothing, and selection 2 plus true becomes 1.
        if (menuPage == 0) {
            if (menuConversationListAapter != null) {
                int selectItem = menuConversationListAapter.getSelectedItem();
                LogUtils.i("VoiceMessageFloatView:setUpAndDown -----111---- selectItem-->" + selectItem);
                if (upAndDown) {
                    if (selectItem == 0) {
                        return;
                    } else {
                        selectItem--;
                    }
                } else {
                    if (selectItem >= menuConversationListAapter.getItemCount()-1) {
                        return;
                    } else {
                        selectItem++;
                    }
                }

                LogUtils.i("VoiceMessageFloatView:setUpAndDown -----222---- selectItem-->" + selectItem);
                menuConversationListAapter.setSelectedItem(selectItem);
                // The cast holds because initView installs a horizontal LinearLayoutManager;
                // offset 0 scrolls the new selection to the leading edge.
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) rcv_menu_member.getLayoutManager();
                linearLayoutManager.scrollToPositionWithOffset(selectItem, 0);
                menuConversationListAapter.notifyDataSetChanged();
            }
            img_menu_fun_more.setVisibility(VISIBLE);
        } else if (menuPage == 2) {
            // Page 2 clears both call rows first, so only the chosen one carries call_menu_ble_bg;
            // true picks lin_menu_ptp (callSelect 0) and false lin_menu_tel (callSelect 1). Other
            // pages ignore the call.
            lin_menu_ptp.setBackgroundResource(R.color.transparent);
            lin_menu_tel.setBackgroundResource(R.color.transparent);
            if (upAndDown) {
                callSelect = 0;
                lin_menu_ptp.setBackgroundResource(R.drawable.call_menu_ble_bg);
            } else {
                callSelect = 1;
                lin_menu_tel.setBackgroundResource(R.drawable.call_menu_ble_bg);
            }
        }
    }

    public void keyBroadEvent(boolean isOpen) {
        LogUtils.i("keyBroadEvent！isOpenE->" + isOpen);
        // Acts only when the keyboard opens, the content is visible and the window sits in the
        // lower half; it then moves to a third of the screen height. Example: with height 2340, y
        // 1500 is above 1170, so y becomes 780 and x the centre minus 35 dp.
        if (floatView.getVisibility() == VISIBLE && isOpen) {
            LogUtils.i("keyBroadEvent！isOpenE   1111   - >" + isOpen + "   mWmParams.x->" + mWmParams.x + "   mWmParams.y->" + mWmParams.y);
            if (mWmParams.y > mScreenHeight / 2) {
                mWmParams.x = mScreenWidth / 2 - VoiceUtils.dpToPx(context, 35);
                mWmParams.y = mScreenHeight * 1 / 3;
                LogUtils.i("keyBroadEvent！isOpenE   2222   - >" + isOpen + "   mWmParams.x->" + mWmParams.x + "   mWmParams.y->" + mWmParams.y);
                mWindowManager.updateViewLayout(this, mWmParams);
            }
        }
    }

    public void clickSure() {
        if (menuPage == 0) {
        }
    }

    private boolean isIntoBounds(View view,MotionEvent event) {
        // Counts as a drop into the hide zone only when TalkieLocationManager.edgeHideEnabled is
        // set and the touched view is rv_float_speak; the zone is a circle of 130 dp around the
        // top-right corner (screen width, 0). Example at density 3, radius 390 px, on a 1080 px
        // screen: a release at (900, 200) is √(180² + 200²) ≈ 269 px away, so it counts.
        if (TalkieLocationManager.edgeHideEnabled) {//需要开启贴边功能
            if (view.getId() == R.id.rv_float_speak) {
                Point point = VoiceUtils.getScreenSize(context);
                float x2 = event.getRawX();
                float y2 = event.getRawY();
                float x1 = point.x;
                float y1 = 0 ;
                double distance = Math.sqrt(Math.abs((x1-x2) * (x1-x2) + (y2-y1) * (y2-y1)));
                if (distance < VoiceUtils.dpToPx(context,130)) {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean isContains(Rect rectDo,Rect rect) {
        // Overlap is judged by corners: true when any corner of rectDo lies in rect or, failing
        // that, any corner of rect lies in rectDo. Rect.contains includes left and top but
        // excludes right and bottom. Example: rect (0,0,100,100) and rectDo (50,50,150,150)
        // overlap through rectDo's (50,50) corner.
        boolean isIn = false;
        if (rect == null || rectDo == null) return isIn;
        //左上角区域
        isIn |= rect.contains(rectDo.left, rectDo.top);
        //右上角区域
        isIn |= rect.contains(rectDo.right, rectDo.top);
        //左下角区域
        isIn |= rect.contains(rectDo.left, rectDo.bottom);
        //右下角区域
        isIn |= rect.contains(rectDo.right, rectDo.bottom);

        if (!isIn){
            //左上角区域
            isIn |= rectDo.contains(rect.left, rect.top);
            //右上角区域
            isIn |= rectDo.contains(rect.right, rect.top);
            //左下角区域
            isIn |= rectDo.contains(rect.left, rect.bottom);
            //右下角区域
            isIn |= rectDo.contains(rect.right, rect.bottom);
        }

        // A true result also sets TalkieLocationManager.speakerEnabled; false leaves it unchanged.
        if (isIn){
            TalkieLocationManager.speakerEnabled = true;
        }

        return isIn;
    }

    /**
     * 设置自动播放
     *
     * @param isChange
     */
    public void setBroadCastState(boolean isChange) {
        LogManager.errorTagged(TAG, "VoiceMessageFloatView setBroadCastState->" + isChange);
        // Enabling notifies BroadcastStateManager listeners with state 11 and an empty number,
        // while disabling posts a bus event instead. The recording paths call this with false at
        // the start and true on stop, so the broadcast flag is off for the length of a recording.
        AutomaticBroadcastManager.getInstance(context).setBroadcastEnabled(isChange);
        if (isChange) {
            BroadcastStateManager.getInstance(TMapApplication.getAppContext()).notifyStateChanged(11, "");
        } else {
            BusUtils.post("voice message already stop");
        }
        // img_menu_mic is null until initView binds it; the mic circle is normal when broadcasting
        // is on and red when it is off.
        if (img_menu_mic != null) {
            if (isChange) {
                img_menu_mic.setBackgroundResource(R.drawable.shape_cricle_menu);
            } else {
                img_menu_mic.setBackgroundResource(R.drawable.shape_cricle_menu_red);
            }
        }
    }

    /**
     * 设置浮窗状态：进入语音
     * 1、正在录音时进入，取消
     * 2、未开启自动播放进入，设置为未开启
     * 3、开启自动播放进入，设置为正常
     */
    public void setEnterChatState() {
        LogManager.errorTagged("VoiceMessageFloatingService", "VoiceMessageFloatView:setEnterChatState==================" + UserPrefs.isMessageAutoBroadcast() + "     myButtonState=" + myButtonState);
        // With auto broadcast off, a running recording is discarded and the state ends NORMAL
        // through discardRecording, not UNBROADCAST; with it on, any recording is discarded and
        // the state is forced to NORMAL.
        if (!UserPrefs.isMessageAutoBroadcast()) {
            if (myButtonState == Constant.VoiceFloatViewState.RECORDING) {
                LogManager.errorTagged("VoiceMessageFloatingService", "VoiceMessageFloatView:setEnterChatState========111==========" + UserPrefs.isMessageAutoBroadcast() + "     myButtonState=" + myButtonState);
                discardRecording();
            } else {
                LogManager.errorTagged("VoiceMessageFloatingService", "VoiceMessageFloatView:setEnterChatState========222==========" + UserPrefs.isMessageAutoBroadcast() + "     myButtonState=" + myButtonState);
                myButtonState = Constant.VoiceFloatViewState.UNBROADCAST;
                setFloatViewState(myButtonState);
            }
        } else {
            if (myButtonState == Constant.VoiceFloatViewState.RECORDING) {
                discardRecording();
            }
            myButtonState = Constant.VoiceFloatViewState.NORMAL;
            setFloatViewState(myButtonState);
        }
    }

    public void setEnterChatState2() {
        // Unlike setEnterChatState, with auto broadcast on the current state is kept and only its
        // image reapplied, so a recording in progress carries on.
        if (!UserPrefs.isMessageAutoBroadcast()) {
            if (myButtonState == Constant.VoiceFloatViewState.RECORDING) {
                discardRecording();
            } else {
                myButtonState = Constant.VoiceFloatViewState.UNBROADCAST;
                setFloatViewState(myButtonState);
            }
        } else {
            if (myButtonState == Constant.VoiceFloatViewState.RECORDING) {
                setFloatViewState(myButtonState);
            }
            setFloatViewState(myButtonState);
        }
    }

    /**
     * 取消录音
     */
    private void discardRecording() {
        // Acts only while RECORDING. The visible recorder receives code 2, the value every cancel
        // path in this class sends; then the state returns to NORMAL and audio output resumes.
        // Broadcast and music are left as they are, unlike discardVoiceRecording, which re-enables
        // broadcast and posts try_to_play_music.
        if (myButtonState == Constant.VoiceFloatViewState.RECORDING) {
            VoiceUtils.setRecordingFlag(context, 1);
            if (lin_float_menu.getVisibility() == VISIBLE) {
                float_voice_iv_menu.handleTouchAction(float_voice_iv_menu, 2, mEaseVoiceRecorderCallback);
            } else {
                floatWindowVoice.handleTouchAction(floatWindowVoice, 2, mEaseVoiceRecorderCallback);
            }
            ToastUtil.showLongToast(TMapApplication.getAppContext(), "取消录音");
            myButtonState = Constant.VoiceFloatViewState.NORMAL;
            VoiceUtils.resumeAudioOutput();
            setFloatViewState(myButtonState);
        }
    }

    /**
     * 设置浮窗状态：退出语音
     * 1、开启自动播放进入，设置为不可用
     * 2、未开启自动播放进入，设置为不可用关闭
     */
    public void setExitChatState() {
        // The state follows the stored auto-broadcast setting, UNABLE when on and
        // UNABLE_UNBROADCAST when off; a recording in progress is not stopped here.
        if (UserPrefs.isMessageAutoBroadcast()) {
            myButtonState = Constant.VoiceFloatViewState.UNABLE;
        } else {
            myButtonState = Constant.VoiceFloatViewState.UNABLE_UNBROADCAST;
        }
        setFloatViewState(myButtonState);
    }

    public void setUnBroadCastChatState() {
        // Forces UNBROADCAST and turns broadcasting off without writing UserPrefs; initView calls
        // it when the stored setting is off.
        myButtonState = Constant.VoiceFloatViewState.UNBROADCAST;
        setFloatViewState(myButtonState);
        setBroadCastState(false);
    }

    /**
     * 开始录音
     */
    public void startVoiceRecording() {
        LogManager.errorTagged(TAG, "startRecording 1 DBG===========" + TalkieLocationManager.chatGroupId + "  " + myButtonState);
        // UNBROADCAST returns after a toast without touching the image; NORMAL and UNABLE start a
        // recording; RECORDING and UNABLE_UNBROADCAST only have their image reapplied below.
        if (myButtonState == Constant.VoiceFloatViewState.UNBROADCAST) {
            ToastUtil.showLongToast(TMapApplication.getAppContext(), "请先开启消息自动播放");
            return;
        } else if (myButtonState == Constant.VoiceFloatViewState.NORMAL || myButtonState == Constant.VoiceFloatViewState.UNABLE) {
            LogManager.errorTagged(TAG, "startRecording 2 DBG===========" + TalkieLocationManager.chatGroupId + "  " + myButtonState);
            // Music that is playing is paused and GlobalState.musicPausedByRecord set, which
            // dealSingleClick's stop branch checks before asking for playback again.
            boolean isPlaying = MusicManager.MusicPlayerManager.getInstance(TMapApplication.getAppContext()).isPlaying();
            LogManager.errorTagged(TAG, "音乐-------playing=" + isPlaying);
            if (isPlaying) {
                MusicManager.MusicPlayerManager.getInstance(TMapApplication.getAppContext()).pause();
                GlobalState.musicPausedByRecord = true;
            }

            // 开始录音
            VoiceUtils.setRecordingFlag(context, 0);
            VoiceUtils.pauseAudioOutput();
            BusUtils.post("closeAllDialog_no_weak", "");
            setBroadCastState(false);
            // The state becomes RECORDING at once, before the recorder is sent ACTION_DOWN, so
            // stop and discard calls during the wait already see a recording.
            myButtonState = Constant.VoiceFloatViewState.RECORDING;
            // The recorder starts one second later through a delayed post, the same wait
            // dealSingleClick uses. A discard within that second cancels the start; a stop first
            // starts the recorder, so it still gets ACTION_DOWN before ACTION_UP.
            mHandler.removeCallbacks(startRecorder);
            recorderPending = true;
            mHandler.postDelayed(startRecorder, 1000);
        }
        setFloatViewState(myButtonState);
    }


    /**
     * 停止录音
     * 1、如果正在录音，发送当前录音语音
     * 2、如果未开启自动播放，就提示请开启自动语音播放
     * 3、没有当前聊天，就提示没有当前聊天
     */
    public void stopVoiceRecording() {
        LogManager.errorTagged(TAG, "stopRecording DBG 1===========" + TalkieLocationManager.chatGroupId);
        if (recorderPending) {
            // removeCallbacks comes before the direct run so that the queued copy cannot start the
            // recorder a second time; the direct run still sees RECORDING and sends ACTION_DOWN.
            mHandler.removeCallbacks(startRecorder);
            startRecorder.run();
        }
        if (myButtonState == Constant.VoiceFloatViewState.RECORDING) {
            LogManager.errorTagged(TAG, "stopRecording DBG 2===========" + TalkieLocationManager.chatGroupId);
            // The state is NORMAL before ACTION_UP reaches the recorder, and try_to_play_music is
            // posted whether or not this recording paused any music.
            VoiceUtils.setRecordingFlag(context, 1);
            setBroadCastState(true);
            myButtonState = Constant.VoiceFloatViewState.NORMAL;
            if (lin_float_menu.getVisibility() == VISIBLE) {
                float_voice_iv_menu.handleTouchAction(float_voice_iv_menu, MotionEvent.ACTION_UP, mEaseVoiceRecorderCallback);
            } else {
                floatWindowVoice.handleTouchAction(floatWindowVoice, MotionEvent.ACTION_UP, mEaseVoiceRecorderCallback);
            }

            VoiceUtils.resumeAudioOutput();
            BusUtils.post("try_to_play_music");
        } else if (myButtonState == Constant.VoiceFloatViewState.UNBROADCAST) {
            ToastUtil.showLongToast(TMapApplication.getAppContext(), "请先开启消息自动播放");
            return;
        } else if (myButtonState == Constant.VoiceFloatViewState.UNABLE) {
            ToastUtil.showLongToast(TMapApplication.getAppContext(), "没有当前聊天");
        }
        setFloatViewState(myButtonState);
    }

    /**
     * 取消录音
     * 1、如果正在录音，取消当前录音语音
     */
    public void discardVoiceRecording() {
        // The test passes only in RECORDING. Unlike discardRecording, no toast is shown, broadcast
        // is turned back on and try_to_play_music is posted.
        if (myButtonState != Constant.VoiceFloatViewState.UNBROADCAST
                && myButtonState != Constant.VoiceFloatViewState.UNABLE
                && myButtonState == Constant.VoiceFloatViewState.RECORDING) {
            VoiceUtils.setRecordingFlag(context, 1);
            if (lin_float_menu.getVisibility() == VISIBLE) {
                float_voice_iv_menu.handleTouchAction(float_voice_iv_menu, 2, mEaseVoiceRecorderCallback);
            } else {
                floatWindowVoice.handleTouchAction(floatWindowVoice, 2, mEaseVoiceRecorderCallback);
            }
            setBroadCastState(true);
            myButtonState = Constant.VoiceFloatViewState.NORMAL;
            VoiceUtils.resumeAudioOutput();
            setFloatViewState(myButtonState);
            BusUtils.post("try_to_play_music");
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Each tab sets menuPage through setMenuPage and shows only its own section: 0 for
        // messages, 2 for calls, 1 for music. The music tab refreshes the now-playing details and
        // posts hide_music_float_ble, while the other two post show_music_float_ble.
        switch (checkedId) {
            case R.id.rb_menu_msg:
                setMenuPage(0);
                tv_menu_fun_title.setText("最近驾聊");
                lin_menu_chat.setVisibility(VISIBLE);
                lin_menu_call.setVisibility(GONE);
                lin_menu_music.setVisibility(GONE);
                img_menu_fun_more.setVisibility(VISIBLE);
                img_menu_fun_more.setImageResource(R.drawable.ic_menu_chat_more);
                BusUtils.post("show_music_float_ble");
                break;
            case R.id.rb_menu_call:
                img_menu_fun_more.setVisibility(GONE);
                setMenuPage(2);
                tv_menu_fun_title.setText("通话方式");
                lin_menu_chat.setVisibility(GONE);
                lin_menu_call.setVisibility(VISIBLE);
                lin_menu_music.setVisibility(GONE);
                // Both call rows start unhighlighted until setUpAndDown highlights one.
                lin_menu_ptp.setBackgroundResource(R.color.transparent);
                lin_menu_tel.setBackgroundResource(R.color.transparent);
                BusUtils.post("show_music_float_ble");
                break;
            case R.id.rb_menu_music:
                setMenuPage(1);
                tv_menu_fun_title.setText("驾听");
                lin_menu_chat.setVisibility(GONE);
                lin_menu_call.setVisibility(GONE);
                lin_menu_music.setVisibility(VISIBLE);
                getXMLYMusicCurrent();
                img_menu_fun_more.setVisibility(VISIBLE);
                img_menu_fun_more.setImageResource(R.drawable.ic_menu_music_more);
                BusUtils.post("hide_music_float_ble");
                break;
            default:
                break;
        }
    }

    public void getXMLYMusicCurrent() {
        PlayableModel model = MusicManager.MusicPlayerManager.getInstance(context).getCurrSound();
        int playerStatus = MusicManager.MusicPlayerManager.getInstance(context).getPlayerStatus();
        LogManager.errorTagged("DBG", "=========1=======playerStatus=" + playerStatus);
        // The filled layout needs a current sound and a player status other than 4; otherwise the
        // controls are greyed and made unclickable, and the seek bar is reset to 00:00 and 0.
        if (model != null && playerStatus != 4) {
            // The title comes from the track title, a schedule's program name or a radio name; any
            // other model type leaves it null, and TextView shows null as empty text.
            String title = null;
            if (model instanceof Track) {
                title = ((Track) model).getTrackTitle();
                LogManager.errorTagged("DBG", "=========1=======track=" + title);
            } else if (model instanceof Schedule) {
                title = ((Schedule) model).getRelatedProgram().getProgramName();
                LogManager.errorTagged("DBG", "=========1=======Schedule=" + title);
                ((Schedule) model).getRelatedProgram().getBackPicUrl();
            } else if (model instanceof Radio) {
                title = ((Radio) model).getRadioName();
                LogManager.errorTagged("DBG", "=========1=======Radio=" + title);
                ((Radio) model).getCoverUrlLarge();
            }
            tv_menu_music_title.setVisibility(VISIBLE);
            tv_menu_music_from.setVisibility(VISIBLE);
            tv_menu_music_no.setVisibility(GONE);
            tv_menu_music_title.setText(title);
            img_menu_music_stop.setVisibility(VISIBLE);
            img_menu_music_list.setVisibility(VISIBLE);
            // The play button shows the pause icon while playing and the play icon otherwise,
            // matching what onClick's img_menu_music_pause case will do.
            if (MusicManager.MusicPlayerManager.getInstance(context).isPlaying()) {
                img_menu_music_pause.setImageResource(R.drawable.ic_menu_music_pause);
            } else {
                img_menu_music_pause.setImageResource(R.drawable.ic_menu_music_play);
            }
            img_menu_music_pre.setImageResource(R.drawable.ic_menu_music_pre);
            img_menu_music_next.setImageResource(R.drawable.ic_menu_music_next);
            img_menu_music_pause.setClickable(true);
            img_menu_music_pre.setClickable(true);
            img_menu_music_next.setClickable(true);
            ttsb_menu_music.setVisibility(VISIBLE);
        } else {
            tv_menu_music_title.setVisibility(GONE);
            tv_menu_music_from.setVisibility(GONE);
            tv_menu_music_no.setVisibility(VISIBLE);
            img_menu_music_stop.setVisibility(GONE);
            img_menu_music_list.setVisibility(GONE);
            ttsb_menu_music.setTimeContent("00:00/00:00");
            ttsb_menu_music.setProgress(0);
            ttsb_menu_music.setVisibility(GONE);
            img_menu_music_pause.setImageResource(R.drawable.ic_menu_pause_unable);
            img_menu_music_pre.setImageResource(R.drawable.ic_menu_pre_unable);
            img_menu_music_next.setImageResource(R.drawable.ic_menu_next_unable);
            img_menu_music_pause.setClickable(false);
            img_menu_music_pre.setClickable(false);
            img_menu_music_next.setClickable(false);

            // Status 4 also posts hide_music_float_ble; an empty player with any other status
            // leaves that indicator alone.
            if (playerStatus == 4) {
                BusUtils.post("hide_music_float_ble");
            }
        }
    }

    public void toAblList() {
        int currentPlayType = MusicManager.MusicPlayerManager.getInstance(context).getPlayType();
        LogManager.errorTagged("DBG", "=========1=======currentPlayType=" + currentPlayType);
        PlayableModel model = MusicManager.MusicPlayerManager.getInstance(context).getCurrSound();
        // Play type 3 opens BroadDetailActivity with no extras. Otherwise, unless the type is 4, a
        // Track opens MusicDetailActivity with a MyAlbum built from the track album's title, id
        // and middle cover; every other case opens nothing.
        if (currentPlayType == 3) {
            Intent intent = new Intent(context, BroadDetailActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else if (currentPlayType != 4 && model != null && model instanceof Track) {
            Intent intent = new Intent(context, MusicDetailActivity.class);
            Track track = (Track) model;
            SubordinatedAlbum album = track.getAlbum();
            MyAlbum myAlbum = new MyAlbum(album.getAlbumTitle(), album.getAlbumId(), album.getCoverUrlMiddle(), -1, 0);
            intent.putExtra("album", myAlbum);
            ActivityUtils.startActivity(intent);
        }
    }

    public void musicStateStop() {
        getXMLYMusicCurrent();
    }

    @BusUtils.Bus(tag = "music_play_progress")
    public void musicPlayProgress(ProgressMusic progressMusic) {
        // These BusUtils handlers receive posts only after show or showMenu calls
        // BusUtils.register(this); the null test covers a post that arrives before initView binds
        // the seek bar.
        if (ttsb_menu_music == null) return;
        int duration = progressMusic.getDuration();
        int currPos = progressMusic.getCurrPos();
        // Example: currPos 30000 and duration 120000 give 30000 × 100 / 120000 = 25 percent; a
        // duration of 0 updates the time text but leaves the progress, avoiding a division by
        // zero.
        String time = DateTimeUtil.formatMinuteSecond(currPos) + "/" + DateTimeUtil.formatMinuteSecond(duration);
        ttsb_menu_music.setTimeContent(time);
        if (duration != 0) {
            ttsb_menu_music.setProgress((int) ((float) (currPos * 100) / duration));
        }
        ttsb_menu_music.requestLayout();
        ttsb_menu_music.invalidate();
    }

    @BusUtils.Bus(tag = "music_buffer_progress")
    public void musicBufferProgress(int percent) {
        if (ttsb_menu_music == null) return;
        // percent goes straight into the secondary progress, on the same scale as the percentage
        // musicPlayProgress sets as primary progress.
        ttsb_menu_music.setSecondaryProgress(percent);
        ttsb_menu_music.requestLayout();
        ttsb_menu_music.invalidate();
    }

    @BusUtils.Bus(tag = "music_buffer_start")
    public void musicBufferStart() {
        if (ttsb_menu_music == null) return;
        // Seeking stays disabled from buffer start until music_buffer_stop or music_prepared
        // enables it again.
        ttsb_menu_music.setEnabled(false);
    }

    @BusUtils.Bus(tag = "music_buffer_stop")
    public void musicBufferStop() {
        if (ttsb_menu_music == null) return;
        ttsb_menu_music.setEnabled(true);
    }

    @BusUtils.Bus(tag = "music_prepared")
    public void musicPrepared() {
        if (ttsb_menu_music == null) return;
        ttsb_menu_music.setEnabled(true);
    }

    public void musicStatePause() {
        // These two only swap the play button icon and do not touch playback.
        img_menu_music_pause.setImageResource(R.drawable.ic_menu_music_play);
    }

    public void musicStatePlay() {
        img_menu_music_pause.setImageResource(R.drawable.ic_menu_music_pause);
    }

    private void toCameraPage(int fromPage) {
        try {
            // Pending share paths are cleared before each attempt. Only with both
            // WRITE_EXTERNAL_STORAGE and CAMERA granted does CameraActivity start, with fromPage
            // passed as the toPage extra; otherwise openCameraMenu is posted with "0" and no
            // activity opens.
            GlobalState.sharePicPath = "";
            GlobalState.shareVideoPath = "";
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED
                    &&
                    ActivityCompat.checkSelfPermission(context, Manifest.permission.CAMERA)
                            == PackageManager.PERMISSION_GRANTED) {
                GlobalState.cameraOpened = true;

                VoiceUtils.resetVoice();
                GlobalState.cameraOpened = true;

                Intent intent = new Intent(context, CameraActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                LogUtils.i("VoiceMessageFloatView:toCameraPage-- ble > toPage->" + fromPage);
                intent.putExtra("toPage", fromPage);
                context.startActivity(intent);

            } else {
                BusUtils.post("openCameraMenu", "0");
            }
        } catch (Exception e) {
        }

    }

    private void disMissGuideDialog() {
        if (guideDialog != null) {
            guideDialog.dismiss();
            guideDialog = null;
        }
    }

    private void showGuideDialog() {
        disMissGuideDialog();
        // The guide shows at most once: key_out_guide defaults to true and is stored as false
        // before the dialog opens. Any dialog already held is dismissed first.
        boolean isGuide = PreferenceStore.getBoolean("key_out_guide", true);
        if (!isGuide) return;
        PreferenceStore.putBoolean("key_out_guide", false);
        guideDialog = new GuideDialog(context, R.style.dialog_style_guide);
        // The overlay window type lets the dialog appear without an Activity window, with the same
        // split at Android O as init.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            guideDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
        } else {
            guideDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        }
        guideDialog.show();
    }

    private void alertFindFriendsDialog() {
        // Without a login, the login screen opens instead. An earlier dialog is dismissed and
        // replaced, so only one is held. callBack sets openNearbyRequested and posts openNearBy;
        // naviCallBack unsubscribes this user from the nearby-member and friend-invite MQTT
        // topics; both dismiss the dialog.
        if (!UserPrefs.isLogin()) {
            startLogin();
            return;
        }
        if (findFriendsDialog != null) {
            findFriendsDialog.dismiss();
            findFriendsDialog = null;
        }
        findFriendsDialog = new TipDialog3(context, R.style.styleTipDialog, new TipDialog3.TipDialogListener() {
            @Override
            public void callBack() {
                TalkieLocationManager.openNearbyRequested = true;
                BusUtils.post("openNearBy");
                findFriendsDialog.dismiss();
            }

            @Override
            public void naviCallBack() {
                AliMqttMsgService.unsubscribeNearbyMember(TalkieLocationManager.getUserIdentity());
                AliMqttMsgService.unsubscribeFriendInvite(TalkieLocationManager.getUserIdentity());
                findFriendsDialog.dismiss();
            }
        });

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            findFriendsDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
        } else {
            findFriendsDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        }


        findFriendsDialog.setTitleText("发现同路人");
        findFriendsDialog.setContent("查看附近同路人将会共享您的位置,\n 我们将在一段时间后为您清除位置,\n 您也可随时关闭共享功能。\n");
        findFriendsDialog.setConfirmText("确定");
        findFriendsDialog.setConfirmColor(R.color.default_blue);
        findFriendsDialog.setConfirmBold(true);
        findFriendsDialog.setCancelText("取消");
        findFriendsDialog.setCancelColor(R.color.default_blue);
        findFriendsDialog.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Tapping the backdrop runs show(false). While GlobalState.isBleConnected is set,
            // key_hide_float counts the spoken hint: values 0 and 1 play it and store 1 and 2,
            // after which it stays silent. SpeakLongClickListener shares this counter.
            case R.id.rv_float_bg:
                EventReporter.getInstance().reportEvent("AT_ClickQuYU");
                show(false);

                if (GlobalState.isBleConnected) {
                    int endRecordTime = PreferenceStore.getInt("key_hide_float", 0);
                    LogManager.errorTagged("DBG", "==============rv_float_bg===========endRecordTime=" + endRecordTime);
                    if (endRecordTime < 2) {
                        TtsManager.getInstance(TMapApplication.getAppContext()).playWithId("点击方控左键可关闭操作面板", "finish_help_voice", true);
                        PreferenceStore.putInt("key_hide_float", endRecordTime + 1);
                    }
                }
                break;

            case R.id.img_menu_mic:
                EventReporter.getInstance().reportEvent("AT_JingYin");
                stopAutoBroadcast();
                break;

            // Toggles playback: pausing sets GlobalState.routeMode to 1, and resuming a current
            // sound with play(35) sets it to 0; with no current sound nothing happens.
            case R.id.img_menu_music_pause:
                EventReporter.getInstance().reportEvent("AT_JT_CaoZuo");
                if (MusicManager.MusicPlayerManager.getInstance(context).isPlaying()) {
                    MusicManager.MusicPlayerManager.getInstance(context).pause();
                    GlobalState.routeMode = 1;
                } else if (MusicManager.MusicPlayerManager.getInstance(context).getCurrSound() != null) {
                    MusicManager.MusicPlayerManager.getInstance(context).play(35);
                    GlobalState.routeMode = 0;
                }
                break;

            // Close pauses rather than stops, sets routeMode to 1 and closes the panel.
            case R.id.img_menu_music_stop:
                EventReporter.getInstance().reportEvent("AT_JT_Close");
                MusicManager.MusicPlayerManager.getInstance(context).pause();
                GlobalState.routeMode = 1;
                show(false);
                break;

            // Next and previous act only when the player reports one, then refresh the title and
            // controls.
            case R.id.img_menu_music_next:
                EventReporter.getInstance().reportEvent("AT_JT_CaoZuo");
                if (MusicManager.MusicPlayerManager.getInstance(context).hasNext()) {
                    MusicManager.MusicPlayerManager.getInstance(context).playNext();
                    GlobalState.routeMode = 0;
                    getXMLYMusicCurrent();
                }
                break;

            case R.id.img_menu_music_pre:
                EventReporter.getInstance().reportEvent("AT_JT_CaoZuo");
                if (MusicManager.MusicPlayerManager.getInstance(context).hasPrevious()) {
                    MusicManager.MusicPlayerManager.getInstance(context).playPrevious();
                    GlobalState.routeMode = 0;
                    getXMLYMusicCurrent();
                }
                break;

            // The panel closes before toAblList opens the album or broadcast screen.
            case R.id.img_menu_music_list:
                EventReporter.getInstance().reportEvent("AT_JT_JTList");
                show(false);
                toAblList();
                break;

            case R.id.tv_menu_music_no:
                toMusicPage();
                break;

            case R.id.img_menu_music_more:
                show(false);
                Intent intent = new Intent(context, MusicActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                break;

            // Only the message page has a more action here; on the music page the same icon does
            // nothing in this method.
            case R.id.img_menu_fun_more:
                if (menuPage == 0) {
                    show(false);
                    toMsgListPage();
                }
                break;

            case R.id.img_menu_camera:
                EventReporter.getInstance().reportEvent("AT_JiaPai");
                show(false);
                toCameraPage(0);
                break;

            case R.id.img_menu_setting:
                // Without a login, startLogin opens the login screen and runs show(false) itself,
                // so the return skips the one below.
                EventReporter.getInstance().reportEvent("AT_Set");
                if (!UserPrefs.isLogin()) {
                    startLogin();
                    return;
                }
                show(false);
                Intent intent1 = new Intent(context, SettingActivity.class);
                intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent1);
                break;
            case R.id.tv_menu_find_friend:
                alertFindFriendsDialog();
                break;

            // No show(false) here: toPTPListPage closes the panel 100 ms after its activity
            // starts, or startLogin does it at once.
            case R.id.lin_menu_ptp:
                EventReporter.getInstance().reportEvent("AT_TH_Rt");

                toPTPListPage();
                break;

            case R.id.lin_menu_tel:
                EventReporter.getInstance().reportEvent("AT_TH_TP");
                // dialNumberDirect receives an empty number after the panel closes.
                show(false);
                PhoneUtil.dialNumberDirect(context, "");
                break;
        }
    }

    private void toMusicPage() {
        Intent intent = new Intent(context, MusicActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        // Message 1 after 100 ms runs show(false) once the new activity has been asked to start;
        // toPTPListPage, toMsgListPage and dealItemClick use the same delay.
        mHandler.sendEmptyMessageDelayed(1, 100);
    }

    private void toPTPListPage() {
        if (!UserPrefs.isLogin()) {
            startLogin();
            return;
        }
        Intent intent = new Intent(context, ChoiceForwardMemberCallActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        mHandler.sendEmptyMessageDelayed(1, 100);
    }

    private void toMsgListPage() {
        if (!UserPrefs.isLogin()) {
            startLogin();
            return;
        }
        Intent intent = new Intent(context, FriendActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        GlobalState.isPrivacyShown = true;
        context.startActivity(intent);
        mHandler.sendEmptyMessageDelayed(1, 100);
    }

    private void startLogin() {
        Intent intent1 = new Intent(context, phoneLogin.class);
        intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent1);
        // Unlike the page helpers, the panel closes at once rather than after 100 ms.
        show(false);
    }

    @Override
    public void onItemClick(int position, String content, String title) {
        LogManager.errorTagged(TAG, "VoiceMessageFloatView:onItemClick----position=" + position + "    emConversationId=" + content);
        // get(position) runs before dealItemClick looks at content, so every position, action rows
        // included, needs an entry in getFriendAndGroups().
        dealItemClick(content, title, menuConversationListAapter.getFriendAndGroups().get(position));
    }

    private void dealItemClick(String cms_team_id, String title, FriendAndGroup friendAndGroup) {
        // content is either one of four action keys, compared ignoring case, or a conversation id;
        // each action key maps to one screen or dialog, and anything else becomes the current
        // chat.
        if (cms_team_id.equalsIgnoreCase("tv_menu_chat_me")) {
            EventReporter.getInstance().reportEvent("AT_JL_GenWoLiao");
            if (!UserPrefs.isLogin()) {
                startLogin();
                return;
            }
            Intent intentTo = new Intent(context, ChatMeActivity.class);
            intentTo.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intentTo);
            mHandler.sendEmptyMessageDelayed(1, 100);
        } else if (cms_team_id.equalsIgnoreCase("tv_menu_find_friend")) {
            EventReporter.getInstance().reportEvent("AT_JL_FaXianTongLuRen");
            alertFindFriendsDialog();
        } else if (cms_team_id.equalsIgnoreCase("tv_menu_select_member")) {
            // Member selection opens with isFromFloatView and isLocGroup set true and, unlike the
            // chat-me and add-member entries, reports no event.
            Intent toSelectIntent = new Intent(context, NewChoiceForwardMemberActivity.class);
            toSelectIntent.putExtra("isFromFloatView", true);
            toSelectIntent.putExtra("isLocGroup", true);
            toSelectIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(toSelectIntent);
            mHandler.sendEmptyMessageDelayed(1, 100);
        } else if (cms_team_id.equalsIgnoreCase("tv_menu_add_member")) {
            EventReporter.getInstance().reportEvent("AT_JL_AddTongluRen");
            Intent intent2 = new Intent(context, AddTravelerActivity.class);
            intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent2);
            mHandler.sendEmptyMessageDelayed(1, 100);
        } else {
            // A conversation id sets isGroupChat from the row, hands id and title to
            // chatUtils.setVoiceMessageState and posts chat_change_id with the row, then closes
            // the panel after 100 ms.
            if (friendAndGroup.isGroup()) {
                TalkieLocationManager.isGroupChat = true;
            } else {
                TalkieLocationManager.isGroupChat = false;
            }
            chatUtils.setVoiceMessageState(context, cms_team_id, title);
            BusUtils.post("chat_change_id", friendAndGroup);
            mHandler.sendEmptyMessageDelayed(1, 100);
        }
    }

    private void toSelectPage() {
        // Any friend not deleted or group not removed sends the user to the main screen with
        // mainPageIndex 2. With none, the user goes to ChatMeActivity. The toast shows in both
        // cases.
        List<Friend> friends = FriendDao.getFriendsDao();
        List<ChatGroup> chatGroups = ChatGroupDao.getChatGroupsDao();
        boolean hasFriends = false;
        if (!friends.isEmpty()) {
            for (Friend friend : friends) {
                if (!friend.isDelete()) {
                    hasFriends = true;
                }
            }
        }
        boolean hasGroups = false;
        if (!chatGroups.isEmpty()) {
            for (ChatGroup chatGroup : chatGroups) {
                if (!chatGroup.isRemoved()) {
                    hasGroups = true;
                }
            }
        }
        if (!hasFriends && !hasGroups) {
            LogUtils.i("sendVoiceMessageState============33333");
            Intent intentTo = new Intent(context, ChatMeActivity.class);
            intentTo.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intentTo);
        } else {
            LogUtils.i("sendVoiceMessageState============44444");
            GlobalState.mainPageIndex = 2;
            Intent intentTo = new Intent(context, MainActivity.class);
            intentTo.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ActivityUtils.startActivity(intentTo);
        }
        ToastUtil.showLongToast(TMapApplication.getAppContext(), "请选择聊天对象");
    }

    public void dealSingleClick(View v) {
        LogManager.errorTagged(TAG, "dealSingleClick-----1--------enableClick=" + clickCount + ",myButtonState=" + myButtonState);
        // With no current chat, every tap goes to toSelectPage; otherwise myButtonState picks the
        // action, and the image is reapplied at the end except on the early returns.
        if (TextUtils.isEmpty(TalkieLocationManager.chatGroupId)) {
            LogManager.errorTagged(TAG, "dealSingleClick-----222--------enableClick=" + clickCount);
            toSelectPage();
        } else {
            if (myButtonState == Constant.VoiceFloatViewState.NORMAL) {
                LogManager.errorTagged(TAG, "开始录音--------");
                // A denied RECORD_AUDIO posts voice_permission and returns before music, audio
                // focus or state are touched.
                if (ActivityCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_DENIED) {
                    BusUtils.post("voice_permission");
                    return;
                }
                EventReporter.reportEvent("VS_Rrecord");
                boolean isPlaying = MusicManager.MusicPlayerManager.getInstance(TMapApplication.getAppContext()).isPlaying();
                LogManager.errorTagged(TAG, "音乐-------playing=" + isPlaying);
                if (isPlaying) {
                    MusicManager.MusicPlayerManager.getInstance(TMapApplication.getAppContext()).pause();
                    GlobalState.musicPausedByRecord = true;
                }
                VoiceUtils.setRecordingFlag(context, 0);
                VoiceUtils.requestAudioFocus(context);
                VoiceUtils.pauseAudioOutput();
                BusUtils.post("closeAllDialog_no_weak", "");
                // The recorder starts 1000 ms later on the view's handler, which exists because
                // init attached the window. Until then myButtonState stays NORMAL, so
                // setFloatViewState below shows the normal image and another tap in that second
                // takes this branch again.
                getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setBroadCastState(false);
                        myButtonState = Constant.VoiceFloatViewState.RECORDING;
                        if (lin_float_menu.getVisibility() == VISIBLE) {
                            LogManager.errorTagged(TAG, "closeAwake 11114444");
                            float_voice_iv_menu.handleTouchAction(float_voice_iv_menu, MotionEvent.ACTION_DOWN, mEaseVoiceRecorderCallback);
                        } else {
                            LogManager.errorTagged(TAG, "closeAwake 11115555");
                            floatWindowVoice.handleTouchAction(floatWindowVoice, MotionEvent.ACTION_DOWN, mEaseVoiceRecorderCallback);
                        }
                    }
                }, 1000);
            } else if (myButtonState == Constant.VoiceFloatViewState.RECORDING) {
                LogManager.errorTagged(TAG, "结束录音--------");
                // Stopping sets the flag to 1, re-enables broadcast and sets NORMAL before
                // ACTION_UP, then refreshes both recorder views.
                VoiceUtils.setRecordingFlag(context, 1);
                setBroadCastState(true);
                myButtonState = Constant.VoiceFloatViewState.NORMAL;
                if (lin_float_menu.getVisibility() == VISIBLE) {
                    float_voice_iv_menu.handleTouchAction(float_voice_iv_menu, MotionEvent.ACTION_UP, mEaseVoiceRecorderCallback);
                } else {
                    floatWindowVoice.handleTouchAction(floatWindowVoice, MotionEvent.ACTION_UP, mEaseVoiceRecorderCallback);
                }
                floatWindowVoice.refreshState();
                float_voice_iv_menu.refreshState();

                VoiceUtils.resumeAudioOutput();
                // Music is asked to resume only when recording paused it and it is not already
                // playing.
                if (GlobalState.musicPausedByRecord) {
                    boolean isPlaying = MusicManager.MusicPlayerManager.getInstance(TMapApplication.getAppContext()).isPlaying();
                    if (!isPlaying){
                        LogManager.errorTagged(TAG, "结束录音----播放音乐");
                        BusUtils.post("try_to_play_music");
                    }
                }

                // The key_end_record counter limits the hint to the first two stops while
                // GlobalState.isBleConnected is set: values 0 and 1 play it and store 1 and 2.
                if (GlobalState.isBleConnected) {
                    int endRecordTime = PreferenceStore.getInt("key_end_record", 0);
                    if (endRecordTime < 2) {
                        TtsManager.getInstance(TMapApplication.getAppContext()).playWithId("试试方控右键，点击录音，再次点击结束录音", "finish_help_voice", true);
                        PreferenceStore.putInt("key_end_record", endRecordTime + 1);
                    }
                }

            } else if (myButtonState == Constant.VoiceFloatViewState.UNBROADCAST) {
                ToastUtil.showLongToast(TMapApplication.getAppContext(), "请先开启消息自动播放");
                return;
            } else if (myButtonState == Constant.VoiceFloatViewState.UNABLE) {
                LogManager.errorTagged(TAG, "dealSingleClick-----333--------enableClick" + clickCount);
                toSelectPage();
            }
        }
        setFloatViewState(myButtonState);
    }

    private void dealDoubleClick(View v) {
        LogManager.errorTagged(TAG, "dealDoubleClick-----2--------enableClick" + clickCount);
        // Needs a current chat: without one it shows a toast, with one it posts
        // float_double_click.
        if (TextUtils.isEmpty(TalkieLocationManager.chatGroupId)) {
            ToastUtil.showLongToast(TMapApplication.getAppContext(), "没有当前聊天");
        } else {
            BusUtils.post("float_double_click");
        }
    }

    /**
     * 切换消息自动播报开关
     */
    private void stopAutoBroadcast() {
        // Turning off works from NORMAL, UNABLE or RECORDING: any recording is discarded, the
        // state becomes UNBROADCAST, broadcasting stops, the message queue is cleared and the mic
        // turns red. The stored UserPrefs setting is not changed in this branch.
        if (myButtonState == Constant.VoiceFloatViewState.NORMAL || myButtonState == Constant.VoiceFloatViewState.UNABLE || myButtonState == Constant.VoiceFloatViewState.RECORDING) {
            EventReporter.reportEvent("VS_Close");
            discardRecording();
            myButtonState = Constant.VoiceFloatViewState.UNBROADCAST;
            setFloatViewState(myButtonState);
            Log.e("FLOAT-----", "onLongClick=== 222");
            ToastUtil.showLongToast(TMapApplication.getAppContext(), "消息自动播报关闭");

            setBroadCastState(false);
            AutomaticBroadcastManager.getInstance(context).clearMessageQueue();
            img_menu_mic.setBackgroundResource(R.drawable.shape_cricle_menu_red);


        } else if (myButtonState == Constant.VoiceFloatViewState.UNBROADCAST || myButtonState == Constant.VoiceFloatViewState.UNABLE_UNBROADCAST) {
            // Turning on is refused with a toast while TalkieLocationManager.currentGroupId is
            // set. Otherwise the state becomes NORMAL with a chat or UNABLE without one, and the
            // stored setting is written true.
            if (!TextUtils.isEmpty(TalkieLocationManager.currentGroupId)) {
                ToastUtil.showLongToast(TMapApplication.getAppContext(), "请先退出对讲");
                return;
            } else {
                ToastUtil.showLongToast(TMapApplication.getAppContext(), "消息自动播报开启");
            }
            if (!TextUtils.isEmpty(TalkieLocationManager.chatGroupId)) {
                myButtonState = Constant.VoiceFloatViewState.NORMAL;
            } else {
                myButtonState = Constant.VoiceFloatViewState.UNABLE;
                ToastUtil.showLongToast(TMapApplication.getAppContext(), "没有当前聊天");
            }
            UserPrefs.setMessageAutoBroadcast(true);
            setBroadCastState(true);
            setFloatViewState(myButtonState);
            img_menu_mic.setBackgroundResource(R.drawable.shape_cricle_menu);
        }
    }

    public void dealBleLongClick() {
        // Same toggle as stopAutoBroadcast, but turning off also writes false to UserPrefs and
        // only NORMAL or UNABLE qualify; RECORDING and UNABLE_UNBROADCAST fall through with no
        // change.
        if (myButtonState == Constant.VoiceFloatViewState.NORMAL || myButtonState == Constant.VoiceFloatViewState.UNABLE) {
            EventReporter.reportEvent("VS_Close");
            myButtonState = Constant.VoiceFloatViewState.UNBROADCAST;
            setFloatViewState(myButtonState);
            Log.e("FLOAT-----", "onLongClick=== 1111");
            ToastUtil.showLongToast(TMapApplication.getAppContext(), "消息自动播报关闭");

            UserPrefs.setMessageAutoBroadcast(false);
            setBroadCastState(false);
            AutomaticBroadcastManager.getInstance(context).clearMessageQueue();
        } else if (myButtonState == Constant.VoiceFloatViewState.UNBROADCAST) {
            if (!TextUtils.isEmpty(TalkieLocationManager.currentGroupId)) {
                ToastUtil.showLongToast(TMapApplication.getAppContext(), "请先退出对讲");
                return;
            } else {
                ToastUtil.showLongToast(TMapApplication.getAppContext(), "消息自动播报开启");
            }
            if (!TextUtils.isEmpty(TalkieLocationManager.chatGroupId)) {
                myButtonState = Constant.VoiceFloatViewState.NORMAL;
            } else {
                myButtonState = Constant.VoiceFloatViewState.UNABLE;
                ToastUtil.showLongToast(TMapApplication.getAppContext(), "没有当前聊天");
            }
            UserPrefs.setMessageAutoBroadcast(true);
            setBroadCastState(true);
            setFloatViewState(myButtonState);
        }
    }

    private void setFloatViewState(Constant.VoiceFloatViewState state) {
        LogManager.errorTagged("VoiceMessageFloatView", "VoiceFloatViewState===" + state);
        setHighLightState(state);
    }

    private void setHighLightState(Constant.VoiceFloatViewState state) {
        // The image changes are posted to each recorder view's queue and so run on the main thread
        // whatever thread calls this. RECORDING has no case and leaves both images as they are;
        // UNABLE also calls VoiceUtils.updateUnableState.
        switch (state) {
            case UNABLE://不可用
                floatWindowVoice.post(new Runnable() {
                    @Override
                    public void run() {
                        floatWindowVoice.setImageBack(R.drawable.float_voice_unable);
                        ctv_float_name.setmTextColor(context.getColor(R.color.color_0f1826));
                    }
                });
                float_voice_iv_menu.post(new Runnable() {
                    @Override
                    public void run() {
                        float_voice_iv_menu.setImageBack(R.drawable.float_voice_unable);
                        ctv_float_name.setmTextColor(context.getColor(R.color.color_0f1826));
                    }
                });
                VoiceUtils.updateUnableState(context);
                break;
            case NORMAL://正常
                floatWindowVoice.post(new Runnable() {
                    @Override
                    public void run() {
                        LogManager.errorTagged("EaseVoiceRecorderView", "===========123123123========");
                        floatWindowVoice.setImageBack(R.drawable.float_voice_normal);
                        ctv_float_name.setmTextColor(context.getColor(R.color.color_0f1826));
                    }
                });
                float_voice_iv_menu.post(new Runnable() {
                    @Override
                    public void run() {
                        float_voice_iv_menu.setImageBack(R.drawable.float_voice_normal);
                        ctv_float_name.setmTextColor(context.getColor(R.color.color_0f1826));
                    }
                });
                break;
            case UNBROADCAST://未开启
                floatWindowVoice.post(new Runnable() {
                    @Override
                    public void run() {
                        floatWindowVoice.setImageBack(R.drawable.float_voice_unbroadcast);
                        ctv_float_name.setmTextColor(context.getColor(R.color.color_0f1826));
                    }
                });
                float_voice_iv_menu.post(new Runnable() {
                    @Override
                    public void run() {
                        float_voice_iv_menu.setImageBack(R.drawable.float_voice_unbroadcast);
                        ctv_float_name.setmTextColor(context.getColor(R.color.color_0f1826));
                    }
                });
                break;
            case UNABLE_UNBROADCAST://不可用并且未开启
                floatWindowVoice.post(new Runnable() {
                    @Override
                    public void run() {
                        floatWindowVoice.setImageBack(R.drawable.float_voice_unable_unbroadcast);
                        ctv_float_name.setmTextColor(context.getColor(R.color.color_0f1826));
                    }
                });
                float_voice_iv_menu.post(new Runnable() {
                    @Override
                    public void run() {
                        float_voice_iv_menu.setImageBack(R.drawable.float_voice_unable_unbroadcast);
                        ctv_float_name.setmTextColor(context.getColor(R.color.color_0f1826));
                    }
                });
                break;
            default:
                break;
        }
    }

    private void setDarkLightState(Constant.VoiceFloatViewState state) {
        // RECORDING is excluded, so a recording button never gets the delayed notouch image
        // through this path.
        if (state != Constant.VoiceFloatViewState.RECORDING) {
            setNoTouchState(state);
        }
    }

    private void setNoTouchState(final Constant.VoiceFloatViewState state) {
        if (timerDelay != null) {
            timerDelay.cancel();
            timerDelay = null;
        }
        if (timerTaskDelay != null) {
            timerTaskDelay.cancel();
            timerTaskDelay = null;
        }

        // java.util.Timer runs the task on its own thread, so the image change is handed to
        // mHandler; 3000 ms after the last call, the button takes the notouch image for the state
        // captured then, even if myButtonState has since changed.
        timerDelay = new Timer();
        timerTaskDelay = new TimerTask() {
            @Override
            public void run() {
                LogManager.errorTagged("DBG", "timerTaskDelay======================state=" + state + "   myButtonState=" + myButtonState + "    lastState=" + lastState);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        setFloatTraState(state);
                    }
                });
            }
        };
        timerDelay.schedule(timerTaskDelay, 3000);
    }

    private void setFloatTraState(Constant.VoiceFloatViewState state) {

        // Only floatWindowVoice gets the notouch images, and the menu recorder keeps its current
        // one; RECORDING again has no case.
        switch (state) {
            case UNABLE://不可用
                floatWindowVoice.post(new Runnable() {
                    @Override
                    public void run() {
                        floatWindowVoice.setImageBack(R.drawable.float_voice_unable_notouch);
                        ctv_float_name.setmTextColor(R.color.unalive_text_color);
                    }
                });
                break;
            case NORMAL://正常
                floatWindowVoice.post(new Runnable() {
                    @Override
                    public void run() {
                        floatWindowVoice.setImageBack(R.drawable.float_voice_normal_notouch);
                        ctv_float_name.setmTextColor(R.color.unalive_text_color);
                    }
                });
                break;
            case UNBROADCAST://未开启
                floatWindowVoice.post(new Runnable() {
                    @Override
                    public void run() {
                        floatWindowVoice.setImageBack(R.drawable.float_voice_unbroadcast_notouch);
                        ctv_float_name.setmTextColor(R.color.unalive_text_color);
                    }
                });
                break;
            case UNABLE_UNBROADCAST://不可用并且未开启
                floatWindowVoice.post(new Runnable() {
                    @Override
                    public void run() {
                        floatWindowVoice.setImageBack(R.drawable.float_voice_unable_unbroadcast);
                        ctv_float_name.setmTextColor(R.color.unalive_text_color);
                    }
                });
                break;
            default:
                break;
        }
    }


    /**
     * init view
     */
    protected void initView(View floatIn) {
        floatWindowVoice = (VoiceFloatRecorderView) floatIn.findViewById(R.id.float_window_voice_iv);
        float_voice_iv_menu = (VoiceFloatRecorderView) floatIn.findViewById(R.id.float_voice_iv_menu);
        tv_float_name = (TextView) floatIn.findViewById(R.id.tv_float_name);
        tv_menu_float_name = (TextView) floatIn.findViewById(R.id.tv_menu_float_name);
        view = floatIn.findViewById(R.id.view_circle);
        tv_float_time = (TextView) floatIn.findViewById(R.id.tv_float_time);
        tv_menu_time = (TextView) floatIn.findViewById(R.id.tv_menu_time);
        // Both recorder views get the same two time labels, so whichever one records updates the
        // floating and the menu timer alike.
        floatWindowVoice.setTv_float_time(tv_float_time);
        floatWindowVoice.setTv_menu_time(tv_menu_time);
        float_voice_iv_menu.setTv_float_time(tv_float_time);
        float_voice_iv_menu.setTv_menu_time(tv_menu_time);
        rv_float_bg = (RelativeLayout) floatIn.findViewById(R.id.rv_float_bg);
        rv_menu_bottom = (RelativeLayout) floatIn.findViewById(R.id.rv_menu_bottom);
        rv_float_speak = (RelativeLayout) floatIn.findViewById(R.id.rv_float_speak);
        lin_float_menu = (RelativeLayout) floatIn.findViewById(R.id.lin_float_menu);
        tv_menu_fun_title = (TextView) floatIn.findViewById(R.id.tv_menu_fun_title);
        lin_menu_out = (LinearLayout) floatIn.findViewById(R.id.lin_menu_out);
        lin_menu_out.setOnClickListener(this);
        rg_menu = (RadioGroup) floatIn.findViewById(R.id.rg_menu);
        rg_menu.setOnCheckedChangeListener(this);
        lin_menu_call = (LinearLayout) floatIn.findViewById(R.id.lin_menu_call);
        lin_menu_ptp = (LinearLayout) floatIn.findViewById(R.id.lin_menu_ptp);
        lin_menu_tel = (LinearLayout) floatIn.findViewById(R.id.lin_menu_tel);
        lin_menu_music = (LinearLayout) floatIn.findViewById(R.id.lin_menu_music);
        rcv_menu_member = (RecyclerView) floatIn.findViewById(R.id.rcv_menu_member);
        img_menu_music_list = (ImageView) floatIn.findViewById(R.id.img_menu_music_list);
        img_menu_music_next = (ImageView) floatIn.findViewById(R.id.img_menu_music_next);
        img_menu_music_pre = (ImageView) floatIn.findViewById(R.id.img_menu_music_pre);
        img_menu_music_pause = (ImageView) floatIn.findViewById(R.id.img_menu_music_pause);
        img_menu_music_stop = (ImageView) floatIn.findViewById(R.id.img_menu_music_stop);
        ttsb_menu_music = (TextThumbSeekBar) floatIn.findViewById(R.id.ttsb_menu_music);
        ttsb_menu_music.setOnClickListener(this);
        tv_menu_music_title = (TextView) floatIn.findViewById(R.id.tv_menu_music_title);
        tv_menu_music_no = (TextView) floatIn.findViewById(R.id.tv_menu_music_no);
        tv_menu_music_no.setOnClickListener(this);
        tv_menu_music_from = (TextView) floatIn.findViewById(R.id.tv_menu_music_from);
        img_menu_camera = (ImageView) floatIn.findViewById(R.id.img_menu_camera);
        img_menu_mic = (ImageView) floatIn.findViewById(R.id.img_menu_mic);
        img_menu_setting = (ImageView) floatIn.findViewById(R.id.img_menu_setting);
        ctv_float_name = (CircleText) floatIn.findViewById(R.id.ctv_float_name);
        // The mic circle starts from the stored auto-broadcast setting, normal when on and red
        // when off; setBroadCastState repaints it on every change.
        if (UserPrefs.isMessageAutoBroadcast()) {
            img_menu_mic.setBackgroundResource(R.drawable.shape_cricle_menu);
        } else {
            img_menu_mic.setBackgroundResource(R.drawable.shape_cricle_menu_red);
        }

        lin_menu_chat = (LinearLayout) floatIn.findViewById(R.id.lin_menu_chat);
        tv_menu_chat_me = (TextView) floatIn.findViewById(R.id.tv_menu_chat_me);
        tv_menu_find_friend = (TextView) floatIn.findViewById(R.id.tv_menu_find_friend);

        img_menu_fun_more = (ImageView) floatIn.findViewById(R.id.img_menu_fun_more);
        img_menu_fun_more.setOnClickListener(this);
        img_menu_music_more = (ImageView) floatIn.findViewById(R.id.img_menu_music_more);
        img_menu_music_more.setOnClickListener(this);
        mEaseVoiceRecorderCallback = new VoiceFloatRecorderView.VoiceRecordListener() {
            @Override
            public void onRecordComplete(String voiceFilePath, int voiceTimeLength) {
                // Chat type is chosen with group first, then chat room, else single, from the
                // TalkieLocationManager flags that dealItemClick and changeLastUser set.
                int chatType = EaseConstant.CHATTYPE_SINGLE;
                if (TalkieLocationManager.isGroupChat){
                    chatType = EaseConstant.CHATTYPE_GROUP;
                } else if (TalkieLocationManager.isChatRoom){
                    chatType = EaseConstant.CHATTYPE_CHATROOM;
                }
                Log.e(TAG, "onVoiceRecordComplete=发送录音消息");
                // The voice goes to TalkieLocationManager.chatGroupId as it is when the recording
                // completes, not as it was when recording started.
                chatUtils.sendVoiceMessage(voiceFilePath, voiceTimeLength, TalkieLocationManager.chatGroupId, chatType, new SendVoiceCallback());
                changeLastUser();
            }

            @Override
            public void onRecordAbort() {
                // An abort returns to NORMAL and resumes audio output 600 ms later, the same pause
                // SendVoiceCallback.onSuccess uses.
                myButtonState = Constant.VoiceFloatViewState.NORMAL;
                setFloatViewState(myButtonState);
                changeLastUser();
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        VoiceUtils.resumeAudioOutput();
                    }
                },600);
            }
        };
        // A set currentGroupId starts the view in UNBROADCAST. setBroadCastState(true) below does
        // not change the state, while setUnBroadCastChatState forces UNBROADCAST anyway when the
        // stored setting is off.
        if (!TextUtils.isEmpty(TalkieLocationManager.currentGroupId)) {
            myButtonState = Constant.VoiceFloatViewState.UNBROADCAST;
            setFloatViewState(myButtonState);
        }
        if (UserPrefs.isMessageAutoBroadcast()) {
            setBroadCastState(true);
        } else {
            setUnBroadCastChatState();
        }

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        // The horizontal list is what setUpAndDown steps through and scrolls to its leading edge.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rcv_menu_member.setLayoutManager(linearLayoutManager);
        rcv_menu_member.setAdapter(menuConversationListAapter);

        ttsb_menu_music.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                ttsb_menu_music.invalidate();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Seeking waits for the finger to lift and passes a fraction: progress 40 of max
                // 100 seeks to 0.4; onProgressChanged only redraws the bar.
                MusicManager.MusicPlayerManager.getInstance(context).seekTo((float) seekBar.getProgress() / seekBar.getMax());
            }
        });
    }

    private void changeLastUser() {
        // Does nothing unless a previous chat was saved in lastChatId. After 500 ms, and only if
        // ChatActivity or LocGroupActivity is open per queryActivity, the saved chat's flags and
        // id become current again through setVoiceMessageState3, and lastChatId and lastChatTitle
        // are cleared so the switch happens once; with neither activity open, they are kept.
        if (!TextUtils.isEmpty(TalkieLocationManager.lastChatId)) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    LogManager.errorTagged("DBG", "changeLastUser 上个聊天对象不为空======================" + TalkieLocationManager.lastChatId + "   " + TalkieLocationManager.lastChatTitle);
                    if (TMapApplication.getInstance().queryActivity(ChatActivity.class) || TMapApplication.getInstance().queryActivity(LocGroupActivity.class)) {

                        TalkieLocationManager.isGroupChat = TalkieLocationManager.lastIsGroupChat;
                        TalkieLocationManager.isChatRoom = TalkieLocationManager.lastIsChatRoom;
                        chatUtils.setVoiceMessageState3(context,TalkieLocationManager.lastChatId,TalkieLocationManager.lastChatTitle);
                        TalkieLocationManager.lastChatId = "";
                        TalkieLocationManager.lastChatTitle = "";
                    }
                }
            },500);
        }
    }

    protected void initListener() {
        // The speak area and the menu recorder share the click and long-click listener classes,
        // but only rv_float_speak gets the drag handler; the other menu controls go to onClick.
        rv_float_speak.setOnClickListener(new SpeakClickListener());
        rv_float_speak.setOnLongClickListener(new SpeakLongClickListener());
        rv_float_speak.setOnTouchListener(this);
        float_voice_iv_menu.setOnLongClickListener(new SpeakLongClickListener());
        float_voice_iv_menu.setOnClickListener(new SpeakClickListener());
        lin_menu_ptp.setOnClickListener(this);
        lin_menu_tel.setOnClickListener(this);
        img_menu_music_pause.setOnClickListener(this);
        img_menu_music_next.setOnClickListener(this);
        img_menu_music_list.setOnClickListener(this);
        img_menu_music_pre.setOnClickListener(this);
        img_menu_music_stop.setOnClickListener(this);
        img_menu_camera.setOnClickListener(this);
        img_menu_setting.setOnClickListener(this);
        img_menu_mic.setOnClickListener(this);
        rv_float_bg.setOnClickListener(this);
        tv_menu_find_friend.setOnClickListener(this);
        tv_menu_chat_me.setOnClickListener(this);
    }

    public void setShowPosition(Point point) {

        // The window corner is placed 100 dp left of and 128 dp above point. Example at density 3:
        // (800, 1500) becomes (500, 1116).
        mWmParams.x = point.x - VoiceUtils.dpToPx(context, 50 * 2);
        mWmParams.y = point.y - VoiceUtils.dpToPx(context, 64 * 2);
        mWmParams.format = PixelFormat.TRANSLUCENT;
        mWindowManager.updateViewLayout(this, mWmParams);
    }

    public void setChatName(String name) {
        if (tv_float_name != null) {
            LogManager.errorTagged("DBG", "changeChatNameInner ======== name -->" + name);
            // tv_float_name and tv_menu_float_name receive the text but stay GONE; the visible
            // name is drawn by ctv_float_name at size 12 with its circle hidden.
            tv_float_name.setVisibility(GONE);
            if (!TextUtils.isEmpty(name)) {
                int len = name.length();
                // Names longer than 8 characters keep their first 9 plus three dots, so
                // "ABCDEFGHIJK" becomes "ABCDEFGHI..."; an empty or null name skips the cut.
                if (len > 8) {
                    name = name.substring(0, 9) + "...";
                    LogManager.errorTagged("DBG", "changeChatNameInner ======== name end -->" + name);
                }
            }
            if (ctv_float_name != null) {
                LogManager.errorTagged("DBG", "changeChatNameInner ======== 自定义的view不为空");
                ctv_float_name.setSize(12f);
                ctv_float_name.setCircleText(name);
                ctv_float_name.setCircleVisible(false);
            }
            tv_float_name.setText(name);
        }

        if (tv_menu_float_name != null) {
            tv_menu_float_name.setVisibility(GONE);
            tv_menu_float_name.setText(name);
        }

        if (menuConversationListAapter != null) {
            // The conversation list is refreshed on every name change so the menu matches the new
            // chat.
            menuConversationListAapter.refreshConversations();
        }
    }

    public static void setCircleTextColor(int bg){
        // Works on the static view field, which is null until an instance's initView runs, so an
        // earlier call throws NullPointerException; it always applies shape_circle_tran_white.
        view.setBackgroundResource(R.drawable.shape_circle_tran_white);
    }

    public void hideChatName() {
        LogManager.errorTagged("", "dbgdbg=========111117==");
        // Clears the name, shows the empty circle instead, removes the speak area's background and
        // hides both name labels, skipping each step whose view is not bound.
        if (ctv_float_name != null) {
            LogManager.errorTagged("", "dbgdbg=========111118==");
            ctv_float_name.setCircleText("");
            ctv_float_name.setCircleVisible(true);
        }
        if (rv_float_speak != null) {
            LogManager.errorTagged("", "dbgdbg=========111119==");
            rv_float_speak.setBackground(null);
        }

        if (tv_float_name != null) {
            LogManager.errorTagged("", "dbgdbg=========2222210==");
            LogManager.errorTagged("DBG", "changeChatNameInner ========hide name -->");
            tv_float_name.setVisibility(GONE);
        }
        if (tv_menu_float_name != null) {
            LogManager.errorTagged("", "dbgdbg=========2222211==");
            tv_menu_float_name.setVisibility(GONE);
        }
    }

    public void hideSpeakBtn(boolean hide) {
        LogManager.errorTagged("", "dbgdbg=========hideSpeakBtn=" + hide);
        // hideSpeakBtn(true) and showSpeakBtn(false) hide the button; the opposite calls show it
        // only while the menu panel is hidden, so these methods never show button and panel
        // together.
        if (hide) {
            rv_float_speak.setVisibility(GONE);
        } else {
            if (lin_float_menu.getVisibility() == VISIBLE) {
                rv_float_speak.setVisibility(GONE);
            } else {
                rv_float_speak.setVisibility(VISIBLE);
            }
        }
    }

    public void showSpeakBtn(boolean show) {
        LogManager.errorTagged("", "dbgdbg=========showSpeakBtn=" + show);
        if (show) {
            if (lin_float_menu.getVisibility() == VISIBLE) {
                rv_float_speak.setVisibility(GONE);
            } else {
                rv_float_speak.setVisibility(VISIBLE);
            }
        } else {
            rv_float_speak.setVisibility(GONE);
        }
    }

    public void setFailedToRecord() {
        // The visible recorder is told to finish and a failure toast shows; myButtonState is not
        // changed here.
        if (lin_float_menu.getVisibility() == VISIBLE) {
            float_voice_iv_menu.finishRecording();
        } else {
            floatWindowVoice.finishRecording();
        }
        ToastUtil.showLongToast(TMapApplication.getAppContext(), "录音失败");
    }

    @BusUtils.Bus(tag = "distrub timer on float")
    public void setDistrubRecordView(boolean isRingtone) {
        // Bus handler: true discards a recording and forces UNBROADCAST; false returns to NORMAL
        // only when the stored auto-broadcast setting is on, and otherwise leaves the state alone.
        if (isRingtone) {
            if (myButtonState == Constant.VoiceFloatViewState.RECORDING) {
                discardRecording();
            }
            myButtonState = Constant.VoiceFloatViewState.UNBROADCAST;
            setFloatViewState(myButtonState);
        } else {
            if (UserPrefs.isMessageAutoBroadcast()) {
                myButtonState = Constant.VoiceFloatViewState.NORMAL;
                setFloatViewState(myButtonState);
            }
        }
    }

    public void showMenu(boolean isBottom) {
        TalkieLocationManager.floatViewShowing = true;
        LogManager.errorTagged("DBG", "VoiceMessageFloatView:show----isHide->" + isHide);

        // Expands the window into the menu: the speak button is hidden and the panel shown.
        rv_float_speak.setVisibility(GONE);
        setVisibility(VISIBLE);
        floatView.setVisibility(VISIBLE);
        lin_float_menu.setVisibility(VISIBLE);
        List<Friend> friendList = FriendDao.getFriendsDao();
        List<ChatGroup> chatGroupList = ChatGroupDao.getChatGroupsDao();
        // Both branches hide tv_menu_chat_me and tv_menu_find_friend, so they are GONE whatever
        // the friend and group counts.
        if (friendList.size() == 0 && chatGroupList.size() == 0) {
            tv_menu_chat_me.setVisibility(GONE);
            tv_menu_find_friend.setVisibility(GONE);
        } else {
            tv_menu_chat_me.setVisibility(GONE);
            tv_menu_find_friend.setVisibility(GONE);
        }

        List<EMConversation> emConversationList = TMapApplication.getEMCoreHelperInstance().loadConversationList();
        // The list is made visible when conversations exist, but it is not hidden when there are
        // none.
        if (emConversationList != null && emConversationList.size() > 0) {
            rcv_menu_member.setVisibility(VISIBLE);
        }
        menuConversationListAapter.refreshConversations();

        int floatSize = PreferenceStore.getInt("floatSize", 1);
        setFloatBtnSize(floatSize);

        // Page 0 checks the message tab, which runs onCheckedChanged if the check changes; page 2
        // checks the call tab; any other page, music included, checks nothing.
        // SpeakLongClickListener turns -1 into 0 before calling, since show() resets the page.
        switch (menuPage) {
            case 0:
                EventReporter.getInstance().reportEvent("AT_JL_XiaoXi");
                rg_menu.check(R.id.rb_menu_msg);
                img_menu_fun_more.setVisibility(VISIBLE);
                img_menu_fun_more.setImageResource(R.drawable.ic_menu_chat_more);
                rv_menu_bottom.setVisibility(VISIBLE);
                BusUtils.post("show_music_float_ble");
                break;
            case 2:
                rg_menu.check(R.id.rb_menu_call);
                img_menu_fun_more.setVisibility(GONE);
                BusUtils.post("show_music_float_ble");
                break;
        }


        FrameLayout.LayoutParams linearParams;
        // isBottom gives a full-height window whose backdrop tap runs show(false); otherwise the
        // panel is 396 dp high at the window bottom and the backdrop ignores taps.
        if (isBottom) {
            linearParams = new FrameLayout.LayoutParams(mScreenWidth, -1);
            rv_float_bg.setClickable(true);
        } else {
            //动态改变params值，设置大小
            linearParams = new FrameLayout.LayoutParams(mScreenWidth, VoiceUtils.dpToPx(getContext(), 396));
            rv_float_bg.setClickable(false);
        }
        // 将LayoutParams作用于所需要的View
        linearParams.gravity = Gravity.BOTTOM;
        floatView.setLayoutParams(linearParams);
        //进行刷新
        floatView.invalidate();
        BusUtils.register(this);
        if (TalkieLocationManager.currentGroupId != null) {//有对讲对象
            TMapApplication.getEMCoreHelperInstance().syncGroupState();
        }

        // Without a chat, only the image changes, to UNBROADCAST or UNABLE; myButtonState keeps
        // its value, unlike in show().
        if (TextUtils.isEmpty(TalkieLocationManager.chatGroupId)) {
            if (!UserPrefs.isMessageAutoBroadcast()) {
                setFloatViewState(Constant.VoiceFloatViewState.UNBROADCAST);
            } else {
                setFloatViewState(Constant.VoiceFloatViewState.UNABLE);
            }
        }

        // The window spans the screen width from x 0; full-height mode pins y to 0, while the 396
        // dp mode keeps whatever y the button last had.
        mWmParams.width = mScreenWidth;
        mWmParams.x = 0;
        if (isBottom) {
            mWmParams.y = 0;
            mWmParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            mWmParams.height = VoiceUtils.dpToPx(context, 396);
        }
        mWmParams.format = PixelFormat.TRANSLUCENT;//设置背景透明
        mWmParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;//设置竖屏显示
        mWmParams.gravity = Gravity.LEFT | Gravity.TOP;
        mWindowManager.updateViewLayout(this, mWmParams);

        BusUtils.post("hide_home_bottom");

        getXMLYMusicCurrent();
        float_voice_iv_menu.refreshState();
        BusUtils.post("closeDialogAsr");
    }

    /**
     * The page is mirrored into GlobalState.menuPage, so code outside this view sees the same
     * page.
     */
    public void setMenuPage(int menuPage) {
        LogManager.errorTagged("DBG", "homeOpenDialog:setMenuPage============" + menuPage);
        this.menuPage = menuPage;
        GlobalState.menuPage = menuPage;
    }

    public void setFloatBtnSize(int sizeNum) {
        // Fixed sizes: the menu recorder is 60 dp square, the speak area and floating recorder 122
        // dp, and the name circle 86 dp with ring width 16; at density 3 these are 180, 366 and
        // 258 px.
        int dpSpeakSize = 122;
        int speakSize = VoiceUtils.dpToPx(context, dpSpeakSize);
        int ctvSpeakSize = VoiceUtils.dpToPx(context, 86);
        int ctvSpeakSize2 = VoiceUtils.dpToPx(context, 60);

        //menu中的点击区域
        ViewGroup.LayoutParams layoutParams = float_voice_iv_menu.getLayoutParams();
        layoutParams.width = ctvSpeakSize2;
        layoutParams.height = ctvSpeakSize2;
        float_voice_iv_menu.setLayoutParams(layoutParams);

        //悬浮窗中的点击区域
        ViewGroup.LayoutParams layoutParams2 = rv_float_speak.getLayoutParams();
        layoutParams2.width = speakSize;
        layoutParams2.height = speakSize;
        rv_float_speak.setLayoutParams(layoutParams2);

        //悬浮窗中的控制view
        ViewGroup.LayoutParams layoutParams3 = floatWindowVoice.getLayoutParams();
        layoutParams3.width = speakSize;
        layoutParams3.height = speakSize;
        floatWindowVoice.setLayoutParams(layoutParams3);

        //设置悬浮窗中的自定义圆弧view大小
        ctv_float_name.setCricleImageSize(ctvSpeakSize);
        ctv_float_name.setmRingWidth(16);

        ctv_float_name.invalidate();
    }

    /**
     * 展示悬浮窗
     *
     * @param isRecord 是否开始录音
     */
    public void show(boolean isRecord) {
        LogManager.errorTagged("VoiceMessageFloatView", "show===" + isRecord);
        // The panel is hidden first. The floating button then appears only with a current chat and
        // when showFloatIn is stored true, the chat page is visible or showFloatOut is stored
        // true, both preferences defaulting to true; otherwise the whole view goes GONE.
        lin_float_menu.setVisibility(GONE);
        if (!TextUtils.isEmpty(TalkieLocationManager.chatGroupId)
                && (PreferenceStore.getBoolean("showFloatIn", true)
                || TalkieLocationManager.chatPageVisible
                || PreferenceStore.getBoolean("showFloatOut", true))) {

            TalkieLocationManager.floatViewShowing = true;
            BusUtils.post("show_float_view");
            LogManager.errorTagged("DBG", "VoiceMessageFloatView:show----isHide->" + isHide + "  EMConstant.IsInChatActivity==" + TalkieLocationManager.chatPageVisible);
            setVisibility(VISIBLE);
            floatView.setVisibility(VISIBLE);
            rv_float_speak.setVisibility(VISIBLE);
            lin_float_menu.setVisibility(GONE);

            int floatSize = PreferenceStore.getInt("floatSize", 1);
            setFloatBtnSize(floatSize);

            FrameLayout.LayoutParams linearParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            // 将LayoutParams作用于所需要的View
            linearParams.gravity = Gravity.LEFT | Gravity.TOP;
            floatView.setLayoutParams(linearParams);
            //进行刷新
            floatView.invalidate();
            BusUtils.register(this);
            if (TalkieLocationManager.currentGroupId != null) {//有对讲对象
                TMapApplication.getEMCoreHelperInstance().syncGroupState();
            }

            if (TextUtils.isEmpty(TalkieLocationManager.chatGroupId)) {
                if (!UserPrefs.isMessageAutoBroadcast()) {
                    myButtonState = Constant.VoiceFloatViewState.UNABLE_UNBROADCAST;
                    setFloatViewState(Constant.VoiceFloatViewState.UNABLE_UNBROADCAST);
                } else {
                    myButtonState = Constant.VoiceFloatViewState.UNABLE;
                    setFloatViewState(Constant.VoiceFloatViewState.UNABLE);
                }
            } else if (myButtonState == Constant.VoiceFloatViewState.UNABLE) {
                myButtonState = Constant.VoiceFloatViewState.NORMAL;
                setFloatViewState(Constant.VoiceFloatViewState.NORMAL);
            }

            mWmParams.gravity = Gravity.LEFT | Gravity.TOP;
            // The saved point is used as it is, without the half-size offset init subtracts; when
            // both saved values are 0 or less, or none is saved, the window goes to the default
            // spot.
            if (lastPointX > 0 || lastPointY > 0) {
                LogManager.errorTagged("DBG", "VoiceMessageFloatView:show----lastPointX->" + lastPointX + "     lastPointY->" + lastPointY);
                int dpSize = 244 / 2;
                LogManager.errorTagged("DBG", "VoiceMessageFloatView:show----dpSize->" + dpSize + "    trueSize->" + VoiceUtils.dpToPx(context, 244 / 2));
                int px = (int) lastPointX;
                int py = (int) lastPointY;
                LogManager.errorTagged("DBG", "VoiceMessageFloatView:show----px->" + px + "    py->" + py);
                if (px > 0 || py > 0) {
                    LogManager.errorTagged("DBG", "VoiceMessageFloatView:show--11--px->" + px + "    py->" + py);
                    mWmParams.x = px;
                    mWmParams.y = py;
                } else {
                    LogManager.errorTagged("DBG", "VoiceMessageFloatView:show--22--px->" + px + "    py->" + py);
                    mWmParams.x = mScreenWidth / 2 - VoiceUtils.dpToPx(context, 50);
                    mWmParams.y = mScreenHeight * 3 / 5;
                }
            } else {
                LogManager.errorTagged("DBG", "VoiceMessageFloatView:show----333");
                mWmParams.x = mScreenWidth / 2 - VoiceUtils.dpToPx(context, 50);
                mWmParams.y = mScreenHeight * 3 / 5;
            }

            mWmParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            mWmParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;

            mWmParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;//设置竖屏显示

            mWmParams.format = PixelFormat.TRANSLUCENT;//设置背景透明

            mWindowManager.updateViewLayout(this, mWmParams);
            // menuPage is cleared here and again after the branch, so it is -1 whichever way show
            // ends.
            menuPage = -1;
            GlobalState.menuPage = -1;

            BusUtils.post("hide_home_bottom");

            floatWindowVoice.refreshState();
            // Recording starts only after the window is laid out as the button, through
            // startVoiceRecording and its one-second delay.
            if (isRecord) {//开始录音
                startVoiceRecording();
            }
        } else {
            setVisibility(GONE);
        }
        menuPage = -1;
        GlobalState.menuPage = -1;
        // In either branch, a player status other than 4 posts show_music_float_ble.
        int musicState = MusicManager.MusicPlayerManager.getInstance(context).getPlayerStatus();
        if (musicState != 4) {
            BusUtils.post("show_music_float_ble");
        }
    }

    public void destroy() {
        // Only hides: floatViewShowing is cleared and GONE is posted to run after pending view
        // work, while the window stays added to the WindowManager, so show or showMenu can bring
        // it back with updateViewLayout.
        TalkieLocationManager.floatViewShowing = false;
        post(new Runnable() {
            @Override
            public void run() {
                setVisibility(View.GONE);
            }
        });
        menuPage = -1;
        GlobalState.menuPage = -1;
    }

    private void initConfig() {
        chatUtils.releaseMic();
    }

    private class CallStateListener implements BroadcastStateManager.BroadcastStateListener {
        @Override
        public void onCallStateChanged(int callState, String number) {
            // Call states 1, 3, 5 and 9 end recording work: unless the state is UNBROADCAST or
            // UNABLE, the visible recorder gets code 2, the value the discard paths send, even
            // when nothing is recording; a toast appears only if a recording was running, and the
            // state is set to NORMAL. Other values are ignored.
            if (callState == 1
                    || callState == 3
                    || callState == 5
                    || callState == 9) {
                LogManager.errorTagged(TAG, "dbg--------CALL_STATE_RINGING---" + myButtonState);
                if (myButtonState == Constant.VoiceFloatViewState.UNBROADCAST || myButtonState == Constant.VoiceFloatViewState.UNABLE) {
                    //不做处理
                } else {
                    if (lin_float_menu.getVisibility() == VISIBLE) {
                        float_voice_iv_menu.handleTouchAction(float_voice_iv_menu, 2, mEaseVoiceRecorderCallback);
                    } else {
                        floatWindowVoice.handleTouchAction(floatWindowVoice, 2, mEaseVoiceRecorderCallback);
                    }
                    if (myButtonState == Constant.VoiceFloatViewState.RECORDING) {
                        ToastUtil.showLongToast(TMapApplication.getAppContext(), "聊天录音失败");
                    }
                    myButtonState = Constant.VoiceFloatViewState.NORMAL;
                    setFloatViewState(myButtonState);
                }
            }
        }
    }

    private class SendVoiceCallback implements EMCallBack {

        @Override
        public void onSuccess() {
            // subscribeOn(AndroidSchedulers.mainThread()) runs the create lambda, and so the
            // toast, on the main thread whichever thread calls onSuccess; the emitter is never
            // completed.
            Observable.create(emitter -> {
                showSendSuccessToast(emitter);
            }).subscribeOn(AndroidSchedulers.mainThread())
                    .subscribe();
            // The state returns to NORMAL, the chat list is told to refresh, and audio output
            // resumes 600 ms later.
            myButtonState = Constant.VoiceFloatViewState.NORMAL;
            setFloatViewState(myButtonState);
            BusUtils.post("refresh chat message", "finish");
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    VoiceUtils.resumeAudioOutput();
                }
            },600);
        }

        @Override
        public void onError(int i, String s) {
            Observable.create(emitter -> {
                showSendFailToast(emitter);
            }).subscribeOn(AndroidSchedulers.mainThread())
                    .subscribe();
            // On failure the state also returns to NORMAL, but audio output is not resumed here,
            // and the refresh is posted only when lastChatId is set.
            myButtonState = Constant.VoiceFloatViewState.NORMAL;
            setFloatViewState(myButtonState);
            if (!TextUtils.isEmpty(TalkieLocationManager.lastChatId)){
                BusUtils.post("refresh chat message", "finish");
            }
        }

        @Override
        public void onProgress(int i, String s) {

        }

        private void showSendSuccessToast(ObservableEmitter emitter) throws Exception {
            ToastUtil.showLongToast(TMapApplication.getAppContext(), "语音发送成功");
        }

        private void showSendFailToast(ObservableEmitter emitter) throws Exception {
            ToastUtil.showLongToast(TMapApplication.getAppContext(), "语音发送失败");
        }
    }

    public class SpeakClickListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            LogManager.errorTagged("VoiceMessageFloatView", "showOnClickListener-----1--------enableClick=" + enableClick);
            // Only the drag-tracked rv_float_speak sets isFlag and can have a click dropped: after
            // a drag enableClick is false, so that one click is ignored and the flag restored.
            // Clicks on the menu recorder go straight through.
            if (v.getId() == R.id.rv_float_speak) {
                isFlag = true;
                if (!enableClick) {
                    enableClick = true;
                    return;
                }
            }

            LogManager.errorTagged("VoiceMessageFloatView", "showOnClickListener-----2--------enableClick=" + clickCount);
            // Without a login, the login screen opens and no recording starts; with one, the tap
            // goes to dealSingleClick.
            if (!UserPrefs.isLogin()) {
                Intent intent1 = new Intent(context, phoneLogin.class);
                intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ActivityUtils.startActivity(intent1);
            } else {
                dealSingleClick(v);
            }
        }
    }

    private class SpeakLongClickListener implements View.OnLongClickListener {

        @Override
        public boolean onLongClick(View v) {
            LogManager.errorTagged(TAG, "onLongClick ----- enableLongClick ==" + enableLongClick);
            // A long press reported after a drag is swallowed once; returning true in every path
            // keeps a click from following the long press.
            if (!enableLongClick) {
                enableLongClick = true;
                return true;
            }
            // With the button showing, the long press opens the full-height menu at the message
            // page, but only while TMapApplication.isFrount is true; key_show_float counts up to 2
            // with no spoken hint.
            if (rv_float_speak.getVisibility() == VISIBLE) {
                EventReporter.getInstance().reportEvent("AT_ParessCaoZuo");
                if (menuPage == -1) {
                    menuPage = 0;
                }
                if (GlobalState.menuPage == -1) {
                    GlobalState.menuPage = 0;
                }
                if (TMapApplication.isFrount) {
                    LogManager.errorTagged(TAG, "TMapApplication.isFrount ===" + TMapApplication.isFrount);
                    showMenu(true);
                } else {
                    LogManager.errorTagged(TAG, "TMapApplication.isFrount ===" + TMapApplication.isFrount);
                }

                if (GlobalState.isBleConnected) {
                    int endRecordTime = PreferenceStore.getInt("key_show_float", 0);
                    if (endRecordTime < 2) {
                        PreferenceStore.putInt("key_show_float", endRecordTime + 1);
                    }
                }
            } else {
                // With the button hidden, as when the menu recorder is pressed, the panel closes,
                // and the key_hide_float hint plays for its first two uses, a counter shared with
                // the backdrop tap.
                EventReporter.getInstance().reportEvent("AT_PressEnter");
                show(false);

                if (GlobalState.isBleConnected) {
                    int endRecordTime = PreferenceStore.getInt("key_hide_float", 0);
                    if (endRecordTime < 2) {
                        TtsManager.getInstance(TMapApplication.getAppContext()).playWithId("点击方控左键可关闭操作面板", "finish_help_voice", true);
                        PreferenceStore.putInt("key_hide_float", endRecordTime + 1);
                    }
                }
            }
            return true;
        }
    }
}
