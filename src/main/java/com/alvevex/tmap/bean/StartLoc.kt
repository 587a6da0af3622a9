/*
 * Wraps one ori_loc string in a Serializable data class with value equality.
 */
package com.alvevex.tmap.bean

import java.io.Serializable

data class StartLoc(
    val ori_loc: String
):Serializable
