/*
 * Holds five non-null String fields, including a timestamp and sign; it is not Serializable.
 */
package com.alvevex.tmap.bean

data class TYRequestBean(
    val platformId:String,
    val phone:String,
    val app_key:String,
    val timestamp:String,
    val sign:String
)
