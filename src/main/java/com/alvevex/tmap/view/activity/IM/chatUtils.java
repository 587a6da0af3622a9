/*
 * Builds and sends Hyphenate chat messages (voice, image, video, file, location, text, big
 * expression) and keeps the app's current voice-chat target in the static fields of
 * TalkieLocationManager. Most senders finish in one of two sendMessage overloads. The
 * four-argument one sets the chat type, the sender profile, team coordinates, a status callback
 * and forced notification. The two-argument one, used by the forwarding helpers, adds only the
 * group profile, so its callers set GroupChat themselves. Both may attach the last published
 * location, then pin the conversation to the top. IsTraver and IsGroup write the shared flag
 * EaseConstant.isTraver, which setNoTraverState reads, so one of them must run first.
 */
package com.alvevex.tmap.view.activity.IM;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMLocationMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMNormalFileMessageBody;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.chat.EMVideoMessageBody;
import com.hyphenate.chat.EMVoiceMessageBody;
import com.hyphenate.easeui.EaseConstant;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.hyphenate.easeui.utils.EaseUserUtils;
import com.hyphenate.util.PathUtil;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.alvevex.tmap.AutomaticBroadcastMessage.AutomaticBroadcastManager;
import com.alvevex.tmap.EMCore.TalkieLocationManager;
import com.alvevex.tmap.EMdb.db.BuriedPointDao;
import com.alvevex.tmap.EMdb.db.ChatGroupDao;
import com.alvevex.tmap.EMdb.db.ChatGroupMemberDao;
import com.alvevex.tmap.EMdb.db.FriendDao;
import com.alvevex.tmap.EMdb.db.UserInfoDao;
import com.alvevex.tmap.R;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.api.AppConfig;
import com.alvevex.tmap.bean.AddressBeanNew;
import com.alvevex.tmap.bean.ChatGroup;
import com.alvevex.tmap.bean.ChatGroupMemberInfo;
import com.alvevex.tmap.bean.Friend;
import com.alvevex.tmap.bean.ImageFolderBean;
import com.alvevex.tmap.bean.LocationDetailInfo;
import com.alvevex.tmap.bean.LocationDetailInfo_Table;
import com.alvevex.tmap.bean.UserInfo;
import com.alvevex.tmap.state.GlobalState;
import com.alvevex.tmap.utils.BusUtils;
import com.alvevex.tmap.utils.DateTimeUtil;
import com.alvevex.tmap.utils.LogManager;
import com.alvevex.tmap.utils.PreferenceStore;
import com.alvevex.tmap.utils.ToastUtil;
import com.alvevex.tmap.utils.VoiceUtils;
import com.alvevex.tmap.voice.VoiceAssistantManager;
import com.alvevex.tmap.voice.WakeUpManager;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stateless holder of static helpers; all shared state lives in TalkieLocationManager, GlobalState
 * and EaseConstant.
 */
public class chatUtils {
     /**
      * Records a usage statistic, then sends a recorded voice file of the given length. It
      * silently does nothing when the path, target or callback is empty or null, or the file is
      * missing, so the callback never fires in those cases.
      */
     public static void sendVoiceMessage(String filePath, int length, String toChatUsername, int ChatType, EMCallBack emCallBack) {
        // The statistic is saved before validation, so it is counted even when the send is later
        // skipped.
        BuriedPointDao.saveBuriedPoint("功能统计_聊天_语音发消息条数");
        Log.e("qmtqmt", "qmtqmt ===========sendVoiceMessage 00000000001  filePath" + filePath + "   length ===" + length + "   toChatUsername === " + toChatUsername + " chatType=" + ChatType);
        if (TextUtils.isEmpty(filePath) || TextUtils.isEmpty(toChatUsername) || emCallBack == null) {
            return;
        }
        File voiceFile = new File(filePath);
        if (!voiceFile.exists()) {
            return;
        }
        // The voice body is built from the file on disk, which is why its existence is checked
        // first.
        EMMessage message = EMMessage.createVoiceSendMessage(filePath, length, toChatUsername);

        Log.e("qmtqmt", "qmtqmt ===========sendVoiceMessage 00000000001  message ==  " + message);
        sendMessage(message, ChatType, emCallBack);
    }

