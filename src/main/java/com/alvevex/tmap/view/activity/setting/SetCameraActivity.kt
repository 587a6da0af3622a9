/*
 * Camera settings screen covering photo mode (normal or quick), the photo count used in quick
 * mode, video mode (normal or quick) with its duration, and the watermark and shutter sound
 * switches. initView reads saved values from PreferenceStore and checks and styles the matching
 * buttons; initListener then keeps styling, visibility and enabled state in line as the user taps;
 * onStop reads the checked ids back and writes them to PreferenceStore. The duration is split over
 * two radio groups, rg_camera_video_time for the fixed lengths and rg_camera_video_unlimited for
 * the unlimited choice, and the code keeps at most one of them checked by clearing the other. Only
 * the photo count is saved at the moment it is picked; everything else is saved in onStop.
 */
package com.alvevex.tmap.view.activity.setting

import android.os.Bundle
import android.view.View
import android.widget.RadioButton

import com.alvevex.tmap.R
import com.alvevex.tmap.base.BaseActivity
import com.alvevex.tmap.utils.LogManager
import com.alvevex.tmap.utils.PreferenceStore
import kotlinx.android.synthetic.main.activity_set_camera.*

class SetCameraActivity : BaseActivity() {
    // Log tag built from the fully qualified class name, passed to every LogManager call here.
    val TAG = SetCameraActivity::class.java.name.toString()
    // Last loaded or chosen video duration: 10, 30, 60 or 120, or -1 for unlimited. initView
    // overwrites the 30 only when the saved video mode is 0 or 1, and onStop reuses whatever is
    // left here if no duration button is checked.
    var vedioTime = 30
    // Last loaded or chosen quick-mode photo count (1, 5, 10 or 20); onStop writes it back even if
    // no count button is checked.
    var photoNumber = 1
    override fun onCreate(savedInstanceState: Bundle?) {
        // The layout id is given to BaseActivity before its onCreate runs, and the synthetic view
        // references used below are read only after that.
        setLayout(R.layout.activity_set_camera)
        super.onCreate(savedInstanceState)
        // initView must come before initListener: its check() calls fire no listener, so it styles
        // the buttons itself. Once the listeners are set, the same check() calls also restyle
        // through the listeners.
        initView()
        initListener()
    }

    fun initView() {
        topBar_title_tv.text = getString(R.string.setting_camera_title)
        topBar_title_tv.textSize = 18f
        topBar_back_iv.setOnClickListener {
            finish()
        }
        //相机拍照
        val photoModel = PreferenceStore.getInt("key_photo_model", 0)
        // Values other than 0 and 1 leave both photo mode buttons unchecked and unstyled.
        when (photoModel) {
            0 -> {
                rg_camera_photo.check(R.id.rb_camera_photo_normal)
                // Mode 0 highlights the normal button and hides the count title and group.
                setCameralState(photoModel)
            }
            1 -> {
                rg_camera_photo.check(R.id.rb_camera_photo_quick)
                setCameralState(photoModel)
                // Quick mode shows the count row, so its buttons are enabled and the saved count
                // is checked and highlighted.
                enablePhotoNumber()
                showCheckNumber()
            }
        }
        //相机录视频
        val videoModel = PreferenceStore.getInt("key_video_model", 0)
        // Each video mode keeps its own saved duration: normal falls back to unlimited, quick to
        // 30.
        when (videoModel) {
            0 -> {
                rg_camera_video.check(R.id.rb_camera_video_normal)
                vedioTime =
                    PreferenceStore.getInt("key_video_normal_time", -1) //默认-1的无限制
                setVideoState(videoModel)
                // getVideoBtn picks the button to highlight. A saved value it does not know, for
                // example 45, highlights the ten button.
                setVideoNumberState(getVideoBtn(vedioTime))//默认选中button
            }
            1 -> {
                rg_camera_video.check(R.id.rb_camera_video_quick)
                vedioTime = PreferenceStore.getInt("key_video_quick_time", 30) //默认30
                // Quick mode has no unlimited choice, so the button is disabled here and
                // setVideoState(1) hides its group.
                rb_camera_video_unlimited.isEnabled = false
                //快拍模式禁止选中“无限制”
                setVideoState(videoModel)
                setVideoNumberState(getVideoBtn(vedioTime))//默认选中button
            }
        }
        // Sets the checked state that onStop later reads back. If the saved mode was neither 0 nor
        // 1, vedioTime is still 30, so the thirty button gets checked.
        dealVideoTimeCheck(vedioTime)
        //相机其他设置
        val waterMarker = PreferenceStore.getBoolean("waterMarker", true)
        sw_camera_set_photo.isChecked = waterMarker
        val cameraVoice = PreferenceStore.getBoolean("cameraVoice", true)
        sw_camera_set_voice.isChecked = cameraVoice
    }

