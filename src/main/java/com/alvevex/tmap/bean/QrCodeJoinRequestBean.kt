/*
 * Immutable pair of required expired and groupId strings; not Serializable.
 */
package com.alvevex.tmap.bean

data class QrCodeJoinRequestBean (
    val expired: String,
    val groupId: String
)
