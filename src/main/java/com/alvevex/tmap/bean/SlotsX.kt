/*
 * Holds an EndLocX and a StartLocX as one Serializable value.
 */
package com.alvevex.tmap.bean

import java.io.Serializable

data class SlotsX(
    val endLoc: EndLocX,
    val startLoc: StartLocX
):Serializable
