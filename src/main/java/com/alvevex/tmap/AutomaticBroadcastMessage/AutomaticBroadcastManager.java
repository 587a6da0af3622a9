/*
 * Queues incoming chat messages for hands-free announcement and plays text and voice messages
 * aloud. Messages enter through addBroadcastMessages, and a periodic poller calls
 * playNextBroadcast, which hands one message at a time either to a newly started DriveChatDialog
 * or, in hot chat mode, to a bus event for the current conversation. playTextMessage speaks text
 * through TtsManager, and playVoiceMessage downloads an attachment when needed before playing it
 * through the shared voice player, pausing music meanwhile. State is shared with other classes
 * through static fields of TalkieLocationManager and GlobalState. Call-state codes from
 * BroadcastStateManager arrive in PhoneStateListener2, which stops playback and sets or clears
 * ttsPlaying.
 */
package com.alvevex.tmap.AutomaticBroadcastMessage;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMFileMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.chat.EMVoiceMessageBody;
import com.hyphenate.easeui.utils.EaseSmileUtils;
import com.hyphenate.easeui.widget.chatrow.EaseChatRowVoicePlayer;
import com.hyphenate.exceptions.HyphenateException;
import com.hyphenate.util.EMLog;
import com.alvevex.tmap.EMCore.TalkieLocationManager;
import com.alvevex.tmap.EMdb.db.FriendDao;
import com.alvevex.tmap.Music.MusicManager.MusicPlayerManager;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.bean.Friend;
import com.alvevex.tmap.state.GlobalState;
import com.alvevex.tmap.utils.BusUtils;
import com.alvevex.tmap.utils.Constant;
import com.alvevex.tmap.utils.LogManager;
import com.alvevex.tmap.utils.ToastUtil;
import com.alvevex.tmap.utils.UserPrefs;
import com.alvevex.tmap.utils.VoiceUtils;
import com.alvevex.tmap.utils.WechatUtils;
import com.alvevex.tmap.view.activity.IM.driveChat.DriveChatDialog;
import com.alvevex.tmap.view.custom.VoiceMessageFloatView;
import com.alvevex.tmap.voice.tip.TtsManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

public class AutomaticBroadcastManager {
    private static final String TAG = "AutomaticBroadcastManager";
    private static AutomaticBroadcastManager instance;
    /**
     * Static, so it is shared by all callers. getInstance overwrites it from UserPrefs only when
     * the instance is first created, and while it is false playNextBroadcast discards the whole
     * queue.
     */
    private static boolean broadcastEnabled = true;
    /**
     * startVoicePlayback's completion callback sets this to false after each finished clip, and
     * only setVoiceEnabled sets it back.
     */
    private static boolean voiceEnabled = true;
    /**
     * Set true by the ringing, wake-up and camera events in PhoneStateListener2 and cleared by
     * stopPlayback and by the idle, wait and TTS-finished events. In this class it only feeds
     * isVoiceBusy and log lines.
     */
    private static boolean ttsPlaying = false;
    /**
     * FIFO of messages waiting to be announced. Producers add to it under its monitor, while
     * playNextBroadcast polls and removes entries outside that monitor.
     */
    private LinkedBlockingQueue<EMMessage> messageQueue = new LinkedBlockingQueue<>();
    /**
     * Reused scratch list that holds at most one message per hand-off. It is cleared on each pass,
     * so the same instance that was posted or returned earlier changes afterwards.
     */
    private List<EMMessage> messageList = new ArrayList<>();
    private boolean broadcasting = false;
    private boolean paused = false;
    private Context context;
    private BroadcastStateManager stateManager;

    // 语音消息相关字段
    private EaseChatRowVoicePlayer voicePlayer;
    private EMMessage currentMessage;
    private EMMessage playingMessage; // 当前播放的消息
    private AudioManager audioManager; // 音频管理器
    private static final int MAX_PENDING_MESSAGES = 500;

    /**
     * Set just before a hot-chat hand-off and cleared right after the post, so it only matters
     * within a single pass of the loop.
     */
    private boolean batchInProgress = false; // 防止重复启动batch聚合

    /**
     * Runs once because the class is a singleton, so this class registers exactly one call-state
     * listener.
     */
    private AutomaticBroadcastManager(Context context) {
        this.context = context;
        this.stateManager = BroadcastStateManager.getInstance(context);
        this.stateManager.addListener(new PhoneStateListener2());

    }

