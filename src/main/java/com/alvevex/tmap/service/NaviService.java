/*
 * Keeps a draggable navigation overlay window on screen while the service runs, showing the map
 * view, the next-turn distance and road name, and a scrolling bar of queued messages.
 * onStartCommand builds the overlay only once and only when overlay permission is granted, then
 * creates the handler and starts a one-second timer. Each tick posts message 0, and the handler
 * copies distance and road name from GlobalState.currentNaviInfo into the text views. Messages are
 * kept in two application-wide lists that must stay index-aligned: getBarList holds display text
 * and getBarReduceList holds the raw text that is spoken when an item is clicked or played.
 */
package com.alvevex.tmap.service;
import com.alvevex.tmap.utils.StringUtils2;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.navi.AMapNaviView;
import com.amap.api.navi.AMapNaviViewOptions;
import com.amap.api.navi.model.RouteOverlayOptions;
import com.amap.api.navi.view.NextTurnTipView;
import com.sunfusheng.marqueeview.MarqueeView;
import com.alvevex.tmap.R;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.state.GlobalState;
import com.alvevex.tmap.utils.BusUtils;
import com.alvevex.tmap.utils.LogManager;
import com.alvevex.tmap.utils.UnitUtils;
import com.alvevex.tmap.utils.WechatUtils;
import com.alvevex.tmap.view.custom.MyTouchRelativeLayout;
import com.alvevex.tmap.voice.tip.TtsManager;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Unbound started service: onBind returns null, so it is driven by startService and by the
 * BusUtils-tagged methods.
 */
public class NaviService extends Service {
    /**
     * Shared between initFloatView, which sets the initial placement, and FloatingListener, which
     * changes x and y while dragging.
     */
    private WindowManager.LayoutParams layoutParams;
    /**
     * Also serves as the "window attached" marker: it is set only before addView and set back to
     * null after each removeView, so every removal path checks it first to avoid removing the view
     * twice.
     */
    private WindowManager windowManager;

    private View floatView;
    private AMapNaviView naviView;
    private AMapNaviViewOptions naviViewOptions;
    private RouteOverlayOptions routeOptions;
    private NextTurnTipView nextTurnTipView;

    private TextView distanceText, roadNameText, titleText, timeText;
    private ImageView closeButton, showButton;
    private RelativeLayout rightLayout, marqueeLayout, barLayout;
    private LinearLayout backLayout;
    private LinearLayout kfhLayout;
    private MarqueeView marqueeView;

    private RefreshTask timerTask;
    private Timer timer;
    private NaviHandler handler;

    /**
     * Only stopped here, through stopBackTimer, which cancels it together with backTask.
     */
    private Timer backTimer;

    public static boolean isRunning = false;

    private long startTime;
    private Context context;
    TimerTask backTask;
    private int retryCount = 6;

    private long lastTime = 0;

    //操作拖拽
    private MyTouchRelativeLayout touchLayout;


    @Override
    public void onCreate() {
        super.onCreate();
        isRunning = true;
        GlobalState.naviFloatFlag=false;

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogManager.info("NaviService","启动");
        // Kept for the back-layout click handler, which passes it to bringAppToFront.
        context = this;
        // The null check stops repeated startService calls from inflating a second overlay; if
        // permission was missing, windowManager stays null and the next start tries again.
        if (windowManager == null) {
            initFloatView();
        }
        // Created on the main thread, so RefreshTask's messages are handled there and the text
        // views are touched only from that thread.
        if (handler == null) {
            handler = new NaviHandler(this);
        }
        // Safe to call on every start because startTimer returns early when a timer already
        // exists.
        startTimer();
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 初始化控件
     */
    @SuppressLint({"InflateParams","RtlHardcoded"})
    private void initFloatView() {
        //权限适配处理，8.0记得加权限
        if (Settings.canDrawOverlays(this)) {
            // Registration happens only when permission is granted, so the bus-tagged methods
            // receive events only when an overlay exists.
            BusUtils.register(this);//注册
            GlobalState.isNaviSuspensionShown=true;
            //创建一个windowManager管理真的窗口
            windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            // Inflated with no parent because the window manager, not a view hierarchy, hosts the
            // root view.
            floatView = LayoutInflater.from(this).inflate(R.layout.layout_float_navi, null);
            // The drag listener sits on the root view, but it reads its start point from
            // touchLayout's rawDownX and rawDownY fields.
            floatView.setOnTouchListener(new FloatingListener());
            naviView = floatView.findViewById(R.id.navi_view_float);
            // The navigation view follows a map-view lifecycle: onCreate here is matched by
            // naviView.onDestroy in onDestroy.
            naviView.onCreate(null);
            //转向显示界面
            nextTurnTipView = floatView.findViewById(R.id.icon_next_turn_tip);
            distanceText = floatView.findViewById(R.id.text_next_road_distance);
            roadNameText = floatView.findViewById(R.id.text_next_road_name);
            rightLayout = floatView.findViewById(R.id.ll_right);


            closeButton = floatView.findViewById(R.id.iv_navi_close);
            // Closing removes the window and clears windowManager before stopSelf, so onDestroy
            // sees null and skips a second removeView.
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LogManager.info("Naviservice","关闭悬浮窗");
                    if (windowManager != null) {
                        windowManager.removeView(floatView);
                        windowManager=null;
                        NaviService.this.stopSelf();
                    }

                }
            });

