/*
 * Carries the same three non-null strings as Slot, but as a separate serializable type.
 */
package com.alvevex.tmap.bean

import java.io.Serializable

data class SlotX(
    val name: String,
    val normValue: String,
    val value: String
) : Serializable
