/*
 * Lets the user search their own friends and chat groups by text and then act on the picked entry,
 * based on how the screen was opened. initData builds recentComFriendList once from FriendDao and
 * ChatGroupDao, with friends as type 0 entries and groups as type 1. The TextWatcher filters that
 * list into searchMembers, which backs the ChoiceTravelerAdapter. A pick does one of four things:
 * it sets the voice chat target, starts a voice recording target through startRecord, returns the
 * entry as an activity result, or sends or forwards content through chatUtils. onCreate must read
 * the intent extras before initData, because initData marks entries whose ids are in
 * choiceRecentCom as checked.
 */
package com.alvevex.tmap.view.activity.IM;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alvevex.tmap.EMCore.TalkieLocationManager;
import com.alvevex.tmap.EMdb.db.ChatGroupDao;
import com.alvevex.tmap.EMdb.db.FriendDao;
import com.alvevex.tmap.EMdb.db.UserInfoDao;
import com.alvevex.tmap.R;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.api.AppConfig;
import com.alvevex.tmap.api2.FriendApi;
import com.alvevex.tmap.api2.LoginHelper;
import com.alvevex.tmap.base.BaseActivity;
import com.alvevex.tmap.bean.AddressBeanNew;
import com.alvevex.tmap.bean.ChatGroup;
import com.alvevex.tmap.bean.Friend;
import com.alvevex.tmap.bean.MyResult;
import com.alvevex.tmap.bean.RecentComFriend;
import com.alvevex.tmap.bean.UserInfo;
import com.alvevex.tmap.bean.UserResponseBean;
import com.alvevex.tmap.netutils.JsonUtils;
import com.alvevex.tmap.netutils.LoginGuardSubscriber;
import com.alvevex.tmap.netutils.ResultCallback;
import com.alvevex.tmap.state.GlobalState;
import com.alvevex.tmap.utils.BusUtils;
import com.alvevex.tmap.utils.Constant;
import com.alvevex.tmap.utils.LogManager;
import com.alvevex.tmap.utils.ToastUtil;
import com.alvevex.tmap.utils.VoiceUtils;
import com.alvevex.tmap.view.adapter.ChoiceTravelerAdapter;

import java.util.ArrayList;
import java.util.List;

public class SearchTravelerTransferActivity extends BaseActivity implements View.OnClickListener {

    private EditText searchAdminEt;
    private TextView searchAdminCancelTv;
    private TextView searchAdminNoUserTv;
    private LinearLayout searchAdminDivider1;
    private ListView searchAdminMemberListview;
    private ImageView searchAdminBackIv;
    private ImageView searchAdminCancelIv;

    private String forward_msg_id;
    private String systemPicPath;
    private boolean isTrans;
    private AddressBeanNew addressBeanNew;

