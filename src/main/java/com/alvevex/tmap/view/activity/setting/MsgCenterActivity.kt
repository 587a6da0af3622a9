/*
 * Shows the stored notices from XiaoYanNoticeDao in a RecyclerView, lets the user mark them read,
 * delete them, and act on the JSON each one carries. loadNotices is the single refresh path: it
 * rebuilds the unread badge, the adapter list and the visibility of the list and empty views. It
 * runs after every change, on tab switches and on two BusUtils events. Clicking a
 * team_notification notice may join a team through the ITeamPresenter. If the user is already in
 * another team, the team word is parked in pendingTeamWord and the team is first dismissed or
 * left; the presenter's result callbacks then finish the join. Long-clicking a row opens a bubble
 * dialog whose delete action removes the row at adapter.longClickPosition.
 */
package com.alvevex.tmap.view.activity.setting

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hyphenate.chat.EMMessage
import com.xujiaji.happybubble.Auto
import com.xujiaji.happybubble.BubbleDialog
import com.xujiaji.happybubble.BubbleLayout
import com.alvevex.tmap.EMCore.TalkieLocationManager
import com.alvevex.tmap.EMdb.db.XiaoYanNoticeDao
import com.alvevex.tmap.Interface.ITeamPresenter
import com.alvevex.tmap.Interface.ITeamView
import com.alvevex.tmap.R
import com.alvevex.tmap.TMapApplication
import com.alvevex.tmap.base.BaseActivity
import com.alvevex.tmap.bean.EMMessageExtContent
import com.alvevex.tmap.bean.EMMessageExtContent2
import com.alvevex.tmap.bean.TeamGroup
import com.alvevex.tmap.bean.XiaoYanNotice
import com.alvevex.tmap.netutils.JsonUtils
import com.alvevex.tmap.presenter.TeamPresenter
import com.alvevex.tmap.state.GlobalState
import com.alvevex.tmap.utils.BusUtils
import com.alvevex.tmap.utils.Constant
import com.alvevex.tmap.utils.LogManager
import com.alvevex.tmap.utils.ToastUtil
import com.alvevex.tmap.utils.UserPrefs
import com.alvevex.tmap.view.activity.LocGroup.LocGroupActivity
import com.alvevex.tmap.view.adapter.MsgYanAdapter
import com.alvevex.tmap.view.dialog.TipDialog3
import kotlinx.android.synthetic.main.activity_msg_center.*
import org.json.JSONObject

