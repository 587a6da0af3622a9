/*
 * A RecyclerView adapter that shows a mixed list of time header rows and team review entries from
 * reviewAdapterBeans. Each bean's type field drives getItemViewType, onCreateViewHolder and
 * onBindViewHolder, so the cast in onBindViewHolder matches the holder that was created. A header
 * bean must carry reviewTimeBean and an entry bean must carry reviewVo, or the !! accesses throw
 * while binding. Only entry rows are clickable. They report the holder's current position and bean
 * to the ReviewItemClickListener.
 */
package com.alvevex.tmap.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.alvevex.tmap.R
import com.alvevex.tmap.bean.ReviewAdapterBean
import com.alvevex.tmap.utils.DateTimeUtil

class ReviewAdapter(
        val context: Context,
        var reviewAdapterBeans: MutableList<ReviewAdapterBean> = arrayListOf(),
        val reviewItemClickListener: ReviewItemClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    // View type 0 is a time header row, anything else a review entry
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == 0) {
            val view = LayoutInflater.from(context)
                    .inflate(R.layout.item_review_time, parent, false)
            TimeViewHolder(view)
        } else {
            val view = LayoutInflater.from(context)
                    .inflate(R.layout.item_review_content, parent, false)
            ContentViewHolder(view)
        }
    }

    /**
     * Returning the bean's own type means that type 0 picks TimeViewHolder and any other value
     * picks ContentViewHolder in onCreateViewHolder.
     */
    override fun getItemViewType(position: Int) = reviewAdapterBeans[position].type

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val reviewAdapterBean = reviewAdapterBeans[position]
        // This uses the same type-0 test as onCreateViewHolder, which is what makes the holder
        // casts below safe.
        if (reviewAdapterBean.type == 0) {
            (holder as TimeViewHolder).apply {
                numberView.text = reviewAdapterBean.reviewTimeBean!!.timeDate
                // The header shows the team count in a sentence, so a teamNum of 3 shows "共3次组队".
                distanceView.text = "共${reviewAdapterBean.reviewTimeBean!!.teamNum}次组队"
            }
        } else {
            (holder as ContentViewHolder).apply {
                titleView.text = reviewAdapterBean.reviewVo!!.teamName
                // The member count gets the suffix "人", so a teamNumber of 5 shows "5人".
                memberNumberView.text = "${reviewAdapterBean.reviewVo!!.teamNumber}人"
                // createTime is passed to DateTimeUtil.formatMillis with a full date-and-time
                // pattern, for example 2020-01-02 13:04:05.
                timeView.text = DateTimeUtil.formatMillis(reviewAdapterBean.reviewVo!!.createTime, "yyyy-MM-dd HH:mm:ss")
                addressView.text = reviewAdapterBean.reviewVo!!.endPosition
                // Glide loads teamCoverUrl into coverView, and the request is tied to the
                // adapter's context.
                Glide.with(context)
                        .load(reviewAdapterBean.reviewVo!!.teamCoverUrl)
                        .into(coverView)
            }
        }
    }

    override fun getItemCount(): Int {
        return reviewAdapterBeans.size
    }

    inner class ContentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val coverView: ImageView = itemView.findViewById(R.id.img_item_review_content)
        val titleView: TextView = itemView.findViewById(R.id.tv_item_review_title)
        val memberNumberView: TextView = itemView.findViewById(R.id.tv_item_review_member_number)
        val timeView: TextView = itemView.findViewById(R.id.tv_item_review_time)
        val addressView: TextView = itemView.findViewById(R.id.tv_item_review_address)
        val containerLayout: ConstraintLayout = itemView.findViewById(R.id.cl_review_content)

        /**
         * The listener is set once per holder rather than on every bind. It therefore reads
         * adapterPosition when the tap happens, and skips NO_POSITION, which a holder reports once
         * it is removed or while its data is pending, so the list is never indexed with -1.
         */
        init {
            containerLayout.setOnClickListener {
                if (adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                reviewItemClickListener.onRVItemClicked(adapterPosition, reviewAdapterBeans[adapterPosition])
            }
        }
    }

    /**
     * Header rows get no click listener, so tapping a time header does nothing.
     */
    inner class TimeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val numberView: TextView = itemView.findViewById(R.id.tv_item_review_number)
        val distanceView: TextView = itemView.findViewById(R.id.tv_item_review_distance)
    }

    interface ReviewItemClickListener {
        fun onRVItemClicked(position: Int, reviewAdapterBean: ReviewAdapterBean)
    }
}
