package com.alvevex.tmap.Music.base

import android.content.Context
import com.alvevex.tmap.Music.bean.MusicNesRecommendBean
import com.alvevex.tmap.Music.bean.MusicRecord
import com.alvevex.tmap.Music.bean.MusicRecordBean
import com.alvevex.tmap.Music.bean.MyAlbum
import com.alvevex.tmap.bean.BannerDto
import com.alvevex.tmap.bean.ExtensionBean

interface MusicPresenter {

    fun init(context: Context)

    fun reset()

    fun stop()

    fun release()

    fun getCurrentRecord(): MusicRecord?

    fun getRecords(): List<MusicRecord>

    fun updateRecord(musicRecord: MusicRecord, isPlaying: Boolean)

    fun saveRecords(records: List<MusicRecord>)

    fun saveRecord(id: Long, name: String)

    fun clearRecords()

    /**
     * Nullable result: callers must handle a name that matches no record.
     */
    fun getMusicRecord(name: String): MusicRecord?

    fun refresh()

    fun clearAll()

    fun uploadRecords(params: Map<String, String>)

    fun uploadRecommend(params: Map<String, String>)

    fun getAlbums(): List<MyAlbum>

    /**
     * Takes a nullable album, so each implementation decides what a null argument does.
     */
    fun addAlbum(album: MyAlbum?)

    /**
     * The type allows any Int, so implementations must range-check index themselves.
     */
    fun updateAlbum(album: MyAlbum, index: Int)

    fun loadRecords(params: Map<String, String>)

    fun loadTracks(params: Map<String, String>, playCount: Int, maxPositon: Int, bean: ExtensionBean)

    /**
     * Takes the same index, position and bean as the four-argument getTrackDetailSuccess in
     * MusicCallback.
     */
    fun loadTrackDetail(index: Int, position: Int, bean: ExtensionBean)

    fun loadRecommend(type: String, params: Map<String, String>, requestType: Int)

    fun fetchMusicList(params: Map<String, String>)

    fun fetchAlbumList(params: Map<String, String>)

    fun fetchRecommendAlbum(params: Map<String, String>)

    fun fetchRecords(params: Map<String, String>)

    fun requestTracks(params: Map<String, String>, obj: Any)

    fun fetchRecommend(type: String, params: Map<String, String>, requestType: Int)

    /**
     * requestBean is nullable; implementations must cope with a missing bean.
     */
    fun showRecommend(context: Context, requestBean: MusicNesRecommendBean?)

    fun showRecord(context: Context, requestBean: MusicRecordBean?)

    /**
     * Plays a home banner's album from its first page. Once its tracks arrive the album goes into
     * the local listening history, unless setOtherAlbum(true) was called in the meantime.
     */
    fun setLocalAlbumHis(bannerDto: BannerDto)

    /**
     * True for an album from elsewhere ("to_xmly_other"): it is played but not kept in the history.
     */
    fun setOtherAlbum(otherAlbum: Boolean)
}
