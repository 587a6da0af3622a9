/*
 * Serializable pair of flags, each defaulting to true when not passed.
 */
package com.alvevex.tmap.bean

import java.io.Serializable

class GroupQuitResponseBean (
    var currentIsAdmin: Boolean = true,
    var quitChatGroupAvailable: Boolean = true,
) : Serializable{
}
