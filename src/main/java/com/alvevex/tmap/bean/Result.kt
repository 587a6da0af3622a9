/*
 * Holds one record as eighteen read-only, non-null String properties, so latitude, longitude and
 * distance must be parsed before numeric use; Serializable permits Java serialization.
 */
package com.alvevex.tmap.bean

import java.io.Serializable

data class Result(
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
