/*
 * Builds the chat list shown to a logged-in user from the locally loaded chat-SDK conversations
 * and hands it to a listener. It first prunes unwanted conversations, then keeps only groups and
 * friends known to local tables. Pinned chats come first, in the order of the stored pin records,
 * followed by the rest. One lazily created instance keeps the last built list and the last
 * listener, so a later recommended-groups callback can report to the same listener.
 */
package com.alvevex.tmap.view.activity.IM;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.alvevex.tmap.EMCore.TalkieLocationManager;
import com.alvevex.tmap.EMdb.db.ChatGroupDao;
import com.alvevex.tmap.EMdb.db.ChatSetTopDao;
import com.alvevex.tmap.EMdb.db.ChatSetTopDbBean;
import com.alvevex.tmap.EMdb.db.FriendDao;
import com.alvevex.tmap.Interface.InitChatDataListener;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.api.AppConfig;
import com.alvevex.tmap.api2.GroupChatApi;
import com.alvevex.tmap.bean.ChatGroup;
import com.alvevex.tmap.bean.Friend;
import com.alvevex.tmap.bean.MyResult;
import com.alvevex.tmap.bean.PublicChat;
import com.alvevex.tmap.bean.YTMessage;
import com.alvevex.tmap.netutils.JsonUtils;
import com.alvevex.tmap.netutils.LoginGuardSubscriber;
import com.alvevex.tmap.netutils.ResultCallback;
import com.alvevex.tmap.utils.BusUtils;
import com.alvevex.tmap.utils.ChatSetTopComparator;
import com.alvevex.tmap.utils.Constant;
import com.alvevex.tmap.utils.LogManager;
import com.alvevex.tmap.utils.ToastUtil;
import com.alvevex.tmap.utils.UserPrefs;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * Singleton whose instance keeps the last built list and listener between calls, so repeated
 * initData calls replace them.
 */
public class InitChatData {
    private static final String TAG = "InitChatData";
    /**
     * Last built chat list; initData replaces it wholesale, and getRecommendGroups reads it.
     */
    private List<YTMessage> mYTMessages;
    /**
     * Listener from the most recent non-null initData call; getRecommendGroups also reports to it.
     */
    private InitChatDataListener mInitChatDataListener;

    private InitChatData() {
        mYTMessages = new ArrayList<>();
    }

    /**
     * The instance is created once, lazily, when the inner holder class is initialised, which the
     * JVM makes thread-safe without locking.
     */
    public  static  InitChatData getInstance(){
        return InitChatDataInner.mInitChatData;
    }

    private static final class InitChatDataInner {
        private static final InitChatData mInitChatData = new InitChatData();
    }

    /**
     * Returns early when the listener is null or no user is logged in; otherwise it rebuilds the
     * list synchronously and calls onGetChatDataSuccess on the calling thread. Any exception is
     * logged and swallowed, so in that case the listener gets no callback.
     */
    public void initData(InitChatDataListener initChatDataListener) {
        try {
            if (initChatDataListener == null){
                LogManager.errorTagged(TAG, "initData----------listener为null");
                return;
            }
            // Stored before the login check, so it is kept even when no list is built now.
            mInitChatDataListener = initChatDataListener;
            //判断是否登录
            if (UserPrefs.isLogin()) {
                mYTMessages.clear();
                // The conversation with id admin is deleted together with its messages (second
                // argument true) before loading, so it cannot enter the list.
                EMClient.getInstance().chatManager().deleteConversation("admin",true);//删除admin会话
                List<EMConversation> conversations = TMapApplication.getEMCoreHelperInstance().loadConversationList();
                LogManager.errorTagged(TAG, "initData=====11111======" + conversations.size());
                List<YTMessage> list = initAdapterData(conversations);
                LogManager.errorTagged(TAG, "initData=====22222======" + list.size());
                // The built list replaces the field rather than refilling the cleared one.
                mYTMessages = list;

                if (mInitChatDataListener !=null){
                    // With null groups, addData2List returns the list it was given, so the
                    // listener receives the same list object held in mYTMessages.
                    List<YTMessage> mYTMessagesTemp = addData2List(null, mYTMessages);
                    LogManager.errorTagged(TAG, "getRecommendGroups-----ytMessages->" + mYTMessagesTemp);
                    mInitChatDataListener.onGetChatDataSuccess(mYTMessagesTemp);
                }
            }
        } catch (Exception e) {
            LogManager.errorTagged(TAG, "initData----------err:" + e);
            e.printStackTrace();
        }
    }



