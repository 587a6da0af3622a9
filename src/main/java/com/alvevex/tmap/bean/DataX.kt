/*
 * Unlike Data, it types result as ResultX items and carries no error field.
 */
package com.alvevex.tmap.bean

import java.io.Serializable

data class DataX(
    val debug: List<Any>,
    val result: List<ResultX>,
    val semantic: SemanticX
) : Serializable
