/*
 * Serializable pairing of an intent string with a read-only list of Slot entries.
 */
package com.alvevex.tmap.bean

import java.io.Serializable

data class SemanticXX(
    val intent: String,
    val slots: List<Slot>
) : Serializable
