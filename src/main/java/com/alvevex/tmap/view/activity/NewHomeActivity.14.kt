package com.alvevex.tmap.view.activity

import android.os.AsyncTask
import android.text.TextUtils
import android.util.Log
import android.view.GestureDetector
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.amap.api.maps.AMap
import com.amap.api.maps.model.Marker
import com.amap.api.navi.AMapNaviListener
import com.amap.api.navi.AimlessModeListener
import com.amap.api.navi.ParallelRoadListener
import com.amap.api.services.route.RouteSearch
import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMFileMessageBody
import com.hyphenate.chat.EMMessage
import com.hyphenate.chat.EMVoiceMessageBody
import com.hyphenate.easeui.widget.chatrow.EaseChatRowVoicePlayer
import com.hyphenate.exceptions.HyphenateException
import com.hyphenate.util.DensityUtil
import com.hyphenate.util.EMLog
import com.vise.baseble.model.BluetoothLeDevice
import com.alvevex.tmap.Interface.IAdvView
import com.alvevex.tmap.Interface.IChatGroupView
import com.alvevex.tmap.Interface.IFriendView
import com.alvevex.tmap.Interface.IMap
import com.alvevex.tmap.Interface.IMapQueryView
import com.alvevex.tmap.Interface.ITeamView
import com.alvevex.tmap.Interface.IUserView
import com.alvevex.tmap.Interface.InitChatDataListener
import com.alvevex.tmap.Interface.SearchAddNewView
import com.alvevex.tmap.Music.MusicManager
import com.alvevex.tmap.Music.base.MusicCallback
import com.alvevex.tmap.Music.bean.RecommendMusic
import com.alvevex.tmap.R
import com.alvevex.tmap.TMapApplication
import com.alvevex.tmap.bean.CooperationCompanyBean
import com.alvevex.tmap.bean.RecommendedContentBean
import com.alvevex.tmap.location.MapLocator
import com.alvevex.tmap.mediaplayer.PlayerCallback
import com.alvevex.tmap.netutils.JsonUtils
import com.alvevex.tmap.state.GlobalState
import com.alvevex.tmap.utils.BusUtils
import com.alvevex.tmap.utils.Constant
import com.alvevex.tmap.utils.LogManager
import com.alvevex.tmap.utils.PreferenceStore
import com.alvevex.tmap.utils.ToastUtil
import com.alvevex.tmap.utils.VoiceUtils
import com.alvevex.tmap.view.custom.MapContainer
import com.alvevex.tmap.view.custom.VoiceMessageFloatView
import com.alvevex.tmap.view.dialog.BatteryLowDialog
import com.alvevex.tmap.view.dialog.PhotoSourceDialog
import java.io.File

/**
 * 主页地图，首页
 */
