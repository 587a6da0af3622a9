/*
 * Shows incoming fellow-traveler invites in two lists split by age, and sends taps on them to
 * detail, invite or confirmation flows. Each onResume fetches the invite list and the full friend
 * list. The invites are cached in a static field, split at a three-day cutoff into recentInvites
 * and last3DayInvites, and handed to two FriendInviteAdapter instances that hold those same list
 * objects. The friend list is written to FriendDao, which the click handlers later read to decide
 * where a tap leads. Top-bar, empty-state and phone-book taps open other screens; the phone-book
 * tap first asks for the contacts permission.
 */
package com.alvevex.tmap.view.activity.fellowTraveler;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.alvevex.tmap.EMCore.TalkieLocationManager;
import com.alvevex.tmap.EMdb.db.FriendDao;
import com.alvevex.tmap.R;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.api.AppConfig;
import com.alvevex.tmap.api2.FriendApi;
import com.alvevex.tmap.api2.LoginHelper;
import com.alvevex.tmap.base.BaseActivity;
import com.alvevex.tmap.bean.Friend;
import com.alvevex.tmap.bean.FriendInvites;
import com.alvevex.tmap.bean.FriendResponseBean;
import com.alvevex.tmap.bean.MyResult;
import com.alvevex.tmap.netutils.JsonUtils;
import com.alvevex.tmap.netutils.LoginGuardSubscriber;
import com.alvevex.tmap.netutils.ResultCallback;
import com.alvevex.tmap.utils.BusUtils;
import com.alvevex.tmap.utils.Constant;
import com.alvevex.tmap.utils.EventReporter;
import com.alvevex.tmap.utils.GlideUtils;
import com.alvevex.tmap.utils.LogManager;
import com.alvevex.tmap.utils.ToastUtil;
import com.alvevex.tmap.utils.VoiceUtils;
import com.alvevex.tmap.utils.ValidationUtils;
import com.alvevex.tmap.view.adapter.FriendInviteAdapter;
import com.alvevex.tmap.view.custom.FlexibleListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 显示新的朋友邀请列表
 */
public class AddNewTravelerActivity extends BaseActivity implements View.OnClickListener {

    private ImageView backButton;
    private TextView titleText;
    private TextView rightText;
    private ImageView rightIcon;
    private EditText searchEdit;

    private LinearLayout divider1;
    private RelativeLayout phoneBookLayout;
    private ImageView phoneBookIcon;
    private TextView phoneBookTitle;
    private ImageView phoneBookArrow;

    private FrameLayout contentFrame;
    private ScrollView contentScroll;
    private TextView recent3DayTitle;
    private FlexibleListView recent3DayList;
    private TextView last3DayTitle;
    private FlexibleListView last3DayList;

    private RelativeLayout noTravelerLayout;
    private LinearLayout noTravelerDivider;
    private ImageView noTravelerIcon;
    private TextView noTravelerText;
    private Button addTravelerButton;

    /**
     * Backing lists for the two adapters; splitFriendInvites clears and refills these same
     * objects, so the adapters see new data without the lists being replaced.
     */
    private List<FriendInvites> recentInvites = new ArrayList<>();
    private List<FriendInvites> last3DayInvites = new ArrayList<>();

    private FriendInviteAdapter recentAdapter;
    private FriendInviteAdapter last3DayAdapter;

    /**
     * Written by ListScrollListener.onScroll and read when a list stops scrolling; lastVisibleItem
     * is clamped to the last valid index.
     */
    private int firstVisibleItem;
    private int lastVisibleItem;
    private final String tag = this.getClass().getSimpleName();
    /**
     * Static, so it is shared by every instance of this screen and outlives it; it stays null
     * until the first successful loadFriendInvites and is then replaced on each successful load.
     */
    private static List<FriendInvites> cachedFriendInvites;

    /**
     * Returns the cached field itself, not a copy, and null before any invite list has been
     * loaded.
     */
    public static List<FriendInvites> getFriendInvites(){
        return cachedFriendInvites;
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout id is handed to the base class before super.onCreate runs. initViews and
        // initListeners come after it, and initListeners must follow initViews because it attaches
        // to the views and adapters that initViews assigns.
        setLayout(R.layout.activity_add_new_traveler);
        super.onCreate(savedInstanceState);

        initViews();
        initListeners();
    }

