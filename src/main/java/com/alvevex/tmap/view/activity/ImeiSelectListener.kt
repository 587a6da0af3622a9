/*
 * Handles the IMEI input dialog. Confirming saves the IMEI at the front of a comma-separated
 * history in preferences and stores it as the current IMEI. It then opens WebActivity on the live
 * page URL for that IMEI. Cancelling does nothing.
 */
package com.alvevex.tmap.view.activity

import android.content.Intent
import android.text.TextUtils
import com.alvevex.tmap.api.AppConfig
import com.alvevex.tmap.utils.PreferenceStore
import com.alvevex.tmap.view.activity.setting.WebActivity
import com.alvevex.tmap.view.dialog.ImeiInputDialog

class ImeiSelectListener(private val activity: NewHomeActivity) : ImeiInputDialog.ImeiInputListener {

    override fun onConfirm(inputImei: String?) {
        var imeiList = PreferenceStore.getString("input_imei_list", "")
        if(!TextUtils.isEmpty(imeiList)){
            if(imeiList.contains("$inputImei,")){
                imeiList = imeiList.replace("$inputImei,", "")
            }
        }
        // Any earlier copy is removed first, so the entry moves to the front: history "A,B," with
        // input B becomes "A," and then "B,A,".
        imeiList = "$inputImei,$imeiList"
        PreferenceStore.putString("input_imei_list", imeiList)
        PreferenceStore.putString("input_imei", inputImei)
        activity.startActivity(
            Intent(activity, WebActivity::class.java)
                .putExtra("from", 33).putExtra("linkUrl", AppConfig.h5LiveUrl + inputImei)
        )
    }

    override fun onCancel() {
    }

}
