/*
 * Persists the broadcast checkbox state under wx_broadcast and mirrors it into
 * GlobalState.isWxBroadcast, so in-memory readers see the change at once.
 */
package com.alvevex.tmap

import android.widget.CompoundButton
import com.alvevex.tmap.state.GlobalState
import com.alvevex.tmap.utils.PreferenceStore

class WxBroadcastCheckListener : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        PreferenceStore.putBoolean("wx_broadcast", isChecked)
        GlobalState.isWxBroadcast = isChecked
    }

}
