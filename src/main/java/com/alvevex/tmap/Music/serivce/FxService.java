/*
 * Shows a draggable, rotating disc as a system overlay window while the service runs, and updates
 * the disc's progress from a broadcast. onCreate builds the overlay through showFloatView and
 * registers the instance with BusUtils, so a "show_float_view" event can call that method again.
 * The progressReceiver field also marks that the overlay already exists. The touch listener shares
 * the down and up coordinate fields with the click rules at the bottom of the class. Bound clients
 * get the instance from FxBinder and can push progress or set a PlaybackListener, and onDestroy
 * removes the window and the receiver.
 */
package com.alvevex.tmap.Music.serivce;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.alvevex.tmap.Music.widget.RotateView;
import com.alvevex.tmap.R;
import com.alvevex.tmap.utils.BusUtils;
import com.alvevex.tmap.utils.LogManager;
import com.alvevex.tmap.utils.ScreenshotUtils;
import com.alvevex.tmap.utils.VoiceUtils;

public class FxService extends Service {

    /**
     * Static, so other classes can reach the overlay and the disc directly; they hold the views of
     * the latest instance that ran showFloatView.
     */
    public static LinearLayout floatView;
    public static RotateView cdView;
    WindowManager windowManager;
    WindowManager.LayoutParams layoutParams;


    /**
     * Set true once the overlay is built and false again in onDestroy.
     */
    public static boolean serviceRunning = false;
    public ProgressRecevier progressReceiver;

    public static boolean showPlaceholder = true;
    private int screenWidth;
    private int screenHeight;

    private boolean clickable = true;
    private boolean dragging = false;

    public interface PlaybackListener {
        void onPlay();
        void onPause();
    }

    public PlaybackListener listener;

    /**
     * Runs at most once per instance. The receiver is created at the end of this method, so a
     * second call from onCreate or the bus returns at the first check.
     */
    @BusUtils.Bus(tag = "show_float_view")
    public void showFloatView(){
        if (progressReceiver != null) return;
         serviceRunning = true;
        layoutParams = new WindowManager.LayoutParams();
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);

        // TYPE_APPLICATION_OVERLAY is required from API 26 on, and older releases use
        // TYPE_SYSTEM_ALERT.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }

        //获取屏幕的宽高
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        screenWidth=metrics.widthPixels;
        screenHeight=metrics.heightPixels;
        layoutParams.format = PixelFormat.RGBA_8888;
        // FLAG_NOT_FOCUSABLE lets key input reach the window behind the overlay while the disc
        // still gets touches.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        // With TOP|RIGHT gravity, x counts from the right edge and y from the top, so the disc
        // starts 10dp in from the right and 380dp down.
        layoutParams.gravity = Gravity.TOP | Gravity.RIGHT;
        // Overwrites the height just read from the display metrics.
        screenHeight=windowManager.getDefaultDisplay().getHeight();
        layoutParams.y=VoiceUtils.dpToPx(FxService.this,380);
        layoutParams.x=VoiceUtils.dpToPx(FxService.this,10);
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        floatView = (LinearLayout) LayoutInflater.from(getApplication()).inflate(R.layout.activity_play, null, false);
        windowManager.addView(floatView, layoutParams);
        cdView = floatView.findViewById(R.id.cdView);


            // Either branch passes 0.15 to setCdImage and clears showPlaceholder; the launcher
            // icon stands in when there is no screenshot bitmap.
            if(ScreenshotUtils.bitmap!=null){
                cdView.setCdImage(ScreenshotUtils.bitmap, 0.15);
                showPlaceholder=false;

            }else {
                Bitmap bitmap = BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_launcher);
                cdView.setCdImage(bitmap, 0.15);

                showPlaceholder=false;

            }

        // Drag threshold in raw pixels. Either axis moving more than 15px drags, so a 20px
        // sideways move with 3px vertical drift drags.
        final int senlevel  = 15 ; //轻微灵敏度
        cdView.startRotate ();



        cdView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int rawX = (int) event.getRawX();
                int rawY = (int) event.getRawY();

                switch (event.getAction()) {
                    // A move within 15px on both axes leaves the window where it is; beyond that,
                    // the window follows the finger.
                    case MotionEvent.ACTION_MOVE:
                        lastTouchTime = System.currentTimeMillis();
                        if (Math.abs(downX - rawX) > senlevel || Math.abs(downY - rawY) > senlevel) {
                            // Switching to LEFT|TOP makes x and y absolute from the top-left, so
                            // subtracting half the disc size centres the disc under the finger,
                            // lifted 25px more. Example: a touch at (500, 800) with a 200x200 disc
                            // gives x 400 and y 675.
                            layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
                            layoutParams.x = (int) event.getRawX() - cdView.getMeasuredWidth() / 2;
                            layoutParams.y = (int) event.getRawY() - cdView.getMeasuredHeight() / 2-25;
                            windowManager.updateViewLayout(floatView, layoutParams);
                        }

                        break;
                    case MotionEvent.ACTION_DOWN:
                        if (!dragging)clickable=true;
                        downX = rawX;
                        downY = rawY;
                        downTime = System.currentTimeMillis();
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                    upX = rawX;
                    upY = rawY;
                    dragging = false; // 在抬起时不属于拖动
                    if (Math.abs(downX-upX) < CLICK_SLOP && Math.abs(upY - downY) < CLICK_SLOP){

                    }else {
                        return true;
                    }
                }
                // Every event is consumed, so the disc never passes touches on to anything below
                // it.
                return true;
            }
        });

        // Registered last, after the window is added. The action string must match the one the
        // sender broadcasts.
        progressReceiver = new ProgressRecevier();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.alvevex.floatmusic.RECEVER");
        registerReceiver(progressReceiver,filter);
    }




