/*
 * Models a home list row that is either a text row or a tabs row. Each public constructor sets
 * only the fields for its own type. Reading a lateinit field that was never set throws
 * UninitializedPropertyAccessException, so callers read only the fields that match itemType.
 */
package com.alvevex.tmap.view.activity.newhome.item

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.alvevex.tmap.view.activity.newhome.adapter.SubAdapter
import com.alvevex.tmap.view.activity.newhome.adapter.TabAdapter

class HomeMultiItem private constructor(override val itemType: Int) : MultiItemEntity {

    constructor(itemType: Int, text: String) : this(itemType) {
        this.text = text
    }

    constructor(itemType: Int, tabAdapter: TabAdapter, subAdapters: List<SubAdapter>) : this(itemType) {
        this.tabAdapter = tabAdapter
        this.subAdapters = subAdapters
    }

    lateinit var text: String
    lateinit var tabAdapter: TabAdapter
    lateinit var subAdapters: List<SubAdapter>

    /**
     * MainAdapter registers one layout for each of these values.
     */
    companion object Factory {
        const val TYPE_TEXT = 1
        const val TYPE_TABS = 2
    }
}