    /**
     * 根据时长获取对应按钮
     */
    fun getVideoBtn(videoTime: Int): RadioButton {
        // Maps a duration to its button. -1 gives the unlimited button, and any value outside -1,
        // 10, 30, 60 and 120 falls back to the ten button.
        return when (videoTime) {
            -1 -> {
                rb_camera_video_unlimited
            }
            10 -> {
                rb_camera_video_ten
            }
            30 -> {
                rb_camera_video_thirty
            }
            60 -> {
                rb_camera_video_sixty
            }
            120 -> {
                rb_camera_video_two_min
            }
            else -> {
                rb_camera_video_ten
            }
        }
    }

    // Clears the highlight on all five duration buttons across both groups, then highlights only
    // the given one, so exactly one duration looks selected even though it spans two RadioGroups.
    fun setVideoNumberState(view: RadioButton) {
        rb_camera_video_ten.background = getDrawable(R.drawable.setting_btn_unselect_bg)
        rb_camera_video_thirty.background = getDrawable(R.drawable.setting_btn_unselect_bg)
        rb_camera_video_sixty.background = getDrawable(R.drawable.setting_btn_unselect_bg)
        rb_camera_video_two_min.background = getDrawable(R.drawable.setting_btn_unselect_bg)
        rb_camera_video_unlimited.background = getDrawable(R.drawable.setting_btn_unselect_bg)
        rb_camera_video_ten.setTextColor(resources.getColor(R.color.color_setting_font))
        rb_camera_video_thirty.setTextColor(resources.getColor(R.color.color_setting_font))
        rb_camera_video_sixty.setTextColor(resources.getColor(R.color.color_setting_font))
        rb_camera_video_two_min.setTextColor(resources.getColor(R.color.color_setting_font))
        rb_camera_video_unlimited.setTextColor(resources.getColor(R.color.color_setting_font))
        view.background = getDrawable(R.drawable.setting_btn_select_bg)
        view.setTextColor(resources.getColor(R.color.white))
    }

    // Styles the two photo mode buttons and shows the count row only in quick mode (1). It does
    // not change which buttons are checked or enabled, and values other than 0 and 1 change
    // nothing.
    fun setCameralState(selectNormal: Int) {
        when (selectNormal) {
            0 -> {
                rb_camera_photo_normal.background = getDrawable(R.drawable.setting_btn_select_bg)
                rb_camera_photo_normal.setTextColor(resources.getColor(R.color.white))
                rb_camera_photo_quick.background = getDrawable(R.drawable.setting_btn_unselect_bg)
                rb_camera_photo_quick.setTextColor(resources.getColor(R.color.color_setting_font))
                tv_camera_photo_number_title.visibility = View.GONE
                rg_camera_photo_number.visibility = View.GONE
            }
            1 -> {
                rb_camera_photo_normal.background = getDrawable(R.drawable.setting_btn_unselect_bg)
                rb_camera_photo_quick.background = getDrawable(R.drawable.setting_btn_select_bg)
                rb_camera_photo_normal.setTextColor(resources.getColor(R.color.color_setting_font))
                rb_camera_photo_quick.setTextColor(resources.getColor(R.color.white))
                tv_camera_photo_number_title.visibility = View.VISIBLE
                rg_camera_photo_number.visibility = View.VISIBLE
            }
        }
    }

