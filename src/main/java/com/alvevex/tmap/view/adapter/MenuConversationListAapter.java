/*
 * Builds a short menu of chat entries for a RecyclerView. The constructor and refreshConversations
 * load conversations from the chat helper and call buildMenuItems, which turns each conversation
 * into a FriendAndGroup using the local friend and group records. It puts the current chat and
 * pinned chats first, keeps at most seven of them, and then appends fixed action rows. bindItem
 * draws each row's avatar, name and highlight divider, and sends taps to MenuItemClickListener
 * with the row's position and id. moveSelection shifts a selection index and redraws the list.
 */
package com.alvevex.tmap.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.LogUtils;
import com.hyphenate.chat.EMConversation;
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
import com.alvevex.tmap.utils.ChatSetTopComparator;
import com.alvevex.tmap.utils.EventReporter;
import com.alvevex.tmap.utils.GlideUtils;
import com.alvevex.tmap.utils.LogManager;
import com.alvevex.tmap.view.custom.CircleImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MenuConversationListAapter extends RecyclerView.Adapter {

    private Context context;

    /**
     * getItemViewType returns this value for every position, and nothing reassigns it, so the type
     * check in bindItem passes for every row.
     */
    private int itemViewType = 0;

    private int altViewType = 1;

    /**
     * refreshConversations clears and refills this same list rather than replacing it, so a list
     * obtained from getConversations reflects each refresh unless setConversations swapped it in
     * the meantime.
     */
    private List<EMConversation> conversations;

    /**
     * These are the rows getItemCount and bindItem read. buildMenuItems clears and refills this
     * list in place on each call.
     */
    private ArrayList<FriendAndGroup> friendAndGroups;

    /**
     * Starts at 0 and is changed only by moveSelection or setSelectedItem.
     */
    private int selectedItem = 0;
    private MenuItemClickListener itemClickListener;//item的点击事件

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((BaseViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    /**
     * Passing show as true with an empty id skips the step that looks up the current chat in the
     * friend and group records. The first-entry promotion inside buildMenuItems still runs if a
     * current chat id is already set.
     */
    public MenuConversationListAapter(Context context) {
        this.context = context;
        conversations = TMapApplication.getEMCoreHelperInstance().loadConversationList();
        friendAndGroups = new ArrayList<FriendAndGroup>();

        boolean show = true;
        buildMenuItems(conversations, show, "");
        LogManager.errorTagged("GXW", "MenuConversationListAapter:getView" +
                "------------conversationActions=" + conversations.size() +
                "    " + conversations.toString() + "  " + conversations);
    }


    public List<EMConversation> getConversations() {
        return conversations;
    }

    public void setConversations(List<EMConversation> conversations) {
        this.conversations = conversations;
    }

    public ArrayList<FriendAndGroup> getFriendAndGroups() {
        return friendAndGroups;
    }

    public void setFriendAndGroups(ArrayList<FriendAndGroup> friendAndGroups) {
        this.friendAndGroups = friendAndGroups;
    }

    /**
     * Rebuilds friendAndGroups from scratch. With no stored friends and no stored groups it yields
     * three rows: two placeholder entries and "添加好友". Otherwise it collects candidate entries in
     * friendAndGroups1, orders them, trims them to seven, and then appends "更多" and "添加好友", for at
     * most nine rows.
     */
    private void buildMenuItems(List<EMConversation> conversationsListTemp, boolean show,
                                String chatGroupId) {

        this.friendAndGroups.clear();

        if (FriendDao.getFriendsDao().size() == 0 && ChatGroupDao.getChatGroupsDao().size() == 0) {
            LogManager.errorTagged("zylzyl", "zyl----------------size() == 0");
            FriendAndGroup chatMe = new FriendAndGroup();
            chatMe.setAvatar("");
            chatMe.setName("车友群");
            chatMe.setId("tv_menu_chat_me");
            friendAndGroups.add(chatMe);

            FriendAndGroup findFriend = new FriendAndGroup();
            findFriend.setId("tv_menu_find_friend");
            findFriend.setAvatar("");
            findFriend.setName("发现同路人");
            friendAndGroups.add(findFriend);
        } else {
            LogManager.errorTagged("zylzyl", "zyl----------------size() != 0");
            ArrayList<FriendAndGroup> friendAndGroups1 = new ArrayList<FriendAndGroup>();
            // show is false when refreshConversations found no conversation for the current chat
            // id. The current chat is then looked up first as a friend and then as a group by
            // group id, so it becomes the first candidate. If neither lookup matches, con keeps no
            // id and is dropped.
            if (!show) {
                FriendAndGroup con = new FriendAndGroup();
                Friend friend = FriendDao.getFriendDao(chatGroupId);
                if (friend != null && !TextUtils.isEmpty(friend.getTmapId())) {
                    con.setId(chatGroupId);
                    con.setTmapId(friend.getTmapId());
                    if (!TextUtils.isEmpty(friend.getAvatar())) {
                        con.setAvatar(friend.getAvatar());
                    }
                    // The name falls back from remark name to nickname to tmapId. Example: a
                    // friend with no remark name and nickname "Lee" is shown as "Lee".
                    if (!TextUtils.isEmpty(friend.getRemarkName())) {
                        con.setName(friend.getRemarkName());
                    } else if (!TextUtils.isEmpty(friend.getNickname())) {
                        con.setName(friend.getNickname());
                    } else {
                        con.setName(friend.getTmapId());
                    }
                    con.setGroup(false);
                } else {
                    ChatGroup chatGroup = ChatGroupDao.getChatGroupDaoByGroupId(chatGroupId);
                    if (chatGroup != null && !TextUtils.isEmpty(chatGroup.getGroupId())) {
                        con.setId(chatGroupId);
                        con.setGroup(true);
                        con.setTmapId("");
                        con.setChatGroupId(chatGroup.getChatGroupId());
                        if (!TextUtils.isEmpty(chatGroup.getAvatar())) {
                            con.setAvatar(chatGroup.getAvatar());
                        }
                        if (!TextUtils.isEmpty(chatGroup.getName())) {
                            con.setName(chatGroup.getName());
                        } else {
                            con.setName("未命名");
                        }
                    }
                }
                if (!TextUtils.isEmpty(con.getId())) {
                    friendAndGroups1.add(con);
                }
            }
            for (EMConversation conversation : conversationsListTemp) {
                FriendAndGroup con = new FriendAndGroup();
                String userName = conversation.conversationId();
                con.setId(userName);
                // Each conversation entry starts with an empty avatar, and bindItem replaces an
                // empty avatar with the default member photo.
                con.setAvatar("");
                if (conversation.getType() == EMConversation.EMConversationType.GroupChat) {
                    con.setGroup(true);
                    ChatGroup chatGroup = ChatGroupDao.getChatGroupDao(conversation.conversationId());
                    if (chatGroup != null && !TextUtils.isEmpty(chatGroup.getAvatar())) {
                        con.setAvatar(chatGroup.getAvatar());
                    }
                    // A group conversation becomes a row only if its record exists, is not
                    // removed, and has a group id that is neither empty nor the literal text
                    // "null" in any letter case. The avatar may be set on an entry that is then
                    // discarded.
                    if (chatGroup != null && !chatGroup.isRemoved() && !TextUtils.isEmpty(chatGroup.getGroupId()) && !"null".equalsIgnoreCase(chatGroup.getGroupId())) {
                        con.setName(chatGroup.getName());
                        friendAndGroups1.add(con);
                    }

                } else if (conversation.getType() == EMConversation.EMConversationType.ChatRoom) {
                    // Chat-room conversations never produce a menu row.
                    continue;
                } else {
                    LogManager.errorTagged("GXW", "MenuConversationListAapter:getView------------userName=" + userName);
                    // An exception while resolving one friend is logged, and only that
                    // conversation is skipped, so the rest of the list is still built.
                    try {
                        if (!TextUtils.isEmpty(userName)) {
                            Friend friend = FriendDao.getFriendDao(userName);
                            // Deleted friends and friend records without a tmapId produce no row.
                            if(friend != null && !TextUtils.isEmpty(friend.getTmapId()) && !friend.isDelete()) {
                                con.setTmapId(friend.getTmapId());
                                if (!TextUtils.isEmpty(friend.getAvatar())) {
                                    con.setAvatar(friend.getAvatar());
                                }
                                if (!TextUtils.isEmpty(friend.getRemarkName())) {
                                    con.setName(friend.getRemarkName());
                                } else if (!TextUtils.isEmpty(friend.getNickname())) {
                                    con.setName(friend.getNickname());
                                } else {
                                    con.setName(friend.getTmapId());
                                }
                                friendAndGroups1.add(con);
                            }
                        }
                    }catch(Exception e){
                        LogManager.errorWithThrowable("GXW", "MenuConversationListAapter:" +
                                "getView--error--userName=" + userName + "  " + e.toString(), e);
                    }
                }
            }

            List<ChatSetTopDbBean> chatSetTopDbBeans = ChatSetTopDao.getAllChatSetTop();

            // Pinned records are put into ChatSetTopComparator order, which decides the order of
            // the pinned rows below.
            Collections.sort(chatSetTopDbBeans, new ChatSetTopComparator());
            if (chatSetTopDbBeans != null) {
                // When a current chat id is set, the first candidate goes to the very top, ahead
                // of pinned rows, and is removed from the candidates so it is not added twice.
                // That candidate is the current chat's entry when it resolved, either through the
                // lookup above or through refreshConversations moving its conversation to index 0.
                if (!TextUtils.isEmpty(TalkieLocationManager.chatGroupId) && friendAndGroups1.size() > 0) {
                    this.friendAndGroups.add(friendAndGroups1.get(0));
                    friendAndGroups1.remove(0);
                }
                // For each pinned record in sorted order, only the first candidate whose id
                // matches case-insensitively is added. A pinned record with no matching candidate
                // adds nothing.
                for (ChatSetTopDbBean chatSetTopDbBean : chatSetTopDbBeans) {
                    for (FriendAndGroup friendAndGroup : friendAndGroups1) {
                        if (chatSetTopDbBean.getUserId().equalsIgnoreCase(friendAndGroup.getId())) {
                            this.friendAndGroups.add(friendAndGroup);
                            break;
                        }
                    }
                }
                // Unpinned candidates follow in conversation order after the pinned ones.
                for (FriendAndGroup friendAndGroup : friendAndGroups1) {
                    if (!ChatSetTopDao.queryIsSetChatSetTop(friendAndGroup.getId())) {
                        this.friendAndGroups.add(friendAndGroup);
                    }
                }
            }
            if (this.friendAndGroups != null) {
                if (this.friendAndGroups.size() > 7) {
                    LogManager.errorTagged("GXW","============11111==== this.friendAndGroups ==" + this.friendAndGroups.size());
                    // 最多保留前 7 项
                    for (int i = this.friendAndGroups.size() - 1; i >= 7; i--) {
                        this.friendAndGroups.remove(i);
                    }
                }
            }
            LogManager.errorTagged("GXW","============2222==== this.friendAndGroups ==" + this.friendAndGroups.size());
        }

        // 有好友或群时才显示“更多”按钮,“添加好友”按钮始终显示
        if (!((FriendDao.getFriendsDao().size() == 0) && (ChatGroupDao.getChatGroupsDao().size() == 0))) {
            FriendAndGroup selectMember = new FriendAndGroup();
            selectMember.setId("tv_menu_select_member");
            selectMember.setAvatar("");
            selectMember.setName("更多");
            friendAndGroups.add(selectMember);
        }

        // This row is appended last on every path, so getItemCount is never below 1.
        FriendAndGroup addMember = new FriendAndGroup();
        addMember.setId("tv_menu_add_member");
        addMember.setAvatar("");
        addMember.setName("添加好友");
        friendAndGroups.add(addMember);
    }

    public void setItemClickListener(MenuItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * Reloads the conversations into the existing list. If a conversation id matches the current
     * chat id ignoring case, that conversation is moved to index 0 and show becomes true, so
     * buildMenuItems skips its separate lookup. If several match, the last match is the one moved.
     * Otherwise show stays false and buildMenuItems looks the id up in the friend and group
     * records. The whole list is then redrawn.
     */
    public void refreshConversations() {
        List<EMConversation> conversationList = TMapApplication.getEMCoreHelperInstance().loadConversationList();
        this.conversations.clear();
        conversations.addAll(conversationList);
        boolean show = false;
        EMConversation conversation1 = null;
        if (!TextUtils.isEmpty(TalkieLocationManager.chatGroupId)) {
            for (EMConversation conversation : conversations) {
                if (conversation.conversationId().equalsIgnoreCase(TalkieLocationManager.chatGroupId)) {
                    show = true;
                    conversation1 = conversation;
                }
            }
            if (show) {
                conversations.remove(conversation1);
                conversations.add(0, conversation1);
            }
            buildMenuItems(conversations, show, TalkieLocationManager.chatGroupId);
        } else {
            buildMenuItems(conversations, show, TalkieLocationManager.chatGroupId);
        }
        notifyDataSetChanged();
    }

    public BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout, whatever viewType is passed.
        return BaseViewHolder.create(parent, R.layout.menu_fellow_message_item);
    }

    public int getSelectedItem() {
        return selectedItem;
    }

    public void setSelectedItem(int selectedItem) {
        this.selectedItem = selectedItem;
    }

    /**
     * false moves the index down by incrementing it, and true moves it up by decrementing it.
     * Going down stops once the index reaches friendAndGroups.size() + 1, and going up stops at 0.
     * Example: with 4 rows the index stays within 0 to 5. Each accepted move redraws the whole
     * list.
     */
    public void moveSelection(boolean upAndDown) {
        //上和下的数据
        LogUtils.i("MenuConversationListAapter:setUpAndDown    upAndDown-->" + upAndDown + "    selectItem->" + selectedItem);
        if (!upAndDown) {
            if (selectedItem >= friendAndGroups.size() + 1) {
                return;
            }
            selectedItem++;
            LogUtils.i("MenuConversationListAapter:setUpAndDown    getItemViewType-->" + getItemViewType(selectedItem));
        } else {
            if (selectedItem == 0) {
                return;
            }
            selectedItem--;
        }
        notifyDataSetChanged();
    }

    /**
     * Draws one row and attaches its tap handler. The handler keeps the position and entry
     * captured here, so a tap reports them as they were at bind time.
     */
    public void bindItem(BaseViewHolder holder, int position1) {
        int position = position1;
        LogManager.errorTagged("GXW", "MenuConversationListAapter:" +
                "getView--222222--userName=" + position);
        if(getItemViewType(position) ==this.itemViewType) {
            FriendAndGroup item = friendAndGroups.get(position);
            holder.getView(R.id.rv_menu_item).setBackgroundResource(R.color.transparent);

            // This holds the entry id, not an image. The id selects the icon for the fixed action
            // rows below.
            String avatar = item.getId();
            CircleImageView imgAvatar = (CircleImageView) holder.getView(R.id.img_menu_item_con);
            imgAvatar.setVisibility(View.VISIBLE);

            // The divider is shown only on the row whose id matches the current chat id ignoring
            // case, and it is hidden on all other rows so recycled views do not keep it.
            if (!TextUtils.isEmpty(TalkieLocationManager.chatGroupId) && TalkieLocationManager.chatGroupId.equalsIgnoreCase(item.getId())) {
                ((TextView) holder.getView(R.id.tv_menu_item_con)).setTextColor(context.getColor(R.color.holo_blue_bright));
                ((LinearLayout) holder.getView(R.id.lin_menu_item_div)).setVisibility(View.VISIBLE);
            } else {
                ((TextView) holder.getView(R.id.tv_menu_item_con)).setTextColor(context.getColor(R.color.holo_blue_bright));
                ((LinearLayout) holder.getView(R.id.lin_menu_item_div)).setVisibility(View.GONE);
            }
            //头像
            if (TextUtils.isEmpty(item.getAvatar())) {
                // The default photo is loaded first, and the four fixed ids then replace it with
                // their own icons. A friend or group row without an avatar keeps the default
                // photo.
                GlideUtils.loadResourceImage(context, R.drawable.member_default_photo, imgAvatar);
                if (avatar.equalsIgnoreCase("tv_menu_chat_me")) {
                    GlideUtils.loadResourceImage(context, R.drawable.ic_menu_chat_me, imgAvatar);
                } else if (avatar.equalsIgnoreCase("tv_menu_find_friend")) {
                    GlideUtils.loadResourceImage(context, R.drawable.ic_menu_find_friend, imgAvatar);
                } else if (avatar.equalsIgnoreCase("tv_menu_select_member")) {
                    GlideUtils.loadResourceImage(context, R.drawable.ic_menu_select_member, imgAvatar);
                } else if (avatar.equalsIgnoreCase("tv_menu_add_member")) {
                    GlideUtils.loadResourceImage(context, R.drawable.ic_menu_add_member, imgAvatar);
                }
            } else {
                GlideUtils.loadMemberPhoto(context, item.getAvatar(), imgAvatar);
            }
            //用户名
            if (item != null && !TextUtils.isEmpty(item.getName())) {
                holder.setText2(R.id.tv_menu_item_con, item.getName());
            } else {
                holder.setText2(R.id.tv_menu_item_con, "未命名");
            }
            //Item的点击事件
            holder.getView(R.id.rv_menu_item).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //埋点：切换聊天
                    EventReporter.getInstance().reportEvent("AT_JL_ChangeChat");

                    // itemClickListener is called without a null check, so setItemClickListener
                    // must be called before any row is tapped. The third argument is the text
                    // currently shown in the row.
                    itemClickListener.onItemClick(position, item.getId(), ((TextView) holder.getView(R.id.tv_menu_item_con)).getText().toString());
                }
            });
        } else {
            LogManager.errorTagged("GXW", "MenuConversationListAapter:" +
                    "getView--3333333--userName=" + position);
        }
    }

    /**
     * item的点击事件
     */
    public interface MenuItemClickListener {
        void onItemClick(int position, String item, String title1);
    }

    @Override
    public int getItemCount() {
        return friendAndGroups.size();
    }

    @Override
    public int getItemViewType(int position) {
        return itemViewType;
    }
}
