/*
 * Mutable Serializable request holding address ids, target and source tag ids, and isAll;
 * positional constructor calls take the target tag before the source tag.
 */
package com.alvevex.tmap.bean

import java.io.Serializable

data class BatchTagRequest(var addressIds: List<Int>,
                           var targetAddressTagId: Int,
                           var fromAddressTagId: Int,
                           var isAll:Boolean
                           ): Serializable
