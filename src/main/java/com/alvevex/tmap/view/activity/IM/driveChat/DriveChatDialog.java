/*
 * Shows a full-screen hands-free chat for one conversation. In receive mode it reads out text,
 * image, location, video and file messages and plays voice messages from a queue. In send mode it
 * records speech and sends the recognized words as text, or as an image for praise phrases.
 * onCreate fixes the target and names from the intent, createDialog binds the views, and initView
 * starts either the queue through receiveMessage or recording through setSendMessage. From then
 * on, bus events drive the flow: recognized leads through sendMsg and the delayed 886 handler step
 * to sendMessage, whose callback runs sendEnd, while drive_chat_broadcast_list_end reaches
 * broadCastListEnd, which removes the queue head and schedules receiveMessage again.
 */
package com.alvevex.tmap.view.activity.IM.driveChat;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Poi;
import com.amap.api.navi.model.NaviLatLng;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMFileMessageBody;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMLocationMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.chat.EMVoiceMessageBody;
import com.hyphenate.easeui.EaseConstant;
import com.hyphenate.easeui.utils.EaseSmileUtils;
import com.hyphenate.easeui.utils.EaseUserUtils;
import com.hyphenate.easeui.widget.chatrow.EaseChatRowVoicePlayer;
import com.hyphenate.exceptions.HyphenateException;
import com.hyphenate.util.EMLog;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.alvevex.tmap.AutomaticBroadcastMessage.AutomaticBroadcastManager;
import com.alvevex.tmap.EMCore.TalkieLocationManager;
import com.alvevex.tmap.EMdb.db.BuriedPointDao;
import com.alvevex.tmap.EMdb.db.ChatGroupDao;
import com.alvevex.tmap.EMdb.db.ChatGroupMemberDao;
import com.alvevex.tmap.EMdb.db.FriendDbBean;
import com.alvevex.tmap.EMdb.db.SendMsgRecordDao;
import com.alvevex.tmap.EMdb.db.UserInfoDao;
import com.alvevex.tmap.Music.MusicManager;
import com.alvevex.tmap.R;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.api.AppConfig;
import com.alvevex.tmap.bean.ChatGroup;
import com.alvevex.tmap.bean.ChatGroupMemberInfo;
import com.alvevex.tmap.bean.TeamMemberInfo;
import com.alvevex.tmap.bean.UserInfo;
import com.alvevex.tmap.state.GlobalState;
import com.alvevex.tmap.utils.BusUtils;
import com.alvevex.tmap.utils.VoiceUtils;
import com.alvevex.tmap.utils.Constant;
import com.alvevex.tmap.utils.FileUtil;
import com.alvevex.tmap.utils.GlideUtils;
import com.alvevex.tmap.utils.LogManager;
import com.alvevex.tmap.utils.NaviLauncher;
import com.alvevex.tmap.utils.PreferenceStore;
import com.alvevex.tmap.utils.ToastUtil;
import com.alvevex.tmap.utils.WechatUtils;
import com.alvevex.tmap.view.activity.voice.XfyVoiceManager;
import com.alvevex.tmap.view.custom.CircleImageView;
import com.alvevex.tmap.view.custom.VoiceMessageFloatView;
import com.alvevex.tmap.voice.VoiceAssistantManager;
import com.alvevex.tmap.voice.WakeUpManager;
import com.alvevex.tmap.voice.tip.TtsManager;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import static com.alvevex.tmap.config.Constant.Number.*;

/**
 * Full-screen dialog activity for talking to one chat (single or group) by voice while driving.
 * Its state lives partly in fields and partly in static TalkieLocationManager fields
 * (driveChatType, driveChatTargetId, isHotChatMode, isDriveChatRecording, isDriveChatReceiving),
 * which onDestroy resets. driveChatType 0 plays incoming messages and driveChatType 1 records one
 * to send. isHotChatMode set means hot-chat mode, where the dialog stays open between messages.
 */
public class DriveChatDialog extends AppCompatActivity
{
    private static final String TAG = "DriveChatDialog";
    /**
     * Messages shown on screen. Both adapters are constructed with this list. receiveMessage and
     * sendEnd add to it, and it is cleared for a merged batch or for the first hot-mode
     * explanation; notifyDataSetChanged is then called in MsgBroadCast or sendEnd.
     */
    private List<EMMessage> list = new ArrayList<>();
    /**
     * Queue of messages still to handle, with the head at index 0. It comes from the intent in
     * receive mode, is refilled by collectMessagesForChat when it empties in plain mode, or is
     * replaced by the list posted to hotChatBroadCast. broadCastListEnd removes the head.
     */
    private List<EMMessage> messageList = new ArrayList<>();
    private int type;
    private LinearLayout llMain;
    private RelativeLayout rl_content_main;
    /**
     * Assigned from EaseChatRowVoicePlayer.getInstance on the first playVoiceMessage call.
     * stopPlay tests it for null because it may run before any voice message was played.
     */
    private EaseChatRowVoicePlayer voicePlayer;
    private Context context;
    /**
     * Head of the intent queue in receive mode; onCreate uses it only to fix the conversation and
     * the names.
     */
    private EMMessage currentMessage;
    MapView mMapView;
    private CircleImageView ivPortrait,iv_voice_play;
    private TextView tvName,tvTips;
    private ImageView ivSetChat;
    private RelativeLayout rlContentBg,rlTips;
    /**
     * Start empty and are filled by the lookups in onCreate and receiveMessage or by the intent
     * extras.
     */
    private String name = "";
    private String groupName = "";
    /**
     * Set by sendMessage. In plain send mode, sendEnd reads it to tell a message that was handed
     * to the SDK from a recording that ended without one.
     */
    private boolean isSendMsg = false;
    private String avatar;
    private RecyclerView rvPlain;
    private RecyclerView rVHot;
    private DriveChatPlainAdapter driveChatPlainAdapter;
    private DriveHotChatAdapter driveHotChatAdapter;
    private TextView tvGroupName;
    /**
     * The last message handed to the SDK. In hot mode, sendEnd appends it to list and then nulls
     * it. onError nulls it before calling sendEnd, so a failed send is not appended.
     */
    private EMMessage sendMessage;
    private EMMessage emMessageVoice;
    /**
     * Becomes true when sendEnd shows the hot-mode explanation. From then on in this dialog,
     * sendEnd appends sent messages instead of resetting list; the drive_chat_hot_tips preference
     * has the same effect across dialogs.
     */
    private boolean isSwitchHotChatMode = false;
    /**
     * Local explanation message built in sendEnd, marked with the explain attribute and RECEIVE
     * direction. It is added to list and is not passed to sendMessage.
     */
    private EMMessage emMessageExplain;
    private boolean isCloseHotChat = false;
    /**
     * True when receiveMessage has just refilled the queue from collectMessagesForChat. In plain
     * mode, several type branches clear it on the first message of that batch. For a private voice
     * message, it makes playback start directly rather than through broadCastListEnd with 2.
     */
    private boolean isMerge = false;
    private TextView tv_address;
    private LinearLayout llTipsClose;
    private ImageView ivBtm;
    BaiduMap mBaiduMap;
    /**
     * Decides the header in initView and, in sendMessage, whether the outgoing message becomes a
     * group message carrying the user's own profile attributes.
     */
    private int chatType;//2群聊天，1单聊
    /**
     * Runs delayed steps on the looper of the thread that created it, holding the activity through
     * a WeakReference. Codes 888 and 555 call receiveMessage for the next queued message, 886
     * sends the EMMessage in obj, and 333 and 444 close the dialog. onDestroy removes all five
     * codes before it drops the handler.
     */
    public static class MyHandler extends Handler {
        private WeakReference<DriveChatDialog> mActivity;

        public MyHandler(DriveChatDialog activity) {
            mActivity = new WeakReference<DriveChatDialog>(activity);
        }
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 888:
                    mActivity.get().receiveMessage();
                    break;
                case 886:
                    EMMessage msgText = (EMMessage) msg.obj;

