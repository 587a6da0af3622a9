/*
 * Handles the server reply to a request that adds integral points. The reply JSON is parsed into
 * MyResult and logged. Only when its code equals AppConfig.successCode are
 * GlobalState.integralTime and GlobalState.integralState reset to 0. Any other code, a fault or an
 * error code is only logged and changes no state.
 */
package com.alvevex.tmap.Music.base

import com.alvevex.tmap.api.AppConfig
import com.alvevex.tmap.bean.MyResult
import com.alvevex.tmap.netutils.JsonUtils
import com.alvevex.tmap.netutils.ResultCallback
import com.alvevex.tmap.state.GlobalState
import com.alvevex.tmap.utils.LogManager

/**
 * 添加积分
 */
class AddIntegralCallback : ResultCallback {

    override fun onSuccess(result: String) {
        val jsonResult = JsonUtils.fromJson(result, MyResult::class.java)
        LogManager.error("addIntegral 请求成功!!!$jsonResult")
        if (jsonResult.getCode() == AppConfig.successCode) {
            GlobalState.integralTime = 0
            GlobalState.integralState = 0
        } else {
            val code = jsonResult.getCode()
        }
    }

    override fun onFault(errorMsg: String) {
        LogManager.error("addIntegral 请求失败errorMsg==$errorMsg")
    }

    override fun onError(errorCode: Int) {
        LogManager.error("addIntegral 请求失败onError==$errorCode")
    }

}
