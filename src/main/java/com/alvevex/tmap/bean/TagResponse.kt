/*
 * Holds AddTagBean entries with a code and message; code is a String here, not an Int.
 */
package com.alvevex.tmap.bean

import java.io.Serializable

class TagResponse (var addressTags: List<AddTagBean>  , var code: String,
                   var message:String) :Serializable {

}
