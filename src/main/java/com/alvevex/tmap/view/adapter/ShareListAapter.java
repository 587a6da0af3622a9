/*
 * Builds the list of chats that content can be shared to and shows it as a numbered RecyclerView
 * list. The constructor does all the building once. It loads the conversation list and turns each
 * single or group conversation into a FriendAndGroup, using the local friend and group tables. It
 * orders the result as current team, then the entry for TalkieLocationManager.chatGroupId, then
 * pinned chats in pinned order, then the rest. bindHolder reads that list by position and passes
 * clicks to the registered OnItemClickListener. sendShareContent sends the image, video or
 * location staged in GlobalState to a chosen chat and then clears the staged paths.
 */
package com.alvevex.tmap.view.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.util.PathUtil;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.alvevex.tmap.EMCore.TalkieLocationManager;
import com.alvevex.tmap.EMdb.db.ChatGroupDao;
import com.alvevex.tmap.EMdb.db.ChatSetTopDao;
import com.alvevex.tmap.EMdb.db.ChatSetTopDbBean;
import com.alvevex.tmap.EMdb.db.FriendDao;
import com.alvevex.tmap.R;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.base.BaseViewHolder;
import com.alvevex.tmap.bean.ChatGroup;
import com.alvevex.tmap.bean.Friend;
import com.alvevex.tmap.bean.FriendAndGroup;
import com.alvevex.tmap.bean.LocationDetailInfo;
import com.alvevex.tmap.bean.LocationDetailInfo_Table;
import com.alvevex.tmap.state.GlobalState;
import com.alvevex.tmap.utils.BusUtils;
import com.alvevex.tmap.utils.ChatSetTopComparator;
import com.alvevex.tmap.utils.GlideUtils;
import com.alvevex.tmap.utils.LogManager;
import com.alvevex.tmap.utils.DateTimeUtil;
import com.alvevex.tmap.utils.ToastUtil;
import com.alvevex.tmap.view.activity.IM.chatUtils;
import com.alvevex.tmap.view.custom.CircleImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 分享的适配器
 */
public class ShareListAapter extends RecyclerView.Adapter {
    private int selectedPosition = 0;// 选中的位置
    /**
     * Loaded once in the constructor; replacing it through setConversations does not rebuild
     * friendAndGroups.
     */
    private List<EMConversation> conversations;
    /**
     * The rows shown, in display order; every bind and getItemCount read it by index.
     */
    private List<FriendAndGroup> friendAndGroups = new ArrayList<>();
    private Context context;

