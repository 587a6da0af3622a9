/*
 * Lists search-history entries in a RecyclerView, with one footer row after the last entry. The
 * item count is the list size plus one, and the last position is always the footer. Each row shows
 * an entry's address and passes row taps and deletions to the ItemActionListener set through
 * setItemListener. The footer's two texts pass clear-all and "more" taps to the same listener. The
 * hasMore flag, changed by updateHasMore, decides on each footer bind whether the footer text is
 * shown or hidden, and footerHidden records that choice.
 */
package com.alvevex.tmap.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alvevex.tmap.R
import com.alvevex.tmap.bean.SearchHis
import com.alvevex.tmap.utils.LogManager

class SearchHisAdapter(
    val searchHisList: MutableList<SearchHis>,
    val mContext: Context,
    var hasMore: Boolean
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * getItemViewType returns these two values, and onCreateViewHolder checks against
     * normalViewType to choose the layout.
     */
    val normalViewType = 0
    val footerViewType = 1
    /**
     * Written on every footer bind. It becomes true only when the footer is hidden while the list
     * is non-empty.
     */
    var footerHidden = false
    interface ItemActionListener {
        fun itemClick(address: String)
        fun itemOnDelete(position: Int)

        fun itemMore()
        fun deleteAll()

    }

    /**
     * Stays null until setItemListener is called, and row taps do nothing until then.
     */
    var listener: ItemActionListener? = null
        private set

    override fun onCreateViewHolder(viewGroup: ViewGroup, type: Int): RecyclerView.ViewHolder {
        if (type == normalViewType) {

            val itemView = LayoutInflater.from(mContext)
                .inflate(R.layout.serach_history_item, viewGroup, false)
            return NormalHolder(itemView)
        } else {
            val footer = LayoutInflater.from(mContext)
                .inflate(R.layout.item_footer, viewGroup, false)
            return FootHolder(footer)

        }
    }

    override fun getItemCount(): Int {
        // For example, 3 entries give positions 0–2 for rows and 3 for the footer. An empty list
        // still yields one item, the footer.
        return historyCount + 1
    }

    override fun getItemViewType(position: Int): Int {
        return if (position == itemCount - 1) footerViewType else normalViewType
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        if (viewHolder is NormalHolder) {
            LogManager.errorTagged(
                "SearchHisAdapter",
                "img_search_his_item_delete--->" + "111111"
            )
            // The lambda captures the position from bind time and reads it when the tap happens.
            viewHolder.rowLayout.setOnClickListener {
                if (listener != null) {
                    listener!!.itemClick(searchHisList[position].address)
                }
            }
            viewHolder.contentView.setText(searchHisList[position].address)
            viewHolder.deleteButton.setOnClickListener { _ ->
                LogManager.errorTagged(
                    "SearchHisAdapter",
                    "img_search_his_item_delete--->" + searchHisList[position].toString() + "    delete"
                )
                // The entry's own delete() runs first. Then the entry is removed from the shared
                // list and every row is redrawn, so positions shift. Only after that is the
                // listener told which position was removed.
                searchHisList[position].delete()
                searchHisList.removeAt(position)
                notifyDataSetChanged()
                listener!!.itemOnDelete(position)


            }
        } else {
            LogManager.errorTagged(
                "SearchHisAdapter",
                "img_search_his_item_delete--->" + "222222"
            )

            // Footer shows the "more history" entry while more exists; otherwise it is hidden
            if (hasMore) {
                footerHidden = false
                // With an empty list the footer text stays as inflated from the layout.
                if (searchHisList.size > 0) {
                    (viewHolder as FootHolder).footerView.text = "更多搜索历史"
                }
            } else {
                if (searchHisList.size > 0) {
                    (viewHolder as FootHolder).footerView.visibility = View.GONE
                    footerHidden = true
                }
            }


        }

    }

    fun updateHasMore(hasMore: Boolean) {
        // A full redraw rebinds the footer, so the new flag takes effect on the next bind.
        this.hasMore = hasMore
        notifyDataSetChanged()
    }

    /**
     * Read by getItemCount, so list changes show up there.
     */
    val historyCount: Int get() = searchHisList.size

    inner class NormalHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val contentView: TextView
        val rowLayout: RelativeLayout
        val deleteButton: ImageView

        init {
            rowLayout = itemView.findViewById(R.id.rv_search_his_item)
            deleteButton = itemView.findViewById(R.id.img_search_his_item_delete)

            contentView = itemView.findViewById(R.id.tv_search_his_item_content)


        }
    }

    /**
     * The click handlers are attached once, when the holder is created. Each one reads the
     * adapter's listener when clicked, so a listener set later still receives the taps.
     */
    inner class FootHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val footerView: TextView
        val clearButton: TextView

        init {
            clearButton=itemView.findViewById(R.id.tv_footer_clean)
            clearButton.setOnClickListener{_->
                listener?.deleteAll()
            }
            footerView = itemView.findViewById(R.id.tv_footer)
            footerView.setOnClickListener {_->
                listener?.itemMore()
            }

        }
    }

    fun setItemListener(listener: ItemActionListener) {
        this.listener = listener
    }

}
