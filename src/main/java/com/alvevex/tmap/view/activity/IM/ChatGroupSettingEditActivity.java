/*
 * Shows a chat group's profile and lets the user edit its avatar, name, tags, location and
 * introduction, and transfer the admin role. The group arrives as a serialized intent extra and is
 * redrawn by setChatGroupState whenever ChatGroupPresenter returns fresh info. That info is
 * requested on every resume and after avatar or tag changes. Name, introduction and admin transfer
 * are edited in other activities, so the resume refresh is what brings their results back here.
 * Tags, location and avatar are changed in place through GroupTagDialog, SearchAddDialog and a
 * camera/album action sheet; an avatar change runs as a chain from picked image to upload request,
 * storage names, server update and info refetch.
 */
package com.alvevex.tmap.view.activity.IM;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.help.Tip;
import com.bumptech.glide.Glide;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.alvevex.tmap.Interface.IChatGroupView;
import com.alvevex.tmap.Interface.ITagView;
import com.alvevex.tmap.R;
import com.alvevex.tmap.base.BaseActivity;
import com.alvevex.tmap.bean.Announcement;
import com.alvevex.tmap.bean.ChatGroup;
import com.alvevex.tmap.bean.ChatResponseBean;
import com.alvevex.tmap.bean.GroupTag;
import com.alvevex.tmap.bean.PublicChat;
import com.alvevex.tmap.bean.QrCodeJoinResponseBean;
import com.alvevex.tmap.bean.RQCode;
import com.alvevex.tmap.bean.SearchHis;
import com.alvevex.tmap.bean.TeamPlaceInfo;
import com.alvevex.tmap.presenter.ChatGroupPresenter;
import com.alvevex.tmap.presenter.TagPresenter;
import com.alvevex.tmap.utils.BusUtils;
import com.alvevex.tmap.utils.LogManager;
import com.alvevex.tmap.utils.ToastUtil;
import com.alvevex.tmap.utils.VoiceUtils;
import com.alvevex.tmap.utils.UserPrefs;
import com.alvevex.tmap.view.activity.groupMessage.ChoiceGroupMemberActivity;
import com.alvevex.tmap.view.custom.CircleImageView;
import com.alvevex.tmap.view.dialog.GroupTagDialog;
import com.alvevex.tmap.view.dialog.SearchAddDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 群聊信息修改界面
 */
public class ChatGroupSettingEditActivity extends BaseActivity implements  View.OnClickListener, IChatGroupView, ITagView, SearchAddDialog.OnSearchAddListener {
     private RelativeLayout messageTopTitleBar;

    private ImageView ivMsgTitleBack;
    private TextView tvMsgTitleName;
    private TextView tvMsgTitleNum;
    private ImageView msgTitleRight;
    private TextView msgTitleRightTv;
    private RelativeLayout groupEditAvatorRel;
    private CircleImageView groupAvatorIv;
    private ImageView groupAvatorRightIv;
    private RelativeLayout groupEditNameRel;
    private TextView groupNameTv;
    private ImageView groupNameIv;
    private RelativeLayout groupEditTagRel;
    private TextView groupTagTv;
    private ImageView groupTagIv;
    private RelativeLayout groupEditAddressRel;
    private TextView groupAddressTv;
    private ImageView groupAddressIv;
    private RelativeLayout groupEditInstructionRel;
    private TextView groupInstructionTitleTv;
    private ImageView groupInstructionIv;
    private RelativeLayout groupEditInstructionContentRel;
    private TextView groupInstructionTv;
    private RelativeLayout groupEditTransAdimnRel;
    private TextView groupTransAdimnTv;
    private ImageView groupTransAdimnIv;
    /**
     * Full-screen action sheet for choosing a new avatar. It starts hidden and is shown only by
     * tapping the avatar row; tapping its backdrop, cancel or either photo source hides it again.
     */
    private RelativeLayout change_avator_action_rel;
    private RelativeLayout choicePhotoRel;
    private TextView userinfoActionChangePhotoTv;
    private LinearLayout userinfoActionDiv1;
    private TextView userinfoActionTakePictureTv;
    private LinearLayout userinfoActionDiv2;
    private TextView userinfoActionPhotoAlbumTv;
    private LinearLayout userinfoActionDiv3;
    private TextView userinfoActionCancelTv;

