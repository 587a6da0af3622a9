/*
 * Shows the current user's QR business card and lets the user save it as an image. onCreate loads
 * the user record from UserInfoDao by the id in UserPrefs, encodes a string built from the user
 * name, nickname and avatar into a square QR bitmap, and fills in the name and two avatar views. A
 * long press on the card opens a PhotoSourceDialog cut down to a single save choice. The dialog
 * reports back through onClickState, which checks storage permissions on Android M and later and
 * then saves the whole card layout to the gallery.
 */
package com.alvevex.tmap.view.activity.userInfo

import android.Manifest
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.ImageUtils
import com.cjt2325.cameralibrary.util.MediaUtils2
import com.tbruyelle.rxpermissions2.RxPermissions
import com.alvevex.tmap.EMdb.db.UserInfoDao
import com.alvevex.tmap.R
import com.alvevex.tmap.base.BaseActivity
import com.alvevex.tmap.bean.UserInfo
import com.alvevex.tmap.qrcode.QrCodeUtils
import com.alvevex.tmap.utils.GlideUtils
import com.alvevex.tmap.utils.LogManager
import com.alvevex.tmap.utils.ToastUtil
import com.alvevex.tmap.utils.VoiceUtils
import com.alvevex.tmap.utils.UserPrefs
import com.alvevex.tmap.view.custom.CircleImageView
import com.alvevex.tmap.view.dialog.PhotoSourceDialog

class UserCodeActivity : BaseActivity(), PhotoSourceDialog.PhotoSourceListener {
    /**
     * Set in onCreate and read again when saving, where its tmapId names the saved file.
     */
    private lateinit var userInfo : UserInfo
    val TAG=UserCodeActivity::class.java.name
    /**
     * Holds the open save dialog, or null, so that only one dialog exists at a time.
     */
    private var dialog :PhotoSourceDialog ?=null

    override fun onCreate(savedInstanceState: Bundle?) {
        setLayout(R.layout.activity_user_code)
        super.onCreate(savedInstanceState)
        findViewById<TextView>(R.id.topBar_title_tv).text = "二维码名片"
        // Loaded once per onCreate, so the card reflects the record as it was when the screen
        // opened.
        userInfo = UserInfoDao.getUserInfoDao(UserPrefs.getId())
        // Width and height both come from 264dp, so the QR bitmap is square at the device's
        // density.
        val width = VoiceUtils.dpToPx(this@UserCodeActivity, 264f)
        val height = VoiceUtils.dpToPx(this@UserCodeActivity, 264f)
        val formatStr = "UTF-8"
        // 糾錯等級
        val errorCorrectionLevel = "Q"
        // 空白邊距
        val blankEdgeWidth = "0"
        // 二維碼顏色
        val codeColor = Color.BLACK
        // 空白區域顏色
        val blankColor = Color.WHITE
        // Text encoded in the QR code: the current user name, nickname and avatar go in as query
        // values, and the expired value is left empty.
        val logo = "https://www.examplecorp.example/download.html?type=userinfo&id=${UserPrefs.getCurrentUserName()}&name=${userInfo.nickname}&avatar=${userInfo.avatar}&expired="
        val bitmap = QrCodeUtils.generateQrCode(logo, width, height, formatStr, errorCorrectionLevel, blankEdgeWidth, codeColor, blankColor)
        // TextUtils.isEmpty is true for both null and "", so a missing nickname falls back to
        // tmapId.
        if(!TextUtils.isEmpty(userInfo.nickname)){
            findViewById<TextView>(R.id.tv_user_code_name).text=userInfo.nickname
        }else{
            findViewById<TextView>(R.id.tv_user_code_name).text=userInfo.tmapId
        }
        // The same avatar is loaded into two separate views on the card.
        GlideUtils.loadPlaceholderImage(this@UserCodeActivity,userInfo.avatar,findViewById<CircleImageView>(R.id.img_user_code))
        GlideUtils.loadPlaceholderImage(this@UserCodeActivity,userInfo.avatar,findViewById<CircleImageView>(R.id.img_user_code_head))
        findViewById<ImageView>(R.id.img_user_code_code).setImageBitmap(bitmap)
        findViewById<ImageView>(R.id.topBar_back_iv).setOnClickListener {
            finish()
        }
        // The long press targets the card container, which is the same view that gets rendered to
        // a bitmap when saving.
        findViewById<RelativeLayout>(R.id.rv_user_code).setOnLongClickListener {
            showSaveDialog()
            false
        }
    }

    /**
     * 关闭弹窗
     */
    private fun dismissDialog() {
        dialog?.apply {
            dismiss()
        }
        // Clearing the field after dismissing means the next showSaveDialog always builds a fresh
        // dialog.
        dialog = null
    }

    private fun showSaveDialog() {
        // Any dialog that is already open is closed first, so repeated long presses do not stack
        // dialogs.
        dismissDialog()
        // The activity passes itself as the listener, so the user's choice comes back through
        // onClickState.
        dialog = PhotoSourceDialog(this, R.style.Dialog_Fullscreen,this)
        dialog?.apply {
            // The camera and album entries are hidden and the first entry is relabelled, leaving
            // one save option.
            setTakePictureShown(false)
            albumVisible = false
            changeFirstChoice("保存")
            show()
        }
    }

    override fun onClickState(code: Int) {
        // Only code 0 is acted on; any other code is ignored.
        when (code) {
            0 -> {
                // Runtime permission requests exist only from Android M; older versions take the
                // else branch and save straight away.
                if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
                    // With several permissions, RxPermissions.request emits a single Boolean that
                    // is true only when every one of them is granted.
                    RxPermissions(this@UserCodeActivity).request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                        .subscribe {
                            if (it) {
                                //用户同意该权限
                                LogManager.errorTagged(TAG,"---用户同意该权限")
                                val fileName = "examplecorp/${userInfo.tmapId}.jpg"
                                // view2Bitmap renders the whole card layout, including the name
                                // and avatars as well as the QR code, not just the QR bitmap.
                                val imageUrl = MediaUtils2.saveImageToGallery(this@UserCodeActivity,fileName, ImageUtils.view2Bitmap(findViewById<RelativeLayout>(R.id.rv_user_code)))
                                if (!TextUtils.isEmpty(imageUrl)){
                                    ToastUtil.showSaveSuccessToast(this@UserCodeActivity,R.drawable.save_image_success)
                                }
                            } else {
                                // This branch runs whenever either permission is not granted.
                                LogManager.errorTagged(TAG,"用户拒绝了该权限，而且选中『不再询问』")
                                ToastUtils.showShort("请打开手机存储权限")
                            }
                        }
                }else{
                    // This is the same save-and-toast sequence as the granted branch, without the
                    // permission request.
                    val fileName = "examplecorp/${userInfo.tmapId}.jpg"
                    val imageUrl = MediaUtils2.saveImageToGallery(this@UserCodeActivity,fileName, ImageUtils.view2Bitmap(findViewById<RelativeLayout>(R.id.rv_user_code)))
                    if (!TextUtils.isEmpty(imageUrl)){
                        ToastUtil.showSaveSuccessToast(this@UserCodeActivity,R.drawable.save_image_success)
                    }
                }
            }
        }
    }

    override fun recordingContent(content: String) {

    }
}
