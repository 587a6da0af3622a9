/*
 * Turns a recommended-voice server reply into player tracks. On a success code the data payload is
 * read as an array of RecommendNewsVoBean, and each item becomes a Track that is appended to the
 * shared GlobalState.trackListEt. MediaPlayerManager.restoreCnxhList is then called once. Every
 * track's album gets the albumId and coverUrl passed to the constructor. Faults and error codes
 * are only logged.
 */
package com.alvevex.tmap.Music.base

import android.text.TextUtils

import com.google.gson.Gson
import com.ximalaya.ting.android.opensdk.model.album.Announcer
import com.ximalaya.ting.android.opensdk.model.album.SubordinatedAlbum
import com.ximalaya.ting.android.opensdk.model.track.Track
import com.alvevex.tmap.api.AppConfig
import com.alvevex.tmap.bean.MyResult
import com.alvevex.tmap.bean.RecommendNewsVoBean
import com.alvevex.tmap.mediaplayer.MediaPlayerManager
import com.alvevex.tmap.netutils.JsonUtils
import com.alvevex.tmap.netutils.ResultCallback
import com.alvevex.tmap.state.GlobalState
import com.alvevex.tmap.utils.LogManager
import com.alvevex.tmap.utils.UrlUtils

/**
 * 推荐语音请求回调，将返回的数据转换为Track加入列表
 */
class CnxhVoiceCallback(private val albumId:Long,private val coverUrl:String) : ResultCallback {

    override fun onSuccess(result: String) {
        val jsonResult = JsonUtils.fromJson(result, MyResult::class.java)
        LogManager.error("getCnxhVoice 请求成功!!!$jsonResult")
        if (jsonResult.getCode() == AppConfig.successCode) {
            val gson = Gson()
            if (jsonResult.getData() != null) {
                try {
                    // getData() holds an already parsed object, so Gson writes it back to JSON and
                    // reads it again as the typed array. A parse failure jumps straight to the
                    // catch before the loop, so no track is added and restoreCnxhList is not
                    // called.
                    val musicList = gson.fromJson(gson.toJson(jsonResult.getData()), Array<RecommendNewsVoBean>::class.java).toMutableList()
                    // When the shared list is null, nothing is built and restoreCnxhList is
                    // skipped as well.
                    if (GlobalState.trackListEt != null) {
                        for (music in musicList) {
                            val track = Track()
                            val album = Announcer()
                            // The album and announcer objects are attached first because the
                            // setters below write through track.album and track.announcer.
                            track.album = SubordinatedAlbum()
                            track.announcer = album
                            if (!TextUtils.isEmpty(music.voiceUrl)) {
                                track.downloadUrl = UrlUtils.toDownloadUrl(music.voiceUrl)
                            } else {
                                track.downloadUrl = music.voiceUrl
                            }
                            track.sequenceId = music.uniquekey
                            track.coverUrlMiddle = music.imgUrl
                            track.getAnnouncer().nickname = music.title
                            track.setTrackTitle(music.content)
                            track.getAlbum().setAlbumTitle(music.title)
                            track.getAlbum().setAlbumId(albumId)
                            track.album.setCoverUrlMiddle(coverUrl)
                            // Every track is tagged "cnxh" on its album, next to the constructor's
                            // albumId and coverUrl.
                            track.album.setRecTrack("cnxh")
                            GlobalState.trackListEt.add(track)
                        }
                        LogManager.error("setOldList=getCnxhVoice=" + GlobalState.trackListEt.size)
                        // Runs once after the loop, when all new tracks are already in the shared
                        // list.
                        MediaPlayerManager.getInstance().restoreCnxhList()
                    }
                } catch (e: Exception) {
                }
            }
        } else {
            val code = jsonResult.getCode()
        }
    }

    override fun onFault(errorMsg: String) {
        LogManager.error("getCnxhVoice 请求失败errorMsg==$errorMsg")
    }

    override fun onError(errorCode: Int) {
        LogManager.error("getCnxhVoice 请求失败onError==$errorCode")
    }

}