                    // Location is attached only when all of these hold: the msg_upload_location
                    // preference is on, a position was published within the last 60*1000 = 60000
                    // ms (one 45000 ms old passes, one 61000 ms old does not), latitude and
                    // longitude are positive, and the address is non-empty. sendMessage repeats
                    // the check and may set the same attributes again.
                    if(PreferenceStore.getBoolean("msg_upload_location",false)
                            && TalkieLocationManager.lastPublishTime!=0
                            && (System.currentTimeMillis() - TalkieLocationManager.lastPublishTime) <= 60*1000
                            && TalkieLocationManager.latitude>0
                            && TalkieLocationManager.longitude>0
                            && !TextUtils.isEmpty(TalkieLocationManager.address)){
                        LogManager.errorToFileTagged(TAG,"发消息传位置==locationAddress="+TalkieLocationManager.address+" lat="+TalkieLocationManager.latitude+" lng="+TalkieLocationManager.longitude);
                        msgText.setAttribute("locationLat",TalkieLocationManager.latitude+"");
                        msgText.setAttribute("locationLng",TalkieLocationManager.longitude+"");
                        msgText.setAttribute("locationAddress",TalkieLocationManager.address+"");
                    }

                    // Reached 2000 ms after sendMsg posted the message.
                    mActivity.get().sendMessage(msgText);
                    break;
                case 555:
                    mActivity.get().receiveMessage();
                    break;
                case 333:
                    // Checked when the message fires, not when it was posted. If both
                    // isDriveChatReceiving and isDriveChatRecording have become true during the 3 s
                    // wait, the dialog stays open.
                    if (!TalkieLocationManager.isDriveChatReceiving||!TalkieLocationManager.isDriveChatRecording)
                    {
                        mActivity.get().finish();
                    }
                    break;
                case 444:
                    // Closes regardless of the receive and record flags, after checking that the
                    // activity is still referenced.
                    if (mActivity!=null&&mActivity.get()!=null)
                    {
                        mActivity.get().finish();
                    }

