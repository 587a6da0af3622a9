/*
 * Timer task that logs out of the EMClient chat session and swallows any exception.
 */
package com.alvevex.tmap.view.activity

import com.hyphenate.chat.EMClient
import java.util.TimerTask

class LogoutTask : TimerTask() {

    override fun run() {
        try{
            EMClient.getInstance().logout(true)
        }catch (e:Exception){}
    }
}
