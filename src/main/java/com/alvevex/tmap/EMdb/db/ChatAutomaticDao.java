/*
 * Saves and reads a per-user boolean flag (the existing comment calls it do-not-disturb) in
 * ChatAutomaticDbBean rows keyed by userId. saveChatAutomatic does an upsert: it looks up the row
 * by userId and either updates its flag or inserts a new row. queryIsChatAutomatic answers true
 * whenever the id is empty, no row exists, or the query throws, so it returns false only when a
 * stored row holds false.
 */
package com.alvevex.tmap.EMdb.db;

import android.text.TextUtils;
import android.util.Log;

import com.raizlabs.android.dbflow.sql.language.Select;

/**
 * <p>功能:免打扰dao
 */
public class ChatAutomaticDao {
    private static final String TAG = ChatAutomaticDao.class.getSimpleName();


    /**
     * 存储聊天免打扰状态
     */
    public synchronized static void saveChatAutomatic(String toChatUsername, boolean isAutomatic) {
        // A null or empty user name returns at once, and nothing is stored.
        if (TextUtils.isEmpty(toChatUsername)) return;
        // querySingle gives null when no row matches. The method is synchronized, so two calls
        // through here cannot both miss the row and both insert for the same user.
        ChatAutomaticDbBean dbBean = new Select()
                .from(ChatAutomaticDbBean.class)
                .where(ChatAutomaticDbBean_Table.userId.eq(toChatUsername))
                .querySingle();
        if (dbBean != null) {

            dbBean.setAutomatic(isAutomatic);
            // The update result is only logged, and the caller never learns whether it succeeded.
            boolean flag = dbBean.update();
            Log.e(TAG, "Update消息免打扰成功？===" + flag + " : " + flag + "  " + isAutomatic);
        } else {
            ChatAutomaticDbBean temperatureList = new ChatAutomaticDbBean();
            temperatureList.insertData(toChatUsername, isAutomatic);
            // The save result is logged but not returned.
            boolean flag = temperatureList.save();
            Log.e(TAG, "保存消息免打扰成功？===" + flag + " : " + toChatUsername + "  " + isAutomatic);
        }
    }



    //根据userInfoId查询是否免扰
    public static boolean queryIsChatAutomatic(String userInfoId) {
        if (TextUtils.isEmpty(userInfoId)) {
            Log.e(TAG, "queryIsChatAutomatic 111111111===");
            // An empty id is treated as flag set (true).
            return true;

        }else{
            Log.e(TAG, "queryIsChatAutomatic userId===" + userInfoId);
            try {
                ChatAutomaticDbBean tmapUserDbBean = new Select()
                        .from(ChatAutomaticDbBean.class)
                        .where(ChatAutomaticDbBean_Table.userId.eq(userInfoId))
                        .querySingle();
                if (tmapUserDbBean != null) {
                    Log.e(TAG, "queryIsChatAutomatic 22222===" + tmapUserDbBean.isAutomatic);
                    return tmapUserDbBean.isAutomatic;
                } else {
                    Log.e(TAG, "queryIsChatAutomatic 333333");
                    // A user with no stored row also defaults to true.
                    return true;
                }
            }catch (Exception e){
                Log.e(TAG, "queryIsChatAutomatic 44444"+e.toString());
                // Any query failure is logged and treated as true as well.
                return true;
            }
        }

    }



}
