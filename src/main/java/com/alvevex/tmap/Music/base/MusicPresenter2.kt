/*
 * Implements MusicPresenter by routing each call to one of three places: the audio SDK's
 * CommonRequest, the app's MusicSubscribeApi or IntegralApi, or local DBFlow tables. Outcomes are
 * reported to the MusicCallback given at construction. The network methods return at once, and
 * their results arrive later through anonymous callbacks that call a success or fail method on
 * musicView. Local MusicRecord rows are merged by voiceId in updateRecord, and reset deletes
 * duplicates and rows whose voiceId is "0". The otherAlbum flag is shared between setOtherAlbum
 * and the callback started by setLocalAlbumHis.
 */
package com.alvevex.tmap.Music.base

import android.content.Context

import com.google.gson.Gson
import com.raizlabs.android.dbflow.sql.language.Select
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack
import com.ximalaya.ting.android.opensdk.model.album.AlbumList
import com.ximalaya.ting.android.opensdk.model.album.SubscribeAlbumList
import com.ximalaya.ting.android.opensdk.model.live.program.ProgramList
import com.ximalaya.ting.android.opensdk.model.live.provinces.Province
import com.ximalaya.ting.android.opensdk.model.live.provinces.ProvinceList
import com.ximalaya.ting.android.opensdk.model.live.radio.RadioList
import com.ximalaya.ting.android.opensdk.model.live.radio.RadioListById
import com.ximalaya.ting.android.opensdk.model.live.schedule.ScheduleList
import com.ximalaya.ting.android.opensdk.model.track.BatchTrackList
import com.ximalaya.ting.android.opensdk.model.track.TrackList
import com.alvevex.tmap.EMCore.TalkieLocationManager
import com.alvevex.tmap.Music.bean.MusicNesRecommendBean
import com.alvevex.tmap.Music.bean.MusicRecord
import com.alvevex.tmap.Music.bean.MusicRecordBean
import com.alvevex.tmap.Music.bean.MusicRecord_Table
import com.alvevex.tmap.Music.bean.MyAlbum
import com.alvevex.tmap.Music.bean.MyStr
import com.alvevex.tmap.Music.bean.RecommendMusic
import com.alvevex.tmap.api2.IntegralApi
import com.alvevex.tmap.api2.MusicSubscribeApi
import com.alvevex.tmap.bean.BannerDto
import com.alvevex.tmap.bean.ExtensionBean
import com.alvevex.tmap.bean.IntegralAddBean
import com.alvevex.tmap.bean.MyResult
import com.alvevex.tmap.api.AppConfig
import com.alvevex.tmap.netutils.JsonUtils
import com.alvevex.tmap.netutils.ResultCallback
import com.alvevex.tmap.netutils.LoginGuardSubscriber
import com.alvevex.tmap.utils.LogManager
import com.alvevex.tmap.utils.ToastUtil

import java.util.ArrayList
import java.util.HashMap

import org.json.JSONObject

/**
 * Apart from the log tag and the otherAlbum flag, the class keeps no state. Several error paths
 * only log and never reach musicView, so the view cannot rely on always getting a fail callback.
 */
class MusicPresenter2(val musicView: MusicCallback) : MusicPresenter {

    /**
     * The fully qualified class name serves as the tag on every tagged log line here.
     */
    private val logTag = MusicPresenter2::class.java.name

    /**
     * param is passed unchanged to CommonRequest.getAlbumList. A non-null AlbumList goes to
     * getAlbumListSuccess. A null list sends nothing, and an error is only logged.
     */
    override fun loadRecords(param: Map<String, String>) {
        CommonRequest.getAlbumList(
            param,
            object : IDataCallBack<AlbumList> {
                override fun onSuccess(albumList: AlbumList?) {
                    if (albumList != null) {
                        musicView.getAlbumListSuccess(albumList)
                    }
                }

                override fun onError(code: Int, message: String?) {
                    LogManager.errorTagged(logTag, "getAlbumList==onError=======$code=====$message")
                }
            })
    }

