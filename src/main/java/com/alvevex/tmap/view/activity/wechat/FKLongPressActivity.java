/*
 * Lets the user choose one target for long-press sending and saves it in PreferenceStore; the same
 * activity also hosts the shared set of voice-assistant overlay views. initViews restores the
 * saved choice: one of the two fixed labels behind the gd and bd rows, a chat group, a friend, or
 * a wechatUsers entry. It then wires click handlers, and each one clears the ticks in the other
 * lists before rewriting fk_long_press_send_nickname, lls_chat_group_id and is_long_set_group.
 * initVoiceViews must run before registerViewLifecycle hands the twenty views to
 * ViewLifecycleManager, and the lifecycle callbacks forward create, start, resume, pause, stop and
 * destroy to it. Event-bus handlers, live from onResume to onStop, read GlobalState.voiceState to
 * show one view or hide them all, and homeOpenDialog maps order strings to wake-up, close, camera,
 * talk and call actions.
 */
package com.alvevex.tmap.view.activity.wechat;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.cjt2325.cameralibrary.util.MediaUtils2;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.alvevex.tmap.AutomaticBroadcastMessage.BroadcastStateManager;
import com.alvevex.tmap.EMCore.TalkieLocationManager;
import com.alvevex.tmap.EMdb.db.BuriedPointDao;
import com.alvevex.tmap.EMdb.db.ChatGroupDao;
import com.alvevex.tmap.EMdb.db.FriendDao;
import com.alvevex.tmap.Music.MusicManager.MusicPlayerManager;
import com.alvevex.tmap.R;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.api.AppConfig;
import com.alvevex.tmap.api2.FriendApi;
import com.alvevex.tmap.base.BaseActivity;
import com.alvevex.tmap.bean.ChatGroup;
import com.alvevex.tmap.bean.Friend;
import com.alvevex.tmap.bean.FriendResponseBean;
import com.alvevex.tmap.bean.MyResult;
import com.alvevex.tmap.state.GlobalState;
import com.alvevex.tmap.lifecycle.ViewLifecycleManager;
import com.alvevex.tmap.netutils.JsonUtils;
import com.alvevex.tmap.netutils.LoginGuardSubscriber;
import com.alvevex.tmap.netutils.ResultCallback;
import com.alvevex.tmap.utils.BusUtils;
import com.alvevex.tmap.utils.Constant;
import com.alvevex.tmap.utils.EventReporter;
import com.alvevex.tmap.utils.LogManager;
import com.alvevex.tmap.utils.PinyinUtils;
import com.alvevex.tmap.utils.PreferenceStore;
import com.alvevex.tmap.utils.ScreenshotUtils;
import com.alvevex.tmap.utils.ToastUtil;
import com.alvevex.tmap.utils.UserPrefs;
import com.alvevex.tmap.utils.VoiceUtils;
import com.alvevex.tmap.view.activity.wechat.db.WechatDbHelper;
import com.alvevex.tmap.view.activity.wechat.dbinfo.WechatUserInfo;
import com.alvevex.tmap.view.adapter.SetSendFriendMsgAdapter;
import com.alvevex.tmap.view.adapter.SetSendGroupMsgAdapter;
import com.alvevex.tmap.view.adapter.SetWechatBroadCastAdapter;
import com.alvevex.tmap.view.custom.VoiceMessageFloatView;
import com.alvevex.tmap.view.dialog.NameInputDialog;
import com.alvevex.tmap.voice.VoiceAssistantManager;
import com.alvevex.tmap.voice.WakeUpManager;
import com.alvevex.tmap.voice.tip.TtsManager;
import com.alvevex.tmap.voice.view.VoiceAssistantChangeView;
import com.alvevex.tmap.voice.view.VoiceAssistantContactsListView;
import com.alvevex.tmap.voice.view.VoiceAssistantContactsView;
import com.alvevex.tmap.voice.view.VoiceAssistantDestinationSelectView;
import com.alvevex.tmap.voice.view.VoiceAssistantGroupListView;
import com.alvevex.tmap.voice.view.VoiceAssistantGroupView;
import com.alvevex.tmap.voice.view.VoiceAssistantHelpView;
import com.alvevex.tmap.voice.view.VoiceAssistantHomeView;
import com.alvevex.tmap.voice.view.VoiceAssistantInputDestinationView;
import com.alvevex.tmap.voice.view.VoiceAssistantInputView;
import com.alvevex.tmap.voice.view.VoiceAssistantMsgListView;
import com.alvevex.tmap.voice.view.VoiceAssistantMsgView;
import com.alvevex.tmap.voice.view.VoiceAssistantMusicListView;
import com.alvevex.tmap.voice.view.VoiceAssistantPTPListView;
import com.alvevex.tmap.voice.view.VoiceAssistantPtpView;
import com.alvevex.tmap.voice.view.VoiceAssistantRecommendAddressView;
import com.alvevex.tmap.voice.view.VoiceAssistantSendMessageView;
import com.alvevex.tmap.voice.view.VoiceAssistantShareListView;
import com.alvevex.tmap.voice.view.VoiceAssistantShareView;
import com.alvevex.tmap.voice.view.VoiceAssistantWeChatView;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.List;
import static com.alvevex.tmap.config.Constant.Number.*;

/**
 * The fields fall into three groups: the twenty voice-assistant views built in initVoiceViews, the
 * settings rows and three RecyclerViews found in initViews, and the selection state (two row flags
 * plus the select flag on every list item) that the click handlers keep in step with
 * PreferenceStore. The voice views stay null until onCreate reaches initVoiceViews, and the bus
 * handlers that touch them become reachable only after BusUtils.register in onResume.
 */
