/*
 * Immutable, serializable bundle of an EndLoc, a StartLoc and three attr strings, all required.
 */
package com.alvevex.tmap.bean

import java.io.Serializable

data class Slots(
    val endLoc: EndLoc,
    val startLoc: StartLoc,
    val attr: String,
    val attrType: String,
    val attrValue: String
) : Serializable
