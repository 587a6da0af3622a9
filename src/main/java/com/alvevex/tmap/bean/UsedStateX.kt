/*
 * Carries UsedState's endLoc, state and state_key strings without its other three fields.
 */
package com.alvevex.tmap.bean

import java.io.Serializable

data class UsedStateX(
    val endLoc: String,
    val state: String,
    val state_key: String
) : Serializable
