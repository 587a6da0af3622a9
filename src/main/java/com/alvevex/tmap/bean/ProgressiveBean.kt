/*
 * Java-serializable data class wrapping a single, required, immutable Text value.
 */
package com.alvevex.tmap.bean

import java.io.Serializable

data class ProgressiveBean(
    val text: Text
) : Serializable
