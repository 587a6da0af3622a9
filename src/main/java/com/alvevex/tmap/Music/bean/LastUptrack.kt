/*
 * Immutable record of a track's id, title, Double duration and timestamps.
 */
package com.alvevex.tmap.Music.bean

data class LastUptrack(
    val created_at: Long,
    val duration: Double,
    val track_id: Int,
    val track_title: String,
    val updated_at: Long
)
