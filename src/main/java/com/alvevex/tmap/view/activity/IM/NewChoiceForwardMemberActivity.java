/*
 * Lets the user pick recent chat partners (friends and groups) as targets for forwarding a chat
 * message, sending a system-shared file or an address, or switching the voice-talk target.
 * onCreate reads the intent extras to choose the mode. initView fills recentComFriendList with the
 * team group first, then pinned conversations, then the rest, and wires two adapters: one for the
 * main list and one for a horizontal strip of chosen entries. Picks live in choiceFriends,
 * choiceGroups and choiceRecentCom, which every handler updates together, while the top-right text
 * ("多选" or "确定") doubles as the mode flag. Bus events rebuild the list only between onResume and
 * onStop, and search picks come back through onActivityResult.
 */
package com.alvevex.tmap.view.activity.IM;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hyphenate.chat.EMConversation;
import com.hyphenate.easeui.EaseConstant;
import com.alvevex.tmap.EMCore.TalkieLocationManager;
import com.alvevex.tmap.EMdb.db.ChatGroupDao;
import com.alvevex.tmap.EMdb.db.ChatSetTopDao;
import com.alvevex.tmap.EMdb.db.ChatSetTopDbBean;
import com.alvevex.tmap.EMdb.db.FriendDao;
import com.alvevex.tmap.R;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.base.BaseActivity;
import com.alvevex.tmap.bean.AddressBeanNew;
import com.alvevex.tmap.bean.ChatGroup;
import com.alvevex.tmap.bean.Friend;
import com.alvevex.tmap.bean.RecentComFriend;
import com.alvevex.tmap.bean.TeamGroup;
import com.alvevex.tmap.netutils.LoginGuardSubscriber;
import com.alvevex.tmap.netutils.ResultCallback;
import com.alvevex.tmap.api2.LoginHelper;
import com.alvevex.tmap.api2.AddressApi2;
import com.alvevex.tmap.phonelogin.phoneLogin;
import com.alvevex.tmap.state.GlobalState;
import com.alvevex.tmap.utils.BusUtils;
import com.alvevex.tmap.utils.LogManager;
import com.alvevex.tmap.utils.ToastUtil;
import com.alvevex.tmap.utils.VoiceUtils;
import com.alvevex.tmap.utils.UserPrefs;
import com.alvevex.tmap.utils.ChatSetTopComparator;
import com.alvevex.tmap.view.activity.LocGroup.LocGroupActivity;
import com.alvevex.tmap.view.adapter.ChoiceForwardMemeberAdapter;
import com.alvevex.tmap.view.adapter.GroupMemberSelectAdapter;
import com.alvevex.tmap.view.dialog.StateTipDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * @Description: 新的选择同路人界面
 */
public class NewChoiceForwardMemberActivity extends BaseActivity implements View.OnClickListener {

    private ImageView topBarBackIv;
    private TextView topBarBackTv;
    private ImageView topBarCloseIv;
    private TextView topBarLeftTv;
    private TextView topBarTitleTv;
    private TextView topBarRightTv;
    private TextView topBarRightConfirm;
    private ImageView topBarRightIv;
    private ImageView topBarDeleteRightIv;
    private ImageView topBarMoreRightIv;
    private ImageView topBarShareRightIv;
    private ImageView topBarCollectRightIv;
    private EditText choiceForwardSearchEt11;
    private ImageView choiceForwardSearchEt;
    private RecyclerView choiceForwardRcv;
    private ListView fellowRecentListview;
    private RelativeLayout noMessageRel;
    private ImageView noMessageIv;
    private TextView choiceForwardTitleTv;

