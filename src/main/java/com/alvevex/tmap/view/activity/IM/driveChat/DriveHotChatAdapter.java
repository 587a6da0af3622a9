/*
 * Shows chat messages in a RecyclerView, giving each row one of three layouts: a fixed explanatory
 * banner, a received-message bubble or a sent-message bubble. getItemViewType picks the row kind
 * from a boolean "explain" attribute first and the message direction second. onCreateViewHolder
 * inflates the matching layout and holder, and onBindViewHolder fills it after working out the
 * same kind again. Received rows handle text, image, location, voice, video and file bodies, while
 * sent rows only render text. The message list is kept by reference from the constructor, and a
 * tap on a received location row is passed to an optional ItemClickMsg listener.
 */
package com.alvevex.tmap.view.activity.IM.driveChat;

import android.content.Context;
import android.text.Spannable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMLocationMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.chat.EMVoiceMessageBody;
import com.hyphenate.easeui.utils.EaseSmileUtils;
import com.alvevex.tmap.R;
import com.alvevex.tmap.utils.GlideUtils;
import com.alvevex.tmap.view.custom.CircleImageView;

import java.util.List;

/**
 * Declared on the raw RecyclerView.Adapter type, so every holder arrives as a plain
 * RecyclerView.ViewHolder and onBindViewHolder casts it to the class that onCreateViewHolder built
 * for that view type.
 */
public class DriveHotChatAdapter extends RecyclerView.Adapter {
    /**
     * Used to inflate rows, to load images through GlideUtils and to build emoji spans.
     */
    private Context context;
    /**
     * Stored as given, not copied, and each adapter position indexes straight into it; it may be
     * null, in which case getItemCount reports zero rows.
     */
    private List<EMMessage> list;

    /**
     * View type values shared by getItemViewType and onCreateViewHolder; they must stay distinct
     * from each other and from the -1 returned for a null entry.
     */
    private static final int VIEW_TYPE_ONE = 1;  //接收
    private static final int VIEW_TYPE_TWO = 2;  //发送
    private static final int VIEW_TYPE_EXPLAIN = 3;   //说明

    /**
     * The list is not copied, so callers change it in place and then notify the adapter.
     */
    public DriveHotChatAdapter(Context context, List<EMMessage> logMsgList) {
        this.context = context;
        this.list = logMsgList;
    }

    /**
     * Receives the location body when the address block of a received location message is tapped.
     */
    public interface ItemClickMsg{
        void onLocation(EMLocationMessageBody body);
    }

    /**
     * Null until setItemClickMsg is called; the click handler reads it at tap time, so it can be
     * set or replaced after rows are already bound.
     */
    private ItemClickMsg itemClickMsg;

    public void setItemClickMsg(ItemClickMsg itemClickMsg) {
        this.itemClickMsg = itemClickMsg;
    }

    /**
     * The explain flag takes priority over direction, so a received message with explain set to
     * true still shows the banner. Every direction other than RECEIVE maps to the sent layout.
     */
    @Override
    public int getItemViewType(int position) {
        // 根据位置或其他逻辑确定视图类型
        EMMessage bean = list.get(position);
        // A null entry yields -1, which matches none of the three type constants.
        if (bean==null){
            return -1;
        }
        if (bean.getBooleanAttribute("explain", false)){
            return VIEW_TYPE_EXPLAIN;
        }else {
            if (bean.direct()==EMMessage.Direct.RECEIVE){
                Log.i("DriveHotChatAdapter==","收"+bean.direct());
                return VIEW_TYPE_ONE;
            }else {
                Log.i("DriveHotChatAdapter==","发"+bean.direct());
                return VIEW_TYPE_TWO;
            }

        }
    }