    public ShareListAapter(Context context) {
        this.context = context;
        // When the conversation for chatGroupId is present, it is moved to the front of this list
        // below, so its entry is built first.
        conversations = TMapApplication.getEMCoreHelperInstance().loadConversationList();
        if (friendAndGroups != null) {
            friendAndGroups.clear();
        }
        ArrayList<FriendAndGroup> groupChatList = new ArrayList<>();
        List<ChatSetTopDbBean> allChatSetTop;
        // Any exception thrown during the build is caught at the end and swallowed, leaving
        // friendAndGroups with whatever had been added so far.
        try {
            // 如果chatGroupId不为空
            if (!TextUtils.isEmpty(TalkieLocationManager.chatGroupId)) {
                boolean isContain = false;
                EMConversation removeConversation = null;
                //判断是否在会话列表中
                for (EMConversation conversation : conversations) {
                    String currentUserName = conversation.conversationId();
                    if (currentUserName.equalsIgnoreCase(TalkieLocationManager.chatGroupId)) {
                        isContain = true;
                        removeConversation = conversation;
                    }
                }
                //如果在会话列表中
                if (isContain) {
                    conversations.remove(removeConversation);
                    conversations.add(0, removeConversation);
                }
                //如果不在会话列表中
                if (!isContain){
                    // With no conversation yet, an entry is built from the friend table first and,
                    // failing that, from the group table by group id.
                    FriendAndGroup friendAndGroup = new FriendAndGroup();
                    //取出这个好友的详细信息
                    Friend friend = FriendDao.getFriendDao(TalkieLocationManager.chatGroupId);
                    if (friend != null && !TextUtils.isEmpty(friend.getTmapId())){
                        //将好友信息放入实体类中
                        friendAndGroup.setId(TalkieLocationManager.chatGroupId);
                        friendAndGroup.setTmapId(friend.getTmapId());
                        if (!TextUtils.isEmpty(friend.getAvatar())) {
                            friendAndGroup.setAvatar(friend.getAvatar());
                        }
                        // The display name prefers the remark name, then the nickname, then the
                        // account id; only name is set here, and bindHolder falls back to it when
                        // remarkName is empty.
                        if (!TextUtils.isEmpty(friend.getRemarkName())) {
                            friendAndGroup.setName(friend.getRemarkName());
                        } else if (!TextUtils.isEmpty(friend.getNickname())) {
                            friendAndGroup.setName(friend.getNickname());
                        } else {
                            friendAndGroup.setName(friend.getTmapId());
                        }
                        friendAndGroup.setGroup(false);
                    }else {//说明不是好友会话
                        //取出组队的信息
                        ChatGroup chatGroup = ChatGroupDao.getChatGroupDaoByGroupId(TalkieLocationManager.chatGroupId);
                        if (chatGroup != null && !TextUtils.isEmpty(chatGroup.getGroupId())) {
                            friendAndGroup.setId(TalkieLocationManager.chatGroupId);
                            friendAndGroup.setGroup(true);
                            friendAndGroup.setTmapId("");
                            friendAndGroup.setChatGroupId(chatGroup.getChatGroupId());
                            if (!TextUtils.isEmpty(chatGroup.getAvatar())) {
                                friendAndGroup.setAvatar(chatGroup.getAvatar());
                            }
                            if (!TextUtils.isEmpty(chatGroup.getName())) {
                                friendAndGroup.setName(chatGroup.getName());
                                friendAndGroup.setRemarkName(chatGroup.getName());
                            } else {
                                friendAndGroup.setName("未命名");
                                friendAndGroup.setRemarkName("未命名");
                            }
                        }
                    }
                    // The entry is kept only if one of the two lookups filled its id; it then sits
                    // at index 0 because the main loop has not added anything yet.
                    if (!TextUtils.isEmpty(friendAndGroup.getId())) {
                        groupChatList.add(friendAndGroup);
                    }


                }
            }
            // Each conversation yields at most one entry; empty ids, chat rooms, unknown or
            // removed groups, and unknown, id-less or deleted friends are skipped.
            for (EMConversation conversation : conversations) {
                String currentUserName = conversation.conversationId();
                if (TextUtils.isEmpty(currentUserName)) {
                    continue;
                }
                if (conversation.getType() == EMConversation.EMConversationType.GroupChat) {//groupChat
                    ChatGroup  chatGroup = ChatGroupDao.getChatGroupDao(conversation.conversationId());

                    if (chatGroup == null || chatGroup.isRemoved()) {
                            continue;
                    }
                    // A group id that is empty or the literal text null does not produce an entry.
                    if(!TextUtils.isEmpty(chatGroup.getGroupId()) && !"null".equalsIgnoreCase(chatGroup.getGroupId())){
                        FriendAndGroup friendAndGroup = new FriendAndGroup();
                        friendAndGroup.setGroup(true);
                        friendAndGroup.setAvatar(chatGroup.getAvatar());
                        friendAndGroup.setId(chatGroup.getGroupId());
                        // For groups, id holds the group id that pinned records are matched
                        // against, while tmapId holds the group row's own id.
                        friendAndGroup.setTmapId(chatGroup.getId());
                        friendAndGroup.setChatGroupId(chatGroup.getChatGroupId());
                        if (!TextUtils.isEmpty(chatGroup.getName())) {
                            friendAndGroup.setName(chatGroup.getName());
                            friendAndGroup.setRemarkName(chatGroup.getName());
                        } else {
                            friendAndGroup.setName("未命名");
                            friendAndGroup.setRemarkName("未命名");
                        }
                        groupChatList.add(friendAndGroup);
                    }
                } else if (conversation.getType() == EMConversation.EMConversationType.ChatRoom) {//聊天室
                    continue;
                } else {//单聊
                    LogManager.errorTagged("GXW","ShareListAapter:getView------------userName="+currentUserName);
                    Friend friend = FriendDao.getFriendDao(currentUserName);
                    if (friend == null || TextUtils.isEmpty(friend.getTmapId()) || friend.isDelete()) {
                        continue;
                    }
                    FriendAndGroup friendAndGroup = new FriendAndGroup();
                    friendAndGroup.setGroup(false);
                    friendAndGroup.setAvatar(friend.getAvatar());
                    friendAndGroup.setId(currentUserName);
                    friendAndGroup.setTmapId(friend.getTmapId());
                    // For single chats, remarkName carries the row label (remark, else nickname,
                    // else account id) and name carries the nickname when there is one. Example:
                    // remark A with nickname B gives remarkName A and name B; nickname B alone
                    // gives B for both.
                    if (!TextUtils.isEmpty(friend.getRemarkName())) {
                        friendAndGroup.setRemarkName(friend.getRemarkName());
                        if (!TextUtils.isEmpty(friend.getNickname())) {
                            friendAndGroup.setName(friend.getNickname());
                        } else {
                            friendAndGroup.setName(friend.getRemarkName());
                        }
                    } else if (!TextUtils.isEmpty(friend.getNickname())) {
                        friendAndGroup.setName(friend.getNickname());
                        friendAndGroup.setRemarkName(friend.getNickname());
                    } else {
                        friendAndGroup.setName(friend.getTmapId());
                        friendAndGroup.setRemarkName(friend.getTmapId());
                    }
                    groupChatList.add(friendAndGroup);
                }
            }

            // Pinned records are sorted with ChatSetTopComparator, and that order decides the
            // order of pinned rows.
            allChatSetTop = ChatSetTopDao.getAllChatSetTop();
            Collections.sort(allChatSetTop, new ChatSetTopComparator());

            // The current team, when set, becomes row 0, ahead of every conversation entry.
            if (TalkieLocationManager.teamGroup != null) {
                FriendAndGroup friendAndGroup = new FriendAndGroup();
                friendAndGroup.setId(TalkieLocationManager.teamGroup.getTeamId());
                friendAndGroup.setAvatar("");
                friendAndGroup.setTmapId(TalkieLocationManager.teamGroup.getTeamId());
                friendAndGroup.setName(TalkieLocationManager.teamGroup.getName());
                friendAndGroup.setRemarkName(TalkieLocationManager.teamGroup.getName());
                friendAndGroup.setChatGroupId(TalkieLocationManager.teamGroup.getChatGroupId());
                friendAndGroup.setGroup(true);
                friendAndGroups.add(friendAndGroup);
            }

            if (allChatSetTop != null) {
                // The first built entry is promoted next and removed from groupChatList, so the
                // pinned and unpinned passes cannot add it a second time. Example: with a team, a
                // chatGroupId entry, one pinned chat P and one other chat Q, the rows are team,
                // chatGroupId entry, P, Q.
                if (!TextUtils.isEmpty(TalkieLocationManager.chatGroupId) && groupChatList.size() > 0) {
                    friendAndGroups.add(groupChatList.get(0));
                    groupChatList.remove(0);
                }
                //置顶的会话按置顶顺序加入
                for (ChatSetTopDbBean chatSetTopDbBean : allChatSetTop) {
                    for (FriendAndGroup fg : groupChatList) {
                        if (chatSetTopDbBean.getUserId().equalsIgnoreCase(fg.getId())) {
                            friendAndGroups.add(fg);
                            break;
                        }
                    }
                }
                // Entries whose id is not pinned follow in conversation-list order; pinned ones
                // were already added above.
                for(FriendAndGroup fg : groupChatList){
                    if (!ChatSetTopDao.queryIsSetChatSetTop(fg.getId())){
                        friendAndGroups.add(fg);
                    }
                }
            }

        } catch (Exception e) {
        }
    }

