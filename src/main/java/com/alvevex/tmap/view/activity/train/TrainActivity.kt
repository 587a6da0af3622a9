/*
 * Runs a six-step voice tutorial screen whose progress lives in the field tip, counting 1 through
 * 6 and reaching 7 when finished. Bus events drive it: a wake word moves step 1 to 2 and step 6 to
 * 7, recognised speech moves steps 2 through 5 forward after a 500 ms pause, and each step updates
 * the on-screen text, the "(n/6)" counter and a spoken prompt. Bus handlers are registered only
 * between onResume and onPause. GlobalState.isOfflineMode stays true from onCreate until finish or
 * onDestroy. The back key is swallowed, so the screen closes only through the skip dialog or the
 * completion button.
 */
package com.alvevex.tmap.view.activity.train

import android.os.Bundle
import android.os.Handler
import android.view.KeyEvent
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.blankj.utilcode.util.LogUtils
import com.gyf.immersionbar.ImmersionBar
import com.alvevex.tmap.R
import com.alvevex.tmap.TMapApplication
import com.alvevex.tmap.state.GlobalState
import com.alvevex.tmap.utils.BusUtils
import com.alvevex.tmap.utils.LogManager
import com.alvevex.tmap.utils.PreferenceStore
import com.alvevex.tmap.utils.VoiceUtils
import com.alvevex.tmap.view.dialog.TipDialog3
import com.alvevex.tmap.voice.VoiceAssistantManager
import com.alvevex.tmap.voice.WakeUpManager
import com.alvevex.tmap.voice.tip.TtsManager