class MsgCenterActivity : BaseActivity(), ITeamView, MsgYanAdapter.YanItemClickListener {
    private val TAG = MsgCenterActivity::class.java.name.toString()
    /**
     * Team word waiting to be joined; it is set before joinTeam or showTeamDialog and read later
     * by the dismiss and quit result callbacks. Only the dismiss paths reset it to "".
     */
    private var pendingTeamWord = ""
    private var exitDialog: TipDialog3? = null
    private var clearDialog: TipDialog3? = null
    private var deleteDialog: TipDialog3? = null
    /**
     * Built once in initBubbleDialog (via initViews); onYanItemLongClicked would throw if it ran
     * before that.
     */
    private lateinit var bubbleDialog: BubbleDialog
    private var popupWindow: PopupWindow? = null
    private lateinit var adapter: MsgYanAdapter
    private lateinit var teamPresenter: ITeamPresenter
    /**
     * The presenter is created before initViews and setListeners, and initViews runs before
     * loadNotices because loadNotices uses the lateinit adapter.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        setLayout(R.layout.activity_msg_center)
        super.onCreate(savedInstanceState)
        teamPresenter = TeamPresenter(this)
        initViews()
        setListeners()
        loadNotices()
    }

    private fun initViews() {

        // The adapter starts empty; loadNotices fills its msgList in place rather than creating a
        // new adapter.
        adapter = MsgYanAdapter(this, ArrayList(), this)
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = RecyclerView.VERTICAL
        rcv_msg_center_yan.layoutManager = layoutManager
        rcv_msg_center_yan.adapter = adapter
        topBar_collect_right_iv.visibility = View.VISIBLE
        topBar_title_tv.text = "通知"
        // The bubble dialog and popup are created once here and reused on every show.
        initBubbleDialog()
        //初始化popupwindow
        initPopupWindow()
    }


    private fun loadNotices() {
        val findAllYanUnReadCount =
            XiaoYanNoticeDao.getXiaoYanNoticeDaoUnReadNoticesCount()
        // A count of 0 hides the badge; a count of 3 shows the text "3".
        if (findAllYanUnReadCount < 1) {
            tv_center_number_yan.visibility = View.GONE
        } else {
            tv_center_number_yan.text = findAllYanUnReadCount.toString()
            tv_center_number_yan.visibility = View.VISIBLE
        }

        // All lists are hidden and the empty view shown first; the branch below then sets the
        // final state.
        rcv_msg_center_yan.visibility = View.GONE
        rcv_msg_center_activity.visibility = View.GONE
        rcv_msg_center_system.visibility = View.GONE
        rv_msg_center_no.visibility = View.VISIBLE

        //查询所有小燕通知列表
        val msgList = XiaoYanNoticeDao.getXiaoYanNoticeDao(0, 100,TalkieLocationManager.getUserIdentity()) as MutableList<XiaoYanNotice>
        // The query above takes at most 100 rows from offset 0 for the current user identity, and
        // the cast expects the DAO to return a mutable list.
        LogManager.errorTagged(TAG, "initData===msgList.size->$msgList")
        // Clearing before addAll keeps repeated refreshes from stacking duplicate rows.
        adapter!!.msgList.clear()
        if (msgList.isEmpty()) {
            rcv_msg_center_yan.visibility=View.GONE
            rcv_msg_center_activity.visibility=View.GONE
            rcv_msg_center_system.visibility=View.GONE
            rv_msg_center_no.visibility=View.VISIBLE
        } else {
            rcv_msg_center_yan.visibility=View.VISIBLE
            rcv_msg_center_activity.visibility=View.GONE
            rcv_msg_center_system.visibility=View.GONE
            rv_msg_center_no.visibility=View.GONE

            adapter!!.msgList.addAll(msgList)
        }
        adapter!!.notifyDataSetChanged()
    }

    private fun setListeners() {
        topBar_back_iv.setOnClickListener { finish() }
        // Only the rb_msg_center_yan tab loads data; the other two tabs always end on the empty
        // view.
        rg_msg_center.setOnCheckedChangeListener { group, checkedId ->
            when (checkedId) {
                R.id.rb_msg_center_yan -> {
                    loadNotices()
                }
                R.id.rb_msg_center_activity -> {
                    rcv_msg_center_yan.visibility=View.GONE
                    rcv_msg_center_activity.visibility=View.GONE
                    rcv_msg_center_system.visibility=View.GONE
                    rv_msg_center_no.visibility=View.VISIBLE
                }
                R.id.rb_msg_center_system -> {
                    rcv_msg_center_yan.visibility=View.GONE
                    rcv_msg_center_activity.visibility=View.GONE
                    rcv_msg_center_system.visibility=View.GONE
                    rv_msg_center_no.visibility=View.VISIBLE

                }
            }
        }

        topBar_collect_right_iv.setOnClickListener {
            val xOff = 100 //控制左右偏移
            val yOff = -58 //控制上下偏移

            // Offsets are in pixels relative to the anchor icon, with Gravity.END aligning the
            // popup to the icon's end edge.
            popupWindow!!.showAsDropDown(topBar_collect_right_iv, xOff, yOff, Gravity.END) //显示popup
        }
    }

    private fun initPopupWindow() {
        val popLayoutView = LayoutInflater.from(this).inflate(R.layout.layout_pop_msg_center, null)
        popupWindow = PopupWindow(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        popupWindow!!.isOutsideTouchable = true
        popupWindow!!.contentView = popLayoutView
        val tvClearMessage = popLayoutView.findViewById<LinearLayout>(R.id.lin_pop_clear)
        val tvSetMsgRead = popLayoutView.findViewById<LinearLayout>(R.id.lin_pop_read)

        // 清空全部消息
        tvClearMessage.setOnClickListener {
            popupWindow!!.dismiss()
            showClearDialog()
        }
        // Marks every row currently in the adapter as read (up to the 100 loaded), but only while
        // the rb_msg_center_yan tab is checked; the reload then drops the badge.
        tvSetMsgRead.setOnClickListener {
            popupWindow!!.dismiss()
            //将列表中所有的id，在数据库中置为已读
            if (rb_msg_center_yan.isChecked()) {
                for (notice in adapter!!.msgList) {
                    XiaoYanNoticeDao.setXiaoYanNoticeRead(notice.id)
                }
            }
            loadNotices()
            // This toast is shown every time, whichever tab is checked.
            ToastUtil.showShortToast(TMapApplication.getAppContext(),"暂无未读消息")
        }
    }

    override fun onStart() {
        super.onStart()
        LogManager.errorTagged(TAG, "LifeCycle:MsgCenterActivity========onstart======")

    }

    override fun onRestart() {
        super.onRestart()
        LogManager.errorTagged(TAG, "LifeCycle:MsgCenterActivity========onRestart======")
    }

    override fun onResume() {
        super.onResume()
        // The bus subscription is added here and removed in onStop, so bus refreshes only reach
        // this screen between those two calls.
        BusUtils.register(this)
        LogManager.errorTagged(TAG, "LifeCycle:MsgCenterActivity========onResume======")

    }

    override fun onPause() {
        super.onPause()
        LogManager.errorTagged(TAG, "LifeCycle:MsgCenterActivity========onPause======")

    }

    override fun onStop() {
        super.onStop()
        BusUtils.unregister(this)
        LogManager.errorTagged(TAG, "LifeCycle:MsgCenterActivity========onStop======")
    }

    override fun onDestroy() {
        super.onDestroy()
        LogManager.errorTagged(TAG, "LifeCycle:MsgCenterActivity========onDestroy======")

    }


    /**
     * The notice is marked read and the list reloaded before its detail is parsed, so the badge
     * drops even if the detail leads nowhere.
     */
    override fun onYanItemClicked(position: Int, xiaoYanNotice: XiaoYanNotice) {
        //点击消息，将小燕通知设置为已读
        XiaoYanNoticeDao.setXiaoYanNoticeRead(xiaoYanNotice.id)
        loadNotices()
        showNoticeDetail(xiaoYanNotice)
    }

