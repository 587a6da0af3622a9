/*
 * Shows media items from ImageFolderBean entries in a RecyclerView. fileType 0 is shown as a still
 * image, and every other value is shown with a video icon and a duration label. A checked item
 * shows checkImage. Clicks on the row and on the check image both call onPhotoClicked with the
 * holder's current position and bean. There is one row type, and binding resets every visibility
 * because holders are recycled between images and videos.
 */
package com.alvevex.tmap.view.adapter

import android.content.Context
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.alvevex.tmap.R
import com.alvevex.tmap.bean.ImageFolderBean
import com.alvevex.tmap.utils.DateTimeUtil
import java.io.File

class PhotoAlbumAdapter(
    val context: Context,
    var folders: MutableList<ImageFolderBean>,
    val clickListener: OnPhotoClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindViewHolder(holder as ViewHolder, position)
    }

    override fun onCreateViewHolder(group: ViewGroup, position: Int): RecyclerView.ViewHolder {
        return createItemHolder(group, position)
    }

    fun createItemHolder(viewGroup: ViewGroup, i: Int): ViewHolder {
        val itemView: View = LayoutInflater.from(context).inflate(R.layout.item_photo_album, viewGroup, false)
        return ViewHolder(itemView)
    }

    val TAG = "PhotoAlbumAdapter"

    fun bindViewHolder(viewHolder: ViewHolder, i: Int) {
        // The scale type is set on each bind, so every recycled holder crops its image to fill the
        // view.
        viewHolder.photo.scaleType = ImageView.ScaleType.CENTER_CROP
        val bean: ImageFolderBean = folders[i]
        // Icon and time are hidden here because this holder may last have shown a video.
        if (bean.fileType == 0) {
            viewHolder.videoIcon.visibility = View.GONE
            viewHolder.timeText.visibility = View.GONE
            // Images load from the raw path string, while videos below load from a file Uri built
            // from the same path.
            Glide.with(context).load(bean.path).into(viewHolder.photo)
        } else {
            viewHolder.videoIcon.visibility = View.VISIBLE
            viewHolder.timeText.visibility = View.VISIBLE
            // The duration is obtained again on every bind of a video row and is passed as a Long
            // to formatMinuteSecond.
            val duration = DateTimeUtil.getVideoDuration(bean.path)
            viewHolder.timeText.text = DateTimeUtil.formatMinuteSecond(duration.toLong())
            Glide.with(context).load(Uri.fromFile(File(bean.path))).into(viewHolder.photo)
        }
        // checkImage is hidden when the item is unchecked, so its click listener can only fire for
        // checked items.
        if (bean.checked) {
            viewHolder.checkImage.visibility = View.VISIBLE
        } else {
            viewHolder.checkImage.visibility = View.GONE
        }
    }

    override fun getItemCount(): Int {
        return folders.size
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val photo: ImageView
        val videoIcon: ImageView
        val itemLayout: ConstraintLayout
        val timeText: TextView
        val checkBox: CheckBox
        val checkImage: ImageView

        init {
            photo = itemView.findViewById(R.id.img_item_photo)
            videoIcon = itemView.findViewById(R.id.img_item_photo_video)
            itemLayout = itemView.findViewById(R.id.cl_photo_albun)
            timeText = itemView.findViewById(R.id.tv_item_photo_time)
            checkBox = itemView.findViewById(R.id.tv_item_photo_checkBox)
            checkImage = itemView.findViewById(R.id.photo_item_checkimage)
            // adapterPosition is read when the click happens, not when the row was bound, so the
            // reported position follows later moves. NO_POSITION skips clicks on holders that are
            // being removed.
            itemLayout.setOnClickListener(View.OnClickListener { v: View? ->
                if (adapterPosition == RecyclerView.NO_POSITION) return@OnClickListener
                clickListener.onPhotoClicked(adapterPosition, folders[adapterPosition])
            })
            // Tapping the check mark calls the same callback as tapping the row, so the listener
            // cannot tell the two apart.
            checkImage.setOnClickListener(View.OnClickListener { view: View? ->
                if (adapterPosition == RecyclerView.NO_POSITION) return@OnClickListener
                clickListener.onPhotoClicked(
                    adapterPosition,
                    folders[adapterPosition]
                )
            })
        }
    }

    interface OnPhotoClickListener {
        fun onPhotoLongClicked(adapterPosition: Int, imageFolderBean: ImageFolderBean)
        fun onPhotoClicked(position: Int, imageFolderBean: ImageFolderBean)
    }
}
