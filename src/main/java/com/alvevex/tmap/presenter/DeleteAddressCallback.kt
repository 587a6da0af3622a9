/*
 * Handles the server reply to an address removal: on a success code it deletes the local row,
 * reloads all addresses through the presenter and tells the view which address was removed, while
 * errors and faults are ignored.
 */
package com.alvevex.tmap.presenter

import com.alvevex.tmap.api.AppConfig
import com.alvevex.tmap.bean.AddressBeanNew
import com.alvevex.tmap.bean.MyResult
import com.alvevex.tmap.netutils.JsonUtils
import com.alvevex.tmap.netutils.ResultCallback

class DeleteAddressCallback(
    private val addressBean: AddressBeanNew, private val presenter: AddressPresenter
) : ResultCallback {

    override fun onSuccess(result: String) {

        val myResult = JsonUtils.fromJson(result,MyResult::class.java)
        if (myResult.code == AppConfig.successCode) {
            addressBean.delete()
            presenter.getAllAddresses()
            presenter.searchAddNewView.deleteAddSuccess(addressBean)
        }
    }

    override fun onError(errorCode: Int) {
    }

    override fun onFault(errorMsg: String) {
    }
}