    /**
     * Filtered list that the adapter holds by reference. It is cleared and refilled in place,
     * never replaced, so the adapter sees every change once notifyDataSetChanged is called.
     */
    private List<RecentComFriend> searchMembers = new ArrayList<RecentComFriend>();
    /**
     * Unfiltered source for every search, filled once by initData. It never changes while the
     * screen is open.
     */
    private List<RecentComFriend> recentComFriendList = new ArrayList<>();
    private ChoiceTravelerAdapter searchForwardTravelerAdapter;
    /**
     * Passed to setResult as the result code, not as a request code, so the caller must compare
     * resultCode against this value.
     */
    private static final int SEARCH_TRAVELER_RESULT = 0x00000015;
    /**
     * Ids the caller has already chosen. In the fallback launch mode this field is overwritten by
     * the extra, and it becomes null when that extra is missing.
     */
    private ArrayList<String> choiceRecentCom = new ArrayList<>();
    private boolean singleChoice;
    private String outCallInfo;
    private String userId;
    private boolean isFromFloatView = false;
    /**
     * Stays -1 unless the fromPage extra is present and no earlier mode matched.
     */
    private int fromPage=-1;//1-为语音助手跳转-- 2-为语音界面发送语音

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setLayout(R.layout.activity_search_forward_member);
        super.onCreate(savedInstanceState);
        // Launch modes are checked in this order and only the first present extra counts.
        // isFromFloatView beats forward_msg_id, which beats fromPage. With none of them, a
        // choiceRecentCom list means the pick is returned (singleChoice false); without it the
        // shared picture/video/address is sent.
        if(getIntent().hasExtra("isFromFloatView")){
            isFromFloatView = getIntent().getBooleanExtra("isFromFloatView",false);
        }else  if (getIntent().hasExtra("forward_msg_id")) {
            forward_msg_id = getIntent().getStringExtra("forward_msg_id");
            isTrans = getIntent().getBooleanExtra("isTrans", false);
            systemPicPath = getIntent().getStringExtra("systemPicPath");
            // forward_msg_id mode forwards the message to the picked entry.
            singleChoice = true;
        } else if (getIntent().hasExtra("fromPage")) {
            fromPage = getIntent().getIntExtra("fromPage",-1);
        }else {
            // getStringArrayListExtra returns null when the extra is absent. Example: with no
            // extras at all, choiceRecentCom is null and singleChoice becomes true, so a pick
            // sends content instead of returning a result.
            choiceRecentCom = getIntent().getStringArrayListExtra("choiceRecentCom");
            singleChoice = choiceRecentCom == null;
        }

        // Read in every launch mode, but only used when sendPicOrVedio is called.
        if (getIntent().hasExtra("addressBean")) {
            addressBeanNew = (AddressBeanNew) getIntent().getSerializableExtra("addressBean");
        }

