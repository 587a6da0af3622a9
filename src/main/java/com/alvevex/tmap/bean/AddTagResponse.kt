/*
 * Carries a reply's code and message together with the home address, the company address and the
 * list of tags.
 */
package com.alvevex.tmap.bean

import java.io.Serializable

class AddTagResponse (
    var code: String,
    var message: String,
    var home: AddressBeanNew,
    var company: AddressBeanNew,
    var addressTags: MutableList<AddTagBean>) : Serializable {
}
