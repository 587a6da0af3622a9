/*
 * Mirrors Result field for field, yet as a separate type a Result never equals a ResultX; all
 * eighteen String properties are required and non-null.
 */
package com.alvevex.tmap.bean

import java.io.Serializable

data class ResultX(
    val address: String,
    val area: String,
    val category: String,
    val center: String,
    val city: String,
    val distance: String,
    val gps: String,
    val img: String,
    val latitude: String,
    val location: String,
    val longitude: String,
    val name: String,
    val phone: String,
    val poiType: String,
    val province: String,
    val radius: String,
    val source: String,
    val type: String
) : Serializable
