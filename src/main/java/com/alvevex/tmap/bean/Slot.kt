/*
 * Immutable, serializable triple of name, normValue and value strings, none of them nullable.
 */
package com.alvevex.tmap.bean

import java.io.Serializable

data class Slot(
    val name: String,
    val normValue: String,
    val value: String
) : Serializable