    /**
     * Binds every view, sets the top-bar title and the visible "add" text, and wires both adapters
     * to their empty backing lists so data can arrive later through setInvites.
     */
    protected void initViews() {
        backButton = (ImageView) findViewById(R.id.topBar_left_iv);
        titleText = (TextView) findViewById(R.id.topBar_title_tv);
        rightText = (TextView) findViewById(R.id.topBar_right_tv);
        rightIcon = (ImageView) findViewById(R.id.topBar_right_iv);
        searchEdit = (EditText) findViewById(R.id.add_traveler_search_et);

        divider1 = (LinearLayout) findViewById(R.id.add_traveler_divider1_lin);
        phoneBookLayout = (RelativeLayout) findViewById(R.id.add_traveler_phone_book_rel);
        phoneBookIcon = (ImageView) findViewById(R.id.add_traveler_phone_book_iv);
        phoneBookTitle = (TextView) findViewById(R.id.add_traveler_phone_book_title_tv);
        phoneBookArrow = (ImageView) findViewById(R.id.add_traveler_phone_book_right_iv);

        contentFrame = (FrameLayout) findViewById(R.id.add_traveler_content_fl);
        contentScroll = (ScrollView) findViewById(R.id.fellow_traveler_new_traveler_scroll);
        recent3DayTitle = (TextView) findViewById(R.id.add_traveler_recent3day_tv);
        recent3DayList = (FlexibleListView) findViewById(R.id.add_traveler_recent3day_list);
        last3DayTitle = (TextView) findViewById(R.id.add_traveler_last3day_tv);
        last3DayList = (FlexibleListView) findViewById(R.id.add_traveler_last3day_list);

        noTravelerLayout = (RelativeLayout) findViewById(R.id.add_traveler_new_no_traveler_rel);
        noTravelerDivider = (LinearLayout) findViewById(R.id.add_traveler_new_no_traveler_divider_lin);
        noTravelerIcon = (ImageView) findViewById(R.id.add_traveler_new_no_traveler_iv);
        noTravelerText = (TextView) findViewById(R.id.add_traveler_new_no_traveler_tv);
        addTravelerButton = (Button) findViewById(R.id.add_traveler_new_add_traveler_btn);

        titleText.setText(getResources().getString(R.string.new_fellower_traveler));
        rightText.setVisibility(View.VISIBLE);
        rightText.setText(getResources().getString(R.string.add_fellower_add));

        // Each adapter receives the matching backing list, so both click handlers index into the
        // same list that the adapter displays.
        recentAdapter = new FriendInviteAdapter(this , recentInvites);
        last3DayAdapter = new FriendInviteAdapter(this , last3DayInvites);
        recent3DayList.setAdapter(recentAdapter);
        last3DayList.setAdapter(last3DayAdapter);
        // Sizes each list to its current (empty) content; showFriendInvites repeats this after
        // data arrives.
        ValidationUtils.setListViewHeight(recent3DayList);
        ValidationUtils.setListViewHeight(last3DayList);
    }

