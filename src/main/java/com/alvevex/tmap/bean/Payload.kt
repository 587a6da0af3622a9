/*
 * Serializable message payload, and serializing it also requires Body and Ext to be Serializable.
 */
package com.alvevex.tmap.bean

import java.io.Serializable

data class Payload(
    val bodies: List<Body>,
    val ext: Ext,
    val from: String,
    val to: String
) : Serializable