    // Styles the two video mode buttons and shows the unlimited group in normal mode (0) or hides
    // it in quick mode (1). Callers set whether the unlimited button is enabled and pick the
    // duration.
    fun setVideoState(selectNormal: Int) {
        when (selectNormal) {
            0 -> {
                rb_camera_video_normal.background = getDrawable(R.drawable.setting_btn_select_bg)
                rb_camera_video_quick.background = getDrawable(R.drawable.setting_btn_unselect_bg)
                rb_camera_video_normal.setTextColor(resources.getColor(R.color.white))
                rb_camera_video_quick.setTextColor(resources.getColor(R.color.color_setting_font))
                rg_camera_video_unlimited.visibility = View.VISIBLE
            }
            1 -> {
                rb_camera_video_normal.background = getDrawable(R.drawable.setting_btn_unselect_bg)
                rb_camera_video_quick.background = getDrawable(R.drawable.setting_btn_select_bg)
                rb_camera_video_quick.setTextColor(resources.getColor(R.color.white))
                rb_camera_video_normal.setTextColor(resources.getColor(R.color.color_setting_font))
                rg_camera_video_unlimited.visibility = View.GONE
            }
        }
    }

    // Wires the five radio groups. Clearing one group from another's listener fires the cleared
    // group's listener with -1, which matches no branch, so the cross-clearing below does not
    // loop.
    fun initListener() {
        // Normal mode clears the count and disables its buttons. Quick mode restores the count
        // from PreferenceStore, not the last one shown.
        rg_camera_photo.setOnCheckedChangeListener { _, checkId ->
            when (checkId) {
                R.id.rb_camera_photo_normal -> {
                    setCameralState(0)
                    // clearCheck fires the count listener with -1, which matches no branch, so the
                    // saved count is left as it is.
                    rg_camera_photo_number.clearCheck()
                    disablePhotoNumber()
                }
                R.id.rb_camera_photo_quick -> {
                    setCameralState(1)
                    enablePhotoNumber()
                    showCheckNumber()
                }
            }
        }

        // Unlike the other settings, the count is written at once on each check. This also runs
        // when showCheckNumber calls check(), which writes back the value it just read.
        rg_camera_photo_number.setOnCheckedChangeListener { _, checkId ->
            when (checkId) {
                R.id.rb_camera_photo_one -> {
                    val selectButton = findViewById<RadioButton>(R.id.rb_camera_photo_one)
                    setPhotoNumberState(selectButton)
                    PreferenceStore.putInt("key_photo_number", 1)
                }
                R.id.rb_camera_photo_five -> {
                    val selectButton = findViewById<RadioButton>(R.id.rb_camera_photo_five)
                    setPhotoNumberState(selectButton)
                    PreferenceStore.putInt("key_photo_number", 5)
                }
                R.id.rb_camera_photo_ten -> {
                    val selectButton = findViewById<RadioButton>(R.id.rb_camera_photo_ten)
                    setPhotoNumberState(selectButton)
                    PreferenceStore.putInt("key_photo_number", 10)
                }
                R.id.rb_camera_photo_twenty -> {
                    val selectButton = findViewById<RadioButton>(R.id.rb_camera_photo_twenty)
                    setPhotoNumberState(selectButton)
                    PreferenceStore.putInt("key_photo_number", 20)
                }
            }
        }

        // Switching video mode loads the stored duration for the new mode. dealVideoTimeCheck's
        // check() then fires the duration group listeners, which move the highlight.
        rg_camera_video.setOnCheckedChangeListener { _, checkId ->
            when (checkId) {
                R.id.rb_camera_video_normal -> {
                    LogManager.errorTagged(TAG, "==========选中普通模式========")
                    setVideoState(0)
                    // Normal mode allows unlimited again; quick mode disables it below.
                    rb_camera_video_unlimited.isEnabled = true
                    dealVideoTimeCheck(
                        PreferenceStore.getInt(
                        "key_video_normal_time",
                        -1
                    ))
                }
                R.id.rb_camera_video_quick -> {
                    LogManager.errorTagged(TAG, "==========选中抢拍模式========")
                    setVideoState(1)
                    rb_camera_video_unlimited.isEnabled = false
                    // Quick mode's default is 30. A stored -1 would check the unlimited button
                    // even though setVideoState(1) has hidden its group.
                    dealVideoTimeCheck(PreferenceStore.getInt("key_video_quick_time", 30))
                }
            }
        }

        // Fixed durations. Checking one clears the unlimited group so only one duration in the two
        // groups stays checked.
        rg_camera_video_time.setOnCheckedChangeListener { _, checkId ->
            when (checkId) {
                R.id.rb_camera_video_ten -> {
                    LogManager.errorTagged(
                        TAG,
                        " rg_camera_video_time.setOnCheckedChangeListener=====rb_camera_video_ten====="
                    )
                    // Only clear the other group when this button really ended up checked.
                    if (rb_camera_video_ten.isChecked){
                        rg_camera_video_unlimited.clearCheck()
                    }
                    val selectButton = findViewById<RadioButton>(R.id.rb_camera_video_ten)
                    setVideoNumberState(selectButton)
                }
                R.id.rb_camera_video_thirty -> {
                    LogManager.errorTagged(
                        TAG,
                        " rg_camera_video_time.setOnCheckedChangeListener=====rb_camera_video_thirty====="
                    )
                    if (rb_camera_video_thirty.isChecked){
                        rg_camera_video_unlimited.clearCheck()
                    }
                    val selectButton = findViewById<RadioButton>(R.id.rb_camera_video_thirty)
                    setVideoNumberState(selectButton)
                }
                R.id.rb_camera_video_sixty -> {
                    LogManager.errorTagged(
                        TAG,
                        " rg_camera_video_time.setOnCheckedChangeListener=====rb_camera_video_sixty====="
                    )
                    if (rb_camera_video_sixty.isChecked){
                        rg_camera_video_unlimited.clearCheck()
                    }
                    val selectButton = findViewById<RadioButton>(R.id.rb_camera_video_sixty)
                    setVideoNumberState(selectButton)
                }
                R.id.rb_camera_video_two_min -> {
                    LogManager.errorTagged(
                        TAG,
                        " rg_camera_video_time.setOnCheckedChangeListener=====rb_camera_video_two_min====="
                    )
                    if (rb_camera_video_two_min.isChecked){
                        rg_camera_video_unlimited.clearCheck()
                    }
                    val selectButton = findViewById<RadioButton>(R.id.rb_camera_video_two_min)
                    setVideoNumberState(selectButton)
                }
            }
        }
        // Mirror of the fixed-duration listener: checking unlimited clears every fixed duration.
        rg_camera_video_unlimited.setOnCheckedChangeListener { _, checkId ->
            when (checkId) {
                R.id.rb_camera_video_unlimited -> {
                    LogManager.errorTagged(
                        TAG,
                        " rg_camera_video_unlimited.setOnCheckedChangeListener=====rb_camera_video_unlimited====="
                    )
                    if (rb_camera_video_unlimited.isChecked){
                        // Trace: tapping unlimited while thirty is checked clears
                        // rg_camera_video_time. Its listener gets -1 and does nothing, and
                        // setVideoNumberState then moves the highlight from thirty to unlimited.
                        rg_camera_video_time.clearCheck()
                    }
                    val selectButton = findViewById<RadioButton>(R.id.rb_camera_video_unlimited)
                    setVideoNumberState(selectButton)
                }
            }
        }

    }

