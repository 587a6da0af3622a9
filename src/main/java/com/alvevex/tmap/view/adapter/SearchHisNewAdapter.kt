/*
 * Shows search-history entries followed by one footer row, and reports every user action to a
 * HisItemListener given at construction. The last position is always the footer. Its "more" text
 * is hidden, and only its clear button forwards a tap. Rows bind the address and report taps with
 * the position from bind time. Delete taps report the holder's position at the moment of the tap.
 * The adapter never changes the list or calls notify itself, so the listener and the caller that
 * replaces searchHisList must refresh it.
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

class SearchHisNewAdapter(
    var searchHisList: MutableList<SearchHis> = mutableListOf(),
    val mContext: Context,
    val hisItemClick: HisItemListener
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val normalViewType = 0
    private val footerViewType = 1

    override fun onCreateViewHolder(viewGroup: ViewGroup, type: Int): RecyclerView.ViewHolder {
        return if (type == normalViewType) {

            val itemView = LayoutInflater.from(mContext)
                .inflate(R.layout.serach_history_item, viewGroup, false)
            SeachHisHoler(itemView)
        } else {
            val footer = LayoutInflater.from(mContext)
                .inflate(R.layout.item_footer, viewGroup, false)
            FootHolder(footer)

        }
    }

    override fun getItemCount(): Int {
        // The extra slot is the footer, so an empty list still shows it.
        return searchHisList.size + 1
    }

    override fun getItemViewType(position: Int): Int {
        // For example, with 2 entries the item count is 3, so position 2 is the footer.
        return if (position == itemCount - 1) footerViewType else normalViewType
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        // Footer holders are not matched, because all their views are wired once in FootHolder's
        // init.
        when (viewHolder) {
            is SeachHisHoler -> {
                viewHolder.contentView.text = searchHisList[position].address
                // This uses the position captured at bind time, unlike the delete handler below.
                viewHolder.rowLayout.setOnClickListener { _ ->
                    hisItemClick.onHisItemClicked(
                        position,
                        searchHisList[position]
                    )
                }
            }
        }

    }

    inner class SeachHisHoler(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        val contentView: TextView
        val rowLayout: RelativeLayout
        val deleteButton: ImageView

        init {
            contentView = itemView.findViewById(R.id.tv_search_his_item_content)

            rowLayout = itemView.findViewById(R.id.rv_search_his_item)
            deleteButton = itemView.findViewById(R.id.img_search_his_item_delete)
            // The delete icon is forced visible whatever the layout sets.
            deleteButton.visibility = View.VISIBLE
            deleteButton.setOnClickListener { _ ->
                if (adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                hisItemClick.onHisItemDeleteClick(
                    adapterPosition,
                    searchHisList[adapterPosition]
                )
            }
        }
    }

    inner class FootHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val footerView: TextView
        val clearButton: TextView

        init {
            clearButton = itemView.findViewById(R.id.tv_footer_clean)
            clearButton.setOnClickListener { _ ->

                hisItemClick.onClearHisClicked()
            }
            footerView = itemView.findViewById(R.id.tv_footer)
            // Only the clear button stays visible in the footer.
            footerView.visibility=View.GONE
            // The hidden footer text takes clicks without doing anything
            footerView.setOnClickListener { _->

            }

        }
    }

    /**
     * The position passed with each callback is the row's index in searchHisList.
     */
    interface HisItemListener {
        fun onHisItemClicked(position: Int,searchHis: SearchHis)
        fun onClearHisClicked()
        fun onHisItemDeleteClick(position:Int,searchHis: SearchHis)
    }


}
