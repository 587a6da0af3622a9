/*
 * Shows a grid of local images and videos that the user can pick from, keeping the picks in
 * ImageFolderManager's shared recentFolders list. onBindViewHolder loads the thumbnail, draws the
 * pick badge and sets up the tap handlers. A tap on the badge adds or removes the item, applying
 * two limits: images and videos cannot be mixed, and each kind has its own cap. Picks are numbered
 * from 1 in the order they were made. Each bound item stores its grid position, so renumbering can
 * redraw the right cells.
 */
package com.alvevex.tmap.view.adapter

import android.content.Context
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.alvevex.tmap.R
import com.alvevex.tmap.TMapApplication
import com.alvevex.tmap.bean.ImageFolderBean
import com.alvevex.tmap.utils.DateTimeUtil
import com.alvevex.tmap.utils.LogManager
import com.alvevex.tmap.utils.VoiceUtils
import com.alvevex.tmap.view.activity.PicActivity
import com.alvevex.tmap.view.image.ImageFadeListener
import com.alvevex.tmap.view.image.ImageFolderManager

import java.io.File

open class ImageGridApter(context: Context, list: List<ImageFolderBean>, private val mIsSelectSingleImge: Boolean, private val maxCount: Int, private val maxVideoCount: Int) : BaseRecyclerAdapter<ImageFolderBean, RecyclerView.ViewHolder>(context, list) {
    /**
     * This list belongs to the ImageFolderManager singleton rather than to this adapter, so other
     * code that reads recentFolders sees the same picks.
     */
    val selectedImages = ImageFolderManager.getInstance().recentFolders

    /**
     * Holds the cap of the kind that was last picked (maxCount or maxVideoCount), and every click
     * callback reports it to the listener.
     */
    var selectedPosition = 0

    private inner class ImageViewHolder (convertView: View) : RecyclerView.ViewHolder(convertView) {
        var frameLayoutView: View = convertView.findViewById(R.id.main_frame_layout)
        var imageView: ImageView = convertView.findViewById<View>(R.id.iv_pic) as ImageView
        var selectView: TextView = convertView.findViewById<View>(R.id.tv_select) as TextView
        var foregroundView: ImageView = convertView.findViewById<View>(R.id.iv_forgound) as ImageView
        var cardView: CardView = convertView.findViewById<View>(R.id.card_view) as CardView
        var selectVideoView: TextView = convertView.findViewById<View>(R.id.tv_select_v) as TextView
        var videoFrameLayout: RelativeLayout =
            convertView.findViewById<View>(R.id.video_frame_layout) as RelativeLayout
        var videoFrameImageView: ImageView = convertView.findViewById<View>(R.id.video_frame_iv) as ImageView
        var videoFrameTextView: TextView = convertView.findViewById<View>(R.id.video_frame_tv) as TextView
    }

    init {
        // The inherited listener starts out as an ImageFadeListener, and the click handlers send
        // their callbacks to whatever listener is set.
        listener = ImageFadeListener()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val rootView: View = inflater.inflate(R.layout.photo_grid_item, parent, false)
        return ImageViewHolder(rootView)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val holder = holder as ImageViewHolder
        val item: ImageFolderBean = getDataList()!!.get(position)
        // The grid position is stored on the bean so that notifySelectionChanged can call
        // notifyItemChanged on this cell later without searching the data list.
        item.setPosition(holder.adapterPosition)
        bindImage(holder.imageView, item, holder)
        updateSelectState(holder, item)
        // Both handlers keep the adapter position from bind time. The click handlers are set again
        // on every bind, so that position is refreshed each time the cell is redrawn.
        bindItemClick(holder.selectVideoView, item, holder.adapterPosition)
        bindVideoClick(holder.cardView, holder.adapterPosition)
    }

    private fun bindImage(imageView: ImageView, item: ImageFolderBean, holder: ImageViewHolder) {
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        VoiceUtils.resetVoice()
        // File type 0 is drawn as an image with no overlay. Any other type gets the video overlay,
        // which shows the length from getFileLength formatted by formatMinuteSecond.
        if (item.getFileType() == 0) {
            holder.videoFrameLayout.visibility = View.GONE
            Glide.with(TMapApplication.getAppContext()).load(item.getPath()).into(imageView)
        } else {
            holder.videoFrameLayout.visibility = View.VISIBLE
            Glide.with(context!!).load(Uri.fromFile(File(item.getPath()))).into(imageView)
            holder.videoFrameTextView.text =
                DateTimeUtil.formatMinuteSecond(item.getFileLength())
        }
    }