    /**
     * The last argument is a function that wraps a String into the MyStr this callback receives,
     * via wrapRecommendContent. onSuccess parses that content as RecommendMusic and forwards it
     * together with the caller's pageSize. getRecommendFail is sent only from onError; a null or
     * unparsable success result is just logged.
     */
    override fun loadRecommend(url: String, param: Map<String, String>, pageSize: Int) {
        CommonRequest.baseGetRequest(url, param, object : IDataCallBack<MyStr> {
            override fun onSuccess(str: MyStr?) {
                try {
                    LogManager.errorTagged(
                        logTag,
                        "getRecommendColumn---onSuccess=============$str"
                    )
                    // str!! throws on a null result. The catch below turns that, and any JSON
                    // error, into a log line only.
                    val recommendMusic =
                        JsonUtils.fromJson(str!!.getContent(), RecommendMusic::class.java)
                    musicView.getRecommendSuccess(recommendMusic, pageSize)
                } catch (e: Exception) {
                    LogManager.errorTagged(
                        logTag,
                        "getRecommendColumn------onSuccess------err=$e"
                    )
                }
            }

            override fun onError(code: Int, error: String?) {
                LogManager.errorTagged(logTag, "onError=============$error=========$code")
                musicView.getRecommendFail(code)
            }
        }, { s -> wrapRecommendContent(s) })
    }


    /**
     * Only the first element of the response's "values" array is read, and its id, album_title and
     * cover_url_large are reported. For example, content
     * {"values":[{"id":"12","album_title":"A","cover_url_large":"u"}]} gives
     * getRecommendAlumSuccess("12", "A", "u"). An empty array, a missing key or a null result all
     * report getRecommendAlumFail(10000). A request error reports its own code instead.
     */
    override fun fetchRecommend(url: String, param: Map<String, String>, pageSize: Int) {
        CommonRequest.baseGetRequest(url, param, object : IDataCallBack<MyStr> {
            override fun onSuccess(str: MyStr?) {
                LogManager.errorTagged(logTag, "onSuccess=============$str")
                try {
                    val jsonObject = JSONObject(str!!.getContent())
                    val array = jsonObject.getJSONArray("values")
                    if (array.length() > 0) {
                        val dataObject = array.getJSONObject(0)
                        val id = dataObject.getString("id")
                        val title = dataObject.getString("album_title")
                        val coverUrlLarge = dataObject.getString("cover_url_large")
                        musicView.getRecommendAlumSuccess(id, title, coverUrlLarge)
                    } else {
                        musicView.getRecommendAlumFail(10000)
                    }
                } catch (e: Exception) {
                    LogManager.errorTagged(logTag, "onSuccess------err=$e")
                    musicView.getRecommendAlumFail(10000)
                }
            }

            override fun onError(code: Int, error: String?) {
                LogManager.errorTagged(logTag, "onError=============$error=========$code")
                musicView.getRecommendAlumFail(code)
            }
        }, { s -> wrapRecommendAlbumContent(s) })
    }

    /**
     * Makes the same getTracks request as loadTracks but reports through the one-argument
     * getTrackDetailSuccess. A null list or an error is only logged.
     */
    override fun fetchAlbumList(param: Map<String, String>) {
        CommonRequest.getTracks(
            param,
            object : IDataCallBack<TrackList> {
                override fun onSuccess(trackList: TrackList?) {
                    if (trackList != null) {
                        LogManager.errorTagged(logTag, "getTracks=======trackList=$trackList")
                        musicView.getTrackDetailSuccess(trackList)
                    } else {
                        LogManager.errorTagged(logTag, "getTracks=======trackList=null")
                    }
                }

                override fun onError(code: Int, message: String?) {
                    LogManager.errorTagged(
                        logTag,
                        "getTracks=======2222222222==$code======$message"
                    )
                }
            })
    }

