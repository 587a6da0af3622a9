/*
 * Carries the endLoc and state strings; unlike FgMapUPoiSearchMoreTarget, it has no intent field.
 */
package com.alvevex.tmap.bean

import java.io.Serializable

data class FgMapUPoiSearchMoreTargetX(
        val endLoc: String,
        val state: String
) : Serializable
