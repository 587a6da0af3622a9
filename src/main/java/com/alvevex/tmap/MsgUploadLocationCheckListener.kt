/*
 * Saves the checkbox state under the msg_upload_location preference key each time it changes.
 */
package com.alvevex.tmap

import android.widget.CompoundButton
import com.alvevex.tmap.utils.PreferenceStore

class MsgUploadLocationCheckListener : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        PreferenceStore.putBoolean("msg_upload_location", isChecked)
    }

}
