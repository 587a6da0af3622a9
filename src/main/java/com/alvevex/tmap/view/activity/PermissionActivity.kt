/*
 * Lets the user pick feature-related permission groups from a horizontal card list, then turns
 * those picks into one flat permission-string array for MainActivity. Five PermissionBean cards
 * are built once. Taps come back through onItemClicked, which flips a card's isSelect flag. The
 * button handler then walks the cards by their type number, appending the matching group lists
 * between a fixed storage prefix and a fixed network suffix. It publishes the result in the
 * companion's selectedPermissions, starts MainActivity and finishes.
 */
package com.alvevex.tmap.view.activity

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.gyf.immersionbar.ImmersionBar
import com.alvevex.tmap.R
import com.alvevex.tmap.bean.PermissionBean
import com.alvevex.tmap.utils.VoiceUtils
import com.alvevex.tmap.view.RecyclerViewLinearLayoutManager
import com.alvevex.tmap.view.adapter.PermissionAdapter

class PermissionActivity : AppCompatActivity(), com.alvevex.tmap.view.adapter.PermissionAdapter.OnPermissionClickListener {

    companion object {
        // 点击按钮后收集到的权限
        var selectedPermissions = arrayOf<String>()
    }

    /**
     * Each group list is appended whole by the button handler, keyed by a PermissionBean type
     * number.
     */
    private val locationPermissions = mutableListOf(
        "android.permission.ACCESS_COARSE_LOCATION",
        "android.permission.ACCESS_FINE_LOCATION",
        "android.permission.ACCESS_LOCATION_EXTRA_COMMANDS")
    private val audioPermissions = mutableListOf(
        "android.permission.RECORD_AUDIO",
        "android.permission.MODIFY_AUDIO_SETTINGS")
    private val cameraPermissions = mutableListOf("android.permission.CAMERA")
    private val storagePermissions = mutableListOf("android.permission.WRITE_EXTERNAL_STORAGE",
    "android.permission.READ_EXTERNAL_STORAGE")
    private val phonePermissions = mutableListOf("android.permission.CALL_PHONE",
        "android.permission.ANSWER_PHONE_CALLS")
    private val phoneStatePermissions = mutableListOf( "android.permission.READ_PHONE_STATE")
    private val contactsPermissions = mutableListOf("android.permission.READ_CONTACTS")
    private val bluetoothPermissions = mutableListOf(
        "android.permission.BLUETOOTH_ADMIN",
        "android.permission.BLUETOOTH")
    private val networkPermissions = mutableListOf("android.permission.ACCESS_WIFI_STATE",
    "android.permission.CHANGE_WIFI_STATE",
    "android.permission.ACCESS_NETWORK_STATE",
    "android.permission.INTERNET")
    var permissions = mutableListOf<String>()
    var perStrList = mutableListOf<PermissionBean>()
    var permissionAdapter:PermissionAdapter?=null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ImmersionBar.with(this).autoStatusBarDarkModeEnable(true).navigationBarDarkIcon(true).init()
        setContentView(R.layout.activity_permission2)
        initPlaceholder()
        initViews()
    }

    private fun initViews(){
        // The second argument is the type number the button handler matches on; the last argument
        // seeds isSelect, so items 1 and 2 start selected.
        perStrList.add(PermissionBean("麦克风", 1,"语音助手",true))
        perStrList.add(PermissionBean("定位",2,"福利导航",true))
        perStrList.add(PermissionBean("相机",3,"拍照",false))
        perStrList.add(PermissionBean("电话",4,"安全通话",false))
        perStrList.add(PermissionBean("设备信息",5,"一键登录",false))


        val layoutManager = RecyclerViewLinearLayoutManager(this,RecyclerView.HORIZONTAL,false)
        findViewById<RecyclerView>(R.id.rv_list).layoutManager = layoutManager
        // The activity passes itself as the click listener, so adapter taps arrive in
        // onItemClicked.
        permissionAdapter = PermissionAdapter(this,perStrList,this)
        findViewById<RecyclerView>(R.id.rv_list).adapter = permissionAdapter

        findViewById<Button>(R.id.btn_permission).setOnClickListener {
            if (VoiceUtils.isFastClick(2000)){
                return@setOnClickListener
            }
            // Storage is added whatever is selected, and network is added at the end, so both
            // always frame the selected groups.
            permissions.addAll(storagePermissions)
            // Each continue skips the remaining type checks for that card. Example: with types 1
            // and 3 selected on SDK 24 or higher, the list becomes storage (2), audio (2), camera
            // (1), then network (4), giving 9 entries.
            for (i in perStrList){
                if (i.type == 1 && i.isSelect){
                    permissions.addAll(audioPermissions)
                    continue
                }
                if (i.type == 2 && i.isSelect){
                    permissions.addAll(locationPermissions)
                    continue
                }
                if (i.type == 3 && i.isSelect){
                    permissions.addAll(cameraPermissions)
                    continue
                }
                if (i.type == 5 && i.isSelect){
                    permissions.addAll(phoneStatePermissions)
                    continue
                }
                if (i.type == 4 && i.isSelect){
                    // On SDK 24 and above this adds CALL_PHONE and ANSWER_PHONE_CALLS; on 23 or
                    // lower it adds READ_PHONE_STATE, so that entry appears twice when item 5 is
                    // also selected.
                    if (Build.VERSION.SDK_INT>Build.VERSION_CODES.M){
                        permissions.addAll(phonePermissions)
                    }else{
                        permissions.addAll(phoneStatePermissions)
                    }
                    // Contacts go in with the phone card on every SDK level.
                    permissions.addAll(contactsPermissions)
                }

            }
            permissions.addAll(networkPermissions)
            // Copies the list into an array, so later changes to the list do not alter what was
            // published.
            selectedPermissions=permissions.toTypedArray()
            Log.e("PermissionActivity","==tomainactivity")
            startActivity(Intent(this,MainActivity::class.java))
            // Finishing removes this screen, so back from MainActivity does not return here.
            finish()
        }

    }
    private fun initPlaceholder(){
    }
    override fun onItemClicked(position: Int) {
        // The position must be a valid index into perStrList, since the adapter was built from
        // that same list.
        var permissionBean = perStrList[position]
        if (permissionBean.isSelect){
            permissionBean.isSelect = false
        }else{
            permissionBean.isSelect = true
        }
        // Depends on initViews having run in onCreate; a full refresh redraws every card's
        // selected state.
        permissionAdapter!!.notifyDataSetChanged()
    }
}
