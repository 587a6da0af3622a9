/*
 * Implements every ResultCallback method as empty, so replies passed to it, as in editAddress, are
 * discarded.
 */
package com.alvevex.tmap.presenter

import com.alvevex.tmap.netutils.ResultCallback

/**
 * 无操作的回调对象
 */
class NoOpCallback : ResultCallback {
    override fun onError(errorCode: Int) {
    }

    override fun onFault(errorMsg: String?) {
    }

    override fun onSuccess(result: String?) {
    }
}