        // Order matters. initData needs choiceRecentCom from above, initView creates the adapter
        // over searchMembers, and initListener attaches to those views and that adapter, so
        // swapping the last two would dereference null fields.
        initData();
        initView();
        initListener();
        Log.e("Search", "===========");
    }

    protected void initView() {
        searchAdminEt = (EditText) findViewById(R.id.search_admin_et);
        searchAdminCancelTv = (TextView) findViewById(R.id.search_admin_cancel_tv);
        searchAdminNoUserTv = (TextView) findViewById(R.id.search_admin_no_user_tv);
        searchAdminDivider1 = (LinearLayout) findViewById(R.id.search_admin_divider1);
        searchAdminMemberListview = (ListView) findViewById(R.id.search_admin_member_listview);
        searchAdminBackIv = findViewById(R.id.search_admin_back_iv);
        searchAdminCancelIv = findViewById(R.id.search_admin_cancel_iv);
        // The adapter gets the same searchMembers object, so adapter positions index straight into
        // searchMembers.
        searchForwardTravelerAdapter = new ChoiceTravelerAdapter(TMapApplication.getAppContext(), searchMembers);
        searchAdminMemberListview.setAdapter(searchForwardTravelerAdapter);
    }

    protected void initListener() {
        searchAdminCancelTv.setOnClickListener(this);
        searchAdminCancelIv.setOnClickListener(this);
        searchAdminBackIv.setOnClickListener(this);
        // Row tap handler; the adapter callback below repeats the same branches with two
        // differences. In return mode this handler ignores entries that are already checked. In
        // send mode it does not finish the screen, while the adapter callback does.
        searchAdminMemberListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                RecentComFriend recentComFriend = searchMembers.get(position);
                if (isFromFloatView){
                    String chatId = recentComFriend.getUserId();
                    String chatName = recentComFriend.getNickname();
                    // Only type 0 counts as a one-to-one chat. Every other type is treated as a
                    // group.
                    if (recentComFriend.getType() == 0) {
                        TalkieLocationManager.isGroupChat = false;
                    }else {
                        TalkieLocationManager.isGroupChat = true;
                    }
                    // Sets the current voice chat target, then closes this screen.
                    chatUtils.setVoiceMessageState(SearchTravelerTransferActivity.this,chatId,chatName);
                    finish();
                }else if(fromPage == 1){
                    String chatId = recentComFriend.getUserId();
                    String chatName = recentComFriend.getNickname();
                    if (recentComFriend.getType() == 0) {
                        TalkieLocationManager.isGroupChat = false;
                    }else {
                        TalkieLocationManager.isGroupChat = true;
                    }
                    chatUtils.setVoiceMessageState(SearchTravelerTransferActivity.this,chatId,chatName);
                    finish();
                }else if (fromPage == 2){
                    String chatId = recentComFriend.getUserId();
                    String chatName = recentComFriend.getNickname();
                    // Any type other than 0 counts as a group here as well.
                    boolean isGroup =recentComFriend.getType() == 0? false : true;
                    startRecord(chatId,chatName,isGroup);
                }else if (!singleChoice) {
                    if (recentComFriend != null) {
                        // Entries whose ids were passed in choiceRecentCom are checked, so tapping
                        // them returns nothing and leaves the screen open.
                        if (!recentComFriend.isCheck()){
                            Intent intent = new Intent();
                            intent.putExtra("result", recentComFriend);
                            setResult(SEARCH_TRAVELER_RESULT, intent);
                            finish();
                        }
                    }
                } else {
                    // Send mode. The first argument to sendPicOrVedio and forwardMessage is 1 for
                    // a friend and 2 for a group.
                    String chatId = recentComFriend.getUserId();
                    if (recentComFriend.getType() == 0) {
                        // A friend gets the shared picture, video or address only when there is no
                        // message to forward and chatId is not empty. Any other case goes to
                        // forwardMessage.
                        if (TextUtils.isEmpty(forward_msg_id) && !TextUtils.isEmpty(chatId)) {
                            chatUtils.sendPicOrVedio(1, chatId, systemPicPath, addressBeanNew);
                        } else {
                            //转发文字。 其他
                            chatUtils.forwardMessage(forward_msg_id, 1, isTrans,chatId);
                        }
                    } else if (recentComFriend.getType() == 1) {
                        if (TextUtils.isEmpty(forward_msg_id)) {
                            chatUtils.sendPicOrVedio(2, chatId, systemPicPath, addressBeanNew);
                        } else {
                            //转发文字。 其他
                            chatUtils.forwardMessage(forward_msg_id, 2, isTrans,chatId);
                        }
                    }
                    // After any send or forward attempt, the global shared paths are emptied and
                    // the voice state is reset.
                    GlobalState.shareVideoPath = "";
                    GlobalState.sharePicPath = "";
                    VoiceUtils.resetVoice();
                 }
            }
        });

        // Callback raised by the adapter's own click handling. It picks the same target as the row
        // handler above.
        searchForwardTravelerAdapter.setListener(new ChoiceTravelerAdapter.RecentClickListener() {
            @Override
            public void onRecentTraverClickListener(int position) {
                RecentComFriend recentComFriend = searchMembers.get(position);
                if (isFromFloatView){
                    String chatId = recentComFriend.getUserId();
                    String chatName = recentComFriend.getNickname();
                    if (recentComFriend.getType() == 0) {
                        TalkieLocationManager.isGroupChat = false;
                    }else {
                        TalkieLocationManager.isGroupChat = true;
                    }
                    chatUtils.setVoiceMessageState(SearchTravelerTransferActivity.this,chatId,chatName);
                    finish();
                }else if(fromPage == 1){
                    String chatId = recentComFriend.getUserId();
                    String chatName = recentComFriend.getNickname();
                    if (recentComFriend.getType() == 0) {
                        TalkieLocationManager.isGroupChat = false;
                    }else {
                        TalkieLocationManager.isGroupChat = true;
                    }
                    chatUtils.setVoiceMessageState(SearchTravelerTransferActivity.this,chatId,chatName);
                    finish();
                }else if (fromPage == 2){
                    String chatId = recentComFriend.getUserId();
                    String chatName = recentComFriend.getNickname();
                    boolean isGroup =recentComFriend.getType() == 0? false : true;
                    startRecord(chatId,chatName,isGroup);
                }else if (!singleChoice) {
                    // Unlike the row handler, this returns the entry even when it is already
                    // checked.
                    Intent intent = new Intent();
                    intent.putExtra("result",recentComFriend);
                    setResult(SEARCH_TRAVELER_RESULT, intent);
                    finish();
                } else {
                    String chatId = recentComFriend.getUserId();
                    if (recentComFriend.getType() == 0) {
                        if (TextUtils.isEmpty(forward_msg_id) && !TextUtils.isEmpty(chatId)) {
                            chatUtils.sendPicOrVedio(1, chatId, systemPicPath, addressBeanNew);
                        } else {
                            //转发文字。 其他
                            chatUtils.forwardMessage(forward_msg_id, 1, isTrans,chatId);
                        }
                    } else if (recentComFriend.getType() == 1) {
                        if (TextUtils.isEmpty(forward_msg_id)) {
                            chatUtils.sendPicOrVedio(2, chatId, systemPicPath, addressBeanNew);
                        } else {
                            //转发文字。 其他
                            chatUtils.forwardMessage(forward_msg_id, 2, isTrans,chatId);
                        }
                    }
                    GlobalState.shareVideoPath = "";
                    GlobalState.sharePicPath = "";
                    VoiceUtils.resetVoice();
                    // Closes the screen after sending. The row handler's send branch stays open.
                    finish();
                }
            }
        });

        searchAdminEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // With no friends or groups loaded, typing changes nothing, and the list and
                // labels keep their current state.
                if (recentComFriendList == null || recentComFriendList.size() == 0) {
                    return;
                }
                // Cleared first so that results from the previous keystroke never mix with the new
                // ones.
                searchMembers.clear();
                // Matching uses String.contains, so it is a case-sensitive substring test.
                // Example: typing "13" matches a friend whose phone is "13800" or whose nickname
                // contains "13".
                if (!TextUtils.isEmpty(searchAdminEt.getText().toString())) {
                    for (RecentComFriend recentComFriend : recentComFriendList) {
                        if (recentComFriend.getType() == 0){
                            // Friends also match on phone number, which initData sets only for
                            // friends. A friend may have no tmapId or phone stored; userId is never
                            // empty here, as initData skips friends without one.
                            if ((recentComFriend.getNickname() != null && recentComFriend.getNickname().contains(s)) ||
                                    (recentComFriend.getTmapId() != null && recentComFriend.getTmapId().contains(s)) ||
                                    (recentComFriend.getPhoneNumber() != null && recentComFriend.getPhoneNumber().contains(s))||
                                    (recentComFriend.getUserId().contains(s))||
                                    (recentComFriend.getRemarkName()!=null&&recentComFriend.getRemarkName().contains(s))) {
                                searchMembers.add(recentComFriend);
                            }
                        } else if (recentComFriend.getType() == 1){
                            // Groups have no phone number. Their nickname and remark both hold the
                            // group name, tmapId holds the group id and userId holds the chat
                            // group id.
                            if ((recentComFriend.getNickname() != null && recentComFriend.getNickname().contains(s)) ||
                                    (recentComFriend.getTmapId() != null && recentComFriend.getTmapId().contains(s)) ||
                                    (recentComFriend.getUserId() != null && recentComFriend.getUserId().contains(s))||
                                    (recentComFriend.getRemarkName()!=null&&recentComFriend.getRemarkName().contains(s))) {
                                searchMembers.add(recentComFriend);
                            }
                        }
                    }
                    // When nothing matches, the "no user" label is shown and the list is hidden.
                    // The adapter is not notified, but its rows are hidden anyway.
                    if (searchMembers.size() == 0) {
                        searchAdminNoUserTv.setVisibility(View.VISIBLE);
                        searchAdminMemberListview.setVisibility(View.GONE);
                    } else {
                        // INVISIBLE keeps the label's layout space, while GONE removes it.
                        searchAdminNoUserTv.setVisibility(View.INVISIBLE);
                        searchAdminMemberListview.setVisibility(View.VISIBLE);
                        searchForwardTravelerAdapter.notifyDataSetChanged();
                    }
                } else {
                    // When the text is cleared, both the label and the list are hidden.
                    // searchMembers is already empty at this point.
                    searchAdminNoUserTv.setVisibility(View.GONE);
                    searchAdminMemberListview.setVisibility(View.GONE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void recordingContent(String s) {

    }


    /**
     * First saves the current chat target into the last* fields, then points the globals at the
     * chosen chat. It then posts "sendVoiceMsg" and closes the screen.
     */
    private void startRecord(String chatId, String chatName, boolean isGroup) {

        // The previous target is saved only when there is a current one. Otherwise the last*
        // fields keep their older values.
        if (!TextUtils.isEmpty(TalkieLocationManager.chatGroupId)) {
            LogManager.errorTagged("RTN","startRecord 当前聊天对象不为空======================" + TalkieLocationManager.currentChatName);
            TalkieLocationManager.lastChatId = TalkieLocationManager.chatGroupId;
            TalkieLocationManager.lastChatTitle = TalkieLocationManager.currentChatName;
            TalkieLocationManager.lastIsGroupChat = TalkieLocationManager.isGroupChat;
            TalkieLocationManager.lastIsGroupRecord = TalkieLocationManager.isGroupRecord;
        }

        // Both branches make the same setVoiceMessageState2 call and differ only in the two group
        // flags.
        if (isGroup) {
            chatUtils.setVoiceMessageState2(this, chatId, chatName);
            TalkieLocationManager.chatGroupId = chatId;
            TalkieLocationManager.isGroupChat = true;
            TalkieLocationManager.isGroupRecord = true;
        } else {
            chatUtils.setVoiceMessageState2(this, chatId, chatName);
            TalkieLocationManager.chatGroupId = chatId;
            TalkieLocationManager.isGroupChat = false;
            TalkieLocationManager.isGroupRecord = false;
        }
        // Posted after the globals are updated, so subscribers read the new target.
        BusUtils.post("sendVoiceMsg");

        finish();

    }

    // 设置焦点并弹出键盘
    private void show(EditText editText) {
        // If the input method service is unavailable, focus is not requested either.
        InputMethodManager imm = (InputMethodManager) editText.getContext().
                getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            editText.requestFocus();
            imm.showSoftInput(editText, 0);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning to this screen refocuses the search box and reopens
        // the keyboard.
        show(searchAdminEt);
        initConfig();
    }

    private void initConfig() {
    }


    //群管理员
    private boolean isGroupAdmin() {
        return true;
    }

    private void initData() {
        List<Friend> friendsDao = FriendDao.getFriendsDao();
        List<ChatGroup> chatGroupsDao = ChatGroupDao.getChatGroupsDao();
        // If both are empty it returns early and recentComFriendList stays empty, which makes the
        // text watcher a no-op.
        if (friendsDao.size() == 0 && chatGroupsDao.size() == 0) {
            return;
        }
        for (int i = 0; i < friendsDao.size(); i++) {
            Friend friend = friendsDao.get(i);
            // Deleted friends are skipped entirely.
            if (friend.isDelete()) {
                continue;
            }
            RecentComFriend recentComFriend = new RecentComFriend();
            recentComFriend.setType(0);

            // Friends without a userId are dropped, so every friend entry has a non-empty userId
            // that search can test.
            if (!TextUtils.isEmpty(friend.getUserId())) {
                if (!friend.isDelete()) {
                    recentComFriend.setAvatar(friend.getAvatar());
                    recentComFriend.setRemarkName(friend.getRemarkName());
                    recentComFriend.setNickname(friend.getNickname());
                    recentComFriend.setTmapId(friend.getTmapId());
                    recentComFriend.setUserId(friend.getUserId());
                    // Only friends get a phone number, which is why only the friend branch of the
                    // search matches on it.
                    recentComFriend.setPhoneNumber(friend.getPhoneNumber());
                    recentComFriend.setDelete(friend.isDelete());
                    // Ids passed by the caller are marked checked, which is what the isCheck test
                    // in the row handler relies on.
                    if (choiceRecentCom != null && choiceRecentCom.contains(recentComFriend.getUserId())) {
                        recentComFriend.setCheck(true);
                    }
                    recentComFriendList.add(recentComFriend);
                }
            }
        }


        for (int i = 0; i < chatGroupsDao.size(); i++) {
            ChatGroup group = chatGroupsDao.get(i);
            // Removed groups are skipped, as are groups with an empty chat group id below.
            if (group.isRemoved()) {
                continue;
            }
            RecentComFriend recentComFriend = new RecentComFriend();
            recentComFriend.setType(1);

            if (!TextUtils.isEmpty(group.getChatGroupId())) {
                if (!group.isRemoved()) {
                    recentComFriend.setAvatar(group.getAvatar());
                    // The group name fills both the remark and the nickname, so a search on either
                    // field matches the name.
                    recentComFriend.setRemarkName(group.getName());
                    recentComFriend.setNickname(group.getName());
                    recentComFriend.setTmapId(group.getGroupId());
                    // The chat group id, not the group id, becomes userId. It is what the send,
                    // forward and voice calls receive as chatId.
                    recentComFriend.setUserId(group.getChatGroupId());
                    recentComFriend.setDelete(group.isRemoved());
                    if (choiceRecentCom != null && choiceRecentCom.contains(recentComFriend.getUserId())) {
                        recentComFriend.setCheck(true);
                    }
                    recentComFriendList.add(recentComFriend);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_admin_back_iv:
                finish();
                break;
            case R.id.search_admin_cancel_iv:
                // setText("") fires onTextChanged, which clears searchMembers and hides the list
                // whenever the source list is not empty. The explicit clear and notify cover the
                // case where it is empty.
                searchAdminEt.setText("");
                searchMembers.clear();
                searchForwardTravelerAdapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every activity result goes to VoiceUtils, whatever its request or result code, and a
        // voice call is then started with userId and outCallInfo.
        VoiceUtils.getBitmapFromResult((Context) this,requestCode, resultCode, data);
        VoiceUtils.startVoiceCall(this,userId,outCallInfo);
    }
    /**
     * Looks up a friend's details by id. It then builds incoming-call info for that friend and for
     * the logged-in user, and starts a voice call only when the app may draw overlays. The loading
     * dialog is dismissed in every callback.
     */
    private void getFriendsInfoDataForQuery(final String wayId) {
        VoiceUtils.showLoading(this, "正在加载...");
        FriendApi.getFriendDetail(wayId, new LoginGuardSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(final String result) {
             final MyResult  myResult = JsonUtils.fromJson(result, MyResult.class);
                VoiceUtils.dismissLoading();
                LogManager.errorTagged("@@@@","RTN get Friends 请求成功!!!");
                // Only the success code reads data. Any other code is turned into a message
                // through Constant.getErrorMessage.
                if (myResult.getCode().equals(AppConfig.successCode)) {
                    String obj = JsonUtils.toJson(myResult.data);
                    UserResponseBean userResponseBean = JsonUtils.fromJson(obj, UserResponseBean.class);

                    UserInfo userInfo = userResponseBean.getUser();
                    UserInfo  userInfoA = UserInfoDao.getUserInfoDao(AppConfig.getUserId());

                    String inCallInfo = LoginHelper.buildIncomCallInfoFromUser(userInfo);
                    String inCallInfoA  = LoginHelper.buildIncomCallInfoFromUser(userInfoA);
                    // Without overlay permission, the user is sent to request it and no call is
                    // started. The user has to trigger the lookup again after granting it.
                    if(!Settings.canDrawOverlays(SearchTravelerTransferActivity.this)){
                        VoiceUtils.requestOverlayPermission(SearchTravelerTransferActivity.this);
                    }else {
                        VoiceUtils.startVoiceCall(SearchTravelerTransferActivity.this,inCallInfo,inCallInfoA);
                    }
                } else {
                    // Integer.valueOf throws NumberFormatException if the server returns a code
                    // that is not numeric.
                    ToastUtil.showToast(Constant.getErrorMessage(Integer.valueOf(myResult.getCode()).intValue()));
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

}
