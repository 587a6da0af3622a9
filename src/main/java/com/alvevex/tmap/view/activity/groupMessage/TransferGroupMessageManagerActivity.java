/*
 * Shows a chat group's members, minus its admin, as a pinyin-sorted list with a letter side bar,
 * and lets the user pick one of them as the new group owner. onCreate reads the ChatGroup from the
 * "chatGroupDetail" extra and strips the admin from its member list. initMemberList then turns the
 * members into SortModel rows, sorts them and binds them to the adapter. Tapping a row opens a
 * confirmation dialog, and on confirm the group, the member's id and the member's display name go
 * to LoginHelper.updateChatGroupName. sortedMembers is shared by the adapter and the click
 * callback, so a position means the same row in both.
 */
package com.alvevex.tmap.view.activity.groupMessage;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alvevex.tmap.EMdb.db.FriendDao;
import com.alvevex.tmap.R;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.api2.LoginHelper;
import com.alvevex.tmap.base.BaseActivity;
import com.alvevex.tmap.bean.ChatGroup;
import com.alvevex.tmap.bean.ChatGroupMemberInfo;
import com.alvevex.tmap.utils.GlideUtils;
import com.alvevex.tmap.utils.PinyinHelper;
import com.alvevex.tmap.utils.SortKeyComparator;
import com.alvevex.tmap.utils.SortModel;
import com.alvevex.tmap.view.adapter.SectionedContactAdapter;
import com.alvevex.tmap.view.custom.SideBar;
import com.alvevex.tmap.view.dialog.TipDialog3;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 转让群主
 */
public class TransferGroupMessageManagerActivity extends BaseActivity implements View.OnClickListener {

    public static final String INTENT_PAGE_TAG = "page";
    public static final int INTENT_CODE_CHANGE_ADMIN = 1;

    private ImageView backImage;
    private TextView titleText;
    private TextView hintText;
    private ImageView rightImage;
    private FrameLayout indexLayout;
    private ListView memberListView;
    private SideBar memberSideBar;

    private PinyinHelper pinyinHelper;
    private SortKeyComparator memberComparator;
    private List<SortModel> sortedMembers;
    private SectionedContactAdapter memberAdapter;

