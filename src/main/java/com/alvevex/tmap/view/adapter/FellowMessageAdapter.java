package com.alvevex.tmap.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.LogUtils;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.hyphenate.easeui.utils.EaseSmileUtils;
import com.xujiaji.happybubble.BubbleDialog;
import com.alvevex.tmap.EMdb.db.ChatGroupDao;
import com.alvevex.tmap.EMdb.db.FriendDao;
import com.alvevex.tmap.EMdb.db.XiaoYanNoticeDao;
import com.alvevex.tmap.R;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.api.AppConfig;
import com.alvevex.tmap.api2.FriendApi;
import com.alvevex.tmap.bean.ChatGroup;
import com.alvevex.tmap.bean.Friend;
import com.alvevex.tmap.bean.MyResult;
import com.alvevex.tmap.bean.UserInfo;
import com.alvevex.tmap.bean.UserResponseBean;
import com.alvevex.tmap.bean.XiaoYanNotice;
import com.alvevex.tmap.bean.YTMessage;
import com.alvevex.tmap.netutils.JsonUtils;
import com.alvevex.tmap.netutils.LoginGuardSubscriber;
import com.alvevex.tmap.netutils.ResultCallback;
import com.alvevex.tmap.utils.Constant;
import com.alvevex.tmap.utils.DateTimeUtil;
import com.alvevex.tmap.utils.GlideUtils;
import com.alvevex.tmap.utils.LogManager;
import com.alvevex.tmap.utils.ToastUtil;
import com.alvevex.tmap.utils.VoiceUtils;
import com.alvevex.tmap.view.custom.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 简  述：伙伴页面内的消息列表适配器（最近聊天人的）
 */
public class FellowMessageAdapter extends android.widget.BaseAdapter {

    /**
     * Kept by reference, so changes the caller makes to this list show up on the next
     * notifyDataSetChanged().
     */
    private Context context;
    private List<YTMessage> messages;
    private OnFellowItemClickListener itemClickListener;
    /**
     * -1 means no row is highlighted.
     */
    private int highlightedPosition = -1;
    private BubbleDialog bubbleDialog;

    private int selectedPosition = 0;   //语音助理增加上下按键选中功能，用做记录选项中位置记录

    private static final String TAG = "FellowMessageAdapter";

    /**
     * A null list becomes an empty one, so getCount() returns 0 instead of throwing.
     */
    public FellowMessageAdapter(Context context, List<YTMessage> items) {
        this.context = context;
        if (items == null) {
            this.messages = new ArrayList<>();
        } else {
            this.messages = items;
        }
    }

