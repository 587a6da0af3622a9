package com.alvevex.tmap.view.activity.LocGroup;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.bumptech.glide.Glide;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.domain.EaseEmojicon;
import com.hyphenate.easeui.model.EaseDefaultEmojiconDatas;
import com.hyphenate.easeui.model.EaseVoiceRecorder;
import com.hyphenate.easeui.ui.EaseChatFragment;
import com.hyphenate.easeui.utils.EaseSmileUtils;
import com.hyphenate.easeui.widget.EaseVoiceRecorderView;
import com.alvevex.tmap.EMCore.TalkieLocationManager;
import com.alvevex.tmap.Interface.ITeamView;
import com.alvevex.tmap.Interface.IntegralInfoView;
import com.alvevex.tmap.Interface.SearchAddNewView;
import com.alvevex.tmap.R;
import com.alvevex.tmap.base.BaseActivity;
import com.alvevex.tmap.bean.MemberLocationBean;
import com.alvevex.tmap.bean.TeamMemberInfo;
import com.alvevex.tmap.presenter.IntegralPresenter;
import com.alvevex.tmap.presenter.TeamPresenter;
import com.alvevex.tmap.utils.EventReporter;
import com.alvevex.tmap.utils.LogManager;
import com.alvevex.tmap.utils.PreferenceStore;
import com.alvevex.tmap.utils.ToastUtil;
import com.alvevex.tmap.view.activity.IM.chatUtils;
import com.alvevex.tmap.view.adapter.ConvergencePointAdapter;
import com.alvevex.tmap.view.adapter.LocGroupMembersAdapter;
import com.alvevex.tmap.view.adapter.MemberLocationAdapter;
import com.alvevex.tmap.view.custom.FlexibleListView;
import com.alvevex.tmap.view.custom.RecordVoiceDialog;
import com.alvevex.tmap.view.dialog.SearchAddDialog;
import com.alvevex.tmap.voice.view.VoiceAssistantMsgView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Group map screen: a map view, a member strip with add and remove actions, a floating message
 * list, and a text, emoji and voice input bar. It sends typing-state command messages to the chat.
 */
public class LocGroupActivity extends BaseActivity implements View.OnClickListener, AMap.CancelableCallback, AMap.InfoWindowAdapter, AMap.OnCameraChangeListener, AMap.OnMapLoadedListener, AMap.OnMapTouchListener, AMap.OnMyLocationChangeListener, EaseChatFragment.EaseChatFragmentClickListener, ITeamView, IntegralInfoView, SearchAddNewView, SearchAddDialog.OnSearchAddListener {
    /**
     * Two-state flags, 0 and 1.
     */
    protected static final int STATE_ONE = 1;
    protected static final int STATE_ZERO = 0;
    /**
     * Action string of the command message sent when typing starts.
     */
    protected static final String TYPING_BEGIN = "TypingBegin";

