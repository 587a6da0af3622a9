/*
 * Carries a reply's code, message and address list as a data class.
 */
package com.alvevex.tmap.bean

import java.io.Serializable

data class AddressesResponeBean(
    var code: String,
    var message: String,
    var addresses: MutableList<AddressBeanNew>
):Serializable {
}
