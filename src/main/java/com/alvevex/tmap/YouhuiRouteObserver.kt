/*
 * Observer that reports navigation events on each emitted value. For a non-null YouhuiBean, it
 * also records a buried point and opens route planning from the current location to the bean's
 * address.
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

class YouhuiRouteObserver(private val bean: YouhuiBean?, private val activity: NewHomeActivity4) :
    Observer<Any> {
    override fun onSubscribe(d: Disposable) {

    }

    override fun onNext(t: Any) {
        // A value that is not a Boolean throws ClassCastException at this cast.
        startYouhuiRoute(t as Boolean)
    }

    override fun onError(e: Throwable) {

    }

    override fun onComplete() {

    }

    fun startYouhuiRoute(isParking: Boolean) {
        EventReporter.reportEvent("HP_Navigation_GoHome")
        EventReporter.reportEvent("HP_DaoHang_DaoJia")

        if (bean != null) {
            // The buried point is saved only when a bean is present, and only after the events are
            // reported.
            BuriedPointDao.saveBuriedPoint("功能统计_导航_点击首页回家")
            val addBeans = ArrayList<SearchAddNewBean>()
            addBeans.add(SearchAddNewBean("我的位置", "我的位置", TalkieLocationManager.latitude, TalkieLocationManager.longitude, "", 0, false, "输入起点", true, false))
            val parkingArea = bean.address
            val parkingSet = bean.name
            // A null lat or lng throws NullPointerException before any route opens, after the
            // buried point has already been saved.
            val latitude = bean.lat!!.toDouble()
            val longitude = bean.lng!!.toDouble()
            addBeans.add(SearchAddNewBean(parkingArea, parkingSet, latitude, longitude, "", 2, false, "输入终点", true, false))
            val routeBean = RouteBean(addBeans, "")
            activity.toRouteActivity(routeBean, 0)
        }
    }
}