    private ImageView backImage;
    private TextView teamNumberText;
    private TextView groupNameView;
    private ImageView expandIconTop;
    private ImageView teamSetIcon;
    private ImageView collapseIcon;
    private LinearLayout memberPanel;
    private RecyclerView memberRecyclerList;
    private ImageView chatMemberIcon;
    private LinearLayout locTargetLayout;
    private TextView locTargetText;
    private TextView locTargetEditText;
    private TextView locTargetNaviText;
    private ImageView returnMyLocationIcon;
    private ImageView voiceAwakeIcon;
    private LinearLayout shareRightBar;
    private RelativeLayout locGroupLayout;
    private ImageView locGroupIcon;
    private TextView voiceLocText;
    private RelativeLayout locChatLayout;
    private ImageView locChatIcon;
    private TextView locChatText;
    private RelativeLayout locMusicLayout;
    private ImageView locMusicIcon;
    private TextView voiceBroadText;
    private RelativeLayout locCameraLayout;
    private LinearLayout locationAddressDivider1;
    private LinearLayout locationAddressDivider2;
    private LinearLayout locationAddressContainer;
    private TextView locationAddressGoText;
    private TextView locationSetMeetPlaceText;
    private RelativeLayout pressToSpeakLayout;
    private CircleImageView avatarImage;
    private TeamPresenter teamPresenter;
    private String chatId;
    private LocGroupMembersAdapter membersAdapter;
    private ImageView locCameraIcon;
    private TextView locCameraText;
    private RelativeLayout locTelLayout;
    private ImageView locTelIcon;
    private TextView voiceTelText;
    private RelativeLayout locLocationLayout;
    private ImageView locLocationIcon;
    private TextView locLocationText;
    private RelativeLayout locNaviLayout;
    private ImageView locNaviIcon;
    private TextView locNaviText;
    private RelativeLayout fullCoverageLayout;
    private ImageView fullCoverageIcon;
    private TextView fullCoverageText;
    private RelativeLayout meetingPlacesLayout;
    private ImageView meetingPlacesIcon;
    private TextView meetingPlacesText;
    private RelativeLayout autoPlayLayout;
    private ImageView autoPlayFoldIcon;
    private ImageView autoPlayOpenIcon;
    private TextView autoPlayText;
    private FlexibleListView messageListView;
    private RelativeLayout locationAddressLayout;
    private TextView locationAddressNameText;
    private TextView locationAddressFromText;
    private ImageView locationAddressCloseIcon;
    private ImageView imgVoiceSwitch;
    private LinearLayout extraPanel;
    private EditText inputEditText;
    private ImageView emojiToggleIcon;
    private LinearLayout emojiMenuLayout;
    private LinearLayout bottomVoiceLayout;
    private ImageView moreIcon;
    private ImageView imgSend;
    private Button btnPressSpeak;
    private RecordVoiceDialog recordVoiceDialog;
    private ImageView avatarView;
    private GridView emojiGridView;
    private LinearLayout deleteFaceLayout;
    private EaseVoiceRecorderView.EaseVoiceRecorderCallback voiceRecorderCallback;
    private EaseEmojicon[] emojicons;
    private EaseVoiceRecorder voiceRecorder;
    private ImageView albumIcon;
    private VoiceAssistantMsgView msgView;
    private ImageView cameraIcon;
    private ImageView locationIcon;
    private ImageView fileIcon;
    private ImageView dzIcon;
    private RelativeLayout inputMenuLayout;
    private RelativeLayout floatMessageContainer;
    private IntegralPresenter integralPresenter;
    private RecyclerView memberLocationRecycler;
    private MemberLocationAdapter memberLocationAdapter;
    private List<MemberLocationBean> memberLocations;
    private GridLayout gridLayout;
    private RecyclerView convergenceRecycler;
    protected InputMethodManager inputMethodManager;
    protected PowerManager.WakeLock wakeLock;
    protected int chatType;
    ConvergencePointAdapter convergencePointAdapter;
    private RelativeLayout topView;
    private MapView mapView;
    private LinearLayout locGroupLinLayout;
    private RelativeLayout floatMessageListLayout;
    private RelativeLayout titleBar;
    private String logTag = LocGroupActivity.class.getName().toString();
    private List<TeamMemberInfo> teamMembers = new ArrayList<>();
    /**
     * Map markers keyed by an integer id, so one marker per key.
     */
    private HashMap<Integer, Marker> markerMap = new HashMap<>();
    private Handler textHandler = null;
    /**
     * Gate for the typing-indicator handler. While false, queued keystroke and end messages are
     * ignored.
     */
    private boolean typingActive = false;

