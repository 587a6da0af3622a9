/*
 * Holds one address tag with its name, code, common flag, counts, display order and addresses, and
 * is stored through DBFlow's BaseModel and passed as Serializable.
 */
package com.alvevex.tmap.bean

import com.raizlabs.android.dbflow.structure.BaseModel
import java.io.Serializable

class AddTagBean() : BaseModel(), Serializable {
    var name: String = ""
    var code: String = ""
    var isCommon: Boolean = true
    var addresses: MutableList<AddressBeanNew> = mutableListOf()
    var id: Int = 0
    var totalCount: Int = 0
    var displayOrder: Int = 0

    /**
     * Fills every field. The addresses list is stored as given, not copied, so a change made
     * through either reference shows in both.
     */
    constructor(id: Int, name: String, code: String, isCommon: Boolean, totalCount: Int, displayOrder:Int, addresses: MutableList<AddressBeanNew>) : this() {
        this.id = id
        this.name = name
        this.code = code
        this.isCommon = isCommon
        this.totalCount = totalCount
        this.displayOrder = displayOrder
        this.addresses = addresses
    }
}
