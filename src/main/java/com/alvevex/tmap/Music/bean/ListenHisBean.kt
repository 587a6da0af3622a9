/*
 * Mutable title, image url and type, Serializable for Java serialization.
 */
package com.alvevex.tmap.Music.bean

import java.io.Serializable

data class ListenHisBean(
    var title: String,
    var imgUrl: String,
    var type: Int
): Serializable
