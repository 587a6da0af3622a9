/*
 * Handles the outcome of a records request: on success it logs and then deletes the stored buried
 * points through BuriedPointDao. On fault or error it only logs, so the stored points are kept.
 */
package com.alvevex.tmap

import android.util.Log
import com.alvevex.tmap.EMdb.db.BuriedPointDao
import com.alvevex.tmap.netutils.ResultCallback

class RecordsCallback internal constructor() : ResultCallback {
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