            backLayout = floatView.findViewById(R.id.ll_back);
            marqueeView=floatView.findViewById(R.id.marqueeView);
            kfhLayout = floatView.findViewById(R.id.ll_kfh);
            timeText=floatView.findViewById(R.id.tv_time);
            titleText=floatView.findViewById(com.kd.charge.R.id.tv_title);
            marqueeLayout=floatView.findViewById(R.id.rl_marquee);
            barLayout=floatView.findViewById(R.id.rl_bar);
            showButton=floatView.findViewById(R.id.iv_show);
            //操作拖动view
            touchLayout =floatView.findViewById(R.id.rl_body);

            // The library's built-in controls, traffic bar and traffic line are turned off, passed
            // route is grayed, and the car stays locked to the view.
            naviViewOptions = naviView.getViewOptions();
            naviViewOptions.setLayoutVisible(false);
            naviViewOptions.setTrafficBarEnabled(false);
            naviViewOptions.setTrafficLine(false);
            naviViewOptions.setAfterRouteAutoGray(true);
            naviViewOptions.setLeaderLineEnabled(Color.RED);
            naviViewOptions.setAutoLockCar(true);

            //路况显示自定义

            routeOptions = new RouteOverlayOptions();
            routeOptions.setArrowOnTrafficRoute(BitmapFactory.decodeResource(getResources(), R.drawable.custtexture_aolr));
            routeOptions.setNormalRoute(BitmapFactory.decodeResource(getResources(), R.drawable.custtexture));
            routeOptions.setUnknownTraffic(BitmapFactory.decodeResource(getResources(), R.drawable.custtexture_no));
            routeOptions.setSmoothTraffic(BitmapFactory.decodeResource(getResources(), R.drawable.custtexture_green));
            routeOptions.setSlowTraffic(BitmapFactory.decodeResource(getResources(), R.drawable.road_relative_congested));
            routeOptions.setJamTraffic(BitmapFactory.decodeResource(getResources(), R.drawable.road_congestion));
            routeOptions.setVeryJamTraffic(BitmapFactory.decodeResource(getResources(), R.drawable.road_serious_congestion));
            routeOptions.setLineWidth(UnitUtils.dipToPx(this, 40));
            naviViewOptions.setRouteOverlayOptions(routeOptions);
            naviViewOptions.setAutoChangeZoom(true);
            // The changed options take effect only once they are set back on the view.
            naviView.setViewOptions(naviViewOptions);
            // The navigation view drives the custom next-turn icon view found above.
            naviView.setLazyNextTurnTipView(nextTurnTipView);
            layoutParams = new WindowManager.LayoutParams();
            //设置LayoutParams(全局变量）相关参数
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            } else {
                layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
            }
            layoutParams.format = PixelFormat.RGBA_8888;
            // Not focusable, so key input still goes to whatever app is behind the overlay.
            layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            // With RIGHT gravity, layoutParams.x is measured from the right edge, which is why the
            // drag code subtracts horizontal movement.
            layoutParams.gravity = Gravity.RIGHT | Gravity.TOP;
            layoutParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

            // Starts 110 pixels below the top edge.
            layoutParams.y = 110;
            showBackLayout();

            //将floatView添加到窗口
            windowManager.addView(floatView, layoutParams);

            // Tapping the map brings the app back through returnTmapApp, the same path as the
            // "returnapp" bus event.
            naviView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.i("点击事件","mAMapNaviView");
                    returnTmapApp();
                }
            });


            initMarqueeClick();

            backLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.i("点击事件","mLlBack");
                    // Only a non-null, empty activity stack hides the overlay and calls
                    // returnTmapApp; a stack with activities, or a null stack, goes to
                    // bringAppToFront instead.
                    if(TMapApplication.getInstance().getActivityStack() !=null && TMapApplication.getInstance().getActivityStack().size() ==0){
                        Log.i("activityStack==",TMapApplication.getInstance().getActivityStack().size()+"");
                        hideFloat();
                        returnTmapApp();
                    }else{
                        Log.i("activityStack==","null");
                        bringAppToFront(context);
                    }

                }
            });

            // Long press collapses the bar down to showButton; returning true consumes the press
            // so the click handler does not also fire.
            backLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    LogManager.info("Naviservice","关闭悬浮窗");
                    showButton.setVisibility(View.VISIBLE);
                    barLayout.setVisibility(View.GONE);
                    return true;
                }
            });

            // Restores the bar that the long press collapsed.
            showButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showButton.setVisibility(View.GONE);
                    barLayout.setVisibility(View.VISIBLE);
                }
            });

        }
    }

    /**
     * 创建刷新任务
     */
    private void startTimer() {
        // The timer is a daemon and runs its task immediately, then every 1000 ms on the timer's
        // own thread; the null check makes repeat calls do nothing.
        if (timer == null) {
            timer = new Timer(true);
            timerTask = new RefreshTask();
            timer.schedule(timerTask, 0, 1000);
        }
    }

    /**
     * 停止界面刷新
     */
    private void stopTimer() {
        Log.e("naviservice","stopNaviTime==取消定时");
        // Cancels both the task and the timer and clears the fields, so a later startTimer builds
        // new ones.
        if (timer != null) {
            timerTask.cancel();
            timer.cancel();
            timerTask = null;
            timer = null;
        }
    }

    /**
     * Also called for bus events tagged "returnapp".
     */
    @BusUtils.Bus(tag = "returnapp")
    public void returnTmapApp() {
        WechatUtils.bringToFront();
    }

    public void afterReturnAppRomoveView() {

        // Removes the window and stops the service only if the window is still attached.
        if(windowManager!=null){
            windowManager.removeView(floatView);
            windowManager=null;
            stopSelf();
        }
    }

    public void naviData(String data) {
        showFloatData(data);
    }
