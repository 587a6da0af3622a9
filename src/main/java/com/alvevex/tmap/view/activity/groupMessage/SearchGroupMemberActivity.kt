/*
 * Lets the user search the members of a group chat passed in the Intent, in one of three modes
 * chosen by boolean extras: picking a new group owner, viewing members, or choosing members to
 * remove. onCreate reads the mode flags and the group, then initViews installs the adapter and
 * title for that mode and initListeners hooks the search box. Every edit runs searchMembers over
 * the group's members and copies the matches into the active adapter. Item clicks go to
 * onMemberItemClicked, which opens an owner-change dialog, opens a profile or invite screen, or
 * toggles the member in selectedMemberIds. The remove button sends that selection through the
 * presenter, and the removeGroupMembers callback closes the screen on success.
 */
package com.alvevex.tmap.view.activity.groupMessage

import android.content.Intent
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alvevex.tmap.EMdb.db.FriendDao
import com.alvevex.tmap.Interface.IChatGroupPresenter
import com.alvevex.tmap.Interface.IChatGroupView
import com.alvevex.tmap.Interface.IFriendPresenter
import com.alvevex.tmap.Interface.IFriendView
import com.alvevex.tmap.R
import com.alvevex.tmap.base.BaseActivity
import com.alvevex.tmap.bean.Announcement
import com.alvevex.tmap.bean.ChatGroup
import com.alvevex.tmap.bean.ChatGroupMemberInfo
import com.alvevex.tmap.bean.ChatResponseBean
import com.alvevex.tmap.bean.FriendInvites
import com.alvevex.tmap.bean.FriendResponseBean
import com.alvevex.tmap.bean.FriendStatus
import com.alvevex.tmap.bean.PublicChat
import com.alvevex.tmap.bean.QrCodeJoinResponseBean
import com.alvevex.tmap.bean.RQCode
import com.alvevex.tmap.bean.RecommendFriendBean
import com.alvevex.tmap.bean.SomeInviteInfo
import com.alvevex.tmap.bean.TeamPlaceInfo
import com.alvevex.tmap.bean.UserInfo
import com.alvevex.tmap.bean.UserResponseBean
import com.alvevex.tmap.api2.LoginHelper
import com.alvevex.tmap.presenter.ChatGroupPresenter
import com.alvevex.tmap.presenter.FriendPresenter
import com.alvevex.tmap.utils.BusUtils
import com.alvevex.tmap.utils.LogManager
import com.alvevex.tmap.utils.UserPrefs
import com.alvevex.tmap.view.activity.fellowTraveler.AddFellowDetailActivity
import com.alvevex.tmap.view.activity.fellowTraveler.AddFellowInviteActivity
import com.alvevex.tmap.view.adapter.SearchGroupMemberAdapter
import com.alvevex.tmap.view.adapter.SearchRemoveMemberAdapter
import com.alvevex.tmap.view.dialog.TipDialog3

/**
 * Implements both presenter view interfaces, but removeGroupMembers is the only callback with a
 * body. The Parcelable part carries only the three mode flags.
 */