    /**
     * Inflates with attachToRoot set to false so RecyclerView adds the view itself, with parent
     * only supplying layout params.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        if (viewType == VIEW_TYPE_EXPLAIN) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_drive_hotchat_explain, parent, false);
            return new ExplainViewHolder(view);
        }else if (viewType == VIEW_TYPE_ONE) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_drive_hotchat_content_receive, parent, false);
            return new ReceiveViewHolder(view);
        } else if (viewType == VIEW_TYPE_TWO) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_drive_hotchat_content_send, parent, false);
            return new SendViewHolder(view);
        }
        // Reached only for a type other than the three constants, such as the -1 given for a null
        // message.
        return null;
    }

    /**
     * Works out the view type again from position instead of checking the holder class, so each
     * cast is valid only while getItemViewType returns the value it gave when the holder was
     * created.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // msg is captured by the click listener below, so a tap acts on the message bound here at
        // bind time.
        EMMessage msg = list.get(position); // 获取当前消息实体

        if (getItemViewType(position)==VIEW_TYPE_EXPLAIN){
            ExplainViewHolder holder1 = (ExplainViewHolder) holder;
            // The banner text is fixed and does not read anything from the message.
            holder1.tvContent.setText("欢迎来到热聊模式，固定与当前联系人聊天，开启后可直接说出要发送的内容，收到Ta的消息后也会直接播放，让聊天变得更简单。");
        } else if (getItemViewType(position)==VIEW_TYPE_ONE){
            ReceiveViewHolder viewHolder = (ReceiveViewHolder) holder;
            // The avatar comes from a custom string attribute and is empty when the message lacks
            // it.
            String avatar = msg.getStringAttribute("avatar", "");
            Log.i("avatar====",avatar+" 11");
            // Only group chats show the sender portrait. Holders are recycled, so both branches
            // must set visibility explicitly.
            if (msg.getChatType()== EMMessage.ChatType.GroupChat){
                viewHolder.ivPortrait.setVisibility(View.VISIBLE);
                GlideUtils.loadImageWithErrorImage(context,avatar,viewHolder.ivPortrait,R.drawable.ic_chat_details_p,R.drawable.ic_chat_details_p);
            }else {
                viewHolder.ivPortrait.setVisibility(View.GONE);
            }

            // Each handled body type shows one of the six content views and hides the other five.
            // All six are set every time because a recycled holder may still be showing views from
            // an earlier message of another type.
            if (msg.getType()== EMMessage.Type.TXT){
                viewHolder.tvContent.setVisibility(View.VISIBLE);
                viewHolder.ivPhoto.setVisibility(View.GONE);
                viewHolder.rlAddress.setVisibility(View.GONE);
                viewHolder.rlVoice.setVisibility(View.GONE);
                viewHolder.tvVideo.setVisibility(View.GONE);
                viewHolder.tvFile.setVisibility(View.GONE);
                EMTextMessageBody txtBody = (EMTextMessageBody) msg.getBody();
                // EaseSmileUtils turns emoji codes in the text into image spans, which is why the
                // text is set with BufferType.SPANNABLE.
                Spannable span = EaseSmileUtils.getSmiledText(context, txtBody.getMessage());
                viewHolder.tvContent.setText(span, TextView.BufferType.SPANNABLE);
                viewHolder.tvContent.setEllipsize(TextUtils.TruncateAt.END);
            }else // 图片消息
                if (msg.getType()== EMMessage.Type.IMAGE) {
                viewHolder.tvContent.setVisibility(View.GONE);
                viewHolder.ivPhoto.setVisibility(View.VISIBLE);
                viewHolder.rlAddress.setVisibility(View.GONE);
                viewHolder.rlVoice.setVisibility(View.GONE);
                viewHolder.tvVideo.setVisibility(View.GONE);
                viewHolder.tvFile.setVisibility(View.GONE);
                EMImageMessageBody imgBody = (EMImageMessageBody) msg.getBody();
                // Loads the image from its remote URL, with separate drawables for the loading and
                // error states.
                GlideUtils.loadImageWithErrorImage(context,imgBody.getRemoteUrl(),viewHolder.ivPhoto,R.drawable.ic_chat_loading,R.drawable.ic_chat_error);

            }else // 位置消息
                if (msg.getType()== EMMessage.Type.LOCATION) {
                viewHolder.tvContent.setVisibility(View.GONE);
                viewHolder.ivPhoto.setVisibility(View.GONE);
                viewHolder.rlAddress.setVisibility(View.VISIBLE);
                viewHolder.rlVoice.setVisibility(View.GONE);
                viewHolder.tvVideo.setVisibility(View.GONE);
                viewHolder.tvFile.setVisibility(View.GONE);
                // 位置消息
                EMLocationMessageBody body = (EMLocationMessageBody) msg.getBody();
                // The address name comes from the location body, while the detailed address comes
                // from a custom attribute that is empty when absent.
                String locationDetailAddress = msg.getStringAttribute("locationDetailAddress", "");
                viewHolder.tvAddressName.setText(body.getAddress()+"");
                viewHolder.tvAddressDetails.setText(locationDetailAddress);
            }else // 语音消息
                if (msg.getType()== EMMessage.Type.VOICE) {
                viewHolder.tvContent.setVisibility(View.GONE);
                viewHolder.ivPhoto.setVisibility(View.GONE);
                viewHolder.rlAddress.setVisibility(View.GONE);
                viewHolder.rlVoice.setVisibility(View.VISIBLE);
                viewHolder.tvVideo.setVisibility(View.GONE);
                viewHolder.tvFile.setVisibility(View.GONE);
                EMVoiceMessageBody msgBody = (EMVoiceMessageBody) msg.getBody();

                // The label is the length followed by a double-quote seconds mark. Each three-unit
                // band adds one trailing space, so the label text grows with duration. For example
                // 10 falls in the band above 9 and up to 12 and shows 10, the mark and three
                // spaces. From 58 upward the padding stays at eighteen spaces, and lengths of 3 or
                // less, including zero, get none.
                int length = msgBody.getLength();
                if (length <= 3) {
                    viewHolder.tvVoice.setText(length + "\"");
                }else  if (length > 3 && length <= 6) {
                    viewHolder.tvVoice.setText(length + "\" ");
                }else  if (length > 6 && length <= 9) {
                    viewHolder.tvVoice.setText(length + "\"  ");
                }else  if (length > 9 && length <= 12) {
                    viewHolder.tvVoice.setText(length + "\"   ");
                }else  if (length > 12 && length <= 15) {
                    viewHolder.tvVoice.setText(length + "\"    ");
                }else  if (length > 15 && length <= 18) {
                    viewHolder.tvVoice.setText(length + "\"     ");
                }else  if (length > 18 && length <= 21) {
                    viewHolder.tvVoice.setText(length + "\"      ");
                }else  if (length > 21 && length <= 24) {
                    viewHolder.tvVoice.setText(length + "\"       ");
                }else  if (length > 24 && length <= 27) {
                    viewHolder.tvVoice.setText(length + "\"        ");
                }else  if (length > 27 && length <= 30) {
                    viewHolder.tvVoice.setText(length + "\"         ");
                }else  if (length > 30 && length <= 33) {
                    viewHolder.tvVoice.setText(length + "\"          ");
                }else  if (length > 33 && length <= 36) {
                    viewHolder.tvVoice.setText(length + "\"           ");
                }else  if (length > 36 && length <= 39) {
                    viewHolder.tvVoice.setText(length + "\"            ");
                }else  if (length > 39 && length <= 42) {
                    viewHolder.tvVoice.setText(length + "\"             ");
                }else  if (length > 45 && length <= 48) {
                    viewHolder.tvVoice.setText(length + "\"              ");
                }else  if (length > 48 && length <= 51) {
                    viewHolder.tvVoice.setText(length + "\"               ");
                }else  if (length > 51 && length <= 54) {
                    viewHolder.tvVoice.setText(length + "\"                ");
                }else  if (length > 54 && length <= 57) {
                    viewHolder.tvVoice.setText(length + "\"                 ");
                }else  if (length > 57 && length <= 60) {
                    viewHolder.tvVoice.setText(length + "\"                  ");
                }else  if (length > 60) {
                    viewHolder.tvVoice.setText(length + "\"                  ");
                }else{
                    viewHolder.tvVoice.setText(length + "\"");
                }

            }else // 视频消息
                if (msg.getType()== EMMessage.Type.VIDEO) {
                // Video and file rows only reveal a placeholder view; their bodies are not read.
                viewHolder.tvContent.setVisibility(View.GONE);
                viewHolder.ivPhoto.setVisibility(View.GONE);
                viewHolder.rlAddress.setVisibility(View.GONE);
                viewHolder.rlVoice.setVisibility(View.GONE);
                viewHolder.tvVideo.setVisibility(View.VISIBLE);
                viewHolder.tvFile.setVisibility(View.GONE);
            }else // 文件消息
                if (msg.getType()== EMMessage.Type.FILE) {
                viewHolder.tvContent.setVisibility(View.GONE);
                viewHolder.ivPhoto.setVisibility(View.GONE);
                viewHolder.rlAddress.setVisibility(View.GONE);
                viewHolder.rlVoice.setVisibility(View.GONE);
                viewHolder.tvVideo.setVisibility(View.GONE);
                viewHolder.tvFile.setVisibility(View.VISIBLE);
            }

                // The listener is attached on every received row whatever its type and checks the
                // type at tap time. rlAddress is GONE for other types, so in practice only
                // location rows can be tapped.
                viewHolder.rlAddress.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (msg.getType()== EMMessage.Type.LOCATION){
                            // 位置消息
                            if (itemClickMsg!=null){
                                EMLocationMessageBody body = (EMLocationMessageBody) msg.getBody();
                                itemClickMsg.onLocation(body);
                            }
                        }
                    }
                });



        }else if (getItemViewType(position)==VIEW_TYPE_TWO){
            SendViewHolder viewHolder = (SendViewHolder) holder;

            // Sent rows only render text; every other body type hides tvContent and binds nothing
            // else.
            if (msg.getType()== EMMessage.Type.TXT){
                // 文本消息
                EMTextMessageBody txtBody = (EMTextMessageBody) msg.getBody();
                // Empty or null text hides the view instead of showing an empty bubble.
                if (!TextUtils.isEmpty(txtBody.getMessage())) {
                    Spannable span = EaseSmileUtils.getSmiledText(context, txtBody.getMessage());
                    viewHolder.tvContent.setText(span, TextView.BufferType.SPANNABLE);
                    viewHolder.tvContent.setEllipsize(TextUtils.TruncateAt.END);
                    viewHolder.tvContent.setVisibility(View.VISIBLE);
                }else {
                    viewHolder.tvContent.setVisibility(View.GONE);
                }

            }else{
                viewHolder.tvContent.setVisibility(View.GONE);
            }


        }
    }

    /**
     * A null list counts as empty rather than failing.
     */
    @Override
    public int getItemCount() {
        if (list == null) {
            return 0;
        }
        return list.size();
    }

