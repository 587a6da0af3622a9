/*
 * Same text-and-type shape as Answer, but a separate Serializable type.
 */
package com.alvevex.tmap.bean

import java.io.Serializable

data class AnswerX(
    val text: String,
    val type: String
):Serializable
