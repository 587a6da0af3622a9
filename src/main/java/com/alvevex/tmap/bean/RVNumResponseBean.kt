/*
 * Serializable wrapper around one required, immutable Int field, reviewNumber.
 */
package com.alvevex.tmap.bean

import java.io.Serializable

data class RVNumResponseBean(
    val reviewNumber:Int
):Serializable
