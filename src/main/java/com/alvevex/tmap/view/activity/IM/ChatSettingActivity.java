/*
 * Shows and edits the settings of one chat, either a group or a one-to-one conversation chosen by
 * the chatType extra, and hosts the voice-assistant overlay views drawn over the page. onCreate
 * reads the intent extras and then builds the views, listeners, assistant views and their
 * lifecycle registration, in that order. Each onResume redraws from the cached chatGroup and asks
 * ChatGroupPresenter for fresh group data. That answer arrives in getChatGroupInfoState, replaces
 * chatGroup and triggers a second redraw. The per-chat switches are read from and written to local
 * DAO tables keyed by toChatUsername, while assistant state is shared through
 * GlobalState.voiceState and BusUtils events.
 */
package com.alvevex.tmap.view.activity.IM;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.cjt2325.cameralibrary.util.MediaUtils2;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.easeui.EaseConstant;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.alvevex.tmap.AutomaticBroadcastMessage.BroadcastStateManager;
import com.alvevex.tmap.EMCore.TalkieLocationManager;
import com.alvevex.tmap.EMdb.db.BuriedPointDao;
import com.alvevex.tmap.EMdb.db.ChatAutomaticDao;
import com.alvevex.tmap.EMdb.db.ChatHideLocationDao;
import com.alvevex.tmap.EMdb.db.ChatSetDistrubDao;
import com.alvevex.tmap.EMdb.db.ChatSetTopDao;
import com.alvevex.tmap.EMdb.db.FriendDao;
import com.alvevex.tmap.Interface.IChatGroupView;
import com.alvevex.tmap.R;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.base.BaseActivity;
import com.alvevex.tmap.bean.Announcement;
import com.alvevex.tmap.bean.ChatGroup;
import com.alvevex.tmap.bean.ChatGroupMemberInfo;
import com.alvevex.tmap.bean.ChatResponseBean;
import com.alvevex.tmap.bean.Friend;
import com.alvevex.tmap.bean.PublicChat;
import com.alvevex.tmap.bean.QrCodeJoinResponseBean;
import com.alvevex.tmap.bean.RQCode;
import com.alvevex.tmap.bean.TeamPlaceInfo;
import com.alvevex.tmap.lifecycle.ViewLifecycleManager;
import com.alvevex.tmap.presenter.ChatGroupPresenter;
import com.alvevex.tmap.service.MQTT.AliMqttMsgService;
import com.alvevex.tmap.state.GlobalState;
import com.alvevex.tmap.utils.BusUtils;
import com.alvevex.tmap.utils.Constant;
import com.alvevex.tmap.utils.EventReporter;
import com.alvevex.tmap.utils.LogManager;
import com.alvevex.tmap.utils.ScreenshotUtils;
import com.alvevex.tmap.utils.ToastUtil;
import com.alvevex.tmap.utils.UserPrefs;
import com.alvevex.tmap.utils.VoiceUtils;
import com.alvevex.tmap.view.activity.LocGroup.LocGroupNameActivity;
import com.alvevex.tmap.view.activity.MainActivity;
import com.alvevex.tmap.view.activity.groupMessage.ChoiceGroupMemberActivity;
import com.alvevex.tmap.view.activity.groupMessage.GroupMessageAddMemberActivity;
import com.alvevex.tmap.view.activity.setting.TipsActivity;
import com.alvevex.tmap.view.adapter.ChatSetMembersAdapter;
import com.alvevex.tmap.view.custom.CircleImageView;
import com.alvevex.tmap.view.custom.VoiceMessageFloatView;
import com.alvevex.tmap.view.dialog.ReportEditDialog;
import com.alvevex.tmap.view.dialog.TipDialog3;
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
import com.alvevex.tmap.voice.view.VoiceAssistantShareListView;
import com.alvevex.tmap.voice.view.VoiceAssistantShareView;
import com.alvevex.tmap.voice.view.VoiceAssistantWeChatView;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import static com.alvevex.tmap.config.Constant.Number.*;

/**
 * Serves as the click listener for every row wired in initListener and as an IChatGroupView. Of
 * the group result callbacks, only group info, photo upload, avatar, dismiss and quit have bodies
 * that change anything; the others are left empty.
 */
public class ChatSettingActivity extends BaseActivity implements View.OnClickListener, IChatGroupView {

    private ImageView ivMsgTitleBack;
    private RelativeLayout messageTopTitleBar;
    private TextView tvMsgTitleName;
    private ImageView msgTitleRight;
    private TextView msgTitleRightTv;
    /**
     * Member grid with six columns per row. Its adapter is built over the members list, so the
     * grid shows whatever initGroupMember or initFriend last put there.
     */
    private RecyclerView chatMemberRcv;
    private TextView groupSettingEditTv;
    private CircleImageView groupSettingsAvatorIv;
    private TextView groupAvatorChangeTv;
    private TextView groupSettingNameTv;
    private TextView groupSettingTag1Tv;
    private TextView groupSettingTag2Tv;
    private TextView groupSettingTag3Tv;
    private LinearLayout groupSettingTagLin;
    private TextView groupMemberTv;
    private TextView groupNumberTv;
    private TextView groupTimeTv;
    private TextView groupLocationTv;
    private RelativeLayout group_setting_action2_rel;
    private TextView groupIntroContentTv;
    private ImageView group_intro_content_right_iv;
    private TextView group_intro_title_tv;
    private RelativeLayout group_setting_action3_rel;
    private TextView group_intro_number_tv;
    private RelativeLayout chat_member_action_rel;
    private ImageView chat_member_iv;
    /**
     * Photo action sheet. It starts hidden, is shown by the change-avatar text, and is hidden
     * again by cancel or by any activity result.
     */
    private RelativeLayout userinfoActionRel;
    private TextView userinfoActionChangePhotoTv;
    private TextView userinfoActionTakePictureTv;
    private TextView userinfoActionPhotoAlbumTv;
    private LinearLayout userinfoActionDiv2;
    private TextView userinfoActionCancelTv;
    private RelativeLayout group_my_name_rel;
    private TextView groupNameTv;
    private RelativeLayout group_two_dimen_rel;
    private RelativeLayout groupBulletinRel;
    private TextView groupBulletinTv1;
    private RelativeLayout groupBulletinContentRel;
    private TextView groupBulletinContentTv;
    private LinearLayout chatMemberRel;
    private RelativeLayout chatMsgTopRel;
    private TextView chatMsgTopTv;
    /**
     * The four switches mirror per-chat rows in ChatSetTopDao, ChatSetDistrubDao, ChatAutomaticDao
     * and ChatHideLocationDao, all keyed by toChatUsername. hideLocationSw shows the inverse of
     * the stored hide flag.
     */
    private Switch chatMsgTopSw;
    private LinearLayout divider1Lin;
    private RelativeLayout msgDistrubRel;
    private TextView msgDistrubTv;
    private Switch msgDistrubSw;
    private LinearLayout divider2Lin;
    private RelativeLayout msgAutoBroadcastsetRel;
    private TextView msgAutoBroadcastsetTv;
    private Switch msgAutoBroadcastsetSw;
    private RelativeLayout hideLocationRel;
    private TextView hideLocationTv;
    private Switch hideLocationSw;
    private RelativeLayout msgClearRel;
    private RelativeLayout groupQuiteRel;
    private TextView groupQuiteTv;
    private RelativeLayout rlJb;
    private LinearLayout llSeeGroupMember;
    private TextView tvSeeMember;
    private LinearLayout llAdministrators;
    private RecyclerView rvAdministrators;
    private RelativeLayout rlAllNoChat;
    private Switch sAllnochat;
    /**
     * Built in onCreate before any view or listener that calls it. The group operations called on
     * it are paired with the IChatGroupView callbacks further down, such as getChatGroupInfoState
     * and UpLoadGroupPhotoState.
     */
    private ChatGroupPresenter mChatGroupPresenter;
    /**
     * Group shown on the page. For group chats it starts as the serialized chatGroupDetail extra;
     * for single chats nothing here assigns it until a refresh. getChatGroupInfoState replaces it
     * only on a 200 code with a non-null group. Paths that call getAdmin() on it directly need
     * both the group and its admin to be set.
     */
    private ChatGroup chatGroup;
    private ChatSetMembersAdapter chatSetMembersAdapter;
    /**
     * Kept in a field so the anonymous listener can dismiss the very dialog it was built for. A
     * new dialog replaces it on every tap of the clear row.
     */
    private TipDialog3 clearImDialog;
    /**
     * Backing data of the member grid, handed to the adapter in initView. It is cleared and
     * refilled in place by initGroupMember and initFriend, and getChatGroupInfoState calls
     * notifyDataSetChanged after a refill.
     */
    private List<Friend> members = new ArrayList<>();
    /**
     * Conversation id taken from the userId extra. It keys the four local per-chat settings and
     * the conversation lookup when clearing or quitting, and it is the target id in the MQTT
     * location publish.
     */
    private String toChatUsername;
    private RxPermissions rxPermissions;
    private static final int REQUEST_PERMISSION_CODE = 101;
    /**
     * Request code for the gallery pick. onActivityResult does not compare it itself; it passes
     * the code to VoiceUtils.getBitmapFromResult along with the result.
     */
    private static final int PICK_IMAGE_CODE = 103;
    private static final String TAG = "ChatSettingActivity";
    /**
     * Chat type from the chatType extra, which defaults to the group constant when absent. Any
     * other value is handled as a one-to-one chat.
     */
    private int chatType;
    /**
     * Set once in onCreate to group or single from chatType. It is passed as the type argument to
     * the presenter's show and hide location calls.
     */
    private String chatTypeString;
    private boolean isFromMapPage;
    /**
     * GroupFull extra. When true, the member action row is hidden and the quit row reads as full,
     * and getChatGroupInfoState skips setChatGroupState after a refresh.
     */
    private boolean IsGroupFull;
    ReportEditDialog dialogJuBaoEidt;

    String jbContent = "";
    /**
     * Same pattern as clearImDialog: rebuilt on every tap of the quit row and held so its own
     * listener can dismiss it.
     */
    private TipDialog3 quiteDialog;

    /**
     * Every assistant view below is built in initVoiceAssistant and registered in initLifecycle.
     * closeDialogs, closeDialogsBle and closeDialogEvent switch them on and off through their
     * refreshPage, refreshPageState, refreshHomePage or refreshPageWitTTS calls.
     */
    private VoiceAssistantHomeView voiceAssistantHomeView;
    private VoiceAssistantInputDestinationView voiceAssistantInputDestinationView;
    private VoiceAssistantDestinationSelectView mVoiceAssistantDestinationSelectView;
    private VoiceAssistantContactsListView mVoiceAssistantContactsListView;
    private VoiceAssistantInputView mVoiceAssistantInputCl;
    private VoiceAssistantContactsView mVoiceAssistantContactsView;
    private VoiceAssistantPtpView mVoiceAssistantPtpView;
    private VoiceAssistantPTPListView mVoiceAssistantPTPListView;
    private VoiceAssistantMsgView mVoiceAssistantMsgView;
    private VoiceAssistantMsgListView mVoiceAssistantMsgListView;
    private VoiceAssistantMusicListView mVoiceAssistantMusicListView;
    private VoiceAssistantHelpView mVoiceAssistantHelpView;
    private VoiceAssistantShareView mVoiceAssistantShareView;
    private VoiceAssistantShareListView mVoiceAssistantShareListView;
    private VoiceAssistantGroupView mVoiceAssistantGroupView;
    private VoiceAssistantGroupListView mVoiceAssistantGroupListView;

    private VoiceAssistantChangeView mVoiceAssistantChangeView;
    private VoiceAssistantWeChatView mVoiceAssistantWeChatView;
    private VoiceAssistantRecommendAddressView mVoiceAssistantRecommendAddressView;