    private fun updateSelectState(holder: ImageViewHolder, item: ImageFolderBean) {
        if (mIsSelectSingleImge) {
            // INVISIBLE rather than GONE keeps the badge's space in the layout, so cells line up
            // the same in both modes.
            holder.selectView.visibility = View.INVISIBLE
        } else {
            val index = indexOfPath(selectedImages, item)
            if (index != -1) {
                holder.selectView.isEnabled = true
                // The badge shows the item's 1-based pick number, read from the matching entry in
                // the shared list rather than from the bound bean.
                holder.selectView.text = selectedImages.get(index).getSelectPosition().toString()
                holder.foregroundView.visibility = View.VISIBLE
            } else {
                holder.selectView.isEnabled = false
                holder.selectView.text = ""
                holder.foregroundView.visibility = View.GONE
            }
        }
    }

    /**
     * Matches on path, so an item counts as picked whenever some bean in the list has the same
     * path, even if it is a different instance. For an empty list n is -1, the range 0..-1 is
     * empty, and the result is -1.
     */
    private fun indexOfPath(list: List<ImageFolderBean>, item: ImageFolderBean): Int {
        val n = list.size - 1
        for (i in 0..n) {
            if (list[i].getPath()!! == item.getPath()) return i
        }
        return -1
    }

    private fun removeByPath(list: MutableList<ImageFolderBean>, item: ImageFolderBean) {
        val n = list.size - 1
        for (i in 0..n) {
            if (list[i].getPath()!! == item.getPath()) {
                list.remove(list[i])
                // Returns right after removing the first match, so the loop never reads past the
                // end of the list it has just shortened.
                return
            }
        }
    }

    private fun bindItemClick(view: View, item: ImageFolderBean, position: Int) {
        view.setOnClickListener(View.OnClickListener {
            if (indexOfPath(selectedImages, item) != -1) {  //包含
                removeByPath(selectedImages, item)
                // Removing an item leaves gaps in the pick numbers, so the numbers are rebuilt
                // here.
                notifySelectionChanged()
            } else {
                // 取出之前选择的图片
                var preImageSelectCount = 0
                var videoSelectCounter = 0
                // Counts the current picks by kind. Type 1 counts as a video and every other type
                // counts as an image. These counts decide whether the new pick is allowed.
                for (i in 0..(selectedImages.size - 1)) {
                    if (selectedImages[i].getFileType() == 1) {
                        //视频
                        videoSelectCounter++
                    } else {
                        //图片
                        preImageSelectCount++
                    }
                }
                //如果点击的是图片，判断是否已经选了视频
                if (item.getFileType() == 0) {
                    //图片
                    if (videoSelectCounter > 0){
                        Toast.makeText(context, "您只能选视频", Toast.LENGTH_SHORT).show()
                        return@OnClickListener
                    }
                    //如果选择的图片超过最大位置
                    if (preImageSelectCount >= maxCount) {
                        Toast.makeText(
                            context, context.resources.getString(R.string.publish_select_photo_max, maxCount),
                            Toast.LENGTH_SHORT
                        ).show()
                        // Every refusal returns before notifyItemChanged and the listener call, so
                        // a refused tap redraws nothing and is never reported.
                        return@OnClickListener
                    }else{
                        selectedPosition = maxCount
                    }
                }
                if (item.getFileType() == 1){
                    //视频
                    if(preImageSelectCount > 0){
                        Toast.makeText(context, "您只能选图片", Toast.LENGTH_SHORT).show()
                        return@OnClickListener
                    }
                    //如果选择的视频超过最大位置
                    if (videoSelectCounter >= maxVideoCount){
                        Toast.makeText(
                            context, context.resources.getString(R.string.publish_select_video_max, maxVideoCount),
                            Toast.LENGTH_SHORT
                        ).show()
                        return@OnClickListener
                    }else{
                        selectedPosition = maxVideoCount
                    }

                }
                LogManager.errorTagged(PicActivity::class.java.name, "==========111========" + selectedImages.size)
                selectedImages.add(item)
                LogManager.errorTagged(PicActivity::class.java.name, "==========222========" + selectedImages.size)
                // The pick number is the list size after adding, so with 3 picks already made the
                // new item gets number 4.
                item.setSelectPosition(selectedImages.size)
            }
            // This runs for both adding and removing, so the tapped cell is redrawn with its new
            // badge state.
            notifyItemChanged(position)
            if (listener != null) {
                listener?.onItemClick(it, position, selectedPosition)
            }
        })
    }

    private fun bindVideoClick(view: View, position: Int){
        view.setOnClickListener(View.OnClickListener {
            if (listener != null){
                // In single-select mode a tap on the card adds the item to the shared list before
                // the listener is told. In multi-select mode the card tap only reports the click.
                if (mIsSelectSingleImge){
                    selectedImages.add(getDataList()!!.get(position))
                }
                listener?.onItemClick(it, position, selectedPosition)
            }
        })
    }

    /**
     * Numbers the picks 1..n in list order and redraws each one. For example, with picks A=1, B=2,
     * C=3, removing B gives A=1, C=2. Each cell is found through the position stored in
     * onBindViewHolder.
     */
    private fun notifySelectionChanged() {
        var index = 0
        for (item in selectedImages) {
            item.setSelectPosition(++index)
            notifyItemChanged(item.getPosition())
        }
    }
}