    /**
     * playStatus, index and extensionBean are not used in the request; they are handed back
     * unchanged with the tracks. On error the SDK message is shown as a toast and nothing is sent
     * to musicView.
     */
    override fun loadTracks(param: Map<String, String>, playStatus: Int, index: Int,extensionBean: ExtensionBean) {
        CommonRequest.getTracks(
            param,
            object : IDataCallBack<TrackList> {
                override fun onSuccess(trackList: TrackList?) {
                    if (trackList != null) {
                        LogManager.errorTagged(logTag, "getTracks=======获取到Track声音数据")
                        musicView.getTrackDetailSuccess(trackList, playStatus, index,extensionBean)
                    } else {
                        LogManager.errorTagged(logTag, "getTracks=======无Track声音数据")
                    }
                }

                override fun onError(code: Int, message: String?) {
                    try {
                        // message may be null, and the template then shows the text "null". An
                        // exception from the toast is ignored so that the log line below still
                        // runs.
                        ToastUtil.showToast("$message")
                    } catch (e: Exception) {
                    }
                    LogManager.errorTagged(logTag,
                        "getTracks====获取Track声音数据出错===2222222222==$code======$message")
                }
            })

    }

    /**
     * Only writes a log line: no request is made and musicView is not called.
     */
    override fun loadTrackDetail(playStatus: Int, index: Int, extensionBean: ExtensionBean) {
        LogManager.errorTagged(logTag, "getWyyTracks=======获取到Track声音数据")
    }

    /**
     * The map goes unchanged to getSchedules. A non-null list reaches getSchedulesSuccess, while a
     * null list or an error is only logged.
     */
    override fun fetchRecords(map: Map<String, String>) {
        CommonRequest.getSchedules(
            map,
            object : IDataCallBack<ScheduleList> {
                override fun onSuccess(scheduleList: ScheduleList?) {
                    if (scheduleList != null) {
                        LogManager.errorTagged(logTag, "getSchedules=======获取到Schedules声音数据")
                        musicView.getSchedulesSuccess(scheduleList)
                    } else {
                        LogManager.errorTagged(logTag, "getSchedules=======无Schedules声音数据")
                    }
                }

                override fun onError(code: Int, message: String?) {
                    LogManager.errorTagged(logTag,
                        "getSchedules====获取Schedules声音数据出错=====$code======$message")
                }
            })

    }

    /**
     * The map goes unchanged to getRadiosByIds. A non-null result reaches getRadiosByIdsSuccess,
     * while a null result or an error is only logged.
     */
    override fun fetchMusicList(map: Map<String, String>) {
        CommonRequest.getRadiosByIds(
            map,
            object : IDataCallBack<RadioListById> {
                override fun onSuccess(radioListById: RadioListById?) {
                    if (radioListById != null) {
                        LogManager.errorTagged(logTag, "getRadiosByIds=======获取到Radio声音数据")
                        musicView.getRadiosByIdsSuccess(radioListById)
                    } else {
                        LogManager.errorTagged(logTag, "getRadiosByIds=======无Radio声音数据")
                    }
                }

                override fun onError(code: Int, message: String?) {
                    LogManager.errorTagged(logTag,
                        "getRadiosByIds====获取Radio声音数据出错=====$code======$message")
                }
            })

    }

    /**
     * Despite the name, this requests the radio list through getRadios and only reports a non-null
     * result; errors are dropped entirely.
     */
    override fun uploadRecommend(map: Map<String, String>) {
        CommonRequest.getRadios(
            map,
            object : IDataCallBack<RadioList> {
                override fun onSuccess(radioList: RadioList?) {
                    if (radioList != null) {
                        musicView.getRadiosSuccess(radioList)
                    }
                }

                override fun onError(code: Int, message: String) {}
            })

    }

