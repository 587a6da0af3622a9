/*
 * Shows a small overlay window over other apps with a CD view and a progress bar, driven by start
 * intents and by methods tagged for BusUtils. onCreate builds and adds the window, attaches the
 * drag handler, and then registers with BusUtils. onStartCommand loads the cover image and, for
 * operating 1, shows the window and restarts the CD one second later. The tagged handlers switch
 * visibility, drive the CD view and turn playback position into a 0–100 progress value.
 * GlobalState.isMusicFloatShowing records whether the overlay should be visible, and layoutParams
 * is shared between window setup and dragging.
 */
package com.alvevex.tmap.Music.serivce

import android.app.Service
import android.content.Intent
import android.graphics.PixelFormat
import android.os.Build
import android.os.IBinder
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ProgressBar
import androidx.constraintlayout.widget.ConstraintLayout
import com.alvevex.tmap.Music.widget.CDFloatView
import com.alvevex.tmap.R
import com.alvevex.tmap.bean.ProgressMusic
import com.alvevex.tmap.state.GlobalState
import com.alvevex.tmap.utils.BusUtils
import com.alvevex.tmap.utils.GlideUtils
import com.alvevex.tmap.utils.LogManager
import com.alvevex.tmap.utils.VoiceUtils
import java.util.Timer
import java.util.TimerTask

class PlayService : Service() {

    private val tag = PlayService::class.java.name
    private lateinit var windowManager: WindowManager
    /**
     * The same instance is passed to addView and later changed and reapplied by handleTouch, so a
     * drag keeps the size, type and flags set in createView.
     */
    private lateinit var layoutParams: WindowManager.LayoutParams
    private lateinit var cdFloatView: CDFloatView
    private lateinit var floatLayout: ConstraintLayout
    private lateinit var progressBar: ProgressBar
    private lateinit var musicLayout: ConstraintLayout
    /**
     * The steps run in this order because bindListeners reads musicLayout, which only createView
     * assigns. Registering last means the views are set before any tagged handler runs.
     */
    override fun onCreate() {
        super.onCreate()
        LogManager.errorTagged(tag,"PlayService:onCreate===========${GlobalState.isMusicFloatShowing}")
        createView()
        bindListeners()
        BusUtils.register(this)
    }
   @BusUtils.Bus(tag = "show_music_float_ble")
   fun showFlowViewFlInner(){

   }

    /**
     * Clearing the shared flag here means a later show_float_view event will not bring the window
     * back; only showFloatLayout or an operating-1 start will.
     */
    @BusUtils.Bus(tag = "hide_music_float_ble")
    fun hideFlowViewFlInner() {
        LogManager.errorTagged(tag,"hideFlowViewFlInner========1======================${GlobalState.isMusicFloatShowing}")
        GlobalState.isMusicFloatShowing=false
        LogManager.errorTagged(tag,"hideFlowViewFlInner========2======================${GlobalState.isMusicFloatShowing}")
        floatLayout.visibility = View.GONE
    }
    fun showFloatLayout(){
        GlobalState.isMusicFloatShowing=true
        floatLayout.visibility = View.VISIBLE
    }
    fun hideFloatLayout(){
        GlobalState.isMusicFloatShowing=false
        floatLayout.visibility = View.GONE
    }


    /**
     * Unlike hideFlowViewFlInner, this leaves isMusicFloatShowing unchanged, so show_float_view
     * can restore the window afterwards.
     */
    @BusUtils.Bus(tag = "hide_float_view")
    fun hideFloatView(result: String) {
        LogManager.errorTagged("FloatView","hideFloatView=========")
        floatLayout.visibility = View.GONE
    }
    @BusUtils.Bus(tag = "show_float_view")
    fun showFloatView(result: String) {
        LogManager.errorTagged(tag,"==============================${GlobalState.isMusicFloatShowing}")
        if (GlobalState.isMusicFloatShowing){
            floatLayout.visibility = View.VISIBLE
        }
    }
    @BusUtils.Bus(tag = "music_start")
    fun musicStart(){
        cdFloatView.play()
    }
    @BusUtils.Bus(tag = "music_pause")
    fun musicPause(){
        cdFloatView.advanceRotation()
    }
    @BusUtils.Bus(tag = "music_play_progress")
    fun musicPlayProgress(pro: ProgressMusic){
       updateProgress(pro)
    }
    /**
     * Skips the update when duration is 0, which avoids dividing by zero. For example, currPos 45
     * and duration 180 give 4500f / 180 = 25.
     */
    private fun updateProgress(pro: ProgressMusic) {
        val duration = pro.duration
        val currPo = pro.currPos
        if (duration != 0) {
            val progress = ((currPo * 100).toFloat() / duration).toInt()
            progressBar.progress = progress
        }

    }
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        LogManager.errorTagged(tag,"PlayService:onStartCommand===========${GlobalState.isMusicFloatShowing}")
        val url = intent?.getStringExtra("imageUrl")
        LogManager.errorTagged(tag,"PlayService:onStartCommand=====111======$url")
        // If the extra is missing, the value defaults to 1. If the intent is null, the value is
        // null, which is not equal to 1, so the block below is skipped.
        val operating = intent?.getIntExtra("operating", 1)
        GlideUtils.loadImage(this,url,cdFloatView)

