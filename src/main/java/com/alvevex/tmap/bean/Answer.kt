/*
 * Pairs an answer text with a type string, immutable and Serializable.
 */
package com.alvevex.tmap.bean

import java.io.Serializable

data class Answer(
    val text: String,
    val type: String
):Serializable
