/*
 * Serializable record of createMonth, a ReviewVo list and Int totalMileage.
 */
package com.alvevex.tmap.bean

import java.io.Serializable

data class RVListResponseBean(
    val createMonth: String,
    val reviewVoList: List<ReviewVo>,
    val totalMileage: Int
):Serializable
