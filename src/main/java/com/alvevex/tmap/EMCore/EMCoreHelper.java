/*
 * Wraps the EMClient chat SDK for the app. init2 starts the client once in the main process, then
 * initReceivers registers audio and call broadcast receivers plus conference, group, contact,
 * message and connection listeners. Incoming messages pass through the message listener to
 * ChatMessageHelper, an event bus post and the EaseUI notifier, whose provider here builds the
 * notification text and launch intent. The talk-group path runs enterTalkieSession, then
 * handleSpeakState each time the mic holder changes, and ends with exitTalkie or leaveTalkie.
 * Speaking state lives in static fields here and in TalkieLocationManager, and two one-second
 * timers bound each speaking turn. Groups, contacts and the blacklist sync on worker threads,
 * guarded by in-flight flags, with results kept through YTModel.
 */
package com.alvevex.tmap.EMCore;

import android.app.ActivityManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.blankj.utilcode.util.ThreadUtils;
import com.hyphenate.EMCallBack;
import com.hyphenate.EMConferenceListener;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMContactListener;
import com.hyphenate.EMGroupChangeListener;
import com.hyphenate.EMMessageListener;
import com.hyphenate.EMMultiDeviceListener;
import com.hyphenate.EMValueCallBack;
import com.hyphenate.chat.EMCallStateChangeListener;
import com.hyphenate.chat.EMChatRoom;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConference;
import com.hyphenate.chat.EMConferenceAttribute;
import com.hyphenate.chat.EMConferenceManager;
import com.hyphenate.chat.EMConferenceMember;
import com.hyphenate.chat.EMConferenceStream;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMMucSharedFile;
import com.hyphenate.chat.EMOptions;
import com.hyphenate.chat.EMStreamParam;
import com.hyphenate.chat.EMStreamStatistics;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.EaseConstant;
import com.hyphenate.easeui.EaseUI;
import com.hyphenate.easeui.model.EaseDingMessageHelper;
import com.hyphenate.easeui.model.EaseNotifier;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.hyphenate.exceptions.HyphenateException;
import com.hyphenate.push.EMPushConfig;
import com.hyphenate.push.EMPushHelper;
import com.hyphenate.push.EMPushType;
import com.hyphenate.push.PushListener;
import com.hyphenate.util.EMLog;
import com.alvevex.tmap.EMdb.db.ChatGroupDao;
import com.alvevex.tmap.EMdb.db.ChatSetTopDao;
import com.alvevex.tmap.EMdb.db.ChatSetTopDbBean;
import com.alvevex.tmap.EMdb.db.DemoDBManager;
import com.alvevex.tmap.EMdb.db.FriendDao;
import com.alvevex.tmap.EMdb.db.InviteMessgeDao;
import com.alvevex.tmap.EMdb.db.UserDao;
import com.alvevex.tmap.EMdb.db.YTModel;
import com.alvevex.tmap.R;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.api.AppConfig;
import com.alvevex.tmap.api2.GroupChatApi;
import com.alvevex.tmap.bean.ChatGroup;
import com.alvevex.tmap.bean.ChatResponseBean;
import com.alvevex.tmap.bean.EMMessageExtContent;
import com.alvevex.tmap.bean.EaseUser;
import com.alvevex.tmap.bean.Friend;
import com.alvevex.tmap.bean.GroupMemberInfo;
import com.alvevex.tmap.bean.InviteMessage;
import com.alvevex.tmap.bean.MyResult;
import com.alvevex.tmap.netutils.JsonUtils;
import com.alvevex.tmap.netutils.LoginGuardSubscriber;
import com.alvevex.tmap.netutils.ResultCallback;
import com.alvevex.tmap.service.MQTT.AliMqttMsgService;
import com.alvevex.tmap.state.GlobalState;
import com.alvevex.tmap.utils.BusUtils;
import com.alvevex.tmap.utils.CallSettings;
import com.alvevex.tmap.utils.Constant;
import com.alvevex.tmap.utils.LogManager;
import com.alvevex.tmap.utils.PhoneStateManager;
import com.alvevex.tmap.utils.ToastUtil;
import com.alvevex.tmap.utils.UserPrefs;
import com.alvevex.tmap.utils.VoiceUtils;
import com.alvevex.tmap.view.activity.IM.ChatActivity;
import com.alvevex.tmap.view.activity.LocGroup.LocGroupActivity;
import com.alvevex.tmap.view.activity.MainActivity;
import com.alvevex.tmap.voice.VoiceAssistantManager;
import com.alvevex.tmap.voice.WakeUpManager;
import com.alvevex.tmap.voice.tip.TtsManager;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Several timer, SDK and countdown paths reach the helper through
 * TMapApplication.getEMCoreHelperInstance() rather than this, so the instance fields they touch
 * belong to whatever instance that call returns.
 */
public class EMCoreHelper {
    private static final String TAG = "EMCoreHelper";
    /**
     * Assigned on every init2 call, even one that returns early, and used afterwards for
     * receivers, DAOs, system services and launch intents.
     */
    private Context context;
    /**
     * Filled by contact sync and contact events, loaded on demand by getContactMap, and cleared in
     * place by setContactMap(null) rather than dropped.
     */
    private Map<String, EaseUser> contactMap;
    /**
     * Set only after the SDK and every receiver and listener are set up, so a second init2 returns
     * true at once without registering anything twice.
     */
    private boolean isInitialized = false;
    private EMMessageListener messageListener;
    private UserDao userDao;
    private InviteMessgeDao inviteMessageDao;
    private ContactEventHandler contactListener;
    private GroupEventHandler groupChangeListener;
    /**
     * Guards registerGroupAndContactListeners. Only resetSyncState clears it;
     * removeGroupAndContactListeners leaves it as it is.
     */
    private boolean listenersRegistered;
    private EMConnectionListener connectionListener;
    /**
     * Shared between the notification provider's launch intent, which writes it when a valid group
     * record is opened, and its displayed text, which shows it for every group message. A group
     * notification therefore carries the name of the group last opened from a notification, or
     * this initial value.
     */
    private String currentGroupName = "未命名";
    private YTModel ytModel;
    private LocalBroadcastManager localBroadcastManager;
    /**
     * The Syncing flags are true while a worker thread fetches from the server and stop a second
     * fetch of the same kind from starting. The Synced flags hold the last result and are mirrored
     * in YTModel, which is where initReceivers restores them after a restart.
     */
    private boolean isGroupsSyncing = false;
    private boolean isContactsSyncing = false;
    private boolean isBlacklistSyncing = false;
    private boolean isGroupsSynced = false;
    private boolean isContactsSynced = false;
    private boolean isBlacklistSynced = false;
    /**
     * Created in initReceivers; the notify methods iterate these lists, so they must not run
     * before init2 has reached initReceivers.
     */
    private List<SyncStatusListener> groupSyncListeners;
    private List<SyncStatusListener> contactSyncListeners;
    private List<SyncStatusListener> blacklistSyncListeners;
    /**
     * Static and set by init2; the static routing methods and the talk-group paths call it
     * directly and need init2 to have run first.
     */
    private static AudioManager audioManager;

    public static AudioManager getAudioManager() {
        // Returns null until init2 has created the helper's audio manager.
        return audioManager;
    }

    /**
     * Cached copy of the name kept by YTModel; getCurrentUserName fills it lazily.
     */
    private String currentUserName;

    public void setCallStateListener(EMCallStateChangeListener listener){
        callStateListener = listener;
    }

    public void setCurrentUserName(String name) {
        // Written through to YTModel so the name survives restarts; ytModel only exists after
        // init2.
        this.currentUserName = name;
        ytModel.setCurrentUserName(name);
    }

    public String getCurrentUserName() {
        // On first read after a restart, the name comes back from YTModel storage.
        if (currentUserName == null) {
            currentUserName = ytModel.getCurrentUsernName();
        }
        return currentUserName;
    }

    private EMMultiDeviceListener multiDeviceListener = null;
    /**
     * Overwritten by each stream added to the conference, so muteRemoteAudio2 always acts on the
     * most recently added stream only.
     */
    public static String currentStreamId;
    private EMConferenceManager.EMConferenceRole conferenceRole;
    private EMConference conference;
    private EMStreamParam streamParam;
    private EMCallStateChangeListener callStateListener;
    private String conferenceId;
    private String conferenceToken;
    /**
     * Set true at the end of enterTalkieSession and false by exitTalkie and leaveTalkie.
     */
    public static boolean isInConference;
    private Timer countdownTimer;
    private TimerTask countdownTask;
    private Timer releaseTimer;
    private Timer voiceTimer;
    private EMConferenceListener conferenceListener;
    /**
     * Read by the launch-intent builder: while either flag is true, a notification opens a plain
     * ChatActivity with no extras.
     */
    public boolean isVoiceCallActive;
    public boolean isChatOpen;
    /**
     * Backs runOnExecutor; multi-device group events run their database work here, each event on
     * its own task.
     */
    private ExecutorService executor = Executors.newCachedThreadPool();
    private HeadsetReceiver headsetReceiver;
    private BluetoothReceiver bluetoothReceiver;
    public static boolean isTalkieEnabled;
    /**
     * handleSpeakState sets 1 when this user gains the mic, 0 when the mic is freed and 2 when
     * another user holds it; a value of -1 makes the other-holder branch play tone 1 first, but
     * nothing in this class sets -1.
     */
    public static int qiangMaiState;
    private CallReceiver callReceiver;

    private void setupPushListener(Context appContext) {
        // The push listener is attached only in the main process, so other processes of the app
        // get none.
        if (EaseUI.getInstance().isMainProcess(appContext)) {
            EMPushHelper.getInstance().setPushListener(new PushListener() {
                @Override
                public void onError(EMPushType pushType, long errorCode) {
                    EMLog.e("PushClient", "Push client occur a error: " + pushType + " - " + errorCode);
                }

                @Override
                public boolean isSupportPush(EMPushType pushType, EMPushConfig pushConfig) {
                    // Support is decided by the library's default check; the override only logs
                    // the result.
                    boolean isSupport = super.isSupportPush(pushType, pushConfig);
                    LogManager.errorTagged("PushClient", "=isSupportPush===============" + isSupport + "   " + pushType);

                    return isSupport;
                }
            });
        }
    }


    /**
     * Starts the SDK once per process. It returns true when already initialised or on success, and
     * false outside the main process, in which case isInitialized stays false and a later call
     * tries again.
     */
    public synchronized boolean init2(Context context,EMOptions options){
        Log.e(TAG, "TMapApplication enter the service process! " + isInitialized);
        this.context = context;
        if (isInitialized) {
            return true;
        }
        // A process other than the app's main one returns here, before the SDK is initialised, so
        // only the main process runs the setup below.
        if (!isMainProcess2(TMapApplication.getAppContext())) {
            Log.e(TAG, "enter the service process!");
            return false;
        }
        // With null options, the defaults from createDefaultOptions are used.
        if (options == null) {
            Log.e(TAG, "TMapApplication enter the service process!  111");
            EMClient.getInstance().init(context, createDefaultOptions());
        } else {
            Log.e(TAG, "TMapApplication enter the service process!  222");
            EMClient.getInstance().init(context, options);
        }

        Log.e(TAG, "打开debug模式 false");
        EMClient.getInstance().setDebugMode(false);
        // The flag is raised before the remaining setup, so if a later step throws, a retry
        // returns true without finishing it.
        isInitialized = true;
        // The audio manager and YTModel must exist before initReceivers: it reads the persisted
        // sync flags from ytModel, and the listeners it registers route audio through
        // audioManager.
        audioManager = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);
        ytModel = new YTModel(context);
        CallSettings.init(context);
        initReceivers();

        // Call options go on the SDK's call manager: 48000 as audio sample rate, push sent to
        // offline callees, and external audio turned on with the arguments 16000 and 1.
        EMClient.getInstance().callManager().getCallOptions().setAudioSampleRate(48000);
        EMClient.getInstance().callManager().getCallOptions().setIsSendPushIfOffline(true);
        EMClient.getInstance().callManager().getCallOptions().setExternalAudioParam(true, 16000, 1);

