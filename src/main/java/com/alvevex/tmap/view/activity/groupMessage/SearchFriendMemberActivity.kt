/*
 * Lets the user search their local friends and either add the chosen friends to an existing group
 * or create a new group with them. onCreate picks the mode: a chatGroupDetail extra means adding
 * to that group; otherwise a new group is built from the current user, the chat peer and the
 * selections. Typed text runs a local search, and friends already in the group are flagged in the
 * results. In invite mode, item clicks toggle entries in selectedUserIds, and the title button
 * calls confirmSelection. Both network paths end in loadGroupDetail, whose JoinGroupCallback opens
 * the group chat and finishes this activity.
 */
package com.alvevex.tmap.view.activity.groupMessage

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.StringUtils
import com.alvevex.tmap.EMdb.db.FriendDao
import com.alvevex.tmap.Interface.IChatGroupPresenter
import com.alvevex.tmap.Interface.IChatGroupView
import com.alvevex.tmap.Interface.IFriendPresenter
import com.alvevex.tmap.Interface.IFriendView
import com.alvevex.tmap.R
import com.alvevex.tmap.TMapApplication
import com.alvevex.tmap.api.AppConfig
import com.alvevex.tmap.api2.GroupChatApi
import com.alvevex.tmap.base.BaseActivity
import com.alvevex.tmap.bean.Announcement
import com.alvevex.tmap.bean.ChatGroup
import com.alvevex.tmap.bean.ChatResponseBean
import com.alvevex.tmap.bean.Friend
import com.alvevex.tmap.bean.FriendInvites
import com.alvevex.tmap.bean.FriendResponseBean
import com.alvevex.tmap.bean.FriendStatus
import com.alvevex.tmap.bean.MyResult
import com.alvevex.tmap.bean.PublicChat
import com.alvevex.tmap.bean.QrCodeJoinResponseBean
import com.alvevex.tmap.bean.RQCode
import com.alvevex.tmap.bean.RecommendFriendBean
import com.alvevex.tmap.bean.SomeInviteInfo
import com.alvevex.tmap.bean.TeamPlaceInfo
import com.alvevex.tmap.bean.UserInfo
import com.alvevex.tmap.bean.UserResponseBean
import com.alvevex.tmap.netutils.JsonUtils
import com.alvevex.tmap.netutils.LoginGuardSubscriber
import com.alvevex.tmap.netutils.ResultCallback
import com.alvevex.tmap.presenter.ChatGroupPresenter
import com.alvevex.tmap.presenter.FriendPresenter
import com.alvevex.tmap.utils.BusUtils
import com.alvevex.tmap.utils.Constant
import com.alvevex.tmap.utils.LogManager
import com.alvevex.tmap.utils.PinyinHelper
import com.alvevex.tmap.utils.SortKeyComparator
import com.alvevex.tmap.utils.SortModel
import com.alvevex.tmap.utils.ToastUtil
import com.alvevex.tmap.utils.VoiceUtils
import com.alvevex.tmap.view.adapter.SearchFriendMemberAdapter

import java.util.ArrayList
import java.util.Collections

/**
 * Serves as the view for both presenters. Of the presenter callbacks, only
 * getFriendsDataForQueryState does any work; all the others are empty.
 */
