/*
 * Holds one album entry as a DBFlow model that is also Serializable. It is filled either field by
 * field after the empty constructor or through one of two constructors that differ only in whether
 * playPosition is set.
 */
package com.alvevex.tmap.Music.bean

import com.raizlabs.android.dbflow.structure.BaseModel

import java.io.Serializable

class MyAlbum : BaseModel, Serializable {
    var id = 0
    var albumTitle: String = ""
    /**
     * Both constructors fill this from their id parameter, so the id field above is never set by a
     * constructor.
     */
    var musicId: Long = 0
    var imgUrl: String = ""
    var playIndex = 0
    var musicType = 0
    // 播放进度
    var playPosition = 0

    /**
     * Keeps every default: zero numbers and empty strings.
     */
    constructor() {}
    /**
     * playPosition and id stay 0 here.
     */
    constructor(
        albumTitle: String,
        id: Long,
        imgUrl: String,
        playIndex: Int,
        musicType: Int
    ) {
        this.albumTitle = albumTitle
        this.musicId = id
        this.imgUrl = imgUrl
        this.playIndex = playIndex
        this.musicType = musicType
    }
    constructor(
        albumTitle: String,
        id: Long,
        imgUrl: String,
        playIndex: Int,
        musicType: Int,
        playPosition : Int
    ) {
        this.albumTitle = albumTitle
        this.musicId = id
        this.imgUrl = imgUrl
        this.playIndex = playIndex
        this.musicType = musicType
        this.playPosition = playPosition
    }

    override fun toString(): String {
        // Prints every field, playPosition included.
        return "MyAlbum(id=$id, albumTitle='$albumTitle', musicId=$musicId, imgUrl='$imgUrl', playIndex=$playIndex, playPosition=$playPosition, musicType=$musicType)"
    }


}