        if (operating==1) {
            // The task runs after 1000 ms on the Timer's own thread, not on the main thread.
            Timer().schedule(object : TimerTask() {
                override fun run() {
                    LogManager.errorTagged(tag,"PlayService:onStartCommand=====222======$url")
                    progressBar.progress = 0
                    cdFloatView.replay()
                }
            }, 1 * 1000.toLong())

            floatLayout.visibility = View.VISIBLE
            GlobalState.isMusicFloatShowing=true
        }
        return super.onStartCommand(intent, flags, startId)
    }
    /**
     * The flag is reset so that other code reading GlobalState does not treat the overlay as shown
     * once the service is gone.
     */
    override fun onDestroy() {
        LogManager.errorTagged(tag,"PlayService:onDestroy===========${GlobalState.isMusicFloatShowing}")
        super.onDestroy()
        BusUtils.unregister(this)
        // Any exception from removing the view is swallowed, so destruction continues to the flag
        // reset.
        try {
            // 移除悬浮窗口
            windowManager.removeViewImmediate(floatLayout)
        } catch (e: Exception) {
        }
        GlobalState.isMusicFloatShowing=false

    }
    private fun createView() {
        LogManager.errorTagged(tag,"PlayService:createView===========${GlobalState.isMusicFloatShowing}")
        try {
            // 移除悬浮窗口
            windowManager.removeViewImmediate(floatLayout)
            GlobalState.isMusicFloatShowing=false
        } catch (e: Exception) {
        }
        layoutParams = WindowManager.LayoutParams()
        windowManager =getSystemService(WINDOW_SERVICE) as WindowManager
        //赋值WindowManager&LayoutParam.
        val mWindowManager: WindowManager = windowManager
        val mLayoutParams: WindowManager.LayoutParams = layoutParams
        //设置type.使窗口显示在应用程序窗口之上.
        if (Build.VERSION.SDK_INT>= Build.VERSION_CODES.O){
            mLayoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY //api26+
        }else{
            mLayoutParams.type = WindowManager.LayoutParams.TYPE_PHONE  //api26以下
        }
        val metrics = DisplayMetrics()
        mWindowManager.defaultDisplay.getMetrics(metrics)
        //设置效果为背景透明.
        mLayoutParams.format = PixelFormat.RGBA_8888
        //设置flags.不可聚焦及不可使用按钮对悬浮窗进行操控.
        mLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
        // With TOP|RIGHT gravity, x is measured from the right edge, so the window starts 10 dp
        // from the right and 380 dp from the top.
        mLayoutParams.gravity = Gravity.TOP or Gravity.RIGHT
        mLayoutParams.y =
            VoiceUtils.dpToPx(this, 380f)
        mLayoutParams.x =
            VoiceUtils.dpToPx(this, 10f)
        //设置悬浮窗口长宽数据.
        mLayoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT
        mLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT

        //获取浮动窗口视图所在布局.
        val inflater = LayoutInflater.from(application)

        // The view is inflated with no parent because its layout params come from mLayoutParams
        // when it is added to the window manager.
        floatLayout = inflater.inflate(
            R.layout.view_float_cd, null,
            false
        ) as ConstraintLayout
        //添加mFloatLayout
        mWindowManager.addView(floatLayout, mLayoutParams as ViewGroup.LayoutParams)
        cdFloatView = floatLayout.findViewById<CDFloatView>(R.id.cd_float)
        musicLayout = floatLayout.findViewById<ConstraintLayout>(R.id.cl_float_music)
        progressBar = floatLayout.findViewById<ProgressBar>(R.id.pb_float)
        GlobalState.isMusicFloatShowing=true

    }
    private fun bindListeners() {
        // The touch listener returns true for every event it handles, so the click handler below
        // does not get events passed on from this listener.
        musicLayout.setOnTouchListener { v, event -> handleTouch(v, event) }
        musicLayout.setOnClickListener { v -> handleClick(v) }
    }

    private fun handleClick(v: View?) {

    }

    private var dragging = false
    private var downX = 0
    private var downY = 0
    private var upX = 0
    private var upY = 0
    private var clickEnabled = true

    // 拖动悬浮窗：移动超过阈值时更新窗口位置
    private fun handleTouch(v: View?, event: MotionEvent): Boolean {

        // Raw coordinates are screen-based, so they stay valid while the window itself moves.
        val x  =  event.rawX.toInt();
        val y  =  event.rawY.toInt();
        when (event.action) {

            MotionEvent.ACTION_DOWN -> { // 按下
                if (!dragging)
                    clickEnabled = true
                // 记录坐标点
                downX = x
                downY = y
            }
            // For example, a press at (100,200) followed by a move to (110,220) moves the window,
            // because the y change of 20 is more than 15.
            MotionEvent.ACTION_MOVE ->{ //move滑动

                // Either axis moving more than 15 px starts moving the window.
                if (Math.abs(downX - x) > 15 || Math.abs(downY - y) > 15) {
                    // 改变坐标
                    layoutParams.gravity = Gravity.TOP or Gravity.LEFT
                    // Gravity is switched to TOP|LEFT so x and y become offsets from the top-left
                    // corner. With rawX 500 and measuredWidth 120, x becomes 440, which centres
                    // the layout under the finger.
                    layoutParams.x =
                        event.rawX.toInt() - musicLayout.measuredWidth / 2
                    // The extra 25 px raises the window a little above the centred position.
                    layoutParams.y = event.rawY.toInt() - musicLayout.measuredHeight / 2 - 25

                    // 每次移动时, 更新悬浮窗的位置
                    windowManager.updateViewLayout(floatLayout, layoutParams)
            }

            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                upX = x
                upY = y
                dragging = false
                // A release within 5 px of the press on both axes is treated like a tap, but the
                // result is the same true as the fall-through return.
                if (Math.abs(downX - upX) < 5 && Math.abs(upY - downY) < 5) {
                    return true
                }
            }




        }
        return true

    }
    /**
     * Returns null, so clients cannot bind to the service; it is used only through startService
     * intents.
     */
    override fun onBind(intent: Intent?): IBinder? {
        return null
    }
}