class SearchGroupMemberActivity() : BaseActivity(), Parcelable, IChatGroupView, IFriendView,
    SearchGroupMemberAdapter.OnMemberClickListener,
    SearchRemoveMemberAdapter.SearchMemberClickListener {

    private lateinit var friendPresent: IFriendPresenter
    private lateinit var chatGroupPresenter: IChatGroupPresenter
    /**
     * Created only in change-admin or search mode; reading it in remove mode throws because the
     * lateinit was never set.
     */
    private lateinit var sMemberAdapter: SearchGroupMemberAdapter
    /**
     * Created only in remove mode; touching it in the other modes throws for the same reason.
     */
    private lateinit var removeAdapter: SearchRemoveMemberAdapter
    /**
     * Assigned in onCreate only when at least one mode flag is true. Otherwise searchMembers fails
     * on the first non-empty query.
     */
    private lateinit var chatGroup: ChatGroup

    private val tag = SearchGroupMemberActivity::class.java.name
    /**
     * Member ids picked in remove mode. The toggle in onMemberItemClicked keeps each id at most
     * once, and this same list is passed to removeGroupMembers.
     */
    private var selectedMemberIds: MutableList<String> = ArrayList()

    /**
     * The three flags are tested in the order change-admin, search, remove. If more than one is
     * true, the first one that matches decides the title and the adapter.
     */
    private var changeAdminMode: Boolean = false
    private var searchMemberMode: Boolean = false
    private var removeMemberMode: Boolean = false

    /**
     * Rebuilt on every press of the remove button and kept here so the dialog's own callbacks can
     * dismiss it.
     */
    var removeDialog : TipDialog3? =null

    /**
     * Reads the flags in the same order writeToParcel writes them. Any non-zero byte counts as
     * true.
     */
    constructor(parcel: Parcel) : this() {
        changeAdminMode = parcel.readByte() != 0.toByte()
        searchMemberMode = parcel.readByte() != 0.toByte()
        removeMemberMode = parcel.readByte() != 0.toByte()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        setLayout(R.layout.activity_group_member_search)
        super.onCreate(savedInstanceState)
        changeAdminMode = intent.getBooleanExtra("changeAdmin", false)
        searchMemberMode = intent.getBooleanExtra("searchMember", false)
        removeMemberMode = intent.getBooleanExtra("removeMember", false)
        // With no mode flag set, chatGroup is never read from the Intent.
        if (changeAdminMode || searchMemberMode || removeMemberMode) {
            chatGroup = intent.getSerializableExtra("chatGroup") as ChatGroup
        }


        friendPresent = FriendPresenter(this, this)
        chatGroupPresenter = ChatGroupPresenter(this, this)

        initViews()
        initListeners()

        // Makes the search box focusable and gives it focus, so the delayed showSoftKeyboard call
        // in onResume has a focused view to open the keyboard for.
        findViewById<EditText>(R.id.et_search).setFocusable(true)
        findViewById<EditText>(R.id.et_search).setFocusableInTouchMode(true)
        findViewById<EditText>(R.id.et_search).requestFocus()
    }

    private fun showSoftKeyboard(view: View) {
        val imm = this.getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        // SHOW_IMPLICIT only asks for the keyboard, and the request works only if the view
        // currently has focus.
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }

    private fun initViews() {
        when {
            // Both adapters start with empty lists and are filled only by the text watcher.
            changeAdminMode || searchMemberMode -> sMemberAdapter = SearchGroupMemberAdapter(this, ArrayList(), this)
            removeMemberMode -> removeAdapter = SearchRemoveMemberAdapter(this, ArrayList(), this)
        }
        // Both modes share one vertical list. The adapter attached to it matches the one created
        // just above.
        val manager = LinearLayoutManager(this)
        manager.orientation = LinearLayoutManager.VERTICAL
        findViewById<RecyclerView>(R.id.rcv_search_friend).layoutManager = manager
        when {
            changeAdminMode || searchMemberMode -> findViewById<RecyclerView>(R.id.rcv_search_friend).adapter = sMemberAdapter
            removeMemberMode -> findViewById<RecyclerView>(R.id.rcv_search_friend).adapter = removeAdapter
        }

        when {
            // Titles are set per mode. The right-hand text button is hidden except in remove mode,
            // where it starts disabled and grey until a member is selected.
            changeAdminMode -> {
                findViewById<TextView>(R.id.tv_msg_title_name).text = "选择新群主"
                findViewById<TextView>(R.id.msg_title_right_tv).visibility = View.GONE
            }
            searchMemberMode -> {
                findViewById<TextView>(R.id.tv_msg_title_name).text = "查看群成员"
                findViewById<TextView>(R.id.msg_title_right_tv).visibility = View.GONE
            }
            removeMemberMode -> {
                findViewById<TextView>(R.id.tv_msg_title_name).text = "移除群成员"
                findViewById<TextView>(R.id.msg_title_right_tv).visibility = View.VISIBLE
                findViewById<TextView>(R.id.msg_title_right_tv).text = "移除"
                findViewById<TextView>(R.id.msg_title_right_tv).isEnabled = false
                findViewById<TextView>(R.id.msg_title_right_tv).setTextColor(resources.getColor(R.color.color_a9afb8))
            }
        }
        // 隐藏其他标题
        findViewById<ImageView>(R.id.msg_title_right).visibility = View.GONE
        // 空状态
        findViewById<LinearLayout>(R.id.search_no_result_lin).visibility = View.GONE
    }

    private fun initListeners() {
        findViewById<ImageView>(R.id.iv_msg_title_back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.msg_title_right_tv).setOnClickListener {
            if (removeMemberMode) {
                showRemoveDialog()
            }
        }

        // Every edit reruns a full scan of the group's members; nothing is cached between queries.
        findViewById<EditText>(R.id.et_search).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable) { //输入完毕的输入的信息：s

                // An empty query hides both the list and the empty state, then returns before any
                // search runs. The adapter keeps its previous rows.
                if (s.isEmpty()) {
                    findViewById<LinearLayout>(R.id.search_no_result_lin).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.rv_search_friend).visibility = View.GONE
                    return
                }
                LogManager.errorTagged(tag, "afterTextChanged========searchFriendLoc======$s")
                val members = searchMembers(s.toString())
                // With matches, the adapter's list is replaced wholesale and the query is handed
                // over as its keyword before the refresh.
                if (members.isNotEmpty()) {
                    // 隐藏空白页，隐藏搜索记录
                    findViewById<LinearLayout>(R.id.search_no_result_lin).visibility = View.GONE
                    findViewById<TextView>(R.id.rv_search_tv).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.rv_search_friend).visibility =
                        View.VISIBLE
                    when {
                        changeAdminMode || searchMemberMode -> {
                            sMemberAdapter.members.clear()
                            sMemberAdapter.members.addAll(members)
                            sMemberAdapter.keyword = s.toString()
                            sMemberAdapter.notifyDataSetChanged()
                        }
                        removeMemberMode -> {
                            removeAdapter.members.clear()
                            removeAdapter.members.addAll(members)
                            removeAdapter.keyword = s.toString()
                            removeAdapter.notifyDataSetChanged()
                        }
                    }

                } else {
                    //否则显示空白页
                    findViewById<LinearLayout>(R.id.search_no_result_lin).visibility = View.VISIBLE
                    // With no matches, the empty state is shown and the list is hidden. The
                    // adapter still holds the earlier results until the next match replaces them.
                    findViewById<LinearLayout>(R.id.rv_search_friend).visibility = View.GONE
                }
                LogManager.errorTagged(tag, "afterTextChanged========searchFriendLoc======" + members.size)
            }
        })
    }

    /**
     * Confirm sends the group id, false and the selected ids to the presenter. Cancel dismisses
     * the dialog and also finishes the whole screen.
     */
    private fun showRemoveDialog() {
        removeDialog =
            TipDialog3(this, R.style.styleTipDialog, object : TipDialog3.TipDialogListener {
                override fun callBack() {
                    LogManager.errorTagged("qmt", "=========1=========")
                    // The dialog is dismissed right after the request is sent. Closing the screen
                    // waits for the removeGroupMembers callback.
                    chatGroupPresenter.removeGroupMembers(chatGroup.groupId, false, selectedMemberIds)
                    removeDialog!!.dismiss()
                }

                override fun naviCallBack() {
                    LogManager.errorTagged("RVK", "=========2=========")
                    if (removeDialog != null) {
                        removeDialog!!.dismiss()
                        finish()
                    }
                }
            })
        removeDialog!!.setCancelText("取消")
        removeDialog!!.setCancelColor(R.color.color_a9afb8)
        removeDialog!!.setConfirmText("确认")
        removeDialog!!.setConfirmColor(R.color.color_blue_font)
        removeDialog!!.setContent("确认移除群成员")
        removeDialog!!.setContentTextSize(16)
        removeDialog!!.setContentBold(true)
        removeDialog!!.show()
    }

    /**
     * Case-sensitive substring match tried in order: tmap id, nickname, the friend record's remark
     * name, then its phone number. The else-if chain adds each member at most once. For example,
     * the query "ab" keeps a member whose tmap id is "xab1" without checking the other fields.
     */
    private fun searchMembers(s: String): List<ChatGroupMemberInfo> {
        val list: MutableList<ChatGroupMemberInfo> = ArrayList()
        val members = chatGroup.members
        for (info in members) {
            // 转让群主或移除成员时不列出自己
            if ((changeAdminMode || removeMemberMode) && info.getTmapId() == UserPrefs.getId()) {
                continue
            }
            // Looks up the friend record by member id. Null or empty remark and phone values are
            // skipped below rather than matched.
            val friendDev = FriendDao.getFriendDao(info.id)
            val tmapId = info.getTmapId()
            val remark = friendDev.remarkName
            val phoneNumber = friendDev.phoneNumber
            if (tmapId.contains(s)) {
                list.add(info)
            } else if (info.getNickname().contains(s)) {
                list.add(info)
            } else if (!remark.isNullOrEmpty() && remark.contains(s)) {
                list.add(info)
            } else if (!phoneNumber.isNullOrEmpty() && phoneNumber.contains(s)) {
                list.add(info)
            }
        }
        return list
    }

    override fun recordingContent(content: String?) {
    }

    /**
     * Requests the friend list and the chat group history with the arguments 1 and 1000. Their
     * answers go to getFriendsDataForQueryState and getChatGroupHistoryDataForQueryState, whose
     * bodies here are empty.
     */
    private fun loadData() {
        friendPresent.getFriendsDataForQuery(1, 1000)
        chatGroupPresenter.getChatGroupHistoryDataForQuery(1, 1000)
    }

    //--------/------生命周期-------------------------------------------------------
    override fun onStart() {
        super.onStart()
        LogManager.errorTagged(tag, "LifeCycle:SearchActivity========onstart======")
    }

    override fun onRestart() {
        super.onRestart()
        LogManager.errorTagged(tag, "LifeCycle:SearchActivity========onRestart======")
    }

    /**
     * Registers with the bus on every resume; the matching unregister is in onStop. The keyboard
     * is opened 1000 ms later through the search box's own message queue.
     */
    override fun onResume() {
        super.onResume()
        LogManager.errorTagged(tag, "LifeCycle:SearchActivity========onResume======")
        BusUtils.register(this)
        findViewById<EditText>(R.id.et_search).postDelayed(
            { showSoftKeyboard(findViewById<EditText>(R.id.et_search)) },
            1000
        )
    }

    override fun onPause() {
        super.onPause()
        LogManager.errorTagged(tag, "LifeCycle:SearchActivity========onPause======")
    }

    override fun onStop() {
        super.onStop()
        // Pairs with the register in onResume, so the activity receives bus events only between
        // onResume and onStop.
        BusUtils.unregister(this)
        LogManager.errorTagged(tag, "LifeCycle:SearchActivity========onStop======")
    }

    override fun onDestroy() {
        super.onDestroy()
        LogManager.errorTagged(tag, "LifeCycle:SearchActivity========onDestroy======")
    }

    /**
     * Writes only the three mode flags. The order must match the Parcel constructor.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeByte(if (changeAdminMode) 1 else 0)
        parcel.writeByte(if (searchMemberMode) 1 else 0)
        parcel.writeByte(if (removeMemberMode) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Parcelable needs a static field named CREATOR, which is why the companion object carries
     * that name. It rebuilds an instance through the Parcel constructor.
     */
    companion object CREATOR : Parcelable.Creator<SearchGroupMemberActivity> {
        override fun createFromParcel(parcel: Parcel): SearchGroupMemberActivity {
            return SearchGroupMemberActivity(parcel)
        }

        override fun newArray(size: Int): Array<SearchGroupMemberActivity?> {
            return arrayOfNulls(size)
        }
    }

    override fun getFriendsDataForQueryState(code: Int, error: String, friendResponseBean: FriendResponseBean) {
    }

    override fun getFriendsInfoDataForQueryState(code: Int, error: String, userResponseBean: UserResponseBean) {
    }

    override fun getFriendsInvitesHistorylistState(code: Int, error: String, inviteList: MutableList<FriendInvites>) {
    }

    override fun inviteAddFriendState(code: Int, error: String, userResponseBean: UserResponseBean) {
    }

    override fun inviteAddFriendsState(code: Int, error: String, userResponseBean: UserResponseBean) {
    }

    override fun confirmInviteAddFriendState(code: Int, error: String) {
    }

    override fun deleteFriendState(code: Int, error: String) {
    }

    override fun getInviteInfoState(code: Int, error: String, someInviteInfo: SomeInviteInfo) {
    }

    override fun getChatGroupHistoryDataForQueryState(code: Int, error: String?, chatResponseBean: ChatResponseBean?) {
    }

    override fun createGroupMessageState(code: Int, error: String?, chatResponseBean: ChatResponseBean?) {
    }

    override fun getChatGroupInfoState(code: Int, error: String?, chatGroup: ChatGroup?) {
    }

    override fun getChatGroupFlagState(code: Int, error: String?, meetPlacesList: ArrayList<TeamPlaceInfo>?) {
    }

    override fun removeChatGroupState(code: Int, error: String?) {
    }

    override fun quitIMState(code: Int, error: String?) {
    }

    override fun remarkNameFriendState(code: Int, error: String) {
    }

    override fun setGroupNickName(code: Int, msg: String?) {
    }

    override fun setGroupIntroduction(code: Int, msg: String?) {
    }

    override fun setGroupAvatarSuccessTip(code: Int, error: String?) {
    }

    override fun getfriendByPhoneOrTmapIdState(code: Int, error: String, userInfoList: MutableList<UserInfo>) {
    }

    override fun changeChatGroupNameState(code: Int, error: String?) {
    }

    override fun changeChatGroupAdminState(code: Int, error: String?) {
    }

    /**
     * Closes the screen only when the code is 200. Any other code leaves the screen and the
     * current selection unchanged, and the error text is not shown.
     */
    override fun removeGroupMembers(code: Int, error: String?) {
        if (code == 200) {
            finish()
        }
    }

    override fun setChatGroupFlagState(code: Int, error: String?) {
    }

    override fun removeChatGroupFlagState(code: Int, error: String?) {
    }

    override fun showChatGroupLocationState(code: Int, error: String?) {
    }

    override fun hideChatGroupLocationState(code: Int, error: String?) {
    }

    override fun setChatGroupLocation(code: Int, error: String?) {
    }

    override fun getRecommendGroupsState(code: Int, error: String?, recommendGroupsList: ArrayList<PublicChat>?) {
    }

    override fun getRecommendFriendState(code: Int, error: String, recommendFriendList: MutableList<RecommendFriendBean>) {
    }

    override fun joinRecommendState(code: Int, error: String?, chatGroup: PublicChat?) {
    }

    override fun getChatGroupQRCode(code: Int, error: String?, rqCode: RQCode?) {
    }

    override fun joinQrCode(code: Int, error: String?, responseBean: QrCodeJoinResponseBean?) {
    }

    override fun setChatAnnouncementState(code: Int, error: String?) {
    }

    override fun setChatGroupAnnouncementState(code: Int, error: String?) {
    }

    override fun getChatGroupAnnouncement(code: Int, error: String?, announcement: Announcement?) {
    }

    override fun UpLoadGroupPhotoState(code: Int, error: String?, chatResponseBean: ChatResponseBean?) {
    }

    override fun setMessageGroupInviteState(code: Int, error: String?, chatResponseBean: ChatResponseBean?) {
    }

    override fun searchPhoneBookFriendState(code: Int, error: String, friendStatusList: MutableList<FriendStatus>) {
    }

    override fun dismissChatGroupState(code: Int, error: String?) {
    }


    /**
     * Branches on the mode flags in the same order used elsewhere.
     */
    override fun onMemberItemClicked(position: Int, memberInfo: ChatGroupMemberInfo) {
        if (changeAdminMode) {
            showNewOwnerDialog(memberInfo)
        } else if (searchMemberMode) {
            // A friend opens the detail screen, unless the member id equals the current user name.
            // A non-friend opens the invite screen. Both screens receive the member id under
            // "UserId".
            if(memberInfo.isFriend()){
                if (memberInfo.getId() != UserPrefs.getCurrentUserName()){
                    val intent = Intent(this, AddFellowDetailActivity::class.java)
                    intent.putExtra("UserId", memberInfo.getId())
                    startActivity(intent)
                }
            }else{
                val intent = Intent(this, AddFellowInviteActivity::class.java)
                intent.putExtra("UserId", memberInfo.getId())
                startActivity(intent)
            }
        } else if (removeMemberMode) {
            // Clicking a member toggles its id: the first click selects it, a second click
            // deselects it.
            if (selectedMemberIds.contains(memberInfo.id)) {
                selectedMemberIds.remove(memberInfo.id)
            } else {
                selectedMemberIds.add(memberInfo.id)
            }
            when {
                // With nothing selected, the remove button is disabled and greyed and the plain
                // title is restored. Otherwise the button turns blue and the title shows the
                // count; for example, two selected ids give "移除群成员（2）".
                selectedMemberIds.size < 1 -> {
                    findViewById<TextView>(R.id.msg_title_right_tv).isEnabled = false
                    findViewById<TextView>(R.id.msg_title_right_tv)
                        .setTextColor(resources.getColor(R.color.color_a9afb8))
                    findViewById<TextView>(R.id.tv_msg_title_name).text = "移除群成员"
                }
                else -> {
                    findViewById<TextView>(R.id.msg_title_right_tv).isEnabled = true
                    findViewById<TextView>(R.id.msg_title_right_tv)
                        .setTextColor(resources.getColor(R.color.color_699FFE))
                    findViewById<TextView>(R.id.tv_msg_title_name).text = "移除群成员（${selectedMemberIds.size}）"
                }
            }
        }

    }


    /**
     * A fresh dialog is built on every click. Confirm passes this activity, the group, and the
     * chosen member's id and nickname to LoginHelper.updateChatGroupName. Cancel does nothing.
     */
    private fun showNewOwnerDialog(memberInfo: ChatGroupMemberInfo) {
        val ownerDialog = TipDialog3(this, R.style.styleTipDialog, object : TipDialog3.TipDialogListener{
            override fun callBack() {
                LoginHelper.updateChatGroupName(this@SearchGroupMemberActivity, chatGroup,memberInfo.id, memberInfo.nickname)
            }

            override fun naviCallBack() {
            }
        })
        ownerDialog.setContent("确定选择 ${memberInfo.nickname} 为新群主，您将自动放弃群主身份")
        ownerDialog.setConfirmColor(R.color.default_blue)
        ownerDialog.setCancelColor(R.color.default_grey)
        ownerDialog.show()
    }


}