    /**
     * Requests the program list through getProgram. A non-null result goes to getProgramSuccess,
     * and errors are dropped.
     */
    override fun uploadRecords(map: Map<String, String>) {
        CommonRequest.getProgram(
            map,
            object : IDataCallBack<ProgramList> {
                override fun onSuccess(programList: ProgramList?) {
                    if (programList != null) {
                        musicView.getProgramSuccess(programList)
                    }
                }

                override fun onError(code: Int, message: String?) {}
            })

    }

    /**
     * Requests the province list with an empty parameter map and reports the province whose name
     * occurs in TalkieLocationManager.currentAddress. The loop does not stop at a match, so the
     * last matching province in list order wins. For example, if both "AB" and "B" are listed and
     * the address contains "AB", both match and whichever comes later is reported. A null list, no
     * match or a request error reports getProvincesFail.
     */
    override fun release() {
        val map = HashMap<String, String>()
        CommonRequest.getProvinces(
            map,
            object : IDataCallBack<ProvinceList> {
                override fun onSuccess(provinceList: ProvinceList?) {
                    // If anything in this block throws, including a view callback, the block ends
                    // with no further view callback.
                    try {
                        if (provinceList != null) {
                            var flag = false
                            var proBean: Province? = null
                            for (pb in provinceList.getProvinceList()) {
                                val addressTitle = TalkieLocationManager.currentAddress
                                // contains is a plain substring test on the whole address text.
                                if (addressTitle.contains(pb.getProvinceName())) {
                                    flag = true
                                    proBean = pb
                                }
                            }
                            // flag becomes true only together with proBean being set, so proBean!!
                            // cannot be null here.
                            if (flag) {
                                musicView.getProvincesSuccess(proBean!!)
                            } else {
                                musicView.getProvincesFail()
                            }
                        } else {
                            musicView.getProvincesFail()
                        }
                    } catch (e: Exception) {
                    }

                }

                override fun onError(code: Int, message: String?) {
                    musicView.getProvincesFail()
                }
            })

    }

    /**
     * A non-null batch goes to getBatchTracksSuccess. A null batch and a request error both report
     * getBatchTracksFail with no code.
     */
    override fun fetchRecommendAlbum(map: Map<String, String>) {
        CommonRequest.getBatchTracks(
            map,
            object : IDataCallBack<BatchTrackList> {
                override fun onSuccess(batchTrackList: BatchTrackList?) {
                    if (batchTrackList != null) {
                        LogManager.errorTagged(logTag,
                            "getBatchTracks=======batchTrackList==" + batchTrackList.tracks)
                        musicView.getBatchTracksSuccess(batchTrackList)
                    } else {
                        LogManager.errorTagged(logTag, "getBatchTracks==batchTrackList=null")
                        musicView.getBatchTracksFail()
                    }
                }

                override fun onError(i: Int, s: String?) {
                    LogManager.errorTagged(logTag, "getBatchTracks=======onError=$i======$s")
                    musicView.getBatchTracksFail()
                }
            })

    }

    /**
     * Works like fetchRecommendAlbum, except that obj is handed back unchanged with both the
     * success and the fail callback.
     */
    override fun requestTracks(map: Map<String, String>, obj: Any) {
        CommonRequest.getBatchTracks(
            map,
            object : IDataCallBack<BatchTrackList> {
                override fun onSuccess(batchTrackList: BatchTrackList?) {
                    if (batchTrackList != null) {
                        LogManager.errorTagged(logTag,
                            "getBatchTracks=======batchTrackList==" + batchTrackList.tracks)
                        musicView.getBatchTracksSuccess(batchTrackList, obj)
                    } else {
                        LogManager.errorTagged(logTag, "getBatchTracks==batchTrackList=null")
                        musicView.getBatchTracksFail(obj)
                    }
                }

                override fun onError(i: Int, s: String?) {
                    LogManager.errorTagged(logTag, "getBatchTracks=======onError=$i======$s")
                    musicView.getBatchTracksFail(obj)
                }
            })

    }


