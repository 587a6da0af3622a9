/*
 * Shows XiaoYanNotice messages with content text, a formatted time and an unread marker, and
 * reports taps and long presses on a row to a YanItemClickListener. Before each callback, the
 * adapter stores the row's position in clickPosition or longClickPosition. The host can therefore
 * read back which row was acted on, for example to update that notice and notify the adapter. Both
 * fields start at -1 and are set only when the holder has a valid position.
 */
package com.alvevex.tmap.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alvevex.tmap.R
import com.alvevex.tmap.bean.EMMessageExtContent
import com.alvevex.tmap.bean.XiaoYanNotice
import com.alvevex.tmap.netutils.JsonUtils
import com.alvevex.tmap.utils.DateTimeUtil
import com.alvevex.tmap.utils.LogManager

class MsgYanAdapter(
    val mContext: Context,
    var msgList: MutableList<XiaoYanNotice>,
    val yanItemClickListener: YanItemClickListener
) : RecyclerView.Adapter<MsgYanAdapter.ViewHolder>() {
    private val className = MsgYanAdapter::class.java.name
    /**
     * Position of the last long-pressed row, or -1 if there has been none. This adapter never
     * resets it, so it keeps its value after the callback and across list changes.
     */
    var longClickPosition: Int = -1
    /**
     * Position of the last tapped row, or -1 if there has been none. It is written just before
     * onYanItemClicked runs.
     */
    var clickPosition: Int = -1

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val unreadView: View = itemView.findViewById(R.id.view_msg_item_unread)
        val contentText: TextView = itemView.findViewById(R.id.tv_msg_item_content)
        val timeText: TextView = itemView.findViewById(R.id.tv_msg_item_time)
        val itemLayout: RelativeLayout = itemView.findViewById(R.id.rv_msg_ite_yan)

        init {
            itemLayout.setOnClickListener {
                onItemClicked(this@MsgYanAdapter, this, itemLayout)
            }
            itemLayout.setOnLongClickListener {
                onItemLongClicked(this@MsgYanAdapter, this, itemLayout)
            }
        }

        private fun onItemClicked(
            yanAdapter: MsgYanAdapter,
            viewHolder: ViewHolder, itemView: RelativeLayout
        ) {
            if (yanAdapter.yanItemClickListener != null) {
                if (viewHolder.adapterPosition == RecyclerView.NO_POSITION) return
                // Stored before the callback so the listener can already read clickPosition while
                // handling the tap.
                yanAdapter.clickPosition = viewHolder.adapterPosition
                yanAdapter.yanItemClickListener.onYanItemClicked(
                    viewHolder.adapterPosition,
                    yanAdapter.msgList[viewHolder.adapterPosition]
                )
            }
        }

        private fun onItemLongClicked(
            yanAdapter: MsgYanAdapter,
            viewHolder: ViewHolder,
            itemView: RelativeLayout
        ): Boolean {
            if (yanAdapter.yanItemClickListener != null) {
                // Returning true even at NO_POSITION still consumes the long press. Android then
                // does not also deliver a normal click for the same gesture.
                if (viewHolder.adapterPosition == RecyclerView.NO_POSITION) return true
                yanAdapter.longClickPosition = viewHolder.adapterPosition
                yanAdapter.yanItemClickListener.onYanItemLongClicked(
                    viewHolder.adapterPosition,
                    yanAdapter.msgList[viewHolder.adapterPosition]
                )
            }
            return true
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_msg_yan, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val yanMsg = msgList[position]
        // Logs every bind at error level, with the notice detail and text content, under the
        // adapter's class name.
        LogManager.errorTagged(
            className,
            "onBindViewHolder=============" + yanMsg.noticeDetail + "======" + yanMsg.noticeTextContext
        )
        val noticeDetail = yanMsg.noticeDetail
        if (noticeDetail.contains("team_notification")) {
            JsonUtils.fromJson(yanMsg.noticeDetail, EMMessageExtContent::class.java).category
        }
        // The timestamp is formatted with the pattern yyyy-MM-dd HH:mm, so the shown time is
        // precise only to the minute.
        holder.contentText.text = yanMsg.noticeTextContext
        holder.timeText.text =
            DateTimeUtil.formatMillis(yanMsg.timeStamp, "yyyy-MM-dd HH:mm")
        // INVISIBLE rather than GONE keeps the marker's space, so read and unread rows lay out
        // their text the same way.
        if (yanMsg.isRead) {
            holder.unreadView.visibility = View.INVISIBLE
        } else {
            holder.unreadView.visibility = View.VISIBLE
        }
    }

    override fun getItemCount(): Int {
        return msgList.size
    }

    /**
     * Both callbacks receive the position at gesture time and the notice read from msgList at that
     * index.
     */
    interface YanItemClickListener {
        fun onYanItemClicked(position: Int, xiaoYanNotice: XiaoYanNotice)
        fun onYanItemLongClicked(position: Int, xiaoYanNotice: XiaoYanNotice)
    }
}
