/*
 * Immutable thumbnail height and width, both doubles, which Java serialization can write.
 */
package com.alvevex.tmap.bean

import java.io.Serializable

data class ThumbSize(
    val thumbHeight: Double,
    val thumbWidth: Double
) : Serializable