    /**
     *  获取本地存储的记录
     */
    override fun getAlbums(): List<MyAlbum> {
        // Returns every MyAlbum row in the reverse of the order queryList gives. An empty table
        // yields a new empty ArrayList.
        val list = Select().from(MyAlbum::class.java).queryList().reversed().toMutableList()
        return if (list.isNullOrEmpty()) {
            ArrayList()
        } else {
            list
        }
    }


    override fun getRecords(): MutableList<MusicRecord> {
        // Returns every MusicRecord row in query order. reset walks this list by index to find
        // duplicates.
        val list = Select().from(MusicRecord::class.java).queryList().toMutableList()
        return if (list.isNullOrEmpty()) {
            ArrayList()
        } else {
            list
        }
    }


    override fun getCurrentRecord(): MusicRecord? {
        // Checks hasData first, then fetches a single row ordered by id descending (false means
        // not ascending), which is the row with the highest id. An empty table returns null
        // without running the second query.
        val hasData = Select().from(MusicRecord::class.java).hasData()
        LogManager.errorTagged(logTag, "查询最后一条数据，hasData=$hasData")
        return if (hasData) {
            val querySingle1 = Select().from(MusicRecord::class.java).orderBy(MusicRecord_Table.id, false).querySingle()
            LogManager.errorTagged(logTag, "查询最后一条数据，querySingle1=$querySingle1")
            querySingle1
        } else {
            null
        }
    }


    override fun getMusicRecord(voiceId: String): MusicRecord? {
        // Returns the first row whose voiceId matches, or null. Further rows with the same voiceId
        // are not seen here.
        return Select().from(MusicRecord::class.java).where(MusicRecord_Table.voiceId.eq(voiceId)).querySingle()
    }

    /**
     * Merges musicRecord into the stored row with the same voiceId, or saves it as a new row.
     * finished and playTime are always overwritten. With hasStudyNum true, both progress values
     * are taken as given. With false, each one only moves forward: a stored playbackProgress of 40
     * stays 40 against an incoming 25, and becomes 60 against an incoming 60.
     */
    override fun updateRecord(musicRecord: MusicRecord, hasStudyNum: Boolean) {
        try {
            var repetitionSave = false
            val querySingle = Select().from(MusicRecord::class.java).where(
                MusicRecord_Table.voiceId.eq(musicRecord.voiceId)
            ).querySingle()
            // Inside run, bare names refer to the stored row and musicRecord.x to the incoming
            // record.
            querySingle?.run {
                // A stored row whose voiceId is empty is left as is, and the incoming record is
                // saved as a separate row.
                if (voiceId.length > 0) {
                    repetitionSave = true
                    voiceId = musicRecord.voiceId
                    finished = musicRecord.finished
                    playTime = musicRecord.playTime
                    if (hasStudyNum) {
                        playbackProgress = musicRecord.playbackProgress
                        playProgress = musicRecord.playProgress
                    } else {
                        if (playbackProgress < musicRecord.playbackProgress) {
                            playbackProgress = musicRecord.playbackProgress
                        } else {
                            playbackProgress = playbackProgress
                        }

                        if (playProgress < musicRecord.playProgress) {
                            playProgress = musicRecord.playProgress
                        } else {
                            playProgress = playProgress
                        }
                    }
                    update()
                }
            }
            // Reached when no row matched, or when the matched row had an empty voiceId.
            if (!repetitionSave) {
                musicRecord.save()
            }
        } catch (e: Exception) {
            // Errors from the query, update or save are logged and not rethrown, so the loop in
            // saveRecords carries on with the next record.
            LogManager.errorTagged(logTag, "saveMusicRecord---err=$e")
            e.printStackTrace()
        }
    }

