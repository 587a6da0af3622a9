/*
 * Feeds a ListView with the messages of one chat conversation fetched through the Hyphenate
 * EMClient SDK, and draws each one as a compact bubble in the left-hand column. The load and
 * refresh methods re-read the conversation, delete voice-call invite messages, mark everything
 * read, notify the list and set its scroll position. getView picks a bind method from the message
 * type and, for text, from the first matching boolean extension attribute. Voice rows start or
 * stop an icon animation to match the AutomaticBroadcastManager's playing message. The adapter has
 * no rows until a loader has filled the messages field, and clicks reach the FloatMessageHelper
 * only after setMessageHelper.
 */
package com.alvevex.tmap.view.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.chat.EMVoiceMessageBody;
import com.hyphenate.easeui.interfaces.IVoiceTransferListener;
import com.hyphenate.easeui.model.styles.EaseMessageListItemStyle;
import com.hyphenate.easeui.utils.EaseSmileUtils;
import com.hyphenate.easeui.utils.EaseUserUtils;
import com.hyphenate.easeui.widget.EaseChatMessageList;
import com.hyphenate.easeui.widget.chatrow.EaseCustomChatRowProvider;
import com.hyphenate.util.DateUtils;
import com.alvevex.tmap.AutomaticBroadcastMessage.AutomaticBroadcastManager;
import com.alvevex.tmap.EMCore.TalkieLocationManager;
import com.alvevex.tmap.EMdb.db.FriendDao;
import com.alvevex.tmap.Interface.FloatMessageHelper;
import com.alvevex.tmap.R;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.bean.Friend;
import com.alvevex.tmap.utils.LogManager;
import com.alvevex.tmap.utils.UserPrefs;
import com.alvevex.tmap.view.activity.IM.MessageMapFragment;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.WeakHashMap;

/**
 * Every bind method writes only to the left column of a row, and getView keeps the right column
 * hidden. Recycled rows keep whatever a previous bind left behind, so each bind method sets the
 * visibility of all the views it uses instead of relying on the layout defaults.
 */
public class FloatMessageAdapter extends BaseAdapter {

    /**
     * Both view types inflate the same layout, so the split by direction only stops the ListView
     * from recycling a received row for a sent one.
     */
    private static final int VIEW_TYPE_RECEIVE = 0;
    private static final int VIEW_TYPE_SEND = 1;

    private Context context;
    /**
     * Receives avatar and bubble clicks from MessageClickListener; while it is null, clicks only
     * log.
     */
    private FloatMessageHelper messageHelper;
    private String username;
    /**
     * Stored by the constructors but not read by any method in this adapter.
     */
    private int flag;
    private int mode = 0;
    /**
     * Looked up again by each loader before use, so the value fetched in the constructor is only a
     * first read.
     */
    private EMConversation conversation;
    private ListView listView;
    /**
     * Shared by getCount, getItem, getView and indexOfMessage. It is replaced wholesale by each
     * loader, becomes an empty list when the conversation does not exist, and stays null until a
     * loader has run.
     */
    private List<EMMessage> messages;

    private static final String TAG = "FloatMessageAdapter";

    /**
     * Delegates to getMessage, so positions past the end return null instead of throwing.
     */
    @Override
    public Object getItem(int i) {
        return getMessage(i);
    }

    private IVoiceTransferListener voiceTransferListener;
    //长按事件回调接口
    private EaseChatMessageList.MessageListItemClickListener itemClickListener;
    //自定义消息渲染类
    private EaseCustomChatRowProvider chatRowProvider;

    private EaseMessageListItemStyle itemStyle;
    private View animatingView;
    private EMMessage currentMessage;
    /**
     * Holds the drawable most recently started by startVoiceAnimation; every row that starts an
     * animation overwrites it.
     */
    private AnimationDrawable voiceAnimation;
    /**
     * Maps a message id to the row view that last drew it, so playback code can reach a live row
     * through getViewsById. Keys are held weakly, so an entry can vanish once nothing else holds
     * the id string. A recycled view can also appear under several ids, which is why
     * stopVoiceAnimation checks the row's MESSAGE_ID tag first.
     */
    private WeakHashMap<String,View> viewsById = new WeakHashMap<>();

    /**
     * Same as the four-argument constructor, but also stores a display mode, which otherwise stays
     * 0.
     */
    public FloatMessageAdapter(Context context, String username, int flag, int mode, ListView listView) {
        this.context = context;
        this.listView = listView;
        this.username = username;
        this.flag = flag;
        this.mode = mode;
        conversation = EMClient.getInstance().chatManager().getConversation(username);
    }

    /**
     * Fetches the conversation by username. The list stays empty until loadMessages,
     * refreshMessages, loadNewMessages or refreshWithMessage is called.
     */
    public FloatMessageAdapter(Context context, String username, int flag, ListView listView) {
        this.context = context;
        this.listView = listView;
        this.username = username;
        this.flag = flag;
        conversation = EMClient.getInstance().chatManager().getConversation(username);
    }

    /**
     * Only the avatar and bubble click handlers in MessageClickListener read this.
     */
    public void setMessageHelper(FloatMessageHelper messageHelper) {
        this.messageHelper = messageHelper;
    }

    /**
     * 获取 listview 中的 message
     */
    public List<EMMessage> loadMessages() {
        // Looked up again on every call, because the conversation may not exist when the adapter
        // is built and may appear later.
        conversation = EMClient.getInstance().chatManager().getConversation(username);
        LogManager.errorTagged(TAG, "conversation ========toChatUsername==" + username + "  conversation===" + conversation);
        // With no conversation the list becomes empty rather than null, so getCount returns 0 and
        // the list redraws as blank.
        if (conversation == null) {
            messages = new ArrayList<>();
            FloatMessageAdapter.this.notifyDataSetChanged();
            return null;
        }

        // Replaces the whole list with what the conversation currently holds in memory; earlier
        // pages are not merged in.
        messages = conversation.getAllMessages();

        LogManager.errorTagged(TAG, "conversation ========messages.size==" + (messages == null ? 0 : messages.size()));
        // Messages carrying the "invite to voice call" flag are deleted from the conversation
        // itself, not just hidden, so they never reach getView.
        for (EMMessage msg : messages) {
            if (msg.getBooleanAttribute("invite to voice call", false)) {//判断是否是邀请信息
                conversation.removeMessage(msg.getMsgId());
            }
        }


        // Marking read happens before the notify, so unread counters elsewhere drop as soon as the
        // list is shown.
        conversation.markAllMessagesAsRead();

        FloatMessageAdapter.this.notifyDataSetChanged();

        // Jumps to the newest message at the end of the list. With 5 messages, selection goes to
        // index 4.
        listView.setSelection(messages != null ? messages.size() - 1 : 0);

        // Returns null for both a null and an empty list, so callers test for null only and never
        // get an empty list back.
        if (messages == null) {
            return null;
        } else if (messages.size() > 0) {
            return messages;
        } else {
            return null;
        }
    }