/**
 * 改变bitmap的大小
 * @param bitmap bitmap对象
 * @param multiple 指定缩放倍数
 * @return 经过缩放的bitmap对象
 */
private Bitmap scaleBitmap(Bitmap bitmap, float multiple) {
    // Both axes use the same factor, so 0.5 turns a 200x100 bitmap into 100x50. Null input returns
    // null.
    if (bitmap == null) {
        return null;
    }
    int oWidth = bitmap.getWidth();
    int oHeight = bitmap.getHeight();
    Matrix matrix = new Matrix();
    matrix.preScale(multiple, multiple);
    Bitmap resizeBitmap = Bitmap.createBitmap(bitmap, 0, 0, oWidth, oHeight, matrix, false);
    // createBitmap can return the source itself when nothing changes, for example with factor 1.
    // So the source is recycled only when a new bitmap was made; recycling the returned one would
    // hand the caller an unusable bitmap.
    if (resizeBitmap.equals(bitmap)) {
        return resizeBitmap;
    } else {
        bitmap.recycle();
        return resizeBitmap;
    }
}

/**
 * Takes a region that starts one third across at the top row, half the shorter side wide and that
 * width divided by 1.2 high. Example: 1080x1920 gives size 1080, half 540, origin (360, 0) and a
 * 540x450 region. Because width/3 plus at most width/2 stays inside the width, the region always
 * fits.
 */
private Bitmap cropCenterSquare(Bitmap bitmap) {
    int width = bitmap.getWidth();
    int height = bitmap.getHeight();

    int squareSize = Math.min(width, height);
    int halfSquare = squareSize/2;

    int x = width/3 ;
    int y = 0 ;

    return Bitmap.createBitmap(bitmap, x, y, halfSquare,(int) ( halfSquare/1.2), null, false);
}
    @Override
    public IBinder onBind(Intent intent) {
        // Each bind returns a new binder, but every one hands back this same service instance.
        return new FxBinder();
    }

    public class FxBinder extends Binder

    {

        public FxService getService(){

            return FxService.this ;
        }
    }



    public class ProgressRecevier extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast without a "progress" extra sets the disc to 0.
            int progess = intent.getIntExtra("progress", 0);
            cdView.setProgress(progess);
        }
    }


    @Override
    public void onCreate() {
        super.onCreate();
        // The overlay is built before BusUtils registration, so it is already showing by the time
        // bus events can reach this instance.
        showFloatView();
        LogManager.errorTagged("GXW","FxService ----------> onCreate");
        BusUtils.register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        serviceRunning = false;
        BusUtils.unregister(this);
        // floatView is static, so this removes whatever view the field holds at destroy time.
        if (floatView != null) {
            windowManager.removeView(floatView);
        }
        if (progressReceiver != null){
            // Unregistering a receiver that was never registered throws, hence the null check.
            unregisterReceiver(progressReceiver);
        }
    }

    /**
     * Both notify methods do nothing until setListener has been called.
     */
    public void notifyPause(){
        if (listener != null){
            listener.onPause();
        }
    }

    public void notifyPlay(){
        if (listener != null){
            listener.onPlay();
        }
    }

    public static final int CLICK_TIMEOUT_MS = 1000; // 毫秒
    public static final int CLICK_SLOP = 5; // 像素
    public int downX;
    public int downY;
    public int upX;
    public int upY;
    //如何判断点击事件
    public long downTime;
    public long lastTouchTime;

    /**
     * True only when the finger stayed within CLICK_SLOP (5px) on both axes and the press lasted
     * at least CLICK_TIMEOUT_MS (1000ms). Example: a 3px drift held for 1200ms counts as a click.
     * The same drift released after 800ms does not, and a 6px drift never does.
     */
    boolean isClick(float downX, float downY, float upX, float upY, long downTime, long upTime) {
        float xAbs = Math.abs(upX - downX);
        float yAbs = Math.abs(upY - downY);
        if (xAbs > CLICK_SLOP || yAbs > CLICK_SLOP) {
            return false;
        }
        long time = upTime - downTime;
        if (time < CLICK_TIMEOUT_MS) {
            return false;
        }
        return true;
    }


    /**
     * Same effect as the progress broadcast, for bound clients; cdView is set up when onCreate
     * runs showFloatView.
     */
    public void setProgress(int progress){
        cdView.setProgress(progress);
    }


    public void setListener(PlaybackListener listener) {
        this.listener = listener;
    }
}
