/*
 * Searches the user's friends and chat groups as the user types, and shows the matches in two
 * separate lists. onCreate builds the two presenters first, then the adapters, then the listeners,
 * and finally asks both presenters once for their query data. After that, each edit of the search
 * field runs afterTextChanged, which calls each presenter's local search and copies the results
 * into the matching adapter. Taps on a result come back through the adapters' click listeners and
 * open an invite screen or a detail screen. The presenter result callbacks this class implements
 * leave the screen unchanged.
 */
package com.alvevex.tmap.view.activity.fellowTraveler

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager

import androidx.recyclerview.widget.LinearLayoutManager

import com.alvevex.tmap.Interface.IChatGroupPresenter
import com.alvevex.tmap.Interface.IChatGroupView
import com.alvevex.tmap.Interface.IFriendPresenter
import com.alvevex.tmap.Interface.IFriendView
import com.alvevex.tmap.R
import com.alvevex.tmap.base.BaseActivity
import com.alvevex.tmap.bean.Announcement
import com.alvevex.tmap.bean.ChatGroup
import com.alvevex.tmap.bean.ChatResponseBean
import com.alvevex.tmap.bean.Friend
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
import com.alvevex.tmap.presenter.ChatGroupPresenter
import com.alvevex.tmap.presenter.FriendPresenter
import com.alvevex.tmap.utils.BusUtils
import com.alvevex.tmap.utils.LogManager
import com.alvevex.tmap.view.activity.groupMessage.AddGroupDetailActivity
import com.alvevex.tmap.view.adapter.SearchChatGroupdapter
import com.alvevex.tmap.view.adapter.SearchFriendAdapter
import kotlinx.android.synthetic.main.activity_search.*

class SearchActivity : BaseActivity(), IChatGroupView, IFriendView ,SearchChatGroupdapter.ChatGroupClickListener , SearchFriendAdapter.FriendClickListener{
    // Holds the fully qualified class name and serves as the tag for every log line in this class.
    private val TAG: String = SearchActivity::class.java.name

    // All four lateinit fields are assigned in onCreate; reading one earlier throws
    // UninitializedPropertyAccessException.
    private lateinit var friendPresent: IFriendPresenter
    private lateinit var chatGroupPresenter: IChatGroupPresenter
    private lateinit var sFriendAdapter: SearchFriendAdapter
    private lateinit var sGroupAdapter: SearchChatGroupdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        setLayout(R.layout.activity_search)
        super.onCreate(savedInstanceState)
        // Both presenters are created before initListeners, because the text watcher calls their
        // local search on every text change.
        friendPresent = FriendPresenter(this, this)
        chatGroupPresenter = ChatGroupPresenter(this, this)

        initRecyclerViews()
        initListeners()
        loadData()

