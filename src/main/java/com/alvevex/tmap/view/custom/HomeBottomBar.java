/*
 * Builds the home screen's bottom bar from the home_bottom_bar layout: two tabs whose selected
 * look is swapped in place, and a middle microphone area that can be tapped, double-tapped,
 * long-pressed or dragged. Tab taps and mic single taps and long presses go to the client
 * OnBottomBarClickListener, and a double tap posts "float_double_click" on the bus. Dragging the
 * mic outside the middle third of the screen, or outside the bar's vertical band, hands the drop
 * to OnBeyondBoundListener, whose answer decides whether the bar collapses. The mic icon follows
 * VoiceMessageFloatView.myButtonState, and while that state is RECORDING a handler loop cycles
 * four frames. The show and hide calls slide the tabs with translate animations and put the mic
 * back at its inflated bottom margin.
 */
package com.alvevex.tmap.view.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvevex.tmap.EMCore.TalkieLocationManager;
import com.alvevex.tmap.R;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.utils.BusUtils;
import com.alvevex.tmap.utils.Constant;
import com.alvevex.tmap.utils.LogManager;
import com.alvevex.tmap.utils.ToastUtil;
import com.alvevex.tmap.utils.VoiceUtils;
import com.alvevex.tmap.view.dialog.FloatPrmConfirmDialog;

/**
 * Acts as its own OnTouchListener but is attached only to the mic area, so onTouch sees only that
 * view's events.
 */
public class HomeBottomBar extends FrameLayout implements View.OnTouchListener {

    public static final String TAG = "HomeBottomBar";
    protected Context context;

    private LinearLayout bottomBarLin;
    private FrameLayout bottomBarFrm;
    /**
     * Scratch reference to the mic area's layout params; each restore re-reads it from the view
     * before editing, so it carries no state between calls.
     */
    private FrameLayout.LayoutParams FrameParams;
    private LinearLayout bottomBarHomeLin;
    private LinearLayout bottomBarMicLin;
    private LinearLayout bottomBarMsgLin;

    private ImageView bottomBarHomeIv;
    private ImageView bottomBarHomeDivIv;
    private ImageView bottomBarMicIv;
    private ImageView bottomBarMsgIv;
    private ImageView bottomBarMsgDivIv;
    private TextView bottomBarMsgTv;

    /**
     * Bottom margin the mic area had when inflated, captured at the end of init; every restore
     * writes it back so a drag never leaves the mic offset.
     */
    private int bottomMgin;
    /**
     * Mic taps counted within one 500 ms window; the delayed runnable in init reads the count and
     * resets it to zero.
     */
    private int clickCount;

    /**
     * Cleared by a drag step over 5 px on both axes so the click that follows the drag is
     * swallowed; onClick or the next ACTION_DOWN sets it back.
     */
    private boolean enableClick = true;
    /**
     * Cleared by the same drag step as enableClick; the long-click listener or ACTION_UP sets it
     * back.
     */
    private boolean enableLongClick = true;
    /**
     * Read only by the three- and four-argument constructors; when true, ACTION_MOVE does nothing
     * and the mic cannot be dragged.
     */
    private boolean dragViewLeavParent;//是否允许拖出父控件
    /**
     * Recomputed on every move, so only the position at the last move decides what ACTION_UP does.
     */
    private boolean isLeavParent;//是否拖出父控件

    /**
     * Set by each mic onClick and cleared on ACTION_UP or CANCEL; while false, ACTION_DOWN re-arms
     * enableClick, which covers a drag whose click never arrived.
     */
    private boolean isFlag = false;

    /**
     * Raw screen coordinates of the previous touch event, the base for each move delta.
     */
    private float lastX, lastY;

    private int StatusBarHeight = 0;

    private OnBottomBarClickListener mOnBottomBarClickListener;//客户端监听的item点击事件
    private CircleText ctv_bottom_float_name;
    private RelativeLayout rv_bottom_bar_mic;

    /**
     * Holds the dialog opened by showOverRequestDialog; cleared only when it is dismissed while
     * showing.
     */
    private FloatPrmConfirmDialog floatPrmDialog = null;

    /**
     * onItemClick receives both tab views and the mic area view; every caller here ignores its
     * boolean result.
     */
    public interface OnBottomBarClickListener {
        boolean onItemClick(View view);

