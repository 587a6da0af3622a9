/*
 * Lets the user pick a friend to start a voice call with. On creation it fetches one page of up to
 * 1000 friends and turns each into a SortModel keyed by the pinyin of its display name. It sorts
 * them and shows them in a checkable list, with a letter side bar for jumping between sections.
 * Checking a friend fetches that friend's detail, builds call info for the callee and for the
 * current user, then either asks for overlay permission or starts the voice call, and closes the
 * screen. A group list, key navigation helpers and screenshot support share the same adapters,
 * source lists and GlobalState fields, and bus events arrive only between onResume and onStop.
 */
package com.alvevex.tmap.view.activity.IM;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.blankj.utilcode.util.LogUtils;
import com.cjt2325.cameralibrary.util.MediaUtils2;
import com.hyphenate.EMCallBack;
import com.alvevex.tmap.EMdb.db.ChatGroupDao;
import com.alvevex.tmap.EMdb.db.UserInfoDao;
import com.alvevex.tmap.R;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.api.AppConfig;
import com.alvevex.tmap.api2.FriendApi;
import com.alvevex.tmap.api2.GroupChatApi;
import com.alvevex.tmap.api2.LoginHelper;
import com.alvevex.tmap.base.BaseActivity;
import com.alvevex.tmap.bean.ChatGroup;
import com.alvevex.tmap.bean.ChatResponseBean;
import com.alvevex.tmap.bean.Friend;
import com.alvevex.tmap.bean.FriendResponseBean;
import com.alvevex.tmap.bean.MyResult;
import com.alvevex.tmap.bean.UserInfo;
import com.alvevex.tmap.bean.UserResponseBean;
import com.alvevex.tmap.netutils.JsonUtils;
import com.alvevex.tmap.netutils.LoginGuardSubscriber;
import com.alvevex.tmap.netutils.ResultCallback;
import com.alvevex.tmap.state.GlobalState;
import com.alvevex.tmap.utils.BusUtils;
import com.alvevex.tmap.utils.Constant;
import com.alvevex.tmap.utils.GlideUtils;
import com.alvevex.tmap.utils.LogManager;
import com.alvevex.tmap.utils.PinyinHelper;
import com.alvevex.tmap.utils.ScreenshotUtils;
import com.alvevex.tmap.utils.SortKeyComparator;
import com.alvevex.tmap.utils.SortModel;
import com.alvevex.tmap.utils.ToastUtil;
import com.alvevex.tmap.utils.UserPrefs;
import com.alvevex.tmap.utils.ValidationUtils;
import com.alvevex.tmap.utils.VoiceUtils;
import com.alvevex.tmap.view.adapter.CheckableMemberAdapter;
import com.alvevex.tmap.view.adapter.ShareMemberAdapter;
import com.alvevex.tmap.view.custom.FlexibleListView;
import com.alvevex.tmap.view.custom.SideBar;
import com.alvevex.tmap.voice.tip.TtsManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * @describe 转发选择好友页面
 */

public class ChoiceForwardMemberCallActivity extends BaseActivity implements View.OnClickListener {

    private ImageView topBarBackIv;
    private TextView topBarBackTv;
    private ImageView topBarCloseIv;
    private TextView topBarLeftTv;
    private TextView topBarTitleTv;
    private TextView topBarRightTv;
    private ImageView topBarRightIv;
    private ImageView topBarDeleteRightIv;
    private ImageView topBarMoreRightIv;

    private RelativeLayout chatForwardMemRel;
    private TextView chatForwardMemAddTv;
    private ImageView chatForwardMemAddDownarrowIv;
    private FrameLayout chatForwardIndexFl;
    private FlexibleListView chatForwardListview;
    private SideBar chatForwardSidebar;
    private RelativeLayout chatForwardGroupRel;
    private TextView chatForwardGroupAddTv;
    private ImageView chatForwardGroupAddDownarrowIv;
    private FrameLayout chatForwardIndex2Fl;
    private FlexibleListView chatForwardListview2;
    private SideBar chatForwardSidebar2;
    private ScrollView sc_choice_memeber;