    /**
     * Same steps as loadMessages: re-fetch, delete voice-call invites, mark read, notify and
     * scroll to the last message.
     */
    public List<EMMessage> refreshMessages() {
        conversation = EMClient.getInstance().chatManager().getConversation(username);
        LogManager.errorTagged(TAG, "conversation ========toChatUsername==" + username + "  conversation===" + conversation);
        if (conversation == null) {
            messages = new ArrayList<>();
            FloatMessageAdapter.this.notifyDataSetChanged();
            return null;
        }

        messages = conversation.getAllMessages();

        LogManager.errorTagged(TAG, "conversation ========messages.size==" + (messages == null ? 0 : messages.size()));
        for (EMMessage msg : messages) {
            if (msg.getBooleanAttribute("invite to voice call", false)) {//判断是否是邀请信息
                conversation.removeMessage(msg.getMsgId());
            }
        }


        conversation.markAllMessagesAsRead();

        FloatMessageAdapter.this.notifyDataSetChanged();

        listView.setSelection(messages != null ? messages.size() - 1 : 0);

        if (messages == null) {
            return null;
        } else if (messages.size() > 0) {
            return messages;
        } else {
            return null;
        }
    }

    /**
     * Unlike the other loaders, this one returns early when nothing has changed, and it also drops
     * messages addressed to the current team group from the displayed list.
     */
    public List<EMMessage> loadNewMessages() {
        conversation = EMClient.getInstance().chatManager().getConversation(username);
        LogManager.errorTagged(TAG, "conversation ========toChatUsername==" + username + "  conversation===" + conversation);
        if (conversation == null) {
            messages = new ArrayList<>();
            FloatMessageAdapter.this.notifyDataSetChanged();
            return null;
        }

        // The size comparison is the only change check. If the list already holds 12 messages and
        // the conversation still reports 12, the method returns null without notifying or
        // scrolling, even if the contents differ.
        if (messages != null && messages.size() > 0 && conversation.getAllMessages() != null && messages.size() == conversation.getAllMessages().size()) {
            return null;
        } else {
            messages = conversation.getAllMessages();

            LogManager.errorTagged(TAG, "conversation ========messages.size==" + (messages == null ? 0 : messages.size()));


            // An explicit Iterator is used so that team messages can be taken out of the list with
            // iterator.remove while it is being walked.
            Iterator<EMMessage> iterator = messages.iterator();
            while (iterator.hasNext()) {
                EMMessage message = iterator.next();

                if (message.getBooleanAttribute("invite to voice call", false)) {//判断是否是邀请信息
                    // Compares the team group id with the recipient converted to a string.
                    // Matching messages are dropped from the displayed list only; voice-call
                    // invites are the only ones deleted from the conversation.
                    conversation.removeMessage(message.getMsgId());
                } else if (TalkieLocationManager.teamGroup != null && TalkieLocationManager.teamGroup.getChatGroupId().equals(message.getTo() + "")) {
                    // 组队消息过滤掉不显示
                    iterator.remove();
                }
            }
            // Reached only when the list was reloaded; the early-return path leaves read state
            // untouched.
            conversation.markAllMessagesAsRead();

            FloatMessageAdapter.this.notifyDataSetChanged();

            // Scrolls to the newest remaining message after filtering. With 8 messages of which 2
            // belong to the team group, selection goes to index 5.
            listView.setSelection(messages != null ? messages.size() - 1 : 0);
        }

        if (messages == null) {
            return null;
        } else if (messages.size() > 0) {
            return messages;
        } else {
            return null;
        }
    }

    /**
     * Reloads the list without moving to the end: the first visible position is read after the
     * notify and set again, so the user's scroll position is kept. The message argument does not
     * affect which rows are shown.
     */
    public void refreshWithMessage(EMMessage message) {
        conversation = EMClient.getInstance().chatManager().getConversation(username);
        if (conversation == null) {
            messages = new ArrayList<>();
            FloatMessageAdapter.this.notifyDataSetChanged();
            return;
        }

        // A null list returns before read marking or notify, so the previous contents stay on
        // screen.
        messages = conversation.getAllMessages();

        if (messages == null) return;

        // Walks by index while the conversation may delete entries, and the list is taken from
        // that same conversation.
        for (int i = 0; i < messages.size(); i++) {
            EMMessage msg = messages.get(i);

            if (msg.getBooleanAttribute("invite to voice call", false)) {//判断是否是邀请信息
                conversation.removeMessage(msg.getMsgId());
            } else {
                message.getMsgId().equalsIgnoreCase(msg.getMsgId());
            }
        }

        conversation.markAllMessagesAsRead();
        FloatMessageAdapter.this.notifyDataSetChanged();
        // Setting the first visible position again after notifyDataSetChanged keeps the list from
        // jumping when rows change.
        int firstVisiblePosition = listView.getFirstVisiblePosition();
        listView.setSelection(firstVisiblePosition);
    }

    @Override
    public int getCount() {
        // Zero until a loader has run, so the ListView draws nothing before the first load.
        return messages == null ? 0 : messages.size();
    }

    /**
     * Guards only the upper bound and a null list; the caller must pass a non-negative position.
     */
    public EMMessage getMessage(int position) {
        if (messages != null && position < messages.size()) {
            return messages.get(position);
        }
        return null;
    }

    @Override
    public int getViewTypeCount() {
        // Must match the number of values getItemViewType can return, VIEW_TYPE_RECEIVE and
        // VIEW_TYPE_SEND.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Reads the list directly, so it relies on getCount having reported a size that covers
        // this position.
        EMMessage message = messages.get(position);
        return message.direct() == EMMessage.Direct.RECEIVE ? VIEW_TYPE_RECEIVE : VIEW_TYPE_SEND;
    }