    /**
     * Reads every extra the page uses, then sets up the page in a fixed order. The assistant views
     * must exist before initLifecycle registers them and dispatches create.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout id is handed over before super.onCreate. initView later finds every view by
        // id in that layout.
        setLayout(R.layout.activity_chat_setting);
        super.onCreate(savedInstanceState);
        LogManager.info("ChatSettingActivity", "onCreate-----------------");
        // GroupFull, userId, chatType, FromMap and, for groups, chatGroupDetail are read only here
        // and nowhere else in the class.
        IsGroupFull = getIntent().getBooleanExtra("GroupFull", false);
        toChatUsername = getIntent().getStringExtra("userId");
        // 2 = group chat
        chatType = getIntent().getIntExtra("chatType", EaseConstant.CHATTYPE_GROUP);
        if (chatType == EaseConstant.CHATTYPE_GROUP) {
            chatTypeString = "group";
        } else {
            chatTypeString = "single";
        }
        isFromMapPage = getIntent().getBooleanExtra("FromMap", false);
        // Group chats take the group object from the intent. Single chats instead fill members
        // from the local friend record, and chatGroup stays null.
        if (chatType == EaseConstant.CHATTYPE_GROUP) {
            chatGroup = (ChatGroup) getIntent().getSerializableExtra("chatGroupDetail");
        } else {
            initFriend(toChatUsername);
        }
        // The presenter has to exist before initView, because the member adapter's remove callback
        // and the switch listeners call it.
        mChatGroupPresenter = new ChatGroupPresenter(this, this);
        initView();
        initListener();
        initVoiceAssistant();
        initLifecycle();
    }

    /**
     * Finds every view, builds the member grid with its action callbacks and sets the starting
     * visibility before any server data arrives.
     */
    private void initView() {

        messageTopTitleBar = findViewById(R.id.message_top_title_bar);
        ivMsgTitleBack = findViewById(R.id.iv_msg_title_back);
        tvMsgTitleName = findViewById(R.id.tv_msg_title_name);
        msgTitleRight = findViewById(R.id.msg_title_right);
        msgTitleRightTv = findViewById(R.id.msg_title_right_tv);
        groupSettingEditTv = findViewById(R.id.group_setting_edit_tv);
        groupSettingsAvatorIv = findViewById(R.id.group_settings_avator_iv);
        groupAvatorChangeTv = findViewById(R.id.group_avator_change_tv);
        groupSettingNameTv = findViewById(R.id.group_setting_name_tv);
        groupSettingTag1Tv = findViewById(R.id.group_setting_tag1_tv);
        groupSettingTag2Tv = findViewById(R.id.group_setting_tag2_tv);
        groupSettingTag3Tv = findViewById(R.id.group_setting_tag3_tv);
        groupMemberTv = findViewById(R.id.group_member_tv);
        groupNumberTv = findViewById(R.id.group_number_tv);
        groupTimeTv = findViewById(R.id.group_time_tv);
        groupLocationTv = findViewById(R.id.group_location_tv);
        group_setting_action2_rel = findViewById(R.id.group_setting_action2_rel);
        groupIntroContentTv = findViewById(R.id.group_intro_content_tv);
        group_intro_title_tv = findViewById(R.id.group_intro_title_tv);
        group_intro_content_right_iv = findViewById(R.id.group_intro_content_right_iv);
        group_setting_action3_rel = findViewById(R.id.group_setting_action3_rel);
        group_intro_number_tv = findViewById(R.id.group_intro_number_tv);
        chat_member_action_rel = findViewById(R.id.chat_member_action_rel);
        chat_member_iv = findViewById(R.id.chat_member_iv);
        userinfoActionRel = findViewById(R.id.userinfo_action_rel);
        userinfoActionChangePhotoTv = findViewById(R.id.userinfo_action_change_photo_tv);
        userinfoActionTakePictureTv = findViewById(R.id.userinfo_action_take_picture_tv);
        userinfoActionPhotoAlbumTv = findViewById(R.id.userinfo_action_photo_album_tv);
        userinfoActionDiv2 = findViewById(R.id.userinfo_action_div2);
        userinfoActionCancelTv = findViewById(R.id.userinfo_action_cancel_tv);
        group_my_name_rel = findViewById(R.id.group_my_name_rel);
        group_two_dimen_rel = findViewById(R.id.group_two_dimen_rel);
        chatMemberRel = findViewById(R.id.chat_member_rel);
        chatMemberRcv = findViewById(R.id.chat_member_rcv);
        groupNameTv = findViewById(R.id.group_name_tv);
        groupBulletinRel = findViewById(R.id.group_bulletin_rel);
        groupBulletinTv1 = findViewById(R.id.group_bulletin_tv1);
        groupBulletinContentRel = findViewById(R.id.group_bulletin_content_rel);
        groupBulletinContentTv = findViewById(R.id.group_bulletin_content_tv);
        chatMsgTopRel = findViewById(R.id.chat_msg_top_rel);
        chatMsgTopTv = findViewById(R.id.chat_msg_top_tv);
        chatMsgTopSw = findViewById(R.id.chat_msg_top_sw);
        divider1Lin = findViewById(R.id.divider1_lin);
        msgDistrubRel = findViewById(R.id.msg_distrub_rel);
        msgDistrubTv = findViewById(R.id.msg_distrub_tv);
        msgDistrubSw = findViewById(R.id.msg_distrub_sw);
        divider2Lin = findViewById(R.id.divider2_lin);
        msgAutoBroadcastsetRel = findViewById(R.id.msg_auto_broadcastset_rel);
        msgAutoBroadcastsetTv = findViewById(R.id.msg_auto_broadcastset_tv);
        msgAutoBroadcastsetSw = findViewById(R.id.msg_auto_broadcastset_sw);
        hideLocationRel = findViewById(R.id.hide_location_rel);
        hideLocationTv = findViewById(R.id.hide_location_tv);
        hideLocationSw = findViewById(R.id.hide_location_sw);
        msgClearRel = findViewById(R.id.msg_clear_rel);
        groupQuiteRel = findViewById(R.id.group_quite_rel);
        groupQuiteTv = findViewById(R.id.group_quite_tv);
        rlJb = findViewById(R.id.rl_jb);
        llSeeGroupMember = findViewById(R.id.ll_see_group_member);
        tvSeeMember = findViewById(R.id.tv_see_member);
        llAdministrators = findViewById(R.id.ll_administrators);
        rvAdministrators = findViewById(R.id.rv_administrators);
        rlAllNoChat = findViewById(R.id.rl_all_no_chat);
        sAllnochat = findViewById(R.id.s_all_no_chat);

        // The six-column grid pairs with the cap in initGroupMember: a group grid holds at most
        // twelve cells, which is two full rows, including the add and remove tiles.
        chatMemberRcv.setLayoutManager(new GridLayoutManager(this, 6));
        chatSetMembersAdapter = new ChatSetMembersAdapter(ChatSettingActivity.this, members);
        chatMemberRcv.setAdapter(chatSetMembersAdapter);
        // The adapter reports taps on the action tiles and members through these three callbacks.
        // Removal and delete mode both read chatGroup without a null check, so they are only valid
        // in group mode.
        chatSetMembersAdapter.setMemberListener(new ChatSetMembersAdapter.MemberActionListener() {
            @Override
            public void OnMemberAdd(String member) {
                Intent mIntent = new Intent(getApplicationContext(), GroupMessageAddMemberActivity.class);
                if (chatType == EaseConstant.CHATTYPE_GROUP) {
                    mIntent.putExtra("chatGroupDetail", chatGroup);
                    mIntent.putExtra("FromMap", isFromMapPage);
                } else {
                    mIntent.putExtra("userId", toChatUsername);
                }
                startActivity(mIntent);
            }

            @Override
            public void OnMemberRemove(String iMUserID, String member) {
                // The server removal through the presenter and VoiceUtils.removeGroupMember run
                // back to back. The local step does not wait for the server answer, and
                // removeChatGroupState has an empty body.
                mChatGroupPresenter.removeChatGroup(chatGroup.getGroupId(), iMUserID);
                VoiceUtils.removeGroupMember(chatGroup.getGroupId(), member);
            }

            @Override
            public void OnShowDelete(String member) {
                // The remove tile does not delete anything in place. It opens the member chooser
                // with removeMember set, and the grid changes after the next resume's refresh.
                Intent mIntent = new Intent(ChatSettingActivity.this, ChoiceGroupMemberActivity.class);
                mIntent.putExtra("chatGroup", chatGroup);
                mIntent.putExtra("removeMember", true);
                startActivity(mIntent);
            }
        });
        tvMsgTitleName.setText("群聊设置");
        msgTitleRight.setVisibility(View.GONE);
        // The take-picture option and its divider are hidden here and never shown again in this
        // class, so the sheet offers the camera row and the album row.
        userinfoActionRel.setVisibility(View.GONE);
        userinfoActionTakePictureTv.setVisibility(View.GONE);
        userinfoActionDiv2.setVisibility(View.GONE);

        // Example for a full group of 5 members: the count text reads 5 people, the action3 row
        // and the member action row are hidden, and the quit row shows the full label. Without the
        // flag, the action3 row is hidden and the member action row shown.
        if (IsGroupFull) {
            if (chatGroup != null && chatGroup.getMembers() != null) {

                group_setting_action3_rel.setVisibility(View.GONE);
                group_intro_number_tv.setText("群成员（" + chatGroup.getMembers().size() + "人）");
            }
            chat_member_action_rel.setVisibility(View.GONE);

            groupQuiteTv.setText("群组已满");

        } else {

            group_setting_action3_rel.setVisibility(View.GONE);
            chat_member_action_rel.setVisibility(View.VISIBLE);

        }

        // Loads the avatar from the intent's group right away. setChatGroupState loads it again on
        // each redraw with whatever chatGroup holds then.
        if (chatGroup != null && !TextUtils.isEmpty(chatGroup.getAvatar())) {
            Glide.with(this).load(chatGroup.getAvatar()).into(groupSettingsAvatorIv);
        }

    }

    /**
     * Redraws name, counts, tags, location, bulletin, intro and the four switches from chatGroup
     * and the local tables. It runs on every resume and after each successful refresh, and returns
     * at once while chatGroup is null.
     */
    private void setChatGroupState() {

        if (chatGroup == null) {
            return;
        }
        setGroupBulletinState();
        if (chatGroup != null) {
            groupSettingNameTv.setText(chatGroup.getName());
            if (chatGroup.getMembers() != null) {
                // Number, creation time and the count label are only written when a member list
                // exists. Example: 8 members with a limit of 50 gives (8/50) at the end of the
                // label.
                tvSeeMember.setText("查看更多群成员(" + chatGroup.getMembers().size() + "/" + chatGroup.getLimitCount() + ")");
                groupNumberTv.setText("群号：" + chatGroup.getNumber());
                groupTimeTv.setText("创建：" + chatGroup.getCreateTime());
            }


        } else {

            llAdministrators.setVisibility(View.GONE);
            rlAllNoChat.setVisibility(View.GONE);
        }
        // VoiceUtils.parseTags turns the raw tag value into a list, and setTagState shows up to
        // three of its labels.
        List<String> tagLables = VoiceUtils.parseTags(chatGroup.getTag());
        setTagState(tagLables);

        // An empty or null location hides the location line instead of showing blank text.
        if (TextUtils.isEmpty(chatGroup.getLocation())) {
            groupLocationTv.setVisibility(View.GONE);
        } else {
            groupLocationTv.setVisibility(View.VISIBLE);
            groupLocationTv.setText(chatGroup.getLocation());
        }
        msgTitleRightTv.setVisibility(View.GONE);
        // Group chats take the group layout. The other branch rebuilds the single-chat member list
        // and hides the group-only rows.
        if (chatType == EaseConstant.CHATTYPE_GROUP) {
            setGroupState(true);
        } else {
            initFriend(toChatUsername);
            setGroupState(false);
        }
        if (ChatSetTopDao.queryIsSetChatSetTop(toChatUsername)) {
            chatMsgTopSw.setChecked(true);
        } else {
            chatMsgTopSw.setChecked(false);
        }

        groupNameTv.setText(chatGroup.getSelfNickname());
        // CompoundButton calls the change listener from initListener whenever setChecked actually
        // flips a switch, so a redraw that changes a switch also runs that listener. For
        // hideLocationSw this means a presenter call and an MQTT publish.
        chatMsgTopSw.setChecked(ChatSetTopDao.queryIsSetChatSetTop(toChatUsername));
        msgDistrubSw.setChecked(ChatSetDistrubDao.queryIsSetChatDistrub(toChatUsername));
        msgAutoBroadcastsetSw.setChecked(ChatAutomaticDao.queryIsChatAutomatic(toChatUsername));

        LogManager.info("ChatSettingActivity", "hideLocationSw==" + ChatHideLocationDao.queryIsHideLocation(toChatUsername));
        // The table stores whether location is hidden, but the switch shows it as visible, so the
        // value is inverted here and inverted again when the listener saves it.
        hideLocationSw.setChecked(!ChatHideLocationDao.queryIsHideLocation(toChatUsername));
        if (chatGroup != null && !TextUtils.isEmpty(chatGroup.getAvatar())) {
            Glide.with(this).load(chatGroup.getAvatar()).into(groupSettingsAvatorIv);
        }
    }

