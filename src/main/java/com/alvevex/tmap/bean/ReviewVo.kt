/*
 * Java-serializable team record; generated equals and hashCode compare all seven fields, id
 * included.
 */
package com.alvevex.tmap.bean

import java.io.Serializable

data class ReviewVo(
    val createTime: Long,
    val endPosition: String,
    val id: String,
    val teamCoverUrl: String,
    val teamId: String,
    val teamName: String,
    val teamNumber: Int
) : Serializable //回顾队伍详情
