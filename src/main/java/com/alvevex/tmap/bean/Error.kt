/*
 * Holds an integer code and its message as one immutable, serializable value.
 */
package com.alvevex.tmap.bean

import java.io.Serializable

data class Error(
        val code: Int,
        val message: String
) : Serializable
