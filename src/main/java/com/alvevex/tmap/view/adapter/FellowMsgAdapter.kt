package com.alvevex.tmap.view.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.hyphenate.chat.EMConversation
import com.hyphenate.easeui.utils.EaseCommonUtils
import com.hyphenate.easeui.utils.EaseSmileUtils
import com.alvevex.tmap.EMdb.db.ChatGroupDao
import com.alvevex.tmap.EMdb.db.ChatSetDistrubDao
import com.alvevex.tmap.EMdb.db.FriendDao
import com.alvevex.tmap.R
import com.alvevex.tmap.bean.ChatGroup
import com.alvevex.tmap.bean.YTMessage
import com.alvevex.tmap.utils.DateTimeUtil
import com.alvevex.tmap.utils.GlideUtils
import com.alvevex.tmap.utils.LogManager
import com.alvevex.tmap.view.activity.wechat.db.WechatDbHelper
import com.alvevex.tmap.view.custom.CircleImageView

class FellowMsgAdapter : RecyclerView.Adapter<FellowMsgAdapter.ViewHolder> {
    var context: Context
    var msgList: List<YTMessage>
    var listener: MsgClickListener
    var selectedPosition: Int = 0

    constructor(selectedPosition: Int, mContext: Context, msgList: List<YTMessage>, msgItemClickListener: MsgClickListener) {
        this.selectedPosition = selectedPosition
        this.context = mContext
        this.msgList = msgList
        this.listener = msgItemClickListener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_msg, parent, false))
    }

    override fun getItemCount(): Int {
        return msgList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val ytMessage = msgList[position] // 获取某一行的信息数据

        if(selectedPosition == position||ytMessage.isSetTop){
            holder.topView.text = ""
        }else{
            holder.topView.text = ""
        }
        // 获取消息会话对象
        val msgConversation = ytMessage.getmEMConversation()
        // 获取消息会话对象中的最后一条消息
        val lastMessage = msgConversation.lastMessage
        // 获取会话的id
        val conversationIdLast = msgConversation.conversationId()
        LogManager.errorTagged("Adapter", EaseCommonUtils.getMessageDigest(lastMessage,context))
        val string = EaseCommonUtils.getMessageDigest(lastMessage,context)

        LogManager.errorTagged("Adapter", string)
        // 将最后一条消息添加进要显示的 详情View 中
        holder.detailView.setText(EaseSmileUtils.getSmiledText(context, EaseCommonUtils.getMessageDigest(lastMessage, context)), TextView.BufferType.SPANNABLE)
        // 将最后一条消息的时间中到要显示的 时间View 中
        holder.timeView.text = DateTimeUtil.formatMillis(lastMessage.getMsgTime(), "yyyy-MM-dd HH:mm")
        val msgInterrupts = WechatDbHelper.findMsgInterrupts(conversationIdLast)
        // 有未读消息
        if (msgConversation.unreadMsgCount > 0) {
            // 会话是否免打扰
            if (ChatSetDistrubDao.queryIsSetChatDistrub(conversationIdLast)) {
                // 是
                holder.unreadView.visibility = View.GONE
                holder.muteView.visibility = View.VISIBLE
                if (msgInterrupts == null) {
                    // 获取该条会话的id 再获取此时会话中未读消息数量
                    WechatDbHelper.saveMsgInterrupt(conversationIdLast, msgConversation.unreadMsgCount.toString(), "")
                } else if (msgInterrupts.size > 0) {
                    for (i in 0 until msgInterrupts.size) {
                        if (msgInterrupts[i].getConversationId() == conversationIdLast) {
                            WechatDbHelper.deleteMsgInterrupts(conversationIdLast) // 删除该会话的免打扰记录
                            if (msgInterrupts[i].getIsInterrupt() == "0") {
                                WechatDbHelper.saveMsgInterrupt(conversationIdLast, msgConversation.unreadMsgCount.toString(), "")
                            } else {
                                WechatDbHelper.saveMsgInterrupt(conversationIdLast, msgConversation.unreadMsgCount.toString(), "")
                            }
                        }
                    }
                } else {
                    WechatDbHelper.saveMsgInterrupt(conversationIdLast, msgConversation.unreadMsgCount.toString(), "")
                }
            } else {
                if (msgInterrupts == null) {
                    WechatDbHelper.saveMsgInterrupt(conversationIdLast, msgConversation.unreadMsgCount.toString(), "")
                } else if (msgInterrupts.size > 0) {
                    for (i in 0 until msgInterrupts.size) {
                        if (msgInterrupts[i].getConversationId() == conversationIdLast) {
                            WechatDbHelper.deleteMsgInterrupts(conversationIdLast)
                            if (msgInterrupts[i].getIsInterrupt() == "1") {
                                WechatDbHelper.saveMsgInterrupt(conversationIdLast, msgConversation.unreadMsgCount.toString(), "");
                            } else {
                                WechatDbHelper.saveMsgInterrupt(conversationIdLast, msgConversation.unreadMsgCount.toString(), "")

                            }
                        }
                    }
                } else {
                    WechatDbHelper.saveMsgInterrupt(conversationIdLast, msgConversation.unreadMsgCount.toString(), "")
                }
                holder.unreadView.setVisibility(View.VISIBLE)
                holder.muteView.setVisibility(View.GONE)
            }

            // 将未读消息的数量添加到 未读消息数量View 中
            if (msgConversation.unreadMsgCount < 100) {
                holder.unreadView.text = msgConversation.unreadMsgCount.toString()
            } else {
                holder.unreadView.text = "···"
            }
        } else {
            holder.unreadView.visibility = View.GONE
            holder.muteView.visibility = View.GONE
        }

        if (msgConversation.type == EMConversation.EMConversationType.GroupChat) {
            // 多聊列表 显示群聊
            val chatGroup: ChatGroup = ChatGroupDao.getChatGroupDao(msgConversation.conversationId())
            LogManager.errorTagged("FellowMsgAdapter", "==========" + chatGroup)
            if (!TextUtils.isEmpty(chatGroup.getAvatar())) {
                GlideUtils.loadMemberPhoto(context, chatGroup.getAvatar(), holder.avatarView)// 加载图片
            } else {
                GlideUtils.loadResourceImage(context, R.drawable.group_default_photo, holder.avatarView)// 加载图片

            }
            if (chatGroup.getGroupId().isNullOrEmpty()  || "null".equals(chatGroup.getGroupId(), ignoreCase = true)) {
                holder.nameView.text = ""
            } else {
                holder.nameView.text = chatGroup.getName()
            }
        } else if (msgConversation.type != EMConversation.EMConversationType.ChatRoom) {
            // 多聊列表 显示个人
            val friendDao = FriendDao.getFriendDao(conversationIdLast)
            if (friendDao != null) {
                if (!friendDao.getTmapId().isNullOrEmpty()) {
                    val avatar = friendDao.getAvatar()
                    if (avatar.isBlank()) {
                        GlideUtils.loadResourceImage(context, R.drawable.member_default_photo, holder.avatarView)// 加载图片

                    } else {
                        GlideUtils.loadMemberPhoto(context, friendDao.getAvatar(), holder.avatarView)// 加载图片
                    }
                    holder.nameView.text = if ((friendDao.getRemarkName().length >0)) friendDao.getRemarkName() else if ((friendDao.getNickname().length >0))friendDao.getNickname() else friendDao.getTmapId()
                } else {
                    holder.nameView.text = ""
                }
            }else{
                holder.nameView.text = ""
            }
        }

        if (ChatSetDistrubDao.queryIsSetChatDistrub(conversationIdLast)) {
            // 会话免打扰
            holder.dontDisturbView.text = ""
            holder.muteIconView.visibility = View.VISIBLE
        } else {
            holder.muteIconView.visibility = View.GONE
            holder.dontDisturbView.text=""
        }
    }

    inner class ViewHolder : RecyclerView.ViewHolder {
        val avatarView: CircleImageView = itemView.findViewById(R.id.img_msg_head)
        val nameView: TextView = itemView.findViewById(R.id.tv_msg_name)
        val detailView: TextView = itemView.findViewById(R.id.tv_msg_detail)
        val timeView: TextView = itemView.findViewById(R.id.tv_msg_time)
        val unreadView: TextView = itemView.findViewById(R.id.tv_msg_number)
        val muteView: TextView = itemView.findViewById(R.id.tv_msg_distrubt)
        val topView: TextView = itemView.findViewById(R.id.tv_top)
        val dontDisturbView: TextView = itemView.findViewById(R.id.tv_dont_distruct)
        val deleteView: TextView = itemView.findViewById(R.id.tv_delete)
        val muteIconView: ImageView = itemView.findViewById(R.id.iv_dont_distruct)
        val itemLayout: LinearLayout = itemView.findViewById(R.id.ll_item)

        constructor(itemView: View) : super(itemView) {
            itemLayout.setOnClickListener(this::onItemClicked)
            avatarView.setOnClickListener(this::onHeadClicked)
            topView.setOnClickListener(this::onTopClicked)
            dontDisturbView.setOnClickListener(this::onDontDisturbClicked)
            deleteView.setOnClickListener(this::onDeleteClicked)
        }

        private fun onDeleteClicked(view: View) {
            if (adapterPosition != RecyclerView.NO_POSITION) {
                listener.onMsgDeleteClicked(adapterPosition, msgList[adapterPosition])
            }
        }

        private fun onDontDisturbClicked(view: View) {
            if (adapterPosition != RecyclerView.NO_POSITION) {
                listener.onMsgDontDistructClicked(adapterPosition, msgList[adapterPosition])
            }
        }

        private fun onTopClicked(view: View) {
            if (adapterPosition != RecyclerView.NO_POSITION) {
                listener.onMsg2TopClicked(adapterPosition, msgList[adapterPosition])
            }
        }

        private fun onHeadClicked(view: View) {
            if (adapterPosition != RecyclerView.NO_POSITION) {
                listener.onMsgHeadClicked(adapterPosition, msgList[adapterPosition])
            }
        }

        private fun onItemClicked(view: View) {
            if (adapterPosition != RecyclerView.NO_POSITION) {
                listener.onMsgClicked(adapterPosition, msgList[adapterPosition])
            }
        }
    }

    interface MsgClickListener {

        fun onMsgClicked(position: Int, msg: YTMessage)
        fun onMsgHeadClicked(position: Int, msg: YTMessage)
        fun onMsgLongClicked(position: Int, msg: YTMessage)
        fun onMsg2TopClicked(position: Int, msg: YTMessage)
        fun onMsgDontDistructClicked(position: Int, msg: YTMessage)
        fun onMsgDeleteClicked(position: Int, msg: YTMessage)
    }
}
