/*
 * Shows the signed-in user's fellow travelers as an alphabetical list with a letter sidebar, an
 * invite badge, a group-message entry and a friend-count footer. onCreateView finds the views,
 * onActivityCreated builds the adapter and listeners from the shared static friend list, and
 * onResume requests the friend page from the server. A successful reply replaces that list, tells
 * the host activity through TravelerCallback, redraws the list through showFriends and saves the
 * friends with FriendDao. The phone button loads one friend's details and starts a voice call, and
 * homeOpenDialog lets outside commands move the adapter's selection or open the selected friend.
 */
package com.alvevex.tmap.view.activity.fellowTraveler;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.LogUtils;
import com.hyphenate.chat.EMMessage;
import com.alvevex.tmap.EMCore.TalkieLocationManager;
import com.alvevex.tmap.EMdb.db.FriendDao;
import com.alvevex.tmap.EMdb.db.UserInfoDao;
import com.alvevex.tmap.R;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.api.AppConfig;
import com.alvevex.tmap.api2.FriendApi;
import com.alvevex.tmap.api2.LoginHelper;
import com.alvevex.tmap.bean.Friend;
import com.alvevex.tmap.bean.FriendResponseBean;
import com.alvevex.tmap.bean.MyResult;
import com.alvevex.tmap.bean.UserInfo;
import com.alvevex.tmap.bean.UserResponseBean;
import com.alvevex.tmap.state.GlobalState;
import com.alvevex.tmap.netutils.JsonUtils;
import com.alvevex.tmap.netutils.LoginGuardSubscriber;
import com.alvevex.tmap.netutils.NetworkUtils2;
import com.alvevex.tmap.netutils.ResultCallback;
import com.alvevex.tmap.utils.BusUtils;
import com.alvevex.tmap.utils.Constant;
import com.alvevex.tmap.utils.EventReporter;
import com.alvevex.tmap.utils.GlideUtils;
import com.alvevex.tmap.utils.LogManager;
import com.alvevex.tmap.utils.PinyinHelper;
import com.alvevex.tmap.utils.SortKeyComparator;
import com.alvevex.tmap.utils.SortModel;
import com.alvevex.tmap.utils.ToastUtil;
import com.alvevex.tmap.utils.UserPrefs;
import com.alvevex.tmap.utils.VoiceUtils;
import com.alvevex.tmap.view.activity.groupMessage.GroupMessageActivity;
import com.alvevex.tmap.view.adapter.FellowTravelerAdapter;
import com.alvevex.tmap.view.custom.FlexibleListView;
import com.alvevex.tmap.view.custom.SideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FellowTravelerFragment extends Fragment {
    private static final String TAG = "FellowTravelerFragment";
    private TravelerCallback callback;
    /**
     * Static, so every instance of this fragment in the process shares it, and a new instance
     * starts out showing whatever the last successful load stored here.
     */
    private static List<Friend> travelers = new ArrayList<Friend>();

    /**
     * Set by setFromMain and read only by the log line in homeOpenDialog.
     */
    private boolean isFromMain;

    private RelativeLayout netStateLayout;

    private RelativeLayout notifyLayout;
    private ImageView notifyIcon;
    private TextView notifyTitle;
    private TextView notifyTip;

    private RelativeLayout groupMessageLayout;
    private ImageView groupMessageIcon;
    private TextView groupMessageTitle;
    private TextView groupMessageTip;

    private FrameLayout newTravelerLayout;
    private RelativeLayout newHaveTravelerLayout;

    private FrameLayout memberIndexLayout;

    private FlexibleListView listView;
    private SideBar sideBar;

    private RelativeLayout noTravelerLayout;
    private ImageView noTravelerIcon;
    private TextView noTravelerText;
    private Button addTravelerButton;

    private View footerView;
    private TextView numberText;

    /**
     * Call-info strings built by LoginHelper in loadUserAndShowDialog for this user and the friend
     * being called, then passed to VoiceUtils.startVoiceCall.
     */
    private String localUserInfo;
    private String remoteUserInfo;

    private PinyinHelper pinyinHelper;
    private List<SortModel> friendItems;
    private SortKeyComparator pinyinComparator;

    private FellowTravelerAdapter adapter;

    /**
     * Upper bound for currentPage on pull-up, recomputed from the server's total count after each
     * successful load.
     */
    private int maxPage = 1;
    /**
     * Written by ScrollListener.onScroll and read when scrolling stops to pick which rows get
     * avatars.
     */
    private int firstVisibleItem;
    private int lastVisibleItem;

    /**
     * One-based page sent to FriendApi; pull-down and pull-up keep it between 1 and maxPage.
     */
    private int currentPage = 1;
    private int pageSize = 1000;

    /**
     * Only looks up views and adds the header and footer here; the adapter and listeners are set
     * later in onActivityCreated, so those views must exist by then.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fellow_traveler, container, false);


        netStateLayout = (RelativeLayout) view.findViewById(R.id.fellow_traveler_net_state_rel);
        newTravelerLayout = (FrameLayout) view.findViewById(R.id.fellow_traveler_new_traveler_fl);
        newHaveTravelerLayout = (RelativeLayout) view.findViewById(R.id.fellow_traveler_new_have_traveler_rel);
        memberIndexLayout = (FrameLayout) view.findViewById(R.id.group_info_member_index_fl);
        listView = (FlexibleListView) view.findViewById(R.id.fellow_traveler_listview);
        sideBar = (SideBar) view.findViewById(R.id.fellow_traveler_sidebar);
        noTravelerLayout = (RelativeLayout) view.findViewById(R.id.fellow_traveler_new_no_traveler_rel);
        noTravelerIcon = (ImageView) view.findViewById(R.id.fellow_traveler_new_no_traveler_iv);
        noTravelerText = (TextView) view.findViewById(R.id.fellow_traveler_new_no_traveler_tv);

        noTravelerText = (TextView) view.findViewById(R.id.fellow_traveler_new_no_traveler_tv);
        addTravelerButton = (Button) view.findViewById(R.id.fellow_traveler_new_add_traveler_btn);

        // The header holds the new-traveler and group-message rows, so it counts in
        // getHeaderViewsCount and shifts every friend's list position by one.
        View headerView = LayoutInflater.from(TMapApplication.getAppContext()).inflate(R.layout.traver_list_header, null);
        listView.addHeaderView(headerView);
        initNotifyViews(headerView);

        footerView = LayoutInflater.from(TMapApplication.getAppContext()).inflate(R.layout.traver_list_footer, null);
        initFooterViews(footerView);
        // The footer is attached only for a signed-in user; showFriends and the failure paths of
        // loadFriends add or remove it later, each checking the footer count so it is never added
        // twice.
        if (UserPrefs.isLogin()) {
            listView.addFooterView(footerView);

        }

        Log.e(TAG, "===============onCreateView============");
        return view;
    }

    private void initNotifyViews(View headerView) {
        notifyLayout = (RelativeLayout) headerView.findViewById(R.id.fellow_traveler_new_notify_rel);
        notifyIcon = (ImageView) headerView.findViewById(R.id.fellow_traveler_new_notify_iv);
        notifyTitle = (TextView) headerView.findViewById(R.id.fellow_traveler_new_notify_title_tv);
        notifyTip = (TextView) headerView.findViewById(R.id.fellow_traveler_new_notify_tip_tv);

        groupMessageLayout = (RelativeLayout) headerView.findViewById(R.id.fellow_traveler_group_message);
        groupMessageIcon = (ImageView) headerView.findViewById(R.id.fellow_traveler_group_message_iv);
        groupMessageTitle = (TextView) headerView.findViewById(R.id.fellow_traveler_group_message_title_tv);
        groupMessageTip = (TextView) headerView.findViewById(R.id.fellow_traveler_group_message_tip_tv);

    }

    private void initFooterViews(View footerView) {
        numberText = (TextView) footerView.findViewById(R.id.fellow_traveler_number_tv);

    }

    public void setFromMain(boolean isFromMain) {
        this.isFromMain = isFromMain;
    }

    /**
     * The host activity must implement TravelerCallback, or the cast throws ClassCastException
     * when the fragment attaches.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Activity activity1 = getActivity();
        callback = (TravelerCallback) activity1;
        Log.e(TAG, "===============onAttach============");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so a reply that lands after detach does not call into the old activity;
        // loadFriends checks for null before using it.
        callback = null;
        Log.e(TAG, "===============onDetach============");
    }

    @Override
    public void onActivityCreated(Bundle arg) {
        super.onActivityCreated(arg);
        // Must run before setupClickListeners, which sets a listener on the adapter that
        // setupListView creates; the other order throws NullPointerException.
        setupListView();
        setupClickListeners();
        Log.e(TAG, "===============onActivityCreated============");

    }

    @Override
    public void onResume() {
        Log.e(TAG, "===============onResume============");
        super.onResume();
        // This only hides the network notice when a connection exists; nothing here shows it
        // again.
        if(NetworkUtils2.isNetworkAvailable()){
            netStateLayout.setVisibility(View.GONE);
        }
        updateBadge();
        // Reloads whatever page was last viewed, so coming back to the fragment refreshes that
        // page rather than page one.
        loadFriends(currentPage,pageSize);
        BusUtils.register(this);


    }

    @Override
    public void onStop() {
        super.onStop();
        BusUtils.unregister(this);
    }


    /**
     * Also called from the bus handler, which can arrive before the header views exist, hence the
     * null check on notifyTip. Whether the badge shows depends on the stored invite count, but the
     * number displayed comes from TalkieLocationManager's cached count.
     */
    public void updateBadge(){
        if(notifyTip!=null){
            if(UserPrefs.getFellowerInvitesNumber()>0){
                notifyTip.setVisibility(View.VISIBLE);
                Log.e("qmr","----------qmr---------getFellowerInvitesNumber() ===="+ TalkieLocationManager.getCachedCount());
                notifyTip.setText(""+ TalkieLocationManager.getCachedCount());
            }else{
                notifyTip.setVisibility(View.INVISIBLE);
            }

        }


    }




    // 初始化列表, 并设置监听器等信息
    protected void setupListView() {

        // Builds the first list from the static travelers, which is empty until a load succeeds,
        // so the list shows cached friends at once and onResume then replaces them.
        pinyinHelper = PinyinHelper.getInstance();
        pinyinComparator = new SortKeyComparator();

        friendItems = buildItems(travelers);
        Collections.sort(friendItems, pinyinComparator); // 根据拼音序列进行排列
        adapter = new FellowTravelerAdapter(TMapApplication.getAppContext(), friendItems);
        listView.setAdapter(adapter);




        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // 该字母首次出现的位置
                int position = adapter.getPositionForSection(s.charAt(0));
                // getPositionForSection gives -1 when no friend's name starts with the touched
                // letter, and the list then stays where it is.
                if (position != -1) {
                    listView.setSelection(position);
                }
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long index) {
                openFriendAt(position);
            }
        });

        // Pages move by one per pull: with maxPage 3 and currentPage 2, a pull-up loads page 3 and
        // a further pull-up does nothing; a pull-down from page 1 is ignored.
        listView.setOnPullListener(new FlexibleListView.OnPullListener() {
            @Override
            public void onPullDown() {
                Log.e("FellowTravelerFragment", "--------------QMR----------------onPullDown");
                // 监听下拉操作，用 onPullDown
                if (currentPage > 1) {
                    currentPage--;
                    loadFriends(currentPage, pageSize);
                }

            }

            @Override
            public void onPullUp() {
                Log.e("FellowTravelerFragment", "--------------QMR----------------onPullUp");
                // 监听上拉操作，用 onPullUp
                if (currentPage < maxPage) {
                    currentPage++;
                    loadFriends(currentPage, pageSize);
                }
            }
        });

    }

    // 构建多个信息联系人
    private List<SortModel> buildItems(List<Friend> travelers) {
        // Makes one SortModel per friend in input order; a null list gives an empty result. The
        // caller sorts the result afterwards.
        List<SortModel> items = new ArrayList<SortModel>();

        if (travelers == null) {
            return items;
        }
        for (int i = 0; i < travelers.size(); i++) {
            SortModel item = new SortModel();
            //如果设置了备注名，就优先显示备注名
            if (!TextUtils.isEmpty(travelers.get(i).getRemarkName())) {
                item.setName(travelers.get(i).getRemarkName());
            } else {
                if (travelers.get(i).getNickname() != null && !"".equalsIgnoreCase(travelers.get(i).getNickname())) {
                    item.setName(travelers.get(i).getNickname());
                } else {
                    item.setName(travelers.get(i).getTmapId());
                }
            }

            item.setFriend(travelers.get(i));
            // The pinyin of the chosen display name drives both the sort key and the sidebar
            // letter.
            String key = pinyinHelper.toPinyin(item.getName());

            String sortString = "";
            // With an empty pinyin result the sort key is blank and sortString stays empty, so the
            // letter below falls to "#".
            if (com.blankj.utilcode.util.StringUtils.isEmpty((CharSequence) key)) {
                item.setSortKey("");
            } else {
                sortString = key.substring(0, 1).toUpperCase();
                item.setSortKey(key.toUpperCase());
            }

            // Only a single A to Z first letter gets its own section. If toPinyin gave "wang", the
            // key is "WANG" and the letter "W"; a key such as "3abc" starts with "3", so the
            // letter is "#".
            if (sortString.matches("[A-Z]")) {
                item.setSortLetters(sortString.toUpperCase());
            } else {
                item.setSortLetters("#");
            }

            items.add(item);

        }

        return items;
    }


    // 注册各种监听器
    protected void setupClickListeners() {
        // All three rows share one ClickHandler type, which tells them apart by view id.
        notifyLayout.setOnClickListener(new ClickHandler());
        groupMessageLayout.setOnClickListener(new ClickHandler());
        addTravelerButton.setOnClickListener(new ClickHandler());


        adapter.setOnPhoneCallListener(new FellowTravelerAdapter.OnPhoneCallListener() {
            @Override
            public void onPhoneCallListener(int position) {
                EventReporter.reportEvent("Traveller_RT");
                // The adapter reports a position in friendItems, without the list header offset,
                // so it indexes friendItems directly.
                String userId = friendItems.get(position).getFriend().getUserId();

                loadUserAndShowDialog(userId);
            }
        });

    }


    /**
     * Does nothing for a signed-out user. On success the whole friend list is replaced, not
     * appended, so each page shows only its own friends.
     */
    private void loadFriends(final int page, final int pageSize) {
        if (!UserPrefs.isLogin()) {
            return;
        }

        LoginGuardSubscriber s = new LoginGuardSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(String model) {
                MyResult myResult = JsonUtils.fromJson(model, MyResult.class);
                Log.e("@@@@", "get Friends 请求成功!!!");

                // The reply wraps its payload in MyResult; data is turned back into JSON and
                // parsed again to get a typed FriendResponseBean. A non-numeric error code would
                // make Integer.valueOf throw NumberFormatException.
                if (myResult.getCode().equals(AppConfig.successCode)) {
                    FriendResponseBean res = JsonUtils.fromJson(JsonUtils.toJson(myResult.data), FriendResponseBean.class);
                    if (travelers != null) {
                        // Clears the old list object before the field points at the new one, and
                        // empties the adapter so no stale rows stay if showFriends gets an empty
                        // list.
                        travelers.clear();
                    }
                    adapter.clearContacts();

                    travelers = res.getFriends();
                    // Integer division plus one: 250 friends at pageSize 1000 gives 0 + 1 = 1
                    // page, and 2500 gives 2 + 1 = 3.
                    maxPage= (res.getTotalCount() / pageSize) + 1;
                    if (callback != null) {
                        callback.getTraveler(travelers);
                    }
                    showFriends(travelers);
                    FriendDao.saveFriendsAll(travelers);

                } else {
                    // On any failure the footer is taken off so an outdated friend count is not
                    // left showing.
                    if (listView.getFooterViewsCount() > 0) {
                        listView.removeFooterView(footerView);

                    }
                    ToastUtil.showToast(Constant.getErrorMessage(Integer.valueOf(myResult.getCode())));
                }
            }

            @Override
            public void onFault(String errorMsg) {
                if (listView.getFooterViewsCount() > 0) {
                    listView.removeFooterView(footerView);
                }
                ToastUtil.showToast("请求失败：" + errorMsg);
                Log.e("@@@@", "请求失败：" + errorMsg);
            }

            @Override
            public void onError(int code) {
                if (listView.getFooterViewsCount() > 0) {
                    listView.removeFooterView(footerView);
                }
                ToastUtil.showToast(Constant.getErrorMessage(code));
            }

        }, TMapApplication.getAppContext());

        FriendApi.getFriendList(page, pageSize, s);
    }