    private ChatGroup group;
    private List<ChatGroupMemberInfo> members;
    private ChatGroupMemberInfo admin;
    /**
     * Written by MemberScrollListener.onScroll and read when scrolling stops; lastVisibleItem is
     * clamped to the last adapter index.
     */
    private int firstVisibleItem;
    private int lastVisibleItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setLayout(R.layout.activity_transfer_group_manager);
        super.onCreate(savedInstanceState);
        // Without the extra, group stays null, so members and admin stay null too. removeAdmin
        // then does nothing, and buildSortedMembers returns an empty list, so the screen shows no
        // rows.
        group = (ChatGroup) getIntent().getSerializableExtra("chatGroupDetail");
        if (group != null) {
            members = group.getMembers();
            admin = group.getAdmin();
        }
        // Removes the admin in place from the list that getMembers() returned; the return value is
        // not used here.
        removeAdmin(admin, members);
        initViews();
        bindListeners();
    }

    protected void initViews() {
        backImage = findViewById(R.id.topBar_back_iv);
        titleText = findViewById(R.id.topBar_title_tv);
        hintText = findViewById(R.id.tv_tips);
        rightImage = findViewById(R.id.topBar_right_iv);
        indexLayout = findViewById(R.id.transfer_group_manager_index_fl);
        memberListView = findViewById(R.id.transfer_group_manager_member_listview);
        memberSideBar = findViewById(R.id.transfer_group_manager_member_sidebar);
        titleText.setText(getResources().getString(R.string.transfer_group_manager_title));
        rightImage.setVisibility(View.INVISIBLE);

        initMemberList();
    }

    protected void bindListeners() {
        backImage.setOnClickListener(this);
        rightImage.setOnClickListener(this);
    }

    protected void initMemberList() {
        // pinyinHelper must be assigned before buildSortedMembers runs, because that method calls
        // toPinyin for every member.
        pinyinHelper = PinyinHelper.getInstance();
        memberComparator = new SortKeyComparator();
        sortedMembers = buildSortedMembers(members);
        // Orders rows by the sort keys and letters that buildSortedMembers set, so the adapter's
        // sections follow that order.
        Collections.sort(sortedMembers, memberComparator);
        memberAdapter = new SectionedContactAdapter(TransferGroupMessageManagerActivity.this, sortedMembers);
        memberListView.setAdapter(memberAdapter);
        memberSideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                // Only the first character of the touched letter is used; -1 means no section
                // starts with it, so the list stays where it is.
                int n = memberAdapter.getPositionForSection(s.charAt(0));
                if (n != -1) {
                    memberListView.setSelection(n);
                }
            }
        });
        memberListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {

                TipDialog3 tipDialog = new TipDialog3(TransferGroupMessageManagerActivity.this,
                        R.style.styleTipDialog, new TipDialog3.TipDialogListener() {
                    @Override
                    public void callBack() {
                        // position is captured when the row is tapped and read again on confirm,
                        // so it indexes both sortedMembers and the adapter item.
                        String newAdminName = sortedMembers.get(position).getName();
                        LoginHelper.updateChatGroupName(TransferGroupMessageManagerActivity.this,
                                group,
                                ((SortModel) memberAdapter.getItem(position)).getChatGroupMemberInfo().getId(),
                                newAdminName);
                    }

                    @Override
                    public void naviCallBack() {
                    }
                });
                tipDialog.setContent("确定选择 " + ((SortModel) memberAdapter.getItem(position)).getName() + " 为新群主，" +
                        "\n你将自动放弃群主身份。");
                tipDialog.show();
            }
        });
    }

    /**
     * Display name priority is the friend remark name stored in FriendDao, then the member's
     * nickname, then the TmapId. The sort key is the upper-cased pinyin of that name, and the
     * section letter is its first pinyin character. For example, pinyin "zhangsan" gives key
     * "ZHANGSAN" and letter "Z". Pinyin "8ball" gives key "8BALL" and letter "#", and empty pinyin
     * gives key "" and letter "#".
     */
    private List<SortModel> buildSortedMembers(List<ChatGroupMemberInfo> members1) {
        String pinyin;
        String firstletter;
        List<SortModel> target = new ArrayList<SortModel>();
        if (members1 == null) {
            return target;
        }
        for (int i = 0; i < members1.size(); i++) {
            SortModel sortModel = new SortModel();
            // FriendDao.getFriendDao is looked up twice for a member with a remark name: once to
            // test it, once to read it.
            if (!TextUtils.isEmpty(FriendDao.getFriendDao(members1.get(i).getId()).getRemarkName())){
                sortModel.setName(FriendDao.getFriendDao(members1.get(i).getId()).getRemarkName());
            }else if(!TextUtils.isEmpty(members1.get(i).getNickname())){
                sortModel.setName(members1.get(i).getNickname());
            }else{
                sortModel.setName(members1.get(i).getTmapId());
            }
            sortModel.setChatGroupMemberInfo(members1.get(i));
            pinyin = pinyinHelper.toPinyin(sortModel.getName());
            firstletter = "";
            // Only non-empty pinyin yields a first letter; otherwise firstletter stays "" and the
            // row falls into "#".
            if (!com.blankj.utilcode.util.StringUtils.isEmpty((CharSequence) pinyin)) {
                firstletter = pinyin.substring(0, 1).toUpperCase();
                sortModel.setSortKey(pinyin.toUpperCase());
            } else
                sortModel.setSortKey("");
            // Anything other than a single Latin capital, including the empty string, is grouped
            // under "#".
            if (firstletter.matches("[A-Z]"))
                sortModel.setSortLetters(firstletter.toUpperCase());
            else
                sortModel.setSortLetters("#");
            target.add(sortModel);
        }
        return target;
    }

    private void refreshData() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.topBar_back_iv:
                finish();
                break;
            default:
                break;
        }
    }

    private boolean canTransfer() {
        return true;
    }

    /**
     * Ids are compared ignoring case, and only the first match is removed. The break right after
     * list.remove ends the for-each loop before the iterator advances again, which would otherwise
     * throw ConcurrentModificationException.
     */
    private List<ChatGroupMemberInfo> removeAdmin(ChatGroupMemberInfo admin, List<ChatGroupMemberInfo> list) {
        if (list != null && admin != null) {
            for (ChatGroupMemberInfo info : list) {
                if (info.getId().equalsIgnoreCase(admin.getId())) {
                    list.remove(info);
                    break;
                }
            }
        }
        return list;
    }

    /**
     * Loads avatars for indexes start up to end - 3 inclusive; for example, start 0 and end 10
     * visit 0 through 7. Each index is loaded only when its item has a photo URL and
     * memberListView has a child view at that same index containing the photo ImageView.
     */
    private void loadVisibleAvatars(int start, int end) {
        for (int i = start; i < end - 2; i++) {
            Log.e("@@@@@", "load image" + i);
            final String photoUrl = ((SortModel) memberAdapter.getItem(i)).getChatGroupMemberInfo().getAvatar();
            if (photoUrl != null && memberListView.getChildAt(i) != null) {
                final ImageView photoIv = (ImageView) memberListView.getChildAt(i).findViewById(
                        R.id.group_info_menber_photo_iv);
                if (photoIv != null)
                    GlideUtils.loadMemberPhoto(TMapApplication.getAppContext(), photoUrl, photoIv);
            }
        }
    }

    @Override
    public void recordingContent(String resultContent) {
    }

    /**
     * Listener to wait until the user stops scrolling.
     *
     */
    private class MemberScrollListener implements AbsListView.OnScrollListener {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // On idle, the range recorded by the last onScroll call is loaded. Any other state
            // switches the adapter's avatar loading off.
            if (scrollState == SCROLL_STATE_IDLE) {
                loadVisibleAvatars(firstVisibleItem, lastVisibleItem);
            } else {
                memberAdapter.setAvatarsDisabled(true);
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisible, int
                visibleCount, int totalCount) {
            firstVisibleItem = firstVisible;
            // Example: firstVisible 5, visibleCount 8 and totalCount 12 give 13, which is at least
            // 12, so lastVisibleItem becomes 11.
            lastVisibleItem = firstVisible + visibleCount;
            if (lastVisibleItem >= totalCount)
                lastVisibleItem = totalCount - 1;
        }
    }
}
