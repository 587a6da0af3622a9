/*
 * Shows a list of chat messages in a RecyclerView, one inflated row layout per item holding a view
 * for every kind of content. onBindViewHolder checks each message's type and shows only the
 * matching view: text with emoji spans, a remote image, a location block, a voice bubble, or a
 * video or file button. Voice rows print their length in seconds, padded with spaces so longer
 * clips look wider, and animate their icon when the row's message id matches the message given to
 * setPlayVoice. Clicking a location block hands its body to the ItemClickMsg listener.
 */
package com.alvevex.tmap.view.activity.IM.driveChat;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.Spannable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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
import com.alvevex.tmap.utils.LogManager;

import java.util.List;

public class DriveChatPlainAdapter extends RecyclerView.Adapter<DriveChatPlainAdapter.ViewHolder> {

    private Context context;
    /**
     * Held by reference and never copied, so the caller's edits appear only after a notify call. A
     * null list counts as empty in getItemCount.
     */
    private List<EMMessage> list;
    private ItemClickMsg itemClickMsg;
    /**
     * The message whose voice row animates, matched by message id during binding; null means no
     * row animates.
     */
    EMMessage currentPlayMsg;
    private Activity activity;


    public DriveChatPlainAdapter(Context context, List<EMMessage> list) {

        this.context = context;
        this.list = list;
    }

    /**
     * notifyDataSetChanged rebinds every row, which stops the old row's animation and starts the
     * new one in a single pass.
     */
    public void setPlayVoice(EMMessage msg) {
        currentPlayMsg = msg;
        notifyDataSetChanged();
    }

