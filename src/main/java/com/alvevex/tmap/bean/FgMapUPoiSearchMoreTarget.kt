/*
 * Carries the endLoc, intent and state strings together as one serializable value.
 */
package com.alvevex.tmap.bean

import java.io.Serializable

data class FgMapUPoiSearchMoreTarget(
        val endLoc: String,
        val intent: String,
        val state: String
) : Serializable