    /**
     * Each record is merged with hasStudyNum false, so incoming values never lower local progress.
     * updateLocalAllMusicRecordSuccess is sent even for an empty list, and even when single merges
     * failed and were only logged.
     */
    override fun saveRecords(musicRecords: List<MusicRecord>) {
        if (musicRecords.size > 0) {
            for (musicRecord in musicRecords) {
                updateRecord(musicRecord, false)
            }
        }
        musicView.updateLocalAllMusicRecordSuccess()
    }

    override fun addAlbum(album: MyAlbum?) {
    }

    /**
     * Set to false by setLocalAlbumHis and read only when its track request succeeds. A
     * setOtherAlbum(true) call made in between therefore stops addAlbum from running for that
     * request.
     */
    private var otherAlbum = false

    /**
     * Builds a MyAlbum from the banner's title, id and image, with 0 for the last two constructor
     * arguments. It then requests page 1 of that album's tracks. On success the tracks go to
     * getTrackDetailSuccess with playStatus 0, index 0 and ExtensionBean(1); a null list sends
     * nothing.
     */
    override fun setLocalAlbumHis(bannerDto: BannerDto) {
        otherAlbum = false
        val album = MyAlbum(bannerDto.albumTitle, bannerDto.albumId, bannerDto.imgUrl, 0, 0)
        CommonRequest.getTracks(
            hashMapOf("album_id" to bannerDto.albumId.toString(), "page" to "1"),
            object : IDataCallBack<TrackList> {
                override fun onSuccess(trackList: TrackList?) {
                    if (trackList == null) return
                    if (!otherAlbum) addAlbum(album)
                    musicView.getTrackDetailSuccess(trackList, 0, 0, ExtensionBean(1))
                }

                override fun onError(code: Int, message: String?) {
                    LogManager.errorTagged(logTag, "setLocalAlbumHis==onError=$code=$message")
                }
            })
    }

    override fun setOtherAlbum(otherAlbum: Boolean) {
        this.otherAlbum = otherAlbum
    }

    override fun updateAlbum(album: MyAlbum, ac: Int) {
    }

    /**
     * Deletes each MyAlbum row one by one, using the list from getAlbums. MusicRecord rows are not
     * touched.
     */
    override fun clearRecords() {
        val list = getAlbums()
        if (list.isNotEmpty()){
            for (album in list){
                album.delete()
            }
        }
    }

    /**
     * Requests the subscribed albums with updated_at "0" and offset "200". A non-null result is
     * handed to getAlbumByUidSuccess, and errors are ignored. No local data is deleted here.
     */
    override fun clearAll() {
        val map = HashMap<String, String>()
        map.put("updated_at", "0")
        map.put("offset", "200")
        CommonRequest.getAlbumByUid(
            map,
            object : IDataCallBack<SubscribeAlbumList> {
                override fun onSuccess(`object`: SubscribeAlbumList?) {
                    if (`object` != null) {
                        musicView.getAlbumByUidSuccess(`object`)
                    }
                }

                override fun onError(code: Int, message: String) {

                }
            })
    }

    /**
     * Fetches the recommended-voice list from the server, passing the callback inside a
     * LoginGuardSubscriber built with context. A success code with a non-empty array reports
     * getMusicRecordsSuccess. An empty or null payload, any other code, a fault or an error code
     * all report getMusicRecordsFail.
     */
    override fun init(context: Context) {
        LogManager.info(logTag, "getMusicRecordList--start")
        MusicSubscribeApi.getRecommendVoice(LoginGuardSubscriber(object : ResultCallback {
            override fun onSuccess(result: String) {
                LogManager.info(logTag, "getMusicRecordList--成功---:$result")
                val jsonResult = JsonUtils.fromJson(result, MyResult::class.java)
                if (jsonResult.getCode() == AppConfig.successCode) {
                    val gson = Gson()
                    // gson.toJson(null) gives "null", which fromJson reads back as null, so the
                    // elvis operator turns a missing payload into an empty list and then into the
                    // fail branch.
                    val musicRecords = gson.fromJson(gson.toJson(jsonResult.getData()), Array<MusicRecord>::class.java)?.toMutableList() ?: mutableListOf()
                    if (musicRecords.isNullOrEmpty()) {
                        musicView.getMusicRecordsFail()
                    }else{
                        musicView.getMusicRecordsSuccess(musicRecords)
                    }
                } else {
                    musicView.getMusicRecordsFail()
                }
            }

            override fun onFault(errorMsg: String) {
                LogManager.errorTagged(logTag, "getMusicRecordList-----请求失败：$errorMsg")
                musicView.getMusicRecordsFail()
            }

            override fun onError(errorCode: Int) {
                musicView.getMusicRecordsFail()
            }
        }, context))

    }

