package com.alvevex.tmap

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.amap.api.maps.AMap
import com.amap.api.maps.MapView
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.Poi
import com.amap.api.navi.model.NaviLatLng
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.alvevex.tmap.EMCore.TalkieLocationManager
import com.alvevex.tmap.api.AppConfig
import com.alvevex.tmap.api2.MemorandumRequests
import com.alvevex.tmap.bean.ChatGroup
import com.alvevex.tmap.bean.GetMemorandumBean
import com.alvevex.tmap.bean.MyResult
import com.youth.banner.RecordContentBean
import com.alvevex.tmap.bean.RouteBean
import com.alvevex.tmap.netutils.JsonUtils
import com.alvevex.tmap.netutils.LoginGuardSubscriber
import com.alvevex.tmap.netutils.ResultCallback
import com.alvevex.tmap.utils.LogManager
import com.alvevex.tmap.utils.NaviLauncher
import com.alvevex.tmap.utils.ToastUtil
import com.alvevex.tmap.utils.UserPrefs
import com.alvevex.tmap.view.activity.IM.ChatActivity
import com.alvevex.tmap.view.activity.groupMessage.AddGroupDetailActivity
import com.alvevex.tmap.view.adapter.MemorandumAdapter
import java.io.Serializable
import com.hyphenate.easeui.EaseConstant

/**
 * Map home page with the user's open memos below the map. Nearby and business markers are kept by
 * position (markerMap, busMarkerMap, markerIndex); a memo can be marked done (updateMemorandum);
 * routes, group chats and group details open from here.
 */
open class NewHomeActivity4 : AppCompatActivity() {

    val logTag: String = javaClass.name
    var aMap: AMap? = null
    var mapView: MapView? = null
    val markerMap: MutableMap<Int, Marker> = LinkedHashMap()
    val busMarkerMap: MutableMap<Int, Marker> = LinkedHashMap()
    val markerIndex: MutableMap<Int, Marker> = LinkedHashMap()
    val recordContents: MutableList<RecordContentBean> = ArrayList()
    private lateinit var memorandumAdapter: MemorandumAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_new_home4)
        mapView = findViewById(R.id.map_home4)
        mapView!!.onCreate(savedInstanceState)
        aMap = mapView!!.map
        val memoList = findViewById<RecyclerView>(R.id.rv_home4_memorandum)
        memoList.layoutManager = LinearLayoutManager(this)
        memorandumAdapter = MemorandumAdapter(this, recordContents, memorandumListener())
        memoList.adapter = memorandumAdapter
        loadMemorandums()
    }

    protected open fun memorandumListener(): MemorandumAdapter.OnMemorandumActionListener = MemorandumItemListener(this)

    /**
     * Loads the open memos: a content ending "@&@&@&2" is done and left out; the status marker is
     * cut off the shown text.
     */
    private fun loadMemorandums() {
        val request = GetMemorandumBean()
        request.setUser_Id(UserPrefs.getGuid())
        MemorandumRequests.findRecords(LoginGuardSubscriber(object : ResultCallback {
            override fun onSuccess(data: String) {
                val result = JsonUtils.fromJson(data, MyResult::class.java)
                if (result.code == AppConfig.successCode) {
                    val gson = Gson()
                    val records: List<RecordContentBean> = gson.fromJson(gson.toJson(result.data),
                        object : TypeToken<ArrayList<RecordContentBean>>() {}.type)
                    recordContents.clear()
                    for (record in records) {
                        val content = record.content ?: ""
                        if (content.contains("@&@&@&2")) continue
                        record.content = content.replace("@&@&@&1", "").replace("@&@&@&3", "")
                        recordContents.add(record)
                    }
                    memorandumAdapter.notifyDataSetChanged()
                }
            }

            override fun onFault(errorMsg: String) {
                LogManager.errorToFileTagged(logTag, "fetchMemorandum fault: $errorMsg")
            }

            override fun onError(error: Int) {
            }
        }), request)
    }

    /**
     * Saves a memo again with the status marker (e.g. "2" done) and reloads the list.
     */
    fun updateMemorandum(id: Int?, content: String?, image: String?, createTime: Long, status: String) {
        val record = RecordContentBean()
        record.id = id
        record.userId = UserPrefs.getGuid()
        record.content = (content ?: "") + "@&@&@&" + status
        record.image = image
        record.create_time = createTime
        MemorandumRequests.saveRecordContent(LoginGuardSubscriber(object : ResultCallback {
            override fun onSuccess(data: String) {
                val result = JsonUtils.fromJson(data, MyResult::class.java)
                if (result.code == AppConfig.successCode) {
                    loadMemorandums()
                } else {
                    ToastUtil.showToast("修改失败")
                }
            }

            override fun onFault(errorMsg: String) {
                LogManager.errorToFileTagged(logTag, "saveRecordContent fault: $errorMsg")
            }

            override fun onError(error: Int) {
            }
        }), record)
    }

    /**
     * Navigates from the current location to the route's last place.
     */
    fun toRouteActivity(routeBean: RouteBean, style: Int) {
        val destination = routeBean.searchAddNewBeanList.last()
        val poi = Poi(destination.title, LatLng(destination.lat, destination.lng), "")
        NaviLauncher.launch(destination.title, NaviLatLng(TalkieLocationManager.latitude, TalkieLocationManager.longitude),
            NaviLatLng(destination.lat, destination.lng), null, poi, this, style, "")
    }

    fun startGroupChatActivity(chatGroup: ChatGroup) {
        TalkieLocationManager.groupChatStarted = true
        val intent = Intent(this, ChatActivity::class.java)
        intent.putExtra("userId", chatGroup.chatGroupId)
        intent.putExtra("chatType", EaseConstant.CHATTYPE_GROUP)
        intent.putExtra("chatGroupDetail", chatGroup as Serializable)
        startActivity(intent)
    }

    fun toGroupDetail(chatGroupId: String) {
        startActivity(Intent(this, AddGroupDetailActivity::class.java).putExtra("UserId", chatGroupId))
    }

    override fun onResume() {
        super.onResume()
        mapView?.onResume()
    }

    override fun onPause() {
        super.onPause()
        mapView?.onPause()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        mapView?.onSaveInstanceState(outState)
    }

    override fun onDestroy() {
        mapView?.onDestroy()
        super.onDestroy()
    }
}
