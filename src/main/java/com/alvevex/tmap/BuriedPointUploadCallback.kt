/*
 * Upload callback that, on success, clears the locally stored buried-point records through
 * BuriedPointDao; fault and error only write a log line.
 */
package com.alvevex.tmap

import android.util.Log
import com.alvevex.tmap.EMdb.db.BuriedPointDao
import com.alvevex.tmap.netutils.ResultCallback

class BuriedPointUploadCallback : ResultCallback {
    override fun onSuccess(result: String) {
        Log.i("getRecords=onSuccess=", "onSuccess")
        BuriedPointDao.deleteBuriedPoint()
    }

    override fun onFault(errorMsg: String) {
        Log.i("getRecords=onFault=", "onFault")
    }

    override fun onError(errorCode: Int) {
        Log.i("getRecords=onError=", "onError")
    }
}
