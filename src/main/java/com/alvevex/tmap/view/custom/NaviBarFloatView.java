/*
 * Shows a floating overlay window that is added to the WindowManager as soon as the object is
 * constructed. It switches between a collapsed icon (ivImg) and an expanded bar (rlMain) whose
 * marquee lists pending messages from the two index-aligned bar lists in TMapApplication. Tapping
 * the back area or the icon brings the app's task to the front, or launches the app when no
 * activity is alive. Tapping a marquee item removes that message from both lists and speaks its
 * short form through TTS. A Timer-driven countdown folds the bar back into the icon about 15
 * seconds after it expands, and dragging moves the window by changing the shared mWmParams.
 */
package com.alvevex.tmap.view.custom;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sunfusheng.marqueeview.MarqueeView;
import com.alvevex.tmap.R;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.state.GlobalState;
import com.alvevex.tmap.utils.VoiceUtils;
import com.alvevex.tmap.utils.LogManager;
import com.alvevex.tmap.voice.tip.TtsManager;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class NaviBarFloatView extends FrameLayout implements View.OnTouchListener {
    public static final String TAG = "NaviBarFloatView";
    private Timer timer;
    /**
     * Seconds left in the startTimer countdown. stopTimer resets it to 6.
     */
    private int count = 6;
    private LinearLayout mLlBack;
    private LinearLayout mLlKfh;
    private TextView tvTime;
    private TextView tvTitle;
    private MyTouchRelativeLayout rlBody;
    private MarqueeView marqueeView;
    /**
     * new Handler() binds to the Looper of the thread that constructs this view. The constructor
     * therefore has to run on a thread with a Looper, normally the main thread.
     */
    private Handler handler = new Handler();

    private RelativeLayout rlMain;
    private ImageView ivImg;

    private Timer timerHide;
    /**
     * Ticks left before the bar auto-collapses. It is decremented on the Timer thread and reset to
     * 16 whenever the countdown is stopped.
     */
    private int countHide = 16;

    private int mScreenWidth, mScreenHeight;

    private Context mContext;
    private View floatView;
    private WindowManager mWindowManager;
    /**
     * Window parameters shared by the constructor and onTouch. Drags change x and y here in place
     * and then push the result back to the WindowManager.
     */
    private WindowManager.LayoutParams mWmParams;

    private float mTouchStartX;
    private float mTouchStartY;

    public NaviBarFloatView(final Context context) {
        super(context);
        mContext = context;
        // 获取WindowManager
        mWindowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        final DisplayMetrics metrics = new DisplayMetrics();
        mWindowManager.getDefaultDisplay().getMetrics(metrics);
        // 宽度(PX)
        mScreenWidth = metrics.widthPixels;
        mScreenHeight = metrics.heightPixels;
        // 设置LayoutParams(全局变量）相关参数
        mWmParams = new WindowManager.LayoutParams();

        // 设置window type
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mWmParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            mWmParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }
        mWmParams.format = PixelFormat.RGBA_8888;
        //设置Window flag
        mWmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        //调整悬浮窗显示的停靠位置
        mWmParams.gravity = Gravity.TOP | Gravity.RIGHT;
        mScreenHeight = mWindowManager.getDefaultDisplay().getHeight();

        mWmParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        //高度是按照dp设置的
        mWmParams.height = VoiceUtils.dpToPx(context, 40);
        //设置屏幕锁定方向为竖屏
        mWmParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        // The starting offset is 110 px below the top of the screen, given in pixels and not in
        // dp.
        mWmParams.y = 110;

        // Adding the view here means that creating the object puts the overlay on screen straight
        // away.
        mWindowManager.addView(createFloatView(context), mWmParams);
    }

    /**
     * 初始化悬浮球
     */
    private View createFloatView(final Context context) {
        LogManager.errorTagged(TAG, "createFloatView-----导航条悬浮---");
        // The layout is inflated with no parent, so its root's XML layout size is ignored.
        // mWmParams decides the window size instead.
        floatView = LayoutInflater.from(context).inflate(R.layout.view_float_navi_bar, null);
        mLlBack = floatView.findViewById(R.id.ll_back);
        marqueeView = floatView.findViewById(R.id.marqueeView);
        mLlKfh = floatView.findViewById(R.id.ll_kfh);
        tvTime = floatView.findViewById(R.id.tv_time);
        tvTitle = floatView.findViewById(com.kd.charge.R.id.tv_title);
        ivImg = floatView.findViewById(R.id.iv_img);
        rlMain = floatView.findViewById(R.id.rl_main);
        rlBody = floatView.findViewById(R.id.rl_body);

        // Starts in the collapsed state, showing the icon with the bar hidden, and wires up
        // marquee item taps.
        setMarqueeData();

        //点击悬浮球的操作
        mLlBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a non-null, empty activity stack causes a fresh launch. A null stack, or
                // one with live activities, takes the bring-to-front path.
                if (TMapApplication.getInstance().getActivityStack() != null && TMapApplication.getInstance().getActivityStack().size() == 0) {
                    Log.i("activityStack==", TMapApplication.getInstance().getActivityStack().size() + "");
                    hide();
                    startAppSafe("com.alvevex.tmap");

                } else {
                    Log.i("activityStack==", "null");
                    setTopApp(context);
                }

            }
        });

        //长按隐藏
        mLlBack.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // A long press collapses the bar back to the icon without starting or stopping any
                // timer.
                ivImg.setVisibility(VISIBLE);
                rlMain.setVisibility(GONE);
                return true;
            }
        });

        ivImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TMapApplication.getInstance().getActivityStack() != null && TMapApplication.getInstance().getActivityStack().size() == 0) {
                    Log.i("activityStack==", TMapApplication.getInstance().getActivityStack().size() + "");
                    hide();
                    startAppSafe("com.alvevex.tmap");
                } else {
                    Log.i("activityStack==", "null111");
                    setTopApp(context);
                }
            }
        });

        // The listener sits on the inflated root. onTouch returns false, so click and long-click
        // handling on the children still work.
        floatView.setOnTouchListener(this);
        floatView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.AT_MOST));
        return floatView;
    }

    //跑马灯数据和监听控制
    public void setMarqueeData() {
        ivImg.setVisibility(VISIBLE);
        rlMain.setVisibility(GONE);

        marqueeView.setOnItemClickListener(new MarqueeView.OnItemClickListener() {
            @Override
            public void onItemClick(int position, TextView textView) {
                playMsgContent(position);
            }
        });
    }

    public boolean isDisplay() {
        if (floatView != null && floatView.getVisibility() == View.VISIBLE) {
            return true;
        }
        return false;
    }

    public void displayMain() {
        // Restarts the auto-collapse countdown only when the overlay and the expanded bar are both
        // visible.
        if (floatView != null && floatView.getVisibility() == View.VISIBLE) {
            if (rlMain != null && rlMain.getVisibility() == VISIBLE) {
                startHideView();
            }
        }
    }

    //播放新消息内容
    private void playMsgContent(int position) {
        // The bound is checked against getBarList, but the content is read from getBarReduceList.
        // Both lists must therefore stay index-aligned, and the same index is removed from each.
        if (position < TMapApplication.getInstance().getBarList().size()) {
            String content = TMapApplication.getInstance().getBarReduceList().get(position);

            TMapApplication.getInstance().getBarList().remove(position);
            TMapApplication.getInstance().getBarReduceList().remove(position);

            // Marquee and visibility changes are posted to the handler's Looper thread. With no
            // messages left, the view returns to the collapsed icon with the title showing.
            if (TMapApplication.getInstance().getBarList().size() == 0) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        marqueeView.stopFlipping();
                        marqueeView.setVisibility(View.GONE);
                        tvTitle.setVisibility(View.VISIBLE);
                        ivImg.setVisibility(VISIBLE);
                        rlMain.setVisibility(GONE);
                    }
                });
            } else {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Restarts the marquee with the remaining messages. With exactly one left,
                        // flipping is stopped so that item stays still.
                        marqueeView.startWithList(TMapApplication.getInstance().getBarList());
                        tvTitle.setVisibility(View.GONE);
                        if (TMapApplication.getInstance().getBarList().size() == 1) {
                            marqueeView.stopFlipping();
                        }
                    }
                });
            }
            Log.i("activityStack==", "点击 " + position + ".   " + content);
            GlobalState.isFeatureCb = true;
            // Cancels the auto-collapse countdown, and nothing in this method starts it again.
            stopHideView();
            TextUtils.isEmpty(content);
            LogManager.errorTagged(TAG, "微信播报内容=" + content);
            // Removes the first "发来微信" from messages that contain "发来微信说". For example, "A发来微信说你好"
            // becomes "A说你好".
            if (content.toString().contains("发来微信说")) {
                content = content.replaceFirst("发来微信", "");
            }
            LogManager.errorTagged(TAG, "微信播报内容=" + content);
            //播放的是精简消息
            TtsManager.getInstance(TMapApplication.getAppContext()).playWithId(content, "finish_bad_feedback2", true);
        }
    }

    //新消息数量
    public int msgNumber() {
        // Returns the number of pending messages. It returns 0 before the marquee exists, or when
        // the list is null or empty.
        if (marqueeView != null && TMapApplication.getInstance().getBarList() != null && TMapApplication.getInstance().getBarList().size() > 0) {
            return TMapApplication.getInstance().getBarList().size();
        }
        return 0;
    }

    //播放新消息
    public void playMsg() {
        if (marqueeView != null) {
            // Plays the item the marquee is showing right now, with the same removal and speech as
            // a tap.
            playMsgContent(marqueeView.getPosition());
        }
    }

    //悬浮框显示
    public void display() {
        // Each time the overlay is shown, it resets to the collapsed icon with the marquee hidden.
        // Timers are not touched here.
        if (floatView != null) {
            floatView.setVisibility(VISIBLE);
            //进来默认的显示图
            ivImg.setVisibility(VISIBLE);
            rlMain.setVisibility(GONE);

            marqueeView.setVisibility(GONE);
            tvTitle.setVisibility(VISIBLE);
        }
    }

    //悬浮框隐藏
    public void hide() {
        if (floatView != null) {
            // Only hides the view. The window stays attached to the WindowManager, and both
            // countdowns are cancelled.
            floatView.setVisibility(GONE);
            tvTitle.setVisibility(VISIBLE);
            marqueeView.setVisibility(GONE);

            if (marqueeView != null) {
                marqueeView.stopFlipping();
            }
            stopTimer();
            stopHideView();
        }
    }

    //销毁
    public void desroy() {
        // Setting mWindowManager to null makes a second call do nothing. After this, display() and
        // hide() return early because floatView is null.
        if (mWindowManager != null) {
            Log.i("desroy==", "销毁");
            if (marqueeView != null) {
                marqueeView.stopFlipping();
            }

            mWindowManager.removeView(floatView);
            mWindowManager = null;
            floatView = null;
        }
    }

    /**
     * Swaps the ll_back area for ll_kfh and counts down once per second. Ticks run at 0 s, 1 s and
     * so on, taking count from 6 down to 0 at 5 s, when ll_back is shown again.
     */
    private void startTimer() {
        try {
            Log.i("startTimer==", "显示倒计时");
            stopTimer();
            mLlBack.setVisibility(GONE);
            mLlKfh.setVisibility(VISIBLE);
            timer = new Timer();
            count = 6;
            TimerTask timerTask = new TimerTask() {
                @Override
                public void run() {
                    // count changes on the Timer thread. The posted text reads count only when it
                    // runs on the UI thread, so it can show a later value.
                    count--;
                    if (count <= 0) {
                        stopTimer();
                        tvTime.post(new Runnable() {
                            @Override
                            public void run() {
                                mLlBack.setVisibility(VISIBLE);
                                mLlKfh.setVisibility(GONE);
                            }
                        });
                    } else {
                        tvTime.post(new Runnable() {
                            @Override
                            public void run() {
                                tvTime.setText(count + "秒后点击");
                            }
                        });
                    }
                }
            };

            timer.schedule(timerTask, 0, 1000);
        } catch (Exception e) {
            Log.i("startTimer==", "" + e.getMessage());
        }
    }

    private void stopTimer() {
        if (timer != null) {
            // Resets the count before cancelling, so the next start always begins from 6.
            count = 6;
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Starts the auto-collapse countdown. The first tick runs immediately with no delay, so
     * countHide goes 16, 15, and reaches 0 on the 16th tick at about 15 s.
     */
    private void startHideView() {
        try {
            if (rlMain != null) {
                // Cancels any countdown in progress so only one timer drives countHide.
                stopHideView();
                timerHide = new Timer();

                countHide = 16;

                TimerTask timerTask = new TimerTask() {
                    @Override
                    public void run() {
                        countHide--;
                        Log.i("startHideView==", "显示悬浮球" + countHide);
                        if (countHide <= 0) {
                            stopHideView();
                            // TimerTask runs on the Timer's background thread, so the view changes
                            // are posted through ivImg to the UI thread.
                            ivImg.post(new Runnable() {
                                @Override
                                public void run() {
                                    ivImg.setVisibility(VISIBLE);
                                    rlMain.setVisibility(GONE);
                                }
                            });
                        }
                    }
                };

                timerHide.schedule(timerTask, 0, 1000);
            }

        } catch (Exception e) {
            Log.i("startHideView=e=", "" + e.getMessage());
        }
    }

    private void stopHideView() {
        if (timerHide != null) {
            // Resets countHide to 16 and clears the field, so a later startHideView always starts
            // a fresh Timer from the full count.
            countHide = 16;
            timerHide.cancel();
            timerHide = null;
        }
    }

    //将app切换到前台
    public void setTopApp(Context context) {
        //已在前台则不处理
        if (isRunningForeground(context)) {
            return;
        }
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Since API 21, getRunningTasks returns only the caller's own tasks. The loop moves the
        // first task whose top activity belongs to this package, then hides the overlay.
        List<ActivityManager.RunningTaskInfo> appTask = activityManager.getRunningTasks(100);
        for (ActivityManager.RunningTaskInfo task : appTask) {
            if (task.topActivity.getPackageName().equals(context.getPackageName())) {
                activityManager.moveTaskToFront(task.id, 0);
                hide();
                break;
            }
        }
    }

    //判断app是否在前台
    public boolean isRunningForeground(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        //获取当前运行的进程，getRunningAppProcesses()可以获取后台进程，所以要判断该进程的状态
        List<ActivityManager.RunningAppProcessInfo> runningAppProcessInfos = activityManager.getRunningAppProcesses();
        // Returns true only when a process with foreground importance has the same name as this
        // application's process.
        for (ActivityManager.RunningAppProcessInfo appProcess : runningAppProcessInfos) {
            if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                if (appProcess.processName.equals(context.getApplicationInfo().processName)) {
                    return true;
                }
            }
        }
        return false;
    }

    //启动APP
    public void startAppSafe(String packageName) {
        Log.i("startAppSafe==", "启动");
        try {
            // getLaunchIntentForPackage gives the launcher entry point for the package. Any
            // failure, including a package with no launchable activity, is swallowed without a
            // trace.
            PackageManager packageManager = mContext.getPackageManager();
            Intent intent = packageManager.getLaunchIntentForPackage(packageName);
            mContext.startActivity(intent);
        } catch (Exception e) {

        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // No start point is saved here. The reference point is rlBody.rawDownX/Y, which rlBody
        // sets on down and which each move below advances.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                Log.e("事件冲突=onTouch===ACTION_DOWN=", "x=" + rlBody.rawDownX + "  y=" + rlBody.rawDownY);
                break;
            case MotionEvent.ACTION_MOVE:
                int mTouchCurrentX = (int) event.getRawX();
                int mTouchCurrentY = (int) event.getRawY();

                // Example: the last point was (300,500) and the current one is (310,495), so dx=10
                // and dy=-5. x drops by 10, which moves the window 10 px right because x counts
                // from the right edge, and y drops by 5, which moves it up.
                int dx = mTouchCurrentX - rlBody.rawDownX;
                int dy = mTouchCurrentY - rlBody.rawDownY;

                rlBody.rawDownX = mTouchCurrentX;
                rlBody.rawDownY = mTouchCurrentY;
                //根据x  y 轴的移动  变更的值来修改  布局的位置

                mWmParams.x -=  dx;//x轴方向
                mWmParams.y += dy;//y轴方向
                Log.e("事件冲突=onTouch===ACTION_MOVE=", "x=" + rlBody.rawDownX + "  y=" + rlBody.rawDownY + " mWmParams.x=" + mWmParams.x + " mWmParams.y=" + mWmParams.y);
                //更新状态
                mWindowManager.updateViewLayout(v, mWmParams);
                break;
        }

        // Never consumes the event, so the view's own touch and click handling still runs after
        // the drag update.
        return false;
    }

    public void suspensionClear() {
        try {
            // Clears both lists together so they stay aligned, then posts the UI reset. Any
            // exception is discarded.
            TMapApplication.getInstance().getBarList().clear();
            TMapApplication.getInstance().getBarReduceList().clear();
            if (handler != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        marqueeView.stopFlipping();
                        marqueeView.setVisibility(View.GONE);
                        tvTitle.setVisibility(View.VISIBLE);
                        ivImg.setVisibility(VISIBLE);
                        rlMain.setVisibility(GONE);
                    }
                });
            }
        }catch (Exception e){

        }
    }

    public void setFloatData(String robName) {
    }

    /** 普通消息（如附近优惠）：展开悬浮条，跑马灯显示 TMapApplication 的消息列表 */
    public void setFloatOtherData(String robName) {
        // Expands the bar, loads the marquee from the current bar list, and starts the roughly 15
        // s auto-collapse countdown.
        ivImg.setVisibility(GONE);
        rlMain.setVisibility(VISIBLE);
        tvTitle.setVisibility(GONE);
        marqueeView.setVisibility(VISIBLE);
        marqueeView.startWithList(TMapApplication.getInstance().getBarList());
        startHideView();
    }

}
