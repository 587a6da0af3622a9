/*
 * Holds one mutable, serializable search entry: address and title text, coordinates, a type code
 * and several flags, all defaulted.
 */
package com.alvevex.tmap.bean

import java.io.Serializable

data class SearchAddNewBean(
    var address: String? = "",
    var title: String? = "",
    var lat: Double = 0.0,
    var lng: Double = 0.0,
    var dis: String? = "",
    var type: Int = 0,
    var isHint: Boolean = false,
    var hintText: String? = "",
    var isTureAdd: Boolean = false,
    var needFocus: Boolean = false
) : Serializable
