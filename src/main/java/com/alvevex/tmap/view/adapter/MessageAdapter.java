/*
 * Shows notification messages in a RecyclerView. onBindViewHolder fills each row from a
 * ContentDTO: the sender's name and avatar, the first image of a comma-separated image list, text
 * chosen by push type, the time, the description, and a red dot for unread messages. It also
 * attaches the optional click and long-click listeners, which receive the row position and the
 * whole list. The list passed to the constructor is kept as the adapter's data.
 */
package com.alvevex.tmap.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alvevex.tmap.R;
import com.alvevex.tmap.bean.MessageBean;
import com.alvevex.tmap.utils.DateTimeUtil;
import com.alvevex.tmap.utils.GlideUtils;

import java.util.ArrayList;

public class MessageAdapter extends RecyclerView.Adapter {
    private Context                                 context;
    /** 消息列表*/
    private ArrayList<MessageBean.DataDTO.ContentDTO> messages         = new ArrayList<>();
    /** 单击事件*/
    private MessageClickListener                     itemClickListener;
    /** 长按事件*/
    private MessageLongClickListener                 itemLongClickListener;

    /**
     * The caller's list is stored as given, so changes the caller makes to it appear after the
     * adapter is notified. A null list gives zero rows.
     */
    public MessageAdapter(Context context, ArrayList<MessageBean.DataDTO.ContentDTO> messages) {
        this.context = context;
        this.messages = messages;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_message, parent, false);
        return new MessageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // The position is copied into a final variable so the listeners created below can use it.
        final int position = i;
        MessageViewHolder holder = (MessageViewHolder) viewHolder;
        //设置头像
        holder.nameText.setText( messages.get(position).getFromUserName());
        GlideUtils.loadImageWithPlaceholder(context,  messages.get(position).getFromUserAvatar(), holder.headImage, R.drawable.ic_shop_load);
        //设置内容上的图片
        if (!TextUtils.isEmpty( messages.get(position).getImgUrl())){
            // imgUrl may hold several URLs separated by commas, and only the first is shown.
            // Example: "a.jpg,b.jpg" shows a.jpg. An empty value is still passed to the loader
            // with the same placeholder.
            String[] split =  messages.get(position).getImgUrl().split(",");
            GlideUtils.loadRoundedImageWithPlaceholder(context, split[0], holder.messageImage, R.drawable.ic_shop_load);
        }else {
            GlideUtils.loadRoundedImageWithPlaceholder(context, "", holder.messageImage, R.drawable.ic_shop_load);
        }
        String pushType =  messages.get(position).getPushType();
        //判断推送类型 1、活动审核通过 2、活动审核未通过 3、收到评论 4、收到回复 5、收到点赞 6、活动取消
        holder.tipsImage.setVisibility(View.GONE);
        if (pushType != null){
            // For push types 1 and 2 the text depends on getType: "1" means an activity and "3"
            // means a topic. Any other type, or a null or unrecognised push type, leaves
            // contentText and typeText visibility as the recycled row had them.
            if (pushType.equals("1")){
                //活动审核通过 和话题审核通过
                holder.typeText.setVisibility(View.GONE);
                if (messages.get(position).getType().equals("1")){
                    //活动
                    holder.contentText.setText("你的活动审核已通过");
                }else if (messages.get(position).getType().equals("3")){
                    //话题
                    holder.contentText.setText("你的话题审核已通过");
                }
        }else if (pushType.equals("2")){
                //活动审核未通过 和 话题审核未通过
                holder.typeText.setVisibility(View.GONE);
                if (messages.get(position).getType().equals("1")){
                    //活动
                    holder.contentText.setText("你的活动审核未通过");
                }else if (messages.get(position).getType().equals("3")){
                    //话题
                    holder.contentText.setText("你的话题审核未通过");
                }
            }else if (pushType.equals("3")){
                //收到评论
                holder.contentText.setText( messages.get(position).getContent());
                // typeText is shown for push types 3 to 6 and always holds getDescInfo, which is
                // set below.
                holder.typeText.setVisibility(View.VISIBLE);
                holder.tipsImage.setVisibility(View.VISIBLE);
                holder.tipsImage.setImageResource(R.mipmap.message_comment);
            }else if (pushType.equals("4")){
                //收到回复
                holder.contentText.setText( messages.get(position).getContent());
                holder.typeText.setVisibility(View.VISIBLE);
                holder.tipsImage.setVisibility(View.VISIBLE);
                holder.tipsImage.setImageResource(R.mipmap.message_comment);
            }else if (pushType.equals("5")){
                //收到点赞
                holder.contentText.setText("收到点赞");
                holder.typeText.setVisibility(View.VISIBLE);
                holder.tipsImage.setVisibility(View.VISIBLE);
                holder.tipsImage.setImageResource(R.mipmap.message_zan);
            }else if (pushType.equals("6")){
                //收到取消活动
                holder.typeText.setVisibility(View.VISIBLE);
                holder.contentText.setText("活动取消");
            }
        }
        //设置时间
        holder.timeText.setText(DateTimeUtil. formatDateTimeMillis( messages.get(position).getCreateTime()));
        //设置内容
        holder.typeText.setText( messages.get(position).getDescInfo());
        // A read status of 0 means unread and shows the red dot. Any other value hides it.
        if ( messages.get(position).getReadStatus() == 0) {
            holder.redDot.setVisibility(View.VISIBLE);
        } else {
            holder.redDot.setVisibility(View.GONE);
        }
        // Listeners are attached only if they were set before this row was bound. Setting one
        // later affects only rows bound afterwards.
        if (itemClickListener != null) {
            holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickListener.onItemClick(v, position, messages);
                }
            });
        }
        if (itemLongClickListener != null) {
            holder.itemLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    itemLongClickListener.onItemLongClick(position, messages);
                    // Returning false leaves the long press unconsumed, so Android may also
                    // deliver the normal click when the finger is lifted.
                    return false;
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        if (messages == null) {
            return 0;
        } else {
            return messages.size();
        }
    }

    /**
     * Looks up the row's views once when the holder is created, so binding does not search the
     * layout again.
     */
    class MessageViewHolder extends RecyclerView.ViewHolder {
        TextView  nameText;
        TextView  contentText;
        TextView  timeText;
        TextView  typeText;
        ImageView headImage;
        ImageView messageImage;
        ImageView tipsImage;
        ImageView redDot;
        LinearLayout itemLayout;

        public MessageViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.tv_message_name);
            contentText = itemView.findViewById(R.id.tv_message_content);
            typeText = itemView.findViewById(R.id.tv_message_type);
            timeText = itemView.findViewById(R.id.tv_message_time);
            headImage = itemView.findViewById(R.id.iv_head);
            tipsImage = itemView.findViewById(R.id.iv_tips_type);
            redDot = itemView.findViewById(R.id.iv_red_tips);
            messageImage = itemView.findViewById(R.id.iv_message_pic);
            itemLayout = itemView.findViewById(R.id.ll_item);
        }
    }

    /**
     * 点击事件
     */
    public interface MessageClickListener {
        /**
         * 点击事件
         */
        public void onItemClick(View view, int position, ArrayList<MessageBean.DataDTO.ContentDTO> message);
    }

    /**
     * 长按事件
     */
    public interface MessageLongClickListener {
        /**
         * 长按事件
         */
        public void onItemLongClick(int position, ArrayList<MessageBean.DataDTO.ContentDTO> message);
    }

    public void setOnMessageClickListener(MessageClickListener listener) {
        itemClickListener = listener;
    }

    public void setOnMessageLongClickListener(MessageLongClickListener listener) {
        itemLongClickListener = listener;
    }
}
