/*
 * Keeps the local ChatGroupDbBean table in step with group data passed in, and converts rows back
 * into ChatGroup objects for callers. saveChatGroupsAll reconciles a full list: local groups
 * absent from it are marked removed, present ones are rewritten, and previously removed ones are
 * restored. Each group's members are then handed to ChatGroupMemberDao. The single-group methods
 * look a row up by chatRoomId or by id and read or change it. Most methods first check
 * UserPrefs.isLogin and, when it is false, do nothing or return an empty or default result.
 */
package com.alvevex.tmap.EMdb.db;

import com.raizlabs.android.dbflow.sql.language.Select;
import com.alvevex.tmap.bean.ChatGroup;
import com.alvevex.tmap.utils.LogManager;
import com.alvevex.tmap.utils.UserPrefs;

import java.util.ArrayList;
import java.util.List;

/**
  * 聊天群组
  */

public class ChatGroupDao {
    private static final String TAG = ChatGroupDao.class.getSimpleName();

    //创建所有  没有就添加 改变是否删除的状态
    public static void saveChatGroupsAll(List<ChatGroup> chatgroupList) {
        // A null list leaves the table untouched, while an empty list marks every non-removed
        // local group removed. Any exception is logged and not rethrown, so callers see no
        // failure.
        LogManager.errorTagged("ChatGroupDao", "saveChatGroupsAll保存");
        if (chatgroupList == null) {
            return;
        }
        try {

        /*
         * 遍历数据库中的群组消息  如果远程返回的消息中没有找到本地的消息，说明被删除了，则改变是否被删除的状态；
         * 找到的则先删除，由下面重新添加
         */
            List<ChatGroupDbBean> list = new Select().from(ChatGroupDbBean.class).queryList();
            // Rows already marked removed are skipped here; the restore pass below handles them.
            for (ChatGroupDbBean chatGroupDbBean : list) {
                if (!chatGroupDbBean.isRemoved) {

                    boolean flag = true;
                    for (ChatGroup chatGroup : chatgroupList) {
                        // Matching by chatRoomId ignores case. A row with a null chatRoomId matches
                        // no server group.
                        if (chatGroupDbBean.getChatRoomId() != null && chatGroupDbBean.getChatRoomId().equalsIgnoreCase(chatGroup.getChatGroupId())) {
                            flag = false;
                            break;
                        }
                    }

                    // A match means the group is still in the incoming list, so the old row is
                    // deleted and re-inserted with fresh fields in the next loop. No match flags
                    // it removed but keeps its data.
                    if (!flag) {
                        chatGroupDbBean.delete();
                    } else {
                        LogManager.errorTagged("zylzyl", "chatGroupDbBean====setRemoved==" + chatGroupDbBean.getName());
                        chatGroupDbBean.setRemoved(true);
                        chatGroupDbBean.update();
                    }
                }
            }

        /*
        远程列表中的群组  如果本地被标记为移除则恢复  否则添加到数据库
         */
            for (ChatGroup chatGroup : chatgroupList) {
                // Re-queried for each incoming group, so it reflects rows flagged in the first
                // loop and any restored on earlier iterations.
                List<ChatGroupDbBean> groupDbBeans = new Select().from(ChatGroupDbBean.class).where(ChatGroupDbBean_Table.isRemoved.eq(true)).queryList();
                boolean flag = false;
                for (ChatGroupDbBean chatGroupDbBean : groupDbBeans) {

                    if (chatGroupDbBean.chatRoomId != null && chatGroupDbBean.chatRoomId.equalsIgnoreCase(chatGroup.getChatGroupId())) {
                        flag = true;
                        chatGroupDbBean.setRemoved(false);
                        chatGroupDbBean.update();
                        break;
                    }
                }
                // Suppose local rows are A (active), B (active) and C (removed), and the list
                // holds A and C. The first loop deletes A and marks B removed. This loop
                // re-inserts A under chatGroup.getId(), restores C with its old fields, and leaves
                // B removed.
                if (!flag) {
                    ChatGroupDbBean groupDbBean = new ChatGroupDbBean();
                    groupDbBean.insertData(chatGroup.getId(), chatGroup.getAvatar(), chatGroup.getName(), chatGroup.getChatGroupId(), chatGroup.isAdmin());
                    groupDbBean.save();
                }

            }

            // Members are saved only after every group row is in place, with one call per group
            // passing its id, chat group id and member list.
            for (ChatGroup chatGroup : chatgroupList) {
                ChatGroupMemberDao.saveGroupMembersAll2(chatGroup.getId(), chatGroup.getChatGroupId(), chatGroup.getGroupMemberInfoVoList());
            }
        } catch (Exception e) {
            LogManager.errorTagged(TAG, "saveChatGroupsAll failed: " + e);
        }
    }

    // 创建群组，保存群组信息到数据库
    public static void saveChatGroup(ChatGroup chatGroup) {
        LogManager.errorTagged("ChatGroupDao", "saveChatGroup保存");
        if (chatGroup == null) {
            return;
        }
        // Looks up by chatRoomId, so an existing row keeps its stored id and only its other fields
        // are overwritten; a new row takes getGroupId as its id.
        ChatGroupDbBean chatGroupDbBean = new Select().from(ChatGroupDbBean.class).where(ChatGroupDbBean_Table.chatRoomId.eq(chatGroup.getChatGroupId())).querySingle();
        if (chatGroupDbBean == null) {
            chatGroupDbBean = new ChatGroupDbBean();
            chatGroupDbBean.insertData(chatGroup.getGroupId(), chatGroup.getAvatar(), chatGroup.getName(), chatGroup.getChatGroupId(), chatGroup.isAdmin());

        } else {
            chatGroupDbBean.insertData(chatGroupDbBean.getId(), chatGroup.getAvatar(), chatGroup.getName(), chatGroup.getChatGroupId(), chatGroup.isAdmin());
        }
        chatGroupDbBean.setRemoved(chatGroupDbBean.isRemoved);
        // save() checks for a row with this id through the adapter's exists, updating it if found
        // and inserting otherwise.
        chatGroupDbBean.save();
    }

