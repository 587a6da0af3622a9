/*
 * Reacts to an emitted value by building a two-stop route, from the device's current location to
 * the place held in a BusRightsBean, and handing it to the activity's route screen. onNext casts
 * the emitted value to Boolean and calls navigateToBusRights. That method reports two events, then
 * builds the start and destination SearchAddNewBean entries and wraps them in a RouteBean, but
 * only when the bean is non-null. Subscription, error and completion signals are ignored, so a
 * failing upstream opens no screen.
 */
package com.alvevex.tmap

import com.alvevex.tmap.EMCore.TalkieLocationManager
import com.alvevex.tmap.bean.BusRightsBean
import com.alvevex.tmap.bean.RouteBean
import com.alvevex.tmap.bean.SearchAddNewBean
import com.alvevex.tmap.utils.EventReporter

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class BusRightsSubscriber(
    private val bean: BusRightsBean?,
    private val activity: NewHomeActivity5
) : Observer<Any> {
    
    override fun onSubscribe(d: Disposable) {}

    override fun onError(e: Throwable) {}

    override fun onComplete() {}

    override fun onNext(isUserSignedIn: Any) {
        // The cast throws a ClassCastException if the emitted value is not a Boolean.
        navigateToBusRights(isUserSignedIn as Boolean)
    }

    fun navigateToBusRights(isUserSignedIn: Boolean) {
        EventReporter.reportEvent("HP_Navigation_GoHome")
        EventReporter.reportEvent("HP_DaoHang_DaoJia")
        
        // With a null bean the two events are still reported, but no route is opened.
        bean?.let {
            // The start entry (type 0) is added before the destination (type 2). The destination's
            // lat and lng strings go through parseDouble, so a null value throws
            // NullPointerException and non-numeric text throws NumberFormatException.
            val searchList = mutableListOf<SearchAddNewBean>()
            
            // 添加起点信息
            searchList.add(
                SearchAddNewBean(
                    "我的位置",
                    "我的位置",
                    TalkieLocationManager.latitude,
                    TalkieLocationManager.longitude,
                    "",
                    0,
                    false,
                    "输入起点",
                    true,
                    false
                )
            )
            
            // 添加终点信息
            searchList.add(
                SearchAddNewBean(
                    bean.addr,
                    bean.name,
                    java.lang.Double.parseDouble(bean.lat!!),
                    java.lang.Double.parseDouble(bean.lng!!),
                    "",
                    2,
                    false,
                    "输入终点",
                    true,
                    false
                )
            )
            
            val navigationBean = RouteBean(searchList, "")
            activity.toRouteActivity(navigationBean, 0)
        }
    }
}