    /**
     * Maps list size to visible tag views. Example: two labels show tag1 and tag2 with their texts
     * and hide tag3. A list longer than three matches no branch, so the tag views keep their
     * previous state.
     */
    private void setTagState(List<String> tagLables) {
        if (tagLables.size() == 0) {
            groupSettingTag1Tv.setVisibility(View.GONE);
            groupSettingTag2Tv.setVisibility(View.GONE);
            groupSettingTag3Tv.setVisibility(View.GONE);
        } else if (tagLables.size() == 1) {
            groupSettingTag1Tv.setVisibility(View.VISIBLE);
            groupSettingTag2Tv.setVisibility(View.GONE);
            groupSettingTag3Tv.setVisibility(View.GONE);
            groupSettingTag1Tv.setText(tagLables.get(0));
        } else if (tagLables.size() == 2) {
            groupSettingTag1Tv.setVisibility(View.VISIBLE);
            groupSettingTag2Tv.setVisibility(View.VISIBLE);
            groupSettingTag3Tv.setVisibility(View.GONE);
            groupSettingTag1Tv.setText(tagLables.get(0));
            groupSettingTag2Tv.setText(tagLables.get(1));
        } else if (tagLables.size() == 3) {
            groupSettingTag1Tv.setVisibility(View.VISIBLE);
            groupSettingTag2Tv.setVisibility(View.VISIBLE);
            groupSettingTag3Tv.setVisibility(View.VISIBLE);
            groupSettingTag1Tv.setText(tagLables.get(0));
            groupSettingTag2Tv.setText(tagLables.get(1));
            groupSettingTag3Tv.setText(tagLables.get(2));
        }
    }


