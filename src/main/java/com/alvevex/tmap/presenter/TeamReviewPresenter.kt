/*
 * Fetches team review data for a view: a count, a list and the detail for one team. Each method
 * wraps a ResultCallback in a LoginGuardSubscriber and passes it to SubscribeRequests, which
 * reports back through onSuccess, onFault or onError. onSuccess parses the envelope into MyResult,
 * compares its code with AppConfig.successCode, then re-serializes the data field and parses it
 * into the target bean. Every failure path ends in the matching Fail method on the view with an
 * int: the server's code, the error code from onError, or faultCode.
 */
package com.alvevex.tmap.presenter

import android.content.Context
import android.util.Log
import com.google.gson.Gson
import com.alvevex.tmap.Interface.ITeamReviewPresenter
import com.alvevex.tmap.Interface.ITeamReviewView
import com.alvevex.tmap.api.AppConfig
import com.alvevex.tmap.api2.SubscribeRequests
import com.alvevex.tmap.bean.MyResult
import com.alvevex.tmap.bean.RVDetailResponseBean
import com.alvevex.tmap.bean.RVListResponseBean
import com.alvevex.tmap.bean.RVNumResponseBean
import com.alvevex.tmap.netutils.JsonUtils
import com.alvevex.tmap.netutils.LoginGuardSubscriber
import com.alvevex.tmap.netutils.ResultCallback

class TeamReviewPresenter(val context: Context, val iTeamReviewView: ITeamReviewView):ITeamReviewPresenter {
    private val tag = TeamReviewPresenter::class.java.name
    /**
     * The code sent to the view when the error carries no number: onFault, and, for the list, an
     * empty result.
     */
    val faultCode = 10001

    /**
     * App账号复核账号数量
     */
    override fun teamReviewNumber() {
        val subscribe = LoginGuardSubscriber(object :ResultCallback{
            override fun onSuccess(result: String) {
                val obj = JsonUtils.fromJson(result, MyResult::class.java)
                Log.e(tag,"teamReviewNumber 请求成功!!!=================$obj")
                if (obj.code == AppConfig.successCode){
                    // obj.data is first turned back into JSON and then parsed into
                    // RVNumResponseBean, which converts the generic data field into the typed
                    // bean.
                    val rvDetail = JsonUtils.fromJson(JsonUtils.toJson(obj.data), RVNumResponseBean::class.java)
                    iTeamReviewView.getReviewNumberSuccess(rvDetail)
                }else{
                    // When the server answers with a non-success code, that code is sent to the
                    // view as an int instead of faultCode.
                    iTeamReviewView.getReviewNumberFail(obj.code.toInt())
                }
            }

            override fun onFault(errorMsg: String) {
                // The error message is dropped here; the view only receives faultCode.
                iTeamReviewView.getReviewNumberFail(faultCode)
            }

            override fun onError(errorCode: Int) {
                iTeamReviewView.getReviewNumberFail(errorCode)
            }
        }, context)

        SubscribeRequests.getTeamReviewNumber(subscribe)
    }

    /**
     * 获取复核列表
     */
    override fun teamReviewList() {
        val subscribe = LoginGuardSubscriber(object :ResultCallback{
            override fun onSuccess(result: String) {
                val obj = JsonUtils.fromJson(result, MyResult::class.java)
                Log.e(tag,"teamReviewList 请求成功!!!=================$obj")
                if (obj.code == AppConfig.successCode){
                    // A TypeToken subclass keeps the generic element type, so Gson builds
                    // RVListResponseBean items instead of generic maps.
                    val type = ReviewListTypeToken().type
                    val rvDetail = Gson().fromJson(Gson().toJson(obj.getData()), type) as MutableList<RVListResponseBean>
                    // An empty list is reported through getRVListFail with faultCode, the same
                    // code onFault sends, so the view sees both cases alike.
                    if (rvDetail.isNotEmpty()){
                        iTeamReviewView.getRVListSuccess(rvDetail)
                    }else{
                        iTeamReviewView.getRVListFail(faultCode)
                    }
                }else{
                    iTeamReviewView.getRVListFail(obj.code.toInt())
                }
            }

            override fun onFault(errorMsg: String) {
                iTeamReviewView.getRVListFail(faultCode)
            }

            override fun onError(errorCode: Int) {
                iTeamReviewView.getRVListFail(errorCode)
            }
        },context)
        // The request starts only after the subscriber is built, so every response reaches the
        // callbacks above.
        SubscribeRequests.getTeamReviewList(subscribe)
    }

    /**
     * 获取详情
     */
    override fun teamReviewInfo(teamId:String) {
        val subscribe = LoginGuardSubscriber(object :ResultCallback{
            override fun onSuccess(result: String) {
                val obj = JsonUtils.fromJson(result, MyResult::class.java)
                Log.e(tag,"teamReviewInfo 请求成功!!!=================$obj")
                if (obj.code == AppConfig.successCode){
                    val rvDetail = JsonUtils.fromJson(JsonUtils.toJson(obj.data), RVDetailResponseBean::class.java)
                    iTeamReviewView.getRVDetailSuccess(rvDetail)
                }else{
                    iTeamReviewView.getRVDetailFail(obj.code.toInt())
                }
            }

            override fun onFault(errorMsg: String) {
                iTeamReviewView.getRVDetailFail(faultCode)
            }

            override fun onError(errorCode: Int) {
                iTeamReviewView.getRVDetailFail(errorCode)
            }
        },context)
        // teamId is passed unchanged to the request; the detail comes back through the getRVDetail
        // view methods.
        SubscribeRequests.getTeamReviewInfo(teamId,subscribe)
    }

}
