package com.hyphenate.easeui.ui;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.EaseConstant;
import com.hyphenate.easeui.EaseUI;
import com.hyphenate.easeui.interfaces.IAudioCallback;
import com.hyphenate.easeui.model.EaseCompat;
import com.hyphenate.easeui.model.EaseVoiceRecorder;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.hyphenate.easeui.utils.EaseUserUtils;
import com.hyphenate.easeui.widget.EaseChatMessageList;
import com.hyphenate.easeui.widget.EaseTitleBar;
import com.hyphenate.easeui.widget.chatrow.EaseChatRowVoicePlayer;
import com.hyphenate.easeui.widget.chatrow.EaseCustomChatRowProvider;
import com.xujiaji.happybubble.BubbleDialog;
import com.alvevex.tmap.Interface.ITeamView;
import com.alvevex.tmap.R;
import com.alvevex.tmap.EMCore.TalkieLocationManager;
import com.alvevex.tmap.bean.ChatGroup;
import com.alvevex.tmap.bean.TeamGroup;
import com.alvevex.tmap.bean.TeamPlaceInfo;
import com.alvevex.tmap.presenter.TeamPresenter;
import com.alvevex.tmap.utils.Constant;
import com.alvevex.tmap.view.activity.LocGroup.LocGroupActivity;

import java.io.File;
import java.util.List;

/**
 * The chat with one user, group or chat room: a title bar, the group announcement, the message
 * list and the input bar (text, an extend menu and, with the talkie on, a press-to-speak button).
 * Arguments: "userId" (the conversation id), "chatType" (an EaseConstant chat type, 1 when absent),
 * "nickname" and "tmapId" (for the title of a single chat). Subclasses hook in through the helper
 * and listener interfaces below.
 */
public class EaseChatFragment extends EaseBaseFragment implements EMMessageListener {
    /** Extend menu items; the helper sees each tap first. */
    protected static final int ITEM_ALBUM = 1;
    protected static final int ITEM_PICTURE = 2;
    protected static final int ITEM_LOCATION = 3;
    protected static final int ITEM_SHARE_LOCATION = 4;
    protected static final int ITEM_FILE = 12;
    protected static final int ITEM_VOICE_CALL = 13;
    protected static final int ITEM_VIDEO_CALL = 14;
    /** The album screen of getImgSelectActivity answers under this request code. */
    protected static final int REQUEST_CODE_LOCAL = 3;
    private static final String ACTION_TYPING_BEGIN = "TypingBegin";
    private static final String ACTION_TYPING_END = "TypingEnd";
    private static final int TYPING_SHOW_TIME = 5000;

    /** The group of the open group chat, shared with the screens around it. */
    public static ChatGroup chatGroup;

    protected Bundle fragmentArgs;
    protected int chatType;
    protected String toChatUsername;
    protected String showChatUsername;
    protected String nickname;
    protected String tmapId;
    protected EMConversation conversation;
    protected EaseTitleBar titleBar;
    protected EaseChatMessageList messageList;
    protected final Handler handler = new Handler(Looper.getMainLooper());
    protected ClipboardManager clipboard;
    /** The message whose bubble or transcript was long-pressed last. */
    protected EMMessage contextMenuMessage;
    protected EMMessage currentClickMessage;
    protected View bubbleShowView;
    protected EMMessage.Type bubbleShowMessage;
    protected BubbleDialog bubbleDialog;
    protected BubbleDialog forwardBubbleDialog;
    protected BubbleDialog deleteBubbleDialog;
    protected BubbleDialog forwardTransBubbleDialog;
    protected BubbleDialog transBubbleDialog;
    /** True while the press-to-speak button is held. */
    protected boolean isPressToSpeakState;
    /** The team word of the last team invitation tapped. */
    protected String teamWord;
    protected TeamPresenter mTeamPresenter;

    private EaseChatFragmentHelper chatFragmentHelper;
    private EaseChatFragmentClickListener chatFragmentClickHelper;
    private OnGroupSendMessageListener groupSendMessageListener;
    private VoiceTransLongClickListener voiceTransLongClickListener;
    private TextView announcementView;
    private EditText inputView;
    private LinearLayout extendMenu;
    private EaseVoiceRecorder voiceRecorder;
    private int recordLength;
    private long lastTypingTime;

