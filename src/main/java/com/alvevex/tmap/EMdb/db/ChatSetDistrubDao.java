/*
 * Stores and reads one do-not-disturb flag per user id in ChatSetDistrubDbBean rows, with the same
 * find-then-update-or-insert save as the hide-location store. The query answers false when the id
 * is empty, no row exists or the lookup throws, the opposite default of queryIsHideLocation.
 */
package com.alvevex.tmap.EMdb.db;

import android.text.TextUtils;
import android.util.Log;

import com.raizlabs.android.dbflow.sql.language.Select;

public class ChatSetDistrubDao {

    private static final String TAG = ChatSetDistrubDao.class.getSimpleName();

    /**
     * The class lock keeps the find-then-insert steps of concurrent calls from both inserting a
     * row for the same user.
     */
    public static synchronized void saveChatSetDistrub(String userId, boolean isDistrub) {
        if(TextUtils.isEmpty(userId)){
            return;
        }
        // The local variable shares its type's name, so the member calls below run on the fetched
        // row.
        ChatSetDistrubDbBean ChatSetDistrubDbBean = new Select()
                .from(ChatSetDistrubDbBean.class)
                .where(ChatSetDistrubDbBean_Table.userId.eq(userId))
                .querySingle();
        if(ChatSetDistrubDbBean != null){
            ChatSetDistrubDbBean.setDistrub(isDistrub);
            boolean isSave = ChatSetDistrubDbBean.update();
            Log.e(TAG, "Update消息免打扰成功？===" + isSave + " : " + isSave);
        }else{
            ChatSetDistrubDbBean tempBean = new ChatSetDistrubDbBean();
            tempBean.insertData(userId, isDistrub);
            boolean isSave = tempBean.save();
            Log.e(TAG, "保存消息免打扰成功？===" + isSave + " : " + userId);
        }
    }

    public static boolean queryIsSetChatDistrub(String userId){
        if(TextUtils.isEmpty(userId)){
            // An empty user id means the flag is not set.
            return false;
        }
        try{
            ChatSetDistrubDbBean ChatSetDistrubDbBean = new Select()
                    .from(ChatSetDistrubDbBean.class)
                    .where(ChatSetDistrubDbBean_Table.userId.eq(userId))
                    .querySingle();
            if(ChatSetDistrubDbBean != null){
                return ChatSetDistrubDbBean.isDistrub();
            }else{
                // A user with no stored row is treated as not set.
                return false;
            }
        }catch (Exception e){
            // Any query failure also reads as not set.
            return false;
        }
    }
}
