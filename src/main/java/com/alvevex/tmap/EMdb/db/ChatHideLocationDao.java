/*
 * Stores and reads one hide-location flag per user id in ChatHideLocationDbBean rows. saving
 * updates the first row found for the user or inserts a new one, while the query answers true,
 * meaning hidden, whenever the user id is empty, no row exists or the lookup throws.
 */
package com.alvevex.tmap.EMdb.db;

import android.text.TextUtils;
import android.util.Log;

import com.raizlabs.android.dbflow.sql.language.Select;

public class ChatHideLocationDao {


    private static final String TAG = ChatHideLocationDao.class.getSimpleName();
    /**
     * The class lock covers the find-then-insert steps, so two calls through this method cannot
     * both miss the row and each insert one.
     */
    public static synchronized void saveChatHideLocation(String userId, boolean isHide) {
        if(TextUtils.isEmpty(userId)){
            return;
        }
        // querySingle gives the first matching row or null.
        ChatHideLocationDbBean chatHideLocationDbBean = new Select()
                .from(ChatHideLocationDbBean.class)
                .where(ChatHideLocationDbBean_Table.userId.eq(userId))
                .querySingle();
        if(chatHideLocationDbBean != null){
            chatHideLocationDbBean.setHide(isHide);
            // The update matches on the auto-increment id loaded with the row, not on userId.
            boolean isUpdate = chatHideLocationDbBean.update();
            Log.e(TAG, "Update隐藏位置成功？===" + isHide + " : " + isUpdate);
        }else{
            ChatHideLocationDbBean tempBean = new ChatHideLocationDbBean();
            // The new bean has no id yet; SQLite assigns one on save.
            tempBean.insertData(userId, isHide);
            boolean isSave = tempBean.save();
            Log.e(TAG, "保存隐藏位置成功？===" + isSave + " : " + userId);
        }
    }

    public static boolean queryIsHideLocation(String userId){
        if(TextUtils.isEmpty(userId)){
            Log.e(TAG, "queryIsHideLocation00004===");
            // An empty user id counts as hidden.
            return true;
        }
        try{
            Log.e(TAG, "queryIsHideLocation00003===");
            ChatHideLocationDbBean chatHideLocationDbBean = new Select()
                    .from(ChatHideLocationDbBean.class)
                    .where(ChatHideLocationDbBean_Table.userId.eq(userId))
                    .querySingle();
            if(chatHideLocationDbBean != null){
                Log.e(TAG, "queryIsHideLocation00002==" + chatHideLocationDbBean.isHide());
                return chatHideLocationDbBean.isHide();
            }else{
                Log.e(TAG, "queryIsHideLocation00001===");
                // No stored row also counts as hidden, so a user never saved is treated as hiding.
                return true;
            }
        }catch (Exception e){
            Log.e(TAG, "queryIsHideLocation00000===");
            // Any query failure falls back to hidden as well.
            return true;
        }
    }

}
