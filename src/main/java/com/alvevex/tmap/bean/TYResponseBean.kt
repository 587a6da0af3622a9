/*
 * Groups an Int code with message and result strings, all declared non-null.
 */
package com.alvevex.tmap.bean

data class TYResponseBean(
    val code:Int,
    val message:String,
    val result:String
)
