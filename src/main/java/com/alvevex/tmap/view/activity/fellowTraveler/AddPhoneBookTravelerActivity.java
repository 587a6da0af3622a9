/*
 * Shows the device's contacts in two sections: numbers the server reports as registered, which can
 * be added as fellow travelers, and unregistered numbers, which can be invited by SMS. On creation
 * it loads the contacts, asking for READ_CONTACTS first if needed. It then sends the deduplicated
 * numbers, minus the user's own, to FriendApi. The returned statuses are split, sorted by
 * uppercase pinyin of the name and handed to the two adapters. The contact and status lists are
 * static and exposed through getters. The invite section has a normal mode that texts one contact
 * per tap and a selection mode that collects up to nine numbers for one group SMS.
 */
package com.alvevex.tmap.view.activity.fellowTraveler;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.StringUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alvevex.tmap.R;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.api.AppConfig;
import com.alvevex.tmap.api2.FriendApi;
import com.alvevex.tmap.base.BaseActivity;
import com.alvevex.tmap.bean.FriendStatus;
import com.alvevex.tmap.bean.FriendsInviteBean;
import com.alvevex.tmap.bean.MyResult;
import com.alvevex.tmap.bean.PhoneDto;
import com.alvevex.tmap.netutils.JsonUtils;
import com.alvevex.tmap.netutils.LoginGuardSubscriber;
import com.alvevex.tmap.netutils.ResultCallback;
import com.alvevex.tmap.utils.Constant;
import com.alvevex.tmap.utils.FriendStatusComparator;
import com.alvevex.tmap.utils.LogManager;
import com.alvevex.tmap.utils.PhoneUtil;
import com.alvevex.tmap.utils.PinyinHelper;
import com.alvevex.tmap.utils.ToastUtil;
import com.alvevex.tmap.utils.UserPrefs;
import com.alvevex.tmap.utils.ValidationUtils;
import com.alvevex.tmap.utils.VoiceUtils;
import com.alvevex.tmap.view.adapter.PhoneBookInviteAdapter;
import com.alvevex.tmap.view.adapter.PhoneBookTravelerAdapter;
import com.alvevex.tmap.view.custom.FlexibleListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AddPhoneBookTravelerActivity extends BaseActivity implements View.OnClickListener {
    private ImageView backIv, topRightIv, topDeleteRightIv,topBarExtraIv, addArrowIv, inviteArrowIv;

    //通讯录数据
    private static List<PhoneDto> phoneDtoList;

    //后台获取通讯录好友状态
    private static List<FriendStatus> friendStatusList = new ArrayList<>();

    /**
     * 获取通讯录的好友状态
     */
    public static List<FriendStatus> getFriendStatus() {
        // Returns the static list, so it holds whatever the last successful server response
        // stored, even from an earlier instance of this activity.
        return friendStatusList;
    }

    /**
     * 获取通讯录的好友数据
     */
    public static List<PhoneDto> getPhoneDtoList()
    {
        // Null until loadContacts has run at least once in this process.
        return phoneDtoList;
    }


    private TextView titleTv, subtitleTv, addCountTv, inviteTv, inviteMoreTv, inviteSureTv;

    //汉字转拼音工具
    private PinyinHelper pinyinUtils;

    //拼音排序比较器
    private FriendStatusComparator pinyinComparator;

    /**
     * Tag passed to LogManager for every log line written by this activity.
     */
    private String TAG = AddPhoneBookTravelerActivity.class.getName().toString();

    //可添加的联系人列表
    private RelativeLayout addLayout;
    private FlexibleListView addListView;
    private PhoneBookTravelerAdapter addAdapter;
    /**
     * Both expanded flags start true and are passed to showAddList/showInviteList when results
     * arrive; only the shown code reads them.
     */
    private boolean addListExpanded = true;

    //可邀请不联系人列表
    private RelativeLayout inviteLayout;
    private FlexibleListView inviteListView;
    private PhoneBookInviteAdapter inviteAdapter;
    private boolean inviteListExpanded = true;

    //已选择短信群发人数
    private int selectedCount = 0;
    /**
     * Kept in step with selectedCount: each check adds the bean's number and each uncheck removes
     * it, so the count equals the list size.
     */
    private ArrayList<String> selectedPhones = new ArrayList<>();

    //可添加联系人列表
    private List<FriendStatus> addFriendList = new ArrayList<>();
    //可邀请联系人列表--未注册电话
    private List<FriendStatus> inviteFriendList = new ArrayList<>();
    //可邀请联系人列表
    private List<FriendsInviteBean> inviteBeanList = new ArrayList<>();

    /**
     * Counts statuses classified as unregistered; it is reset in requestFriendStatus and shown in
     * the invite header text.
     */
    private int inviteCount = 0;

    /**
     * 页面栈入时执行
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Layout is set before super.onCreate, and initView runs only after both, so the
        // findViewById lookups follow the layout setup.
        setLayout(R.layout.activity_addphone_book_traveler);
        super.onCreate(savedInstanceState);
        //加载loading
        VoiceUtils.showLoading(this, "正在加载...");
        //1、初始化-绑定id
        initView();
        //2、初始化-点击事件
        initListener();
        //3、读取通讯录联系人
        checkContactsPermission();
        //4、请求后台，比对通讯录好友状态
        requestFriendStatus();
    }

    /**
     * 1、初始化-绑定id
     */
    protected void initView() {
        backIv =findViewById(R.id.topBar_back_iv);
        titleTv = findViewById(R.id.topBar_center_tv);
        subtitleTv = findViewById(R.id.topBar_subtitle_tv);
        topRightIv = findViewById(R.id.topBar_right_iv);
        topDeleteRightIv = findViewById(R.id.topBar_delete_right_iv);
        topBarExtraIv = findViewById(R.id.topBar_extra_iv);

        //可添加联系人列表
        addLayout = findViewById(R.id.phonebook_add_rel);
        addCountTv = findViewById(R.id.phonebook_add_tv);
        addArrowIv = findViewById(R.id.phonebook_add_downarrow_iv);
        addListView = findViewById(R.id.phonebook_add_list);

        //可邀请联系人列表
        inviteLayout = findViewById(R.id.phonebook_invite_rel);
        inviteTv = findViewById(R.id.phonebook_invite_tv);
        inviteArrowIv = findViewById(R.id.phonebook_invite_downarrow_iv);
        inviteListView = findViewById(R.id.phonebook_invite_list);

        inviteSureTv = findViewById(R.id.tv_phonebook_invite_sure);
        inviteMoreTv = findViewById(R.id.tv_phonebook_invite_more);

        //标题
        titleTv.setText(getResources().getString(R.string.add_phone_book_traveler_title));
        topRightIv.setVisibility(View.GONE);

        //初始化通讯录联系人列表，因为此时未请求后台获取好友状态，所以未添加数据
        addAdapter = new PhoneBookTravelerAdapter(this,addFriendList, phoneDtoList);
        inviteAdapter = new PhoneBookInviteAdapter(this, phoneDtoList);

        addListView.setAdapter(addAdapter);
        // The height is recalculated after each adapter is attached so the list sizes to its rows.
        ValidationUtils.setListViewHeight(addListView);
        inviteListView.setAdapter(inviteAdapter);
        ValidationUtils.setListViewHeight(inviteListView);
    }

    /**
     * 2、初始化-点击事件
     */
    protected void initListener() {
        backIv.setOnClickListener(this);

        topRightIv.setOnClickListener(this);
        inviteTv.setOnClickListener(this);
        inviteMoreTv.setOnClickListener(this);
        inviteSureTv.setOnClickListener(this);

        addAdapter.setClickListener(new PhoneBookTravelerAdapter.OnAddClickListener() {
            @Override
            public void onAddClick(int position) {
                Intent intent = new Intent(TMapApplication.getAppContext(), AddFellowInviteActivity.class);
                // In the add section the tapped position indexes addFriendList, the same list
                // given to addAdapter via setData.
                intent.putExtra("UserId", addFriendList.get(position).getUserId());
                startActivity(intent);
            }
        });

        inviteAdapter.setClickListener(new PhoneBookInviteAdapter.OnInviteClickListener() {
            @Override
            public void onInviteClick(int position) {
                //普通模式-邀请
                if (!inviteAdapter.isSelectionMode()) {
                    // In normal mode one tap opens an SMS to the number at that position in
                    // inviteFriendList, which is sorted before the beans are built from it.
                    PhoneUtil.sendSms(AddPhoneBookTravelerActivity.this, inviteFriendList.get(position).getPhoneNumber(), "示例导航，让驾驶更从容。https://invite.example/app");
                } else {
                    //选择模式-短信群发
                    if (inviteAdapter.getInvites().get(position).isCheck()) {
                        inviteAdapter.getInvites().get(position).setCheck(false);
                        selectedPhones.remove(inviteAdapter.getInvites().get(position).getPhoneNumber());
                        selectedCount--;
                    } else {
                        // Caps the selection at nine: with 9 checked, tapping a tenth contact only
                        // shows the toast and selectedCount stays 9.
                        if (selectedCount < 9) {
                            inviteAdapter.getInvites().get(position).setCheck(true);
                            selectedPhones.add(inviteAdapter.getInvites().get(position).getPhoneNumber());
                            selectedCount++;
                        } else {
                            ToastUtil.showShortToast(TMapApplication.getAppContext(), "最多选择9位联系人");
                        }
                    }

                    // The confirm button is enabled only while at least one contact is checked.
                    // The button text shows the live count, for example "确定(3)".
                    if (selectedCount > 0) {
                        inviteSureTv.setEnabled(true);
                    } else {
                        inviteSureTv.setEnabled(false);
                    }
                    //确定按钮的状态
                    inviteSureTv.setText("确定(" + selectedCount + ")");
                }
                inviteAdapter.notifyDataSetChanged();
            }
        });
    }


    /**
     * 按电话号码查找通讯录中的姓名
     */
    private String getContactName(String phone) {
        // Matches phone case-insensitively against each contact's number, skipping contacts
        // without one. It returns the first match's name, or "" when the match has no name,
        // nothing matches or the list is null or empty.
        if (phoneDtoList == null || phoneDtoList.size() == 0) {
            return "";
        }
        String path = "";
        for (PhoneDto dto : phoneDtoList) {
            if (dto.getTelPhone() == null) {
                continue;
            }
            if (dto.getTelPhone().equalsIgnoreCase(phone)) {
                if (dto.getName() != null) {
                    path = dto.getName();
                }
                return path;
            }
        }
        return path;
    }


    /**
     * 恢复前端运行
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Each return to the foreground clears checks, the selected numbers and the confirm
        // button. It does not leave selection mode, so the user must select again after returning
        // from the SMS app.
        resetInviteSelection();
    }

    /**
     * 2、请求后台，比对通讯录好友状态
     */
    private void requestFriendStatus() {
        //用于从通讯录获取的手机号码查询用户信息
        inviteCount = 0;
        // If contacts are not loaded yet, no request is sent and the loading dialog shown in
        // onCreate stays up.
        if (phoneDtoList != null) {
            //我的手机号
            String mMyPhone = UserPrefs.getPhoneNumber();
            List<String> phoneList = new ArrayList<>();
            for (PhoneDto dto : phoneDtoList) {
                // Drops repeated numbers and the user's own number. Contacts 123, 123 and the own
                // number yield the list [123].
                if (!phoneList.contains(dto.getTelPhone()) && !mMyPhone.equalsIgnoreCase(dto.getTelPhone())) {
                    //去掉自己的手机号
                    phoneList.add(dto.getTelPhone());
                }
            }
            //请求后台
            searchPhoneBookFriend(phoneList);
        }
    }

    /**
     * 销毁activity时执行
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 重置短信群发的选择状态
     */
    private void resetInviteSelection() {
        // Unlike the cancel branch in onClick, this keeps the adapter's selection mode and the
        // header text unchanged.
        selectedCount = 0;
        selectedPhones.clear();

        for (FriendsInviteBean mBean : inviteAdapter.getInvites())
        {
            mBean.setCheck(false);
        }

        inviteSureTv.setText("确定(0)");
        inviteSureTv.setEnabled(false);
        inviteAdapter.notifyDataSetChanged();
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Acts as "cancel" only in selection mode; outside it the view is disabled. Checks on
            // the beans are cleared here together with the counter.
            case R.id.phonebook_invite_tv:
                //取消选择模式
                for (FriendsInviteBean mBean : inviteAdapter.getInvites()) {
                    mBean.setCheck(false);
                }
                selectedPhones.clear();
                selectedCount = 0;
                inviteSureTv.setText("确定(0)");
                inviteSureTv.setEnabled(false);
                inviteSureTv.setVisibility(View.GONE);
                inviteMoreTv.setVisibility(View.VISIBLE);
                inviteAdapter.setSelectionMode(false);
                inviteAdapter.notifyDataSetChanged();
                // Restores the header to the count text. It is disabled again, so taps on it only
                // act while selection mode is on.
                inviteTv.setText(inviteCount + "位联系人可邀请");
                inviteTv.setEnabled(false);
                break;

            case R.id.topBar_back_iv:
                //返回
                finish();
                break;

            case R.id.topBar_right_iv:
                //搜索
                Intent intent = new Intent(TMapApplication.getAppContext(), SearchPhoneBookTravelerActivity.class);
                startActivity(intent);
                break;

            case R.id.tv_phonebook_invite_more:
                // Enters selection mode: the confirm button appears but stays disabled until the
                // first contact is checked in the adapter's click handler.
                inviteSureTv.setVisibility(View.VISIBLE);
                inviteSureTv.setEnabled(false);
                inviteMoreTv.setVisibility(View.GONE);
                inviteAdapter.setSelectionMode(true);
                inviteAdapter.notifyDataSetChanged();
                inviteTv.setText("取消");
                inviteTv.setEnabled(true);
                break;

            case R.id.tv_phonebook_invite_sure:
                // Sends the same invite text to every number in selectedPhones at once. The list
                // is cleared on cancel and in onResume.
                PhoneUtil.sendGroupSms(this, selectedPhones, "示例导航，让驾驶更从容。https://invite.example/app");
                break;

            default:
                break;
        }
    }

    /**
     * 展开或收起可添加的联系人列表
     */
    private void showAddList(boolean flag) {
        // Expanded shows the down arrow and the list, then recalculates its height. Collapsed
        // keeps the header row visible but hides the list.
        if (flag) {
            addArrowIv.setBackground(getResources().getDrawable(R.drawable.phonetraver_down_arrow));
            addLayout.setVisibility(View.VISIBLE);
            addListView.setVisibility(View.VISIBLE);
            ValidationUtils.setListViewHeight(addListView);
        } else {
            addArrowIv.setBackground(getResources().getDrawable(R.drawable.phonetraver_up_arrow));
            addLayout.setVisibility(View.VISIBLE);
            addListView.setVisibility(View.GONE);
        }
    }

    /**
     * 展开或收起可邀请的联系人列表
     */
    private void showInviteList(boolean flag) {
        // Same expand and collapse behaviour as showAddList, applied to the invite section.
        if (flag) {
            inviteArrowIv.setBackground(getResources().getDrawable(R.drawable.phonetraver_down_arrow));
            inviteLayout.setVisibility(View.VISIBLE);
            inviteListView.setVisibility(View.VISIBLE);
            ValidationUtils.setListViewHeight(inviteListView);
        } else {
            inviteArrowIv.setBackground(getResources().getDrawable(R.drawable.phonetraver_up_arrow));
            inviteLayout.setVisibility(View.VISIBLE);
            inviteListView.setVisibility(View.GONE);
        }
    }


    /**
     * Request code matched in onRequestPermissionsResult to recognise the contacts permission
     * reply.
     */
    private static final int REQUEST_CODE_READ_CONTACTS = 101;

    /**
     * 3、读取通讯录联系人
     */
    private void checkContactsPermission() {
        // With permission already granted, contacts are loaded synchronously here, before
        // requestFriendStatus runs in onCreate.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            //无读取权限
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CONTACTS}, REQUEST_CODE_READ_CONTACTS);
        } else {
            loadContacts();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // On this request code it loads contacts and then runs the status request, so the server
        // call happens after the user answers the permission dialog.
        if (requestCode == REQUEST_CODE_READ_CONTACTS) {
            loadContacts();
            requestFriendStatus();
        }
    }


    private void loadContacts() {
        // Replaces the static contact list with a fresh read through PhoneUtil.getContacts.
        PhoneUtil phoneUtil = new PhoneUtil(this);
        //获取通讯录联系人
        phoneDtoList = phoneUtil.getContacts();
    }

    /**
     * 5、获取通讯录好友信息
     */
    private void searchPhoneBookFriend(List<String> phoneList) {
        FriendApi.addFriendPhonebook(phoneList, new LoginGuardSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(String data) {
                try {
                    MyResult myResult = JsonUtils.fromJson(data, MyResult.class);
                    LogManager.errorTagged(TAG, "get Friends 请求成功!!!");
                    // The code string is compared with AppConfig.successCode. On failure it is
                    // parsed as an integer to look up the toast message through
                    // Constant.getErrorMessage.
                    if (myResult.getCode().equals(AppConfig.successCode)) {
                        Gson gson = new Gson();
                        // Data arrives as an untyped object, so it is serialised back to JSON and
                        // parsed again with a TypeToken to get a typed ArrayList of FriendStatus
                        // stored in the static field.
                        friendStatusList = gson.fromJson(gson.toJson(myResult.getData()), new TypeToken<ArrayList<FriendStatus>>() {
                        }.getType());
                        LogManager.errorTagged(TAG, "searchPhoneBookFriend===========friendStatus=" + friendStatusList.size());
                        setPhoneBookFriendState(friendStatusList);
                    } else {
                        VoiceUtils.dismissLoading();
                        ToastUtil.showToast(Constant.getErrorMessage(Integer.valueOf(myResult.getCode())));
                    }
                } catch (Exception e) {
                    e.toString();
                    VoiceUtils.dismissLoading();
                }
            }

            @Override
            public void onFault(String errorMsg) {
                // Each failure path (non-success code, exception, fault, error code) dismisses the
                // loading dialog, matching the dismissal at the end of setPhoneBookFriendState.
                VoiceUtils.dismissLoading();
                LogManager.errorTagged(TAG, "请求失败：" + errorMsg);
            }

            @Override
            public void onError(int code) {
                VoiceUtils.dismissLoading();
                ToastUtil.showToast(Constant.getErrorMessage(code));
            }
        }, TMapApplication.getAppContext()));
    }

    /**
     * 6、将获取的通讯录好友设置到页面上
     */
    private void setPhoneBookFriendState(List<FriendStatus> friendStatus) {
        // A null or empty response hides both sections. Otherwise the statuses are classified
        // first, because the counts and section visibility below depend on the filled lists.
        if (friendStatus != null && friendStatus.size() != 0) {
            //数据重新分类及排序
            classifyFriends(friendStatus);

            LogManager.errorTagged(TAG, "setGetPhoneBookFriendState======DEV=====friendStatus=" + friendStatus.size());
            //可添加联系人列表
            if (addFriendList.size() == 0) {
                addLayout.setVisibility(View.GONE);
            } else {
                showAddList(addListExpanded);
            }
            // Header counts come from the classified lists, for example 4 registered and 7
            // unregistered give "4位联系人可添加" and "7位联系人可邀请".
            addCountTv.setText(addFriendList.size() + "位联系人可添加");
            inviteTv.setText(inviteCount + "位联系人可邀请");


            //可添加的通讯录列表-给适配器传数据
            addAdapter.setData(addFriendList,phoneDtoList);
            LogManager.errorTagged(TAG, "setGetPhoneBookFriendState======DEV=====inviteFriendStatus=" + inviteFriendList.size());
            // Each unregistered status becomes an unchecked FriendsInviteBean carrying its sort
            // key. The beans follow the order inviteFriendList was sorted into, and their checks
            // drive selection mode.
            for (FriendStatus state : inviteFriendList) {
                FriendsInviteBean inviteBean = new FriendsInviteBean(
                        state.getFriendStatusId(), state.getPhoneNumber(),
                        state.getUserId(), state.getNickname(), state.getAvatar(), state.getSortPin(), false);
                inviteBeanList.add(inviteBean);
            }
            LogManager.errorTagged(TAG, "setGetPhoneBookFriendState=====DEV======inviteFriendBeans=" + inviteBeanList.size());

            //可邀请的通讯录列表-给适配器传数据
            inviteAdapter.addInvites(inviteBeanList, phoneDtoList);
            inviteAdapter.notifyDataSetChanged();
            // The invite section is hidden when no unregistered numbers exist. Otherwise it is
            // shown in the state given by inviteListExpanded.
            if (inviteFriendList.size() == 0) {
                inviteLayout.setVisibility(View.GONE);
            } else {
                showInviteList(inviteListExpanded);
            }
            VoiceUtils.dismissLoading();

        } else {
            addLayout.setVisibility(View.GONE);
            inviteLayout.setVisibility(View.GONE);

            VoiceUtils.dismissLoading();
        }

    }

    /**
     * 7、数据重新分类及排序
     */
    private void classifyFriends(List<FriendStatus> friendStatus) {
        for (FriendStatus status : friendStatus) {
            // Statuses whose id equals Constant.Intervals.value10 go to the invite list and are
            // counted; every other id goes to the add list.
            if (status.getFriendStatusId() == Constant.Intervals.value10) {
                //未注册手机号-不能添加为好友
                inviteCount++;
                inviteFriendList.add(status);

            } else {
                //已注册手机号-可添加
                addFriendList.add(status);
            }
        }

        //2、数据首字母排序
        sortFriends(addFriendList);
        // Both lists are sorted in place, because fillSortPin returns the same list object it
        // receives.
        sortFriends(inviteFriendList);
    }

    /**
     * 8、联系人列表-姓名首字母排序
     */
    private void sortFriends(List<FriendStatus> friendList) {
        //汉字转拼音类
        pinyinUtils = PinyinHelper.getInstance();
        //拼音排序
        pinyinComparator = new FriendStatusComparator();
        //拼音排序方法,自定义实现
        Collections.sort(fillSortPin(friendList), pinyinComparator);

    }

    /**
     * 列表排序：设置联系人姓名首字母排序标记
     */
    private List<FriendStatus> fillSortPin(List<FriendStatus> friends) {
        // Sets each entry's sortPin in place before sorting. An empty nickname falls back to the
        // contact name found by phone number. If that is also empty and toPinyin yields nothing,
        // sortPin becomes "".
        for (int i = 0; i < friends.size(); i++) {
            //获取name
            String name = friends.get(i).getNickname();
            //名字为空时按电话取通讯录姓名
            if (TextUtils.isEmpty(name))
            {
                name = getContactName(friends.get(i).getPhoneNumber());
            }
            //name获取拼音
            String pinyin = pinyinUtils.toPinyin(name);
            //如果拼音为空的时候
            if (StringUtils.isEmpty(pinyin)) {
                friends.get(i).setSortPin("");
            } else {
                //获取拼音首字母并转成大写
                String firstWord = pinyin.substring(0, 1).toUpperCase();

                // The whole pinyin string, uppercased, is stored as the sort key, so "zhangsan"
                // becomes "ZHANGSAN" and ordering compares full names, not just the first letter.
                String name2 = pinyin.toUpperCase();
                friends.get(i).setSortPin(name2);
            }
        }
        return friends;
    }

    @Override
    public void recordingContent(String s) {

    }
}