    /**
     * Turns display names into pinyin for sort keys and section letters. It is set in
     * initIndexBar, so filledData and filledGroupData may only run after that.
     */
    private PinyinHelper characterParser;
    private SortKeyComparator pinyinComparator;
    /**
     * Selected friend and group ids; setTitle counts both for the "selected/all" title, and the
     * left top-bar button empties both.
     */
    private List<String> choiceFriends = new ArrayList<>();
    private List<String> choiceGroups = new ArrayList<>();
    /**
     * Friends from the last successful page fetch; null until the first response arrives, and
     * replaced on each later page.
     */
    private List<Friend> friends;
    private List<ChatGroup> chatGroups;
    private String groupId;
    /**
     * With pageNumber and maxPageNumber both at 1, neither pull branch in initIndexBar requests
     * another page.
     */
    private int maxPageNumber = 1;
    private int pageNumber = 1;
    private int pageSize = 1000;

    private CheckableMemberAdapter adapter;
    /**
     * The sorted list the friend adapter shows. Positions reported by adapter callbacks index into
     * it, so it must be the same list last passed to adapter.setMembers.
     */
    private List<SortModel> sourceDataList;
    private ShareMemberAdapter groupAdapter;
    private List<SortModel> groupSourceDataList;

    private boolean isFirst = true;
    private boolean memberShow = true;
    private boolean groupShow = true;
    /**
     * True between onResume and onPause; screenshot only captures while this holds.
     */
    private boolean isResume = false;

