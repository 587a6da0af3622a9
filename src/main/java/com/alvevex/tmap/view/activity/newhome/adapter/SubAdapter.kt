package com.alvevex.tmap.view.activity.newhome.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.alvevex.tmap.R

/**
 * One page's list in the tabs row: a line of text per item.
 */
class SubAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.holder_sub) {
    override fun convert(holder: BaseViewHolder, item: String) {
        holder.setText(R.id.txt, item)
    }

    /**
     * Replaces the items and redraws the list.
     */
    fun setData(list: List<String>) {
        setList(list)
    }
}