    /**
     * Lazy double-checked creation. The first caller's Context is kept for the life of the
     * process, and Context arguments from later calls are ignored.
     */
    public static AutomaticBroadcastManager getInstance(Context context) {
        if (instance == null) {
            synchronized (AutomaticBroadcastManager.class) {
                if (instance == null) {
                    instance = new AutomaticBroadcastManager(context);
                    //默认为自动播报消息
                    broadcastEnabled = UserPrefs.isMessageAutoBroadcast();
                }
            }
        }
        return instance;
    }


    /**
     * Switching also halts any clip or TTS that is playing. Queued messages are dropped later,
     * when playNextBroadcast finds the flag off.
     */
    public void setBroadcastEnabled(boolean enabled) {
        broadcastEnabled = enabled;
        stopPlayback();
    }

    public static boolean isVoiceEnabled() {
        return voiceEnabled;
    }

    public void setVoiceEnabled(boolean enabled) {
        voiceEnabled = enabled;
    }
    /**
     * Returns false only when a voice player exists, is neither playing nor waiting to play, and
     * ttsPlaying is false. Until the first voice message creates the player, it reports busy.
     */
    public boolean isVoiceBusy(){
        return !(voicePlayer != null && !voicePlayer.isPlaying() && voicePlayer != null && !voicePlayer.isWaitPlaying() && !ttsPlaying);
    }

    public static boolean isBroadcastEnabled() {

        return broadcastEnabled;
    }

    /**
     * Drops the whole batch when it arrives within 30 s of login or within 5 s of app start. For
     * example, a batch received 4 s after createTime is discarded even if login was long ago.
     */
    public  void addBroadcastMessages(List<EMMessage> emMessageList) {

        // 登录后30秒内、启动后5秒内的消息不播报
        if(System.currentTimeMillis() - TMapApplication.loginTime < 30000L
                || System.currentTimeMillis() - TMapApplication.createTime < 5000L){

            return;
        }
        if(emMessageList != null)
            LogManager.info(TAG,"addBroadcastMessage=" + emMessageList.size() + " isBleConnect=" + GlobalState.isBleConnected + " isBleA2dpConnect=" + GlobalState.isBtDeviceConnected + " isAutoBroadCast=" +  broadcastEnabled);
        else
            LogManager.info(TAG,"addBroadcastMessage");

        if(emMessageList == null || emMessageList.size() == 0){

            return;
        }

        // Offering under the queue's lock adds a batch as one unit relative to clearMessageQueue.
        // The queue is unbounded, so offer never rejects a message.
        synchronized (messageQueue) {
            if (messageQueue == null) {
                messageQueue = new LinkedBlockingQueue<>();
            }

            for (int i = 0; i< emMessageList.size(); i++){

                messageQueue.offer(emMessageList.get(i));
            }
        }

        LogManager.info(TAG,"addBroadcastMessage添加消息");
    }

    /**
     * Resets the player's wait flag even when the queue is already empty, so a pending clip no
     * longer counts as waiting in isVoiceBusy.
     */
    public synchronized void clearMessageQueue() {
        if(voicePlayer!=null){
            voicePlayer.setWaitPlaying(false);
        }
        if (messageQueue.isEmpty()) {
            return;
        }
        synchronized (messageQueue) {
            messageQueue.clear();
        }
    }

