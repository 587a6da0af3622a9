/*
 * Lets the user pick from a group's members in one of three modes, chosen by boolean intent
 * extras: choose a new group owner, browse members, or select members to remove. In all three
 * modes the ChatGroup passed in the intent supplies the member list. buildItems turns each member
 * into a SortModel with a display name, a pinyin sort key and an index letter. The items are
 * sorted and bound to the adapter for the active mode, and the side bar scrolls to a letter. In
 * remove mode, taps build up selectedIds, a confirm dialog sends them to the presenter, and a
 * success code from the removeGroupMembers callback closes the screen.
 */
package com.alvevex.tmap.view.activity.groupMessage;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvevex.tmap.EMdb.db.FriendDao;
import com.alvevex.tmap.Interface.IChatGroupView;
import com.alvevex.tmap.Interface.IFriendView;
import com.alvevex.tmap.R;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.api.AppConfig;
import com.alvevex.tmap.api2.GroupChatApi;
import com.alvevex.tmap.api2.LoginHelper;
import com.alvevex.tmap.base.BaseActivity;
import com.alvevex.tmap.bean.Announcement;
import com.alvevex.tmap.bean.ChatGroup;
import com.alvevex.tmap.bean.ChatGroupMemberInfo;
import com.alvevex.tmap.bean.ChatResponseBean;
import com.alvevex.tmap.bean.Friend;
import com.alvevex.tmap.bean.FriendInvites;
import com.alvevex.tmap.bean.FriendResponseBean;
import com.alvevex.tmap.bean.FriendStatus;
import com.alvevex.tmap.bean.MyResult;
import com.alvevex.tmap.bean.PublicChat;
import com.alvevex.tmap.bean.QrCodeJoinResponseBean;
import com.alvevex.tmap.bean.RQCode;
import com.alvevex.tmap.bean.RecommendFriendBean;
import com.alvevex.tmap.bean.SomeInviteInfo;
import com.alvevex.tmap.bean.TeamPlaceInfo;
import com.alvevex.tmap.bean.UserInfo;
import com.alvevex.tmap.bean.UserResponseBean;
import com.alvevex.tmap.netutils.JsonUtils;
import com.alvevex.tmap.netutils.LoginGuardSubscriber;
import com.alvevex.tmap.netutils.ResultCallback;
import com.alvevex.tmap.presenter.ChatGroupPresenter;
import com.alvevex.tmap.presenter.FriendPresenter;
import com.alvevex.tmap.utils.Constant;
import com.alvevex.tmap.utils.LogManager;
import com.alvevex.tmap.utils.PinyinHelper;
import com.alvevex.tmap.utils.SortKeyComparator;
import com.alvevex.tmap.utils.SortModel;
import com.alvevex.tmap.utils.ToastUtil;
import com.alvevex.tmap.utils.UserPrefs;
import com.alvevex.tmap.utils.VoiceUtils;
import com.alvevex.tmap.view.activity.IM.ChatActivity;
import com.alvevex.tmap.view.activity.fellowTraveler.AddFellowDetailActivity;
import com.alvevex.tmap.view.activity.fellowTraveler.AddFellowInviteActivity;
import com.alvevex.tmap.view.adapter.ChoiceGroupAdminAdapter;
import com.alvevex.tmap.view.adapter.ChoiceGroupAdminAdapter2;
import com.alvevex.tmap.view.adapter.GroupAdminChoiceAdapter;
import com.alvevex.tmap.view.custom.SideBar;
import com.alvevex.tmap.view.dialog.TipDialog3;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import com.hyphenate.easeui.EaseConstant;

/**
 * 群成员选择
 */
public class ChoiceGroupMemberActivity extends BaseActivity implements View.OnClickListener, IChatGroupView, IFriendView {

  /**
   * Member list from the intent's ChatGroup; it stays null when no mode extra is set, and
   * initViews then closes the activity.
   */
  private List<ChatGroupMemberInfo> members;
  private TipDialog3 tipDialog;
  private RelativeLayout titleBar;
  private ImageView backButton;
  private TextView titleText;
  private ImageView rightIcon;
  private TextView removeText;
  private TextView searchText;
  private RelativeLayout indexLayout;
  private ListView listView;
  private SideBar sideBar;
  private LinearLayout bottomTipLayout;
  private TextView bottomTipText;

