/*
 * Groups a user's avatar, nickname, ids, flags and latitude/longitude (kept as strings) into one
 * serializable value.
 */
package com.alvevex.tmap.bean

import java.io.Serializable

data class Ext(
        val avatar: String,
        val em_force_notification: Boolean,
        val UserId: String,
        val change_group_admin: Boolean,
        val tmapId: String,
        val tmap: String,
        val nickname: String,
        val lat: String,
        val lng: String
) : Serializable
