/*
 * Immutable, serializable pair of height and width as Double values, both required.
 */
package com.alvevex.tmap.bean

import java.io.Serializable

data class Size(
    val height: Double,
    val width: Double
) : Serializable