    /** Builds the chat view; talkieEnabled adds the press-to-speak button to the input bar. */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, boolean talkieEnabled) {
        Context context = inflater.getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        titleBar = new EaseTitleBar(context);
        root.addView(titleBar);
        announcementView = new TextView(context);
        announcementView.setVisibility(View.GONE);
        root.addView(announcementView);
        messageList = new EaseChatMessageList(context);
        root.addView(messageList, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        LinearLayout inputBar = new LinearLayout(context);
        if (talkieEnabled) {
            Button speakButton = new Button(context);
            speakButton.setText("按住说话");
            speakButton.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return onPressToSpeak((Button) v, event);
                }
            });
            inputBar.addView(speakButton);
        }
        inputView = new EditText(context);
        inputBar.addView(inputView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        Button moreButton = new Button(context);
        moreButton.setText("+");
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                extendMenu.setVisibility(extendMenu.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        });
        inputBar.addView(moreButton);
        Button sendButton = new Button(context);
        sendButton.setText("发送");
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = inputView.getText().toString();
                if (TextUtils.isEmpty(content.trim())) {
                    return;
                }
                inputView.setText("");
                if (chatFragmentClickHelper != null) {
                    chatFragmentClickHelper.onSendMessage(content);
                } else {
                    sendTextMessage(content);
                }
            }
        });
        inputBar.addView(sendButton);
        root.addView(inputBar);

        extendMenu = new LinearLayout(context);
        extendMenu.setVisibility(View.GONE);
        addMenuItem(context, "相册", ITEM_ALBUM);
        addMenuItem(context, "图片", ITEM_PICTURE);
        addMenuItem(context, "位置", ITEM_LOCATION);
        addMenuItem(context, "共享位置", ITEM_SHARE_LOCATION);
        addMenuItem(context, "文件", ITEM_FILE);
        addMenuItem(context, "语音通话", ITEM_VOICE_CALL);
        addMenuItem(context, "视频通话", ITEM_VIDEO_CALL);
        root.addView(extendMenu);
        return root;
    }

    private void addMenuItem(Context context, String name, final int itemId) {
        Button item = new Button(context);
        item.setText(name);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                extendMenu.setVisibility(View.GONE);
                if (chatFragmentHelper != null && chatFragmentHelper.onExtendMenuItemClick(itemId, v)) {
                    return;
                }
                onExtendMenuItemDefault(itemId);
            }
        });
        extendMenu.addView(item);
    }

    /** What an extend menu item does when the helper leaves it to this fragment. */
    private void onExtendMenuItemDefault(int itemId) {
        if (chatFragmentClickHelper == null) {
            return;
        }
        if (itemId == ITEM_ALBUM) {
            startActivityForResult(new Intent(getActivity(), chatFragmentClickHelper.getImgSelectActivity()), REQUEST_CODE_LOCAL);
        } else if (itemId == ITEM_LOCATION) {
            if (chatFragmentClickHelper.getLocationPermission()) {
                chatFragmentClickHelper.sendLocationInfo();
            } else {
                Toast.makeText(getActivity(), "请开启定位权限", Toast.LENGTH_SHORT).show();
            }
        } else if (itemId == ITEM_SHARE_LOCATION) {
            chatFragmentClickHelper.shareLocationInfo();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        fragmentArgs = getArguments();
        chatType = fragmentArgs.getInt("chatType", EaseConstant.CHATTYPE_SINGLE);
        toChatUsername = fragmentArgs.getString("userId");
        nickname = fragmentArgs.getString("nickname");
        tmapId = fragmentArgs.getString("tmapId");
        showChatUsername = !TextUtils.isEmpty(nickname) ? nickname : !TextUtils.isEmpty(tmapId) ? tmapId : toChatUsername;
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    protected void initView() {
        clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        voiceRecorder = new EaseVoiceRecorder(handler);
        mTeamPresenter = new TeamPresenter(new TeamView());
    }

    @Override
    protected void setUpView() {
        titleBar.setTitle(showChatUsername);
        titleBar.setRightLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (chatFragmentHelper != null) {
                    chatFragmentHelper.onEnterToChatDetails();
                }
            }
        });
        conversation = EMClient.getInstance().chatManager().getConversation(toChatUsername,
                EaseCommonUtils.getConversationType(chatType), true);
        conversation.markAllMessagesAsRead();
        EaseCustomChatRowProvider rowProvider = chatFragmentHelper == null ? null : chatFragmentHelper.onSetCustomChatRowProvider();
        messageList.init(toChatUsername, chatType, rowProvider);
        messageList.setItemClickListener(new EaseChatMessageList.MessageListItemClickListener() {
            @Override
            public boolean onBubbleClick(EMMessage message) {
                currentClickMessage = message;
                return chatFragmentHelper != null && chatFragmentHelper.onMessageBubbleClick(message);
            }

            @Override
            public void onBubbleLongClick(EMMessage message, View bubble) {
                contextMenuMessage = message;
                if (chatFragmentHelper != null) {
                    chatFragmentHelper.onMessageBubbleLongClick(message, bubble);
                }
            }

            @Override
            public void onUserAvatarClick(String username) {
                if (chatFragmentHelper != null) {
                    chatFragmentHelper.onAvatarClick(username);
                }
            }

            @Override
            public void onUserAvatarLongClick(String username) {
                if (chatFragmentHelper != null) {
                    chatFragmentHelper.onAvatarLongClick(username);
                }
            }

            @Override
            public void onVoiceTransLongClick(EMMessage message, View transcript) {
                contextMenuMessage = message;
                if (voiceTransLongClickListener != null) {
                    voiceTransLongClickListener.onVoiceTransLongClickListener(message, transcript);
                }
            }
        });
        if (turnOnTyping()) {
            inputView.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    sendTypingBegin();
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
        }
        if (chatType == EaseConstant.CHATTYPE_GROUP) {
            setGroupTitle();
            getAnnouncement();
        }
    }

    /** Whether the peer of a single chat is told while this user types. */
    protected boolean turnOnTyping() {
        return false;
    }

    /** Tells the peer, at most every TYPING_SHOW_TIME, that this user is typing. */
    private void sendTypingBegin() {
        long now = System.currentTimeMillis();
        if (chatType != EaseConstant.CHATTYPE_SINGLE || now - lastTypingTime < TYPING_SHOW_TIME) {
            return;
        }
        lastTypingTime = now;
        EMMessage typing = EMMessage.createSendMessage(EMMessage.Type.CMD);
        typing.setTo(toChatUsername);
        EMCmdMessageBody body = new EMCmdMessageBody(ACTION_TYPING_BEGIN);
        body.deliverOnlineOnly(true);
        typing.addBody(body);
        EMClient.getInstance().chatManager().sendMessage(typing);
    }

    private final Runnable typingEnd = new Runnable() {
        @Override
        public void run() {
            titleBar.setTitle(showChatUsername);
        }
    };

    /** The group's name as the title, once the group is known. */
    protected void setGroupTitle() {
        if (chatGroup != null && !TextUtils.isEmpty(chatGroup.getName())) {
            titleBar.setTitle(chatGroup.getName());
        }
    }

    /** Shows the announcement of the group above the messages, or hides it when there is none. */
    public void getAnnouncement() {
        if (announcementView == null) {
            return;
        }
        String announcement = chatType == EaseConstant.CHATTYPE_GROUP && chatGroup != null ? chatGroup.getAnnouncement() : null;
        if (TextUtils.isEmpty(announcement)) {
            announcementView.setVisibility(View.GONE);
        } else {
            announcementView.setText("公告：" + announcement);
            announcementView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        EMClient.getInstance().chatManager().addMessageListener(this);
        if (EaseUI.getInstance().getNotifier() != null) {
            EaseUI.getInstance().getNotifier().reset();
        }
        if (messageList != null) {
            messageList.refresh();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        EMClient.getInstance().chatManager().removeMessageListener(this);
    }

    /** Closes the extend menu and the keyboard, drops a recording, and leaves a chat room. */
    public void onBackPressed() {
        if (extendMenu != null) {
            extendMenu.setVisibility(View.GONE);
        }
        if (inputView != null && getActivity() != null) {
            InputMethodManager manager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(inputView.getWindowToken(), 0);
        }
        if (voiceRecorder != null && voiceRecorder.isRecording()) {
            voiceRecorder.discardRecording();
        }
        if (chatType == EaseConstant.CHATTYPE_CHATROOM) {
            EMClient.getInstance().chatroomManager().leaveChatRoom(toChatUsername);
        }
    }

    private boolean isThisConversation(EMMessage message) {
        String id = message.getChatType() == EMMessage.ChatType.Chat && message.direct() == EMMessage.Direct.RECEIVE
                ? message.getFrom() : message.getTo();
        return id != null && id.equals(toChatUsername);
    }

    @Override
    public void onMessageReceived(List<EMMessage> messages) {
        for (EMMessage message : messages) {
            if (isThisConversation(message)) {
                messageList.refreshSelectLast();
                return;
            }
        }
    }

    /** Shows "typing" in the title while the peer of a single chat types. */
    @Override
    public void onCmdMessageReceived(final List<EMMessage> messages) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (EMMessage message : messages) {
                    if (!turnOnTyping() || !isThisConversation(message) || !(message.getBody() instanceof EMCmdMessageBody)) {
                        continue;
                    }
                    String action = ((EMCmdMessageBody) message.getBody()).action();
                    handler.removeCallbacks(typingEnd);
                    if (ACTION_TYPING_BEGIN.equals(action)) {
                        titleBar.setTitle("对方正在输入...");
                        handler.postDelayed(typingEnd, TYPING_SHOW_TIME);
                    } else if (ACTION_TYPING_END.equals(action)) {
                        typingEnd.run();
                    }
                }
            }
        });
    }

    @Override
    public void onMessageRead(List<EMMessage> messages) {
        messageList.refresh();
    }

    @Override
    public void onMessageDelivered(List<EMMessage> messages) {
        messageList.refresh();
    }

    @Override
    public void onMessageRecalled(List<EMMessage> messages) {
        messageList.refresh();
    }

    @Override
    public void onMessageChanged(EMMessage message, Object change) {
        messageList.refresh();
    }

    /** Records while the button is held and sends the voice on release; sliding off cancels. */
    private boolean onPressToSpeak(Button button, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (chatFragmentClickHelper != null && chatFragmentClickHelper.getPointCallingStste()) {
                    EaseCommonUtils.showCenterMsgShort(getActivity(), "通话中，无法发送语音");
                    return true;
                }
                EaseChatRowVoicePlayer.getInstance(getActivity()).stop();
                isPressToSpeakState = true;
                button.setText("松开发送");
                voiceRecorder.startRecording(getActivity());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!isPressToSpeakState) {
                    return true;
                }
                isPressToSpeakState = false;
                button.setText("按住说话");
                if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getY() < 0) {
                    voiceRecorder.discardRecording();
                    return true;
                }
                recordLength = voiceRecorder.stopRecoding(new IAudioCallback() {
                    @Override
                    public void showPlay(final String audioFilePath) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                sendVoiceMessage(audioFilePath, recordLength);
                            }
                        });
                    }

                    @Override
                    public void failed(String audioFilePath) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                EaseCommonUtils.showCenterMsgShort(getActivity(), "录音失败");
                            }
                        });
                    }
                });
                if (recordLength == 401) {
                    EaseCommonUtils.showCenterMsgShort(getActivity(), getString(R.string.Recording_without_permission));
                } else if (recordLength <= 0) {
                    EaseCommonUtils.showCenterMsgShort(getActivity(), getString(R.string.The_recording_time_is_too_short));
                }
                return true;
            default:
                return true;
        }
    }

    protected void sendTextMessage(String content) {
        sendMessage(EMMessage.createTxtSendMessage(content, toChatUsername));
    }

    private void sendVoiceMessage(String filePath, int length) {
        sendMessage(EMMessage.createVoiceSendMessage(filePath, length, toChatUsername));
    }

    private void sendImageMessage(String imagePath) {
        EMMessage message = EMMessage.createImageSendMessage(imagePath, false, toChatUsername);
        ((EMImageMessageBody) message.getBody()).setSendOriginalImage(true);
        sendMessage(message);
    }

    protected void sendLocationMessage(double latitude, double longitude, String locationAddress) {
        sendMessage(EMMessage.createLocationSendMessage(latitude, longitude, locationAddress, toChatUsername));
    }

    protected void sendVideoMessage(String videoPath, String thumbPath, int videoLength) {
        sendMessage(EMMessage.createVideoSendMessage(videoPath, thumbPath, videoLength, toChatUsername));
    }

    /** Sends the picture behind selectedImage: a media content URI, or a file URI. */
    protected void sendPicByUri(Uri selectedImage) {
        String picturePath = null;
        Cursor cursor = getActivity().getContentResolver().query(selectedImage, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                picturePath = cursor.getString(0);
            }
            cursor.close();
        } else if (new File(selectedImage.getPath()).exists()) {
            picturePath = new File(selectedImage.getPath()).getAbsolutePath();
        }
        if (picturePath == null || picturePath.equals("null")) {
            EaseCommonUtils.showCenterMsgShort(getActivity(), getString(R.string.cant_find_pictures));
            return;
        }
        sendImageMessage(picturePath);
    }

    protected void sendFileByUri(Uri uri) {
        String filePath = EaseCompat.getPath(getActivity(), uri);
        if (filePath == null) {
            return;
        }
        if (!new File(filePath).exists()) {
            Toast.makeText(getActivity(), R.string.File_does_not_exist, Toast.LENGTH_SHORT).show();
            return;
        }
        sendMessage(EMMessage.createFileSendMessage(filePath, toChatUsername));
    }

    /**
     * Sends message in this conversation: typed for the chat, given the attributes of the group
     * send listener and the helper, pinned conversations moved to the top, and the list refreshed
     * when its status changes.
     */
    protected void sendMessage(EMMessage message) {
        if (message == null) {
            return;
        }
        if (chatType == EaseConstant.CHATTYPE_GROUP) {
            message.setChatType(EMMessage.ChatType.GroupChat);
        } else if (chatType == EaseConstant.CHATTYPE_CHATROOM) {
            message.setChatType(EMMessage.ChatType.ChatRoom);
        }
        if (groupSendMessageListener != null) {
            groupSendMessageListener.onSendGroupMessage(message);
        }
        if (chatFragmentHelper != null) {
            chatFragmentHelper.onSetMessageAttributes(message);
        }
        message.setMessageStatusCallback(new EMCallBack() {
            @Override
            public void onSuccess() {
                messageList.refresh();
            }

            @Override
            public void onError(int code, String error) {
                messageList.refresh();
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
        EMClient.getInstance().chatManager().sendMessage(message);
        EaseUserUtils.setMarkToTop(toChatUsername);
        messageList.refreshSelectLast();
    }

    public void setChatFragmentHelper(EaseChatFragmentHelper chatFragmentHelper) {
        this.chatFragmentHelper = chatFragmentHelper;
    }

    public void setChatFragmentClickHelper(EaseChatFragmentClickListener listener) {
        this.chatFragmentClickHelper = listener;
    }

    public void setOnGroupSendMessageListener(OnGroupSendMessageListener listener) {
        this.groupSendMessageListener = listener;
    }

    public void setmVoiceTransLongClickListener(VoiceTransLongClickListener listener) {
        this.voiceTransLongClickListener = listener;
    }

    /**
     * Joining a team from an invitation opens the team's page; a refusal shows the reason. The
     * chat starts no other team request.
     */
    private class TeamView implements ITeamView {
        @Override
        public void joinTeamSuccess(TeamGroup teamGroup) {
            if (teamGroup == null || getActivity() == null) {
                return;
            }
            TalkieLocationManager.teamEntryState = 0;
            Intent intent = new Intent(getActivity(), LocGroupActivity.class);
            intent.putExtra("teamId", teamGroup.getTeamId());
            intent.putExtra("chatId", teamGroup.getChatGroupId());
            startActivity(intent);
        }

        @Override
        public void joinTeamFail(int code, String msg) {
            if (getActivity() != null) {
                Toast.makeText(getActivity(), Constant.getErrorMessage(code), Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public void getTeamInfoSuccess(TeamGroup teamGroup) {
        }

        @Override
        public void getTeamInfoFail(int code, String msg) {
        }

        @Override
        public void getTeamJoinPlaceSuccess(List<TeamPlaceInfo> places) {
        }

        @Override
        public void getTeamJoinPlaceFail(int code, String msg) {
        }

        @Override
        public void getTeamTargetPlaceSuccess(TeamPlaceInfo place) {
        }

        @Override
        public void getTeamTargetPlaceFail(int code, String msg) {
        }

        @Override
        public void createTeamSuccess(TeamGroup teamGroup) {
        }

        @Override
        public void createTeamFail(int code, String msg) {
        }

        @Override
        public void inviteTeamSuccess(int code, TeamGroup teamGroup) {
        }

        @Override
        public void inviteTeamFail(int code, String msg) {
        }

        @Override
        public void quiteTeamSuccess(int code) {
        }

        @Override
        public void quiteTeamFail(int code, String msg) {
        }

        @Override
        public void dismissTeamSuccess(int code) {
        }

        @Override
        public void dismissTeamFail(int code, String msg) {
        }

        @Override
        public void removeTeamMemberSuccess(int code) {
        }

        @Override
        public void removeTeamMemberFail(int code, String msg) {
        }

        @Override
        public void removeTeamMembersSuccess(int code) {
        }

        @Override
        public void removeTeamMembersFail(int code, String msg) {
        }

        @Override
        public void changeTeamNameSuccess(int code) {
        }

        @Override
        public void changeTeamNameFail(int code, String msg) {
        }

        @Override
        public void hideTeamPositionSuccess(int code) {
        }

        @Override
        public void hideTeamPositionFail(int code, String msg) {
        }

        @Override
        public void setJoinPlaceSuccess(int code) {
        }

        @Override
        public void setJoinPlaceFail(int code, String msg) {
        }

        @Override
        public void setTargetPlaceSuccess(int code) {
        }

        @Override
        public void setTargetPlaceFail(int code, String msg) {
        }

        @Override
        public void getHaveTeamInfoSuccess(TeamGroup teamGroup) {
        }

        @Override
        public void getHaveTeamInfoFail(int code, String msg) {
        }

        @Override
        public void cancelJoinPlaceSuccess(int code) {
        }

        @Override
        public void cancelJoinPlaceFail(int code, String msg) {
        }
    }

    /** Hooks of the chat's owner into messages, avatars and the extend menu. */
    public interface EaseChatFragmentHelper {
        void onSetMessageAttributes(EMMessage message);

        void onEnterToChatDetails();

        void onAvatarClick(String username);

        void onAvatarLongClick(String username);

        /** True when the tap is handled; otherwise the message is opened. */
        boolean onMessageBubbleClick(EMMessage message);

        void onMessageBubbleLongClick(EMMessage message, View view);

        /** True when the item is handled; otherwise the fragment's own action runs. */
        boolean onExtendMenuItemClick(int itemId, View view);

        EaseCustomChatRowProvider onSetCustomChatRowProvider();
    }

    /** What the chat asks of the screen around it. */
    public interface EaseChatFragmentClickListener {
        /** The album screen, which answers with the chosen files under "list". */
        Class<?> getImgSelectActivity();

        void shareLocationInfo();

        void sendLocationInfo();

        boolean getLocationPermission();

        /** Sends typed text. */
        void onSendMessage(String content);

        /** Whether a point-to-point call is running, which blocks voice messages. */
        boolean getPointCallingStste();
    }

    public interface OnGroupSendMessageListener {
        /** Called for every message before it is sent, to add attributes. */
        void onSendGroupMessage(EMMessage message);
    }

    public interface VoiceTransLongClickListener {
        void onVoiceTransLongClickListener(EMMessage message, View appCompatBubble);
    }
}