        // Focus is requested here, but the soft keyboard is only asked for later, by the delayed
        // call posted in onResume.
        et_search.isFocusable = true
        et_search.isFocusableInTouchMode = true
        et_search.requestFocus()

    }

    private fun showKeyboard(editText: View) {
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // SHOW_IMPLICIT marks the request as not explicitly made by the user, so the system may
        // decline to show the keyboard.
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT)
    }

    // Both adapters start with empty mutable lists, which afterTextChanged later clears and
    // refills in place. The last argument registers this activity as the click listener for each
    // adapter.
    private fun initRecyclerViews() {
        // 初始化好友列表
        sFriendAdapter = SearchFriendAdapter(this, mutableListOf(),this)
        // 初始化群聊列表
        sGroupAdapter = SearchChatGroupdapter(this, mutableListOf(),this)

        // 设置RecyclerView
        val friendLayoutManager = LinearLayoutManager(this)
        friendLayoutManager.orientation = LinearLayoutManager.VERTICAL
        rcv_search_friend.layoutManager = friendLayoutManager
        rcv_search_friend.adapter = sFriendAdapter

        val groupLayoutManager = LinearLayoutManager(this)
        groupLayoutManager.orientation = LinearLayoutManager.VERTICAL
        rcv_search_group.layoutManager = groupLayoutManager
        rcv_search_group.adapter = sGroupAdapter
    }

    private fun initListeners() {
            // Cancel closes the screen without passing any result back.
            tv_search_cancel.setOnClickListener {
                finish()
            }
            // Setting empty text fires afterTextChanged with an empty Editable, which hides both
            // lists and restores the default hint.
            img_search_clean.setOnClickListener {
                et_search.setText("")
            }

            et_search.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

                }

                // Runs after every edit. Empty text shows the hint, and any other text runs both
                // local searches in turn, with the friend search first.
                override fun afterTextChanged(s: Editable) {
                    if (s.isEmpty()) {
                        tv_search_default.visibility = View.VISIBLE
                        tv_search_default.text = "支持搜索人、群"
                        rv_search_friend.visibility = View.GONE
                        rv_search_group.visibility = View.GONE
                    } else {
                        LogManager.errorTagged(TAG, "afterTextChanged========searchFriendLoc======$s")
                        // 搜索好友
                        val matchedFriends = friendPresent.searchFriendLoc(s.toString())
                        // The friend list and the group list are shown or hidden independently.
                        // The default text is hidden as soon as either search finds something.
                        if (!matchedFriends.isNullOrEmpty()) {
                            tv_search_default.visibility = View.GONE
                            rv_search_friend.visibility = View.VISIBLE
                            // The adapter's own list is cleared and refilled rather than replaced,
                            // and notifyDataSetChanged then redraws every row.
                            sFriendAdapter.friends.clear()
                            sFriendAdapter.friends.addAll(matchedFriends)
                            sFriendAdapter.keyword = s.toString()
                            sFriendAdapter.notifyDataSetChanged()
                        } else {
                            // Hiding the list leaves the earlier matches in the adapter until a
                            // later search with results overwrites them.
                            rv_search_friend.visibility = View.GONE
                        }

                        // 搜索群聊
                        val matchedGroups = chatGroupPresenter.searchChatGroupLoc(s.toString())
                        if (!matchedGroups.isNullOrEmpty()) {
                            tv_search_default.visibility = View.GONE
                            rv_search_group.visibility = View.VISIBLE
                            sGroupAdapter.groups.clear()
                            sGroupAdapter.groups.addAll(matchedGroups)
                            sGroupAdapter.keyword = s.toString()
                            sGroupAdapter.notifyDataSetChanged()
                        } else {
                            rv_search_group.visibility = View.GONE
                        }

                        // For example, typing "zz" with no matching friend and no matching group
                        // leaves both lists hidden and shows the not-found message. One match in
                        // either list skips this branch.
                        if (matchedFriends.isNullOrEmpty() && matchedGroups.isNullOrEmpty()) {
                            tv_search_default.visibility = View.VISIBLE
                            tv_search_default.text = "没有找到您的搜索内容"
                        }

                        LogManager.errorTagged(TAG, "afterTextChanged========searchFriendLoc======${matchedFriends.size}")
                    }
                }
        })

    }

    // Called once from onCreate, after the listeners are in place. The fixed arguments 1 and 1000
    // are passed unchanged to both presenters.
    private fun loadData() {
        friendPresent.getFriendsDataForQuery(1,1000)
        chatGroupPresenter.getChatGroupHistoryDataForQuery(1,1000)
    }

    override fun onStart() {
        super.onStart()
        LogManager.errorTagged(TAG, "LifeCycle:SearchActivity========onstart======")
    }

    override fun onRestart() {
        super.onRestart()
        LogManager.errorTagged(TAG, "LifeCycle:SearchActivity========onRestart======")
    }

    override fun onResume() {
        super.onResume()
        LogManager.errorTagged(TAG, "LifeCycle:SearchActivity========onResume======")
        // BusUtils registration is made on each resume and undone in onStop.
        BusUtils.register(this)
        // The keyboard is requested one second after resume, not immediately.
        et_search.postDelayed({
            showKeyboard(et_search)
        }, 1000)
    }

    override fun onPause() {
        super.onPause()
        LogManager.errorTagged(TAG, "LifeCycle:SearchActivity========onPause======")
    }

    override fun onStop() {
        super.onStop()
        BusUtils.unregister(this)
        LogManager.errorTagged(TAG, "LifeCycle:SearchActivity========onStop======")
    }

    override fun onDestroy() {
        super.onDestroy()
        LogManager.errorTagged(TAG, "LifeCycle:SearchActivity========onDestroy======")
    }

    // A friend whose tmapId is null or empty, or whose isDelete flag is true, opens the invite
    // screen. For example, tmapId "" with isDelete false still goes to the invite screen. Any
    // other friend opens the detail screen. Both screens receive the friend's userId under the
    // "UserId" key.
    override fun onFriendItemClicked(position: Int, friend: Friend) {
        if(friend.tmapId.isNullOrEmpty() || friend.isDelete){
            var intent = Intent(this, AddFellowInviteActivity::class.java)
            intent.putExtra("UserId",friend.userId)
            startActivity(intent)
        }else{
            var intent = Intent(this, AddFellowDetailActivity::class.java)
            intent.putExtra("UserId",friend.userId)
            startActivity(intent)
        }
    }


    // A removed group opens nothing. Any other group opens the group detail screen, with its
    // chatGroupId passed under the "UserId" key.
    override fun onChatItemClicked(position: Int, chatGroup: ChatGroup) {
        if(!chatGroup.isRemoved){
           var intent = Intent(this, AddGroupDetailActivity::class.java)
           intent.putExtra("UserId",chatGroup.chatGroupId)
           startActivity(intent)
        }
    }

    // This is the callback for the friend query started in loadData. The search lists are filled
    // only from searchFriendLoc in afterTextChanged, not from here.
    override fun getFriendsDataForQueryState(
        code: Int,
        error: String,
        friendResponseBean: FriendResponseBean
    ) {

    }

    override fun getFriendsInvitesHistorylistState(
        code: Int,
        error: String,
        inviteList: MutableList<FriendInvites>
    ) {

    }

    override fun getFriendsInfoDataForQueryState(
        code: Int,
        error: String,
        userResponseBean: UserResponseBean
    ) {

    }

    override fun getRecommendFriendState(
        code: Int,
        error: String,
        recommendFriendList: MutableList<RecommendFriendBean>
    ) {

    }

    override fun searchPhoneBookFriendState(
        code: Int,
        error: String,
        friendStatusList: MutableList<FriendStatus>
    ) {

    }

    override fun getfriendByPhoneOrTmapIdState(
        code: Int,
        error: String,
        userInfoList: MutableList<UserInfo>
    ) {

    }

    override fun confirmInviteAddFriendState(code: Int, error: String) {

    }

    override fun remarkNameFriendState(code: Int, error: String) {

    }

    override fun deleteFriendState(code: Int, error: String) {

    }

    override fun getInviteInfoState(code: Int, error: String, someInviteInfo: SomeInviteInfo) {

    }
    override fun getChatGroupFlagState(
        code: Int,
        error: String?,
        meetPlacesList: ArrayList<TeamPlaceInfo>?
    ) {

    }

    // This is the callback for the group history query started in loadData. The group list is
    // filled only from searchChatGroupLoc in afterTextChanged.
    override fun getChatGroupHistoryDataForQueryState(
        code: Int,
        error: String?,
        chatResponseBean : ChatResponseBean?
    ) {

    }

    override fun getChatGroupInfoState(code: Int, error: String?, chatGroup: ChatGroup?) {

    }

    override fun setChatGroupFlagState(code: Int, error: String?) {

    }

    override fun getRecommendGroupsState(
        code: Int,
        error: String?,
        publicChatList: ArrayList<PublicChat>?
    ) {

    }

    override fun getChatGroupQRCode(code: Int, error: String?, rqCode: RQCode?) {

    }

    override fun getChatGroupAnnouncement(code: Int, error: String?, announcement: Announcement?) {

    }

    override fun joinQrCode(code: Int, error: String?, responseBean: QrCodeJoinResponseBean?) {

    }

    override fun joinRecommendState(code: Int, error: String?, publicChat: PublicChat?) {

    }

    override fun inviteAddFriendState(code: Int, error: String, userResponseBean: UserResponseBean) {

    }

    override fun inviteAddFriendsState(code: Int, error: String, userResponseBean: UserResponseBean) {

    }
    override fun recordingContent(content: String?) {

    }

    // The group management callbacks from here down have empty bodies, so any state they report
    // does not change this screen.
    override fun dismissChatGroupState(code: Int, error: String?) {

    }

    override fun quitIMState(code: Int, error: String?) {

    }
    override fun changeChatGroupAdminState(code: Int, error: String?) {

    }
    override fun createGroupMessageState(
        code: Int,
        error: String?,
        chatResponseBean: ChatResponseBean?
    ) {

    }

    override fun setMessageGroupInviteState(
        code: Int,
        error: String?,
        chatResponseBean: ChatResponseBean?
    ) {

    }

    override fun UpLoadGroupPhotoState(code: Int, error: String?, chatResponseBean: ChatResponseBean?) {

    }

    override fun changeChatGroupNameState(code: Int, error: String?) {

    }

    override fun setGroupNickName(code: Int, error: String?) {

    }

    override fun setGroupIntroduction(code: Int, error: String?) {

    }

    override fun removeGroupMembers(code: Int, error: String?) {

    }

    override fun removeChatGroupState(code: Int, error: String?) {

    }

    override fun setChatAnnouncementState(code: Int, error: String?) {

    }

    override fun setGroupAvatarSuccessTip(code: Int, error: String?) {

    }

    override fun showChatGroupLocationState(code: Int, error: String?) {

    }

    override fun setChatGroupLocation(code: Int, error: String?) {

    }

    override fun setChatGroupAnnouncementState(code: Int, error: String?) {

    }

    override fun hideChatGroupLocationState(code: Int, error: String?) {

    }

    override fun removeChatGroupFlagState(code: Int, error: String?) {

    }
}
