/*
 * Wraps a single state string in a serializable data class.
 */
package com.alvevex.tmap.bean

import java.io.Serializable

data class FgMusicPlayerSmartHomeDefaultDefault(
        val state: String
) : Serializable
