/*
 * Adapts the EaseUI chat fragment to one-to-one and group chats: it sets the title and shared chat
 * flags, loads peer or group details, and maps bubble clicks and long presses to actions. A long
 * press stores the message and view in fields and shows a bubble menu built in onCreateView, and
 * the menu handlers act on those fields. Bus handlers registered in onCreateView refresh the list,
 * recompute friend status and apply transcriptions. Picked media and files return through
 * onActivityResult and are sent, each video after a JPEG thumbnail is written. Static
 * TalkieLocationManager and EaseConstant fields carry the open chat's state.
 */
package com.alvevex.tmap.view.activity.IM;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.geocoder.StreetNumber;
import com.blankj.utilcode.util.LogUtils;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.chat.EMVoiceMessageBody;
import com.hyphenate.easeui.EaseConstant;
import com.hyphenate.easeui.ui.EaseChatFragment;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.hyphenate.easeui.widget.chatrow.EaseCustomChatRowProvider;
import com.hyphenate.easeui.widget.presenter.EaseChatRowPresenter;
import com.hyphenate.util.PathUtil;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.style.PictureParameterStyle;
import com.luck.picture.lib.style.PictureSelectorUIStyle;
import com.luck.picture.lib.tools.ScreenUtils;
import com.xujiaji.happybubble.BubbleDialog;
import com.xujiaji.happybubble.BubbleLayout;
import com.alvevex.tmap.EMCore.TalkieLocationManager;
import com.alvevex.tmap.EMdb.db.FriendDao;
import com.alvevex.tmap.EMdb.db.UserInfoDao;
import com.alvevex.tmap.R;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.baidu.BaiduTransTask;
import com.alvevex.tmap.bean.AsrBean;
import com.alvevex.tmap.bean.ChatGroup;
import com.alvevex.tmap.bean.ChatGroupMemberInfo;
import com.alvevex.tmap.bean.Friend;
import com.alvevex.tmap.bean.ImageFolderBean;
import com.alvevex.tmap.bean.MyResult;
import com.alvevex.tmap.bean.UserInfo;
import com.alvevex.tmap.bean.UserResponseBean;
import com.alvevex.tmap.state.GlobalState;
import com.alvevex.tmap.api.AppConfig;
import com.alvevex.tmap.netutils.JsonUtils;
import com.alvevex.tmap.netutils.ResultCallback;
import com.alvevex.tmap.netutils.LoginGuardSubscriber;
import com.alvevex.tmap.api2.LoginHelper;
import com.alvevex.tmap.api2.GroupChatApi;
import com.alvevex.tmap.api2.FriendApi;
import com.alvevex.tmap.utils.BusUtils;
import com.alvevex.tmap.utils.Constant;
import com.alvevex.tmap.utils.LogManager;
import com.alvevex.tmap.utils.ToastUtil;
import com.alvevex.tmap.utils.VoiceUtils;
import com.alvevex.tmap.view.activity.ImgSelectActivity;
import com.alvevex.tmap.view.activity.community.GlideImageEngine;
import com.alvevex.tmap.view.activity.fellowTraveler.AddFellowDetailActivity;
import com.alvevex.tmap.view.activity.fellowTraveler.AddFellowInviteActivity;
import com.alvevex.tmap.view.activity.groupMessage.GroupMessageInfoActivity;
import com.alvevex.tmap.view.activity.localPicture.LocalMediaUtils;
import com.alvevex.tmap.view.activity.userInfo.UserInfoActivity;
import com.alvevex.tmap.view.activity.voiceCall.VoiceCallOutingActivity;
import com.alvevex.tmap.voice.VoiceAssistantManager;
import com.alvevex.tmap.voice.WakeUpManager;

import io.reactivex.Observable;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

/**
 * Receives the base fragment's click, helper, group-send and transcript long-press callbacks
 * itself; setUpView registers this instance for all four before the base setup runs.
 */