class NewHomeActivity : AppCompatActivity(), GestureDetector.OnGestureListener,
    AMap.InfoWindowAdapter, AMap.OnCameraChangeListener, AMap.OnInfoWindowClickListener,
    AMap.OnMapTouchListener, AMap.OnMyLocationChangeListener,
    AMapNaviListener, AimlessModeListener, ParallelRoadListener, RouteSearch.b,
    IAdvView, IChatGroupView, IFriendView, IMapQueryView, ITeamView, IUserView,
    InitChatDataListener, SearchAddNewView, MusicCallback, PlayerCallback,
    PhotoSourceDialog.PhotoSourceListener {
    private val TAG = NewHomeActivity::class.java.name.toString()
    private var mapPresenter: IMap? = null

    private var hasLocated = false

    private var zoomLevel = 13f
    private var cameraLocked = false


    private lateinit var cacheKey: String
    /**
     * Assigned on every playVoiceMessage call. playLocalVoice uses it and is only reached after
     * that assignment.
     */
    private lateinit var voicePlayer: EaseChatRowVoicePlayer


    /**
     * start 小言推荐项
     */
    private var recommendedContents: MutableList<RecommendedContentBean> = ArrayList()
    /**
     * Starts as null. While it is null, the ?. calls in getCooperationCompanyListSuccess skip the
     * copy, but the bus event and the map points are still produced.
     */
    private var cooperationCompanies: MutableList<CooperationCompanyBean>? = null
    /**
     * end 小言推荐项
     */


    private var locationMarker2: Marker? = null


    private var dialog: BatteryLowDialog?=null


    private var recommendMusic2: RecommendMusic?=null


    /**
     * ---------------------------------------------------------------------------
     *  语音消息专区
     **/
    fun playVoiceMessage(message: EMMessage) {
        val msgId = message.getMsgId()
        voicePlayer = EaseChatRowVoicePlayer.getInstance(this)
        if (voicePlayer.isPlaying()) {
            Log.e("pqrpqr", "play 111111111111115")
            voicePlayer.stop()
            // Tapping the message that is already playing only stops it. Any other message stops
            // the current one and then goes on to play.
            if (msgId == voicePlayer.getCurrentPlayingId()) {
                Log.e("pqrpqr", "play 111111111111116")
                return
            }
        }
        // For sent messages, a missing local file is downloaded first, and onPostExecute then
        // reruns this method to play it.
        if (message.direct() === EMMessage.Direct.SEND) {
            val loc = message.getBody() as EMVoiceMessageBody
            val localPath = loc.getLocalUrl()
            val file = File(localPath)
            if (file.exists() && file.isFile()) {
                playLocalVoice(message)
            } else {
                downloadVoice(message)
            }
        } else if (message.status() == EMMessage.Status.SUCCESS) {
            val body = message.getBody() as EMVoiceMessageBody
            var maxTry = 4
            // Only the DOWNLOADING/PENDING branch counts maxTry down, by one per pass. SUCCESSED
            // and a caught exception both reach maxTry = 0 and end the loop. FAILED and other
            // statuses go back to the check without counting.
            while (maxTry > 0) {
                try {
                    EMLog.i(TAG, "Voice body download status: " + body.downloadStatus())
                    when (body.downloadStatus()) {
                        EMFileMessageBody.EMDownloadStatus.DOWNLOADING, EMFileMessageBody.EMDownloadStatus.PENDING -> {
                            Log.e("pqrpqr", "play 111111111111119")
                            maxTry -= 1
                            // When this call comes from downloadVoice's onPostExecute it runs on
                            // the main thread, so each 300 ms sleep blocks that thread.
                            Thread.sleep(300)
                            // Each call starts another background download whose completion calls
                            // playVoiceMessage again, so one tap can re-enter this method several
                            // times.
                            downloadVoice(message)
                            continue
                        }
                        EMFileMessageBody.EMDownloadStatus.FAILED -> {
                            Thread.sleep(300)
                            continue
                        }
                        EMFileMessageBody.EMDownloadStatus.SUCCESSED -> {
                            Log.e("pqrpqr", "play 1111111111120")
                            playVoiceIfExists(message)
                        }
                        else -> {
                            continue
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                maxTry = 0
            }
            // Checked after the loop, so the failure toast shows only if the body still reports
            // FAILED once the loop stops.
            if (body.downloadStatus() === EMFileMessageBody.EMDownloadStatus.FAILED) {
                // show download failure
                ToastUtil.showLongToast(TMapApplication.getAppContext(),"下载失败!")
            }
        } else if (message.status() === EMMessage.Status.INPROGRESS) {
        } else if (message.status() === EMMessage.Status.FAIL) {
            Log.e("pqrpqr", "play 1111111111121")
            ToastUtil.showLongToast(TMapApplication.getAppContext(),"下载失败")
        }
    }

    private fun playLocalVoice(message: EMMessage) {
        Log.e("pqrpqr", "play 11111111111151")
        voicePlayer.play(message) {
            Log.e("pqrpqr", "play 11111111111152")
            // Runs in the callback given to voicePlayer.play, not when play is called. It tells
            // bus subscribers the message has been heard.
            BusUtils.post("voice message already read", message)
            if (!MusicManager.getInstance(TMapApplication.getAppContext()).isPlaying() && GlobalState.routeMode != 1 && VoiceMessageFloatView.myButtonState != Constant.VoiceFloatViewState.RECORDING) {
                val playing = MusicManager.getInstance(TMapApplication.getAppContext()).isPlaying()
                LogManager.errorTagged(TAG, "音乐-------playing=$playing")
                if (playing) {
                    MusicManager.getInstance(TMapApplication.getAppContext()).pause()
                    GlobalState.musicPausedByVoice = true
                }
            }
        }
        // Music is paused as soon as voice playback is started. musicPausedByVoice records that
        // the pause came from voice playback.
        val playing = MusicManager.getInstance(TMapApplication.getAppContext()).isPlaying()
        LogManager.errorTagged(TAG, "音乐-------playing=$playing")
        if (playing) {
            MusicManager.getInstance(TMapApplication.getAppContext()).pause()
            GlobalState.musicPausedByVoice = true
        }
    }

    private fun downloadVoice(message: EMMessage) {

            object : AsyncTask<Void?, Void?, Void?>() {
                protected override fun doInBackground(vararg params: Void?): Void? {
                    Log.e("pqrpqr", "play 1111111111131")
                    EMClient.getInstance().chatManager()
                        .downloadAttachment(message)
                    return null
                }

                override fun onPostExecute(aVoid: Void?) {
                    super.onPostExecute(aVoid)
                    Log.e("pqrpqr", "play 1111111111133")
                    playVoiceMessage(message)
                }
            }.execute()
        }

    private fun playVoiceIfExists(message: EMMessage) {
        val loc = message.getBody() as EMVoiceMessageBody
        val localPath = loc.getLocalUrl()
        Log.e("pqrpqr", "play 11111111111  localPath == $localPath")
        val file = File(localPath)
        // A received message is acknowledged and marked listened only when its file exists.
        // Otherwise nothing plays and no ack is sent.
        if (file.exists() && file.isFile()) {
            Log.e("pqrpqr", "play 11111111111143")
            ackVoiceMessage(message)
            playLocalVoice(message)
        } else {
            LogManager.errorTagged(TAG, "file not exist")
        }
    }

    private fun ackVoiceMessage(message: EMMessage) {
        message.getChatType()
        if (!message.isAcked()) {
            // ackMessageRead can throw HyphenateException. Catching it here lets the listened flag
            // below still be set.
            try {
                EMClient.getInstance().chatManager()
                    .ackMessageRead(message.getFrom(), message.getMsgId())
            } catch (e: HyphenateException) {
                e.printStackTrace()
            }
        }
        if (!message.isListened()) {
            EMClient.getInstance().chatManager().setVoiceMessageListened(message)
        }
    }

    /**
     * ---------------------------------------------------------------------------
     *
     *  专区结束
     **/


    /**
     * ------------------------------------------------------------------------------
     *
     * start 小言推荐项
     */
    override fun getRecommendedListSuccess(recommendedContentList: List<RecommendedContentBean?>) {
        LogManager.errorTagged(
            TAG,
            "getRecommendedListSuccess----获取小言轮播图成功-$recommendedContentList"
        )
        // The order is fixed: the in-memory list is replaced, then persisted, then the global
        // lists are rebuilt from the same input.
        recommendedContents.clear()
        // The cast is unchecked, so null elements pass through here. They only fail at bean!! in
        // updateRecommendedData, after the list has already been saved.
        recommendedContents.addAll(recommendedContentList as List<RecommendedContentBean>)
        saveRecommendedList(recommendedContentList)
        updateRecommendedData(recommendedContentList)
    }

    private fun updateRecommendedData(recommendedContentList: List<RecommendedContentBean?>) {
        LogManager.errorTagged(TAG, "updateRecommendedData----recommendedContentList=$recommendedContentList")
        // Both global lists are rebuilt from scratch on every update. Texts from beans with
        // service code "navigation" end up in both lists.
        GlobalState.mRecommendedContents.clear()
        GlobalState.mRecommendedContentNavi.clear()
        for (bean in recommendedContentList) {
            GlobalState.mRecommendedContents.addAll(bean!!.getRecommendText())
            if ("navigation" == bean!!.getServiceCode()) {
                GlobalState.mRecommendedContentNavi.addAll(bean!!.getRecommendText())
            }
        }
        // Any exception, such as a non-String element, is swallowed and leaves the lists only
        // partly filtered.
        try {
            // Drops every entry containing one of the music-control or destination-sharing
            // phrases. Matching is by substring, so longer texts that contain a phrase are dropped
            // too.
            val iter: MutableIterator<*> = GlobalState.mRecommendedContents.iterator()
            while (iter.hasNext()) {
                val key: String = iter.next() as String
                if (key.contains("暂停")) {
                    iter.remove()
                } else if (key.contains("播放")) {
                    iter.remove()
                } else if (key.contains("下一曲")) {
                    iter.remove()
                } else if (key.contains("上一曲")) {
                    iter.remove()
                } else if (key.contains("目的地分享给小言")) {
                    iter.remove()
                } else if (key.contains("我想听")) {
                    iter.remove()
                }
            }
            val iter2: MutableIterator<*> = GlobalState.mRecommendedContentNavi.iterator()
            while (iter2.hasNext()) {
                val key: String = iter2.next() as String
                if (key.contains("暂停")) {
                    iter2.remove()
                } else if (key.contains("播放")) {
                    iter2.remove()
                } else if (key.contains("下一曲")) {
                    iter2.remove()
                } else if (key.contains("上一曲")) {
                    iter2.remove()
                } else if (key.contains("目的地分享给小言")) {
                    iter2.remove()
                } else if (key.contains("我想听")) {
                    iter2.remove()
                }
            }
        } catch (ignored: Exception) {
        }
    }

    private fun saveRecommendedList(recommendedContentList: List<RecommendedContentBean?>?) {
        LogManager.errorTagged(TAG, "saveRecommendedListData2SP----recommendedContentList=$recommendedContentList")
        // A null or empty result is not saved, so the previously cached list stays in preferences.
        if (recommendedContentList != null && recommendedContentList.size > 0) {
            val toJson = JsonUtils.toJson(recommendedContentList)
            LogManager.errorTagged(TAG, "saveRecommendedListData2SP----toJson=$toJson")
            PreferenceStore.putString("recommended_list_data",toJson)
        }
    }

    private fun loadRecommendedList(): List<RecommendedContentBean?>? {
        try {
            LogManager.errorTagged(TAG, "getRecommendedListDataFromSP---------")

                // Reads the key that saveRecommendedList writes. Any read or parse exception is
                // logged and turns into a null return.
                val data =
                    PreferenceStore.getString2("recommended_list_data","")
                val response =
                    JsonUtils.fromJsonList(data,
                        RecommendedContentBean::class.java
                    )
                LogManager.errorTagged(TAG, "getRecommendedListDataFromSP----data=$data")
                LogManager.errorTagged(TAG, "getRecommendedListDataFromSP----response=$response")
                return response
        } catch (e: Exception) {
            LogManager.errorTagged(TAG, "getRecommendedListDataFromSP----e=$e")
            e.printStackTrace()
        }
        return null
    }

    override fun getRecommendedListFail(code: Int) {
        LogManager.errorTagged(TAG, "getRecommendedListFail")
    }

    override fun getCooperationCompanyListSuccess(cooperationCompanyList: List<CooperationCompanyBean?>) {
        LogManager.errorTagged(
            TAG,
            "getCooperationCompanyListSuccess----cooperationCompanyList=$cooperationCompanyList"
        )
        // The bus event goes out before the local copy and the map points are updated.
        BusUtils.post("get_cooperation_company_list_success", cooperationCompanyList)
        cooperationCompanies?.clear()
        cooperationCompanies?.addAll(cooperationCompanyList as List<CooperationCompanyBean>)
        processCooperationCompanyList(cooperationCompanyList)
    }

    override fun getCooperationCompanyListFail(code: Int) {
        LogManager.errorTagged(TAG, "getCooperationCompanyListFail----code=$code")
        BusUtils.post("get_cooperation_company_list_fail", code)
    }

    override fun getApprovedSuccess(value: Int) {
        LogManager.errorTagged(TAG, "getApproved-----:$value")

            // The stored "set_approved" flag makes this switch happen once. It is written before
            // locating starts, so later calls with value 0 do nothing.
            if (value == 0 && !PreferenceStore.getBoolean2("set_approved",false)) {
                PreferenceStore.putBoolean("set_approved", true)
                MapLocator.getInstance(TMapApplication.getAppContext()).startLocating(true)
                // Hides the placeholder image and shows the map container in its place.
                this.findViewById<ImageView>(R.id.iv_map_tidai).setVisibility(View.GONE)
                findViewById<MapContainer>(R.id.mapcon_home).setVisibility(View.VISIBLE)
                initLocationStyle()
            }

    }

    private fun processCooperationCompanyList(cooperationCompanyList: List<CooperationCompanyBean?>) {
        if (cooperationCompanyList != null) {
            if (cooperationCompanyList.size > 0) {
                addMultiPoint(cooperationCompanyList)
            }
        }
    }

    /**
     * ---------------------------------------------------------------------------
     *
     * end 小言推荐项
     */

    private fun updateBleDevice(bleDevice: BluetoothLeDevice?) {
       val bleMac = PreferenceStore.getString2("bleMac","")
        LogManager.errorTagged(TAG, "bleUpdateInner--bleMac=$bleMac")
        // With a stored MAC nothing is done here. Only an empty one stops the search and starts
        // pairing with bleDevice.
        if (!TextUtils.isEmpty(bleMac)) {
        } else {
            //未配对设备进入配对流程
            BusUtils.post("searchBleStop", 6)
            VoiceUtils.pairDevice(bleDevice)
        }
    }

    fun showModifyNicknameDialog() {
        val builder = AlertDialog.Builder(this, R.style.AlertDialog)
        val v = LayoutInflater.from( baseContext)
            .inflate(R.layout.dialog_complete_perinfo, null, false)
        builder.setView(v)
        val dialogCancel = v.findViewById<TextView>(R.id.tv_dialog_cancel)
        val dialogConfirm = v.findViewById<TextView>(R.id.tv_dialog_confirm)
        val dialogTitle = v.findViewById<TextView>(R.id.tv_dialog_title)
        val modifyNickname = v.findViewById<TextView>(R.id.et_modify_nickname)
        val dialog = builder.show()
        // Applied after builder.show(), so the shown dialog's window is the one resized. At
        // density 3, 343 × 210 dp becomes 1029 × 630 px.
        dialog.window!!.setLayout(
            DensityUtil.dip2px(this, 343f),
            DensityUtil.dip2px(this, 210f)
        )
        dialog.window!!.setGravity(Gravity.BOTTOM)
        dialog.setCanceledOnTouchOutside(false) // 点击dialog外部不消失
        val lp = dialog.window!!.attributes
        val display = windowManager.defaultDisplay
        // With BOTTOM gravity, y is the gap in pixels between the dialog and the bottom edge of
        // the screen.
        lp.y = 20 // 新位置Y坐标
        dialog.window!!.attributes = lp


        val startToUserInfo = this
        dialogCancel.setOnClickListener(View.OnClickListener { dialog.dismiss() })
        dialogConfirm.setOnClickListener(View.OnClickListener { v ->
            openUserInfoFromDialog(
                startToUserInfo,
                dialog,
                v
            )
        })
    }
}
