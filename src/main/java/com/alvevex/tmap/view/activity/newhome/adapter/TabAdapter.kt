/*
 * Shows a row of tab labels and keeps exactly one TabBean marked selected, adding a second line of
 * text to the selected tab.
 */
package com.alvevex.tmap.view.activity.newhome.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.alvevex.tmap.R
import com.alvevex.tmap.view.activity.newhome.item.TabBean

class TabAdapter : BaseQuickAdapter<TabBean, BaseViewHolder>(R.layout.holder_tab) {
    override fun convert(holder: BaseViewHolder, item: TabBean) {
        holder.setText(R.id.txt, if (item.selected) "${item.text}\n选中" else item.text)
    }

    /**
     * pos must be a valid index into data. Every flag is cleared before one is set, and the list
     * is then passed back to setList so the rows redraw.
     */
    fun selectTab(pos: Int) {
        data.forEach {
            it.selected = false
        }
        data[pos].selected = true
        setList(
            data
        )
    }
}
