/*
 * Immutable, Java-serializable share URL together with its title and description text.
 */
package com.alvevex.tmap.bean

import java.io.Serializable

data class WebInviteInfo(
    val shareUrl: String,
    val title: String,
    val description: String
) : Serializable
