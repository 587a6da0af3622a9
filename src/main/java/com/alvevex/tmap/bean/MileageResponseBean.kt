/*
 * Immutable, Serializable result pairing a success flag with a non-null message.
 */
package com.alvevex.tmap.bean

import java.io.Serializable

data class MileageResponseBean (val success: Boolean, val message: String) : Serializable