    /**
     * Group chats only, and chatGroup must be non-null because getAnnouncement is read before any
     * check. Every branch hides groupBulletinRel. With an announcement, the content row is filled
     * but hidden. Without one, the intro arrow is visible only to the admin.
     */
    private void setGroupBulletinState() {
        if (chatType == EaseConstant.CHATTYPE_GROUP) {
            if (!TextUtils.isEmpty(chatGroup.getAnnouncement())) {
                groupBulletinRel.setVisibility(View.GONE);
                groupBulletinContentRel.setVisibility(View.GONE);
                groupBulletinContentTv.setText(chatGroup.getAnnouncement());
            } else {
                // Admin means the admin's tmapId equals UserPrefs.getId(), compared ignoring case.
                // The same test gates editing, the avatar change, bulletin rights and dismiss
                // versus quit throughout the class.
                if (chatGroup != null && chatGroup.getAdmin() != null && chatGroup.getAdmin().getTmapId().equalsIgnoreCase(UserPrefs.getId())) {
                    groupBulletinRel.setVisibility(View.GONE);
                    group_intro_content_right_iv.setVisibility(View.VISIBLE);
                } else {
                    groupBulletinRel.setVisibility(View.GONE);
                    group_intro_content_right_iv.setVisibility(View.INVISIBLE);
                }
                groupBulletinContentRel.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Rebuilds the grid list from chatGroup.getMembers(). Each member is copied into a Friend with
     * the local remark name laid over it, the current user is tagged, the list is trimmed to fit
     * the grid, and the action tiles are appended last.
     */
    private void initGroupMember(ChatGroup chatGroup) {
        if (chatGroup == null) {
            return;
        }
        members.clear();
        List<ChatGroupMemberInfo> membersInfo = chatGroup.getMembers();
        Friend friend;

        if (membersInfo != null) {
            for (ChatGroupMemberInfo info : membersInfo) {
                friend = new Friend();
                friend.setUserId(info.getId());
                friend.setTmapId(info.getTmapId());
                friend.setAvatar(info.getAvatar());
                friend.setNickname(info.getNickname());
                friend.setAdmin(info.isAdmin());
                // Looks up the local friend record by member id. A non-empty remark name replaces
                // the display name. The returned object is dereferenced at once, so the lookup
                // must not yield null.
                Friend friendLocal = FriendDao.getFriendDao(info.getId());
                if (!TextUtils.isEmpty(friendLocal.getRemarkName())) {
                    friend.setRemarkName(friendLocal.getRemarkName());
                }

                // Marks the current user's own entry with the member_me tag. The id comparison
                // ignores case, the same as the admin test.
                if (info.getTmapId().equalsIgnoreCase(UserPrefs.getId())) {
                    friend.setRateTag("member_me");
                }
                this.members.add(friend);
            }
        }
        // Example: an admin with 15 members gets maxNum 10, so the loop removes indices 14 down to
        // 10, and the add and remove tiles then make 12 cells. A non-admin keeps 11 plus the add
        // tile, which is also 12. getAdmin() must be non-null here.
        int maxNum;
        if (chatGroup.getAdmin().getTmapId().equalsIgnoreCase(UserPrefs.getId())) {
            maxNum = 11 - 1;
        } else {
            maxNum = 11;
        }
        if (this.members.size() > maxNum) {
            // The loop removes from the end so the lower indices stay valid. Trimming affects only
            // this display list, not chatGroup.getMembers().
            for (int i = this.members.size() - 1; i >= maxNum; i--) {
                this.members.remove(i);
            }
        }
        // The add tile has an empty tmapId and the member_add tag, and every group grid gets one.
        // For an admin, the member_remove tile follows it.
        friend = new Friend();
        friend.setTmapId("");
        friend.setRateTag("member_add");
        friend.setAdmin(false);
        friend.setNickname("");
        this.members.add(friend);
        if (chatGroup != null && chatGroup.getAdmin().getTmapId().equalsIgnoreCase(UserPrefs.getId())) {
            friend = new Friend();
            friend.setTmapId("");
            friend.setRateTag("member_remove");
            friend.setAdmin(false);
            friend.setNickname("");
            this.members.add(friend);
        }
    }

    /**
     * Single-chat grid: an add tile with tmapId -1 comes first, then the peer's local friend
     * record. This is the reverse of group mode, where the tiles come after the members.
     */
    private void initFriend(String toChatUsername) {
        Friend friend = FriendDao.getFriendDao(toChatUsername);
        members.clear();

        Friend temp = new Friend();
        //加好友
        temp.setTmapId("-1");
        temp.setRateTag("member_add");
        temp.setAdmin(false);
        temp.setNickname("");
        this.members.add(temp);

        this.members.add(friend);
    }


    /**
     * Routes each clickable row to onClick and gives the four switches their own listeners, which
     * write straight to the local tables.
     */
    private void initListener() {
        ivMsgTitleBack.setOnClickListener(this);
        msgTitleRightTv.setOnClickListener(this);
        groupSettingEditTv.setOnClickListener(this);
        groupAvatorChangeTv.setOnClickListener(this);
        group_setting_action2_rel.setOnClickListener(this);
        groupIntroContentTv.setOnClickListener(this);
        group_intro_title_tv.setOnClickListener(this);
        group_intro_content_right_iv.setOnClickListener(this);
        chat_member_iv.setOnClickListener(this);
        llSeeGroupMember.setOnClickListener(this);
        userinfoActionChangePhotoTv.setOnClickListener(this);
        userinfoActionPhotoAlbumTv.setOnClickListener(this);
        userinfoActionCancelTv.setOnClickListener(this);
        group_my_name_rel.setOnClickListener(this);
        group_two_dimen_rel.setOnClickListener(this);
        groupBulletinRel.setOnClickListener(this);
        groupBulletinContentRel.setOnClickListener(this);
        msgClearRel.setOnClickListener(this);
        groupQuiteRel.setOnClickListener(this);
        rlJb.setOnClickListener(this);
        // Turning the switch off while a pin is stored deletes the pin. Otherwise the current time
        // is saved as the pin time, so turning it on again re-pins with a new timestamp.
        chatMsgTopSw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (!isChecked && ChatSetTopDao.queryIsSetChatSetTop(toChatUsername)) {
                    ChatSetTopDao.deleteChatSetTop(toChatUsername);
                } else {
                    ChatSetTopDao.saveChatSetTop(toChatUsername, System.currentTimeMillis());
                }
            }
        });
        msgDistrubSw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Saves the checked state as it is for this chat id, with no server call.
                ChatSetDistrubDao.saveChatSetDistrub(toChatUsername, isChecked);
            }
        });
        msgAutoBroadcastsetSw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Same as the disturb switch: a local write of the checked state for this chat id.
                ChatAutomaticDao.saveChatAutomatic(toChatUsername, isChecked);
            }
        });
        hideLocationSw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

                // The target is the group id for groups and the peer user id for single chats.
                // Together with chatTypeString, it tells the presenter which kind of chat is
                // meant.
                String groupid;
                if (chatType == EaseConstant.CHATTYPE_GROUP) {
                    groupid = chatGroup.getGroupId();
                } else {
                    groupid = toChatUsername;
                }
                // Checked means location is shown. The presenter's show call runs when the switch
                // turns on, the hide call when it turns off.
                if (isChecked) {
                    mChatGroupPresenter.showChatGroupLocation(groupid, chatTypeString);
                } else {
                    mChatGroupPresenter.hideChatGroupLocation(groupid, chatTypeString);
                }
                ChatHideLocationDao.saveChatHideLocation(toChatUsername, !isChecked);


                // Publishes the current user name, the chat id, TalkieLocationManager's latitude
                // and longitude and the new hide flag. It runs right after the local save, on
                // every change of the switch.
                AliMqttMsgService.publishChatLocation(UserPrefs.getCurrentUserName(), toChatUsername, TalkieLocationManager.latitude, TalkieLocationManager.longitude, !isChecked);

            }
        });

    }

    /**
     * Sets isResume for screenshot, redraws from cached data, requests fresh group data and
     * registers for bus events. After one second it restarts wake-up listening and has
     * dealSharePic run through the handler.
     */
    @Override
    protected void onResume() {
        super.onResume();
        isResume = true;
        ViewLifecycleManager.getInstance().dispatchResume(this);
        setChatGroupState();
        initConfig();
        // Registration here pairs with the unregister in onStop, so the bus-tagged methods receive
        // events only between resume and stop.
        BusUtils.register(this);
        // The runnable posts to the same handler with what = 1, the only code handleMessage acts
        // on. So dealSharePic runs about 1000 ms after each resume, after wake-up has started.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                WakeUpManager.getInstance(TMapApplication.getAppContext()).start();
                mHandler.sendEmptyMessage(1);
            }
        }, 1 * 1000);
    }

    /**
     * Dispatches destroy to the registered assistant views, then drops the registration under this
     * class's simple name, which pairs with register in initLifecycle.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ViewLifecycleManager.getInstance().dispatchDestroy(this);
        ViewLifecycleManager.getInstance().unregister(this.getClass().getSimpleName());
    }

    @Override
    protected void onStart() {
        super.onStart();
        LogManager.errorTagged("ChatSettingActivity", "LifeCycle:ChatSettingActivity========onStart======");
        ViewLifecycleManager.getInstance().dispatchStart(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cleared before the views get pause, so a screenshot request arriving from here on does
        // nothing.
        isResume = false;
        ViewLifecycleManager.getInstance().dispatchPause(this);
        LogManager.errorTagged("ChatSettingActivity", "LifeCycle:ChatSettingActivity========onPause======");


    }

    @Override
    protected void onStop() {
        super.onStop();
        ViewLifecycleManager.getInstance().dispatchStop(this);
        LogManager.errorTagged("ChatSettingActivity", "LifeCycle:ChatSettingActivity========onStop======");
        // Pairs with the register in onResume. Bus events sent while the page is stopped do not
        // reach it.
        BusUtils.unregister(this);
    }

    /**
     * Asks for group info only when a group is known. The answer arrives in getChatGroupInfoState,
     * which replaces chatGroup and redraws.
     */
    private void initConfig() {
        if (chatGroup == null) {
            return;
        }
        mChatGroupPresenter.getChatGroupInfo(chatGroup.getGroupId());
    }

    /**
     * connect true is the group layout: the quit row is shown, edit and avatar change appear only
     * for the admin, and the intro text falls back to a placeholder. The admin's placeholder is
     * short, while others see a longer one. connect false hides both bulletin rows and the quit
     * row.
     */
    private void setGroupState(boolean connect) {
        if (connect) {
            groupBulletinRel.setVisibility(View.GONE);
            setGroupBulletinState();
            groupQuiteRel.setVisibility(View.VISIBLE);

            if (chatGroup != null && chatGroup.getAdmin() != null && chatGroup.getAdmin().getTmapId().equalsIgnoreCase(UserPrefs.getId())) {
                groupSettingEditTv.setVisibility(View.VISIBLE);
                groupAvatorChangeTv.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(chatGroup.getIntroduction())) {
                    groupIntroContentTv.setText("未设置");
                } else {
                    groupIntroContentTv.setText(chatGroup.getIntroduction());
                }
            } else {
                groupSettingEditTv.setVisibility(View.GONE);
                groupAvatorChangeTv.setVisibility(View.GONE);
                if (TextUtils.isEmpty(chatGroup.getIntroduction())) {
                    groupIntroContentTv.setText("群主很懒，还没有填写群介绍");
                } else {
                    groupIntroContentTv.setText(chatGroup.getIntroduction());
                }
            }
        } else {
            groupBulletinRel.setVisibility(View.GONE);
            groupBulletinContentRel.setVisibility(View.GONE);
            groupQuiteRel.setVisibility(View.GONE);
        }
    }

    /**
     * Handles every row wired in initListener by view id. Ids that reach no case are ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_msg_title_back:
                finish();
                break;
            // Hides the right-hand text and clears any checked members in the adapter, if the
            // adapter exists.
            case R.id.msg_title_right_tv:
                msgTitleRightTv.setVisibility(View.GONE);
                if (chatSetMembersAdapter != null) {
                    chatSetMembersAdapter.clearChecks();
                }
                break;
            case R.id.group_avator_change_tv:
                userinfoActionRel.setVisibility(View.VISIBLE);
                break;
            case R.id.userinfo_action_cancel_tv:
                userinfoActionRel.setVisibility(View.GONE);
                break;
            // On Android 6 and later, storage and camera are requested together. RxPermissions'
            // request emits a single true only when both are granted; otherwise a long toast asks
            // for permission. Older versions open the camera directly.
            case R.id.userinfo_action_change_photo_tv:

                Log.e("ChatSettingActivity", "拍照逻辑");


                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    Log.e("ChatSettingActivity", "拍照逻辑 1");
                    RxPermissions rxPermissions = new RxPermissions(this);
                    rxPermissions
                            .request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                            .subscribe(granted -> {
                                if (granted) {
                                    VoiceUtils.openCamera(ChatSettingActivity.this);
                                } else {
                                    ToastUtil.showLongToast(this, "请授权存储权限后再试");
                                }
                            });
                } else {
                    Log.e("ChatSettingActivity", "拍照逻辑 2");
                    VoiceUtils.openCamera(ChatSettingActivity.this);
                }
                break;

            // Starts the system image picker. Its result reaches onActivityResult, where
            // VoiceUtils turns it into a bitmap.
            case R.id.userinfo_action_photo_album_tv:
                Intent intent1 = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent1, PICK_IMAGE_CODE);
                break;

            // Opens TipsActivity with the chat group id, name and targetType "2". Nothing happens
            // while chatGroup is null.
            case R.id.rl_jb:
                Intent intentToUserInfo = new Intent(this, TipsActivity.class);
                if (chatGroup != null) {
                    intentToUserInfo.putExtra("targetId", chatGroup.getChatGroupId());
                    intentToUserInfo.putExtra("targetName", chatGroup.getName());
                    intentToUserInfo.putExtra("targetType", "2");
                    startActivity(intentToUserInfo);
                }

                break;

            // Four views lead to the same intro editor, and only the admin gets through. The
            // current introduction, or an empty string when there is none, and the group id are
            // passed along.
            case R.id.group_setting_action2_rel:
            case R.id.group_intro_content_right_iv:
            case R.id.group_intro_title_tv:
            case R.id.group_intro_content_tv:
                if (chatGroup != null && chatGroup.getAdmin().getTmapId().equalsIgnoreCase(UserPrefs.getId())) {
                    Intent mIntentJie = new Intent(this, GroupIntructionActivity.class);
                    mIntentJie.putExtra("content", !TextUtils.isEmpty(chatGroup.getIntroduction()) ? chatGroup.getIntroduction() : "");
                    mIntentJie.putExtra("groupId", chatGroup.getGroupId());
                    startActivity(mIntentJie);
                }
                break;
            // Anyone may open the bulletin screen, and isAdmin tells it whether editing is
            // allowed. chatGroup and its admin must be non-null here.
            case R.id.group_bulletin_rel:
            case R.id.group_bulletin_content_rel: {
                Intent mIntent = new Intent(this, GroupBulletinActivity.class);
                mIntent.putExtra("content", chatGroup.getAnnouncement());
                if (chatGroup.getAdmin().getTmapId().equalsIgnoreCase(UserPrefs.getId())) {
                    mIntent.putExtra("isAdmin", true);
                } else {
                    mIntent.putExtra("isAdmin", false);
                }
                mIntent.putExtra("groupId", chatGroup.getGroupId());
                startActivity(mIntent);
                break;
            }
            // Opens the confirm dialog. The dismiss-or-quit choice is made inside it when the user
            // confirms.
            case R.id.group_quite_rel:
                LogManager.errorTagged("lmn", "=========1=========");
                showQuitOrDismissTipDialog();
                break;
            case R.id.group_setting_edit_tv:
                // Editing group settings is admin-only, even though the text itself is visible
                // only for admins after a redraw.
                if (chatGroup != null && chatGroup.getAdmin().getTmapId().equalsIgnoreCase(UserPrefs.getId())) {
                    Intent mIntent = new Intent(this, ChatGroupSettingEditActivity.class);
                    mIntent.putExtra("chatGroup", chatGroup);
                    startActivity(mIntent);
                }
                break;
            // Any member can change their own group nickname, so this only needs a loaded group.
            case R.id.group_my_name_rel:
                if (chatGroup != null) {
                    Intent mIntent = new Intent(this, ChatGroupSettingNickNameActivity.class);
                    mIntent.putExtra("chatGroup", chatGroup);
                    startActivity(mIntent);
                }
                break;
            case R.id.group_two_dimen_rel:
                if (chatGroup != null) {
                    Intent mIntent = new Intent(this, ChatGroupSettingTwoDimenActivity.class);
                    mIntent.putExtra("chatGroup", chatGroup);
                    startActivity(mIntent);
                }
                break;
            case R.id.group_name_rel:
                if (chatGroup != null && chatGroup.getAdmin().getTmapId().equalsIgnoreCase(UserPrefs.getId())) {
                    Intent mIntent = new Intent(this, LocGroupNameActivity.class);
                    mIntent.putExtra("groupName", chatGroup.getName());
                    mIntent.putExtra("IsFromTeam", false);
                    mIntent.putExtra("groupId", chatGroup.getGroupId());
                    startActivity(mIntent);
                }
                break;
            // Icon and row both open the chooser in search mode, with chatType passed so it can
            // tell the chat kind.
            case R.id.chat_member_iv:
            case R.id.ll_see_group_member: {
                Intent mIntent = new Intent(this, ChoiceGroupMemberActivity.class);
                mIntent.putExtra("chatGroup", chatGroup);
                mIntent.putExtra("searchMember", true);
                mIntent.putExtra("chatType", chatType);
                startActivity(mIntent);
                break;
            }
            case R.id.msg_clear_rel:
                showClearTipDialog();
                break;

        }
    }

    /**
     * Builds a new confirm dialog on each call. Confirm deletes the local conversation for
     * toChatUsername through the app's core helper and posts a refresh; cancel only dismisses.
     */
    private void showClearTipDialog() {
        clearImDialog = new TipDialog3(this, R.style.styleTipDialog, new TipDialog3.TipDialogListener() {
            @Override
            public void callBack() {
                LogManager.errorTagged("lmn", "=========1=========");
                EMConversation conversation = EMClient.getInstance().chatManager().getConversation(toChatUsername);
                if (conversation != null) {
                    TMapApplication.getEMCoreHelperInstance().deleteConversation(conversation, true);
                    // Posted only when a conversation existed, with tag refresh chat message and
                    // value clear. The dialog is dismissed in either case.
                    BusUtils.post("refresh chat message", "clear");
                }

                clearImDialog.dismiss();

            }

            @Override
            public void naviCallBack() {
                LogManager.errorTagged("PQR", "=========2=========");
                if (clearImDialog != null) {
                    clearImDialog.dismiss();
                }
            }
        });
        clearImDialog.setCancelText("取消");
        clearImDialog.setCancelColor(R.color.color_a9afb8);
        clearImDialog.setConfirmText("确定");
        clearImDialog.setConfirmColor(R.color.color_blue_font);
        clearImDialog.setContent("确定清空聊天记录吗？");
        clearImDialog.setContentTextSize(16);
        clearImDialog.setContentBold(true);

        clearImDialog.show();
    }

    /**
     * Confirm first deletes the local conversation and swallows any exception from that, then has
     * the admin dismiss the group or a member quit through the presenter. dismissChatGroupState
     * and quitIMState both leave for MainActivity whatever code they get.
     */
    private void showQuitOrDismissTipDialog() {
        quiteDialog = new TipDialog3(this, R.style.styleTipDialog, new TipDialog3.TipDialogListener() {
            @Override
            public void callBack() {
                LogManager.errorTagged("lmn", "=========1=========");
                EMConversation conversation = EMClient.getInstance().chatManager().getConversation(toChatUsername);
                if (conversation != null) {
                    try {
                        TMapApplication.getEMCoreHelperInstance().deleteConversation(conversation, true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Admin status decides between dismissing the whole group and quitting it.
                // chatGroup must be loaded when the user confirms.
                if (chatGroup.getAdmin().getTmapId().equalsIgnoreCase(UserPrefs.getId())) {
                    mChatGroupPresenter.dismissChatGroup(chatGroup.getGroupId());
                } else {
                    mChatGroupPresenter.quitChatGroup(chatGroup.getGroupId());
                }

                quiteDialog.dismiss();

            }

            @Override
            public void naviCallBack() {
                LogManager.errorTagged("PQR", "=========2=========");
                if (quiteDialog != null) {
                    quiteDialog.dismiss();
                }
            }
        });
        quiteDialog.setCancelText("取消");
        quiteDialog.setCancelColor(R.color.color_a9afb8);
        quiteDialog.setConfirmText("确定");
        quiteDialog.setConfirmColor(R.color.color_blue_font);
        // The dialog text follows the same admin test as the confirm action, so the wording
        // matches what confirm will do.
        if (chatGroup.getAdmin().getTmapId().equalsIgnoreCase(UserPrefs.getId())) {
            quiteDialog.setContent("确认删除并退出吗？");
        } else {
            quiteDialog.setContent("确认退出群聊吗？");
        }
        quiteDialog.setContentTextSize(16);
        quiteDialog.setContentBold(true);

        quiteDialog.show();
    }

    /**
     * Runs for every result. The bitmap from VoiceUtils is set on the avatar and the sheet is
     * hidden before the result code is checked. Only RESULT_OK then calls UpLoadGroupPhoto with
     * the group id and png, whose answer arrives in UpLoadGroupPhotoState.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode,Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Bitmap bitmap = VoiceUtils.getBitmapFromResult(this,requestCode,resultCode,data);
        groupSettingsAvatorIv.setImageBitmap(bitmap);
        userinfoActionRel.setVisibility(View.GONE);
        if (resultCode == RESULT_OK) {
            mChatGroupPresenter.UpLoadGroupPhoto(chatGroup.getGroupId(), "png");
        }
    }

    /**
     * Only a 200 code with a non-null group changes the page. It replaces chatGroup, rebuilds and
     * refreshes the grid, and relabels the quit row. A full group keeps the full label and skips
     * the redraw; otherwise the label depends on admin status and setChatGroupState runs.
     */
    @Override
    public void getChatGroupInfoState(int code, String message, ChatGroup chatGroup) {
        LogManager.info("@@@@","getChatGroupInfoState："+(chatGroup != null ? chatGroup.getName() : null));
        if (code == 200) {
            if (chatGroup != null) {
                this.chatGroup = chatGroup;
                initGroupMember(chatGroup);
                chatSetMembersAdapter.notifyDataSetChanged();

                if (IsGroupFull) {

                    groupQuiteTv.setText("群组已满");
                } else {
                    if (chatGroup.getAdmin().getTmapId().equalsIgnoreCase(UserPrefs.getId())) {
                        groupQuiteTv.setText("删除并退出");
                    } else {
                        groupQuiteTv.setText("退出群聊");
                    }
                    setChatGroupState();
                }
            }
        }
    }

    /**
     * Sets GlobalState.mainPageIndex to 2 before opening MainActivity. refreshGroupDismiss
     * does the same.
     */
    private void toMsgActivity() {
        GlobalState.mainPageIndex = 2;
        Intent intent = new Intent(ChatSettingActivity.this, MainActivity.class);
        startActivity(intent);
    }

    @Override
    public void getChatGroupQRCode(int code, String message, RQCode rqCode) {

    }

    /**
     * Second step of the avatar change. On 200, the bucket and object names from the response go
     * to VoiceUtils.uploadGroupAvatar together with the presenter and this view.
     */
    @Override
    public void UpLoadGroupPhotoState(int code, String message, ChatResponseBean chatResponseBean) {
        if (code == 200) {
            LogManager.errorTagged("LMN", "============UpLoadGroupPhotoState ==========" + chatGroup.getGroupId());
            VoiceUtils.uploadGroupAvatar(mChatGroupPresenter,chatGroup.getGroupId(),chatResponseBean.getBucketName(),chatResponseBean.getObjectName(),this);
        }
    }

    /**
     * Final step of the avatar change. It reloads group info whatever the code, so the new avatar
     * and every other field are redrawn through getChatGroupInfoState.
     */
    @Override
    public void setGroupAvatarSuccessTip(int code, String message) {
        mChatGroupPresenter.getChatGroupInfo(chatGroup.getGroupId());
    }

    @Override
    public void createGroupMessageState(int code, String message, ChatResponseBean chatResponseBean) {

    }

    @Override
    public void setChatGroupAnnouncementState(int code, String message) {

    }

    @Override
    public void setChatAnnouncementState(int code, String message) {

    }

    @Override
    public void setGroupIntroduction(int code, String message) {

    }

    @Override
    public void setGroupNickName(int code, String message) {

    }

    @Override
    public void getChatGroupAnnouncement(int code, String message, Announcement announcement) {

    }

    @Override
    public void getChatGroupHistoryDataForQueryState(int code, String message, ChatResponseBean chatResponseBean) {

    }

    @Override
    public void changeChatGroupNameState(int code, String message) {

    }

    @Override
    public void setMessageGroupInviteState(int code, String message, ChatResponseBean chatResponseBean) {

    }


    /**
     * Nothing is redrawn after a member removal here. The grid catches up on the next resume, when
     * initConfig requests fresh group info.
     */
    @Override
    public void removeChatGroupState(int code, String message) {


    }

    @Override
    public void setChatGroupFlagState(int code, String message) {

    }

    @Override
    public void getChatGroupFlagState(int code, String message, ArrayList<TeamPlaceInfo> teamPlaceInfos) {

    }

    @Override
    public void removeChatGroupFlagState(int code, String message) {

    }

    @Override
    public void showChatGroupLocationState(int code, String message) {

    }

    @Override
    public void hideChatGroupLocationState(int code, String message) {

    }

    @Override
    public void setChatGroupLocation(int code, String message) {

    }

    /**
     * Runs whatever the code: it clears the local group record for the chat group id through
     * VoiceUtils and returns to the message page. chatGroup must still be set.
     */
    @Override
    public void dismissChatGroupState(int code, String message) {
        VoiceUtils.clearGroupRecord(chatGroup.getChatGroupId());
        toMsgActivity();
    }

    @Override
    public void removeGroupMembers(int code, String message) {

    }

    /**
     * Ignores code and message and returns to the message page, the same as after a dismiss.
     */
    @Override
    public void quitIMState(int code, String message) {
        toMsgActivity();
    }

    @Override
    public void getRecommendGroupsState(int code, String message, ArrayList<PublicChat> team) {

    }

    @Override
    public void joinRecommendState(int code, String message, PublicChat team) {

    }

    @Override
    public void changeChatGroupAdminState(int code, String message) {

    }

    @Override
    public void joinQrCode(int code, String message, QrCodeJoinResponseBean bean) {

    }

    @Override
    public void recordingContent(String content) {

    }


    /**
     * Builds every assistant view with this activity. They must exist before initLifecycle and
     * before any close, refresh or up-down call, because those methods call them without null
     * checks.
     */
    private void initVoiceAssistant() {
        mVoiceAssistantInputCl = new VoiceAssistantInputView(this);
        voiceAssistantHomeView = new VoiceAssistantHomeView(this);
        voiceAssistantInputDestinationView = new VoiceAssistantInputDestinationView(this);
        mVoiceAssistantDestinationSelectView = new VoiceAssistantDestinationSelectView(this);
        mVoiceAssistantContactsListView = new VoiceAssistantContactsListView(this);
        mVoiceAssistantContactsView = new VoiceAssistantContactsView(this);
        mVoiceAssistantPTPListView = new VoiceAssistantPTPListView(this);
        mVoiceAssistantPtpView = new VoiceAssistantPtpView(this);
        mVoiceAssistantMsgView = new VoiceAssistantMsgView(this);
        mVoiceAssistantMsgListView = new VoiceAssistantMsgListView(this);
        mVoiceAssistantMusicListView = new VoiceAssistantMusicListView(this);
        mVoiceAssistantHelpView = new VoiceAssistantHelpView(this);
        mVoiceAssistantShareView = new VoiceAssistantShareView(this);
        mVoiceAssistantShareListView = new VoiceAssistantShareListView(this);
        mVoiceAssistantGroupView = new VoiceAssistantGroupView(this);
        mVoiceAssistantGroupListView = new VoiceAssistantGroupListView(this);
        mVoiceAssistantChangeView = new VoiceAssistantChangeView(this);
        mVoiceAssistantWeChatView = new VoiceAssistantWeChatView(this);
        mVoiceAssistantRecommendAddressView = new VoiceAssistantRecommendAddressView(this);
    }

    /**
     * Registers this page with all nineteen assistant views, then dispatches create. The lifecycle
     * methods above dispatch start, resume, pause, stop and destroy to this registration.
     */
    private void initLifecycle() {

        ViewLifecycleManager.getInstance().register(this, voiceAssistantHomeView, mVoiceAssistantInputCl,
                voiceAssistantInputDestinationView, mVoiceAssistantDestinationSelectView, mVoiceAssistantContactsListView,
                mVoiceAssistantContactsView, mVoiceAssistantPTPListView, mVoiceAssistantPtpView, mVoiceAssistantMsgView,
                mVoiceAssistantMsgListView, mVoiceAssistantMusicListView, mVoiceAssistantHelpView, mVoiceAssistantShareView,
                mVoiceAssistantShareListView, mVoiceAssistantGroupView, mVoiceAssistantGroupListView, mVoiceAssistantChangeView,
                mVoiceAssistantWeChatView, mVoiceAssistantRecommendAddressView);
        ViewLifecycleManager.getInstance().dispatchCreate(this);
    }


    /**
     * Bus tag openCamera. type must be non-null, since equals is called on it. A value of 0 opens
     * with a first argument of 0, and anything else with 1.
     */
    @BusUtils.Bus(tag = "openCamera")
    public void openCamera(String type) {
        LogManager.errorTagged("ChatSettingActivity", "ChatSettingActivity:openCamera==>" + type);
        openCameraInner(type);
    }

    private void openCameraInner(String type) {
        if (type.equals("0")) {
            VoiceUtils.openCamera(this,0,0,0);
        } else {
            VoiceUtils.openCamera(this,1,0,0);
        }

    }

    /**
     * Hides only the home assistant view, leaving voice state and the other views untouched.
     */
    @BusUtils.Bus(tag = "close_home_voice_dialog")
    public void closeHomeVoiceDialog() {
        voiceAssistantHomeView.refreshHomePage(false);
    }

    /**
     * 关闭语音弹框
     */
    @BusUtils.Bus(tag = "closeAllDialog")
    public void closeAllDialog() {
        // Resets voice state, cancels the assistant with code 167, stops speech, restarts wake-up
        // listening and then hides every view. The Ble and no-weak variants follow the same steps
        // with their own reset call and cancel code.
        VoiceUtils.resetVoice();
        VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(167);
        TtsManager.getInstance(TMapApplication.getAppContext()).stop();
        WakeUpManager.getInstance(TMapApplication.getAppContext()).start();
        closeDialogs("");
    }

    /**
     * Hides every assistant view; type is not read. Home is hidden through refreshHomePage and the
     * two input views through refreshPageState.
     */
    public void closeDialogs(String type) {
        LogManager.errorTagged("ChatSettingActivity", "closeDialogs Home=========================");
        mVoiceAssistantContactsListView.refreshPage(false);
        mVoiceAssistantInputCl.refreshPageState(false);
        mVoiceAssistantContactsView.refreshPage(false);
        voiceAssistantInputDestinationView.refreshPageState(false);
        mVoiceAssistantDestinationSelectView.refreshPage(false);
        voiceAssistantHomeView.refreshHomePage(false);
        mVoiceAssistantPTPListView.refreshPage(false);
        mVoiceAssistantPtpView.refreshPage(false);
        mVoiceAssistantMsgListView.refreshPage(false);
        mVoiceAssistantMsgView.refreshPage(false);
        mVoiceAssistantMusicListView.refreshPage(false);
        mVoiceAssistantHelpView.refreshPage(false);
        mVoiceAssistantShareView.refreshPage(false);
        mVoiceAssistantShareListView.refreshPage(false);
        mVoiceAssistantGroupView.refreshPage(false);
        mVoiceAssistantGroupListView.refreshPage(false);
        mVoiceAssistantWeChatView.refreshPage(false);
        mVoiceAssistantChangeView.refreshPage(false);
        mVoiceAssistantRecommendAddressView.refreshPage(false);
    }

    /**
     * 关闭语音弹框
     */
    @BusUtils.Bus(tag = "closeAllDialogBle")
    public void closeAllDialogBle() {

        // Same sequence as closeAllDialog, but it resets through resetVoiceBle and cancels with
        // code 168.
        VoiceUtils.resetVoiceBle();
        VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(168);
        TtsManager.getInstance(TMapApplication.getAppContext()).stop();
        WakeUpManager.getInstance(TMapApplication.getAppContext()).start();
        closeDialogsBle("");
    }

    public void closeDialogsBle(String type) {

        // Hides the same nineteen views as closeDialogs. type is not read, and unlike closeDialogs
        // it does not log.
        mVoiceAssistantContactsListView.refreshPage(false);
        mVoiceAssistantInputCl.refreshPageState(false);
        mVoiceAssistantContactsView.refreshPage(false);
        voiceAssistantInputDestinationView.refreshPageState(false);
        mVoiceAssistantDestinationSelectView.refreshPage(false);
        voiceAssistantHomeView.refreshHomePage(false);
        mVoiceAssistantPTPListView.refreshPage(false);
        mVoiceAssistantPtpView.refreshPage(false);
        mVoiceAssistantMsgListView.refreshPage(false);
        mVoiceAssistantMsgView.refreshPage(false);
        mVoiceAssistantMusicListView.refreshPage(false);
        mVoiceAssistantHelpView.refreshPage(false);
        mVoiceAssistantShareView.refreshPage(false);
        mVoiceAssistantShareListView.refreshPage(false);
        mVoiceAssistantGroupView.refreshPage(false);
        mVoiceAssistantGroupListView.refreshPage(false);
        mVoiceAssistantChangeView.refreshPage(false);
        mVoiceAssistantWeChatView.refreshPage(false);
        mVoiceAssistantRecommendAddressView.refreshPage(false);
    }

    /**
     * 关闭弱唤醒的提示词以及按钮
     */
    @BusUtils.Bus(tag = "closeAllDialog_no_weak")
    public void closeDialogsNoWeak(String type) {
        // Same steps as closeAllDialog with cancel code 169. The type argument from the bus is
        // ignored.
        LogManager.errorTagged("ChatSettingActivity", "closeDialogs Home=========================");
        VoiceUtils.resetVoice();
        VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(169);
        TtsManager.getInstance(TMapApplication.getAppContext()).stop();
        WakeUpManager.getInstance(TMapApplication.getAppContext()).start();
        closeDialogs("");
    }

    /**
     * Uses the no-argument Handler constructor, so it runs on the looper of the thread that builds
     * the activity. onResume's delayed runnable is its only sender in this class.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                dealSharePic();
            }
        }
    };

    /**
     * Does nothing when the app is not in front or a voice message is recording. An awake
     * assistant is closed. Otherwise the views are closed and the microphone permission decides:
     * granted posts weakUp, denied with a rationale asks again through RxPermissions, and denied
     * without one shows alertVoiceDialog.
     */
    private void activateVoiceAssistant() {
        if (!TMapApplication.isFrount) {
            return;
        }


        if (VoiceMessageFloatView.myButtonState == Constant.VoiceFloatViewState.RECORDING) {
            return;
        }

        if (GlobalState.voiceState != VOICE_STATE_WAKE_OFF) {
            closeAllDialog();
        } else {
            closeDialogs("");
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_DENIED) {
                //判断是否需要 向用户解释，为什么要申请该权限
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.RECORD_AUDIO)) {
                    rxPermissions = new RxPermissions(this);
                    // requestEach emits one Permission for the microphone. After the stream
                    // completes, onComplete re-checks the permission and shows alertVoiceDialog if
                    // it is still denied.
                    rxPermissions
                            .requestEach(Manifest.permission.RECORD_AUDIO)
                            .subscribe(new Observer<Permission>() {
                                @Override
                                public void onSubscribe(Disposable disposable) {

                                }

                                @Override
                                public void onNext(Permission permission) {
                                    if (permission.granted) {
                                        LogUtils.i(new Object[]{permission.name + " is granted."});
                                        // On grant, a buried-point record is saved before weakUp
                                        // is posted with the fixed wake phrase.
                                        BuriedPointDao.saveBuriedPoint("语音统计_方控唤醒");
                                        BusUtils.post("weakUp", "小言你好");
                                    } else if (permission.shouldShowRequestPermissionRationale) {
                                        LogUtils.i(new Object[]{permission.name + " is denied. More info should be provided."});
                                    } else {
                                        LogUtils.i(new Object[]{permission.name + " is denied."});
                                        // Permanent denial shows a short toast from resources and
                                        // speaks a prompt through TtsManager with the
                                        // audio_permission id.
                                        ToastUtils.showShort(ChatSettingActivity.this.getResources().getString(R.string.home_permission_refuse));
                                        TtsManager.getInstance(TMapApplication.getAppContext()).playWithId("请打开麦克风权限！", "audio_permission", false);
                                    }
                                }

                                @Override
                                public void onError(Throwable e) {

                                }

                                @Override
                                public void onComplete() {
                                    if (ActivityCompat.checkSelfPermission(ChatSettingActivity.this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_DENIED) {
                                        ChatSettingActivity.this.alertVoiceDialog();
                                    }
                                }
                            });

                } else {
                    alertVoiceDialog();
                }
            } else {
                // Permission already granted: posts weakUp with the same fixed phrase, with no
                // record saved.
                BusUtils.post("weakUp", "小言你好");
            }
        }
    }

    /**
     * Routes an up or down step to the list view that matches voiceState. Both POI states go to
     * the destination selector and both change states to the change view. TALK_LIST has an empty
     * branch, and states not listed are ignored.
     */
    private void dealUpOrDown(boolean isUp) {
        if (GlobalState.voiceState == VOICE_STATE_TEL_LIST) {
            mVoiceAssistantContactsListView.setUpAndDown(isUp);
        } else if (GlobalState.voiceState == VOICE_STATE_PTP_LIST) {
            mVoiceAssistantPTPListView.setUpAndDown(isUp);
        } else if (GlobalState.voiceState == VOICE_STATE_TALK_LIST) {

        } else if (GlobalState.voiceState == VOICE_STATE_POI_LIST) {
            mVoiceAssistantDestinationSelectView.setUpAndDown(isUp);
        } else if (GlobalState.voiceState == VOICE_STATE_POI_LIST_EXPEND) {
            mVoiceAssistantDestinationSelectView.setUpAndDown(isUp);
        } else if (GlobalState.voiceState == VOICE_STATE_VMSG_LIST) {
            mVoiceAssistantMsgListView.setUpAndDown(isUp);
        } else if (GlobalState.voiceState == VOICE_STATE_MUSIC_LIST) {
            mVoiceAssistantMusicListView.setUpAndDown(isUp);
        } else if (GlobalState.voiceState == VOICE_STATE_SHARE_LIST) {
            mVoiceAssistantShareListView.setUpAndDown(isUp);
        } else if (GlobalState.voiceState == VOICE_STATE_MAIN_SHARE) {
            mVoiceAssistantShareView.setUpAndDown(isUp);
        } else if (GlobalState.voiceState == VOICE_STATE_MAIN_CHANGE) {
            mVoiceAssistantChangeView.setUpAndDown(isUp);
        } else if (GlobalState.voiceState == VOICE_STATE_CHANGE_LIST) {
            mVoiceAssistantChangeView.setUpAndDown(isUp);
        }
    }


    // Handles the key codes delivered to this page; codes not listed are ignored
    public void homeOpenDialog(String type) {
        // type goes into a string switch, so a null value would throw before any case is checked.
        LogUtils.i(new Object[]{"PQR -> homeOpenDialog ->" + type});
        switch (type) {

            // Both music events are posted on every press. The reset runs only when
            // voiceState is not 4096. It clears sharePicPath and shareVideoPath, so
            // dealSharePic finds nothing on the next resume, and then writes 4096 back.
            case "aa010a":
                BusUtils.post("show_music_float_ble");
                BusUtils.post("show_music_finish");
                if (GlobalState.voiceState != VOICE_STATE_WAKE_OFF) {
                    closeAllDialog();
                    EventReporter.reportEvent("YKQ_GuanBi");
                    GlobalState.sharePicPath = "";
                    GlobalState.shareVideoPath = "";
                    GlobalState.voiceState = VOICE_STATE_WAKE_OFF;
                    BusUtils.post("try_to_play_music");
                }
                break;
            // Opens the camera with the arguments 1, 0, 1, regardless of voice state or
            // permissions.
            case "aa030a":
                VoiceUtils.openCamera(this,1,0,1);
                break;
            case "cc010a":
            case "aa010c":
                // The key is ignored while menuPage is anything but -1, and while a voice
                // message is being recorded.
                if (GlobalState.menuPage != -1) {
                    return;
                }
                //如果正在录音
                if (VoiceMessageFloatView.myButtonState == Constant.VoiceFloatViewState.RECORDING) {
                    return;
                }

                // Without the microphone permission, the key only asks for it. The voice state is
                // not changed.
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_DENIED) {
                    getRecordAudioPermission();
                } else {
                    // When asleep, the key reports the wake event and wakes the assistant. When
                    // awake, both branches below close all views, set WAKE_OFF and post
                    // try_to_play_music, whatever list state is active.
                    if (GlobalState.voiceState == VOICE_STATE_WAKE_OFF) {
                        EventReporter.reportEvent("YKQ_HuanXing");
                        activateVoiceAssistant();//唤醒语音弹框
                    } else {
                        if (GlobalState.voiceState != VOICE_STATE_POI_LIST
                                && GlobalState.voiceState != VOICE_STATE_MAIN_SHARE
                                && GlobalState.voiceState != VOICE_STATE_SHARE_LIST
                                && GlobalState.voiceState != VOICE_STATE_TEL_LIST
                                && GlobalState.voiceState != VOICE_STATE_TALK_LIST
                                && GlobalState.voiceState != VOICE_STATE_PTP_LIST
                                && GlobalState.voiceState != VOICE_STATE_MUSIC_LIST
                                && GlobalState.voiceState != VOICE_STATE_MAIN_CHANGE
                                && GlobalState.voiceState != VOICE_STATE_CHANGE_LIST
                                && GlobalState.voiceState != VOICE_STATE_VMSG_LIST) {
                            closeAllDialog();
                            GlobalState.voiceState = VOICE_STATE_WAKE_OFF;
                            BusUtils.post("try_to_play_music");
                        } else {
                            closeAllDialog();
                            GlobalState.voiceState = VOICE_STATE_WAKE_OFF;
                            BusUtils.post("try_to_play_music");
                        }
                    }
                }
                break;

        }

    }

    /**
     * Runs 1000 ms after each resume. A non-empty sharePicPath, which screenshot() fills with the
     * saved file path, opens the share view with speech and sets voiceState to 36865, the
     * value closeDialogEvent maps to that same view. Otherwise a non-empty shareVideoPath
     * stops speech and posts enquire_tips with 27. If both are empty, nothing happens.
     */
    private void dealSharePic() {
        // A picture path takes precedence over a video path. Neither path is cleared here, so each
        // later resume repeats the action until another path, such as the aa010a key, empties
        // them.
        if (!TextUtils.isEmpty(GlobalState.sharePicPath)) {
            BroadcastStateManager.getInstance(TMapApplication.getAppContext()).notifyStateChanged(12, "");
            GlobalState.voiceState = VOICE_STATE_MAIN_SHARE;
            mVoiceAssistantShareView.refreshPageWitTTS(true, true);
        } else if (!TextUtils.isEmpty(GlobalState.shareVideoPath)) {
            TtsManager.getInstance(TMapApplication.getAppContext()).stop();
            BusUtils.post("enquire_tips", 27);
        }

    }

    /**
     * Opens the system overlay-permission settings for this app's own package.
     */
    @Override
    public void call114Float() {
        LogManager.errorTagged("ChatSettingActivity", "call114Float------------");
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + this.getPackageName()));
        startActivity(intent);
    }

    /**
     * Acts only in group mode, and only when the loaded group id matches the bus value, ignoring
     * case. It shows a long toast and opens MainActivity on the message page.
     */
    @BusUtils.Bus(tag = "chat_group_dismiss")
    public void refreshGroupDismiss(String groupId) {
        Log.e("ChatSettingActivity", "refreshGroupDismiss ==>");
        if (chatType == EaseConstant.CHATTYPE_GROUP) {
            if (chatGroup != null && chatGroup.getGroupId().equalsIgnoreCase(groupId)) {
                ToastUtil.showLongToast(TMapApplication.getAppContext(), "该群已被解散");
                GlobalState.mainPageIndex = 2;
                Intent intent = new Intent(this, MainActivity.class);
                startActivity(intent);
            }
        }
    }

    /**
     * Written in onResume and onPause. screenshot() returns without capturing while it is false.
     */
    private boolean isResume = false;

    /**
     * Captures the page, saves it as a file, announces it to the media scanner and records the
     * path in GlobalState. It then stops speech and posts enquire_tips with 37.
     */
    public void screenshot() {

        LogManager.errorTagged("SettingMyActivity", "截图POI");

        if (!isResume) {
            return;
        }

        try {
            Bitmap myBitmap = ScreenshotUtils.capture(this);
            // Stored before the null check, so a failed capture leaves capturedScreenshot null.
            GlobalState.capturedScreenshot = myBitmap;
            if (myBitmap == null) {
                return;
            }
            String fileStr = null;
            try {
                // If saving throws, including a null path reaching new File, the inner catch skips
                // the scanner broadcast and the path. Speech is still stopped and the tip still
                // posted.
                fileStr = MediaUtils2.saveBitmap("exampleco", myBitmap);
                // The returned path is announced to the media scanner and kept in sharePicPath,
                // which dealSharePic reads on the next resume.
                Uri uri = Uri.fromFile(new File(fileStr));
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                intent.setData(uri);
                sendBroadcast(intent);
                Log.e("ChatSettingActivity", "截图保存地址 fileStr==" + fileStr);
                GlobalState.sharePicPath = "" + fileStr;
            } catch (Exception e) {
            }
            TtsManager.getInstance(TMapApplication.getAppContext()).stop();
            BusUtils.post("enquire_tips", 37);
        } catch (Exception e) {
        }
    }

    /**
     * Shows the assistant view that matches GlobalState.voiceState and hides the rest; isHome
     * is not read. In each case the view to show is left out of the hide list and is switched on
     * last. Pairs such as 8449/8465 or 12545/12561 select the same view.
     */
    @BusUtils.Bus(tag = "closeDialog")
    public void closeDialogEvent(boolean isHome) {
        // Reads the shared GlobalState.voiceState set elsewhere. The VOICE_STATE constants come
        // from the statically imported Constant.Number.
        LogUtils.i(new Object[]{"closeDialogEvent Constants.VOICE_STATE->" + GlobalState.voiceState});
        switch (GlobalState.voiceState) {
            // Awake state: every task view is hidden and the home view is shown.
            case VOICE_STATE_WAKE_ON:
                mVoiceAssistantContactsListView.refreshPage(false);
                mVoiceAssistantInputCl.refreshPageState(false);
                mVoiceAssistantContactsView.refreshPageWitTTS(false, false);
                voiceAssistantInputDestinationView.refreshPageState(false);
                mVoiceAssistantDestinationSelectView.refreshPage(false);
                mVoiceAssistantPTPListView.refreshPage(false);
                mVoiceAssistantPtpView.refreshPage(false);
                mVoiceAssistantMsgView.refreshPage(false);
                mVoiceAssistantMsgListView.refreshPage(false);
                mVoiceAssistantMusicListView.refreshPage(false);
                mVoiceAssistantHelpView.refreshPage(false);
                mVoiceAssistantShareView.refreshPage(false);
                mVoiceAssistantShareListView.refreshPage(false);
                mVoiceAssistantGroupView.refreshPage(false);
                mVoiceAssistantGroupListView.refreshPage(false);
                mVoiceAssistantChangeView.refreshPage(false);
                mVoiceAssistantWeChatView.refreshPage(false);
                mVoiceAssistantRecommendAddressView.refreshPage(false);
                voiceAssistantHomeView.refreshHomePage(true);
                break;
            // Navigation state: the home view is hidden among the others and the destination input
            // view is shown through refreshPageState.
            case VOICE_STATE_MAIN_NAVI:
                mVoiceAssistantContactsListView.refreshPage(false);
                mVoiceAssistantInputCl.refreshPageState(false);
                mVoiceAssistantContactsView.refreshPageWitTTS(false, false);
                mVoiceAssistantDestinationSelectView.refreshPage(false);
                voiceAssistantHomeView.refreshHomePage(false);
                mVoiceAssistantPTPListView.refreshPage(false);
                mVoiceAssistantPtpView.refreshPage(false);
                mVoiceAssistantMsgView.refreshPage(false);
                mVoiceAssistantMsgListView.refreshPage(false);
                mVoiceAssistantMusicListView.refreshPage(false);
                mVoiceAssistantHelpView.refreshPage(false);
                mVoiceAssistantShareView.refreshPage(false);
                mVoiceAssistantShareListView.refreshPage(false);
                mVoiceAssistantGroupView.refreshPage(false);
                mVoiceAssistantGroupListView.refreshPage(false);
                mVoiceAssistantChangeView.refreshPage(false);
                mVoiceAssistantWeChatView.refreshPage(false);
                mVoiceAssistantRecommendAddressView.refreshPage(false);
                voiceAssistantInputDestinationView.refreshPageState(true);
                break;
            // Both POI list states show the destination selector, the same view dealUpOrDown
            // scrolls for them.
            case VOICE_STATE_POI_LIST:
            case VOICE_STATE_POI_LIST_EXPEND:
                mVoiceAssistantContactsListView.refreshPage(false);
                mVoiceAssistantInputCl.refreshPageState(false);
                mVoiceAssistantContactsView.refreshPageWitTTS(false, false);
                voiceAssistantInputDestinationView.refreshPageState(false);
                voiceAssistantHomeView.refreshHomePage(false);
                mVoiceAssistantPTPListView.refreshPage(false);
                mVoiceAssistantPtpView.refreshPage(false);
                mVoiceAssistantMsgView.refreshPage(false);
                mVoiceAssistantMsgListView.refreshPage(false);
                mVoiceAssistantMusicListView.refreshPage(false);
                mVoiceAssistantHelpView.refreshPage(false);
                mVoiceAssistantShareView.refreshPage(false);
                mVoiceAssistantShareListView.refreshPage(false);
                mVoiceAssistantGroupView.refreshPage(false);
                mVoiceAssistantGroupListView.refreshPage(false);
                mVoiceAssistantChangeView.refreshPage(false);
                mVoiceAssistantWeChatView.refreshPage(false);
                mVoiceAssistantRecommendAddressView.refreshPage(false);
                mVoiceAssistantDestinationSelectView.refreshPage(true);
                break;
            // Shows the recommend-address view, with home and every task view hidden.
            case VOICE_STATE_RECOMMEND_ADDRESS:
                mVoiceAssistantContactsListView.refreshPage(false);
                mVoiceAssistantInputCl.refreshPageState(false);
                mVoiceAssistantContactsView.refreshPageWitTTS(false, false);
                voiceAssistantInputDestinationView.refreshPageState(false);
                mVoiceAssistantDestinationSelectView.refreshPage(false);
                voiceAssistantHomeView.refreshHomePage(false);
                mVoiceAssistantPTPListView.refreshPage(false);
                mVoiceAssistantPtpView.refreshPage(false);
                mVoiceAssistantMsgView.refreshPage(false);
                mVoiceAssistantMsgListView.refreshPage(false);
                mVoiceAssistantMusicListView.refreshPage(false);
                mVoiceAssistantShareView.refreshPage(false);
                mVoiceAssistantShareListView.refreshPage(false);
                mVoiceAssistantHelpView.refreshPage(false);
                mVoiceAssistantGroupView.refreshPage(false);
                mVoiceAssistantGroupListView.refreshPage(false);
                mVoiceAssistantChangeView.refreshPage(false);
                mVoiceAssistantWeChatView.refreshPage(false);
                mVoiceAssistantRecommendAddressView.refreshPage(true);
                break;
            // Shows the contacts view through refreshPageWitTTS with true and false. In the other
            // cases the same view is hidden through that same call with false and false.
            case VOICE_STATE_MAIN_TEL:
                mVoiceAssistantContactsListView.refreshPage(false);
                mVoiceAssistantInputCl.refreshPageState(false);
                voiceAssistantHomeView.refreshHomePage(false);
                voiceAssistantInputDestinationView.refreshPageState(false);
                mVoiceAssistantDestinationSelectView.refreshPage(false);
                mVoiceAssistantPTPListView.refreshPage(false);
                mVoiceAssistantPtpView.refreshPage(false);
                mVoiceAssistantMsgView.refreshPage(false);
                mVoiceAssistantMsgListView.refreshPage(false);
                mVoiceAssistantMusicListView.refreshPage(false);
                mVoiceAssistantHelpView.refreshPage(false);
                mVoiceAssistantShareView.refreshPage(false);
                mVoiceAssistantShareListView.refreshPage(false);
                mVoiceAssistantGroupView.refreshPage(false);
                mVoiceAssistantGroupListView.refreshPage(false);
                mVoiceAssistantChangeView.refreshPage(false);
                mVoiceAssistantWeChatView.refreshPage(false);
                mVoiceAssistantRecommendAddressView.refreshPage(false);
                mVoiceAssistantContactsView.refreshPageWitTTS(true, false);
                break;
            // The contacts list and its zero variant share the list view, which is shown last
            // after the contacts view is hidden.
            case VOICE_STATE_TEL_LIST:
            case VOICE_STATE_TEL_LIST_ZERO:
                mVoiceAssistantInputCl.refreshPageState(false);
                mVoiceAssistantContactsView.refreshPageWitTTS(false, false);
                voiceAssistantInputDestinationView.refreshPageState(false);
                mVoiceAssistantDestinationSelectView.refreshPage(false);
                voiceAssistantHomeView.refreshHomePage(false);
                mVoiceAssistantPTPListView.refreshPage(false);
                mVoiceAssistantPtpView.refreshPage(false);
                mVoiceAssistantMsgView.refreshPage(false);
                mVoiceAssistantMsgListView.refreshPage(false);
                mVoiceAssistantMusicListView.refreshPage(false);
                mVoiceAssistantHelpView.refreshPage(false);
                mVoiceAssistantShareView.refreshPage(false);
                mVoiceAssistantShareListView.refreshPage(false);
                mVoiceAssistantGroupView.refreshPage(false);
                mVoiceAssistantGroupListView.refreshPage(false);
                mVoiceAssistantChangeView.refreshPage(false);
                mVoiceAssistantWeChatView.refreshPage(false);
                mVoiceAssistantRecommendAddressView.refreshPage(false);
                mVoiceAssistantContactsListView.refreshPage(true);
                break;
            // Shows the PTP view; its list view is among those hidden.
            case VOICE_STATE_MAIN_PTP:
                mVoiceAssistantContactsListView.refreshPage(false);
                mVoiceAssistantInputCl.refreshPageState(false);
                mVoiceAssistantContactsView.refreshPageWitTTS(false, false);
                voiceAssistantInputDestinationView.refreshPageState(false);
                mVoiceAssistantDestinationSelectView.refreshPage(false);
                voiceAssistantHomeView.refreshHomePage(false);
                mVoiceAssistantPTPListView.refreshPage(false);
                mVoiceAssistantMsgView.refreshPage(false);
                mVoiceAssistantMsgListView.refreshPage(false);
                mVoiceAssistantMusicListView.refreshPage(false);
                mVoiceAssistantHelpView.refreshPage(false);
                mVoiceAssistantShareView.refreshPage(false);
                mVoiceAssistantShareListView.refreshPage(false);
                mVoiceAssistantGroupView.refreshPage(false);
                mVoiceAssistantGroupListView.refreshPage(false);
                mVoiceAssistantChangeView.refreshPage(false);
                mVoiceAssistantWeChatView.refreshPage(false);
                mVoiceAssistantRecommendAddressView.refreshPage(false);
                mVoiceAssistantPtpView.refreshPage(true);
                break;
            // Both PTP list states show the PTP list view, which dealUpOrDown also targets for the
            // list state.
            case VOICE_STATE_PTP_LIST:
            case VOICE_STATE_PTP_LIST_ZERO:
                mVoiceAssistantContactsListView.refreshPage(false);
                mVoiceAssistantInputCl.refreshPageState(false);
                mVoiceAssistantContactsView.refreshPageWitTTS(false, false);
                voiceAssistantInputDestinationView.refreshPageState(false);
                mVoiceAssistantDestinationSelectView.refreshPage(false);
                voiceAssistantHomeView.refreshHomePage(false);
                mVoiceAssistantPtpView.refreshPage(false);
                mVoiceAssistantMsgView.refreshPage(false);
                mVoiceAssistantMsgListView.refreshPage(false);
                mVoiceAssistantMusicListView.refreshPage(false);
                mVoiceAssistantHelpView.refreshPage(false);
                mVoiceAssistantShareView.refreshPage(false);
                mVoiceAssistantShareListView.refreshPage(false);
                mVoiceAssistantGroupView.refreshPage(false);
                mVoiceAssistantGroupListView.refreshPage(false);
                mVoiceAssistantChangeView.refreshPage(false);
                mVoiceAssistantWeChatView.refreshPage(false);
                mVoiceAssistantRecommendAddressView.refreshPage(false);
                mVoiceAssistantPTPListView.refreshPage(true);
                break;
            // Leaves every view as it is.
            case VOICE_STATE_MAIN_TALK:
                break;
            // Both talk list states hide all nineteen views and show none of them.
            case VOICE_STATE_TALK_LIST:
            case VOICE_STATE_TALK_LIST_ZERO:
                mVoiceAssistantContactsListView.refreshPage(false);
                mVoiceAssistantInputCl.refreshPageState(false);
                mVoiceAssistantContactsView.refreshPageWitTTS(false, false);
                voiceAssistantInputDestinationView.refreshPageState(false);
                mVoiceAssistantDestinationSelectView.refreshPage(false);
                voiceAssistantHomeView.refreshHomePage(false);
                mVoiceAssistantPTPListView.refreshPage(false);
                mVoiceAssistantPtpView.refreshPage(false);
                mVoiceAssistantMsgView.refreshPage(false);
                mVoiceAssistantMsgListView.refreshPage(false);
                mVoiceAssistantMusicListView.refreshPage(false);
                mVoiceAssistantShareView.refreshPage(false);
                mVoiceAssistantHelpView.refreshPage(false);
                mVoiceAssistantGroupView.refreshPage(false);
                mVoiceAssistantGroupListView.refreshPage(false);
                mVoiceAssistantShareListView.refreshPage(false);
                mVoiceAssistantChangeView.refreshPage(false);
                mVoiceAssistantWeChatView.refreshPage(false);
                mVoiceAssistantRecommendAddressView.refreshPage(false);
                break;
            // Both message list states show the message list view, while the single message view
            // is hidden.
            case VOICE_STATE_VMSG_LIST:
            case VOICE_STATE_VMSG_LIST_ZERO:
                mVoiceAssistantContactsListView.refreshPage(false);
                mVoiceAssistantInputCl.refreshPageState(false);
                mVoiceAssistantContactsView.refreshPageWitTTS(false, false);
                voiceAssistantInputDestinationView.refreshPageState(false);
                mVoiceAssistantDestinationSelectView.refreshPage(false);
                voiceAssistantHomeView.refreshHomePage(false);
                mVoiceAssistantPTPListView.refreshPage(false);
                mVoiceAssistantPtpView.refreshPage(false);
                mVoiceAssistantMsgView.refreshPage(false);
                mVoiceAssistantMusicListView.refreshPage(false);
                mVoiceAssistantHelpView.refreshPage(false);
                mVoiceAssistantShareView.refreshPage(false);
                mVoiceAssistantShareListView.refreshPage(false);
                mVoiceAssistantGroupView.refreshPage(false);
                mVoiceAssistantGroupListView.refreshPage(false);
                mVoiceAssistantChangeView.refreshPage(false);
                mVoiceAssistantWeChatView.refreshPage(false);
                mVoiceAssistantRecommendAddressView.refreshPage(false);
                mVoiceAssistantMsgListView.refreshPage(true);
                break;
            // Shows the share view, the same state dealSharePic sets before it opens that view
            // with speech.
            case VOICE_STATE_MAIN_SHARE:
                mVoiceAssistantContactsListView.refreshPage(false);
                mVoiceAssistantInputCl.refreshPageState(false);
                mVoiceAssistantContactsView.refreshPageWitTTS(false, false);
                voiceAssistantInputDestinationView.refreshPageState(false);
                mVoiceAssistantDestinationSelectView.refreshPage(false);
                voiceAssistantHomeView.refreshHomePage(false);
                mVoiceAssistantPTPListView.refreshPage(false);
                mVoiceAssistantPtpView.refreshPage(false);
                mVoiceAssistantMsgView.refreshPage(false);
                mVoiceAssistantMsgListView.refreshPage(false);
                mVoiceAssistantMusicListView.refreshPage(false);
                mVoiceAssistantHelpView.refreshPage(false);
                mVoiceAssistantShareListView.refreshPage(false);
                mVoiceAssistantGroupView.refreshPage(false);
                mVoiceAssistantGroupListView.refreshPage(false);
                mVoiceAssistantChangeView.refreshPage(false);
                mVoiceAssistantWeChatView.refreshPage(false);
                mVoiceAssistantRecommendAddressView.refreshPage(false);
                mVoiceAssistantShareView.refreshPage(true);
                break;
            // Both share list states show the share list view and hide the single share view.
            case VOICE_STATE_SHARE_LIST:
            case VOICE_STATE_SHARE_LIST_ZERO:
                mVoiceAssistantContactsListView.refreshPage(false);
                mVoiceAssistantInputCl.refreshPageState(false);
                mVoiceAssistantContactsView.refreshPageWitTTS(false, false);
                voiceAssistantInputDestinationView.refreshPageState(false);
                mVoiceAssistantDestinationSelectView.refreshPage(false);
                voiceAssistantHomeView.refreshHomePage(false);
                mVoiceAssistantPTPListView.refreshPage(false);
                mVoiceAssistantPtpView.refreshPage(false);
                mVoiceAssistantMsgView.refreshPage(false);
                mVoiceAssistantMsgListView.refreshPage(false);
                mVoiceAssistantMusicListView.refreshPage(false);
                mVoiceAssistantHelpView.refreshPage(false);
                mVoiceAssistantShareView.refreshPage(false);
                mVoiceAssistantGroupView.refreshPage(false);
                mVoiceAssistantGroupListView.refreshPage(false);
                mVoiceAssistantChangeView.refreshPage(false);
                mVoiceAssistantWeChatView.refreshPage(false);
                mVoiceAssistantRecommendAddressView.refreshPage(false);
                mVoiceAssistantShareListView.refreshPage(true);
                break;
            // Both music list states show the music list view.
            case VOICE_STATE_MUSIC_LIST:
            case VOICE_STATE_MUSIC_LIST_ZERO:
                mVoiceAssistantContactsListView.refreshPage(false);
                mVoiceAssistantInputCl.refreshPageState(false);
                mVoiceAssistantContactsView.refreshPageWitTTS(false, false);
                voiceAssistantInputDestinationView.refreshPageState(false);
                mVoiceAssistantDestinationSelectView.refreshPage(false);
                voiceAssistantHomeView.refreshHomePage(false);
                mVoiceAssistantPTPListView.refreshPage(false);
                mVoiceAssistantPtpView.refreshPage(false);
                mVoiceAssistantMsgView.refreshPage(false);
                mVoiceAssistantMsgListView.refreshPage(false);
                mVoiceAssistantHelpView.refreshPage(false);
                mVoiceAssistantShareView.refreshPage(false);
                mVoiceAssistantShareListView.refreshPage(false);
                mVoiceAssistantGroupView.refreshPage(false);
                mVoiceAssistantGroupListView.refreshPage(false);
                mVoiceAssistantChangeView.refreshPage(false);
                mVoiceAssistantWeChatView.refreshPage(false);
                mVoiceAssistantRecommendAddressView.refreshPage(false);
                mVoiceAssistantMusicListView.refreshPage(true);
                break;
            // Shows the help view with every other view hidden.
            case VOICE_STATE_MAIN_HELP:
                mVoiceAssistantContactsListView.refreshPage(false);
                mVoiceAssistantInputCl.refreshPageState(false);
                mVoiceAssistantContactsView.refreshPageWitTTS(false, false);
                voiceAssistantInputDestinationView.refreshPageState(false);
                mVoiceAssistantDestinationSelectView.refreshPage(false);
                voiceAssistantHomeView.refreshHomePage(false);
                mVoiceAssistantPTPListView.refreshPage(false);
                mVoiceAssistantPtpView.refreshPage(false);
                mVoiceAssistantMsgView.refreshPage(false);
                mVoiceAssistantMsgListView.refreshPage(false);
                mVoiceAssistantMusicListView.refreshPage(false);
                mVoiceAssistantShareView.refreshPage(false);
                mVoiceAssistantShareListView.refreshPage(false);
                mVoiceAssistantGroupView.refreshPage(false);
                mVoiceAssistantGroupListView.refreshPage(false);
                mVoiceAssistantChangeView.refreshPage(false);
                mVoiceAssistantWeChatView.refreshPage(false);
                mVoiceAssistantRecommendAddressView.refreshPage(false);
                mVoiceAssistantHelpView.refreshPage(true);
                break;
            // Shows the group view; the group list view is hidden.
            case VOICE_STATE_MAIN_GROUP:
                mVoiceAssistantContactsListView.refreshPage(false);
                mVoiceAssistantInputCl.refreshPageState(false);
                mVoiceAssistantContactsView.refreshPageWitTTS(false, false);
                voiceAssistantInputDestinationView.refreshPageState(false);
                mVoiceAssistantDestinationSelectView.refreshPage(false);
                voiceAssistantHomeView.refreshHomePage(false);
                mVoiceAssistantPTPListView.refreshPage(false);
                mVoiceAssistantPtpView.refreshPage(false);
                mVoiceAssistantMsgView.refreshPage(false);
                mVoiceAssistantMsgListView.refreshPage(false);
                mVoiceAssistantMusicListView.refreshPage(false);
                mVoiceAssistantShareView.refreshPage(false);
                mVoiceAssistantShareListView.refreshPage(false);
                mVoiceAssistantHelpView.refreshPage(false);
                mVoiceAssistantGroupListView.refreshPage(false);
                mVoiceAssistantChangeView.refreshPage(false);
                mVoiceAssistantWeChatView.refreshPage(false);
                mVoiceAssistantRecommendAddressView.refreshPage(false);
                mVoiceAssistantGroupView.refreshPage(true);
                break;
            // Only one group list state exists, and it shows the group list view while hiding the
            // group view.
            case VOICE_STATE_GROUP_LIST:
                mVoiceAssistantContactsListView.refreshPage(false);
                mVoiceAssistantInputCl.refreshPageState(false);
                mVoiceAssistantContactsView.refreshPageWitTTS(false, false);
                voiceAssistantInputDestinationView.refreshPageState(false);
                mVoiceAssistantDestinationSelectView.refreshPage(false);
                voiceAssistantHomeView.refreshHomePage(false);
                mVoiceAssistantPTPListView.refreshPage(false);
                mVoiceAssistantPtpView.refreshPage(false);
                mVoiceAssistantMsgView.refreshPage(false);
                mVoiceAssistantMsgListView.refreshPage(false);
                mVoiceAssistantMusicListView.refreshPage(false);
                mVoiceAssistantShareView.refreshPage(false);
                mVoiceAssistantShareListView.refreshPage(false);
                mVoiceAssistantHelpView.refreshPage(false);
                mVoiceAssistantGroupView.refreshPage(false);
                mVoiceAssistantChangeView.refreshPage(false);
                mVoiceAssistantWeChatView.refreshPage(false);
                mVoiceAssistantRecommendAddressView.refreshPage(false);
                mVoiceAssistantGroupListView.refreshPage(true);
                break;
            // The main change state and its list state share the change view, as they do in
            // dealUpOrDown.
            case VOICE_STATE_MAIN_CHANGE:
            case VOICE_STATE_CHANGE_LIST:
                mVoiceAssistantContactsListView.refreshPage(false);
                mVoiceAssistantInputCl.refreshPageState(false);
                mVoiceAssistantContactsView.refreshPageWitTTS(false, false);
                voiceAssistantInputDestinationView.refreshPageState(false);
                mVoiceAssistantDestinationSelectView.refreshPage(false);
                voiceAssistantHomeView.refreshHomePage(false);
                mVoiceAssistantPTPListView.refreshPage(false);
                mVoiceAssistantPtpView.refreshPage(false);
                mVoiceAssistantMsgView.refreshPage(false);
                mVoiceAssistantMsgListView.refreshPage(false);
                mVoiceAssistantMusicListView.refreshPage(false);
                mVoiceAssistantShareView.refreshPage(false);
                mVoiceAssistantShareListView.refreshPage(false);
                mVoiceAssistantHelpView.refreshPage(false);
                mVoiceAssistantGroupView.refreshPage(false);
                mVoiceAssistantGroupListView.refreshPage(false);
                mVoiceAssistantWeChatView.refreshPage(false);
                mVoiceAssistantRecommendAddressView.refreshPage(false);
                mVoiceAssistantChangeView.refreshPage(true);
                break;
            // Shows the view for this state; every other assistant view is hidden.
            case VOICE_STATE_MAIN_WECHAT:
                mVoiceAssistantContactsListView.refreshPage(false);
                mVoiceAssistantInputCl.refreshPageState(false);
                mVoiceAssistantContactsView.refreshPageWitTTS(false, false);
                voiceAssistantInputDestinationView.refreshPageState(false);
                mVoiceAssistantDestinationSelectView.refreshPage(false);
                voiceAssistantHomeView.refreshHomePage(false);
                mVoiceAssistantPTPListView.refreshPage(false);
                mVoiceAssistantPtpView.refreshPage(false);
                mVoiceAssistantMsgView.refreshPage(false);
                mVoiceAssistantMsgListView.refreshPage(false);
                mVoiceAssistantMusicListView.refreshPage(false);
                mVoiceAssistantShareView.refreshPage(false);
                mVoiceAssistantShareListView.refreshPage(false);
                mVoiceAssistantHelpView.refreshPage(false);
                mVoiceAssistantGroupView.refreshPage(false);
                mVoiceAssistantGroupListView.refreshPage(false);
                mVoiceAssistantChangeView.refreshPage(false);
                mVoiceAssistantRecommendAddressView.refreshPage(false);
                mVoiceAssistantWeChatView.refreshPage(true);
                break;

            // Any state without a case hides every view through closeDialogs, so nothing stays on
            // screen.
            default:

                closeDialogs("");
                break;


        }
    }
}