    public void setOnItemClickListener(OnFellowItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setBubbleDialog(BubbleDialog bubbleDialog){
        this.bubbleDialog = bubbleDialog;
    }

    public void setSelectedPosition(int position){
        this.selectedPosition = position;
    }

    public int getSelectedPosition(){
        return selectedPosition;
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * false moves down, true moves up. The selection stays within 0 to size-1. At either end it
     * returns without a redraw, and with an empty list a down move also returns at once.
     */
    public void moveSelection(boolean upAndDown){
        LogUtils.i(new Object[]{"VoiceAssistantContactsListView:" + "setUpAndDown    upAndDown-->" + upAndDown + "    selectItem->" + selectedPosition});
        if (!upAndDown) {   /*向下*/
            if (selectedPosition < messages.size() - 1) {
                selectedPosition++;
                LogUtils.i(new Object[]{"VoiceAssistantContactsListView:" + "setUpAndDown    getItemViewType-->" + getItemViewType(selectedPosition)});
            } else {
                return;
            }
        } else {    /*向上*/
            if (selectedPosition == 0) {
                return;
            } else {
                selectedPosition--;
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FellowMessageViewHolder holder = null;
        if (convertView == null) {
            holder = new FellowMessageViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.fellow_message_item, null);
            holder.rootLayout = (RelativeLayout) convertView.findViewById(R.id.fellow_message_item_rel);
            holder.avatar = (CircleImageView) convertView.findViewById(R.id.fellow_message_item_iv);
            holder.avatarBackground = (ImageView) convertView.findViewById(R.id.fellow_message_item_iv_bg);
            holder.titleText = (TextView) convertView.findViewById(R.id.fellow_message_item_title_tv);
            holder.detailText = (TextView) convertView.findViewById(R.id.fellow_message_item_detail_tv);
            holder.timeText = (TextView) convertView.findViewById(R.id.fellow_message_item_time_tv);
            holder.tipLayout = (FrameLayout) convertView.findViewById(R.id.fellow_message_item_tip_fl);
            holder.tipNumText = (TextView) convertView.findViewById(R.id.fellow_message_item_tip_num_tv);
            holder.tipText = (TextView) convertView.findViewById(R.id.fellow_message_item_tip_tv);
            holder.deleteText = (TextView) convertView.findViewById(R.id.fellow_message_item_delete_tv);
            convertView.setTag(holder);
        } else {
            holder = (FellowMessageViewHolder) convertView.getTag();
        }
        final YTMessage message = (YTMessage) getItem(position);

        // The background is set on every bind because convertView is recycled and would otherwise
        // keep the previous row's colour. The highlight takes precedence over the pinned colour.
        if (highlightedPosition == position) {
            //高亮状态
            holder.rootLayout.setBackgroundResource(R.color.color_f1);
        } else {
            //非高亮状态
            //置顶项使用不同的背景色
            if(message.isSetTop()){
                holder.rootLayout.setBackgroundResource(R.color.c_F4F4F4);
            }else {
                holder.rootLayout.setBackgroundResource(R.color.white);
            }
        }

        holder.avatar.setVisibility(View.VISIBLE);
        // Type 0 wraps a chat conversation and type 1 wraps a system notice. Only these two types
        // are bound.
        if (message.getType() == 0) {
            holder.avatarBackground.setVisibility(View.VISIBLE);
            final EMConversation conversation = message.getmEMConversation();
            String userIdUserName = conversation.conversationId();
            if (conversation.getType() == EMConversation.EMConversationType.GroupChat) {
                ChatGroup chatGroup = ChatGroupDao.getChatGroupDao(conversation.conversationId());
                if (chatGroup != null && !TextUtils.isEmpty(chatGroup.getAvatar())) {
                    GlideUtils.loadMemberPhoto(context, chatGroup.getAvatar(), holder.avatar);
                } else {
                    GlideUtils.loadResourceImage(context, R.drawable.group_default_photo, holder.avatar);
                }
                // The title is blanked when the group is unknown locally, has been removed, or has
                // an empty or literal "null" id, so a recycled row does not show another group's
                // name.
                if (chatGroup != null && !chatGroup.isRemoved() && !TextUtils.isEmpty(chatGroup.getGroupId()) && !"null".equalsIgnoreCase(chatGroup.getGroupId())) {
                    holder.titleText.setText(chatGroup.getName());
                } else {
                    holder.titleText.setText("");
                }
            } else {
                if (conversation.getType() == EMConversation.EMConversationType.ChatRoom) {
                    //聊天室不做处理
                } else {
                    // Errors from the local friend lookup are logged and swallowed so one bad row
                    // does not stop the list from rendering.
                    try {
                        if (!TextUtils.isEmpty(userIdUserName)) {
                            Friend member = FriendDao.getFriendDao(userIdUserName);
                            // A friend counts as known only when it has a tmapId. The title falls
                            // back from remark name to nickname to tmapId.
                            if (member != null && !TextUtils.isEmpty(member.getTmapId())) {
                                if (!TextUtils.isEmpty(member.getAvatar())) {
                                    GlideUtils.loadMemberPhoto(context, member.getAvatar(), holder.avatar);
                                } else {
                                    GlideUtils.loadResourceImage(context, R.drawable.member_default_photo, holder.avatar);
                                }
                                if (!TextUtils.isEmpty(member.getRemarkName())) {
                                    holder.titleText.setText(member.getRemarkName());
                                } else if (!TextUtils.isEmpty(member.getNickname())) {
                                    holder.titleText.setText(member.getNickname());
                                } else {
                                    holder.titleText.setText(member.getTmapId());
                                }
                            } else {
                                // Blanked so a recycled row does not keep a stale name.
                                holder.titleText.setText("");
                            }
                        }
                    } catch (Exception e) {
                        LogManager.errorWithThrowable(TAG,TAG + ":getView--error--userName="+userIdUserName+"  "+e.toString(),e);
                    }
                }
            }

            if (conversation.getAllMsgCount() != 0) {
                //不是空会话
                EMMessage lastMessage = conversation.getLastMessage();
                holder.detailText.setText(EaseSmileUtils.getSmiledText(context, EaseCommonUtils.getMessageDigest(lastMessage, context)), TextView.BufferType.SPANNABLE);
                String timeStr = DateTimeUtil.formatMillis(lastMessage.getMsgTime(), "yyyy-MM-dd HH:mm");
                holder.timeText.setText(timeStr);

                // Unread badge: above 99 shows the overflow marker tipText, 1 to 99 shows the
                // number (e.g. 7 shows "7"), and 0 hides both.
                if (conversation.getUnreadMsgCount() > 99) {
                    holder.tipText.setVisibility(View.VISIBLE);
                    holder.tipNumText.setVisibility(View.GONE);
                } else {
                    if (conversation.getUnreadMsgCount() > 0) {
                        holder.tipNumText.setVisibility(View.VISIBLE);
                        holder.tipText.setVisibility(View.GONE);
                        holder.tipNumText.setText("" + conversation.getUnreadMsgCount());
                    } else {
                        holder.tipText.setVisibility(View.GONE);
                        holder.tipNumText.setVisibility(View.GONE);
                    }
                }
            }
            // The conversation and position are captured per bind. The last message is read again
            // at click time, so the removal check reflects the newest message.
            holder.avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EMMessage lastMessage = conversation.getLastMessage();
                    boolean isRemoved;
                    boolean isAllowLook;
                    // A group chat counts as removed when the last message carries isRemoved=true
                    // or the local group table reports removal. Single chats never count as
                    // removed.
                    if(lastMessage.getChatType() == EMMessage.ChatType.GroupChat)
                        isRemoved = lastMessage.getBooleanAttribute("isRemoved", false) || ChatGroupDao.isRemovedFromChatGroup(lastMessage.getTo());
                    else
                        isRemoved = false;
                    //是否允许非群成员查看群聊天记录，默认false
                    isAllowLook = lastMessage.getBooleanAttribute("Member_Quit_Chat",false);
                    // Without a listener, clicks do nothing. A removed member can open the chat
                    // only when the last message allows non-members to look and its "tmap"
                    // attribute is not the current user's id.
                    if (itemClickListener != null && !isRemoved) {
                        itemClickListener.onItemClick(position, conversation.getType());
                    } else if (itemClickListener != null && isRemoved){
                        if (!isAllowLook) {
                            LogManager.errorTagged(TAG,"非群成员无法查看--1-");
                            ToastUtil.showLongToast(TMapApplication.getAppContext(),"非群成员无法查看");
                        } else {
                            if(lastMessage.getStringAttribute("tmap","").equalsIgnoreCase(AppConfig.getUserId())){
                                LogManager.errorTagged(TAG,"非群成员无法查看--2-");
                                ToastUtil.showLongToast(TMapApplication.getAppContext(),"非群成员无法查看");
                            } else {
                                itemClickListener.onItemClick(position, conversation.getType());
                            }
                        }
                    }
                }
            });
        } else if (message.getType() == 1) {
            // Notice rows have no avatar frame. The avatar, title and badge come from the notice
            // table and app resources rather than from the conversation.
            holder.avatarBackground.setVisibility(View.GONE);

            XiaoYanNotice xiaoYanNotice = message.getmXiaoYanNotice();
            XiaoYanNoticeDao.getXiaoYanNoticeDaoCount();
            long unReadXiaoYanNoticesCount = XiaoYanNoticeDao.getXiaoYanNoticeDaoUnReadNoticesCount();
            String timeStr = null;
            String titleStr = context.getResources().getString(R.string.fellow_message_system_notify_title);
            holder.titleText.setText(titleStr);
            GlideUtils.loadResourceImage(context, R.drawable.system_notify, holder.avatar);
            // A timestamp of 0 or less counts as absent, and the time view is then hidden.
            if (xiaoYanNotice.getTimeStamp() > 0) {
                timeStr = DateTimeUtil.formatMillis(xiaoYanNotice.getTimeStamp(), "yyyy-MM-dd HH:mm");
            }
            holder.detailText.setText(xiaoYanNotice.getNoticeTextContext());
            if (timeStr != null) {
                holder.timeText.setText(timeStr);
            } else {
                holder.timeText.setVisibility(View.GONE);
            }

            //未读数量显示
            if (unReadXiaoYanNoticesCount == 0) {
                holder.tipNumText.setVisibility(View.INVISIBLE);
                holder.tipText.setVisibility(View.INVISIBLE);
            } else {
                if (unReadXiaoYanNoticesCount <= 99) {
                    holder.tipNumText.setVisibility(View.VISIBLE);
                    holder.tipText.setVisibility(View.INVISIBLE);
                    holder.tipNumText.setText("" + unReadXiaoYanNoticesCount);
                } else {
                    holder.tipNumText.setVisibility(View.INVISIBLE);
                    holder.tipText.setVisibility(View.VISIBLE);
                }
            }
        }
        return convertView;
    }