    // Turns a stored duration into the checked state of the two groups: check the matching button,
    // then clear the other group. A value with no branch, for example 45, changes neither group.
    fun dealVideoTimeCheck(vedioTime: Int) {
        LogManager.errorTagged(TAG, "dealVideoTimeCheck==========videoTime=" + vedioTime)
        when (vedioTime) {
            -1 -> { //无限制
                LogManager.errorTagged(
                    TAG,
                    "dealVideoTimeCheck=====NEGATIVE_ONE=====videoTime=" + vedioTime
                )
                // Unlimited lives in its own group, so the fixed group is cleared to keep a single
                // duration checked.
                rg_camera_video_unlimited .check(R.id.rb_camera_video_unlimited)
                rg_camera_video_time.clearCheck()
            }
            10 -> {
                LogManager.errorTagged(
                    TAG,
                    "dealVideoTimeCheck=====TEN=====videoTime=" + vedioTime
                )
                rg_camera_video_time.check(R.id.rb_camera_video_ten)
                rg_camera_video_unlimited.clearCheck()
            }
            30 -> {
                LogManager.errorTagged(
                    TAG,
                    "dealVideoTimeCheck=====THIRTY=====videoTime=" + vedioTime
                )
                rg_camera_video_time.check(R.id.rb_camera_video_thirty)
                rg_camera_video_unlimited.clearCheck()
            }
            60 -> {
                LogManager.errorTagged(
                    TAG,
                    "dealVideoTimeCheck=====SIXTY=====videoTime=" + vedioTime
                )
                rg_camera_video_time.check(R.id.rb_camera_video_sixty)
                rg_camera_video_unlimited.clearCheck()
            }
            120 -> {
                LogManager.errorTagged(
                    TAG,
                    "dealVideoTimeCheck====ONE_HUNDRED_TWENTY======videoTime=" + vedioTime
                )
                rg_camera_video_time.check(R.id.rb_camera_video_two_min)
                rg_camera_video_unlimited.clearCheck()
            }
        }
    }