class TrainActivity : AppCompatActivity() {
    /**
     * Log tag used by the skip dialog callbacks.
     */
    private val tag = TrainActivity::class.java.name.toString()
    /**
     * Current tutorial step. Values 1 to 6 are shown as "(n/6)", and 7 means done, after which no
     * handler below reacts.
     */
    var tip = 1
    /**
     * Holds at most one live skip dialog, because showSkipDialog dismisses the previous one before
     * creating another.
     */
    var skipDialog: TipDialog3? = null
    /**
     * The no-argument Handler binds to the creating thread's Looper, here the main thread, so the
     * delayed step changes below run on the UI thread.
     */
    private val handler = Handler()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_train)
        ImmersionBar.with(this).autoStatusBarDarkModeEnable(true).navigationBarDarkIcon(true).init()
        // The completion button stays hidden until weakUpPrompt reaches step 7.
        val btn_train_complete = findViewById(R.id.btn_train_complete) as Button
        btn_train_complete.setVisibility(View.GONE)
        initView()
        initListener()
        // Cleared again in both finish and onDestroy.
        GlobalState.isOfflineMode = true
        val tts = TtsManager.getInstance(TMapApplication.getAppContext())
        tts.playWithId("请尝试唤醒我，说“你好小言”", "finish_bad_feedback", false)
        // Set on creation, before any step is done, so it is already true even if the user skips
        // the whole tutorial.
        PreferenceStore.putBoolean("key_show_train", true)
    }

    public fun initView() {

    }

    /**
     * Wires the two exits: the skip link opens a confirmation dialog, and the completion button
     * closes the screen.
     */
    fun initListener() {
        var tv_train_skip: TextView = findViewById(R.id.tv_train_skip)
        tv_train_skip.setOnClickListener {
            showSkipDialog()
        }
        val btn_train_complete = findViewById(R.id.btn_train_complete) as Button
        btn_train_complete.setOnClickListener {
            finishTrain()
        }

    }

    /**
     * Clears any earlier dialog first, so repeated taps on skip never stack dialogs.
     */
    private fun showSkipDialog() {
        dismissSkipDialog()
        skipDialog = TipDialog3(this, R.style.styleTipDialog, object : TipDialog3.TipDialogListener {
            // Ends the tutorial through finishTrain, which also resets offline mode in the finish
            // override.
            override fun naviCallBack() {
                LogManager.errorTagged(tag, "===========naviCallBack=========")
                finishTrain()
            }

            // Only logs, so the user stays on the current step.
            override fun callBack() {
                LogManager.errorTagged(tag, "===========callBack=========")
            }
        })
        skipDialog?.setContent("为方便您的使用\n请完成语音教学")
        skipDialog?.setCancelText("继续跳过")
        skipDialog?.setCancelColor(R.color.color_a9afb8)
        skipDialog?.setConfirmText("继续训练")
        skipDialog?.setConfirmColor(R.color.color_setting_blue)
        skipDialog?.show()
    }

    private fun dismissSkipDialog(){
        skipDialog?.dismiss()
        skipDialog = null
    }

    override fun onResume() {
        super.onResume()
        BusUtils.register(this)
    }

    override fun onPause() {
        super.onPause()
        BusUtils.unregister(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        GlobalState.isOfflineMode = false
    }


    /**
     * Only step 1 (the phrase its prompt asks for, or 小言你好) and step 6 react; any other word, or these words at another step, is ignored.
     */
    @BusUtils.Bus(tag = "WeakUpVoice")
    fun weakUpPrompt(word: String) {
        LogUtils.i("唤醒成功！Constants.VOICE_STATE->" + GlobalState.voiceState + "    " + this.tip)
        // Both word orders of the wake phrase are accepted, but only at step 1. Here tip jumps
        // straight to 2, with no delay, unlike setTextContent.
        if ((word == "小言你好" || word == "你好小言") && this.tip == 1) {
            var tv_train_title: TextView = findViewById(R.id.tv_train_title)
            // Swaps the title for the wake confirmation text and check mark. trainWake later hides
            // both again.
            tv_train_title.setVisibility(View.INVISIBLE)
            var tv_train_wake: TextView = findViewById(R.id.tv_train_wake)
            tv_train_wake.setVisibility(View.VISIBLE)
            var img_train_right: ImageView = findViewById(R.id.img_train_right)
            img_train_right.setVisibility(View.VISIBLE)
            var tv_train_tip: TextView = findViewById(R.id.tv_train_tip)
            tv_train_tip.setText("(2/6)")
            tip = 2
            var tv_train_content: TextView = findViewById(R.id.tv_train_content)
            tv_train_content.setText("您已经唤醒我了\n请继续学习其他指令\n指令请在听到嘀声后说出")
            val tts = TtsManager.getInstance(TMapApplication.getAppContext())
            tts.playWithId("您已经唤醒我了，请继续学习其他指令，指令请在听到嘀声后说出", "finish_train_yan", false)
        } else if ((word == "小言拍照" || word == "小言录像") && this.tip == 6) {
            // Moving to 7 stops both this method and setTextContent from reacting to anything
            // further.
            tip = 7
            val tts = TtsManager.getInstance(TMapApplication.getAppContext())
            tts.playWithId("更多语音指令可以唤醒小言后问我，“你能做什么”", "finish_bad_feedback", false)

            var tv_train_content: TextView = findViewById(R.id.tv_train_content)
            tv_train_content.setText("更多语音指令可以唤醒小言后问我，“你能做什么”")
            var tv_train_skip: TextView = findViewById(R.id.tv_train_skip)
            // At the end the skip link and step counter are hidden, and the completion button
            // becomes the only way out.
            tv_train_skip.visibility = View.GONE
            var tv_train_tip: TextView = findViewById(R.id.tv_train_tip)
            tv_train_tip.visibility = View.GONE
            val btn_train_complete = findViewById(R.id.btn_train_complete) as Button
            btn_train_complete.visibility = View.VISIBLE


        }

    }

    /**
     * Does not check tip. Whenever the event arrives, it clears the wake confirmation and repeats
     * the step-2 prompt.
     */
    @BusUtils.Bus(tag = "train_wake")
    fun trainWake() {
        Thread.sleep(500)
        var tv_train_wake: TextView = findViewById(R.id.tv_train_wake)
        tv_train_wake.visibility = View.INVISIBLE
        var img_train_right: ImageView = findViewById(R.id.img_train_right)
        img_train_right.visibility = View.INVISIBLE
        var tv_train_content: TextView = findViewById(R.id.tv_train_content)
        tv_train_content.setText("请跟我说“导航去天安门”")
        val tts = TtsManager.getInstance(TMapApplication.getAppContext())
        tts.play("请跟我说“导航去天安门”", false)
    }

    private fun finishTrain() {
        this.finish()
    }

    override fun finish() {
        super.finish()
        GlobalState.isOfflineMode = false
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) { //监控/拦截/屏蔽返回键
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Checks recognised text against the phrase for the current step using contains, so any
     * sentence with the phrase in it counts. On a match, the check mark shows at once and tip only
     * advances inside the 500 ms delayed block. On a miss, the assistant is cancelled with a
     * step-specific code and the same prompt is spoken again.
     */
    @BusUtils.Bus(tag = "trainContent")
    fun setTextContent(content: String?) {
        var tv_train_content: TextView = findViewById(R.id.tv_train_content)

        // Example: at tip 2, text containing "导航去天安门" shows the check mark. After 500 ms tip
        // becomes 3, the counter reads "(3/6)", and the roadside-search prompt is shown and
        // spoken.
        if (tip == 2) {
            if (content!!.contains("导航去天安门")) {
                LogUtils.i("导航去天安门 成功--------！Constants.VOICE_STATE->")
                var img_train_right: ImageView = findViewById(R.id.img_train_right)
                img_train_right.visibility = View.VISIBLE
                handler.postDelayed({
                    img_train_right.visibility = View.INVISIBLE
                    this.tip += 1
                    var tv_train_tip: TextView = findViewById(R.id.tv_train_tip)
                    tv_train_tip.setText("(" + this.tip + "/6)")
                    tv_train_content.setText("导航中可以搜索导航路线附近的\n加油站、ATM、厕所、汽修店\n请跟我说“沿途搜加油站”")
                    val tts = TtsManager.getInstance(TMapApplication.getAppContext())
                    tts.play("导航中可以搜索导航路线附近的，加油站、ATM、厕所、汽修店。请跟我说“沿途搜加油站”", false)

                    var tv_train_wake: TextView = findViewById(R.id.tv_train_wake)
                    tv_train_wake.visibility = View.INVISIBLE
                }, 500)

            } else {
                // A miss keeps tip at 2, so the next recognised text is checked against the same
                // phrase.
                VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(51)
                val tts = TtsManager.getInstance(TMapApplication.getAppContext())
                tts.play("请跟我说“导航去天安门”", false)
            }
            // Each branch returns, so one call advances at most one step. A tip of 1, 6 or 7 falls
            // through with no effect.
            return
        } else if (tip == 3) {
            if (content!!.contains("沿途搜加油站")) {
                LogUtils.i("沿途搜加油站 成功--------！Constants.VOICE_STATE->")
                var img_train_right: ImageView = findViewById(R.id.img_train_right)
                img_train_right.visibility = View.VISIBLE

                handler.postDelayed({

                    var tv_train_wake: TextView = findViewById(R.id.tv_train_wake)
                    tv_train_wake.visibility = View.INVISIBLE
                    img_train_right.visibility = View.INVISIBLE
                    // Example: tip goes from 3 to 4, the counter shows "(4/6)", and the next
                    // prompt asks for the crosstalk request.
                    this.tip += 1
                    var tv_train_tip: TextView = findViewById(R.id.tv_train_tip)
                    tv_train_tip.setText("(" + this.tip + "/6)")
                    tv_train_content.setText("请跟我说“我想听郭德纲的相声”")
                    val tts = TtsManager.getInstance(TMapApplication.getAppContext())
                    tts.play("请跟我说“我想听郭德纲的相声”", false)
                }, 500)
            } else {
                VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(52)
                val tts = TtsManager.getInstance(TMapApplication.getAppContext())
                tts.play("导航中可以搜索导航路线附近的，加油站、ATM、厕所、汽修店。请跟我说“沿途搜加油站”", false)
            }
            return
        } else if (tip == 4) {
            // Matching is on the full phrase "我想听郭德纲的相声". Text without the particle "的" does not
            // match.
            if (content!!.contains("我想听郭德纲的相声")) {
                LogUtils.i("我想听郭德纲相声 成功--------！Constants.VOICE_STATE->")
                var img_train_right: ImageView = findViewById(R.id.img_train_right)
                img_train_right.setVisibility(View.VISIBLE)
                handler.postDelayed({

                    var tv_train_wake: TextView = findViewById(R.id.tv_train_wake)
                    tv_train_wake.setVisibility(View.INVISIBLE)
                    img_train_right.setVisibility(View.INVISIBLE)
                    this.tip += 1
                    var tv_train_tip: TextView = findViewById(R.id.tv_train_tip)
                    tv_train_tip.setText("(" + this.tip + "/6)")
                    tv_train_content.setText("与小言的对话中，说取消\n可以结束当前对话和相关操作\n请跟我说“取消”")
                    val tts = TtsManager.getInstance(TMapApplication.getAppContext())
                    tts.play("与小言的对话中，说取消，可以结束当前对话和相关操作。请跟我说“取消”", false)
                }, 500)


            } else {
                VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(53)
                val tts = TtsManager.getInstance(TMapApplication.getAppContext())
                tts.play("请跟我说“我想听郭德纲的相声”", false)
            }
            return
        } else if (tip == 5) {
            // Any text containing "取消" passes step 5, including longer sentences.
            if (content!!.contains("取消")) {
                LogUtils.i("取消 成功--------！Constants.VOICE_STATE->")
                var img_train_right: ImageView = findViewById(R.id.img_train_right)
                img_train_right.visibility = View.VISIBLE
                handler.postDelayed({
                    var tv_train_wake: TextView = findViewById(R.id.tv_train_wake)
                    tv_train_wake.visibility = View.INVISIBLE
                    img_train_right.visibility = View.INVISIBLE
                    this.tip += 1
                    var tv_train_tip: TextView = findViewById(R.id.tv_train_tip)
                    tv_train_tip.setText("(" + this.tip + "/6)")
                    tv_train_content.setText("拍照和录像，无需唤醒\n直接说“小言拍照”或“小言录像”\n现在说说试试")
                    val tts = TtsManager.getInstance(TMapApplication.getAppContext())
                    // Unlike steps 3 to 5, step 6 is played with playWithId and the same id used
                    // in onCreate and at step 7. Step 6 is then completed by a wake-word event in
                    // weakUpPrompt, not by this method.
                    tts.playWithId("拍照和录像，无需唤醒，直接说“小言拍照”或“小言录像”。现在说说试试。", "finish_bad_feedback", false)
                }, 500)

            } else {
                VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(54)
                val tts = TtsManager.getInstance(TMapApplication.getAppContext())
                tts.play("与小言的对话中，说取消，可以结束当前对话和相关操作。请跟我说“取消”", false)
            }
            return
        }
    }

    @BusUtils.Bus(tag = "closeAllDialog")
    public fun closeAllDialog() {
        VoiceUtils.resetVoice()
        VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(55)
        val tts = TtsManager.getInstance(TMapApplication.getAppContext())
        tts.stop()
        WakeUpManager.getInstance(TMapApplication.getAppContext()).start()
    }

    /**
     * When hasResult is true it only logs. Otherwise it cancels the assistant, waits 500 ms on the
     * calling thread, then starts the assistant again.
     */
    fun hideView(hasResult: Boolean) {
        LogUtils.i(" 识别超时 关闭语音反馈框 -======== Constants.VOICE_STATE->" + GlobalState.voiceState)
        if (hasResult) return
        VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(56)
        Thread.sleep(500)
        VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).start()

    }


}
