/*
 * Builds the app settings screen. Two switches write their preference at the moment they are
 * toggled, and three rows send the user to system screens for battery-optimization exemption,
 * auto-start and overlay permission. initView runs once from onCreate. It reads the current values
 * into the switches and then attaches every listener, so the screen needs no save step. Each tap
 * reports an EventReporter event before acting. The message auto-broadcast switch also updates
 * AutomaticBroadcastManager and posts a bus event, so other parts of the app see the change right
 * away.
 */
package com.alvevex.tmap.view.activity.setting

import app.permission.check.PermissionChecker
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.PowerManager
import android.provider.Settings
import android.view.View
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.Switch
import android.widget.TextView
import android.widget.Toast
import com.alvevex.tmap.AutomaticBroadcastMessage.AutomaticBroadcastManager
import com.alvevex.tmap.R
import com.alvevex.tmap.TMapApplication
import com.alvevex.tmap.base.BaseActivity
import com.alvevex.tmap.utils.BusUtils
import com.alvevex.tmap.utils.EventReporter
import com.alvevex.tmap.utils.NetworkUtils2
import com.alvevex.tmap.utils.PreferenceStore
import com.alvevex.tmap.utils.ToastUtil
import com.alvevex.tmap.utils.UserPrefs
import com.alvevex.tmap.utils.VoiceUtils
import java.lang.reflect.Field

class AppSettingActivity: BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        setLayout(R.layout.activity_app_setting)
        super.onCreate(savedInstanceState)
        initView()
    }

    override fun recordingContent(content: String?) {

    }

fun initView() {
    findViewById<TextView>(R.id.topBar_title_tv).setText(resources.getText(R.string.home_setting_app))
    //电池优化
    val powerManager = getSystemService(Context.POWER_SERVICE) as PowerManager
    var isIgnoring = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && powerManager.isIgnoringBatteryOptimizations(packageName)
    //消息自动播报
    val isAuto = UserPrefs.isMessageAutoBroadcast()
    // The stored value is applied before the listener is attached, so filling in the initial state
    // neither reports an event nor rewrites the preference.
    findViewById<Switch>(R.id.sw_app_set_msg).setChecked(isAuto)
    findViewById<Switch>(R.id.sw_app_set_msg).setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener { buttonView, isChecked ->
        EventReporter.reportEvent("GM_Automated_Switch")
        UserPrefs.setMessageAutoBroadcast(isChecked)
        // Only enabling clears the manager's message queue; disabling leaves any queued messages
        // in place.
        AutomaticBroadcastManager.getInstance(this).setBroadcastEnabled(isChecked)
        if (isChecked) {
            AutomaticBroadcastManager.getInstance(this).clearMessageQueue()
        }
        // Posted after every toggle, whether on or off.
        BusUtils.post("obtain chat object")
    })
    //我要拍图
    val enableWaterMarker = PreferenceStore.getBoolean("waterMarker", true)
    findViewById<Switch>(R.id.sw_app_set_photo).setChecked(enableWaterMarker)
    findViewById<Switch>(R.id.sw_app_set_photo).setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener { buttonView, isChecked ->
        EventReporter.reportEvent("GM_Pick_Switch")
        PreferenceStore.putBoolean("waterMarker", isChecked)
    })

    //省电管理
    findViewById<RelativeLayout>(R.id.rv_app_set_battery).setVisibility(View.VISIBLE)
    findViewById<RelativeLayout>(R.id.rv_app_set_battery).setOnClickListener(View.OnClickListener {
        // Read again on every tap because the user may have granted the exemption in system
        // settings since the screen opened. Below API 23 the && short-circuits to false, and the
        // outer check skips all action, so the tap only reports the event.
        isIgnoring = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && powerManager.isIgnoringBatteryOptimizations(packageName)
        EventReporter.reportEvent("GM_Battery_List")
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!isIgnoring) {
                // The package: URI asks the system to exempt this package directly. If the
                // exemption is already granted, the user only sees the "已开启" toast.
                val intent = Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS)
                intent.setData(Uri.parse("package:" + packageName))
                startActivity(intent)
            } else {
                ToastUtil.showShortToast(TMapApplication.getAppContext(), "已开启")
            }
        }
    })
    //自启动管理
    findViewById<RelativeLayout>(R.id.rv_app_set_auto).setOnClickListener(View.OnClickListener {
        EventReporter.reportEvent("GM_Autorun_Manager")
        // Any exception, whether from building the vendor auto-run intent or from startActivity
        // finding no matching activity, falls back to the generic permission settings page.
        try {
            startActivity(VoiceUtils.getAutoRunIntent(this))
        } catch (e: Exception) {
            NetworkUtils2.openPermissionSettings(this)
        }
    })
    //悬浮窗
    findViewById<RelativeLayout>(R.id.rv_app_set_float).setVisibility(View.VISIBLE)
    findViewById<RelativeLayout>(R.id.rv_app_set_float).setOnClickListener(View.OnClickListener {
        EventReporter.reportEvent("GM_Floating_Switch")
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            var field: Field? = null
            try {
                // The action constant is read by reflection. If the field is missing or the
                // activity cannot start, the catch shows a toast telling the user to enable the
                // permission in overlay management. NEW_TASK is set on the intent before it is
                // started.
                field = Settings::class.java.getDeclaredField("ACTION_MANAGE_OVERLAY_PERMISSION")
                val intent = Intent(field.get(null).toString())
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                intent.data = Uri.parse("package:" + getPackageName())
                startActivity(intent)
            } catch (e: Exception) {
                Toast.makeText(this@AppSettingActivity, "请在悬浮窗管理中打开权限", Toast.LENGTH_LONG).show()
            }
        } else {
            // Below API 23 the overlay request goes through PermissionChecker instead of a
            // settings intent.
            PermissionChecker.requestOverlayPermission(this@AppSettingActivity)
        }
    })


    //返回
    findViewById<ImageView>(R.id.topBar_back_iv).setOnClickListener(View.OnClickListener {
        EventReporter.reportEvent("GM_Back")
        finish()
    })

}
}