    /**
     * 从数据库中获取所有群组信息
     */
    public static List<ChatGroup> getChatGroupsDao() {
        List<ChatGroup> list = new ArrayList<>();
        List<ChatGroupDbBean> databaseList = new Select().from(ChatGroupDbBean.class).queryList();
        // When logged out, the returned list stays empty.
        if (!UserPrefs.isLogin())
            return list;
        if (databaseList != null) {
            for (int i = 0; i < databaseList.size(); i++) {
                ChatGroup chatGroup = new ChatGroup();
                chatGroup.setGroupId(databaseList.get(i).getId());
                chatGroup.setAvatar(databaseList.get(i).getAvatar());
                chatGroup.setName(databaseList.get(i).getName());
                chatGroup.setChatGroupId(databaseList.get(i).getChatRoomId());
                chatGroup.setAdmin(databaseList.get(i).isAdmin());
                chatGroup.setRemoved(databaseList.get(i).isRemoved);
                list.add(chatGroup);
            }
        }
        return list;
    }

    /**
     * 从数据库中获取群组信息
     */
    public static ChatGroup getChatGroupDao(String chatRoomId) {
        // Always returns a non-null ChatGroup. When logged out or when no row has this chatRoomId,
        // its fields stay unset, so callers cannot detect absence with a null check.
        ChatGroup chatGroup = new ChatGroup();
        ChatGroupDbBean databaseList = new Select().from(ChatGroupDbBean.class).where(ChatGroupDbBean_Table.chatRoomId.eq(chatRoomId)).querySingle();
        if (UserPrefs.isLogin() && databaseList != null) {
            chatGroup.setGroupId(databaseList.getId());
            chatGroup.setAvatar(databaseList.getAvatar());
            chatGroup.setName(databaseList.getName());
            chatGroup.setChatGroupId(databaseList.getChatRoomId());
            chatGroup.setAdmin(databaseList.isAdmin());
            chatGroup.setRemoved(databaseList.isRemoved);
        }

        return chatGroup;
    }

    /**
     * 从数据库中获取群组信息
     */
    public static ChatGroup getChatGroupDaoByGroupId(String groupId) {
        ChatGroup chatGroup = new ChatGroup();
        // Matches on the id column, the stored group id, not on chatRoomId.
        ChatGroupDbBean databaseList = new Select().from(ChatGroupDbBean.class).where(ChatGroupDbBean_Table.id.eq(groupId)).querySingle();
        if (UserPrefs.isLogin() && databaseList != null) {
            chatGroup.setGroupId(databaseList.getId());
            chatGroup.setAvatar(databaseList.getAvatar());
            chatGroup.setName(databaseList.getName());
            chatGroup.setChatGroupId(databaseList.getChatRoomId());
            chatGroup.setAdmin(databaseList.isAdmin());
            chatGroup.setRemoved(databaseList.isRemoved);
        }
        return chatGroup;
    }

    /**
     * 从数据库中删除群组信息
     */
    public static void deleteChatGroupInfo(String chatRoomId) {
        if (!UserPrefs.isLogin())
            return;
        // Deletes at most one row, the one querySingle returns for this chatRoomId.
        ChatGroupDbBean chatGroupDbBean = new Select().from(ChatGroupDbBean.class).where(ChatGroupDbBean_Table.chatRoomId.eq(chatRoomId)).querySingle();
        if (chatGroupDbBean != null) {
            chatGroupDbBean.delete();
        }
    }

    /**
     * 修改群组名称
     */
    public static void setChatGroupName(String groupId, String name) {
        if (!UserPrefs.isLogin())
            return;
        // update() rewrites every column of the row with this id; only the name changes because
        // the other fields were just read from that row.
        ChatGroupDbBean chatGroupDbBean = new Select().from(ChatGroupDbBean.class).where(ChatGroupDbBean_Table.id.eq(groupId)).querySingle();
        if (chatGroupDbBean != null) {
            chatGroupDbBean.setName(name);
            chatGroupDbBean.update();
        }
    }

    /**
     * 设置是否被从群组中移除
     */
    public static void setRemovedFromChatGroup(String groupId, boolean isRemoved) {
        if (!UserPrefs.isLogin())
            return;
        ChatGroupDbBean chatGroupDbBean = new Select().from(ChatGroupDbBean.class).where(ChatGroupDbBean_Table.id.eq(groupId)).querySingle();
        if (chatGroupDbBean != null) {
            chatGroupDbBean.setRemoved(isRemoved);
            chatGroupDbBean.update();
        }
    }

    /**
     * 是否被从群组中移除
     */
    public static boolean isRemovedFromChatGroup(String groupId) {
        // Logged out counts as removed, while a logged-in user with no stored row for groupId
        // counts as not removed.
        if (!UserPrefs.isLogin())
            return true;
        ChatGroupDbBean chatGroupDbBean = new Select().from(ChatGroupDbBean.class).where(ChatGroupDbBean_Table.id.eq(groupId)).querySingle();
        if (chatGroupDbBean != null) {
            return chatGroupDbBean.isRemoved();
        }
        return false;
    }
}
