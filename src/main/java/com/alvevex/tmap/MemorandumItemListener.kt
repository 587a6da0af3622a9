/*
 * Handles memorandum list actions by looking up the item at position in activity.recordContents.
 * An image tap shows the item's image in a dialog, and a success tap passes its fields to
 * updateMemorandum with "2".
 */
package com.alvevex.tmap

import com.alvevex.tmap.view.adapter.MemorandumAdapter.OnMemorandumActionListener
import com.alvevex.tmap.view.dialog.MemorandumImageDialog

class MemorandumItemListener(private val activity: NewHomeActivity4) : OnMemorandumActionListener {

    override fun onImageClicked(position: Int) {
        val bean = activity.recordContents!![position]
        MemorandumImageDialog(activity, bean.image).show()
    }

    override fun onSuccessClicked(position: Int) {
        val bean = activity.recordContents!![position]
        activity.updateMemorandum(bean.id, bean.content, bean.image, bean.create_time, "2")
    }
}
