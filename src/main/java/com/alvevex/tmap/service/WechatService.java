package com.alvevex.tmap.service;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.alvevex.tmap.R;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.Music.MusicManager.MusicPlayerManager;
import com.alvevex.tmap.api2.WeChatApi;
import com.alvevex.tmap.netutils.LoginGuardSubscriber;
import com.alvevex.tmap.netutils.ResultCallback;
import com.alvevex.tmap.receiver.SmsReceiver;
import com.alvevex.tmap.state.GlobalState;
import com.alvevex.tmap.utils.AudioRouteUtils;
import com.alvevex.tmap.utils.BusUtils;
import com.alvevex.tmap.utils.EventReporter;
import com.alvevex.tmap.utils.LogManager;
import com.alvevex.tmap.utils.PreferenceStore;
import com.alvevex.tmap.utils.UserPrefs;
import com.alvevex.tmap.utils.VoiceUtils;
import com.alvevex.tmap.utils.WechatUtils;
import com.alvevex.tmap.view.activity.voice.XfyVoiceManager;
import com.alvevex.tmap.view.activity.wechat.WechatDialog;
import com.alvevex.tmap.view.activity.wechat.WechatDialogRealSend;
import com.alvevex.tmap.view.activity.wechat.WechatDialogSendTip;
import com.alvevex.tmap.view.activity.wechat.WechatDialogSendTipTop;
import com.alvevex.tmap.view.activity.wechat.db.WechatDbHelper;
import com.alvevex.tmap.view.activity.wechat.dbinfo.WechatUserInfo;
import com.alvevex.tmap.view.activity.wechat.dbinfo.WxInfoBean;
import com.alvevex.tmap.voice.tip.TtsManager;

import io.reactivex.disposables.CompositeDisposable;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Queue;
import java.util.Timer;
import java.util.TimerTask;
import static com.alvevex.tmap.config.Constant.Number.*;

/**
 * Foreground service that polls the two global WeChat queues every 3 s, turns queued entries into
 * a spoken text and a display line for WechatDialog, and dispatches order codes. It also listens
 * for incoming SMS while it runs.
 */
public class WechatService extends Service{

