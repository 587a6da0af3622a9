/*
 * Result callback for the records request. On success it deletes the stored buried-point records
 * through BuriedPointDao; on fault or error it only logs, leaving those records in place.
 */
package com.alvevex.tmap.view.activity

import android.util.Log
import com.alvevex.tmap.EMdb.db.BuriedPointDao
import com.alvevex.tmap.netutils.ResultCallback

class RecordsCallback : ResultCallback{
    override fun onSuccess(result: String) {
        Log.i("getRecords=onSuccess=","onSuccess")
        BuriedPointDao.deleteBuriedPoint()
    }

    override fun onFault(errorMsg: String) {
        Log.i("getRecords=onFault=","onFault")
    }

    override fun onError(errorCode: Int) {
        Log.i("getRecords=onError=","onError")
    }
}
