/*
 * Holds one response as immutable values: nested Answer, Data, StateX and UsedStateX objects
 * alongside plain fields, all java.io.Serializable.
 */
package com.alvevex.tmap.bean

import java.io.Serializable

/**
 * semantic is typed Any, so its contents have no compile-time shape and need casting.
 */
data class AiuiResponse(
    val answer: Answer,
    val category: String,
    val `data`: Data,
    val dialog_stat: String,
    val moreResults: List<MoreResult>,
    val rc: Int,
    val save_history: Boolean,
    val semantic: Any,
    val service: String,
    val sid: String,
    val state: StateX,
    val text: String,
    val used_state: UsedStateX,
    val uuid: String,
    val version: String,
    val operation:String

):Serializable
