/*
 * Handler bound to the looper of the thread that constructs it; it ignores every message.
 */
package com.alvevex.tmap

import android.os.Handler
import android.os.Message

class MessageHandler : Handler() {

    override fun handleMessage(msg: Message) {
    }
}
