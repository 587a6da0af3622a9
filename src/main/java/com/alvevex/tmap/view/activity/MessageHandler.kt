/*
 * Handler whose empty when block leaves every delivered message unhandled.
 */
package com.alvevex.tmap.view.activity

import android.os.Handler
import android.os.Message

class MessageHandler : Handler() {

    override fun handleMessage(msg: Message) {
        when (msg.what) {

        }
    }
}
