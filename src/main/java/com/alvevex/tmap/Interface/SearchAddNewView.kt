/*
 * Callbacks for saved addresses and search: address and tag loads, search history, POI results and
 * input tips from the AMap search SDK, duplicate-address checks, and add or delete outcomes.
 * Failures carry little detail: getSearchHisFail gets a message string, while repeatedAddressFail
 * and addAddressFail take no arguments.
 */
package com.alvevex.tmap.Interface

import com.amap.api.services.help.Tip
import com.amap.api.services.poisearch.PoiResult
import com.alvevex.tmap.bean.AddTagBean
import com.alvevex.tmap.bean.AddressBeanNew
import com.alvevex.tmap.bean.SearchHis

interface SearchAddNewView {

    /**
     * Home and company each arrive as a single address, or null when absent; every other tag comes in
     * otherList.
     */
    fun getAllAddressSuccess(
        home: AddressBeanNew?,
        company: AddressBeanNew?,
        otherList: MutableList<AddTagBean>
    )

    /**
     * tagId identifies which tag the delivered address list belongs to.
     */
    fun getColAddSuccess(tagId: Int, addressListNew: MutableList<AddressBeanNew>)

    fun getSearchHisSuccess(searchHisList: MutableList<SearchHis>)

    fun poiSearchSuccess(poiResult: PoiResult)

    fun inputTipSuccess(tipList: MutableList<Tip>)

    fun clearSearchHisSuccess()

    fun getSearchHisFail(error: String)

    fun repeatedAddressFail()

    fun repeatedAddressSuccess(iscollect: Boolean)

    fun addAddressSuccess()

    fun addAddressFail()

    fun deleteAddSuccess(addressBeanNew: AddressBeanNew)
}
