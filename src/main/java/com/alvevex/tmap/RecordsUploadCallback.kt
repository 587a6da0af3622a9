/*
 * Result callback whose success path logs and then deletes the stored buried points through
 * BuriedPointDao. The error and fault paths only log, so the points stay stored.
 */
package com.alvevex.tmap

import android.util.Log
import com.alvevex.tmap.EMdb.db.BuriedPointDao
import com.alvevex.tmap.netutils.ResultCallback

class RecordsUploadCallback : ResultCallback {
    override fun onSuccess(result: String) {
        Log.i("getRecords=onSuccess=", "onSuccess")
        BuriedPointDao.deleteBuriedPoint()
    }

    override fun onError(errorCode: Int) {
        Log.i("getRecords=onError=", "onError")
    }

    override fun onFault(errorMsg: String) {
        Log.i("getRecords=onFault=", "onFault")
    }
}
