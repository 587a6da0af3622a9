/*
 * Same two string fields as EndLoc, in a separate Serializable data class.
 */
package com.alvevex.tmap.bean

import java.io.Serializable

data class EndLocX(
    val ori_loc: String,
    val topic: String
) : Serializable
