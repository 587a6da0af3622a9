/*
 * Timer task that, when UserPrefs reports a logged-in user, logs the helper in again with the
 * stored name and password, then syncs its data.
 */
package com.alvevex.tmap.view.activity

import com.alvevex.tmap.TMapApplication
import com.alvevex.tmap.utils.UserPrefs
import java.util.TimerTask

class HelperSyncTask : TimerTask() {
    override fun run() {
        if (UserPrefs.isLogin()) {
            TMapApplication.getEMCoreHelperInstance().login2(UserPrefs.getCurrentUserName(), UserPrefs.getCurrentUserPassword())
            TMapApplication.getEMCoreHelperInstance().syncData()
        }
    }
}
