/*
 * Immutable, Java-serializable record of six strings; data-class equality compares every field.
 */
package com.alvevex.tmap.bean

import java.io.Serializable

data class UsedState(
    val endLoc: String,
    val intent: String,
    val name: String,
    val operation: String,
    val state: String,
    val state_key: String
) : Serializable
