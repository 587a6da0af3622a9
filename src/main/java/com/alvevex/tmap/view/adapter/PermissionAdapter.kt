/*
 * Lists PermissionBean entries with a name, the ms text, an icon chosen by type, and a checked or
 * unchecked mark taken from isSelect. There is only one row type, so creation and binding go
 * straight to createItemHolder and bindViewHolder. A row click only reports the position to
 * OnPermissionClickListener. The new check mark appears only after the listener updates the bean
 * and notifies the adapter.
 */
package com.alvevex.tmap.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alvevex.tmap.R
import com.alvevex.tmap.bean.PermissionBean

class PermissionAdapter(
    var context: Context,
    var beans: List<PermissionBean>,
    var clickListener: OnPermissionClickListener
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because createItemHolder builds every holder this adapter returns.
        bindViewHolder(holder as ViewHolder, position)
    }

    /**
     * The second argument is the view type, and it is passed on but not used.
     */
    override fun onCreateViewHolder(group: ViewGroup, position: Int): RecyclerView.ViewHolder {
        return createItemHolder(group, position)
    }

    fun createItemHolder(viewGroup: ViewGroup, i: Int): ViewHolder {
        val itemView: View =
            LayoutInflater.from(context).inflate(R.layout.adapter_permission, viewGroup, false)
        return ViewHolder(itemView)
    }

    fun bindViewHolder(viewHolder: ViewHolder, i: Int) {
        val bean: PermissionBean = beans[i]
        viewHolder.nameText.text = bean.name
        viewHolder.descText.text = bean.ms
        // Types 1 to 5 each pick one icon. Any other value sets no image, so a recycled holder
        // keeps the icon of the row it showed before.
        if (bean.type == 1) {
            viewHolder.icon.setImageResource(R.drawable.ic_per_voice)
        } else if (bean.type == 2) {
            viewHolder.icon.setImageResource(R.drawable.ic_per_location)
        } else if (bean.type == 3) {
            viewHolder.icon.setImageResource(R.drawable.ic_per_camera)
        } else if (bean.type == 4) {
            viewHolder.icon.setImageResource(R.drawable.ic_per_phone)
        } else if (bean.type == 5) {
            viewHolder.icon.setImageResource(R.drawable.ic_per_sbxx)
        }
        // The listener is replaced on every bind and captures i, so it reports the position from
        // the most recent bind of this holder.
        viewHolder.itemLayout.setOnClickListener {
            if (clickListener != null) {
                clickListener!!.onItemClicked(i)
            }
        }
        if (bean.isSelect) {
            viewHolder.checkIcon.setImageResource(R.drawable.ic_permission_check)
        } else {
            viewHolder.checkIcon.setImageResource(R.drawable.ic_permission_uncheck)
        }
    }

    override fun getItemCount(): Int {
        return beans.size
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val itemLayout: LinearLayout
        val icon: ImageView
        val nameText: TextView
        val descText: TextView
        val checkIcon: ImageView

        init {
            itemLayout = itemView.findViewById(R.id.lin_permission)
            icon = itemView.findViewById(R.id.ic_permission_icon)
            nameText = itemView.findViewById(R.id.tv_permission_name)
            descText = itemView.findViewById(R.id.tv_permission_desc)
            checkIcon = itemView.findViewById(R.id.iv_check)
        }
    }

    interface OnPermissionClickListener {
        fun onItemClicked(position: Int)
    }
}
