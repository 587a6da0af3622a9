/*
 * Immutable name, content and type strings; unlike the neighbouring beans, not Serializable.
 */
package com.alvevex.tmap.bean

data class WeChatInfo(
    val name: String,
    val content: String,
    val type: String,
)