    private fun showNoticeDetail(xiaoYanNotice: XiaoYanNotice?) {
        var noticeDetail: String
        // A null notice does nothing.
        if (xiaoYanNotice != null) {
            noticeDetail = xiaoYanNotice.noticeDetail
            handleNoticeMessage(noticeDetail)
        }
    }

    private fun handleNoticeMessage(noticeDetail: String) {
        // An empty detail is ignored; otherwise the text must parse as a JSON object for the
        // Category check below.
        if (TextUtils.isEmpty(noticeDetail)) return
        LogManager.errorTagged(TAG, "xiaoYanNotice====noticeDetail=$noticeDetail")
        // 新用户通知不处理
        if (JSONObject(noticeDetail).optString("Category") == "newUser") return
        var emMessageExtContent: EMMessageExtContent? = null
        var messageType: String?
        var emMessageExtContent2: EMMessageExtContent2? = null
        // Picks the model by substring. A detail containing "friend_refresh" or "broadcast"
        // anywhere, even inside a value, is parsed as EMMessageExtContent2; any other detail is
        // parsed as EMMessageExtContent.
        if (!noticeDetail.contains("friend_refresh") && !noticeDetail.contains("broadcast")) {
            emMessageExtContent = JsonUtils.fromJson<EMMessageExtContent>(
                noticeDetail,
                EMMessageExtContent::class.java
            )
            messageType = emMessageExtContent.messageType
        } else {
            emMessageExtContent2 = JsonUtils.fromJson<EMMessageExtContent2>(
                noticeDetail,
                EMMessageExtContent2::class.java
            )
            messageType = emMessageExtContent2.messageType
        }
        if (emMessageExtContent == null && emMessageExtContent2 == null) return

        // Only team_notification leads to an action; every other type is dropped.
        when (messageType) {
            "invite_group" -> {}

            "chat_notification" -> {}

            "team_notification" -> {
                // Stops here so no intent or dialog is started from a closing activity.
                if (isFinishing || isDestroyed) {
                    return
                }
                // A detail that took the EMMessageExtContent2 branch is parsed again here, because
                // teamId, category and teamWord are read from EMMessageExtContent.
                if (emMessageExtContent == null) emMessageExtContent = JsonUtils.fromJson<EMMessageExtContent>(
                    noticeDetail,
                    EMMessageExtContent::class.java
                )
                // Only categories 1 and 6 continue; any other category ends the handling.
                if (emMessageExtContent!!.category != 1 && emMessageExtContent.category != 6) return
                val teamId = emMessageExtContent.teamId
                val currentTeamGroup = TalkieLocationManager.teamGroup

                // Not in a team: the notice's team word is joined directly, and joinTeamSuccess
                // opens the team screen.
                if (currentTeamGroup == null || currentTeamGroup.teamId == null) {
                    val teamWord = emMessageExtContent.teamWord
                    pendingTeamWord = teamWord
                    teamPresenter!!.joinTeam(pendingTeamWord)
                } else {
                    // Already in the same team: opens LocGroupActivity with showStyle 0 and no
                    // join request.
                    if (currentTeamGroup.teamId == teamId) {
                        val intent = Intent(this, LocGroupActivity::class.java)
                        TalkieLocationManager.showStyle = 0
                        intent.putExtra("teamId", currentTeamGroup.teamId)
                        intent.putExtra("chatId", currentTeamGroup.chatGroupId)
                        startActivity(intent)
                    } else {
                        // In a different team: the word is kept so the dismiss or quit callback
                        // can join it after the user confirms.
                        val teamWord = emMessageExtContent.teamWord
                        pendingTeamWord = teamWord
                        showTeamDialog()
                    }
                }
            }

            else -> {}
        }
    }

