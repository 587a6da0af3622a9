/*
 * Not a data class, so equality is by reference; isRepeated starts false.
 */
package com.alvevex.tmap.bean

import java.io.Serializable

 class RepeatedAddBean(
    var isRepeated:Boolean = false
):Serializable