    private static final String TAG = "NewChoiceForwardMemberActivity";
    /**
     * When non-empty, every send goes through forwardMessage with this id; when empty,
     * sendPicOrVedio is used with systemPicPath and addressBeanNew instead.
     */
    private String forward_msg_id;
    /**
     * Request code passed to startActivityForResult; onActivityResult only accepts a result when
     * this is paired with SEARCH_TRAVELER_RESULT.
     */
    private static final int SEARCH_TRAVELER_REQUEST = 11;
    private static final int SEARCH_TRAVELER_RESULT = 21;
    /**
     * Passed unchanged to each forwardMessage call and to the search screen alongside
     * forward_msg_id.
     */
    private boolean isTrans = false;
    /**
     * In this mode a single tap picks one target and leaves the screen, so the multi-select button
     * is hidden.
     */
    private boolean isFromFloatView = false;
    //转发的系统的分享的图片或者视频
    private String systemPicPath = "";
    private AddressBeanNew addressBeanNew;
    /**
     * Rows of the main list; the adapter's position argument indexes straight into this list, so
     * it must not be reordered between taps.
     */
    private List<RecentComFriend> recentComFriendList = new ArrayList<>();
    /**
     * Rows of the horizontal strip of chosen entries; initChoiceData rebuilds it from
     * choiceRecentCom, and onActivityResult appends to it directly.
     */
    private List<RecentComFriend> choiceComFriendList = new ArrayList<>();
    /**
     * Every chosen id in pick order, friends and groups mixed, with no duplicates; its size drives
     * the 9-pick cap and the title counter. It is an ArrayList because it is handed to the search
     * screen with putStringArrayListExtra.
     */
    private ArrayList<String> choiceRecentCom = new ArrayList<String>();
    private List<String> choiceFriends = new ArrayList<String>();
    private List<String> choiceGroups = new ArrayList<String>();
    private ChoiceForwardMemeberAdapter choiceForwardMemeberAdapter;
    private GroupMemberSelectAdapter adapter;
    /**
     * True until the right button is first pressed; that first press switches the list into
     * checkbox mode and resets the friend and group picks.
     */
    private boolean isFirst = true;
    /**
     * Reused as the current target id inside the send loops and the single-pick paths, so it ends
     * up holding the last id handled.
     */
    protected String toChatUsername;
    /**
     * Set by initData when a friend row lacks data; initRecentFellowData then requests a friend
     * reload.
     */
    private boolean isNeedGetFriends = false;
    private boolean isNeedGetGroups = false;
    private boolean isFromNavi = false;
    private boolean isLocGroup = false;
    /**
     * -1 means no page mode. A value of 1 makes a tap behave like the float-view pick; 2 makes a
     * tap start a voice target switch through startRecord.
     */
    private int fromPage = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setLayout(R.layout.activity_new_choice_forward_member);
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String action = intent.getAction();
        String type = intent.getType();
        if (intent.hasExtra("fromNavi")) {
            isFromNavi = getIntent().getBooleanExtra("fromNavi", false);
        }
        if (intent.hasExtra("isLocGroup")) {
            isLocGroup = intent.getBooleanExtra("isLocGroup", false);
        }
        // Only the first matching extra in this chain is read. For example, an intent carrying
        // both forward_msg_id and fromPage leaves fromPage at -1, and an intent with fromPage
        // never reads addressBean.
        if (intent.hasExtra("forward_msg_id")) {
            forward_msg_id = getIntent().getStringExtra("forward_msg_id");
            isTrans = getIntent().getBooleanExtra("isTrans", false);
        } else if (intent.hasExtra("isFromFloatView")) {
            isFromFloatView = getIntent().getBooleanExtra("isFromFloatView", false);
        } else if (intent.hasExtra("fromPage")) {
            fromPage = intent.getIntExtra("fromPage", -1);
        } else if (intent.hasExtra("addressBean")) {
            addressBeanNew = (AddressBeanNew) intent.getSerializableExtra("addressBean");
        } else if (Intent.ACTION_SEND.equals(action) && type != null) {
            if (!UserPrefs.isLogin()) {
                startActivity(new Intent(NewChoiceForwardMemberActivity.this, phoneLogin.class));
                finish();
            } else {
                Uri uri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
                if (uri != null) {
                    // May store null when the content resolver yields no row or column for the
                    // uri.
                    systemPicPath = getRealPathFromURI(uri);//系统分享组件分享的文件路径
                }
                LogManager.errorTagged("ChoiceForwardMemberActivity", "-------文件路径:" + systemPicPath);
            }
        }
        initView();
        initListener();
    }

    @Override
    public void recordingContent(String messageContent) {

    }
    /**
     * Queries the MediaStore DATA column for the uri and returns the first row's value. It returns
     * null when there is no cursor, no row or no such column, and it closes the cursor on both row
     * paths.
     */
    private String getRealPathFromURI(Uri contentUri) {
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = getContentResolver().query(contentUri,
                proj, null, null, null);
        if (cursor == null) {
            return null;
        }
        if (cursor.moveToNext()) {
            int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            String path = column_index >= 0 ? cursor.getString(column_index) : null;
            cursor.close();
            return path;
        }
        cursor.close();
        return null;
    }

    /**
     * Rebuilds the whole list from conversations and pushes it to the adapter. This only fires
     * while registered, which is between onResume and onStop.
     */
    @BusUtils.Bus(tag = "get all friends")
    public void refreshFriendState() {
        initRecentFellowData();
        adapter.setFriends(recentComFriendList);
    }

    @BusUtils.Bus(tag = "get all groups")
    public void refreshGroupState() {
        initRecentFellowData();
        adapter.setFriends(recentComFriendList);
    }

    /**
     * Does nothing when opened from navigation. If userId matches the current team group's chat
     * id, ignoring case, it opens LocGroupActivity without finishing. Otherwise it closes any
     * LocGroupActivity, opens a one-to-one chat for chatType 0 or a group chat for any other
     * value, and then finishes.
     */
    private void toChangeActivity(int chatType, String userId) {
        if (!isFromNavi) {
            // The null check on teamGroup has to come first because the second half dereferences
            // it.
            if (TalkieLocationManager.teamGroup != null && userId.equalsIgnoreCase(TalkieLocationManager.teamGroup.getChatGroupId())) {
                Intent intent = new Intent(NewChoiceForwardMemberActivity.this, LocGroupActivity.class);
                TalkieLocationManager.teamGroupState = 0;
                intent.putExtra("teamId", TalkieLocationManager.teamGroup.getTeamId());
                intent.putExtra("chatId", TalkieLocationManager.teamGroup.getChatGroupId());
                startActivity(intent);
            } else {
                TMapApplication.getInstance().finishActivityByName(LocGroupActivity.class.getName());
                if (chatType == 0) {
                    Intent intent = new Intent(NewChoiceForwardMemberActivity.this, ChatActivity.class);
                    intent.putExtra("userId", userId);
                    intent.putExtra("chatType", EaseConstant.CHATTYPE_SINGLE);
                    startActivity(intent);
                } else {
                    ChatGroup chatGroup = ChatGroupDao.getChatGroupDao(userId);
                    // The group chat is opened only when the local group record has an id;
                    // finish() still runs afterwards, so a group without a record just closes this
                    // screen.
                    if (chatGroup.getChatGroupId() != null) {
                        Intent intent = new Intent(NewChoiceForwardMemberActivity.this, ChatActivity.class);
                        intent.putExtra("userId", userId);
                        intent.putExtra("chatType", EaseConstant.CHATTYPE_GROUP);
                        intent.putExtra("chatGroupDetail", chatGroup);
                        intent.putExtra("fromHome", true);
                        startActivity(intent);
                    }
                }
                finish();
            }
        }
    }

    protected void initView() {
        topBarBackIv = findViewById(R.id.topBar_back_iv);
        topBarBackTv = findViewById(R.id.topBar_back_tv);
        topBarCloseIv = findViewById(R.id.topBar_close_iv);
        topBarLeftTv = findViewById(R.id.topBar_left_tv);
        topBarTitleTv = findViewById(R.id.topBar_title_tv);
        topBarRightTv = findViewById(R.id.topBar_right_tv);
        topBarRightConfirm = findViewById(R.id.topBar_right_confirm);
        topBarRightIv = findViewById(R.id.topBar_right_iv);
        topBarDeleteRightIv = findViewById(R.id.topBar_delete_right_iv);
        topBarMoreRightIv = findViewById(R.id.topBar_more_right_iv);
        topBarShareRightIv = findViewById(R.id.topBar_share_right_iv);
        topBarCollectRightIv = findViewById(R.id.topBar_collect_right_iv);
        choiceForwardSearchEt11 = findViewById(R.id.choice_forward_search_et11);
        choiceForwardSearchEt = findViewById(R.id.choice_forward_search_et);
        choiceForwardRcv = findViewById(R.id.choice_forward_rcv);
        choiceForwardTitleTv = findViewById(R.id.choice_forward_title_tv);
        fellowRecentListview = findViewById(R.id.fellow_recent_listview);
        noMessageRel = findViewById(R.id.no_message_rel);
        noMessageIv = findViewById(R.id.no_message_iv);

        // The close icon takes the back icon's place; initListener wires the close icon to
        // onClick.
        topBarBackIv.setVisibility(View.GONE);
        topBarCloseIv.setVisibility(View.VISIBLE);
        topBarTitleTv.setText("选择联系人");
        topBarRightTv.setText("多选");
        topBarRightTv.setTextColor(getResources().getColor(R.color.black));
        // The visibility rules apply in order, so later ones win. Float view hides the button, and
        // any fromPage value hides it. isLocGroup forces it visible with the text "通讯录", which
        // onClick routes to FriendActivity.
        if(isFromFloatView){
            topBarRightTv.setVisibility(View.GONE);
        } else {
            topBarRightTv.setVisibility(View.VISIBLE);
        }
        if(fromPage != -1) {
            topBarRightTv.setVisibility(View.GONE);
        }
        if (isLocGroup) {
            topBarRightTv.setVisibility(View.VISIBLE);
            topBarRightTv.setText("通讯录");
        }
        // The list has to be filled before the adapter is built, because the adapter is given this
        // same list instance.
        initRecentFellowData();

        adapter = new GroupMemberSelectAdapter(NewChoiceForwardMemberActivity.this, recentComFriendList);
        fellowRecentListview.setAdapter(adapter);
        adapter.clearSelection();
        adapter.setOnItemCheckedChangeListener(new GroupMemberSelectAdapter.OnItemCheckedChangeListener() {
            @Override
            public void onItemCheckedChangeListener(int position, boolean isChecked) {
                // Type 0 is a friend and 1 is a group; the single-pick branches below treat any
                // non-zero type as a group.
                String userId = recentComFriendList.get(position).getUserId();
                int type = recentComFriendList.get(position).getType();
                // The float-view and fromPage 1 branches are the same. Each sets the global
                // group-chat flag, the team name and the voice target, then navigates with
                // toChangeActivity and closes the screen.
                if (isFromFloatView) {
                    toChatUsername = userId;
                    String name = recentComFriendList.get(position).getNickname();
                    boolean isGroup;
                    if (recentComFriendList.get(position).getType() == 0) {
                        isGroup = false;
                    } else {
                        isGroup = true;
                    }
                    TalkieLocationManager.isGroupChat = isGroup;
                    VoiceUtils.setTeamName(NewChoiceForwardMemberActivity.this,name);
                    chatUtils.setVoiceMessageState(NewChoiceForwardMemberActivity.this, toChatUsername, name);
                    toChangeActivity(type, toChatUsername);
                    finish();
                } else if (fromPage == 1) {
                    toChatUsername = userId;
                    String name = recentComFriendList.get(position).getNickname();
                    boolean isGroup;
                    if (recentComFriendList.get(position).getType() == 0) {
                        isGroup = false;
                    } else {
                        isGroup = true;
                    }
                    TalkieLocationManager.isGroupChat = isGroup;
                    VoiceUtils.setTeamName(NewChoiceForwardMemberActivity.this,name);
                    chatUtils.setVoiceMessageState(NewChoiceForwardMemberActivity.this, toChatUsername, name);
                    toChangeActivity(type, toChatUsername);
                    finish();
                } else if (fromPage == 2) {
                    toChatUsername = userId;
                    String name = recentComFriendList.get(position).getNickname();
                    boolean isGroup;
                    if (recentComFriendList.get(position).getType() == 0) {
                        isGroup = false;
                    } else {
                        isGroup = true;
                    }
                    startRecord(toChatUsername, name, isGroup);
                } else {
                    // Checking a new item once 9 are chosen shows the limit dialog and records
                    // nothing; unchecking is always allowed.
                    if (isChecked && checkChoiceTraverNumber()) {
                        return;
                    }
                    // The contains guards keep each id at most once in choiceRecentCom. A type
                    // other than 0 or 1 is ignored.
                    if (isChecked) {
                        if (type == 0) {
                            if(!choiceFriends.contains(userId)) {
                                choiceFriends.add(userId);
                                choiceRecentCom.add(userId);
                            }
                        } else if (type == 1){
                            if(!choiceGroups.contains(userId)) {
                                choiceGroups.add(userId);
                                choiceRecentCom.add(userId);
                            }
                        }
                    } else {
                        // List.remove(Object) is used here because userId is a String, so the id
                        // is removed by value from both lists.
                        if (type == 0){
                            if (choiceFriends.contains(userId)) {
                                choiceFriends.remove(userId);
                                choiceRecentCom.remove(userId);
                            }
                        } else if (type == 1){
                            if (choiceGroups.contains(userId)) {
                                choiceGroups.remove(userId);
                                choiceRecentCom.remove(userId);
                            }
                        }
                    }
                    // At least one pick is held. With the button reading "确定" (checkbox mode) the
                    // confirm button is enabled. With "多选" the pick is sent at once: for example,
                    // tapping one friend outside checkbox mode puts it alone in choiceFriends,
                    // forwards to it and closes the screen.
                    if ((choiceFriends != null && choiceFriends.size() != 0) || (choiceGroups != null && choiceGroups.size() != 0)) {
                        if (topBarRightTv.getText().equals("确定")) {
                            topBarRightTv.setEnabled(true);
                            topBarRightTv.setTextColor(getResources().getColor(R.color.group_about_me_active_color));
                            topBarRightTv.setBackgroundResource(R.drawable.rect_gray_check);
                        } else if (topBarRightTv.getText().equals("多选")) {
                            topBarRightTv.setEnabled(false);
                            if (choiceFriends != null) {
                                for (int i = 0; i < choiceFriends.size(); i++) {
                                    toChatUsername = choiceFriends.get(i);
                                    // With no forward id, the shared file or address is sent,
                                    // using code 1 for friends and 2 for groups. With a forward
                                    // id, that message is forwarded using the same codes.
                                    if (TextUtils.isEmpty(forward_msg_id)) {
                                        chatUtils.sendPicOrVedio(1, toChatUsername, systemPicPath, addressBeanNew);
                                    } else {
                                        chatUtils.forwardMessage(forward_msg_id, 1, isTrans, toChatUsername);
                                    }
                                }
                            }
                            if (choiceGroups != null) {
                                for (int i = 0; i < choiceGroups.size(); i++) {
                                    toChatUsername = choiceGroups.get(i);
                                    if (TextUtils.isEmpty(forward_msg_id)) {
                                        chatUtils.sendPicOrVedio(2, toChatUsername, systemPicPath, addressBeanNew);
                                    } else {
                                        chatUtils.forwardMessage(forward_msg_id, 2, isTrans, toChatUsername);
                                    }
                                }
                            }
                            // Clears the global share paths and the voice state, as the close
                            // button does, before leaving.
                            GlobalState.shareVideoPath = "";
                            GlobalState.sharePicPath = "";
                            VoiceUtils.resetVoice();
                            topBarRightTv.setEnabled(true);
                            finish();
                        }
                    } else {
                        if (topBarRightTv.getText().equals("多选")) {
                            topBarRightTv.setEnabled(true);
                            topBarRightTv.setTextColor(getResources().getColor(R.color.black));
                            topBarRightTv.setBackgroundColor(getColor(R.color.white));
                            topBarRightTv.setPadding(0, 0, 0, 0);
                        } else {
                            topBarRightTv.setEnabled(false);
                            topBarRightTv.setTextColor(getResources().getColor(R.color.white));
                            topBarRightTv.setBackgroundResource(R.drawable.shape_sure_grey);
                            topBarRightTv.setPadding(com.gongwen.marqueen.util.DisplayUtil.dp2px(NewChoiceForwardMemberActivity.this, 18.0F),
                                    0, com.gongwen.marqueen.util.DisplayUtil.dp2px(NewChoiceForwardMemberActivity.this, 18.0F), 0);
                        }
                    }
                    // The title counter and the strip are refreshed after every check change.
                    setTitle();
                    setChoiceTraverList();
                }
            }
        });

        // The strip adapter is handed choiceComFriendList, and the handlers below call setItems
        // with that same list after each change.
        choiceForwardMemeberAdapter = new ChoiceForwardMemeberAdapter(choiceComFriendList, this);
        choiceForwardMemeberAdapter.setListener(new ChoiceForwardMemeberAdapter.SelectListener() {
            @Override
            public void onClick(int position) {
                // Tapping a strip chip removes that pick. The for-each over choiceRecentCom breaks
                // right after removing from it, which avoids a ConcurrentModificationException on
                // the next iteration.
                RecentComFriend recentComFriend = choiceComFriendList.get(position);
                for (String recentComUserId : choiceRecentCom) {
                    if (TextUtils.isEmpty(recentComUserId)) {
                        continue;
                    }
                    if (recentComFriend.getType() == 0 && recentComUserId.equalsIgnoreCase(recentComFriend.getUserId())) {
                        choiceFriends.remove(recentComUserId);
                        choiceRecentCom.remove(recentComUserId);
                        choiceComFriendList.remove(position);
                        choiceForwardMemeberAdapter.setItems(choiceComFriendList);
                        choiceForwardMemeberAdapter.notifyDataSetChanged();
                        choiceForwardRcv.scrollToPosition(choiceComFriendList.size()-1);
                        // Finds the same id in the main list and unchecks that row; the adapter
                        // tracks selection by the row index as a string.
                        for(int i = 0;i<recentComFriendList.size();i++){
                            if(recentComFriend.getUserId() != null){
                                if(recentComFriend.getUserId().equalsIgnoreCase(recentComFriendList.get(i).getUserId())){
                                    recentComFriendList.get(i).setCheck(false);
                                    adapter.removeSelected(""+i);
                                    adapter.setFriends(recentComFriendList);
                                    break;
                                }
                            }
                        }
                        break;
                    } else if (recentComFriend.getType() == 1 && recentComUserId.equalsIgnoreCase(recentComFriend.getUserId())) {
                        choiceGroups.remove(recentComUserId);
                        choiceRecentCom.remove(recentComUserId);
                        choiceComFriendList.remove(position);
                        choiceForwardMemeberAdapter.setItems(choiceComFriendList);
                        choiceForwardMemeberAdapter.notifyDataSetChanged();
                        choiceForwardRcv.scrollToPosition(choiceComFriendList.size()-1);
                        for(int i = 0;i<recentComFriendList.size();i++){
                            if(recentComFriend.getUserId() != null){
                                if(recentComFriend.getUserId().equalsIgnoreCase(recentComFriendList.get(i).getUserId())){
                                    recentComFriendList.get(i).setCheck(false);
                                    adapter.removeSelected(""+i);
                                    adapter.setFriends(recentComFriendList);
                                    break;
                                }
                            }
                        }
                        break;
                    }
                }
                // Only the title is refreshed here; the strip's visibility is left as it was.
                setTitle();
            }
        });

        // Lays the chosen strip out horizontally so new picks extend it to the right; handlers
        // scroll to the last item.
        LinearLayoutManager llm2 = new LinearLayoutManager(this);
        llm2.setOrientation(LinearLayoutManager.HORIZONTAL);
        choiceForwardRcv.setLayoutManager(llm2);
        choiceForwardRcv.setAdapter(choiceForwardMemeberAdapter);
    }

    /**
     * If a voice target is active, it is first copied into the last* fields. The picked id then
     * becomes chatGroupId, with both group flags set from chatType (true means group). Finally
     * "sendVoiceMsg" is posted on the bus and the screen closes.
     */
    private void startRecord(String toChatUsername, String name, boolean chatType) {
        if (!TextUtils.isEmpty(TalkieLocationManager.chatGroupId)) {
            LogManager.errorTagged("QLM", "startRecord 当前聊天对象不为空======================" + TalkieLocationManager.currentChatName);
            TalkieLocationManager.lastChatId = TalkieLocationManager.chatGroupId;
            TalkieLocationManager.lastChatTitle = TalkieLocationManager.currentChatName;
            TalkieLocationManager.lastIsGroupChat = TalkieLocationManager.isGroupChat;
            TalkieLocationManager.lastIsGroupTalk = TalkieLocationManager.isGroupTalk;
        }

        if (chatType) {
            //创建组消息
            chatUtils.setVoiceMessageState2(this,toChatUsername, name);
            TalkieLocationManager.chatGroupId = toChatUsername;
            TalkieLocationManager.isGroupChat = true;
            TalkieLocationManager.isGroupTalk = true;
            toChangeActivity(1, toChatUsername);
        } else {
            //创建个人消息
            chatUtils.setVoiceMessageState2(NewChoiceForwardMemberActivity.this,toChatUsername, name);
            TalkieLocationManager.chatGroupId = toChatUsername;
            TalkieLocationManager.isGroupChat = false;
            TalkieLocationManager.isGroupTalk = false;
            toChangeActivity(0, toChatUsername);
        }
        BusUtils.post("sendVoiceMsg");//发送音频消息的EventBus
        finish();
    }

    /**
     * The strip is shown only in checkbox mode with at least one pick. Its rows are rebuilt from
     * the local records and the view scrolls to the newest one.
     */
    private void setChoiceTraverList() {
        if (adapter != null && adapter.isCheckBoxVisible() && choiceRecentCom.size() > 0) {
            choiceForwardRcv.setVisibility(View.VISIBLE);
            initChoiceData();
            choiceForwardMemeberAdapter.setItems(choiceComFriendList);
            choiceForwardMemeberAdapter.notifyDataSetChanged();
            choiceForwardRcv.scrollToPosition(choiceComFriendList.size()-1);
        } else {
            choiceForwardRcv.setVisibility(View.GONE);
        }
    }

    /**
     * The cap is 9 picks. With 8 picked this returns false and a ninth is allowed; with 9 picked
     * it shows the dialog, whose dismiss callback does nothing, and returns true.
     */
    private boolean checkChoiceTraverNumber() {
        if(choiceRecentCom.size() >= 9){
            StateTipDialog sureCancelDialog = new StateTipDialog(this, R.style.styleTipDialog,()->{});
            sureCancelDialog.setContent("最多只能选择9位同路人");
            sureCancelDialog.show();
            return true;
        }
        return false;
    }
    /**
     * Clears first so repeated bus refreshes do not duplicate rows. The order is: the team group
     * row, then pinned conversations in ChatSetTopComparator order, then unpinned conversations in
     * the order loadConversationList returns them.
     */
    private void initRecentFellowData() {
        recentComFriendList.clear();
        List<EMConversation> EMConversationList = TMapApplication.getEMCoreHelperInstance().loadConversationList();
        List<ChatSetTopDbBean> chatSetTopDbBeans = ChatSetTopDao.getAllChatSetTop();
        Collections.sort(chatSetTopDbBeans, new ChatSetTopComparator());
        initTeamGroup();
        if (chatSetTopDbBeans != null && EMConversationList != null) {
            for (ChatSetTopDbBean chatSetTopDbBean : chatSetTopDbBeans) {
                // For each pinned entry only the first conversation with a matching id is added,
                // and the break stops the scan there.
                for (int i = 0; i < EMConversationList.size(); i++) {
                    EMConversation emConversation = EMConversationList.get(i);
                    if(!TextUtils.isEmpty(emConversation.conversationId())){
                        if (chatSetTopDbBean.getUserId().equalsIgnoreCase(emConversation.conversationId())) {
                            initData(emConversation);
                            break;
                        }
                    }
                }
            }
            for (int i = 0; i < EMConversationList.size(); i++) {
                EMConversation emConversation = EMConversationList.get(i);
                // Skips pinned conversations here, since the loop above has already added them.
                if (!ChatSetTopDao.queryIsSetChatSetTop(EMConversationList.get(i).conversationId())) {
                    initData(emConversation);
                }
            }
            //诡异的获取群和好友信息
            if (isNeedGetFriends) {
                LoginHelper.loadFriends(1, 10000);
            }
            if (isNeedGetGroups) {
                LoginHelper.loadChatGroups(1, 10000);
            }
        }
    }

    /**
     * Rebuilds the strip rows in pick order, checking friends before groups for each id. An id
     * whose local record has no id is skipped, so the strip can hold fewer rows than
     * choiceRecentCom.
     */
    private void initChoiceData() {
        choiceComFriendList.clear();
        for (int i = 0; i < choiceRecentCom.size(); i++) {
            RecentComFriend recentComFriend = new RecentComFriend();
            if (choiceFriends != null && choiceFriends.contains(choiceRecentCom.get(i))) {
                recentComFriend.setType(0);
                Friend friend = FriendDao.getFriendDao(choiceRecentCom.get(i));
                if(!TextUtils.isEmpty(friend.getUserId())) {
                    recentComFriend.setAvatar(friend.getAvatar());
                    recentComFriend.setRemarkName(friend.getRemarkName());
                    recentComFriend.setNickname(friend.getNickname());
                    recentComFriend.setTmapId(friend.getTmapId());
                    recentComFriend.setUserId(friend.getUserId());
                    recentComFriend.setDelete(friend.isDelete());
                    choiceComFriendList.add(recentComFriend);
                }
            } else if(choiceGroups != null && choiceGroups.contains(choiceRecentCom.get(i))) {
                recentComFriend.setType(1);
                ChatGroup chatGroup = ChatGroupDao.getChatGroupDao(choiceRecentCom.get(i));
                if(!TextUtils.isEmpty(chatGroup.getChatGroupId())) {
                    recentComFriend.setAvatar(chatGroup.getAvatar());
                    recentComFriend.setRemarkName(chatGroup.getName());
                    recentComFriend.setNickname(chatGroup.getName());
                    recentComFriend.setTmapId(chatGroup.getGroupId());
                    recentComFriend.setUserId(chatGroup.getChatGroupId());
                    recentComFriend.setDelete(chatGroup.isRemoved());
                    choiceComFriendList.add(recentComFriend);
                }
            }
        }
    }
    /**
     * Adds one group row for the current team, with no avatar. It uses the team's chat group id
     * and falls back to its chat id when that is empty.
     */
    private void initTeamGroup() {
        if(TalkieLocationManager.teamGroup != null){
            TeamGroup teamGroup = TalkieLocationManager.teamGroup;
            RecentComFriend recentComFriend = new RecentComFriend();
            recentComFriend.setType(1);
            recentComFriend.setAvatar("");
            recentComFriend.setRemarkName(teamGroup.getName());
            recentComFriend.setNickname(teamGroup.getName());
            recentComFriend.setTmapId(teamGroup.getTeamId());
            if(!TextUtils.isEmpty(teamGroup.getChatGroupId())){
                recentComFriend.setUserId(teamGroup.getChatGroupId());
            } else {
                recentComFriend.setUserId(teamGroup.getChatId());
            }
            recentComFriend.setDelete(false);
            recentComFriendList.add(recentComFriend);
        }
    }
    /**
     * A one-to-one conversation becomes a friend row unless the friend has no tmapId or is
     * deleted. A group conversation becomes a group row unless the group has no id or was removed.
     * Any other conversation type adds nothing.
     */
    private void initData(EMConversation emConversation) {
        RecentComFriend recentComFriend = new RecentComFriend();

        if (emConversation.getType() == EMConversation.EMConversationType.Chat) {
            Friend friend = FriendDao.getFriendDao(emConversation.conversationId());
            if(TextUtils.isEmpty(friend.getTmapId())) {
                return;
            }
            if(friend.isDelete()){
                return;
            }
            recentComFriend.setType(0);
            if(!TextUtils.isEmpty(friend.getUserId()) && !friend.isDelete()) {
                recentComFriend.setAvatar(friend.getAvatar());
                recentComFriend.setRemarkName(friend.getRemarkName());
                recentComFriend.setNickname(friend.getNickname());
                recentComFriend.setTmapId(friend.getTmapId());
                recentComFriend.setUserId(friend.getUserId());
                recentComFriend.setDelete(friend.isDelete());
                recentComFriendList.add(recentComFriend);
            } else {
                // Reached when the friend has a tmapId but an empty userId; the flag makes
                // initRecentFellowData request a friend reload.
                isNeedGetFriends = true;
            }
        } else if (emConversation.getType() == EMConversation.EMConversationType.GroupChat) {
            ChatGroup chatGroup = ChatGroupDao.getChatGroupDao(emConversation.conversationId());

            if(TextUtils.isEmpty(chatGroup.getChatGroupId())) {
                return;
            }
            if(chatGroup.isRemoved()){
                return;
            }
            recentComFriend.setType(1);
            if(!TextUtils.isEmpty(chatGroup.getChatGroupId()) && !chatGroup.isRemoved()) {
                recentComFriend.setAvatar(chatGroup.getAvatar());
                recentComFriend.setRemarkName(chatGroup.getName());
                recentComFriend.setNickname(chatGroup.getName());
                recentComFriend.setTmapId(chatGroup.getGroupId());
                recentComFriend.setUserId(chatGroup.getChatGroupId());
                recentComFriend.setDelete(chatGroup.isRemoved());
                recentComFriendList.add(recentComFriend);
            } else {
                isNeedGetGroups = true;
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the keyboard so it does not stay open after the screen loses focus.
        hideSoftKeyboard();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pairs with the register call in onResume, so bus refreshes reach this screen only while
        // it is visible.
        BusUtils.unregister(this);
    }

    /**
     * All four views share onClick, which switches on the view id.
     */
    protected void initListener() {
        topBarCloseIv.setOnClickListener(this);
        topBarLeftTv.setOnClickListener(this);
        topBarRightTv.setOnClickListener(this);
        choiceForwardSearchEt.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        BusUtils.register(this);//注册Event,
        // Runs on every resume, after the bus is registered.
        initConfig();
    }

    /**
     * 初始化配置
     */
    private void initConfig() {
        // Runs on every resume. While GlobalState.sharePicPath holds a value, removeNaviCollection
        // is called for the current user, as in ChoiceForwardMemberActivity. All three callbacks
        // ignore the outcome.
        if(!TextUtils.isEmpty(GlobalState.sharePicPath)){
            AddressApi2.removeNaviCollection(TalkieLocationManager.getUserIdentity(), new LoginGuardSubscriber(new ResultCallback() {
                @Override
                public void onError(int errorCode) {
                }
                @Override
                public void onSuccess(String response) {
                }
                @Override
                public void onFault(String msg) {
                }
            },TMapApplication.getAppContext()));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Cancelling clears the global share paths and the voice state before closing, as a
            // finished send does.
            case R.id.topBar_close_iv:
            case R.id.topBar_left_tv:
                GlobalState.shareVideoPath = "";
                GlobalState.sharePicPath = "";
                VoiceUtils.resetVoice();
                finish();
                break;
            case R.id.topBar_right_tv:
                // In location-group mode the right button opens the contact list instead of
                // toggling selection.
                if (isLocGroup) {
                    startActivity(new Intent(NewChoiceForwardMemberActivity.this, FriendActivity.class));
                } else {
                    // The first press enters checkbox mode. It clears the friend and group picks
                    // and the adapter's selection, swaps the close icon for the left text and
                    // restyles the button as a grey confirm.
                    if (isFirst) {
                        choiceGroups.clear();
                        choiceFriends.clear();
                        if (adapter != null) {
                            adapter.clearSelection();
                        }
                        if (adapter != null) {
                            adapter.clearSelection();
                        }
                        topBarLeftTv.setVisibility(View.VISIBLE);
                        topBarCloseIv.setVisibility(View.GONE);
                        isFirst = false;
                        // The other handlers compare the button text to "确定", so this resource has
                        // to read the same for the confirm branches to run.
                        topBarRightTv.setText(getResources().getString(R.string.btn_invite_code_sure));
                        topBarRightTv.setBackgroundResource(R.drawable.shape_sure_grey);
                        topBarRightTv.setPadding(com.gongwen.marqueen.util.DisplayUtil.dp2px(NewChoiceForwardMemberActivity.this, 18.0F),
                                0, com.gongwen.marqueen.util.DisplayUtil.dp2px(NewChoiceForwardMemberActivity.this, 18.0F), 0);
                        topBarRightTv.setTextColor(getResources().getColor(R.color.white));
                        adapter.setCheckBoxVisible(true);
                        adapter.setFriends(recentComFriendList);
                    } else {
                        if (topBarRightTv.getText().equals("确定")) {
                            // Confirming with nothing picked only shows a toast. Otherwise the
                            // picks are sent in the same way as the single-tap path in the item
                            // handler.
                            if ((choiceFriends == null || choiceFriends.size() <= 0) && (choiceGroups == null || choiceGroups.size() <= 0)) {
                                ToastUtil.showLongToast(NewChoiceForwardMemberActivity.this, "请选择同路人或者群组");
                            } else {
                                // The button is disabled during the send loops and re-enabled just
                                // before finish().
                                topBarRightTv.setEnabled(false);
                                if (choiceFriends != null) {
                                    for (int i = 0; i < choiceFriends.size(); i++) {
                                        toChatUsername = choiceFriends.get(i);
                                        if (TextUtils.isEmpty(forward_msg_id)) {
                                            chatUtils.sendPicOrVedio(1, toChatUsername, systemPicPath, addressBeanNew);
                                        } else {
                                            chatUtils.forwardMessage(forward_msg_id, 1, isTrans, toChatUsername);
                                        }
                                    }
                                }
                                if (choiceGroups != null) {
                                    for (int i = 0; i < choiceGroups.size(); i++) {
                                        toChatUsername = choiceGroups.get(i);
                                        if (TextUtils.isEmpty(forward_msg_id)) {
                                            chatUtils.sendPicOrVedio(2, toChatUsername, systemPicPath, addressBeanNew);
                                        } else {
                                            chatUtils.forwardMessage(forward_msg_id, 2, isTrans, toChatUsername);
                                        }
                                    }
                                }
                                GlobalState.shareVideoPath = "";
                                GlobalState.sharePicPath = "";
                                VoiceUtils.resetVoice();
                                topBarRightTv.setEnabled(true);
                                finish();
                            }
                        } else if (topBarRightTv.getText().equals("多选")) {
                            //显示 取消和确认按钮
                            topBarLeftTv.setVisibility(View.VISIBLE);
                            topBarCloseIv.setVisibility(View.GONE);
                            topBarRightTv.setText(getResources().getString(R.string.btn_invite_code_sure));
                            topBarRightTv.setBackgroundResource(R.drawable.shape_sure_grey);
                            topBarRightTv.setPadding(com.gongwen.marqueen.util.DisplayUtil.dp2px(NewChoiceForwardMemberActivity.this, 18.0F),
                                    0, com.gongwen.marqueen.util.DisplayUtil.dp2px(NewChoiceForwardMemberActivity.this, 18.0F), 0);
                            topBarRightTv.setTextColor(getResources().getColor(R.color.white));
                            adapter.setCheckBoxVisible(true);
                            adapter.setFriends(recentComFriendList);
                        }
                    }
                    setTitle();
                }
                break;
            case R.id.choice_forward_search_et:
                // Search is blocked once 9 are picked, so a result coming back through
                // onActivityResult is never the tenth.
                if (checkChoiceTraverNumber()) {
                    return;
                }
                // In float-view and page modes, search opens as a replacement screen with the mode
                // extra, and this screen finishes.
                if (isFromFloatView) {
                    Intent in = new Intent(NewChoiceForwardMemberActivity.this, SearchTravelerTransferActivity.class);
                    in.putExtra("isFromFloatView", true);
                    startActivity(in);
                    finish();
                } else if (fromPage != -1) {
                    Intent in = new Intent(NewChoiceForwardMemberActivity.this, SearchTravelerTransferActivity.class);
                    in.putExtra("fromPage", fromPage);
                    startActivity(in);
                    if(addressBeanNew != null) {
                        in.putExtra("addressBean", addressBeanNew);
                    }
                    finish();
                } else {
                    // In checkbox mode, search is opened for a result and receives the current ids
                    // so it can see what is already picked; its pick returns through
                    // onActivityResult.
                    if (topBarRightTv.getText().equals("确定")) {
                        Intent intent = new Intent(NewChoiceForwardMemberActivity.this, SearchTravelerTransferActivity.class);
                        intent.putStringArrayListExtra("choiceRecentCom", choiceRecentCom);
                        if(addressBeanNew != null) {
                            intent.putExtra("addressBean", addressBeanNew);
                        }
                        startActivityForResult(intent, SEARCH_TRAVELER_REQUEST);
                    } else if (topBarRightTv.getText().equals("多选")) {
                        // In "多选" mode, the search screen takes over the send: it gets the forward
                        // id and isTrans, or systemPicPath when there is no forward id. This
                        // screen then finishes.
                        Intent in = new Intent(NewChoiceForwardMemberActivity.this, SearchTravelerTransferActivity.class);
                        if (!TextUtils.isEmpty(forward_msg_id)) {
                            in.putExtra("forward_msg_id", forward_msg_id);
                            in.putExtra("isTrans", isTrans);
                        } else {
                            in.putExtra("systemPicPath", systemPicPath);
                        }
                        if(addressBeanNew != null) {
                            in.putExtra("addressBean", addressBeanNew);
                        }
                        startActivity(in);
                        finish();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * In checkbox mode the title counts picks out of 9; for example, 3 picks give "选择(3/9)". "多选"
     * gives a fixed title. Any other button text, such as "通讯录" in location-group mode, leaves the
     * title empty.
     */
    private void setTitle() {
        int choiceSize = 0;
        if (choiceRecentCom != null) {
            choiceSize = choiceRecentCom.size();
        }
        String title = "";
        if (topBarRightTv.getText().equals("确定")) {
            title = "选择" + "(" + choiceSize + "/" + 9 + ")";
        } else if (topBarRightTv.getText().equals("多选")) {
            title = "选择同路人";
        }
        topBarTitleTv.setText(title);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a search launched with request 11 that returns result 21 is handled; any other
        // result is ignored.
        if (requestCode == SEARCH_TRAVELER_REQUEST && resultCode == SEARCH_TRAVELER_RESULT) {
            RecentComFriend recentComFriend = (RecentComFriend) data.getSerializableExtra("result");
            if (recentComFriend != null) {
                // An already-picked id is ignored. A new one is added to choiceRecentCom and to
                // the friend or group list by type, appended directly to the strip, which is made
                // visible, and its row in the main list is marked checked.
                if (!choiceRecentCom.contains(recentComFriend.getUserId())) {
                    choiceRecentCom.add(recentComFriend.getUserId());
                    if (recentComFriend.getType() == 0 && choiceFriends != null) {
                        choiceFriends.add(recentComFriend.getUserId());
                    } else if (recentComFriend.getType() == 1 && choiceGroups != null) {
                        choiceGroups.add(recentComFriend.getUserId());
                    }
                    choiceComFriendList.add(recentComFriend);
                    choiceForwardMemeberAdapter.setItems(choiceComFriendList);
                    choiceForwardMemeberAdapter.notifyDataSetChanged();
                    choiceForwardRcv.scrollToPosition(choiceComFriendList.size()-1);
                    choiceForwardRcv.setVisibility(View.VISIBLE);
                    for(int i = 0;i<recentComFriendList.size();i++){
                        if(recentComFriend.getUserId() != null){
                            if(recentComFriend.getUserId().equalsIgnoreCase(recentComFriendList.get(i).getUserId())){
                                recentComFriendList.get(i).setCheck(true);
                                adapter.addSelected(""+i);
                                adapter.setFriends(recentComFriendList);
                                break;
                            }
                        }
                    }
                    setTitle();
                }
            }
        }
    }
}
