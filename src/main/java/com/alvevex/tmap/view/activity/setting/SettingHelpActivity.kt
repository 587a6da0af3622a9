/*
 * Help menu screen. Each row opens one of three kinds of page. Most rows open WebActivity through
 * openWebPage, each with its own fixed "from" number. Two rows open VoiceHelperActivity, one with
 * isFragment true and one with false. One row opens TrainActivity. The back arrow closes the
 * screen.
 */
package com.alvevex.tmap.view.activity.setting

import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.alvevex.tmap.R
import com.alvevex.tmap.base.BaseActivity
import com.alvevex.tmap.view.activity.VoiceHelperActivity
import com.alvevex.tmap.view.activity.train.TrainActivity

/**
 * 使用帮助
 */
class SettingHelpActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        // setLayout runs before super.onCreate. initView and initListener run only after both,
        // because they look up views by id.
        setLayout(R.layout.activity_setting_help)
        super.onCreate(savedInstanceState)
        initView()
        initListener()
    }

    fun initView() {
        // Sets the shared top bar's title to this screen's help title string.
        findViewById<TextView>(R.id.topBar_title_tv).text = this@SettingHelpActivity.getString(R.string.setting_help_title)
    }

    fun initListener() {
        findViewById<ImageView>(R.id.topBar_back_iv).setOnClickListener { finish() }

        // The video image and each row below pass a distinct code: 15, 1, 3, 4, 8, 9, 13, 11, 12,
        // 14 and 20. Changing a number changes which help page WebActivity receives.
        findViewById<ImageView>(R.id.img_help_video).setOnClickListener { openWebPage(15) }
        findViewById<RelativeLayout>(R.id.rv_help_question).setOnClickListener { openWebPage(1) }

        // The voice row and the order row both open VoiceHelperActivity. They differ only in the
        // isFragment extra: true here, false for the order row.
        findViewById<RelativeLayout>(R.id.rv_help_voice).setOnClickListener {
            val intent = Intent()
            intent.setClass(this@SettingHelpActivity, VoiceHelperActivity::class.java)
            intent.putExtra("isFragment", true)
            startActivity(intent)
        }

        findViewById<RelativeLayout>(R.id.rv_help_talk).setOnClickListener { openWebPage(3) }
        findViewById<RelativeLayout>(R.id.rv_help_friend).setOnClickListener { openWebPage(4) }
        findViewById<RelativeLayout>(R.id.rv_help_ptp).setOnClickListener { openWebPage(8) }
        findViewById<RelativeLayout>(R.id.rv_help_pic).setOnClickListener { openWebPage(9) }
        findViewById<RelativeLayout>(R.id.rv_help_map_speak).setOnClickListener { openWebPage(13) }
        findViewById<RelativeLayout>(R.id.rv_help_navi).setOnClickListener { openWebPage(11) }
        findViewById<RelativeLayout>(R.id.rv_help_chat).setOnClickListener { openWebPage(12) }
        findViewById<RelativeLayout>(R.id.rv_help_listen).setOnClickListener { openWebPage(14) }

        findViewById<RelativeLayout>(R.id.rv_help_order).setOnClickListener {
            val intent = Intent()
            intent.setClass(this@SettingHelpActivity, VoiceHelperActivity::class.java)
            intent.putExtra("isFragment", false)
            startActivity(intent)
        }

        // The train row opens TrainActivity directly, with no extras.
        findViewById<RelativeLayout>(R.id.rv_help_train).setOnClickListener { startActivity(Intent(this@SettingHelpActivity, TrainActivity::class.java)) }

        findViewById<RelativeLayout>(R.id.rv_help_new).setOnClickListener { openWebPage(20) }

    }

    // 以 from 参数打开帮助网页
    private fun openWebPage(i: Int) {
        // Builds an explicit intent to WebActivity carrying the code as the int extra "from".
        val intent = Intent()
        intent.setClass(this@SettingHelpActivity, WebActivity::class.java)
        intent.putExtra("from", i)
        startActivity(intent)
    }

    /**
     * Left empty, so recorded content is ignored on this screen.
     */
    override fun recordingContent(content: String?) {

    }
}
