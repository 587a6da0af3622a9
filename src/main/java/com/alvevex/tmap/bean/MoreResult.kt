/*
 * Immutable, Serializable result record nesting answer, data, state and semantic types.
 */
package com.alvevex.tmap.bean

import java.io.Serializable

data class MoreResult(
    val answer: AnswerX,
    val category: String,
    val data: DataX,
    val dialog_stat: String,
    val rc: Int,
    val save_history: Boolean,
    val semantic: List<SemanticXX>,
    val service: String,
    val sid: String,
    val state: State,
    val text: String,
    val used_state: UsedState,
    val version: String
): Serializable