    /**
     * Each call builds a new exitDialog and replaces the field; the old reference is not dismissed
     * here.
     */
    private fun showTeamDialog() {
        exitDialog = TipDialog3(this, R.style.styleTipDialog, object : TipDialog3.TipDialogListener {
            override fun callBack() {
                LogManager.errorTagged("jdoe", "=========1=========")
                //解散或者退出组队
                if (TalkieLocationManager.teamGroup.admin.tmapId.equals(
                        UserPrefs.getId(),
                        true
                    )
                ) teamPresenter!!.dismissTeam(TalkieLocationManager.teamGroup.teamId) else teamPresenter!!.quiteTeam(
                    TalkieLocationManager.teamGroup.teamId
                )
                // Dismissed right after sending the request; the join happens later in
                // dismissTeamSuccess, dismissTeamFail, quiteTeamSuccess or quiteTeamFail.
                exitDialog!!.dismiss()
            }

            override fun naviCallBack() {
                LogManager.errorTagged("jdoe", "=========2=========")
                if (exitDialog != null) exitDialog!!.dismiss()
            }
        })
        exitDialog!!.setCancelText("取消")
        exitDialog!!.setCancelColor(R.color.color_a9afb8)
        exitDialog!!.setConfirmText("确定")
        exitDialog!!.setConfirmColor(R.color.color_blue_font)
        exitDialog!!.setContent("您当前在其他队伍中，是否要退出或解散，加入该队伍")
        exitDialog!!.setContentTextSize(16)
        exitDialog!!.setContentBold(true)
        exitDialog!!.show()
    }

    //小燕弹框
    override fun onYanItemLongClicked(position: Int, xiaoYanNotice: XiaoYanNotice) {
        // Anchors the bubble on the long-pressed row; findViewByPosition returns null if that row
        // is not laid out.
        val layoutManager = rcv_msg_center_yan.layoutManager
        val selectedView = layoutManager!!.findViewByPosition(position)
        //气泡dialog
        bubbleDialog.setClickedView<BubbleDialog>(selectedView)
        bubbleDialog.show()
    }

