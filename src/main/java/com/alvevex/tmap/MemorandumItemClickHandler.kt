/*
 * Handles memorandum list actions by taking the RecordContentBean at the clicked position in the
 * activity's memorandumList. An image click shows that entry's image in a dialog, and a success
 * click passes the entry's fields to updateMemorandum with "2" as the last argument.
 */
package com.alvevex.tmap

import com.alvevex.tmap.view.adapter.MemorandumAdapter
import com.alvevex.tmap.view.dialog.MemorandumImageDialog
import com.youth.banner.RecordContentBean

class MemorandumItemClickHandler(private val activity: NewHomeActivity5) : MemorandumAdapter.OnMemorandumActionListener {
    
    override fun onImageClicked(position: Int) {
        // Throws if memorandumList is null, the position is out of range, or the element is not a
        // RecordContentBean.
        val bean = activity.memorandumList!![position] as RecordContentBean
        // 显示图片
        val dialog = MemorandumImageDialog(
            activity,
            bean.image
        )
        dialog.show()
    }

    override fun onSuccessClicked(position: Int) {
        val bean = activity.memorandumList!![position] as RecordContentBean
        // bean.id!! throws if the entry has no id.
        activity.updateMemorandum(
            bean.id!!,
            bean.content,
            bean.image,
            bean.create_time, "2"
        )
    }
}
