/*
 * Mutable Serializable tag holding an id, a name and a selection flag, built empty or from all
 * three values.
 */
package com.alvevex.tmap.bean

import java.io.Serializable

class TagBean:Serializable {



    var id = 0
    var name = ""

    /**
     * 是否选中
     */
    var selected = true


    override fun toString(): String {
        return "TagBean(id=$id, name='$name', selected=$selected)"
    }


    /**
     * Keeps the initializers: id 0, empty name, selected true.
     */
    constructor()

    constructor(id:Int, name:String, selected:Boolean) : super() {
        this.id = id
        this.name = name
        this.selected = selected
    }


}
