/*
 * Shows a list of albums in a RecyclerView with one extra footer row after them. getItemCount adds
 * one slot for the footer and getItemViewType gives the last position the footer type, and both
 * onCreateViewHolder and onBindViewHolder branch on that type. The footer shows a progress layout
 * while isLoading is true and a text otherwise. Album row clicks go to OnMusicClickListener.
 * moveSelection shifts selectedIndex and rebinds every row; changes to albums or isLoading are
 * only drawn after the caller notifies the adapter.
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
import com.ximalaya.ting.android.opensdk.model.album.Album
import com.alvevex.tmap.R
import com.alvevex.tmap.utils.GlideUtils
import com.alvevex.tmap.view.custom.CircleImageView

class MusicAdapter(
    var context: Context,
    var isLoading: Boolean,
    var albums: MutableList<Album>,
    var clickListener: OnMusicClickListener
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * The two type values only need to differ, because onCreateViewHolder tests for footerViewType
     * and treats every other value as content.
     */
    private var contentViewType = 0
    private val footerViewType = 2
    var selectedIndex: Int = 0
    /**
     * Here i is the view type returned by getItemViewType, not a position.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): RecyclerView.ViewHolder {
        return if (i == footerViewType) {
            FootHolder(
                LayoutInflater.from(context).inflate(R.layout.item_footer, viewGroup, false)
            )
        } else {
            ViewHolder(
                LayoutInflater.from(context).inflate(R.layout.item_music_content, viewGroup, false)
            )
        }
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, i: Int) {
        if (viewHolder is ViewHolder) {
            // Content holders only sit at positions below albums.size, because the last position
            // is always the footer, so this index stays in range.
            val album = albums[i]
            viewHolder.title.text = album.albumTitle
            GlideUtils.loadImage(context, album.coverUrlMiddle, viewHolder.portrait)
        } else if (viewHolder is FootHolder) {
            if (isLoading) {
                viewHolder.footerText.visibility = View.GONE
                viewHolder.progressLayout.visibility = View.VISIBLE
            } else {
                viewHolder.footerText.visibility = View.VISIBLE
                viewHolder.progressLayout.visibility = View.GONE
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        // With 3 albums itemCount is 4 and position 3 is the footer; an empty list gives itemCount
        // 1, so position 0 is the footer.
        return if (position == itemCount - 1) footerViewType else contentViewType
    }

    override fun getItemCount(): Int {
        return albums.size + 1
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val portrait: CircleImageView = itemView.findViewById(R.id.iv_portrait)
        val title: TextView = itemView.findViewById(R.id.tv_title)
        val itemLayout: LinearLayout = itemView.findViewById(R.id.lin_music_item)

        init {
            itemLayout.setOnClickListener {
                // The position is read at click time and is NO_POSITION while the holder is being
                // removed or laid out, so the guard keeps -1 from indexing albums.
                if (adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                clickListener.onMusicClick(
                    adapterPosition, albums!![adapterPosition]
                )
            }
        }

    }

    inner class FootHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val footerText: TextView = itemView.findViewById(R.id.tv_footer)
        val cleanText: TextView = itemView.findViewById(R.id.tv_footer_clean)
        val progressText: TextView = itemView.findViewById(R.id.tv_item_pb)
        val progressBar: ProgressBar = itemView.findViewById(R.id.pb_item)
        val progressLayout: LinearLayout = itemView.findViewById(R.id.lin_item_pb)

        init {
            cleanText.visibility = View.GONE
        }
    }

    interface OnMusicClickListener {
        fun onMusicClick(position: Int, content: Album)
    }

    /**
     * false moves the selection down by one and true moves it up. With 3 albums the index can go
     * from 0 up to 3, which is the footer's position, and it stops there. Moving up stops at 0.
     */
    fun moveSelection(upAndDown: Boolean) {
        LogUtils.i("BroadAdapter:setUpAndDown    upAndDown-->$upAndDown    selectItem->$selectedIndex")
        if (!upAndDown) {
            if (selectedIndex >= albums!!.size) {
                return
            }
            selectedIndex++

        } else {
            if (selectedIndex != 0) {
                selectedIndex--
            }
        }
        // Rebinds every visible row so the layout can redraw against the new selectedIndex.
        notifyDataSetChanged()
    }
}
