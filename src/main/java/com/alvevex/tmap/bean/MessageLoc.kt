/*
 * Immutable, Serializable record of one message with its sender, receiver, ids, type, direction,
 * payload and timestamp.
 */
package com.alvevex.tmap.bean

import java.io.Serializable

data class MessageLoc(
   val chat_type: String,
   val direction: String,
    val from: String,
    val msg_id: String,
    val payload: Payload,
    val timestamp: Long,
    val to: String
) : Serializable