    @Override
    public long getItemId(int position) {
        // Ids are list positions, so they shift whenever messages are removed or reloaded.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // getMessage returns null only for positions beyond the list, which the ListView does not
        // request while getCount is in step.
        ViewHolder holder;
        EMMessage message = getMessage(position);
        // A new row inflates the layout once and caches every child view in a ViewHolder set as
        // the row's tag; recycled rows reuse that holder instead of searching again.
        if (convertView == null) {
            holder = new ViewHolder();

            // Inflated without a parent, so the item's root layout parameters from the XML are not
            // applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.message_float_item_layout, null);
            holder.itemLayout = convertView.findViewById(R.id.message_item_rel);
            // left
            holder.leftLayout = convertView.findViewById(R.id.ll_left);
            holder.leftTimestamp = convertView.findViewById(R.id.timestamp_tv);
            holder.leftContent = convertView.findViewById(R.id.message_content_lin);
            holder.leftAvatar = convertView.findViewById(R.id.avator);
            holder.leftName = convertView.findViewById(R.id.nickName);
            holder.leftText = convertView.findViewById(R.id.msg_content);
            holder.leftIcon = convertView.findViewById(R.id.msg_icon);
            holder.leftUnreadVoice = convertView.findViewById(R.id.iv_unread_voice);
            holder.leftImage = convertView.findViewById(R.id.iv_image);
            holder.location = convertView.findViewById(R.id.tv_location);
            holder.length = convertView.findViewById(R.id.tv_length);


            // right
            holder.rightLayout = convertView.findViewById(R.id.ll_right);
            holder.rightTimestamp = convertView.findViewById(R.id.timestamp_tv2);
            holder.rightContent = convertView.findViewById(R.id.message_content_lin2);
            holder.rightAvatar = convertView.findViewById(R.id.avator2);
            holder.rightName = convertView.findViewById(R.id.nickName2);
            holder.rightText = convertView.findViewById(R.id.msg_content2);
            holder.rightIcon = convertView.findViewById(R.id.msg_icon2);
            holder.rightUnreadVoice = convertView.findViewById(R.id.iv_unread_voice2);
            holder.rightImage = convertView.findViewById(R.id.iv_image2);
            holder.rightLocation = convertView.findViewById(R.id.tv_location2);
            holder.rightLength = convertView.findViewById(R.id.tv_length2);

            convertView.setTag(holder);
        }else {
            // A recycled row still shows its old message, so everything below must reset what it
            // touches. The row is then tagged with the new message id, which stopVoiceAnimation
            // uses to confirm a row still belongs to the message it was asked about.
            holder = (ViewHolder) convertView.getTag();
        }
//保存
        convertView.setTag(R.id.MESSAGE_ID, message.getMsgId());

        // Every message, sent or received, is drawn in the left column.
        holder.leftLayout.setVisibility(View.VISIBLE);
        holder.rightLayout.setVisibility(View.GONE);


        // Each case hides or shows the outer item layout before binding, because a recycled row
        // may have been hidden by a previous message.
        switch (message.getType()) {
            case TXT:
                holder.leftImage.setVisibility(View.GONE);

                // 判断是否是大表情
                if (message.getBooleanAttribute("em_is_big_expression", false)) {
                    // Big-expression messages are hidden entirely, since no bind method here draws
                    // them.
                    holder.itemLayout.setVisibility(View.GONE);
                }else {
                    // group invite message
                    if (message.getBooleanAttribute("msg_ext_groupinvite", false)) {
                        holder.itemLayout.setVisibility(View.VISIBLE);
                        bindGroupInviteText(message, holder, position);
                    }else if (message.getBooleanAttribute("msg_ext_no_traver", false)) {
                        holder.itemLayout.setVisibility(View.VISIBLE);
                        bindPlainText(message, holder, position);
                    } else if (message.getBooleanAttribute("Admin_Create_Group", false)) {
                        holder.itemLayout.setVisibility(View.VISIBLE);
                        bindGroupCreated(message, holder, position);
                    }else if (message.getBooleanAttribute("group member removed", false)) {
                        holder.itemLayout.setVisibility(View.VISIBLE);
                        bindMemberRemoved(message, holder, position);
                    }else if (message.getBooleanAttribute("isRemoved", false)) {
                        holder.itemLayout.setVisibility(View.VISIBLE);
                        bindMemberQuit(message, holder, position);
                    }else if (message.getBooleanAttribute("Member_Invite_Chat", false)) {
                        holder.itemLayout.setVisibility(View.VISIBLE);
                        bindMemberInvite(message, holder, position);
                    }else if (message.getBody().toString().contains("admin Invite_you_to_join_a_group_chat")) {
                        // Text messages whose body contains this invite phrase are hidden instead
                        // of shown as plain text.
                        holder.itemLayout.setVisibility(View.GONE);
                    } else if (message.getBooleanAttribute("is_voice_call", false)) {
                        holder.itemLayout.setVisibility(View.VISIBLE);
                        LogManager.errorTagged(TAG, "MESSAGE_ATTR_TIP_VOICE_CALL======11111");
                        bindVoiceCall(message, holder, position);
                    } else if (message.getBooleanAttribute("invite_to_team", false)) {
                        holder.itemLayout.setVisibility(View.VISIBLE);
                        bindTeamInvite(message, holder, position);
                    } else if (message.getBooleanAttribute("add_friend_invite", false)) {
                        holder.itemLayout.setVisibility(View.VISIBLE);
                        bindFriendAccepted(message, holder, position);
                    } else if (message.getBooleanAttribute("dismiss chat group", false)) {
                        holder.itemLayout.setVisibility(View.VISIBLE);
                        bindGroupDismissed(message, holder, position);
                    } else if (message.getBooleanAttribute("add_group_by_qr", false)) {
                        holder.itemLayout.setVisibility(View.VISIBLE);
                        bindQrGroupJoin(message,holder,position);
                    } else if (message.getBooleanAttribute("change_group_admin", false)) {
                        holder.itemLayout.setVisibility(View.VISIBLE);
                        bindGroupOwnerChange(message,holder,position);
                    } else {
                        // Reached only when none of the attribute checks above matched; the first
                        // true attribute wins, so the order of the checks decides the bind method
                        // when a message carries more than one flag.
                        holder.itemLayout.setVisibility(View.VISIBLE);
                        bindSmileyText(message, holder, position);
                    }
                }
                break;

            // Location, file, image and video all go through bindMediaMessage, which picks its
            // text by type.
            case LOCATION:
                holder.leftImage.setVisibility(View.GONE);
                holder.itemLayout.setVisibility(View.VISIBLE);

                bindMediaMessage(message, holder, position);
                break;
            case FILE:
                holder.leftImage.setVisibility(View.GONE);
                holder.itemLayout.setVisibility(View.VISIBLE);
                bindMediaMessage(message, holder,position);

                break;
            // Unlike the other cases, IMAGE leaves leftImage to bindMediaMessage, which makes it
            // visible after loading the picture.
            case IMAGE:
                holder.itemLayout.setVisibility(View.VISIBLE);
                bindMediaMessage(message, holder, position);
                break;

            // Voice rows are bound first and then matched against the message currently playing,
            // so a recycled row never keeps an animation that belongs to another message.
            case VOICE:
                holder.leftImage.setVisibility(View.GONE);
                holder.itemLayout.setVisibility(View.VISIBLE);

                bindVoiceMessage(message,holder,position);
                // The playing message comes from the application-wide broadcast manager, not from
                // this adapter, so rows redrawn during playback pick up the animation again.
                EMMessage playingMessage = AutomaticBroadcastManager.getInstance(TMapApplication.getAppContext()).getPlayingMessage();
                if (playingMessage!=null&&message.getMsgId().equals(playingMessage.getMsgId())){
                    LogManager.errorTagged(TAG,  " startVoicePlayAnimation============11110000==>" + message.getMsgId());
                    // Passes the row view itself; startVoiceAnimation looks up the icon in it
                    // again.
                    startVoiceAnimation(message,convertView);
                }else {
                    stopVoiceAnimation(message,convertView);
                }
                break;
            case VIDEO:
                holder.leftImage.setVisibility(View.GONE);
                holder.itemLayout.setVisibility(View.VISIBLE);

                bindMediaMessage(message, holder,position);
                break;

            // Types not listed above are hidden, and leftImage is reset so a reused image row does
            // not show a stale picture.
            default:
                holder.leftImage.setVisibility(View.GONE);
                holder.itemLayout.setVisibility(View.GONE);
        }


        // Applies to every message type: a non-empty locationAddress attribute is shown under the
        // bubble, otherwise the label is cleared and hidden so a recycled row loses an earlier
        // address.
        String address = message.getStringAttribute("locationAddress", "");

        if (!TextUtils.isEmpty(address)) {
            holder.location.setText("" + address);
            holder.location.setVisibility(View.VISIBLE);
        } else {
            holder.location.setText("");
            holder.location.setVisibility(View.GONE);
        }
        // New listeners are attached on every bind, so each click handler refers to the message
        // now shown in the row.
        bindClickListeners(holder, message, convertView);

        // Recorded after the row is fully bound, so a lookup by id finds a view that has already
        // been set up for that message.
        viewsById.put(message.getMsgId(), convertView);

        return convertView;
    }

