/*
 * Serializable data class pairing an ori_loc string with a topic string.
 */
package com.alvevex.tmap.bean

import java.io.Serializable

data class EndLoc(
    val ori_loc: String,
    val topic: String
):Serializable