    public void setItemClickMsg(ItemClickMsg itemClickMsg) {
        this.itemClickMsg = itemClickMsg;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.item_drivechat_plain_content, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Each typed branch sets visibility on all six content views because holders are recycled.
        // A row previously bound to an image must hide its photo once it is reused for text.
        final EMMessage message = list.get(position);
        if (message.getType() == EMMessage.Type.TXT) {
            holder.tvContent.setVisibility(View.VISIBLE);
            holder.ivPhoto.setVisibility(View.GONE);
            holder.rlAddress.setVisibility(View.GONE);
            holder.rlVoice.setVisibility(View.GONE);
            holder.btnVideo.setVisibility(View.GONE);
            holder.btnFile.setVisibility(View.GONE);

            EMTextMessageBody messageBody = (EMTextMessageBody) message.getBody();
            // Runs the text through EaseSmileUtils so emoji markup becomes image spans; END
            // ellipsis then cuts overlong text where the layout limits the lines.
            Spannable span = EaseSmileUtils.getSmiledText(context, messageBody.getMessage());
            Log.e("getMessagegetMessage==", "发送人名称name=" + message.getStringAttribute("nickname", ""));
            holder.tvContent.setText(span, TextView.BufferType.SPANNABLE);
            holder.tvContent.setEllipsize(TextUtils.TruncateAt.END);

        } else if (message.getType() == EMMessage.Type.IMAGE) {
            holder.tvContent.setVisibility(View.GONE);
            holder.ivPhoto.setVisibility(View.VISIBLE);
            holder.rlAddress.setVisibility(View.GONE);
            holder.rlVoice.setVisibility(View.GONE);
            holder.btnVideo.setVisibility(View.GONE);
            holder.btnFile.setVisibility(View.GONE);

            EMImageMessageBody messageBody = (EMImageMessageBody) message.getBody();
            // Loads the remote URL with a loading placeholder and an error image, so a failed
            // download still fills the view.
            GlideUtils.loadImageWithErrorImage(context, messageBody.getRemoteUrl(), holder.ivPhoto, R.drawable.ic_chat_loading, R.drawable.ic_chat_error);
        } else if (message.getType() == EMMessage.Type.LOCATION) {
            holder.tvContent.setVisibility(View.GONE);
            holder.ivPhoto.setVisibility(View.GONE);
            holder.rlAddress.setVisibility(View.VISIBLE);
            holder.rlVoice.setVisibility(View.GONE);
            holder.btnVideo.setVisibility(View.GONE);
            holder.btnFile.setVisibility(View.GONE);

            EMLocationMessageBody messageBody = (EMLocationMessageBody) message.getBody();
            // The second address line comes from the message attribute "locationDetailAddress" and
            // shows blank when that attribute is missing.
            String addressDetail = message.getStringAttribute("locationDetailAddress", "");
            holder.tvAddressName.setText("" + messageBody.getAddress());
            holder.tvAddressDetails.setText(addressDetail);

        } else if (message.getType() == EMMessage.Type.VOICE) {
            holder.tvContent.setVisibility(View.GONE);
            holder.ivPhoto.setVisibility(View.GONE);
            holder.rlAddress.setVisibility(View.GONE);
            holder.rlVoice.setVisibility(View.VISIBLE);
            holder.btnVideo.setVisibility(View.GONE);
            holder.btnFile.setVisibility(View.GONE);

            EMVoiceMessageBody messageBody = (EMVoiceMessageBody) message.getBody();
            // Trailing spaces widen the bubble with clip length. For example, 2 seconds gives 2"
            // with no padding, 8 seconds falls in the 7 to 9 band and gets two spaces, and
            // anything over 60 keeps the 58 to 60 width.
            int length = messageBody.getLength();
            if (length <= 3) {
                holder.tvVoice.setText(length + "\"");
            } else if (length > 3 && length <= 6) {
                holder.tvVoice.setText(length + "\" ");
            } else if (length > 6 && length <= 9) {
                holder.tvVoice.setText(length + "\"" + "  ");
            } else if (length > 9 && length <= 12) {
                holder.tvVoice.setText(length + "\"" + "   ");
            } else if (length > 12 && length <= 15) {
                holder.tvVoice.setText(length + "\"" + "    ");
            } else if (length > 15 && length <= 18) {
                holder.tvVoice.setText(length + "\"" + "     ");
            } else if (length > 18 && length <= 21) {
                holder.tvVoice.setText(length + "\"" + "      ");
            } else if (length > 21 && length <= 24) {
                holder.tvVoice.setText(length + "\"" + "       ");
            } else if (length > 24 && length <= 27) {
                holder.tvVoice.setText(length + "\"" + "        ");
            } else if (length > 27 && length <= 30) {
                holder.tvVoice.setText(length + "\"" + "         ");
            } else if (length > 30 && length <= 33) {
                holder.tvVoice.setText(length + "\"" + "          ");
            } else if (length > 33 && length <= 36) {
                holder.tvVoice.setText(length + "\"" + "           ");
            } else if (length > 36 && length <= 39) {
                holder.tvVoice.setText(length + "\"" + "            ");
            } else if (length > 39 && length <= 42) {
                holder.tvVoice.setText(length + "\"" + "             ");
            } else if (length > 45 && length <= 48) {
                holder.tvVoice.setText(length + "\"" + "              ");
            } else if (length > 48 && length <= 51) {
                holder.tvVoice.setText(length + "\"" + "               ");
            } else if (length > 51 && length <= 54) {
                holder.tvVoice.setText(length + "\"" + "                ");
            } else if (length > 54 && length <= 57) {
                holder.tvVoice.setText(length + "\"" + "                 ");
            } else if (length > 57 && length <= 60) {
                holder.tvVoice.setText(length + "\"" + "                  ");
            } else if (length > 60) {
                holder.tvVoice.setText(length + "\"" + "                  ");
            } else {
                holder.tvVoice.setText(length + "\"");
            }
            // Both branches are needed on recycled holders: without the stop call, a reused icon
            // could keep animating for a message that is not playing.
            if (currentPlayMsg != null && message.getMsgId().equals(currentPlayMsg.getMsgId())) {
                startVoicePlayAnimation(message, holder.ivVoice);
            } else {
                stopVoicePlayAnimation(holder.ivVoice);
            }

        } else if (message.getType() == EMMessage.Type.VIDEO) {
            // Video and file rows only show their button; nothing from the message body is bound
            // and no click is wired here.
            holder.tvContent.setVisibility(View.GONE);
            holder.ivPhoto.setVisibility(View.GONE);
            holder.rlAddress.setVisibility(View.GONE);
            holder.rlVoice.setVisibility(View.GONE);
            holder.btnVideo.setVisibility(View.VISIBLE);
            holder.btnFile.setVisibility(View.GONE);

        } else if (message.getType() == EMMessage.Type.FILE) {
            holder.tvContent.setVisibility(View.GONE);
            holder.ivPhoto.setVisibility(View.GONE);
            holder.rlAddress.setVisibility(View.GONE);
            holder.rlVoice.setVisibility(View.GONE);
            holder.btnVideo.setVisibility(View.GONE);
            holder.btnFile.setVisibility(View.VISIBLE);
        }
        // Reattached on every bind, replacing the listener from the holder's previous message. It
        // checks the type and a non-null itemClickMsg before casting, so taps on other rows or
        // with no listener set do nothing.
        holder.rlAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (message.getType() == EMMessage.Type.LOCATION && itemClickMsg != null) {
                    EMLocationMessageBody messageBody = (EMLocationMessageBody) message.getBody();
                    itemClickMsg.onLocation(messageBody);

                }
            }
        });
    }


    @Override
    public int getItemCount() {
        // A null list yields 0 instead of throwing, so the adapter can be attached before data
        // arrives.
        return list == null ? 0 : list.size();
    }

    /**
     * Holds only the most recently started animation; each start overwrites it, and stopping works
     * through the row's own drawable, not this field.
     */
    private AnimationDrawable voiceAnimation;

    /**
     * 播放消息开始动画
     *
     * @param imageView 动画显示控件
     */
    public void startVoicePlayAnimation(EMMessage message, ImageView imageView) {
        LogManager.errorTagged("DriveChatPlainAdapter", "播放消息开始动画");
        // The cast below relies on this resource inflating to an AnimationDrawable; the icon
        // starts animating as soon as start is called.
        imageView.setImageResource(R.anim.float_voice_from_icon3);
        voiceAnimation = (AnimationDrawable) imageView.getDrawable();
        voiceAnimation.start();
    }

    /**
     * 停止播放消息动画
     *
     * @param imageView 动画显示控件
     */
    public void stopVoicePlayAnimation(ImageView imageView) {
        LogManager.errorTagged("DriveChatPlainAdapter", "播放消息结束动画");
        LogManager.errorTagged("DriveChatPlainAdapter", "播放消息结束动画");
        // When the row shows an animation, this branch stops that row's own animation and leaves
        // the row's image as it is. Otherwise the static icon is set.
        if (imageView.getDrawable() instanceof AnimationDrawable) {
            ((AnimationDrawable) imageView.getDrawable()).stop();
            // clearAnimation removes any view-level Animation, which is separate from the
            // drawable's frame animation stopped just above.
            imageView.clearAnimation();
        } else {
            imageView.setImageResource(R.drawable.ic_chat_voice);
        }
    }

    /**
     * Looks up every child view once per inflated row, so binds only toggle visibility and set
     * content.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvContent;
        ImageView ivPhoto;
        RelativeLayout rlAddress;
        ImageView ivAddress;
        TextView tvAddressName;
        TextView tvAddressDetails;
        Button btnVideo;
        Button btnFile;
        RelativeLayout rlVoice;
        ImageView ivVoice;
        TextView tvVoice;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvContent = itemView.findViewById(R.id.tv_content);
            ivPhoto = itemView.findViewById(R.id.iv_photo);
            rlAddress = itemView.findViewById(R.id.rl_address);
            ivAddress = itemView.findViewById(R.id.iv_address);
            tvAddressName = itemView.findViewById(R.id.tv_address_name);
            tvAddressDetails = itemView.findViewById(R.id.tv_address_details);
            btnVideo = itemView.findViewById(R.id.btn_video);
            btnFile = itemView.findViewById(R.id.btn_file);
            rlVoice = itemView.findViewById(R.id.rl_voice);
            ivVoice = itemView.findViewById(R.id.iv_voice);
            tvVoice = itemView.findViewById(R.id.tv_voice);
        }
    }

    /**
     * Callback for taps on a location row; it receives that message's location body.
     */
    public interface ItemClickMsg {
        void onLocation(EMLocationMessageBody messageBody);
    }
}
