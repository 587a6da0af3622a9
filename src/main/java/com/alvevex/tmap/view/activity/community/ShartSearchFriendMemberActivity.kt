/*
 * Lets the user search their locally stored friends by keyword, pick several of them, and send
 * each picked friend a chat text message that carries share attributes taken from the
 * ShareContentBean passed in the intent. onCreate wires the two presenters, prepares the list and
 * title bar, and asks the server for the friend list, which is saved to FriendDao only on code
 * 200. Each edit of the search box runs friendPresenter.searchFriendLoc and shows the result.
 * Tapping a row toggles its id in selectedUserIds. The share button resolves those ids against the
 * latest search results and sends one message per match, and a single shared callback counts
 * completions until every message has reported.
 */
package com.alvevex.tmap.view.activity.community

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager

import androidx.recyclerview.widget.LinearLayoutManager

import com.hyphenate.EMCallBack
import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMMessage
import com.hyphenate.easeui.utils.EaseUserUtils
import com.alvevex.tmap.EMCore.TalkieLocationManager
import com.alvevex.tmap.EMdb.db.FriendDao
import com.alvevex.tmap.EMdb.db.UserInfoDao
import com.alvevex.tmap.Interface.IChatGroupPresenter
import com.alvevex.tmap.Interface.IChatGroupView
import com.alvevex.tmap.Interface.IFriendPresenter
import com.alvevex.tmap.Interface.IFriendView
import com.alvevex.tmap.R
import com.alvevex.tmap.api.AppConfig
import com.alvevex.tmap.base.BaseActivity
import com.alvevex.tmap.bean.Announcement
import com.alvevex.tmap.bean.ChatGroup
import com.alvevex.tmap.bean.ChatResponseBean
import com.alvevex.tmap.bean.Friend
import com.alvevex.tmap.bean.FriendAndGroup
import com.alvevex.tmap.bean.FriendInvites
import com.alvevex.tmap.bean.FriendResponseBean
import com.alvevex.tmap.bean.FriendStatus
import com.alvevex.tmap.bean.PublicChat
import com.alvevex.tmap.bean.QrCodeJoinResponseBean
import com.alvevex.tmap.bean.RQCode
import com.alvevex.tmap.bean.RecommendFriendBean
import com.alvevex.tmap.bean.ShareContentBean
import com.alvevex.tmap.bean.SomeInviteInfo
import com.alvevex.tmap.bean.TeamPlaceInfo
import com.alvevex.tmap.bean.UserInfo
import com.alvevex.tmap.bean.UserResponseBean
import com.alvevex.tmap.presenter.ChatGroupPresenter
import com.alvevex.tmap.presenter.FriendPresenter
import com.alvevex.tmap.utils.BusUtils
import com.alvevex.tmap.utils.LogManager
import com.alvevex.tmap.utils.PreferenceStore
import com.alvevex.tmap.utils.PinyinHelper
import com.alvevex.tmap.utils.SortKeyComparator
import com.alvevex.tmap.utils.ToastUtil
import com.alvevex.tmap.utils.VoiceUtils
import com.alvevex.tmap.view.adapter.SearchFriendMemberAdapter
import kotlinx.android.synthetic.main.activity_friend_member_search.*