    /**
     * Main send path for messages created here. The chatType constant is mapped to the SDK chat
     * type, because Hyphenate messages default to single chat, and the callback is attached before
     * sending so it sees every status change.
     */
    public static void sendMessage(EMMessage message, int chatType, EMCallBack emCallBack) {
        if (message == null) {//消息为空，不发送
            return;
        }
        if (chatType == EaseConstant.CHATTYPE_GROUP) {
            message.setChatType(EMMessage.ChatType.GroupChat);
            // The sender's nickname, tmap id and avatar travel as message attributes so group
            // members can render the sender. The user record is dereferenced directly and must
            // exist for the logged-in id.
            UserInfo user = UserInfoDao.getUserInfoDao(AppConfig.getUserId());
            message.setAttribute("nickname", user.getNickname());
            message.setAttribute("tmap", user.getTmapId());
            message.setAttribute("avatar", user.getAvatar());
            // Team coordinates are added only when the active team's chat group id equals the
            // current chat target, compared ignoring case; e.g. "g1" against "G1" matches.
            if (TalkieLocationManager.teamGroup != null && TalkieLocationManager.teamGroup.getChatGroupId() != null
                    && TalkieLocationManager.teamGroup.getChatGroupId().equalsIgnoreCase(TalkieLocationManager.chatGroupId)) {
                message.setAttribute("team", true);
                message.setAttribute("lat", TalkieLocationManager.latitude + "");
                message.setAttribute("lng", TalkieLocationManager.longitude + "");
            }

        } else if (chatType == EaseConstant.CHATTYPE_CHATROOM) {
            message.setChatType(EMMessage.ChatType.ChatRoom);
        }
        if (emCallBack != null) {
            message.setMessageStatusCallback(emCallBack);
        }
        // Set on every message from this overload so the receiver is notified even when its
        // notifications would otherwise be suppressed.
        message.setAttribute("em_force_notification", true);

        //如果发消息传位置
        if (PreferenceStore.getBoolean("msg_upload_location", false) && TalkieLocationManager.lastPublishTime != 0 && (System.currentTimeMillis() - TalkieLocationManager.lastPublishTime <= 60 * 1000) && TalkieLocationManager.latitude > 0 && TalkieLocationManager.longitude > 0 && !TextUtils.isEmpty(TalkieLocationManager.address)) {
            LogManager.errorToFileTagged("VoiceRecognitionService", "发消息传位置==locationAddress=" + TalkieLocationManager.address + " lat=" + TalkieLocationManager.latitude + " lng=" + TalkieLocationManager.longitude);
            // Coordinates are stored as strings by appending "", so receivers must parse them back
            // to numbers.
            message.setAttribute("locationLat", TalkieLocationManager.latitude + "");
            message.setAttribute("locationLng", TalkieLocationManager.longitude + "");
            message.setAttribute("locationAddress", TalkieLocationManager.address + "");
        }

        LogManager.errorTagged("qmt----", message.toString());

        EMClient.getInstance().chatManager().sendMessage(message);
        // Runs after sendMessage is queued, so the target conversation moves to the top of the
        // list right away, before delivery is confirmed.
        EaseUserUtils.setMarkToTop(message.getTo());//将最新发送消息的会话置顶
    }

