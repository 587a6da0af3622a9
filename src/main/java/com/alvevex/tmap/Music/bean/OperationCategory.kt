/*
 * Carries one category record as immutable values: id, kind, name and source.
 */
package com.alvevex.tmap.Music.bean

data class OperationCategory(
    val id: Int,
    val kind: String,
    val name: String,
    val source: Int
)
