/*
 * Lists AddTagBean tags with a tag icon, a name, an edit text and a delete icon per row. Taps on
 * the delete icon, the tag icon and the edit text go to a TagClickListener as the position plus
 * the bean found there. Binding decides what each row offers. The tag named 全部 hides its tag icon.
 * Common tags hide the edit text, delete icon and divider, so they cannot be edited or deleted
 * from this list. The list is read at click time, so the listener sees whatever changeTagList
 * holds at that moment.
 */
package com.alvevex.tmap.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alvevex.tmap.R
import com.alvevex.tmap.bean.AddTagBean

class ManageTagAdapter(
    var mContext: Context,
    var changeTagList: MutableList<AddTagBean>,
    var tagClickListener: TagClickListener

) : RecyclerView.Adapter<ManageTagAdapter.ViewHolder>() {

    /**
     * Listeners are attached once per holder in init. Only the three child views respond to taps;
     * the row itself has no click listener.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val deleteIcon: ImageView = itemView.findViewById(R.id.img_item_manage_delete)
        val tagText: TextView = itemView.findViewById(R.id.tv_item_manage_tag)
        val tagIcon: ImageView = itemView.findViewById(R.id.img_item_manage_tag)
        val editText: TextView = itemView.findViewById(R.id.tv_item_manage_edit)
        val divider: View = itemView.findViewById(R.id.line_item_manage)

        init {
            deleteIcon.setOnClickListener {
                onDeleteClicked(this@ManageTagAdapter, this, deleteIcon)
            }
            tagIcon.setOnClickListener {
                onTagClicked(this@ManageTagAdapter, this, tagIcon)
            }
            editText.setOnClickListener {
                onEditClicked(this@ManageTagAdapter, this, editText)
            }
        }

        private fun onDeleteClicked(
            tagAdapter: ManageTagAdapter,
            viewHolder: ViewHolder,
            deleteIcon: ImageView?
        ) {
            // Skips the callback while the holder has no adapter position (-1, for example during
            // removal), so changeTagList is never indexed with -1.
            if (viewHolder.adapterPosition == RecyclerView.NO_POSITION) return
            tagAdapter.tagClickListener.onTagDeleted(
                viewHolder.adapterPosition,
                tagAdapter.changeTagList[viewHolder.adapterPosition]
            )
        }

        private fun onTagClicked(
            tagAdapter: ManageTagAdapter,
            viewHolder: ViewHolder,
            tagIcon: ImageView?
        ) {
            if (viewHolder.adapterPosition == RecyclerView.NO_POSITION) return
            tagAdapter.tagClickListener.onTagSelected(
                viewHolder.adapterPosition,
                tagAdapter.changeTagList[viewHolder.adapterPosition]
            )
        }

        private fun onEditClicked(
            tagAdapter: ManageTagAdapter,
            viewHolder: ViewHolder,
            editText: TextView?
        ) {
            if (viewHolder.adapterPosition == RecyclerView.NO_POSITION) return
            tagAdapter.tagClickListener.onTagEdited(
                viewHolder.adapterPosition,
                tagAdapter.changeTagList[viewHolder.adapterPosition]
            )
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent only
        // supplies layout params.
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_manage_tag, viewGroup, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return changeTagList.size
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        val tagBean = changeTagList[position]
        // The check compares the exact name string. A tag named 全部 loses its icon, while any other
        // name, including one that merely contains it, shows the icon.
        if (tagBean.name == "全部") {
            viewHolder.tagIcon.visibility = View.GONE
        } else {
            viewHolder.tagIcon.visibility = View.VISIBLE
        }
        //通用标签不能编辑
        if (tagBean.isCommon) {
            // All three views are set in both branches because holders are recycled. Without this,
            // a holder last bound to a common tag would keep its hidden views when rebound to an
            // editable one.
            viewHolder.editText.visibility = View.GONE
            viewHolder.deleteIcon.visibility = View.GONE
            viewHolder.divider.visibility = View.GONE
        } else {
            viewHolder.editText.visibility = View.VISIBLE
            viewHolder.deleteIcon.visibility = View.VISIBLE
            viewHolder.divider.visibility = View.VISIBLE
        }
        viewHolder.tagText.text = tagBean.name

    }

    /**
     * Each row callback gets the position at click time and the bean from changeTagList at that
     * index.
     */
    interface TagClickListener {
        fun onTagDeleted(position: Int, tagBean: AddTagBean)
        fun onTagSelected(position: Int, tagBean: AddTagBean)
        fun onTagEdited(position: Int, tagBean: AddTagBean)
        fun onDataEmpty()
    }
}
