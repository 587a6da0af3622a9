/*
 * Pairs an Int bg with a Cw list; serializing requires serializable list elements.
 */
package com.alvevex.tmap.bean

import java.io.Serializable

data class Word(
    val bg: Int,
    val cw: List<Cw>
) : Serializable
