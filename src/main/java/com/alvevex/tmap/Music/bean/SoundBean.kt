package com.alvevex.tmap.Music.bean

import com.ximalaya.ting.android.opensdk.model.track.Track

import java.io.Serializable

/**
 * Purpose：  音频
 */
data class SoundBean(
    var type: Int,
    var isPlaying: Boolean,  // true : 播放中
    var track: Track,
    var number: Int    // 序列号
) : Serializable
