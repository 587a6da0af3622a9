/*
 * Shows a list of Radio entries in a RecyclerView, followed by one extra footer row that shows
 * either a loading layout or a plain text depending on isLoading. getItemCount reports one more
 * than radioList, and getItemViewType gives the last position the footer type. onCreateViewHolder
 * and onBindViewHolder then branch on that type and on the holder class. Item clicks go through
 * ViewHolder to broadItemClickListener with the position and the Radio. moveSelection steps
 * selectedPosition up or down and redraws the whole list. Changing isLoading or radioList does not
 * refresh anything by itself.
 */
package com.alvevex.tmap.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.LogUtils
import com.ximalaya.ting.android.opensdk.model.live.radio.Radio
import com.alvevex.tmap.R
import com.alvevex.tmap.utils.GlideUtils
import com.alvevex.tmap.view.custom.CircleImageView

class BroadAdapter(
        var mContext: Context,
        var isLoading: Boolean,
        var radioList: MutableList<Radio>,
        var broadItemClickListener: OnRadioClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /*
    正常布局
     */
    private var normalViewType = 0

    /*
    尾布局
     */
    private val footerViewType = 2
    /*
   选中的item
    */
    var selectedPosition = 0

    override fun onCreateViewHolder(viewGroup: ViewGroup, type: Int): RecyclerView.ViewHolder {
        val holder: RecyclerView.ViewHolder
        if (type == footerViewType) {
            val view = LayoutInflater.from(mContext)
                    .inflate(R.layout.item_footer, viewGroup, false)
            holder = FootHolder(view)
        } else {
            val view = LayoutInflater.from(mContext)
                    .inflate(R.layout.item_music_content, viewGroup, false)
            holder = ViewHolder(view)
        }
        return holder
    }

    /**
     * One extra slot holds the footer; with an empty radioList the count is 1 and only the footer
     * shows.
     */
    override fun getItemCount() = radioList.size + 1

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        if (viewHolder is ViewHolder) {
            // Only the last position gets the footer type, so ViewHolder positions run from 0 to
            // size-1 and index radioList directly.
            val radio = radioList[position]
            viewHolder.title.text = radio.radioName
            GlideUtils.loadImage(mContext,radio.coverUrlLarge,viewHolder.portrait)
        } else if (viewHolder is FootHolder) {
            // While loading, the progress layout shows and the footer text hides; otherwise it is
            // the reverse.
            if (isLoading) {
                /*
                 正在加载
                  */
                viewHolder.footerText.visibility = View.GONE
                viewHolder.footerLayout.visibility = View.VISIBLE
            } else {
                viewHolder.footerText.visibility = View.VISIBLE
                viewHolder.footerLayout.visibility = View.GONE
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Example: with 3 radios itemCount is 4, so position 3 is the footer and positions 0 to 2
        // are normal rows.
        return if (position == itemCount - 1) footerViewType else normalViewType
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val portrait = itemView.findViewById<CircleImageView>(R.id.iv_portrait)
        val title = itemView.findViewById<TextView>(com.kd.charge.R.id.tv_title)
        val itemLayout = itemView.findViewById<LinearLayout>(R.id.lin_music_item)

        init {
            itemLayout.setOnClickListener {
                val position = adapterPosition
                // adapterPosition is NO_POSITION while the holder's item is being removed or is
                // not bound, so such clicks are ignored.
                if (position != RecyclerView.NO_POSITION) {
                    broadItemClickListener.onRadioItemClick(position, radioList[position])
                }
            }
        }

    }

    inner class FootHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val footerText = itemView.findViewById<TextView>(R.id.tv_footer)
        val footerCleanText = itemView.findViewById<TextView>(R.id.tv_footer_clean)
        val footerProgressText = itemView.findViewById<TextView>(R.id.tv_item_pb)
        val progressBar = itemView.findViewById<ProgressBar>(R.id.pb_item)
        val footerLayout = itemView.findViewById<LinearLayout>(R.id.lin_item_pb)

        init {
            // Every footer this adapter creates keeps the clean text hidden; the other footer
            // views are switched in onBindViewHolder.
            footerCleanText.visibility = View.GONE
        }
    }

    interface OnRadioClickListener {
        fun onRadioItemClick(position: Int, radio: Radio)
    }

    /**
     * false moves down by one and stops once selectedPosition equals radioList.size (with 3 radios
     * it stops at 3). true moves up by one and stops at 0. An up move at 0 still redraws the list,
     * but a down move that is already at the end returns without redrawing.
     */
    fun moveSelection(upAndDown: Boolean) {
        LogUtils.i("BroadAdapter:setUpAndDown    upAndDown-->" + upAndDown + "    selectItem->" + selectedPosition)
        if (!upAndDown) {
            if (selectedPosition >= radioList.size) {
                return
            }
            selectedPosition++
            notifyDataSetChanged()
        } else {
            if (selectedPosition != 0) {
                selectedPosition--
            }
            notifyDataSetChanged()
        }
    }
}