    /**
     * Registers this activity as the click handler for the four tappable views, then gives each
     * adapter a confirm callback and an item callback that read the row at the given position from
     * the matching backing list.
     */
    protected void initListeners() {
        backButton.setOnClickListener(this);
        rightText.setOnClickListener(this);
        addTravelerButton.setOnClickListener(this);
        phoneBookLayout.setOnClickListener(this);

        if(recentAdapter != null){
            recentAdapter.setConfirmClickListener(new FriendInviteAdapter.ConfirmClickListener() {
                @Override
                public void onConfirmClick(int position) {
                    // The confirm button hands the row's invite id to
                    // LoginHelper.openFriendInvite.
                    LoginHelper.openFriendInvite(AddNewTravelerActivity.this , recentInvites.get(position).getInviteId());
                }
            });

            recentAdapter.setItemClickListener(new FriendInviteAdapter.ItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    Log.e(tag , "addTravelerRecent3dayList onItemClick");
                    // Taps on rows that are neither confirmed nor expired do nothing here.
                    if(recentInvites.get(position).isConfirmed() || recentInvites.get(position).isExpired()){
                        Friend friend = FriendDao.getFriendDao(recentInvites.get(position).getSourceUserId());
                        // The local FriendDao record decides the route. A friend with a non-empty
                        // tmapId that is not deleted opens the detail screen if the invite is
                        // confirmed, and only logs if it is expired.
                        if(!TextUtils.isEmpty(friend.getTmapId()) && !friend.isDelete()) {
                            if(recentInvites.get(position).isConfirmed()) {
                                Log.e(tag , "isConfirmed");
                                Intent detail_intent = new Intent(AddNewTravelerActivity.this, AddFellowDetailActivity.class);
                                detail_intent.putExtra("UserId", recentInvites.get(position).getSourceUserId());
                                startActivity(detail_intent);
                            } else {
                                Log.e(tag , "other");
                            }
                        } else {
                            Log.e(tag , "isExpired");
                            Intent detail_intent = new Intent(AddNewTravelerActivity.this, AddFellowInviteActivity.class);
                            detail_intent.putExtra("UserId", recentInvites.get(position).getSourceUserId());
                            startActivity(detail_intent);
                        }
                    }
                }
            });
        }

        // Same routing as the recent list, applied to the older invites.
        if(last3DayAdapter != null) {
            last3DayAdapter.setConfirmClickListener(new FriendInviteAdapter.ConfirmClickListener() {
                @Override
                public void onConfirmClick(int position) {
                    LoginHelper.openFriendInvite(AddNewTravelerActivity.this , last3DayInvites.get(position).getInviteId());
                }
            });

            last3DayAdapter.setItemClickListener(new FriendInviteAdapter.ItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    Log.e(tag , "addTravelerLast3dayList onItemClick");
                    if (last3DayInvites.get(position).isConfirmed() || last3DayInvites.get(position).isExpired()) {
                        Friend friend = FriendDao.getFriendDao(last3DayInvites.get(position).getSourceUserId());
                        if (!TextUtils.isEmpty(friend.getTmapId()) && !friend.isDelete()) {
                            if (last3DayInvites.get(position).isConfirmed()) {
                                Log.e(tag, "isConfirmed");
                                Intent detail_intent = new Intent(AddNewTravelerActivity.this, AddFellowDetailActivity.class);
                                detail_intent.putExtra("UserId", last3DayInvites.get(position).getSourceUserId());
                                startActivity(detail_intent);
                            } else {
                                Log.e(tag , "other");
                            }
                        } else {
                            Log.e(tag, "isExpired");
                            Intent detail_intent = new Intent(AddNewTravelerActivity.this, AddFellowInviteActivity.class);
                            detail_intent.putExtra("UserId", last3DayInvites.get(position).getSourceUserId());
                            startActivity(detail_intent);
                        }
                    }
                }
            });
        }

        // Tapping the search field opens the search screen instead of taking input here.
        searchEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TMapApplication.getAppContext() , SearchNewTravelerActivity.class);
                startActivity(intent);

            }
        });
    }

    @Override
    protected void onResume(){
        // Runs on every return to the screen, so the invites and the friend cache are fetched
        // again each time the user comes back.
        super.onResume();

        refreshData();

        // Resets the counter held by TalkieLocationManager while this screen is shown.
        TalkieLocationManager.setCachedCount(0);

        // Requests offset 1 with a limit of 10000, so a single call asks for the whole friend
        // list.
        loadFriendsPage(1, 10000);
    }


    /**
     * Only reloads the invites; the friend list is reloaded separately in onResume.
     */
    private void refreshData()
    {
        loadFriendInvites();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /**
     * Dispatches on the view id. The back button and the empty-state button report analytics
     * events first; the top-bar "add" text opens the same AddTravelerActivity without reporting
     * one.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.topBar_left_iv:
                EventReporter.reportEvent("Traveller_NT_Back");
                finish();
                break;
            case R.id.add_traveler_new_add_traveler_btn:
                EventReporter.reportEvent("Traveller_NT_Add");
                Intent intent = new Intent(TMapApplication.getAppContext(), AddTravelerActivity.class);
                startActivity(intent);
                break;

            case R.id.topBar_right_tv:
                Intent intent1 = new Intent(TMapApplication.getAppContext(), AddTravelerActivity.class);
                startActivity(intent1);
                break;

            case R.id.add_traveler_phone_book_rel:
                //点击来到通讯录邀请页
                LogManager.errorTagged(tag , "=============add_traveler_phone_book_rel==============");
                // The phone-book screen opens only after the contacts permission is granted.
                requestContactPermission();
                break;

            default:
                break;
        }
    }

    private void requestContactPermission() {
        // RxPermissions emits true or false for the READ_CONTACTS request; the result goes to
        // onContactPermissionResult.
        new RxPermissions(this)
                .request( Manifest.permission.READ_CONTACTS)
                .subscribe(
                        this::onContactPermissionResult
                );
    }

    /**
     * Declares throws Exception so it matches the signature of the RxJava consumer it is passed
     * as. A denial shows a long toast and opens nothing.
     */
    private void onContactPermissionResult(Boolean granted) throws Exception {
            if (granted) {
                startActivity(new Intent(TMapApplication.getAppContext(), AddPhoneBookTravelerActivity.class));
            } else {
                ToastUtil.showLongToast(this, "请授权后再试");
            }
    }

    /**
     * Fetches friends through a LoginGuardSubscriber and caches them locally, so the click
     * handlers can later look up the senders of invites.
     */
    private void loadFriendsPage(int offset, int limit){

        FriendApi.getFriendList(offset, limit,
               new LoginGuardSubscriber(new ResultCallback() {
                    @Override
                    public void onSuccess(String response) {

                        MyResult result = JsonUtils.fromJson(response, MyResult.class);
                        LogManager.errorTagged("@@@@","get Friends IsChatgroup 请求成功!!!" + TalkieLocationManager.chatGroupFlag);
                        // Any code other than AppConfig.successCode is parsed with Integer.valueOf
                        // to look up a message, so such codes must be numeric strings.
                        if (result.getCode().equals(AppConfig.successCode)) {
                            // result.data has no concrete type, so it is serialized back to JSON
                            // and parsed again as FriendResponseBean.
                            FriendResponseBean friendResponseBean = JsonUtils.fromJson(JsonUtils.toJson(result.data), FriendResponseBean.class);


                            // Stores every returned friend in FriendDao, which the invite click
                            // handlers query.
                            FriendDao.saveFriendsAll(friendResponseBean.getFriends());

                            // Announces on the bus, under the "traver_update" key, that the friend
                            // data changed.
                            BusUtils.post( "traver_update",  "update");



                        } else {
                            ToastUtil.showToast(Constant.getErrorMessage(Integer.valueOf(result.getCode())));
                        }
                    }

                    @Override
                    public void onFault(String errorMsg) {
                        ToastUtil.showToast("请求失败：" + errorMsg);
                        LogManager.errorTagged("@@@@","请求失败：" + errorMsg);
                    }

                    @Override
                    public void onError(int code) {
                        ToastUtil.showToast(Constant.getErrorMessage(code));
                    }
                }, TMapApplication.getAppContext())
        );
    }

    /**
     * Item-click listener keyed by list id, with its own routing. For a friend with a non-empty
     * tmapId who is not deleted, an unconfirmed invite goes to LoginHelper.openFriendInvite and a
     * confirmed one opens the detail screen. Any other local record opens the invite screen.
     */
    class InviteItemClickListener implements AdapterView.OnItemClickListener {
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Log.e(tag , "addTravelerList onItemClick");
        // The id of the parent list selects which backing list the position indexes.
        switch(parent.getId()){
            case R.id.add_traveler_recent3day_list:
                Log.e(tag , "addTravelerRecent3dayList onItemClick");
                Friend friend = FriendDao.getFriendDao(recentInvites.get(position).getSourceUserId());
                if(!TextUtils.isEmpty(friend.getTmapId()) && !friend.isDelete()) {
                    if(!recentInvites.get(position).isConfirmed()) {
                        Log.e(tag , "other");
                        LoginHelper.openFriendInvite(AddNewTravelerActivity.this ,recentInvites.get(position).getInviteId());
                    } else if(!friend.isDelete()){
                        Log.e(tag , "isConfirmed");
                        Intent detail_intent = new Intent(AddNewTravelerActivity.this, AddFellowDetailActivity.class);
                        detail_intent.putExtra("UserId", recentInvites.get(position).getSourceUserId());
                        startActivity(detail_intent);
                    }
                } else {
                    Log.e(tag , "isExpired");
                    Intent detail_intent = new Intent(AddNewTravelerActivity.this, AddFellowInviteActivity.class);
                    detail_intent.putExtra("UserId", recentInvites.get(position).getSourceUserId());
                    startActivity(detail_intent);
                }
                break;
            // Mirrors the recent-list branch for the older list, using friend2 and
            // last3DayInvites.
            case R.id.add_traveler_last3day_list:
                Log.e(tag , "addTravelerLast3dayList onItemClick");
                Friend friend2 = FriendDao.getFriendDao(last3DayInvites.get(position).getSourceUserId());
                if(!TextUtils.isEmpty(friend2.getTmapId()) && !friend2.isDelete()) {
                    if(!last3DayInvites.get(position).isConfirmed()) {
                        Log.e(tag , "other");
                        LoginHelper.openFriendInvite(AddNewTravelerActivity.this ,last3DayInvites.get(position).getInviteId());
                    } else if(!friend2.isDelete()){
                        Log.e(tag , "isConfirmed");
                        Intent detail_intent = new Intent(AddNewTravelerActivity.this, AddFellowDetailActivity.class);
                        detail_intent.putExtra("UserId", last3DayInvites.get(position).getSourceUserId());
                        startActivity(detail_intent);
                    }
                } else {
                    Log.e(tag , "isExpired");
                    Intent detail_intent = new Intent(AddNewTravelerActivity.this, AddFellowInviteActivity.class);
                    detail_intent.putExtra("UserId", last3DayInvites.get(position).getSourceUserId());
                    startActivity(detail_intent);
                }
                break;
            default:
                Log.e(tag , "default");
                break;
        }


    }
}
     /**
      * Fetches pending friend requests, caches them in the static field and renders them.
      */
     private void loadFriendInvites() {
        FriendApi.getFriendRequests(
                new LoginGuardSubscriber(new ResultCallback() {
                    @Override
                    public void onSuccess(String response) {

                        MyResult result = JsonUtils.fromJson(response, MyResult.class);
                        // The loading indicator is dismissed only on this success path, before the
                        // result code is checked.
                        VoiceUtils.dismissLoading();
                        LogManager.errorTagged("@@@@","get Friends IsChatgroup 请求成功!!!" + TalkieLocationManager.chatGroupFlag);
                        if (result.getCode().equals(AppConfig.successCode)) {
                            // Gson with a TypeToken turns the untyped data into a typed
                            // ArrayList<FriendInvites>, which a plain class literal cannot express
                            // for a generic list.
                            Gson gson = new Gson();
                            String dataJson = gson.toJson(result.getData());
                            cachedFriendInvites = gson.fromJson(dataJson, new TypeToken<ArrayList<FriendInvites>>() {}.getType());
                            showFriendInvites(cachedFriendInvites);

                        } else {
                            // The code string is converted with Integer.valueOf to pick the error
                            // text.
                            ToastUtil.showToast(Constant.getErrorMessage(Integer.valueOf(result.getCode())));
                        }
                    }

                    @Override
                    public void onFault(String errorMsg) {
                        ToastUtil.showToast("请求失败：" + errorMsg);
                        Log.e("@@@@","请求失败：" + errorMsg);
                    }

                    @Override
                    public void onError(int code) {
                        ToastUtil.showToast(Constant.getErrorMessage(code));
                    }
                }, TMapApplication.getAppContext())
        );
    }

    /**
     * Toggles between the invite scroll area and the empty-state layout, then fills both adapters.
     */
    private void showFriendInvites(List<FriendInvites> friendInvites) {
        // A null or empty list shows only the empty layout and leaves the adapters' current data
        // untouched.
        if (friendInvites == null || friendInvites.size() == 0) {
            // 没有邀请时显示空页面
            contentScroll.setVisibility(View.GONE);
            noTravelerLayout.setVisibility(View.VISIBLE);
        } else {
            contentScroll.setVisibility(View.VISIBLE);
            noTravelerLayout.setVisibility(View.GONE);
            // Splits before any visibility checks, so the checks below see the new groups.
            splitFriendInvites(friendInvites);
            // A section title is hidden when its group is empty; nothing here sets it visible
            // again.
            if(recentInvites == null || recentInvites.size() == 0){
                recent3DayTitle.setVisibility(View.GONE);
            }
            if(last3DayInvites == null || last3DayInvites.size() == 0){
                last3DayTitle.setVisibility(View.GONE);
            }

            // Passes the same backing lists the adapters were built with, which makes each adapter
            // take in the refreshed contents.
            recentAdapter.setInvites(recentInvites);
            last3DayAdapter.setInvites(last3DayInvites);

            // Heights are recomputed after the data changes so each list fits its new row count.
            ValidationUtils.setListViewHeight(recent3DayList);
            ValidationUtils.setListViewHeight(last3DayList);
        }
    }

    /**
     * Sorts invites by age into the two backing lists.
     */
    private void splitFriendInvites(List<FriendInvites> friendInvites) {
        // Returns early on an empty input, so the previous contents stay in place.
        if (friendInvites == null || friendInvites.size() == 0) {
            return;
        }
        // Clearing first keeps repeated onResume loads from adding the same invites twice.
        recentInvites.clear();
        last3DayInvites.clear();
        long currentTimeStamp = System.currentTimeMillis();
        // 三天内的邀请（分钟）
        int maxRecentMinutes = 4320;
        // 4320 minutes is 3 × 24 × 60. An invite 259,200,000 ms old gives 4320 minutes and stays
        // recent because the test is <=, while one 259,260,000 ms old gives 4321 minutes and goes
        // to the older list.
        for (FriendInvites invite : friendInvites) {
            if(toMinutes(currentTimeStamp - invite.getCreationTimeStamp()) <= maxRecentMinutes){
                recentInvites.add(invite);
            } else {
                last3DayInvites.add(invite);
            }
        }
    }

    /**
     * Integer division truncates, so 119,999 ms gives 1 minute.
     */
    private long toMinutes(long mseconds){
        return mseconds/(1000 * 60);
    }

    /**
     * The callback is declared by BaseActivity; this screen does nothing with the content it
     * receives.
     */
    @Override
    public void recordingContent(String recordingContent) {
    }

    /**
     * Loads sender avatars with Glide for rows from firstVisibleItem up to, but not including,
     * lastVisibleItem - 2. The adapter position i is also used as the child index in the list.
     */
    private void loadVisibleAvatars(AbsListView view, int firstVisibleItem, int lastVisibleItem){
        int id = view.getId();
        // With firstVisibleItem 0 and lastVisibleItem 6, rows 0 to 3 are loaded.
        for(int i = firstVisibleItem; i < lastVisibleItem - 2; i++){
            Log.e("@@@@@", "load image" +i);
            String avatar = null;
            switch(id){
                case R.id.add_traveler_recent3day_list:
                    avatar = ((FriendInvites) recentAdapter.getItem(i)).getSourceAvatar();
                    // In the recent list, a row is skipped when its avatar is null or no child
                    // view exists at that index.
                    if(avatar == null || recent3DayList.getChildAt(i)==null){
                        continue;
                    }
                    // The avatar image is looked up by id inside the row view and loaded only if
                    // it is found.
                    ImageView image1 = (ImageView) recent3DayList.getChildAt(i).findViewById(R.id.add_fellow_item_iv);
                    if(image1 != null) {
                        GlideUtils.loadMemberPhoto(TMapApplication.getAppContext() , avatar,  image1);
                    }
                break;

            // The older list checks only the avatar for null before looking up the child row.
            case R.id.add_traveler_last3day_list:
                    avatar = ((FriendInvites) last3DayAdapter.getItem(i)).getSourceAvatar();
                    if (avatar != null) {
                        ImageView image2 = (ImageView) last3DayList.getChildAt(i).findViewById(R.id.add_fellow_item_iv);
                        if(image2 != null) {
                            GlideUtils.loadMemberPhoto(TMapApplication.getAppContext() , avatar,  image2);
                        }
                }
            }
        }
    }

    /**
     * Hides avatars while a list is moving and loads them for the rows in view once it stops.
     */
    private class ListScrollListener implements AbsListView.OnScrollListener{
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // Loading uses the range that onScroll last recorded in the shared fields.
            if(scrollState == SCROLL_STATE_IDLE){
                loadVisibleAvatars(view, firstVisibleItem, lastVisibleItem);
            } else {
                // Any state other than idle tells the adapter of that list to hide avatars.
                switch (view.getId()){
                    case R.id.add_traveler_recent3day_list:
                        recentAdapter.setAvatarHidden(true);
                        break;
                    case R.id.add_traveler_last3day_list:
                        last3DayAdapter.setAvatarHidden(true);
                        break;
                    default:
                        break;
                }
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem2, int visibleItemCount, int totalItemCount) {
            firstVisibleItem = firstVisibleItem2;
            // The end is the first index past the visible rows. With first 5, count 8 and total 10
            // it would be 13, and the check below lowers it to 9.
            lastVisibleItem = firstVisibleItem2 + visibleItemCount;
            if (lastVisibleItem >= totalItemCount) {
                lastVisibleItem = totalItemCount - 1;
            }
        }
    }

}