    /**
     * Looks up every sub-view once when the holder is created, so binding only toggles visibility
     * and sets content.
     */
    public class ReceiveViewHolder extends RecyclerView.ViewHolder {
        CircleImageView ivPortrait;  //头像
        TextView tvContent;
        RelativeLayout rlVoice;
        ImageView ivVoice;
        TextView tvVoice;
        ImageView ivPhoto;
        RelativeLayout rlAddress;
        ImageView ivAddress;
        TextView tvAddressName;
        TextView tvAddressDetails;
        TextView tvVideo;
        TextView tvFile;

        public ReceiveViewHolder(View itemView) {
            super(itemView);
            ivPortrait = itemView.findViewById(R.id.iv_portrait);
            tvContent = itemView.findViewById(R.id.tv_content);
            rlVoice = itemView.findViewById(R.id.rl_voice);
            ivVoice = itemView.findViewById(R.id.iv_voice);
            tvVoice = itemView.findViewById(R.id.tv_voice);
            ivPhoto = itemView.findViewById(R.id.iv_photo);
            rlAddress = itemView.findViewById(R.id.rl_address);

            ivAddress = itemView.findViewById(R.id.iv_address);
            tvAddressName = itemView.findViewById(R.id.tv_address_name);
            tvAddressDetails = itemView.findViewById(R.id.tv_address_details);
            tvVideo = itemView.findViewById(R.id.tv_video);
            tvFile = itemView.findViewById(R.id.tv_file);
        }
    }

    /**
     * Holds only the text view, matching onBindViewHolder, which binds nothing else for sent rows.
     */
    public class SendViewHolder extends RecyclerView.ViewHolder {
        TextView tvContent;

        public SendViewHolder(View itemView) {
            super(itemView);
            tvContent = itemView.findViewById(R.id.tv_content);
        }
    }

    /**
     * Reuses the tv_content id, but it is looked up inside the separate explain layout.
     */
    public class ExplainViewHolder extends RecyclerView.ViewHolder {
        TextView tvContent;

        public ExplainViewHolder(View itemView) {
            super(itemView);
            tvContent = itemView.findViewById(R.id.tv_content);
        }
    }

}