    private CompositeDisposable disposable = new CompositeDisposable();
    private String logTag = "WechatService";
    /**
     * Maps key to accumulated text, filled from wechatQueue; voiceMsgMap is filled the same way
     * from wechatWholeQueue. A new snapshot is taken only when both maps are empty.
     */
    private HashMap<String,String> wechatMsgMap = new HashMap<>();
    private HashMap<String,String> voiceMsgMap = new HashMap<>();
    Object[] queueSnapshot = null;
    Object[] wholeQueueSnapshot = null;
    private String pollToVoice;
    private String wechatItem;
    private boolean isSpeakingText = false;
    private String channelId = "service_01";
    private PollTask pollTask ;
    private Timer timer;
    private int unusedCounter = 0;
    private IntentFilter smsFilter;
    private SmsReceiver smsReceiver;
    private long unusedTime;
    private AudioManager audioManager = null;
    private AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int i) {
            Log.d("qcl111","focusChange----------="+i);
        }
    };
    @Override
    public void onCreate() {
        super.onCreate();
        // On Android O and later, the channel must exist before the notification refers to it.
        // startForeground keeps the service running in the foreground. The channel has no sound.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            final NotificationManager manager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
            final NotificationChannel notificationChannel = new NotificationChannel(channelId, "wechat服务",NotificationManager.IMPORTANCE_LOW);
            notificationChannel.setSound(null,null);
            manager.createNotificationChannel(notificationChannel);
            Notification.Builder notificationBuilder = new Notification.Builder(this);
            Notification notification = notificationBuilder.setChannelId(channelId)
                    .setSmallIcon(R.drawable.ic_navi_bar)
                    .setDefaults(8)
                    .setContentText("车主AI助手，尽享周边福利")
                    .build();
            startForeground(1, notification);
        }
        startPolling();
        LogManager.errorTagged(logTag, "onStartCommand  BusUtils注册");
        BusUtils.register(this);

        //注册广播接收
        smsFilter = new IntentFilter();
        // Receiving this broadcast requires the RECEIVE_SMS permission. The receiver is registered
        // here and unregistered in onDestroy.
        smsFilter.addAction("android.provider.Telephony.SMS_RECEIVED");
        smsReceiver = new SmsReceiver();
        registerReceiver(smsReceiver, smsFilter);
    }
    private void requestAudioFocus(){
        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        audioManager.getMode();
        audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_SYSTEM, AudioManager.AUDIOFOCUS_GAIN);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        LogManager.errorTagged(logTag, "onDestroy  BusUtils注销");
        BusUtils.unregister(this);
        if (smsReceiver != null) {
            unregisterReceiver(smsReceiver);
        }
        // Cancelling stops any further runs of the task.
        if (pollTask != null) {
            pollTask.cancel();
        }
        stopForeground(true);
    }

    /**
     * 开启轮询方式
     */
    private void startPolling() {
        // Timer(true) runs PollTask on a daemon background thread, first immediately and then
        // every 3000 ms. All queue handling and dialog launches triggered by it happen on that
        // thread.
        timer = new Timer(true);
        pollTask = new PollTask();
        //每次循环延迟时间
        long delay = 0;
        //循环时间
        long intevalPeriod = 3 * 1000;
        timer.schedule(pollTask, delay, intevalPeriod);
    }

    /**
     * 轮询到队列里面的数据,显示到微信播发页面，播发微信
     */
    public void handleMessageQueues(final Queue<String> wholeQueue, final Queue<String> queue) {
        Intent intent = new Intent(TMapApplication.getAppContext(), WechatDialog.class);
        if (wholeQueue != null && wholeQueue.size() > 0) {
            LogManager.errorTagged(logTag, "WeChatMesList不为空");
            // A new batch is taken only after the previous one has been fully drained from both
            // maps. Until then, new entries stay in the global queues.
            if (wechatMsgMap.size() == 0 && voiceMsgMap.size() == 0) {
                // isReceivingChat is part of the PollTask gate, so setting it stops the timer from
                // calling in again until the flag is cleared.
                if (GlobalState.wechatQueue.size() != 0 && GlobalState.wechatWholeQueue.size() != 0) {
                    GlobalState.isReceivingChat = true;
                }

                // queueSnapshot gets the first parameter's entries, which are
                // GlobalState.wechatQueue as PollTask passes them. wholeQueueSnapshot gets the
                // second parameter's entries. Both queues are emptied here, so from this point the
                // entries exist only in the two maps.
                queueSnapshot = wholeQueue.toArray();
                wholeQueue.clear();
                wholeQueueSnapshot = queue.toArray();
                queue.clear();

                String wxName = "";
                String voiceName = "";
                if (queueSnapshot.length > 0) {
                    //遍历微信消息队列数据
                    for (int i = 0; i < queueSnapshot.length; i++) {
                        // Each entry must have the form key/,text. An entry without "/," splits to
                        // one element, so items[1] throws and this poll is aborted.
                        String[] items = queueSnapshot[i].toString().split("/,");
                        if (items != null) {
                            // The running string restarts at each new key, so consecutive entries
                            // for one key collect under that key. For example, "A/,x" followed by
                            // "A/,y" leaves A mapped to "x  y".
                            wxName = wxName + "  " + items[1];
                            //如果存在发给我多条消息，那就累加到第一条存在的发送人消息上
                            if (wechatMsgMap.containsKey(items[0])) {
                                wechatMsgMap.put(items[0], wxName);
                            } else {
                                wechatMsgMap.put(items[0], items[1]);
                                wxName = items[1];
                            }
                        }
                    }
                }

                if (wholeQueueSnapshot.length > 0) {
                    //遍历微信消息队列数据
                    for (int i = 0; i < wholeQueueSnapshot.length; i++) {
                        String[] items = wholeQueueSnapshot[i].toString().split("/,");
                        if (items != null) {
                            voiceName = voiceName + "  " + items[1];
                            //如果存在发给我多条消息，那就累加到第一条存在的发送人消息上
                            if (voiceMsgMap.containsKey(items[0])) {
                                voiceMsgMap.put(items[0], voiceName);
                            } else {
                                voiceMsgMap.put(items[0], items[1]);
                                voiceName = items[1];
                            }
                        }
                    }
                }
            }
            processPendingMessages(intent);
        } else {
            // When no new entries have arrived, leftover maps are processed only if both are
            // non-empty.
            if (wechatMsgMap.size() > 0 && voiceMsgMap.size() > 0) {
                processPendingMessages(intent);
            }
        }


    }

    private void processPendingMessages(Intent intent) {
        // isWechatBroadcastReady is set only here, and within this class it is cleared only in the
        // excluded-sender branch below.
        if(!GlobalState.isWechatStatusTop && !GlobalState.isWechatStatusWholeTop && GlobalState.voiceState==VOICE_STATE_WAKE_OFF){
            GlobalState.isWechatBroadcastReady = true;
        }
        // One-shot reset: the flag is consumed so the search state is cleared once per request.
        if(GlobalState.needResetWechatSearch){
            GlobalState.needResetWechatSearch = false;
            GlobalState.isWechatSearched = false;
            WechatUtils.fallbackNickname = "";
        }
        LogManager.errorTagged(logTag, GlobalState.isWechatBroadcastReady + " " + GlobalState.isWechatStatusTop + " " + GlobalState.nobodyCount + " " + GlobalState.isWechatStatusWholeTop + " " + GlobalState.isWechatIdle);
        // isWechatIdle is cleared at once so one batch opens at most one dialog. No later batch is
        // handled until it is set true again.
        if (GlobalState.isWechatBroadcastReady && !GlobalState.isWechatStatusTop&&GlobalState.nobodyCount == 0  && GlobalState.isWechatIdle) {
            GlobalState.isWechatIdle = false;
            Iterator<String> wechatIterator = wechatMsgMap.keySet().iterator();
            while (wechatIterator.hasNext()) {
                String key = wechatIterator.next();
                if (!TextUtils.isEmpty(key)) {
                    // Keys are expected in the form "chat/的sender". Equal halves mean a direct
                    // chat and yield the single name, so "Tom/的Tom" gives "Tom". Otherwise the
                    // whole key without '/' is used, so "G/的Tom" gives "G的Tom". A key without "/的"
                    // makes split[1] throw.
                    String[] split = key.split("/的");
                    if (split[0] != null && split[1] != null) {
                        if (split[0].trim().equals(split[1].trim())) {
                            GlobalState.lastWxName = split[0].replace("/", "");
                        } else {
                            GlobalState.lastWxName = key.replace("/", "");
                        }
                        GlobalState.lastWxName = GlobalState.lastWxName.replace("的[位置]", "");
                    }
                    // An empty key is skipped and never removed, so it keeps this map non-empty.
                    wechatIterator.remove();
                }
            }
            Iterator<String> voiceIterator = voiceMsgMap.keySet().iterator();
            while (voiceIterator.hasNext()) {
                String key = voiceIterator.next();
                if (!TextUtils.isEmpty(key)) {
                    if (key != null)
                        GlobalState.groupWholeName = key.replace("/", "");
                    if (voiceMsgMap.get(key) != null) {
                        pollToVoice = voiceMsgMap.get(key).replace("/", "");
                        if (voiceMsgMap.get(key) != null) {
                            // The value is split on the marker phrase. items[0] is the
                            // "chat/的sender" prefix of the first message. Each later element is
                            // one message body, possibly followed by the next message's prefix,
                            // which the replace below strips.
                            String[] items = voiceMsgMap.get(key).split("发来了微信，说");
                            if (items[0] != null) {
                                String[] split = items[0].split("/的");
                                // Equal halves mean a direct chat. The "sender发来微信说" intro is
                                // added only once, because isSpeakingText stays true across text
                                // parts and later texts are appended bare. For "A/的A发来了微信，说hi
                                // A/的A发来了微信，说ok", pollToVoice becomes "A发来微信说.....hi
                                // .....ok.....".
                                if (split[0].trim().equals(split[1].trim())) {
                                    GlobalState.lastWxName = split[0].replace("/", "");
                                    String strVoice = "";
                                    String strName = "";
                                    for (int i = 1; i < items.length; i++) {
                                        String strVoiceSource = "";
                                        strVoiceSource = items[i].replace(items[0], "") + ".....";
                                        //防止朗读图片、视频、语音等等
                                        if (i == 1) {
                                            if (strVoiceSource.contains("[图片]")) {
                                                strVoiceSource = split[0] + "发来微信图片" + ".....";
                                                isSpeakingText = false;
                                            } else if (strVoiceSource.contains("[视频]")) {
                                                strVoiceSource = split[0] + "发来微信视频" + ".....";
                                                isSpeakingText = false;
                                            } else if (strVoiceSource.contains("[语音]")) {
                                                strVoiceSource = split[0] + "发来微信语音" + ".....";
                                                isSpeakingText = false;
                                            } else if (strVoiceSource.contains("[小程序]")) {
                                                strVoiceSource = split[0] + "发来微信小程序" + ".....";
                                                isSpeakingText = false;
                                            } else if (strVoiceSource.contains("[文章]")) {
                                                strVoiceSource = split[0] + "发来微信文章" + ".....";
                                                isSpeakingText = false;
                                            } else if (strVoiceSource.contains("[链接]")) {
                                                strVoiceSource = split[0] + "发来微信链接" + ".....";
                                                isSpeakingText = false;
                                            } else if (strVoiceSource.contains("[文件]")) {
                                                strVoiceSource = split[0] + "发来微信文件" + ".....";
                                                isSpeakingText = false;
                                            } else {
                                                strVoiceSource = split[0] + "发来微信说" + ".....".replace("/", "") + strVoiceSource;
                                                isSpeakingText = true;
                                            }
                                        } else if (!strVoiceSource.contains("[图片]") && !strVoiceSource.contains("[视频]")
                                                && !strVoiceSource.contains("[语音]")
                                                && !strVoiceSource.contains("[小程序]")
                                                && !strVoiceSource.contains("[文章]") && !strVoiceSource.contains("[链接]")
                                                && !strVoiceSource.contains("[文件]")) {
                                            if (!isSpeakingText) {
                                                strVoiceSource = split[0] + "说" + ".....".replace("/", "") + strVoiceSource + ".....";
                                                isSpeakingText = true;
                                            }
                                        } else {
                                            isSpeakingText = false;
                                        }
                                        strVoice = strVoice + strVoiceSource;
                                        strName = strName + items[i].replace(items[0], "  ");
                                    }
                                    pollToVoice = strVoice.replace("/", "");
                                    wechatItem = key + "," + strName.replace("/", "");
                                } else {
                                    GlobalState.lastWxName = split[0].replace("/", "");
                                    String strVoice = "";
                                    String strName = "";
                                    // Group chat. The accumulated value is split on the two-space
                                    // joiner, so a message body containing two spaces is cut
                                    // mid-message. Every piece must contain the marker phrase, or
                                    // itemsTo[1] throws.
                                    String[] itemsFrom = voiceMsgMap.get(key).split("  ");
                                    if (itemsFrom != null) {
                                        for (int j = 0; j < itemsFrom.length; j++) {
                                            if (itemsFrom[j] != null) {
                                                String[] itemsTo = itemsFrom[j].split("发来了微信，说");
                                                if (itemsTo[0] != null) {
                                                    String[] split2 = itemsTo[0].split("/的");
                                                    // Pieces whose halves are equal are dropped. For
                                                    // "G/的Bob发来了微信，说hi  G/的Amy发来了微信，说yo", pollToVoice
                                                    // becomes "G。。。。。Bob说:。。。。。hi。。。。。
                                                    // Amy说:。。。。。yo。。。。。  ".
                                                    if (split2 != null && split2.length > 1 && !split2[0].trim().equals(split2[1].trim())) {
                                                        //遍历播放内容的时候把群聊非群聊剔除
                                                        String strVoiceSource = split2[1] + "说:。。。。。" + itemsTo[1] + "。。。。。  ";
                                                        // These checks run in sequence, so when a piece
                                                        // holds several tags the last matching one wins. A
                                                        // location tag drops the sender name.
                                                        if (strVoiceSource.contains("[图片]")) {
                                                            strVoiceSource = split2[1] + "发来图片" + ".....";
                                                        }
                                                        if (strVoiceSource.contains("[视频]")) {
                                                            strVoiceSource = split[1] + "发来视频" + ".....";
                                                        }
                                                        if (strVoiceSource.contains("[语音]")) {
                                                            strVoiceSource = split[1] + "发来语音" + ".....";
                                                        }
                                                        if (strVoiceSource.contains("[小程序]")) {
                                                            strVoiceSource = split[1] + "发来小程序" + ".....";
                                                        }
                                                        if (strVoiceSource.contains("[文章]")) {
                                                            strVoiceSource = split[1] + "发来文章" + ".....";
                                                        }
                                                        if (strVoiceSource.contains("[链接]")) {
                                                            strVoiceSource = split[1] + "发来微信链接" + ".....";
                                                        }
                                                        if (strVoiceSource.contains("[文件]")) {
                                                            strVoiceSource = split[1] + "发来微信文件" + ".....";
                                                        }
                                                        if (strVoiceSource.contains("[位置]")) {
                                                            strVoiceSource = "发来位置" + ".....";
                                                        }
                                                        strVoice = strVoice + strVoiceSource;
                                                        LogManager.errorTagged(logTag, "strVoice：" + strVoice);
                                                        if (split2[1].equals("[位置]")) {
                                                            //去掉发来位置
                                                            strName = strName + "说:" + itemsTo[1] + "  ";
                                                        } else {
                                                            strName = strName + split2[1] + "说:" + itemsTo[1] + "  ";
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    if (split[0].equals("群聊")) {
                                        pollToVoice = split[0] + "。。。。。" + strVoice.replace("/", "");
                                    } else {
                                        pollToVoice = split[0] + "。。。。。" + strVoice.replace("/", "");
                                    }
                                    wechatItem = key + "," + strName;
                                }

                                GlobalState.lastWxName = GlobalState.lastWxName.replace("的[位置]", "");
                            }
                        }
                    }
                    voiceIterator.remove();
                }
            }

            // Both texts come from the last voice key iterated. HashMap order is unspecified, so
            // with several senders in one batch, which key ends up here is not determined.
            GlobalState.recentWxName = GlobalState.groupWholeName;
            GlobalState.groupWholeName = GlobalState.groupWholeName;
            if (!TextUtils.isEmpty(GlobalState.groupWholeName)) {
                boolean isExist = WechatDbHelper.isWechatUserSelected(GlobalState.lastWxName);
                if (!isExist) {
                    // wechatItem and pollToVoice are fields and are not cleared between batches.
                    if (!TextUtils.isEmpty(wechatItem) && !TextUtils.isEmpty(pollToVoice)) {
                        boolean playing = MusicPlayerManager.getInstance(TMapApplication.getAppContext()).isPlaying();
                        LogManager.errorTagged(logTag, "音乐-------playing=" + playing);
                        if (playing) {
                            MusicPlayerManager.getInstance(TMapApplication.getAppContext()).pause();
                            // Records that this service paused the playback.
                            GlobalState.isReceivePauseMusic = true;
                        }
                        intent.putExtra("wechatItem", wechatItem);
                        intent.putExtra("pollToVoice", pollToVoice);
                        // Required when starting an activity from a non-activity context.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        XfyVoiceManager.getInstance(TMapApplication.getAppContext()).cancelVoice(8);

                        if(GlobalState.isTtsActive){
                            // Stops running TTS before the dialog starts its own speech.
                            TtsManager.getInstance(TMapApplication.getAppContext()).stop();
                        }

                        // This runs on the Timer thread when reached from PollTask.
                        TMapApplication.getAppContext().startActivity(intent);
                        if (GlobalState.wechatNameQueue != null) {
                            String contName = GlobalState.wechatNameQueue.poll();
                            if (!TextUtils.isEmpty(contName)) {
                                // One name is polled per opened dialog. Only names with fewer than
                                // three "、"-separated parts are saved: "A、B" is kept, while
                                // "A、B、C" is skipped.
                                String[] contNames = contName.split("、");
                                if (contNames == null || contNames.length < 3) {
                                    //处理传递来的数据
                                    String replace = WechatUtils.removeBrackets(contName);
                                    replace = WechatUtils.replaceSpecialChars(replace);
                                    contName = WechatUtils.extractDisplayName(replace);
                                    if (!TextUtils.isEmpty(contName) && !contName.equals("群聊")) {
                                        ensureContactSaved(contName);
                                    }
                                }
                            }
                        }
                    }
                }else {
                    // Excluded sender: the gate flags are reset here so the next batch can be
                    // handled.
                    GlobalState.lastWxName = "";
                    GlobalState.groupWholeName = "";
                    GlobalState.isReceivingChat = false;
                    GlobalState.isWechatBroadcastReady = false;
                    GlobalState.isWechatIdle = true;
                }
            }
            LogManager.errorTagged(logTag, "lastWxName== " + GlobalState.lastWxName + "  qunWholeName=" + GlobalState.groupWholeName);
        }
    }

    private void ensureContactSaved(String name) {
        // 查询微信联系人
        List<WechatUserInfo> userInfos = WechatDbHelper.queryWechatUsers(name);
        // The local insert happens only for names not yet stored, but the upload runs every time.
        if (userInfos == null || userInfos.size() == 0) {
            //匹配微信联系人
            WechatDbHelper.saveWechatUser(name);
        }
        uploadWxInfo(name);
    }


    @BusUtils.Bus(tag = "wechat_send_tip")
    public void toWechatDialogSendTip() {
        Intent intent = new Intent(TMapApplication.getAppContext(), WechatDialogSendTip.class);
        intent.putExtra("wechatItem", GlobalState.lastWxName);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        TMapApplication.getAppContext().startActivity(intent);
    }

    @BusUtils.Bus(tag = "wechat_send_real")
    public void toWechatDialogSendReal() {
        Intent intent = new Intent(TMapApplication.getAppContext(), WechatDialogRealSend.class);
        intent.putExtra("wechatItem", GlobalState.lastWxName);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        TMapApplication.getAppContext().startActivity(intent);

        try {
            // Blocks the calling thread for 400 ms after the launch request.
            Thread.sleep(400);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
    @BusUtils.Bus(tag = "gotowechat")
    public void goToWechat(String operateName) {
        LogManager.errorTagged(logTag, "goToWechat==" + TMapApplication.isFrount+" wxBroadcastModel="+GlobalState.wxBroadcastModel+" isSendWxWriting="+GlobalState.isSendWxWriting);
        // Mode 0, a pending write, or mode -1 without network shows the in-app tip instead of
        // switching to WeChat. isSendWxWriting is consumed here so it applies only once.
        if (GlobalState.wxBroadcastModel == 0 || GlobalState.isSendWxWriting || (GlobalState.wxBroadcastModel == -1 && !GlobalState.isBleConnected)) {
            GlobalState.isSendWxWriting = false;
            LogManager.errorTagged(logTag, "获取微信联系人:" + operateName);
            Intent intent = new Intent(TMapApplication.getAppContext(), WechatDialogSendTipTop.class);
            intent.putExtra("wechatTopReceiver", operateName);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            TMapApplication.getAppContext().startActivity(intent);
        }else {
            VoiceUtils.resetVoice();
            BusUtils.post("closeDialogAsr");
            GlobalState.isJumpedToWechat = true;
            GlobalState.isWechatVoiceMsg = true;
            GlobalState.isWechatSending = true;
            WechatUtils.contactName = operateName;
            WechatUtils.searchText = operateName;
            // Setting isWechatStatusTop and isReceivingChat also keeps PollTask from handling
            // incoming messages while a send is in progress.
            GlobalState.isWechatStatusTop = true;
            GlobalState.isReceivingChat = true;
            GlobalState.isWxSendTiming = true;
            BusUtils.post("wx_send_TIME");
            Intent launchIntent = new Intent();
            launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Opens WeChat's launcher activity by class name. startActivity throws
            // ActivityNotFoundException when that app is not installed.
            launchIntent.setClassName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
            startActivity(launchIntent);
        }
    }

    @BusUtils.Bus(tag = "homeOpen")
    public void wechat(String order) {
        LogManager.errorTagged(logTag, "wechat----order=" + order + "是否在前台:" + TMapApplication.isFrount);
        switch (order) {
            case "aa010c":
            case "cc010a":
                // While a broadcast is ready or WeChat is on top, this order interrupts instead of
                // bringing the app forward.
                if (!GlobalState.isWechatBroadcastReady && !GlobalState.isWechatStatusTop) {
                    LogManager.errorTagged(logTag, "唤醒到前台1 isFrount=" + TMapApplication.isFrount);
                    if (!TMapApplication.isFrount
                            && VoiceUtils.isServiceRunning(TMapApplication.getAppContext(), WechatService.class.getName())) {
                        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
                        // On API 21 and later, getRunningTasks returns only the caller's own
                        // tasks, and moveTaskToFront needs the REORDER_TASKS permission.
                        // "returnapp" is posted once per non-matching task, so it can fire several
                        // times before a match returns.
                        for (ActivityManager.RunningTaskInfo taskInfo : activityManager.getRunningTasks(100)) {
                            if (getPackageName().equals(taskInfo.topActivity.getPackageName())) {
                                activityManager.moveTaskToFront(taskInfo.id, 0);
                                LogManager.errorTagged(logTag, "唤醒到前台2");
                                GlobalState.isAwakenedToFront = true;
                                return;
                            }
                            LogManager.errorTagged(logTag, "唤醒到前台3");
                            BusUtils.post("returnapp");
                        }
                    }
                    break;
                }
                EventReporter.reportEvent("WECHAT_INTERRUPT");
                WechatUtils.finishWechatDialogs(4);
                break;
            case "aa010e":
            case "aa010b":
            case "aa010a":
            case "aa030e":
            case "aa030b":
            case "aa030d":
            case "aa030c":
            case "aa030a":
                if (!TMapApplication.isFrount) {
                    LogManager.errorTagged(logTag, "唤醒到前台");
                    if (VoiceUtils.isServiceRunning(TMapApplication.getAppContext(), WechatService.class.getName())) {
                        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
                        for (ActivityManager.RunningTaskInfo taskInfo : activityManager.getRunningTasks(100)) {
                            if (getPackageName().equals(taskInfo.topActivity.getPackageName())) {
                                activityManager.moveTaskToFront(taskInfo.id, 0);
                                GlobalState.isAwakenedToFront = true;
                                return;
                            }
                            BusUtils.post("returnapp");
                        }
                    }
                    break;
                }
                if (order.equals("aa030a")) {
                    VoiceUtils.speak("");
                }
                break;
            case "aa010d":
                if (!TMapApplication.isFrount) {
                    // In the background this order toggles recording: it starts when not recording
                    // and ends when recording. In the foreground it does nothing.
                    if (GlobalState.isWechatVoiceMsg && !GlobalState.isWechatRecording && !TMapApplication.isFrount) {
                        BusUtils.post("wechat_record_start");
                        return;
                    }
                    if (GlobalState.isWechatVoiceMsg && GlobalState.isWechatRecording && !TMapApplication.isFrount) {
                        BusUtils.post("wechat_record_end");
                        return;
                    }
                    LogManager.errorTagged(logTag, "唤醒到前台");
                    if (VoiceUtils.isServiceRunning(TMapApplication.getAppContext(), WechatService.class.getName())) {
                        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
                        for (ActivityManager.RunningTaskInfo taskInfo : activityManager.getRunningTasks(100)) {
                            if (getPackageName().equals(taskInfo.topActivity.getPackageName())) {
                                activityManager.moveTaskToFront(taskInfo.id, 0);
                                return;
                            }
                            BusUtils.post("returnapp");
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    private class PollTask extends TimerTask {

        @Override
        public void run() {
            // Diagnostic logging only; it does not affect processing.
            if (GlobalState.wechatWholeQueue != null && GlobalState.wechatQueue != null && GlobalState.wechatWholeQueue.size()>0 && GlobalState.wechatQueue.size()>0) {
                LogManager.errorTagged(logTag, "wechatWholeQueue=" + GlobalState.wechatWholeQueue.size() + " wechatQueue=" + GlobalState.wechatQueue.size() + " RECEIVE_CHATING=" + GlobalState.isReceivingChat + " IS_WECHAT_STATUS_TOP=" + GlobalState.isWechatStatusTop + " NOBODY_COUNT="
                        + GlobalState.nobodyCount + " IS_WECHAT_STATUS_WHOLE_TOP=" + GlobalState.isWechatStatusWholeTop + " IS_WECHAT_VOICE_MSG=" + GlobalState.isWechatVoiceMsg + " IS_WECHAT_IMG_MSG=" + GlobalState.isWechatImgMsg + " IS_WECHAT_HTTP_MSG=" + GlobalState.isWechatHttpMsg+" isWx="+ VoiceUtils.isWxActive(true)+" isWxBroadCast="+GlobalState.isWxBroadCast);
            }
            if (GlobalState.wechatWholeQueue != null && GlobalState.wechatQueue != null) {
                // The activity-stack check gates only the log below.
                if(TMapApplication.getInstance().getActivityStack()!=null&&TMapApplication.getInstance().getActivityStack().size()>0) {
                    if (GlobalState.wechatWholeQueue.size() != 0 && GlobalState.wechatQueue.size() != 0) {
                        LogManager.errorTagged(logTag, "状态==wechatWholeQueue=" + GlobalState.wechatWholeQueue.size() + " Constants.wechatQueue=" + GlobalState.wechatQueue.size() + " getActivityStack=" + TMapApplication.getInstance().getActivityStack() + " isFrount=" + TMapApplication.isFrount + " RECEIVE_CHATING=" + GlobalState.isReceivingChat + " IS_WECHAT_STATUS_TOP=" + GlobalState.isWechatStatusTop + " NOBODY_COUNT="
                                + GlobalState.nobodyCount + " IS_WECHAT_STATUS_WHOLE_TOP=" + GlobalState.isWechatStatusWholeTop + " IS_WECHAT_VOICE_MSG=" + GlobalState.isWechatVoiceMsg+" isWxBroadCast="+GlobalState.isWxBroadCast+" isRecorderWait="+GlobalState.isRecorderWait);
                    }
                }
                // Main gate: both queues must be non-empty, and no receive, send, broadcast or
                // media state may be active.
                if (GlobalState.wechatWholeQueue.size() != 0 && GlobalState.wechatQueue.size() != 0 && !GlobalState.isReceivingChat && !GlobalState.isWechatStatusTop
                        && GlobalState.nobodyCount < 1 && !GlobalState.isWechatStatusWholeTop && !GlobalState.isWechatVoiceMsg && !GlobalState.isWechatImgMsg && !GlobalState.isWechatHttpMsg&&VoiceUtils.isWxActive(true)) {
                    boolean bluetoothHeadsetConnected = AudioRouteUtils.isBluetoothAudioOn(TMapApplication.getInstance());
                    int activitySize = TMapApplication.getInstance().getActivitySize();
                    LogManager.errorToFileTagged(logTag,"bluetoothHeadsetConnected="+bluetoothHeadsetConnected+" isBleConnect="+GlobalState.isBleConnected+" activitySize="+activitySize+" isFrount="+TMapApplication.isFrount);
                    // Without network or Bluetooth audio, queued messages are discarded, not
                    // deferred.
                    if (GlobalState.isBleConnected||bluetoothHeadsetConnected) {
                        LogManager.errorTagged(logTag, "是否在前台" + TMapApplication.isFrount+" isWxBroadCast="+GlobalState.isWxBroadCast);
                        //处理微信消息队列
                        if (PreferenceStore.getBoolean(PreferenceStore.WX_BROADCAST, true)) {
                            // Argument order matters: wechatQueue feeds wechatMsgMap and
                            // wechatWholeQueue feeds voiceMsgMap.
                            handleMessageQueues(GlobalState.wechatQueue, GlobalState.wechatWholeQueue);
                        } else {
                            // Broadcasting is off, so everything pending, including the names, is
                            // discarded.
                            if (GlobalState.wechatQueue != null && GlobalState.wechatWholeQueue != null) {
                                GlobalState.wechatQueue.clear();
                                GlobalState.wechatWholeQueue.clear();
                                wechatMsgMap.clear();
                                voiceMsgMap.clear();
                                if (GlobalState.wechatNameQueue != null)
                                    GlobalState.wechatNameQueue.clear();

                            }
                        }
                    } else {
                        if (GlobalState.wechatQueue != null && GlobalState.wechatWholeQueue != null) {
                            GlobalState.wechatQueue.clear();
                            GlobalState.wechatWholeQueue.clear();
                            wechatMsgMap.clear();
                            voiceMsgMap.clear();
                            if (GlobalState.wechatNameQueue != null)
                                GlobalState.wechatNameQueue.clear();

                        }
                    }
                }
            }
        }
    }

    /**
     * Runs only when logged in and sends an "add" record with id 0. Errors and faults are ignored.
     */
    public void uploadWxInfo(String wechatName) {
        if (UserPrefs.isLogin()) {
            Log.e(logTag, "uploadWxInfo=上传微信昵称=" + wechatName);
            final WxInfoBean wxInfoBean = new WxInfoBean();
            wxInfoBean.setId(0);
            wxInfoBean.setUserId(UserPrefs.getGuid());
            wxInfoBean.setImg("");
            wxInfoBean.setPetName(wechatName);
            wxInfoBean.setBroadcast(false);
            wxInfoBean.setType("add");
            WeChatApi.loadHeadPortrait(wxInfoBean, new LoginGuardSubscriber(new ResultCallback() {

                @Override
                public void onSuccess(String result) {
                    LogManager.errorTagged(logTag, "uploadWxInfo==result=" + result);
                }

                @Override
                public void onError(int code) {

                }

                @Override
                public void onFault(String errorMsg) {

                }
            }));
        }
    }
}
