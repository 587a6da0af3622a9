/*
 * Holds mutable lat and lng doubles, both defaulting to 0.0, Java-serializable.
 */
package com.alvevex.tmap.bean

import java.io.Serializable

data class PositionRequestBean(
    var lat: Double = 0.0,
    var lng: Double = 0.0
) : Serializable
