/*
 * Declares the callbacks through which music data requests report their results. Each outcome has
 * its own method, which carries an SDK model from the ximalaya opensdk package, a local bean, or
 * just a failure code. None has a default body, so an implementer must supply every method.
 * Several requests come as overloaded pairs: one form is bare and the other carries extra context,
 * such as a list index, a position, an ExtensionBean or an untyped object.
 */
package com.alvevex.tmap.Music.base

import com.ximalaya.ting.android.opensdk.model.album.AlbumList
import com.ximalaya.ting.android.opensdk.model.album.SubscribeAlbumList
import com.ximalaya.ting.android.opensdk.model.live.program.ProgramList
import com.ximalaya.ting.android.opensdk.model.live.provinces.Province
import com.ximalaya.ting.android.opensdk.model.live.radio.RadioList
import com.ximalaya.ting.android.opensdk.model.live.radio.RadioListById
import com.ximalaya.ting.android.opensdk.model.live.schedule.ScheduleList
import com.ximalaya.ting.android.opensdk.model.track.BatchTrackList
import com.ximalaya.ting.android.opensdk.model.track.Track
import com.ximalaya.ting.android.opensdk.model.track.TrackList
import com.alvevex.tmap.Music.bean.MusicRecord
import com.alvevex.tmap.Music.bean.RecommendAlum
import com.alvevex.tmap.Music.bean.RecommendMusic
import com.alvevex.tmap.bean.ExtensionBean

interface MusicCallback {

    fun getAlbumListSuccess(albumList: AlbumList)

    fun getRadiosSuccess(radioList: RadioList)

    fun getRadiosByIdsSuccess(radioListById: RadioListById)

    fun getTrackDetailSuccess(trackList: TrackList, index: Int, position: Int, ext: ExtensionBean)

    fun getTrackDetailSuccess(trackList: TrackList)

    fun getBatchTracksSuccess(batchTrackList: BatchTrackList)

    /**
     * ob is an untyped value handed over with the batch result, and also with the failure below,
     * so an implementer must check and cast it before use.
     */
    fun getBatchTracksSuccess(batchTrackList: BatchTrackList, ob: Any)

    fun getAlbumByUidSuccess(subscribeAlbumList: SubscribeAlbumList)

    fun updateLocalAllMusicRecordSuccess()

    /**
     * The list is mutable, so the receiver may edit it in place.
     */
    fun getMusicRecordsSuccess(musicRecordList: MutableList<MusicRecord>)

    fun getMusicRecordsFail()

    fun uploadMusicRecordSuccess()

    fun uploadMusicRecordFail()

    fun getProgramSuccess(programList: ProgramList)

    fun getProvincesSuccess(province: Province)

    fun getProvincesFail()

    fun getSchedulesSuccess(scheduleList: ScheduleList)

    fun getBatchTracksFail()

    fun getBatchTracksFail(ob: Any)

    fun getWyyTrackDetailSuccess(trackList: List<Track>, index: Int, position: Int, ext: ExtensionBean)

    fun uploadRecommendRecordSuccess()

    fun uploadRecommendRecordFail()

    fun getRecommendSuccess(recommendMusic: RecommendMusic, type: Int)

    fun getRecommendFail(code: Int)

    fun getRecommendAlumSuccess(recommendAlum: RecommendAlum)

    /**
     * This lighter overload delivers only the album's id, title and url as plain strings.
     */
    fun getRecommendAlumSuccess(id: String, title: String, url: String)

    fun getRecommendAlumFail(code: Int)
}