        void onItemLongClick(View view);
    }

    public void setmOnBottomBarClickListener(OnBottomBarClickListener onBottomBarClickListener) {
        this.mOnBottomBarClickListener = onBottomBarClickListener;
    }

    private OnBeyondBoundListener mOnBeyondBoundListener;//客户端监听的拖出边界事件

    public void setmOnBeyondBoundListener(OnBeyondBoundListener onBeyondBoundListener) {
        this.mOnBeyondBoundListener = onBeyondBoundListener;
    }

    /**
     * Its result decides the drop: true collapses the bar, false puts the mic back.
     */
    public interface OnBeyondBoundListener {
        boolean onBeyondBound(View v, MotionEvent event);
    }

    private OnBarTouchListener mOnTouchListener;//客户端监听的touch事件

    public void setmOnTouchListener(OnBarTouchListener onTouchListener) {
        this.mOnTouchListener = onTouchListener;
    }

    public interface OnBarTouchListener {
        void onBarTouch(View v, MotionEvent event);
    }

    public HomeBottomBar(Context context) {
        super(context);
        init(context);
    }

    /**
     * Layout inflation uses this constructor, so a bar declared in XML leaves dragViewLeavParent
     * false and stays draggable.
     */
    public HomeBottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HomeBottomBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Index 0 of the HomeBottomBar styleable is read as dragViewLeavParent, defaulting to
        // false; the array is recycled before init runs.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.HomeBottomBar);
        dragViewLeavParent = array.getBoolean(0, false);
        array.recycle();
        init(context);

    }

    public HomeBottomBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.HomeBottomBar);
        dragViewLeavParent = array.getBoolean(0, false);
        array.recycle();
        init(context);

    }

    /**
     * Restores the expanded bar: the mic reappears with the look for the current button state, the
     * tabs slide outward by 40 px over time milliseconds, and the mic area returns to
     * bottom-centre at its inflated margin.
     */
    public void HomeBottomBarShowMiddle(long time) {
        BusUtils.post("hide_float_view");
        LogManager.errorTagged(TAG, "HomeBottomBarShowMiddle===========");
        bottomBarMicIv.setVisibility(VISIBLE);
        rv_bottom_bar_mic.setBackgroundResource(R.drawable.shape_cricle_tran_bottom);
        ctv_bottom_float_name.setTextHidden(false);
        // Must come after the mic is made visible, because HomeBottomBarMiddleState ignores the
        // call while the mic is GONE or INVISIBLE.
        HomeBottomBarMiddleState(VoiceMessageFloatView.myButtonState);
        bottomBarLin.setBackground(context.getResources().getDrawable(R.drawable.bottom_bar_unleav));
        // TranslateAnimation values are pixels, start from 0 each time and are kept only as drawn
        // offsets; after a hide leaves the home tab at +40, this call snaps it to 0 and slides it
        // to -40.
        bottom_bar_animal(bottomBarHomeLin, 0.0f, -40.0f, 0.0f, 0.0f, time, null);
        bottom_bar_animal(bottomBarMsgLin, 0.0f, 40.0f, 0.0f, 0.0f, time, null);
        // Re-applying the params requests a layout, which discards any position set by layout()
        // during a drag.
        FrameParams = (FrameLayout.LayoutParams) rv_bottom_bar_mic.getLayoutParams();
        FrameParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        FrameParams.bottomMargin = bottomMgin;
        rv_bottom_bar_mic.setLayoutParams(FrameParams);
    }

    /**
     * Collapses the bar, the mirror of HomeBottomBarShowMiddle: the mic and its row are hidden,
     * the name ring is hidden, and the tabs slide 40 px toward the centre.
     */
    public void HomeBottomBarHideMiddle(long time) {
        bottomBarMicIv.setVisibility(GONE);
        LogManager.errorTagged(TAG, "HomeBottomBarHideMiddle===========");
        rv_bottom_bar_mic.setBackgroundResource(R.color.transparent);
        ctv_bottom_float_name.setTextHidden(true);
        bottomBarLin.setBackground(context.getResources().getDrawable(R.drawable.bottom_bar_leav));
        bottomBarMicLin.setVisibility(GONE);
        bottom_bar_animal(bottomBarHomeLin, 0.0f, 40.0f, 0.0f, 0.0f, time, null);
        bottom_bar_animal(bottomBarMsgLin, 0.0f, -40.0f, 0.0f, 0.0f, time, null);
        FrameParams = (FrameLayout.LayoutParams) rv_bottom_bar_mic.getLayoutParams();
        FrameParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        FrameParams.bottomMargin = bottomMgin;
        rv_bottom_bar_mic.setLayoutParams(FrameParams);
    }

    public void HomeBottomBarShowMessageTips(boolean isShow) {
        if (isShow) {
            bottomBarMsgTv.setVisibility(VISIBLE);
        } else {
            bottomBarMsgTv.setVisibility(GONE);
        }
    }

    /**
     * Switches the mic to the same look as the UNABLE state: transparent background, 66 dp icon
     * and an empty, hidden name ring.
     */
    public void changeChatExitInner() {

        LogManager.errorTagged(TAG, "changeChatExitInner===========");
        if (rv_bottom_bar_mic != null) {
            rv_bottom_bar_mic.setBackgroundResource(R.color.transparent);
            // Width and height are written into the existing params object, so they take effect on
            // the next layout pass.
            bottomBarMicIv.getLayoutParams().width = VoiceUtils.dpToPx(context, 66);
            bottomBarMicIv.getLayoutParams().height = VoiceUtils.dpToPx(context, 66);
        }
        if (ctv_bottom_float_name != null) {
            ctv_bottom_float_name.setTextHidden(true);
            ctv_bottom_float_name.setCircleText("");
        }
    }

    /**
     * Acts only while the mic icon is visible. The ring shows
     * TalkieLocationManager.talkerChatName; the name argument is only logged.
     */
    public void changeChatNameInner(String name) {

        LogManager.errorTagged(TAG, "changeChatNameInner==========name=" + name);
        if (bottomBarMicIv != null && bottomBarMicIv.getVisibility() == View.VISIBLE) {
            if (rv_bottom_bar_mic != null) {
                rv_bottom_bar_mic.setBackgroundResource(R.drawable.shape_cricle_tran_bottom);
            }
            if (ctv_bottom_float_name != null) {
                LogManager.errorTagged(TAG, "changeChatNameInner=======111===name=" + name);
                ctv_bottom_float_name.setCircleText(TalkieLocationManager.talkerChatName);
                ctv_bottom_float_name.setTextHidden(false);
            }
        }
    }

    /**
     * Maps a float-view state to the mic look, but only while the mic is VISIBLE. NORMAL,
     * UNABLE_UNBROADCAST and UNBROADCAST use a 40 dp icon on the circular background; UNABLE uses
     * a 66 dp icon on a transparent background and clears the name ring. RECORDING draws nothing
     * itself.
     */
    public void HomeBottomBarMiddleState(Constant.VoiceFloatViewState state) {
        LogManager.errorTagged(TAG, "HomeBottomBarMiddleState==========state=");
        if (bottomBarMicIv != null && bottomBarMicIv.getVisibility() != View.GONE && bottomBarMicIv.getVisibility() != View.INVISIBLE) {
            switch (state) {
                case NORMAL: // 正常
                    LogManager.errorTagged(TAG, "HomeBottomBarMiddleState==========state=NORMAL");
                    bottomBarMicIv.setImageResource(R.drawable.float_voice_normal);
                    // Of all the states, only NORMAL refreshes the ring text.
                    ctv_bottom_float_name.setCircleText(TalkieLocationManager.talkerChatName);
                    rv_bottom_bar_mic.setBackgroundResource(R.drawable.shape_cricle_tran_bottom);
                    bottomBarMicIv.getLayoutParams().width = VoiceUtils.dpToPx(context, 40);
                    bottomBarMicIv.getLayoutParams().height = VoiceUtils.dpToPx(context, 40);
                    break;
                case RECORDING: // 录音中
                    // Message 1 starts the self-rescheduling frame loop in mHandler, which stops
                    // by itself once the state leaves RECORDING.
                    mHandler.sendEmptyMessage(1);
                    break;
                case UNABLE_UNBROADCAST: // 禁麦+未播报
                    LogManager.errorTagged(TAG, "HomeBottomBarMiddleState==========state=UNBROADCAST");
                    bottomBarMicIv.setImageResource(R.drawable.float_voice_unable_unbroadcast);
                    rv_bottom_bar_mic.setBackgroundResource(R.drawable.shape_cricle_tran_bottom);
                    bottomBarMicIv.getLayoutParams().width = VoiceUtils.dpToPx(context, 40);
                    bottomBarMicIv.getLayoutParams().height = VoiceUtils.dpToPx(context, 40);
                    break;
                case UNABLE: // 已禁麦
                    LogManager.errorTagged(TAG, "HomeBottomBarMiddleState==========state=UNABLE");
                    bottomBarMicIv.setImageResource(R.drawable.float_voice_unable);
                    rv_bottom_bar_mic.setBackgroundResource(R.color.transparent);
                    bottomBarMicIv.getLayoutParams().width = VoiceUtils.dpToPx(context, 66);
                    bottomBarMicIv.getLayoutParams().height = VoiceUtils.dpToPx(context, 66);

                    ctv_bottom_float_name.setTextHidden(true);
                    ctv_bottom_float_name.setCircleText("");
                    break;
                case UNBROADCAST: // 如果是未播状态
                    LogManager.errorTagged(TAG, "HomeBottomBarMiddleState==========state=UNBROADCAST");
                    bottomBarMicIv.setImageResource(R.drawable.float_voice_unbroadcast);
                    rv_bottom_bar_mic.setBackgroundResource(R.drawable.shape_cricle_tran_bottom);
                    bottomBarMicIv.getLayoutParams().width = VoiceUtils.dpToPx(context, 40);
                    bottomBarMicIv.getLayoutParams().height = VoiceUtils.dpToPx(context, 40);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Swaps the selected and unselected drawables and shows only the chosen tab's divider; it
     * changes no content, so callers still act through the click listener.
     */
    public void HomeBottomBarSelected(BottomBarSelect type) {
        switch (type) {
            case HOME:
                bottomBarHomeIv.setImageDrawable(getResources().getDrawable(R.drawable.bottom_bar_home_selected));
                bottomBarHomeDivIv.setVisibility(VISIBLE);
                bottomBarMsgIv.setImageDrawable(getResources().getDrawable(R.drawable.bottom_bar_msg_unselected));
                bottomBarMsgDivIv.setVisibility(INVISIBLE);
                break;
            case MESSAGE:
                bottomBarHomeIv.setImageDrawable(getResources().getDrawable(R.drawable.bottom_bar_home_unselected));
                bottomBarHomeDivIv.setVisibility(INVISIBLE);
                bottomBarMsgIv.setImageDrawable(getResources().getDrawable(R.drawable.bottom_bar_msg_selected));
                bottomBarMsgDivIv.setVisibility(VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * Field initializers run after the FrameLayout super constructor, so getResources() is usable
     * here; the recording loop shows these four frames in order.
     */
    private Drawable[] micImages = new Drawable[]{getResources().getDrawable(R.drawable.ease_record_01),
            getResources().getDrawable(R.drawable.ease_record_02), getResources().getDrawable(R.drawable.ease_record_03),
            getResources().getDrawable(R.drawable.ease_record_04)};
    /**
     * Next frame to show, 0 to 3; it is not reset when recording stops, so a new recording resumes
     * from where the last one stopped.
     */
    private int index = 0;

    // 录音中时循环切换麦克风图片
    private Handler mHandler = new Handler() {
        // Handles message 1 only: shows micImages[index] at 40 dp, advances index with a wrap from
        // 3 back to 0, and queues itself again after 250 ms. The loop ends at the first tick that
        // finds myButtonState no longer RECORDING, since that tick returns before rescheduling.
        // Example: frames 0, 1, 2, 3, 0 appear at 0, 250, 500, 750 and 1000 ms.
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                LogManager.errorTagged(TAG, "handleMessage===========");
                if (VoiceMessageFloatView.myButtonState != Constant.VoiceFloatViewState.RECORDING) {
                    return;
                }
                if (bottomBarMicIv != null && VoiceMessageFloatView.myButtonState == Constant.VoiceFloatViewState.RECORDING) {
                    bottomBarMicIv.getLayoutParams().width = VoiceUtils.dpToPx(context, 40);
                    bottomBarMicIv.getLayoutParams().height = VoiceUtils.dpToPx(context, 40);
                    bottomBarMicIv.setImageDrawable(micImages[index]);
                }

                LogManager.errorTagged(TAG, "handleMessage========bottomBarMicIv.getVisibility()===" + bottomBarMicIv.getVisibility());
                if (index < 3) {
                    index++;
                } else {
                    index = 0;
                }
                mHandler.sendEmptyMessageDelayed(1, 250);
            }
        }
    };

    /**
     * Dismisses and forgets the dialog only when it is showing; a dialog that exists but is not
     * showing keeps its reference.
     */
    private void disMissFloatDialog() {
        if (floatPrmDialog != null && floatPrmDialog.isShowing()) {
            floatPrmDialog.dismiss();
            floatPrmDialog = null;
        }
    }

    /**
     * Closes any showing dialog before creating and showing a new one with the styleTipDialog
     * theme, so repeated calls do not stack them.
     */
    private void showOverRequestDialog() {
        disMissFloatDialog();
        floatPrmDialog = new FloatPrmConfirmDialog(context, R.style.styleTipDialog);
        floatPrmDialog.show();
    }

    /**
     * Receives a tap that the 500 ms window confirmed as single; with no listener set the tap has
     * no effect.
     */
    private void dealSingleClick(View view) {

        LogManager.errorTagged(TAG, "dealSingleClick-----1--------enableClick" + clickCount);
        if (mOnBottomBarClickListener != null) {

            mOnBottomBarClickListener.onItemClick(view);
        }
    }

    /**
     * A double tap needs a current chat: when TalkieLocationManager.currentChat is null or empty
     * it shows a toast and stops; otherwise it posts "float_double_click" on the bus.
     */
    private void dealDoubleClick(View view) {
        LogManager.errorTagged(TAG, "dealDoubleClick-----2--------enableClick" + clickCount);
        if (TextUtils.isEmpty(TalkieLocationManager.currentChat)) {

            ToastUtil.showLongToast(TMapApplication.getAppContext(), "没有当前聊天");
            return;
        }
        BusUtils.post("float_double_click");
    }

    //初始化方法
    private void init(Context context) {
        // Registers this view on the bus before inflation; onDetachedFromWindow holds the matching
        // unregister.
        this.context = context;
        BusUtils.register(this);
        // Inflating with this as root adds the layout's views as children, so the findViewById
        // calls below search this bar.
        LayoutInflater.from(context).inflate(R.layout.home_bottom_bar, this);
        //实例化相关布居控件
        bottomBarFrm = (FrameLayout) findViewById(R.id.bottom_bar_frm);

        bottomBarLin = (LinearLayout) findViewById(R.id.bottom_bar_lin);

        bottomBarHomeLin = (LinearLayout) findViewById(R.id.bottom_bar_home_lin);
        bottomBarHomeIv = (ImageView) findViewById(R.id.bottom_bar_home_iv);
        bottomBarHomeDivIv = (ImageView) findViewById(R.id.bottom_bar_home_div_iv);

        bottomBarMicLin = (LinearLayout) findViewById(R.id.bottom_bar_mic_lin);
        bottomBarMicIv = (ImageView) findViewById(R.id.bottom_bar_mic_iv);

        bottomBarMsgLin = (LinearLayout) findViewById(R.id.bottom_bar_msg_lin);
        bottomBarMsgIv = (ImageView) findViewById(R.id.bottom_bar_msg_iv);
        bottomBarMsgDivIv = (ImageView) findViewById(R.id.bottom_bar_msg_div_iv);
        bottomBarMsgTv = (TextView) findViewById(R.id.bottom_bar_msg_num_tv);
        //设置两个切入按钮的点击监听
        bottomBarHomeLin.setOnClickListener(new TabClickListener());
        bottomBarMsgLin.setOnClickListener(new TabClickListener());

        rv_bottom_bar_mic = (RelativeLayout) findViewById(R.id.rv_bottom_bar_mic);
        ctv_bottom_float_name = (CircleText) findViewById(R.id.ctv_bottom_float_name);
        ctv_bottom_float_name.setmRingWidth(16);
        ctv_bottom_float_name.setSize(10f);

        // The touch listener runs first and returns false for most events, so the click and
        // long-click listeners below still receive the same gesture.
        rv_bottom_bar_mic.setOnTouchListener(this);

        //设置单击和长点击的监听，单击和双击共用一个监听
        rv_bottom_bar_mic.setOnClickListener(new OnClickListener() {
            // A click arriving while enableClick is false follows a drag: it re-arms the flag and
            // is dropped. Otherwise the tap is counted and a 500 ms runnable decides, with the
            // first runnable to fire seeing 1 for a single tap or 2 for a double; any other count
            // is dropped. Example: taps at 0 and 300 ms give a count of 2, and the first tap's
            // runnable calls dealDoubleClick at 500 ms.
            @Override
            public void onClick(final View view) {

                LogManager.errorTagged("zyl", "rv_bottom_bar_mic --" + isFlag + "    enableClick" + enableClick);
                // This click arrives after ACTION_UP cleared isFlag, so setting it here keeps the
                // next ACTION_DOWN from re-arming enableClick.
                isFlag = true;
                if (!enableClick) {
                    enableClick = true;
                    return;
                }
                LogManager.errorTagged("GXW", "bottomBarMicIv onClick=========================" + VoiceMessageFloatView.myButtonState);

                clickCount++;
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        if (clickCount == 1) {
                            dealSingleClick(view);
                        } else if (clickCount == 2) {
                            dealDoubleClick(view);
                        }
                        // Clearing every callback and message cancels the runnable queued by a
                        // second tap; it also removes any pending message 1 of the recording loop.
                        mHandler.removeCallbacksAndMessages(null);
                        clickCount = 0;
                    }
                }, 500);

            }
        });
        // A long press that follows a drag is consumed without reaching the client, and the flag
        // is re-armed; otherwise it goes to onItemLongClick. Returning true in both cases keeps
        // the click listener from also firing on release.
        rv_bottom_bar_mic.setOnLongClickListener(new OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {

                if (!enableLongClick) {
                    enableLongClick = true;
                    return true;
                }
                LogManager.errorTagged("GXW", "bottomBarMicIv onLongClick=========================" + VoiceMessageFloatView.myButtonState);
                if (mOnBottomBarClickListener != null) {
                    mOnBottomBarClickListener.onItemLongClick(v);
                }
                return true;
            }
        });

        // Both tab rows and both tab icons get a listener; a tap on an icon is taken by the icon
        // view, so one tap fires one listener.
        bottomBarHomeIv.setOnClickListener(new TabClickListener());
        bottomBarMsgIv.setOnClickListener(new TabClickListener());

        // The rect given to TalkieLocationManager is the middle third of the screen width over the
        // bottom 78 dp; on a 1080 px wide screen that is x from 360 to 720. onTouch uses the same
        // thirds as its horizontal drag limits.
        pointScreen = VoiceUtils.getScreenSize(context);
        TalkieLocationManager.setUserRect(new Rect(pointScreen.x / 3, pointScreen.y - VoiceUtils.dpToPx(context, 78),
                pointScreen.x * 2 / 3, pointScreen.y));

        StatusBarHeight = VoiceUtils.getStatusBarHeight(context);
        // Reads the margin from the freshly inflated params, before any drag or restore has
        // changed it.
        FrameParams = (FrameLayout.LayoutParams) rv_bottom_bar_mic.getLayoutParams();
        bottomMgin = FrameParams.bottomMargin;
        Log.i("@@@@@@", "position == view   bottomMgin000 =======" + bottomMgin);
    }

    /** The bar leaves its window when its screen is destroyed; the bus then lets it go. */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        BusUtils.unregister(this);
    }

    /**
     * Shared by the two tab rows and two tab icons: either id of a tab marks it selected first,
     * then the same view goes to the client, so the client sees the selection already updated.
     */
    private class TabClickListener implements OnClickListener {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.bottom_bar_home_iv:
                case R.id.bottom_bar_home_lin:
                    HomeBottomBarSelected(BottomBarSelect.HOME);
                    break;
                case R.id.bottom_bar_msg_iv:
                case R.id.bottom_bar_msg_lin:
                    HomeBottomBarSelected(BottomBarSelect.MESSAGE);
                    break;
                default:
                    break;
            }
            if (mOnBottomBarClickListener != null) { //执行客户端动作
                mOnBottomBarClickListener.onItemClick(view);
            }
        }
    }

    /**
     * Screen size taken in init; its x value feeds the horizontal thirds in onTouch.
     */
    private Point pointScreen;

    /**
     * Drags the mic area with the finger and decides on release whether it was dropped outside its
     * zone. DOWN stores the start point, each MOVE shifts the view by the raw delta through
     * layout(), and UP or CANCEL either hands the drop to OnBeyondBoundListener or snaps the mic
     * back. It returns false except when a collapse is accepted.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        Log.i("@@@@@@", "position == view   bottomMgin111 =======" + bottomMgin);

        int rawX = (int) event.getRawX();
        int rawY = (int) event.getRawY();
        LogManager.errorTagged("zyl", "position == view  onTouch --x,y == " + rawX + " , " + rawY + " event Action:" + event.getAction());

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                LogManager.errorTagged("zyl", "onTouch --x,y == 66666" +
                        "   : " + bottomBarMicIv.getLeft() + " , " + bottomBarMicIv.getTop() + " , " + bottomBarMicIv.getRight() + " , " + bottomBarMicIv.getBottom()
                        + "    " + isFlag);
                // isFlag false means no click followed the last gesture, so the suppression left
                // by a drag is cleared here.
                if (!isFlag) {
                    enableClick = true;
                }
                isLeavParent = false;
                // Raw coordinates are used because the view moves under the finger, which would
                // shift view-relative coordinates.
                lastX = (int) event.getRawX();
                lastY = (int) event.getRawY();

                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragViewLeavParent) {
                    //计算我们手指移动了多少.
                    int dx = (int) (rawX - lastX);
                    // The delta is measured from the previous event, not the gesture start,
                    // because lastX and lastY are updated at the end of each move.
                    int dy = (int) (rawY - lastY);
                    int left = v.getLeft() + dx;
                    int top = v.getTop() + dy;
                    int right = v.getRight() + dx;
                    int bottom = v.getBottom() + dy;
                    Log.i("@@@@@@", "position == view MOVE  " + v.getLeft() + ", " + v.getTop() + ", " + v.getRight() + ", " + v.getBottom() + "   pointScreen-->" + pointScreen.x + " : " + pointScreen.y);
                    // Both axes must exceed 5 px in this one step to cancel click and long click;
                    // a step of 10 px right and 2 px down leaves them enabled.
                    if (Math.abs(rawX - lastX) > 5 && Math.abs(rawY - lastY) > 5) {
                        enableClick = false;
                        enableLongClick = false;
                    }
                    //判断是否拖出父控件
                    isLeavParent = right < pointScreen.x / 3
                            | (left > (pointScreen.x * 2 / 3)) | (top < getHeight() - bottomBarLin.getHeight() - v.getHeight())
                            | (bottom > (getHeight() + v.getHeight()));

                    // The view counts as outside when its right edge is left of the first screen
                    // third, its left edge is past two thirds, its top is more than one view
                    // height above the bar's top, or its bottom is more than one view height below
                    // this bar's bottom. Example on a 1080 px screen: a right edge at 350 is
                    // outside.
                    if (isLeavParent) {
                        Log.i("@@@@@@", "position == view limitL  --->" + pointScreen.x / 3 + "  limitR--->" + pointScreen.x * 2 / 3
                                + "  limitT--->" + (getHeight() - bottomBarLin.getHeight() - v.getHeight()) + "  limitB--->" + (getHeight() + v.getHeight()));

                    }
                    // layout() moves the view only until the next layout pass; the UP branches
                    // apply setLayoutParams, which requests one and snaps the mic back.
                    Log.i("@@@@@@", "position == view MOVE  " + v.getLeft() + ", " + v.getTop()
                            + ", " + v.getRight() + ", " + v.getBottom());

                    //这里是真正发生移动的要修改的坐标。
                    rv_bottom_bar_mic.layout(left, top, right, bottom);
                    //记录触摸点坐标。
                    lastX = (int) event.getRawX();
                    lastY = (int) event.getRawY();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // When the last move ended outside the zone the mic is hidden first, then the
                // listener's answer picks the outcome.
                if (isLeavParent) {

                    bottomBarMicIv.setVisibility(GONE);
                    rv_bottom_bar_mic.setBackgroundResource(R.color.transparent);
                    if (mOnBeyondBoundListener != null) {
                        // true collapses the bar much like HomeBottomBarHideMiddle, with a fixed
                        // 1000 ms animation and speakerEnabled set false; false shows the mic
                        // again at its inflated margin.
                        boolean ishide = mOnBeyondBoundListener.onBeyondBound(v, event);
                        LogManager.errorTagged(TAG, "=================ishide=" + ishide);
                        if (ishide) {
                            bottomBarLin.setBackground(context.getResources().getDrawable(R.drawable.bottom_bar_leav));
                            bottomBarMicLin.setVisibility(GONE);
                            bottom_bar_animal(bottomBarHomeLin, 0.0f, 40.0f, 0.0f, 0.0f, 1000, null);
                            bottom_bar_animal(bottomBarMsgLin, 0.0f, -40.0f, 0.0f, 0.0f, 1000, null);
                            lastY = 0;
                            lastX = 0;
                            TalkieLocationManager.speakerEnabled = false;
                            // Returning true consumes this event, so no click follows the drop,
                            // and the resets at the end of this case are not reached.
                            return true;
                        } else {
                            LogManager.errorTagged(TAG, "==========2=======ishide=bottomMgin1111 == " + bottomMgin);
                            bottomBarMicIv.setVisibility(VISIBLE);
                            // The circular background and 40 dp size come back only when a current
                            // chat exists; otherwise the mic keeps its previous look.
                            if (!TextUtils.isEmpty(TalkieLocationManager.currentChat)) {
                                rv_bottom_bar_mic.setBackgroundResource(R.drawable.shape_cricle_tran_bottom);
                                bottomBarMicIv.getLayoutParams().width = VoiceUtils.dpToPx(context, 40);
                                bottomBarMicIv.getLayoutParams().height = VoiceUtils.dpToPx(context, 40);
                            }

                            FrameParams = (FrameLayout.LayoutParams) rv_bottom_bar_mic.getLayoutParams();
                            FrameParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                            FrameParams.bottomMargin = bottomMgin;
                            rv_bottom_bar_mic.setLayoutParams(FrameParams);

                        }

                    }
                } else {
                    // Dropped inside the zone: the mic is shown and its params re-applied, which
                    // undoes the drag offset.
                    LogManager.errorTagged(TAG, "==========2=======ishide=bottomMgin2222 == " + bottomMgin);
                    bottomBarMicIv.setVisibility(VISIBLE);
                    FrameParams = (FrameLayout.LayoutParams) rv_bottom_bar_mic.getLayoutParams();
                    FrameParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                    FrameParams.bottomMargin = bottomMgin;
                    rv_bottom_bar_mic.setLayoutParams(FrameParams);
                }
                // These resets run for every UP or CANCEL that does not collapse the bar.
                isFlag = false;
                enableLongClick = true;
                lastX = 0;
                lastY = 0;

        }

        return false;

    }

    /**
     * 对HomeBottomBarMiddle框架中的浮框做动画
     */
    private void bottom_bar_animal(View view, float fromX, float toX, float fromY, float toY, long time, Animation.AnimationListener listener) {

        // Plays a one-shot translate in pixels from (fromX, fromY) to (toX, toY) over time ms;
        // fillAfter keeps the end offset drawn while the view's layout and touch area stay put.
        // The listener is set after start but before the first animated frame is drawn; every
        // caller here passes null.
        TranslateAnimation mHiddenAction = new TranslateAnimation(fromX, toX, fromY,
                toY);
        mHiddenAction.setDuration(time);
        mHiddenAction.setRepeatCount(0);
        mHiddenAction.setFillAfter(true);
        view.startAnimation(mHiddenAction);
        mHiddenAction.setAnimationListener(listener);
    }

    /**
     * Which tab HomeBottomBarSelected marks as chosen.
     */
    public enum BottomBarSelect {
        HOME,
        MESSAGE
    }
}
