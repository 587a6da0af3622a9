/*
 * Shows a list of SoundBean rows followed by exactly one footer row. getItemCount adds one to the
 * list size, getItemViewType assigns the footer type to the last position, and onCreateViewHolder
 * and onBindViewHolder choose holder and binding from that type, so every position before the
 * footer maps directly to a list index. The loading flag is read only when the footer is bound, so
 * changing it shows only after the footer is rebound. Taps on item rows go to the constructor's
 * listener with the position and bean.
 */
package com.alvevex.tmap.Music.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alvevex.tmap.Music.bean.SoundBean
import com.alvevex.tmap.R
import pl.droidsonroids.gif.GifImageView

/**
 * 描述: 为您推荐音乐的音乐列表适配器
 */
class SoundAdapter(
    var mContext: Context,
    var loading: Boolean,
    var soundBeanList: MutableList<SoundBean>,
    var soundItemClick: OnSoundItemClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(){
    /**
     * View type codes returned by getItemViewType; any type other than footerType falls into the
     * else branch of onCreateViewHolder and gets an item holder.
     */
    var normalType = 0
    val footerType = 2

    interface OnSoundItemClickListener{
        fun onSoundItemClicked(position: Int,soundBean: SoundBean)
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, type: Int): RecyclerView.ViewHolder {

        val viewHolder: RecyclerView.ViewHolder
        when (type) {
            footerType -> {
                //加载布局
                val footerView = LayoutInflater.from(mContext).inflate(R.layout.item_footer, viewGroup, false)
                //实例化viewholder
                viewHolder = FootHolder(footerView)
            }
            else -> {
                //加载布局
                val view = LayoutInflater.from(mContext).inflate(R.layout.item_sound, viewGroup, false)
                //实例化viewholder
                viewHolder = ViewHolder(view)
            }
        }
        return viewHolder
    }

    override fun getItemCount(): Int {
        // One extra slot for the footer: 5 beans give 6 items with the footer at position 5, and
        // an empty list still gives 1 item, the footer alone at position 0.
        return soundBeanList.size + 1
    }

    override fun getItemViewType(position: Int): Int {
        when (position){
            // itemCount is re-read on each call, so the footer follows the end of the list as soon
            // as the adapter reflects a new size.
            itemCount -1 -> { return footerType }
            else -> { return normalType
            }
        }
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {

        // Binding dispatches on the holder class rather than the position. Item holders are only
        // created for positions before the footer, so position is always a valid index into
        // soundBeanList here.
        if (viewHolder is SoundAdapter.ViewHolder){
            viewHolder.numberView.text = "${soundBeanList[position].number}"
            viewHolder.titleView.text = soundBeanList[position].track.trackTitle
        } else if (viewHolder is SoundAdapter.FootHolder){
            // While loading is true the footer shows only its progress layout, and otherwise only
            // its text.
            when (loading){
                true -> {
                    viewHolder.footerText.visibility = View.GONE
                    viewHolder.progressLayout.visibility = View.VISIBLE
                }
                false -> {
                    viewHolder.footerText.visibility = View.VISIBLE
                    viewHolder.progressLayout.visibility = View.GONE
                }
            }
        }

    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val numberView: TextView                  // 序号
        val titleView: TextView                 // 节目名
        val playingImage: GifImageView            // 正在播放的图标
        val itemLayout: RelativeLayout

        init {

            numberView = itemView.findViewById(R.id.tv_sound_item_number)
            titleView = itemView.findViewById(R.id.tv_sound_item_title)
            playingImage = itemView.findViewById(R.id.img_sound_item_playing)
            itemLayout = itemView.findViewById(R.id.rv_sound_item)
            itemLayout.setOnClickListener{
                // Dropped when the row has no current position, since NO_POSITION (-1) would be
                // out of range; footer positions never reach here because only item rows carry
                // this listener.
                if (adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                soundItemClick.onSoundItemClicked(adapterPosition, soundBeanList[adapterPosition])
            }

        }
    }

    inner class FootHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val footerText: TextView
        val cleanText: TextView
        val progressText: TextView
        val progressBar: ProgressBar
        val progressLayout: LinearLayout
        init {
            footerText = itemView.findViewById(R.id.tv_footer)
            cleanText = itemView.findViewById(R.id.tv_footer_clean)
            progressText = itemView.findViewById(R.id.tv_item_pb)
            progressBar = itemView.findViewById(R.id.pb_item)
            progressLayout = itemView.findViewById(R.id.lin_item_pb)
            // The clean text is hidden for every footer this adapter creates, whatever the
            // layout's default is.
            cleanText.visibility = View.GONE
        }
    }
}