    /**
     * Visible row range recorded by OnScrollListener.onScroll and used by pageImgLoad once
     * scrolling stops.
     */
    private int end_index;
    private int start_index;
    /**
     * User id or group id of the last chosen target, set by item clicks, check callbacks and
     * dealItemClick.
     */
    protected String toChatUsername;
    private String systemPicPath = "";
    /**
     * Index over friends followed by groups for key navigation: 0 to friends.size()-1 are friends,
     * higher values are groups.
     */
    private int selectItemIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is handed over before super.onCreate, and initView's findViewById lookups
        // depend on it being in place once that returns.
        setLayout(R.layout.activity_choice_forward_member);
        super.onCreate(savedInstanceState);
        initView();
        initListener();
        // First fetch is page 1 with 1000 rows; the response fills the list through
        // setGetFriendsState.
        getFriendsDataForQuery(pageNumber, pageSize);
    }

    protected void initView() {
        topBarBackIv = (ImageView) findViewById(R.id.topBar_back_iv);
        topBarBackTv = (TextView) findViewById(R.id.topBar_back_tv);
        topBarCloseIv = (ImageView) findViewById(R.id.topBar_close_iv);
        topBarLeftTv = (TextView) findViewById(R.id.topBar_left_tv);
        topBarTitleTv = (TextView) findViewById(R.id.topBar_title_tv);
        topBarRightTv = (TextView) findViewById(R.id.topBar_right_tv);
        topBarRightIv = (ImageView) findViewById(R.id.topBar_right_iv);
        topBarDeleteRightIv = (ImageView) findViewById(R.id.topBar_delete_right_iv);
        topBarMoreRightIv = (ImageView) findViewById(R.id.topBar_more_right_iv);

        chatForwardMemRel = (RelativeLayout) findViewById(R.id.chat_forward_mem_rel);
        chatForwardMemAddTv = (TextView) findViewById(R.id.chat_forward_mem_add_tv);
        chatForwardMemAddDownarrowIv = (ImageView) findViewById(R.id.chat_forward_mem_add_downarrow_iv);
        chatForwardIndexFl = (FrameLayout) findViewById(R.id.chat_forward_index_fl);
        chatForwardListview = (FlexibleListView) findViewById(R.id.chat_forward_listview);
        chatForwardSidebar = (SideBar) findViewById(R.id.chat_forward_sidebar);
        chatForwardGroupRel = (RelativeLayout) findViewById(R.id.chat_forward_group_rel);
        chatForwardGroupAddTv = (TextView) findViewById(R.id.chat_forward_group_add_tv);
        chatForwardGroupAddDownarrowIv = (ImageView) findViewById(R.id.chat_forward_group_add_downarrow_iv);
        chatForwardIndex2Fl = (FrameLayout) findViewById(R.id.chat_forward_index2_fl);
        chatForwardListview2 = (FlexibleListView) findViewById(R.id.chat_forward_listview2);
        chatForwardSidebar2 = (SideBar) findViewById(R.id.chat_forward_sidebar2);
        sc_choice_memeber = (ScrollView) findViewById(R.id.sc_choice_memeber);

        // Single-choice mode: the close icon replaces the back arrow and the right-hand button
        // stays hidden.
        topBarCloseIv.setVisibility(View.VISIBLE);
        topBarBackIv.setVisibility(View.GONE);
        topBarTitleTv.setText("选择好友");
        topBarRightTv.setText(getResources().getString(R.string.msg_choice_forward));
        topBarRightTv.setEnabled(true);
        topBarRightTv.setTextColor(getResources().getColor(R.color.black));
        topBarRightTv.setVisibility(View.GONE);
        // friends is still null here, so filledData returns an empty list and the adapter starts
        // empty. setGetFriendsState fills it later through setMembers.
        initIndexBar();
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Paired with the register call in onResume, so bus handlers such as bleMusicEvent run
        // only while the screen is between onResume and onStop.
        BusUtils.unregister(this);
    }

    protected void initIndexBar() {
        characterParser = PinyinHelper.getInstance();
        pinyinComparator = new SortKeyComparator();
        // Builds SortModels with pinyin keys and section letters, then orders them with
        // SortKeyComparator so side-bar sections are contiguous.
        sourceDataList = filledData(friends);
        Collections.sort(sourceDataList, pinyinComparator);

        adapter = new CheckableMemberAdapter(this, sourceDataList);
        // Starts with nothing checked.
        adapter.clearChecked();
        chatForwardListview.setAdapter(adapter);
        adapter.setListener(new CheckableMemberAdapter.OnFriendItemCheckedListener() {
            @Override
            public void onItemCheckedChangeListener(int position, boolean checked) {
                // The checked flag is not read, so any check change on a row starts the detail
                // lookup and call flow for that row's friend.
                toChatUsername = sourceDataList.get(position).getFriend().getUserId();
                String toImAccount = sourceDataList.get(position).getFriend().getUserId();
                getFriendsInfoDataForQuery(toImAccount);
            }
        });

        chatForwardSidebar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                // Asks the adapter for the first row in the touched letter's section; -1 means the
                // section has no rows, so the list stays where it is.
                int position = adapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    chatForwardListview.setSelection(position);
                }
            }
        });

        chatForwardListview.setOnPullListener(new FlexibleListView.OnPullListener() {
            @Override
            public void onPullDown() {
                // Steps back only while above page 1, so the page number never drops below 1.
                if (pageNumber > 1) {
                    pageNumber--;
                    getFriendsDataForQuery(pageNumber, pageSize);
                }
            }

            @Override
            public void onPullUp() {
                // Advances only up to maxPageNumber.
                if (pageNumber < maxPageNumber) {
                    pageNumber++;
                    getFriendsDataForQuery(pageNumber, pageSize);
                }
            }
        });
        chatForwardListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // A plain row tap records the target only; the call starts from the check
                // callback.
                toChatUsername = sourceDataList.get(position).getFriend().getUserId();
            }
        });
    }

    /**
     * Total is friends plus groups and selected is both choice lists. If the right button reads
     * "确定", the title is "选择(select/all)"; for example, 3 friends, 2 groups and 1 chosen friend
     * give "选择(1/5)". "多选" gives "选择好友", and any other text leaves the title empty.
     */
    private void setTitle() {
        int all = 0;
        if (friends != null) {
            all += friends.size();
        }
        if (chatGroups != null) {
            all += chatGroups.size();
        }
        int select = 0;
        if (choiceFriends != null) {
            select += choiceFriends.size();
        }
        if (choiceGroups != null) {
            select += choiceGroups.size();
        }
        String title = "";
        if (topBarRightTv.getText().equals("确定")) {
            title = "选择" + "(" + select + "/" + all + ")";
        } else if (topBarRightTv.getText().equals("多选")) {
            title = "选择好友";
        }
        topBarTitleTv.setText(title);
    }

    private void getFriendsInfoDataForQuery(String userId) {
        // Does nothing when nobody is logged in, so no call can start from a logged-out state.
        if (!UserPrefs.isLogin()) {
            return;
        }

        FriendApi.getFriendDetail(userId, new LoginGuardSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(String data) {
                MyResult result = JsonUtils.fromJson(data, MyResult.class);
                LogManager.errorTagged("@@@@", "get Friends 请求成功!!!");
                if (result.getCode().equals(AppConfig.successCode)) {
                    // The envelope's data field is serialized back to JSON and parsed again to get
                    // the typed UserResponseBean.
                    UserResponseBean userResponseBean = JsonUtils.fromJson(JsonUtils.toJson(result.data), UserResponseBean.class);
                    UserInfo userInfo = userResponseBean.getUser();
                    // The caller's own profile comes from the local user table by the current user
                    // id, not from the server.
                    UserInfo mySelfInfo = UserInfoDao.getUserInfoDao(AppConfig.getUserId());

                    // Call info is built the same way for callee and caller and passed to
                    // startVoiceCall as target then source.
                    String toIimId = LoginHelper.buildIncomCallInfoFromUser(userInfo);
                    String fromIimId = LoginHelper.buildIncomCallInfoFromUser(mySelfInfo);

                    // Without overlay permission the call is not started and only the permission
                    // request is shown.
                    if (!Settings.canDrawOverlays(ChoiceForwardMemberCallActivity.this)) {
                        VoiceUtils.requestOverlayPermission(ChoiceForwardMemberCallActivity.this);
                    } else {
                        VoiceUtils.startVoiceCall(ChoiceForwardMemberCallActivity.this, toIimId, fromIimId);
                    }

                    // The screen closes after a successful lookup in both branches, whether or not
                    // the call started.
                    ChoiceForwardMemberCallActivity.this.finish();

                } else {
                    ToastUtil.showToast(Constant.getErrorMessage(Integer.valueOf(result.getCode())));
                }
            }


            @Override
            public void onFault(String errorMsg) {
                // Failure paths dismiss the loading indicator and show the error; the screen stays
                // open.
                VoiceUtils.dismissLoading();
                ToastUtil.showToast("请求失败：" + errorMsg);
                Log.e("@@@@", "请求失败：" + errorMsg);
            }

            @Override
            public void onError(int code) {
                VoiceUtils.dismissLoading();
                ToastUtil.showToast(Constant.getErrorMessage(code));
            }
        }, TMapApplication.getAppContext()));
    }


    /**
     * Needs characterParser and pinyinComparator from initIndexBar. It must run before
     * setGetGroupsState, which calls setMembers on the groupAdapter created here.
     */
    protected void initGroupIndexBar() {
        groupSourceDataList = filledGroupData(chatGroups);
        Collections.sort(groupSourceDataList, pinyinComparator);

        groupAdapter = new ShareMemberAdapter(this, groupSourceDataList);
        groupAdapter.clearChecked();
        chatForwardListview2.setAdapter(groupAdapter);
        groupAdapter.setListener(new ShareMemberAdapter.OnShareItemCheckedListener() {
            @Override
            public void onItemCheckedChangeListener(int position, boolean checked) {
                // Picking a group sets it as the target and passes its id and display name to
                // setVoiceMessageState, then closes the screen.
                toChatUsername = groupSourceDataList.get(position).getChatGroup().getChatGroupId();
                chatUtils.setVoiceMessageState(ChoiceForwardMemberCallActivity.this, toChatUsername, groupSourceDataList.get(position).getName());
                finish();
            }
        });

        chatForwardListview2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            }
        });
    }

    /**
     * Display name priority is remark name, then nickname, then tmapId; for example, an empty
     * remark and nickname "Li" give "Li". A null list yields an empty result.
     */
    private List<SortModel> filledData(List<Friend> friends) {
        List<SortModel> sortModels = new ArrayList<>();//data集合

        if (friends == null) return sortModels;

        for (int i = 0; i < friends.size(); i++) {
            SortModel sortModel = new SortModel();
            String displayName = friends.get(i).getTmapId();
            if (!TextUtils.isEmpty(friends.get(i).getRemarkName())) {
                displayName = friends.get(i).getRemarkName();
            } else if (!TextUtils.isEmpty(friends.get(i).getNickname())) {
                displayName = friends.get(i).getNickname();
            }
            sortModel.setName(displayName);
            sortModel.setFriend(friends.get(i));
            //汉字转换成拼音
            String pinyin = characterParser.toPinyin(displayName);
            String sortString = "";
            if (!com.blankj.utilcode.util.StringUtils.isEmpty((CharSequence) pinyin)) {
                sortString = pinyin.substring(0, 1).toUpperCase();
                sortModel.setSortKey(pinyin.toUpperCase());
            } else {
                sortModel.setSortKey("");
            }

            // 正则表达式，判断首字母是否是英文字母
            if (sortString.matches("[A-Z]")) {
                sortModel.setSortLetters(sortString.toUpperCase());
            } else {
                sortModel.setSortLetters("#");
            }

            sortModels.add(sortModel);
        }
        return sortModels;
    }

    /**
     * Same keying as filledData for groups, linking each SortModel to its ChatGroup instead of a
     * Friend.
     */
    private List<SortModel> filledGroupData(List<ChatGroup> chatGroups) {
        List<SortModel> sortModels = new ArrayList<>();//data集合

        if (chatGroups == null) return sortModels;

        for (int i = 0; i < chatGroups.size(); i++) {
            SortModel sortModel = new SortModel();
            String name = chatGroups.get(i).getName();
            // Null or empty group names are shown and sorted as "未命名".
            if (name == null || name.equalsIgnoreCase("")) {
                name = "未命名";
            }
            sortModel.setName(name);
            sortModel.setChatGroup(chatGroups.get(i));
            //汉字转换成拼音
            String pinyin = characterParser.toPinyin(name);
            String sortString = "";
            if (!com.blankj.utilcode.util.StringUtils.isEmpty((CharSequence) pinyin)) {
                sortString = pinyin.substring(0, 1).toUpperCase();
                sortModel.setSortKey(pinyin.toUpperCase());
            } else {
                sortModel.setSortKey("");
            }

            // 正则表达式，判断首字母是否是英文字母
            if (sortString.matches("[A-Z]")) {
                sortModel.setSortLetters(sortString.toUpperCase());
            } else {
                sortModel.setSortLetters("#");
            }

            sortModels.add(sortModel);
        }
        return sortModels;
    }

    /**
     * All top-bar and section-header clicks go through onClick.
     */
    protected void initListener() {
        topBarCloseIv.setOnClickListener(this);
        topBarLeftTv.setOnClickListener(this);
        topBarRightTv.setOnClickListener(this);
        chatForwardMemRel.setOnClickListener(this);
        chatForwardGroupRel.setOnClickListener(this);
        chatForwardListview.setOnPullListener(new FlexibleListView.OnPullListener() {
            @Override
            public void onPullDown() {

            }

            @Override
            public void onPullUp() {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Marks the screen as resumed for screenshot and starts bus delivery; registration is
        // undone in onStop.
        isResume = true;
        BusUtils.register(this);
        initConfig();

    }

    @Override
    protected void onPause() {
        super.onPause();
        isResume = false;
    }

    /**
     * Expanded shows the list with the down arrow and recomputes the list height; collapsed hides
     * only the list. The header row stays visible either way so it can be tapped again.
     */
    private void memberAddShow(boolean memberShow) {
        if (memberShow) {
            chatForwardMemAddDownarrowIv.setBackground(getResources().getDrawable(R.drawable.phonetraver_down_arrow));
            chatForwardMemRel.setVisibility(View.VISIBLE);
            chatForwardListview.setVisibility(View.VISIBLE);
            ValidationUtils.setListViewHeight(chatForwardListview);
        } else {
            chatForwardMemAddDownarrowIv.setBackground(getResources().getDrawable(R.drawable.phonetraver_up_arrow));
            chatForwardMemRel.setVisibility(View.VISIBLE);
            chatForwardListview.setVisibility(View.GONE);
        }
    }

    private void groupAddShow(boolean groupShow) {
        if (groupShow) {
            chatForwardGroupAddDownarrowIv.setBackground(getResources().getDrawable(R.drawable.phonetraver_down_arrow));
            chatForwardGroupRel.setVisibility(View.VISIBLE);
            chatForwardListview2.setVisibility(View.VISIBLE);
            ValidationUtils.setListViewHeight(chatForwardListview2);
        } else {
            chatForwardGroupAddDownarrowIv.setBackground(getResources().getDrawable(R.drawable.phonetraver_up_arrow));
            chatForwardGroupRel.setVisibility(View.VISIBLE);
            chatForwardListview2.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Header taps toggle each section independently, and the close icon simply finishes the
        // screen.
        switch (v.getId()) {
            case R.id.chat_forward_mem_rel:
                memberShow = !memberShow;
                memberAddShow(memberShow);
                break;
            case R.id.chat_forward_group_rel:
                groupShow = !groupShow;
                groupAddShow(groupShow);
                break;
            case R.id.topBar_close_iv:
                finish();
                break;
            case R.id.topBar_left_tv:
                // Leaves multi-select: clears both selections, restores the right button, shows
                // the close icon again and rebinds both adapters as non-checkable.
                choiceFriends.clear();
                choiceGroups.clear();
                // Only groupAdapter really needs the null check: adapter is created in
                // initIndexBar during onCreate, while groupAdapter exists only after
                // initGroupIndexBar.
                if (adapter != null) {
                    adapter.clearChecked();
                }
                if (groupAdapter != null) {
                    groupAdapter.clearChecked();
                }
                topBarRightTv.setText(getResources().getString(R.string.msg_choice_forward));
                topBarRightTv.setEnabled(true);
                topBarRightTv.setTextColor(getResources().getColor(R.color.black));
                topBarRightTv.setBackgroundResource(0);
                topBarRightTv.setBackgroundResource(R.drawable.rect_gray_white);
                topBarLeftTv.setVisibility(View.GONE);
                topBarCloseIv.setVisibility(View.VISIBLE);
                //多选按钮隐藏
                adapter.setCheckable(false);
                adapter.setMembers(sourceDataList);
                if (groupAdapter != null) {
                    groupAdapter.setCheckable(false);
                    groupAdapter.setMembers(groupSourceDataList);
                }
                //设置Title
                setTitle();
                break;
            default:
                break;
        }

    }


    /**
     * Fetches one page of friends; on success the page replaces friends and is rendered, and on a
     * non-success code, fault or error only a toast is shown.
     */
    private void getFriendsDataForQuery(int page, int pageRow) {
        FriendApi.getFriendList(page, pageRow, new LoginGuardSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(String data) {
                MyResult result = JsonUtils.fromJson(data, MyResult.class);
                Log.e("@@@@", "get Friends 请求成功!!!");
                if (result.getCode().equals(AppConfig.successCode)) {
                    FriendResponseBean friendResponseBean = JsonUtils.fromJson(JsonUtils.toJson(result.data), FriendResponseBean.class);
                    friends = friendResponseBean.getFriends();
                    setGetFriendsState(friends);
                } else {
                    ToastUtil.showToast(Constant.getErrorMessage(Integer.valueOf(result.getCode())));
                }
            }

            @Override
            public void onFault(String errorMsg) {
                ToastUtil.showToast("请求失败：" + errorMsg);
                Log.e("@@@@", "请求失败：" + errorMsg);
            }

            @Override
            public void onError(int code) {
                ToastUtil.showToast(Constant.getErrorMessage(code));
            }
        }, TMapApplication.getAppContext()));
    }

    /**
     * Fetches subscribed group chats, stores them in the local group table before rendering, and
     * dismisses the loading indicator on every failure path.
     */
    private void getChatGroupHistoryDataForQuery(int page, int pageRow) {
        GroupChatApi.listSubscribedChats(page, pageRow, new LoginGuardSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(String data) {
                MyResult result = JsonUtils.fromJson(data, MyResult.class);
                Log.e("@@@@", "join Talkie Group 请求成功!!!");
                if (result.getCode().equals(AppConfig.successCode)) {
                    ChatResponseBean chatResponseBean = JsonUtils.fromJson(JsonUtils.toJson(result.data), ChatResponseBean.class);
                    chatGroups = chatResponseBean.getChatGroups();
                    ChatGroupDao.saveChatGroupsAll(chatGroups);
                    setGetGroupsState(chatGroups);
                } else {
                    ToastUtil.showToast(Constant.getErrorMessage(Integer.valueOf(result.getCode())));
                    VoiceUtils.dismissLoading();
                }
            }

            @Override
            public void onFault(String errorMsg) {
                VoiceUtils.dismissLoading();
                ToastUtil.showToast("请求失败：" + errorMsg);
                Log.e("@@@@", "请求失败：" + errorMsg);
            }

            @Override
            public void onError(int code) {
                VoiceUtils.dismissLoading();
                ToastUtil.showToast(Constant.getErrorMessage(code));
            }
        }, TMapApplication.getAppContext()));
    }

    /**
     * A null or empty list hides the friend header and leaves the adapter's previous rows in
     * place.
     */
    private void setGetFriendsState(List<Friend> friendList) {
        if (friendList == null || friendList.size() == 0) {
            chatForwardMemRel.setVisibility(View.GONE);
        } else {
            chatForwardMemRel.setVisibility(View.VISIBLE);
            // Header shows the count; for example, 12 friends give "好友12位".
            chatForwardMemAddTv.setText("好友" + friendList.size() + "位");
            // sourceDataList is replaced before setMembers, so later position lookups in callbacks
            // match the rows the adapter shows.
            sourceDataList = filledData(friendList);
            Collections.sort(sourceDataList, pinyinComparator);
            adapter.setMembers(sourceDataList);
            //设置title
            setTitle();
            ValidationUtils.setListViewHeight(chatForwardListview);
        }
    }

    /**
     * Requires groupAdapter from initGroupIndexBar in the non-empty branch.
     */
    private void setGetGroupsState(List<ChatGroup> chatGroups) {
        if (chatGroups == null || chatGroups.size() == 0) {
            chatForwardGroupRel.setVisibility(View.GONE);
        } else {
            chatForwardGroupRel.setVisibility(View.VISIBLE);
            chatForwardGroupAddTv.setText("群聊" + chatGroups.size() + "个");
            groupSourceDataList = filledGroupData(chatGroups);
            Collections.sort(groupSourceDataList, pinyinComparator);
            groupAdapter.setMembers(groupSourceDataList);
            //设置title
            setTitle();
            ValidationUtils.setListViewHeight(chatForwardListview2);
        }
        // Runs in both branches, so the loading indicator goes away even when there are no groups.
        VoiceUtils.dismissLoading();
    }


    /**
     * Loads avatars for rows from start up to end-3; for example, start 0 and end 8 load indexes 0
     * to 5. A row is skipped when its avatar is null or no child view exists at that index.
     */
    private void pageImgLoad(int start, int end) {
        for (int i = start; i < end - 2; i++) {
            Log.e("@@@@@", "load image" + i);
            String avatarPic = ((SortModel) adapter.getItem(i)).getFriend().getAvatar();

            if (avatarPic != null && chatForwardListview.getChildAt(i) != null) {
                ImageView avatarIv = (ImageView) chatForwardListview.getChildAt(i).findViewById(R.id.group_add_menber_photo_iv);
                if (avatarIv != null) {
                    GlideUtils.loadMemberPhoto(TMapApplication.getAppContext(), avatarPic, avatarIv);
                }
            }
        }
    }


    /**
     * Receives string events posted on either bus tag, only while registered between onResume and
     * onStop.
     */
    @BusUtils.Bus(tag = "baseBleOpen")
    @BusUtils.Bus(tag = "homeOpen")
    public void bleMusicEvent(String order) {
        LogUtils.i(new Object[]{"GXW -> homeOpenDialog -----order->" + order + "   Constants.index->" + GlobalState.mainPageIndex + "   Constants.fellowPage->" + GlobalState.fellowPage});
        // Ignores events while GlobalState.dialogIndex is set, that is, whenever it is not -1.
        if (GlobalState.dialogIndex != -1) {
            return;
        }
        // Key codes are recognised but not acted on in this screen
        switch (order) {
            case "aa010a":
                break;
            case "aa010c":
                break;
            case "cc010a":
                break;
            case "aa010e":
                break;
            case "aa020e":
                break;
            case "aa010d":
                break;
            case "aa010b":
                break;
            case "aa020b":
                break;
            case "aa020a":
                break;
            case "aa0110":
                break;
            case "aa010f":
                break;
            default:
                break;
        }
    }

    /**
     * Needs friends, chatGroups and both source lists non-null, since the log line reads all their
     * sizes. Moving up from index 0 does nothing, and moving down always increments.
     */
    public void setUpAndDown(boolean isUp) {
        LogManager.errorTagged("GXW", "NewChoiceForwardMemberActivity:setUpAndDown===upAndDown=" + isUp + "   selectItemIndex=" + selectItemIndex + "   friends.size=" + friends.size() +
                "  chatGroup.size=" + chatGroups.size() + "    sourceDataList.size=" + sourceDataList.size() + "    groupSourceDataList.size=" + groupSourceDataList.size());
        if (isUp) {
            if (selectItemIndex == 0) {
                return;
            }
            // When moving up from the first group row, the friend adapter is focused at position
            // friends.size() so the step below lands inside the friend list.
            if (selectItemIndex == friends.size()) {
                adapter.setPosition(friends.size());
                adapter.setFocused(true);
            }
            selectItemIndex--;
        } else {
            if (selectItemIndex == friends.size() + chatGroups.size() - 2) {

            } else {
                int nextItem = selectItemIndex + 1;
                if (nextItem == friends.size()) {

                }
            }
            selectItemIndex++;
        }

        // Only indexes inside the friend range move the friend highlight. The group highlight is
        // turned off, the list selection follows the adapter position, and the outer ScrollView
        // scrolls to that row's x and y offset.
        if (selectItemIndex <= friends.size() - 1) {
            adapter.setFocused(true);
            groupAdapter.setHighlightEnabled(false);
            adapter.movePosition(isUp);
            chatForwardListview.setSelection(adapter.getPosition());
            adapter.notifyDataSetChanged();
            groupAdapter.notifyDataSetChanged();

            View view = chatForwardListview.getChildAt(adapter.getPosition());
            float v = view.getX();
            float v1 = view.getY();
            sc_choice_memeber.scrollTo((int) v,(int)v1);
        }
    }

    /**
     * Acts on the combined index: past the friend range it uses the group at the group adapter's
     * highlight position, otherwise the friend at the friend adapter's position. The id and name
     * go to setVoiceMessageState, then the screen closes.
     */
    private void dealItemClick() {
        LogUtils.i(new Object[]{"GXW -> homeOpenDialog -----dealItemClick->" + selectItemIndex + "     adapter->" + adapter.getPosition() + "   " + groupAdapter.getHighlightPosition()});
        if (selectItemIndex > friends.size() - 1) {
            toChatUsername = groupSourceDataList.get(groupAdapter.getHighlightPosition()).getChatGroup().getChatGroupId();
            chatUtils.setVoiceMessageState(ChoiceForwardMemberCallActivity.this, toChatUsername, groupSourceDataList.get(groupAdapter.getHighlightPosition()).getName());
        } else {
            toChatUsername = sourceDataList.get(adapter.getPosition()).getFriend().getUserId();
            chatUtils.setVoiceMessageState(ChoiceForwardMemberCallActivity.this, toChatUsername, sourceDataList.get(adapter.getPosition()).getName());
        }
        finish();
    }


    /**
     * Opens the system overlay-permission settings page for this app's package.
     */
    @Override
    public void call114Float() {
        LogManager.errorTagged(TAG, "call114Float------------");
        Intent call = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
        startActivity(call);
    }

    @Override
    public void recordingContent(String content) {

    }

    /**
     * Works only while resumed. The captured bitmap goes to GlobalState.screenshotBitmap and is
     * saved to a file, and a media-scan broadcast makes the saved file visible to other apps. The
     * file path is recorded in GlobalState.sharePicPath.
     */
    public void screenshot() {
        LogManager.errorTagged("SettingMyActivity", "截图POI");
        if (isResume) {
            try {
                GlobalState.screenshotBitmap = ScreenshotUtils.capture(this);  //保存截图

                if (GlobalState.screenshotBitmap != null) {
                    try {
                        // A failure while saving is swallowed and leaves sharePicPath unchanged,
                        // but speech is still stopped and the tip event is still posted.
                        String fileStr = MediaUtils2.saveBitmap("alvevex", GlobalState.screenshotBitmap);
                        Uri uri = Uri.fromFile(new File(fileStr));
                        Intent intentBc = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        intentBc.setData(uri);
                        sendBroadcast(intentBc);
                        Log.e(TAG, "截图保存地址 fileStr==" + fileStr);
                        GlobalState.sharePicPath = "" + fileStr;
                    } catch (Exception e) {
                    }

                    //停止语音播放
                    TtsManager.getInstance(TMapApplication.getAppContext()).stop();
                    // Posts the integer 37 on the "enquire_tips" tag once a bitmap was captured.
                    BusUtils.post("enquire_tips", Integer.valueOf(37));
                }
            } catch (Exception e) {
            }
        }
    }

    private void initConfig() {
    }

    private void initFooterView(View rootView) {

    }

    private boolean isGroupAdmin() {
        return true;
    }


    /**
     * EMCallBack 监听类
     */
    class EMCallBackListener implements EMCallBack {

        /**
         * Reports the send result as a toast; progress updates are ignored.
         */
        @Override
        public void onSuccess() {
            ToastUtil.showToast("发送成功");
        }

        @Override
        public void onError(int i, String s) {
            ToastUtil.showToast("发送失败");
        }

        @Override
        public void onProgress(int i, String s) {

        }
    }

    /**
     * Avoids loading avatars while the list moves: any non-idle state disables avatars in the
     * adapter, and idle triggers pageImgLoad for the last recorded visible range.
     */
    private class OnScrollListener implements AbsListView.OnScrollListener {
        @Override
        public void onScrollStateChanged(AbsListView absListView, int scrollState) {
            if (scrollState == SCROLL_STATE_IDLE) {
                pageImgLoad(start_index, end_index);
            } else {
                adapter.setAvatarDisabled(true);
            }
        }

        @Override
        public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // Records the visible range; end is one past the last visible row before clamping.
            start_index = firstVisibleItem;
            end_index = firstVisibleItem + visibleItemCount;
            // Clamps end to the last valid index; for example, first 10, count 8 and total 15 give
            // 18, clamped to 14.
            if (end_index >= totalItemCount) {
                end_index = totalItemCount - 1;
            }
        }
    }
}
