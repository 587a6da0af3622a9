/*
 * Lets the user pick one photo-share target and persists the choice in PreferenceStore under
 * share_type, share_name, share_lls_chat_group_id and share_is_set: type 1 is a fixed label row,
 * type 2 is one chat group matched by a fixed id, type 3 is a WeChat user from a list, and 0 is
 * written whenever a selection is toggled off. initViews rebuilds the row icons from those stored
 * keys, while onClick and the adapter's click listener rewrite the keys and icons together. The
 * same screen hosts a set of voice-assistant overlay views that are created, registered with
 * ViewLifecycleManager and then shown or hidden by BusUtils events according to
 * GlobalState.voiceState. Bus events arrive only between BusUtils.register in onResume and
 * BusUtils.unregister in onStop. homeOpenDialog turns order strings into wake, close, camera, call
 * and talk actions, and a delayed handler message after each resume repeats a share prompt while a
 * shared picture or video path is still stored.
 */
package com.alvevex.tmap.view.activity;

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
import com.alvevex.tmap.Music.MusicManager.MusicPlayerManager;
import com.alvevex.tmap.R;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.base.BaseActivity;
import com.alvevex.tmap.bean.ChatGroup;
import com.alvevex.tmap.lifecycle.ViewLifecycleManager;
import com.alvevex.tmap.state.GlobalState;
import com.alvevex.tmap.utils.BusUtils;
import com.alvevex.tmap.utils.Constant;
import com.alvevex.tmap.utils.EventReporter;
import com.alvevex.tmap.utils.LogManager;
import com.alvevex.tmap.utils.PreferenceStore;
import com.alvevex.tmap.utils.ScreenshotUtils;
import com.alvevex.tmap.utils.UserPrefs;
import com.alvevex.tmap.utils.VoiceUtils;
import com.alvevex.tmap.view.activity.wechat.db.WechatDbHelper;
import com.alvevex.tmap.view.activity.wechat.dbinfo.WechatUserInfo;
import com.alvevex.tmap.view.adapter.SetWechatBroadCastAdapter;
import com.alvevex.tmap.view.custom.VoiceMessageFloatView;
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

