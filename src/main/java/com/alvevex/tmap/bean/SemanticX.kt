/*
 * Serializable wrapper around a single read-only SlotsX value, fixed at construction.
 */
package com.alvevex.tmap.bean

import java.io.Serializable

data class SemanticX(
    val slots: SlotsX
) : Serializable
