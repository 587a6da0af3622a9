/*
 * Holds one audio track as a DBFlow model that is also Serializable. The six-argument constructor
 * sets every field except id and albumId.
 */
package com.alvevex.tmap.Music.bean

import com.raizlabs.android.dbflow.structure.BaseModel

import java.io.Serializable

class TrackBean : BaseModel, Serializable {
    var id = 0
    var imgUrl: String = ""
    var downloadUrl: String = ""
    var nickname: String = ""
    var title: String = ""
    /**
     * Starts at a fixed nonzero value, and no constructor changes it, so it keeps that value
     * unless it is assigned afterwards.
     */
    var albumId: Long = 16888888
    var albumImg: String = ""
    var musicId: Long = 0

    override fun toString(): String {
        return "TrackBean(id=$id, imgUrl='$imgUrl', downloadUrl='$downloadUrl', nickname='$nickname', title='$title', albumId=$albumId, albumImg='$albumImg')"
    }

    /**
     * Keeps every default, including the preset albumId.
     */
    constructor() {}
    constructor(
        imgUrl: String,
        downloadUrl: String,
        nickname: String,
        title: String,
        musicId: Long,
        albumImg: String
    ) {
        this.imgUrl = imgUrl
        this.downloadUrl = downloadUrl
        this.nickname = nickname
        this.title = title
        this.musicId = musicId
        this.albumImg = albumImg
    }
}