public class FKLongPressActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Created only in the rationale branch of checkAudioWakeUp, anew each time that branch runs;
     * it is null before then.
     */
    private RxPermissions rxPermissions;
    /**
     * Each voice view below is constructed with this activity in initVoiceViews and passed to
     * ViewLifecycleManager in registerViewLifecycle. closeDialogEvent, closeDialogs and
     * updateUpAndDown switch their visibility through refreshPage, refreshPageState,
     * refreshHomePage or refreshPageWitTTS.
     */
    private VoiceAssistantHomeView homeView;
    private VoiceAssistantInputView inputView;
    private VoiceAssistantInputDestinationView inputDestinationView;
    private VoiceAssistantDestinationSelectView destinationSelectView;
    private VoiceAssistantContactsListView contactsListView;
    private VoiceAssistantContactsView contactsView;
    private VoiceAssistantMusicListView musicListView;
    private VoiceAssistantPTPListView ptpListView;
    private VoiceAssistantPtpView ptpView;
    private VoiceAssistantMsgView msgView;
    private VoiceAssistantMsgListView msgListView;
    private VoiceAssistantHelpView helpView;
    private VoiceAssistantShareListView shareListView;
    private VoiceAssistantShareView shareView;
    private VoiceAssistantGroupView groupView;
    private VoiceAssistantGroupListView groupListView;
    private VoiceAssistantChangeView changeView;
    private VoiceAssistantWeChatView wechatView;
    private VoiceAssistantRecommendAddressView recommendAddressView;
    private VoiceAssistantSendMessageView sendMessageView;

    /**
     * Header views: a tap on backIcon finishes the activity, and titleText gets a fixed title in
     * initViews.
     */
    ImageView backIcon;
    TextView titleText;

    RecyclerView wechatRecyclerView; // 微信广播用户列表


    /**
     * Rows for the two fixed targets. A tap on rl_gd or rl_bd goes to onClick, which flips
     * gaodeSelected or baiduSelected and swaps the matching icon between ic_select_yes and
     * ic_select_no.
     */
    RelativeLayout gdLayout;
    TextView gdText;
     ImageView gdSelectIcon;
    RelativeLayout bdLayout;
    TextView bdText;
     ImageView bdSelectIcon;
    /**
     * chatSelectIcon is only ever set to ic_select_no, when a gd or bd row is turned on or a
     * manual name is confirmed; the ll_chat container and the rl_chat row are found, but a tap on
     * rl_chat matches no case in onClick.
     */
    LinearLayout chatLayoutContainer;
    RelativeLayout chatLayout;
    TextView chatNameText;
     ImageView chatSelectIcon;

    RecyclerView groupRecyclerView;  // 群列表
     /**
      * groupAdapter and friendAdapter are created only when UserPrefs.isLogin() is true in
      * initViews. Otherwise they stay null along with chatGroups and friends, which is why every
      * handler tests the list for null before it touches the matching adapter.
      */
     SetSendGroupMsgAdapter groupAdapter;
    /**
     * Group rows as loaded from ChatGroupDao. The select flag on each item is the only record of
     * the on-screen tick, so handlers change the flag and then call notifyDataSetChanged.
     */
    List<ChatGroup> chatGroups;

     RecyclerView friendRecyclerView; // 好友列表
     /**
      * friends and friendAdapter mirror the group pair. A friend's getUserId() is what gets stored
      * in lls_chat_group_id, with is_long_set_group false to tell it apart from a group id.
      */
     SetSendFriendMsgAdapter friendAdapter;
     List<Friend> friends;

     /**
      * wechatUsers comes from WechatDbHelper.getAllWechatUsers() and is the one list built whether
      * or not the user is logged in. Entries appended by the manual-name dialog carry
      * operationType 1, and the empty-name path looks for that value to find the entry to remove.
      */
     SetWechatBroadCastAdapter wechatAdapter;
     List<WechatUserInfo> wechatUsers;

    TextView manualSettingText;

    /**
     * gaodeSelected and baiduSelected are never both true: every path that sets one to true sets
     * the other to false, and every list tap and manual confirmation clears both.
     */
    boolean gaodeSelected=false;
     boolean baiduSelected=false;
    // 当前页面是否可见
    private boolean isPageVisible = false;
    /**
     * Order matters here: setLayout comes before super.onCreate, initViews needs the inflated
     * layout for findViewById, and initVoiceViews has to fill the twenty view fields before
     * registerViewLifecycle passes them to ViewLifecycleManager, which would otherwise receive
     * nulls.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setLayout(R.layout.activity_fk_long_press);
        super.onCreate(savedInstanceState);
        initViews();
        initVoiceViews();
        registerViewLifecycle();
    }

    /**
     * 显示截屏TTS提示
     */
    private void sendScreenshotTip() {
        // Tip 27 is posted when sharePicPath is non-empty, otherwise when shareVideoPath is; at
        // most once per call. With both empty nothing is posted. screenshot() writes its file path
        // into sharePicPath.
        if(!TextUtils.isEmpty(GlobalState.sharePicPath)){
            TtsManager.getInstance(TMapApplication.getAppContext()).stop();
            BusUtils.post("enquire_tips",
                    Integer.valueOf(27));
            return;
        }
        if(!TextUtils.isEmpty(GlobalState.shareVideoPath)){
            TtsManager.getInstance(TMapApplication.getAppContext()).stop();
            BusUtils.post("enquire_tips",
                    Integer.valueOf(27));

        }

    }
    /**
     * Created without a Looper argument, so it is bound to the thread that builds the activity,
     * the main thread, and handleMessage runs there. onResume is the one sender, posting what 2
     * with a 1000 ms delay; other what values are ignored.
     */
    Handler messageHandler =new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // What 2 is the delayed resume check. The log records the current sharePicPath before
            // sendScreenshotTip decides whether to post tip 27.
            if(msg.what==2){
                LogManager.debug("sharePicPath====", " "+GlobalState.sharePicPath);
                sendScreenshotTip();
            }
        }
    };


    /**
     * Finds the settings views, restores the saved target from PreferenceStore and builds the
     * three lists with their click listeners. The restore order sets priority: a gd or bd label
     * first, then a wechatUsers name equal to the saved nickname, then a stored id matched against
     * groups and friends. Example: a nickname matching neither label nor any user, with
     * lls_chat_group_id g7 and a group whose id is g7, leaves gd, bd and wechatUsers unticked and
     * ticks that group.
     */
    private void initViews() {
        backIcon = findViewById(R.id.iv_back);
        backIcon.setOnClickListener(this);
        titleText = findViewById(R.id.tv_title);
        titleText.setText("唤醒键长按设置");
        groupRecyclerView = findViewById(R.id.rv_group_list);
        friendRecyclerView = findViewById(R.id.rv_friend_list);
        wechatRecyclerView = findViewById(R.id.rv_wechat_broadcast_list);

        manualSettingText = findViewById(R.id.tv_next);
        manualSettingText.setText("手动设置");
        manualSettingText.setVisibility(View.VISIBLE);
        manualSettingText.setOnClickListener(this);

        gdLayout = findViewById(R.id.rl_gd);
        gdLayout.setOnClickListener(this);
        gdText = findViewById(R.id.tv_gd);
        gdSelectIcon = findViewById(R.id.iv_gd_select);
        bdLayout = findViewById(R.id.rl_bd);
        bdLayout.setOnClickListener(this);
        bdText = findViewById(R.id.tv_bd);
        bdSelectIcon = findViewById(R.id.iv_bd_select);
        chatLayoutContainer = findViewById(R.id.ll_chat);
        chatLayout = findViewById(R.id.rl_chat);
        chatLayout.setOnClickListener(this);
        chatNameText = findViewById(R.id.tv_chat_name);
        chatSelectIcon = findViewById(R.id.iv_chat_select);

        // Loaded before the restore so the name match below can tick an entry; the restore loop is
        // skipped when this returns null.
        wechatUsers = WechatDbHelper.getAllWechatUsers();
        // Holds one of the two fixed labels, a wechatUsers name or a name typed in the manual
        // dialog.
        String nick_name = PreferenceStore.getString("fk_long_press_send_nickname","");
        LogManager.debug(TAG,"nickName=="+nick_name);
        // A fixed label outranks every other saved target. The flag and icon are set and the group
        // keys cleared, so the group and friend restores below, which also need both flags false,
        // tick nothing. The nickname is written back unchanged.
        if(nick_name.equals("高德地图")){
            gaodeSelected=true;
            baiduSelected=false;
            gdSelectIcon.setImageResource(R.drawable.ic_select_yes);
            PreferenceStore.putString("lls_chat_group_id", "");
            PreferenceStore.putBoolean("is_long_set_group", false);
            PreferenceStore.putString("fk_long_press_send_nickname", "高德地图");
        }else if(nick_name.equals("百度地图")){
            gaodeSelected=false;
            baiduSelected=true;
            bdSelectIcon.setImageResource(R.drawable.ic_select_yes);
            PreferenceStore.putString("lls_chat_group_id", "");
            PreferenceStore.putBoolean("is_long_set_group", false);
            PreferenceStore.putString("fk_long_press_send_nickname", "百度地图");
        }
        // isSelect turns true when any wechatUsers name equals the saved nickname while neither
        // label is set, and it then blocks the group and friend restore. The continue does not end
        // the loop, so duplicate names are all ticked.
        boolean isSelect=false;
        if (wechatUsers!=null){
            for (int i=0;i<wechatUsers.size();i++){
                if (nick_name.equals(wechatUsers.get(i).getWechatUserName()) && (!gaodeSelected&&!baiduSelected)){
                    wechatUsers.get(i).setSelect(true);
                    isSelect=true;
                    continue;
                }
            }
        }
        // Groups and friends exist only for a logged-in user. When logged out this whole block is
        // skipped: chatGroups, friends, groupAdapter and friendAdapter stay null, and only the
        // wechatUsers list is filled.
        if (UserPrefs.isLogin()){
            // 获取聊天群列表
          chatGroups = ChatGroupDao.getChatGroupsDao();

            // The same stored id is checked against group ids here and against friend user ids
            // further down; is_long_set_group is not read during restore, so only the id match
            // decides.
            String lls_group_id=PreferenceStore.getString("lls_chat_group_id", "");
            if (chatGroups!=null && chatGroups.size()>0){
                LogManager.info(TAG,"chatGroupsDao 群数量="+chatGroups.size());
                // A group is ticked only when a stored id exists, no wechatUsers name matched and
                // neither label is set. Every group whose id equals it is ticked, since the loop
                // runs to the end.
                if (!TextUtils.isEmpty(lls_group_id) && !isSelect &&(!gaodeSelected&&!baiduSelected)){
                    for (ChatGroup chatGroup : chatGroups) {
                        LogManager.info(TAG,"chatGroupsDao 群lid="+chatGroup.getChatGroupId());
                        if (chatGroup.getChatGroupId().equals(lls_group_id)){
                            // Logs each match; the flag set on the next line is what the adapter
                            // draws as a tick.
                            LogManager.debug(TAG,"有聊天群id="+chatGroup.getChatGroupId());
                            chatGroup.setSelect(true);
                        }
                    }
                }
            }else {
                LogManager.info(TAG,"chatGroupsDao 群数量="+"没有群");
            }

            // 初始化群列表
            groupRecyclerView.setLayoutManager(new LinearLayoutManager(this,RecyclerView.VERTICAL, false));
             // Handlers redraw the ticks by changing the flags on items in chatGroups and then
             // calling groupAdapter.notifyDataSetChanged.
             groupAdapter = new SetSendGroupMsgAdapter(this, chatGroups);
            groupRecyclerView.setAdapter(groupAdapter);
            // 设置群列表点击事件
            groupAdapter.setOnGroupClickListener(new SetSendGroupMsgAdapter.OnGroupClickListener() {

                // A group tap toggles that group as the sole target. The gd and bd flags,
                // wechatUsers ticks, friend ticks and the saved nickname are cleared first.
                // Example: with group 2 unticked, tapping it ticks it, writes is_long_set_group
                // true and its id to lls_chat_group_id, and unticks every other group; tapping it
                // again clears both keys and the tick.
                @Override
                public void onGroupClick(int position) {
                    // 处理群列表项点击事件
                    boolean isSelect = chatGroups.get(position).isSelect();
                    gaodeSelected=false;
                    baiduSelected=false;
                    gdSelectIcon.setImageResource(R.drawable.ic_select_no);
                    bdSelectIcon.setImageResource(R.drawable.ic_select_no);
                    for (int i = 0; i < wechatUsers.size(); i++) {
                        wechatUsers.get(i).setSelect(false);
                    }
                    // wechatAdapter is assigned further down in initViews, after this listener is
                    // set; it is in place by the time a tap can arrive.
                    wechatAdapter.notifyDataSetChanged();

                    // friends is assigned after this listener is registered and may be null for a
                    // failed load; the test guards the friend loop and its adapter.
                    if (friends!=null){

                        for (int i = 0; i < friends.size(); i++) {
                            friends.get(i).setSelect(false);
                        }
                        friendAdapter.notifyDataSetChanged();
                    }

                    // Cleared so that after a group tap only lls_chat_group_id and
                    // is_long_set_group describe the target; on deselect all three keys end up
                    // empty or false.
                    PreferenceStore.putString("fk_long_press_send_nickname", "");
                    if (!isSelect){
                        chatGroups.get(position).setSelect(!isSelect);
                        // True marks the stored id as a group id; the friend and wechatUsers
                        // handlers write false.
                        PreferenceStore.putBoolean("is_long_set_group", true);
                        PreferenceStore.putString("lls_chat_group_id", chatGroups.get(position).getChatGroupId());

                        // Keeps a single group ticked; the tapped row was set just above.
                        for (int i = 0; i < chatGroups.size(); i++) {
                            if (i!=position){
                                chatGroups.get(i).setSelect(false);
                            }
                        }

                        LogManager.debug(TAG,"getName=="+chatGroups.get(position).getName());
                        groupAdapter.notifyDataSetChanged();
                    }else {

                        // Deselect: both group keys are cleared, and with the nickname cleared
                        // above no target remains saved.
                        PreferenceStore.putString("lls_chat_group_id", "");
                        PreferenceStore.putBoolean("is_long_set_group", false);

                        chatGroups.get(position).setSelect(false);
                        groupAdapter.notifyDataSetChanged();
                    }

                }
            });

            // Fetched after the group listener is registered. Both listeners read friends only
            // when a tap arrives, by which point it has been assigned.
            friends=FriendDao.getFriendsDao();
            if (friends!=null && friends.size()>0){
                LogManager.info(TAG,"friendList 好友数量="+friends.size());

                for (int i = 0; i < friends.size(); i++) {
                    // A friend is ticked when its user id equals the stored lls_chat_group_id,
                    // under the same conditions as a group. isSelect here is the outer flag from
                    // the wechatUsers match, not the shadowing local in the group listener.
                    if (friends.get(i).getUserId().equals(lls_group_id) && !isSelect&& (!gaodeSelected&&!baiduSelected)){
                        friends.get(i).setSelect(true);
                    }
                }

            }

            // 初始化好友列表
            friendRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
            friendAdapter = new SetSendFriendMsgAdapter(this, friends);
            friendRecyclerView.setAdapter(friendAdapter);
            // 设置好友列表点击事件
            friendAdapter.setOnFriendClickListener(new SetSendFriendMsgAdapter.OnFriendClickListener() {
                // A friend tap mirrors the group handler, except that is_long_set_group is written
                // false in both branches. A friend target is told apart from a group by that flag,
                // with the friend's getUserId() stored in lls_chat_group_id.
                @Override
                public void onFriendClick(int position) {
                    // 处理好友列表项点击事件
                    boolean select = friends.get(position).isSelect();
                    gaodeSelected=false;
                    baiduSelected=false;
                    gdSelectIcon.setImageResource(R.drawable.ic_select_no);
                    bdSelectIcon.setImageResource(R.drawable.ic_select_no);
                    for (int i = 0; i < wechatUsers.size(); i++) {
                        wechatUsers.get(i).setSelect(false);
                    }
                    wechatAdapter.notifyDataSetChanged();

                    // chatGroups is null when the group load failed; the test covers both the loop
                    // and groupAdapter.
                    if (chatGroups!=null){

                        for (int i = 0; i < chatGroups.size(); i++) {
                            chatGroups.get(i).setSelect(false);
                        }
                        groupAdapter.notifyDataSetChanged();
                    }

                    PreferenceStore.putString("fk_long_press_send_nickname", "");

                    if (!select){
                        friends.get(position).setSelect(!select);
                        // False even on select, since a friend id shares lls_chat_group_id with
                        // group ids and this flag is what separates them.
                        PreferenceStore.putBoolean("is_long_set_group", false);
                        PreferenceStore.putString("lls_chat_group_id", friends.get(position).getUserId());

                        for (int i = 0; i < friends.size(); i++) {
                            if (i!=position){
                                friends.get(i).setSelect(false);
                            }
                        }

                        // Logs every id the friend carries; only getUserId() is saved.
                        LogManager.debug(TAG,
                                    "nickName==="
                                            +friends.get(position).getNickname()
                                            +" getRemarkName="+friends.get(position).getRemarkName()
                                            +" getId="+friends.get(position).getId()
                                            +" getTmapId="+friends.get(position).getTmapId()
                                            +" getUserId="+friends.get(position).getUserId());
                        friendAdapter.notifyDataSetChanged();
                    }else {

                        // Deselect leaves all three keys empty or false, the same end state as
                        // deselecting a group.
                        PreferenceStore.putBoolean("is_long_set_group", false);
                        PreferenceStore.putString("lls_chat_group_id", "");
                        friends.get(position).setSelect(false);
                        friendAdapter.notifyDataSetChanged();
                    }
                }
            });

        }else {
            LogManager.info(TAG,"chatGroupsDao 群数量="+"未登录");
        }

        // 初始化微信广播用户列表
        wechatRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        wechatAdapter = new SetWechatBroadCastAdapter(this, wechatUsers);
        wechatRecyclerView.setAdapter(wechatAdapter);
        // 设置微信广播用户点击事件
        wechatAdapter.setOnWechatUserClickListener(new SetWechatBroadCastAdapter.OnWechatUserClickListener() {
            // A user tap toggles that user as the nickname target. Group and friend ticks, both
            // flags and both group keys are cleared first; then fk_long_press_send_nickname
            // receives the user's name or, on deselect, an empty value. Example: tapping the
            // ticked row 1 unticks it and leaves no target saved.
            @Override
            public void onWechatUserClick(int position) {
                // 处理微信广播用户点击事件
                boolean select = wechatUsers.get(position).isSelect();
                gaodeSelected=false;
                baiduSelected=false;
                gdSelectIcon.setImageResource(R.drawable.ic_select_no);
                bdSelectIcon.setImageResource(R.drawable.ic_select_no);
                if (chatGroups!=null){

                    for (int i = 0; i < chatGroups.size(); i++) {
                        chatGroups.get(i).setSelect(false);
                    }

                    groupAdapter.notifyDataSetChanged();
                }
                if (friends!=null){

                    for (int i = 0; i < friends.size(); i++) {
                        friends.get(i).setSelect(false);
                    }
                    friendAdapter.notifyDataSetChanged();
                }

                // Written on every tap, so a nickname target never coexists with a stored group or
                // friend id.
                PreferenceStore.putString("lls_chat_group_id", "");
                PreferenceStore.putBoolean("is_long_set_group", false);

                if (!select){
                    wechatUsers.get(position).setSelect(!select);
                    PreferenceStore.putString("fk_long_press_send_nickname", wechatUsers.get(position).getWechatUserName());

                    // Keeps a single user ticked; the tapped row was set just above.
                    for (int i = 0; i < wechatUsers.size(); i++) {
                        if (i!=position){
                            wechatUsers.get(i).setSelect(false);
                        }
                    }

                    LogManager.debug(TAG,"nickName=="+wechatUsers.get(position).getWechatUserName());
                    wechatAdapter.notifyDataSetChanged();
                }else {

                    PreferenceStore.putString("fk_long_press_send_nickname","");

                    wechatUsers.get(position).setSelect(false);
                    wechatAdapter.notifyDataSetChanged();
                }

            }
        });

    }

    /**
     * Handles the back icon, the two fixed rows and the manual-setting text. A tap on an unticked
     * fixed row ticks it, unticks the other and saves its label; a tap on the ticked row clears
     * the nickname. Either way is_set_longchat becomes true, the group keys are cleared and every
     * list row is unticked.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.rl_gd:
                // Turning gd off leaves both flags false and chatSelectIcon as it was; only the
                // turn-on branch also resets chatSelectIcon.
                if (gaodeSelected){
                    gaodeSelected=false;
                    baiduSelected=false;
                    gdSelectIcon.setImageResource(R.drawable.ic_select_no);
                    bdSelectIcon.setImageResource(R.drawable.ic_select_no);
                    // is_set_longchat is written true in both branches, also when the tap removes
                    // the target.
                    PreferenceStore.putBoolean("is_set_longchat", true);
                    PreferenceStore.putString("lls_chat_group_id", "");
                    PreferenceStore.putBoolean("is_long_set_group", false);

                    PreferenceStore.putString("fk_long_press_send_nickname", "");
                }else {
                    gaodeSelected=true;
                    baiduSelected=false;
                    gdSelectIcon.setImageResource(R.drawable.ic_select_yes);
                    bdSelectIcon.setImageResource(R.drawable.ic_select_no);
                    chatSelectIcon.setImageResource(R.drawable.ic_select_no);
                    PreferenceStore.putBoolean("is_set_longchat", true);
                    PreferenceStore.putString("lls_chat_group_id", "");
                    PreferenceStore.putBoolean("is_long_set_group", false);

                    PreferenceStore.putString("fk_long_press_send_nickname", "高德地图");
                }
                // Runs after either branch, so list ticks are dropped whether the row was turned
                // on or off.
                for (int i = 0; i < wechatUsers.size(); i++) {
                    wechatUsers.get(i).setSelect(false);
                }
                wechatAdapter.notifyDataSetChanged();

                if (chatGroups!=null){

                    for (int i = 0; i < chatGroups.size(); i++) {
                        chatGroups.get(i).setSelect(false);
                    }
                    groupAdapter.notifyDataSetChanged();
                }
                if (friends!=null){

                    for (int i = 0; i < friends.size(); i++) {
                        friends.get(i).setSelect(false);
                    }
                    friendAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.rl_bd:
                // Mirror of rl_gd with the flags swapped. Example: gd ticked, tap bd:
                // gaodeSelected turns false, baiduSelected true, the icons swap and the nickname
                // becomes the bd label.
                if (baiduSelected){
                    gaodeSelected=false;
                    baiduSelected=false;
                    gdSelectIcon.setImageResource(R.drawable.ic_select_no);
                    bdSelectIcon.setImageResource(R.drawable.ic_select_no);
                    PreferenceStore.putBoolean("is_set_longchat", true);
                    PreferenceStore.putString("fk_long_press_send_nickname", "");
                    PreferenceStore.putString("lls_chat_group_id", "");
                    PreferenceStore.putBoolean("is_long_set_group", false);
                }else {
                    gaodeSelected=false;
                    baiduSelected=true;

                    gdSelectIcon.setImageResource(R.drawable.ic_select_no);
                    bdSelectIcon.setImageResource(R.drawable.ic_select_yes);
                    chatSelectIcon.setImageResource(R.drawable.ic_select_no);
                    PreferenceStore.putBoolean("is_set_longchat", true);
                    PreferenceStore.putString("lls_chat_group_id", "");
                    PreferenceStore.putBoolean("is_long_set_group", false);

                    PreferenceStore.putString("fk_long_press_send_nickname", "百度地图");
                }

                for (int i = 0; i < wechatUsers.size(); i++) {
                    wechatUsers.get(i).setSelect(false);
                }
                wechatAdapter.notifyDataSetChanged();

                if (chatGroups!=null){

                    for (int i = 0; i < chatGroups.size(); i++) {
                        chatGroups.get(i).setSelect(false);
                    }
                    groupAdapter.notifyDataSetChanged();
                }
                if (friends!=null){

                    for (int i = 0; i < friends.size(); i++) {
                        friends.get(i).setSelect(false);
                    }
                    friendAdapter.notifyDataSetChanged();
                }

                break;
            case R.id.tv_next: // 手动设置按钮点击事件

                // The dialog is prefilled with the current nickname, which may be a fixed label or
                // a list name as well as a typed one.
                String currentSetting = PreferenceStore.getString("fk_long_press_send_nickname", "");
                NameInputDialog dialog = new NameInputDialog(this, R.style.styleTipDialog, currentSetting,
                        new NameInputDialog.NameInputListener() {
                            @Override
                            public void onNameConfirmed(String nickname) {

                                // All other target kinds are cleared first: flags, icons, group
                                // and friend ticks and both group keys. The typed name, which may
                                // be empty, is then saved as the nickname.
                                gaodeSelected=false;
                                baiduSelected=false;
                                gdSelectIcon.setImageResource(R.drawable.ic_select_no);
                                bdSelectIcon.setImageResource(R.drawable.ic_select_no);
                                chatSelectIcon.setImageResource(R.drawable.ic_select_no);
                                // 保存设置
                                PreferenceStore.putBoolean("is_set_longchat", true);
                                if (chatGroups!=null){
                                    for (int i = 0; i < chatGroups.size(); i++) {
                                        chatGroups.get(i).setSelect(false);
                                    }
                                    groupAdapter.notifyDataSetChanged();
                                }
                                if (friends!=null){
                                    for (int i = 0; i < friends.size(); i++) {
                                        friends.get(i).setSelect(false);
                                    }
                                    friendAdapter.notifyDataSetChanged();
                                }

                                PreferenceStore.putString("lls_chat_group_id", "");
                                PreferenceStore.putBoolean("is_long_set_group", false);

                                // Saved before the list is updated, so the preference holds the
                                // new name even when wechatUsers is null and the list step is
                                // skipped.
                                PreferenceStore.putString("fk_long_press_send_nickname", nickname);

                                // A non-empty name is matched exactly against wechatUsers. A known
                                // name is ticked alone; an unknown one is saved with
                                // WechatDbHelper.saveWechatUser and appended as a new ticked entry
                                // with operationType 1. Example: typing a name not in the list
                                // adds one row and unticks every earlier row.
                                if (!TextUtils.isEmpty(nickname)){

                                    if (wechatUsers!=null){
                                        // hasTheLog only records whether a match exists; the
                                        // ticking happens in a second pass, which also unticks
                                        // every other row in the same loop.
                                        boolean hasTheLog = false;
                                        for (int i = 0; i < wechatUsers.size(); i++) {
                                            String wechatUserName =wechatUsers.get(i).getWechatUserName();
                                            if (wechatUserName.equals(nickname)){
                                                hasTheLog=true;
                                                continue;
                                            }
                                        }
                                        // With a match, every row whose name equals the typed one
                                        // is ticked and all others unticked, so duplicate names
                                        // stay ticked together.
                                        if (hasTheLog){

                                            for (int i = 0; i < wechatUsers.size(); i++) {
                                                String wechatUserName =wechatUsers.get(i).getWechatUserName();
                                                if (wechatUserName.equals(nickname)){
                                                    wechatUsers.get(i).setSelect(true);
                                                }else {
                                                    wechatUsers.get(i).setSelect(false);
                                                }
                                            }
                                            wechatAdapter.notifyDataSetChanged();
                                            LogManager.debug(TAG,"nickName=="+nickname);
                                        }else {

                                            // 不存在该联系人，自动添加
                                            WechatDbHelper.saveWechatUser(nickname);
                                            // Existing ticks are dropped before the new entry is
                                            // appended ticked, leaving one ticked row.
                                            for (int i = 0; i < wechatUsers.size(); i++) {

                                                wechatUsers.get(i).setSelect(false);

                                            }
                                            WechatUserInfo wechatUserInfo = new WechatUserInfo();
                                            wechatUserInfo.setWechatUserName(nickname);
                                            // The new entry gets its name and the PinyinUtils form
                                            // of it, the two name fields this code sets on a
                                            // WechatUserInfo.
                                            wechatUserInfo.setWechatUserNamePY(PinyinUtils.toPinyin(nickname));
                                            wechatUserInfo.setSelect(true);
                                            // operationType 1 marks the entry as added through
                                            // this dialog; the empty-name branch below looks for
                                            // it.
                                            wechatUserInfo.setOperationType(1);
                                            wechatUsers.add(wechatUserInfo);
                                            wechatAdapter.notifyDataSetChanged();
                                            LogManager.debug(TAG,"nickName=="+nickname);
                                        }
                                    }

                                }else {
                                    // An empty name removes one entry with operationType 1. vtype
                                    // ends at the highest such index, so with matches at 3 and 5
                                    // only index 5 is removed; with none, vtype stays -1 and the
                                    // list is unchanged.
                                    int vtype = -1;
                                    for (int i = 0; i < wechatUsers.size(); i++) {
                                        if(wechatUsers.get(i).getOperationType()==1){
                                            vtype = i;

                                        }
                                    }
                                    if(vtype!=-1) wechatUsers.remove(vtype);

                                    wechatAdapter.notifyDataSetChanged();
                                }
                            }
                        });
                // The dialog is shown after its listener is attached; nothing is saved until the
                // name is confirmed.
                dialog.show();
                break;
        }
    }
    // 查询好友列表
    private void queryFriends(int pageNo, int pageSize) {
        if (UserPrefs.isLogin()) {
            FriendApi.getFriendList(pageNo, pageSize, new LoginGuardSubscriber(new ResultCallback() {
                @Override
                public void onSuccess(String result) {
                    MyResult myResult = JsonUtils.fromJson(result, MyResult.class);
                    LogManager.debug(TAG, "getFriendsDataForQuery=onSuccess=" + result);
                    if (myResult.getCode().equals(AppConfig.successCode)) {
                        // myResult.data is serialized back to JSON and parsed again, which turns
                        // it into the typed FriendResponseBean.
                        FriendResponseBean employee4 = JsonUtils.fromJson(JsonUtils.toJson(myResult.data), FriendResponseBean.class);
                        if (employee4!=null){
                            // getFriends() is called for the log, so the bean's friend list must
                            // be non-null here.
                            LogManager.debug(TAG,TAG+"getFriendsDataForQuery=onSuccess" + "" +
                                    "  getTotalCount()--->" + employee4.getTotalCount()+
                                    " getFriends="+employee4.getFriends().size()
                            );
                        }
                    }else{
                        // Integer.valueOf needs a numeric code string; a non-numeric code throws
                        // NumberFormatException from this callback.
                        ToastUtil.showToast(Constant.getErrorMessage(Integer.valueOf(myResult.getCode())));
                    }
                }

                @Override
                public void onFault(String errorMsg) {
                    // Transport failure: the message is shown in a toast and also logged at error
                    // level.
                    ToastUtil.showToast("请求失败：" + errorMsg);
                    Log.e("@@@@", TAG + "请求失败：" + errorMsg);
                }

                @Override
                public void onError(int code) {
                    // An error code is turned into text through the same Constant.getErrorMessage
                    // lookup as a non-success result.
                    ToastUtil.showToast(Constant.getErrorMessage(code));
                }
            }, TMapApplication.getAppContext()));

        }
    }


    /**
     * 初始化语音助手视图
     */
    private void initVoiceViews() {
        // Each view is built with this activity. With homeView these are the twenty views that
        // registerViewLifecycle, closeDialogEvent and closeDialogs expect to be non-null.
        inputView = new VoiceAssistantInputView(this);
        homeView = new VoiceAssistantHomeView(this);

        inputDestinationView = new VoiceAssistantInputDestinationView(this);
        destinationSelectView = new VoiceAssistantDestinationSelectView(this);

        contactsListView = new VoiceAssistantContactsListView(this);
        contactsView = new VoiceAssistantContactsView(this);

        ptpListView = new VoiceAssistantPTPListView(this);
        ptpView = new VoiceAssistantPtpView(this);

        msgView = new VoiceAssistantMsgView(this);
        msgListView = new VoiceAssistantMsgListView(this);

        musicListView = new VoiceAssistantMusicListView(this);
        helpView = new VoiceAssistantHelpView(this);

        shareView = new VoiceAssistantShareView(this);
        shareListView = new VoiceAssistantShareListView(this);
        groupView = new VoiceAssistantGroupView(this);
        groupListView = new VoiceAssistantGroupListView(this);

        changeView = new VoiceAssistantChangeView(this);
        wechatView = new VoiceAssistantWeChatView(this);
        recommendAddressView = new VoiceAssistantRecommendAddressView(this);
        sendMessageView = new VoiceAssistantSendMessageView(this);
    }

    /**
     * 注册视图生命周期
     */
    private void registerViewLifecycle() {
        // Registers this activity and all twenty views with the shared ViewLifecycleManager.
        // Start, resume, pause, stop and destroy are forwarded later from the matching callbacks
        // below.
        ViewLifecycleManager viewLifecycleManager = ViewLifecycleManager.getInstance();
        viewLifecycleManager.register(this
                , homeView
                ,inputView
                ,inputDestinationView
                ,destinationSelectView
                ,contactsListView
                ,contactsView
                ,ptpListView
                ,ptpView
                ,msgView
                ,msgListView
                ,musicListView
                ,helpView
                ,shareView
                ,shareListView
                ,groupView
                ,groupListView
                ,changeView
                ,wechatView
                ,recommendAddressView
                ,sendMessageView
        );

        // Create is dispatched here, from within onCreate, right after registration, since there
        // is no separate callback for it below.
        viewLifecycleManager.dispatchCreate(this);
    }
    @Override
    protected void onResume() {
        // isPageVisible is set true so screenshot() can run, and the what 2 message reaches
        // sendScreenshotTip one second later. Wake-up restarts unless GlobalState.isWakeUpClosed
        // is set. The bus is registered last, so bus handlers can fire from here until onStop.
        super.onResume();
        isPageVisible = true;

        messageHandler.sendEmptyMessageDelayed(2, 1000);
        if (!GlobalState.isWakeUpClosed) {
            WakeUpManager.getInstance(TMapApplication.getAppContext()).start();
        }

        ViewLifecycleManager.getInstance().dispatchResume(this);

        BusUtils.register(this);
    }

    @Override
    protected void onPause() {
        // Clears isPageVisible so screenshot() returns early, then stops speech and wake-up
        // logging and cancels the assistant with code 136; the bus stays registered until onStop.
        super.onPause();
        isPageVisible = false;
         ViewLifecycleManager.getInstance().dispatchPause(this);
        LogManager.info(TAG, "LifeCycle:========onPause======");
        TtsManager.getInstance(TMapApplication.getAppContext()).stop();
        WakeUpManager.getInstance(TMapApplication.getAppContext()).stopLogging();
        VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(136);

    }
    @Override
    protected void onStart() {
        super.onStart();
        // Forwards start to the registered views; there is no other work at this step.
        ViewLifecycleManager.getInstance().dispatchStart(this);
    }
    @Override
    protected void onStop() {
        super.onStop();
        // The bus is unregistered after the views receive stop, so closeDialog and the other bus
        // tags reach this activity only between onResume and onStop.
        ViewLifecycleManager.getInstance().dispatchStop(this);
        LogManager.info(TAG, "LifeCycle:ChatSettingActivity========onStop======");

        BusUtils.unregister(this);
    }
    @Override
    protected void onDestroy() {
        // Views receive destroy before the registration is removed; unregister is passed the
        // class's simple name rather than the activity instance.
        super.onDestroy();
        ViewLifecycleManager viewLifecycleManager = ViewLifecycleManager.getInstance();
        viewLifecycleManager.dispatchDestroy(this);
        viewLifecycleManager.unregister(getClass().getSimpleName());
    }
    @BusUtils.Bus(tag = "openCamera")
    public void openCamera(String code) {
        // Bus tag openCamera hands the code string straight to switchCameraMode.
        LogManager.info(TAG, "ChatSettingActivity:openCamera==>" + code);
        switchCameraMode(code);
    }

    /**
     * 根据 code 打开相机："0" 时模式参数为 0，否则为 1
     */
    private void switchCameraMode(String code) {

        // code must be non-null, since equals is called on it.
        if (code.equals("0")) {
            VoiceUtils.openCamera(this, 0, 0, 0);
        } else {
            VoiceUtils.openCamera(this, 1, 0, 0);
        }
    }

    /**
     * 根据当前语音状态只显示对应的语音弹窗
     */
    @BusUtils.Bus(tag = "closeDialog")
    public void closeDialogEvent(boolean isOpenHome) {
        // The choice depends only on GlobalState.voiceState. Each case hides the other views and
        // then shows one, so the shown view's call comes last. Example: VOICE_STATE_MAIN_TEL hides
        // nineteen views and finishes with contactsView.refreshPageWitTTS(true, false).
        LogUtils.i(("closeDialogEvent Constants.VOICE_STATE->" + GlobalState.voiceState));
        switch (GlobalState.voiceState) {
            // The wake-on state shows homeView, the only case in this switch that turns the home
            // page on.
            case VOICE_STATE_WAKE_ON:
                contactsListView.refreshPage(false);
                inputView.refreshPageState(false);
                contactsView.refreshPageWitTTS(false,false);
                inputDestinationView.refreshPageState(false);
                destinationSelectView.refreshPage(false);
                ptpListView.refreshPage(false);
                ptpView.refreshPage(false);
                msgView.refreshPage(false);
                msgListView.refreshPage(false);
                musicListView.refreshPage(false);
                helpView.refreshPage(false);
                shareView.refreshPage(false);
                shareListView.refreshPage(false);
                groupView.refreshPage(false);
                groupListView.refreshPage(false);
                changeView.refreshPage(false);
                wechatView.refreshPage(false);
                recommendAddressView.refreshPage(false);
                sendMessageView.refreshPage(false);

                homeView.refreshHomePage(true);
                break;

            // VOICE_STATE_MAIN_NAVI shows inputDestinationView through refreshPageState(true).
            case VOICE_STATE_MAIN_NAVI:
                contactsListView.refreshPage(false);
                inputView.refreshPageState(false);
                contactsView.refreshPageWitTTS(false,false);
                destinationSelectView.refreshPage(false);
                homeView.refreshHomePage(false);
                ptpListView.refreshPage(false);
                ptpView.refreshPage(false);
                msgView.refreshPage(false);
                msgListView.refreshPage(false);
                musicListView.refreshPage(false);
                helpView.refreshPage(false);
                shareView.refreshPage(false);
                shareListView.refreshPage(false);
                groupView.refreshPage(false);
                groupListView.refreshPage(false);
                changeView.refreshPage(false);
                wechatView.refreshPage(false);
                recommendAddressView.refreshPage(false);
                sendMessageView.refreshPage(false);

                inputDestinationView.refreshPageState(true);
                break;

            // Both POI list states share the branch that shows destinationSelectView.
            case VOICE_STATE_POI_LIST:
            case VOICE_STATE_POI_LIST_EXPEND:
                contactsListView.refreshPage(false);
                inputView.refreshPageState(false);
                contactsView.refreshPageWitTTS(false,false);
                inputDestinationView.refreshPageState(false);
                homeView.refreshHomePage(false);
                ptpListView.refreshPage(false);
                ptpView.refreshPage(false);
                msgView.refreshPage(false);
                msgListView.refreshPage(false);
                musicListView.refreshPage(false);
                helpView.refreshPage(false);
                shareView.refreshPage(false);
                shareListView.refreshPage(false);
                groupView.refreshPage(false);
                groupListView.refreshPage(false);
                changeView.refreshPage(false);
                wechatView.refreshPage(false);
                recommendAddressView.refreshPage(false);
                sendMessageView.refreshPage(false);

                destinationSelectView.refreshPage(true);
                break;

            case VOICE_STATE_RECOMMEND_ADDRESS:
                contactsListView.refreshPage(false);
                inputView.refreshPageState(false);
                contactsView.refreshPageWitTTS(false,false);
                inputDestinationView.refreshPageState(false);
                destinationSelectView.refreshPage(false);
                homeView.refreshHomePage(false);
                ptpListView.refreshPage(false);
                ptpView.refreshPage(false);
                msgView.refreshPage(false);
                musicListView.refreshPage(false);
                shareView.refreshPage(false);
                shareListView.refreshPage(false);
                helpView.refreshPage(false);
                groupView.refreshPage(false);
                groupListView.refreshPage(false);
                wechatView.refreshPage(false);
                changeView.refreshPage(false);
                sendMessageView.refreshPage(false);
                msgListView.refreshPage(false);

                recommendAddressView.refreshPage(true);
                break;

            case VOICE_STATE_MAIN_TEL:
                contactsListView.refreshPage(false);
                inputView.refreshPageState(false);
                homeView.refreshHomePage(false);
                inputDestinationView.refreshPageState(false);
                destinationSelectView.refreshPage(false);
                ptpListView.refreshPage(false);
                ptpView.refreshPage(false);
                msgView.refreshPage(false);
                msgListView.refreshPage(false);
                musicListView.refreshPage(false);
                helpView.refreshPage(false);
                shareView.refreshPage(false);
                shareListView.refreshPage(false);
                groupView.refreshPage(false);
                groupListView.refreshPage(false);
                changeView.refreshPage(false);
                wechatView.refreshPage(false);
                recommendAddressView.refreshPage(false);
                sendMessageView.refreshPage(false);

                contactsView.refreshPageWitTTS(true,false);
                break;

            // The tel list state and its zero variant show contactsListView; contactsView is
            // hidden with refreshPageWitTTS(false, false).
            case VOICE_STATE_TEL_LIST:
            case VOICE_STATE_TEL_LIST_ZERO:
                inputView.refreshPageState(false);
                contactsView.refreshPageWitTTS(false,false);
                inputDestinationView.refreshPageState(false);
                destinationSelectView.refreshPage(false);
                homeView.refreshHomePage(false);
                ptpListView.refreshPage(false);
                ptpView.refreshPage(false);
                msgView.refreshPage(false);
                msgListView.refreshPage(false);
                musicListView.refreshPage(false);
                helpView.refreshPage(false);
                shareView.refreshPage(false);
                shareListView.refreshPage(false);
                groupView.refreshPage(false);
                groupListView.refreshPage(false);
                changeView.refreshPage(false);
                wechatView.refreshPage(false);
                recommendAddressView.refreshPage(false);
                sendMessageView.refreshPage(false);

                contactsListView.refreshPage(true);
                break;

            case VOICE_STATE_MAIN_PTP:
                contactsListView.refreshPage(false);
                inputView.refreshPageState(false);
                contactsView.refreshPageWitTTS(false,false);
                inputDestinationView.refreshPageState(false);
                destinationSelectView.refreshPage(false);
                homeView.refreshHomePage(false);
                ptpListView.refreshPage(false);
                msgView.refreshPage(false);
                msgListView.refreshPage(false);
                musicListView.refreshPage(false);
                helpView.refreshPage(false);
                shareView.refreshPage(false);
                shareListView.refreshPage(false);
                groupView.refreshPage(false);
                groupListView.refreshPage(false);
                changeView.refreshPage(false);
                wechatView.refreshPage(false);
                recommendAddressView.refreshPage(false);
                sendMessageView.refreshPage(false);

                ptpView.refreshPage(true);
                break;

            // The PTP list state and its zero variant show ptpListView; the main PTP state above
            // shows ptpView instead.
            case VOICE_STATE_PTP_LIST:
            case VOICE_STATE_PTP_LIST_ZERO:
                contactsListView.refreshPage(false);
                inputView.refreshPageState(false);
                contactsView.refreshPageWitTTS(false,false);
                inputDestinationView.refreshPageState(false);
                destinationSelectView.refreshPage(false);
                homeView.refreshHomePage(false);
                ptpView.refreshPage(false);
                msgView.refreshPage(false);
                msgListView.refreshPage(false);
                musicListView.refreshPage(false);
                helpView.refreshPage(false);
                shareView.refreshPage(false);
                shareListView.refreshPage(false);
                groupView.refreshPage(false);
                groupListView.refreshPage(false);
                changeView.refreshPage(false);
                wechatView.refreshPage(false);
                recommendAddressView.refreshPage(false);
                sendMessageView.refreshPage(false);

                ptpListView.refreshPage(true);
                break;

            // VOICE_STATE_MAIN_TALK changes nothing, leaving whatever is on screen in place.
            case VOICE_STATE_MAIN_TALK:
                break;

            // The talk-list states hide all twenty views and show none. The default does the same
            // through closeDialogs, which hides contactsView with refreshPage rather than
            // refreshPageWitTTS.
            case VOICE_STATE_TALK_LIST:
            case VOICE_STATE_TALK_LIST_ZERO:
                contactsListView.refreshPage(false);
                inputView.refreshPageState(false);
                contactsView.refreshPageWitTTS(false,false);
                inputDestinationView.refreshPageState(false);
                destinationSelectView.refreshPage(false);
                homeView.refreshHomePage(false);
                ptpListView.refreshPage(false);
                ptpView.refreshPage(false);
                msgView.refreshPage(false);
                msgListView.refreshPage(false);
                musicListView.refreshPage(false);
                shareView.refreshPage(false);
                helpView.refreshPage(false);
                groupView.refreshPage(false);
                groupListView.refreshPage(false);
                shareListView.refreshPage(false);
                changeView.refreshPage(false);
                wechatView.refreshPage(false);
                sendMessageView.refreshPage(false);
                recommendAddressView.refreshPage(false);
                break;

            // The voice-message list states show msgListView; msgView is hidden here.
            case VOICE_STATE_VMSG_LIST:
            case VOICE_STATE_VMSG_LIST_ZERO:
                contactsListView.refreshPage(false);
                inputView.refreshPageState(false);
                contactsView.refreshPageWitTTS(false,false);
                inputDestinationView.refreshPageState(false);
                destinationSelectView.refreshPage(false);
                homeView.refreshHomePage(false);
                ptpListView.refreshPage(false);
                ptpView.refreshPage(false);
                msgView.refreshPage(false);
                musicListView.refreshPage(false);
                helpView.refreshPage(false);
                shareView.refreshPage(false);
                shareListView.refreshPage(false);
                groupView.refreshPage(false);
                groupListView.refreshPage(false);
                changeView.refreshPage(false);
                wechatView.refreshPage(false);
                recommendAddressView.refreshPage(false);
                sendMessageView.refreshPage(false);

                msgListView.refreshPage(true);
                break;

            case VOICE_STATE_MAIN_SHARE:
                contactsListView.refreshPage(false);
                inputView.refreshPageState(false);
                contactsView.refreshPageWitTTS(false,false);
                inputDestinationView.refreshPageState(false);
                destinationSelectView.refreshPage(false);
                homeView.refreshHomePage(false);
                ptpListView.refreshPage(false);
                ptpView.refreshPage(false);
                msgView.refreshPage(false);
                msgListView.refreshPage(false);
                musicListView.refreshPage(false);
                shareListView.refreshPage(false);
                groupView.refreshPage(false);
                groupListView.refreshPage(false);
                changeView.refreshPage(false);
                wechatView.refreshPage(false);
                recommendAddressView.refreshPage(false);
                sendMessageView.refreshPage(false);
                helpView.refreshPage(false);

                shareView.refreshPage(true);
                break;

            case VOICE_STATE_SHARE_LIST:
            case VOICE_STATE_SHARE_LIST_ZERO:
                contactsListView.refreshPage(false);
                inputView.refreshPageState(false);
                contactsView.refreshPageWitTTS(false,false);
                inputDestinationView.refreshPageState(false);
                destinationSelectView.refreshPage(false);
                homeView.refreshHomePage(false);
                ptpListView.refreshPage(false);
                ptpView.refreshPage(false);
                msgView.refreshPage(false);
                msgListView.refreshPage(false);
                musicListView.refreshPage(false);
                shareView.refreshPage(false);
                groupView.refreshPage(false);
                groupListView.refreshPage(false);
                changeView.refreshPage(false);
                wechatView.refreshPage(false);
                recommendAddressView.refreshPage(false);
                sendMessageView.refreshPage(false);
                helpView.refreshPage(false);

                shareListView.refreshPage(true);
                break;

            case VOICE_STATE_MUSIC_LIST:
            case VOICE_STATE_MUSIC_LIST_ZERO:
                contactsListView.refreshPage(false);
                inputView.refreshPageState(false);
                contactsView.refreshPageWitTTS(false,false);
                inputDestinationView.refreshPageState(false);
                destinationSelectView.refreshPage(false);
                homeView.refreshHomePage(false);
                ptpListView.refreshPage(false);
                ptpView.refreshPage(false);
                msgView.refreshPage(false);
                helpView.refreshPage(false);
                shareView.refreshPage(false);
                shareListView.refreshPage(false);
                groupView.refreshPage(false);
                groupListView.refreshPage(false);
                changeView.refreshPage(false);
                wechatView.refreshPage(false);
                recommendAddressView.refreshPage(false);
                sendMessageView.refreshPage(false);
                msgListView.refreshPage(false);

                musicListView.refreshPage(true);
                break;

            case VOICE_STATE_MAIN_HELP:
                contactsListView.refreshPage(false);
                inputView.refreshPageState(false);
                contactsView.refreshPageWitTTS(false,false);
                inputDestinationView.refreshPageState(false);
                destinationSelectView.refreshPage(false);
                homeView.refreshHomePage(false);
                ptpListView.refreshPage(false);
                ptpView.refreshPage(false);
                msgView.refreshPage(false);
                musicListView.refreshPage(false);
                shareView.refreshPage(false);
                shareListView.refreshPage(false);
                groupView.refreshPage(false);
                groupListView.refreshPage(false);
                changeView.refreshPage(false);
                wechatView.refreshPage(false);
                recommendAddressView.refreshPage(false);
                sendMessageView.refreshPage(false);
                msgListView.refreshPage(false);

                helpView.refreshPage(true);
                break;

            case VOICE_STATE_MAIN_GROUP:
                contactsListView.refreshPage(false);
                inputView.refreshPageState(false);
                contactsView.refreshPageWitTTS(false,false);
                inputDestinationView.refreshPageState(false);
                destinationSelectView.refreshPage(false);
                homeView.refreshHomePage(false);
                ptpListView.refreshPage(false);
                ptpView.refreshPage(false);
                msgView.refreshPage(false);
                musicListView.refreshPage(false);
                shareView.refreshPage(false);
                shareListView.refreshPage(false);
                helpView.refreshPage(false);
                groupListView.refreshPage(false);
                changeView.refreshPage(false);
                wechatView.refreshPage(false);
                recommendAddressView.refreshPage(false);
                sendMessageView.refreshPage(false);
                msgListView.refreshPage(false);

                groupView.refreshPage(true);
                break;

            case VOICE_STATE_GROUP_LIST:
                contactsListView.refreshPage(false);
                inputView.refreshPageState(false);
                contactsView.refreshPageWitTTS(false,false);
                inputDestinationView.refreshPageState(false);
                destinationSelectView.refreshPage(false);
                homeView.refreshHomePage(false);
                ptpListView.refreshPage(false);
                ptpView.refreshPage(false);
                msgView.refreshPage(false);
                musicListView.refreshPage(false);
                shareView.refreshPage(false);
                shareListView.refreshPage(false);
                helpView.refreshPage(false);
                groupView.refreshPage(false);
                changeView.refreshPage(false);
                wechatView.refreshPage(false);
                recommendAddressView.refreshPage(false);
                sendMessageView.refreshPage(false);
                msgListView.refreshPage(false);

                groupListView.refreshPage(true);
                break;

            // The main and list change states both show changeView, matching updateUpAndDown,
            // which also routes both to changeView.
            case VOICE_STATE_MAIN_CHANGE:
            case VOICE_STATE_CHANGE_LIST:
                contactsListView.refreshPage(false);
                inputView.refreshPageState(false);
                contactsView.refreshPageWitTTS(false,false);
                inputDestinationView.refreshPageState(false);
                destinationSelectView.refreshPage(false);
                homeView.refreshHomePage(false);
                ptpListView.refreshPage(false);
                ptpView.refreshPage(false);
                msgView.refreshPage(false);
                musicListView.refreshPage(false);
                shareView.refreshPage(false);
                shareListView.refreshPage(false);
                helpView.refreshPage(false);
                groupView.refreshPage(false);
                groupListView.refreshPage(false);
                wechatView.refreshPage(false);
                recommendAddressView.refreshPage(false);
                sendMessageView.refreshPage(false);
                msgListView.refreshPage(false);

                changeView.refreshPage(true);
                break;

            // State value 61953 hides the others and calls sendMessageView.refreshPageWitTTS(true,
            // true), the one call in this switch with a true second argument.
            case 61953:
                contactsListView.refreshPage(false);
                inputView.refreshPageState(false);
                contactsView.refreshPageWitTTS(false,false);
                inputDestinationView.refreshPageState(false);
                destinationSelectView.refreshPage(false);
                homeView.refreshHomePage(false);
                ptpListView.refreshPage(false);
                ptpView.refreshPage(false);
                msgView.refreshPage(false);
                musicListView.refreshPage(false);
                shareView.refreshPage(false);
                shareListView.refreshPage(false);
                helpView.refreshPage(false);
                groupView.refreshPage(false);
                groupListView.refreshPage(false);
                changeView.refreshPage(false);
                wechatView.refreshPage(false);
                recommendAddressView.refreshPage(false);
                msgListView.refreshPage(false);

                sendMessageView.refreshPageWitTTS(true, true);
                break;

            // Any state without a case hides everything through closeDialogs.
            default:

                closeDialogs("");
                break;
        }
    }
    /**
     * 关闭首页语音弹窗
     */
    @BusUtils.Bus(tag = "close_home_voice_dialog")
    public void closeHomeVoiceDialog() {
        // Hides only homeView; the other views keep their state.
        homeView.refreshHomePage(false);
    }
    @BusUtils.Bus(tag = "closeAllDialog")
    public void closeAllDialog(){
        // Resets the voice state, cancels the assistant with code 137, stops speech and restarts
        // wake-up before hiding all views. checkAudioWakeUp and homeOpenDialog call it directly,
        // besides the closeAllDialog bus tag.
        VoiceUtils.resetVoice();
        VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(137);
        TtsManager.getInstance(TMapApplication.getAppContext()).stop();
        WakeUpManager.getInstance(TMapApplication.getAppContext()).start();
        closeDialogs("");

    }
    public void closeDialogs(String msg) {

        // Hides all twenty views and makes no speech or wake-up call, which is what separates it
        // from closeAllDialog. contactsView is hidden with refreshPage here, not
        // refreshPageWitTTS.
        LogManager.info(TAG, "closeDialogs Home=========================");

        contactsListView.refreshPage(false);
        inputView.refreshPageState(false);
        contactsView.refreshPage(false);
        inputDestinationView.refreshPageState(false);
        destinationSelectView.refreshPage(false);
        homeView.refreshHomePage(false);
        ptpListView.refreshPage(false);
        ptpView.refreshPage(false);
        msgListView.refreshPage(false);
        msgView.refreshPage(false);
        musicListView.refreshPage(false);
        helpView.refreshPage(false);
        shareView.refreshPage(false);
        shareListView.refreshPage(false);
        groupView.refreshPage(false);
        groupListView.refreshPage(false);
        changeView.refreshPage(false);
        wechatView.refreshPage(false);
        sendMessageView.refreshPage(false);
        recommendAddressView.refreshPage(false);

    }
    @BusUtils.Bus(tag = "closeAllDialogBle")
    public void closeAllDialogBle(){
        // Same sequence as closeAllDialog, with resetVoiceBle in place of resetVoice and cancel
        // code 138.
        VoiceUtils.resetVoiceBle();

        VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(138);
        TtsManager.getInstance(TMapApplication.getAppContext()).stop();
        WakeUpManager.getInstance(TMapApplication.getAppContext()).start();
        closeDialogsBle("");

    }
    public void closeDialogsBle(String msg) {

        // Hides the same twenty views as closeDialogs; only the log line differs, adding the
        // current voiceState.
        LogManager.info(TAG, "closeDialogs Home========================="+ GlobalState.voiceState
                + "   8449");

        contactsListView.refreshPage(false);
        inputView.refreshPageState(false);
        contactsView.refreshPage(false);
        inputDestinationView.refreshPageState(false);
        destinationSelectView.refreshPage(false);
        homeView.refreshHomePage(false);
        ptpListView.refreshPage(false);
        ptpView.refreshPage(false);
        msgListView.refreshPage(false);
        msgView.refreshPage(false);
        musicListView.refreshPage(false);
        helpView.refreshPage(false);
        shareView.refreshPage(false);
        shareListView.refreshPage(false);
        groupView.refreshPage(false);
        groupListView.refreshPage(false);
        changeView.refreshPage(false);
        wechatView.refreshPage(false);
        recommendAddressView.refreshPage(false);
        sendMessageView.refreshPage(false);

    }


    @BusUtils.Bus(tag = "closeAllDialog_no_weak")
    public void closeDialogsNoWeak(String msg) {

        // Same steps as closeAllDialog apart from cancel code 139; wake-up is started here as
        // well.
        LogManager.info(TAG, "closeDialogs Home=========================");
        VoiceUtils.resetVoice();
        VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(139);
        TtsManager.getInstance(TMapApplication.getAppContext()).stop();
        WakeUpManager.getInstance(TMapApplication.getAppContext()).start();
        closeDialogs("");

    }
    /**
     * 检查录音权限并启动唤醒
     */
    private void handleRecordPermission() {
        // isaudio is logged with the two call flags. Wake-up then starts only when audio is
        // enabled and wake-up has not been closed, the path a CALL_STATE_IDLE event takes.
        Boolean isaudio = VoiceUtils.isAudioEnabled(this);
        LogManager.info(TAG, "isaudio=" + isaudio + " " + TalkieLocationManager.isPointCalling + " " + TalkieLocationManager.isPhoneCallActive);
        if (VoiceUtils.isAudioEnabled(this)) {
            if (!GlobalState.isWakeUpClosed) {
                WakeUpManager.getInstance(TMapApplication.getAppContext()).start();
            }
        }
    }

    /**
     * 检查录音权限 启动语音系统
     */
    private void checkAudioWakeUp() {

        // Guards run in order: the app must be in front, the floating voice button must not be
        // recording, and the voice state must be VOICE_STATE_WAKE_OFF. Any other state closes
        // every dialog instead, so a press while a dialog is open closes it.
        if(!TMapApplication.isFrount){
            return;
        }

        if (VoiceMessageFloatView.myButtonState == Constant.VoiceFloatViewState.RECORDING) {
            return;
        }

        if (GlobalState.voiceState != VOICE_STATE_WAKE_OFF) {
            closeAllDialog();
            return;
        }

        // Three outcomes. Granted: a closed wake-up is reopened and weakUp is posted. Denied
        // before with a rationale to show: RxPermissions asks again. Otherwise, which under
        // Android's rules covers both a first request and a denial that may not be asked again,
        // alertVoiceDialog is shown without asking.
        int p = ActivityCompat.checkSelfPermission(FKLongPressActivity.this, Manifest.permission.RECORD_AUDIO);

        if (p == PackageManager.PERMISSION_GRANTED) {
            if(GlobalState.isWakeUpClosed){
                // The closed flag is cleared before start, so later checks of
                // GlobalState.isWakeUpClosed see wake-up as on.
                GlobalState.isWakeUpClosed = false;
                WakeUpManager.getInstance(TMapApplication.getAppContext()).start();
            }
            BusUtils.post("weakUp", "小言你好");
        } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.RECORD_AUDIO)) {
            // requestEach emits one Permission per requested name, here only RECORD_AUDIO,
            // followed by onComplete.
            rxPermissions = new RxPermissions(this);
            rxPermissions.requestEach(Manifest.permission.RECORD_AUDIO)
                    .subscribe(new Observer<Permission>() {

                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(Permission permission) {
                            // On grant the closed flag is cleared, isPlayingToPause is set when
                            // music is playing, a BuriedPointDao record is saved and weakUp is
                            // posted.
                            if (permission.granted) {
                                // 已授予启动录音的权限
                                LogUtils.i((permission.name + " is granted."));

                                if (GlobalState.isWakeUpClosed) {
                                    GlobalState.isWakeUpClosed = false;
                                }
                                if (MusicPlayerManager.getInstance(TMapApplication.getAppContext()).isPlaying()) {
                                    GlobalState.isPlayingToPause = true;
                                }
                                BuriedPointDao.saveBuriedPoint("语音统计_方控唤醒");
                                BusUtils.post("weakUp", "小言你好");
                            } else if (permission.shouldShowRequestPermissionRationale) {
                                LogUtils.i((permission.name + " is denied. More info should be provided."));

                            } else {
                                // 录音权限  已禁用
                                LogUtils.i((permission.name + " is denied."));
                                // Denied with no further prompt possible: a toast from
                                // home_permission_refuse.
                                ToastUtils.showShort(getResources().getString(R.string.home_permission_refuse));
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                        }

                        @Override
                        public void onComplete() {
                            // After the request stream ends the permission is read again, and
                            // alertVoiceDialog is shown if it is still denied, so a denial seen in
                            // onNext is followed by the dialog.
                            int p = ActivityCompat.checkSelfPermission(FKLongPressActivity.this, Manifest.permission.RECORD_AUDIO);
                            // 已禁用录音
                            if (p == PackageManager.PERMISSION_DENIED) {
                                alertVoiceDialog();
                            }

                        }
                    });
        } else {
            // 已禁用录音
            alertVoiceDialog();
        }


    }

    /**
     * Routes an up or down step to the list view matching GlobalState.voiceState.
     * VOICE_STATE_TALK_LIST is matched but handled by no view, and any unlisted state, including
     * the _ZERO list states, does nothing. Both change states go to changeView.
     */
    private void updateUpAndDown(boolean isUp) {
        if (GlobalState.voiceState == VOICE_STATE_TEL_LIST) {
            contactsListView.setUpAndDown(isUp);
        } else if (GlobalState.voiceState == VOICE_STATE_PTP_LIST) {
            ptpListView.setUpAndDown(isUp);
        } else if (GlobalState.voiceState == VOICE_STATE_TALK_LIST) {
            // 该状态不处理上下切换
        } else if (GlobalState.voiceState == VOICE_STATE_POI_LIST ||
                GlobalState.voiceState == VOICE_STATE_POI_LIST_EXPEND) {
            destinationSelectView.setUpAndDown(isUp);
        } else if (GlobalState.voiceState == VOICE_STATE_VMSG_LIST) {
            msgListView.setUpAndDown(isUp);
        } else if (GlobalState.voiceState == VOICE_STATE_MUSIC_LIST) {
            musicListView.setUpAndDown(isUp);
        } else if (GlobalState.voiceState == VOICE_STATE_SHARE_LIST) {
            shareListView.setUpAndDown(isUp);
        } else if (GlobalState.voiceState == VOICE_STATE_MAIN_SHARE) {
            shareView.setUpAndDown(isUp);
        } else if (GlobalState.voiceState == VOICE_STATE_MAIN_CHANGE) {
            changeView.setUpAndDown(isUp);
        } else if (GlobalState.voiceState == VOICE_STATE_CHANGE_LIST) {
            changeView.setUpAndDown(isUp);
        }
    }

    /**
     * Maps an order string to an action. Nothing runs unless the app is in front, and unknown
     * orders are ignored. Most orders also require GlobalState.menuPage to be -1 and the voice
     * float button not to be recording.
     */
    public void homeOpenDialog(String order) {
        LogUtils.i(("LMN -> homeOpenDialog ->" + order + ",Constants.VOICE_STATE=" + GlobalState.voiceState));
        if(!TMapApplication.isFrount){
            return;
        }
        switch (order) {
            case "aa010c":
            case "cc010a":
                // This order and aa010e, aa010b, aa030e and aa030b proceed only while
                // menuPage is -1.
                if(GlobalState.menuPage != -1){
                    return;
                }
                if (VoiceMessageFloatView.myButtonState == Constant.VoiceFloatViewState.RECORDING){
                    return;
                }
                // The permission request takes the place
                // of this press, so the user presses again after granting.
                if (ActivityCompat.checkSelfPermission(this,Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_DENIED){
                    getRecordAudioPermission();
                    return;
                }
                // From VOICE_STATE_WAKE_OFF the press reports YKQ_HuanXing and tries to wake the
                // assistant. From any other state it closes everything, returns to
                // VOICE_STATE_WAKE_OFF and posts try_to_play_music; the listed states and the
                // final else take the same three steps.
                if (GlobalState.voiceState == VOICE_STATE_WAKE_OFF){
                    EventReporter.reportEvent("YKQ_HuanXing");
                    checkAudioWakeUp();
                }else if (GlobalState.voiceState == VOICE_STATE_POI_LIST ||
                        GlobalState.voiceState == VOICE_STATE_MAIN_SHARE ||
                        GlobalState.voiceState == VOICE_STATE_SHARE_LIST ||
                        GlobalState.voiceState == VOICE_STATE_TEL_LIST ||
                        GlobalState.voiceState == VOICE_STATE_TALK_LIST ||
                        GlobalState.voiceState == VOICE_STATE_PTP_LIST ||
                        GlobalState.voiceState == VOICE_STATE_MUSIC_LIST ||
                        GlobalState.voiceState == VOICE_STATE_MAIN_CHANGE ||
                        GlobalState.voiceState == VOICE_STATE_CHANGE_LIST ||
                        GlobalState.voiceState == VOICE_STATE_VMSG_LIST
                ) {
                    closeAllDialog();
                    // The state is set after closeAllDialog, which reads nothing from it, so the
                    // next press sees VOICE_STATE_WAKE_OFF and takes the wake path.
                    GlobalState.voiceState = VOICE_STATE_WAKE_OFF;
                    BusUtils.post("try_to_play_music");
                } else {
                    // 其他弹窗
                    closeAllDialog();
                    GlobalState.voiceState = VOICE_STATE_WAKE_OFF;
                    BusUtils.post("try_to_play_music");
                }
                break;

            case "aa010a":
            {
                BusUtils.post("show_music_float_ble");
                BusUtils.post("show_music_finish");
                // The two music events are posted on every aa010a. The reset below runs only when
                // the state is not 4096. Clearing sharePicPath and shareVideoPath keeps
                // sendScreenshotTip from posting on the next resume.
                if (GlobalState.voiceState != VOICE_STATE_WAKE_OFF) {
                    closeAllDialog();
                    EventReporter.reportEvent("YKQ_GuanBi");

                    GlobalState.sharePicPath="";
                    GlobalState.shareVideoPath="";
                    GlobalState.voiceState = VOICE_STATE_WAKE_OFF;
                    BusUtils.post("try_to_play_music");
                }
            }
            break;

            // aa010e adds a GlobalState.isCallActive guard to the menu and recording checks.
            case "aa010e":
                if(GlobalState.menuPage != -1){
                    return;
                }
                if (GlobalState.isCallActive){
                    return;
                }
                if (VoiceMessageFloatView.myButtonState == Constant.VoiceFloatViewState.RECORDING){
                    return;
                }
                LogUtils.i(("LMN -> homeOpenDialog  6666 ->$order"));
                // Opens PTP only when the voice state is off or wake-on and no point call or phone
                // call is active. The broadcast state is notified with 12 and dialogs are closed
                // before openPTP is posted.
                if ((GlobalState.voiceState == VOICE_STATE_WAKE_OFF ||
                        GlobalState.voiceState == VOICE_STATE_WAKE_ON) &&
                        !TalkieLocationManager.isPointCalling && !TalkieLocationManager.isPhoneCallActive) {
                    BroadcastStateManager.getInstance(TMapApplication.getAppContext()).notifyStateChanged(12, "");
                    LogUtils.i(("LMN -> homeOpenDialog  6666 ->" + "===================="));
                    closeAllDialog();
                    BusUtils.post("openPTP", "");
                    EventReporter.reportEvent("YKQ_BoYuYin");
                }

                break;

            // Opens the camera with arguments 0, 0, 1 after the menu, call and recording guards;
            // aa030b passes 1, 0, 1 after the menu guard alone.
            case "aa010b":
                if(GlobalState.menuPage != -1){
                    return;
                }
                if (GlobalState.isCallActive){
                    return;
                }
                LogUtils.i(("LMN -> homeOpenDialog  4444 ->$order"));
                if (VoiceMessageFloatView.myButtonState == Constant.VoiceFloatViewState.RECORDING){
                    return;
                }
                VoiceUtils.openCamera(this, 0, 0, 1);
                break;

            // Same guards and state test as aa010e, but it posts openTel with true and reports
            // YKQ_BoDian.
            case "aa030e":
                if(GlobalState.menuPage != -1){
                    return;
                }
                if (GlobalState.isCallActive){
                    return;
                }
                if (VoiceMessageFloatView.myButtonState == Constant.VoiceFloatViewState.RECORDING){
                    return;
                }
                LogUtils.i(("LMN -> homeOpenDialog  5555 ->$order"));
                if ((GlobalState.voiceState == VOICE_STATE_WAKE_OFF ||
                        GlobalState.voiceState == VOICE_STATE_WAKE_ON) &&
                        !TalkieLocationManager.isPointCalling && !TalkieLocationManager.isPhoneCallActive) {

                    BroadcastStateManager.getInstance(TMapApplication.getAppContext()).notifyStateChanged(12, "");
                     closeAllDialog();
                    BusUtils.post("openTel", true);
                    EventReporter.reportEvent("YKQ_BoDian");
                }
                break;

            case "aa030b":
                if(GlobalState.menuPage != -1){
                    return;
                }
                // This order checks only menuPage before opening the camera.
                VoiceUtils.openCamera(this, 1, 0, 1);
                EventReporter.reportEvent("YKQ_SheXiang");
                break;

            default:
                break;
        }

    }
    /**
     * Sends the user to the system screen for this app's draw-over-other-apps permission, using a
     * package: URI built from getPackageName().
     */
    @Override
    public void call114Float(){
        LogManager.info(TAG,"call114Float------------");
        startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName())));
    }
    //关闭语音唤醒
    public void closeWakeUp() {

        // Runs only when audio is enabled, GlobalState.isFeatureDG is set, wake-up is not already
        // closed and the voice state is VOICE_STATE_WAKE_OFF. It cancels the assistant with code
        // 140, stops speech and wake-up logging, marks wake-up closed, hides all views, speaks a
        // fixed notice and posts close_wakeup_img. An exception is printed and swallowed; the
        // steps before it stay done, so isWakeUpClosed can be true without the image event.
        if (VoiceUtils.isAudioEnabled(this)&&
                GlobalState.isFeatureDG&&
                !GlobalState.isWakeUpClosed&&
                GlobalState.voiceState==VOICE_STATE_WAKE_OFF) {

            try {
                VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(140);
                TtsManager.getInstance(TMapApplication.getAppContext()).stop();
                WakeUpManager.getInstance(TMapApplication.getAppContext()).stopLogging();
                GlobalState.isWakeUpClosed = true;
                closeDialogs("");
                TtsManager.getInstance(TMapApplication.getAppContext()).playWithId("检测到手机过热，已为您关闭语音唤醒功能，有需要可点击小言唤醒语音", "", true);
                BusUtils.post("close_wakeup_img");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


    }
    //恢复语音唤醒
    public void openWakeUp() {

        // 如果之前关闭了语音唤醒
        if (VoiceUtils.isAudioEnabled(this)
                && GlobalState.isWakeUpClosed &&
                GlobalState.voiceState == VOICE_STATE_WAKE_OFF) {

            // The reverse of closeWakeUp, entered only while wake-up is closed, audio is enabled
            // and the state is off. The flag is cleared before WakeUpManager.start and
            // open_wakeup_img is posted last; an exception is printed and swallowed, and the steps
            // before it stay applied.
            try {
                closeDialogs("");
                VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(141);
                TtsManager.getInstance(TMapApplication.getAppContext()).stop();
                GlobalState.isWakeUpClosed = false;
                TtsManager.getInstance(TMapApplication.getAppContext()).playWithId("已为您恢复语音唤醒", "", true);
                WakeUpManager.getInstance(TMapApplication.getAppContext()).start();
                BusUtils.post("open_wakeup_img");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


    }
    @BusUtils.Bus(tag = "CALL_STATE_IDLE")
    public void callIdle() {
        // A CALL_STATE_IDLE event restarts wake-up through handleRecordPermission, under its audio
        // and closed-flag checks.
        handleRecordPermission();
    }

    @Override
    public void recordingContent(String keyword) {
    }
    @Override
    public void weakUpClose() {
        LogManager.info(TAG,"close---------关闭按钮通用方法-----Constants.IS_PLAYING_TO_PAUSE="+ GlobalState.isPlayingToPause
                +",Constants.TTS_SPEED_STATUS="+ GlobalState.ttsSpeedStatus
                +",Constants.WAIT_TTS_SPEED="+ GlobalState.waitTtsSpeed
        );
        // The state is set to VOICE_STATE_WAKE_OFF first, so the voiceState clause in the next
        // test always holds. Music resumes with play(21) only when isPlayingToPause is set and
        // ttsSpeedStatus and waitTtsSpeed are both zero, and the flag is then cleared so a second
        // call does not replay.
        GlobalState.voiceState = VOICE_STATE_WAKE_OFF;
        if (GlobalState.isPlayingToPause && GlobalState.ttsSpeedStatus == 0 && GlobalState.waitTtsSpeed == 0
                && GlobalState.voiceState == VOICE_STATE_WAKE_OFF) {
            LogManager.info(TAG,"播放音乐----");
            MusicPlayerManager.getInstance(TMapApplication.getAppContext()).play(21);
            GlobalState.isPlayingToPause = false;
        }
        // Then the assistant is cancelled with 142, speech stopped, wake-up restarted and the
        // voice reset, before closeAllDialog is posted on the bus with an empty argument.
        VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(142);
        TtsManager.getInstance(TMapApplication.getAppContext()).stop();
        WakeUpManager.getInstance(TMapApplication.getAppContext()).start();
        VoiceUtils.resetVoice();
        BusUtils.post("closeAllDialog", "");

    }


    /**
     * 截屏
     */
    public void screenshot() {
        // Works only while the page is visible, which onResume sets and onPause clears. A null
        // capture posts nothing, and any exception outside the inner save block is swallowed with
        // no tip.
        LogManager.info("SettingMyActivity", "截图POI");
        if(!isPageVisible){
            return;
        }
      try{
          // The bitmap is kept in GlobalState.screenshotBitmap as well as being saved to a file
          // below.
          GlobalState.screenshotBitmap= ScreenshotUtils.capture(this);
          if(GlobalState.screenshotBitmap!=null){
              String fileStr = "";

              try {
                  // The saved path goes into sharePicPath, which sendScreenshotTip checks one
                  // second after the next resume. The media scan broadcast makes the file visible
                  // to other apps. If saving throws, sharePicPath keeps its old value and tip 37 is
                  // still posted.
                  fileStr = MediaUtils2.saveBitmap("mapcapture", GlobalState.screenshotBitmap);
                  Uri sharePicPath = Uri.fromFile(new File(fileStr));
                  Intent intentBc = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                  intentBc.setData(sharePicPath);
                  this.sendBroadcast(intentBc);
                  Log.e(TAG, "截图保存地址 fileStr==" + fileStr);
                  GlobalState.sharePicPath=""+fileStr;
              } catch (Exception e) {
              }

              // Tip 37 follows each non-null capture, whether or not saving worked; tip 27 is the
              // one sendScreenshotTip posts after the next resume when a path is set.
              TtsManager.getInstance(TMapApplication.getAppContext()).stop();
              BusUtils.post("enquire_tips",
                      Integer.valueOf(37));
          }

      }catch (Exception e){
      }

    }
}
