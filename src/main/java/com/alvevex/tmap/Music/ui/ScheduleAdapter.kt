/*
 * Binds programme schedule entries to the shared item_sound row layout, showing number, programme
 * name, a start-end time and a playing indicator only for the entry flagged isPlaying. Each holder
 * wires its outer layout once at creation and reports taps to the listener supplied in the
 * constructor, passing the row's current position and bean. Rows are read from scheduleList at
 * bind and click time, so changes to that list appear only after the adapter is notified.
 */
package com.alvevex.tmap.Music.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alvevex.tmap.Music.bean.ScheduleBean
import com.alvevex.tmap.R
import com.alvevex.tmap.utils.VoiceUtils
import pl.droidsonroids.gif.GifImageView

/**
 * 描述: 节目单列表适配器
 */
class ScheduleAdapter(
        var mContext: Context,
        var scheduleList: MutableList<ScheduleBean>,
        val scheduleItemClick: OnScheduleItemClickListener
) : RecyclerView.Adapter<ScheduleAdapter.ViewHolder>(){


    /**
     * Receives the holder's adapter position at the moment of the tap together with the bean at
     * that index of scheduleList.
     */
    interface OnScheduleItemClickListener{
        fun onScheduleItemClicked(position: Int, scheduleBean: ScheduleBean)
    }

    // 1.根据position得到数据对象集合中该位置的对象，然后绑定到界面上
    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        val scheduleBean = scheduleList[position]

        // Both branches set visibility because holders are recycled; setting only one would let a
        // reused row keep the indicator of the entry it showed before.
        if (scheduleBean.isPlaying){
            viewHolder.playingImage.visibility = View.VISIBLE
        }else{
            viewHolder.playingImage.visibility = View.GONE
        }
        viewHolder.numberView.text = "${scheduleBean.number}"
        viewHolder.titleView.text = scheduleBean.schedule.relatedProgram.programName
        // Start and end time are joined with a hyphen, e.g. a start of 08:00 and an end of 09:00
        // show as "08:00-09:00".
        viewHolder.timeView.text = "${scheduleBean.schedule.startTime}-${scheduleBean.schedule.endTime}"
    }

    // 2.创建ViewHolder
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        //加载布局
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_sound, viewGroup, false)
        //实例化viewholder
        return ViewHolder(view)
    }

    // 3.返回数据集合的大小
    override fun getItemCount(): Int {
        return scheduleList.size
    }

    /**
     * Declared inner so its click handler can read scheduleList, mContext and the listener of the
     * enclosing adapter.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView){

        val numberView: TextView                  // 序号
        val titleView: TextView                 // 节目名
        val playingImage: GifImageView            // 正在播放的图标
        val itemLayout: RelativeLayout
        val timeLayout: LinearLayout
        val timeView: TextView
        val outerLayout: RelativeLayout           // 接收点击事件

        init {

            numberView = itemView.findViewById(R.id.tv_sound_item_number)
            titleView = itemView.findViewById(R.id.tv_sound_item_title)
            playingImage = itemView.findViewById(R.id.img_sound_item_playing)
            itemLayout = itemView.findViewById(R.id.rv_sound_item)
            timeLayout = itemView.findViewById(R.id.lin_sound_item_re)
            timeView = itemView.findViewById(R.id.tv_sound_item_time)
            outerLayout = itemView.findViewById(R.id.rv_sound_item_out)
            outerLayout.setOnClickListener {
                // A row being removed or not yet laid out reports NO_POSITION (-1), and indexing
                // scheduleList with it would throw, so such taps are dropped.
                if (adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                scheduleItemClick.onScheduleItemClicked(adapterPosition, scheduleList[adapterPosition])
            }

            // Caps the title at 200dp converted to pixels for this device. The time row is shown
            // for every schedule row, whereas SoundAdapter's holder, which inflates the same
            // layout, never sets it.
            titleView.maxWidth = VoiceUtils.dpToPx(mContext, 200f)
            timeLayout.visibility = View.VISIBLE
        }

    }
}
