/*
 * Immutable holder of two group id strings and an errorTargetIds list.
 */
package com.alvevex.tmap.bean

data class QrCodeJoinResponseBean (
    val easemobGroupId: String,
    val errorTargetIds: List<String>,
    val groupId: String
)
