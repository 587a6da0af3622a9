/*
 * Shows a listening-history list of albums in a RecyclerView, followed by one extra footer row.
 * getItemCount adds one slot for the footer, getItemViewType marks the last slot as the footer,
 * onCreateViewHolder inflates the layout for that type, and onBindViewHolder fills in the album
 * title and image or sets the footer's clean button. Row clicks and clean clicks go to the
 * listener given to the constructor. moveSelection changes selectedPosition and rebinds every row
 * through notifyDataSetChanged.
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
import com.alvevex.tmap.Music.bean.MyAlbum
import com.alvevex.tmap.R
import com.alvevex.tmap.utils.GlideUtils
import com.alvevex.tmap.view.custom.CircleImageView

/**
 * listenHisList is read on every bind and click, so changes to it only show after a notify call.
 */
class ListenHisAdapter(var mContext: Context, var isEditMode: Boolean, var listenHisList: MutableList<MyAlbum>, hisItemClickListener: HisItemClickListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var CONTENT_TYPE = 0
        private set
    val FOOTER_TYPE = 2
    /**
     * Set in the init block from the constructor argument, and shared by both holder types.
     */
    var clickListener: HisItemClickListener
    /**
     * Ranges from 0 to listenHisList.size; with 3 albums it can reach 3, which is the footer's
     * position.
     */
    var selectedPosition = 0

    // Moves the selection up (true) or down (false) and always refreshes unless already past the last item
    fun moveSelection(upAndDown: Boolean) {
        LogUtils.i("BroadAdapter:setUpAndDown    upAndDown-->" + upAndDown + "    selectItem->" + selectedPosition)
        if (upAndDown) {
            if (selectedPosition != 0) selectedPosition--
        } else {
            // With 3 albums, moving down from 2 gives 3; from 3 the method returns without a
            // refresh.
            if (selectedPosition >= listenHisList.size) return
            selectedPosition++
        }
        notifyDataSetChanged()
    }

    interface HisItemClickListener {
        fun onItemClick(position: Int, album: MyAlbum)
        fun onCleanClick()
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, type: Int): RecyclerView.ViewHolder {
        val holder: RecyclerView.ViewHolder
        // The type comes from getItemViewType, and any value other than FOOTER_TYPE gets the
        // content layout.
        if (type == FOOTER_TYPE) {
            val view: View = LayoutInflater.from(mContext).inflate(R.layout.item_footer, viewGroup, false)
            holder = FootHolder(view)
        } else {
            val view: View = LayoutInflater.from(mContext).inflate(R.layout.item_music_content, viewGroup, false)
            holder = ViewHolder(view)
        }
        return holder
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        // Content rows are bound from the list, and the footer's clean button is refreshed on each bind.
        if (viewHolder is ViewHolder) {
            // Only the last position is the footer, so here position is always below
            // listenHisList.size.
            val album: MyAlbum = listenHisList[position]
            viewHolder.titleView.setText(album.albumTitle)
            GlideUtils.loadImage(
                mContext,
                album.imgUrl,
                viewHolder.portraitView
            )
        } else if (viewHolder is FootHolder) {
            // With an empty list the footer is still shown, because the count is size + 1, but its
            // clean button is hidden.
            viewHolder.cleanButton.setVisibility(if (listenHisList.isEmpty()) View.GONE else View.VISIBLE)
            viewHolder.cleanButton.setOnClickListener(View.OnClickListener {
                clickListener.onCleanClick()
            })
        }
    }

    override fun getItemCount(): Int {
        // The extra slot is the footer, so 0 albums give 1 row and 5 albums give 6.
        return listenHisList.size + 1
    }

    override fun getItemViewType(position: Int): Int {
        // itemCount - 1 equals listenHisList.size, so the footer always sits right after the last
        // album.
        return if (position == itemCount - 1) {
            FOOTER_TYPE
        } else {
            CONTENT_TYPE
        }
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val portraitView: CircleImageView
        val titleView: TextView
        val itemLayout: LinearLayout
        init {
            portraitView = itemView.findViewById(R.id.iv_portrait)
            titleView = itemView.findViewById(com.kd.charge.R.id.tv_title)
            itemLayout = itemView.findViewById(R.id.lin_music_item)
            itemLayout.setOnClickListener(View.OnClickListener {
                // A holder can be clicked while it has no adapter position; this check stops the
                // list from being indexed with NO_POSITION.
                if (adapterPosition == RecyclerView.NO_POSITION) return@OnClickListener
                clickListener.onItemClick(
                    adapterPosition,
                    listenHisList.get(
                        adapterPosition
                    )
                )
            })
        }
    }

    inner class FootHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val footerText: TextView
        val cleanButton: TextView
        val itemCountText: TextView
        val progressBar: ProgressBar
        val progressLayout: LinearLayout
        init {
            footerText = itemView.findViewById(R.id.tv_footer)
            cleanButton = itemView.findViewById(R.id.tv_footer_clean)
            itemCountText = itemView.findViewById(R.id.tv_item_pb)
            progressBar = itemView.findViewById(R.id.pb_item)
            progressLayout = itemView.findViewById(R.id.lin_item_pb)
            // The footer's text is hidden in every case; only the clean button can show.
            footerText.setVisibility(View.GONE)
            // The clean button's visibility is set when the holder is created and again each time
            // the footer is bound.
            if (listenHisList.isEmpty()) {
                cleanButton.setVisibility(View.GONE)
            } else {
                cleanButton.setVisibility(View.VISIBLE)
                cleanButton.setOnClickListener(View.OnClickListener {
                    clickListener.onCleanClick()
                })
            }
        }
    }

    init {
        // This runs after the property initializers, so clickListener is set before any holder is
        // created.
        this.clickListener = hisItemClickListener
    }
}