                    break;
            }
        }
    }

    private MyHandler myHandler;
    /**
     * Reads the launch intent. Type 0 carries emMessageList, whose head fixes the target. Any
     * other type reads userId, name, avatar and chatType directly.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        if(VoiceUtils.hasNavigationBar(this)){
            ImmersionBar.with(this).navigationBarDarkIcon(true).init();
        }else{
            ImmersionBar.with(this).navigationBarDarkIcon(true).transparentNavigationBar().hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR).init();
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_chat_voice);
        context=this;
        // Wake-word listening is stopped here and again in onResume, and restarted in onPause.
        WakeUpManager.getInstance(TMapApplication.getAppContext()).stopLogging();

        stopPlay();
        // Any spoken announcement still running is stopped before this dialog starts its own.
        TtsManager.getInstance(TMapApplication.getAppContext()).stop();
        // Read before anything pauses music, so it reflects whether music was playing when the
        // dialog opened.
        boolean playing = MusicManager.MusicPlayerManager.getInstance(TMapApplication.getAppContext()).isPlaying();
        LogManager.errorTagged(TAG,"onCreate--"+"----音乐---"+"playing="+playing);
        // Marks a dialog as open; onDestroy sets it back to 0.
        TalkieLocationManager.driveChatState =1;
        TalkieLocationManager.driveChatType = getIntent().getIntExtra("type",-1);
        if (TalkieLocationManager.driveChatType==0){
            // The list must hold at least one message, since get(0) throws on an empty list.
            messageList = getIntent().getParcelableArrayListExtra("emMessageList");
            // The first queued message decides the conversation: driveChatTargetId becomes the
            // group id for a group message and the sender id for a single chat.
            currentMessage = messageList.get(0);
            Log.i("emMessageList=",messageList.size()+"");
            if (currentMessage!=null){
                if (currentMessage.getChatType() == EMMessage.ChatType.GroupChat){//群聊
                    String from = currentMessage.getFrom();
                    TalkieLocationManager.driveChatTargetId = currentMessage.getTo()==null?"":currentMessage.getTo();
                    chatType =EaseConstant.CHATTYPE_GROUP;
                    // Sender name and avatar come from the stored member list of the group,
                    // matched on sender id. If several members match, the last one wins, and a
                    // missing nickname falls back to tmapId. Without a member list, the name shows
                    // the group id. Without a stored group, the group name is the group id and the
                    // name is the sender id.
                    ChatGroup chatGroup = ChatGroupDao.getChatGroupDao(TalkieLocationManager.driveChatTargetId);
                    if (chatGroup!=null) {
                        groupName = chatGroup.getName()!=null?chatGroup.getName():"";
                        List<ChatGroupMemberInfo> groupMembers = ChatGroupMemberDao.getChatGroupMembersDao(chatGroup.getGroupId());
                        if (groupMembers!=null){
                            for (ChatGroupMemberInfo info:groupMembers){//群成员信息id匹配
                                if (from.equals(info.getId())){
                                    avatar = info.getAvatar();
                                    if (!TextUtils.isEmpty(info.getNickname())){
                                        name =  info.getNickname();
                                    } else {
                                        name =  info.getTmapId();
                                    }
                                }
                            }
                        } else {
                            name = TalkieLocationManager.driveChatTargetId;
                        }


                    } else {
                        groupName = TalkieLocationManager.driveChatTargetId;
                        name = from;
                    }

                } else if (currentMessage.getChatType() == EMMessage.ChatType.Chat){
                    chatType = EaseConstant.CHATTYPE_SINGLE;
                    TalkieLocationManager.driveChatTargetId =  currentMessage.getFrom()!=null?currentMessage.getFrom():"";
                    // Loads every stored friend and keeps the last one whose user id equals the
                    // sender. Its remark name is preferred, then its nickname, then its tmapId;
                    // with no match, the message's user name is used. If the query itself returns
                    // null, name stays empty.
                    List queryCharacterLists = new Select().from(FriendDbBean.class).queryList();
                    if (queryCharacterLists!=null){
                        FriendDbBean friendDbBean = null;
                        for (FriendDbBean friendInfo : (List<FriendDbBean>) queryCharacterLists) {
                            if (friendInfo.getUserId().equals(currentMessage.getFrom())){
                                Log.e("friendDbBean==",friendInfo.getNickname()+" "+friendInfo.getRemarkName()+" "+friendInfo.getTmapId());
                                friendDbBean = friendInfo;
                            }
                        }
                        if (friendDbBean!=null){
                            if (!TextUtils.isEmpty(friendDbBean.getRemarkName())){//备注名,昵称，ID
                                name = friendDbBean.getRemarkName();
                            } else if (!TextUtils.isEmpty(friendDbBean.getNickname())){
                                name = friendDbBean.getNickname();
                            } else {
                                name = friendDbBean.getTmapId();
                            }

                            avatar = friendDbBean.getAvatar();
                        } else {
                            name =  currentMessage.getUserName();
                        }
                    }
                }
            } else {
                // A null head closes the dialog. The rest of onCreate still runs, because finish
                // only schedules the close.
                finish();
            }
        } else {
            // Send mode: the caller supplies the target id, its display name, the avatar, and
            // chatType, which defaults to single chat.
            avatar = getIntent().getStringExtra("avatar");
            TalkieLocationManager.driveChatTargetId = getIntent().getStringExtra("userId");
            chatType = getIntent().getIntExtra("chatType",EaseConstant.CHATTYPE_SINGLE);
            Log.e("chatType==",chatType+" avatar="+avatar+" userId"+TalkieLocationManager.driveChatTargetId);
            if (chatType==EaseConstant.CHATTYPE_GROUP){
                groupName = getIntent().getStringExtra("name");
                if (TextUtils.isEmpty(groupName)){
                    groupName = "";
                }
            } else {
                name = getIntent().getStringExtra("name");
            }
        }
        // Music that was playing is paused, and isPlayingToPause records that this dialog paused
        // it.
        if (playing){
            MusicManager.MusicPlayerManager.getInstance(TMapApplication.getAppContext()).pause();//关闭音乐
            GlobalState.isPlayingToPause = true;
        }
        // Registers this instance for the @BusUtils.Bus methods below; onDestroy unregisters it.
        BusUtils.register(this);
        if(!TMapApplication.getInstance().getActivityStack().contains(DriveChatDialog.class))
            TMapApplication.getInstance().addActivity(this);
       createDialog(R.layout.dialog_chat_voice);
    }
    /**
     * Binds the views and creates myHandler before initView runs, because receiveMessage, reached
     * from initView, posts to the handler when the queue is empty.
     */
    private void createDialog(int layoutID) {
        myHandler = new MyHandler(this);
        llMain = findViewById(R.id.ll_main);
        rl_content_main = findViewById(R.id.rl_content_main);
        mMapView = findViewById(R.id.bmapView);
        ivPortrait = findViewById(R.id.iv_portrait);
        iv_voice_play = findViewById(R.id.iv_voice_play);
        Glide.with(this).asGif().load(R.drawable.ic_msg_voice_gif).into(iv_voice_play);
        tvName = (TextView) findViewById(R.id.tv_name);
        ivSetChat =  findViewById(R.id.iv_set_chat);
        rlContentBg =  findViewById(R.id.rl_content_bg);
        tvTips = (TextView) findViewById(R.id.tv_tips);
        rvPlain =   findViewById(R.id.rl_plain);
        rVHot =  findViewById(R.id.rl_hot);
        rlTips =  findViewById(R.id.rl_tips);
        llTipsClose =  findViewById(R.id.ll_tips_close);
        ivBtm =  findViewById(R.id.iv_btm);
        tvGroupName = findViewById(R.id.tv_group_name);
        tv_address = findViewById(R.id.tv_address);
        // Kept for addMarker, which puts the sender's location marker on this map.
        mBaiduMap = mMapView.getMap();

        // Tapping outside the content area closes the dialog. The empty listener below makes the
        // content area clickable, so taps on it are consumed there instead of reaching llMain.
        llMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        rl_content_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        // Toggles hot mode and its icon. Switching on only sets the flag, so later receiveMessage
        // and sendEnd calls keep the dialog open. Switching off schedules code 333, a close after
        // 3000 ms, unless a receive and a recording are both in progress.
        ivSetChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!TalkieLocationManager.isHotChatMode){//热聊
                    BuriedPointDao.saveBuriedPoint("功能统计_聊天_是否开启了热聊模式");
                    TalkieLocationManager.isHotChatMode = true;
                    isCloseHotChat = false;
                    ivSetChat.setImageResource(R.drawable.ic_hot);
                } else {
                    TalkieLocationManager.isHotChatMode = false;
                    ivSetChat.setImageResource(R.drawable.ic_plain);
                    isCloseHotChat = true;
                    if (!TalkieLocationManager.isDriveChatReceiving||!TalkieLocationManager.isDriveChatRecording){
                        Message message = new Message();
                        message.what = 333;
                        myHandler.sendMessageDelayed(message,3*1000);//计算关闭对话框时间间隔
                    }
                }
            }
        });

        initView();
    }

    /**
     * Fills the header and builds both lists over list. A group shows its name with the default
     * portrait passed as both placeholder and error image. A single chat shows the name and loads
     * the avatar with the same fallback.
     */
    private void initView() {
        if (chatType==EaseConstant.CHATTYPE_GROUP) {
            tvGroupName.setText(""+groupName);
            GlideUtils.loadImageWithErrorImage(this, "", ivPortrait, R.drawable.ic_chat_details_p, R.drawable.ic_chat_details_p);
        } else {
            tvName.setText(""+name);
            LogManager.errorTagged(TAG,"头像avatar="+avatar);
            GlideUtils.loadImageWithErrorImage(this, avatar, ivPortrait, R.drawable.ic_chat_details_p, R.drawable.ic_chat_details_p);
        }

        Log.i("msgList====",list.size()+"");

        rvPlain.setLayoutManager(new LinearLayoutManager(this,RecyclerView.VERTICAL,false));
        driveChatPlainAdapter = new DriveChatPlainAdapter(this,list);
        rvPlain.setAdapter(driveChatPlainAdapter);
        driveChatPlainAdapter.setItemClickMsg(new DriveChatPlainAdapter.ItemClickMsg() {
            @Override
            public void onLocation(EMLocationMessageBody emLocationMessageBody) {
                NaviLatLng start = null;
                if (TalkieLocationManager.latitude>0&&TalkieLocationManager.longitude>0){
                    start = new NaviLatLng(TalkieLocationManager.latitude, TalkieLocationManager.longitude);
                }
                NaviLatLng end = new NaviLatLng(emLocationMessageBody.getLatitude(), emLocationMessageBody.getLongitude());
                // When GlobalState.isNaving is set, the location is handed on through the bus
                // event instead of starting navigation. Both paths close the dialog.
                if (!GlobalState.isNaving){
                    NaviLauncher.launch(emLocationMessageBody.getAddress(), start, end, null, new Poi(emLocationMessageBody.getAddress(), new LatLng(emLocationMessageBody.getLatitude(), emLocationMessageBody.getLongitude()),""), context, 0, "");
                    finish();
                } else {
                    BusUtils.post("drive_chat_address",emLocationMessageBody);
                    finish();
                }
            }
        });

        // The hot-chat list handles location taps the same way as the plain list above.
        rVHot.setLayoutManager(new LinearLayoutManager(this,RecyclerView.VERTICAL,false));
        driveHotChatAdapter = new DriveHotChatAdapter(this,list);
        rVHot.setAdapter(driveHotChatAdapter);
        driveHotChatAdapter.setItemClickMsg(new DriveHotChatAdapter.ItemClickMsg() {
            @Override
            public void onLocation(EMLocationMessageBody emLocationMessageBody) {
                NaviLatLng start = null;
                if (TalkieLocationManager.latitude>0&&TalkieLocationManager.longitude>0){
                    start = new NaviLatLng(TalkieLocationManager.latitude, TalkieLocationManager.longitude);
                }
                NaviLatLng end = new NaviLatLng(emLocationMessageBody.getLatitude(), emLocationMessageBody.getLongitude());
                if (!GlobalState.isNaving){
                    NaviLauncher.launch(emLocationMessageBody.getAddress(), start, end, null, new Poi(emLocationMessageBody.getAddress(), new LatLng(emLocationMessageBody.getLatitude(), emLocationMessageBody.getLongitude()),""), context, 0, "");
                    finish();
                } else {
                    BusUtils.post("drive_chat_address",emLocationMessageBody);
                    finish();
                }
            }
        });
        // driveChatType 1 opens straight into recording and driveChatType 0 starts playing the
        // queue. Any other value only shows the header.
        if (TalkieLocationManager.driveChatType==1){//发消息
            // Counts a voice-send use before recording begins.
            BuriedPointDao.saveBuriedPoint("功能统计_聊天_语音发消息条数");
            setSendMessage("发点什么呢？");
        } else if (TalkieLocationManager.driveChatType==0){
            receiveMessage();
        }
    }

    /**
     * Handles the head of messageList without removing it; broadCastListEnd removes it once
     * playback reports back. isDriveChatReceiving stays true while a message is being handled.
     */
    private void receiveMessage() {
        // Sets isDriveChatReceiving before anything else, so hot-mode key presses treat the dialog
        // as busy while the head is handled.
        TalkieLocationManager.isDriveChatReceiving = true;
        // Plain mode refills an empty queue once from collectMessagesForChat. list is cleared only
        // when the refill returned messages, so the screen then shows just the new batch. Hot mode
        // does not refill.
        if (messageList.size()==0&&!TalkieLocationManager.isHotChatMode){
            messageList = AutomaticBroadcastManager.getInstance(TMapApplication.getAppContext()).collectMessagesForChat();//合并消息
            if (messageList.size()>0){
                isMerge = true;
                list.clear();
            }
        }
        // Any exception below is printed and ends this call, skipping the rest of the handling for
        // that message.
        try {
            if (messageList.size()>0){
                EMMessage  message = messageList.get(0);

                // The nickname and avatar attributes carried by the message, when present, take
                // precedence over any lookup below.
                String temename = message.getStringAttribute("nickname","");
                String temeavatar = message.getStringAttribute("avatar","");
                // For a message to the current team group, the header shows the team name. A
                // missing nickname attribute is filled from the team member whose user id matches
                // the sender.
                if (TalkieLocationManager.teamGroup!=null && message!=null&&TalkieLocationManager.teamGroup.getChatGroupId().equals(message.getTo())){
                    groupName = TalkieLocationManager.teamGroup.getName();
                    tvGroupName.setText(""+groupName);
                    if (TextUtils.isEmpty(temename)&&TalkieLocationManager.teamGroup.getMembers()!=null){
                        for (TeamMemberInfo info:TalkieLocationManager.teamGroup.getMembers()){
                            if (message.getFrom().equals(""+info.getUserId())){
                                temename = info.getNickname();
                                temeavatar = info.getAvatar();
                            }
                        }
                    }
                }

                // A location attribute shows the address line. The map is shown with a marker only
                // when both coordinate attributes are present. A coordinate that
                // Double.parseDouble cannot read throws and ends this call through the catch
                // below.
                String locationAddress = message.getStringAttribute("locationAddress","");
                LogManager.errorTagged(TAG,"temename=="+temename+" temeavatar="+temeavatar+" locationAddress="+locationAddress);


                if (!TextUtils.isEmpty(locationAddress)){
                    tv_address.setText("位置:"+locationAddress);
                    String locationLat = message.getStringAttribute("locationLat","");
                    String locationLng = message.getStringAttribute("locationLng","");
                    if (!TextUtils.isEmpty(locationLat)&&!TextUtils.isEmpty(locationLng)){
                        addMarker(temeavatar,locationAddress, Double.parseDouble(locationLat), Double.parseDouble(locationLng));
                        mMapView.setVisibility(View.VISIBLE);
                    } else {
                        mMapView.setVisibility(View.GONE);
                    }
                } else {
                    tv_address.setText("");
                    mMapView.setVisibility(View.GONE);
                }

                // With a known nickname, name and avatar are taken from the message attributes and
                // written back to them.
                if (!TextUtils.isEmpty(temename)){
                    name = message.getStringAttribute("nickname","");
                    avatar = message.getStringAttribute("avatar","");
                    message.setAttribute("avatar",avatar);
                    message.setAttribute("nickname",name);
                } else if (message.getChatType() == EMMessage.ChatType.GroupChat){//群聊
                    String from = message.getFrom();
                    // Looks the group up by driveChatTargetId, the conversation id fixed in
                    // onCreate, not by this message's recipient.
                    ChatGroup chatGroup = ChatGroupDao.getChatGroupDao(TalkieLocationManager.driveChatTargetId);
                    if (chatGroup!=null) {
                        List<ChatGroupMemberInfo> groupMembers = ChatGroupMemberDao.getChatGroupMembersDao(chatGroup.getGroupId());
                        if (groupMembers!=null){
                            for (ChatGroupMemberInfo info:groupMembers){//群成员信息id匹配
                                if (from.equals(info.getId())){
                                    avatar = info.getAvatar();
                                    message.setAttribute("avatar",avatar);
                                    if (!TextUtils.isEmpty(info.getNickname())){
                                        name =  info.getNickname();
                                        message.setAttribute("nickname",name);
                                    } else {
                                        name =  info.getTmapId();
                                        message.setAttribute("nickname",name);
                                    }
                                }
                            }
                        } else {
                            name = TalkieLocationManager.driveChatTargetId;
                            message.setAttribute("nickname",name);
                        }
                    } else {
                        name = from;
                        message.setAttribute("nickname",name);
                    }
                }

                // The background area is hidden while a received message is shown.
                rlContentBg.setVisibility(View.GONE);
                if (message.getType() == EMMessage.Type.TXT){
                    // Text is turned into a span with smiley replacements and read aloud as plain
                    // text. Each mode and chat-type branch produces that same string, and the
                    // merged-batch branches also clear isMerge.
                    EMTextMessageBody msgBody = (EMTextMessageBody) message.getBody();
                    Spannable span = EaseSmileUtils.getSmiledText(context, msgBody.getMessage());
                    String content="";
                    if (TalkieLocationManager.isHotChatMode){
                        if(message.getChatType() == EMMessage.ChatType.GroupChat){
                            content = ""+span.toString();
                        } else {
                            content = ""+span.toString();
                        }
                    } else {
                        if(message.getChatType() == EMMessage.ChatType.GroupChat){
                            if (isMerge){
                                content = ""+span.toString();
                                isMerge = false;
                            } else {
                                content = ""+span.toString();
                            }
                        } else {
                            if (isMerge){
                                content = ""+span.toString();
                                isMerge = false;
                            } else {
                                content = ""+span.toString();
                            }
                        }
                    }
                    Log.i("content=====",""+content);
                   // Text uses the id drive_chat_hot_broadcast. Images, video and files use
                   // drive_chat_img_video_file_msg, and locations use
                   // drive_chat_hot_broadcast_address.
                   TtsManager.getInstance(TMapApplication.getAppContext()).playWithId(""+content,"drive_chat_hot_broadcast",true);
                    list.add(message);
                } else if (message.getType() == EMMessage.Type.VOICE){
                    // Hot-mode private voice plays at once. Group voice, and plain private voice
                    // outside a merged batch, post 2 to broadCastListEnd, which plays the head in
                    // both modes. The first private voice of a merged batch plays directly and
                    // clears isMerge.
                    if (TalkieLocationManager.isHotChatMode){
                        if(message.getChatType() == EMMessage.ChatType.GroupChat){
                            BusUtils.post("drive_chat_broadcast_list_end",2);
                        } else {
                            playVoiceMessage(message);
                        }
                    } else {
                        if(message.getChatType() == EMMessage.ChatType.GroupChat){
                            BusUtils.post("drive_chat_broadcast_list_end",2);
                        } else {
                            if (isMerge){
                                isMerge = false;
                                playVoiceMessage(message);
                            } else {
                                BusUtils.post("drive_chat_broadcast_list_end",2);
                            }

                        }
                    }
                    // Voice messages join list whether playback started directly or through the
                    // bus.
                    list.add(message);

                } else if (message.getType() == EMMessage.Type.IMAGE){
                    // Images are announced with a fixed phrase. For a plain-mode private message
                    // outside a merged batch, the sender name is put in front of it.
                    String content = "收到一张图片消息";
                    if (TalkieLocationManager.isHotChatMode){

                        if(message.getChatType() == EMMessage.ChatType.GroupChat){
                        } else {
                            content = "收到一张图片消息";
                        }
                    } else {
                        if(message.getChatType() == EMMessage.ChatType.GroupChat){
                            if (isMerge){
                                isSendMsg = false;
                                content = "收到一张图片";
                            } else {
                                content = "收到一张图片";
                            }
                        } else {
                            if (isMerge){
                                content = "收到一张图片";
                                isMerge = false;
                            } else {
                                content = name+"收到一张图片";
                            }
                        }
                    }
                    TtsManager.getInstance(TMapApplication.getAppContext()).playWithId(""+content,"drive_chat_img_video_file_msg",true);
                    list.add(message);
                } else if (message.getType() == EMMessage.Type.LOCATION){
                    if (TalkieLocationManager.isHotChatMode){

                        if(message.getChatType() == EMMessage.ChatType.GroupChat){

                        } else {

                        }
                    } else {
                        if(message.getChatType() == EMMessage.ChatType.GroupChat){
                            if (isMerge){
                                isMerge = false;
                            } else {

                            }
                        } else {
                            if (isMerge){
                                isMerge = false;
                            } else {
                            }
                        }
                    }
                    TtsManager.getInstance(TMapApplication.getAppContext()).playWithId("发来一个位置，可点击前往"+"","drive_chat_hot_broadcast_address",true);
                    list.add(message);
                } else if (message.getType() == EMMessage.Type.VIDEO){
                    if (TalkieLocationManager.isHotChatMode){

                        if(message.getChatType() == EMMessage.ChatType.GroupChat){

                        } else {

                        }
                    } else {
                        if(message.getChatType() == EMMessage.ChatType.GroupChat){
                            if (isMerge){
                                isMerge = false;
                            } else {

                            }
                        } else {
                            if (isMerge){
                                isMerge = false;
                            } else {
                            }
                        }
                    }
                    TtsManager.getInstance(TMapApplication.getAppContext()).playWithId("发来一段视频"+"","drive_chat_img_video_file_msg",true);
                    list.add(message);
                } else if (message.getType() == EMMessage.Type.FILE){
                    if (TalkieLocationManager.isHotChatMode){

                        if(message.getChatType() == EMMessage.ChatType.GroupChat){

                        } else {

                        }
                    } else {
                        if(message.getChatType() == EMMessage.ChatType.GroupChat){
                            if (isMerge){
                                isMerge = false;
                            } else {

                            }
                        } else {
                            if (isMerge){
                                isMerge = false;
                            } else {
                            }
                        }
                    }

                    TtsManager.getInstance(TMapApplication.getAppContext()).playWithId("发来一个文件"+"","drive_chat_img_video_file_msg",true);
                    list.add(message);
                }
                // Runs for every message, including types that match none of the branches; those
                // are neither announced nor added to list.
                MsgBroadCast();
            } else {
                // Queue empty. Plain mode closes after 3 s. Hot mode stays open and only clears
                // isDriveChatReceiving so the next key press or message is accepted.
                if (!TalkieLocationManager.isHotChatMode){
                    BuriedPointDao.saveBuriedPoint("功能统计_聊天_语音回复消息条数");
                    Message message = new Message();
                    message.what = 444;
                    myHandler.sendMessageDelayed(message,3000);//计算关闭对话框时间间隔
                } else {
                    TalkieLocationManager.isDriveChatReceiving = false;
                }
            }
        } catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Shows list in the view for the current mode after notifying its adapter, and scrolls to the
     * last item when there are at least two; with five items, for example, it scrolls to position
     * 4. Plain mode shows the close row, and hot mode hides the tips.
     */
    private  void  MsgBroadCast(){
        if (TalkieLocationManager.isHotChatMode){
            tvTips.setText("");
            rlTips.setVisibility(View.GONE);
            llTipsClose.setVisibility(View.GONE);
            driveHotChatAdapter.notifyDataSetChanged();
            rvPlain.setVisibility(View.GONE);
            rVHot.setVisibility(View.VISIBLE);
            if (list.size()>1){
                rVHot.scrollToPosition(list.size()-1);
            }
        } else {
            rVHot.setVisibility(View.GONE);
            tvTips.setText("");
            llTipsClose.setVisibility(View.VISIBLE);
            driveChatPlainAdapter.notifyDataSetChanged();
            rvPlain.setVisibility(View.VISIBLE);
            if (list.size()>1){
                rvPlain.scrollToPosition(list.size()-1);
            }
        }
    }
    /**
     * Enters recording. isDriveChatRecording stays true until sendEnd or sendMessage clears it.
     * Speech output is stopped before the recognizer starts.
     */
    private void setSendMessage(String s) {
        // Marks recording first, so a hot-mode key press interrupts instead of closing.
        TalkieLocationManager.isDriveChatRecording = true;
        rvPlain.setVisibility(View.GONE);
        rVHot.setVisibility(View.GONE);
        ivBtm.setVisibility(View.GONE);
        rlTips.setVisibility(View.GONE);
        llTipsClose.setVisibility(View.VISIBLE);
        GlobalState.voiceState = 61954;
        tvTips.setText(s);
        if (TalkieLocationManager.isHotChatMode){//热聊
            // Hot mode clears the tip text through setTextContent, which also hides the close row
            // shown above. Plain mode instead posts an empty inputContent event. Both modes stop
            // speech before starting recognition.
            setTextContent("");
            TtsManager.getInstance(TMapApplication.getAppContext()).stop();
            XfyVoiceManager.getInstance(TMapApplication.getAppContext()).startVoice();
        } else {//普聊
            TtsManager.getInstance(TMapApplication.getAppContext()).stop();
            BusUtils.post("inputContent","");
            XfyVoiceManager.getInstance(TMapApplication.getAppContext()).startVoice();
        }
    }
    /**
     * Receives key strings from the bus and handles them exactly as a direct call to bleCkick
     * would.
     */
    @BusUtils.Bus(tag = "drivechat_key")
    public void driveChatKey(String key){
        bleCkick(key);
    }
    /**
     * Lets other code close this dialog over the bus.
     */
    @BusUtils.Bus(tag = "drive_chat_close")
    public void driveChatClose() {
        finish();
    }
    /**
     * Maps the four listed key strings to 0 to 3. Any other string leaves -1 and, like 3, does
     * nothing. Plain mode closes on 0, 1 and 2. Hot mode closes on 0 or 1 only when idle;
     * otherwise, and always on 2, it interrupts.
     */
    public void bleCkick(String flag) {
        LogManager.info(TAG,"bleCkick=="+flag);
        int intFlag = -1;
        switch (flag) {
            case "aa010c":
                intFlag = 0;
                break;
            case "aa010a":
                intFlag = 2;
                break;
            case "cc010a":
                intFlag = 1;
                break;
            case "aa010d":
                intFlag = 3;
                break;
        }
        if (intFlag==0||intFlag==1){
            if (TalkieLocationManager.isHotChatMode){//热聊
                // In hot mode the key acts as close only when nothing is being received
                // (isDriveChatReceiving) or recorded (isDriveChatRecording). Otherwise it stops all
                // playback, drops pending queue steps and ends the send.
                if (!TalkieLocationManager.isDriveChatRecording && !TalkieLocationManager.isDriveChatReceiving){
                    BuriedPointDao.saveBuriedPoint("功能统计_聊天_语音回复消息条数");
                    finish();
                } else {
                    // Flags are cleared before sendEnd runs. Codes 888 and 555 are removed so no
                    // queued step moves on to the next message after the interrupt.
                    TalkieLocationManager.isDriveChatReceiving = false;
                    TalkieLocationManager.isDriveChatRecording = false;
                    myHandler.removeMessages(888);
                    myHandler.removeMessages(555);
                    stopPlay();
                    TtsManager.getInstance(TMapApplication.getAppContext()).stop();
                    VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).stop();
                    sendEnd();
                }
            } else {
                finish();
            }
        } else if (intFlag==2){
            if (!TalkieLocationManager.isHotChatMode){
                finish();
            } else {
                TalkieLocationManager.isDriveChatReceiving = false;
                TalkieLocationManager.isDriveChatRecording = false;
                myHandler.removeMessages(888);
                myHandler.removeMessages(555);
                stopPlay();
                TtsManager.getInstance(TMapApplication.getAppContext()).stop();
                VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).stop();
                sendEnd();
            }
        } else if (intFlag==3){
        }
    }
    /**
     * Shows text while recording: it sets isDriveChatRecording and hides both lists, the close row
     * and the bottom image. Non-empty text is ellipsized through WechatUtils; empty text clears
     * the tip.
     */
    public void setTextContent(String content) {
        TalkieLocationManager.isDriveChatRecording = true;
        rvPlain.setVisibility(View.GONE);
        rVHot.setVisibility(View.GONE);
        llTipsClose.setVisibility(View.GONE);
        ivBtm.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(content)){
            Log.e("content==",""+content);
            WechatUtils.setEllipsizedText(tvTips,content);
        } else {
            tvTips.setText(""+content);
        }
    }

    /** The words recognized while recording: shown, then sent. */
    @BusUtils.Bus(tag = "drive_chat_send_msg")
    public void recognized(String msg) {
        // The text is shown first and then sent, so it stays visible during the 2000 ms delay in
        // sendMsg.
        setTextContent(msg);
        sendMsg(msg);
    }

    /**
     * Builds the outgoing message for driveChatTargetId and posts it as code 886 with a 2000 ms
     * delay; the handler adds location attributes and calls sendMessage. A text containing any of
     * the six listed praise phrases becomes an image message when both storage permissions are
     * granted, and stays plain text otherwise.
     */
    public void sendMsg(String msg){
        boolean isInputZan = false;
        if (!TextUtils.isEmpty(msg)&&(msg.contains("点赞")|| msg.contains("点个赞")|| msg.contains("赞一下")
                || msg.contains("给个赞")|| msg.contains("太棒")|| msg.contains("真棒"))){
            if (TalkieLocationManager.driveChatTargetId!=null){
                isInputZan = true;
            }

        }
        if (isInputZan){
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                if (TalkieLocationManager.driveChatTargetId!=null) {

                    String sharePicName = "ic_zan.png";
                    // The asset is copied only when FileUtil reports it missing, and is then
                    // addressed under getFilesDir().
                    if (!FileUtil.fileExists(sharePicName)){
                        FileUtil.copyAssetToFile("",sharePicName);
                    }
                    String sharePicPath = getFilesDir().getAbsolutePath() +"/"+ sharePicName;
                    LogManager.errorTagged(TAG,"shareTeam="+"sharePicPath="+sharePicPath);
                    EMMessage message = EMMessage.createImageSendMessage(sharePicPath, false,TalkieLocationManager.driveChatTargetId);
                    EMImageMessageBody body = (EMImageMessageBody) message.getBody();
                    // The body declares 3 * 1024 = 3072 bytes and a 360 by 360 thumbnail, and asks
                    // for the original image to be sent.
                    body.setFileLength(3*1024);
                    body.setThumbnailSize(360, 360);
                    body.setSendOriginalImage(true);
                    message.addBody(body);

                    Message millis = new Message();
                    millis.what = 886;
                    millis.obj = message;
                    myHandler.sendMessageDelayed(millis, 2000);

                } else {
                    EMMessage message = EMMessage.createTxtSendMessage(msg, TalkieLocationManager.driveChatTargetId);
                    Message millis = new Message();
                    millis.what = 886;
                    millis.obj = message;
                    myHandler.sendMessageDelayed(millis, 2000);

                }
            } else {
                // Without both storage permissions, the praise phrase is sent as ordinary text.
                EMMessage message = EMMessage.createTxtSendMessage(msg, TalkieLocationManager.driveChatTargetId);
                Message millis = new Message();
                millis.what = 886;
                millis.obj = message;
                myHandler.sendMessageDelayed(millis, 2000);
            }


        } else {


            EMMessage message = EMMessage.createTxtSendMessage(msg, TalkieLocationManager.driveChatTargetId);
            Message millis = new Message();
            millis.what = 886;
            millis.obj = message;
            myHandler.sendMessageDelayed(millis, 2000);
        }
    }

    /**
     * Called when a spoken announcement finishes; it only frees isDriveChatReceiving.
     */
    @BusUtils.Bus(tag = "drive_chat_broadcast_end")
    public void broadcastEnd(){//播报结束
        // Leaves the queue untouched; broadCastListEnd is what removes the head.
        TalkieLocationManager.isDriveChatReceiving = false;
    }
    @BusUtils.Bus(tag = "drive_chat_broadcast_list_end")
    public void broadCastListEnd(int isUpdate){
        if (messageList.size()>0) {
            if (!TalkieLocationManager.isHotChatMode){
                if (isUpdate==1){
                    messageList.remove(0);
                    Message millis = new Message();
                    millis.what = 888;
                    myHandler.sendMessageDelayed(millis, 3000);
                } else if (isUpdate==2){
                    playVoiceMessage(messageList.get(0));
                } else if (isUpdate==3){
                    messageList.remove(0);
                    Message millis = new Message();
                    millis.what = 555;
                    myHandler.sendMessageDelayed(millis, 1000);
                } else {
                    messageList.remove(0);
                    receiveMessage();
                }
            } else {
                // Hot mode removes the head even for 2, right after starting its playback, and
                // always frees isDriveChatReceiving. Values other than 2 and 3 only stop speech.
                if (isUpdate==2){
                    playVoiceMessage(messageList.get(0));
                    messageList.remove(0);
                } else if (isUpdate==3){
                    messageList.remove(0);
                    Message millis = new Message();
                    millis.what = 555;
                    myHandler.sendMessageDelayed(millis, 1000);
                } else {
                    TtsManager.getInstance(TMapApplication.getAppContext()).stop();
                    VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).stop();
                }
                TalkieLocationManager.isDriveChatReceiving = false;
            }
        } else {
            // An empty queue only frees the receive flag.
            TalkieLocationManager.isDriveChatReceiving = false;
        }

    }
    @BusUtils.Bus(tag = "drive_chat_hot_broadcast")
    public void hotChatBroadCast(List<EMMessage> emMessageList){//更新热聊模式消息
        if (emMessageList!=null){
            Log.i("emMessageList=3=",emMessageList.size()+"");
            if (emMessageList.size()>1){
                emMessageList.remove(0);
            }
            messageList = emMessageList;
            receiveMessage();
        }

    }

    /**
     * Ends a recording or send. isDriveChatRecording is always cleared. Hot mode appends the sent
     * message to the visible list. Plain mode closes the dialog 3 s later.
     */
    public void sendEnd() {
        // Stops the voice assistant and clears the tip before the mode split. Both branches below
        // also free isDriveChatReceiving.
        VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).stop();
        tvTips.setText("");
        rlContentBg.setBackground(null);
        TalkieLocationManager.isDriveChatRecording = false;
        // The first hot-mode end with the preference unset shows the explanation alone and sets
        // the preference. Later ends, in this dialog or a later one, append the sent message.
        // Example: preference false and isSwitchHotChatMode false, so list is cleared, the
        // explanation is added, and the preference becomes true.
        boolean hot_tips = PreferenceStore.getBoolean("drive_chat_hot_tips", false);
        if (TalkieLocationManager.isHotChatMode){//热聊
            if (isSwitchHotChatMode||hot_tips){
                TalkieLocationManager.isDriveChatReceiving = false;
                if (sendMessage!=null){
                    list.add(sendMessage);
                }
            } else {
                PreferenceStore.putBoolean("drive_chat_hot_tips", true);
                list.clear();
                isSwitchHotChatMode = true;
                TalkieLocationManager.isDriveChatReceiving = false;
                emMessageExplain  = EMMessage.createTxtSendMessage("欢迎来到热聊模式，固定与当前联系人聊天，开启后可直接说出要发送的内容，收到Ta的消息后也会直接播放，让聊天变得更简单。",TalkieLocationManager.driveChatTargetId);
                emMessageExplain.setAttribute("explain",true);
                emMessageExplain.setDirection(EMMessage.Direct.RECEIVE);
                list.add(emMessageExplain);
            }
            tvTips.setText("");
            rlTips.setVisibility(View.GONE);
            driveHotChatAdapter.notifyDataSetChanged();
            rvPlain.setVisibility(View.GONE);
            rVHot.setVisibility(View.VISIBLE);
            if (list.size()>1){
                rVHot.scrollToPosition(list.size()-1);
            }
            sendMessage = null;

        } else {
            TalkieLocationManager.isDriveChatReceiving = false;
            // A send-mode dialog that ends without sendMessage having run deletes the stored send
            // record for this target.
            if(!isSendMsg&&TalkieLocationManager.driveChatType==1){//说点什么取消，移除说点什么提示记录
                SendMsgRecordDao.deleteSendMsgFriend(TalkieLocationManager.driveChatTargetId);
            }
            // The null check matters because sendEnd can run from the send callback, and onDestroy
            // sets myHandler to null.
            if (myHandler != null) {
                Message message = new Message();
                message.what = 444;
                myHandler.sendMessageDelayed(message,3000);//计算关闭对话框时间间隔
            }
        }


    }
    /**
     * Sends one message. isSendMsg and the cleared recording flag are set before the null check,
     * so sendEnd treats even a null message as sent.
     */
    private void sendMessage(EMMessage message) {
        isSendMsg = true;
        TalkieLocationManager.isDriveChatRecording = false;
        LogManager.info(TAG,"sendMessage===name="+name+" avatar="+avatar+" userId="+TalkieLocationManager.driveChatTargetId+" chatType="+chatType);
        if (message==null){
            return;
        }
        LogManager.info(TAG,"sendMessage==getFrom="+message.getFrom()+" getTo="+message.getTo());

        if (chatType==EaseConstant.CHATTYPE_GROUP){
            // Group sends get the group chat type and carry the user's own nickname, tmapId and
            // avatar, read from the stored record for the logged-in user id.
            message.setChatType(EMMessage.ChatType.GroupChat);
            //自己的具体信息发送云端
            UserInfo userInfo = UserInfoDao.getUserInfoDao(AppConfig.getUserId());
            message.setAttribute("nickname", userInfo.getNickname());
            message.setAttribute("tmap", userInfo.getTmapId());
            message.setAttribute("avatar", userInfo.getAvatar());

        }
        // The callback leads to sendEnd on the main thread on both success and error.
        message.setMessageStatusCallback(messageStatusCallback);
        // Stored before the location attributes are added; the field and the sent message are the
        // same object.
        sendMessage = message;
        if(PreferenceStore.getBoolean("msg_upload_location",false)
                && TalkieLocationManager.lastPublishTime!=0
                && (System.currentTimeMillis() - TalkieLocationManager.lastPublishTime) <= 60*1000
                && TalkieLocationManager.latitude>0
                && TalkieLocationManager.longitude >0
                && !TextUtils.isEmpty(TalkieLocationManager.address)){
            LogManager.errorToFileTagged(TAG,"发消息传位置==locationAddress="+TalkieLocationManager.address+" lat="+TalkieLocationManager.latitude+" lng="+TalkieLocationManager.longitude);
            message.setAttribute("locationLat",TalkieLocationManager.latitude+"");
            message.setAttribute("locationLng",TalkieLocationManager.longitude+"");
            message.setAttribute("locationAddress",TalkieLocationManager.address+"");
        }



        EMClient.getInstance().chatManager().sendMessage(message);
        EaseUserUtils.setMarkToTop(TalkieLocationManager.driveChatTargetId);
        // A list-refresh event is posted only when the recipient equals this one literal id.
        if("259419231289349".equals(message.getTo())){//通知刷新列表
            LogManager.errorTagged(TAG,"刷新聊天列表");
            BusUtils.post("message_receive_lts");
        }
    }
    /**
     * Plays a voice message, downloading it first when needed. If the player is already playing
     * this same message, it is stopped and the call returns, so a repeated call turns playback
     * off. A sent message plays its local file or downloads it. A received one is handled by
     * download status only when its status is SUCCESS; a FAIL status shows a toast.
     */
    public void playVoiceMessage(final EMMessage message) {
        String msgId = message.getMsgId();
        voicePlayer = EaseChatRowVoicePlayer.getInstance(context);

        // play voice file，同一个语音播放多次的问题
        if(voicePlayer.isPlaying()){
            Log.e("zylzyl","play 111111111111115");
            voicePlayer.stop();

            if (msgId.equals(voicePlayer.getCurrentPlayingId())){//单个语音处于播放情况下，不用响应重新播放的消息
                Log.e("zylzyl","play 111111111111116");
                return;
            }
        }

        if(message.direct() == EMMessage.Direct.SEND){
            String st = ((EMVoiceMessageBody) message.getBody()).getLocalUrl();
            File file = new File(st);
            if(file.exists() && file.isFile()){//语音文件在本地存在
                playVoice(message);
            }else {
                asyncDownloadVoice(message);
            }
        }else{

            if(message.status() == EMMessage.Status.SUCCESS){
                final EMVoiceMessageBody voiceBody = (EMVoiceMessageBody) message.getBody();
                // PENDING and FAILED start one download, which re-enters here when it ends.
                // DOWNLOADING checks again after 300 ms without blocking. SUCCESSED plays.
                try {
                    EMLog.i("DriveChatDialog", "Voice body download status: " + voiceBody.downloadStatus());
                    switch (voiceBody.downloadStatus()) {
                        case PENDING:
                        case FAILED://语音文件未下载，重新下载
                            Log.e("zylzyl", "play 111111111111119");
                            asyncDownloadVoice(message);
                            break;
                        case DOWNLOADING:
                            rlContentBg.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    playVoiceMessage(message);
                                }
                            }, 300);
                            break;
                        case SUCCESSED:
                            Log.e("zylzyl", "play 1111111111120");
                            play(message);
                            break;
                        default:
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }else if (message.status() == EMMessage.Status.INPROGRESS){
            }else if (message.status() == EMMessage.Status.FAIL){
                Log.e("zylzyl", "play 1111111111121");
                ToastUtil.showLongToast(TMapApplication.getAppContext(), "下载失败");

            }
        }

    }
    /**
     * Marks the message as playing in the plain adapter, starts it, and pauses any music that is
     * playing, recording the pause in isPlayingToPause. On completion it clears the mark, posts 0
     * to broadCastListEnd so the queue moves on, and posts the read event.
     */
    private void playVoice(EMMessage message) {
        Log.e("zylzyl", "play 11111111111151");
        driveChatPlainAdapter.setPlayVoice(message);
        voicePlayer.play(message, new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mp) {
                Log.e("zylzyl", "play 11111111111152");
                driveChatPlainAdapter.setPlayVoice(null);
                BusUtils.post("drive_chat_broadcast_list_end",0);
                BusUtils.post("voice message already read",message);

                if(!MusicManager.MusicPlayerManager.getInstance(TMapApplication.getAppContext()).isPlaying()&&GlobalState.routeMode!= 1 && VoiceMessageFloatView.myButtonState != Constant.VoiceFloatViewState.RECORDING) {//防止语音结束重叠播放音乐
                    boolean playing = MusicManager.MusicPlayerManager.getInstance(TMapApplication.getAppContext()).isPlaying();
                    LogManager.errorTagged(TAG,"音乐-------"+"playing="+playing);
                    if (playing){
                        MusicManager.MusicPlayerManager.getInstance(TMapApplication.getAppContext()).pause();//关闭音乐
                        GlobalState.isPlayingToPause = true;
                    }
                }

            }
        });
        boolean playing = MusicManager.MusicPlayerManager.getInstance(TMapApplication.getAppContext()).isPlaying();
        LogManager.errorTagged(TAG,"音乐-------"+"playing="+playing);
        if (playing){
            MusicManager.MusicPlayerManager.getInstance(TMapApplication.getAppContext()).pause();//关闭音乐
            GlobalState.isPlayingToPause = true;
        }
    }
    /**
     * Pauses the player if it exists and is playing; any exception from the player is printed and
     * ignored.
     */
    public void stopPlay(){
        try {
            if(voicePlayer != null && voicePlayer.isPlaying()){
                voicePlayer.pause();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    /**
     * Downloads the attachment off the main thread. A failed download shows a toast; otherwise it
     * re-enters playVoiceMessage on the main thread, which checks the download status again.
     */
    private void asyncDownloadVoice(final EMMessage message){
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... params) {
                Log.e("zylzyl", "play 1111111111131");
                EMClient.getInstance().chatManager().downloadAttachment(message);
                Log.e("zylzyl", "play 1111111111132");
                return null;
            }
            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);
                Log.e("zylzyl", "play 1111111111133");
                // Only FAILED counts as failure here. Any other status goes back to
                // playVoiceMessage, which polls DOWNLOADING every 300 ms.
                if (((EMFileMessageBody) message.getBody()).downloadStatus() == EMFileMessageBody.EMDownloadStatus.FAILED) {
                    ToastUtil.showLongToast(TMapApplication.getAppContext(), "下载失败!");
                } else {
                    playVoiceMessage(message);
                }
                Log.e("zylzyl", "play 1111111111134");
            }
            @Override
            protected void onCancelled() {
                super.onCancelled();

            }
            @Override
            protected void onCancelled(Void result) {
                super.onCancelled(result);

            }
        }.execute();
    }
    /**
     * Acknowledges and plays only when a file exists at the body's local path; otherwise it only
     * logs.
     */
    private void play(EMMessage message) {
        Log.e("zylzyl", "play 11111111111141");
        String st = ((EMVoiceMessageBody) message.getBody()).getLocalUrl();
        String localPath = st;
        Log.e("zylzyl", "play 11111111111  localPath == "+localPath);
        File file = new File(localPath);
        Log.e("zylzyl", "play 11111111111142");
        if(file.exists() && file.isFile()){
            Log.e("zylzyl", "play 11111111111143");
            ackMessage(message);
            Log.e("zylzyl", "play 11111111111144");
            playVoice(message);
            Log.e("zylzyl", "play 11111111111145");
        }else{
            EMLog.e("DriveChatDialog", "file not exist");
        }

    }
    /**
     * Sends a read receipt for a message not yet acked, then marks an unheard voice message as
     * listened. A HyphenateException from the receipt is printed, and the listened mark still
     * runs.
     */
    private void ackMessage(EMMessage message) {
        message.getChatType();

        if (!message.isAcked()) {
            try {
                EMClient.getInstance().chatManager().ackMessageRead(message.getFrom(), message.getMsgId());
            } catch (HyphenateException e) {
                e.printStackTrace();
            }
        }
        if (!message.isListened()) {
            // 告知对方已听
            EMClient.getInstance().chatManager().setVoiceMessageListened(message);
        }

    }

    /**
     * The map view's lifecycle calls follow the activity's, as Baidu MapView requires.
     */
    @Override
    protected void onResume() {
        super.onResume();
        WakeUpManager.getInstance(TMapApplication.getAppContext()).stopLogging();
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        //停止播放语音
        stopPlay();
        if (TalkieLocationManager.isHotChatMode){
            TalkieLocationManager.isDriveChatReceiving = false;
            TalkieLocationManager.isDriveChatRecording = false;
            myHandler.removeMessages(888);
            myHandler.removeMessages(555);
            sendEnd();
        }
        TtsManager.getInstance(TMapApplication.getAppContext()).stop();
        VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(175);
        WakeUpManager.getInstance(TMapApplication.getAppContext()).start();
        mMapView.onPause();

    }

    @Override
    protected void onDestroy() {
        // Removing all five handler codes keeps a delayed close, send or queue step from running
        // after destruction, and myHandler is then dropped. The three bus events at the end are
        // posted after the static state is reset.
        super.onDestroy();
        mMapView.onDestroy();
        BusUtils.unregister(this);
        myHandler.removeMessages(888);
        myHandler.removeMessages(886);
        myHandler.removeMessages(555);
        myHandler.removeMessages(333);
        myHandler.removeMessages(444);
        myHandler = null;
        // These fields are static and outlive the activity. They are reset so the next dialog
        // starts in plain mode with no conversation, and driveChatType returns to the same -1 as a
        // missing "type" extra.
        TalkieLocationManager.driveChatTargetId = "";
        TalkieLocationManager.isHotChatMode = false;
        TalkieLocationManager.driveChatState =0;
        TalkieLocationManager.driveChatType = -1;
        TalkieLocationManager.isDriveChatReceiving = false;
        TalkieLocationManager.isDriveChatRecording = false;
        // Voice state returns to the wake-off constant, replacing the value set in setSendMessage.
        GlobalState.voiceState = VOICE_STATE_WAKE_OFF;
        BusUtils.post("try_to_play_music");
        BusUtils.post("navi_broadcast");
        BusUtils.post("refresh chat message","finish");

    }


    /**
     * 在地图上添加消息发送者的位置标记
     */
    private void addMarker(final String url,final String title ,final double latitude1 ,final double longitude1 ) {
        // Converts the coordinates from the COMMON type to the map's system and inflates a marker
        // view titled with the address. The marker is drawn only after Glide delivers the round
        // avatar bitmap: the view is rendered into a descriptor and added, then the map is centred
        // there and zoomed to 16. An empty URL loads the default portrait instead. When loading
        // fails, onResourceReady does not run and no marker appears.
        CoordinateConverter converter  = new CoordinateConverter();
        converter.from(CoordinateConverter.CoordType.COMMON);
        converter.coord(new com.baidu.mapapi.model.LatLng(latitude1, longitude1));

        final com.baidu.mapapi.model.LatLng desLatLng = converter.convert();
        LogManager.errorTagged(TAG,"消息人位置=2="+"address="+title+" lat"+latitude1+" lng="+longitude1+" 转换后位置 lat="+desLatLng.latitude+" lng="+desLatLng.longitude);

        @SuppressLint("InflateParams") final View customMarkerView = LayoutInflater.from(this).inflate(
                R.layout.view_add_marker_msg, null);
        TextView tv_address_title = customMarkerView.findViewById(R.id.tv_address_title);
        final ImageView iv_img = customMarkerView.findViewById(R.id.iv_img);
        tv_address_title.setText(""+title);

        if (!TextUtils.isEmpty(url)){
            Glide.with(this)
                    .asBitmap()
                    .load(url)
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .error(R.drawable.ic_chat_details_p)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override public void onResourceReady(Bitmap resource, Transition<? super Bitmap> glideAnimation) {
                            iv_img.setImageBitmap(resource);

                            // The view is rendered only after iv_img holds the avatar, so the
                            // marker image includes it.
                            BitmapDescriptor bitmap= BitmapDescriptorFactory.fromView(customMarkerView);

                            OverlayOptions option = new MarkerOptions().position(desLatLng).icon(bitmap);
                            Marker createTextExcessivLabelsPoint = (Marker)mBaiduMap.addOverlay(option);

                            MapStatusUpdate update = MapStatusUpdateFactory.newLatLng(desLatLng);
                            mMapView.getMap().setMapStatus(update);
                            mMapView.getMap().setMapStatus(MapStatusUpdateFactory.zoomTo(16));
                        }
                    });
        } else {
            Glide.with(this)
                    .asBitmap()
                    .load(R.drawable.ic_chat_details_p)
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .error(R.drawable.ic_chat_details_p)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override public void onResourceReady(Bitmap resource, Transition<? super Bitmap> glideAnimation) {
                            iv_img.setImageBitmap(resource);

                            BitmapDescriptor bitmap= BitmapDescriptorFactory.fromView(customMarkerView);

                            OverlayOptions option = new MarkerOptions().position(desLatLng).icon(bitmap);
                            Marker createTextExcessivLabelsPoint = (Marker)mBaiduMap.addOverlay(option);

                            MapStatusUpdate update = MapStatusUpdateFactory.newLatLng(desLatLng);
                            mMapView.getMap().setMapStatus(update);
                            mMapView.getMap().setMapStatus(MapStatusUpdateFactory.zoomTo(16));
                        }
                    });
        }



    }

    /**
     * 发送消息结果回调
     */
    public  EMCallBack messageStatusCallback = new EMCallBack() {
        // A successful send ends the recording on the main thread.
        @Override
        public void onSuccess() {
            LogManager.errorTagged(TAG,"messageStatusCallback=发送成功");
            runOnUiThread(new Runnable() {
                public void run() {
                    sendEnd();
                }
            });
        }

        @Override
        public void onError(final int code, String error) {
            // A failed send clears sendMessage before sendEnd, so hot mode does not list it; the
            // log line and toast run on the callback's thread.
            runOnUiThread(new Runnable() {
                public void run() {
                    sendMessage = null;
                    sendEnd();
                }
            });
            Log.i("EaseChatRowPresenter","onError: " +code +", error: " +error);
            ToastUtil.showToast("发送失败");
        }

        @Override
        public void onProgress(int progress, String status) {
            Log.i("DriveChatDialog","onProgress: " + progress);

        }

    };

}
