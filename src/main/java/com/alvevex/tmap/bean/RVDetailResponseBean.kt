/*
 * Serializable holder of a msgList of strings and a ReviewTravelVo list.
 */
package com.alvevex.tmap.bean

import java.io.Serializable

data class RVDetailResponseBean(
    val msgList: List<String>,
    val reviewTravelVoList: List<ReviewTravelVo>
):Serializable
