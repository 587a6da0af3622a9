/*
 * Shows a list of ManageColBean rows, each with a title, a check box, and an image that appears
 * only when the bean allows topping. The adapter keeps no selection state of its own.
 * onBindViewHolder copies isChecked and canTop from the list into the views. Taps are forwarded to
 * the ColItemClickListener with the current position and the bean at that position. A toggled
 * check box is overwritten from isChecked on the next bind, so a change lasts only if the listener
 * updates the bean.
 */
package com.alvevex.tmap.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alvevex.tmap.R
import com.alvevex.tmap.bean.ManageColBean

class ManageColAdapter(
    var mContext: Context,
    var manageColList: MutableList<ManageColBean>,
    val colItemClickListener: ColItemClickListener
) : RecyclerView.Adapter<ManageColAdapter.ViewHolder>() {

    /**
     * Finds its four views once and attaches the click listeners in init. A recycled holder
     * therefore keeps a single set of listeners and reads its position only when a click happens.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val image: ImageView = itemView.findViewById(R.id.img_item_manage_col)
        val checkBox: CheckBox = itemView.findViewById(R.id.cb_item_manage_col)
        val titleView: TextView = itemView.findViewById(R.id.tv_item_manage_col)
        val itemLayout: RelativeLayout = itemView.findViewById(R.id.rv_item_manage_col)

        init {
            image.setOnClickListener {
                onImageClicked(this@ManageColAdapter, this, image)
            }
            checkBox.setOnClickListener {
                onCheckClicked(this@ManageColAdapter, this, checkBox)
            }
            itemLayout.setOnClickListener {
                onItemLayoutClicked(this@ManageColAdapter, this, itemLayout)
            }
        }

        private fun onImageClicked(
            colAdapter: ManageColAdapter,
            viewHolder: ViewHolder,
            image: ImageView
        ) {
            // adapterPosition is NO_POSITION (-1) while the holder is being removed or data
            // changes are pending. Returning here avoids indexing manageColList with -1.
            if (viewHolder.adapterPosition == RecyclerView.NO_POSITION) return
            colAdapter.colItemClickListener.onTopClicked(
                viewHolder.adapterPosition,
                colAdapter.manageColList[viewHolder.adapterPosition]
            )
        }

        private fun onCheckClicked(
            colAdapter: ManageColAdapter,
            viewHolder: ViewHolder,
            checkBox: CheckBox
        ) {
            if (viewHolder.adapterPosition == RecyclerView.NO_POSITION) return
            colAdapter.colItemClickListener.onCheckChanged(
                viewHolder.adapterPosition,
                colAdapter.manageColList[viewHolder.adapterPosition]
            )
        }

        /**
         * Tapping anywhere on the row reports onCheckChanged, just as the check box does, so both
         * paths reach the same listener method with the same position and bean.
         */
        private fun onItemLayoutClicked(
            colAdapter: ManageColAdapter,
            viewHolder: ViewHolder,
            image: RelativeLayout
        ) {
            if (viewHolder.adapterPosition == RecyclerView.NO_POSITION) return
            colAdapter.colItemClickListener.onCheckChanged(
                viewHolder.adapterPosition,
                colAdapter.manageColList[viewHolder.adapterPosition]
            )
        }

    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        // attachToRoot is false because RecyclerView adds the view itself. The parent is passed
        // only so the item's layout params are resolved against it.
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_manage_col, viewGroup, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        val manageColBean = manageColList[position]
        viewHolder.titleView.text = manageColBean.addressBeanNew.name
        viewHolder.checkBox.isChecked = manageColBean.isChecked
        // Both branches set visibility because holders are recycled. GONE also removes the image
        // from layout, so rows that cannot be topped reserve no space for it.
        if (manageColBean.canTop) {
            //可以置顶
            viewHolder.image.visibility = View.VISIBLE
        } else {
            //不能置顶
            viewHolder.image.visibility = View.GONE
        }
    }

    override fun getItemCount(): Int {
        return manageColList.size
    }

    /**
     * Each callback receives the adapter position at click time and the bean read from
     * manageColList at that index.
     */
    interface ColItemClickListener {
        fun onTopClicked(position: Int, colBean: ManageColBean)
        fun onCheckChanged(position: Int, colBean: ManageColBean)
    }
}