/**
 * 加载选择人的信息
 */
private void loadUserAndShowDialog(String userId) {

    // Fetches one friend's details, then starts a voice call between that friend and the signed-in
    // user. The loading dialog shown below is dismissed on success, fault and error alike.
    if (!UserPrefs.isLogin()) {
        return;
    }

        VoiceUtils.showLoading(getActivity(),"正在加载...");

    LoginGuardSubscriber s = new LoginGuardSubscriber(new ResultCallback() {
        @Override
        public void onSuccess(String model) {
            MyResult myResult = JsonUtils.fromJson(model, MyResult.class);
            VoiceUtils.dismissLoading();
            LogManager.errorTagged("@@@@", "HTK get Friends 请求成功!!!");


            if (myResult.getCode().equals(AppConfig.successCode)) {
                UserResponseBean res = JsonUtils.fromJson(JsonUtils.toJson(myResult.data), UserResponseBean.class);
                UserInfo localUserInfoDetail = res.getUser();
                // The signed-in user's own record comes from the local UserInfoDao, while the
                // friend's comes from the reply.
                UserInfo localUser = UserInfoDao.getUserInfoDao(AppConfig.getUserId());
                remoteUserInfo = LoginHelper.buildIncomCallInfoFromUser(localUserInfoDetail);
                localUserInfo = LoginHelper.buildIncomCallInfoFromUser(localUser);
                // The reply can arrive after the fragment has left its activity; without this
                // check the permission and call steps below would get a null activity.
                if (getActivity() == null) {
                    return;
                }
                // Without overlay permission the user is only sent to grant it and no call starts;
                // tapping the phone button again repeats the fetch and then places the call.
                if (!Settings.canDrawOverlays(getActivity())) {
                    VoiceUtils.requestOverlayPermission(getActivity());
                } else {
                    VoiceUtils.startVoiceCall(getActivity(), remoteUserInfo, localUserInfo);
                }

            } else {
                ToastUtil.showToast(Constant.getErrorMessage(Integer.valueOf(myResult.getCode())));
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

    }, TMapApplication.getAppContext());

    FriendApi.getFriendDetail(userId,s);
}

    // 在此将好友显示出来 传入来自服务器的数据
    private void showFriends(List<Friend> friendList) {

        // A null or empty list switches to the no-traveler layout, hides the sidebar and drops the
        // footer; otherwise the list is rebuilt, sorted by pinyin and handed to the adapter.
        if (friendList == null || friendList.size() == 0) {
            //显示没有同行人的布局
            newHaveTravelerLayout.setVisibility(View.VISIBLE);
            sideBar.setVisibility(View.GONE);
            footerView.setVisibility(View.GONE);
            noTravelerLayout.setVisibility(View.VISIBLE);
            listView.setVisibility(View.VISIBLE);
            if (listView.getFooterViewsCount() > 0) {
                listView.removeFooterView(footerView);
            }
        } else {
            listView.setVisibility(View.VISIBLE);

            newHaveTravelerLayout.setVisibility(View.VISIBLE);
            sideBar.setVisibility(View.VISIBLE);
            footerView.setVisibility(View.VISIBLE);
            noTravelerLayout.setVisibility(View.GONE);

            friendItems = buildItems(friendList);
            Collections.sort(friendItems, pinyinComparator);
            adapter.setContacts(friendItems);

            // The footer may have been removed by an earlier empty result or failure, so it is
            // attached again only when missing.
            if (listView.getFooterViewsCount() == 0) {
                listView.addFooterView(footerView);
            }
            // Counts the friends in this reply, which with paging is one page, not the server's
            // total.
            numberText.setText(friendList.size() + "位好友");

        }

    }

    /**
     * Gets the friend list after each successful load, before it is shown and saved.
     */
    public interface TravelerCallback {
        void getTraveler(List<Friend> travelerList);
    }

    // 点击监听器
    private class ClickHandler implements View.OnClickListener {

        /**
         * Each branch starts a separate screen from the application context; a click on any other
         * view does nothing.
         */
        @Override
        public void onClick(View view) {

            switch (view.getId()) {

                case R.id.fellow_traveler_new_notify_rel: {

                    LogManager.errorTagged(TAG, "=============fellow_traveler_new_notify_rel==============");
                    EventReporter.reportEvent("Traveller_NewTraveller");
                    Intent intent = new Intent(TMapApplication.getAppContext(), AddNewTravelerActivity.class);
                    startActivity(intent);
                }
                break;
                case R.id.fellow_traveler_group_message: {
                    EventReporter.reportEvent("Traveller_GroupChat");
                    Intent intent = new Intent(TMapApplication.getAppContext(), GroupMessageActivity.class);
                    startActivity(intent);
                }
                break;
                case R.id.fellow_traveler_new_add_traveler_btn:
                    Intent intent = new Intent(TMapApplication.getAppContext(), AddTravelerActivity.class);
                    startActivity(intent);
                    break;
            }
        }

    }

    /**
     * When scrolling stops, avatars are loaded for the visible rows; while scrolling they are
     * hidden through the adapter.
     */
    private class ScrollListener implements AbsListView.OnScrollListener {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (scrollState == SCROLL_STATE_IDLE) {
                loadAvatars(firstVisibleItem, lastVisibleItem);
            } else {
                adapter.setHideAvatar(true);
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisible, int visibleCount, int totalCount) {
            firstVisibleItem = firstVisible;
            // Clamped to the last index: first 5, visible 10, total 12 gives 15, which becomes 11.
            lastVisibleItem = firstVisible + visibleCount;
            if (lastVisibleItem >= totalCount) {
                lastVisibleItem = totalCount - 1;  //减去LastView
            }
        }
    }


    /**
     * The second parameter receives lastVisibleItem here. The loop runs from the first index to
     * two below it, skipping rows with no avatar or no child view at that index.
     */
    private void loadAvatars(int firstVisibleItem, int totalCount) {
        for (int i = firstVisibleItem; i < totalCount - 2; i++) {
            Log.e("@@@@@", "load image" + i);
            String avatar = ((SortModel) adapter.getItem(i)).getFriend().getAvatar();
            if (avatar == null || listView.getChildAt(i) == null) {
                continue;
            }
            ImageView imageView = (ImageView) listView.getChildAt(i).findViewById(R.id.fellow_traveler_item_iv);
            if (imageView != null) {
                GlideUtils.loadMemberPhoto(TMapApplication.getAppContext(), avatar, imageView);
            }
        }
    }


    /**
     * Any received chat messages only trigger a badge refresh; their contents are not read.
     */
    @BusUtils.Bus(tag = "message_receive")
    public void refreshState(List<EMMessage> messages) {
        updateBadge();
    }

    // 按指令移动列表中的选中项，或打开选中好友的详情
    public void homeOpenDialog(String order) {
        // Commands come in as order strings and are acted on only while the fellow page state
        // allows it, checked below.
        LogUtils.i(new Object[]{"HTK -> homeOpenDialog -----order->" + order + "   Constants.index->" + GlobalState.mainPageIndex +
                "   Constants.fellowPage->" + GlobalState.fellowPage + "   isFromMain->" + isFromMain});


        // Remote orders are ignored while fellowPage is 0 or menuPage holds anything but -1.
        if (GlobalState.fellowPage == 0) {
            return;
        }
        if (GlobalState.menuPage != -1) {
            return;
        }
        // Two codes open the adapter's selected friend; two others move the selection one way or
        // the other and scroll the list to it. Any other code is ignored.
        switch (order) {
            case "aa010c":
            case "cc010a":
                LogManager.errorTagged("HTK", "homeOpenDialog -> " + adapter.getSelectedPosition());
                openFriendDetail(adapter.getSelectedPosition());
                EventReporter.reportEvent("YKQ_QueRen");
                break;
            case "aa010e":
                adapter.moveSelection(true);
                listView.setSelection(adapter.getSelectedPosition());
                break;
            case "aa010b":
                adapter.moveSelection(false);
                listView.setSelection(adapter.getSelectedPosition());
                break;
        }
    }


    /**
     * Positions are list positions that include the header. With one header, position 0 opens the
     * new-traveler screen and position 3 opens friendItems index 2; footer positions fall past
     * both checks and do nothing.
     */
    private void openFriendAt(int i) {
        if (i < listView.getHeaderViewsCount()) {
            EventReporter.reportEvent("IM_XinTongluRen");
            Intent intent = new Intent(TMapApplication.getAppContext(), AddNewTravelerActivity.class);
            startActivity(intent);
        } else if (i < listView.getHeaderViewsCount() + adapter.getCount()) {
            EventReporter.reportEvent("Traveller_PerosionHP");
            String userId = friendItems.get(i - listView.getHeaderViewsCount()).getFriend().getUserId();
            Intent intent = new Intent(getActivity(), AddFellowDetailActivity.class);
            intent.putExtra("UserId", userId);
            startActivity(intent);
        }
    }

    /**
     * Takes an adapter position, so unlike openFriendAt it indexes friendItems without subtracting
     * the header count.
     */
    private void openFriendDetail(int i) {
        LogManager.errorTagged("HTK", "dealItemClickBle-------i->" + i + "     fellowTravelerListview.getHeaderViewsCount()->" + listView.getHeaderViewsCount());
        EventReporter.reportEvent("Traveller_PerosionHP");
        String userId = friendItems.get(i).getFriend().getUserId();
        Intent intent = new Intent(getActivity(), AddFellowDetailActivity.class);
        intent.putExtra("UserId", userId);
        startActivity(intent);
    }


}
