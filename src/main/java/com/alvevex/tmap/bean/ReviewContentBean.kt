/*
 * Immutable review values: avator, title, teamMemberNum, teamDate and address.
 */
package com.alvevex.tmap.bean

data class ReviewContentBean(
    val avator: String, val title: String, val teamMemberNum: Int, val teamDate: String,
    val address: String
)