public class SetPhotoShareActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Back button and title, looked up in initViews; the back button's click finishes the activity
     * through onClick.
     */
    ImageView backView;
    TextView titleView;
    /**
     * Voice-assistant overlay views. Each one is constructed in createViews, handed to
     * ViewLifecycleManager in registerViewLifecycle, and switched on or off through
     * refreshPage-style calls from the bus handlers below.
     */
    private VoiceAssistantInputView inputView;
    private VoiceAssistantHomeView homeView;
    private VoiceAssistantInputDestinationView inputDestinationView;
    private VoiceAssistantDestinationSelectView destinationSelectView;
    private VoiceAssistantContactsListView contactsListView;
    private VoiceAssistantContactsView contactsView;
    private VoiceAssistantMusicListView musicListView;
    private VoiceAssistantPTPListView ptpListView;
    private VoiceAssistantPtpView ptpView;
    private VoiceAssistantMsgListView msgListView;
    private VoiceAssistantMsgView msgView;
    private VoiceAssistantHelpView helpView;
    private VoiceAssistantShareView shareView;
    private VoiceAssistantShareListView shareListView;
    private VoiceAssistantGroupView groupView;
    private VoiceAssistantGroupListView groupListView;
    private VoiceAssistantChangeView changeView;
    private VoiceAssistantWeChatView weChatView;
    private VoiceAssistantRecommendAddressView recommendAddressView;
    private VoiceAssistantSendMessageView sendMessageView;

    /**
     * Row and check icon for the type 1 option. The icon shows ic_select_yes only while share_type
     * is 1.
     */
    RelativeLayout zlsLayout;
    ImageView zlsSelectIcon;

    /**
     * Chat-group row. Its visibility depends on whether initViews found the matching group, and
     * its icon reflects share_type 2.
     */
    LinearLayout chatLayout;
    RelativeLayout chatRowLayout;
    TextView chatNameView;
    ImageView chatSelectIcon;

    /**
     * User list backed by wechatUsers. The adapter and this activity share the same list objects,
     * so selection flags set here appear after notifyDataSetChanged.
     */
    RecyclerView userListView;
    SetWechatBroadCastAdapter broadCastAdapter;
    /**
     * Loaded from WechatDbHelper in initViews and possibly null there; the select flag on each
     * entry is the only record of which user row is highlighted.
     */
    List<WechatUserInfo> wechatUsers;

    /**
     * Set in initViews only when the user is logged in and a non-removed group with the fixed id
     * exists. While it is null, the type 2 choice is cleared on load and no group name is stored
     * on click.
     */
    ChatGroup chatGroup = null;

    /**
     * Created only when the record-audio rationale path in requestRecordAudioPermission runs.
     */
    private RxPermissions rxPermissions;

    /**
     * True between onResume and onPause; screenshot does nothing while it is false.
     */
    private boolean resumed = false;

    /**
     * setLayout runs before super.onCreate, and createViews must run before registerViewLifecycle.
     * The register call reads the view fields, which would still be null if the order were
     * reversed.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setLayout(R.layout.activity_set_photo_share);
        super.onCreate(savedInstanceState);

        initViews();
        bindListeners();

        createViews();
        registerViewLifecycle();
    }

    /**
     * Looks up the rows, restores each row's selected state from the stored share keys, and wires
     * the user list with its click handling.
     */
    private void initViews() {
        zlsLayout = findViewById(R.id.rl_zls);
        zlsSelectIcon = findViewById(R.id.iv_zls_select);
        chatLayout = findViewById(R.id.ll_chat);
        chatRowLayout = findViewById(R.id.rl_chat);
        chatNameView = findViewById(R.id.tv_chat_name);
        chatSelectIcon = findViewById(R.id.iv_chat_select);
        userListView = findViewById(R.id.rv_user);

        backView = findViewById(R.id.iv_back);
        titleView = findViewById(R.id.tv_title);

        titleView.setText("拍照分享设置");

        // May be null; the type 3 branch checks for that before marking entries.
        wechatUsers = WechatDbHelper.getAllWechatUsers();

        // An unset preference reads as 0, the same value the click handlers write when a selection
        // is cleared.
        int shareType = PreferenceStore.getInt("share_type", 0);
        // The group lookup happens only for a logged-in user. Otherwise the chat row keeps the
        // visibility it has from the layout and chatGroup stays null.
        if(UserPrefs.isLogin()) {
            List<ChatGroup> chatGroupsDao = ChatGroupDao.getChatGroupsDao();
            // When groups exist, every group is scanned and the last non-removed one with the
            // fixed id wins. If none matches, the row's visibility is left untouched by this
            // block.
            if (chatGroupsDao != null && chatGroupsDao.size() > 0) {
                LogManager.errorTagged(TAG, "chatGroupsDao 群数量=" + chatGroupsDao.size());
                for (ChatGroup group : chatGroupsDao) {
                    LogManager.errorTagged(TAG, "chatGroupsDao 群lid=" + group.getChatGroupId());
                    if (!group.isRemoved()) {
                        // Group ids stored as the text "null" are skipped, then only the one fixed
                        // id is accepted. That id is the same literal that onClick writes to
                        // share_lls_chat_group_id.
                        if (!"null".equals(group.getChatGroupId()) && group.getChatGroupId().equals("259419231289349")) {
                            LogManager.debug(TAG,"有聊天群id="+group.getChatGroupId());
                            chatGroup = group;
                            chatRowLayout.setVisibility(View.VISIBLE);
                        }
                    }
                }
            } else {
                // No groups at all: the chat option is shown as unselected and its row is hidden.
                LogManager.errorTagged(TAG, "chatGroupsDao 群数量=没有群");
                chatSelectIcon.setImageResource(R.drawable.ic_select_no);
                chatRowLayout.setVisibility(View.GONE);
            }
        }

        // An empty default means "no group stored", and the icon choice below depends on that.
        String groupId = PreferenceStore.getString("share_lls_chat_group_id","");

        // The chat icon is set only when a group was found. Without one, the icon keeps whatever
        // the earlier steps gave it.
        if(chatGroup!=null) {
            chatNameView.setText(""+chatGroup.getName());
            // The icon shows "no" only when no group id is stored and a choice has been made
            // before. On a first visit (share_is_set false, id ""), the group shows as selected
            // even though nothing is stored yet.
            if(TextUtils.isEmpty(groupId)&&PreferenceStore.getBoolean("share_is_set",false)){
                chatSelectIcon.setImageResource(R.drawable.ic_select_no);
            }else {
                chatSelectIcon.setImageResource(R.drawable.ic_select_yes);
            }
        }

        // Type 1 marks the fixed row. The other icons keep their layout or earlier state.
        if(shareType==1){
            zlsSelectIcon.setImageResource(R.drawable.ic_select_yes);
        }else if(shareType==2){
           // A stored type 2 with no matching group is cleared: id and name are emptied, the type
           // drops to 0, and the row is hidden.
           if(chatGroup==null){
                PreferenceStore.putString("share_lls_chat_group_id","");
                PreferenceStore.putString("share_name","");
                PreferenceStore.putInt("share_type",0);
                chatSelectIcon.setImageResource(R.drawable.ic_select_no);
                chatRowLayout.setVisibility(View.GONE);
            }
        }else if(shareType==3){
            // Type 3 is matched by name against share_name. Every user whose name is equal gets
            // marked, so two entries with the same name would both show as selected.
            if(wechatUsers!=null) {
                String name = PreferenceStore.getString("share_name", "");
                for (int i = 0; i < wechatUsers.size(); i++) {
                    if(name.equals(wechatUsers.get(i).getWechatUserName())) {
                        wechatUsers.get(i).setSelect(true);
                    }
                }
            }
        }

        // Vertical, non-reversed list.
        userListView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));

        broadCastAdapter = new SetWechatBroadCastAdapter(this, wechatUsers);
        userListView.setAdapter(broadCastAdapter);

        // Tapping a user row deselects the other two option icons and flags share_is_set, then
        // toggles that user. Tapping an already-selected user clears all three keys to type 0.
        // Otherwise the user's name is stored with type 3 and the group id is emptied.
        broadCastAdapter.setOnWechatUserClickListener(new SetWechatBroadCastAdapter.OnWechatUserClickListener() {
            @Override
            public void onWechatUserClick(int position) {
                chatSelectIcon.setImageResource(R.drawable.ic_select_no);
                zlsSelectIcon.setImageResource(R.drawable.ic_select_no);
                PreferenceStore.putBoolean("share_is_set",true);
                // Only the tapped entry's flag changes here; notifyDataSetChanged below redraws
                // the whole list from the shared flags.
                if(wechatUsers.get(position).isSelect()){
                    PreferenceStore.putString("share_lls_chat_group_id","");
                    PreferenceStore.putString("share_name","");
                    PreferenceStore.putInt("share_type",0);
                    wechatUsers.get(position).setSelect(false);
                }else {
                    PreferenceStore.putString("share_lls_chat_group_id","");
                    PreferenceStore.putString("share_name",wechatUsers.get(position).getWechatUserName());
                    PreferenceStore.putInt("share_type",3);
                    wechatUsers.get(position).setSelect(true);
                }
                broadCastAdapter.notifyDataSetChanged();
            }
        });

    }

    /**
     * User rows are handled by the adapter listener, so only the two option rows and the back
     * button are bound here.
     */
    private void bindListeners() {
        zlsLayout.setOnClickListener(this);
        chatRowLayout.setOnClickListener(this);
        backView.setOnClickListener(this);
    }

    /**
     * Each option row acts as a toggle for its own share type. Tapping a row first clears the
     * other options' icons and all user flags, then either stores its type or, if that type is
     * already stored, resets to 0.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_zls:
                // share_is_set records that the user has made a choice, which changes how
                // initViews shows the chat icon when nothing is stored.
                PreferenceStore.putBoolean("share_is_set",true);
                chatSelectIcon.setImageResource(R.drawable.ic_select_no);
                for (int i = 0; i <wechatUsers.size() ; i++) {
                    wechatUsers.get(i).setSelect(false);
                }
                broadCastAdapter.notifyDataSetChanged();
                PreferenceStore.putString("share_lls_chat_group_id","");
                // Toggle on the stored type. For example, share_type 1 becomes 0 with an empty
                // name, while share_type 3 becomes 1 with the fixed label as its name.
                if(PreferenceStore.getInt("share_type", 0)==1){
                    PreferenceStore.putString("share_name","");
                    PreferenceStore.putInt("share_type",0);
                    zlsSelectIcon.setImageResource(R.drawable.ic_select_no);
                }else {
                    PreferenceStore.putString("share_name","驾拍");
                    PreferenceStore.putInt("share_type",1);
                    zlsSelectIcon.setImageResource(R.drawable.ic_select_yes);
                }

                LogManager.debug(TAG,"SHARE_TYPE=点击驾拍="+PreferenceStore.getInt("share_type", 0)+" SHARE_NAME="+PreferenceStore.getString("share_name",""));
                break;
            // Same pattern for type 2. The group id is always emptied when toggling off and set to
            // the fixed literal when toggling on.
            case R.id.rl_chat:
                PreferenceStore.putBoolean("share_is_set",true);
                zlsSelectIcon.setImageResource(R.drawable.ic_select_no);
                for (int i = 0; i <wechatUsers.size() ; i++) {
                    wechatUsers.get(i).setSelect(false);
                }
                broadCastAdapter.notifyDataSetChanged();

                if(PreferenceStore.getInt("share_type", 0)==2){
                    PreferenceStore.putString("share_name", "");
                    PreferenceStore.putInt("share_type", 0);
                    PreferenceStore.putString("share_lls_chat_group_id", "");
                    chatSelectIcon.setImageResource(R.drawable.ic_select_no);
                }else {
                    // When no group was found, share_name is not written, so it keeps its previous
                    // value while type 2 is stored.
                    if(chatGroup!=null) {
                        PreferenceStore.putString("share_name", chatGroup.getName());
                    }
                    PreferenceStore.putInt("share_type",2);
                    PreferenceStore.putString("share_lls_chat_group_id", "259419231289349");
                    chatSelectIcon.setImageResource(R.drawable.ic_select_yes);
                }

                LogManager.debug(TAG,"SHARE_TYPE=点击驾拍="+PreferenceStore.getInt("share_type", 0)+" SHARE_NAME="+PreferenceStore.getString("share_name","")
                        +" GROUPID="+PreferenceStore.getString("share_lls_chat_group_id",""));
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }

    /**
     * Each overlay view is built with this activity as its context; the fields must be set before
     * registerViewLifecycle reads them.
     */
    private void createViews() {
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
        weChatView = new VoiceAssistantWeChatView(this);
        recommendAddressView = new VoiceAssistantRecommendAddressView(this);
        sendMessageView = new VoiceAssistantSendMessageView(this);
    }

    /**
     * All overlay views are registered under this activity, then dispatchCreate follows at once.
     * That way they have received create before onStart sends dispatchStart; onDestroy later
     * unregisters using the simple class name.
     */
    private void registerViewLifecycle() {
        ViewLifecycleManager.getInstance().register(this,
                homeView, inputView,
                inputDestinationView,
                destinationSelectView,
                contactsListView,
                contactsView,
                ptpListView,
                ptpView,
                msgView,
                msgListView,
                musicListView,
                helpView,
                shareView,
                shareListView,
                groupView,
                groupListView,
                changeView,
                weChatView,
                recommendAddressView,
                sendMessageView
        );
        ViewLifecycleManager.getInstance().dispatchCreate(this);
    }

    /**
     * The delayed message (what 2, 1000 ms) reaches the handler below, which calls
     * showEnquireTips. Wake-up listening restarts only if it has not been switched off through
     * GlobalState.isWakeUpClosed.
     */
    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        handler.sendEmptyMessageDelayed(2, 1000);
        if (!GlobalState.isWakeUpClosed) {
            WakeUpManager.getInstance(TMapApplication.getAppContext()).start();
        }
        ViewLifecycleManager.getInstance().dispatchResume(this);
        // Bus events are delivered from here until the unregister in onStop.
        BusUtils.register(this);
    }

    /**
     * Clearing resumed makes later screenshot calls return early. Speech output is stopped,
     * wake-up logging is stopped, and the assistant is cancelled with code 136.
     */
    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
        ViewLifecycleManager.getInstance().dispatchPause(this);

        LogManager.errorTagged(TAG, "LifeCycle:========onPause======");
        TtsManager.getInstance(TMapApplication.getAppContext()).stop();
        WakeUpManager.getInstance(TMapApplication.getAppContext()).stopLogging();
        VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(136);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Forwards start to the registered overlay views after the activity itself has started.
        ViewLifecycleManager.getInstance().dispatchStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Bus handlers stop receiving events here, one lifecycle step later than the pause
        // dispatch.
        ViewLifecycleManager.getInstance().dispatchStop(this);
        LogManager.errorTagged(TAG, "LifeCycle:ChatSettingActivity========onStop======");
        BusUtils.unregister(this);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Destroy is dispatched to the views before they are removed from the lifecycle manager.
        ViewLifecycleManager.getInstance().dispatchDestroy(this);
        ViewLifecycleManager.getInstance().unregister(getClass().getSimpleName());
    }

    /**
     * Bus entry for the openCamera tag; it only logs the request and delegates to
     * launchCameraMode.
     */
    @BusUtils.Bus(tag = "openCamera")
    public void openCamera(String mode) {
        LogManager.errorTagged(TAG, "ChatSettingActivity:openCamera==>" + mode);
        launchCameraMode(mode);
    }

    /**
     * Only the exact string "0" selects the first camera mode. For example, "0" calls
     * openCamera(this, 0, 0, 0), while "1" or any other text calls openCamera(this, 1, 0, 0).
     */
    private void launchCameraMode(String mode) {
        if (mode.equals("0")) {
            VoiceUtils.openCamera(this, 0, 0, 0);
        } else {
            VoiceUtils.openCamera(this, 1, 0, 0);
        }
    }

    /**
     * Syncs the overlay views with the voice state held in GlobalState.voiceState. Each case
     * hides the views and shows the one for that state last, so its refresh is the final one
     * applied. isNotify is not read.
     */
    @BusUtils.Bus(tag = "closeDialog")
    public void closeDialogEvent(boolean isNotify) {
        LogUtils.i("closeDialogEvent Constants.VOICE_STATE->" + GlobalState.voiceState);
        // The case labels are constants statically imported from Constant.Number. The
        // hide-then-show order inside each case leaves exactly one view, or none, showing.
        switch (GlobalState.voiceState) {
            case VOICE_STATE_WAKE_ON:
                contactsListView.refreshPage(false);
                inputView.refreshPageState(false);
                contactsView.refreshPageWitTTS(false, false);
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
                weChatView.refreshPage(false);
                recommendAddressView.refreshPage(false);
                sendMessageView.refreshPage(false);
                // Wake-on state: every overlay is hidden and then the home view is shown.
                homeView.refreshHomePage(true);
                break;
            case VOICE_STATE_MAIN_NAVI:
                contactsListView.refreshPage(false);
                inputView.refreshPageState(false);
                contactsView.refreshPageWitTTS(false, false);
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
                weChatView.refreshPage(false);
                recommendAddressView.refreshPage(false);
                sendMessageView.refreshPage(false);
                // Navigation input state ends by showing the destination input view.
                inputDestinationView.refreshPageState(true);
                break;
            // Both POI list states use the same destination selection view.
            case VOICE_STATE_POI_LIST:
            case VOICE_STATE_POI_LIST_EXPEND:
                contactsListView.refreshPage(false);
                inputView.refreshPageState(false);
                contactsView.refreshPageWitTTS(false, false);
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
                weChatView.refreshPage(false);
                recommendAddressView.refreshPage(false);
                sendMessageView.refreshPage(false);
                destinationSelectView.refreshPage(true);
                break;
            case VOICE_STATE_RECOMMEND_ADDRESS:
                contactsListView.refreshPage(false);
                inputView.refreshPageState(false);
                contactsView.refreshPageWitTTS(false, false);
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
                weChatView.refreshPage(false);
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
                weChatView.refreshPage(false);
                recommendAddressView.refreshPage(false);
                sendMessageView.refreshPage(false);
                // The phone-contact view is shown through its TTS variant with the second flag
                // false.
                contactsView.refreshPageWitTTS(true, false);
                break;
            case VOICE_STATE_TEL_LIST:
            case VOICE_STATE_TEL_LIST_ZERO:
                inputView.refreshPageState(false);
                contactsView.refreshPageWitTTS(false, false);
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
                weChatView.refreshPage(false);
                recommendAddressView.refreshPage(false);
                sendMessageView.refreshPage(false);
                // Both contact-list states, including the empty variant, end by showing the
                // contact list view.
                contactsListView.refreshPage(true);
                break;
            case VOICE_STATE_MAIN_PTP:
                contactsListView.refreshPage(false);
                inputView.refreshPageState(false);
                contactsView.refreshPageWitTTS(false, false);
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
                weChatView.refreshPage(false);
                recommendAddressView.refreshPage(false);
                sendMessageView.refreshPage(false);
                // Talk state ends by showing the ptp view.
                ptpView.refreshPage(true);
                break;
            case VOICE_STATE_PTP_LIST:
            case VOICE_STATE_PTP_LIST_ZERO:
                contactsListView.refreshPage(false);
                inputView.refreshPageState(false);
                contactsView.refreshPageWitTTS(false, false);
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
                weChatView.refreshPage(false);
                recommendAddressView.refreshPage(false);
                sendMessageView.refreshPage(false);
                // Both ptp list states show the ptp list view.
                ptpListView.refreshPage(true);
                break;
            // This state leaves every overlay exactly as it was.
            case VOICE_STATE_MAIN_TALK:
                break;
            // The talk list states hide every overlay and show none.
            case VOICE_STATE_TALK_LIST:
            case VOICE_STATE_TALK_LIST_ZERO:
                contactsListView.refreshPage(false);
                inputView.refreshPageState(false);
                contactsView.refreshPageWitTTS(false, false);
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
                weChatView.refreshPage(false);
                sendMessageView.refreshPage(false);
                recommendAddressView.refreshPage(false);
                break;
            case VOICE_STATE_VMSG_LIST:
            case VOICE_STATE_VMSG_LIST_ZERO:
                contactsListView.refreshPage(false);
                inputView.refreshPageState(false);
                contactsView.refreshPageWitTTS(false, false);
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
                weChatView.refreshPage(false);
                recommendAddressView.refreshPage(false);
                sendMessageView.refreshPage(false);
                // Both message list states show the message list view.
                msgListView.refreshPage(true);
                break;
            case VOICE_STATE_MAIN_SHARE:
                contactsListView.refreshPage(false);
                inputView.refreshPageState(false);
                contactsView.refreshPageWitTTS(false, false);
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
                weChatView.refreshPage(false);
                recommendAddressView.refreshPage(false);
                sendMessageView.refreshPage(false);
                helpView.refreshPage(false);
                // Main share state shows the share view.
                shareView.refreshPage(true);
                break;
            case VOICE_STATE_SHARE_LIST:
            case VOICE_STATE_SHARE_LIST_ZERO:
                contactsListView.refreshPage(false);
                inputView.refreshPageState(false);
                contactsView.refreshPageWitTTS(false, false);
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
                weChatView.refreshPage(false);
                recommendAddressView.refreshPage(false);
                sendMessageView.refreshPage(false);
                helpView.refreshPage(false);
                // Both share list states show the share list view.
                shareListView.refreshPage(true);
                break;
            case VOICE_STATE_MUSIC_LIST:
            case VOICE_STATE_MUSIC_LIST_ZERO:
                contactsListView.refreshPage(false);
                inputView.refreshPageState(false);
                contactsView.refreshPageWitTTS(false, false);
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
                weChatView.refreshPage(false);
                recommendAddressView.refreshPage(false);
                sendMessageView.refreshPage(false);
                msgListView.refreshPage(false);
                // Both music list states show the music list view.
                musicListView.refreshPage(true);
                break;
            case VOICE_STATE_MAIN_HELP:
                contactsListView.refreshPage(false);
                inputView.refreshPageState(false);
                contactsView.refreshPageWitTTS(false, false);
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
                weChatView.refreshPage(false);
                recommendAddressView.refreshPage(false);
                sendMessageView.refreshPage(false);
                msgListView.refreshPage(false);
                // Help state shows the help view.
                helpView.refreshPage(true);
                break;
            case VOICE_STATE_MAIN_GROUP:
                contactsListView.refreshPage(false);
                inputView.refreshPageState(false);
                contactsView.refreshPageWitTTS(false, false);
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
                weChatView.refreshPage(false);
                recommendAddressView.refreshPage(false);
                sendMessageView.refreshPage(false);
                msgListView.refreshPage(false);
                // Main group state shows the group view.
                groupView.refreshPage(true);
                break;
            case VOICE_STATE_GROUP_LIST:
                contactsListView.refreshPage(false);
                inputView.refreshPageState(false);
                contactsView.refreshPageWitTTS(false, false);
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
                weChatView.refreshPage(false);
                recommendAddressView.refreshPage(false);
                sendMessageView.refreshPage(false);
                msgListView.refreshPage(false);
                // Group list state shows the group list view.
                groupListView.refreshPage(true);
                break;
            case VOICE_STATE_MAIN_CHANGE:
            case VOICE_STATE_CHANGE_LIST:
                contactsListView.refreshPage(false);
                inputView.refreshPageState(false);
                contactsView.refreshPageWitTTS(false, false);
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
                weChatView.refreshPage(false);
                recommendAddressView.refreshPage(false);
                sendMessageView.refreshPage(false);
                msgListView.refreshPage(false);
                // Both change states show the change view.
                changeView.refreshPage(true);
                break;
            // Matched by its literal value rather than a named constant; it ends by showing the
            // send-message view with both TTS flags true.
            case 61953:
                contactsListView.refreshPage(false);
                inputView.refreshPageState(false);
                contactsView.refreshPageWitTTS(false, false);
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
                weChatView.refreshPage(false);
                recommendAddressView.refreshPage(false);
                msgListView.refreshPage(false);
                sendMessageView.refreshPageWitTTS(true, true);
                break;
            default:
                // Any state without a case hides every overlay through closeDialogs.
                closeDialogs("");
        }
    }

    /**
     * Hides only the home overlay; the voice state and the other views are left unchanged.
     */
    @BusUtils.Bus(tag = "close_home_voice_dialog")
    public void closeHomeVoiceDialog() {
        homeView.refreshHomePage(false);
    }

    /**
     * Resets voice state, cancels the assistant with code 137, stops speech and restarts wake-up,
     * then hides all overlays. Wake-up is started without checking isWakeUpClosed, unlike
     * onResume.
     */
    @BusUtils.Bus(tag = "closeAllDialog")
    public void closeAllDialog() {
        VoiceUtils.resetVoice();
        VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(137);
        TtsManager.getInstance(TMapApplication.getAppContext()).stop();
        WakeUpManager.getInstance(TMapApplication.getAppContext()).start();
        closeDialogs("");
    }

    /**
     * Hides every overlay view. The contact view is hidden with plain refreshPage instead of its
     * TTS variant, and the content argument is not read.
     */
    public void closeDialogs(String content) {
        LogManager.errorTagged(TAG, "closeDialogs Home=========================");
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
        weChatView.refreshPage(false);
        sendMessageView.refreshPage(false);
        recommendAddressView.refreshPage(false);
    }

    /**
     * Variant of closeAllDialog that uses the BLE voice reset and cancel code 138, then hides all
     * overlays through closeDialogsBle.
     */
    @BusUtils.Bus(tag = "closeAllDialogBle")
    public void closeAllDialogBle() {
        VoiceUtils.resetVoiceBle();
        VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(138);
        TtsManager.getInstance(TMapApplication.getAppContext()).stop();
        WakeUpManager.getInstance(TMapApplication.getAppContext()).start();
        closeDialogsBle("");
    }

    /**
     * Same hiding sequence as closeDialogs, in a slightly different order at the end; it also logs
     * the current voice state. The content argument is not read.
     */
    public void closeDialogsBle(String content) {
        LogManager.errorTagged(TAG, "closeDialogs Home=========================" + GlobalState.voiceState + "   8449");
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
        weChatView.refreshPage(false);
        recommendAddressView.refreshPage(false);
        sendMessageView.refreshPage(false);
    }

    /**
     * Performs the same reset, stop and restart as closeAllDialog with cancel code 139, then hides
     * every overlay; the content argument is ignored.
     */
    @BusUtils.Bus(tag = "closeAllDialog_no_weak")
    public void closeDialogsNoWeak(String content) {
        LogManager.errorTagged(TAG, "closeDialogs Home=========================");
        VoiceUtils.resetVoice();
        VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(139);
        TtsManager.getInstance(TMapApplication.getAppContext()).stop();
        WakeUpManager.getInstance(TMapApplication.getAppContext()).start();
        closeDialogs("");
    }


    /**
     * Runs when the CALL_STATE_IDLE event arrives. It restarts wake-up only if audio is enabled
     * and wake-up has not been switched off; isaudio is used only in the log line.
     */
    private void checkAudioStatus() {
        Boolean isaudio = VoiceUtils.isAudioEnabled(this);
        LogManager.errorTagged(TAG, "isaudio=" + isaudio + " " + TalkieLocationManager.isPointCalling + " " + TalkieLocationManager.isPhoneCallActive);
        if (VoiceUtils.isAudioEnabled(this)) {
            if (!GlobalState.isWakeUpClosed) {
                WakeUpManager.getInstance(TMapApplication.getAppContext()).start();
            }
        }
    }

    /**
     * Acts as a toggle. If the screen is in the background or a voice message is recording,
     * nothing happens. If the voice UI is active, it is closed. Otherwise the record-audio
     * permission decides whether to ask for it, show alertVoiceDialog, or post the wake phrase.
     */
    private void requestRecordAudioPermission() {
        if (!TMapApplication.isFrount) {
            return;
        }
        if (VoiceMessageFloatView.myButtonState == Constant.VoiceFloatViewState.RECORDING) {
            return;
        }
        if (GlobalState.voiceState != VOICE_STATE_WAKE_OFF) {
            closeAllDialog();
        } else {
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO)
                    == PackageManager.PERMISSION_DENIED) {
                // As Android defines it, the rationale flag is false both before the first request
                // and after a permanent refusal, so both cases go straight to alertVoiceDialog.
                // Only a previously refused but askable permission goes through RxPermissions.
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.RECORD_AUDIO)) {
                    rxPermissions = new RxPermissions(this);
                    rxPermissions.requestEach(Manifest.permission.RECORD_AUDIO)
                            .subscribe(new Observer<Permission>() {
                                @Override
                                public void onSubscribe(Disposable d) {

                                }

                                @Override
                                public void onNext(Permission permission) {
                                    handlePermissionResult(permission);

                                }

                                @Override
                                public void onError(Throwable e) {

                                }

                                @Override
                                public void onComplete() {
                                    // After the request stream finishes, the permission is checked
                                    // again, and the dialog is shown if it is still denied.
                                    if (ActivityCompat.checkSelfPermission(SetPhotoShareActivity.this, Manifest.permission.RECORD_AUDIO)
                                            == PackageManager.PERMISSION_DENIED) {
                                        alertVoiceDialog();
                                    }
                                }
                            });
                } else {
                    alertVoiceDialog();
                }
            } else {
                // With permission already granted, wake-up is re-enabled if it had been switched
                // off, then the fixed wake phrase is posted on the weakUp tag.
                if (GlobalState.isWakeUpClosed) {
                    GlobalState.isWakeUpClosed = false;
                    WakeUpManager.getInstance(TMapApplication.getAppContext()).start();
                }
                BusUtils.post("weakUp", "小言你好");
            }
        }

    }

    /**
     * Handles one permission result from RxPermissions. On grant, wake-up is re-enabled and the
     * music-paused flag is recorded, which weakUpClose later reads to resume playback; a usage
     * point is saved and the wake phrase is posted. A refusal that can still be asked again is
     * only logged, while a permanent refusal shows a toast.
     */
    private void handlePermissionResult(Permission permission) {
        if (permission.granted) {
            LogUtils.i(permission.name + " is granted.");
            if (GlobalState.isWakeUpClosed) {
                GlobalState.isWakeUpClosed = false;
            }
            if (MusicPlayerManager.getInstance(TMapApplication.getAppContext()).isPlaying()) {
                GlobalState.isPlayingToPause = true;
            }
            BuriedPointDao.saveBuriedPoint("语音统计_方控唤醒");
            BusUtils.post("weakUp", "小言你好");
        } else if (permission.shouldShowRequestPermissionRationale) {
            LogUtils.i(permission.name + " is denied. More info should be provided.");
        } else {
            LogUtils.i(permission.name + " is denied.");
            ToastUtils.showShort(getResources().getString(R.string.home_permission_refuse));
        }
    }

    /**
     * Forwards a page up or down to the overlay of the current list state. The empty-list variants
     * and every other state are ignored.
     */
    private void setPageUpAndDown(boolean isUp) {
        if (GlobalState.voiceState == VOICE_STATE_TEL_LIST) {
            contactsListView.setUpAndDown(isUp);
        } else if (GlobalState.voiceState == VOICE_STATE_PTP_LIST) {
            ptpListView.setUpAndDown(isUp);
        } else if (GlobalState.voiceState == VOICE_STATE_POI_LIST || GlobalState.voiceState == VOICE_STATE_POI_LIST_EXPEND) {
            destinationSelectView.setUpAndDown(isUp);
        } else if (GlobalState.voiceState == VOICE_STATE_VMSG_LIST) {
            msgListView.setUpAndDown(isUp);
        } else if (GlobalState.voiceState == VOICE_STATE_MUSIC_LIST) {
            musicListView.setUpAndDown(isUp);
        } else if (GlobalState.voiceState == VOICE_STATE_SHARE_LIST) {
            shareListView.setUpAndDown(isUp);
        } else if (GlobalState.voiceState == VOICE_STATE_MAIN_SHARE) {
            shareView.setUpAndDown(isUp);
        } else if (GlobalState.voiceState == VOICE_STATE_MAIN_CHANGE
                || GlobalState.voiceState == VOICE_STATE_CHANGE_LIST) {
            changeView.setUpAndDown(isUp);
        }
    }

    /**
     * Maps an order string to one action. Unknown orders do nothing. Most cases first require the
     * app to be in the foreground, no menu page to be open, and, for some, no active call or voice
     * recording.
     */
    public void homeOpenDialog(String order) {
        LogUtils.i("DEV -> homeOpenDialog ->" + order + ",Constants.VOICE_STATE=" + GlobalState.voiceState);
        switch (order) {
            case "aa010a": {
                if (!TMapApplication.isFrount) {
                    return;
                }
                // Both music events are posted even when the voice UI is already off.
                BusUtils.post("show_music_float_ble");
                BusUtils.post("show_music_finish");
                // Only a non-4096 state is torn down. The reset clears sharePicPath and
                // shareVideoPath, so showEnquireTips will stay silent afterwards.
                if (GlobalState.voiceState != VOICE_STATE_WAKE_OFF) {
                    closeAllDialog();
                    EventReporter.reportEvent("YKQ_GuanBi");
                    GlobalState.sharePicPath = "";
                    GlobalState.shareVideoPath = "";
                    GlobalState.voiceState = VOICE_STATE_WAKE_OFF;
                    BusUtils.post("try_to_play_music");

                }
                break;
            }
            case "cc010a":
            case "aa010c": {
                if (!TMapApplication.isFrount) {
                    return;
                }
                // Ignored while menuPage is anything other than -1.
                if (GlobalState.menuPage != -1) {
                    return;
                }
                if (VoiceMessageFloatView.myButtonState == Constant.VoiceFloatViewState.RECORDING) {
                    return;
                }
                // When the permission is missing, getRecordAudioPermission is called and nothing
                // else happens on this press.
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_DENIED) {
                    getRecordAudioPermission();
                    break;
                }
                if (GlobalState.voiceState == VOICE_STATE_WAKE_OFF) {
                    EventReporter.reportEvent("YKQ_HuanXing");
                    // From wake-off, the press goes through requestRecordAudioPermission, which
                    // re-applies its own guards before waking.
                    requestRecordAudioPermission();
                    break;
                } else if (GlobalState.voiceState == VOICE_STATE_POI_LIST
                        || GlobalState.voiceState == VOICE_STATE_MAIN_SHARE
                        || GlobalState.voiceState == VOICE_STATE_SHARE_LIST
                        || GlobalState.voiceState == VOICE_STATE_TEL_LIST
                        || GlobalState.voiceState == VOICE_STATE_TALK_LIST
                        || GlobalState.voiceState == VOICE_STATE_PTP_LIST
                        || GlobalState.voiceState == VOICE_STATE_MUSIC_LIST
                        || GlobalState.voiceState == VOICE_STATE_MAIN_CHANGE
                        || GlobalState.voiceState == VOICE_STATE_CHANGE_LIST
                        || GlobalState.voiceState == VOICE_STATE_VMSG_LIST) {

                    // Every state other than wake-off ends in the same teardown, whichever branch
                    // is taken: overlays close, the state becomes wake-off, and music is asked to
                    // resume.
                    closeAllDialog();
                    GlobalState.voiceState = VOICE_STATE_WAKE_OFF;
                    BusUtils.post("try_to_play_music");
                } else {
                    closeAllDialog();
                    GlobalState.voiceState = VOICE_STATE_WAKE_OFF;
                    BusUtils.post("try_to_play_music");
                }
                break;
            }
            case "aa010b": {
                if (!TMapApplication.isFrount) {
                    return;
                }
                if (GlobalState.menuPage != -1) {
                    return;
                }
                if (GlobalState.isCallActive) {
                    return;
                }
                LogUtils.i("DEV -> homeOpenDialog  4444 ->$order");
                if (VoiceMessageFloatView.myButtonState == Constant.VoiceFloatViewState.RECORDING) {
                    return;
                }
                // Camera in the same first mode that openCamera uses for "0", with the last
                // argument 1.
                VoiceUtils.openCamera(this, 0, 0, 1);
                break;
            }
            case "aa030e": {
                if (!TMapApplication.isFrount) {
                    return;
                }
                if (GlobalState.menuPage != -1) {
                    return;
                }
                if (GlobalState.isCallActive) {
                    return;
                }
                if (VoiceMessageFloatView.myButtonState == Constant.VoiceFloatViewState.RECORDING) {
                    return;
                }
                LogUtils.i("DEV -> homeOpenDialog  5555 ->$order");
                // Phone calling starts only from the wake-off or wake-on states, and not while a
                // point call or phone call is in progress.
                if (GlobalState.voiceState == VOICE_STATE_WAKE_OFF ||
                        GlobalState.voiceState == VOICE_STATE_WAKE_ON) {
                    if (TalkieLocationManager.isPointCalling || TalkieLocationManager.isPhoneCallActive) {
                        return;
                    }
                    // Broadcast state 12 is signalled and the overlays are closed before the
                    // openTel event is posted.
                    BroadcastStateManager.getInstance(TMapApplication.getAppContext()).notifyStateChanged(12, "");
                    closeAllDialog();
                    BusUtils.post("openTel", true);
                    EventReporter.reportEvent("YKQ_BoDian");

                }
                break;
            }
            case "aa010e": {
                if (!TMapApplication.isFrount) {
                    return;
                }
                if (GlobalState.menuPage != -1) {
                    return;
                }
                if (GlobalState.isCallActive) {
                    return;
                }
                if (VoiceMessageFloatView.myButtonState == Constant.VoiceFloatViewState.RECORDING) {
                    return;
                }
                LogUtils.i("DEV -> homeOpenDialog  6666 ->$order");
                // Same guards and state test as the phone case above; this one posts openPTP
                // instead.
                if (GlobalState.voiceState == VOICE_STATE_WAKE_OFF
                        || GlobalState.voiceState == VOICE_STATE_WAKE_ON) {
                    if (TalkieLocationManager.isPointCalling || TalkieLocationManager.isPhoneCallActive) {
                        return;
                    }

                    BroadcastStateManager.getInstance(TMapApplication.getAppContext()).notifyStateChanged(12, "");

                    LogUtils.i("DEV -> homeOpenDialog  6666 ->====================");
                    closeAllDialog();
                    BusUtils.post("openPTP", "");
                    EventReporter.reportEvent("YKQ_BoYuYin");

                }
                break;
            }
            case "aa030b": {
                if (!TMapApplication.isFrount) {
                    return;
                }
                if (GlobalState.menuPage != -1) {
                    return;
                }
                // No isCallActive or recording check is made here, only the foreground and
                // menuPage guards.
                VoiceUtils.openCamera(this, 1, 0, 1);
                EventReporter.reportEvent("YKQ_SheXiang");
                break;
            }
        }
    }

    /**
     * Opens the system overlay-permission screen for this app's own package, using a package: URI.
     */
    @Override
    public void call114Float() {
        LogManager.errorTagged(TAG, "call114Float------------");
        startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName())));
    }

    /**
     * Turns wake-up off only when audio is enabled, isFeatureDG is set, wake-up is still on and
     * the voice UI is off. It records the switch-off in isWakeUpClosed, hides the overlays, speaks
     * a notice and posts close_wakeup_img; any exception is printed and the rest of the steps are
     * skipped.
     */
    public void closeWakeUp() {
        if (VoiceUtils.isAudioEnabled(this) && GlobalState.isFeatureDG) {
            if (!GlobalState.isWakeUpClosed && GlobalState.voiceState == VOICE_STATE_WAKE_OFF) {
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
    }

    /**
     * Reverses closeWakeUp under the same audio and wake-off conditions: it hides the overlays,
     * clears isWakeUpClosed, speaks a notice, restarts wake-up and posts open_wakeup_img.
     */
    public void openWakeUp() {
        if (VoiceUtils.isAudioEnabled(this) && GlobalState.isWakeUpClosed) {
            if (GlobalState.voiceState == VOICE_STATE_WAKE_OFF) {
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
    }


    /**
     * Bus handler for the CALL_STATE_IDLE tag; it gives wake-up a chance to restart through
     * checkAudioStatus.
     */
    @BusUtils.Bus(tag = "CALL_STATE_IDLE")
    public void callIdle() {
        checkAudioStatus();
    }

    /**
     * 关闭按钮的 通用的
     */
    @Override
    public void weakUpClose() {
        LogManager.info(TAG, "close---------关闭按钮通用方法-----Constants.IS_PLAYING_TO_PAUSE=" + GlobalState.isPlayingToPause
                + ",Constants.TTS_SPEED_STATUS=" + GlobalState.ttsSpeedStatus + ",Constants.WAIT_TTS_SPEED=" + GlobalState.waitTtsSpeed);
        // The state is set to wake-off before the test below, so that test's last condition always
        // holds here.
        GlobalState.voiceState = VOICE_STATE_WAKE_OFF;
        // Music resumes only if it was paused for the voice UI and both TTS speed values are 0;
        // the flag is then cleared so the resume happens once.
        if (GlobalState.isPlayingToPause && GlobalState.ttsSpeedStatus == 0 && GlobalState.waitTtsSpeed == 0
                && GlobalState.voiceState == VOICE_STATE_WAKE_OFF) {
            LogManager.errorTagged(TAG, "播放音乐----");
            MusicPlayerManager.getInstance(TMapApplication.getAppContext()).play(21);
            GlobalState.isPlayingToPause = false;
        }
        VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(142);
        TtsManager.getInstance(TMapApplication.getAppContext()).stop();
        WakeUpManager.getInstance(TMapApplication.getAppContext()).start();
        VoiceUtils.resetVoice();
        // Posts the closeAllDialog tag, which closeAllDialog in this activity is bound to while
        // the bus registration is active.
        BusUtils.post("closeAllDialog", "");
    }


    /**
     * Ignored unless the activity is resumed. The saved file path is kept in
     * GlobalState.sharePicPath, which showEnquireTips checks after the next resume.
     */
    public void screenshot() {
        LogManager.errorTagged("SettingMyActivity", "截图POI");
        if (!resumed) {
            return;
        }
        try {
            // The captured bitmap is kept in GlobalState. A null capture skips saving and posts no
            // prompt.
            GlobalState.screenshotBitmap = ScreenshotUtils.capture(this);
            if (GlobalState.screenshotBitmap != null) {
                try {
                    // The bitmap is saved under the "photoshare" name, and a media-scanner
                    // broadcast for the saved file follows so the system indexes it.
                    String pathUri = MediaUtils2.saveBitmap("photoshare", GlobalState.screenshotBitmap);
                    String pathReal = pathUri;
                    File file = new File(pathReal);
                    Uri uri = Uri.fromFile(file);
                    Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    mediaScanIntent.setData(uri);
                    this.sendBroadcast(mediaScanIntent);
                    Log.e(TAG, "截图保存地址 fileStr==" + pathReal);
                    GlobalState.sharePicPath = pathUri + "";
                } catch (Exception e) {

                }
                TtsManager.getInstance(TMapApplication.getAppContext()).stop();
                // Posts enquire_tips with 37, while showEnquireTips posts 27 for the same tag.
                Integer scantime = 37;
                BusUtils.post("enquire_tips", scantime);
            }
        } catch (Exception e) {

        }

    }

    /**
     * Built with the no-argument Handler constructor, so it uses the looper of the thread that
     * creates the activity. Only what 2, sent from onResume, is handled.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 2) {
                LogManager.debug("sharePicPath====", " " + GlobalState.sharePicPath);
                showEnquireTips();
            }
        }
    };

    /**
     * A stored picture path is checked before a video path, and both post the same value. Neither
     * path is cleared here, so every resume repeats the prompt until homeOpenDialog's aa010a order
     * empties them.
     */
    private void showEnquireTips() {
        Integer scantime = 27;
        if (!TextUtils.isEmpty(GlobalState.sharePicPath)) {
            TtsManager.getInstance(TMapApplication.getAppContext()).stop();
            BusUtils.post("enquire_tips", scantime);
        } else if (!TextUtils.isEmpty(GlobalState.shareVideoPath)) {
            TtsManager.getInstance(TMapApplication.getAppContext()).stop();
            BusUtils.post("enquire_tips", scantime);
        }
    }


    @Override
    public void recordingContent(String content) {

    }
}