public class ChatFragment extends EaseChatFragment implements EaseChatFragment.EaseChatFragmentClickListener, EaseChatFragment.EaseChatFragmentHelper
        , EaseChatFragment.OnGroupSendMessageListener, EaseChatFragment.VoiceTransLongClickListener {

    /**
     * Read from the "fromGroupList" argument in group chats only, false when absent, and passed
     * unchanged to GroupMessageInfoActivity by onEnterToChatDetails.
     */
    private boolean fromGroupList = false;

    //图片处理
    private PictureParameterStyle mPictureParameterStyle;
    /**
     * Both picture selector styles are created in onActivityCreated and handed to the selector by
     * addImg, so the gallery should only be opened after that callback.
     */
    private PictureSelectorUIStyle mSelectorUIStyle;
    /**
     * Filled by the Create*Bubble methods. CreateFordTransBubble reassigns dialogCopy and
     * dialogForward, and CreateDeleteBubble reassigns dialogDelete1, so after onCreateView these
     * fields point at the views of the later menu; each click listener stays attached to the view
     * it was set on.
     */
    private TextView dialogDelete;
    private TextView dialogCopy;
    private TextView dialogForward;
    private TextView dialogFold;
    private TextView dialogTrans;
    private TextView dialogDelete1;
    private TextView dialogForward1;
    private TextView dialogTransDelete;
    /**
     * Set by both long-press handlers. Every delete confirmation removes the message with this id
     * from the conversation of toChatUsername, and an empty or null id removes nothing.
     */
    private String CurrentLongClickMsgId;
    /**
     * The peer's profile, set only when getFriendsInfoDataForQuery succeeds in a single chat; both
     * call methods build the peer's call info from it.
     */
    private UserInfo userInfo;
    /**
     * Compared in onRequestPermissionsResult so that only the answer to the request made by
     * requestPermissions is handled there.
     */
    private static final int REQUEST_PERMISSION_CODE = 0x65; // 101
    /**
     * Set only by onMessageBubbleLongClick, not by the transcript long press. The transcription
     * start writes to this message and records it in transMsg.
     */
    private EMMessage CurrentLongClickMsg;
    /**
     * The voice message whose transcription was last started; refreshChatMessageAfterAsrFinish
     * writes the result to it.
     */
    private EMMessage transMsg;

    /**
     * Extend-menu item ids compared with itemId in onExtendMenuItemClick; ITEM_PICTURE, ITEM_FILE,
     * ITEM_VOICE_CALL and ITEM_VIDEO_CALL have cases there, and any other id takes the default
     * branch.
     */
    private static final int ITEM_PICTURE = 2;
    private static final int ITEM_VIDEO = 11;
    private static final int ITEM_FILE = 12;
    private static final int ITEM_VOICE_CALL = 13;
    private static final int ITEM_VIDEO_CALL = 14;
    private static final int ITEM_CONFERENCE_CALL = 15;
    private static final int ITEM_LIVE = 16;

    /**
     * Request codes are compared with requestCode rather than with menu item ids, so sharing
     * values such as 12 and 13 with the ITEM_ constants causes no clash.
     */
    private static final int REQUEST_CODE_GROUP_DETAIL = 13;
    private static final int REQUEST_CODE_CONTEXT_MENU = 14;
    /**
     * Row type values returned by getCustomChatRowType, where 0 means no custom row, so each
     * custom type has to stay nonzero and distinct from the others.
     */
    private static final int MESSAGE_TYPE_SENT_VOICE_CALL = 1;
    private static final int MESSAGE_TYPE_RECV_VOICE_CALL = 2;
    private static final int MESSAGE_TYPE_SENT_VIDEO_CALL = 3;
    private static final int MESSAGE_TYPE_RECV_VIDEO_CALL = 4;
    private static final int MESSAGE_TYPE_CONFERENCE_INVITE = 5;
    private static final int MESSAGE_TYPE_LIVE_INVITE = 6;
    private static final int MESSAGE_TYPE_RECALL = 9;
    /**
     * 选择视频文件
     */
    private static final int REQUEST_CODE_SELECT_VIDEO = 11;
    /**
     * 选择文件
     */
    private static final int REQUEST_CODE_SELECT_FILE = 12;
    private static final int REQUEST_CODE_SELECT_AT_USER = 15;

    /**
     * Builds the five long-press bubble menus before the base view exists, so every dialog field
     * is set before any long-press callback can arrive. Each builder inflates through
     * getActivity(), so the fragment must be attached. The bus registration here is undone in
     * onDestroy.
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogManager.errorTagged("EaseChatFragment", "onCreateView-------------");
        CreateBubble();
        CreateForwardBubble();
        CreateDeleteBubble();
        CreateTransBubble();
        CreateFordTransBubble();
        BusUtils.register(this);
        // The extra flag passed to the base is true only when talkie mode is on and the chat is
        // not a chat room.
        return super.onCreateView(inflater, container, savedInstanceState, TalkieLocationManager.talkieEnabled && chatType != EaseConstant.CHATTYPE_CHATROOM);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Group chats require a serialized ChatGroup under "chatGroupDetail" in the fragment
        // arguments; its name becomes the shown title.
        if (chatType == EaseConstant.CHATTYPE_GROUP) {
            VoiceUtils.showLoading(getActivity(), "正在加载...");
            // The arguments are also kept in the inherited fragmentArgs field, not only read here.
            fragmentArgs = getArguments();
            chatGroup = (ChatGroup) fragmentArgs.getSerializable("chatGroupDetail");
            fromGroupList = fragmentArgs.getBoolean("fromGroupList", false);
            VoiceUtils.dismissLoading();
            showChatUsername = chatGroup.getName();
            // The voice-message state and the shared isChatGroup and groupChatActive flags are
            // applied through handler after 1000 ms here and after 500 ms in the single-chat
            // branch.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    chatUtils.setVoiceMessageState(getActivity(), toChatUsername, showChatUsername);
                    TalkieLocationManager.isChatGroup = true;
                    TalkieLocationManager.groupChatActive = true;
                }
            }, 1000);
        } else {
            // Single-chat title is the nickname when it is non-empty, else tmapId; for example
            // nickname "" with tmapId "t1" shows "t1".
            showChatUsername = tmapId;
            if (!TextUtils.isEmpty(nickname)) {
                showChatUsername = nickname;
            }
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    chatUtils.setVoiceMessageState(getActivity(), toChatUsername, showChatUsername);
                    TalkieLocationManager.isChatGroup = false;
                    TalkieLocationManager.groupChatActive = false;
                }
            }, 500);
        }
        // Set at once, before either delayed runnable has run, so currentChatName is already
        // current while the group flags still hold their old values.
        TalkieLocationManager.currentChatName = showChatUsername;
        // 图片选择样式
        mPictureParameterStyle = getWeChatStyle();
        mSelectorUIStyle = PictureSelectorUIStyle.ofNewStyle();
    }

    @Override
    protected boolean turnOnTyping() {
        //是否打开正在输入功能
        return TalkieLocationManager.typingEnabled;
    }

    /**
     * Registers this fragment as the base's listeners and helper before super.setUpView runs.
     */
    @Override
    protected void setUpView() {
        setmVoiceTransLongClickListener(this); // 长按语音转化
        setChatFragmentHelper(this);
        setChatFragmentClickHelper(this);
        setOnGroupSendMessageListener(this);
        super.setUpView();
        if (chatType == EaseConstant.CHATTYPE_SINGLE) { //如果为1v1，即单聊，则需要对聊天好友信息进行获取
            //获取userInfo信息
            getFriendsInfoDataForQuery(toChatUsername, null);
        }

        // The title bar's back button finishes the host activity and then also runs onBackPressed.
        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
                onBackPressed();
            }
        });
    }

    /**
     * 刷新消息列表
     */
    public void refreshMessageList(String foo) {
        // Public and not bound to a bus tag, unlike the handlers below; besides redrawing the list
        // it cancels the voice assistant through releaseMicNoWe.
        Log.e("tag", " messageList refresh==>" + foo);
        messageList.refresh();
        releaseMicNoWe();
    }

    /**
     * 更新好友状态
     */
    @BusUtils.Bus(tag = "traver_update")
    public void refreshMessageListDeleteTraver(String foo) {
        // Recomputes the global EaseConstant.isTraver from the local friend record of
        // toChatUsername. In a single chat with both group flags false and a non-null tmapId, the
        // flag becomes the inverse of isDelete; otherwise a null or empty tmapId sets it false;
        // any other case leaves it unchanged. Example: with groupChatActive true and a stored
        // friend, the flag is untouched. FriendDao must return a non-null Friend here.
        LogManager.errorTagged("tag", " messageList refresh==>" + foo + "    EMConstant.IsChatgroup  " + TalkieLocationManager.isChatGroup);
        Friend isFriend = FriendDao.getFriendDao(toChatUsername);
        if (isFriend.getTmapId() != null && chatType == EaseConstant.CHATTYPE_SINGLE && !TalkieLocationManager.isChatGroup && !TalkieLocationManager.groupChatActive) {
            if (isFriend.isDelete()) {
                EaseConstant.isTraver = false;
            } else {
                EaseConstant.isTraver = true;
            }
        } else if (TextUtils.isEmpty(isFriend.getTmapId())) {//如果不是好友
            EaseConstant.isTraver = false;
        }
    }

    /**
     * 刷新聊天消息列表
     */
    @BusUtils.Bus(tag = "refresh chat message")
    public void refreshChatMessageList(String foo) {
        // In group chats the group details are fetched again as well, so the title follows any
        // change to the group.
        Log.e("tag", " messageList refresh==>" + foo);
        messageList.refresh();
        if (chatType == EaseConstant.CHATTYPE_GROUP && chatGroup != null && chatGroup.getGroupId() != null) {
            getChatGroupInfo(chatGroup.getGroupId());
        }
    }

    /**
     * 刷新聊天消息列表
     */
    @BusUtils.Bus(tag = "voice message already read")
    public void refreshChatMessageAsRead(EMMessage message) {
        // Both voice-read handlers only redraw the list; the message from the event is used for
        // the log line alone.
        Log.e("tag", " refreshChatMessageAsRead==>" + message.getFrom());
        messageList.refresh();
    }

    @BusUtils.Bus(tag = "voice message start read")
    public void chatMsgStartRead(EMMessage message) {
        LogManager.errorTagged("EaseChatFragment", " chatMsgStartRead==>" + message.getFrom());
        messageList.refresh();
    }

    @BusUtils.Bus(tag = "weakUp")
    public void weakUpPrompt(String word) {
        LogUtils.i("唤醒成功！Constants.VOICE_STATE->" + GlobalState.voiceState + "   word->" + word);
    }

    /**
     * 刷新聊天消息列表
     */
    @BusUtils.Bus(tag = com.alvevex.tmap.config.Bus.Voice_Assistant.VOICE_MESSAGE_ASR_FINISH)
    public void refreshChatMessageAfterAsrFinish(String foo) {
        // Applies an ASR JSON result to transMsg, so a transcription must have been started
        // first. err_no 0 means success. Only the first entry of getResult() is kept;
        // an empty or null list stores "". A successful transcription also marks an unheard voice
        // message as listened.
        Log.e("tag", " refreshChatMessageAfterAsrFinish==>" + foo);
        // The local copy shadows the CurrentLongClickMsg field, so the result lands on transMsg
        // even if another bubble was long-pressed after the transcription began. transFinish
        // becomes true on both outcomes; a nonzero err_no stores err_msg as the text with
        // unFoldTrans false and shows a toast.
        EMMessage CurrentLongClickMsg = transMsg;
        AsrBean data = JsonUtils.fromJson(foo, AsrBean.class);
        if (data.getErr_no() == 0) {
            CurrentLongClickMsg.setAttribute("unFoldTrans", true);
            CurrentLongClickMsg.setAttribute("transFinish", true);
            if (data.getResult() != null && data.getResult().size() > 0) {
                CurrentLongClickMsg.setAttribute("transContent", data.getResult().get(0));
            } else {
                CurrentLongClickMsg.setAttribute("transContent", "");
            }
            //标识为已读
            if (!CurrentLongClickMsg.isListened()) {
                EMClient.getInstance().chatManager().setVoiceMessageListened(CurrentLongClickMsg);
            }
        } else {
            CurrentLongClickMsg.setAttribute("unFoldTrans", false);
            CurrentLongClickMsg.setAttribute("transFinish", true);
            CurrentLongClickMsg.setAttribute("transContent", data.getErr_msg());
            ToastUtil.showLongToast(getActivity(), "转化失败");
        }
        // The redraw comes after all attributes are set, so rows are rebuilt from the final
        // transcription state.
        messageList.refresh();
    }

    @Override
    public void onResume() {
        // Group details are refetched on every resume, so a name changed while another screen was
        // in front shows on return.
        if (chatType == EaseConstant.CHATTYPE_GROUP && chatGroup != null && chatGroup.getGroupId() != null) {
            getChatGroupInfo(chatGroup.getGroupId());
        }
        // chatPageVisible turns true here and false only in onStop, so it stays true while the
        // fragment is merely paused.
        TalkieLocationManager.chatPageVisible = true;
        super.onResume();
        releaseMicNoWe();
    }

    @Override
    public void onPause() {
        super.onPause();
        LogManager.info("EaseChatFragment", "onPause");
    }

    @Override
    public void onStop() {
        super.onStop();
        LogManager.info("EaseChatFragment", "onStop");
        TalkieLocationManager.chatPageVisible = false;
    }

    /**
     * 保存不在对方好友列表中的提示消息
     */
    protected void saveNoTraverRecord() {
        // Stores, without sending, a local text notice that the peer has not added this user. The
        // msg_ext_no_traver attribute makes a tap open the invite screen and keeps the text
        // long-press menu away. A random UUID becomes the id, the status is set to SUCCESS, and
        // the message is marked read by that id before saveMessage writes it.
        Log.e("saveCallRecord", "saveNoTraverRecord === ");
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
        message.setTo(toChatUsername);
        EMTextMessageBody body = new EMTextMessageBody("发送失败，您不在对方的好友列表中");
        message.setAttribute("msg_ext_no_traver", true);
        if (message == null)
            return;
        message.addBody(body);
        String msgid = UUID.randomUUID().toString();
        message.setMsgId(msgid);
        message.setStatus(EMMessage.Status.SUCCESS);
        EMClient.getInstance().chatManager().getConversation(message.getTo())
                .markMessageAsRead(msgid);

        EMClient.getInstance().chatManager().saveMessage(message);
    }


    /**
     * Handles two sources. Results with request code 3 and a non-null intent are read from the
     * "list" extra whatever the result code: file type 0 is sent as an image, 1 as a video with a
     * thumbnail, any other type is skipped. Gallery and file-picker results are handled only with
     * RESULT_OK.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 3 && data != null) {
            List<ImageFolderBean> bitmap = (List<ImageFolderBean>) data.getSerializableExtra("list");
            for (int i = 0; i < bitmap.size(); i++) {
                if (bitmap.get(i).getFileType() == 0) {
                    Uri fileLocalPath = Uri.fromFile(new File(bitmap.get(i).getPath()));
                    Log.i("REQUEST_CODE_LOCAL=0=", bitmap.get(i).getPath() + " " + fileLocalPath);
                    sendPicByUri(fileLocalPath);
                } else if (bitmap.get(i).getFileType() == 1) {
                    int fileLength = (int) bitmap.get(i).getFileLength();
                    String fileLocalPath = bitmap.get(i).getPath();
                    Log.i("REQUEST_CODE_LOCAL=1=", fileLocalPath);
                    // 给视频生成缩率图
                    File file = new File(PathUtil.getInstance().getImagePath(), "thvideo" + System.currentTimeMillis());
                    try {
                        FileOutputStream fos = new FileOutputStream(file);
                        Bitmap ThumbBitmap = ThumbnailUtils.createVideoThumbnail(fileLocalPath, 3);
                        ThumbBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                        fos.close();
                        sendVideoMessage(fileLocalPath, file.getAbsolutePath(), fileLength);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST: {
                    //图片选择视频选择
                    List<LocalMedia> localMedia = PictureSelector.obtainMultipleResult(data);
                    Iterator<LocalMedia> iterator = localMedia.iterator();
                    while (iterator.hasNext()) {
                        LocalMedia media = iterator.next();
                        if (!media.getMimeType().contains("video") && !media.getMimeType().contains("image")) {
                            iterator.remove();
                        }
                    }
                    setImgList(localMedia);
                    break;
                }
                // A null intent or a null URI sends nothing.
                case REQUEST_CODE_SELECT_FILE: //发送选中的文件
                    if (data != null) {
                        Uri uri = data.getData();
                        if (uri != null) {
                            sendFileByUri(uri);
                        }
                    }
                    break;
            }
        }
    }

    private void setImgList(List<LocalMedia> localMedia) {
        if (localMedia != null && localMedia.size() > 0) {
            for (LocalMedia media : localMedia) {
                if (media.getMimeType().contains("video")) {
                    int fileLength = (int) media.getDuration();
                    String fileLocalPath = "";
                    if (media.getPath().contains("content://")) {
                        fileLocalPath = media.getRealPath();
                    } else {
                        fileLocalPath = media.getPath();
                    }
                    Log.i("REQUEST_CODE_LOCAL=1=", fileLocalPath);
                    // 给视频生成缩率图
                    File file = new File(PathUtil.getInstance().getImagePath(), "thvideo" + System.currentTimeMillis());
                    try {
                        FileOutputStream fos = new FileOutputStream(file);
                        Bitmap ThumbBitmap = ThumbnailUtils.createVideoThumbnail(fileLocalPath, 3);
                        ThumbBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                        fos.close();
                        sendVideoMessage(fileLocalPath, file.getAbsolutePath(), fileLength);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (media.getMimeType().contains("image")) {
                    String fileLocalPath = "";
                    if (!TextUtils.isEmpty(media.getCompressPath())) {
                        fileLocalPath = media.getCompressPath();
                    } else if (media.getPath().contains("content://")) {
                        fileLocalPath = media.getRealPath();
                    } else {
                        fileLocalPath = media.getPath();
                    }
                    Uri fileLocalPathUri = Uri.fromFile(new File(fileLocalPath));
                    Log.i("REQUEST_CODE_LOCAL=0=", fileLocalPath + " " + fileLocalPathUri);
                    sendPicByUri(fileLocalPathUri);
                }
            }
        }
    }

    /**
     * Gives text messages carrying call, recall, conference or live-invite attributes their own
     * row types and presenters; everything else keeps the base rows.
     */
    private final class CustomChatRowProvider implements EaseCustomChatRowProvider {
        @Override
        public int getCustomChatRowTypeCount() {
            // The number of custom row types this provider declares to the base adapter.
            return 14;
        }

        @Override
        public int getCustomChatRowType(EMMessage message) {
            // Attributes are checked in a fixed order and the first true one wins: a text message
            // flagged both is_voice_call and message_recall gets a voice-call type. Direction
            // picks the sent or received variant, and only text messages can get a nonzero type.
            if (message.getType() == EMMessage.Type.TXT) {
                if (message.getBooleanAttribute("is_voice_call", false)) {
                    return message.direct() == EMMessage.Direct.RECEIVE ? MESSAGE_TYPE_RECV_VOICE_CALL : MESSAGE_TYPE_SENT_VOICE_CALL;
                } else if (message.getBooleanAttribute("is_video_call", false)) {
                    return message.direct() == EMMessage.Direct.RECEIVE ? MESSAGE_TYPE_RECV_VIDEO_CALL : MESSAGE_TYPE_SENT_VIDEO_CALL;
                } else if (message.getBooleanAttribute("message_recall", false)) {
                    return MESSAGE_TYPE_RECALL;
                } else if (!"".equals(message.getStringAttribute("conferenceId", ""))) {
                    return MESSAGE_TYPE_CONFERENCE_INVITE;
                } else if ("invite".equals(message.getStringAttribute("em_conference_op", ""))) {
                    return MESSAGE_TYPE_LIVE_INVITE;
                }
            }
            return 0;
        }

        @Override
        public EaseChatRowPresenter getCustomChatRow(EMMessage message, int position, BaseAdapter adapter) {
            // The first matching attribute picks the presenter; non-text messages and text
            // messages matching none of these checks get null.
            if (message.getType() == EMMessage.Type.TXT) {
                if (message.getBooleanAttribute("is_voice_call", false)) {
                    return new EaseChatVoiceCallPresenter();
                } else if (message.getBooleanAttribute("message_recall", false)) {
                    return new EaseChatRecallPresenter();
                } else if (!"".equals(message.getStringAttribute("conferenceId", ""))) {
                    return new ChatRowConferenceInvitePresenter();
                } else if ("invite".equals(message.getStringAttribute("em_conference_op", ""))) {
                    return new ChatRowLivePresenter();
                }
            }
            //return null if do not want to override
            return null;
        }
    }


    /**
     * A new provider instance is created on each call.
     */
    @Override
    public EaseCustomChatRowProvider onSetCustomChatRowProvider() {
        return new CustomChatRowProvider();
    }

    /**
     * Left empty; group sender details are attached in onSendGroupMessage instead.
     */
    @Override
    public void onSetMessageAttributes(EMMessage message) {
    }

    /**
     * Only group chats open a details screen, keyed by the group id; in single chats the call does
     * nothing.
     */
    @Override
    public void onEnterToChatDetails() {
        if (chatType == EaseConstant.CHATTYPE_GROUP) {
            Intent intent = new Intent(getActivity(), GroupMessageInfoActivity.class);
            intent.putExtra("groupId", chatGroup.getGroupId());
            intent.putExtra("fromGroupList",fromGroupList);
            startActivity(intent);
        }
    }

    /**
     * Your own avatar, matched against the user identity ignoring case, opens your profile. For
     * anyone else, group chats first run chatUtils.IsTraver on the name, while single chats use
     * EaseConstant.isTraver as refreshMessageListDeleteTraver left it; true opens the fellow
     * detail screen with IsMessageTo, false the invite screen. A null name does nothing.
     */
    @Override
    public void onAvatarClick(String username) {
        if (username != null && username.equalsIgnoreCase(TalkieLocationManager.getUserIdentity())) {
            Intent intent = new Intent(getActivity(), UserInfoActivity.class);
            startActivity(intent);
        } else if (username != null) {
            //通过username请求好友信息，如果是好友直接跳转详情  ，否则跳转邀请添加好友
            if (chatType == EaseConstant.CHATTYPE_GROUP) {
                chatUtils.IsTraver(username);
            }
            if (EaseConstant.isTraver) {
                Intent intent = new Intent(TMapApplication.getAppContext(), AddFellowDetailActivity.class);
                intent.putExtra("UserId", username);
                intent.putExtra("IsMessageTo", true);
                startActivity(intent);
            } else {
                Intent intent = new Intent(TMapApplication.getAppContext(), AddFellowInviteActivity.class);
                intent.putExtra("UserId", username);
                startActivity(intent);
            }
        }
    }

    @Override
    public void onAvatarLongClick(String username) {
    }

    @Override
    public boolean onMessageBubbleClick(EMMessage message) {
        // While isPressToSpeakState is set, every tap is refused with a toast and no branch below
        // runs.
        if (isPressToSpeakState) {
            EaseCommonUtils.showCenterMsgShort(TMapApplication.getAppContext(),
                    "正在发送语音，请稍后再试");
            return false;
        }
        //消息框点击事件
        if (message.getBooleanAttribute("is_voice_call", false)) {
            String target = message.direct() == EMMessage.Direct.RECEIVE ? message.getFrom() : message.getTo();
            startVoiceCall();
        } else if (message.getBooleanAttribute("msg_ext_groupinvite", false)) {
            String grupId = message.getStringAttribute("inviteId", "");
        } else if (message.getBooleanAttribute("msg_ext_no_traver", false)) {
            //不是好友，跳转邀请添加好友
            Intent intent = new Intent(getActivity(), AddFellowInviteActivity.class);
            intent.putExtra("UserId", toChatUsername);
            startActivity(intent);
        } else if (message.getBooleanAttribute("Admin_Create_Group", false)) {
            if (chatGroup != null && chatGroup.isCurrentIsAdmin()) {
                Intent intent = new Intent(getActivity(), UserInfoActivity.class);
                startActivity(intent);
            } else {
                if (chatGroup != null && chatGroup.getAdmin() != null) {
                    //查询离线好友
                    Friend isFriend = FriendDao.getFriendDao(chatGroup.getAdmin().getId());
                    if (isFriend.getTmapId() == null) {
                        EaseConstant.isTraver = false;
                    } else {
                        // A stored record counts as a friend unless deleted; for example a record
                        // with tmapId "t2" and isDelete false sets the flag true and opens the
                        // detail screen.
                        EaseConstant.isTraver = !isFriend.isDelete();
                    }
                    if (EaseConstant.isTraver) {
                        Intent intent = new Intent(TMapApplication.getAppContext(), AddFellowDetailActivity.class);
                        intent.putExtra("UserId", chatGroup.getAdmin().getId());
                        intent.putExtra("IsMessageTo", true);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(TMapApplication.getAppContext(), AddFellowInviteActivity.class);
                        intent.putExtra("UserId", chatGroup.getAdmin().getId());
                        startActivity(intent);
                    }
                }
            }
        } else if (message.getBooleanAttribute("invite_to_team", false)) { //如果消息属性包含“invite_to_team”，表明这个消息带有邀请进入车队口令
            // The team password is kept in the inherited teamWord field and passed to
            // mTeamPresenter.joinTeam.
            teamWord = message.getStringAttribute("teamWord", ""); //获取车队口令
            mTeamPresenter.joinTeam(teamWord); //enter team
        } else if (message.getType() == EMMessage.Type.LOCATION) {
            // A location opens the place on a map, with navigation to it.
            startActivity(new Intent(getActivity(), LocationNaviActivity.class).putExtra("message", message));
        }

        // Every path, the refused tap included, returns false.
        return false;
    }


    @Override
    public void onCmdMessageReceived(List<EMMessage> messages) {
        super.onCmdMessageReceived(messages);
    }

    /**
     * Keeps the view, id and message for the menu handlers, then picks a menu by type. Plain text
     * gets the copy/forward/delete menu, except notices flagged by any listed attribute and text
     * whose transcript is unfolded, which get none. Images, files, videos and locations share the
     * forward/delete menu; voice gets the transcribe/delete menu. Other types show nothing, and
     * bubbleShowMessage is set for each listed type even when no menu appears.
     */
    @Override
    public void onMessageBubbleLongClick(EMMessage message, View appCompatBubble) {
        //消息框长按
        bubbleShowView = appCompatBubble;
        CurrentLongClickMsgId = message.getMsgId();
        CurrentLongClickMsg = message;
        switch (message.getType()) {
            case TXT:
                if (!message.getBooleanAttribute("em_is_big_expression", false) && !message.getBooleanAttribute("msg_ext_groupinvite", false) && !message.getBooleanAttribute("msg_ext_no_traver", false) &&
                        !message.getBooleanAttribute("Admin_Create_Group", false) && !message.getBooleanAttribute("group member removed", false)
                        && !message.getBooleanAttribute("Member_Quit_Chat", false) && !message.getBooleanAttribute("Member_Invite_Chat", false)) {
                    if (message.getBooleanAttribute("unFoldTrans", false)) {
                        Log.e("qweqwe", "onMessageBubbleLongClick-----------");
                    } else {
                        bubbleDialog.setClickedView(appCompatBubble);
                        bubbleDialog.show();
                    }
                }
                bubbleShowMessage = EMMessage.Type.TXT;
                break;
            case IMAGE:
                forwardBubbleDialog.setClickedView(appCompatBubble);
                forwardBubbleDialog.show();
                bubbleShowMessage = EMMessage.Type.IMAGE;
                break;
            case VOICE:
                transBubbleDialog.setClickedView(appCompatBubble);
                transBubbleDialog.show();
                // currentClickMessage is set only for voice bubbles.
                currentClickMessage = message;
                bubbleShowMessage = EMMessage.Type.VOICE;
                break;
            case FILE:
                forwardBubbleDialog.setClickedView(appCompatBubble);
                forwardBubbleDialog.show();
                bubbleShowMessage = EMMessage.Type.FILE;
                break;
            case VIDEO:
                forwardBubbleDialog.setClickedView(appCompatBubble);
                forwardBubbleDialog.show();
                bubbleShowMessage = EMMessage.Type.VIDEO;
                break;
            case LOCATION:
                forwardBubbleDialog.setClickedView(appCompatBubble);
                forwardBubbleDialog.show();
                bubbleShowMessage = EMMessage.Type.LOCATION;
                break;
        }
    }

    /**
     * Builds the text-message menu. Copy puts the body text of contextMenuMessage on the
     * clipboard, so that message must carry an EMTextMessageBody; forward hands its id to
     * NewChoiceForwardMemberActivity; delete asks for confirmation first. Every action dismisses
     * the bubble and clears bubbleShowView.
     */
    private void CreateBubble() {
        View dialogView = getActivity().getLayoutInflater().inflate(R.layout.dialog_choice_menu, null);
        dialogCopy = dialogView.findViewById(R.id.chat_menu_copy_tv);
        dialogForward = dialogView.findViewById(R.id.chat_menu_forward_tv);
        dialogDelete = dialogView.findViewById(R.id.chat_menu_delete_tv);

        dialogCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //复制信息
                clipboard.setPrimaryClip(ClipData.newPlainText(null, ((EMTextMessageBody) contextMenuMessage.getBody()).getMessage()));
                bubbleDialog.dismiss();
                bubbleShowView = null;
            }
        });
        dialogForward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //转发
                Intent intent = new Intent(getActivity(), NewChoiceForwardMemberActivity.class);
                intent.putExtra("forward_msg_id", contextMenuMessage.getMsgId());
                startActivity(intent);
                bubbleDialog.dismiss();
                bubbleShowView = null;
            }
        });
        dialogDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //删除信息
                final com.alvevex.tmap.view.dialog.TipDialog3 tipDialog = new com.alvevex.tmap.view.dialog.TipDialog3(getActivity(), R.style.styleTipDialog, new com.alvevex.tmap.view.dialog.TipDialog3.TipDialogListener() {
                    @Override
                    public void callBack() {
                        if (!TextUtils.isEmpty(CurrentLongClickMsgId)) {
                            // Removal goes through the conversation of toChatUsername, and the
                            // redraw then drops the row from the list.
                            EMClient.getInstance().chatManager().getConversation(toChatUsername).removeMessage(CurrentLongClickMsgId);
                            messageList.refresh();
                        }
                        bubbleDialog.dismiss();
                        bubbleShowView = null;
                    }

                    @Override
                    public void naviCallBack() {
                        bubbleDialog.dismiss();
                        bubbleShowView = null;
                    }
                });
                tipDialog.setContent("确认删除此消息？");
                tipDialog.show();
            }
        });

        // Each Create*Bubble method builds its BubbleDialog with these same settings: transparent
        // bubble and shadow, arrow at the top, offset -56 and setThroughEvent(false, true); only
        // the inflated content differs.
        BubbleLayout bl = new BubbleLayout(getContext());
        bl.setBubbleColor(getResources().getColor(R.color.transparent));
        bl.setShadowColor(getResources().getColor(R.color.transparent));
        bl.setLook(BubbleLayout.Look.TOP);
        bubbleDialog = new BubbleDialog(getContext())
                .addContentView(dialogView)
                .setTransParentBackground()
                .setBubbleLayout(bl)
                .setRelativeOffset(-56)
                .setThroughEvent(false, true);
    }

    /**
     * Builds the forward/delete menu shared by image, file, video and location bubbles; forwarding
     * and deletion work as in the text menu.
     */
    private void CreateForwardBubble() {
        View dialogView = getActivity().getLayoutInflater().inflate(R.layout.dialog_choice_forward_menu, null);
        dialogForward1 = dialogView.findViewById(R.id.chat_menu_forward_tv1);
        dialogDelete1 = dialogView.findViewById(R.id.chat_menu_delete_tv1);

        dialogForward1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //转发
                Intent intent = new Intent(getActivity(), NewChoiceForwardMemberActivity.class);
                intent.putExtra("forward_msg_id", contextMenuMessage.getMsgId());
                startActivity(intent);

                forwardBubbleDialog.dismiss();
                bubbleShowView = null;
            }
        });
        dialogDelete1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //删除信息
                final com.alvevex.tmap.view.dialog.TipDialog3 tipDialog = new com.alvevex.tmap.view.dialog.TipDialog3(getActivity(), R.style.styleTipDialog, new com.alvevex.tmap.view.dialog.TipDialog3.TipDialogListener() {
                    @Override
                    public void callBack() {
                        if (!TextUtils.isEmpty(CurrentLongClickMsgId)) {
                            EMClient.getInstance().chatManager().getConversation(toChatUsername).removeMessage(CurrentLongClickMsgId);
                            messageList.refresh();
                        }
                        forwardBubbleDialog.dismiss();
                        bubbleShowView = null;
                    }

                    @Override
                    public void naviCallBack() {
                        forwardBubbleDialog.dismiss();
                        bubbleShowView = null;
                    }
                });
                tipDialog.setContent("确认删除此消息？");
                tipDialog.show();
            }
        });

        BubbleLayout bl = new BubbleLayout(getContext());
        bl.setBubbleColor(getResources().getColor(R.color.transparent));
        bl.setShadowColor(getResources().getColor(R.color.transparent));
        bl.setLook(BubbleLayout.Look.TOP);
        forwardBubbleDialog = new BubbleDialog(getContext())
                .addContentView(dialogView)
                .setTransParentBackground()
                .setBubbleLayout(bl)
                .setRelativeOffset(-56)
                .setThroughEvent(false, true);
    }

    /**
     * Builds a delete-only menu held in deleteBubbleDialog, with the same confirm-then-remove
     * flow.
     */
    private void CreateDeleteBubble() {
        View dialogView = getActivity().getLayoutInflater().inflate(R.layout.dialog_choice_delete_menu, null);
        dialogDelete1 = dialogView.findViewById(R.id.chat_menu_delete_tv1);

        dialogDelete1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //删除信息
                final com.alvevex.tmap.view.dialog.TipDialog3 tipDialog = new com.alvevex.tmap.view.dialog.TipDialog3(getActivity(), R.style.styleTipDialog, new com.alvevex.tmap.view.dialog.TipDialog3.TipDialogListener() {
                    @Override
                    public void callBack() {
                        if (!TextUtils.isEmpty(CurrentLongClickMsgId)) {
                            EMClient.getInstance().chatManager().getConversation(toChatUsername).removeMessage(CurrentLongClickMsgId);
                            messageList.refresh();
                        }
                        deleteBubbleDialog.dismiss();
                        bubbleShowView = null;
                    }

                    @Override
                    public void naviCallBack() {
                        deleteBubbleDialog.dismiss();
                        bubbleShowView = null;
                    }
                });
                tipDialog.setContent("确认删除此消息？");
                tipDialog.show();
            }
        });

        BubbleLayout bl = new BubbleLayout(getContext());
        bl.setBubbleColor(getResources().getColor(R.color.transparent));
        bl.setShadowColor(getResources().getColor(R.color.transparent));
        bl.setLook(BubbleLayout.Look.TOP);
        deleteBubbleDialog = new BubbleDialog(getContext())
                .addContentView(dialogView)
                .setTransParentBackground()
                .setBubbleLayout(bl)
                .setRelativeOffset(-56)
                .setThroughEvent(false, true);
    }

    /**
     * Builds the menu for a long press on a transcript. Copy takes the transContent attribute of
     * contextMenuMessage ("" when absent), forward adds isTrans true to the intent, and fold
     * clears the three transcription attributes so no transcript is shown until the next
     * transcription.
     */
    private void CreateFordTransBubble() {

        View dialogView = getActivity().getLayoutInflater().inflate(R.layout.dialog_choice_ford_trans_menu, null);
        dialogCopy = dialogView.findViewById(R.id.chat_menu_copy_tv1);
        dialogForward = dialogView.findViewById(R.id.chat_menu_forward_tv1);
        dialogFold = dialogView.findViewById(R.id.chat_menu_fold_tv1);

        dialogCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //复制信息
                String transContent = contextMenuMessage.getStringAttribute("transContent", "");
                clipboard.setPrimaryClip(ClipData.newPlainText(null, transContent));
                forwardTransBubbleDialog.dismiss();
                bubbleShowView = null;
            }
        });
        dialogForward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //转发
                Intent intent = new Intent(getActivity(), NewChoiceForwardMemberActivity.class);
                intent.putExtra("forward_msg_id", contextMenuMessage.getMsgId());
                intent.putExtra("isTrans", true);
                startActivity(intent);

                forwardTransBubbleDialog.dismiss();
                bubbleShowView = null;
            }
        });
        dialogFold.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // These three values equal the state before any transcription: unFoldTrans false,
                // transFinish false, transContent "".
                contextMenuMessage.setAttribute("unFoldTrans", false);
                contextMenuMessage.setAttribute("transFinish", false);
                contextMenuMessage.setAttribute("transContent", "");
                messageList.refresh();
                forwardTransBubbleDialog.dismiss();
                bubbleShowView = null;
            }
        });

        BubbleLayout bl = new BubbleLayout(getContext());
        bl.setBubbleColor(getResources().getColor(R.color.transparent));
        bl.setShadowColor(getResources().getColor(R.color.transparent));
        bl.setLook(BubbleLayout.Look.TOP);
        forwardTransBubbleDialog = new BubbleDialog(getContext())
                .addContentView(dialogView)
                .setTransParentBackground()
                .setBubbleLayout(bl)
                .setRelativeOffset(-56)
                .setThroughEvent(false, true);
    }

    /**
     * Builds the voice menu with transcribe and delete items; transcribe works on
     * CurrentLongClickMsg, which only onMessageBubbleLongClick sets.
     */
    private void CreateTransBubble() {
        View dialogView = getActivity().getLayoutInflater().inflate(R.layout.dialog_choice_trans_menu, null);
        dialogTrans = dialogView.findViewById(R.id.chat_menu_trans_tv1);
        dialogTransDelete = dialogView.findViewById(R.id.chat_menu_delete_tv1);

        dialogTrans.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The message is marked unfolded but not finished, with empty text, and redrawn
                // before recognition starts.
                CurrentLongClickMsg.setAttribute("unFoldTrans", true);
                CurrentLongClickMsg.setAttribute("transFinish", false);
                CurrentLongClickMsg.setAttribute("transContent", "");
                messageList.refresh();
                transMsg = CurrentLongClickMsg;

                // A sent message always reads its local file; a received one does so only in
                // SUCCESS status, while INPROGRESS and FAIL show a toast and leave localPath "".
                String localPath = "";
                if (CurrentLongClickMsg.direct() == EMMessage.Direct.SEND) {
                    EMVoiceMessageBody voiceBody = (EMVoiceMessageBody) CurrentLongClickMsg.getBody();
                    localPath = voiceBody.getLocalUrl();
                } else {
                    if (CurrentLongClickMsg.status() == EMMessage.Status.SUCCESS) {
                        EMVoiceMessageBody voiceBody = (EMVoiceMessageBody) CurrentLongClickMsg.getBody();
                        localPath = voiceBody.getLocalUrl();
                    } else if (CurrentLongClickMsg.status() == EMMessage.Status.INPROGRESS) {
                        ToastUtil.showLongToast(getActivity(), "语音正在加载,请稍后再试");
                    } else if (CurrentLongClickMsg.status() == EMMessage.Status.FAIL) {
                        ToastUtil.showLongToast(getActivity(), "语音加载失败");
                    }
                }
                BaiduTransTask.Demo demo = new BaiduTransTask.Demo(localPath);
                // Recognition runs on a new plain thread, off the main thread that runs this click
                // handler.
                new Thread(new Runnable() {
                    public void run() {
                        demo.run();
                    }
                }).start();
                LogManager.errorTagged("EaseChatFragment", "===============到这了吗===========dialogTrans=" + dialogTrans);
                transBubbleDialog.dismiss();
                bubbleShowView = null;
            }
        });
        dialogTransDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //删除信息
                final com.alvevex.tmap.view.dialog.TipDialog3 tipDialog = new com.alvevex.tmap.view.dialog.TipDialog3(getActivity(), R.style.styleTipDialog, new com.alvevex.tmap.view.dialog.TipDialog3.TipDialogListener() {
                    @Override
                    public void callBack() {
                        if (!TextUtils.isEmpty(CurrentLongClickMsgId)) {
                            EMClient.getInstance().chatManager().getConversation(toChatUsername).removeMessage(CurrentLongClickMsgId);
                            messageList.refresh();
                        }
                        transBubbleDialog.dismiss();
                        bubbleShowView = null;
                    }

                    @Override
                    public void naviCallBack() {
                        transBubbleDialog.dismiss();
                        bubbleShowView = null;
                    }
                });
                tipDialog.setContent("确认删除此消息？");
                tipDialog.show();
            }
        });

        BubbleLayout bl = new BubbleLayout(getContext());
        bl.setBubbleColor(getResources().getColor(R.color.transparent));
        bl.setShadowColor(getResources().getColor(R.color.transparent));
        bl.setLook(BubbleLayout.Look.TOP);
        transBubbleDialog = new BubbleDialog(getContext())
                .addContentView(dialogView)
                .setTransParentBackground()
                .setBubbleLayout(bl)
                .setRelativeOffset(-56)
                .setThroughEvent(false, true);
    }

    @Override
    public boolean onExtendMenuItemClick(int itemId, View view) {
        // Picture opens the gallery for all media with up to 9 items; voice calls start only in
        // single chats, video calls in any chat type.
        switch (itemId) {
            case ITEM_FILE: //file
                selectFileFromLocal();
                break;
            case ITEM_VOICE_CALL:
                if (chatType == EaseConstant.CHATTYPE_SINGLE) { //单聊通话为1
                    startVoiceCall();
                }
                break;
            case ITEM_VIDEO_CALL:
                startVideoCall();
                break;
            case ITEM_PICTURE:
                addImg(LocalMediaUtils.ofAll(), 9);
                break;
            default:
                break;
        }
        //不覆盖已有的点击事件
        return false;
    }

    /**
     * select file
     */
    protected void selectFileFromLocal() {
        // Opens the system picker for any openable file of any MIME type; the chosen URI comes
        // back to onActivityResult under REQUEST_CODE_SELECT_FILE and is sent with sendFileByUri.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        startActivityForResult(intent, REQUEST_CODE_SELECT_FILE);
    }

    /**
     * Needs a live chat-server connection, else only a toast shows. releaseMic stops wake-word
     * logging and cancels the voice assistant first. buildMeCallInfo is built from the peer's
     * userInfo and buildYourCallInfo from this user's stored profile. Without overlay permission
     * only the permission request runs, so the user starts the call again after granting.
     */
    protected void startVoiceCall() {
        if (!EMClient.getInstance().isConnected()) {
            Toast.makeText(getActivity(), R.string.not_connect_to_server, Toast.LENGTH_SHORT).show();
        } else {
            releaseMic();
            UserInfo myInfo = UserInfoDao.getUserInfoDao(AppConfig.getUserId());
            String buildMeCallInfo = LoginHelper.buildIncomCallInfoFromUser(userInfo);
            String buildYourCallInfo = LoginHelper.buildIncomCallInfoFromUser(myInfo);

            //开启语音面板
            if (!Settings.canDrawOverlays(getActivity())) {
                VoiceUtils.requestOverlayPermission(getActivity());
            } else {
                // With permission in place, VoiceUtils.startVoiceCall receives the peer's info
                // first and this user's info second.
                VoiceUtils.startVoiceCall(getActivity(), buildMeCallInfo, buildYourCallInfo);
            }
        }
    }

    /**
     * Shows a loading indicator that each of the three callbacks dismisses. On the success code,
     * single chats store the returned user in userInfo; otherwise a non-null memberInfo takes
     * tmapId as its id and its tmap id, avatar and nickname from the userInfo field, then the list
     * redraws. Any other code is parsed as an int to look up the toast text.
     */
    private void getFriendsInfoDataForQuery(final String tmapId, final ChatGroupMemberInfo memberInfo) {
        VoiceUtils.showLoading(getActivity(), "正在加载...");
        FriendApi.getFriendDetail(tmapId, new LoginGuardSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(String data) {
                MyResult result = JsonUtils.fromJson(data, MyResult.class);
                VoiceUtils.dismissLoading();
                LogManager.errorTagged("@@@@", "XYZ get Friends 请求成功!!!");
                // Success is decided by equality with AppConfig.successCode, so result.getCode()
                // must be non-null.
                if (result.getCode().equals(AppConfig.successCode)) {
                    // The untyped data payload is encoded back to JSON and parsed again to turn it
                    // into a UserResponseBean.
                    String json = JsonUtils.toJson(result.data);
                    UserResponseBean bean = JsonUtils.fromJson(json, UserResponseBean.class);
                    if (chatType == EaseConstant.CHATTYPE_SINGLE) { //如果为1v1，即单聊，则需要对聊天好友信息进行获取
                        userInfo = bean.getUser(); //设置userInfo
                        // TalkieLocationManager.userInfo gets the same object, so code outside
                        // this fragment sees the current peer.
                        TalkieLocationManager.userInfo = bean.getUser();
                    } else {
                        //获取群组成员头像，tmap,id
                        if (memberInfo != null) {
                            memberInfo.setId(tmapId);
                            memberInfo.setTmapId(userInfo.getTmapId());
                            memberInfo.setAvatar(userInfo.getAvatar());
                            memberInfo.setNickname(userInfo.getNickname());
                            messageList.refresh();
                        }
                    }
                } else {
                    ToastUtil.showToast(Constant.getErrorMessage(Integer.valueOf(result.getCode())));
                }
            }

            @Override
            public void onFault(String message) {
                VoiceUtils.dismissLoading();
                ToastUtil.showToast("请求失败：" + message);
                Log.e("@@@@", "请求失败：" + message);
            }

            @Override
            public void onError(int code) {
                VoiceUtils.dismissLoading();
                ToastUtil.showToast(Constant.getErrorMessage(code));
            }
        }, TMapApplication.getAppContext()));
    }

    /**
     * make a voice call
     */
    protected void startVideoCall() {
        // Needs a live connection like startVoiceCall; opens the outgoing call screen for
        // toChatUsername with isComingCall false and this user's stored profile as outCallInfo.
        if (!EMClient.getInstance().isConnected()) {
            Toast.makeText(getActivity(), R.string.not_connect_to_server, Toast.LENGTH_SHORT).show();
        } else {
            // The call screen shows the peer from showCallInfo, as startVoiceCall hands it over.
            startActivity(new Intent(getActivity(), VoiceCallOutingActivity.class).putExtra("username", toChatUsername).putExtra("isComingCall", false)
                    .putExtra("showCallInfo", LoginHelper.buildIncomCallInfoFromUser(userInfo))
                    .putExtra("outCallInfo", LoginHelper.buildIncomCallInfoFromUser(UserInfoDao.getUserInfoDao(AppConfig.getUserId()))));
        }
    }

    @Override
    public void onSendMessage(String content) {
        // Text typed in the input bar is sent as a plain text message.
        sendTextMessage(content);
    }

    @Override
    public Class<?> getImgSelectActivity() {
        // The image picker activity class handed to the base fragment.
        return ImgSelectActivity.class;
    }

    @Override
    public boolean getPointCallingStste() {
        return TalkieLocationManager.isPointCalling;
    }

    @Override
    public boolean getLocationPermission() {
        return VoiceUtils.hasLocationPermission(getActivity());
    }

    @Override
    public void sendLocationInfo() {
        // Reverse-geocodes the last position held in TalkieLocationManager through AMap with
        // radius 200 and coordinate type "autonavi". The lookup is asynchronous and
        // GeocodeSearchListener sends the location message; an AMapException is printed and
        // nothing is sent.
        try {
            GeocodeSearch mGeocodeSearch = new GeocodeSearch(getActivity());
            mGeocodeSearch.setOnGeocodeSearchListener(new GeocodeSearchListener());
            LatLonPoint lp = new LatLonPoint(TalkieLocationManager.latitude, TalkieLocationManager.longitude);
            RegeocodeQuery query = new RegeocodeQuery(lp, 200, "autonavi");
            mGeocodeSearch.getFromLocationAsyn(query);
        } catch (AMapException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void shareLocationInfo() {

    }


    /**
     * 逆地理编码回调，将结果作为位置消息发送
     */

    private class GeocodeSearchListener implements GeocodeSearch.OnGeocodeSearchListener {
        /**
         * 逆地理编译回调
         */
        @Override
        public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
            if (result != null) {
                RegeocodeAddress regeocodeAddress = result.getRegeocodeAddress();
                StreetNumber streetNumber = regeocodeAddress.getStreetNumber();
                // The address joins district, street and building. String concatenation turns a
                // null part into the text "null", so address is never null and is empty only when
                // all three parts are empty strings; for example "", "" and "" show the
                // unable-to-get-location toast.
                String address = regeocodeAddress.getDistrict() + streetNumber.getStreet() + regeocodeAddress.getBuilding();
                if (address != null && !address.equals("")) {
                    sendLocationMessage(TalkieLocationManager.latitude, TalkieLocationManager.longitude, address);
                } else {
                    Toast.makeText(getActivity(), R.string.unable_to_get_loaction, Toast.LENGTH_SHORT).show();
                }
            }
        }

        /**
         * Only reverse geocoding is requested in sendLocationInfo, so this forward-geocoding
         * callback has nothing to do.
         */
        @Override
        public void onGeocodeSearched(GeocodeResult r, int i) {

        }
    }

    @Override
    public void onVoiceTransLongClickListener(EMMessage message, View appCompatBubble) {
        // A long press on a transcript stores the view and id but not CurrentLongClickMsg, shows
        // the transcript menu, and sets bubbleShowMessage to CMD, a type no bubble long press
        // uses.
        bubbleShowView = appCompatBubble;
        CurrentLongClickMsgId = message.getMsgId();
        forwardTransBubbleDialog.setClickedView(appCompatBubble);
        forwardTransBubbleDialog.show();
        bubbleShowMessage = EMMessage.Type.CMD;
    }


    /**
     * Cancels the voice assistant; the Observable emits nothing and only runs its body when
     * subscribed, with subscribeOn placing that body on the main thread. Runs on resume and after
     * refreshMessageList.
     */
    public void releaseMicNoWe() {
        Observable.create(emitter -> {
            LogManager.errorTagged("VoiceRecognitionService", "StartSpeak 11111");
            VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(165);
        }).subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe();
    }

    /**
     * Like releaseMicNoWe, but also stops wake-word logging; startVoiceCall calls it before
     * starting the call.
     */
    public void releaseMic() {
        Observable.create(emitter -> {
            LogManager.errorTagged("VoiceRecognitionService", "StartSpeak 11111");
            WakeUpManager.getInstance(TMapApplication.getAppContext()).stopLogging();
            VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(166);
        }).subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe();
    }

    /**
     * In group chats each outgoing message gets this user's nickname, tmap id and avatar from the
     * local profile under "nickname", "tmap" and "avatar"; single-chat messages are left
     * unchanged.
     */
    @Override
    public void onSendGroupMessage(EMMessage message) {
        //群聊天需要提供发送者信息
        if (chatType == EaseConstant.CHATTYPE_GROUP) {
            UserInfo myInfo = UserInfoDao.getUserInfoDao(AppConfig.getUserId());
            message.setAttribute("nickname", myInfo.getNickname());
            message.setAttribute("tmap", myInfo.getTmapId());
            message.setAttribute("avatar", myInfo.getAvatar());
        }
    }

    @Override
    public void onDestroy() {
        // The bus is left before the base teardown, so no bus event reaches this fragment after it
        // is destroyed.
        BusUtils.unregister(this);
        super.onDestroy();
    }

    /**
     * Returns a new picture selector theme with fixed colors and drawables; the color lookups need
     * an attached activity, and the 48 dp title bar height and 3 dp arrow padding are converted to
     * pixels.
     */
    private PictureParameterStyle getWeChatStyle() {
        // 相册主题
        PictureParameterStyle mPictureParameterStyle = new PictureParameterStyle();
        // 是否改变外部状态栏字体色(黑白相反)
        mPictureParameterStyle.isChangeStatusBarFontColor = false;
        // 是否开启右下角已完成(0/9)风格
        mPictureParameterStyle.isOpenCompletedNumStyle = false;
        // 是否开启类似QQ相册带数字选择风格
        mPictureParameterStyle.isOpenCheckNumStyle = true;
        // 相册状态栏背景色
        mPictureParameterStyle.pictureStatusBarColor = Color.parseColor("#393a3e");
        // 相册列表标题栏背景色
        mPictureParameterStyle.pictureTitleBarBackgroundColor = Color.parseColor("#FFFFFF");
        // 相册父容器背景色
        mPictureParameterStyle.pictureContainerBackgroundColor = ContextCompat.getColor(getActivity(), R.color.color_000);
        // 相册列表标题栏右侧上拉箭头
        mPictureParameterStyle.pictureTitleUpResId = R.drawable.picture_icon_wechat_up;
        // 相册列表标题栏右侧下拉箭头
        mPictureParameterStyle.pictureTitleDownResId = R.drawable.picture_icon_wechat_down;
        // 相册文件夹列表选中圆点
        mPictureParameterStyle.pictureFolderCheckedDotStyle = R.drawable.picture_orange_oval;
        // 相册返回箭头
        mPictureParameterStyle.pictureLeftBackIcon = R.drawable.picture_icon_close;
        // 标题栏字体颜色
        mPictureParameterStyle.pictureTitleTextColor = ContextCompat.getColor(getActivity(), R.color.picture_color_white);
        // 相册右侧取消按钮字体颜色
        mPictureParameterStyle.pictureCancelTextColor = ContextCompat.getColor(getActivity(), R.color.picture_color_53575e);
        // 相册右侧按钮字体默认颜色
        mPictureParameterStyle.pictureRightDefaultTextColor = ContextCompat.getColor(getActivity(), R.color.picture_color_53575e);
        // 相册右侧按钮字体选中颜色
        mPictureParameterStyle.pictureRightSelectedTextColor = ContextCompat.getColor(getActivity(), R.color.picture_color_white);
        // 相册右侧按钮背景样式
        mPictureParameterStyle.pictureUnCompleteBackgroundStyle = R.drawable.picture_send_button_default_bg;
        // 相册右侧按钮可点击背景样式
        mPictureParameterStyle.pictureCompleteBackgroundStyle = R.drawable.picture_send_button_bg;
        // 选择相册背景样式
        mPictureParameterStyle.pictureAlbumStyle = R.drawable.picture_new_item_select_bg;
        // 已选数量圆点背景样式
        mPictureParameterStyle.pictureCheckedStyle = R.drawable.picture_wechat_num_selector;
        // 标题栏背景色
        mPictureParameterStyle.pictureWeChatTitleBackgroundStyle = R.drawable.picture_album_bg;
        // 微信样式 选择器
        mPictureParameterStyle.pictureWeChatChooseStyle = R.drawable.picture_wechat_select_cb;
        // 标题栏返回箭头
        mPictureParameterStyle.pictureWeChatLeftBackStyle = R.drawable.picture_icon_back;
        // 相册列表底部背景色
        mPictureParameterStyle.pictureBottomBgColor = ContextCompat.getColor(getActivity(), R.color.picture_color_grey);
        // 已选数量圆点背景样式
        mPictureParameterStyle.pictureCheckNumBgStyle = R.drawable.picture_num_oval;
        // 相册列表底下预览文字色值(预览按钮可点击时的色值)
        mPictureParameterStyle.picturePreviewTextColor = ContextCompat.getColor(getActivity(), R.color.picture_color_white);
        // 相册列表底下不可预览文字色值(预览按钮不可点击时的色值)
        mPictureParameterStyle.pictureUnPreviewTextColor = ContextCompat.getColor(getActivity(), R.color.picture_color_9b);
        // 相册列表已完成色值(已完成 可点击色值)
        mPictureParameterStyle.pictureCompleteTextColor = ContextCompat.getColor(getActivity(), R.color.picture_color_white);
        // 相册列表未完成色值(请选择 不可点击色值)
        mPictureParameterStyle.pictureUnCompleteTextColor = ContextCompat.getColor(getActivity(), R.color.picture_color_53575e);
        // 预览界面底部背景色
        mPictureParameterStyle.picturePreviewBottomBgColor = ContextCompat.getColor(getActivity(), R.color.picture_color_half_grey);
        // 外部预览界面删除按钮样式
        mPictureParameterStyle.pictureExternalPreviewDeleteStyle = R.drawable.picture_icon_delete;
        // 原图按钮样式
        mPictureParameterStyle.pictureOriginalControlStyle = R.drawable.picture_original_wechat_checkbox;
        // 原图文字颜色
        mPictureParameterStyle.pictureOriginalFontColor = ContextCompat.getColor(getActivity(), R.color.white);
        // 外部预览界面是否显示删除按钮
        mPictureParameterStyle.pictureExternalPreviewGonePreviewDelete = true;
        // 设置NavBar Color
        mPictureParameterStyle.pictureNavBarColor = Color.parseColor("#393a3e");
        // 设置相册标题栏高度
        mPictureParameterStyle.pictureTitleBarHeight = ScreenUtils.dip2px(getActivity(), 48);
        // 设置相册标题向右箭头距离左边padding
        mPictureParameterStyle.pictureTitleRightArrowLeftPadding = ScreenUtils.dip2px(getActivity(), 3);
        return mPictureParameterStyle;
    }

    /**
     * Opens the gallery for the given media type with up to maxSelectSize images and one video,
     * multi-select, compression on and no camera. The selection comes back to onActivityResult
     * under PictureConfig.CHOOSE_REQUEST and is sent by setImgList.
     */
    private void addImg(int type, int maxSelectSize) {
        // 进入相册
        PictureSelector.create(this)
                .openGallery(type)
                .setPictureStyle(mPictureParameterStyle)// 主题样式配置
                .setPictureUIStyle(mSelectorUIStyle)// UI样式配置
                .imageEngine(GlideImageEngine.getInstance())// 外部传入图片加载引擎
                .maxSelectNum(maxSelectSize)// 最大图片选择数量
                .maxVideoSelectNum(1) // 视频最大选择数量
                .imageSpanCount(4)// 每行显示个数
                .selectionMode(PictureConfig.MULTIPLE)// 多选 or 单选
                .previewImage(true)// 是否可预览图片
                .previewVideo(true)// 是否可预览视频
                .isCamera(false)// 是否显示拍照按钮
                .imageFormat(".png")// 拍照保存图片格式后缀
                .isZoomAnim(true)// 图片列表点击 缩放效果
                .sizeMultiplier(0.5f)// glide 加载图片大小 0~1之间
                .enableCrop(false)// 是否裁剪 true or false
                .compress(true)// 是否压缩 true or false
                .queryMaxFileSize(100)// 选中查询图片大小
                .isGif(false)// 是否显示gif图片
                .openClickSound(false)// 是否开启点击声音
                .previewEggs(true)// 预览图片时 是否增强左右滑动图片体验(图片滑动一半即可看到上一张是否选中) true or false
                .minimumCompressSize(100)// 小于多少kb的图片不压缩
                .synOrAsy(true)//同步true或异步false 压缩
                .videoMaxSecond(7200)// 显示多少秒以内的视频
                .videoMinSecond(3)// 显示多少秒以上的视频
                .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult code
    }

    private void requestPermissions() {
        // Asks for camera and storage write access under REQUEST_PERMISSION_CODE; the answer
        // arrives in onRequestPermissionsResult.
        String[] permissions = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        requestPermissions(permissions, REQUEST_PERMISSION_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_PERMISSION_CODE) {
            // checkOk ends true only if the array is non-empty and every entry is granted, and the
            // first denial breaks out. Examples: [GRANTED, GRANTED] runs
            // VoiceUtils.onPermissionsGranted, while [GRANTED, DENIED] and [] show the toast.
            boolean checkOk = false;
            if (grantResults.length > 0) {
                for (int i = 0; i < grantResults.length; ++i) {
                    if (grantResults[i] == (PackageManager.PERMISSION_GRANTED)) {
                        checkOk = true;
                    } else {
                        checkOk = false;
                        break;
                    }
                }
            }
            if (checkOk) {
                VoiceUtils.onPermissionsGranted(getActivity());
            } else {
                ToastUtil.showToast("该功能需要授权方可使用");
            }
        }
    }

    //根据群聊id查询群聊信息
    private void getChatGroupInfo(String foo) {
        // Fetches the group by id; on the success code it replaces the static
        // EaseChatFragment.chatGroup and updates the title, and any other code shows a toast.
        // Fault and error both dismiss the loading indicator.
        GroupChatApi.getChatDetail(foo, new LoginGuardSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(String data) {
                MyResult result = JsonUtils.fromJson(data, MyResult.class);
                if (result.getCode().equals(AppConfig.successCode)) {
                    String json = JsonUtils.toJson(result.data);
                    ChatGroup response = JsonUtils.fromJson(json, ChatGroup.class);
                    // The field is static, so this assignment is seen by every EaseChatFragment
                    // instance at once.
                    EaseChatFragment.chatGroup = response;
                    if (EaseChatFragment.chatGroup != null) {
                        setGroupTitle();
                    }
                } else {
                    ToastUtil.showToast(Constant.getErrorMessage(Integer.valueOf(result.getCode())));
                }
            }

            @Override
            public void onFault(String message) {
                VoiceUtils.dismissLoading();
                Log.e("@@@@", "请求失败：" + message);
            }

            @Override
            public void onError(int code) {
                VoiceUtils.dismissLoading();
                ToastUtil.showToast(Constant.getErrorMessage(code));
            }
        }, TMapApplication.getAppContext()));
    }
}
