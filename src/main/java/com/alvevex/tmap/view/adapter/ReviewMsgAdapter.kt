/*
 * A RecyclerView adapter that lists chat messages. Each row shows an avatar, a nickname and a
 * one-line preview of the message's first body. The preview is chosen by body type: text is shown
 * as is, and media types get a fixed coloured label. A shared location shows its escaped address.
 * Avatar, nickname and preview are separate tap targets. Each forwards the holder's current
 * position and message to its own callback on msgItemClickListener, which is a var and can be
 * replaced.
 */
package com.alvevex.tmap.view.adapter

import android.content.Context
import android.text.Html
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alvevex.tmap.R
import com.alvevex.tmap.bean.MessageLoc
import com.alvevex.tmap.utils.GlideUtils
import de.hdodenhof.circleimageview.CircleImageView

class ReviewMsgAdapter(
    val context: Context,
    var msgList: MutableList<MessageLoc>,
    var msgItemClickListener: MessageItemClickListener
) : RecyclerView.Adapter<ReviewMsgAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, i: Int): ViewHolder {
        val view = LayoutInflater.from(context)
                .inflate(R.layout.item_review_msg, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, i: Int) {
        val msgLoc = msgList[i]
        with(holder) {
            // The avatar and nickname come from the message's ext payload. The image is loaded
            // through GlideUtils.loadGroupImage.
            GlideUtils.loadGroupImage(context, msgLoc.payload.ext.avatar, avatarView)
            nicknameView.text = msgLoc.payload.ext.nickname
            // Only bodies[0] is read, so bodies must not be empty. A type not listed here leaves
            // contentView as it was, which for a recycled holder is the text from its previous
            // binding.
            when (msgLoc.payload.bodies[0].type) {
                "txt" -> contentView.text = msgLoc.payload.bodies[0].msg
                "img" -> contentView.text = Html.fromHtml("<font color='#FCAF4B'>" + "发来一张图片" + "</font>")
                "audio" -> contentView.text = Html.fromHtml("<font color='#FCAF4B'>" + "发来一条语音" + "</font>")
                "file" -> {
                    // A file message clears the preview text, so it shows nothing.
                    contentView.text = ""
                }
                "loc" -> {
                    // The address comes from the message, so it is escaped before being parsed as HTML
                    val text = "分享地理位置：" + "<font color='#FCAF4B'>" + TextUtils.htmlEncode(msgLoc.payload.bodies[0].addr.toString()) + "</font>"
                    contentView.text = Html.fromHtml(text)
                }
                "video" -> contentView.text = Html.fromHtml("<font color='#FCAF4B'>" + "发来一条视频" + "</font>")
            }
        }
    }

    override fun getItemCount(): Int {
        return msgList.size
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val avatarView: CircleImageView = itemView.findViewById(R.id.img_item_msg_head)
        val nicknameView: TextView = itemView.findViewById(R.id.tv_item_msg_nickname)
        val contentView: TextView = itemView.findViewById(R.id.tv_item_msg_content)

        /**
         * The three listeners are attached once when the holder is created. Each reads
         * adapterPosition at tap time and does nothing when it is NO_POSITION.
         */
        init {
            avatarView.setOnClickListener {
                if (adapterPosition != RecyclerView.NO_POSITION) msgItemClickListener.onHeadClicked(adapterPosition, msgList[adapterPosition])
            }
            nicknameView.setOnClickListener {
                if (adapterPosition != RecyclerView.NO_POSITION) msgItemClickListener.onNicknameClicked(adapterPosition, msgList[adapterPosition])
            }
            contentView.setOnClickListener {
                if (adapterPosition != RecyclerView.NO_POSITION) msgItemClickListener.onMsgClicked(adapterPosition, msgList[adapterPosition])
            }
        }
    }

    /**
     * The implementer receives a separate callback for each of the three tap targets, with the row
     * position and its MessageLoc.
     */
    interface MessageItemClickListener {
        fun onHeadClicked(position: Int, msgLoc: MessageLoc)
        fun onNicknameClicked(position: Int, msgLoc: MessageLoc)
        fun onMsgClicked(position: Int, msgLoc: MessageLoc)
    }
}