    /**
     * Given to the voice recorder below. handleMessage is empty, so every message it receives is
     * dropped.
     */
    protected Handler recorderHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        }
    };

    /**
     * Grid adapter over the emojicons array. emojicons must be assigned before this adapter is
     * attached, or getCount fails.
     */
    class EmojiconAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return emojicons.length;
        }

        @Override
        public Object getItem(int position) {
            // Returns the position, not the emojicon. Callers index emojicons themselves, as the
            // click listener does.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View itemView = LayoutInflater.from(LocGroupActivity.this).inflate(R.layout.item_emojicon, null);
            ((ImageView) itemView.findViewById(R.id.image_emojicon)).setImageResource(emojicons[position].getIcon());

            return itemView;
        }
    }

    private void initViews() {
        integralPresenter = new IntegralPresenter(this);
        inputMenuLayout = (RelativeLayout) findViewById(R.id.input_menu1);
        // Same view id as floatMessageListLayout, so both fields refer to one view.
        floatMessageContainer = (RelativeLayout) findViewById(R.id.float_message_list_lin);
        // The screen-dim wake lock is only created here. Acquiring and releasing it must be paired
        // elsewhere.
        wakeLock = ((PowerManager) getSystemService(Context.POWER_SERVICE)).newWakeLock(
                PowerManager.SCREEN_DIM_WAKE_LOCK, "demo");

        moreIcon = findViewById(R.id.input_menu_more);
        imgSend = findViewById(R.id.input_menu_send);


        topView = findViewById(R.id.view_top);
        mapView = findViewById(R.id.home_mapView);
        locGroupLinLayout = findViewById(R.id.loc_group_lin);
        floatMessageListLayout = findViewById(R.id.float_message_list_lin);
        titleBar = findViewById(R.id.loc_group_title_bar);
        backImage = findViewById(R.id.iv_team_title_back);
        teamNumberText = findViewById(R.id.tv_team_number);
        groupNameView = findViewById(R.id.tv_team_title_name);

        expandIconTop = findViewById(R.id.iv_team_member);
        teamSetIcon = findViewById(R.id.iv_team_set);
        collapseIcon = findViewById(R.id.iv_team_member_close);
        memberPanel = findViewById(R.id.team_member_lin);
        memberRecyclerList = findViewById(R.id.team_member_rcv);
        chatMemberIcon = findViewById(R.id.chat_member_iv);
        locTargetLayout = findViewById(R.id.loc_target_rel);
        locTargetText = findViewById(R.id.loc_target_tv);
        locTargetEditText = findViewById(R.id.loc_target_deit_tv);
        locTargetNaviText = findViewById(R.id.loc_target_navi_tv);
        returnMyLocationIcon = findViewById(R.id.home_return_my_location_iv);
        voiceAwakeIcon = findViewById(R.id.loc_xiaoyan_awake_iv);

        shareRightBar = findViewById(R.id.loc_share_right_bar);
        locGroupLayout = findViewById(R.id.loc_group_rel);
        locGroupIcon = findViewById(R.id.loc_group_iv);
        voiceLocText = findViewById(R.id.loc_voice_loc_tv);

        locChatLayout = findViewById(R.id.loc_chat_rel);
        locChatIcon = findViewById(R.id.loc_chat_iv);
        locChatText = findViewById(R.id.loc_chat_tv);
        locMusicLayout = findViewById(R.id.loc_music_rel);
        locMusicIcon = findViewById(R.id.loc_music_iv);
        voiceBroadText = findViewById(R.id.loc_voice_broad_tv);
        locCameraLayout = findViewById(R.id.loc_camera_rel);
        locCameraIcon = findViewById(R.id.loc_camera_iv);
        locCameraText = findViewById(R.id.loc_camera_tv);
        locTelLayout = findViewById(R.id.loc_tel_rel);
        locTelIcon = findViewById(R.id.loc_tel_iv);
        voiceTelText = findViewById(R.id.loc_voice_tel_tv);
        locLocationLayout = findViewById(R.id.loc_location_rel);
        locLocationIcon = findViewById(R.id.loc_location_iv);
        locLocationText = findViewById(R.id.loc_location_tv);
        locNaviLayout = findViewById(R.id.loc_navi_rel);
        locNaviIcon = findViewById(R.id.loc_navi_iv);
        locNaviText = findViewById(R.id.loc_navi_tv);
        fullCoverageLayout = findViewById(R.id.loc_full_coverage_rel);
        fullCoverageIcon = findViewById(R.id.loc_full_coverage_iv);
        fullCoverageText = findViewById(R.id.loc_full_coverage_tv);
        meetingPlacesLayout = findViewById(R.id.loc_metting_places_rel);
        meetingPlacesIcon = findViewById(R.id.loc_metting_places_iv);
        meetingPlacesText = findViewById(R.id.loc_metting_places_tv);
        autoPlayLayout = findViewById(R.id.message_auto_play_rel);
        autoPlayFoldIcon = findViewById(R.id.auto_play_fold_iv);
        autoPlayOpenIcon = findViewById(R.id.auto_play_open_iv);
        autoPlayText = findViewById(R.id.message_auto_play_tv);
        // The auto-play label starts visible regardless of the fold and open icon state.
        autoPlayText.setVisibility(View.VISIBLE);

        messageListView = findViewById(R.id.float_message_list_rcv);
        locationAddressLayout = findViewById(R.id.location_address_rel);
        locationAddressNameText = findViewById(R.id.location_address_name);
        locationAddressFromText = findViewById(R.id.location_address_from);
        locationAddressCloseIcon = findViewById(R.id.location_address_close);
        locationAddressDivider1 = findViewById(R.id.location_address_divider1);
        locationAddressDivider2 = findViewById(R.id.location_address_divider2);
        locationAddressContainer = findViewById(R.id.location_address_lin);
        locationAddressGoText = findViewById(R.id.location_address_go);
        locationSetMeetPlaceText = findViewById(R.id.location_set_meetplace);

        // Initial toolbar state for this screen: member and settings icons shown, the group and
        // navigation entries hidden, chat shown.
        expandIconTop.setVisibility(View.VISIBLE);
        teamSetIcon.setVisibility(View.VISIBLE);
        locGroupLayout.setVisibility(View.GONE);
        locNaviLayout.setVisibility(View.GONE);
        locChatLayout.setVisibility(View.VISIBLE);
        pressToSpeakLayout = findViewById(R.id.press_to_speak);
        imgVoiceSwitch = findViewById(R.id.iv_exchange_textorvoice);
        extraPanel = findViewById(R.id.input_menu_action_lin);
        inputEditText = findViewById(R.id.input_menu_et);
        emojiToggleIcon = findViewById(R.id.iv_input_emoji);
        imgSend = findViewById(R.id.input_menu_send);
        emojiMenuLayout = findViewById(R.id.input_menu_emoji);
        bottomVoiceLayout = findViewById(R.id.ll_bottom_voice);
        btnPressSpeak = findViewById(R.id.btn_send_voice);
        emojiGridView = findViewById(R.id.input_menu);
        deleteFaceLayout = findViewById(R.id.ll_delete_face);
        albumIcon = findViewById(R.id.input_menu_album_iv);
        cameraIcon = findViewById(R.id.input_menu_camera_iv);
        locationIcon = findViewById(R.id.input_menu_location_iv);
        fileIcon = findViewById(R.id.input_menu_file_iv);
        dzIcon = findViewById(R.id.input_menu_dz_iv);
        memberLocationRecycler = findViewById(R.id.rv_member_location);
        gridLayout = findViewById(R.id.gridLayout2);
        convergenceRecycler = findViewById(R.id.rl_hhd);
        convergenceRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // Must stay before setAdapter on the next line, because the adapter reads emojicons as
        // soon as the grid lays out.
        emojicons = EaseDefaultEmojiconDatas.getData();
        emojiGridView.setAdapter(new EmojiconAdapter());
        emojiGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The emoji text is converted to a spannable with its image and appended at the
                // end of the input, not at the cursor.
                Spannable smiledText = EaseSmileUtils.getSmiledText(LocGroupActivity.this, (emojicons[position]).getEmojiText());
                inputEditText.append(smiledText);
            }
        });
        // A transparent selector removes the default highlight behind the tapped emoji.
        emojiGridView.setSelector(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        voiceRecorder = new EaseVoiceRecorder(recorderHandler);

        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        recordVoiceDialog = new RecordVoiceDialog(this);

        // Loads the drawable as an animated GIF, so the icon plays instead of showing one frame.
        Glide.with(this)
                .asGif()
                .load(R.drawable.ic_home_yan3)
                .into(voiceAwakeIcon);

        // The member strip scrolls horizontally. The location and convergence lists are vertical.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        memberRecyclerList.setLayoutManager(layoutManager);
        // The adapter is built over teamMembers. Update that list in place, then notify the
        // adapter, so the strip shows the change.
        membersAdapter = new LocGroupMembersAdapter(this, teamMembers);
        memberRecyclerList.setAdapter(membersAdapter);
        //回调处理
        membersAdapter.setOnMemberActionListener(new LocGroupMembersAdapter.OnMemberActionListener() {

            // "+"邀请加人
            @Override
            public void onMemberAddClicked(String memberId) {

                EventReporter.reportEvent("ZD_YaoQing");

                Intent intent = new Intent(getApplicationContext(), LocCreateActivity.class);
                // This flag opens LocCreateActivity in member-choosing mode for an invite, rather
                // than its default flow.
                intent.putExtra("IsChoiceMember", true);
                startActivity(intent);

            }

            // "-"删除成员
            @Override
            public void onMemberDeleteClicked(String memberId, String label) {

                ToastUtil.showToast(LocGroupActivity.this, "移除成功");

                // Uses the team id from TalkieLocationManager.teamGroup, so teamGroup must be
                // non-null whenever the members list can raise a delete.
                teamPresenter.removeTeamMember(memberId, TalkieLocationManager.teamGroup.getTeamId());


            }

            // "减"选择要删除的成员
            @Override
            public void onMemberRemoveClicked(String memberId) {
                Intent intent = new Intent(LocGroupActivity.this, ChoiceTeamMemberActivity.class);
                // The current team is passed in the intent so the chooser opens in remove mode for
                // this team.
                intent.putExtra("teamGroup", TalkieLocationManager.teamGroup);
                intent.putExtra("removeMember", true);

                startActivity(intent);

            }


        });
        voiceRecorderCallback = new EaseVoiceRecorderView.EaseVoiceRecorderCallback() {

            @Override
            public void onVoiceRecordComplete(String voiceFilePath, int voiceTimeLength) {
                // Voice type defaults to 1 and becomes 2 only when
                // TalkieLocationManager.voiceTypeFlag is set at the moment recording completes.
                int voiceType = 1;

                if (TalkieLocationManager.voiceTypeFlag) {
                    voiceType = 2;
                }
                // Sent to TalkieLocationManager.chatGroupId, not to chatId.
                chatUtils.sendVoiceMessage(voiceFilePath, voiceTimeLength, TalkieLocationManager.chatGroupId, voiceType,
                        new MessageSendCallback());

            }

            @Override
            public void onVoiceRecordFailed() {

            }
        };

        // Sends typing begin/end command messages to the chat, optionally with the current location
        textHandler = new Handler() {
            // Typing indicator driven by two message codes. Code 0 is a keystroke, code 1 is the
            // end of typing. Nothing is sent or scheduled unless typingActive is set and chatType
            // is 2.
            public void handleMessage(android.os.Message msg) {
                switch (msg.what) {

                    case 0:
                        if (!typingActive) {
                            return;
                        }
                        if (chatType != 2) {
                            return;
                        }

                        // A pending code 1 means a TypingBegin already went out less than 5 s ago.
                        // Cancelling it and rescheduling below keeps the indicator alive without
                        // sending a second TypingBegin. So a burst of keystrokes sends one begin,
                        // and one end 5 s after the last key.
                        if (hasMessages(1)) {
                            removeMessages(1);
                        } else {
                            EMMessage message = EMMessage.createSendMessage(EMMessage.Type.CMD);
                            EMCmdMessageBody cmd = new EMCmdMessageBody(
                                    TYPING_BEGIN);
                            // Command messages are marked for online-only delivery, so the typing
                            // state is not queued for members who are offline.
                            cmd.deliverOnlineOnly(true);
                            message.addBody(cmd);
                            // chatId must be set before the first keystroke message is handled; it
                            // is the recipient of every typing command.
                            message.setTo(chatId);
                            // Location is attached only when all of these hold: the upload
                            // preference is on, a publish time exists and is at most 60000 ms old,
                            // both coordinates are strictly positive, and the address is
                            // non-empty. Example: published 45 s ago, attached; 61 s ago, sent
                            // without location.
                            if (PreferenceStore.getBoolean("msg_upload_location", false) && TalkieLocationManager.lastPublishTime != 0
                                    && (System.currentTimeMillis() - TalkieLocationManager.lastPublishTime) <= 60000 && TalkieLocationManager.latitude > 0 && TalkieLocationManager.longitude > 0
                                    && !TextUtils.isEmpty(TalkieLocationManager.address)) {
                                LogManager.m(logTag, "发消息传位置==" + "locationAddress=" + TalkieLocationManager.address + " lat=" + TalkieLocationManager.latitude + " lng=" + TalkieLocationManager.longitude);
                                // Attribute values are sent as strings built by concatenation, so
                                // receivers must parse the numbers back.
                                message.setAttribute("locationLat", "" + TalkieLocationManager.latitude);
                                message.setAttribute("locationLng", "" + TalkieLocationManager.longitude);
                                message.setAttribute("locationAddress", "" + TalkieLocationManager.address);
                            }
                            EMClient.getInstance().chatManager().sendMessage(message);
                        }
                        // Runs in both branches, so the end deadline always moves to 5000 ms after
                        // the latest keystroke. Example: keys at 0 s and 3 s give a TypingEnd at 8
                        // s.
                        sendEmptyMessageDelayed(1, 5000);
                        break;
                    case 1:
                        if (!typingActive) {
                            return;
                        }
                        if (chatType != 2) {
                            return;
                        }
                        // Clears every queued code 0 and code 1 on this handler, so a late
                        // keystroke message cannot revive the indicator after TypingEnd is sent.
                        removeCallbacksAndMessages(null);
                        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.CMD);
                        // Unlike the begin command, this action string is a literal rather than a
                        // constant. Receivers match it exactly.
                        EMCmdMessageBody cmd = new EMCmdMessageBody(
                                "TypingEnd");
                        cmd.deliverOnlineOnly(true);
                        message.addBody(cmd);
                        message.setTo(chatId);
                        // Same location rule as for TypingBegin. Change both together so the begin
                        // and end commands carry matching attributes.
                        if (PreferenceStore.getBoolean("msg_upload_location", false) && TalkieLocationManager.lastPublishTime != 0
                                && (System.currentTimeMillis() - TalkieLocationManager.lastPublishTime) <= 60000 && TalkieLocationManager.latitude > 0 && TalkieLocationManager.longitude > 0
                                && !TextUtils.isEmpty(TalkieLocationManager.address)) {
                            LogManager.m(logTag, "发消息传位置==" + "locationAddress=" + TalkieLocationManager.address + " lat=" + TalkieLocationManager.latitude + " lng=" + TalkieLocationManager.longitude);
                            message.setAttribute("locationLat", "" + TalkieLocationManager.latitude);
                            message.setAttribute("locationLng", "" + TalkieLocationManager.longitude);
                            message.setAttribute("locationAddress", "" + TalkieLocationManager.address);
                        }
                        EMClient.getInstance().chatManager().sendMessage(message);
                        break;
                    default:
                        super.handleMessage(msg);
                }
            }

        };

        adjustForKeyboard(inputEditText, inputEditText);

        memberLocationRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // A fresh list is handed to the adapter. Later updates should go through this same list
        // rather than replacing the field.
        memberLocations = new ArrayList<>();
        memberLocationAdapter = new MemberLocationAdapter(this, memberLocations);
        memberLocationRecycler.setAdapter(memberLocationAdapter);
    }

}
