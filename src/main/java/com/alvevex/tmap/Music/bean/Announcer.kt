/*
 * Immutable record of an announcer's grade, avatar, id, verification, kind and nickname.
 */
package com.alvevex.tmap.Music.bean

data class Announcer(
    val anchor_grade: Int,
    val avatar_url: String,
    val id: Int,
    val is_verified: Boolean,
    val kind: String,
    val nickname: String
)
