package com.alvevex.tmap.Music.bean

import com.ximalaya.ting.android.opensdk.model.live.schedule.Schedule

/**
 * Purpose：  广播
 */
class ScheduleBean(
    var type: Int,
    var isPlaying : Boolean,  // true : 播放中
    var schedule: Schedule,
    var number: Int    // 序列号
)