class SearchFriendMemberActivity: BaseActivity(),IChatGroupView,IFriendView,
    SearchFriendMemberAdapter.OnMemberClickListener {

    private lateinit var friendPresenter: IFriendPresenter
    private lateinit var chatGroupPresenter: IChatGroupPresenter
    private lateinit var friendAdapter: SearchFriendMemberAdapter

    private val TAG = SearchFriendMemberActivity::class.java.name
    /**
     * Set from the intent. The invite button is shown, and item clicks change the selection, only
     * when this is true.
     */
    private var addGroupMember = false
    /**
     * Public because JoinGroupCallback reads it and forwards it to ChatActivity as the "FromMap"
     * extra.
     */
    var fromMap: Boolean = false
    /**
     * True exactly when a chatGroupDetail extra was supplied. It decides which branch
     * confirmSelection takes.
     */
    private var isGroupChat = false
    private var chatGroupDetail: ChatGroup? = null
    /**
     * Assigned only in the non-group branch of onCreate. Reading it in group mode throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var toChatUserId: String
    /**
     * Assigned in group mode from chatGroupDetail, and reassigned with the new server id after a
     * group is created.
     */
    private lateinit var groupId: String
    /**
     * Holds the userId of each toggled friend. It never holds duplicates, because a second click
     * removes the entry.
     */
    private val selectedUserIds = mutableListOf<String>()
    private lateinit var pinyinHelper: PinyinHelper
    /**
     * Rebuilt on every call to buildSortedMemberIds; it holds only that call's friends.
     */
    private lateinit var sourceDataList:List<SortModel>
    private lateinit var pinyinComparator: SortKeyComparator

    override fun onCreate(savedInstanceState: Bundle?) {
        setLayout(R.layout.activity_friend_member_search)
        super.onCreate(savedInstanceState)

        addGroupMember = intent.getBooleanExtra("addGroupMember",false)
        fromMap = intent.getBooleanExtra("FromMap", false)
        // The extra is read only when present, so chatGroupDetail stays null when it is missing.
        if(intent.hasExtra("chatGroupDetail"))
            chatGroupDetail=intent.getSerializableExtra("chatGroupDetail") as ChatGroup
        if(chatGroupDetail!=null){
            groupId=chatGroupDetail!!.groupId
            isGroupChat=true
        }else{
            isGroupChat=false
            // getStringExtra can return null, and calling toString() on a null String? gives the
            // text "null" rather than throwing.
            toChatUserId=intent.getStringExtra("userId").toString()
        }

        // The presenters must exist before initListeners, because the text watcher calls
        // friendPresenter on every edit.
        friendPresenter = FriendPresenter(this,this)
        chatGroupPresenter = ChatGroupPresenter(this,this)
        initRecyclerView()
        initListeners()
        // Refreshes the friend list from the server. The local search and the FriendDao lookups
        // read from that stored list.
        loadFriends()
        // Only focus is requested here; the keyboard itself is shown from onResume.
        findViewById<EditText>(R.id.et_search).isFocusable = true
        findViewById<EditText>(R.id.et_search).isFocusableInTouchMode = true
        findViewById<EditText>(R.id.et_search).requestFocus()
    }

    private fun showSoftKeyboard(v: View?) {
        (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).showSoftInput(v, InputMethodManager.SHOW_IMPLICIT)
    }


    private fun initRecyclerView() {
        // The adapter starts empty and is filled only by the search watcher.
        friendAdapter = SearchFriendMemberAdapter(this, mutableListOf(), this)
        val layoutManager = LinearLayoutManager(this).apply {
            orientation = LinearLayoutManager.VERTICAL
        }
        findViewById<RecyclerView>(R.id.rcv_search_friend).layoutManager = layoutManager
        findViewById<RecyclerView>(R.id.rcv_search_friend).adapter = friendAdapter

        // Invite mode starts with the confirm button disabled and greyed out; onMemberItemClicked
        // enables it once something is selected.
        if(addGroupMember){
            findViewById<TextView>(R.id.tv_msg_title_name).text="邀请好友"
            findViewById<TextView>(R.id.msg_title_right_tv).text="邀请"
            findViewById<TextView>(R.id.msg_title_right_tv).isEnabled=false
            findViewById<TextView>(R.id.msg_title_right_tv).visibility=View.VISIBLE
            findViewById<TextView>(R.id.msg_title_right_tv).setTextColor(resources.getColor(R.color.color_a9afb8))
        }
        //隐藏“更多”图标
        findViewById<ImageView>(R.id.msg_title_right).visibility=View.GONE
        //隐藏“没有搜索”到图标和文字
        findViewById<LinearLayout>(R.id.search_no_result_lin).visibility=View.GONE
    }

    private fun initListeners() {
        // 返回按钮
        findViewById<ImageView>(R.id.iv_msg_title_back).setOnClickListener {
            finish()
        }

        findViewById<TextView>(R.id.msg_title_right_tv).setOnClickListener {
            confirmSelection()
        }

        findViewById<EditText>(R.id.et_search).addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            // Empty text hides both the no-result view and the result list. Non-empty text runs a
            // synchronous local search and shows either the results or the no-result view.
            override fun afterTextChanged(s: Editable) {
                if(s.isEmpty()){
                    findViewById<LinearLayout>(R.id.search_no_result_lin).visibility= View.GONE
                    findViewById<LinearLayout>(R.id.rv_search_friend).visibility= View.GONE
                }else{
                    LogManager.errorTagged(TAG,"afterTextChanged========searchFriendLoc======$s")
                    val ll = friendPresenter.searchFriendLoc(s.toString())
                    // Results are flagged before being shown, so members already in the group
                    // appear checked.
                    markCheckedMembers(ll)
                    if(ll.isNullOrEmpty()){
                        findViewById<LinearLayout>(R.id.search_no_result_lin).visibility= View.VISIBLE
                        findViewById<LinearLayout>(R.id.rv_search_friend).visibility= View.GONE
                    }else{
                        findViewById<LinearLayout>(R.id.search_no_result_lin).visibility= View.GONE
                        findViewById<TextView>(R.id.rv_search_tv).visibility= View.GONE
                        findViewById<LinearLayout>(R.id.rv_search_friend).visibility= View.VISIBLE
                        // The adapter's list is cleared and refilled in place, and the keyword is
                        // passed along with it before the full refresh.
                        friendAdapter.friends.clear()
                        friendAdapter.friends.addAll(ll)
                        friendAdapter.keyword = s.toString()
                        friendAdapter.notifyDataSetChanged()
                    }
                    LogManager.errorTagged(TAG,"afterTextChanged========searchFriendLoc======${ll.size}")
                }
            }
        })
    }


    // 已在群内的好友标记为选中
    private fun markCheckedMembers(datas: MutableList<Friend>) {
        // Matches on tmapId with a nested loop, so 3 results against 10 members means up to 30
        // comparisons. It only ever sets isCheck to true and never clears it.
        if (chatGroupDetail != null) {
            val members = chatGroupDetail!!.members
            for (friend in datas) {
                for (midb in members) {
                    if (friend.tmapId.equals(midb.tmapId)) {
                        friend.isCheck = true
                        LogManager.errorTagged(TAG, "filterSearchFriend===== ${friend.isCheck} =${friend.nickname}")
                        // Stop at the first match, since one hit is enough to flag the friend.
                        break
                    }
                }
            }
        }
    }

    private fun confirmSelection() {
        // Group mode sends only the new selections. Create mode builds [current user, peer,
        // ...selected]: for example, selections [a, b] give [me, peer, a, b] before
        // buildSortedMemberIds filters and sorts the list.
        if(isGroupChat) {
            addMembersToGroup(groupId,selectedUserIds)
        }else{
            val createMemberIds = mutableListOf<String>()
            createMemberIds.add(AppConfig.userId)
            createMemberIds.add(toChatUserId)
            createMemberIds.addAll(selectedUserIds)
            createGroupWithMembers(createMemberIds)
        }
    }




    //在已存在的群聊中添加成员
    private fun addMembersToGroup(groupId: String, memberIds: MutableList<String>) {
        // The button stays disabled while the request is in flight. Every callback path below
        // enables it again.
        findViewById<TextView>(R.id.msg_title_right_tv).isEnabled=false
        GroupChatApi.addGroupMembers(groupId, memberIds, LoginGuardSubscriber(object :
            ResultCallback {
            override fun onSuccess(response: String) {
                val bean = JsonUtils.fromJson(response, MyResult::class.java)
                // The data is parsed before the code check so the failure branch can read
                // errorTargetIds.
                val chatResponsebean = JsonUtils.fromJson(JsonUtils.toJson(bean.data), ChatResponseBean::class.java)
                if (bean.code == AppConfig.successCode) {
                    ToastUtil.showToast("加入成功")
                    // Reloads the group history as page 1 with a size of 1000.
                    chatGroupPresenter.getChatGroupHistoryDataForQuery(1,1000)
                    // For each added id that has a local friend record with a tmapId, announces
                    // the join using the remark name, else the nickname, else the tmapId.
                    memberIds.forEach {
                        val friend = FriendDao.getFriendDao(it)
                        if(!TextUtils.isEmpty(friend.tmapId)){
                            val showName = if(!TextUtils.isEmpty(friend.remarkName)) {
                                friend.remarkName
                            } else if (!TextUtils.isEmpty(friend.nickname)) {
                                friend.nickname
                            } else {
                                friend.tmapId
                            }
                            // chatGroupDetail is non-null here, because this method is only called
                            // when isGroupChat is true.
                            VoiceUtils.notifyOtherJoinedChatGroup(friend.tmapId, showName, it, chatGroupDetail!!.chatGroupId)
                        }
                    }
                    // chatGroupId becomes the userId extra that JoinGroupCallback passes to
                    // ChatActivity.
                    loadGroupDetail(groupId, chatGroupDetail!!.chatGroupId)
                } else {
                    if(chatResponsebean!=null) {
                        val resultIds = chatResponsebean.errorTargetIds
                        val sb = StringBuilder()
                        // Builds a message listing the rejected ids. For example, ids [x, y] give
                        // "nameX nameY 还不是你的好友"; an unknown id contributes an empty name.
                        for (id in resultIds) {
                            sb.append(getDisplayName(id)).append(" ")
                        }
                        sb.append("还不是你的好友")
                        ToastUtil.showLongToast(application.applicationContext,sb.toString())
                    }
                }
                // Runs for both success and failure codes.
                findViewById<TextView>(R.id.msg_title_right_tv).isEnabled=true
            }

            override fun onFault(response: String) {
                findViewById<TextView>(R.id.msg_title_right_tv).isEnabled=true
                Log.e("@@@@", "请求失败：" + response)
            }

            override fun onError(response: Int) {
                findViewById<TextView>(R.id.msg_title_right_tv).isEnabled=true
                // Error code 84001 gets its own long toast; every other code is mapped through
                // Constant.getErrorMessage.
                if(84001==response) {
                    ToastUtil.showLongToast(application.applicationContext,"不是你的好友")
                }else{
                    ToastUtil.showToast(Constant.getErrorMessage(response))
                }
            }
        }, TMapApplication.getAppContext()))
    }

    /**
     * Returns "" when id is null or when there is no friend record. Otherwise it returns the
     * nickname of the friend record for id, or its tmapId if the nickname is
     * null or empty.
     */
    private fun getDisplayName(id: String?): String {
        val friend= id?.let { FriendDao.getFriendDao(it) }
        return if(friend!=null && id!=null) {
            // equals("", true) is just an emptiness test here, since ignoring case has no effect
            // on "".
            if(friend.nickname != null && !friend.nickname.equals("", true)) {
                friend.nickname
            } else {
                friend.tmapId ?: ""
            }
        }else{
            ""
        }
    }


    private fun createGroupWithMembers(memberIds: MutableList<String>) {
        // This loading indicator is dismissed by the failure paths below. On success,
        // JoinGroupCallback dismisses it after the detail request returns.
        VoiceUtils.showLoading(this, "正在创建...")
        // Only ids that belong to a Friend in the local friend list survive. The request is
        // sent in pinyin order, and null is passed if the list is empty.
        GroupChatApi.addChatGroup(buildSortedMemberIds(memberIds),LoginGuardSubscriber(object :
            ResultCallback {
            override fun onSuccess(response: String) {
                val bean = JsonUtils.fromJson(response, MyResult::class.java)
                if (bean.code == AppConfig.successCode) {
                    ToastUtil.showToast("创建成功")
                    val chatResponsebean = JsonUtils.fromJson(JsonUtils.toJson(bean.data), ChatResponseBean::class.java)
                    val easemobId = chatResponsebean.easemobChatGroupId
                    // groupId is overwritten with the new server id before it is used for the
                    // detail request.
                    groupId = chatResponsebean.chatGroupId
                    //创建成功显示失败结果
                    showFailedMembers(chatResponsebean.getErrorTargetIds())
                    //群聊加入本地数据库
                    loadGroupDetail(groupId, easemobId)
                    // loadGroupDetail only starts an asynchronous request, so this notification is
                    // sent before the detail reply arrives.
                    VoiceUtils.notifyGroupCreated(easemobId)
                } else {
                    VoiceUtils.dismissLoading()
                    ToastUtil.showToast(Constant.getErrorMessage(bean.code.toInt()))
                }
                findViewById<TextView>(R.id.msg_title_right_tv).isEnabled=true
            }

            override fun onFault(response: String) {
                VoiceUtils.dismissLoading()
                findViewById<TextView>(R.id.msg_title_right_tv).isEnabled=true
                Log.e("@@@@", "请求失败：" + response)
            }

            override fun onError(response: Int) {
                VoiceUtils.dismissLoading()
                findViewById<TextView>(R.id.msg_title_right_tv).isEnabled=true
                ToastUtil.showToast(Constant.getErrorMessage(response))
            }
        }, TMapApplication.getAppContext()))
    }

    private fun loadGroupDetail(groupId: String, easemobId: String) {
        // The reply goes to JoinGroupCallback, which saves the members, opens ChatActivity and
        // finishes this activity.
        GroupChatApi.getChatDetail(groupId, LoginGuardSubscriber(JoinGroupCallback(easemobId,this), TMapApplication.getAppContext()))
    }


    private fun showFailedMembers(errorTargetIds: MutableList<String>?) {
        // A null or empty list returns without showing any toast.
        if (errorTargetIds.isNullOrEmpty()) return
        val sb = StringBuilder()
        sb.append("好友:")
        errorTargetIds?.forEach {
            // For example, ["u1"] produces "好友:nameOfU1 未能成功加入聊天群"; an id with no friend record
            // adds an empty name.
            sb.append(getDisplayName(it)).append(" ")
        }
        sb.append("未能成功加入聊天群")
        ToastUtil.showLongToast(application.applicationContext,sb.toString())
    }

    /**
     * Returns null for a null or empty input. Output order follows the sorted display names, not
     * the input order. Each local friend is added at most once, so duplicate ids in the input
     * collapse into one.
     */
    private fun buildSortedMemberIds(noSortIds: MutableList<String>?): MutableList<String>? {
        if(noSortIds==null || noSortIds.size==0)
            return null
        pinyinHelper=PinyinHelper.getInstance()
        pinyinComparator = SortKeyComparator()
        val sortedUserIds = mutableListOf<String>()

        val friendsList = mutableListOf<Friend>();
        // Keeps local friends, one per userId, whose userId appears in the input. For example,
        // input [me, peer, a] with local friends peer and a gives [peer, a]; ids with no matching
        // friend, which can include AppConfig.userId, are dropped. If nothing matches, an empty
        // list is returned rather than null.
        FriendDao.getFriendsDao().distinctBy { it.userId }.forEach {
            if (noSortIds.contains(it.userId)) {
                friendsList.add(it)
            }
        }
        sourceDataList= buildSortedItems(friendsList)

        // Sorts in place by SortKeyComparator; sourceDataList is the mutable list that
        // buildSortedItems returns.
        Collections.sort(sourceDataList, pinyinComparator)
        sourceDataList.forEach{
            sortedUserIds.add(it.friend.userId)
        }
        return sortedUserIds
    }


    /**
     * A null friends list gives an empty result. Each friend becomes a SortModel named with the
     * remark name, else the nickname, else the tmapId.
     */
    private fun buildSortedItems(friends: MutableList<Friend>?): List<SortModel> {
        pinyinHelper=PinyinHelper.getInstance()
        val result = mutableListOf<SortModel>()
        friends?: return result
        for (i in friends.indices) {
            val sortModel = SortModel()
            val name = friends[i].nickname
            val showName = if(!TextUtils.isEmpty(friends[i].remarkName)){
                friends[i].remarkName
            }else if(!TextUtils.isEmpty(name)){
                friends[i].nickname
            }else{
                friends[i].tmapId
            }
            sortModel.name=showName
            sortModel.friend=friends[i]
            // sortKey is the whole pinyin in upper case, and sortLetters is its first letter. For
            // example, pinyin "zhangsan" gives sortKey "ZHANGSAN" and sortLetters "Z".
            val sortString = pinyinHelper.toPinyin(showName)
            var letters = ""
            // Empty pinyin gives an empty sortKey and leaves letters as "", which fails the A–Z
            // test below and yields "#".
            if(StringUtils.isEmpty(sortString)){
                sortModel.sortKey=""
            }else {
                letters = sortString.substring(0, 1).toUpperCase()
                val pyKey = sortString.toUpperCase()
                sortModel.sortKey=pyKey
            }
            // 正则表达式，判断首字母是否是英文字母
            if (letters.matches(Regex("[A-Z]"))) {
                sortModel.sortLetters=letters.toUpperCase()
            } else {
                sortModel.sortLetters="#"
            }
            result.add(sortModel)
        }
        return result
    }



    //获取好友列表
    private fun loadFriends() {
        // Requests page 1 with a size of 1000. The reply reaches getFriendsDataForQueryState,
        // which stores it through FriendDao.
        friendPresenter.getFriendsDataForQuery(1,1000)
    }



    override fun onStart() {
        super.onStart()
        LogManager.errorTagged(TAG,"LifeCycle:SearchActivity========onstart======")
    }

    override fun onRestart() {
        super.onRestart()
        LogManager.errorTagged(TAG,"LifeCycle:SearchActivity========onRestart======")
    }

    override fun onResume() {
        super.onResume()
        LogManager.errorTagged(TAG,"LifeCycle:SearchActivity========onResume======")
        // Registered on every resume and unregistered in onStop, so the registration is held only
        // between those two calls.
        BusUtils.register(this)
        // The keyboard is shown 1000 ms after each resume, through the search field's own post
        // queue.
        findViewById<EditText>(R.id.et_search).postDelayed({
            showSoftKeyboard(findViewById<EditText>(R.id.et_search))
        }, 1000L)
    }

    override fun onPause() {
        super.onPause()
        LogManager.errorTagged(TAG,"LifeCycle:SearchActivity========onPause======")
    }

    override fun onStop() {
        super.onStop()
        BusUtils.unregister(this)
        LogManager.errorTagged(TAG,"LifeCycle:SearchActivity========onStop======")
    }

    override fun onDestroy() {
        super.onDestroy()
        LogManager.errorTagged(TAG,"LifeCycle:SearchActivity========onDestroy======")
    }

    override fun getFriendsDataForQueryState(
        code: Int,
        message: String,
        friendResponseBean: FriendResponseBean
    ) {
        // Only a 200 code stores the friends; any other code is ignored without a message.
        if(code==200) {
            FriendDao.saveFriends(friendResponseBean.friends)
        }
    }

    override fun recordingContent(file_path: String?) {
    }

    override fun getFriendsInfoDataForQueryState(
        code: Int,
        message: String,
        userResponseBean: UserResponseBean
    ) {
    }

    override fun deleteFriendState(code: Int, message: String) {
    }

    override fun remarkNameFriendState(code: Int, message: String) {
    }

    override fun setGroupNickName(code: Int, message: String?) {
    }

    override fun setGroupIntroduction(code: Int, message: String?) {
    }

    override fun setGroupAvatarSuccessTip(code: Int, message: String?) {
    }

    override fun getChatGroupInfoState(code: Int, message: String?, chatGroup: ChatGroup?) {
    }

    override fun getChatGroupHistoryDataForQueryState(
        code: Int,
        message: String?,
        chatResponseBean: ChatResponseBean?
    ) {
    }

    override fun setChatGroupAnnouncementState(code: Int, message: String?) {
    }

    override fun getFriendsInvitesHistorylistState(
        code: Int,
        message: String,
        inviteList: MutableList<FriendInvites>
    ) {
    }

    override fun confirmInviteAddFriendState(code: Int, message: String) {
    }

    override fun getInviteInfoState(code: Int, message: String, someInviteInfo: SomeInviteInfo) {
    }

    override fun inviteAddFriendState(
        code: Int,
        message: String,
        userResponseBean: UserResponseBean
    ) {
    }

    override fun getfriendByPhoneOrTmapIdState(
        code: Int,
        message: String,
        userInfoList: MutableList<UserInfo>
    ) {
    }

    override fun inviteAddFriendsState(
        code: Int,
        message: String,
        userResponseBean: UserResponseBean
    ) {
    }

    override fun createGroupMessageState(
        code: Int,
        message: String?,
        chatResponseBean: ChatResponseBean?
    ) {
    }

    override fun removeChatGroupState(code: Int, message: String?) {
    }

    override fun quitIMState(code: Int, message: String?) {
    }

    override fun getChatGroupQRCode(code: Int, message: String?, rqCode: RQCode?) {
    }

    override fun joinQrCode(code: Int, message: String?, qrCodeJoinResponseBean: QrCodeJoinResponseBean?) {
    }

    override fun changeChatGroupAdminState(code: Int, message: String?) {
    }

    override fun changeChatGroupNameState(code: Int, message: String?) {
    }

    override fun dismissChatGroupState(code: Int, message: String?) {
    }

    override fun UpLoadGroupPhotoState(
        code: Int,
        message: String?,
        chatResponseBean: ChatResponseBean?
    ) {
    }

    override fun getChatGroupAnnouncement(code: Int, message: String?, announcement: Announcement?) {
    }

    override fun getChatGroupFlagState(
        code: Int,
        error: String?,
        meetPlacesList: ArrayList<TeamPlaceInfo?>?
    ) {
    }

    override fun getRecommendGroupsState(
        code: Int,
        error: String?,
        publicChatList: ArrayList<PublicChat?>?
    ) {
    }

    override fun getRecommendFriendState(
        code: Int,
        error: String,
        recommendFriendList: MutableList<RecommendFriendBean>
    ) {
    }

    override fun joinRecommendState(code: Int, error: String?, publicChat: PublicChat?) {
    }

    override fun setChatAnnouncementState(code: Int, error: String?) {
    }

    override fun setMessageGroupInviteState(
        code: Int,
        message: String?,
        chatResponseBean: ChatResponseBean?
    ) {
    }

    override fun setChatGroupFlagState(code: Int, error: String?) {
    }

    override fun setChatGroupLocation(code: Int, error: String?) {
    }

    override fun removeChatGroupFlagState(code: Int, error: String?) {
    }

    override fun hideChatGroupLocationState(code: Int, message: String?) {
    }

    override fun showChatGroupLocationState(code: Int, message: String?) {
    }

    override fun removeGroupMembers(code: Int, message: String?) {
    }

    override fun searchPhoneBookFriendState(
        code: Int,
        message: String,
        friendStatusList: MutableList<FriendStatus>
    ) {
    }

    override fun onMemberItemClicked(position: Int, memberInfo: Friend) {
        // Clicks outside invite mode do nothing. The position argument is not used; friends are
        // tracked by userId.
        if (addGroupMember) {
            if (selectedUserIds.contains(memberInfo.userId)) {
                selectedUserIds?.remove(memberInfo.userId)
            } else {
                // userId!! throws if a clicked friend has a null userId.
                selectedUserIds?.add(memberInfo.userId!!)
            }

            // The title shows the count, for example "邀请好友（2）" for two selections, and the button
            // is enabled. At zero the plain title returns and the button is disabled and greyed
            // out.
            if (selectedUserIds.size>0) {
                findViewById<TextView>(R.id.tv_msg_title_name).text="邀请好友（${selectedUserIds.size}）"
                findViewById<TextView>(R.id.msg_title_right_tv).isEnabled=true
                findViewById<TextView>(R.id.msg_title_right_tv).setTextColor(resources.getColor(R.color.group_about_me_active_color))
            } else {
                findViewById<TextView>(R.id.tv_msg_title_name).text="邀请好友"
                findViewById<TextView>(R.id.msg_title_right_tv).isEnabled=false
                findViewById<TextView>(R.id.msg_title_right_tv).setTextColor(resources.getColor(R.color.color_a9afb8))
            }
        }
    }

}