    /**
     * Starts as the copy passed in the intent and is replaced by each successful info refresh.
     * Most handlers read its group id, so the intent must always carry a "chatGroup" extra.
     */
    private ChatGroup chatGroup;
    private ChatGroupPresenter mChatGroupPresenter;
    private TagPresenter mTagPresenter;
    private GroupTagDialog groupTagDialog;
    private SearchAddDialog searchAddDialog;
    /**
     * Tag list shared by getGroupTagSuccess and the tag dialog. It is refilled in place rather
     * than reassigned, and stays empty until the first tag fetch returns with code 200.
     */
    List<GroupTag> tags = new ArrayList<>();
    private static final String TAG = "EditActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is supplied before super.onCreate runs. The group and presenters are created
        // before initView because setChatGroupState reads chatGroup.
        setLayout(R.layout.activity_loc_group_setting_edit);
        super.onCreate(savedInstanceState);
        chatGroup = (ChatGroup) getIntent().getSerializableExtra("chatGroup");
        mChatGroupPresenter = new ChatGroupPresenter(this, this);
        mTagPresenter = new TagPresenter(this, this);
        // The tag fetch starts before the views are bound. This works because its callback only
        // refills the tags list and never touches a view.
        mTagPresenter.getGroupTag(chatGroup.getGroupId());
        initView();
        initListener();
    }

    private void initView() {
        messageTopTitleBar = (RelativeLayout) findViewById(R.id.message_top_title_bar);
        ivMsgTitleBack = (ImageView) findViewById(R.id.iv_msg_title_back);
        tvMsgTitleName = (TextView) findViewById(R.id.tv_msg_title_name);
        tvMsgTitleName.setText("群资料管理");
        tvMsgTitleNum = (TextView) findViewById(R.id.tv_msg_title_num);
        msgTitleRight = (ImageView) findViewById(R.id.msg_title_right);
        msgTitleRightTv = (TextView) findViewById(R.id.msg_title_right_tv);
        groupEditAvatorRel = (RelativeLayout) findViewById(R.id.group_edit_avator_rel);
        groupAvatorIv = (CircleImageView) findViewById(R.id.group_avator_iv);
        groupAvatorRightIv = (ImageView) findViewById(R.id.group_avator_right_iv);
        groupEditNameRel = (RelativeLayout) findViewById(R.id.group_edit_name_rel);
        groupNameTv = (TextView) findViewById(R.id.group_name_tv);
        groupNameIv = (ImageView) findViewById(R.id.group_name_iv);
        groupEditTagRel = (RelativeLayout) findViewById(R.id.group_edit_tag_rel);
        groupTagTv = (TextView) findViewById(R.id.group_tag_tv);
        groupTagIv = (ImageView) findViewById(R.id.group_tag_iv);
        groupEditAddressRel = (RelativeLayout) findViewById(R.id.group_edit_address_rel);
        groupAddressTv = (TextView) findViewById(R.id.group_address_tv);
        groupAddressIv = (ImageView) findViewById(R.id.group_address_iv);
        groupEditInstructionRel = (RelativeLayout) findViewById(R.id.group_edit_instruction_rel);
        groupInstructionTitleTv = (TextView) findViewById(R.id.group_instruction_title_tv);
        groupInstructionIv = (ImageView) findViewById(R.id.group_instruction_iv);
        groupEditInstructionContentRel = (RelativeLayout) findViewById(R.id.group_edit_instruction_content_rel);
        groupInstructionTv = (TextView) findViewById(R.id.group_instruction_tv);
        groupEditTransAdimnRel = (RelativeLayout) findViewById(R.id.group_edit_trans_adimn_rel);
        groupTransAdimnTv = (TextView) findViewById(R.id.group_trans_adimn_tv);
        groupTransAdimnIv = (ImageView) findViewById(R.id.group_trans_adimn_iv);
        change_avator_action_rel = (RelativeLayout) findViewById(R.id.change_avator_action_rel);
        choicePhotoRel = (RelativeLayout) findViewById(R.id.choice_photo_rel);
        userinfoActionChangePhotoTv = (TextView) findViewById(R.id.userinfo_action_change_photo_tv);
        userinfoActionDiv1 = (LinearLayout) findViewById(R.id.userinfo_action_div_1);
        userinfoActionTakePictureTv = (TextView) findViewById(R.id.userinfo_action_take_picture_tv);
        userinfoActionDiv2 = (LinearLayout) findViewById(R.id.userinfo_action_div_2);
        userinfoActionPhotoAlbumTv = (TextView) findViewById(R.id.userinfo_action_photo_album_tv);
        userinfoActionDiv3 = (LinearLayout) findViewById(R.id.userinfo_action_div_3);
        userinfoActionCancelTv = (TextView) findViewById(R.id.userinfo_action_cancel_tv);
        // The right-hand title icon, the action sheet and the take-picture row with its divider
        // start hidden. The camera flow is reached through the change-photo row instead.
        msgTitleRight.setVisibility(View.GONE);
        change_avator_action_rel.setVisibility(View.GONE);
        userinfoActionTakePictureTv.setVisibility(View.GONE);
        userinfoActionDiv2.setVisibility(View.GONE);
        // First draw uses the intent copy, so the screen shows data before the server refresh in
        // onResume answers.
        setChatGroupState();
    }

    private void initListener() {
        change_avator_action_rel.setOnClickListener(this);
        ivMsgTitleBack.setOnClickListener(this);
        groupEditAvatorRel.setOnClickListener(this);
        groupEditNameRel.setOnClickListener(this);
        groupEditTagRel.setOnClickListener(this);
        groupEditAddressRel.setOnClickListener(this);
        groupEditInstructionRel.setOnClickListener(this);
        groupEditInstructionContentRel.setOnClickListener(this);
        groupEditTransAdimnRel.setOnClickListener(this);
        userinfoActionChangePhotoTv.setOnClickListener(this);
        userinfoActionPhotoAlbumTv.setOnClickListener(this);
        userinfoActionCancelTv.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetching on every resume lets values changed in the name, introduction or admin
        // screens appear when the user comes back here.
        initConfig();
        // Bus registration lasts from onResume until onStop, where it is removed.
        BusUtils.register(this);
    }

    private void initConfig() {
        mChatGroupPresenter.getChatGroupInfo(chatGroup.getGroupId());
    }

    private void setChatGroupState() {
        msgTitleRight.setVisibility(View.GONE);
        msgTitleRightTv.setVisibility(View.GONE);
        groupNameTv.setText(chatGroup.getName());
        // Empty tag and location fields clear the label. An empty introduction instead shows a
        // prompt asking the user to set one.
        if (!TextUtils.isEmpty(chatGroup.getTag())) {
            groupTagTv.setText(chatGroup.getTag());
        } else {
            groupTagTv.setText("");
        }
        if (!TextUtils.isEmpty(chatGroup.getLocation())) {
            groupAddressTv.setText(chatGroup.getLocation());
        } else {
            groupAddressTv.setText("");
        }
        if (TextUtils.isEmpty(chatGroup.getIntroduction())) {
            groupInstructionTv.setText("您还没有设置群介绍，赶紧去设置吧");
        } else {
            groupInstructionTv.setText(chatGroup.getIntroduction());
        }
        if (chatGroup != null) {
            // The avatar is loaded by Glide from whatever chatGroup.getAvatar() returns.
            Glide.with(ChatGroupSettingEditActivity.this)
                    .load(chatGroup.getAvatar())
                    .into(groupAvatorIv);
        }


    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        BusUtils.unregister(this);
    }

    @Override
    public void quitIMState(int code, String msg) {

    }

    @Override
    public void getUserTagSuccess(List<GroupTag> groupTags, int code, String msg) {

    }

    @Override
    public void dismissChatGroupState(int code, String msg) {

    }

    @Override
    public void changeChatGroupNameState(int code, String msg) {

    }

    @Override
    public void getChatGroupInfoState(int code, String msg, ChatGroup chatGroupInfo) {
        // Only code 200 replaces the cached group and redraws. Any other code leaves both the old
        // data and the screen unchanged.
        if (code == 200) {
            this.chatGroup = chatGroupInfo;
            setChatGroupState();
        }
    }

    @Override
    public void removeChatGroupState(int code, String msg) {

    }

    @Override
    public void UpLoadGroupPhotoState(int code, String msg, ChatResponseBean chatRespons) {
        // Second step of the avatar chain. The upload request answered with a bucket and object
        // name, and these are passed with the group id to VoiceUtils.uploadGroupAvatar together
        // with the presenter and this view.
        if (code == 200) {
            LogManager.errorTagged("UploadLog", "============UpLoadGroupPhotoState ==========" + chatGroup.getGroupId());
            VoiceUtils.uploadGroupAvatar(mChatGroupPresenter, chatGroup.getGroupId(), chatRespons.getBucketName(), chatRespons.getObjectName(), this);
        }
    }

    @Override
    public void setChatGroupAnnouncementState(int code, String msg) {

    }

    @Override
    public void getChatGroupAnnouncement(int code, String msg, Announcement announcement) {

    }

    @Override
    public void createGroupMessageState(int code, String msg, ChatResponseBean chatMsgRespons) {

    }

    @Override
    public void setGroupAvatarSuccessTip(int code, String msg) {
        // Last step of the avatar chain. Group info is refetched whatever the code, so the avatar
        // shown comes from the server once getChatGroupInfoState succeeds.
        mChatGroupPresenter.getChatGroupInfo(chatGroup.getGroupId());
    }

    @Override
    public void changeChatGroupAdminState(int code, String msg) {

    }

    @Override
    public void setMessageGroupInviteState(int code, String msg, ChatResponseBean chatMsgRespons) {

    }

    @Override
    public void setGroupNickName(int code, String msg) {

    }

    @Override
    public void removeGroupMembers(int code, String msg) {

    }

    @Override
    public void getRecommendGroupsState(int code, String msg, ArrayList<PublicChat> recommendGroups) {

    }

    @Override
    public void joinRecommendState(int code, String msg, PublicChat joinGroupInfo) {

    }

    @Override
    public void setGroupIntroduction(int code, String msg) {

    }

    @Override
    public void getGroupTagSuccess(List<GroupTag> groupTags, int code, String msg) {
        // On code 200 the shared list is cleared and refilled, so the next tag dialog gets the new
        // set. On failure the previous tags are kept.
        if (code == 200) {
            tags.clear();
            tags.addAll(groupTags);
        }
    }

    @Override
    public void setGroupTagSuccess(int code, String msg) {
        if(code == 200){
            // After a tag change both the tag list and the group info are reloaded, so the dialog
            // choices and the tag label both reflect the server.
            mTagPresenter.getGroupTag(chatGroup.getGroupId());
            initConfig();
        }
    }

    @Override
    public void setChatAnnouncementState(int code, String msg) {

    }

    @Override
    public void showChatGroupLocationState(int code, String msg) {

    }

    @Override
    public void hideChatGroupLocationState(int code, String msg) {

    }

    @Override
    public void setChatGroupLocation(int code, String msg) {

    }

    @Override
    public void getChatGroupFlagState(int code, String msg, ArrayList<TeamPlaceInfo> teamPlaceInfoBeanList) {

    }

    @Override
    public void setChatGroupFlagState(int code, String msg) {

    }

    @Override
    public void removeChatGroupFlagState(int code, String msg) {

    }

    @Override
    public void getChatGroupQRCode(int code, String msg, RQCode rqCode) {

    }

    @Override
    public void getChatGroupHistoryDataForQueryState(int code, String msg, ChatResponseBean chatRespons) {

    }

    @Override
    public void joinQrCode(int code, String msg, QrCodeJoinResponseBean qrCodeJoinResponseBean) {

    }

    @Override
    public void onItemResultRouteClicked(int routeType, PoiItem poiItem) {

    }

    @Override
    public void itemResultNaviClicked(int routeType, PoiItem lastKeyword) {
        // The stored location joins province, city, district name and snippet with "-". For
        // example, "P", "C", "D" and "S" give "P-C-D-S". Latitude and longitude come from the
        // POI's LatLonPoint.
        mChatGroupPresenter.setChatGroupLocation(chatGroup.getGroupId(), lastKeyword.getProvinceName() + "-" + lastKeyword.getCityName() + "-" + lastKeyword.getAdName() + "-" + lastKeyword.getSnippet(), lastKeyword.getLatLonPoint().getLatitude(), lastKeyword.getLatLonPoint().getLongitude());
        // The label shows only the province at once. setChatGroupLocation's callback is empty, so
        // this text stays until the next successful info refresh replaces it with the server's
        // location.
        groupAddressTv.setText(lastKeyword.getProvinceName());
        dismissSearchDialog();
    }
    @Override
    public void onItemRouteNaivClicked(int naviType, SearchHis lastKeyword) {

    }

    @Override
    public void itemHisNaviClicked(int naviType, SearchHis lastKeyword) {
        // History entries already carry a single address string and coordinates, and that address
        // is both sent and shown.
        mChatGroupPresenter.setChatGroupLocation(chatGroup.getGroupId(), lastKeyword.getAddress(), lastKeyword.getLat(), lastKeyword.getLon());
        groupAddressTv.setText(lastKeyword.getAddress());
        dismissSearchDialog();
    }

    @Override
    public void onItemInputRouteClicked(int naviType, Tip lastKeyword) {

    }

    @Override
    public void itemInputNaviClicked(int naviType, Tip lastKeyword) {
        // Input tips pass one text value plus the two coordinates from getPoint(). The same value
        // is shown in the label.
        mChatGroupPresenter.setChatGroupLocation(chatGroup.getGroupId(), lastKeyword.getName(), lastKeyword.getPoint().getLatitude(), lastKeyword.getPoint().getLongitude());
        groupAddressTv.setText(lastKeyword.getName());
        dismissSearchDialog();
    }
    @Override
    public void recordingContent(String content) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_msg_title_back:
                finish();
                break;
            case R.id.group_edit_avator_rel:
                // Opening the action sheet does not start a picker; the user still has to pick
                // camera or album.
                change_avator_action_rel.setVisibility(View.VISIBLE);
                break;
            case R.id.group_edit_name_rel:
                // The name is edited in its own activity. The change shows here after onResume
                // refetches group info.
                Intent intentName = new Intent(this, ChatGroupSettingGroupNameActivity.class);
                intentName.putExtra("chatGroup", chatGroup);
                startActivity(intentName);
                break;
            case R.id.group_edit_tag_rel:
                // Passes the current tag list. If the tag fetch has not yet returned, the dialog
                // receives an empty list.
                showGroupTagDialog(tags);
                break;
            case R.id.group_edit_address_rel:
                showSearchDialog();
                break;
            case R.id.group_edit_instruction_rel:
            case R.id.group_edit_instruction_content_rel:
                // Only the group admin can open the introduction editor. The admin's id is
                // compared case-insensitively with the signed-in user's id, and for anyone else
                // the tap does nothing. Both the title row and the content row take this path.
                if (chatGroup != null && chatGroup.getAdmin().getTmapId().equalsIgnoreCase(UserPrefs.getId())) {
                    Intent intent = new Intent(ChatGroupSettingEditActivity.this, GroupIntructionActivity.class);
                    // The "content" extra is added only when an introduction exists, so the
                    // placeholder prompt is never passed to the editor as text.
                    if (!TextUtils.isEmpty(chatGroup.getIntroduction())) {
                        intent.putExtra("content", chatGroup.getIntroduction());
                    }
                    intent.putExtra("groupId", chatGroup.getGroupId());
                    startActivity(intent);
                }
                break;
            case R.id.group_edit_trans_adimn_rel:
                // Admin transfer has the same admin-only check. The member picker is opened with
                // changeAdmin set to true.
                if (chatGroup != null && chatGroup.getAdmin().getTmapId().equalsIgnoreCase(UserPrefs.getId())) {
                Intent intentMo = new Intent(this, ChoiceGroupMemberActivity.class);
                intentMo.putExtra("chatGroup", chatGroup);
                intentMo.putExtra("changeAdmin", true);
                startActivity(intentMo);
                }
                break;
            case R.id.userinfo_action_change_photo_tv:
                change_avator_action_rel.setVisibility(View.GONE);
                Log.e(TAG, "拍照逻辑" );
                // From Android M on, storage and camera permission are requested at runtime.
                // RxPermissions emits true only when every requested permission is granted;
                // otherwise a toast asks for permission. Below M the permissions are granted at
                // install, so the camera opens directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    Log.e(TAG, "拍照逻辑 1" );
                    RxPermissions rxPermissions = new RxPermissions(this);
                    rxPermissions.request(android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            android.Manifest.permission.CAMERA).subscribe(granted -> {
                        if (granted) {
                            VoiceUtils.openCamera(this);
                        } else {
                            ToastUtil.showLongToast(this, "请授权存储权限后再试");
                        }
                    });

                } else {
                    Log.e(TAG, "拍照逻辑 2" );
                    VoiceUtils.openCamera(this);
                }
                break;
            case R.id.userinfo_action_photo_album_tv:
                change_avator_action_rel.setVisibility(View.GONE);
                // The album is opened with ACTION_PICK on external images. Its result comes back
                // in onActivityResult under PICK_IMAGE_CODE.
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, PICK_IMAGE_CODE);
                break;
            // Tapping the overlay or cancel closes the photo picker
            case R.id.change_avator_action_rel:
            case R.id.userinfo_action_cancel_tv:
                change_avator_action_rel.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    private void showSearchDialog() {
        // Any earlier search dialog is dismissed first, so at most one is open at a time.
        dismissSearchDialog();
        searchAddDialog = new SearchAddDialog(this, R.style.dialog_style_activity, this);
        Window window = searchAddDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        searchAddDialog.setCanceledOnTouchOutside(true);
        // The dialog opens bottom-aligned and closes on an outside tap. It is set not editable.
        // The activity is its listener, so a chosen result arrives in one of the item*NaviClicked
        // methods, which then dismiss it.
        searchAddDialog.setEditable(false);
        searchAddDialog.show();
    }

    private void dismissSearchDialog() {
        if (searchAddDialog != null) {
            searchAddDialog.dismiss();
        }
        // The field is cleared even when no dialog existed, so this method can be called
        // repeatedly.
        searchAddDialog = null;
    }

    /**
     * Request code for the album pick. VoiceUtils.getBitmapFromResult receives it together with
     * the result.
     */
    private static final int PICK_IMAGE_CODE = 0x67;

    private void showGroupTagDialog(List<GroupTag> tags) {
        // Like the search dialog, any existing tag dialog is closed before a new one is created.
        dismissGroupTagDialog();
        groupTagDialog = new GroupTagDialog(this, R.style.dialog_style_activity, new OnkClick(), tags);
        Window window = groupTagDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        groupTagDialog.setCanceledOnTouchOutside(true);
        groupTagDialog.show();
    }

    /**
     * Receives the tag dialog's confirm action and sends the chosen tags to the server as ids.
     */
    class OnkClick implements GroupTagDialog.GroupTagDialogListener {
        @Override
        public void onOkClick(List<GroupTag> list) {
            // Maps the chosen tags to their ids. For example, tags with ids 3 and 7 send [3, 7],
            // and a null list sends an empty list. The result returns through setGroupTagSuccess.
            List<Integer> selectedTag = new ArrayList<>();
            if (list != null) {
                for (GroupTag tag : list) {
                    selectedTag.add(tag.getId());
                }
            }
            mTagPresenter.setGroupTag(chatGroup.getGroupId(), selectedTag);
        }

        @Override
        public void onItemClick(int index, boolean check) {

        }
    }

    private void dismissGroupTagDialog() {
        if (groupTagDialog != null) {
            groupTagDialog.dismiss();
        }
        groupTagDialog = null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes through getBitmapFromResult and is shown as a preview, whatever its
        // request code. The preview appears before the server has stored anything.
        Bitmap imageBitmap = VoiceUtils.getBitmapFromResult(this, requestCode, resultCode, data);
        groupAvatorIv.setImageBitmap(imageBitmap);
        change_avator_action_rel.setVisibility(View.GONE);
        // The upload request, declared as "png", is sent only on RESULT_OK. UpLoadGroupPhotoState
        // then continues the chain.
        if (resultCode == RESULT_OK ) {
            mChatGroupPresenter.UpLoadGroupPhoto(chatGroup.getGroupId(), "png");
        }
    }
}