    /**
     * Returns the live map, not a copy; callers see entries added by later getView calls.
     */
    public WeakHashMap<String, View> getViewsById() {
        return viewsById;
    }

    /**
     * Replaces the left icon with the voice animation drawable and starts it. The cast relies on
     * that resource being an AnimationDrawable, and the started animation is kept in
     * voiceAnimation.
     */
    public void startVoiceAnimation(EMMessage message, View iView) {
        if (iView == null) return;
        ImageView leftIcon = iView.findViewById(R.id.msg_icon);
        ImageView leftUnreadView = iView.findViewById(R.id.iv_unread_voice);
        ImageView rightIcon = iView.findViewById(R.id.msg_icon2);
        ImageView rightUnreadView = iView.findViewById(R.id.iv_unread_voice2);

        // The right-column views are looked up but only the left icon is changed, matching
        // getView, which draws every message on the left.
        leftIcon.setImageResource(R.anim.float_voice_from_icon3);
        voiceAnimation = (AnimationDrawable) leftIcon.getDrawable();
        voiceAnimation.start();

        message.direct();
    }

    /**
     * Scans the whole list and keeps the last index whose id matches, ignoring case. When no id
     * matches it returns 0, the same value as a match at the first position, so callers cannot
     * tell the two apart from the result.
     */
    public int indexOfMessage(EMMessage message) {
        int index = 0;
        // Reads messages without a null check, so a loader must have run before this is called.
        for (int i = 0; i < messages.size(); i++) {
            EMMessage msg = messages.get(i);

            if (message.getMsgId().equalsIgnoreCase(msg.getMsgId())) {
                index = i;
            }
        }
        return index;
    }

    /**
     * Resets a voice row to its static icon, but only if the row is still tagged with this
     * message's id.
     */
    public void stopVoiceAnimation(EMMessage message,View iView) {

        if (iView == null || message ==null) {
            return ;
        }
        // The tag is set in getView on every bind, so it names the message the row shows now.
        String msgId = (String)iView.getTag(R.id.MESSAGE_ID);
        // Stops when the row has been recycled for another message, so stopping playback of one
        // message cannot reset the icon of a different one.
        if (!message.getMsgId().equalsIgnoreCase(msgId)) return;

        ImageView leftIcon = iView.findViewById(R.id.msg_icon);
        ImageView leftUnreadView = iView.findViewById(R.id.iv_unread_voice);
        ImageView rightIcon = iView.findViewById(R.id.msg_icon2);
        ImageView rightUnreadView = iView.findViewById(R.id.iv_unread_voice2);
        // This stops only an animation running on this row's icon. The unread dot is hidden only
        // when such an animation exists.
        if (leftIcon.getDrawable() instanceof AnimationDrawable) {
            ((AnimationDrawable) leftIcon.getDrawable()).stop();
            leftUnreadView.setVisibility(View.GONE);
        }
        // Whether or not a frame animation was running, the icon is set back to the static voice
        // image and made visible.
        leftIcon.clearAnimation();
        leftIcon.setImageResource(R.drawable.msg_float_voice);
        leftIcon.setVisibility(View.VISIBLE);

    }

    /**
     * Each of the twelve child views gets its own listener holding this holder, message and row;
     * MessageClickListener then sorts clicks by view id.
     */
    private void bindClickListeners(final ViewHolder holder, final EMMessage message, View convertView) {
        holder.leftContent.setOnClickListener(new MessageClickListener(holder, message, convertView));
        holder.leftAvatar.setOnClickListener(new MessageClickListener(holder, message, convertView));
        holder.leftName.setOnClickListener(new MessageClickListener(holder, message, convertView));
        holder.leftText.setOnClickListener(new MessageClickListener(holder, message, convertView));
        holder.leftIcon.setOnClickListener(new MessageClickListener(holder, message, convertView));
        holder.leftImage.setOnClickListener(new MessageClickListener(holder, message, convertView));

        holder.rightContent.setOnClickListener(new MessageClickListener(holder, message, convertView));
        holder.rightAvatar.setOnClickListener(new MessageClickListener(holder, message, convertView));
        holder.rightName.setOnClickListener(new MessageClickListener(holder, message, convertView));
        holder.rightText.setOnClickListener(new MessageClickListener(holder, message, convertView));
        holder.rightIcon.setOnClickListener(new MessageClickListener(holder, message, convertView));
        holder.rightImage.setOnClickListener(new MessageClickListener(holder, message, convertView));

    }

