/*
 * Serves the address search and saved-address screens: it reads and clears search history in the
 * local DBFlow database, runs AMap POI and input-tip searches around TalkieLocationManager's city
 * and coordinates, and sends address and tag changes through AddressApi2. Most network callbacks
 * parse the reply as MyResult and take their success path only when its code equals
 * AppConfig.successCode. That success path often reloads through getAllAddresses or
 * getAddressByTag. Those reloads rewrite the cached AddressBeanNew and AddTagBean rows, and the
 * local getters such as getTagByName, getTagAll and getLocAddressById read only that cache.
 * Results reach the screen through the SearchAddNewView callbacks.
 */
package com.alvevex.tmap.presenter

import android.content.Context
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.help.Inputtips
import com.amap.api.services.help.InputtipsQuery
import com.amap.api.services.poisearch.PoiResult
import com.amap.api.services.poisearch.PoiSearch
import com.blankj.utilcode.util.LogUtils
import com.google.gson.Gson
import com.raizlabs.android.dbflow.sql.language.Delete
import com.raizlabs.android.dbflow.sql.language.OperatorGroup
import com.raizlabs.android.dbflow.sql.language.Select
import com.alvevex.tmap.EMCore.TalkieLocationManager
import com.alvevex.tmap.Interface.ISearchAddNew
import com.alvevex.tmap.Interface.SearchAddNewView
import com.alvevex.tmap.api.AppConfig
import com.alvevex.tmap.api2.AddressApi2
import com.alvevex.tmap.bean.AddTagBean
import com.alvevex.tmap.bean.AddTagBean_Table
import com.alvevex.tmap.bean.AddTagResponse
import com.alvevex.tmap.bean.AddressBeanNew
import com.alvevex.tmap.bean.AddressBeanNew_Table
import com.alvevex.tmap.bean.BatchDeleteAddRequest
import com.alvevex.tmap.bean.BatchTagRequest
import com.alvevex.tmap.bean.CreatAddressBean
import com.alvevex.tmap.bean.EditAddressBean
import com.alvevex.tmap.bean.MyResult
import com.alvevex.tmap.bean.QureAddressBean
import com.alvevex.tmap.bean.RepeatedAddBean
import com.alvevex.tmap.bean.SearchHis
import com.alvevex.tmap.bean.SearchHis_Table
import com.alvevex.tmap.netutils.JsonUtils
import com.alvevex.tmap.netutils.LoginGuardSubscriber
import com.alvevex.tmap.netutils.ResultCallback
import com.alvevex.tmap.state.GlobalState
import com.alvevex.tmap.utils.LogManager
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class AddressPresenter(
    val context: Context,
    val searchAddNewView: SearchAddNewView
) : ISearchAddNew {

    /**
     * Fully qualified class name, used as the tag for every LogManager call in this class.
     */
    private val logTag = AddressPresenter::class.java.name

    /**
     * Loads all search-history rows ordered by id descending (orderBy with false), so the highest
     * id comes first; the view gets either the list or a failure.
     */
    override fun getSearchHisList() {
        val searchHisList = Select()
            .from(SearchHis::class.java)
            .orderBy(SearchHis_Table.id, false)
            .queryList()


        // An empty table is reported as a failure with the message "empty", not as a success with
        // an empty list.
        if (searchHisList.isNotEmpty()) {
            searchAddNewView.getSearchHisSuccess(searchHisList)
        } else {
            searchAddNewView.getSearchHisFail("empty")
        }
    }

    /**
     * Deletes the history rows one at a time through each model's delete(), then notifies the
     * view; with no rows the loop is skipped and success is still reported.
     */
    override fun clearSearchHis() {
        val searchHisList = Select()
            .from(SearchHis::class.java)
            .queryList()

        for (searchHis in searchHisList) {
            searchHis.delete()
        }
        searchAddNewView.clearSearchHisSuccess()

    }

    /**
     * Removes only the given row and sends no view callback, so the view is not told about the
     * removal.
     */
    override fun deleteSearchHisById(searchHis: SearchHis) {
        searchHis.delete()
    }

    /**
     * The search area comes from TalkieLocationManager.locationCity and the center point from the
     * current latitude and longitude.
     */
    override fun poiSearchAdd(address: String, itemCount: Int) {
        val pOINativePoi = TalkieLocationManager.locationCity


         val cQuery = PoiSearch.Query(address, "", pOINativePoi);//第一个参数表示搜索字符串，第二个参数表示poi搜索类型，第三个参数表示poi搜索区号

        // Each result page holds at most itemCount POIs, so asking for 20 returns no more than 20
        // in a page.
        cQuery.setPageSize(itemCount)
        val bound =LatLonPoint(TalkieLocationManager.latitude, TalkieLocationManager.longitude)
        cQuery.setLocation(bound); //设置中心点

        // Results are not sorted by distance from the center point, and the city is not enforced
        // as a hard limit, so matches outside locationCity can appear.
        cQuery.setDistanceSort(false)
        cQuery.setCityLimit(false)

        LogManager.errorTagged(logTag, "===========================" + cQuery.getCity() + "   " + cQuery.getQueryString())
        val mPoiSearch = PoiSearch(context, cQuery)

        try {
            // searchPOI() is a blocking call, so it runs on the io scheduler and the result is
            // delivered to the view on the main thread.
            Observable.create(ObservableOnSubscribe<PoiResult> { emitter ->
                val poiResult = mPoiSearch.searchPOI()
                // Only a non-null result is emitted, so only that case reaches poiSearchSuccess on
                // the view.
                if (null != poiResult) {
                    LogUtils.i("poiResult.getPois().size():" + poiResult.getPois().size)
                    emitter.onNext(poiResult)
                    emitter.onComplete()

                } else {
                    LogManager.errorTagged(logTag, "===========================2222===")
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<PoiResult> {
                    override fun onSubscribe(d: Disposable) {

                    }

                    override fun onNext(poiResult: PoiResult) {
                        searchAddNewView.poiSearchSuccess(poiResult)
                    }

                    override fun onError(e: Throwable) {

                    }

                    override fun onComplete() {

                    }
                })
        } catch (e: Exception) {
        }
    }

    /**
     * Requests AMap input tips for the typed text, biased to the current city and coordinates; the
     * request is asynchronous and answers through the listener set below.
     */
    override fun editSearchAdd(address: String) {

        val inputQuery = InputtipsQuery(
            address,
            TalkieLocationManager.locationCity
        )
        inputQuery.setLocation(
            LatLonPoint(
                TalkieLocationManager.latitude,
                TalkieLocationManager.longitude
            )
        )//输入提示模块，设置location坐标
        val inputTips = Inputtips(context, inputQuery)
        // Only result code 1000 with a non-empty tip list reaches the view; any other code or an
        // empty list produces no callback at all.
        inputTips.setInputtipsListener { tipList, rCode ->
            if (rCode == 1000) {// 正确返回
                if (tipList.isNotEmpty()) {
                    searchAddNewView.inputTipSuccess(tipList)
                }
            }
        }
        inputTips.requestInputtipsAsyn()
    }



    /**
     * Creates a tag on the server; on a success code the whole address and tag cache is reloaded
     * through getAllAddresses, which also refreshes the view.
     */
    override fun creatAddressTag(createAddressBean: CreatAddressBean) {
        AddressApi2.createAddress(createAddressBean, LoginGuardSubscriber(object : ResultCallback {
            override fun onSuccess(result: String) {

                val myResult = JsonUtils.fromJson(result, MyResult::class.java)
                if (myResult.code == AppConfig.successCode) {
                    getAllAddresses()
                }
            }

            override fun onFault(errorMsg: String) {

            }

            override fun onError(errorCode: Int) {

            }
        }))

    }

    /**
     * Same flow as creating a tag: a success code triggers getAllAddresses, while errors and
     * faults leave the cache and view untouched.
     */
    override fun editAddressTag(editAddressBean: EditAddressBean) {
        AddressApi2.editAddress(editAddressBean, LoginGuardSubscriber(object : ResultCallback {
            override fun onSuccess(result: String) {

                val myResult = JsonUtils.fromJson(result, MyResult::class.java)
                if (myResult.code == AppConfig.successCode) {
                    getAllAddresses()
                }
            }

            override fun onFault(errorMsg: String) {

            }

            override fun onError(errorCode: Int) {

            }
        }))
    }

    /**
     * Sends the tag id to AddressApi2.getAddressById; on a success code it reloads everything
     * through getAllAddresses, and no local row is deleted here.
     */
    override fun deleteAddressTagId(addressTagId: Int) {
        AddressApi2.getAddressById(addressTagId, LoginGuardSubscriber(object : ResultCallback {
            override fun onSuccess(result: String) {

                val myResult = JsonUtils.fromJson(result, MyResult::class.java)
                if (myResult.code == AppConfig.successCode) {
                    getAllAddresses()
                }
            }

            override fun onError(errorCode: Int) {

            }

            override fun onFault(errorMsg: String) {

            }
        }))
    }

    /**
     * Sends the update with NoOpCallback, so the reply is discarded and neither the cache nor the
     * view is refreshed.
     */
    override fun editAddress(addressBeanNew: AddressBeanNew) {
        AddressApi2.updateAddress(addressBeanNew, LoginGuardSubscriber(NoOpCallback()))
    }

    /**
     * On a success code the view is told first and then a full reload starts; a failure code, an
     * error or a fault each call addAddressFail.
     */
    override fun addAddress(addressBeanNew: AddressBeanNew) {
        AddressApi2.addAddress(addressBeanNew, LoginGuardSubscriber(object : ResultCallback {
            override fun onSuccess(result: String?) {
                val myResult = JsonUtils.fromJson(result, MyResult::class.java)
                if (myResult.code == AppConfig.successCode) {
                    searchAddNewView.addAddressSuccess()
                    getAllAddresses()
                } else {
                    searchAddNewView.addAddressFail()
                }
                // currentPoiName in GlobalState is reset on every outcome, success or not, so it
                // is cleared after each add attempt.
                GlobalState.currentPoiName = ""
            }

            override fun onError(errorCode: Int) {
                searchAddNewView.addAddressFail()
                GlobalState.currentPoiName = ""

            }

            override fun onFault(errorMsg: String?) {
                searchAddNewView.addAddressFail()
                GlobalState.currentPoiName = ""
            }

        }))


    }

    /**
     * addressId goes to the server while addressBeanNew is kept by DeleteAddressCallback, which
     * deletes that local row and reloads only after a success code.
     */
    override fun deleteAddress(addressId: String, addressBeanNew: AddressBeanNew) {
        AddressApi2.removeAddress(addressId, LoginGuardSubscriber(DeleteAddressCallback(addressBeanNew, this)))
    }


    /**
     * Asks the server whether the address already exists; only a success code reports isRepeated,
     * and every other outcome reports failure.
     */
    override fun repeatedAddress(querAddressesBean: QureAddressBean) {
        AddressApi2.queryAddress(querAddressesBean, LoginGuardSubscriber(object : ResultCallback {
            override fun onSuccess(result: String) {
                val myResult = JsonUtils.fromJson(result, MyResult::class.java)
                if (myResult.code == AppConfig.successCode) {
                    // Converts myResult.data to RepeatedAddBean by writing it back to JSON and
                    // parsing that string as the bean.
                    val repeatedAddBean =
                        JsonUtils.fromJson(JsonUtils.toJson(myResult.data), RepeatedAddBean::class.java)
                    searchAddNewView.repeatedAddressSuccess(repeatedAddBean.isRepeated)
                } else {
                    searchAddNewView.repeatedAddressFail()
                }
            }

            override fun onFault(errorMsg: String) {
                searchAddNewView.repeatedAddressFail()
            }

            override fun onError(errorCode: Int) {
                searchAddNewView.repeatedAddressFail()
            }
        }))

    }

    /**
     * Calls AddressApi2.deleteAddressById with the tag id and treats the success payload as that
     * tag's full address list, which replaces the cached rows for the tag.
     */
    override fun getAddressByTag(tagId: Int) {
        AddressApi2.deleteAddressById(tagId, LoginGuardSubscriber(object : ResultCallback {
            override fun onSuccess(result: String) {
                val myResult = JsonUtils.fromJson(result, MyResult::class.java)
                LogManager.errorTagged(logTag,"getAddressByTag======="+tagId+"   "+myResult)
                if (myResult.code == AppConfig.successCode) {

                    val gson = Gson()
                    // AddressListTypeToken carries the generic type MutableList<AddressBeanNew>,
                    // which a plain class literal cannot express because of type erasure, so Gson
                    // builds AddressBeanNew elements.
                    val addressBeens: MutableList<AddressBeanNew> = gson.fromJson(gson.toJson(myResult.data), AddressListTypeToken().type)

                    //删除原始该标签下的地址
                    Delete().from(AddressBeanNew::class.java).where(AddressBeanNew_Table.tagId.eq(tagId)).execute()
                    // Old rows for this tagId are deleted before the fetched ones are saved, so an
                    // address the server no longer lists for the tag drops out of the cache; an
                    // empty payload leaves the tag with no cached addresses.
                    for (addressBeanNew in addressBeens) {
                        addressBeanNew.save()
                    }
                    searchAddNewView.getColAddSuccess(tagId, addressBeens)
                }
            }

            override fun onError(errorCode: Int) {
            }

            override fun onFault(errorMsg: String) {
            }

        }))
    }

    /**
     * For the name 全部 it returns every cached address whose category is neither Home nor Company;
     * for any other name it looks up that tag's id and returns the addresses with that tagId.
     */
    override fun getTagByName(name: String): List<AddressBeanNew> {
        val cWhere: List<AddressBeanNew>? = if (name == "全部") {
            Select()
                .from(AddressBeanNew::class.java)
                .where(OperatorGroup.clause(OperatorGroup.clause()
                    .and(AddressBeanNew_Table.category.notEq("Home"))
                    .and(AddressBeanNew_Table.category.notEq("Company"))))
                .queryList()
        } else {
            // The inner query resolves the tag name to its id first; if several tags share the
            // name, querySingle takes just one of them.
            Select()
                .from(AddressBeanNew::class.java)
                .where(AddressBeanNew_Table.tagId.eq(Select()
                    .from(AddTagBean::class.java)
                    .where(AddTagBean_Table.name.eq(name))
                    .querySingle()?.id))
                .queryList()
        }
        return cWhere!!
    }

    /**
     * Fetches all tags with their addresses plus the home and company entries, rebuilds both local
     * tables from the reply, and hands the parsed data to the view.
     */
    override fun getAllAddresses() {
        AddressApi2.getAddressTags(LoginGuardSubscriber(object : ResultCallback {
            override fun onSuccess(result: String) {
                val myResult = JsonUtils.fromJson(result, MyResult::class.java)

                if (myResult.code == AppConfig.successCode) {
                    LogManager.errorTagged(logTag,"getAllAddresses========"+result)
                    val addressResponse = JsonUtils.fromJson(JsonUtils.toJson(myResult.data),AddTagResponse::class.java)

                    // Both tables are cleared with an unconditioned where(), so every cached
                    // address and tag is removed before the reply is saved; this drops rows the
                    // server no longer returns.
                    Delete().from(AddressBeanNew::class.java).where().execute()
                    Delete().from(AddTagBean::class.java).where().execute()

                    // Each tag is saved before its nested addresses, so a reply with 3 tags
                    // holding 2 addresses each writes 3 tag rows and 6 address rows.
                    for (addAddressList in addressResponse.addressTags) {
                        addAddressList.save()

                        for(ad in addAddressList.addresses){
                            ad.save()
                        }
                    }
                    // home and company may be absent from the reply; a missing one is skipped when
                    // saving but is still passed to the view as null.
                    if(addressResponse.company!=null){
                        addressResponse.company.save()
                    }
                    if(addressResponse.home!=null){
                        addressResponse.home.save()
                    }
                    searchAddNewView.getAllAddressSuccess(addressResponse.home,addressResponse.company,addressResponse.addressTags)

                }
            }

            override fun onError(errorCode: Int) {
            }

            override fun onFault(errorMsg: String) {

            }

        }))
    }

    /**
     * Sends the tag id to AddressApi2.getAddressDetail and, on a success code, reloads everything
     * through getAllAddresses.
     */
    override fun topTag(tagId: Int) {
        AddressApi2.getAddressDetail(tagId, LoginGuardSubscriber(object :
            ResultCallback {
            override fun onSuccess(result: String) {

                val myResult = JsonUtils.fromJson(result, MyResult::class.java)
                if (myResult.code == AppConfig.successCode) {

                    getAllAddresses()
                }
            }

            override fun onError(errorCode: Int) {

            }

            override fun onFault(errorMsg: String) {

            }
        }))

    }
    /**
     * After a success code only the given tag is reloaded, through getAddressByTag(tagId), not the
     * whole cache.
     */
    override fun topAddress(addressId: Int, tagId: Int) {
        AddressApi2.setDefaultAddress(addressId, LoginGuardSubscriber(object :
            ResultCallback {
            override fun onSuccess(result: String) {

                val myResult = JsonUtils.fromJson(result, MyResult::class.java)
                if (myResult.code == AppConfig.successCode) {
                    getAddressByTag(tagId)
                }
            }

            override fun onError(errorCode: Int) {

            }

            override fun onFault(errorMsg: String) {

            }
        }))

    }

    /**
     * Success only logs the parsed reply; no rows are saved and no view callback runs.
     */
    @Deprecated("即将过期,使用 getAllAddresses()")
    override fun getAllTags() {
        AddressApi2.fetchAddressSummary(LoginGuardSubscriber(object :
            ResultCallback {
            override fun onSuccess(result: String) {

                val myResult = JsonUtils.fromJson(result, MyResult::class.java)
                if (myResult.code == AppConfig.successCode) {

                    LogManager.errorTagged(logTag,"getAllTags=================="+myResult)
                }
            }

            override fun onError(errorCode: Int) {

            }

            override fun onFault(errorMsg: String) {
            }
        }))
    }

    /**
     * After a success code the tag named by addressTagId in the request is reloaded through
     * getAddressByTag, refreshing just that tag's cached list.
     */
    override fun batchDeleteAdd(batchDeleteAddRequest: BatchDeleteAddRequest) {
        AddressApi2.batchDeleteAddress(batchDeleteAddRequest, LoginGuardSubscriber(object : ResultCallback {
            override fun onSuccess(result: String) {
                LogManager.errorTagged(logTag,"batchDeleteAdd SUCESS================="+result)
                val myResult = JsonUtils.fromJson(result, MyResult::class.java)
                if (myResult.code == AppConfig.successCode) {
                    LogManager.errorTagged(logTag,"batchDeleteAdd SUCESS=================")
                    getAddressByTag(batchDeleteAddRequest.addressTagId)
                }
            }

            override fun onError(errorCode: Int) {

            }

            override fun onFault(errorMsg: String) {

            }

        }))
    }

    /**
     * Success reloads the full cache through getAllAddresses rather than a single tag.
     */
    override fun batchToTag(batchTagRequest: BatchTagRequest) {
        AddressApi2.batchTagAddress(batchTagRequest, LoginGuardSubscriber(object : ResultCallback {
            override fun onSuccess(result: String) {
                val myResult = JsonUtils.fromJson(result, MyResult::class.java)
                if (myResult.code == AppConfig.successCode) {
                    LogManager.errorTagged(logTag,"batchToTag SUCESS=================")
                    getAllAddresses()
                }
            }

            override fun onError(errorCode: Int) {

            }

            override fun onFault(errorMsg: String) {

            }

        }))
    }

    /**
     * Reads one cached tag by name; if none matches, !! throws NullPointerException, so callers
     * should pass only names already in the cache.
     */
    override fun getSingleTagByName(name: String): AddTagBean = Select()
        .from(AddTagBean::class.java)
        .where(AddTagBean_Table.name.eq(name))
        .querySingle()!!

    /**
     * Returns the tags other than 全部 ordered by displayOrder descending, then puts the 全部 tag at
     * index 0 when it exists.
     */
    override fun getTagAll(): List<AddTagBean> {
        val list = Select()
            .from(AddTagBean::class.java)
            .where(
                AddTagBean_Table
                    .name.notEq("全部")
            )
            .orderBy(AddTagBean_Table.displayOrder, false)
            .queryList()
        val addTagBean1 = Select()
            .from(AddTagBean::class.java)
            .where(AddTagBean_Table.name.eq("全部"))
            .querySingle()
        // Example: tags A (displayOrder 2), B (displayOrder 5) and 全部 give [全部, B, A]; without a
        // 全部 row the list is just [B, A].
        addTagBean1?.let { list.add(0, it) }
        return list
    }

    /**
     * Throws NullPointerException when the address is not in the local cache.
     */
    override fun getLocAddressById(addressId: String): AddressBeanNew {
        return Select().from(AddressBeanNew::class.java)
            .where(AddressBeanNew_Table.addressId.eq(addressId))
            .querySingle()!!
    }

    override fun getLocAddressAll(): List<AddressBeanNew> {
        return Select().from(AddressBeanNew::class.java)
            .queryList()
    }
}