class ShartSearchFriendMemberActivity : BaseActivity(), IChatGroupView, IFriendView, SearchFriendMemberAdapter.OnMemberClickListener {
    private lateinit var friendPresenter: IFriendPresenter
    private lateinit var chatGroupPresenter: IChatGroupPresenter
    private lateinit var friendAdapter: SearchFriendMemberAdapter
    private var isCreate: Boolean = false
    private var appHelper: PinyinHelper? = null
    private var cacheHelper: SortKeyComparator?=null
    private val logTag = ShartSearchFriendMemberActivity::class.java.name!!
    // Ids in tap order, toggled by onMemberItemClicked; it is not cleared when the search text
    // changes, so picks made under an earlier keyword stay selected.
    private val selectedUserIds: MutableList<String> = ArrayList() //选中的userid
    // Holds only the latest search result and is replaced on every non-empty edit; shareToFriends
    // resolves selected ids against this list alone.
    private var friends: MutableList<Friend> = ArrayList()
    // Counts finished sends, incremented by both onSuccess and onError, and compared with
    // selectList.size to detect the last reply.
    var shareSuccessNum:Int = 0
    // Filled from the "shareBean" extra in onCreate; sendShareMessage dereferences it with !!, so
    // it must be non-null by the time a share is sent.
    var shareContentBean: ShareContentBean? = null
    // Rebuilt on each share attempt; its size is the number of callback replies the share waits
    // for.
    var selectList: MutableList<FriendAndGroup> = java.util.ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        setLayout(R.layout.activity_friend_member_search)
        super.onCreate(savedInstanceState)
        friendPresenter = FriendPresenter(this, this)
        chatGroupPresenter = ChatGroupPresenter(this, this)
        initViews()
        initListeners()
        // The fetched list is only written to FriendDao in getFriendsDataForQueryState; the search
        // box reads local data through searchFriendLoc.
        loadFriendList()
        et_search.setFocusable(true)
        et_search.setFocusableInTouchMode(true)
        et_search.requestFocus()
        // The nullable cast turns a missing extra into null, while an extra of another type throws
        // ClassCastException.
        shareContentBean = intent.getSerializableExtra("shareBean") as ShareContentBean?
    }

    // Invoked from onResume after a delay, once et_search has been given focus in onCreate.
    private fun showSoftKeyboard(view: View) {
        val inputManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

        inputManager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }
    private fun initViews() {

        // Starts empty; afterTextChanged fills the adapter's own friends list directly.
        friendAdapter = SearchFriendMemberAdapter(this, ArrayList(), this)
        val linearLayoutManager = LinearLayoutManager(this)
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        rcv_search_friend.layoutManager = linearLayoutManager
        rcv_search_friend.adapter = friendAdapter
        msg_title_right_tv.text = "分享"
        // Stays disabled and grey until onMemberItemClicked records at least one selection.
        msg_title_right_tv.setEnabled(false)
        msg_title_right_tv.visibility = View.VISIBLE
        msg_title_right_tv.setTextColor(resources.getColor(R.color.color_a9afb8))
        msg_title_right.visibility = View.GONE
        search_no_result_lin.visibility = View.GONE
        tv_msg_title_name.text = "搜索好友"
    }

    private fun initListeners() {
        iv_msg_title_back.setOnClickListener { finish() }
        msg_title_right_tv.setOnClickListener {
            shareToFriends()
        }
        et_search.addTextChangedListener(object  : TextWatcher{
            // Clearing the box hides both the no-result panel and the list; any non-empty text
            // runs a new local search.
            override fun afterTextChanged(s: Editable) {
                val length = s.length
                if (length == 0) {
                    search_no_result_lin.visibility = View.GONE
                    rv_search_friend.visibility = View.GONE
                } else {
                    LogManager.errorTagged(logTag, "afterTextChanged========searchFriendLoc======$s")
                    // Assigned even when the search finds nothing, so after a no-result search
                    // every selected id fails to match and shareToFriends ends with the "请选择好友"
                    // toast.
                    friends = friendPresenter.searchFriendLoc(s.toString())
                    if (friends.isNotEmpty()) {
                        search_no_result_lin.visibility = View.GONE
                        rv_search_tv.visibility = View.GONE
                        rv_search_friend.visibility = View.VISIBLE
                        // The adapter's list is cleared and refilled in place, and
                        // notifyDataSetChanged redraws it with the new keyword.
                        friendAdapter.friends.clear()
                        friendAdapter.friends.addAll(friends)
                        friendAdapter.keyword = s.toString()
                        friendAdapter.notifyDataSetChanged()
                    } else {
                        search_no_result_lin.visibility = View.VISIBLE
                        rv_search_friend.visibility = View.GONE
                    }
                    LogManager.errorTagged(logTag, "afterTextChanged========searchFriendLoc======" + friends!!.size)
                }

            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }
        })
    }

    /**向选中的好友发送分享消息 */
    private fun shareToFriends() {
        // Both counters are reset before sending so replies from an earlier attempt are not
        // counted against the new selectList size.
        if (selectedUserIds.size > 0) {
            shareSuccessNum = 0
            VoiceUtils.showLoading(this,"分享中...")
            selectList.clear()
            for (id in selectedUserIds) {
                // Each selected id is matched against every current friend. For example, with ids
                // A and B selected and only A in the latest results, selectList gets one entry and
                // only one message is sent.
                for (friend in friends) {
                    if (id == friend.userId) {
                        var friendAndGroup = FriendAndGroup()
                        friendAndGroup.avatar = friend.avatar
                        friendAndGroup.id = friend.userId
                        // The name comes from nickname, then remarkName, then tmapId; if all three
                        // are empty, name keeps whatever FriendAndGroup gives it by default.
                        if (!TextUtils.isEmpty(friend.nickname)) {
                            friendAndGroup.name = friend.nickname
                        } else if (!TextUtils.isEmpty(friend.remarkName)) {
                            friendAndGroup.name = friend.remarkName
                        } else if (!TextUtils.isEmpty(friend.tmapId)) {
                            friendAndGroup.name = friend.tmapId
                        }
                        selectList.add(friendAndGroup)
                    }
                }
            }
            // No message is sent in this case, so no callback will arrive and the loading dialog
            // has to be dismissed here.
            if (selectList.isEmpty()) {
                VoiceUtils.dismissLoading()
                ToastUtil.showToast("请选择好友")
                return
            }
            for(i in selectList.indices) {
                // The body text is fixed; the shared content travels in the attributes that
                // sendShareMessage adds.
                val wtMessage: EMMessage = EMMessage.createTxtSendMessage("分享了一个活动", selectList[i].id)
                this.sendShareMessage(wtMessage, selectList[i].id)
            }
        } else {
            ToastUtil.showToast("请选择好友")
        }
    }

    //获得显示的名字
    private fun getDisplayName(userId: String?): String {
        val userInfo = UserInfoDao.getUserInfoDao(AppConfig.getUserId())
        return if (userInfo != null && userId != null) {
            if (userInfo.nickname != null) {
                if (!userInfo.nickname?.equals("", ignoreCase = true)!!) {
                    userInfo.nickname!!
                } else {
                    userInfo.tmapId!!
                }
            } else userInfo.tmapId!!
        } else {
            ""
        }
    }

    //获取好友列表
    private fun loadFriendList() {
        // The response arrives in getFriendsDataForQueryState.
        friendPresenter.getFriendsDataForQuery(1, 1000)
    }

    override fun onStart() {
        super.onStart()

        LogManager.errorTagged(logTag, "LifeCycle:SearchActivity========onstart======")
    }

    override fun onRestart() {
        super.onRestart()
        LogManager.errorTagged(logTag, "LifeCycle:SearchActivity========onRestart======")
    }

    override fun onResume() {
        super.onResume()
        LogManager.errorTagged(logTag, "LifeCycle:SearchActivity========onResume======")
        // Registered on every resume and unregistered in onStop.
        BusUtils.register(this)
        // The keyboard is requested 1000 ms after resume instead of immediately.
        et_search.postDelayed(Runnable {
            showSoftKeyboard(et_search)
        }, 1000)

    }

    override fun onPause() {
        super.onPause()
        LogManager.errorTagged(logTag, "LifeCycle:SearchActivity========onPause======")
    }

    override fun onStop() {
        super.onStop()
        BusUtils.unregister(this)

        LogManager.errorTagged(logTag, "LifeCycle:SearchActivity========onStop======")
    }

    override fun onDestroy() {
        super.onDestroy()
        LogManager.errorTagged(logTag, "LifeCycle:SearchActivity========onDestroy======")
    }

    override fun getFriendsDataForQueryState(code: Int, error: String, friendResponseBean: FriendResponseBean) {

        // Any other code is ignored and the local friend table stays as it was.
        if (code == 200) {
            FriendDao.saveFriends(friendResponseBean.friends)
        }
    }

    override fun getFriendsInvitesHistorylistState(code: Int, error: String, inviteList: MutableList<FriendInvites>) {
    }

    // One instance serves every message of a share, so replies are told apart only by count. With
    // three recipients replying success, error, success, the third reply brings shareSuccessNum to
    // 3 and ends the share.
    var messageStatusCallback = object : EMCallBack {
        override fun onSuccess() {
            LogManager.errorTagged("messageStatusCallback", "sendMessage=onSuccess=发送成功")
            shareSuccessNum++
            if(selectList != null && selectList.size == shareSuccessNum){
                VoiceUtils.dismissLoading()
                ToastUtil.showToast("分享成功")
                finish()
            }
        }

        override fun onError(code: Int, error: String) {
            shareSuccessNum++
            if(selectList != null && selectList.size == shareSuccessNum){
                VoiceUtils.dismissLoading()
                // With more than one recipient the message reports a partial failure, otherwise a
                // single failure.
                if(selectList.size>1){
                    ToastUtil.showToast("分享部分好友失败")
                }else{
                    ToastUtil.showToast("分享好友失败")
                }
            }
            Log.i("messageStatusCallback=onError=", "onError: $code, error: $error 发送失败")
        }

        override fun onProgress(progress: Int, status: String) {
            Log.i("messageStatusCallback", "onProgress: $progress")
        }
    }
    // Adds the share attributes and, when allowed, the current location to the message, then hands
    // it to the chat SDK; the result comes back through messageStatusCallback.
    private fun sendShareMessage(emMessage: EMMessage?, id: String?) {
        if (emMessage == null) {
            return
        }
        Log.e(logTag, "getId==" + id)
        // Attached before sendMessage so that no reply can arrive before the callback is set.
        emMessage.setMessageStatusCallback(messageStatusCallback)
        emMessage.setAttribute("share_content", true)
        emMessage.setAttribute("share_title", shareContentBean!!.title)
        emMessage.setAttribute("share_describe", shareContentBean!!.content)
        emMessage.setAttribute("share_imgurl", shareContentBean!!.imgUrl)
        // share_url is filled from the bean's id field, not from a URL field.
        emMessage.setAttribute("share_url", shareContentBean!!.id)
        val boo: Boolean = PreferenceStore.getBoolean("msg_upload_location", false)
        if (boo) {
            // Location is attached only when it was published within the last 60 000 ms (1 * 60 *
            // 1000), both coordinates are positive and an address exists. For example, a fix
            // published 45 s ago is attached, while one published 61 s ago is not.
            if (TalkieLocationManager.lastPublishTime != 0L && System.currentTimeMillis() - TalkieLocationManager.lastPublishTime <= 1 * 60 * 1000 && TalkieLocationManager.latitude > 0 && TalkieLocationManager.longitude > 0 && !TextUtils.isEmpty(TalkieLocationManager.address)) {
                LogManager.errorToFileTagged(logTag, "发消息传位置==locationAddress=" + TalkieLocationManager.address + " lat=" + TalkieLocationManager.latitude + " lng=" + TalkieLocationManager.longitude)
                // Coordinates are stored as strings by concatenating them with "".
                emMessage.setAttribute("locationLat", "" + TalkieLocationManager.latitude)
                emMessage.setAttribute("locationLng", "" + TalkieLocationManager.longitude)
                emMessage.setAttribute("locationAddress", TalkieLocationManager.address.toString() + "")
            }
        }
        EMClient.getInstance().chatManager().sendMessage(emMessage)
        // Applied to each recipient id after its message has been handed to sendMessage.
        EaseUserUtils.setMarkToTop(id)
    }

    // This and the empty overrides that follow satisfy IFriendView and IChatGroupView; this screen
    // does nothing with those results.
    override fun getInviteInfoState(code: Int, error: String, someInviteInfo: SomeInviteInfo) {

    }

    override fun getChatGroupHistoryDataForQueryState(code: Int, error: String?, chatResponseBean: ChatResponseBean?) {

    }

    override fun deleteFriendState(code: Int, error: String) {
    }

    override fun remarkNameFriendState(code: Int, error: String) {
    }

    override fun confirmInviteAddFriendState(code: Int, error: String) {
    }

    override fun getfriendByPhoneOrTmapIdState(code: Int, error: String, userInfoList: MutableList<UserInfo>) {
    }

    override fun getChatGroupFlagState(code: Int, error: String?, meetPlacesList: ArrayList<TeamPlaceInfo>?) {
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

    override fun setGroupIntroduction(code: Int, error: String?) {
    }

    override fun setGroupNickName(code: Int, error: String?) {

    }

    override fun UpLoadGroupPhotoState(code: Int, error: String?, chatResponseBean: ChatResponseBean?) {
    }

    override fun setGroupAvatarSuccessTip(code: Int, error: String?) {
    }

    override fun getChatGroupAnnouncement(code: Int, error: String?, announcement: Announcement?) {
    }

    override fun setChatGroupAnnouncementState(code: Int, error: String?) {
    }

    override fun setChatAnnouncementState(code: Int, error: String?) {
    }

    override fun createGroupMessageState(code: Int, error: String?, chatBeanList: ChatResponseBean?) {
    }

    override fun setMessageGroupInviteState(code: Int, error: String?, joinResponseBean: ChatResponseBean?) {
    }

    override fun dismissChatGroupState(code: Int, error: String?) {
    }

    override fun getChatGroupInfoState(code: Int, error: String?, chatGroupResponseBean: ChatGroup?) {
    }

    override fun inviteAddFriendState(code: Int, error: String, userResponseBean: UserResponseBean) {
    }

    override fun removeGroupMembers(code: Int, error: String?) {
    }

    override fun inviteAddFriendsState(code: Int, error: String, userResponseBean: UserResponseBean) {
    }

    override fun removeChatGroupState(code: Int, error: String?) {
    }

    override fun changeChatGroupNameState(code: Int, error: String?) {
    }

    override fun changeChatGroupAdminState(code: Int, error: String?) {
    }

    override fun quitIMState(code: Int, error: String?) {
    }

    override fun getFriendsInfoDataForQueryState(code: Int, error: String, userResponseBean: UserResponseBean) {
    }

    override fun joinRecommendState(code: Int, error: String?, publicChat: PublicChat?) {
    }

    override fun getRecommendFriendState(code: Int, error: String, recommendFriendList: MutableList<RecommendFriendBean>) {
    }

    override fun joinQrCode(code: Int, error: String?, responseBean: QrCodeJoinResponseBean?) {
    }

    override fun searchPhoneBookFriendState(code: Int, error: String, friendStatusList: MutableList<FriendStatus>) {
    }

    override fun getRecommendGroupsState(code: Int, error: String?, list: ArrayList<PublicChat>?) {
    }

    override fun getChatGroupQRCode(code: Int, error: String?, rqCode: RQCode?) {
    }

    override fun recordingContent(content: String?) {
    }

    // Toggles the friend's id and then refreshes the title and share button; with two picks the
    // title reads "分享好友（2）" and sharing is enabled.
    override fun onMemberItemClicked(position: Int, friend: Friend) {
        if (selectedUserIds.contains(friend.userId)) {
            selectedUserIds.remove(friend.userId)
        } else {
            selectedUserIds.add(friend.userId!!)
        }
        // Deselecting the last friend restores the plain title and disables the button again.
        if (selectedUserIds.size > 0) {
            tv_msg_title_name.text = "分享好友（" + selectedUserIds.size + "）"
            msg_title_right_tv.setEnabled(true)
            msg_title_right_tv.setTextColor(resources.getColor(R.color.group_about_me_active_color))
        } else {
            tv_msg_title_name.text = "分享好友"
            msg_title_right_tv.setEnabled(false)
            msg_title_right_tv.setTextColor(resources.getColor(R.color.color_a9afb8))
        }
    }
}