    /**
     * Uploads musicRecordBean through saveVoiceRecord, passing it on even when null. Only a
     * success code reports uploadMusicRecordSuccess; another code, a fault or an error reports
     * uploadMusicRecordFail.
     */
    override fun showRecord(context: Context, musicRecordBean: MusicRecordBean?) {
        MusicSubscribeApi.saveVoiceRecord(LoginGuardSubscriber(object : ResultCallback {
            override fun onSuccess(result: String) {
                LogManager.info(logTag, "uploadMusicRecordList--成功---:$result")
                val jsonResult = JsonUtils.fromJson(result, MyResult::class.java)
                if (jsonResult.getCode() == AppConfig.successCode) {
                    musicView.uploadMusicRecordSuccess()
                } else {
                    musicView.uploadMusicRecordFail()
                }
            }

            override fun onFault(errorMsg: String) {
                LogManager.errorTagged(logTag, "uploadMusicRecordList-----请求失败：$errorMsg")
                musicView.uploadMusicRecordFail()
            }

            override fun onError(errorCode: Int) {
                musicView.uploadMusicRecordFail()
            }
        }, context), musicRecordBean)
    }

    /**
     * Uploads musicNesRecommendBean through recordMusicRecommend, passing it on even when null.
     * Only a success code reports uploadRecommendRecordSuccess; every other outcome reports
     * uploadRecommendRecordFail.
     */
    override fun showRecommend(context: Context, musicNesRecommendBean: MusicNesRecommendBean?) {
        LogManager.info(logTag, "uploadRecommendRecordList----musicNesRecommendBean=$musicNesRecommendBean")
        MusicSubscribeApi.recordMusicRecommend(LoginGuardSubscriber(object : ResultCallback {
            override fun onSuccess(result: String) {
                LogManager.info(logTag, "uploadRecommendRecordList--成功---:$result")
                val jsonResult = JsonUtils.fromJson(result, MyResult::class.java)
                if (jsonResult.getCode() == AppConfig.successCode) {
                    musicView.uploadRecommendRecordSuccess()
                } else {
                    musicView.uploadRecommendRecordFail()
                }
            }

            override fun onFault(errorMsg: String) {
                LogManager.errorTagged(logTag, "uploadRecommendRecordList-----请求失败：$errorMsg")
                musicView.uploadRecommendRecordFail()
            }

            override fun onError(errorCode: Int) {
                musicView.uploadRecommendRecordFail()
            }
        }, context), musicNesRecommendBean)
    }

    override fun stop() {
    }

    /**
     * Sets finished = 1 on every local MusicRecord whose finished is not already 1, updating row
     * by row and logging each update's result. An exception stops the loop and is logged. Rows
     * already updated keep the change.
     */
    override fun refresh() {
        try {
            val musicRecords = Select().from(MusicRecord::class.java).where(MusicRecord_Table.finished.isNot(1)).queryList()
            if (musicRecords.size>0){
                for (musicRecord in musicRecords) {
                    LogManager.errorTagged(logTag, "更新数据---musicRecord=$musicRecord")
                    musicRecord.finished = 1
                    val update = musicRecord.update()
                    LogManager.errorTagged(logTag, "更新数据结果---update=$update")
                }
            }
        } catch (e: Exception) {
            LogManager.errorTagged(logTag, "updateLocalOtherMusicRecord2Finished---err=$e")
            e.printStackTrace()
        }

    }

