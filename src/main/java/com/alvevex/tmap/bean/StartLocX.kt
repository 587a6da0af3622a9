/*
 * Same shape as StartLoc but a distinct type, so the two never compare equal.
 */
package com.alvevex.tmap.bean

import java.io.Serializable

data class StartLocX(
    val ori_loc: String
):Serializable