    /**
     * Requests recommended public groups. On a success code the payload is parsed as a PublicChat
     * list and the current chat list is sent to the listener. Any other code shows an error toast
     * for that code, while faults and errors are only logged.
     */
    private void getRecommendGroups() {
        LogManager.errorTagged(TAG, "getRecommendGroups---------------");

        LoginGuardSubscriber subscriber= new LoginGuardSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(String responseBody) {
                MyResult result = JsonUtils.fromJson(responseBody, MyResult.class);
                LogManager.errorTagged(TAG, "getRecommendGroups---------result=" + responseBody);
                if (result.getCode().equals(AppConfig.successCode)) {
                    // getData() is an untyped object, so it is turned back into JSON and parsed
                    // with a TypeToken to get typed PublicChat elements.
                    Gson gson = new Gson();
                    ArrayList<PublicChat> groups = gson.fromJson(
                            gson.toJson(result.getData()),
                            new TypeToken<ArrayList<PublicChat>>() {
                            }.getType());


                    if (mInitChatDataListener !=null){
                        List<YTMessage> mYTMessagesTemp = addData2List(null, mYTMessages);
                        LogManager.errorTagged(TAG, "getRecommendGroups-----ytMessages->" + mYTMessagesTemp);
                        mInitChatDataListener.onGetChatDataSuccess(mYTMessagesTemp);
                    }

                } else {
                    // The server code string is parsed to an int to look up the error text shown
                    // to the user.
                    ToastUtil.showToast(Constant.getErrorMessage(Integer.valueOf(result.getCode())));

                }
            }

            @Override
            public void onFault(String errorMsg) {
                LogManager.errorTagged(TAG, "getRecommendGroups-----errorMsg->" + errorMsg);
            }

            @Override
            public void onError(int code) {
                LogManager.errorTagged(TAG, "getRecommendGroups-----errorCode->" + code);

            }
        });

        GroupChatApi.getChatRecommends(subscriber);

    }

    /**
     * Copies the given list, appends one type-2 entry for each group whose status code is not
     * full, then removes equal entries while keeping first-seen order. Null or empty groups return
     * the given list itself. Example: 3 messages plus groups A (open) and B (full) give 4 entries
     * before duplicates are removed.
     */
    private List<YTMessage> addData2List(ArrayList<PublicChat> groups, List<YTMessage> mYTMessages) {
        LogManager.errorTagged(TAG, "addData2List-----mYTMessages->" + mYTMessages + " groups" + groups);
        if (groups != null && !groups.isEmpty()) {
            List<YTMessage> mYTMessagesTemp = new ArrayList<>();
            mYTMessagesTemp.addAll(mYTMessages);
            try {
                for (PublicChat bean : groups) {
                    YTMessage message = new YTMessage();
                    // A null status code throws here; the catch keeps the entries added so far,
                    // and the deduplicated list is still returned.
                    if (!bean.getStatusCode().equalsIgnoreCase("full")) {
                        message.setPublicChat(bean);
                        message.setType(2);
                        mYTMessagesTemp.add(message);
                    }
                }
            } catch (Exception e) {
                LogManager.errorTagged(TAG, "addData2List-----e=" + e);
                e.printStackTrace();
            }
            // LinkedHashSet decides duplicates with YTMessage equals and hashCode, and it keeps
            // insertion order.
            LinkedHashSet<YTMessage> listWithoutDuplicates = new LinkedHashSet<>(mYTMessagesTemp);
             // This assigns the parameter, not the field, so the field mYTMessages is not changed
             // by this method.
             mYTMessages = new ArrayList<>(listWithoutDuplicates);

            LogManager.errorTagged(TAG, "addData2List-----listWithoutDuplicates.size=" + listWithoutDuplicates.size()+ " mYTMessagesTemp.size=" + mYTMessagesTemp.size());

        }
        return mYTMessages;
    }
    /**
     * Like addData2List, but a group is added only when a scan of the given list finds no entry
     * whose conversation id matches the group's chat id, ignoring case. There is no duplicate
     * pass, and a non-empty groups list always yields a new list.
     */
    private List<YTMessage> addData2List2(ArrayList<PublicChat> groups, List<YTMessage> mYTMessages) {
        LogManager.errorTagged(TAG, "addData2List-----groups->" + groups);
        LogManager.errorTagged(TAG, "addData2List-----mYTMessages->" + mYTMessages);
        if (groups != null && !groups.isEmpty()) {
            List<YTMessage> mYTMessagesTemp = new ArrayList<>();
            mYTMessagesTemp.addAll(mYTMessages);
            try {
                for (PublicChat bean : groups) {
                    YTMessage message = new YTMessage();
                    if (!bean.getStatusCode().equalsIgnoreCase("full")) {
                        String easemobGroupId = bean.getEasemobGroupId();
                        LogManager.errorTagged(TAG, "addData2List-----easemobGroupId=" + easemobGroupId);

                        // Starts false, so when the given list is empty or holds only null
                        // entries, no group is added; a match ends the scan with false.
                        boolean isAddGroup = false;
                        for (YTMessage ytMessage : mYTMessages) {
                            if (ytMessage != null) {
                                EMConversation emConversation = ytMessage.getmEMConversation();
                                LogManager.errorTagged(TAG, "addData2List-----emConversation.conversationId()=" + emConversation.conversationId() + ",emConversation.conversationId().equalsIgnoreCase(easemobGroupId)=" + emConversation.conversationId().equalsIgnoreCase(easemobGroupId));
                                if (emConversation != null && !emConversation.conversationId().equalsIgnoreCase(easemobGroupId)) {
                                    isAddGroup = true;
                                    // The same message object is filled again for each
                                    // non-matching entry, so repeating this has no further effect.
                                    message.setPublicChat(bean);
                                    message.setType(2);
                                } else {
                                    LogManager.errorTagged(TAG, "addData2List-----不能添加，退出本次循环");
                                    isAddGroup = false;
                                    break;
                                }
                            }
                        }
                        if (isAddGroup) {
                            LogManager.errorTagged(TAG, "addData2List-----添加=" + easemobGroupId);
                            mYTMessagesTemp.add(message);
                        }
                    }
                }
            } catch (Exception e) {
                LogManager.errorTagged(TAG, "addData2List-----e=" + e);
                e.printStackTrace();
            }
            LogManager.errorTagged(TAG, "addData2List-----mYTMessagesTemp.size=" + mYTMessagesTemp.size());

            return mYTMessagesTemp;
        }
        return mYTMessages;
    }

    /**
     * Turns conversations into type-0 entries, skipping those with no messages or no backing local
     * data. Returns pinned entries in pin-record order, followed by unpinned ones in conversation
     * order.
     */
    private List<YTMessage> initAdapterData(List<EMConversation> list) {

        List<YTMessage> YTMessageList = new ArrayList<>();
        final List<YTMessage> setTopMessageList = new ArrayList<>();
        List<YTMessage> dataTempList = new ArrayList<>();

        // Removes conversations from the passed list in place, so the caller's list changes too.
        removeMessageGroupOtherCreateMessage(list);


        LogManager.errorTagged(TAG, "initAdapterData==========conversations=" + list.size());

        if (list != null && list.size() != 0) {
        for (int i=0;i<list.size();i++){
            YTMessage message;
            EMConversation conversation = list.get(i);


            LogManager.errorTagged(TAG, "initAdapterData==========conversation,第"+i+"个,详细信息=" + conversation.conversationId());


            // Conversations with zero messages are dropped.
            if (conversation.getAllMsgCount()<=0)continue;

            message = new YTMessage();
            message.setType(0);
            message.setmEMConversation(conversation);
            boolean isSetTop = false;
            boolean isShowChat = false;
            String conversationId = conversation.conversationId();
            if (conversation.getType()== EMConversation.EMConversationType.GroupChat){
                LogManager.errorTagged(TAG, "initAdapterData==========GroupChat=");

                ChatGroup chatGroupDao = ChatGroupDao.getChatGroupDao(conversation.conversationId());

                LogManager.errorTagged(TAG, "initAdapterData==========GroupChat 111 ="+chatGroupDao);


                // A group is shown when the local group table has a usable group id (not empty and
                // not the text null) or when it is the current team group. The team id is
                // concatenated with an empty string so it can be compared as text.
                if ( (chatGroupDao != null && !TextUtils.isEmpty(chatGroupDao.getGroupId())&&!"null".equalsIgnoreCase(chatGroupDao.getGroupId()))  ||
                        (TalkieLocationManager.teamGroup != null && conversation.conversationId().equals(TalkieLocationManager.teamGroup.getChatGroupId()+""))){
                    isShowChat = true;
                }

            }else if (conversation.getType()== EMConversation.EMConversationType.Chat){
                LogManager.errorTagged(TAG, "initAdapterData==========Chat=");
                Friend friend = FriendDao.getFriendDao(conversation.conversationId());
                // A one-to-one chat is shown only for a locally stored friend with a non-empty
                // Tmap id.
                if (friend != null && !TextUtils.isEmpty(friend.getTmapId())){
                    isShowChat = true;
                }
            }else {
                isShowChat = false;
            }
            LogManager.errorTagged(TAG, "initAdapterData==========isShowChat="+isShowChat);
            if (isShowChat) {
                // Only shown chats are checked in the pin table, and each one lands in exactly one
                // of the two lists.
                isSetTop = ChatSetTopDao.queryIsSetChatSetTop(conversationId);
                if (isSetTop) {
                    message.setSetTop(true);
                    setTopMessageList.add(message);
                } else {
                    message.setSetTop(false);
                    YTMessageList.add(message);
                }
            }
        }
        }
        LogManager.errorTagged(TAG, "initAdapterData==========SetTopMessageList="+setTopMessageList.size());
        LogManager.errorTagged(TAG, "initAdapterData==========YTMessageList="+YTMessageList.size());



        List<ChatSetTopDbBean> allChatSetTop = ChatSetTopDao.getAllChatSetTop();//获取所有置顶数据
        // Sorting the pin records with ChatSetTopComparator fixes the order of the pinned chats.
        Collections.sort(allChatSetTop, new ChatSetTopComparator());
        if (allChatSetTop != null){
            for (ChatSetTopDbBean setTopDbBean:allChatSetTop){
                for (int i=0;i<setTopMessageList.size();i++){
                    // Each pin record takes at most the first pinned entry whose conversation id
                    // matches, ignoring case; a pinned entry with no record is left out. Example:
                    // records sorted [B, A] with pinned entries [A, B] give [B, A].
                    if (setTopMessageList.get(i).getType() == 0 && setTopDbBean.getUserId().equalsIgnoreCase(setTopMessageList.get(i).getmEMConversation().conversationId())){
                        dataTempList.add(setTopMessageList.get(i));
                        break;
                    }
                }
            }
        }
        // Unpinned entries follow the pinned ones.
        dataTempList.addAll(
                YTMessageList//  带消息的正常的列表
        );
        return dataTempList;
    }
    /**
     * 判断是否需要移除其他客户端关于创建群组的系统消息
     */
    private synchronized void removeMessageGroupOtherCreateMessage(List<EMConversation> conversationList) {
        // Synchronized on the singleton. Group chats whose last message has Admin_Create_Group
        // true and Is_Create false are removed, as are all chat rooms. Any other conversation
        // whose last message body text contains the admin invite text loses that message, its
        // recipient's group flag is updated, and the conversation is removed. Each removal posts
        // message_read on the bus.
        if (conversationList != null) {
            for (Iterator<EMConversation> iterator = conversationList.iterator();iterator.hasNext();) {
                EMConversation conversation = iterator.next();
                EMMessage lastMessage = conversation.getLastMessage();
                // No null check here, so every conversation passed in must have a last message.
                String from = conversation.getLastMessage().getFrom();
                //是否是创建群系统消息
                if (conversation.getType() == EMConversation.EMConversationType.GroupChat && lastMessage.getBooleanAttribute("Admin_Create_Group",false)) {
                    boolean isCreate = lastMessage.getBooleanAttribute("Is_Create",false);
                    if (!isCreate) {
                        // Removing through the iterator avoids a ConcurrentModificationException
                        // during the loop.
                        iterator.remove();
                        BusUtils.post("message_read");
                    }
                }else if(conversation.getType()== EMConversation.EMConversationType.ChatRoom) {//删除聊天室
                    iterator.remove();
                    BusUtils.post("message_read");
                } else {
                    if(lastMessage.getBody().toString().contains("系统管理员 Invite_you_to_join_a_group_chat")){//没有群消息提示
                        conversation.removeMessage(lastMessage.getMsgId());//删除消息
                        // The local group flag is set to false for the group id taken from the
                        // message's recipient.
                        ChatGroupDao.setRemovedFromChatGroup(lastMessage.getTo(),false);//修改群没有的状态
                        iterator.remove();
                        BusUtils.post("message_read");
                    }
                }
            }
        }
    }

}