    /**
     * Works in two passes. The first deletes rows whose voiceId is the string "0". The second
     * compares every pair i < j of the remaining rows. For each pair sharing a voiceId, it
     * collects for deletion the row with the lower playbackProgress, or the later row on a tie.
     */
    override fun reset() {
        try {
            val list = Select().from(MusicRecord::class.java).where(MusicRecord_Table.voiceId.eq("0")).queryList()
            LogManager.errorTagged(logTag, "clearInvalidDataLocalMusicRecord---list=$list")
            for (musicRecord1 in list) {
                musicRecord1.delete()
            }

            val diffList = ArrayList<MusicRecord>()
            // getRecords queries the table again, so the rows deleted just above are no longer in
            // allList.
            val allList = getRecords()
            val size = allList.size - 1
            var i = 0
            // Guards the empty table, where size is -1 and allList[0] would throw.
            if (i <= size) {
                while (true) {
                    val item = allList[i]
                    val size2 = allList.size - 1
                    if (i + 1 <= size2) {
                        // For example, three rows with the same voiceId and progress 10, 30 and 20
                        // give these pairs: (10,30) collects the 10 row, (10,20) collects it
                        // again, and (30,20) collects the 20 row. Only the 30 row is kept.
                        for (j in i + 1..size2) {
                            val item2 = allList[j]
                            if (item.voiceId.equals(item2.voiceId)) {
                                // Only playbackProgress is compared here; playProgress, finished
                                // and playTime play no part in choosing which row is kept.
                                if (item.playbackProgress < item2.playbackProgress) {
                                    /**
                                     * 删除相同voiceId之间，进度较小的那一个
                                     */
                                    diffList.add(item)
                                } else {
                                    diffList.add(item2)
                                }
                            }
                        }
                    }
                    // Leaves the loop after the last index, where i + 1 <= size2 was false and no
                    // inner loop ran.
                    if (i == size) break
                    i++
                }
            }

            if (diffList.size > 0) {
                for (musicRecord in diffList) {
                    LogManager.errorTagged(logTag, "要删除的重复数据，musicRecord=$musicRecord")
                    musicRecord.delete()
                }
            }
        } catch (e: Exception) {
            LogManager.errorTagged(logTag, "clearInvalidDataLocalMusicRecord---err=$e")
            e.printStackTrace()
        }
    }

    /**
     * 增加积分
     */
    fun addIntegral(taskId: Int, quantity: Int) {
        // Sends taskId and quantity through IntegralApi. AddIntegralCallback handles the reply and
        // resets the global integral state only on a success code.
        val integralAddBean = IntegralAddBean()
        integralAddBean.setTaskId(taskId)
        integralAddBean.setQuantity(quantity)
        IntegralApi.addIntegral(integralAddBean, LoginGuardSubscriber(AddIntegralCallback()))
    }

    /**
     * Despite the name, nothing is saved locally. The voice list is requested, and
     * CnxhVoiceCallback appends it to GlobalState.trackListEt, stamping each track with albumId
     * and coverUrl.
     */
    override fun saveRecord(albumId: Long, coverUrl: String) {
        MusicSubscribeApi.getVoiceRecord(LoginGuardSubscriber(CnxhVoiceCallback(albumId,coverUrl)))
    }

    /**
     * Both wrappers do the same thing: they put the raw response text into the content of a new
     * MyStr. The success callbacks of loadRecommend and fetchRecommend read it back with
     * getContent.
     */
    companion object {

        private fun wrapRecommendContent(content: String): MyStr {
            val str = MyStr()
            str.setContent(content)
            return str
        }

        private fun wrapRecommendAlbumContent(content: String): MyStr {
            val str = MyStr()
            str.setContent(content)
            return str
        }

    }

}