    //初始化气泡对话框
    private fun initBubbleDialog() {
        //初始化弹框布局
        val bubbleView = layoutInflater.inflate(R.layout.dialog_delete, null)
        val tv_title = bubbleView.findViewById<View>(com.kd.charge.R.id.tv_title) as TextView
        val rv_dialog_buble = bubbleView.findViewById<View>(R.id.rv_dialog_delete) as RelativeLayout
        rv_dialog_buble.setBackgroundColor(getColor(R.color.color_699FFE))
        tv_title.setOnClickListener {

            LogManager.errorTagged(
                TAG,
                "===============到这了吗===========clickPosition="
            )

            //删除提示框
            showDeleteDialog()
        }
        val bubbleLayout = BubbleLayout(this)
        bubbleLayout.bubbleColor = resources.getColor(R.color.color_699FFE)
        bubbleLayout.shadowColor = resources.getColor(R.color.color_699FFE)
        bubbleDialog = BubbleDialog(this)
            .addContentView<BubbleDialog>(bubbleView)
            .setTransParentBackground<BubbleDialog>()
            .setBubbleLayout<BubbleDialog>(bubbleLayout)
            .setRelativeOffset<BubbleDialog>(-26)
            .setThroughEvent<BubbleDialog>(false, true)
            .autoPosition(Auto.UP_AND_DOWN)
        // Resetting longClickPosition to -1 on any dismiss keeps a stale selection from driving a
        // later delete.
        bubbleDialog!!.setOnDismissListener { dialog: DialogInterface? -> adapter!!.longClickPosition = -1 }

    }

    //弹框点击删除对应的
    private fun showDeleteDialog() {
        // Any earlier delete dialog is closed and released first, so only one exists at a time.
        dismissDeleteDialog()
        deleteDialog = TipDialog3(this, R.style.styleTipDialog, object : TipDialog3.TipDialogListener {
            override fun callBack() {

                // -1 means no row is selected; otherwise the value indexes msgList, which must
                // still match the list shown at the long-click.
                if (adapter!!.longClickPosition != -1) {
                    val noticeList = adapter!!.msgList
                    XiaoYanNoticeDao.deleteXiaoYanNotice(
                        noticeList[adapter!!.longClickPosition].id
                    )
                    // Reloads before the position is reset, so the list already reflects the
                    // deletion.
                    loadNotices()
                    adapter!!.longClickPosition = -1
                }
                // The bubble closes whether or not a row was deleted; its dismiss listener also
                // resets longClickPosition.
                bubbleDialog!!.dismiss()
            }

            override fun naviCallBack() {
                bubbleDialog!!.dismiss()
                adapter!!.longClickPosition = -1
            }

        })
        deleteDialog!!.setContent("确认删除此消息？")
        deleteDialog!!.show()
    }

    private fun dismissDeleteDialog() {
        if (deleteDialog != null) {
            deleteDialog!!.dismiss()
            deleteDialog = null
        }
    }

    //清除全部小燕对话框
    private fun showClearDialog() {
        // Like showDeleteDialog, a previous clear dialog is dismissed and nulled before a new one
        // is built.
        dismissClearDialog()
        clearDialog = TipDialog3(this, R.style.styleTipDialog, object : TipDialog3.TipDialogListener {
            override fun callBack() {
                //清空用户所有会话记录
                if (rb_msg_center_yan.isChecked()) {
                    for (notice in adapter!!.msgList) {
                        XiaoYanNoticeDao.deleteXiaoYanNotice(notice.id)
                    }
                }
                loadNotices()
                // The success toast appears even when the list held no rows.
                ToastUtil.showSaveSuccessToast(this@MsgCenterActivity, R.drawable.clear_success)
            }

            override fun naviCallBack() {
            }

        })
        clearDialog!!.setContent("确认要清空全部消息吗？")
        clearDialog!!.setCancelColor(R.color.color_a9afb8)
        clearDialog!!.setConfirmColor(R.color.color_699FFE)
        clearDialog!!.show()
    }

    private fun dismissClearDialog() {
        if (clearDialog != null) {
            clearDialog!!.dismiss()
            clearDialog = null
        }
    }

    @BusUtils.Bus(tag = "message_receive")
    fun reflashMsg(messages: List<EMMessage>) {
        // The received message list is not used; any incoming message just triggers a full reload
        // from the database.
        loadNotices()
    }

    // 刷新列表
    @BusUtils.Bus(tag = "refresh chat message")
    fun refreshChatMessageList(result: String) {
        Log.e("tag", " messageList refresh==>$result")
        // The string payload is only logged; the refresh is the same full reload.
        loadNotices()
    }

    /**
     * ITeamView callbacks with empty bodies are ones this screen does not react to.
     */
    override fun recordingContent(content: String) {

    }

