/*
 * Serializable holder of one mutable sex string that defaults to "male" when omitted.
 */
package com.alvevex.tmap.bean

import java.io.Serializable

data class SexRequestBean(
    var sex: String = "male"
) : Serializable
