/*
 * Groups file, thumbnail, text, url and lat/lng coordinate fields into one Serializable data class
 * with read-only properties.
 */
package com.alvevex.tmap.bean

import java.io.Serializable

/**
 * Every parameter is non-null and has no default, so each field must be supplied at construction.
 */
data class Body(
    val file_length: Int,
    val filename: String,
    val secret: String,
    val size: Size,
    val thumbFilename: String,
    val thumbSize: ThumbSize,
    val msg: String,
    val length: Int,
    val action: String,
    val thumb: String,
    val thumb_secret: String,
    val type: String,
    val url: String,

    val addr: String,
    val lat: Double,
    val lng: Double
) : Serializable