    override fun getHaveTeamInfoSuccess(teamGroup: TeamGroup) {

    }

    override fun getHaveTeamInfoFail(code: Int, msg: String) {

    }

    override fun inviteTeamSuccess(code: Int, teamGroup: TeamGroup) {

    }

    override fun inviteTeamFail(code: Int, msg: String) {

    }

    override fun dismissTeamSuccess(code: Int) {
        LogManager.errorTagged(
            TAG,
            "dismissTeamSuccess=========" + pendingTeamWord + "   code=" + code
        )
        // The join runs only if a word is pending, and the word is then cleared so a later dismiss
        // does not join again.
        if (!TextUtils.isEmpty(pendingTeamWord)) teamPresenter!!.joinTeam(pendingTeamWord)
        pendingTeamWord = ""
    }

    override fun dismissTeamFail(code: Int, msg: String) {
        // Code 30010 is handled like success and still joins the pending team; any other code
        // shows a toast and keeps pendingTeamWord.
        if (code == 30010) {
            //组队不存在解散
            if (!TextUtils.isEmpty(pendingTeamWord)) {
                teamPresenter!!.joinTeam(pendingTeamWord)
            }
            pendingTeamWord = ""
        } else {
            runOnUiThread { ToastUtil.showLongToast(this@MsgCenterActivity, "解散原组队失败") }
        }
    }

    override fun cancelJoinPlaceSuccess(code: Int) {

    }

    override fun cancelJoinPlaceFail(code: Int, msg: String) {

    }

    /**
     * Marks the user as joined, then opens the team screen with the new team's ids.
     */
    override fun joinTeamSuccess(teamGroup: TeamGroup) {
        TalkieLocationManager.joinedTeam = true
        val intent = Intent(this, LocGroupActivity::class.java)
        TalkieLocationManager.showStyle = 0
        intent.putExtra("teamId", teamGroup.teamId)
        intent.putExtra("chatId", teamGroup.chatGroupId)
        //当前已经在导航中跳转都组队要跳转到导航中
        if (GlobalState.isNaviFront) {
            intent.putExtra("showStyle", 1)
            TalkieLocationManager.showStyle = 1
        }
        startActivity(intent)
    }

    override fun joinTeamFail(code: Int, msg: String) {
        // Codes 30011 and 30014 are silent; any other code shows the text from
        // Constant.getErrorMessage.
        if(code!=30011 && code!=30014) {
            runOnUiThread{
                ToastUtil.showLongToast(
                    TMapApplication.getAppContext(),
                    Constant.getErrorMessage(code)
                )
            }
        }
    }

    override fun quiteTeamSuccess(code: Int) {
        // Unlike dismissTeamSuccess, this join has no empty check and does not reset
        // pendingTeamWord.
        teamPresenter!!.joinTeam(pendingTeamWord)
    }

    override fun quiteTeamFail(code: Int, msg: String) {
        // As with dismissTeamFail, code 30010 still proceeds to the join; other codes only show a
        // toast.
        if (code == 30010) {
            teamPresenter!!.joinTeam(pendingTeamWord)
        } else {
            runOnUiThread { ToastUtil.showLongToast(this@MsgCenterActivity, "退出原组队失败") }
        }
    }

    override fun removeTeamMemberSuccess(code: Int) {

    }

    override fun removeTeamMemberFail(code: Int, msg: String) {

    }

    override fun removeTeamMembersSuccess(code: Int) {

    }

    override fun removeTeamMembersFail(code: Int, msg: String) {

    }

    override fun setTargetPlaceSuccess(code: Int) {

    }

    override fun setTargetPlaceFail(code: Int, msg: String) {

    }

    override fun hideTeamPositionSuccess(code: Int) {

    }

    override fun hideTeamPositionFail(code: Int, msg: String) {

    }

    override fun changeTeamNameSuccess(code: Int) {

    }

    override fun changeTeamNameFail(code: Int, msg: String) {

    }

    override fun setJoinPlaceSuccess(code: Int) {
    }

    override fun setJoinPlaceFail(code: Int, msg: String) {
    }

    override fun createTeamSuccess(teamGroup: TeamGroup) {

    }

    override fun createTeamFail(code: Int, msg: String) {

    }


}