  private PinyinHelper pinyinHelper;
  /**
   * Sorted items shared by all three adapters; positions passed by adapter callbacks index into
   * this list.
   */
  private List<SortModel> memberItems;
  private List<SortModel> pendingItems;
  private SortKeyComparator comparator;
  private GroupAdminChoiceAdapter adminAdapter;
  private ChoiceGroupAdminAdapter2 searchAdapter;
  private ChoiceGroupAdminAdapter removeAdapter;
  /**
   * Member ids ticked in remove mode; each tap toggles an id in or out, so no id appears twice.
   */
  private List<String> selectedIds = new ArrayList<>();
  private FriendPresenter chatGroupPresenter;
  private ChatGroupPresenter friendPresenter;
  private String tag = "CreateGroupMessage";
  private ChatGroup chatGroup;
  /**
   * Mode flags read once in onCreate; most branches test them in the order change-owner, search,
   * remove, so the first true flag wins.
   */
  private boolean changeAdminMode = false;
  private boolean searchMemberMode = false;
  private boolean removeMemberMode = false;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    LogManager.errorTagged(tag, "========onCreate======" + this);
    setLayout(R.layout.activity_choice_group_member);
    super.onCreate(savedInstanceState);

    // Each flag defaults to false, so an intent without extras leaves every mode off.
    changeAdminMode = getIntent().getBooleanExtra("changeAdmin", false);
    searchMemberMode = getIntent().getBooleanExtra("searchMember", false);
    removeMemberMode = getIntent().getBooleanExtra("removeMember", false);