    /**
     * Clears ttsPlaying, pauses (rather than stops) a playing clip, and stops TTS. Exceptions are
     * printed and swallowed, so the call-state listener continues after calling this.
     */
    public void stopPlayback() {

        ttsPlaying = false;

        try {
            if (voicePlayer != null && voicePlayer.isPlaying()) {
                voicePlayer.pause();
            }
            TtsManager.getInstance(TMapApplication.getAppContext()).stop();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public EMMessage getPlayingMessage() {
        return playingMessage;
    }

    public void setPlayingMessage(EMMessage message) {
        this.playingMessage = message;
    }

    public boolean isBroadcasting() {
        return broadcasting;
    }

    /**
     * Runs on the poller's thread and loops until the queue is empty. Each pass either opens the
     * drive-chat dialog with one message (driveChatState 0), hands one message of the current chat
     * to the hot-chat bus event (state 1 in hot chat mode), or takes nothing. While voice is
     * disabled or a drive chat is receiving or recording, the loop re-checks without taking
     * messages.
     */
    public void playNextBroadcast() {

        Log.i(TAG,"PLAY====");

        if(messageQueue.isEmpty()){

            return;
        }

        if(messageQueue != null ) {

            LogManager.errorTagged(TAG, "开始播放=1=" + messageQueue.size() + " ChatUserId=" + TalkieLocationManager.chatGroupId+ " TTsPlaying=" + ttsPlaying);
        }

        // Stays true until the queue empties, so the service's timer task does not start a second
        // loop in the meantime.
        broadcasting = true;

        while (!messageQueue.isEmpty()){

            if(!VoiceUtils.isEnabled(false)){

                continue;
            }

            if(broadcastEnabled){

                if(TalkieLocationManager.isDriveChatReceiving || TalkieLocationManager.isDriveChatRecording){

                    continue;
                }

                try {

                    // Setting the state to 1 before the dialog starts makes later passes take the
                    // hot-chat branch instead of opening another dialog.
                    if(TalkieLocationManager.driveChatState == 0){

                        TalkieLocationManager.driveChatState = 1;
                        Log.i("emMessageList=-2=",messageList.size() + " "+ TalkieLocationManager.driveChatState);
                        messageList.clear();

                        Log.e("messageQueue=size1=", ""+messageQueue.size());
                        currentMessage = messageQueue.poll();

                        if(currentMessage != null){

                            // The current chat becomes the group id (the recipient) for group
                            // messages and the sender for one-to-one messages. Other chat types
                            // leave currentChatId unchanged.
                            if (currentMessage.getChatType() == EMMessage.ChatType.GroupChat) {

                                TalkieLocationManager.currentChatId = currentMessage.getTo() == null ? "" : currentMessage.getTo();

                            } else if (currentMessage.getChatType() == EMMessage.ChatType.Chat) {

                                TalkieLocationManager.currentChatId = currentMessage.getFrom() == null ? "" : currentMessage.getFrom();
                            }

                            Log.i("emMessageList=-1=" ,"" + messageList.size());
                            if(messageList.size() == 0){
                                messageList.add(currentMessage);
                            }
                        }

                        if(messageList.size() > 0){

                            Log.i("emMessageList=0=" ,"" + messageList.size());

                            BusUtils.post("navi_set_sound");

                            Intent intent = new Intent(TMapApplication.getAppContext(),DriveChatDialog.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra("type",0);
                            // The single message is sent as a parcelable list extra, together with
                            // type 0.
                            intent.putParcelableArrayListExtra("emMessageList", (ArrayList<EMMessage>) messageList);

                            TMapApplication.getAppContext().startActivity(intent);
                        }
                        else {

                            // Reached when poll returned null, for example because the queue was
                            // cleared meanwhile. The state goes back to 0 so a later pass can open
                            // the dialog.
                            TalkieLocationManager.driveChatState = 0;
                        }

                        Log.e("messageQueue=size2=", ""+messageQueue.size());
                    }
                    else if(TalkieLocationManager.driveChatState == 1 && TalkieLocationManager.isHotChatMode && !TextUtils.isEmpty(TalkieLocationManager.currentChatId) && !TalkieLocationManager.isDriveChatReceiving
                    && !TalkieLocationManager.isDriveChatRecording && !batchInProgress){

                        // This branch needs hot chat mode, a known current chat and no receive or
                        // record in progress. Messages for other chats stay queued until
                        // currentChatId changes.
                        Log.i("emMessageList=1=" ,"" + messageList.size());
                        messageList.clear();

                        // 取出队列中属于当前会话的第一条消息
                        for (EMMessage message : messageQueue) {
                            // Removing an entry during the for-each is allowed by
                            // LinkedBlockingQueue's weakly consistent iterator. The break stops at
                            // the first match, so messages within one chat go out in arrival
                            // order.
                            if (message.getChatType() == EMMessage.ChatType.GroupChat) {

                                if (TalkieLocationManager.currentChatId.equals(message.getTo())) {

                                    messageList.add(message);
                                    messageQueue.remove(message);
                                    batchInProgress = true;
                                    // isDriveChatReceiving stays set after the post below. Until
                                    // the dialog has handled the message, the check at the top of
                                    // the loop keeps this pass from handing over another message.
                                    TalkieLocationManager.isDriveChatReceiving = true;
                                    break;
                                }
                            } else if (message.getChatType() == EMMessage.ChatType.Chat) {
                                if (TalkieLocationManager.currentChatId.equals(message.getFrom())) {

                                    messageList.add(message);
                                    messageQueue.remove(message);
                                    batchInProgress = true;
                                    TalkieLocationManager.isDriveChatReceiving = true;
                                    break;
                                }
                            }

                        }

                        if(messageList.size() > 0){

                            Log.i("emMessageList=2=" ,"" + messageList.size());
                            // The posted list is the shared messageList instance, which a later
                            // pass or collectMessagesForChat clears.
                            batchInProgress  = false;
                            BusUtils.post("drive_chat_hot_broadcast", messageList);
                        }
                    }

                }catch (Exception e){

                    // After an error the flags are reset, but the loop keeps running while the
                    // queue still holds messages.
                    e.printStackTrace();
                    broadcasting = false;
                    GlobalState.isMessageBroadcasting = false;
                }

            }
            else {

                // With broadcasting disabled the whole queue is discarded, which ends the loop.
                if (!messageQueue.isEmpty()) {

                    messageQueue.clear();
                }
            }

        }

        broadcasting = false;
    }

    public int getQueueSize() {

        return messageQueue.size();
    }

    /**
     * Moves the first queued message of currentChatId into the shared list and returns that list,
     * so it holds zero or one message. It expects currentChatId to be non-null.
     */
    public List<EMMessage> collectMessagesForChat(){
        messageList.clear();

        for (EMMessage message : messageQueue) {
            if (message.getChatType() == EMMessage.ChatType.GroupChat) {

                if (TalkieLocationManager.currentChatId.equals(message.getTo())) {

                    messageList.add(message);
                    messageQueue.remove(message);
                    break;
                }
            } else if (message.getChatType() == EMMessage.ChatType.Chat) {
                if (TalkieLocationManager.currentChatId.equals(message.getFrom())) {

                    messageList.add(message);
                    messageQueue.remove(message);
                    break;
                }
            }
        }

        return messageList;
    }

    public EMMessage peekMessage() {

        return null;
    }

    /**
     * For group chats the spoken text is prefixed with a speaker name. It prefers the friend's
     * remark name, then the nickname, then the id, and uses the message's nickname attribute when
     * the friend record has no id.
     */
    public void playTextMessage(EMMessage message) {
        EMTextMessageBody textBody = (EMTextMessageBody) message.getBody();
        String text = EaseSmileUtils.getSmiledText(context, textBody.getMessage()).toString();

        if (message.getChatType() == EMMessage.ChatType.GroupChat) {
            String from  = message.getFrom();
            String nickName = "";
            if (message.getChatType() == EMMessage.ChatType.GroupChat) {
                nickName = message.getStringAttribute("nickname","");
            }

            Friend friend = FriendDao.getFriendDao(from);
            if(!TextUtils.isEmpty(friend.getTmapId())){
                //如果有备注就显示备注名称
                nickName = friend.getRemarkName();
                if(TextUtils.isEmpty(nickName)){
                    //如果没有备注就显示昵称
                    nickName = friend.getNickname();
                }
                if(TextUtils.isEmpty(nickName)){
                    //如果也没有昵称就显示ID
                    nickName = friend.getTmapId();
                }
            }
                // 群转让
                if (message.getBooleanAttribute("change_group_admin", false)) {
                    String adminName = message.getStringAttribute("targetAdminId", "");
                    if(adminName.equalsIgnoreCase(UserPrefs.getCurrentUserName()))
                        text = nickName + "说: " +"群主已转让给你";
                }else{
                    LogManager.errorTagged(TAG,"playTxtMessage 00000 nickName===" + nickName);
                    text = nickName + "说:" + text;
                }

        }
        LogManager.errorTagged(TAG, "播放文本消息==" + text);

        TtsManager.getInstance(TMapApplication.getAppContext()).playWithId(text, "finish_call_phone", false);

        // Music is paused after speaking starts, and isMusicPausedByMessage records that the pause
        // came from a message.
        boolean musicPlaying = MusicPlayerManager.getInstance(TMapApplication.getAppContext()).isPlaying();
        LogManager.errorTagged(TAG,"音乐-------playing=" + musicPlaying);
        if(musicPlaying){
            MusicPlayerManager.getInstance(TMapApplication.getAppContext()).pause();
            GlobalState.isMusicPausedByMessage = true;
        }
    }

    /**
     * 播放语音消息
     * 1.发送的消息：本地文件存在则直接播放，否则先下载
     * 2.接收的消息：等待附件下载完成后播放，下载失败时提示
     */
    public void playVoiceMessage(EMMessage message, int type) {
        // The type argument selects which bus events are posted. Type 0 posts "voice message
        // already read" on interruption and on completion, and any other value posts "voice
        // message already read2" on completion.
        LogManager.errorTagged(TAG,"playVoiceMessage------message=" + message);
        // 从消息中获取原始消息ID，用于唯一标识消息
         String messageId = "";

        if (!TextUtils.isEmpty(message.getMsgId())) {

            messageId = message.getMsgId();
        }

        // 初始化语音播放器实例
        voicePlayer = EaseChatRowVoicePlayer.getInstance(context);
        LogManager.errorTagged(TAG,"playVoiceMessage------播放语音消息状态=" + voicePlayer.isPlaying());
        // 检查当前播放器状态，处理语音播放的中断
        if (voicePlayer.isPlaying()) {
            // 停止当前语音播放
            voicePlayer.stop();

            // A playing clip is always stopped first. If that clip was this same message, the
            // method returns right after stopping, so a second call on the same message stops
            // playback instead of restarting it.
            if(type == 0){
                BusUtils.post("voice message already read", message);
            }

            playingMessage = null;

            // 如果当前正在播放的消息ID匹配，则直接返回，不进行后续操作
            if (messageId.equals(voicePlayer.getCurrentPlayingId())) {

                return;
            }
        }

        // 判断消息方向，处理发送和接收消息的播放逻辑
        if (message.direct() == EMMessage.Direct.SEND) {
            // 对于发送的消息，检查本地文件是否存在
            String fileLocalInfo = ((EMVoiceMessageBody) message.getBody()).getLocalUrl();
            // A sent message normally has a local file. If the file is gone, downloadVoiceThenPlay
            // fetches it and calls this method again.
            File localFile = new File(fileLocalInfo);

            // 本地文件存在，直接播放语音
            if (localFile.exists() && localFile.isFile()) {
                LogManager.errorTagged(TAG,"playVoiceMessage------播放语音消息状态SEND  存在=" + message);
                startVoicePlayback(message,type);
            } else {
                LogManager.errorTagged(TAG,"playVoiceMessage------播放语音消息状态SEND 不存在=" + message);
                downloadVoiceThenPlay(message,type);
            }
        } else {
            // 对于接收的消息，处理文件下载与播放
            if (message.status() == EMMessage.Status.SUCCESS) {
                // 语音文件对象
                EMVoiceMessageBody voiceBody = ((EMVoiceMessageBody) message.getBody());
                // PENDING, FAILED and DOWNLOADING each use up one of the 4 attempts, so a running
                // download is waited on for at most 1.2 s. SUCCESSED plays and then count = 0 ends
                // the loop. An exception also ends it.
                int count = 4;

                // 等待下载完成后播放，下载失败或等待中最多重新下载4次
                while (count > 0) {
                    try {
                        // 根据文件下载状态执行相应操作
                        LogManager.info(TAG, "Voice body download status: " + voiceBody.downloadStatus());
                        switch (voiceBody.downloadStatus()) {
                            case PENDING:
                            case FAILED:
                                // 计入尝试次数，重新下载
                                LogManager.errorTagged(TAG, "语音消息 " + voiceBody.downloadStatus());
                                count--;
                                Thread.sleep(300L);
                                // Every retry starts a separate background download whose
                                // completion calls playVoiceMessage again, so one call can lead to
                                // more than one later playback attempt.
                                downloadVoiceThenPlay(message,type);
                                continue;
                            case DOWNLOADING:
                                // 下载中，等待
                                count--;
                                Thread.sleep(300L);
                                continue;
                            case SUCCESSED:
                                LogManager.errorTagged(TAG, "语音消息 success=" + voiceBody.downloadStatus());
                                //下载语音文件成功后进行语音播放
                                playLocalVoice(message,type);
                                break;
                            default:
                                continue;
                        }
                    } catch (Exception e) {
                        LogManager.errorTagged(TAG,"语音消息下载异常");
                        BusUtils.post("voice message already read", message);
                        playingMessage = null;
                        e.printStackTrace();
                    }
                    count = 0;
                }

                // 检查最终下载状态，处理下载失败的情况
                if(voiceBody.downloadStatus() == EMFileMessageBody.EMDownloadStatus.FAILED) {

                    BusUtils.post("voice message already read", message);
                    playingMessage = null;

                    ToastUtil.showShortToast(TMapApplication.getAppContext(),"下载失败!");
                }
            } else if (message.status() != EMMessage.Status.INPROGRESS && message.status() == EMMessage.Status.FAIL) {
                LogManager.errorTagged(TAG, "play 1111111111121");
                ToastUtil.showShortToast(TMapApplication.getAppContext(),"下载失败");
                BusUtils.post("voice message already read", message);
                playingMessage = null;
            }
        }
    }

    /**
     * 播放本地语音文件
     * @param message 要播放的语音消息
     */
    private void playLocalVoice(EMMessage message, int type) {
        // Plays only when the downloaded file exists. The read receipt and the listened flag are
        // set before playback starts, and a missing file is only logged.
        LogManager.errorTagged(TAG, "play------message=" + message);
        // 获取语音文件的本地路径
        String playPath = ((EMVoiceMessageBody) message.getBody()).getLocalUrl();

        LogManager.errorTagged(TAG, "play play------localPath == " + playPath);
        File file = new File(playPath);
        LogManager.errorTagged(TAG, "play-----exists=" + file.exists() + ",isFile=" + file.isFile());
        // 检查文件是否存在
        if (file.exists() && file.isFile()) {

            ackVoiceMessage(message,type);

            LogManager.errorTagged(TAG, "play-----ackMessage()执行完成");
            startVoicePlayback(message,type);
            LogManager.errorTagged(TAG, "play----playVoice()处理完成");
        } else {
            // 如果本地文件不存在，则打印错误信息
            EMLog.e(TAG, "file not exist");
        }
    }

    /**
     * 处理语音消息确认已读的逻辑
     * 该方法主要用于处理收到语音消息时，如果消息未被确认已读，则发送已读回执
     *
     * @param message 收到的语音消息
     */
    private void ackVoiceMessage(EMMessage message,int type) {
        // The receipt goes to the sender. If sending it throws, the error is printed and the
        // listened flag is still set.
        message.getChatType();
        // 如果消息未被确认已读，则发送已读回执
        if (!message.isAcked()) {
            try {
                // 调用EMClient的chatManager发送消息已读回执
                EMClient.getInstance().chatManager().ackMessageRead(message.getFrom(), message.getMsgId());

                if(type == 0){
                    BusUtils.post("voice message already read", message);
                }
            } catch (HyphenateException e) {
                // 捕获并打印异常
                e.printStackTrace();
            }
        }

        // 如果消息未被监听过，则标记消息为已监听
        if (!message.isListened()) {
            EMClient.getInstance().chatManager().setVoiceMessageListened(message);
        }
    }

    /**
     * 开始语音播放
     * @param message 要播放的语音消息
     */
    private void startVoicePlayback(EMMessage message,int type) {
        // 发送开始播放语音的消息
        BusUtils.post("voice message start read", message);
        // Relies on voicePlayer having been set by playVoiceMessage. The completion callback marks
        // the message read, clears playingMessage, turns voice off, and asks for music only when
        // music is idle, routeMode is not 1 and the float view is not recording.
        LogManager.errorTagged(TAG, "play 11111111111151");

        // 开始播放语音，设置播放完成后的回调
        voicePlayer.play(message, new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                LogManager.errorTagged(TAG, "play 播放成功 11111111111152");

                if(type == 0){
                    BusUtils.post("voice message already read", message);
                }else{

                    BusUtils.post("voice message already read2", message);
                }

                playingMessage = null;
                setVoiceEnabled(false);

                if(!MusicPlayerManager.getInstance(TMapApplication.getAppContext()).isPlaying()
                        && GlobalState.routeMode != 1 && VoiceMessageFloatView.myButtonState != Constant.VoiceFloatViewState.RECORDING) {

                    BusUtils.post("try_to_play_music");
                }
            }
        });

        // As with text messages, music is paused after playback starts.
        boolean musicPlaying = MusicPlayerManager.getInstance(TMapApplication.getAppContext()).isPlaying();
        LogManager.errorTagged(TAG,"音乐-------playing=" + musicPlaying);
        if(musicPlaying){
            MusicPlayerManager.getInstance(TMapApplication.getAppContext()).pause();
            GlobalState.isMusicPausedByMessage = true;
        }
    }

    /**
     * 下载语音消息然后进行播放
     * 通过AsyncTask在后台下载附件，完成后重新调用playVoiceMessage
     *
     * @param message1 需要下载并播放的语音消息
     */
    private void downloadVoiceThenPlay(final EMMessage message1,int type) {
        // The download runs on AsyncTask's background executor. onPostExecute runs on the main
        // thread and calls playVoiceMessage again, which then sees the new download status.
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... voids) {
                // 在后台执行语音消息的下载
                LogManager.errorTagged(TAG, "play 1111111111131");
                EMClient.getInstance().chatManager().downloadAttachment(message1);
                LogManager.errorTagged(TAG, "play 1111111111132");
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                LogManager.errorTagged(TAG, "play 1111111111133");
                // 下载完成后，调用playVoiceMessage方法进行播放
                playVoiceMessage(message1,type);
                LogManager.errorTagged(TAG, "play 1111111111134");
            }
        }.execute();
    }

    /**
     * Ringing (1, 5), wake-up (12) and camera start (9) stop playback and then set ttsPlaying
     * true, so isVoiceBusy reports busy. Answering (2) and outgoing calls (3, 7) stop playback,
     * which leaves ttsPlaying false. Idle, wait and TTS-complete clear ttsPlaying and release the
     * player's wait flag.
     */
    private class PhoneStateListener2 implements BroadcastStateManager.BroadcastStateListener {

        @Override
        public void onCallStateChanged(int state, String phoneNumber) {

            LogManager.errorTagged(TAG, "----state--" + state);

            switch (state) {
                case 1:
                case 5: /*来电*/
                    LogManager.errorTagged(TAG, "zyl------------------CALL_STATE_RINGING");
                    GlobalState.isCalling = true;
                    BusUtils.post("navi_set_sound");
                    // 停止TTS
                    stopPlayback();
                    // Assigned after stopPlayback because stopPlayback itself clears ttsPlaying.
                    ttsPlaying = true;

                    break;
                case 2: /*接电话*/ {
                    LogManager.errorTagged(TAG, "zyl------------------CALL_STATE_OFFHOOK");
                    // 停止播报
                    stopPlayback();
                    WechatUtils.finishWechatDialogs(2);

                    break;
                }
                case 3:
                case 7: /*去电*/ {

                    LogManager.errorTagged(TAG, "zyl------------------ACTION_NEW_OUTGOING_CALL");

                    GlobalState.isCalling = true;
                    BusUtils.post("navi_set_sound");
                    // 停止TTS
                    stopPlayback();

                    break;
                }

                case 0:
                case 6: /*挂电话*/
                    LogManager.errorTagged(TAG, "zyl------------------CALL_STATE_IDLE");

                    // Only ringing and outgoing states set isCalling. After answering alone
                    // (state 2), idle releases nothing.
                    if (GlobalState.isCalling) {
                        GlobalState.isCalling = false;
                        ttsPlaying = false;

                        if(voicePlayer != null)
                            voicePlayer.setWaitPlaying(false);
                    }
                    break;

                case 8:
                case 10: /*WAIT_TO_AWEAK*/ {
                    ttsPlaying = false;

                    if (voicePlayer != null) {
                        voicePlayer.setWaitPlaying(false);

                    }

                    LogManager.errorTagged(TAG, "zyl------------------WAIT_TO_AWEAK");
                    break;
                }

                case 12: /*ALREADY_AWEAK*/ {
                    LogManager.errorTagged(TAG, "zyl------------------ALREADY_AWEAK");
                    stopPlayback();
                    ttsPlaying = true;
                    break;
                }

                case 9: /*CAMERA_RECORD_START*/
                {
                    stopPlayback();
                    ttsPlaying = true;

                    LogManager.errorTagged(TAG, "zyl------------------CAMERA_RECORD_START");
                    break;
                }
                // TTS completion also clears isMessageBroadcasting and posts navi_broadcast,
                // besides releasing the wait flag.
                case 4:
                case 11: /*TTS播放完成*/ {
                    ttsPlaying = false;
                    if(voicePlayer != null)
                        voicePlayer.setWaitPlaying(false);

                    BusUtils.post("navi_broadcast");
                    GlobalState.isMessageBroadcasting = false;

                    LogManager.errorTagged(TAG, "zyl------------------TTsPlay_Complete");
                    break;
                }
                default:
                    break;
            }

            LogManager.errorTagged(TAG, "onCallStateChanged----state--" + state + " TTsPlaying--" + ttsPlaying);
        }
    }
}