    public List<EMConversation> getConversations() {
        return conversations;
    }

    public void setConversations(List<EMConversation> conversations) {
        this.conversations = conversations;
    }

    public List<FriendAndGroup> getFriendAndGroups() {
        return friendAndGroups;
    }

    /**
     * Replaces the displayed list without notifying the RecyclerView, so the caller must trigger a
     * refresh.
     */
    public void setFriendAndGroups(List<FriendAndGroup> friendAndGroups) {
        this.friendAndGroups = friendAndGroups;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    /**
     * Receives row clicks from dispatchItemClick; it may stay null, in which case clicks do
     * nothing.
     */
    private OnItemClickListener listener;

    public interface OnItemClickListener {
        /**
         * 点击item
         */
        void onitemClick(int position, FriendAndGroup friendAndGroup);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((BaseViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public BaseViewHolder createHolder(ViewGroup parent, int viewType) {
        return BaseViewHolder.create(parent, R.layout.voice_assistant_telephone_list_item_content);
    }

    /**
     * Fills one row from friendAndGroups at the given position; every row uses the same layout
     * whatever viewType is.
     */
    public void bindHolder(BaseViewHolder holder, int posistion) {
        holder.getView(R.id.cl_tel_item_out).setBackground(null);
        final FriendAndGroup friendAndGroup = friendAndGroups.get(posistion);
        CircleImageView iconView = (CircleImageView) holder.getView(R.id.voice_assistant_telephone_list_item_head);
        iconView.setVisibility(View.VISIBLE);
        // Groups show a default group image when no avatar is stored, and only the remark name as
        // label. Single chats load no image when the avatar is empty, and they also show the
        // account id in the second text.
        if (friendAndGroup.isGroup()) {
            if (!TextUtils.isEmpty(friendAndGroup.getAvatar())) {
                GlideUtils.loadMemberPhoto(context, friendAndGroup.getAvatar(), iconView);
            } else {
                GlideUtils.loadResourceImage(context, R.drawable.group_default_photo, iconView);
            }
            holder.setText2(R.id.voice_assistant_telephone_list_item_lable, friendAndGroup.getRemarkName());
        } else {
            if (!TextUtils.isEmpty(friendAndGroup.getAvatar())) {
                GlideUtils.loadMemberPhoto(context, friendAndGroup.getAvatar(), iconView);
            }
            if (!TextUtils.isEmpty(friendAndGroup.getRemarkName())) {
                holder.setText2(R.id.voice_assistant_telephone_list_item_lable, friendAndGroup.getRemarkName());
            } else if (!TextUtils.isEmpty(friendAndGroup.getName())) {
                holder.setText2(R.id.voice_assistant_telephone_list_item_lable, friendAndGroup.getName());
            } else {
                holder.setText2(R.id.voice_assistant_telephone_list_item_lable, friendAndGroup.getTmapId());
            }
            holder.setText2(R.id.voice_assistant_telephone_list_item_telephone, friendAndGroup.getTmapId());
        }
        // Rows are numbered from 1, so position 0 shows 1.
        holder.setText2(R.id.voice_assistant_telephone_list_item_number_tv, String.valueOf(posistion + 1));
        View item = holder.getView(R.id.voice_assistant_telephone_list_item_layout);
        // The click handler captures the position and entry from this bind.
        item.setOnClickListener(view -> dispatchItemClick(posistion,friendAndGroup,view));
    }

    /**
     * The clicked view is not passed on; only the position and entry reach the listener.
     */
    private void dispatchItemClick(int position, FriendAndGroup friendAndGroup, View view){
        if (listener != null) {
            listener.onitemClick(position, friendAndGroup);
        }
    }

    @Override
    public int getItemCount() {
        return friendAndGroups.size();
    }

    /**
     * Sends at most one kind of content, checked in this order: the path in
     * GlobalState.sharePicPath as an image, the path in shareVideoPath as a video, then the
     * current POI as a location when isShareLocation is set.
     */
    private void sendShareContent(int type, String toChatUsername) {
        LogManager.errorTagged("NewChoiceForwardMemberActivity", "=======" +
                toChatUsername + "    Pic->" + GlobalState.sharePicPath + "    vedio->" + GlobalState.shareVideoPath);
        if (!TextUtils.isEmpty(GlobalState.sharePicPath)) {
            chatUtils.sendImageMessage(GlobalState.sharePicPath, toChatUsername, type, new SendCallback());
        } else if (!TextUtils.isEmpty(GlobalState.shareVideoPath)) {
            // The duration is read from the staged video file before the thumbnail is written.
            int duration = DateTimeUtil.getVideoDuration(GlobalState.shareVideoPath);
            // The thumbnail name gets a timestamp suffix in the SDK image directory, so each share
            // writes a new file.
            File file = new File(PathUtil.getInstance().getImagePath(), "thvideo" + System.currentTimeMillis());
            try {
                FileOutputStream fos = new FileOutputStream(file);
                // The frame is saved as JPEG at quality 100 and the stream is closed before
                // sending, so the file is complete when its path reaches sendVideoMessage; any
                // exception here skips the send.
                Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(GlobalState.shareVideoPath, 3);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.close();
                chatUtils.sendVideoMessage(GlobalState.shareVideoPath, file.getAbsolutePath(), duration, toChatUsername, type, new SendCallback());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (GlobalState.isShareLocation) {
            // All stored LocationDetailInfo rows are sent, highest id first (ascending is false),
            // along with the current POI's coordinate and names.
            ArrayList<LocationDetailInfo> locationDetailInfos = (ArrayList<LocationDetailInfo>) new Select().from(LocationDetailInfo.class).orderBy(LocationDetailInfo_Table.id, false
            ).queryList();
            chatUtils.sendLocationMessage(GlobalState.currentPoi.getCoordinate().latitude, GlobalState.currentPoi.getCoordinate().longitude, GlobalState.currentPoi.getName()
                    , GlobalState.currentPoiName, locationDetailInfos, toChatUsername, type, new EMCallBack() {
                        // Only success gives feedback here; errors and progress are not handled,
                        // and no bus event is posted.
                        @Override
                        public void onSuccess() {
                            ToastUtil.showToast("导航目的地已分享");
                        }

                        @Override
                        public void onError(int i, String s) {

                        }

                        @Override
                        public void onProgress(int i, String s) {

                        }
                    });
        }

        // Runs after whichever branch ran, so the staged picture and video are cleared even when
        // nothing was sent; isShareLocation is left unchanged.
        GlobalState.shareVideoPath = "";
        GlobalState.sharePicPath = "";
        BusUtils.post("closeDialogAsr");
    }


    /**
     * Shared by the image and video sends: it shows a toast and posts a refresh chat message event
     * carrying finish or fail.
     */
    class SendCallback implements EMCallBack {

        @Override
        public void onSuccess() {
            ToastUtil.showToast("发送成功");
            BusUtils.post("refresh chat message", "finish");
        }

        @Override
        public void onError(int i, String s) {
            ToastUtil.showToast("发送失败");
            BusUtils.post("refresh chat message", "fail");
        }

        @Override
        public void onProgress(int i, String s) {

        }
    }
}
