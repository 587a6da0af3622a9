/*
 * Java-serializable travel record whose two lists may hold null elements, though neither list
 * itself can be null.
 */
package com.alvevex.tmap.bean

import java.io.Serializable

data class ReviewTravelVo(
    val createTime: Long,
    val createTimeFormat: String,
    val endPosition: String,
    val imgList: List<String?>,
    val positionList: List<String?>,
    val startPosition: String
) : Serializable
