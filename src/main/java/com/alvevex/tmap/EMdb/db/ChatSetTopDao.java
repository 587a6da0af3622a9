/*
 * Keeps pinned-chat records in the ChatSetTopDbBean table, using DBFlow queries keyed on userId.
 * Saving updates the time of an existing record or inserts a new one, and deleting removes the
 * record. The query methods report whether a user is pinned, list all records, or return the
 * record with the largest time.
 */
package com.alvevex.tmap.EMdb.db;

import android.text.TextUtils;
import android.util.Log;

import com.raizlabs.android.dbflow.sql.language.Select;
import com.alvevex.tmap.utils.UserPrefs;

import java.util.List;

/**
 * Save necessary data to db
 *
 */
public class ChatSetTopDao {
    private static final String TAG = ChatSetTopDao.class.getSimpleName();


    /**
     * 保存置顶聊天
     */
    public synchronized static void saveChatSetTop(String userId,long time) {

        // A null or empty userId is ignored, so no record without a user is written.
        if (TextUtils.isEmpty(userId)) return;

        //首先查询 数据库表中有没有这条数据
        ChatSetTopDbBean chatSetTopDbBean = new Select().from(ChatSetTopDbBean.class).where(ChatSetTopDbBean_Table.userId.eq(userId)).querySingle();
        // querySingle gives the first row matching userId, or null. An existing row only gets its
        // time changed, which keeps one row per user as long as every save goes through this
        // synchronized method.
        if(chatSetTopDbBean != null){
            //更新置顶
            chatSetTopDbBean.setTime(time);
            boolean isSuccess = chatSetTopDbBean.update();
            Log.e(TAG,"Update置顶聊天成功？===" + isSuccess+" : "+isSuccess);
        }else {
            //保存置顶
            ChatSetTopDbBean chatSetDistrubDbBean = new ChatSetTopDbBean();
            chatSetDistrubDbBean.insertData(userId,time);
            // save() lets DBFlow choose between insert and update through the adapter's exists
            // check on id.
            boolean isSuccess = chatSetDistrubDbBean.save();
            Log.e(TAG,"保存置顶聊天成功？===" + isSuccess+" : "+userId);
        }
    }


    /**
     * 取消置顶
     */
    public static void  deleteChatSetTop(String userId){

        // Nothing is deleted unless UserPrefs.isLogin() is true; userId is not checked for
        // emptiness here.
        if(!UserPrefs.isLogin()) return;

        //首先查询 数据库表中有没有这条数据
        ChatSetTopDbBean chatSetTopDbBean = new Select().from(ChatSetTopDbBean.class).where(ChatSetTopDbBean_Table.userId.eq(userId)).querySingle();
        //存在
        if(chatSetTopDbBean != null){
            boolean delete  =  chatSetTopDbBean.delete();
            Log.e(TAG,"删除置顶聊天成功？===" + delete);
        }
    }

    /**
     * 查询是否置顶
     */
    public static boolean queryIsSetChatSetTop(String userId){

        if(TextUtils.isEmpty(userId)) return false;
        // Any query failure is reported as false, the same result as a user who is not pinned.
        try {
            ChatSetTopDbBean chatSetTopDbBean = new Select().from(ChatSetTopDbBean.class).where(ChatSetTopDbBean_Table.userId.eq(userId)).querySingle();
            return  chatSetTopDbBean != null ? true : false;
        }catch (Exception e){
            return false;
        }
    }



    /**
     * 取数据库中所有置顶聊天记录
     *
     * @return
     */
    public static List<ChatSetTopDbBean> getAllChatSetTop() {

        return  new Select().from(ChatSetTopDbBean.class).queryList();
    }


    /**
     * 取数据库中最后一条一条置顶聊天
     *
     * @return
     */
    public static ChatSetTopDbBean queryLastChatSetTop() {

        ChatSetTopDbBean chatSetTopDbBean=null;

        if(ChatSetTopDbBean_Table.time != null) {
            // Sorts by time in descending order and takes one row, so the result is the record
            // with the largest time, or null when the table is empty.
            chatSetTopDbBean =  new Select().from(ChatSetTopDbBean.class).orderBy(ChatSetTopDbBean_Table.time,false).limit(1).querySingle();
        }

        Log.e(TAG,"queryLastChatSetTop -- chatSetTopDbBean ===" + (chatSetTopDbBean != null ? chatSetTopDbBean.getUserId() : null));

        return   chatSetTopDbBean;
    }

}