        // The group and contact handlers send their change broadcasts through this local manager.
        localBroadcastManager = LocalBroadcastManager.getInstance(context);
        initDatabases();
        // EaseUI is initialised before setupNotificationProvider, which installs its provider on
        // the EaseUI notifier.
        EaseUI.getInstance().init(this.context, null);
        setupNotificationProvider();
        setupPushListener(context);
        return true;
    }

    private void setupNotificationProvider() {
        // The provider gives the EaseUI notifier a title, icon, per-message text, summary text and
        // launch intent for each incoming message. Returning null text for a message yields no
        // text for it.
        EaseUI.getInstance().getNotifier().setNotificationInfoProvider(new EaseNotifier.EaseNotificationInfoProvider() {

            @Override
            public String getTitle(EMMessage message) {
                LogManager.errorTagged("EMCoreHelper", "GXW getTitle->" + message.toString());
                return "言图";
            }

            @Override
            public int getSmallIcon(EMMessage message) {
                LogManager.errorTagged("EMCoreHelper", "GXW getSmallIcon->" + message.toString());
                return 0;
            }

            @Override
            public String getDisplayedText(EMMessage message) {
                LogManager.errorTagged("EMCoreHelper", "GXW getDisplayedText->" + message.toString());

                if (message.getChatType() == EMMessage.ChatType.ChatRoom) {
                    // Chat room messages yield no notification text.
                    return null;
                }

                String digest = EaseCommonUtils.getMessageDigest(message, TMapApplication.getAppContext());
                if (message.getType() == EMMessage.Type.TXT) {
                    // Bracketed tokens of two or three characters are replaced by a fixed
                    // placeholder: "hi [ab]" becomes "hi " plus the placeholder, while "[abcd]"
                    // stays as it is.
                    digest = digest.replaceAll("\\[.{2,3}\\]", "[表情]");
                }
                String remarkName;
                // The shown name is the first non-empty value among remark name, nickname and id;
                // a sender with no friend record is shown by sender id.
                Friend friend = FriendDao.getFriendDao(message.getFrom());
                if (friend != null) {
                    LogManager.errorTagged("EMCoreHelper", "GXW getDisplayedText-1111-GXW--->" + friend.getNickname() + ": " + digest);

                    if (!TextUtils.isEmpty(friend.getRemarkName())) {
                        remarkName = friend.getRemarkName();
                    } else if (!TextUtils.isEmpty(friend.getNickname())) {
                        remarkName = friend.getNickname();
                    } else if (!TextUtils.isEmpty(friend.getTmapId())) {
                        remarkName = friend.getTmapId();
                    } else {
                        remarkName = "";
                    }

                } else {
                    LogManager.errorTagged("EMCoreHelper", "GXW getDisplayedText-2222-GXW--->" + message.getFrom() + ": " + digest);
                    return message.getFrom() + ": " + digest;
                }
                LogManager.errorTagged("EMCoreHelper", "GXW getDisplayedText-2222-GXW--->" + friend.getNickname() + ": " + digest);

                // Single chats and other non-group types use the friend name; the string "null" in
                // any letter case counts as empty and falls back to the sender id.
                if (message.getChatType() == EMMessage.ChatType.Chat) {
                    LogManager.errorTagged("EMCoreHelper", "GXW getDisplayedText-3333-GXW--" + remarkName + "->" + friend.getNickname() + ": " + digest);
                    if (!TextUtils.isEmpty(remarkName) && !"null".equalsIgnoreCase(remarkName)) {
                        return remarkName + ": " + digest;
                    } else {
                        return message.getFrom() + ": " + digest;
                    }
                } else if (message.getChatType() == EMMessage.ChatType.GroupChat) {
                    // Group chats use currentGroupName rather than the sender, so the group name
                    // comes from the last group opened through a notification.
                    if (!TextUtils.isEmpty(currentGroupName) && !"null".equalsIgnoreCase(currentGroupName)) {
                        return currentGroupName + ": " + digest;
                    } else {
                        return message.getFrom() + ": " + digest;
                    }
                } else {
                    if (!TextUtils.isEmpty(remarkName) && !"null".equalsIgnoreCase(remarkName)) {
                        return remarkName + ": " + digest;
                    } else {
                        return message.getFrom() + ": " + digest;
                    }
                }

            }

            @Override
            public String getLatestText(EMMessage message, int fromUsersNum, int messageNum) {
                LogManager.errorTagged("EMCoreHelper","GXW getLatestText->" + message.toString());

                if (message.getChatType() == EMMessage.ChatType.ChatRoom){
                    return null;
                }
                String chatName;
                // The conversation is keyed by the group id for group messages and by the sender
                // id otherwise.
                if (message.getChatType() == EMMessage.ChatType.GroupChat){
                    chatName = message.getTo();
                }else {
                    chatName = message.getFrom();
                }

                EMConversation conversation = EMClient.getInstance().chatManager().getConversation(chatName);
                // With no local conversation, only a non-silent message from the admin account
                // gets a summary, and that summary is the bare digest.
                if (conversation == null){
                    boolean isSilent = message.getBooleanAttribute("isSilent",false);
                    if (message.getFrom().equalsIgnoreCase("admin") && !isSilent){
                        return EaseCommonUtils.getMessageDigest(message, TMapApplication.getAppContext());
                    }else {
                        return null;
                    }
                }

                int unreadMsgCount = conversation.getUnreadMsgCount();
                LogManager.errorTagged("EMCoreHelper","GXW getLatestText-> UnreadMsgCount ==== " + conversation.getUnreadMsgCount());


                String digest = EaseCommonUtils.getMessageDigest(message, TMapApplication.getAppContext());
                if (message.getType() == EMMessage.Type.TXT) {
                    digest = digest.replaceAll("\\[.{2,3}\\]", "[表情]");
                }
                // remarkName starts empty, so a logged-out user's non-friend message produces a
                // line that starts with ": ".
                String remarkName ="";
                Friend friend = FriendDao.getFriendDao(message.getFrom());
                if (friend != null) {
                    LogManager.errorTagged("EMCoreHelper", "GXW getDisplayedText-1111-GXW--->" + friend.getNickname() + ": " + digest);
                    if (!TextUtils.isEmpty(friend.getRemarkName())) {
                        remarkName = friend.getRemarkName();
                    } else if (!TextUtils.isEmpty(friend.getNickname())) {
                        remarkName = friend.getNickname();
                    } else if (!TextUtils.isEmpty(friend.getTmapId())) {
                        remarkName = friend.getTmapId();
                    }else {
                        // getFriendDao gives an empty Friend for a sender who is not a friend: shown by sender id.
                        remarkName = message.getFrom();
                    }
                } else {
                    LogManager.errorTagged("EMCoreHelper", "GXW getDisplayedText-2222-GXW--->" + message.getFrom() + ": " + digest);
                    // When the sender is not a friend, the prefix is the sender id,
                    // or empty when logged out. Both chat types go on to the branches below.
                    if(UserPrefs.isLogin()) {
                        remarkName = message.getFrom();
                    }else {
                        remarkName = "";
                    }
                }


                if (message.getChatType() == EMMessage.ChatType.Chat) {

                    if (unreadMsgCount == 1){
                        return remarkName + ": " + digest;
                    }else if (unreadMsgCount == 0){
                        return null;
                    }else {
                        return remarkName + ": [" + unreadMsgCount + "条]" + digest;
                    }

                } else if (message.getChatType() == EMMessage.ChatType.GroupChat) {
                    // The SDK's group name is used unless a local ChatGroup record exists, is not
                    // removed, has a real group id and has a name; in that case its name wins.
                    ChatGroup chatGroupDao = ChatGroupDao.getChatGroupDao(message.getTo());
                    String groupName = EMClient.getInstance().groupManager().getGroup(message.getTo()).getGroupName();
                    if (chatGroupDao != null && !chatGroupDao.isRemoved() && !TextUtils.isEmpty(chatGroupDao.getGroupId()) && !"null".equalsIgnoreCase(chatGroupDao.getGroupId())) {
                        if (!TextUtils.isEmpty(chatGroupDao.getName())) {
                            groupName = chatGroupDao.getName();
                        }
                    }

                    if (unreadMsgCount == 1){
                        return groupName + ": " + digest;
                    }else if (unreadMsgCount == 0){
                        return null;
                    }else {
                        return groupName + ": [" + unreadMsgCount + "条]" + digest;
                    }

                } else {
                    if (unreadMsgCount == 1){
                        return remarkName + ": " + digest;
                    }else if (unreadMsgCount == 0){
                        return null;
                    }else {
                        return remarkName + ": [" + unreadMsgCount + "条]" + digest;
                    }

                }
            }

            // The default intent is ChatActivity with no extras. It is returned unchanged while a
            // voice call is active or a chat is open. Building the intent has side effects: it
            // sets GlobalState.mainPageIndex, resets teamNoticeCount and, for groups, sets
            // currentGroupName.
            @Override
            public Intent getLaunchIntent(EMMessage message) {
                LogManager.errorTagged("EMCoreHelper", "GXW getLaunchIntent->" + message.toString());
                // Every branch below either adds extras to this ChatActivity intent or replaces
                // it; the activity target depends on sender and chat type.
                Intent intent = new Intent(context, ChatActivity.class);
                if (!isVoiceCallActive) {
                    if (!isChatOpen) {
                        EMMessage.ChatType chatType = message.getChatType();

                        if (chatType == EMMessage.ChatType.Chat) {
                            // A single-chat message from the admin account is routed by its
                            // "content" attribute: empty, friend_refresh or broadcast content
                            // opens MainActivity on page 0.
                            if (message.getFrom().equalsIgnoreCase("admin")) {

                                String noticeDetail = message.getStringAttribute("content", "");
                                LogManager.errorTagged(TAG, "======1============noticeDetail==" + noticeDetail);
                                if (noticeDetail == null || noticeDetail.equalsIgnoreCase("")) {
                                    GlobalState.mainPageIndex = 0;
                                    intent = new Intent(context, MainActivity.class);
                                } else {
                                    if (noticeDetail.contains("friend_refresh") ||
                                            noticeDetail.contains("broadcast")) {
                                        GlobalState.mainPageIndex = 0;
                                        intent = new Intent(context, MainActivity.class);
                                    } else {
                                        // Other admin content is parsed as JSON. A
                                        // team_notification type opens LocGroupActivity only while
                                        // a team group exists; every other type opens MainActivity
                                        // on page 2.
                                        EMMessageExtContent emMessageExtContent = JsonUtils.fromJson(noticeDetail, EMMessageExtContent.class);
                                        String type = emMessageExtContent.getMessageType();
                                        if (type.equalsIgnoreCase("team_notification") && TalkieLocationManager.teamGroup != null) {
                                            intent = new Intent(context, LocGroupActivity.class);
                                            TalkieLocationManager.teamNoticeCount = 0;
                                            intent.putExtra("teamId", TalkieLocationManager.teamGroup.getTeamId());
                                            intent.putExtra("chatId", TalkieLocationManager.teamGroup.getChatGroupId());
                                        } else {
                                            GlobalState.mainPageIndex = 2;
                                            intent = new Intent(context, MainActivity.class);
                                        }
                                    }
                                }


                            } else {
                                intent.putExtra("userId", message.getFrom());
                                intent.putExtra("chatType", EaseConstant.CHATTYPE_SINGLE);

                            }
                        } else if (chatType == EMMessage.ChatType.GroupChat) {
                            // A group message opens the chat when the local group record is valid,
                            // opens LocGroupActivity when it belongs to the current team group's
                            // chat, and otherwise falls back to MainActivity on page 2.
                            ChatGroup chatGroupDao = ChatGroupDao.getChatGroupDao(message.getTo());
                            if (chatGroupDao != null && !chatGroupDao.isRemoved() && !TextUtils.isEmpty(chatGroupDao.getGroupId()) && !"null".equalsIgnoreCase(chatGroupDao.getGroupId())) {
                                LogManager.errorTagged(TAG, "======1==============");
                                currentGroupName = chatGroupDao.getName();
                                intent.putExtra("userId", message.getTo());
                                intent.putExtra("chatGroupDetail", chatGroupDao);
                                intent.putExtra("chatType", EaseConstant.CHATTYPE_GROUP);
                            } else if (TalkieLocationManager.teamGroup != null
                                    && TalkieLocationManager.teamGroup.getChatGroupId().equalsIgnoreCase(message.conversationId())) {
                                intent = new Intent(context, LocGroupActivity.class);
                                TalkieLocationManager.teamNoticeCount = 0 ;
                                intent.putExtra("teamId", TalkieLocationManager.teamGroup.getTeamId());
                                intent.putExtra("chatId", TalkieLocationManager.teamGroup.getChatGroupId());
                            } else {
                                LogManager.errorTagged(TAG, "======2==============");
                                GlobalState.mainPageIndex = 2;
                                intent = new Intent(context, MainActivity.class);
                            }
                        } else {
                            LogManager.errorTagged(TAG, "======3==============");
                            GlobalState.mainPageIndex = 2;
                            intent = new Intent(context, MainActivity.class);
                        }
                    }
                }

                return intent;
            }
        });
    }

    /**
     * Fetches one page of subscribed group chats, stores all of them, then opens the chat for
     * groupId when the stored record is valid; every failure path dismisses the loading view.
     */
    private void joinTalkieGroup(int page, int pageSize,String groupId) {
        GroupChatApi.listSubscribedChats(page, pageSize, new LoginGuardSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(String response) {
                MyResult myResult = JsonUtils.fromJson(response, MyResult.class);
                Log.e("@@@@", "join Talkie Group 请求成功!!!");
                // A response code other than successCode is shown as a toast built from that code
                // parsed as an integer.
                if (myResult.getCode().equals(AppConfig.successCode)) {
                    ChatResponseBean chatRes = JsonUtils.fromJson(JsonUtils.toJson(myResult.data), ChatResponseBean.class);

                    // The whole page is saved before the lookup, so the lookup sees groups the
                    // server just returned.
                    ChatGroupDao.saveChatGroupsAll(chatRes.getChatGroups());

                    ChatGroup chatGroup = ChatGroupDao.getChatGroupDao(groupId);
                    if (chatGroup == null || chatGroup.isRemoved() || TextUtils.isEmpty(chatGroup.getGroupId()) || "null".equalsIgnoreCase(chatGroup.getGroupId())) {
                        VoiceUtils.dismissLoading();
                    } else {
                        // The stored group id is passed as the chat to fetch, and the requested
                        // groupId is passed as the user id for the chat screen.
                        openChatGroup(chatGroup.getGroupId(),groupId);
                    }
                } else {
                    ToastUtil.showToast(Constant.getErrorMessage(Integer.valueOf(myResult.getCode())));
                }
            }

            @Override
            public void onFault(String errorMsg) {
                VoiceUtils.dismissLoading();
                ToastUtil.showToast("请求失败：" + errorMsg);
                Log.e("@@@@", "请求失败：" + errorMsg);
            }

            @Override
            public void onError(int errorCode) {
                VoiceUtils.dismissLoading();
                ToastUtil.showToast(Constant.getErrorMessage(errorCode));
            }
        }, TMapApplication.getAppContext()));
    }


    /**
     * Fetches the details of one group chat. The loading view is dismissed as soon as a response
     * arrives, whatever its code.
     */
    private void openChatGroup(String chatGroupId,String userId) {
        GroupChatApi.getChatDetail(chatGroupId, new LoginGuardSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(String response) {
                final MyResult result = JsonUtils.fromJson(response, MyResult.class);
                VoiceUtils.dismissLoading();
                LogManager.errorTagged("EMCoreHelper", "getChatGroupInfo--response=" + result);
                if (result.getCode().equals(AppConfig.successCode)) {
                    ChatGroup chatGroup = JsonUtils.fromJson(JsonUtils.toJson(result.data), ChatGroup.class);
                    Intent intent = new Intent(TMapApplication.getAppContext(),ChatActivity.class);
                    intent.putExtra("userId", userId);
                    intent.putExtra("chatType", EaseConstant.CHATTYPE_GROUP);
                    intent.putExtra("chatGroupDetail", chatGroup);
                } else if (result.getCode().equals("84032")) {
                    if (Integer.valueOf(result.getCode()) == 84032) {
                        ToastUtil.showToast("非群成员无法查看");
                    }
                }
            }

            @Override
            public void onFault(String response) {
                VoiceUtils.dismissLoading();
                Log.e("@@@@", "请求失败：" + response);
            }

            @Override
            public void onError(int errorCode) {
                VoiceUtils.dismissLoading();
                ToastUtil.showToast(Constant.getErrorMessage(errorCode));
            }
        }, TMapApplication.getAppContext()));
    }

    /**
     * The current process is the main one when its name, found by matching this pid among running
     * processes, equals the package name. It returns false when the pid is not listed.
     */
    public  boolean isMainProcess2(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
            if (process.pid == pid) {
                return context.getApplicationInfo().packageName.equals(process.processName);
            }
        }
        return false;
    }

    /**
     * Defaults used when init2 gets null: invitations are not auto-accepted, read acks are on,
     * delivery acks off, auto-login on, and attachments and thumbnails are handled automatically.
     */
    protected EMOptions createDefaultOptions(){
        Log.d(TAG,"init alvevex Options");
        EMOptions options = new EMOptions();
        options.setAcceptInvitationAlways(false);
        options.setRequireAck(true);
        options.setRequireDeliveryAck(false);
        options.setAutoLogin(true);
        options.setAutoTransferMessageAttachments(true);
        options.setAutoDownloadThumbnail(true);
        return options;
    }

    private void setupConferenceListener() {
        // Conference events update member presence, subscribe to incoming streams and apply the
        // audio route; most other callbacks only log.
        conferenceListener = new EMConferenceListener() {

            @Override
            public void onMemberJoined(EMConferenceMember member) {
                EMLog.i(TAG, String.format("member joined username: %s, member: %d", member.memberName,
                        EMClient.getInstance().conferenceManager().getConferenceMemberList().size()));

                // The id is the text after the first underscore: "app_12345" gives "12345". A name
                // with no underscore gives indexOf -1, so substring(0) keeps the whole name.
                int pos = member.memberName.indexOf("_");
                String tmapId = member.memberName.substring(pos + 1);
                Log.i(TAG, "member joined " + member.memberName + "  " + tmapId);

                BusUtils.post("member_join",tmapId);
            }


            @Override
            public void onMemberExited(EMConferenceMember member) {
                EMLog.i(TAG, String.format("member exited username: %s, member size: %d", member.memberName,
                        EMClient.getInstance().conferenceManager().getConferenceMemberList().size()));
                int pos = member.memberName.indexOf("_");
                String tmapId = member.memberName.substring(pos + 1);
                Log.i(TAG, "onMemberExited === " + member.memberName + "  " + tmapId + "   " + TalkieLocationManager.getUserIdentity());
                // The member is marked offline before the bus post, so "member_leave" subscribers
                // see the updated state.
                TalkieLocationManager.markMemberOffline(tmapId);

                BusUtils.post("member_leave",tmapId);
                // The toast name is the friend's remark, then nickname, then id, with "null"
                // treated as empty. For non-friends it is the nickname or id of the matching entry
                // in groupDetail, and stays empty when no member matches.
                Friend friend = FriendDao.getFriendDao(tmapId);

                String tip = "";
                if (friend == null || TextUtils.isEmpty(friend.getTmapId())) {
                    LogManager.errorTagged(TAG, "Leave======不是同路人=====");
                    for (GroupMemberInfo mem : TalkieLocationManager.groupDetail.getMembers()) {
                        if (mem.getId().equalsIgnoreCase(tmapId)) {
                            if (!TextUtils.isEmpty(mem.getNickname())) {
                                tip = mem.getNickname();
                            } else {
                                tip = mem.getTmapId();
                            }
                            break;
                        }
                    }
                } else {
                    LogManager.errorTagged(TAG, "Leave=======是同路人=====");
                    tip = friend.getRemarkName();
                    if (TextUtils.isEmpty(tip) || "null".equalsIgnoreCase(tip)) {
                        tip = friend.getNickname();
                    }
                    if (TextUtils.isEmpty(tip) || "null".equalsIgnoreCase(tip)) {
                        tip = friend.getTmapId();
                    }
                }
                ToastUtil.showShortToast(TMapApplication.getAppContext(),tip + "下线");
            }

            @Override
            public void onStreamAdded(EMConferenceStream stream) {
                Log.e(TAG, "onStreamAdded  " + stream.getMemberName() + "  : " + stream.getUsername());
                // The latest stream id replaces any earlier one, so muteRemoteAudio2 affects only
                // this stream.
                currentStreamId = stream.getStreamId();
                // The subscription passes null as its second argument, and its callbacks only log
                // or route audio.
                EMClient.getInstance().conferenceManager().subscribe(stream, null, new EMValueCallBack<String>() {
                    @Override
                    public void onSuccess(String value) {
                        Log.e(TAG, "subscribe  Success  " + stream.getUsername());
                        // Each successful subscription applies the audio route again, following
                        // hasHeadsetPlug.
                        if (TalkieLocationManager.hasHeadsetPlug) {
                            audioManager.setMode(AudioManager.MODE_NORMAL);
                            AudioRouteManager.getInstance(TMapApplication.getAppContext()).setRoute(2);

                            TMapApplication.getEMCoreHelperInstance();
                            EMCoreHelper.routeAudioToEarpiece();
                        } else {
                            audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
                            AudioRouteManager.getInstance(TMapApplication.getAppContext()).setRoute(0);
                            EMCoreHelper.routeAudioToSpeaker();
                        }
                    }

                    @Override
                    public void onError(int error, String errorMsg) {
                        Log.e("@@@@", "subscribe   Error " + error + "  : " + errorMsg);
                    }
                });
            }

            @Override
            public void onStreamRemoved(EMConferenceStream stream) {
                Log.i(TAG, String.format("Stream removed streamId: %s, streamName: %s, memberName: %s, "
                                + "username: %s, extension: %s, videoOff: %b, mute: %b",
                        stream.getStreamId(), stream.getStreamName(), stream.getMemberName(), stream.getUsername(),
                        stream.getExtension(), stream.isVideoOff(), stream.isAudioOff()));


                // A removed stream is unsubscribed; the result is only logged.
                EMClient.getInstance().conferenceManager().unsubscribe(stream, new EMValueCallBack<String>() {
                    @Override
                    public void onSuccess(String value) {
                        Log.e(TAG, "unsubscribe Success");
                    }

                    @Override
                    public void onError(int error, String errorMsg) {
                        Log.e(TAG, "unsubscribe Error" + error + "  ===  " + errorMsg);
                    }
                });
            }

            @Override
            public void onStreamUpdate(EMConferenceStream stream) {
                Log.i(TAG, String.format("Stream Update streamId: %s, streamName: %s, memberName: %s, "
                                + "username: %s, extension: %s, videoOff: %b, mute: %b",
                        stream.getStreamId(), stream.getStreamName(), stream.getMemberName(), stream.getUsername(),
                        stream.getExtension(), stream.isVideoOff(), stream.isAudioOff()));
            }

            @Override
            public void onPassiveLeave(int error, String message) {
                Log.i(TAG, String.format("passive leave code: %d, message: %s", error, message));

            }

            @Override
            public void onConferenceState(EMConferenceListener.ConferenceState state) {
                Log.i(TAG, String.format("Conference State code=%d", state.ordinal()));
            }

            @Override
            public void onStreamStatistics(EMStreamStatistics statistics) {
                Log.i(TAG, statistics.toString());
            }

            @Override
            public void onStreamSetup(String streamId) {
                Log.i(TAG, String.format("onStreamSetup Stream id - %s", streamId));

            }

            @Override
            public void onReceiveInvite(String confId, String password, String extension) {
                Log.i(TAG, String.format("Receive conference invite confId: %s, password: %s, extension: %s",
                        confId, password, extension));
            }

            @Override
            public void onRoleChanged(EMConferenceManager.EMConferenceRole role) {
                Log.e(TAG, "onRoleChanged  role === "+role.name());
            }

            @Override
            public void onAttributesUpdated(EMConferenceAttribute[] attributes) {
                Log.i(TAG, String.format("onAttributesUpdated "));
            }

            @Override
            public void onSpeakers(List<String> speakers) {

            }
        };
        // Each setupConferenceListener call replaces the field and adds a new listener;
        // removeConferenceListener removes the one held in the field.
        EMClient.getInstance().conferenceManager().addConferenceListener(conferenceListener);
        Log.e(TAG, "addConferenceListener ");
    }

    /**
     * Applies a change of mic holder. attribute is the holder id: this user's cachedUserId grants
     * the mic, fallbackCode frees it, and any other value means someone else holds it. attribute
     * must not be null.
     */
    public void handleSpeakState(String attribute) {
        if (attribute.equals(TalkieLocationManager.cachedUserId)) {
            Log.e(TAG, "WXJ --- StartSpeak -----====" + attribute);
            // A repeated grant while already in state 1 is ignored, so the start tone and
            // recording start once per turn.
            if (EMCoreHelper.qiangMaiState == 1) {
                return;
            }
            EMCoreHelper.qiangMaiState = 1;

            VoiceUtils.playTone(context, 0);
            // The speak sequence stops wake-up and the assistant, then routes audio, starts
            // recording and starts the 20-second countdown.
            beginSpeakSequence();


            // The release countdown from a previous other-holder state is stopped, so it cannot
            // end this user's turn.
            stopReleaseCountdown();
        }
        else if (attribute.equals(TalkieLocationManager.fallbackCode)) {
            // The free-mic case takes effect only after a publish has succeeded; exitTalkie clears
            // isSpeakRequested first, so its own call here does nothing.
            if (isSpeakRequested) {

                Log.e(TAG, "WXJ --- 发言时间到，可强麦- QiangmaiState=" + qiangMaiState);
                // Already free: nothing is replayed.
                if (qiangMaiState == 0) {
                    return;
                }
                qiangMaiState = 0;

                VoiceUtils.playTone(context, 0);
                stopSpeak();
                stopReleaseCountdown();
                // Clearing the holder makes later holder checks in stopSpeaking, giveUpQiangMai
                // and exitTalkie see no local holder.
                TalkieLocationManager.talkieHolderUserId = "";
                Log.e(TAG, "WXJ --- enableQiangMai StopSpeak-====" + attribute);
            }
        }else {

                // Any other attribute means another user holds the mic. A repeat while already in
                // state 2 returns, so the release countdown is not restarted.
                Log.e(TAG, "WXJ --- setQiangmaiState =" + qiangMaiState + "===attribute=" +attribute);
                if (qiangMaiState == 2){
                    return;
                }

                if (qiangMaiState == -1){
                    Log.e(TAG, "WXJ --- 播放抢麦失败提示音");
                    VoiceUtils.playTone(context, 1);
                }

                // The release countdown is stopped before it starts again, so only one release
                // timer exists and its counter restarts from 20.
                qiangMaiState = 2;
                stopSpeak();
                stopReleaseCountdown();
                startReleaseCountdown();
                Log.e(TAG, "WXJ --- StopSpeak -====" + attribute);

        }
    }

    /**
     * Adds the connection listener at most once per process, using the static flag in
     * TalkieLocationManager; removeConnectionListener does not clear that flag, so a later call
     * here adds nothing.
     */
    public void registerConnectionListener() {
        if (TalkieLocationManager.connectionListenerAdded) return;
        TalkieLocationManager.connectionListenerAdded = true;
        connectionListener = new EMConnectionListener() {
            @Override
            public void onDisconnected(int error) {
                EMLog.d("global listener", "onDisconnect" + error);
                Log.e("global listener", "onDisconnect" + error);
                // Only codes 207, 206, 305, 216 and 217 are handled, each passed to
                // onUserException with the label in its log line; any other code is only logged.
                if (error == 207) {
                    Log.e("global listener", "onDisconnect error=1==account_removed");
                    onUserException("account_removed");
                } else if (error == 206) {
                    Log.e("global listener", "onDisconnect error=2==conflict");
                    // For 206 the talk group is left with isLogout true, so the published stream
                    // is unpublished, and the logout tone plays before the exception is reported.
                    exitTalkie(true);
                    VoiceUtils.playLogoutTone(context, true);
                    onUserException("conflict");
                } else if (error == 305) {
                    Log.e("global listener", "onDisconnect error=3==user_forbidden");
                    onUserException("user_forbidden");
                }else if (error == 216) {
                    Log.e("global listener", "onDisconnect error=4==kicked_by_change_password");
                    onUserException("kicked_by_change_password");
                } else if (error == 217) {
                    Log.e("global listener", "onDisconnect error=5==kicked_by_another_device");
                    onUserException("kicked_by_another_device");
                }
            }

            @Override
            public void onConnected() {
                Log.e("global listener", "onConnected");
                // A reconnect turns talk-group use back on before the data checks run.
                TalkieLocationManager.talkieEnabled = true;

                // Nothing is fetched when groups and contacts are both synced, even if the
                // blacklist is not; otherwise each unsynced kind is fetched, and a fetch already
                // running is skipped.
                if (isGroupsSynced && isContactsSynced) {
                    EMLog.d(TAG, "group and contact already synced with servre");
                    Log.e("global listener", "group and contact already synced with servre");

                } else {
                    if (!isGroupsSynced) {
                        syncGroupsFromServer(null);
                    }

                    if (!isContactsSynced) {
                        syncContactsFromServer(null);
                    }

                    if (!isBlacklistSynced) {
                        syncBlacklistFromServer(null);
                    }
                }
            }
        };
        EMClient.getInstance().addConnectionListener(connectionListener);
    }


    /**
     * Installs the chat message listener. Received messages are filtered, handed to
     * ChatMessageHelper and the event bus, notified, and used to bump pinned conversations;
     * receipts and recalls only record the time.
     */
    private void registerMessageListener() {
        messageListener = new EMMessageListener() {
            @Override
            public void onMessageReceived(List<EMMessage> messages) {
                // Every callback records the time of the latest message activity in GlobalState.
                GlobalState.lastMessageTime = System.currentTimeMillis();
                LogManager.errorTagged(TAG, "onMessageReceived---WXJ---收到消息-----messages.size->" + messages.get(0).toString() + "ext=====" + messages.get(0).ext());
                // The iterator removes voice-call invitations from the list itself, so the steps
                // after the loop never see them.
                Iterator<EMMessage> messageIterator = messages.iterator();
                while (messageIterator.hasNext()) {
                    EMMessage msg = messageIterator.next();
                    LogManager.errorTagged(TAG, "msg=" + msg);
                    // voice call invitations are not shown in the conversation
                    if (msg.getBooleanAttribute("invite to voice call", false)) {
                        String username = msg.getTo();
                        if (msg.getChatType() == EMMessage.ChatType.Chat) {
                            username = msg.getFrom();
                        }
                        // The conversation is the sender for single chats and the group id
                        // otherwise, matching how the SDK keys conversations.
                        EMClient.getInstance().chatManager().getConversation(username).removeMessage(msg.getMsgId());
                        messageIterator.remove();
                    }
                }


                // When every message was an invitation, the list is now empty and no notification
                // is raised.
                if (messages != null && messages.size() > 0) {
                    ChatMessageHelper.getInstance().parseAutoBroadcastMessage(messages);
                    ChatMessageHelper.getInstance().handleAdminMessages(messages);
                    BusUtils.post("message_receive",messages);
                    Log.e("registerMessageListener", "onMessageReceived");

                    // Only the last message of the batch is checked for a team notification.
                    EMMessage message = messages.get(messages.size() - 1);
                    if (message.getStringAttribute("content", "").contains("team_notification")) {
                        EMMessageExtContent emMessageExtContent = JsonUtils.fromJson(message.getStringAttribute("content", ""), EMMessageExtContent.class);
                        int category = emMessageExtContent.getCategory();
                        LogManager.errorTagged(TAG, "------zyl--------teamNotificationReceived====" + category);
                        // A category 6 notice for the current team group, when this user is its
                        // admin, returns here; that skips the notifier and the pinned-conversation
                        // update below for the whole batch.
                        if (category == 6) {
                            String teamId = emMessageExtContent.getTeamId();
                            LogManager.errorTagged(TAG, "------zyl--------teamNotificationReceived===111=" + teamId);
                            if (TalkieLocationManager.teamGroup != null) {
                                LogManager.errorTagged(TAG, "------zyl--------teamNotificationReceived===000=" + TalkieLocationManager.teamGroup.getTeamId());
                                if (TalkieLocationManager.teamGroup.getTeamId().equalsIgnoreCase(teamId) &&
                                        TalkieLocationManager.teamGroup.getAdmin() != null &&
                                        TalkieLocationManager.teamGroup.getAdmin().getTmapId().equalsIgnoreCase(UserPrefs.getId())) {
                                    LogManager.errorTagged(TAG, "------zyl--------teamNotificationReceived===222=" + TalkieLocationManager.teamGroup.getTeamId());
                                    return;
                                }
                            }
                        }
                    }

                    getNotifier2().notify(messages);
                }


                // For each message whose conversation is pinned, a new pin time is saved unless
                // that conversation already holds the latest pin. Example: a message from "u1"
                // while "u2" holds the latest pin saves "u1" with the current time; a second
                // message from "u1" writes nothing.
                if (!TalkieLocationManager.setTopSyncPaused) {
                    for (EMMessage msg : messages) {
                        String to = msg.getTo();
                        if (msg.getChatType() == EMMessage.ChatType.Chat) to = msg.getFrom();
                        if (ChatSetTopDao.queryIsSetChatSetTop(to)) {
                            ChatSetTopDbBean chatSetTopDbBean = ChatSetTopDao.queryLastChatSetTop();
                            if (chatSetTopDbBean == null || TextUtils.isEmpty(chatSetTopDbBean.getUserId()) || !chatSetTopDbBean.getUserId().equalsIgnoreCase(to)) {
                                ChatSetTopDao.saveChatSetTop(to, System.currentTimeMillis());
                                LogManager.errorTagged("zylzyl", "ChatSetTopDao.saveChatSetTop ====" + to + "    time==" + System.currentTimeMillis());
                            }
                        }
                    }
                }

            }

            @Override
            public void onMessageRead(List<EMMessage> messages) {
                GlobalState.lastMessageTime = System.currentTimeMillis();
                LogManager.errorTagged(TAG, "EMCoreHelper:registerMessageListener:onMessageRead---WXJ---收到已读回执-----messages.size->" + messages.size());
            }

            @Override
            public void onMessageDelivered(List<EMMessage> messages) {
                GlobalState.lastMessageTime = System.currentTimeMillis();
                LogManager.errorTagged(TAG, "EMCoreHelper:registerMessageListener:onMessageDelivered---WXJ---收到已送达回执-----messages.size->" + messages.size());
            }

            @Override
            public void onMessageRecalled(List<EMMessage> messages) {
                GlobalState.lastMessageTime = System.currentTimeMillis();
                LogManager.errorTagged(TAG, "EMCoreHelper:registerMessageListener:onMessageRecalled---WXJ---消息被撤回-----messages.size->" + messages.size());
            }

            @Override
            public void onMessageChanged(EMMessage message, Object change) {
                GlobalState.lastMessageTime = System.currentTimeMillis();
                LogManager.errorTagged(TAG, "EMCoreHelper:registerMessageListener:onMessageChanged---WXJ---消息状态变动-----message->" + message.toString());
            }

            @Override
            public void onCmdMessageReceived(List<EMMessage> messages) {
                // Command messages go through admin handling and the bus but are never notified.
                ChatMessageHelper.getInstance().handleAdminMessages(messages);

                LogManager.errorTagged(TAG, "EMCoreHelper:registerMessageListener:onCmdMessageReceived---WXJ---收到透传消息-----messages.size->" + messages.toString() + "ext=====" + messages.get(0).ext());
                BusUtils.post("message_receive",messages);
            }
        };
        EMClient.getInstance().chatManager().addMessageListener(messageListener);
    }


    public EaseNotifier getNotifier2() {
        return EaseUI.getInstance().getNotifier();
    }


    /**
     * Creates an SDK account on a new thread, because createAccount blocks, and reports the result
     * by toast on the UI thread; success also stores the phone number as the current user name.
     */
    public void registerAccount(final String phoneNumber, final String password) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    EMClient.getInstance().createAccount(phoneNumber, password);
                    ThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            setCurrentUserName(phoneNumber);
                            Toast.makeText(TMapApplication.getAppContext(), "Registered_successfully", Toast.LENGTH_SHORT).show();
                        }
                    });
                } catch (final HyphenateException e) {
                    ThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Context context = TMapApplication.getAppContext();
                            // Error 2 shows the network_anomalies string, 203 User_already_exists,
                            // 202 registration_failed_without_permission, 205 illegal_user_name
                            // and 4 register_exceed_service_limit; every other code shows
                            // Registration_failed.
                            switch (e.getErrorCode()) {
                                case 2:
                                    Toast.makeText(context, context.getResources().getString(R.string.network_anomalies), Toast.LENGTH_SHORT).show();
                                    break;
                                case 203:
                                    Toast.makeText(context, context.getResources().getString(R.string.User_already_exists), Toast.LENGTH_SHORT).show();
                                    break;
                                case 202:
                                    Toast.makeText(context, context.getResources().getString(R.string.registration_failed_without_permission), Toast.LENGTH_SHORT).show();
                                    break;
                                case 205:
                                    Toast.makeText(context, context.getResources().getString(R.string.illegal_user_name), Toast.LENGTH_SHORT).show();
                                    break;
                                case 4:
                                    Toast.makeText(context, context.getResources().getString(R.string.register_exceed_service_limit), Toast.LENGTH_SHORT).show();
                                    break;
                                default:
                                    Toast.makeText(context, context.getResources().getString(R.string.Registration_failed), Toast.LENGTH_SHORT).show();
                                    break;
                            }
                        }
                    });
                }
            }
        }).start();
    }

    public void login2(final String phoneNum, final String password) {

        Log.e(TAG, "login: phoneNum===" + phoneNum);
        // Null or empty credentials skip the login with no callback or message.
        if (phoneNum != null && password != null && !"".equalsIgnoreCase(phoneNum) && !"".equalsIgnoreCase(password)) {
            EMClient.getInstance().login(phoneNum, password, new EMCallBack() {
                @Override
                public void onSuccess() {
                    Log.e(TAG, "login: onSuccess");
                    // After login, groups and conversations are loaded from local storage into
                    // memory, so lists read afterwards are populated.
                    EMClient.getInstance().groupManager().loadAllGroups();
                    EMClient.getInstance().chatManager().loadAllConversations();
                }

                @Override
                public void onProgress(int progress, String status) {
                    Log.e(TAG, "login: onProgress");
                }

                @Override
                public void onError(int code, String message) {
                    Log.e(TAG, "login: onError: code=" + code + ",message=" + message);
                    ThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                        }
                    });
                }
            });
        }
    }

    /**
     * Groups, contacts and the blacklist are fetched from the server again. A sync already
     * running is not started twice.
     */
    public void syncData() {
        syncGroupsFromServer(null);
        syncContactsFromServer(null);
        syncBlacklistFromServer(null);
    }

    public static void logout2() {
        // The logout result is ignored in all three callbacks.
        EMClient.getInstance().logout(true, new EMCallBack() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onProgress(int progress, String status) {

            }

            @Override
            public void onError(int code, String message) {

            }
        });
    }

    public void onStart() {
    }

    /**
     * Runs once from init2. It restores the sync flags, registers the headset, Bluetooth and
     * incoming-call receivers, then adds the conference, group, contact, message and connection
     * listeners.
     */
    protected void initReceivers() {

        // The lists are created here, so any notify call before init2 would iterate null.
        groupSyncListeners = new ArrayList<>();
        contactSyncListeners = new ArrayList<>();
        blacklistSyncListeners = new ArrayList<>();

        // Persisted flags let onConnected skip server fetches that already succeeded in an earlier
        // run.
        isGroupsSynced = ytModel.isGroupsSynced();
        isContactsSynced = ytModel.isContactSynced();
        isBlacklistSynced = ytModel.isBacklistSynced();
        if (headsetReceiver == null) {
            headsetReceiver = new HeadsetReceiver();
        }

        // The headset receiver is registered on each call, and created only when the field is
        // null.
        IntentFilter headsetFilter = new IntentFilter(Intent.ACTION_HEADSET_PLUG);
        this.context.registerReceiver(headsetReceiver, headsetFilter);

        registerBluetoothReceiver();

        IntentFilter callFilter = new IntentFilter();

        // The incoming-call action comes from the SDK's call manager, so the receiver hears only
        // SDK calls.
        callFilter.addAction(EMClient.getInstance().callManager().getIncomingCallBroadcastAction());
        Log.e("zyl", "callFilter----------" + EMClient.getInstance().callManager().getIncomingCallBroadcastAction());

        if (callReceiver == null) {
            callReceiver = new CallReceiver();
        }

        Log.i("GXW", "GXW  注册广播 ");
        context.registerReceiver(callReceiver, callFilter);
        // Listeners are added only after the receivers exist; the connection listener comes last,
        // so a connect event finds the sync lists and flags in place.
        setupConferenceListener();
        registerGroupAndContactListeners();
        registerMessageListener();
        registerConnectionListener();
    }

    /**
     * Registers one receiver for Bluetooth device, adapter, A2DP and headset profile changes plus
     * SCO audio state. Each call creates a new receiver, and then sets up the Bluetooth headset
     * and audio route managers.
     */
    private void registerBluetoothReceiver() {
        bluetoothReceiver = new BluetoothReceiver();
        IntentFilter filter = new IntentFilter("android.bluetooth.device.action.FOUND");

        filter.addAction("android.bluetooth.device.action.ACL_CONNECTED");
        filter.addAction("android.bluetooth.device.action.ACL_DISCONNECTED");
        filter.addAction("android.bluetooth.device.action.BOND_STATE_CHANGED");
        filter.addAction("android.bluetooth.a2dp.profile.action.CONNECTION_STATE_CHANGED");
        filter.addAction("android.bluetooth.a2dp.profile.action.PLAYING_STATE_CHANGED");
        filter.addAction("android.bluetooth.adapter.action.STATE_CHANGED");
        filter.addAction("android.bluetooth.adapter.action.CONNECTION_STATE_CHANGED");
        filter.addAction("android.bluetooth.headset.profile.action.CONNECTION_STATE_CHANGED");
        filter.addAction("android.media.ACTION_SCO_AUDIO_STATE_UPDATED");

        context.registerReceiver(bluetoothReceiver, filter);
        BluetoothHeadsetManager.getInstance().init();
        AudioRouteManager.getInstance(context);
        AudioRouteManager.getInstance(context).setRouteListener(new AudioRouteManager.RouteListener() {
            @Override
            public void onRouteReset() {
                // Whenever the route manager reports a reset, route 2 is set again.
                AudioRouteManager.getInstance(TMapApplication.getAppContext()).setRoute(2);
            }
        });
    }

    /**
     * Adds the group and contact listeners once; a later call adds them again only after
     * resetSyncState has cleared listenersRegistered.
     */
    public void registerGroupAndContactListeners() {
        if (!listenersRegistered) {
            groupChangeListener = new GroupEventHandler();
            contactListener = new ContactEventHandler();
            EMClient.getInstance().groupManager().addGroupChangeListener(groupChangeListener);
            EMClient.getInstance().contactManager().setContactListener(contactListener);
            listenersRegistered = true;
        }
    }

    protected void onUserException(String exception) {
        // Only logs; the caller in onDisconnected takes no further action.
        EMLog.e(TAG, "onUserException: " + exception);
    }

    /**
     * Enters the talk group held in TalkieLocationManager. It subscribes to mic grabs, stops voice
     * features, joins the conference, publishes audio, joins the chat room and fetches a
     * conference token, then routes audio. The conference and token requests run in parallel and
     * finish later.
     */
    public void enterTalkieSession(boolean isApply) {
        // A chat group in use is told to drop its broadcast object; exitTalkie posts "obtain chat
        // object" to restore it.
        if (!TextUtils.isEmpty(TalkieLocationManager.chatGroupId)) {
            BusUtils.post("unbroadcast chat object");
        }
        TalkieLocationManager.talkieEntered = true;


        TalkieLocationManager.talkieActive = true;
        // The mic-grab topic is subscribed before joining, so grab messages for this group arrive
        // from the start.
        AliMqttMsgService.subscribeMicGrab(TalkieLocationManager.currentGroupId);


        final String currentGroupId = TalkieLocationManager.currentGroupId;
        // The voice stop is posted to the main thread; the sleep below blocks the calling thread
        // for 1500 ms.
        Observable.create(emitter -> stopVoiceForEnter(emitter))
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe();

        SystemClock.sleep(1500);
        final String appKey = getEaseMobAppKey();

        // The channel id is passed as the join password.
        joinConference2(TalkieLocationManager.currentRoomId, TalkieLocationManager.currentChannelId, new EMValueCallBack<EMConference>() {
            @Override
            public void onSuccess(EMConference conference) {
                Log.e(TAG, "joinConference  sucess 1111111");
                // The conference is stored before publishing, because publishStream's success path
                // sets the published stream id on it.
                TalkieLocationManager.conference = conference;
                startSpeakerMonitor();
                publishStream(TalkieLocationManager.currentRoomId, TalkieLocationManager.currentChannelId, new EMValueCallBack<String>() {
                    @Override
                    public void onSuccess(String value) {
                        // isSpeakRequested becomes true only here, after publishing, which lets
                        // the free-mic branch of handleSpeakState take effect.
                        isSpeakRequested = true;
                        Log.e(TAG, "publish  sucess 1111111");
                        Observable.create(emitter -> startWakeUp(emitter))
                                .subscribeOn(AndroidSchedulers.mainThread())
                                .subscribe();

                    }

                    private void startWakeUp(ObservableEmitter emitter) throws Exception {
                        WakeUpManager.getInstance(TMapApplication.getAppContext()).start();

                    }

                    @Override
                    public void onError(int error, String errorMsg) {
                        Log.e(TAG, "publish Error  " + error + "  :  " + errorMsg);
                    }
                });
                // The chat room is joined right after publish starts, without waiting for its
                // result.
                joinChatRoom2(TalkieLocationManager.currentSessionId);

            }

            @Override
            public void onError(int error, String errorMsg) {
                Log.e("@@@@@", "joinConference failed " + error + "   : " + errorMsg);
            }
        });


        // The user name is passed as the token request's password; on success the token, app key
        // and identity are handed to the conference manager.
        getUserToken(TalkieLocationManager.getUserIdentity(), TalkieLocationManager.getUserName(), new EMValueCallBack<String>() {
            @Override
            public void onSuccess(String value) {
                conferenceToken = value;
                Log.e(TAG, "EMConstant.getCurrentUserName()===" + TalkieLocationManager.getUserIdentity()
                        + "  getToken sucess");
                EMClient.getInstance().conferenceManager().set(conferenceToken, appKey, TalkieLocationManager.getUserIdentity());

            }

            @Override
            public void onError(int error, String errorMsg) {
                Log.e(TAG, "getToken failed ===" + error+"   :   "+errorMsg);
            }
        });


        // The route is applied at once from hasHeadsetPlug, before the conference has joined;
        // stream subscriptions apply it again later.
        if (TalkieLocationManager.hasHeadsetPlug) {
            audioManager.setMode(AudioManager.MODE_NORMAL);
            AudioRouteManager.getInstance(TMapApplication.getAppContext()).setRoute(2);

            TMapApplication.getEMCoreHelperInstance();
            routeAudioToEarpiece();
        } else {
            audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
            AudioRouteManager.getInstance(TMapApplication.getAppContext()).setRoute(0);
            routeAudioToSpeaker();
        }
        // This applies only while isSpeakRequested is already true; it starts false, is set by a
        // publish success and is cleared by exitTalkie, so after leaveTalkie it can still be true
        // from the previous session.
        if (isApply) {
            TMapApplication.getEMCoreHelperInstance().handleSpeakState(TalkieLocationManager.fallbackCode);
        }
        // Both conference flags are set here, before the async join has finished.
        TalkieLocationManager.inTalkieConference = true;
        isInConference = true;

    }


    private static void stopVoiceForEnter(ObservableEmitter emitter) throws Exception {
        WakeUpManager.getInstance(TMapApplication.getAppContext()).stopLogging();
        // Stops wake-up logging, cancels the assistant with code 64 and stops text to speech, so
        // none of them hold audio while the talk group starts.
        VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(64);
        TtsManager.getInstance(TMapApplication.getAppContext()).stop();
    }

    /**
     * Reads EASEMOB_APPKEY from the manifest meta-data; if the package is not found it returns an
     * empty string.
     */
    private String getEaseMobAppKey() {
        String appKey;
        try {
            appKey = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData.getString("EASEMOB_APPKEY");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            appKey = "";
        }
        return appKey;
    }

    public void checkRecordingAllowed() {
        // Recording starts only while the app is in the foreground.
        if (!TMapApplication.isFrount) return;
        Log.e("VoiceRecognitionService", "EMCoreHelper:EMSGetMicAndStartRecording 启动音频录制=====");
        CallSoundController.getInstance().startRecording();
    }

    public void stopRecording() {
        Log.e("VoiceRecognitionService", "EMCoreHelper:EMSReleaseMicAndStopRecording 停止音频录制=====");
        CallSoundController.getInstance().stopRecording();
    }

    /**
     * Emits 1 and then completes on the main thread: the emission stops wake-up and cancels the
     * assistant, and completion routes audio to the earpiece, starts recording and starts the
     * countdown.
     */
    public void beginSpeakSequence() {
        Log.e("VoiceRecognitionService", "WXJ --- StartSpeak 00000");
        Observable.<Integer>create(emitter -> emitStartSignal(emitter))
                .subscribeOn(AndroidSchedulers.mainThread())

                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onComplete() {
                        Log.e("EMCoreHelper", "onComplete\n");
                        // In the background the sequence stops here, so neither recording nor the
                        // countdown starts and the turn has no time limit.
                        if (!TMapApplication.isFrount) return;
                        routeAudioToEarpiece();
                        LogManager.errorTagged("VoiceRecognitionService", "WXJ --- StartSpeak 11111");
                        checkRecordingAllowed();
                        Log.e("VoiceRecognitionService", "StartSpeak 22222");
                        startCountdown();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("EMCoreHelper", "onError : value : " + e.getMessage() + "\n");
                    }

                    @Override
                    public void onNext(Integer value) {
                        if (value == 1) {
                            WakeUpManager.getInstance(TMapApplication.getAppContext()).stopLogging();
                            VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(65);
                        }

                    }
                });
    }

    /**
     * onNext is emitted before onComplete, so voice features stop before recording begins.
     */
    private static void emitStartSignal(ObservableEmitter<Integer> emitter) throws Exception {
        Log.e("EMCoreHelper", "Observable emit 1\n");

        emitter.onNext(1);
        emitter.onComplete();

    }


    /**
     * Creates and joins a live-stream conference, keeping its role, object and id, and starts
     * speaker monitoring. The result and the optional callback run on the UI thread.
     */
    public void createAndJoinConference(String password, final EMValueCallBack<EMConference> callBack) {
        EMClient.getInstance().conferenceManager().createAndJoinConference(EMConferenceManager.EMConferenceType.LiveStream, password, new EMValueCallBack<EMConference>() {
            @Override
            public void onSuccess(final EMConference value) {
                EMLog.e(TAG, "create and join conference success" + value.toString());
                conferenceRole = value.getConferenceRole();
                conference = value;
                conferenceId = conference.getConferenceId();
                startSpeakerMonitor();
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(TMapApplication.getAppContext(), "Create and join conference success", Toast.LENGTH_SHORT).show();
                        if (callBack != null) {
                            callBack.onSuccess(value);
                        }
                    }
                });
            }

            @Override
            public void onError(final int error, final String errorMsg) {
                EMLog.e(TAG, "Create and join conference failed error " + error + ", msg " + errorMsg);
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (callBack != null) {
                            callBack.onError(error, errorMsg);
                        }
                    }
                });
            }
        });
    }

    public void startSpeakerMonitor() {
        // Speaker monitoring runs with the argument 300; the monitor is stopped by
        // stopSpeakerMonitor, which leaveConference, stopSpeaking, exitTalkie and leaveTalkie
        // call.
        EMClient.getInstance().conferenceManager().startMonitorSpeaker(300);
    }

    public void stopSpeakerMonitor() {
        EMClient.getInstance().conferenceManager().stopMonitorSpeaker();
    }

    /**
     * Sets one conference attribute; callBack may be null, and when given it is called on the UI
     * thread.
     */
    public void setConferenceAttribute2(String key, String value, final EMValueCallBack<Void> callBack) {
        EMClient.getInstance().conferenceManager().setConferenceAttribute(key, value, new EMValueCallBack<Void>() {
            @Override
            public void onSuccess(final Void result) {
                Log.e(TAG, "set Conference Attribute Success");
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (callBack != null) {
                            callBack.onSuccess(result);
                        }
                    }
                });
            }

            @Override
            public void onError(final int error, final String errorMsg) {
                Log.e(TAG, "setConferenceAttribute failed error " + error + ", msg " + errorMsg);
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (callBack != null) {
                            callBack.onError(error, errorMsg);
                        }
                    }
                });
            }
        });
    }

    /**
     * Passes the join result straight to callBack on the SDK's callback thread; callBack must not
     * be null.
     */
    public void joinConference2(String roomId, String passWord, final EMValueCallBack<EMConference> callBack) {
        EMClient.getInstance().conferenceManager().joinConference(roomId, passWord, new EMValueCallBack<EMConference>() {
            @Override
            public void onSuccess(EMConference value) {
                callBack.onSuccess(value);
            }

            @Override
            public void onError(int error, String errorMsg) {
                callBack.onError(error, errorMsg);
            }
        });
    }

    /**
     * Stops speaker monitoring and exits the conference; only a failure is logged.
     */
    private void leaveConference() {
        stopSpeakerMonitor();
        EMClient.getInstance().conferenceManager().exitConference(new EMValueCallBack() {
            @Override
            public void onSuccess(Object value) {
            }

            @Override
            public void onError(int error, String errorMsg) {
                EMLog.e(TAG, "exit conference failed " + error + ", " + errorMsg);
            }
        });
    }

    /**
     * Fetches a user token and passes it to callBack on the SDK thread; callBack must not be null.
     */
    public void getUserToken(String username, String password, final EMValueCallBack<String> callBack) {
        EMClient.getInstance().getUserTokenFromServer(username, password, new EMValueCallBack<String>() {
            @Override
            public void onSuccess(String value) {
                callBack.onSuccess(value);
            }

            @Override
            public void onError(int error, String errorMsg) {
                callBack.onError(error, errorMsg);
            }
        });
    }

    public void publishStream(String streamID, String extension, final EMValueCallBack<String> callBack) {
        // The parameters are created once and reset on every call to audio-on, video-off normal
        // streams, so an earlier change to streamParam never carries over.
        if (streamParam == null) {
            streamParam = new EMStreamParam();
            streamParam.setStreamType(EMConferenceStream.StreamType.NORMAL);
            streamParam.setVideoOff(true);
            streamParam.setAudioOff(false);
        }
        streamParam.setStreamType(EMConferenceStream.StreamType.NORMAL);
        streamParam.setVideoOff(true);
        streamParam.setAudioOff(false);
        EMLog.i(TAG, "publish start, params: " + streamParam.toString());
        Log.e(TAG, "publish start, params: " + extension);
        EMClient.getInstance().conferenceManager().publish(streamParam, new EMValueCallBack<String>() {
            @Override
            public void onSuccess(String streamid) {
                // The stream id is saved so stopSpeaking, exitTalkie and leaveTalkie can unpublish
                // it; TalkieLocationManager.conference must be set already.
                TalkieLocationManager.talkieUserId = streamid;
                TalkieLocationManager.conference.setPubStreamId(streamid, EMConferenceStream.StreamType.NORMAL);
                // The phone-call listener is added after each successful publish, so phone calls
                // affect only a published stream.
                PhoneStateManager.getInstance(TMapApplication.getAppContext()).addListener(audioCallStateListener);
                callBack.onSuccess(streamid);
            }

            @Override
            public void onError(int i, String s) {
                EMLog.e(TAG, "publish failed: error=" + i + ", msg=" + s);
                callBack.onError(i, s);
            }
        });
    }

    /**
     * Pauses the published stream's transfer while a phone call is active (off-hook) and resumes
     * it when the phone is idle; ringing does nothing. With audio on and video off, only voice is
     * paused and resumed. streamParam is always set by publishStream before this listener is
     * added.
     */
    PhoneStateManager.CallStateListener audioCallStateListener = new PhoneStateManager.CallStateListener() {
        @Override
        public void onCallStateChanged(int i, String s) {
            switch (i) {
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    if (!streamParam.isAudioOff()) {
                        try {
                            EMClient.getInstance().callManager().pauseVoiceTransfer();
                        } catch (HyphenateException e) {
                            e.printStackTrace();
                        }
                    }

                    if (!streamParam.isVideoOff()) {
                        try {
                            EMClient.getInstance().callManager().pauseVideoTransfer();
                        } catch (HyphenateException e) {
                            e.printStackTrace();
                        }
                    }

                    break;
                case TelephonyManager.CALL_STATE_IDLE:
                    if (!streamParam.isAudioOff()) {
                        try {
                            EMClient.getInstance().callManager().resumeVoiceTransfer();
                        } catch (HyphenateException e) {
                            e.printStackTrace();
                        }
                    }

                    if (!streamParam.isVideoOff()) {
                        try {
                            EMClient.getInstance().callManager().resumeVideoTransfer();
                        } catch (HyphenateException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * This needs init2 to have set the static audioManager. Mode and route follow hasHeadsetPlug in
     * both routing methods, so the two differ only in the speakerphone flag.
     */
    public static void routeAudioToSpeaker() {
        if (!audioManager.isSpeakerphoneOn())
            audioManager.setSpeakerphoneOn(true);
        if (TalkieLocationManager.hasHeadsetPlug) {
            audioManager.setMode(AudioManager.MODE_NORMAL);
            AudioRouteManager.getInstance(TMapApplication.getAppContext()).setRoute(2);
        } else {
            audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
            AudioRouteManager.getInstance(TMapApplication.getAppContext()).setRoute(0);
        }

    }

    public static void routeAudioToEarpiece() {
        // The speakerphone is switched only when its state differs, then mode and route are
        // applied just as in routeAudioToSpeaker.
        if (audioManager.isSpeakerphoneOn()) {
            audioManager.setSpeakerphoneOn(false);
        }
        if (TalkieLocationManager.hasHeadsetPlug) {
            audioManager.setMode(AudioManager.MODE_NORMAL);
            AudioRouteManager.getInstance(TMapApplication.getAppContext()).setRoute(2);
        } else {
            audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
            AudioRouteManager.getInstance(TMapApplication.getAppContext()).setRoute(0);
        }
    }


    public static void muteRemoteAudio2(boolean mute) {
        // Acts on currentStreamId, the most recently added stream.
        EMClient.getInstance().conferenceManager().muteRemoteAudio(currentStreamId, mute);
    }

    /**
     * Ends publishing: it stops speaker monitoring and voice transfer, unpublishes the saved
     * stream, and when the unpublish succeeds stops recording and restarts wake-up.
     */
    public void stopSpeaking() {
        Log.e(TAG,"StopSpeak ....");
        TMapApplication.getEMCoreHelperInstance().stopSpeakerMonitor();
        EMClient.getInstance().conferenceManager().closeVoiceTransfer();

        EMClient.getInstance().conferenceManager().unpublish(TalkieLocationManager.talkieUserId, new EMValueCallBack<String>() {
            @Override
            public void onSuccess(String value) {
                stopRecording();
                Observable.create(emitter -> startWakeUp(emitter))
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .subscribe();
            }

            private void startWakeUp(ObservableEmitter emitter) throws Exception {
                WakeUpManager.getInstance(TMapApplication.getAppContext()).start();
            }

            @Override
            public void onError(int error, String errorMsg) {
            }
        });


        // When this user still holds the mic, the turn is ended locally and the mic is freed
        // through handleSpeakState.
        if (TalkieLocationManager.talkieHolderUserId != null && TalkieLocationManager.talkieHolderUserId.equalsIgnoreCase(TalkieLocationManager.getUserIdentity())) {
            stopSpeak();
            TMapApplication.getEMCoreHelperInstance().handleSpeakState(TalkieLocationManager.fallbackCode);
        }

    }

    /**
     * Stops voice features on the main thread, then publishes the audio stream again; the results
     * are only logged.
     */
    public void startSpeaking() {
        Observable.create(emitter -> stopVoiceForSpeak(emitter))
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe();
        publishStream(TalkieLocationManager.currentRoomId, TalkieLocationManager.currentChannelId, new EMValueCallBack<String>() {
            @Override
            public void onSuccess(String value) {
                Log.e("VoiceRecognitionService", "publish onSuccess");

            }

            @Override
            public void onError(int error, String errorMsg) {
                Log.e("VoiceRecognitionService", "publish Error  " + error + "  :  " + errorMsg);
            }
        });
    }


    private static void stopVoiceForSpeak(ObservableEmitter emitter) throws Exception {
        LogManager.errorTagged("VoiceRecognitionService", "StartSpeak 11111");
        WakeUpManager.getInstance(TMapApplication.getAppContext()).stopLogging();
        // Assistant cancel code 63 is used for this path, unlike 64 on entry and 65 in the speak
        // sequence.
        VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(63);
        TtsManager.getInstance(TMapApplication.getAppContext()).stop();
    }

    /**
     * The order is: stop recording, restart wake-up (foreground only), stop and reset the
     * countdown, then apply the audio route for the current hasHeadsetPlug.
     */
    public void stopSpeak() {

        Log.e(TAG,"StopSpeak ....");
        stopRecording();

        if (TMapApplication.isFrount) {
            Observable.create(emitter -> restartWakeUp(emitter))
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .subscribe();
        }

        stopCountdown();

        // The route follows hasHeadsetPlug: earpiece mode with a plugged headset, speaker
        // otherwise; both methods apply the same mode and route for that flag.
        if (TalkieLocationManager.hasHeadsetPlug) {
            LogManager.errorTagged(TAG, "====StopSpeak====关闭扬声器===");
            routeAudioToEarpiece();
        } else {
            LogManager.errorTagged(TAG, "====StopSpeak====打开扬声器===");
            routeAudioToSpeaker();
        }


    }

    private static void restartWakeUp(ObservableEmitter emitter) throws Exception {
        WakeUpManager.getInstance(TMapApplication.getAppContext()).start();

    }

    /**
     * Only the current holder can give up the mic: it stops recording, publishes a mic grab over
     * MQTT with true, and sets the conference attribute QiangMai to fallbackCode.
     */
    public void giveUpQiangMai(){
        if (TalkieLocationManager.talkieHolderUserId != null &&
                TalkieLocationManager.getUserIdentity() != null &&
                TalkieLocationManager.talkieHolderUserId.equalsIgnoreCase(TalkieLocationManager.getUserIdentity())) {
            stopRecording();

            AliMqttMsgService.publishMicGrab(TalkieLocationManager.getUserIdentity(), TalkieLocationManager.currentGroupId, true);
            setConferenceAttribute2("QiangMai", TalkieLocationManager.fallbackCode, null);
        }

    }


    /**
     * Both counters start at 20 and fall by one per tick; their stop methods reset them to 20 only
     * when a timer exists.
     */
    private int countdownSeconds = 20;
    private int releaseCountdownSeconds = 20;
    /**
     * Set by a successful publish in enterTalkieSession and cleared by exitTalkie.
     */
    private boolean isSpeakRequested = false;

    private void startCountdown() {
        // Any earlier countdown is cancelled so only one runs; the counter is not reset here, so a
        // restart without stopCountdown continues from its current value.
        if (countdownTask != null) {
            countdownTask.cancel();
            countdownTask = null;
        }
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }

        countdownTimer = new Timer();
        countdownTask = new TimerTask() {
            @Override
            public void run() {
                // The task runs on the Timer's own thread. The first run is immediate, so from 20
                // the count reaches 0 on the 20th run, about 19 seconds after the start.
                countdownSeconds--;
                Log.e(TAG, "count ===" + countdownSeconds);
                // At zero the mic is released over MQTT, stopSpeak cancels this timer and resets
                // the count, and the free-mic branch then clears the holder.
                if (countdownSeconds <= 0) {

                    Log.e("@@@@@", "publishGrapTalkieMicCmd 111111");
                    AliMqttMsgService.publishMicGrab(TalkieLocationManager.getUserIdentity(), TalkieLocationManager.currentGroupId, true);
                    stopSpeak();
                    TMapApplication.getEMCoreHelperInstance().handleSpeakState(TalkieLocationManager.fallbackCode);

                }
            }
        };
        countdownTimer.schedule(countdownTask, 0, 1000);
    }

    private void stopCountdown(){
        Log.e(TAG, "stopTimer !!!!");
        if (countdownTask != null) {
            countdownTask.cancel();
            countdownTask = null;
        }
        // The reset to 20 happens only when a timer exists, so a counter left over from a
        // cancelled task stays as it is.
        if (countdownTimer != null) {
            countdownSeconds = 20;
            countdownTimer.cancel();
            countdownTimer = null;
        }
    }


    /**
     * Ticks once per second on a new Timer. handleSpeakState always stops the previous timer
     * before calling this, so timers do not pile up.
     */
    private void startReleaseCountdown() {
        releaseTimer = new Timer();
        TimerTask releaseTask = new TimerTask() {
            @Override
            public void run() {
                releaseCountdownSeconds--;
                // From state 2 the fallback call sets state 0 and stopReleaseCountdown cancels
                // this timer; if isSpeakRequested is false, it keeps ticking and repeats this
                // block each second.
                if (releaseCountdownSeconds <= 0) {
                    Log.e("@@@@@", "startReleaseTimer  111111");
                    stopSpeak();
                    TMapApplication.getEMCoreHelperInstance().handleSpeakState(TalkieLocationManager.fallbackCode);

                }
            }
        };
        releaseTimer.schedule(releaseTask, 0, 1000);
    }

    private void stopReleaseCountdown(){
        Log.e(TAG, "stopTimer !!!!");
        // The count resets only when a timer exists; otherwise the counter keeps its value until
        // the next cancel.
        if (releaseTimer != null) {
            releaseCountdownSeconds = 20;
            releaseTimer.cancel();
            releaseTimer = null;
        }
    }

    /**
     * Leaves the talk group completely: it frees a held mic, stops monitoring, unsubscribes MQTT
     * topics, exits the conference and leaves the chat room, clears ids and restarts wake-up.
     * isLogout also unpublishes the stream.
     */
    public void exitTalkie(boolean isLogout) {
        TalkieLocationManager.inTalkieConference = false;
        // isSpeakRequested is cleared before the mic-holder check below. Because of that, the
        // handleSpeakState(fallbackCode) call inside the check returns at once and leaves
        // qiangMaiState unchanged. Only the MQTT grab-mic command and the talkieHolderUserId reset
        // take effect there.
        isSpeakRequested = false;
        stopRecording();

        if (TalkieLocationManager.talkieHolderUserId != null &&
                TalkieLocationManager.getUserIdentity() != null &&
                TalkieLocationManager.talkieHolderUserId.equalsIgnoreCase(TalkieLocationManager.getUserIdentity())) {
            Log.e("@@@@@", "GXW publishGrapTalkieMicCmd 222222");
            AliMqttMsgService.publishMicGrab(TalkieLocationManager.getUserIdentity(), TalkieLocationManager.currentGroupId, true);
            TMapApplication.getEMCoreHelperInstance().handleSpeakState(TalkieLocationManager.fallbackCode);
            TalkieLocationManager.talkieHolderUserId = "";
        }

        TMapApplication.getEMCoreHelperInstance().stopSpeakerMonitor();


        // Without isLogout the stream is not unpublished here; exiting the conference follows.
        if (isLogout) {
            EMClient.getInstance().conferenceManager().unpublish(TalkieLocationManager.talkieUserId, null);
        }

        // The MQTT unsubscribes use currentGroupId, so they must run before it is cleared below.
        AliMqttMsgService.unsubscribeMicGrab(TalkieLocationManager.currentGroupId);

        AliMqttMsgService.unsubscribeGroupMember(TalkieLocationManager.currentGroupId);


        EMClient.getInstance().conferenceManager().exitConference(new EMValueCallBack() {
            @Override
            public void onSuccess(Object value) {
                Log.e(TAG, "GXW exitConference Sucess ");
                TalkieLocationManager.conference = null;

                // The chat room is left only after the conference exit succeeds; on failure the
                // session id stays set.
                leaveChatRoom2(TalkieLocationManager.currentSessionId);
                TalkieLocationManager.currentSessionId = null;

            }

            @Override
            public void onError(int error, String errorMsg) {
                Log.e(TAG, "GXW exitConference onError");

            }
        });

        // The ids are cleared right away, before the exit callback, so onCallViewShown and
        // syncGroupState treat the group as gone at once.
        TalkieLocationManager.currentGroupId = null;
        TalkieLocationManager.currentRoomId = null;

        audioManager.setMode(AudioManager.MODE_NORMAL);
        isInConference = false;

        // Wake-up restarts on the main thread; the "obtain chat object" post pairs with the
        // unbroadcast post in enterTalkieSession.
        Observable.create(emitter -> restartWakeUpAfterExit(emitter))
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe();
        if (!TextUtils.isEmpty(TalkieLocationManager.chatGroupId)) {
            BusUtils.post("obtain chat object");
        }
    }

    private static void restartWakeUpAfterExit(ObservableEmitter emitter) throws Exception {
        WakeUpManager.getInstance(TMapApplication.getAppContext()).start();
    }

    /**
     * A lighter exit than exitTalkie: it always unpublishes, but keeps recording state and
     * isSpeakRequested, stays in the chat room and does not restart wake-up. getUserIdentity must
     * not be null here.
     */
    public void leaveTalkie() {

        TalkieLocationManager.inTalkieConference = false;

        // isSpeakRequested is not cleared before this call, so unlike in exitTalkie the free-mic
        // branch can run, setting state 0 and stopping the turn.
        if (TalkieLocationManager.getUserIdentity().equalsIgnoreCase(TalkieLocationManager.talkieHolderUserId)) {
            Log.e("@@@@@", "GXW publishGrapTalkieMicCmd 222222");
            AliMqttMsgService.publishMicGrab(TalkieLocationManager.getUserIdentity(), TalkieLocationManager.currentGroupId, true);
            TMapApplication.getEMCoreHelperInstance().handleSpeakState(TalkieLocationManager.fallbackCode);
            TalkieLocationManager.talkieHolderUserId = "";
        }

        TMapApplication.getEMCoreHelperInstance().stopSpeakerMonitor();
        EMClient.getInstance().conferenceManager().unpublish(TalkieLocationManager.talkieUserId, null);

        AliMqttMsgService.unsubscribeMicGrab(TalkieLocationManager.currentGroupId);
        AliMqttMsgService.unsubscribeGroupMember(TalkieLocationManager.currentGroupId);

        EMClient.getInstance().conferenceManager().exitConference(new EMValueCallBack() {
            @Override
            public void onSuccess(Object value) {
                Log.e(TAG, "GXW exitConference Sucess ");
                TalkieLocationManager.conference = null;

            }

            @Override
            public void onError(int error, String errorMsg) {
                Log.e(TAG, "GXW exitConference onError");
            }
        });

        TalkieLocationManager.currentGroupId = null;
        TalkieLocationManager.currentRoomId = null;

        audioManager.setMode(AudioManager.MODE_NORMAL);
        isInConference = false;

    }

    /**
     * A call screen takes over the audio, so any group talk is left first.
     */
    public void onCallViewShown() {
        if (TalkieLocationManager.currentGroupId != null) {
            leaveTalkie();
        }
    }

    /**
     * The talkie group's MQTT topics (members, nearby group, mic grab) are subscribed again, so
     * the group's state keeps reaching the app while the float view shows.
     */
    public void syncGroupState() {
        if (TalkieLocationManager.currentGroupId != null) {
            AliMqttMsgService.subscribeGroupTopics(TalkieLocationManager.currentGroupId, TalkieLocationManager.getUserIdentity());
        }
    }

    /**
     * Reapplies the speaker route every second, starting at once, until stopVoiceTimer cancels it;
     * routing runs on the Timer thread.
     */
    private void startVoiceTimer() {
        voiceTimer = new Timer();
        TimerTask voiceTask = new TimerTask() {
            @Override
            public void run() {
                routeAudioToSpeaker();

            }
        };
        voiceTimer.schedule(voiceTask, 0, 1000);
    }

    private void stopVoiceTimer() {
        Log.e(TAG, "stopVoiceTimer !!!!");
        if (voiceTimer != null) {
            voiceTimer.cancel();
            voiceTimer = null;
        }
    }

    /**
     * Builds the conversation list newest first. Chat rooms are skipped, voice-call invitations
     * are removed from each conversation, and conversations left with no loaded messages are
     * dropped.
     */
    public List<EMConversation> loadConversationList() {
        Map<String, EMConversation> conversations = EMClient.getInstance().chatManager().getAllConversations();
        List<Pair<Long, EMConversation>> sortList = new ArrayList<>();
        if (conversations != null) {
            LogManager.info(TAG, "loadConversationList----conversations个数=" + conversations.size());
        }
        // The loop locks the SDK's map, so other code that locks the same map waits while it is
        // iterated.
        synchronized (conversations) {
            for (EMConversation conversation : conversations.values()) {
                LogManager.info(TAG, "loadConversationList----conversation=" + conversation);
                if (conversation.getType() == EMConversation.EMConversationType.ChatRoom) {
                    continue;
                }
                for (EMMessage msg : conversation.getAllMessages()) {
                    LogManager.info(TAG, "loadConversationList----msg=" + msg);
                    if (msg.getBooleanAttribute("invite to voice call", false)) {
                        conversation.removeMessage(msg.getMsgId());
                    }
                }
                // Only messages loaded in memory are counted, so a conversation is listed only
                // when its loaded messages are not all invitations.
                if (conversation.getAllMessages().size() != 0) {
                    sortList.add(new Pair<>(conversation.getLastMessage().getMsgTime(), conversation));
                }
            }
        }
        // If sorting throws, the list keeps the map's iteration order instead of failing.
        try {
            sortConversationByLastChatTime(sortList);
        } catch (Exception e) {
            e.printStackTrace();
        }
        List<EMConversation> list = new ArrayList<>();
        for (Pair<Long, EMConversation> sortItem : sortList) {
            list.add(sortItem.second);
        }
        return list;
    }

    // newest conversation first
    private void sortConversationByLastChatTime(List<Pair<Long, EMConversation>> conversationList) {
        Collections.sort(conversationList, new Comparator<Pair<Long, EMConversation>>() {
            @Override
            public int compare(Pair<Long, EMConversation> con1, Pair<Long, EMConversation> con2) {
                // Equal times compare as 0, and a newer con2 returns 1 so it goes first. Times
                // 100, 300, 200 sort to 300, 200, 100.
                if (con1.first.equals(con2.first)) {
                    return 0;
                } else if (con2.first.longValue() > con1.first.longValue()) {
                    return 1;
                } else {
                    return -1;
                }
            }
        });
    }

    /**
     * Deletes the SDK conversation, then invite records keyed by its id; read-receipt data is
     * removed only when messages are deleted too.
     */
    public void deleteConversation(EMConversation conversation, boolean deleteMessages) {
        EMClient.getInstance().chatManager().deleteConversation(conversation.conversationId(), deleteMessages);
        new InviteMessgeDao(TMapApplication.getAppContext()).deleteMessage(conversation.conversationId());
        if (deleteMessages) {
            EaseDingMessageHelper.get().delete(conversation);
        }
    }

    public void joinChatRoom2(String roomId) {
        // Errors on joining are only logged, so the caller is not told when the join fails.
        EMClient.getInstance().chatroomManager().joinChatRoom(roomId, new EMValueCallBack<EMChatRoom>() {
            @Override
            public void onSuccess(EMChatRoom value) {
            }

            @Override
            public void onError(int error, String errorMsg) {
                Log.e(TAG, "joinChatRoom error ===" + error);
            }
        });
    }

    public void leaveChatRoom2(String roomId) {
        EMClient.getInstance().chatroomManager().leaveChatRoom(roomId);
    }


    public boolean isLoggedIn() {
        // Reports the SDK's record of an earlier login session, which with auto-login stays true
        // across restarts until logout.
        return EMClient.getInstance().isLoggedInBefore();
    }

    public void runOnExecutor(Runnable runnable) {
        // Tasks run on a cached pool, so tasks submitted one after another may run at the same
        // time.
        executor.execute(runnable);
    }

    public void removeConnectionListener() {
        EMClient.getInstance().removeConnectionListener(connectionListener);
    }

    public void removeConferenceListener() {
        if (conferenceListener != null) {
            EMClient.getInstance().conferenceManager().removeConferenceListener(conferenceListener);
            conferenceListener = null;
            Log.e(TAG, "remove Conference Listener");
        }
    }

    public void removeGroupAndContactListeners() {
        // The listeners are removed, but listenersRegistered stays true, so
        // registerGroupAndContactListeners does not add them again until resetSyncState.
        if (listenersRegistered) {
            EMClient.getInstance().groupManager().removeGroupChangeListener(groupChangeListener);
            EMClient.getInstance().contactManager().removeContactListener(contactListener);
        }
    }

    public void removeMessageListener() {
        EMClient.getInstance().chatManager().removeMessageListener(messageListener);
    }

    public void removeMultiDeviceListener() {
        // The multi-device listener is removed and the field cleared, so a repeat call does
        // nothing.
        if (multiDeviceListener != null) {
            EMClient.getInstance().removeMultiDeviceListener(multiDeviceListener);
            multiDeviceListener = null;
        }
    }

    /**
     * Unregisters the three receivers, clearing each field so a repeat call skips it, then removes
     * the connection, conference, group, contact and message listeners.
     */
    public void unregisterReceivers() {
        if (headsetReceiver != null) {
            context.unregisterReceiver(headsetReceiver);
            headsetReceiver = null;
        }
        if (callReceiver != null) {
            context.unregisterReceiver(callReceiver);
            callReceiver = null;
        }
        if (bluetoothReceiver != null) {
            context.unregisterReceiver(bluetoothReceiver);
            bluetoothReceiver = null;
        }
        removeConnectionListener();
        removeConferenceListener();
        removeGroupAndContactListeners();
        removeMessageListener();
    }

    /**
     * Clears the sync state on logout: flags in memory and in YTModel go false, listener
     * registration is allowed again, the contact map is emptied in place and the database is
     * closed.
     */
    synchronized void resetSyncState() {
        isGroupsSyncing = false;
        isContactsSyncing = false;
        isBlacklistSyncing = false;
        ytModel.setGroupsSynced(false);
        ytModel.setContactSynced(false);
        ytModel.setBlacklistSynced(false);
        isGroupsSynced = false;
        isContactsSynced = false;
        isBlacklistSynced = false;
        listenersRegistered = false;
        setContactMap(null);
        DemoDBManager.getInstance().closeDB();

    }


    /**
     * The synchronized check-and-set lets only one group fetch run at a time; the worker thread
     * then updates the flags and notifies listeners without holding the lock.
     */
    public synchronized void syncGroupsFromServer(final EMCallBack callback) {
        if (isGroupsSyncing) {
            return;
        }

        isGroupsSyncing = true;

        // The fetch blocks, so it runs on its own thread; listeners and callback are called on
        // that thread.
        new Thread() {
            @Override
            public void run() {
                try {
                    EMClient.getInstance().groupManager().getJoinedGroupsFromServer();

                    // A logout during the fetch discards the result: listeners get false and the
                    // callback is not called.
                    if (!isLoggedIn()) {
                        isGroupsSynced = false;
                        isGroupsSyncing = false;
                        notifyGroupSyncListeners(false);
                        return;
                    }

                    // Success is written to YTModel first, so initReceivers can restore it on the
                    // next start.
                    ytModel.setGroupsSynced(true);

                    isGroupsSynced = true;
                    isGroupsSyncing = false;

                    notifyGroupSyncListeners(true);

                    if (callback != null) {
                        callback.onSuccess();
                    }
                } catch (HyphenateException e) {
                    ytModel.setGroupsSynced(false);
                    isGroupsSynced = false;
                    isGroupsSyncing = false;
                    notifyGroupSyncListeners(false);
                    if (callback != null) {
                        callback.onError(e.getErrorCode(), e.toString());
                    }
                }

            }
        }.start();
    }

    /**
     * Fetches contacts on a worker thread. Unlike the group fetch it is not synchronized, so the
     * in-flight check and the set are not done under a lock.
     */
    public void syncContactsFromServer(final EMValueCallBack<List<String>> callback) {
        if (isContactsSyncing) {
            return;
        }

        isContactsSyncing = true;

        new Thread() {
            @Override
            public void run() {
                try {

                    List<String> usernames = EMClient.getInstance().contactManager().getAllContactsFromServer();
                    // The user's own ids on other platforms are fetched too and added to the
                    // contact list.
                    List<String> ids = EMClient.getInstance().contactManager().getSelfIdsOnOtherPlatform();
                    if (!isLoggedIn()) {
                        isContactsSynced = false;
                        isContactsSyncing = false;
                        notifyContactSyncListeners(false);
                        return;
                    }

                    // Contacts [a, b] and own ids [p1] give the map keys a, b and p1; the map keys
                    // collapse duplicate names.
                    if (ids.size() > 0) {
                        usernames.addAll(ids);
                    }

                    Map<String, EaseUser> userlist = new HashMap<>();
                    for (String username : usernames) {
                        EaseUser user = new EaseUser(username);
                        userlist.put(username, user);
                    }

                    // The map is cleared and refilled in place, so holders of the map see the new
                    // contacts, and the same set is saved to the user table.
                    getContactMap().clear();
                    getContactMap().putAll(userlist);

                    UserDao dao = new UserDao(context);
                    List<EaseUser> users = new ArrayList<>(userlist.values());
                    dao.saveContactList(users);

                    ytModel.setContactSynced(true);
                    EMLog.d(TAG, "set contact syn status to true");

                    isContactsSynced = true;
                    isContactsSyncing = false;

                    notifyContactSyncListeners(true);

                    if (callback != null) {
                        callback.onSuccess(usernames);
                    }

                } catch (HyphenateException e) {
                    ytModel.setContactSynced(false);
                    isContactsSynced = false;
                    isContactsSyncing = false;
                    notifyContactSyncListeners(false);
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onError(e.getErrorCode(), e.toString());
                    }
                }

            }
        }.start();
    }

    /**
     * Fetches the blacklist on a worker thread. The names go only to the callback and are not
     * stored here; on error the blacklist listeners are not notified.
     */
    public void syncBlacklistFromServer(final EMValueCallBack<List<String>> callback) {
        if (isBlacklistSyncing) {
            return;
        }

        isBlacklistSyncing = true;

        new Thread() {
            @Override
            public void run() {
                try {
                    List<String> usernames = EMClient.getInstance().contactManager().getBlackListFromServer();

                    // As in the other syncs, a logout during the fetch discards the result and
                    // skips the callback.
                    if (!isLoggedIn()) {
                        isBlacklistSynced = false;
                        isBlacklistSyncing = false;
                        notifyBlacklistSyncListeners(false);
                        return;
                    }

                    ytModel.setBlacklistSynced(true);

                    isBlacklistSynced = true;
                    isBlacklistSyncing = false;

                    notifyBlacklistSyncListeners(true);

                    if (callback != null) {
                        callback.onSuccess(usernames);
                    }
                } catch (HyphenateException e) {
                    ytModel.setBlacklistSynced(false);
                    isBlacklistSynced = false;
                    isBlacklistSyncing = false;
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onError(e.getErrorCode(), e.toString());
                    }
                }
            }
        }.start();
    }

    private void initDatabases() {

        inviteMessageDao = new InviteMessgeDao(context);
        userDao = new UserDao(context);
    }


    /**
     * null clears the current map in place and keeps the same object; a non-null map replaces the
     * reference.
     */
    public void setContactMap(Map<String, EaseUser> rMap) {
        if (rMap == null) {
            if (contactMap != null) contactMap.clear();
        } else {
            contactMap = rMap;
        }
    }

    public Map<String, EaseUser> getContactMap() {
        // The map is loaded from YTModel only when logged in and none is held yet.
        if (isLoggedIn() && contactMap == null) {
            contactMap = ytModel.getContactList();
        }
        if (contactMap == null) {
            // The result is never null. When no map is held, a new empty table is returned but not
            // stored, so anything written to it is lost.
            return new Hashtable<String, EaseUser>();
        }
        return contactMap;
    }

    /**
     * The DAO is created on first use if init2 has not done so; every save also passes 1 to
     * saveUnreadMessageCount.
     */
    private void saveInviteMessage(InviteMessage msg) {
        if (inviteMessageDao == null) {
            inviteMessageDao = new InviteMessgeDao(context);
        }
        inviteMessageDao.saveMessage(msg);
        inviteMessageDao.saveUnreadMessageCount(1);
    }

    /**
     * Receives the result of a group, contact or blacklist sync: true on success, false on failure
     * or when logged out.
     */
    public interface SyncStatusListener {
        public void onSyncStatusChanged(boolean success);
    }

    public void notifyGroupSyncListeners(boolean success) {
        // Listeners run on the thread that finished the sync, not the UI thread.
        for (SyncStatusListener listener : groupSyncListeners) {
            listener.onSyncStatusChanged(success);
        }
    }

    public void notifyContactSyncListeners(boolean success) {
        for (SyncStatusListener listener : contactSyncListeners) {
            listener.onSyncStatusChanged(success);
        }
    }

    public void notifyBlacklistSyncListeners(boolean success) {
        for (SyncStatusListener listener : blacklistSyncListeners) {
            listener.onSyncStatusChanged(success);
        }
    }

    /**
     * Handles contact and group changes made on another device of the same account, keeping the
     * contact map, user table, invite records and conversations in line.
     */
    public class MultiDeviceEventHandler implements EMMultiDeviceListener {

        @Override
        public void onContactEvent(int event, String string1, String string2) {

            switch (event) {
                // string1 is the other user's id. Removal drops the contact from memory, the user
                // table and invite records, deletes the conversation with deleteMessages set to
                // false, and broadcasts a contact change.
                case EMMultiDeviceListener.CONTACT_REMOVE:
                    getContactMap().remove(string1);
                    userDao.deleteContact(string1);
                    inviteMessageDao.deleteMessage(string1);
                    EMClient.getInstance().chatManager().deleteConversation(string1, false);
                    localBroadcastManager.sendBroadcast(new Intent("action_contact_changed"));
                    Log.e(TAG, "CONTACT_REMOVE");
                    break;
                case EMMultiDeviceListener.CONTACT_ACCEPT:
                    // The user table is written only for a new contact, while the map entry is
                    // always replaced; the invite record is then updated or created with the
                    // accept status.
                    Map<String, EaseUser> localUserMap = getContactMap();
                    EaseUser user = new EaseUser(string1);
                    if (!localUserMap.containsKey(string1)) {
                        userDao.saveContact(user);
                    }
                    localUserMap.put(string1, user);
                    handleContactInvite(string1, "", InviteMessage.InviteMessageStatus.MULTI_DEVICE_CONTACT_ACCEPT);
                    localBroadcastManager.sendBroadcast(new Intent("action_contact_changed"));
                    Log.e(TAG, "CONTACT_ACCEPT");
                    break;
                case EMMultiDeviceListener.CONTACT_DECLINE:
                    handleContactInvite(string1, "", InviteMessage.InviteMessageStatus.MULTI_DEVICE_CONTACT_DECLINE);
                    Log.e(TAG, "CONTACT_DECLINE");
                    break;
                case EMMultiDeviceListener.CONTACT_BAN:
                    // A ban records the invite status first and then removes the contact, as for
                    // CONTACT_REMOVE.
                    handleContactInvite(string1, "", InviteMessage.InviteMessageStatus.MULTI_DEVICE_CONTACT_BAN);
                    Log.e(TAG, "CONTACT_BAN");
                    getContactMap().remove(string1);
                    userDao.deleteContact(string1);
                    inviteMessageDao.deleteMessage(string1);
                    EMClient.getInstance().chatManager().deleteConversation(string1, false);
                    localBroadcastManager.sendBroadcast(new Intent("action_contact_changed"));
                    break;
                case EMMultiDeviceListener.CONTACT_ALLOW:
                    handleContactInvite(string1, "", InviteMessage.InviteMessageStatus.MULTI_DEVICE_CONTACT_ALLOW);
                    Log.e(TAG, "CONTACT_ALLOW");
                    break;
            }
        }

        /**
         * Updates the first invite record whose sender matches, group or not, and inserts a new
         * record only when none matches.
         */
        private void handleContactInvite(String from, String reason, InviteMessage.InviteMessageStatus status) {
            InviteMessage msg = null;
            Iterator<InviteMessage> iterator = inviteMessageDao.getMessagesList().iterator();
            while (iterator.hasNext()) {
                InviteMessage oldMsg = iterator.next();
                if (oldMsg.getFrom().equals(from)) {
                    msg = oldMsg;
                    break;
                }
            }
            if (msg != null) {
                ContentValues values = new ContentValues();
                msg.setStatus(status);
                // The status is stored as its enum ordinal, so reordering InviteMessageStatus
                // changes what stored rows mean.
                values.put("status", msg.getStatus().ordinal());
                inviteMessageDao.updateMessage(msg.getId(), values);
            } else {
                InviteMessage message = new InviteMessage();
                message.setFrom(from);
                message.setTime(System.currentTimeMillis());
                message.setReason(reason);
                message.setStatus(status);
                saveInviteMessage(message);
            }
        }

        @Override
        public void onGroupEvent(final int event, final String groupId, final List<String> usernames) {
            // Group events run on the executor, off the SDK callback thread; because the pool is
            // cached, two events may be handled in either order.
            runOnExecutor(new Runnable() {
                @Override
                public void run() {
                    switch (event) {
                        case EMMultiDeviceListener.GROUP_CREATE:
                            saveGroupInvite(groupId, "", "", "", InviteMessage.InviteMessageStatus.MULTI_DEVICE_GROUP_CREATE);
                            break;
                        case EMMultiDeviceListener.GROUP_DESTROY:
                            inviteMessageDao.deleteGroupMessage(groupId);
                            saveGroupInvite(groupId, "", "", "", InviteMessage.InviteMessageStatus.MULTI_DEVICE_GROUP_DESTROY);
                            localBroadcastManager.sendBroadcast(new Intent("action_group_changed"));
                            break;
                        case EMMultiDeviceListener.GROUP_JOIN:
                            localBroadcastManager.sendBroadcast(new Intent("action_group_changed"));
                            saveGroupInvite(groupId, "", "", "", InviteMessage.InviteMessageStatus.MULTI_DEVICE_GROUP_JOIN);
                            break;
                        case EMMultiDeviceListener.GROUP_LEAVE:
                            inviteMessageDao.deleteGroupMessage(groupId);
                            saveGroupInvite(groupId, "", "", "", InviteMessage.InviteMessageStatus.MULTI_DEVICE_GROUP_LEAVE);
                            localBroadcastManager.sendBroadcast(new Intent("action_group_changed"));
                            break;
                        case EMMultiDeviceListener.GROUP_APPLY:
                            inviteMessageDao.deleteGroupMessage(groupId);
                            saveGroupInvite(groupId, "", "", "", InviteMessage.InviteMessageStatus.MULTI_DEVICE_GROUP_APPLY);
                            break;
                        case EMMultiDeviceListener.GROUP_APPLY_ACCEPT:
                            // Applicant cases read usernames.get(0), so those events need a
                            // non-empty list; only GROUP_INVITE_ACCEPT checks for an empty list.
                            inviteMessageDao.deleteGroupMessage(groupId, usernames.get(0));
                            saveGroupInvite(groupId, "", usernames.get(0), "", InviteMessage.InviteMessageStatus.MULTI_DEVICE_GROUP_APPLY_ACCEPT);
                            break;
                        case EMMultiDeviceListener.GROUP_APPLY_DECLINE:
                            inviteMessageDao.deleteGroupMessage(groupId, usernames.get(0));
                            saveGroupInvite(groupId, "", usernames.get(0), "", InviteMessage.InviteMessageStatus.MULTI_DEVICE_GROUP_APPLY_DECLINE);
                            break;
                        case EMMultiDeviceListener.GROUP_INVITE:
                            saveGroupInvite(groupId, "", usernames.get(0), "", InviteMessage.InviteMessageStatus.MULTI_DEVICE_GROUP_INVITE);
                            break;
                        case EMMultiDeviceListener.GROUP_INVITE_ACCEPT:
                            // A local received text message is built in the group's conversation,
                            // marked read and saved, so the accept shows in the group chat without
                            // a server message.
                            EMMessage message = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
                            message.setChatType(EMMessage.ChatType.GroupChat);
                            if (usernames != null && usernames.size() > 0) {
                                message.setFrom(usernames.get(0));
                            }
                            message.setTo(groupId);
                            message.setMsgId(UUID.randomUUID().toString());
                            message.addBody(new EMTextMessageBody(message.getFrom() + " Invite_you_to_join_a_group_chat"));
                            LogManager.info("EMCoreHelper", "Invite_you_to_join_a_group_chat=" + message.getFrom());
                            message.setStatus(EMMessage.Status.SUCCESS);
                            EMClient.getInstance().chatManager().getConversation(message.getTo(), EMConversation.EMConversationType.GroupChat, true).markMessageAsRead(message.getMsgId());
                            EMClient.getInstance().chatManager().saveMessage(message);

                            inviteMessageDao.deleteMessage(groupId);
                            saveGroupInvite(groupId, "", "", "", InviteMessage.InviteMessageStatus.MULTI_DEVICE_GROUP_INVITE_ACCEPT);
                            localBroadcastManager.sendBroadcast(new Intent("action_group_changed"));
                            break;
                        case EMMultiDeviceListener.GROUP_INVITE_DECLINE:
                            inviteMessageDao.deleteMessage(groupId);
                            saveGroupInvite(groupId, "", usernames.get(0), "", InviteMessage.InviteMessageStatus.MULTI_DEVICE_GROUP_INVITE_DECLINE);
                            break;
                        case EMMultiDeviceListener.GROUP_KICK:
                            saveGroupInvite(groupId, "", usernames.get(0), "", InviteMessage.InviteMessageStatus.MULTI_DEVICE_GROUP_INVITE_DECLINE);
                            break;
                        case EMMultiDeviceListener.GROUP_BAN:
                            saveGroupInvite(groupId, "", usernames.get(0), "", InviteMessage.InviteMessageStatus.MULTI_DEVICE_GROUP_BAN);
                            break;
                        case EMMultiDeviceListener.GROUP_ALLOW:
                            saveGroupInvite(groupId, "", usernames.get(0), "", InviteMessage.InviteMessageStatus.MULTI_DEVICE_GROUP_ALLOW);
                            break;
                        case EMMultiDeviceListener.GROUP_BLOCK:
                            saveGroupInvite(groupId, "", "", "", InviteMessage.InviteMessageStatus.MULTI_DEVICE_GROUP_BLOCK);
                            break;
                        case EMMultiDeviceListener.GROUP_UNBLOCK:
                            saveGroupInvite(groupId, "", "", "", InviteMessage.InviteMessageStatus.MULTI_DEVICE_GROUP_UNBLOCK);
                            break;
                        case EMMultiDeviceListener.GROUP_ASSIGN_OWNER:
                            saveGroupInvite(groupId, "", usernames.get(0), "", InviteMessage.InviteMessageStatus.MULTI_DEVICE_GROUP_ASSIGN_OWNER);
                            break;
                        case EMMultiDeviceListener.GROUP_ADD_ADMIN:
                            saveGroupInvite(groupId, "", usernames.get(0), "", InviteMessage.InviteMessageStatus.MULTI_DEVICE_GROUP_ADD_ADMIN);
                            break;
                        case EMMultiDeviceListener.GROUP_REMOVE_ADMIN:
                            saveGroupInvite(groupId, "", usernames.get(0), "", InviteMessage.InviteMessageStatus.MULTI_DEVICE_GROUP_REMOVE_ADMIN);
                            break;
                        case EMMultiDeviceListener.GROUP_ADD_MUTE:
                            saveGroupInvite(groupId, "", usernames.get(0), "", InviteMessage.InviteMessageStatus.MULTI_DEVICE_GROUP_ADD_MUTE);
                            break;
                        case EMMultiDeviceListener.GROUP_REMOVE_MUTE:
                            saveGroupInvite(groupId, "", usernames.get(0), "", InviteMessage.InviteMessageStatus.MULTI_DEVICE_GROUP_REMOVE_MUTE);
                            break;
                        default:
                            break;
                    }
                }
            });
        }

        /**
         * Saves a new invite record keyed by the group id as sender; existing records are not
         * replaced.
         */
        private void saveGroupInvite(String groupId, String groupName, String inviter, String reason, InviteMessage.InviteMessageStatus status) {
            InviteMessage msg = new InviteMessage();
            msg.setFrom(groupId);
            msg.setTime(System.currentTimeMillis());
            msg.setGroupId(groupId);
            msg.setGroupName(groupName);
            msg.setReason(reason);
            msg.setGroupInviter(inviter);
            Log.d(TAG, "receive invitation to join the group：" + groupName);
            msg.setStatus(status);
            saveInviteMessage(msg);
        }

        /**
         * Changes the status of the first record for the group and does nothing when no record
         * matches.
         */
        private void updateGroupInviteStatus(String groupId, String groupName, String inviter, String reason, InviteMessage.InviteMessageStatus status) {
            InviteMessage msg = null;
            Iterator<InviteMessage> iterator = inviteMessageDao.getMessagesList().iterator();
            InviteMessage oldMsg;
            while (iterator.hasNext()) {
                oldMsg = iterator.next();
                if (oldMsg.getGroupId().equals(groupId)) {
                    msg = oldMsg;
                    break;
                }
            }
            if (msg != null) {
                ContentValues values = new ContentValues();
                msg.setStatus(status);
                values.put("status", msg.getStatus().ordinal());
                inviteMessageDao.updateMessage(msg.getId(), values);
            }
        }
    }

    /**
     * Keeps local contacts and invite records in step with the SDK's contact events and broadcasts
     * "action_contact_changed" after each change.
     */
    public class ContactEventHandler implements EMContactListener {

        @Override
        public void onContactAdded(String username) {
            Map<String, EaseUser> localUsers = getContactMap();
            Map<String, EaseUser> toAddUsers = new HashMap<String, EaseUser>();
            EaseUser user2 = new EaseUser(username);
            // The user table is written only for a new contact; the map entry is always replaced.
            if (!localUsers.containsKey(username)) {
                userDao.saveContact(user2);
            }
            toAddUsers.put(username, user2);
            localUsers.putAll(toAddUsers);

            localBroadcastManager.sendBroadcast(new Intent("action_contact_changed"));

        }

        @Override
        public void onContactDeleted(String username) {

            // The conversation is deleted with deleteMessages set to false, after the contact
            // leaves the map, the user table and the invite records.
            getContactMap().remove(username);
            userDao.deleteContact(username);
            inviteMessageDao.deleteMessage(username);

            EMClient.getInstance().chatManager().deleteConversation(username, false);

            localBroadcastManager.sendBroadcast(new Intent("action_contact_changed"));

        }


        @Override
        public void onContactInvited(String username, String reason) {

            List<InviteMessage> messages = inviteMessageDao.getMessagesList();

            // Earlier non-group invites from the same user are removed first, so only the newest
            // invitation is kept.
            for (InviteMessage message : messages) {
                if (message.getGroupId() == null && message.getFrom().equals(username)) {
                    inviteMessageDao.deleteMessage(username);
                }
            }

            InviteMessage msg = new InviteMessage();
            msg.setFrom(username);
            msg.setTime(System.currentTimeMillis());
            msg.setReason(reason);

            msg.setStatus(InviteMessage.InviteMessageStatus.BEINVITEED);
            saveInviteMessage(msg);
            localBroadcastManager.sendBroadcast(new Intent("action_contact_changed"));
        }

        @Override
        public void onFriendRequestAccepted(String username) {
            List<InviteMessage> messages = inviteMessageDao.getMessagesList();
            // An existing invite record from this user, of any kind, means no accept record is
            // added and nothing is broadcast.
            for (InviteMessage message : messages) {
                if (message.getFrom().equals(username)) {
                    return;
                }
            }
            InviteMessage msg = new InviteMessage();
            msg.setFrom(username);
            msg.setTime(System.currentTimeMillis());
            msg.setStatus(InviteMessage.InviteMessageStatus.BEAGREED);
            saveInviteMessage(msg);
            localBroadcastManager.sendBroadcast(new Intent("action_contact_changed"));
        }

        @Override
        public void onFriendRequestDeclined(String username) {

        }

    }

    protected EMMessageListener messageListenerExtra = null;

    /**
     * Turns group events into invite records and local messages and broadcasts
     * "action_group_changed"; most member, admin and file events do nothing.
     */
    class GroupEventHandler implements EMGroupChangeListener {

        @Override
        public void onInvitationReceived(String groupId, String groupName, String inviter, final String reason) {
            // Earlier records for this group are deleted first, so one invitation record per group
            // remains.
            InviteMessgeDao dao = new InviteMessgeDao(context);
            dao.deleteMessage(groupId);

            InviteMessage msg = new InviteMessage();
            msg.setFrom(groupId);
            msg.setTime(System.currentTimeMillis());
            msg.setGroupId(groupId);
            msg.setGroupName(groupName);
            msg.setReason(reason);
            msg.setGroupInviter(inviter);

            msg.setStatus(InviteMessage.InviteMessageStatus.GROUPINVITATION);
            saveInviteMessage(msg);
            localBroadcastManager.sendBroadcast(new Intent("action_group_changed"));

        }

        @Override
        public void onRequestToJoinReceived(String groupId, String groupName, String applyer, String reason) {
            // The applicant is stored as the sender so the request shows under that user.
            InviteMessage msg = new InviteMessage();
            msg.setFrom(applyer);
            msg.setTime(System.currentTimeMillis());
            msg.setGroupId(groupId);
            msg.setGroupName(groupName);
            msg.setReason(reason);
            msg.setStatus(InviteMessage.InviteMessageStatus.BEAPPLYED);
            saveInviteMessage(msg);
            localBroadcastManager.sendBroadcast(new Intent("action_group_changed"));

        }

        @Override
        public void onRequestToJoinAccepted(String groupId, String groupName, String accepter) {
            // As in the multi-device invite-accept case, a local received message is saved in the
            // group conversation and marked read.
            EMMessage message = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
            message.setChatType(EMMessage.ChatType.GroupChat);
            message.setFrom(accepter);
            message.setTo(groupId);
            message.setMsgId(UUID.randomUUID().toString());
            message.addBody(new EMTextMessageBody(accepter + " Agreed_to_your_group_chat_application"));
            message.setStatus(EMMessage.Status.SUCCESS);
            EMClient.getInstance().chatManager().getConversation(message.getTo(), EMConversation.EMConversationType.GroupChat, true).markMessageAsRead(message.getMsgId());
            EMClient.getInstance().chatManager().saveMessage(message);
            localBroadcastManager.sendBroadcast(new Intent("action_group_changed"));

        }

        @Override
        public void onRequestToJoinDeclined(String groupId, String groupName, String decliner, String reason) {
        }

        @Override
        public void onInvitationAccepted(String groupId, String inviter, String reason) {

            // Records the accept only for a group already in the SDK's local list, and first
            // deletes earlier records for the group.
            InviteMessgeDao dao = new InviteMessgeDao(context);
            dao.deleteMessage(groupId);
            boolean hasGroup = false;
            EMGroup _group = null;
            for (EMGroup group : EMClient.getInstance().groupManager().getAllGroups()) {
                if (group.getGroupId().equals(groupId)) {
                    hasGroup = true;
                    _group = group;
                    break;
                }
            }
            if (!hasGroup)
                return;


            InviteMessage msg = new InviteMessage();
            msg.setFrom(groupId);
            msg.setTime(System.currentTimeMillis());
            msg.setGroupId(groupId);
            msg.setGroupName(_group == null ? groupId : _group.getGroupName());
            msg.setReason(reason);
            msg.setGroupInviter(inviter);
            msg.setStatus(InviteMessage.InviteMessageStatus.GROUPINVITATION_ACCEPTED);
            saveInviteMessage(msg);
            localBroadcastManager.sendBroadcast(new Intent("action_group_changed"));
        }

        @Override
        public void onInvitationDeclined(String groupId, String invitee, String reason) {
            // As with an accept, the decline is recorded only for a group in the local list; the
            // invitee is stored as the inviter field.
            InviteMessgeDao dao = new InviteMessgeDao(context);
            dao.deleteMessage(groupId);

            EMGroup group = null;
            Iterator<EMGroup> iterator = EMClient.getInstance().groupManager().getAllGroups().iterator();
            while (iterator.hasNext()) {
                EMGroup _group = iterator.next();
                if (_group.getGroupId().equals(groupId)) {
                    group = _group;
                    break;
                }
            }
            if (group == null)
                return;
            InviteMessage msg = new InviteMessage();
            msg.setFrom(groupId);
            msg.setTime(System.currentTimeMillis());
            msg.setGroupId(groupId);
            msg.setGroupName(group.getGroupName());
            msg.setReason(reason);
            msg.setGroupInviter(invitee);
            msg.setStatus(InviteMessage.InviteMessageStatus.GROUPINVITATION_DECLINED);
            saveInviteMessage(msg);
            localBroadcastManager.sendBroadcast(new Intent("action_group_changed"));

        }

        @Override
        public void onUserRemoved(String groupId, String groupName) {
            // Removal and destruction only broadcast; their invite records are kept.
            localBroadcastManager.sendBroadcast(new Intent("action_group_changed"));

        }

        @Override
        public void onGroupDestroyed(String groupId, String groupName) {
            localBroadcastManager.sendBroadcast(new Intent("action_group_changed"));
        }

        @Override
        public void onAdminAdded(String groupId, String administrator) {
        }

        @Override
        public void onAdminRemoved(String groupId, String administrator) {
        }

        @Override
        public void onOwnerChanged(String groupId, String newOwner, String oldOwner) {
        }

        @Override
        public void onMemberJoined(String groupId, String member) {
        }

        @Override
        public void onMemberExited(String groupId, String member) {

        }


        @Override
        public void onAutoAcceptInvitationFromGroup(String groupId, String inviter, String inviteMessage) {

            LogManager.info(TAG, "Invite_you_to_join_a_group_chat=" + inviter);

        }


        @Override
        public void onMuteListAdded(String groupId, List<String> mutes, long muteExpire) {
            StringBuilder builder = new StringBuilder();
            for (String str : mutes) {
                builder.append(str).append(",");
            }
        }

        @Override
        public void onMuteListRemoved(final String groupId, final List<String> muted) {
            StringBuilder builder = new StringBuilder();
            for (String str : muted) {
                builder.append(str).append(",");
            }
        }

        @Override
        public void onAnnouncementChanged(String groupId, String announcement) {

        }

        @Override
        public void onSharedFileAdded(String groupId, EMMucSharedFile sharedFile) {
        }

        @Override
        public void onSharedFileDeleted(String groupId, String s) {
        }
    }
}
