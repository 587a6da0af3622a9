package com.alvevex.tmap.bean

import java.io.Serializable

/**
 * ws holds Word values, so Word must also be Serializable for this to serialize.
 */
data class Text(
    val bg: Int,
    val ed: Int,
    val ls: Boolean,
    val pgs: String,
    val rg: List<Int>,
    val sn: Int,
    val ws: List<Word>
):Serializable
