/*
 * Reacts to an emitted value by building a two-stop route, from the device's current location to
 * the place held in a YouhuiBean, and opening the activity's route screen with it. onNext casts
 * the emitted value to Boolean and forwards it to navigateToYouhui. That method always reports two
 * events. When the bean is non-null, it also saves a buried point and builds start and destination
 * SearchAddNewBean entries, which it wraps in a RouteBean. Subscription, error and completion
 * signals are ignored, so an upstream failure leads to no navigation.
 */
package com.alvevex.tmap

import com.alvevex.tmap.EMCore.TalkieLocationManager
import com.alvevex.tmap.EMdb.db.BuriedPointDao
import com.alvevex.tmap.bean.RouteBean
import com.alvevex.tmap.bean.SearchAddNewBean
import com.alvevex.tmap.bean.YouhuiBean
import com.alvevex.tmap.utils.EventReporter

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class YouhuiSubscriber(
    private val bean: YouhuiBean?,
    private val activity: NewHomeActivity5
) : Observer<Any> {
    
    override fun onSubscribe(d: Disposable) {}

    override fun onError(e: Throwable) {}

    override fun onComplete() {}

    override fun onNext(isUserSignedIn: Any) {
        // A non-Boolean emission makes this cast throw a ClassCastException.
        navigateToYouhui(isUserSignedIn as Boolean)
    }

    fun navigateToYouhui(isUserSignedIn: Boolean) {
        EventReporter.reportEvent("HP_Navigation_GoHome")
        EventReporter.reportEvent("HP_DaoHang_DaoJia")
        
        // A null bean skips the buried point and the route, but the events above are already
        // reported.
        bean?.let {
            BuriedPointDao.saveBuriedPoint("功能统计_导航_点击首页回家")
            
            // The start (type 0) precedes the destination (type 2). The bean's lat and lng are
            // used directly without parsing, and bean.lat!! or bean.lng!! throws if either is
            // null.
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
                    bean.address,
                    bean.name,
                    bean.lat!!,
                    bean.lng!!,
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