    /**
     * Fills the timestamp and the avatar shared by all bind methods. It runs first in each of
     * them, so later visibility changes made by a caller override what it leaves.
     */
    private void bindHeader(EMMessage message, ViewHolder holder, int position) {

        if (holder.leftTimestamp != null) {
            if (position == 0) {
                // Every row shows its own timestamp; the first row is treated like the others.
                holder.leftTimestamp.setText(DateUtils.getTimestampString(new Date(message.getMsgTime())));
                holder.leftTimestamp.setVisibility(View.VISIBLE);
            } else {
                holder.leftTimestamp.setText(DateUtils.getTimestampString(new Date(message.getMsgTime())));
                holder.leftTimestamp.setVisibility(View.VISIBLE);
            }
        }

        // 设置头像
        if (holder.leftAvatar != null) {
            // One-to-one chats take avatars from the user info held by MessageMapFragment, picked
            // by direction; other chat types use the avatar attribute carried on the message.
            if (message.getChatType() == EMMessage.ChatType.Chat) {
                if (message.direct() == EMMessage.Direct.SEND) {
                    // 发送方消息
                    EaseUserUtils.setUserAvatar(context, MessageMapFragment.myUserInfo, holder.leftAvatar);
                } else {
                    // 接收方消息
                    EaseUserUtils.setUserAvatar(context, MessageMapFragment.toUserInfo, holder.leftAvatar);
                }
            } else {
                // When the attribute is missing, the same empty default is passed on to
                // setGroupUserAvatar.
                String avatar = message.getStringAttribute("avatar", "");
                if (!TextUtils.isEmpty(avatar)) {
                    EaseUserUtils.setGroupUserAvatar(context, avatar, holder.leftAvatar);
                } else {
                    EaseUserUtils.setGroupUserAvatar(context, message.getStringAttribute("avatar", ""), holder.leftAvatar);
                }

            }
        }
    }
    /**
     * Draws location, file, image and video messages as a one-line link-coloured label with an
     * avatar, and, for images, a thumbnail. The name text is filled per sender, but leftName is
     * hidden at the end, so only leftText and the image show.
     */
    private void bindMediaMessage(EMMessage message, ViewHolder holder, int position) {
        bindHeader(message, holder, position);
        holder.leftUnreadVoice.setVisibility(View.GONE);
        // Read once here and used by whichever case runs.
        String nickName = EaseUserUtils.getMemberNickName(message);
        switch (message.getType()) {
            case LOCATION:
                // Messages from the current user are labelled with the fixed prefix for "me" and
                // the accent colour; others use the member nickname in white.
                if (EaseUserUtils.isMyself(message)){
                    holder.leftName.setText("我: ");
                    holder.leftName.setTextColor(context.getColor(R.color.login_next_button_enable_color));
                }else {
                    holder.leftName.setText(nickName+":");
                    holder.leftName.setTextColor(context.getColor(R.color.white));
                }
                // The underline set here stays on the recycled TextView until bindSmileyText
                // clears that flag.
                holder.leftText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                holder.leftText.setText("分享地理位置");
                break;
            case FILE:

                holder.leftText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

                if (EaseUserUtils.isMyself(message)){
                    holder.leftName.setText("我: ");
                    holder.leftText.setText("发出一份文件");
                    holder.leftName.setTextColor(context.getColor(R.color.login_next_button_enable_color));
                }else {
                    holder.leftName.setText(nickName + ":");
                    holder.leftText.setText("发来一份文件");
                    holder.leftName.setTextColor(context.getColor(R.color.white));
                }
                break;

            case IMAGE:
                holder.leftText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                if (EaseUserUtils.isMyself(message)){
                    holder.leftName.setText("我: ");
                    holder.leftText.setText("");
                    holder.leftName.setTextColor(context.getColor(R.color.login_next_button_enable_color));
                    // Image rows load the remote URL with Glide, showing the placeholder while
                    // loading; leftText is cleared so only the picture shows.
                    EMImageMessageBody styleBody = (EMImageMessageBody) message.getBody();
                    try {

                        LogManager.errorTagged(TAG,"getLocalUrl==" + styleBody.getRemoteUrl());
                        // Only an exception thrown while building the request falls back to
                        // loading the placeholder itself; a failed download is left to Glide.
                        Glide.with(context)
                                .load(styleBody.getRemoteUrl())
                                .placeholder(R.drawable.ic_shop_load)
                                .into(holder.leftImage);
                        holder.leftImage.setVisibility(View.VISIBLE);
                    }catch (Exception e){
                        LogManager.errorTagged(TAG,"getLocalUrl==e=" + styleBody.getRemoteUrl());
                        Glide.with(context)
                                .load(R.drawable.ic_shop_load)
                                .placeholder(R.drawable.ic_shop_load)
                                .into(holder.leftImage);
                        holder.leftImage.setVisibility(View.VISIBLE);
                    }
                }else {
                    holder.leftName.setText(nickName + ":");
                    holder.leftText.setText("");
                    holder.leftName.setTextColor(context.getColor(R.color.white));
                    EMImageMessageBody styleBody = (EMImageMessageBody) message.getBody();

                    try {
                        LogManager.errorTagged(TAG,"getLocalUrl==" + styleBody.getRemoteUrl());
                        Glide.with(context)
                                .load(styleBody.getRemoteUrl())
                                .placeholder(R.drawable.ic_shop_load)
                                .into(holder.leftImage);
                        holder.leftImage.setVisibility(View.VISIBLE);
                    }catch (Exception e){
                        LogManager.errorTagged(TAG,"getLocalUrl==3=" + styleBody.getRemoteUrl());
                        holder.leftImage.setVisibility(View.VISIBLE);
                        Glide.with(context)
                                .load(R.drawable.ic_shop_load)
                                .placeholder(R.drawable.ic_shop_load)
                                .into(holder.leftImage);
                    }

                }

                break;

            case VIDEO:

                holder.leftText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                if (EaseUserUtils.isMyself(message)){
                    holder.leftName.setText("我: ");
                    holder.leftText.setText("发出一条视频");
                    holder.leftName.setTextColor(context.getColor(R.color.login_next_button_enable_color));
                }else {
                    holder.leftName.setText(nickName+":");
                    holder.leftText.setText("发来一条视频");
                    holder.leftName.setTextColor(context.getColor(R.color.white));
                }
                break;

            default:
        }
        // These trailing settings run for every media type and override any visibility set earlier
        // in the method.
        holder.leftContent.setBackground(context.getResources().getDrawable(R.drawable.message_float_item_gray_bg));
        holder.leftAvatar.setVisibility(View.VISIBLE);
        holder.length.setVisibility(View.GONE);
        // Hides the name filled in above, so the label text in leftText is what the user sees.
        holder.leftName.setVisibility(View.GONE);
        holder.leftText.setVisibility(View.VISIBLE);
        holder.leftText.setTextColor(context.getResources().getColor(R.color.color_msg_link));
        holder.leftIcon.setVisibility(View.GONE);

    }
    /**
     * Shows the raw body text with no emoji parsing, no avatar and no name, used for messages
     * flagged msg_ext_no_traver.
     */
    private void bindPlainText(EMMessage message, ViewHolder holder, int position) {
        bindHeader(message, holder, position);
        holder.leftUnreadVoice.setVisibility(View.GONE);
        EMTextMessageBody txtBody = (EMTextMessageBody) message.getBody();

        holder.leftText.setText(txtBody.getMessage());

        holder.leftContent.setBackground(context.getResources().getDrawable(R.drawable.message_float_item_gray_bg));
        // This plain style hides the avatar that bindHeader just set.
        holder.leftAvatar.setVisibility(View.GONE);
        holder.length.setVisibility(View.GONE);
        holder.leftName.setVisibility(View.GONE);
        holder.leftText.setVisibility(View.VISIBLE);
        holder.leftText.setTextColor(context.getResources().getColor(R.color.color_msg_link));
        holder.leftIcon.setVisibility(View.GONE);

    }
    /**
     * Default text row: converts emoji codes to images and shows the text in white with the
     * avatar. The name is filled but hidden, as in bindMediaMessage.
     */
    private void bindSmileyText(EMMessage message, ViewHolder holder, int position) {
        bindHeader(message, holder, position);
        holder.leftUnreadVoice.setVisibility(View.GONE);
        holder.leftText.setVisibility(View.VISIBLE);
        //去掉下划线
        holder.leftText.getPaint().setFlags(holder.leftText.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
        // The underline flag has just been cleared with a bit mask that keeps the other paint
        // flags. Without it, a row recycled from a media message would still be underlined.
        holder.leftText.setTextColor(context.getResources().getColor(R.color.white));

        EMTextMessageBody txtBody = (EMTextMessageBody) message.getBody();
        // The spannable is built once and set in both branches as a spannable buffer, so the emoji
        // image spans are kept.
        Spannable span = EaseSmileUtils.getSmiledText(context, txtBody.getMessage());
        String nickName =  EaseUserUtils.getMemberNickName(message);

        // 设置内容
        if (EaseUserUtils.isMyself(message)){
            holder.leftName.setText("我:");
            holder.leftText.setText(span, TextView.BufferType.SPANNABLE);
            holder.leftName.setTextColor(context.getColor(R.color.login_next_button_enable_color));
        }else {
            holder.leftName.setText(nickName+":");
            holder.leftText.setText(span, TextView.BufferType.SPANNABLE);
            holder.leftName.setTextColor(context.getColor(R.color.white));
        }

        holder.leftContent.setBackground(context.getResources().getDrawable(R.drawable.message_float_item_gray_bg));
        holder.leftAvatar.setVisibility(View.VISIBLE);
        holder.length.setVisibility(View.GONE);
        holder.leftName.setVisibility(View.GONE);
        holder.leftIcon.setVisibility(View.GONE);
    }

    /**
     * Voice call notices show "nickname:body" in the name view next to a call icon, with leftText
     * hidden.
     */
    private void bindVoiceCall(EMMessage message, ViewHolder holder, int position) {
        bindHeader(message, holder, position);
        holder.leftUnreadVoice.setVisibility(View.GONE);

        EMTextMessageBody txtBody = (EMTextMessageBody) message.getBody();

        String nickName =  EaseUserUtils.getMemberNickName(message);

        // The name view carries the whole line here, because leftText is hidden below.
        holder.leftName.setText(nickName+":"+txtBody.getMessage());
        holder.leftName.setTextColor(context.getColor(R.color.white));
        LogManager.errorTagged(TAG, "MESSAGE_ATTR_TIP_VOICE_CALL======222222");
            holder.leftIcon.setVisibility(View.VISIBLE);
            holder.leftIcon.setImageResource(R.drawable.msg_float_call);
            holder.leftContent.setBackground(context.getResources().getDrawable(R.drawable.message_float_item_gray_bg));
            holder.leftAvatar.setVisibility(View.VISIBLE);
            holder.length.setVisibility(View.GONE);
            holder.leftName.setVisibility(View.VISIBLE);
            holder.leftText.setVisibility(View.GONE);
    }

    /**
     * System line announcing an accepted friend request; the fixed sentence depends only on
     * direction. No avatar is shown, and the blue background marks it as a notice.
     */
    private void bindFriendAccepted(EMMessage message, ViewHolder holder, int position) {
        bindHeader(message, holder, position);
        holder.leftUnreadVoice.setVisibility(View.GONE);

        String txtBody = "";
        // A received message means the other side accepted; a sent one means the current user did.
        if(message.direct() == EMMessage.Direct.RECEIVE) {
            txtBody =  "对方通过了你的朋友验证请求，现在可以对讲了";
        }else {
            txtBody =  "我通过了你的朋友验证请求，现在我们可以对讲了";
        }

        holder.leftContent.setBackground(context.getResources().getDrawable(R.drawable.message_float_item_blue_bg));
        holder.leftAvatar.setVisibility(View.GONE);
        holder.length.setVisibility(View.GONE);
        holder.leftName.setVisibility(View.VISIBLE);
        holder.leftText.setVisibility(View.GONE);
        holder.leftIcon.setVisibility(View.GONE);

        holder.leftName.setText(txtBody);
        holder.leftName.setTextColor(context.getColor(R.color.white));
    }
    /**
     * Notice for joining a group by scanning a QR code. Sent messages use a fixed second-person
     * sentence; received ones name the joiner.
     */
    private void bindQrGroupJoin(EMMessage message, ViewHolder holder, int position) {
        bindHeader(message, holder, position);
        holder.leftUnreadVoice.setVisibility(View.GONE);

        String txtBody = "";

        if (message.direct() == EMMessage.Direct.SEND) {
            txtBody = "你通过扫描二维码加入了群聊";
        } else {
            // The friend record is read by sender id, and its remark name is used in preference to
            // the nickname attribute.
            Friend friend = FriendDao.getFriendDao(message.getFrom());
            // Falls back to an empty string when no nickname attribute is set, so the sentence can
            // start with the joiner's remark name or with nothing.
            String nickName = !TextUtils.isEmpty(message.getStringAttribute("nickname", "")) ? (message.getStringAttribute("nickname", "")) : "";
            txtBody = TextUtils.isEmpty(friend.getRemarkName()) ? nickName  : friend.getRemarkName();
            txtBody = txtBody + "通过扫描二维码加入了群聊";
        }

        holder.leftContent.setBackground(context.getResources().getDrawable(R.drawable.message_float_item_blue_bg));
        holder.leftAvatar.setVisibility(View.GONE);
        holder.length.setVisibility(View.GONE);
        holder.leftName.setVisibility(View.VISIBLE);
        holder.leftText.setVisibility(View.GONE);
        holder.leftIcon.setVisibility(View.GONE);

        holder.leftName.setText(txtBody);
        holder.leftName.setTextColor(context.getColor(R.color.white));
    }

    /**
     * Notice for a group owner change: shows the body text, or a fixed message when the new owner
     * is the current user.
     */
    private void bindGroupOwnerChange(EMMessage message, ViewHolder holder, int position) {
        bindHeader(message, holder, position);
        holder.leftUnreadVoice.setVisibility(View.GONE);

        EMTextMessageBody txtBody = (EMTextMessageBody) message.getBody();
        String msg = txtBody.getMessage();

        holder.leftContent.setBackground(context.getResources().getDrawable(R.drawable.message_float_item_blue_bg));
        holder.leftAvatar.setVisibility(View.GONE);
        holder.length.setVisibility(View.GONE);
        holder.leftName.setVisibility(View.VISIBLE);
        holder.leftText.setVisibility(View.GONE);
        holder.leftIcon.setVisibility(View.GONE);

        // The targetAdminId attribute is compared with the logged-in user name, ignoring case.
        if (message.getStringAttribute("targetAdminId", "").equalsIgnoreCase(UserPrefs.getCurrentUserName())) {
            holder.leftName.setText("群主已转让给你");
            holder.leftName.setTextColor(context.getColor(R.color.white));
        } else {
            holder.leftName.setText(msg);
            holder.leftName.setTextColor(context.getColor(R.color.white));
        }
    }

    /**
     * Team invite rows: received invites show "nickname: body", while sent ones rebuild the
     * sentence locally from the teamWord attribute and show it in the accent colour.
     */
    private void bindTeamInvite(EMMessage message, ViewHolder holder, int position) {
        bindHeader(message, holder, position);
        holder.leftUnreadVoice.setVisibility(View.GONE);
        EMTextMessageBody txtBody = (EMTextMessageBody) message.getBody();
        String nickName =  EaseUserUtils.getMemberNickName(message);
        String teamId = message.getStringAttribute("teamWord", "");
        // The received branch trusts the body text; only the sent branch inserts the team word
        // into a fixed sentence.
        if(message.direct() == EMMessage.Direct.RECEIVE) {
            holder.leftName.setText(nickName+": "+txtBody.getMessage());
            holder.leftName.setTextColor(context.getColor(R.color.white));
        }else {
            String msg = "【我】想约你出去玩，等你加入队伍，随时看大家位置，还能聊天，【队令" + teamId + "】";
            holder.leftName.setText("我: "+msg);
            holder.leftName.setTextColor(context.getColor(R.color.login_next_button_enable_color));
        }
        holder.leftContent.setBackground(context.getResources().getDrawable(R.drawable.message_float_item_gray_bg));
        holder.leftAvatar.setVisibility(View.VISIBLE);
        holder.length.setVisibility(View.GONE);
        holder.leftName.setVisibility(View.VISIBLE);
        holder.leftText.setVisibility(View.GONE);
        holder.leftIcon.setVisibility(View.GONE);

    }
    /**
     * Voice rows show a length label padded with trailing spaces, the static voice icon and an
     * unread dot, with name and text views hidden.
     */
    private void bindVoiceMessage(EMMessage message,ViewHolder holder,int position){
        bindHeader(message, holder, position);
        EMVoiceMessageBody voiceBody = (EMVoiceMessageBody) message.getBody();
        EaseUserUtils.getMemberNickName(message);
        // Length in seconds as reported by the voice body, used both as the label and to choose
        // the padding.
        int len = voiceBody.getLength();

        // Each 3-second band adds one trailing space after the seconds mark, so the label widens
        // with the clip. For example, len 10 falls in the band above 9 up to 12 and gets three
        // spaces, while len 2 gets none.
        if (len<=3){
            holder.length.setText(len + "\"");
        }else if (len > 3 && len <= 6){
            holder.length.setText(len + "\" ");
        }else if (len > 6 && len <= 9){
            holder.length.setText(len + "\"  ");
        }else if (len > 9 && len <= 12){
            holder.length.setText(len + "\"   ");
        }else if (len > 12 && len <= 15){
            holder.length.setText(len + "\"    ");
        }else if (len > 15 && len <= 18){
            holder.length.setText(len + "\"     ");
        }else if (len > 18 && len <= 21){
            holder.length.setText(len + "\"      ");
        }else if (len > 21 && len <= 24){
            holder.length.setText(len + "\"       ");
        }else if (len > 24 && len <= 27){
            holder.length.setText(len + "\"        ");
        }else if (len > 27 && len <= 30){
            holder.length.setText(len + "\"         ");
        }else if (len > 30 && len <= 33){
            holder.length.setText(len + "\"          ");
        }else if (len > 33 && len <= 36){
            holder.length.setText(len + "\"           ");
        }else if (len > 36 && len <= 39){
            holder.length.setText(len + "\"            ");
        }else if (len > 39 && len <= 42){
            holder.length.setText(len + "\"             ");
        }else if (len > 45 && len <= 48){
            holder.length.setText(len + "\"              ");
        }else if (len > 48 && len <= 51){
            holder.length.setText(len + "\"               ");
        }else if (len > 51 && len <= 54){
            holder.length.setText(len + "\"                ");
        }else if (len > 54 && len <= 57){
            holder.length.setText(len + "\"                 ");
        }else if (len > 57 && len <= 60){
            holder.length.setText(len + "\"                  ");
        }else if (len > 60){
            // Anything over 60 seconds gets the same padding as the band up to 60, so the width
            // stops growing there.
            holder.length.setText(len + "\"                  ");
        }else {
            holder.length.setText(len +"\"");
        }

        // Sets the static icon here; getView then starts the animation on top if this message is
        // the one playing.
        holder.leftName.setTextColor(context.getColor(R.color.white));
            holder.leftIcon.setImageResource(R.drawable.msg_float_voice);


        LogManager.errorTagged(TAG,"是否已经听过"+message.isListened()+"  判断环信id："+(message.getFrom().equalsIgnoreCase(UserPrefs.getCurrentUserName())));
        // The unread dot shows only for voice messages not yet listened to and not sent by the
        // logged-in user; the sender is compared ignoring case.
        if (!message.isListened() && !message.getFrom().equalsIgnoreCase(UserPrefs.getCurrentUserName())){
            holder.leftUnreadVoice.setVisibility(View.VISIBLE);
            LogManager.errorTagged(TAG,"setVoiceMsgShowState 显示");
        }else {
            holder.leftUnreadVoice.setVisibility(View.GONE);
            LogManager.errorTagged(TAG,"setVoiceMsgShowState 隐藏");
        }
        // Unlike the other rows, voice rows show the length label and the icon and hide both text
        // views.
        holder.leftContent.setBackground(context.getResources().getDrawable(R.drawable.message_float_item_gray_bg));
        holder.leftAvatar.setVisibility(View.VISIBLE);
        holder.length.setVisibility(View.VISIBLE);
        holder.leftName.setVisibility(View.GONE);
        holder.leftText.setVisibility(View.GONE);
        holder.leftIcon.setVisibility(View.VISIBLE);
    }



    /**
     * Group invite text uses emoji parsing and link colour in leftText, on the blue notice
     * background without an avatar.
     */
    private void bindGroupInviteText(EMMessage message, ViewHolder holder, int position) {

        bindHeader(message, holder, position);
        holder.leftUnreadVoice.setVisibility(View.GONE);

        holder.leftContent.setBackground(context.getResources().getDrawable(R.drawable.message_float_item_blue_bg));
        holder.leftAvatar.setVisibility(View.GONE);
        holder.length.setVisibility(View.GONE);
        holder.leftName.setVisibility(View.GONE);
        holder.leftText.setVisibility(View.VISIBLE);
        holder.leftText.setTextColor(context.getResources().getColor(R.color.color_msg_link));
        holder.leftIcon.setVisibility(View.GONE);

        // The body is converted to a spannable so emoji codes in the invite show as images.
        EMTextMessageBody txtBody = (EMTextMessageBody) message.getBody();
        Spannable span = EaseSmileUtils.getSmiledText(context,txtBody.getMessage());

        holder.leftText.setText(span);
    }

    /**
     * Group-join notice. Three cases come from the Is_invite and fromPubGroup attributes: the user
     * invited someone, someone joined a public group, or someone invited the user.
     */
    private void bindMemberInvite(EMMessage message, ViewHolder holder, int position) {
        bindHeader(message, holder, position);
        holder.leftUnreadVoice.setVisibility(View.GONE);

        boolean isPubGroup = message.getBooleanAttribute("fromPubGroup", false);
        boolean isSelfInvite = message.getBooleanAttribute("Is_invite", false);
        String nickName = message.getStringAttribute("nickname", "");
        message.getStringAttribute("tmapId", "");
        // Is_invite is tested before fromPubGroup, so a message carrying both is shown as the
        // user's own invite.
        SpannableStringBuilder prompt = null;

        if (isSelfInvite){ //自己邀请别人加群了
            // The nickname comes from the message attribute and may be empty, which leaves only
            // the fixed words.
            prompt = new SpannableStringBuilder("你邀请 "+nickName+" 加入了群聊");

        }else if (isPubGroup){//别人加入公开群了
            prompt = new SpannableStringBuilder(nickName+" 加入了群聊");

        }else {//别人邀请自己加群了
            prompt = new SpannableStringBuilder(nickName+" 邀请你加入了群聊");
        }

        holder.leftContent.setBackground(context.getResources().getDrawable(R.drawable.message_float_item_blue_bg));
        holder.leftAvatar.setVisibility(View.GONE);
        holder.length.setVisibility(View.GONE);
        holder.leftName.setVisibility(View.VISIBLE);
        holder.leftText.setVisibility(View.GONE);
        holder.leftIcon.setVisibility(View.GONE);

        holder.leftName.setText(prompt);
        holder.leftName.setTextColor(context.getColor(R.color.white));

    }
    /**
     * Fixed notice that the group was dissolved; nothing is read from the message apart from the
     * header.
     */
    private void bindGroupDismissed(EMMessage message, ViewHolder holder, int position) {

        bindHeader(message, holder, position);
        holder.leftUnreadVoice.setVisibility(View.GONE);

        holder.leftContent.setBackground(context.getResources().getDrawable(R.drawable.message_float_item_blue_bg));
        holder.leftAvatar.setVisibility(View.GONE);
        holder.length.setVisibility(View.GONE);
        holder.leftName.setVisibility(View.VISIBLE);
        holder.leftText.setVisibility(View.GONE);
        holder.leftIcon.setVisibility(View.GONE);

        holder.leftName.setText("群聊已经解散");
        holder.leftName.setTextColor(context.getColor(R.color.white));

    }
    /**
     * Group-created notice. Is_Create marks the current user as creator; otherwise the creator's
     * nickname is used, or the tmapId attribute behind a fixed "user" prefix when no nickname is
     * set.
     */
    private void bindGroupCreated(EMMessage message, ViewHolder holder, int position) {
        bindHeader(message, holder, position);
        holder.leftUnreadVoice.setVisibility(View.GONE);

        boolean isSelfCreate = message.getBooleanAttribute("Is_Create", false);
        String nickName;
        if (!isSelfCreate) {
            nickName = message.getStringAttribute("nickname", "");
            SpannableStringBuilder prompt = null;
            // Only an empty nickname switches to the id form, so a message with both attributes
            // always shows the nickname.
            if (!TextUtils.isEmpty(nickName)) {
                prompt = new SpannableStringBuilder(nickName+"  创建了群聊");
                holder.leftName.setText(prompt);
                holder.leftName.setTextColor(context.getColor(R.color.white));
            } else {
                nickName = message.getStringAttribute("tmapId", "");
                prompt = new SpannableStringBuilder("用户"+nickName+"  创建了群聊");
                holder.leftName.setText(prompt);
                holder.leftName.setTextColor(context.getColor(R.color.white));
            }
        } else {

            holder.leftName.setText("你创建了群聊");
            holder.leftName.setTextColor(context.getColor(R.color.white));
        }

        holder.leftContent.setBackground(context.getResources().getDrawable(R.drawable.message_float_item_blue_bg));
        holder.leftAvatar.setVisibility(View.GONE);
        holder.length.setVisibility(View.GONE);
        holder.leftName.setVisibility(View.VISIBLE);
        holder.leftText.setVisibility(View.GONE);
        holder.leftIcon.setVisibility(View.GONE);

    }
    /**
     * Notice that the current user removed a member, shown in leftText in link colour.
     */
    private void bindMemberRemoved(EMMessage message, ViewHolder holder, int position) {
        bindHeader(message, holder, position);
        holder.leftUnreadVoice.setVisibility(View.GONE);

        String nickName = message.getStringAttribute("nickname", "");
        // When the nickname is empty it is replaced by the tmap attribute, which may also be
        // empty.
        if (TextUtils.isEmpty(nickName)){
            nickName = message.getStringAttribute("tmap","");
        }
        // The removed member's name sits between the fixed words; with both attributes missing it
        // is just blank.
        SpannableStringBuilder prompt = new SpannableStringBuilder("你将 "+nickName+"  移出了群聊");
        holder.leftText.setText(prompt);

        holder.leftContent.setBackground(context.getResources().getDrawable(R.drawable.message_float_item_blue_bg));
        holder.leftAvatar.setVisibility(View.GONE);
        holder.length.setVisibility(View.GONE);
        holder.leftName.setVisibility(View.GONE);
        holder.leftText.setVisibility(View.VISIBLE);
        holder.leftText.setTextColor(context.getResources().getColor(R.color.color_msg_link));
        holder.leftIcon.setVisibility(View.GONE);

    }
    /**
     * Shows either that a member left or that the current user was removed, chosen by the
     * Member_Quit_Chat attribute.
     */
    private void bindMemberQuit(EMMessage message, ViewHolder holder, int position) {

        bindHeader(message, holder, position);
        holder.leftUnreadVoice.setVisibility(View.GONE);

        SpannableStringBuilder prompt = null;

        // Without this flag the notice always says the current user was removed, whatever nickname
        // the message carries.
        boolean isQuitChat = message.getBooleanAttribute("Member_Quit_Chat", false);
        String nickName = message.getStringAttribute("nickname", "");
        // An empty nickname falls back to the tmap attribute, and the quit sentence then gets a
        // fixed "user" prefix.
        if (TextUtils.isEmpty(nickName)) {
            nickName = message.getStringAttribute("tmap", "");
            EMTextMessageBody txtBody = (EMTextMessageBody) message.getBody();
            if (isQuitChat) {
                prompt = new SpannableStringBuilder("用户 " + nickName + " 退出了群聊");
            } else {
                // 系统消息：您被移除群聊
                prompt = new SpannableStringBuilder("系统消息：您被移除群聊");
            }
        } else if (isQuitChat) {
            prompt = new SpannableStringBuilder(nickName + " 退出了群聊");
        } else {
            // 系统消息：您被移除群聊
            prompt = new SpannableStringBuilder("系统消息：您被移除群聊");
        }

        // Shown in leftName, with leftText hidden below.
        holder.leftName.setText(prompt);
        holder.leftName.setTextColor(context.getColor(R.color.white));

        holder.leftContent.setBackground(context.getResources().getDrawable(R.drawable.message_float_item_blue_bg));
        holder.leftAvatar.setVisibility(View.GONE);
        holder.leftText.setVisibility(View.GONE);
        holder.length.setVisibility(View.GONE);
        holder.leftName.setVisibility(View.VISIBLE);
        holder.leftIcon.setVisibility(View.GONE);
    }

    /**
     * Views of one list row
     */
    static final class ViewHolder {
        /**
         * Root of the row; getView hides it for message kinds that are not shown.
         */
        RelativeLayout itemLayout;

        LinearLayout leftLayout;
        TextView leftTimestamp;
        LinearLayout leftContent;
        CircleImageView leftAvatar;
        TextView leftName;
        TextView leftText;
        ImageView leftIcon;
        ImageView leftUnreadVoice;
        ImageView leftImage;
        TextView location;
        TextView length;

        // right
        LinearLayout rightLayout;
        TextView rightTimestamp;
        LinearLayout rightContent;
        CircleImageView rightAvatar;
        TextView rightName;
        TextView rightText;
        ImageView rightIcon;
        ImageView rightUnreadVoice;
        ImageView rightImage;
        TextView rightLocation;
        TextView rightLength;
    }

    /**
     * Shared by all clickable child views of a row; the clicked view's id decides whether it
     * counts as an avatar click or a bubble click.
     */
    class MessageClickListener implements View.OnClickListener {

        private EMMessage message;

        private ViewHolder holder;
        /**
         * The whole row view, passed to the helper so it can position anything it shows next to
         * the clicked message.
         */
        private View anchorView;

        public MessageClickListener(ViewHolder holder, EMMessage message, View anchorView) {
            this.message = message;
            this.holder = holder;
            this.anchorView = anchorView;
        }

        @Override
        public void onClick(View v) {
            // Ids not listed fall through without any action.
            switch (v.getId()) {
                case R.id.avator:
                case R.id.avator2:
                    LogManager.errorTagged(TAG, "点击===头像");
                    if (messageHelper != null) {
                        // Passes the sender id, so for sent messages this is the current user's
                        // own id.
                        messageHelper.onAvatarClick(message.getFrom());
                    }
                    break;
                case R.id.msg_icon:
                case R.id.msg_icon2:
                case R.id.nickName:
                case R.id.nickName2:
                case R.id.message_content_lin :
                case R.id.message_content_lin2 :
                case R.id.msg_content:
                case R.id.msg_content2:
                case R.id.iv_image:
                case R.id.iv_image2:
                    LogManager.errorTagged(TAG, "点击===内容");
                    if (messageHelper != null) {
                        // Nickname, icon, text, image and the content container all count as a
                        // bubble click.
                        messageHelper.onMessageBubbleClick(message, anchorView);
                    }
                    break;
            }

        }
    }
}
