/*
 * Bundles untyped debug and result lists with semantic and error values into one Serializable
 * object.
 */
package com.alvevex.tmap.bean

import java.io.Serializable

data class Data(
    val debug: List<Any>,
    val result: List<Any>,
    val semantic: Semantic,
    val error:Error
):Serializable