//普通消息
    @BusUtils.Bus(tag = "navi_suspension_youhui")
    public void naviOtherData(String data) {
        showFloatOtherData(data);
    }

    public void naviPlayMsg() {
        playCurrentMessage();
    }

    /**
     * A status of 1 selects the alternate backgrounds and any other value the defaults; the null
     * checks cover the case where the overlay was never built.
     */
    public void naviCurrentSpeed(int status) {
        if(barLayout!=null && rightLayout!=null){
            if(status==1){
                barLayout.setBackground(getResources().getDrawable(R.drawable.shape_float_navi_bar2));
                rightLayout.setBackground(getResources().getDrawable(R.drawable.bg_float_btn2));
            }
            else{
                barLayout.setBackground(getResources().getDrawable(R.drawable.shape_float_navi_bar));
                rightLayout.setBackground(getResources().getDrawable(R.drawable.bg_float_btn));
            }
        }
    }

    public void suspensionClear() {
        // Exceptions are swallowed, so a call before the overlay exists (marqueeView still null)
        // does nothing visible.
        try{
            LogManager.info("NaviService","getBarList=清除消息");
            TMapApplication.getInstance().getBarList().clear();
            TMapApplication.getInstance().getBarReduceList().clear();
            // Both lists were just cleared, so this branch runs whenever clear succeeds and resets
            // the marquee to the plain title.
            if(TMapApplication.getInstance().getBarList().size()==0){
                marqueeView.stopFlipping();
                marqueeLayout.setVisibility(View.GONE);
                marqueeView.setVisibility(View.GONE);
                titleText.setVisibility(View.VISIBLE);
            }
        }catch (Exception e){

        }
    }

    public void initMarqueeClick() {
        marqueeView.setOnItemClickListener(new MarqueeView.OnItemClickListener() {
            @Override
            public void onItemClick(int position, TextView textView) {
                handleBarItemClick(position);
            }
        });
    }


    /**
     * 导航悬浮窗是否显示
     *
     * @return
     */
    public boolean isFloatVisible() {
        // False both before the overlay is built and after hideFloat sets it to GONE.
        return floatView != null && floatView.getVisibility() == View.VISIBLE;
    }

    /**
     * 刷新悬浮窗数据
     */
    public void showFloatData(String result) {
        Log.i("setFloatData==",result+"");
        // The result is split around the marker text "发来微信说": the part before becomes the name,
        // the part after becomes the message, displayed as "name：" and a new line, then the
        // message.
        if (floatView != null && TMapApplication.getInstance().getBarList()!=null) {
            String name = StringUtils2.substringBefore(result, "发来微信说:");
            String title=StringUtils2.substringAfter(result, "发来微信说:");
            // Capacity is 10: below that the entry is appended to both lists; at 10, index 9 (the
            // last one) is overwritten in both, so the lists keep the same length and order.
            if(TMapApplication.getInstance().getBarList().size()< 10){
                TMapApplication.getInstance().getBarList().add(name+"："+"\n"+title);
                TMapApplication.getInstance().getBarReduceList().add(result);
            }else {
                int index=TMapApplication.getInstance().getBarList().size()-1;
                TMapApplication.getInstance().getBarList().set(index,name+"："+"\n"+title);
                TMapApplication.getInstance().getBarReduceList().set(index,result);
            }

            // Any new message expands the bar, even if the user had collapsed it with a long
            // press.
            showButton.setVisibility(View.GONE);
            barLayout.setVisibility(View.VISIBLE);
            marqueeLayout.setVisibility(View.VISIBLE);
            titleText.setVisibility(View.GONE);
            // The marquee is rebuilt from the whole display list on every message, then started.
            marqueeView.startWithList(TMapApplication.getInstance().getBarList());
            marqueeView.startFlipping();
            marqueeView.setVisibility(View.VISIBLE);
        }

    }

    public void showFloatOtherData(String result) {
        Log.i("setFloatOtherData==",result+"");
        if (floatView != null && TMapApplication.getInstance().getBarList()!=null) {
            // Stored unchanged in both lists; when 10 entries are already held, index 0 is
            // overwritten instead of the last index used by showFloatData.
            if(TMapApplication.getInstance().getBarList().size()< 10){
                TMapApplication.getInstance().getBarList().add(result);
                TMapApplication.getInstance().getBarReduceList().add(result);
            }else {
                TMapApplication.getInstance().getBarList().set(0,result);
                TMapApplication.getInstance().getBarReduceList().set(0,result);
            }

            showButton.setVisibility(View.GONE);
            barLayout.setVisibility(View.VISIBLE);
            marqueeLayout.setVisibility(View.VISIBLE);
            titleText.setVisibility(View.GONE);
            marqueeView.startWithList(TMapApplication.getInstance().getBarList());
            marqueeView.startFlipping();
            marqueeView.setVisibility(View.VISIBLE);
        }

    }

    private void handleBarItemClick(int position) {
        // Positions outside the list are ignored; the raw text is read before the removals so both
        // lists lose the entry at the same index and stay aligned.
        if(position<TMapApplication.getInstance().getBarList().size()){
            String msgContent=TMapApplication.getInstance().getBarReduceList().get(position);
            TMapApplication.getInstance().getBarList().remove(position);
            TMapApplication.getInstance().getBarReduceList().remove(position);
            // The last removed item returns the bar to the title; otherwise the marquee is rebuilt
            // from the remaining items.
            if(TMapApplication.getInstance().getBarList().size()==0){
                marqueeView.stopFlipping();
                marqueeLayout.setVisibility(View.GONE);
                marqueeView.setVisibility(View.GONE);
                titleText.setVisibility(View.VISIBLE);
            }else {
                marqueeView.startWithList(TMapApplication.getInstance().getBarList());
                titleText.setVisibility(View.GONE);
            }
            GlobalState.isBarMessageClicked=true;
            if(!TextUtils.isEmpty(msgContent)){
                // Java's split drops trailing empty parts, so "A发来微信说" gives one part and is left
                // as is; "A发来微信说hi" gives ["A","hi"] and is rebuilt unchanged.
                String[] testChina = msgContent.split("发来微信说");
                if (testChina.length==2){
                    String spName = testChina[0];
                    if(!TextUtils.isEmpty(spName)){
                        Log.i("spName====",spName+"  "+testChina.length+" "+testChina[1]);
                        msgContent=spName+"发来微信说"+testChina[1];
                    }
                }
            }
            // Worked example: raw text "A发来微信说hi" loses the first "发来微信" and is spoken as "A说hi";
            // text without the marker is spoken unchanged.
            if(msgContent.toString().contains("发来微信说")){
                msgContent=msgContent.replaceFirst("发来微信","");
            }

            // Speech goes through the shared TtsManager with the id "finish_bad_feedback".
            TtsManager.getInstance(TMapApplication.getAppContext()).playWithId(msgContent,"finish_bad_feedback", true);
            Log.i("activityStack==","点击 "+position+".   "+msgContent);

        }

    }

    public int getBarCount(){
        int count=0;
        // Returns 0 when the overlay was never built (marqueeView null) or when the list is null
        // or empty.
        if (marqueeView!=null && TMapApplication.getInstance().getBarList()!=null && TMapApplication.getInstance().getBarList().size()>0){
            count=TMapApplication.getInstance().getBarList().size();
        }
        return count;
    }

    public void playCurrentMessage() {
        if(marqueeView==null){
            return;
        }
        // Plays whichever item the marquee is showing now, using the same remove-and-speak path as
        // a click.
        handleBarItemClick(marqueeView.getPosition());
    }

    public void showFloat() {
        // Makes the view visible again without re-adding it, because hideFloat only sets it to
        // GONE and leaves it attached.
        if (floatView != null) {
            floatView.setVisibility(View.VISIBLE);
            if (TMapApplication.getInstance().getBarList().size()>0) {
                titleText.setVisibility(View.GONE);
                marqueeView.setVisibility(View.VISIBLE);
                marqueeLayout.setVisibility(View.VISIBLE);

                if(marqueeView!=null){
                    marqueeView.startFlipping();
                }
            }else{
                marqueeLayout.setVisibility(View.GONE);
                marqueeView.setVisibility(View.GONE);
                titleText.setVisibility(View.VISIBLE);
            }

            showBackLayout();
        }
    }

    public void hideFloat() {
        if (floatView != null) {
            // The window stays attached and the service keeps running; the one-second refresh
            // timer also keeps running.
            floatView.setVisibility(View.GONE);
            titleText.setVisibility(View.VISIBLE);
            marqueeView.setVisibility(View.GONE);
            marqueeLayout.setVisibility(View.GONE);
            if(marqueeView!=null){
                marqueeView.stopFlipping();
            }
            stopBackTimer();
        }

    }

    private void showBackLayout() {
        // Shows the back area and hides the other area (kfhLayout) in its place.
        backLayout.setVisibility(View.VISIBLE);
        kfhLayout.setVisibility(View.GONE);
    }

    /**
     * 停止后台计时器
     */
    private void stopBackTimer() {
        // Resets retryCount to 6 and cancels backTimer and backTask together, so backTask must be
        // set whenever backTimer is.
        if (backTimer != null) {
            retryCount=6;
            backTimer.cancel();
            backTask.cancel();
            backTask = null;
            backTimer = null;
        }
    }


    /**
     * 带回TMap应用
     * @param context
     */
    public void bringAppToFront(Context context) {
        // Returns early when the app is already in the foreground; otherwise it scans up to 100
        // running tasks and moves the first one whose top activity is from this package to the
        // front, then hides the overlay.
        if (isAppInForeground(context)) {
            // 应用已经在前台，直接返回
            return;
        }
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> taskInfos = activityManager.getRunningTasks(100);
        for (ActivityManager.RunningTaskInfo taskInfo : taskInfos) {
            if (taskInfo.topActivity.getPackageName().equals(context.getPackageName())) {
                // 将应用切换到前台
                activityManager.moveTaskToFront(taskInfo.id, 0);
                hideFloat();
                break;
            }
        }
    }

    @SuppressWarnings("deprecation")
    public boolean isAppInForeground(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo processInfo : appProcesses) {
            if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                    && processInfo.processName.equals(context.getApplicationInfo().processName)) {
                return true;
            }
        }
        return false;
    }
    
    /**
    *通过包名启动APP
    *
    */
    public void launchApp(String packageName){
        Log.i("startAppSafe==","启动");
        // Any failure is swallowed, for example when getLaunchIntentForPackage finds no launch
        // intent and startActivity receives null.
        try {
            Intent launchIntent = getPackageManager().getLaunchIntentForPackage(packageName);
            startActivity(launchIntent);
        } catch (Exception e) {
        }
    }

    public void removeFloatView() {
        // Unlike afterReturnAppRomoveView, this detaches the window but leaves the service
        // running.
        LogManager.info("Naviservice","移除悬浮窗");
        if (windowManager != null) {
            windowManager.removeView(floatView);
            windowManager=null;
        }
    }

    /**
     * Moves the whole overlay window by the distance the finger travels between successive move
     * events.
     */
    private class FloatingListener implements View.OnTouchListener {
        private int lastX;
        private int lastY;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Down only logs; the start point comes from touchLayout's fields, not from
                    // this event.
                    Log.e("事件冲突=onTouch===ACTION_DOWN=", "x=" + touchLayout.rawDownX + "  y=" + touchLayout.rawDownY );
                    break;
                case MotionEvent.ACTION_MOVE:
                    try {
                        int x = (int) event.getRawX();
                        int y = (int) event.getRawY();

                        // Worked example: the last point was (300,500) and the finger is now at
                        // (280,520), so movedX is -20 and movedY is 20; x grows by 20 because
                        // RIGHT gravity measures x from the right edge, and y grows by 20.
                        int movedX = x - touchLayout.rawDownX;
                        int movedY = y - touchLayout.rawDownY;
                        // The reference point moves with every event, so each delta covers one
                        // step only and the steps add up.
                        touchLayout.rawDownX = x;//每次都初始化
                        touchLayout.rawDownY = y;//每次都初始化
                        layoutParams.x = layoutParams.x - movedX;//累加
                        layoutParams.y = layoutParams.y + movedY;//累加
                        Log.e("事件冲突=onTouch===ACTION_MOVE=", "x=" + touchLayout.rawDownX + "  y=" + touchLayout.rawDownY + " mWmParams.x="+layoutParams.x+" mWmParams.y="+layoutParams.y);

                        //  更新悬浮窗的布局位置
                        windowManager.updateViewLayout(v, layoutParams);
                    }catch (Exception e){
                    }
                    break;
            }
            // Returning false leaves the event unconsumed.
            return false;
        }

    }


    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both timers are stopped before handler is cleared; RefreshTask still checks handler for
        // null in case a tick is already running.
        LogManager.info("Naviservice","移除悬浮窗");
        GlobalState.isNaviSuspensionShown=false;
        stopBackTimer();
        stopTimer();
        BusUtils.unregister(this);//反注册
        // Removes the window only if no earlier path (close button, afterReturnAppRomoveView,
        // removeFloatView) already did.
        if (windowManager != null) {
            windowManager.removeView(floatView);
            windowManager=null;
        }
        if (naviView != null) {
            // Matches the naviView.onCreate call in initFloatView.
            naviView.onDestroy();
            naviView = null;
        }
        if (handler != null ) {
            handler.removeMessages(0);
            // Drops pending refresh messages so none arrive after the service is gone.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }

    }

    /**
     * Runs on the Timer thread and only posts message 0; the view updates happen later on the
     * handler's thread.
     */
    private class RefreshTask extends TimerTask {
        @Override
        public void run() {
            if (handler != null) {
                handler.sendEmptyMessage(0);
            }
        }
    }


    /**
     * Static, holding the service through a WeakReference, so queued messages do not keep a
     * destroyed service in memory.
     */
    private static class NaviHandler extends Handler {

        WeakReference<NaviService> weakReference;

        public NaviHandler(NaviService naviService) {
            weakReference = new WeakReference<NaviService>(naviService);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            NaviService naviService = weakReference.get();
            switch (msg.what) {
                case 0:
                    try{
                        // Nothing to show without current navigation info, and nothing to update
                        // once the service has been collected.
                        if (GlobalState.currentNaviInfo == null || naviService == null) {
                            return;
                        }
                        // Adding "" to the distance always gives a non-empty string, so in
                        // practice only a non-empty next road name lets the update through.
                        if (GlobalState.currentNaviInfo != null && !TextUtils.isEmpty(GlobalState.currentNaviInfo.getCurStepRetainDistance()+"") && GlobalState.currentNaviInfo.getNextRoadName() != null && !TextUtils.isEmpty(GlobalState.currentNaviInfo.getNextRoadName())) {
                            // The text views are null when the overlay was never built for lack of
                            // permission.
                            if (naviService.distanceText != null && naviService.roadNameText != null) {
                                // The formatted distance gets a trailing comma so it reads as a
                                // lead-in to the road name.
                                naviService.distanceText.setText(UnitUtils.formatDistance(GlobalState.currentNaviInfo.getCurStepRetainDistance())+",");
                                naviService.roadNameText.setText(GlobalState.currentNaviInfo.getNextRoadName());
                            }
                        }
                    }catch (Exception e){
                        LogManager.errorTagged("NaviService","Exception="+e.toString());
                    }

                    break;
                default:
                    break;
            }
        }
    }
}
