/*
 * Serializable data class pairing an integer sc with a string w.
 */
package com.alvevex.tmap.bean

import java.io.Serializable

data class Cw(
    val sc: Int,
    val w: String
):Serializable