    // Without a mode, chatGroup and members stay null and initViews shows the "no member info"
    // toast and finishes.
    if (changeAdminMode || searchMemberMode || removeMemberMode) {
      chatGroup = (ChatGroup) getIntent().getSerializableExtra("chatGroup");
      members = chatGroup.getMembers();
    }
    chatGroupPresenter = new FriendPresenter(this, this);
    friendPresenter = new ChatGroupPresenter(this, this);
    initViews();
    initListeners();
  }

  private void initViews() {
    titleBar = findViewById(R.id.message_top_title_bar);
    backButton = findViewById(R.id.prompt_left_img);
    titleText = findViewById(R.id.top_titile_txt);
    rightIcon = findViewById(R.id.show_dropdown_btn_2);
    removeText = findViewById(R.id.tv_confirm_action);
    searchText = findViewById(R.id.create_search_tv);
    indexLayout = findViewById(R.id.chat_forward_index_fl);
    listView = findViewById(R.id.chat_forward_listview);
    sideBar = findViewById(R.id.chat_forward_sidebar);
    bottomTipLayout = findViewById(R.id.bottom_tip_lin);
    bottomTipText = findViewById(R.id.bottom_tip_tv);
    rightIcon.setVisibility(View.GONE);
    // The remove button starts visible and enabled but grey; with no selection its click reaches
    // showRemoveDialog, which does nothing while selectedIds is empty.
    if (removeMemberMode) {
      removeText.setVisibility(View.VISIBLE);
      removeText.setEnabled(true);
      removeText.setText("移除");
      removeText.setTextColor(getResources().getColor(R.color.color_a9afb8));
    } else {
      removeText.setVisibility(View.GONE);
      removeText.setEnabled(false);
    }
    // initAdapter runs before the size check and drops the current user in owner and remove modes,
    // so a group holding only that user shows the bottom tip.
    if (members != null) {
      updateTitle(0);
      initAdapter();
      if (changeAdminMode || removeMemberMode) {
        if (members.size() < 1) {
          bottomTipLayout.setVisibility(View.VISIBLE);
        } else {
          bottomTipLayout.setVisibility(View.GONE);
        }
      } else if (searchMemberMode) {
        if (members.size() < 1) {
          bottomTipLayout.setVisibility(View.VISIBLE);
        } else {
          bottomTipLayout.setVisibility(View.GONE);
        }
      }
    } else {
      ToastUtil.showToast("未获取到成员信息");
      finish();
    }
  }

  private void initListeners() {
    backButton.setOnClickListener(this);
    removeText.setOnClickListener(this);
    searchText.setOnClickListener(this);
  }

  /**
   * Only remove mode shows a count; for example selectNum 3 gives "移除群成员（3）", and 0 shows the
   * plain title.
   */
  private void updateTitle(int selectNum) {
    if (changeAdminMode) {
      titleText.setText("选择新群主");
    } else if (searchMemberMode) {
      titleText.setText("查看群成员");
    } else if (removeMemberMode) {
      if (selectNum > 0) {
        titleText.setText("移除群成员（" + selectNum + "）");
      } else {
        titleText.setText("移除群成员");
      }
    }
  }

  @Override
  protected void onResume() {
    LogManager.errorTagged(tag, "onResume================");
    super.onResume();
    // Passes 0, so after each resume the remove-mode title shows no count until the next tap,
    // although selectedIds keeps its entries.
    updateTitle(0);
  }


  protected void initAdapter() {
    pinyinHelper = PinyinHelper.getInstance();
    comparator = new SortKeyComparator();
    if (changeAdminMode || removeMemberMode) {
      // 排除自己
      removeSelfFromList(members);
    }
    // Items are built after the self-removal step, so the list and its letters never include the
    // current user in owner and remove modes.
    memberItems = buildItems(members);
    // 首字母排列
    Collections.sort(memberItems, comparator);

    if (changeAdminMode) {
      adminAdapter = new GroupAdminChoiceAdapter(ChoiceGroupMemberActivity.this, memberItems);
      listView.setAdapter(adminAdapter);
      // A tap opens the confirm dialog; nothing changes until the user confirms there.
      adminAdapter.setListener(new GroupAdminChoiceAdapter.OnMemberClickListener() {
        @Override
        public void onMemberClick(int position) {
          if (changeAdminMode) {
            // 转让群主
            showChangeAdminDialog(position);
          }
        }
      });
    } else if (searchMemberMode) {
      searchAdapter = new ChoiceGroupAdminAdapter2(ChoiceGroupMemberActivity.this, memberItems);
      listView.setAdapter(searchAdapter);
      searchAdapter.setListener(new ChoiceGroupAdminAdapter2.AdminClickListener() {
        @Override
        public void onItemClick(int position) {
          if (searchMemberMode) {
            // 好友
            ChatGroupMemberInfo memberInfo = ((SortModel) searchAdapter.getItem(position)).getChatGroupMemberInfo();
            // Friends open the detail page, non-friends open the invite page, and a tap on the
            // user's own row, matched by getId, opens nothing.
            if (memberInfo.isFriend()) {
              Intent intent = new Intent(TMapApplication.getAppContext(), AddFellowDetailActivity.class);
              intent.putExtra("UserId", memberInfo.getId());
              startActivity(intent);
            } else {
              // 非好友
              if (!memberInfo.getId().equalsIgnoreCase(UserPrefs.getId())) {
                Intent intent = new Intent(TMapApplication.getAppContext(), AddFellowInviteActivity.class);
                intent.putExtra("UserId", memberInfo.getId());
                startActivity(intent);
              }
            }
          }
        }
      });
    } else if (removeMemberMode) {
      removeAdapter = new ChoiceGroupAdminAdapter(ChoiceGroupMemberActivity.this, memberItems);
      listView.setAdapter(removeAdapter);
      removeAdapter.setListener(new ChoiceGroupAdminAdapter.MemberCheckListener() {
        @Override
        public void onMemberChecked(int position, String id) {
          // Toggle: a second tap on the same member removes the id again, and the title and button
          // state are rebuilt from the new count.
          if (selectedIds.contains(id)) {
            selectedIds.remove(id);
          } else {
            selectedIds.add(id);
          }
          updateTitle(selectedIds.size());
          // An empty selection greys out and disables the button; any selection turns it blue and
          // enables it.
          if (selectedIds.size() < 1) {
            removeText.setText("移除");
            removeText.setTextColor(getResources().getColor(R.color.color_a9afb8));
            removeText.setEnabled(false);
          } else {
            removeText.setText("移除");
            removeText.setTextColor(getResources().getColor(R.color.color_699FFE));
            removeText.setEnabled(true);
          }
        }
      });
    }

    // The side bar passes a letter string, and only its first char is used as the section key.
    sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
      @Override
      public void onTouchingLetterChanged(String s) {
        // 该字母首次出现的位置
        int position = -1;
        // Remove mode sets no position here, so position stays -1 and the list does not scroll.
        if (changeAdminMode) {
          position = adminAdapter.getPositionForSection(s.charAt(0));
        } else if (searchMemberMode) {
          position = searchAdapter.getPositionForSection(s.charAt(0));
        }
        // -1 means no item starts with that letter, and the current scroll is kept.
        if (position != -1) {
          listView.setSelection(position);
        }
      }
    });
  }

  private void showChangeAdminDialog(final int position) {
    TipDialog3 changeAdminDialog = new TipDialog3(ChoiceGroupMemberActivity.this, R.style.styleTipDialog, new TipDialog3.TipDialogListener() {
      @Override
      public void callBack() {
        // The nickname comes from memberItems while the id comes from the adapter item at the same
        // position; both name the member the dialog shows.
        ChatGroupMemberInfo memberInfo = memberItems.get(position).getChatGroupMemberInfo();
        // Passes the group, the chosen member's id and nickname; the confirm button does the
        // transfer, and cancel does nothing.
        LoginHelper.updateChatGroupName(ChoiceGroupMemberActivity.this, chatGroup,
                ((SortModel) adminAdapter.getItem(position)).getChatGroupMemberInfo().getId(), memberInfo.getNickname());
      }

      @Override
      public void naviCallBack() {

      }
    });
    // The prompt uses the same display name as the row (remark name, nickname or tmap id).
    changeAdminDialog.setContent("确定选择 " + ((SortModel) adminAdapter.getItem(position)).getName() + " 为新群主，您将自动放弃群主身份");
    changeAdminDialog.setConfirmColor(R.color.default_blue);
    changeAdminDialog.setCancelColor(R.color.default_grey);
    changeAdminDialog.show();
  }

  /**
   * Changes the given list in place; a null list is left as is.
   */
  private void removeSelfFromList(List<ChatGroupMemberInfo> list) {
    if (list == null) {
      return;
    }
    for (int i = 0; i < list.size(); i++) {
      String userId = list.get(i).getTmapId();
      // Self is matched by tmap id against UserPrefs.getId(). The search-mode click handler
      // instead compares getId() with UserPrefs.getId().
      if (userId != null && userId.equalsIgnoreCase(UserPrefs.getId())) {
        list.remove(i);
      }
    }
  }

  /**
   * Builds one SortModel per member, in source order; a null source gives an empty list.
   */
  private List<SortModel> buildItems(List<ChatGroupMemberInfo> source) {
    List<SortModel> result = new ArrayList<>();
    if (source == null) {
      return result;
    }
    for (int i = 0; i < source.size(); i++) {
      SortModel item = new SortModel();
      // Display name falls back in this order: the local friend record's remark name, then the
      // member's nickname, then the tmap id.
      String displayName = source.get(i).getTmapId();
      Friend tempFriend = FriendDao.getFriendDao(source.get(i).getId());
      if (!TextUtils.isEmpty(tempFriend.getRemarkName())) {
        displayName = tempFriend.getRemarkName();
      } else if (!TextUtils.isEmpty(source.get(i).getNickname())){
        displayName = source.get(i).getNickname();
      }
      item.setName(displayName);
      item.setChatGroupMemberInfo(source.get(i));
      // 汉字转换成拼音
      String pinyinStr = pinyinHelper.toPinyin(displayName);
      String preLetter = "";
      // 取第一个拼音的首字母
      if (!com.blankj.utilcode.util.StringUtils.isEmpty(pinyinStr)) {
        preLetter = pinyinStr.substring(0, 1).toUpperCase();
        item.setSortKey(pinyinStr.toUpperCase());
      } else {
        item.setSortKey("");
      }
      // Only a single A–Z letter becomes a section; a first char such as a digit or symbol puts
      // the item under "#".
      if (preLetter.matches("[A-Z]")) {
        item.setSortLetters(preLetter.toUpperCase());
      } else {
        item.setSortLetters("#");
      }
      result.add(item);
    }
    return result;
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.prompt_left_img:
        finish();
        break;
      case R.id.create_search_tv:
        // The search screen gets the same mode flag and the same chatGroup, so it works in the
        // mode this screen is in.
        Intent intent = new Intent(ChoiceGroupMemberActivity.this, SearchGroupMemberActivity.class);
        if (changeAdminMode) {
          intent.putExtra("changeAdmin", true);
        } else if (searchMemberMode) {
          intent.putExtra("searchMember", true);
        } else if (removeMemberMode) {
          intent.putExtra("removeMember", true);
        }
        intent.putExtra("chatGroup", chatGroup);
        startActivity(intent);
        break;
      case R.id.tv_confirm_action:
        // The confirm button is only visible in remove mode, and the check keeps other modes from
        // opening the dialog.
        if (removeMemberMode) {
          showRemoveDialog();
        }
        break;
    }
  }

  private void showRemoveDialog() {
    // With nothing selected no dialog is built, so the click has no effect.
    if (selectedIds.size() > 0) {
      tipDialog = new TipDialog3(this, R.style.styleTipDialog, new TipDialog3.TipDialogListener() {
        @Override
        public void callBack() {
          LogManager.errorTagged("zyl", "=========1=========");

          // Sends the group id, false and every ticked id in one call; the screen closes later, in
          // the removeGroupMembers callback.
          friendPresenter.removeGroupMembers(chatGroup.getGroupId(),false, selectedIds);
          tipDialog.dismiss();
        }

        @Override
        public void naviCallBack() {
          LogManager.errorTagged("GXW", "=========2=========");
          if(tipDialog != null) {
            tipDialog.dismiss();
            finish();
          }
        }
      });
      tipDialog.setCancelText("取消");
      tipDialog.setCancelColor(R.color.color_a9afb8);
      tipDialog.setConfirmText("确认");
      tipDialog.setConfirmColor(R.color.color_blue_font);
      tipDialog.setContent("确认移除群成员");
      tipDialog.setContentTextSize(16);
      tipDialog.setContentBold(true);
      tipDialog.show();
    }
  }

  /**
   * 打开群聊
   */
  private void openGroupChat(String groupId, final String userId) {
    // Loads the group's details and opens it as a group chat; every callback first hides the
    // loading indicator.
    GroupChatApi.getChatDetail(groupId, new LoginGuardSubscriber(new ResultCallback() {
      @Override
      public void onSuccess(String responseString) {
        MyResult result = JsonUtils.fromJson(responseString, MyResult.class);
        VoiceUtils.dismissLoading();
        // The response code is compared as a string with AppConfig.successCode.
        if (result.getCode().equals(AppConfig.successCode)) {
          // result.data is turned back into JSON and then parsed as a ChatGroup, so the chat
          // screen gets a typed group object.
          ChatGroup chatGroup = JsonUtils.fromJson(JsonUtils.toJson(result.data), ChatGroup.class);
          Intent intent_queue = new Intent(TMapApplication.getAppContext(), ChatActivity.class);
          intent_queue.putExtra("userId", userId);
          intent_queue.putExtra("chatType", EaseConstant.CHATTYPE_GROUP);
          intent_queue.putExtra("chatGroupDetail", chatGroup);
          startActivity(intent_queue);
          // Closes this picker after the chat opens, so back does not return to it.
          finish();
        } else {
          // The code string is parsed as an int to look up its message; a non-numeric code would
          // throw here.
          ToastUtil.showToast(Constant.getErrorMessage(Integer.valueOf(result.getCode())));
        }
      }

      @Override
      public void onFault(String errorMsg) {
        VoiceUtils.dismissLoading();
        Log.e("@@@@", "请求失败：" + errorMsg);
      }

      @Override
      public void onError(int errorCode) {
        VoiceUtils.dismissLoading();
        ToastUtil.showToast(Constant.getErrorMessage(errorCode));
      }
    }, TMapApplication.getAppContext()));
  }

  /**
   * The IFriendView and IChatGroupView callbacks from here on have empty bodies; only
   * removeGroupMembers acts on its result.
   */
  @Override
  public void getFriendsDataForQueryState(int errorCode, String errorMsg, FriendResponseBean responseBean) {

  }

  @Override
  public void getfriendByPhoneOrTmapIdState(int errorCode, String errorMsg, List<UserInfo> responseBean) {

  }

  @Override
  public void inviteAddFriendState(int errorCode, String errorMsg, UserResponseBean responseBean) {

  }

  @Override
  public void inviteAddFriendsState(int errorCode, String errorMsg, UserResponseBean responseBean) {

  }

  @Override
  public void confirmInviteAddFriendState(int errorCode, String errorMsg) {

  }

  @Override
  public void getFriendsInvitesHistorylistState(int errorCode, String errorMsg, List<FriendInvites> responseBeans) {

  }

  @Override
  public void getInviteInfoState(int errorCode, String errorMsg, SomeInviteInfo responseBean) {

  }

  @Override
  public void searchPhoneBookFriendState(int errorCode, String errorMsg, List<FriendStatus> friendStatuses) {

  }

  @Override
  public void remarkNameFriendState(int errorCode, String errorMsg) {

  }

  @Override
  public void deleteFriendState(int errorCode, String errorMsg) {

  }

  @Override
  public void getFriendsInfoDataForQueryState(int errorCode, String errorMsg, UserResponseBean userResponseBean) {

  }

  @Override
  public void getRecommendFriendState(int errorCode, String errorMsg, List<RecommendFriendBean> recommendFriendBeanList) {

  }

  @Override
  public void UpLoadGroupPhotoState(int errorCode, String errorMsg, ChatResponseBean responseBean) {

  }

  @Override
  public void setGroupAvatarSuccessTip(int errorCode, String errorMsg) {

  }

  @Override
  public void changeChatGroupNameState(int errorCode, String errorMsg) {

  }

  @Override
  public void setGroupNickName(int errorCode, String errorMsg) {

  }

  @Override
  public void setGroupIntroduction(int errorCode, String errorMsg) {

  }

  @Override
  public void createGroupMessageState(int errorCode, String errorMsg, ChatResponseBean responseBean) {

  }

  @Override
  public void setMessageGroupInviteState(int errorCode, String errorMsg, ChatResponseBean responseBean) {

  }

  @Override
  public void getChatGroupHistoryDataForQueryState(int errorCode, String errorMsg, ChatResponseBean responseBean) {

  }

  @Override
  public void getChatGroupInfoState(int errorCode, String errorMsg, ChatGroup chatGroup) {

  }

  @Override
  public void changeChatGroupAdminState(int errorCode, String errorMsg) {

  }

  /**
   * Presenter callback for the removal request in showRemoveDialog; the screen closes only on code
   * 200, and any other code leaves it open with the selection unchanged.
   */
  @Override
  public void removeGroupMembers(int errorCode, String errorMsg) {
    if(errorCode == 200) {
    finish();
  }
  }

  @Override
  public void getChatGroupAnnouncement(int errorCode, String errorMsg, Announcement responseBean) {

  }

  @Override
  public void setChatAnnouncementState(int errorCode, String errorMsg) {

  }

  @Override
  public void setChatGroupAnnouncementState(int errorCode, String errorMsg) {

  }

  @Override
  public void getChatGroupFlagState(int errorCode, String errorMsg, ArrayList<TeamPlaceInfo> teamPlaceInfos) {

  }

  @Override
  public void setChatGroupFlagState(int errorCode, String errorMsg) {

  }

  @Override
  public void removeChatGroupFlagState(int errorCode, String errorMsg) {

  }

  @Override
  public void showChatGroupLocationState(int errorCode, String errorMsg) {

  }

  @Override
  public void hideChatGroupLocationState(int errorCode, String errorMsg) {

  }

  @Override
  public void setChatGroupLocation(int errorCode, String errorMsg) {

  }

  @Override
  public void dismissChatGroupState(int errorCode, String errorMsg) {

  }

  @Override
  public void getChatGroupQRCode(int errorCode, String errorMsg, RQCode responseBean) {

  }

  @Override
  public void joinRecommendState(int errorCode, String errorMsg, PublicChat responseBean) {

  }

  @Override
  public void quitIMState(int errorCode, String errorMsg) {

  }

  @Override
  public void getRecommendGroupsState(int errorCode, String errorMsg, ArrayList<PublicChat> chatGroupBeans) {

  }

  @Override
  public void removeChatGroupState(int errorCode, String errorMsg) {

  }

  /**
   * Empty like the other callbacks; recorded audio text is not used on this screen.
   */
  @Override
  public void recordingContent(String audioContent) {

  }

  /**
   * Empty; QR-code join results are not handled here.
   */
  @Override
  public void joinQrCode(int errorCode, String errorMsg, QrCodeJoinResponseBean responseBean) {

  }

}