    // Changes only whether the count buttons can be tapped; checked state and styling are left as
    // they are.
    fun disablePhotoNumber() {
        rb_camera_photo_one.isEnabled = false
        rb_camera_photo_five.isEnabled = false
        rb_camera_photo_ten.isEnabled = false
        rb_camera_photo_twenty.isEnabled = false
    }

    // Counterpart of disablePhotoNumber, used when quick mode is on.
    fun enablePhotoNumber() {
        rb_camera_photo_one.isEnabled = true
        rb_camera_photo_five.isEnabled = true
        rb_camera_photo_ten.isEnabled = true
        rb_camera_photo_twenty.isEnabled = true
    }

    // Same pattern as setVideoNumberState for the four count buttons: reset all of them, then
    // highlight the given one.
    fun setPhotoNumberState(view: RadioButton) {
        rb_camera_photo_one.background = getDrawable(R.drawable.setting_btn_unselect_bg)
        rb_camera_photo_five.background = getDrawable(R.drawable.setting_btn_unselect_bg)
        rb_camera_photo_ten.background = getDrawable(R.drawable.setting_btn_unselect_bg)
        rb_camera_photo_twenty.background = getDrawable(R.drawable.setting_btn_unselect_bg)
        rb_camera_photo_one.setTextColor(resources.getColor(R.color.color_setting_font))
        rb_camera_photo_five.setTextColor(resources.getColor(R.color.color_setting_font))
        rb_camera_photo_ten.setTextColor(resources.getColor(R.color.color_setting_font))
        rb_camera_photo_twenty.setTextColor(resources.getColor(R.color.color_setting_font))
        view.setTextColor(resources.getColor(R.color.white))
        view.background = getDrawable(R.drawable.setting_btn_select_bg)
    }

    // Reads the saved count, 1 when none is saved, into photoNumber and checks and highlights its
    // button. Any other stored value leaves the count group as it was.
    fun showCheckNumber() {
        photoNumber = PreferenceStore.getInt("key_photo_number", 1)
        when (photoNumber) {
            1 -> {
                rg_camera_photo_number.check(R.id.rb_camera_photo_one)
                val selectButton = findViewById<RadioButton>(R.id.rb_camera_photo_one)
                setPhotoNumberState(selectButton)
            }
            5 -> {
                rg_camera_photo_number.check(R.id.rb_camera_photo_five)
                val selectButton = findViewById<RadioButton>(R.id.rb_camera_photo_five)
                setPhotoNumberState(selectButton)
            }
            10 -> {
                rg_camera_photo_number.check(R.id.rb_camera_photo_ten)
                val selectButton = findViewById<RadioButton>(R.id.rb_camera_photo_ten)
                setPhotoNumberState(selectButton)
            }
            20 -> {
                rg_camera_photo_number.check(R.id.rb_camera_photo_twenty)
                val selectButton = findViewById<RadioButton>(R.id.rb_camera_photo_twenty)
                setPhotoNumberState(selectButton)
            }
        }
    }

    // Only logs; all saving happens in onStop.
    override fun onDestroy() {
        super.onDestroy()
        LogManager.errorTagged(TAG, "======onDestroy======")
    }

