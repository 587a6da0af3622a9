/*
 * Replaces and reads the locally stored member list of one chat group, kept as
 * ChatGroupMemberDbBean rows through DBFlow. Both save methods first delete every row whose
 * groupId matches, then insert one row per given member, so the table holds only the latest list
 * for that group; they differ only in the member type they accept. The read method turns the
 * group's rows back into ChatGroupMemberInfo objects, and returns an empty list when UserPrefs
 * reports no login.
 */
package com.alvevex.tmap.EMdb.db;

import android.util.Log;

import com.raizlabs.android.dbflow.sql.language.Select;
import com.alvevex.tmap.bean.ChatGroupMemberInfo;
import com.alvevex.tmap.bean.ChatGroupMemberInfo2;
import com.alvevex.tmap.utils.UserPrefs;

import java.util.ArrayList;
import java.util.List;

//　ChatGroupMember 群组成员信息

public class ChatGroupMemberDao {


    private static final String TAG = ChatGroupMemberDao.class.getSimpleName();

    public static void saveGroupMembersAll(final String groupId, final String chatRoomId, final List<ChatGroupMemberInfo> members) {

        // A null list returns before any deletion, so the stored rows stay; an empty list instead
        // clears the group's rows and inserts nothing.
        if (members == null) {
            return;
        }

        // 删除原有群组成员信息
        List<ChatGroupMemberDbBean> beans = new Select()
                .from(ChatGroupMemberDbBean.class)
                .where(ChatGroupMemberDbBean_Table.groupId.eq(groupId))
                .queryList();
        // Each row is deleted on its own, matched by its id primary key.
        for (ChatGroupMemberDbBean temp : beans){
            temp.delete();
        }

        for(ChatGroupMemberInfo tempInfo : members){

            // Every row gets the groupId and chatRoomId passed in, plus the member's own fields;
            // the member id becomes the row's primary key.
            ChatGroupMemberDbBean chatGroupDbBean = new ChatGroupMemberDbBean();
            chatGroupDbBean.insertData(
                    tempInfo.getId(),
                    groupId,
                    chatRoomId,
                    tempInfo.getTmapId(),
                    tempInfo.getAvatar(),
                    tempInfo.getNickname(),
                    tempInfo.isAdmin());

            // save() updates when a row with this id exists and inserts otherwise. Because id
            // alone is the key, a member id already stored under another group has that row
            // rewritten with this groupId.
            boolean issave = chatGroupDbBean.save();
            // The result is only logged; a failed save does not stop the remaining members.
            Log.e("", "ChatGroupMemberDao --> saveGroupMembersAll  save == " + issave);

        }
    }

    /**
     * Same delete-then-insert steps as saveGroupMembersAll, for ChatGroupMemberInfo2 members,
     * whose nickname getter is getNickName.
     */
    public static void saveGroupMembersAll2(final String groupId, final String chatRoomId, final List<ChatGroupMemberInfo2> members) {

        if (members == null) {
            return;
        }

        // 删除原有群组成员信息
        List<ChatGroupMemberDbBean> beans = new Select()
                .from(ChatGroupMemberDbBean.class)
                .where(ChatGroupMemberDbBean_Table.groupId.eq(groupId))
                .queryList();
        for (ChatGroupMemberDbBean temp : beans){
            temp.delete();
        }

        for(ChatGroupMemberInfo2 tempInfo : members){

            ChatGroupMemberDbBean chatGroupDbBean = new ChatGroupMemberDbBean();
            chatGroupDbBean.insertData(
                    tempInfo.getId(),
                    groupId,
                    chatRoomId,
                    tempInfo.getTmapId(),
                    tempInfo.getAvatar(),
                    tempInfo.getNickName(),
                    tempInfo.isAdmin());

            boolean issave = chatGroupDbBean.save();
            Log.e("", "ChatGroupMemberDao --> saveGroupMembersAll  save == " + issave);
        }
    }

    /**
     * Builds a new list on each call, so changing the result does not touch the stored rows.
     */
    public static List<ChatGroupMemberInfo> getChatGroupMembersDao(final String groupId){

        List<ChatGroupMemberInfo> listChatGroupMembersInfoInfo = new ArrayList<ChatGroupMemberInfo>();
        ChatGroupMemberInfo tempInfo;

        List<ChatGroupMemberDbBean> listChatGroupMembersDbBeans = new Select()
                .from(ChatGroupMemberDbBean.class)
                .where(ChatGroupMemberDbBean_Table.groupId.eq(groupId))
                .queryList();

        // When not logged in, an empty list is returned whatever rows the query found.
        if(!UserPrefs.isLogin()){
            return listChatGroupMembersInfoInfo;
        }


        if(listChatGroupMembersDbBeans != null){
            for(int i = 0; i < listChatGroupMembersDbBeans.size(); i++){
                tempInfo = new ChatGroupMemberInfo();
                tempInfo.setTmapId(listChatGroupMembersDbBeans.get(i).getTmapId());
                tempInfo.setAvatar(listChatGroupMembersDbBeans.get(i).getAvatar());
                tempInfo.setNickname(listChatGroupMembersDbBeans.get(i).getNickname());
                tempInfo.setAdmin(listChatGroupMembersDbBeans.get(i).isAdmin());
                // Only member fields are copied back; the row's groupId and chatRoomId are not set
                // on the result.
                tempInfo.setId(listChatGroupMembersDbBeans.get(i).getId());

                listChatGroupMembersInfoInfo.add(tempInfo);
            }
        }

        return listChatGroupMembersInfoInfo;

    }
}
