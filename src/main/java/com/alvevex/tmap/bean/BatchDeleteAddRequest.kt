/*
 * Mutable Serializable request holding address ids, one address tag id and an isAll flag.
 */
package com.alvevex.tmap.bean

import java.io.Serializable

data class BatchDeleteAddRequest(var addressIds: List<Int>,
                                  var addressTagId: Int,
                                  var isAll: Boolean): Serializable