    // Saves the screen state on every stop, not only when the screen is closed, by reading the
    // checked ids rather than the fields set during load. The restyling calls below repeat the
    // highlight of what is already checked.
    override fun onStop() {
        LogManager.errorTagged(TAG, "======onStop======")
        val checkId = rg_camera_photo.checkedRadioButtonId
        // If no photo mode button is checked, mode 0 is saved.
        var photoModel = 0
        when (checkId) {
            R.id.rb_camera_photo_normal -> photoModel = 0
            R.id.rb_camera_photo_quick -> {
                photoModel = 1
                // Keeps the count buttons enabled while quick mode is saved.
                enablePhotoNumber()
            }
        }
        LogManager.errorTagged(TAG, "======onStop=====photoModel=$photoModel")
        PreferenceStore.putInt("key_photo_model", photoModel)
        // The count is saved only in quick mode. If no count button is checked, photoNumber keeps
        // the value from showCheckNumber or its initial 1.
        if (photoModel == 1) {
            when (rg_camera_photo_number.checkedRadioButtonId) {
                R.id.rb_camera_photo_one -> {
                    photoNumber = 1
                    val selectButton = findViewById<RadioButton>(R.id.rb_camera_photo_one)
                    setPhotoNumberState(selectButton)
                }
                R.id.rb_camera_photo_five -> {
                    photoNumber = 5
                    val selectButton = findViewById<RadioButton>(R.id.rb_camera_photo_five)
                    setPhotoNumberState(selectButton)
                }
                R.id.rb_camera_photo_ten -> {
                    photoNumber = 10
                    val selectButton = findViewById<RadioButton>(R.id.rb_camera_photo_ten)
                    setPhotoNumberState(selectButton)
                }
                R.id.rb_camera_photo_twenty -> {
                    photoNumber = 20
                    val selectButton = findViewById<RadioButton>(R.id.rb_camera_photo_twenty)
                    setPhotoNumberState(selectButton)
                }
            }
            LogManager.errorTagged(TAG, "======onStop=====photoNumber=$photoNumber")
            PreferenceStore.putInt("key_photo_number", photoNumber)
        }
        //video
        when (rg_camera_video_time.checkedRadioButtonId) {
            R.id.rb_camera_video_ten -> {
                vedioTime = 10
                val selectButton = findViewById<RadioButton>(R.id.rb_camera_video_ten)
                setVideoNumberState(selectButton)
            }
            R.id.rb_camera_video_thirty -> {
                vedioTime = 30
                val selectButton = findViewById<RadioButton>(R.id.rb_camera_video_thirty)
                setVideoNumberState(selectButton)
            }
            R.id.rb_camera_video_sixty -> {
                vedioTime = 60
                val selectButton = findViewById<RadioButton>(R.id.rb_camera_video_sixty)
                setVideoNumberState(selectButton)
            }
            R.id.rb_camera_video_two_min -> {
                vedioTime = 120
                val selectButton = findViewById<RadioButton>(R.id.rb_camera_video_two_min)
                setVideoNumberState(selectButton)
            }
        }
        val unlimitedId = rg_camera_video_unlimited.checkedRadioButtonId
        if (unlimitedId == R.id.rb_camera_video_unlimited){
            vedioTime = -1
            val selectButton = findViewById<RadioButton>(R.id.rb_camera_video_unlimited)
            setVideoNumberState(selectButton)
        }
        LogManager.errorTagged(TAG, "======onStop=====vedioTime=$vedioTime")
        //视频模式
        var videoModel = 0
        // The duration is stored under the key of the current video mode, so normal and quick keep
        // separate durations. If neither mode is checked, mode 0 is saved but no duration is.
        when (rg_camera_video.checkedRadioButtonId) {
            R.id.rb_camera_video_normal -> {
                videoModel = 0
                // Read back by initView and by the normal mode listener, with -1 as the fallback.
                PreferenceStore.putInt("key_video_normal_time", vedioTime)
                setVideoState(0)
            }
            R.id.rb_camera_video_quick -> {
                videoModel = 1
                // Read back by initView and by the quick mode listener, with 30 as the fallback.
                PreferenceStore.putInt("key_video_quick_time", vedioTime)
                setVideoState(1)
            }
        }
        LogManager.errorTagged(TAG, "======onStop=====videoModel=$videoModel")
        PreferenceStore.putInt("key_video_model", videoModel)
        //水印设置
       val isWaterMarker =  sw_camera_set_photo.isChecked
        PreferenceStore.putBoolean("waterMarker",isWaterMarker)
        //拍照拍摄声音
        val cameraVoice =  sw_camera_set_voice.isChecked
        PreferenceStore.putBoolean("cameraVoice",cameraVoice)
        // The base onStop is called only after all values are written.
        super.onStop()
    }

    // Empty override: this screen ignores the content passed in.
    override fun recordingContent(content: String) {
    }
}
