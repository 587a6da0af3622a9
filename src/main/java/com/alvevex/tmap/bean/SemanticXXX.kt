/*
 * Serializable pairing of an intent string with a read-only list of SlotX entries.
 */
package com.alvevex.tmap.bean

import java.io.Serializable

data class SemanticXXX(
    val intent: String,
    val slots: List<SlotX>
) : Serializable
