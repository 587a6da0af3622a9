/*
 * Handles the server reply to the update request that LocationSearchAdapter.editAddress sends. The
 * body is parsed as MyResult. Only AppConfig.successCode leads to update() on the bean and a
 * report of the tapped row to the adapter's listener. Other codes and error codes become a toast,
 * and faults are only logged.
 */
package com.alvevex.tmap.view.adapter

import android.util.Log

import com.alvevex.tmap.api.AppConfig
import com.alvevex.tmap.bean.AddressBeanNew
import com.alvevex.tmap.bean.MyResult
import com.alvevex.tmap.netutils.JsonUtils
import com.alvevex.tmap.netutils.ResultCallback
import com.alvevex.tmap.utils.Constant
import com.alvevex.tmap.utils.ToastUtil

class EditAddressCallback(
    private val abn: AddressBeanNew, private val adapter: LocationSearchAdapter, private val position: Int, private val research: Boolean
) : ResultCallback {
    override fun onSuccess(result: String) {
        val result1 = JsonUtils.fromJson(result, MyResult::class.java)
        if (result1.code == AppConfig.successCode) {
            Log.e("@@@@", "修改成功!!!")
            ToastUtil.showToast("修改成功")
            abn.update()
            adapter.itemClickListener!!.onitemClicked(
                position,
                research,
                adapter.searchList[position].title,
                adapter.searchList[position].lat,
                adapter.searchList[position].lng,
                false
            )
        } else {
            // A non-success code is turned into an Int and mapped to a message, so neither
            // update() nor the listener runs.
            ToastUtil.showToast(Constant.getErrorMessage(result1.code.toInt()))
        }
    }

    override fun onFault(errorMsg: String) {
        Log.e("@@@@", "请求失败：$errorMsg")
    }

    override fun onError(errorCode: Int) {
        ToastUtil.showToast(Constant.getErrorMessage(errorCode))
    }
}
