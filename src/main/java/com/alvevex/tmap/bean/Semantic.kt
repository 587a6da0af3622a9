/*
 * Serializable wrapper around a single read-only Slots value, fixed at construction.
 */
package com.alvevex.tmap.bean

import java.io.Serializable

data class Semantic(
    val slots: Slots
) : Serializable
