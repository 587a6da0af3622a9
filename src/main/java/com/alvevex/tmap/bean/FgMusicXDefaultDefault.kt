/*
 * Wraps one state string; it has the same fields as FgMusicPlayerSmartHomeDefaultDefault but is a
 * separate type.
 */
package com.alvevex.tmap.bean

import java.io.Serializable

data class FgMusicXDefaultDefault(
        val state: String
) : Serializable