    /**
     * Setting the same position again returns early and avoids a redundant redraw.
     */
    public void setHighlightedPosition(int position) {
        if (highlightedPosition == position) {
            return;
        }
        highlightedPosition = position;
        notifyDataSetChanged();
    }

    public void setMessages(List<YTMessage> messages) {
        this.messages = messages;
        notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    public interface OnFellowItemClickListener {
        void onItemClick(int position,EMConversation.EMConversationType type);
    }

    private class FellowMessageViewHolder {
        RelativeLayout rootLayout;
        CircleImageView avatar;
        ImageView avatarBackground;
        TextView titleText;
        TextView detailText;
        TextView timeText;
        FrameLayout tipLayout;
        TextView tipNumText;
        TextView tipText;
        TextView deleteText;
    }

    /**
     * On success the friend is stored in FriendDao and the list is redrawn, so rows pick up the
     * new name and avatar on rebind.
     */
    private void fetchFriends(final String tMapID) {

        FriendApi.getFriendDetail(tMapID, new LoginGuardSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(String body) {
                MyResult response = JsonUtils.fromJson(body, MyResult.class);
                LogManager.errorTagged("@@@@", "XYZ get Friends 请求成功!!!");
                if (response.getCode().equals(AppConfig.successCode)) {
                    String data = JsonUtils.toJson(response.data);
                    UserResponseBean friend = JsonUtils.fromJson(data, UserResponseBean.class);
                    UserInfo user = friend.getUser();
                    FriendDao.saveFriend(tMapID, user);
                    notifyDataSetChanged();
                } else {
                    // A non-success code must be numeric, because Integer.valueOf throws on
                    // anything else.
                    ToastUtil.showToast(Constant.getErrorMessage(Integer.valueOf(response.getCode())));
                }
            }

            @Override
            public void onFault(String errorMsg) {
                VoiceUtils.dismissLoading();
                Log.e("@@@@", "请求失败：" + errorMsg);
            }

            @Override
            public void onError(int code) {
                VoiceUtils.dismissLoading();
                ToastUtil.showToast(Constant.getErrorMessage(code));
            }
        }, TMapApplication.getAppContext()));

    }

}
