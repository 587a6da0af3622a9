/*
 * Keeps one SendMsgRecordDbBean row per voice content, linking it to a user id and name, and lets
 * callers read or remove such rows. Saving finds a row by voiceContent and updates it, or inserts
 * a new one. Deleting looks a row up by userId. Each method does nothing with the database when
 * given an empty or null user id.
 */
package com.alvevex.tmap.EMdb.db;

import android.text.TextUtils;
import android.util.Log;

import com.raizlabs.android.dbflow.sql.language.Select;

/**
 * @Description: 发送消息
 */
public class SendMsgRecordDao {

    private static final String TAG = SendMsgRecordDao.class.getSimpleName();

    /**
     * Synchronized on the class, so two calls to this method cannot both miss the same
     * voiceContent and each insert a row; the other methods here are not synchronized.
     */
    public synchronized static void saveSendMsgFriend(String userId, String name, String voiceContent) {
        if (TextUtils.isEmpty(userId)) {
            return;
        }

        // querySingle gives one matching row or null, so an existing voiceContent is relinked to
        // the new user rather than stored twice.
        SendMsgRecordDbBean sendMsgRecordDbBean = new Select().from(SendMsgRecordDbBean.class)
                .where(SendMsgRecordDbBean_Table.voiceContent.eq(voiceContent)).querySingle();

        if (null != sendMsgRecordDbBean) {

            sendMsgRecordDbBean.setName(name);
            sendMsgRecordDbBean.setUserId(userId);
            boolean update = sendMsgRecordDbBean.update();
            Log.e(TAG, "saveSendMsgFriend==update=" + update + " : " + name + "  " + userId);
        } else {

            SendMsgRecordDbBean sendMsgBean = new SendMsgRecordDbBean();
            sendMsgBean.insertData(userId, name, voiceContent);
            boolean save = sendMsgBean.save();
            Log.e(TAG, "saveSendMsgFriend==save=" + save + " : " + name + "  " + userId);
        }
    }

    public static SendMsgRecordDbBean querySendMsgFriend(String userId) {
        if (!TextUtils.isEmpty(userId)) {

            Log.e(TAG,"querySendMsgFriend userId===" + userId);
            // Returns null both when no row matches and when the query throws, so callers cannot
            // tell the two cases apart.
            try {

                SendMsgRecordDbBean sendMsgRecordDbBean = new Select().from(SendMsgRecordDbBean.class)
                        .where(SendMsgRecordDbBean_Table.voiceContent.eq(userId)).querySingle();

                if (null != sendMsgRecordDbBean) {

                    Log.e(TAG,"querySendMsgFriend 22222===" + sendMsgRecordDbBean.getVoiceContent());
                    return sendMsgRecordDbBean;
                } else {
                    Log.e(TAG,"querySendMsgFriend 333333");
                    return null;
                }

            } catch (Exception e) {
                Log.e(TAG, "queryIsChatAutomatic 44444" + e.toString());
                return null;
            }

        }else {
            Log.e(TAG,"querySendMsgFriend 111111111===");
            return null;
        }

    }

    public static void deleteSendMsgFriend(String userId) {
        if (!TextUtils.isEmpty(userId)) {

            Log.e(TAG,"deleteSendMsgFriend userId===" + userId);
            try {

                // Only the one row querySingle returns is deleted; any other rows with the same
                // userId stay.
                SendMsgRecordDbBean sendMsgRecordDbBean = new Select().from(SendMsgRecordDbBean.class)
                        .where(SendMsgRecordDbBean_Table.userId.eq(userId)).querySingle();

                if (null != sendMsgRecordDbBean) {

                    Log.e(TAG,"deleteSendMsgFriend 22222===" + sendMsgRecordDbBean.getVoiceContent());
                    sendMsgRecordDbBean.delete();
                } else {
                    Log.e(TAG,"deleteSendMsgFriend 333333");
                }

            } catch (Exception e) {
                Log.e(TAG, "deleteSendMsgFriend 44444" + e.toString());
            }

        }else {
            Log.e(TAG,"deleteSendMsgFriend 111111111===");
        }
    }


}
