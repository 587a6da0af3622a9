/*
 * Edits the recording-button and map preferences as a draft. initViews loads the stored values
 * into the switches and radio groups, and the size group previews the button image live. Nothing
 * is written until the "保存" text in the top bar is tapped. Save writes showFloatOut, floatSize,
 * key_map_type, key_map_traffic and waterMarker. It then reports events, posts the new float size
 * on the bus and finishes. Cancel and close finish without writing anything, so any changes made
 * on the screen are discarded.
 */
package com.alvevex.tmap.view.activity.setting

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.Switch
import android.widget.TextView
import com.alvevex.tmap.R
import com.alvevex.tmap.base.BaseActivity
import com.alvevex.tmap.utils.BusUtils
import com.alvevex.tmap.utils.EventReporter
import com.alvevex.tmap.utils.LogManager
import com.alvevex.tmap.utils.PreferenceStore
import com.alvevex.tmap.utils.ToastUtil
import com.alvevex.tmap.utils.VoiceUtils

class RecordBtnSetActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        setLayout(R.layout.activity_record_btn_set)
        super.onCreate(savedInstanceState)
        initViews()
        initListeners()
    }

    override fun recordingContent(content: String?) {

    }

    private fun initViews() {

        // The top bar shows the save text and a close icon in place of the back arrow.
        findViewById<TextView>(R.id.topBar_right_confirm).setVisibility(View.VISIBLE)
        findViewById<TextView>(R.id.topBar_right_confirm).setText("保存")
        findViewById<ImageView>(R.id.topBar_close_iv).setVisibility(View.VISIBLE)
        findViewById<ImageView>(R.id.topBar_back_iv).setVisibility(View.GONE)
        findViewById<TextView>(R.id.topBar_title_tv).setText("录音按钮设置")
        findViewById<Switch>(R.id.sw_rcd).setChecked(PreferenceStore.getBoolean("showFloatOut", true))
        findViewById<Switch>(R.id.sw_btn_set_photo).setChecked(PreferenceStore.getBoolean("waterMarker", true))
        // Size codes are 0 = big (90dp), 1 = normal (64dp, the default when unset) and 2 = small
        // (48dp). For example, a stored 2 checks rb_rcd_small and makes the preview 48dp square.
        // Any other value leaves the group unchecked and the image at its layout size.
        val size = PreferenceStore.getInt("floatSize", 1)
        when (size) {
            0 -> {
                // The group is checked here, before initListeners attaches its listener, so the
                // preview size is set directly. No requestLayout is needed because the view has
                // not been laid out yet.
                findViewById<RadioGroup>(R.id.rg_rcd_set).check(R.id.rb_rcd_big)
                findViewById<ImageView>(R.id.img_rcd_set).getLayoutParams().width = VoiceUtils.dpToPx(this, 90f)
                findViewById<ImageView>(R.id.img_rcd_set).getLayoutParams().height = VoiceUtils.dpToPx(this, 90f)
            }

            1 -> {
                findViewById<RadioGroup>(R.id.rg_rcd_set).check(R.id.rb_rcd_normal)
                findViewById<ImageView>(R.id.img_rcd_set).getLayoutParams().width = VoiceUtils.dpToPx(this, 64f)
                findViewById<ImageView>(R.id.img_rcd_set).getLayoutParams().height = VoiceUtils.dpToPx(this, 64f)

            }

            2 -> {
                findViewById<RadioGroup>(R.id.rg_rcd_set).check(R.id.rb_rcd_small)
                findViewById<ImageView>(R.id.img_rcd_set).getLayoutParams().width = VoiceUtils.dpToPx(this, 48f)
                findViewById<ImageView>(R.id.img_rcd_set).getLayoutParams().height = VoiceUtils.dpToPx(this, 48f)
            }
        }
        //地图交通
        val mapTraffic: Boolean = PreferenceStore.getBoolean("key_map_traffic", true)
        findViewById<Switch>(R.id.sw_set_map_traffic).setChecked(mapTraffic)
        //地图样式
        val mapType: Int = PreferenceStore.getInt("key_map_type", 0)
        when (mapType) {
            0 -> {
                findViewById<RadioButton>(R.id.rb_set_map_day).setChecked(true)
                findViewById<RadioButton>(R.id.rb_set_map_night).setChecked(false)
                findViewById<RadioButton>(R.id.rb_set_map_satellite).setChecked(false)
            }

            1 -> {
                findViewById<RadioButton>(R.id.rb_set_map_day).setChecked(false)
                findViewById<RadioButton>(R.id.rb_set_map_night).setChecked(true)
                findViewById<RadioButton>(R.id.rb_set_map_satellite).setChecked(false)
            }

            2 -> {
                findViewById<RadioButton>(R.id.rb_set_map_day).setChecked(false)
                findViewById<RadioButton>(R.id.rb_set_map_night).setChecked(false)
                findViewById<RadioButton>(R.id.rb_set_map_satellite).setChecked(true)
            }
        }
    }

    private fun initListeners() {
        //保存
        findViewById<TextView>(R.id.topBar_right_confirm).setOnClickListener(View.OnClickListener {
            // The open or close event reflects the switch state at save time, not each toggle.
            if (findViewById<Switch>(R.id.sw_rcd).isChecked()) EventReporter.reportEvent("AT_SheZi_OutSwitchOpen") else EventReporter.reportEvent("AT_SheZi_OutSwitchClose")
            PreferenceStore.putBoolean("showFloatOut", findViewById<Switch>(R.id.sw_rcd).isChecked())

                // The checked id is mapped back to the same 0/1/2 codes that initViews reads. If
                // nothing is checked (id -1), floatSize is not written and nothing is posted on
                // the bus. The bus post carries the code so that "set_menu_float_size" listeners
                // can resize immediately.
                when (findViewById<RadioGroup>(R.id.rg_rcd_set).getCheckedRadioButtonId()) {
                    R.id.rb_rcd_big -> {
                        EventReporter.reportEvent("AT_SetBig")
                        PreferenceStore.putInt("floatSize", 0)
                        BusUtils.post("set_menu_float_size", 0)
                    }

                    R.id.rb_rcd_normal -> {
                        EventReporter.reportEvent("AT_SetMiddle")
                        PreferenceStore.putInt("floatSize", 1)
                        BusUtils.post("set_menu_float_size", 1)
                    }

                    R.id.rb_rcd_small -> {
                        EventReporter.reportEvent("AT_SetSmall")
                        PreferenceStore.putInt("floatSize", 2)
                        BusUtils.post("set_menu_float_size", 2)
                    }
                }
                // Same mapping as initViews. If no button is checked, the stored map type is left
                // unchanged.
                when (findViewById<RadioGroup>(R.id.rg_set_map).getCheckedRadioButtonId()) {
                    R.id.rb_set_map_day -> PreferenceStore.putInt("key_map_type", 0)
                    R.id.rb_set_map_night -> PreferenceStore.putInt("key_map_type", 1)
                    R.id.rb_set_map_satellite -> PreferenceStore.putInt("key_map_type", 2)
                }
                //地图交通
                PreferenceStore.putBoolean("key_map_traffic", findViewById<Switch>(R.id.sw_set_map_traffic).isChecked())
                // Saved under the same key that AppSettingActivity toggles directly.
                PreferenceStore.putBoolean("waterMarker", findViewById<Switch>(R.id.sw_btn_set_photo).isChecked())
                ToastUtil.showLongToast(this@RecordBtnSetActivity, "已保存")
                finish()


        })

        //大、中、小
        findViewById<RadioGroup>(R.id.rg_rcd_set).setOnCheckedChangeListener(RadioGroup.OnCheckedChangeListener { radioGroup, id ->
            when (id) {
                // Preview only: the sizes match initViews, but nothing is stored here.
                // requestLayout is required because editing the LayoutParams fields in place on a
                // laid-out view does not trigger a new layout pass.
                R.id.rb_rcd_big -> {
                    LogManager.errorTagged("GXW", "=================big=============")
                    findViewById<ImageView>(R.id.img_rcd_set).getLayoutParams().width = VoiceUtils.dpToPx(this, 90f)
                    findViewById<ImageView>(R.id.img_rcd_set).getLayoutParams().height = VoiceUtils.dpToPx(this, 90f)
                    findViewById<ImageView>(R.id.img_rcd_set).requestLayout()
                }

                R.id.rb_rcd_normal -> {
                    LogManager.errorTagged("GXW", "=================rb_rcd_normal=============")
                    findViewById<ImageView>(R.id.img_rcd_set).getLayoutParams().width = VoiceUtils.dpToPx(this, 64f)
                    findViewById<ImageView>(R.id.img_rcd_set).getLayoutParams().height = VoiceUtils.dpToPx(this, 64f)
                    findViewById<ImageView>(R.id.img_rcd_set).requestLayout()
                }

                R.id.rb_rcd_small -> {
                    LogManager.errorTagged("GXW", "=================rb_rcd_small=============")
                    findViewById<ImageView>(R.id.img_rcd_set).getLayoutParams().width = VoiceUtils.dpToPx(this, 48f)
                    findViewById<ImageView>(R.id.img_rcd_set).getLayoutParams().height = VoiceUtils.dpToPx(this, 48f)
                    findViewById<ImageView>(R.id.img_rcd_set).requestLayout()
                }
            }
        })
        //取消
        findViewById<TextView>(R.id.tv_rcd_set_cancel).setOnClickListener(View.OnClickListener {
            // Cancel discards the draft, since nothing is written before save.
            finish()
        })
        //蓝牙配置
        findViewById<RelativeLayout>(R.id.rv_ble_set).setOnClickListener(View.OnClickListener {
            val intent = Intent()
            // This screen stays on the back stack, so unsaved selections are still in the views
            // when the user returns.
            intent.setClass(this@RecordBtnSetActivity, RemoteControlActivity::class.java)
            startActivity(intent)
        })
        findViewById<ImageView>(R.id.topBar_close_iv).setOnClickListener(View.OnClickListener { //关闭当前页面
            finish()
        })

    }

}
