/*
 * Holds a nullable groupId plus a mutable list of selected tag ids, empty at first.
 */
package com.alvevex.tmap.bean

import java.io.Serializable

class TagRequsetBean :Serializable{

    var groupId:String? = null
    var selectedTagIds:MutableList<Int> = ArrayList()

}