    /**
     * Resolves an image Uri to a file path and sends it. It first tries the MediaStore DATA
     * column; if the query returns no cursor, it treats the Uri path itself as a file path.
     */
    public static void sendPicByUri(Context context, Uri selectedImage, String toChatUsername, int chatType, EMCallBack emCallBack) {
        String[] filePathColumn = {MediaStore.Images.Media.DATA};
        Cursor cursor = context.getContentResolver().query(selectedImage, filePathColumn, null, null, null);
        if (cursor != null) {
            // Only the first row is read; one Uri is expected to map to one image.
            cursor.moveToFirst();
            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            String picturePath = cursor.getString(columnIndex);
            cursor.close();

            // A path that is null or the literal text "null" counts as not found. The user gets a
            // centred toast and nothing is sent.
            if (picturePath == null || picturePath.equals("null")) {
                try {
                    Toast toast = Toast.makeText(context, R.string.cant_find_pictures, Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                } catch (Exception e) {
                }
                return;
            }
            sendImageMessage(picturePath, toChatUsername, chatType, emCallBack);
        } else {
            // Fallback for Uris the resolver cannot query: the Uri path is checked on disk before
            // sending.
            File file = new File(selectedImage.getPath());
            if (!file.exists()) {
                try {
                    Toast toast = Toast.makeText(context, R.string.cant_find_pictures, Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                } catch (Exception e) {
                }

                return;
            }
            sendImageMessage(file.getAbsolutePath(), toChatUsername, chatType, emCallBack);
        }

    }

    /**
     * Sends an image through the four-argument sendMessage, so group or chat room type, profile
     * attributes and the callback are all applied.
     */
    public static void sendImageMessage(String imagePath, String toChatUsername, int chatType, EMCallBack emCallBack) {
        EMMessage message = EMMessage.createImageSendMessage(imagePath, false, toChatUsername);
        EMImageMessageBody body = (EMImageMessageBody) message.getBody();
        // A fixed length of 3072 is set on the body, and the thumbnail is capped at 360×360.
        // setSendOriginalImage(true) makes the full-size file upload instead of a compressed copy.
        body.setFileLength(3072);
        // 缩放图片尺寸
        body.setThumbnailSize(360, 360);
        body.setSendOriginalImage(true);
        message.addBody(body);
        sendMessage(message, chatType, emCallBack);
    }

    /**
     * Sends each selected picture as its own message, in list order, all sharing the one callback.
     * Each path becomes a file Uri and goes through sendPicByUri, so missing files show the same
     * toast.
     */
    public static void sendAllSelectPicture(Context context,ArrayList<ImageFolderBean> getAllSelectPicture,String toChatUsername,int chatType,EMCallBack emCallBack) {

        for (int index = 0; index < getAllSelectPicture.size(); index++) {
            String paths = getAllSelectPicture.get(index).getPath();
            Uri uri = Uri.fromFile(new File(paths));
            if (uri != null) {
                sendPicByUri(context, uri, toChatUsername, chatType, emCallBack);
            }
        }
    }

    /**
     * Frees the microphone by stopping wake-word logging and cancelling the voice assistant on the
     * main thread. It then blocks the calling thread for 2000 ms so both have time to release the
     * recorder before the caller takes it.
     */
    public static void releaseMic() {
        // The Observable never emits; it is used only to run the lambda on the main thread when
        // subscribe is called.
        Observable.create(emitter -> {
            LogManager.errorTagged("VoiceRecognitionService","StartSpeak 11111");
            WakeUpManager.getInstance(TMapApplication.getAppContext()).stopLogging();
            VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(174);
        })
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe();
        SystemClock.sleep(2000);
    }

    /**
     * Opens the voice message screen for TalkieLocationManager.voiceChatUserId. It does nothing
     * when no target is set, and refuses with a toast while an app call or a phone call is active.
     */
    public static void sendVoiceMessage(Context context) {
        if (!TextUtils.isEmpty(TalkieLocationManager.voiceChatUserId)) {
            // The loading dialog is shown before the call checks, so every early return must
            // dismiss it, as both branches below do.
            VoiceUtils.showLoading(context, "正在初始化...");
            if (TalkieLocationManager.isInCall) {
                ToastUtil.showLongToast(TMapApplication.getAppContext(),"通话结束后再试");
                VoiceUtils.dismissLoading();
                return;
            }
            if (VoiceUtils.isCalling(context)) {
                ToastUtil.showLongToast(TMapApplication.getAppContext(),"通话结束后再试");
                VoiceUtils.dismissLoading();
                return;
            }
            // The microphone is freed on the main thread as in releaseMic, but with a shorter 600
            // ms wait before the recording screen starts.
            Observable.create(emitter -> {
                WakeUpManager.getInstance(TMapApplication.getAppContext()).stopLogging();
                VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(173);
            })
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe();
            SystemClock.sleep(600);
            Intent voiceIntent = new Intent(context, VoiceMessageSendActivity.class);
            // The activity reads its target from the "userId" extra, captured at launch time.
            voiceIntent.putExtra("userId", TalkieLocationManager.voiceChatUserId);
            context.startActivity(voiceIntent);
            VoiceUtils.dismissLoading();
        }
    }

    /**
     * Video variant with a callback. The thumbnail file must already exist, since only its path is
     * passed to the SDK.
     */
    public static void sendVideoMessage(String videoPath, String thumbPath, int videoLength, String toChatUsername, int chatType, EMCallBack emCallBack) {
        EMMessage message = EMMessage.createVideoSendMessage(videoPath, thumbPath, videoLength, toChatUsername);
        sendMessage(message, chatType, emCallBack);
    }

    /**
     * Sends a location message for the four-argument path. An optional list of waypoints is packed
     * into a "wayList" JSON attribute, and "locationDetailAddress" is always set, even to null.
     */
    public static void sendLocationMessage(double latitude, double longitude, String locationAddress, String addressDetail, ArrayList<LocationDetailInfo> locationDetailInfo, String toChatUsername, int chatType, EMCallBack emCallBack) {
        EMMessage message = EMMessage.createLocationSendMessage(latitude, longitude, locationAddress, toChatUsername);
        if (chatType == EaseConstant.CHATTYPE_GROUP){
            message.setChatType(EMMessage.ChatType.GroupChat);
        }
        if (locationDetailInfo != null) {
            JSONArray wayList = new JSONArray();
            // Each waypoint becomes an object with latitude, longitude, locationAddress and
            // addressDetail. A JSONException drops only that waypoint, so three inputs with one
            // failure give a two-element array.
            for (LocationDetailInfo locationInfo : locationDetailInfo) {
                try {
                    LogManager.errorTagged("HRB", "locationInfo--->" + locationInfo.toString());
                    JSONObject locationJson = new JSONObject();
                    locationJson.put("latitude", locationInfo.getLatitude());
                    locationJson.put("longitude", locationInfo.getLongitude());
                    locationJson.put("locationAddress", locationInfo.getLocationAddress());
                    locationJson.put("addressDetail", locationInfo.getAddressDetail());
                    wayList.put(locationJson);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            message.setAttribute("wayList", wayList);
        }
        LogManager.errorTagged("HRB", "locationAddress--->" + addressDetail);
        message.setAttribute("locationDetailAddress", addressDetail);
        sendMessage(message, chatType, emCallBack);
        // Posted after sendMessage so open chat views reload and show the new location message.
        BusUtils.post("refresh chat message", null);
    }

    /**
     * Switches the current voice-chat target. A null id clears the target, stops and clears the
     * automatic broadcast queue, and posts "change_chat_exit". A new id (case-insensitive compare)
     * stores the id and name, posts the change events, stops broadcast and closes the speech
     * dialog.
     */
    public static void setVoiceMessageState(Context context, String ChatUserId, String ChatUserName) {

        if (ChatUserId == null) {
            TalkieLocationManager.chatTarget = null;
            TalkieLocationManager.chatGroupId = null;//聊天对象ID
            TalkieLocationManager.chatUserName = "";//聊天对象名称
            AutomaticBroadcastManager.getInstance(context).stopPlayback();
            AutomaticBroadcastManager.getInstance(context).clearMessageQueue();
            LogManager.errorTagged("","qmtqmt=========111113==" );
            BusUtils.post("change_chat_exit", "");
        } else if (ChatUserId != null && (!ChatUserId.equalsIgnoreCase(TalkieLocationManager.chatGroupId))) {
            TalkieLocationManager.chatGroupId = ChatUserId;//聊天对象ID
            TalkieLocationManager.chatUserName = ChatUserName;//聊天对象名称
            LogManager.errorTagged("VoiceRecognitionService", "聊天对象已切换为 VoiceMessageFloatView ChatUserId === " + ChatUserId + "   ChatUserName ==" + TalkieLocationManager.chatUserName);
            BusUtils.post("obtain chat object");
            BusUtils.post("change_chat_name", ChatUserName);
            AutomaticBroadcastManager.getInstance(context).stopPlayback();
            AutomaticBroadcastManager.getInstance(context).clearMessageQueue();
            BusUtils.post("closeDialogAsr");
        }
        // Runs in every branch, so an id equal to the current one except for case takes the new
        // casing without any event: current "abc" with input "ABC" posts nothing but stores "ABC".
        TalkieLocationManager.chatGroupId = ChatUserId;//聊天对象ID
    }

    /**
     * Same target switch as setVoiceMessageState, but it shows a toast naming the new target
     * instead of closing the speech dialog. It always posts "start_recording" at the end, even
     * after clearing the target.
     */
    public static void setVoiceMessageState2(Context context, String ChatUserId, String ChatUserName) {

        if (ChatUserId == null) {
            LogManager.errorTagged("VoiceRecognitionService", "ChatUserId是否为空 === " + ChatUserId);
            TalkieLocationManager.chatTarget = null;
            TalkieLocationManager.chatGroupId = null;//聊天对象ID
            TalkieLocationManager.chatUserName = "";//聊天对象名称
            AutomaticBroadcastManager.getInstance(context).stopPlayback();
            AutomaticBroadcastManager.getInstance(context).clearMessageQueue();
            BusUtils.post("change_chat_exit", "");
        } else if (ChatUserId != null && (!ChatUserId.equalsIgnoreCase(TalkieLocationManager.chatGroupId))) {
            ToastUtil.showCustomToast(context, "聊天对象已切换为" + ChatUserName, Toast.LENGTH_SHORT);
            TalkieLocationManager.chatGroupId = ChatUserId;//聊天对象ID
            TalkieLocationManager.chatUserName = ChatUserName;//聊天对象名称
            LogManager.errorTagged("VoiceRecognitionService", "聊天对象已切换为 ChatUserId === " + ChatUserId);
            BusUtils.post("obtain chat object");
            BusUtils.post("change_chat_name", ChatUserName);
            AutomaticBroadcastManager.getInstance(context).stopPlayback();
            AutomaticBroadcastManager.getInstance(context).clearMessageQueue();
        }
        TalkieLocationManager.chatGroupId = ChatUserId;//聊天对象ID
        BusUtils.post("start_recording");
    }

    /**
     * Same as setVoiceMessageState2 but without the final recording request, for switching the
     * target without starting to record.
     */
    public static void setVoiceMessageState3(Context context, String ChatUserId, String ChatUserName) {

        if (ChatUserId == null) {
            LogManager.errorTagged("VoiceRecognitionService", "ChatUserId是否为空 === " + ChatUserId);
            TalkieLocationManager.chatTarget = null;
            TalkieLocationManager.chatGroupId = null;//聊天对象ID
            TalkieLocationManager.chatUserName = "";//聊天对象名称
            AutomaticBroadcastManager.getInstance(context).stopPlayback();
            AutomaticBroadcastManager.getInstance(context).clearMessageQueue();
            BusUtils.post("change_chat_exit", "");
        } else if (ChatUserId != null && (!ChatUserId.equalsIgnoreCase(TalkieLocationManager.chatGroupId))) {
            ToastUtil.showCustomToast(context, "聊天对象已切换为" + ChatUserName, Toast.LENGTH_SHORT);
            TalkieLocationManager.chatGroupId = ChatUserId;//聊天对象ID
            TalkieLocationManager.chatUserName = ChatUserName;//聊天对象名称
            LogManager.errorTagged("VoiceRecognitionService", "聊天对象已切换为 ChatUserId === " + ChatUserId);
            BusUtils.post("obtain chat object");
            BusUtils.post("change_chat_name", ChatUserName);
            AutomaticBroadcastManager.getInstance(context).stopPlayback();
            AutomaticBroadcastManager.getInstance(context).clearMessageQueue();
        }
        TalkieLocationManager.chatGroupId = ChatUserId;//聊天对象ID
    }


    /**
     * Fills a ChatGroup with its stored members and the first admin found. It returns false and
     * leaves the group untouched when no members are stored; if no member is an admin, the admin
     * field is not set.
     */
    public static boolean getChatGroup(ChatGroup chatGroup) {
        List<ChatGroupMemberInfo> members = ChatGroupMemberDao.getChatGroupMembersDao(chatGroup.getGroupId());
        if (members == null || members.size() == 0) {
            return false;
        }
        for (ChatGroupMemberInfo member : members) {
            if (member.isAdmin()) {
                chatGroup.setAdmin(member);
                break;
            }
        }
        chatGroup.setMembers(members);
        return true;
    }

    /**
     * Tells whether the id is a current friend and caches the answer in EaseConstant.isTraver for
     * setNoTraverState. An empty id returns false without touching the flag.
     */
    public static boolean IsTraver(String ChatUserId) {

        if (TextUtils.isEmpty(ChatUserId)) {
            return false;
        }

        Friend info = FriendDao.getFriendDao(ChatUserId);
        // The friend record is used without a null check; a record with no tmap id counts as not a
        // friend. A record marked deleted also gives false.
        if (info.getTmapId() == null) {
            EaseConstant.isTraver = false;
        } else {
            EaseConstant.isTraver = !info.isDelete();
        }
        return EaseConstant.isTraver;
    }

    /**
     * Group counterpart of IsTraver: it sets the shared flag true only for a stored group that has
     * an id and is not removed. Unlike IsTraver, an empty id also resets the flag to false.
     */
    public static boolean IsGroup(String ChatUserId) {
        if (TextUtils.isEmpty(ChatUserId)) {
            EaseConstant.isTraver = false;
            return false;
        }

        ChatGroup chatGroup = ChatGroupDao.getChatGroupDao(ChatUserId);
        if (chatGroup.getGroupId() == null || chatGroup.isRemoved()) {
            EaseConstant.isTraver = false;
            return false;
        }
        EaseConstant.isTraver = true;
        return true;


    }

    /**
     * For single chats where the last IsTraver/IsGroup check said false, it writes a local "not in
     * friend list" notice and returns true so the caller can skip the real send. Group and chat
     * room sends always return false.
     */
    public static boolean setNoTraverState(int ChatType, String toChatUsername) {
        if (ChatType == EaseConstant.CHATTYPE_SINGLE) {
            if (!EaseConstant.isTraver) {
                saveNoTraverRecord(toChatUsername);
                return true;
            }
        }
        return false;
    }

    /**
     * Creates a text notice that is stored only on this device, never sent. It is marked SUCCESS
     * and read so it shows as a normal entry without an unread badge or a failure marker.
     */
    public static void saveNoTraverRecord(String toChatUsername) {
        Log.e("saveCallRecord", "saveNoTraverRecord === ");
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
        // The fixed sender "noTraver" and the "msg_ext_no_traver" attribute let chat views
        // recognise and style this notice.
        message.setFrom("noTraver");
        message.setTo(toChatUsername);
        EMTextMessageBody body = new EMTextMessageBody("发送失败，您不在对方的好友列表中");
        message.setAttribute("msg_ext_no_traver", true);
        //保存到本地数据库
        if (message != null) {
            message.addBody(body);
            // A random UUID is used as the message id so the saved notice cannot collide with
            // server-assigned ids.
            String msgId = UUID.randomUUID().toString();
            message.setMsgId(msgId);
            message.setStatus(EMMessage.Status.SUCCESS);
            // The conversation may not exist yet for a first message, hence the null check;
            // saveMessage below still stores the notice.
            EMConversation conversation = EMClient.getInstance().chatManager().getConversation(message.getTo());
            if (conversation != null) {
                conversation.markMessageAsRead(msgId);
            }
            EMClient.getInstance().chatManager().saveMessage(message);
        }
    }

    /**
     * Sends exactly one item, chosen in this order. GlobalState.sharePicPath is used as an image
     * path, then GlobalState.shareVideoPath as a video path. After those come mImagePath, the
     * route when route sharing is on, and finally mAddressBean. With none of these set, nothing is
     * sent.
     */
    public static void sendPicOrVedio(int chattype, String username, String mImagePath, AddressBeanNew mAddressBean) {
        // The global share paths take priority over the arguments, so a leftover sharePicPath
        // would win over mImagePath.
        LogManager.errorTagged("NewChoiceForwardMemberActivity", "HRB=======" + username + "    Pic->" + GlobalState.sharePicPath + "    vedio->" + GlobalState.shareVideoPath);
        if (!TextUtils.isEmpty(GlobalState.sharePicPath)){
            LogManager.errorTagged("NewChoiceForwardMemberActivity", "HRB====1===" + username + "    Pic->" + GlobalState.sharePicPath + "    vedio->" + GlobalState.shareVideoPath);
            sendImageMessage(GlobalState.sharePicPath, username, chattype, new EMCallBack() {
                @Override
                public void onSuccess() {
                    ToastUtil.showToast("发送成功");
                    // Both share paths are cleared on success and on failure so the next share
                    // does not resend the same file; they stay set until the SDK reports back.
                    GlobalState.shareVideoPath="";
                    GlobalState.sharePicPath="";
                }

                @Override
                public void onError(int i, String s) {
                    ToastUtil.showToast("发送失败");
                    GlobalState.shareVideoPath="";
                    GlobalState.sharePicPath="";
                }

                @Override
                public void onProgress(int i, String s) {

                }
            });
        }else if(!TextUtils.isEmpty(GlobalState.shareVideoPath)){
            LogManager.errorTagged("NewChoiceForwardMemberActivity", "HRB====2===" + username + "    Pic->" + GlobalState.sharePicPath + "    vedio->" + GlobalState.shareVideoPath);
            // The duration is read from the file, and a JPEG thumbnail is written to a new
            // "thvideo" plus milliseconds file in the SDK image folder so every send gets a unique
            // thumbnail name.
            int videoDuration = DateTimeUtil.getVideoDuration(GlobalState.shareVideoPath);
            File file = new File(PathUtil.getInstance().getImagePath(), "thvideo" + System.currentTimeMillis());
            try {
                FileOutputStream fos = new FileOutputStream(file);
                Bitmap ThumbBitmap = ThumbnailUtils.createVideoThumbnail(GlobalState.shareVideoPath, 3);
                // Quality 100 keeps the thumbnail at full JPEG quality; the stream is closed
                // before sending so the SDK reads a complete file.
                ThumbBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.close();
                sendVideoMessage(GlobalState.shareVideoPath, file.getAbsolutePath(), videoDuration, username, chattype, new EMCallBack() {
                    @Override
                    public void onSuccess() {
                        ToastUtil.showToast("发送成功");
                        GlobalState.shareVideoPath="";
                        GlobalState.sharePicPath="";
                    }

                    @Override
                    public void onError(int i, String s) {
                        ToastUtil.showToast("发送失败");
                        GlobalState.shareVideoPath="";
                        GlobalState.sharePicPath="";
                    }

                    @Override
                    public void onProgress(int i, String s) {

                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else if (!TextUtils.isEmpty(mImagePath)){
            LogManager.errorTagged("NewChoiceForwardMemberActivity", "HRB=====3==" + username + "    Pic->" + GlobalState.sharePicPath + "    vedio->" + GlobalState.shareVideoPath);
            // Images passed in by the caller do not touch the global share paths, so this callback
            // only reports the result.
            sendImageMessage(mImagePath, username, chattype, new EMCallBack() {
                @Override
                public void onSuccess() {
                    ToastUtil.showToast("发送成功");
                }

                @Override
                public void onError(int i, String s) {
                    ToastUtil.showToast("发送失败");
                }

                @Override
                public void onProgress(int i, String s) {

                }
            });
        }else if(GlobalState.isRouteSharing) {
            // Loads every stored route point, newest id first (ascending is false), to send as the
            // message's waypoint list. The destination itself comes from GlobalState.currentPoi,
            // which must be set while route sharing is on.
            ArrayList<LocationDetailInfo> locationDetailInfos = (ArrayList<LocationDetailInfo>) new Select()
                    .from(LocationDetailInfo.class)
                    .orderBy(LocationDetailInfo_Table.id, false)
                    .queryList();
            LogManager.errorTagged("HRB", "locationDetailInfos====" + locationDetailInfos.toString());
            for (LocationDetailInfo locationDetailInfo : locationDetailInfos) {
                LogManager.errorTagged("HRB", "Share Distance 11 ==========" + "locationDetailInfo=" + locationDetailInfo.toString());
            }
            LogManager.errorTagged("HRB", "Share Distance 22 ==========end Point=" + GlobalState.currentPoi.getName());

            // The detail text defaults to an empty string when no POI name is stored, so the
            // attribute is never null on this path.
            String detailAddress = "";
            if (!TextUtils.isEmpty(GlobalState.currentPoiName)) {
                detailAddress = GlobalState.currentPoiName;
            }
            sendLocationMessage(GlobalState.currentPoi.getCoordinate().latitude, GlobalState.currentPoi.getCoordinate().longitude, GlobalState.currentPoi.getName(), detailAddress, locationDetailInfos, username, chattype, new EMCallBack() {
                @Override
                public void onSuccess() {
                    ToastUtil.showToast("位置分享成功");
                }

                @Override
                public void onError(int i, String s) {

                }

                @Override
                public void onProgress(int i, String s) {

                }
            });
        } else if (mAddressBean != null) {
            // Shares a saved address with no waypoints; its description becomes the detail
            // address.
            sendLocationMessage(mAddressBean.getLatitude(), mAddressBean.getLongitude(), mAddressBean.getName(),
                    mAddressBean.getDescription(), null, username, chattype, new EMCallBack() {
                        @Override
                        public void onSuccess() {
                            ToastUtil.showToast("收藏地址已分享");
                        }

                        @Override
                        public void onError(int i, String s) {

                        }

                        @Override
                        public void onProgress(int i, String s) {

                        }
                    });


        }
    }

    /**
     * Null ids are ignored here because forwardMessage1 dereferences the stored message directly.
     */
    public static void forwardMessage(String forwardMsgId,int chatType,boolean transcribeOnly,String username) {
        if (forwardMsgId != null) {
            forwardMessage1(forwardMsgId, chatType, transcribeOnly, username);
        }
    }

    /**
     * Re-sends a stored message to a new target by building a fresh message of the same type from
     * its local content. It uses the two-argument send path, so no status callback is attached
     * except where a helper adds one.
     */
    public static void forwardMessage1(String forwardMsgId,int chatType,boolean transcribeOnly,String username) {
        EMMessage forwardMsg = EMClient.getInstance().chatManager().getMessage(forwardMsgId);
        EMMessage.Type type = forwardMsg.getType();
        JSONArray jsonArray = null;
        switch (type) {
            case TXT:
                // Big expressions keep their expression id so the receiver shows the sticker
                // rather than its plain-text name.
                if (forwardMsg.getBooleanAttribute(
                        EaseConstant.MESSAGE_ATTR_IS_BIG_EXPRESSION, false)) {
                    sendBigExpressionMessage(((EMTextMessageBody) forwardMsg.getBody())
                                    .getMessage(),
                            forwardMsg.getStringAttribute(EaseConstant.MESSAGE_ATTR_EXPRESSION_ID, null), chatType, username);
                } else {
                    sendTextMessage(((EMTextMessageBody) forwardMsg.getBody()).getMessage(), chatType, username);
                }
                break;
            case IMAGE:
                // 发送图片
                String filePath = ((EMImageMessageBody) forwardMsg.getBody()).getLocalUrl();
                if (filePath != null) {
                    File file = new File(filePath);
                    if (!file.exists()) {
                        // 不存在大图发送缩略图
                        filePath = ((EMImageMessageBody) forwardMsg.getBody()).thumbnailLocalPath();
                    }
                    sendImageMessage(filePath, chatType, username);
                }
                break;
            case VOICE:
                // 发送语音
                EMVoiceMessageBody voiceBody = (EMVoiceMessageBody) forwardMsg
                        .getBody();
                String filePath1 = voiceBody.getLocalUrl();
                // With transcribeOnly the recognised text stored in "transContent" is sent as
                // plain text instead of the audio; a missing attribute sends an empty text.
                if (transcribeOnly) {
                    sendTextMessage(forwardMsg.getStringAttribute("transContent", ""), chatType, username);
                } else if (filePath1 != null) {
                    sendVoiceMessage(filePath1, voiceBody.getLength(), chatType, username);
                }

                break;
            case VIDEO:
                String filePath3 = ((EMVideoMessageBody) forwardMsg.getBody())
                        .getLocalUrl();
                if (filePath3 != null) {
                    // Forwarded videos get a freshly generated thumbnail file, in the same way as
                    // shared videos, because only the video path is taken from the original.
                    int videoDuration = DateTimeUtil.getVideoDuration(filePath3);
                    File file = new File(PathUtil.getInstance().getImagePath(), "thvideo" + System.currentTimeMillis());
                    try {
                        FileOutputStream fos = new FileOutputStream(file);
                        Bitmap ThumbBitmap = ThumbnailUtils.createVideoThumbnail(filePath3, 3);
                        ThumbBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                        fos.close();
                        sendVideoMessage(filePath3, file.getAbsolutePath(), videoDuration, chatType, username);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }
                break;
            case FILE:
                String filePath4 = ((EMNormalFileMessageBody) forwardMsg.getBody()).getLocalUrl();
                if (filePath4 != null) {
                    sendFileMessage(filePath4, chatType, username);
                }
                break;
            case LOCATION:
                EMLocationMessageBody locationBody = (EMLocationMessageBody) forwardMsg
                        .getBody();
                // The detail address and waypoints are carried over from the original's
                // attributes. If the wayList attribute is missing or unreadable, jsonArray stays
                // null and the forward has no waypoints.
                String locationDetailAddress = forwardMsg.getStringAttribute("locationDetailAddress", "");

                try {
                    jsonArray = forwardMsg.getJSONArrayAttribute("wayList");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (locationBody != null) {
                    sendLocationMessage(locationBody.getLatitude(),
                            locationBody.getLongitude(), locationBody.getAddress(), locationDetailAddress, chatType, jsonArray, username);
                }
                break;
            default:
                break;
        }

        // Runs after the forward is queued. When the source message came from a chat room, that
        // room is left, using the message's To id as the room id.
        if (forwardMsg.getChatType() == EMMessage.ChatType.ChatRoom) {
            EMClient.getInstance().chatroomManager()
                    .leaveChatRoom(forwardMsg.getTo());
        }
    }

    /**
     * Builds a sticker message through EaseUI so it carries the same attributes as stickers sent
     * from the chat screen.
     */
    public static void sendBigExpressionMessage(String name, String identityCode, int chatType, String username) {
        EMMessage message = EaseCommonUtils.createExpressionMessage(username,
                name, identityCode);
        if (chatType == EaseConstant.CHATTYPE_GROUP) {
            message.setChatType(EMMessage.ChatType.GroupChat);
        }
        sendMessage(message, chatType);
    }

    /**
     * Text send used when forwarding. The toast callback is attached only after sendMessage
     * returns.
     */
    public static void sendTextMessage(String content, int chatType, String username) {
        EMMessage message = EMMessage.createTxtSendMessage(content, username);
        if (chatType == EaseConstant.CHATTYPE_GROUP) {
            message.setChatType(EMMessage.ChatType.GroupChat);
        }
        sendMessage(message, chatType);
        message.setMessageStatusCallback(new EMCallBack() {
            @Override
            public void onSuccess() {
                ToastUtil.showToast("发送成功");
            }

            @Override
            public void onError(int code, String error) {
                ToastUtil.showToast("发送失败");
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
    }

    /**
     * Image send used when forwarding, with the same 3 × 1024 = 3072 length, 360×360 thumbnail and
     * original upload as sendImageMessage, plus GroupChat for group targets.
     */
    public static void sendImageMessage(String imagePath, int chatType, String username) {
        EMMessage imageMessage = EMMessage.createImageSendMessage(imagePath, false, username);
        EMImageMessageBody body = (EMImageMessageBody) imageMessage.getBody();
        body.setFileLength(3 * 1024);
        // 缩放图片尺寸
        body.setThumbnailSize(360, 360);
        body.setSendOriginalImage(true);
        imageMessage.addBody(body);
        if (chatType == EaseConstant.CHATTYPE_GROUP) {
            imageMessage.setChatType(EMMessage.ChatType.GroupChat);
        }
        sendMessage(imageMessage, chatType);
        imageMessage.setMessageStatusCallback(new EMCallBack() {
            @Override
            public void onSuccess() {
                ToastUtil.showToast("发送成功");
            }

            @Override
            public void onError(int code, String error) {
                ToastUtil.showToast("发送失败");
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
    }

    /**
     * Voice forward without a callback or file check; the caller has already checked the local
     * path for null.
     */
    public static void sendVoiceMessage(String filePath, int length, int chatType, String username) {
        EMMessage voiceMessage = EMMessage.createVoiceSendMessage(filePath,
                length, username);
        if (chatType == EaseConstant.CHATTYPE_GROUP) {
            voiceMessage.setChatType(EMMessage.ChatType.GroupChat);
        }
        sendMessage(voiceMessage, chatType);
    }

    /**
     * Any exception while creating or sending the file message ends quietly with nothing sent and
     * no feedback.
     */
    public static void sendFileMessage(String filePath, int chatType, String username) {
        try {
            EMMessage fileMessage = EMMessage.createFileSendMessage(filePath,
                    username);
            if (chatType == EaseConstant.CHATTYPE_GROUP) {
                if (fileMessage != null) {
                    fileMessage.setChatType(EMMessage.ChatType.GroupChat);
                }
            }
            sendMessage(fileMessage, chatType);
        } catch (Exception e) {

        }

    }

    /**
     * Video forward with a prepared thumbnail path and no callback.
     */
    public static void sendVideoMessage(String filePath, String thumbPath,
                                         int length, int chatType, String username) {
        EMMessage videoMessage = EMMessage.createVideoSendMessage(filePath,
                thumbPath, length, username);
        if (chatType == EaseConstant.CHATTYPE_GROUP) {
            videoMessage.setChatType(EMMessage.ChatType.GroupChat);
        }
        sendMessage(videoMessage, chatType);
    }

    /**
     * Location forward. The waypoint array is passed through unchanged and added only when
     * non-null, and the detail address is always set.
     */
    public static void sendLocationMessage(double latitude, double longitude,
                                            String locationAddress, String locationDetailAddress, int chatType, JSONArray jsonArray, String username) {
        EMMessage locationMessage = EMMessage.createLocationSendMessage(
                latitude, longitude, locationAddress, username);
        if (chatType == EaseConstant.CHATTYPE_GROUP) {
            locationMessage.setChatType(EMMessage.ChatType.GroupChat);
        }
        if (jsonArray != null) {
            locationMessage.setAttribute("wayList", jsonArray);
        }
        locationMessage.setAttribute("locationDetailAddress", locationDetailAddress);
        sendMessage(locationMessage, chatType);
    }

    /**
     * Lighter send path: it adds group profile attributes but sets no chat type, team data,
     * callback or forced notification, so callers must set GroupChat first. The conditional
     * location attachment and conversation pinning match the four-argument overload.
     */
    public static void sendMessage(EMMessage message, int chatType) {
        if (message == null) {
            return;
        }
        if (chatType == EaseConstant.CHATTYPE_GROUP) {
            UserInfo user = UserInfoDao.getUserInfoDao(AppConfig.getUserId());
            message.setAttribute("nickname", user.getNickname());
            message.setAttribute("tmap", user.getTmapId());
            message.setAttribute("avatar", user.getAvatar());
        }

        //如果发消息传位置
        if (PreferenceStore.getBoolean("msg_upload_location", false) && TalkieLocationManager.lastPublishTime != 0 && (System.currentTimeMillis() - TalkieLocationManager.lastPublishTime <= 60 * 1000) && TalkieLocationManager.latitude > 0 && TalkieLocationManager.longitude > 0 && !TextUtils.isEmpty(TalkieLocationManager.address)) {
            LogManager.errorToFileTagged("VoiceRecognitionService", "发消息传位置==locationAddress=" + TalkieLocationManager.address + " lat=" + TalkieLocationManager.latitude + " lng=" + TalkieLocationManager.longitude);
            message.setAttribute("locationLat", TalkieLocationManager.latitude + "");
            message.setAttribute("locationLng", TalkieLocationManager.longitude + "");
            message.setAttribute("locationAddress", TalkieLocationManager.address + "");
        }

        EMClient.getInstance().chatManager().sendMessage(message);
        EaseUserUtils.setMarkToTop(message.getTo());//将最新发送消息的会话置顶
    }

    /**
     * Text notice for joining a group by QR code. The "add_group_by_qr" attribute lets receivers
     * tell it apart from ordinary text, and it shows toasts through a callback attached after
     * sending.
     */
    public static void sendAddGroupByQRMessage(String message, int chatType, String username) {
        EMMessage emMessage = EMMessage.createTxtSendMessage(message, username);
        if (chatType == EaseConstant.CHATTYPE_GROUP) {
            emMessage.setChatType(EMMessage.ChatType.GroupChat);
        }
        emMessage.setAttribute("add_group_by_qr", true);
        sendMessage(emMessage, chatType);
        emMessage.setMessageStatusCallback(new EMCallBack() {
            @Override
            public void onSuccess() {
                ToastUtil.showToast("发送成功");
            }

            @Override
            public void onError(int code, String error) {
                ToastUtil.showToast("发送失败");
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
    }

}
