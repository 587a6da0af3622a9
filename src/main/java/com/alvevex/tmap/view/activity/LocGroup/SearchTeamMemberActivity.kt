/*
 * Lets the user search the members of one team group by keyword, in one of two modes picked by the
 * "searchMember" or "removeMember" intent extra. Each edit of the search box runs a substring
 * match over the group's members and refills the adapter for the active mode. In search mode a
 * tapped member opens a detail or invite screen. In remove mode taps toggle user IDs into a
 * selection that drives the title bar, and confirming the dialog sends that selection to the team
 * presenter, whose success callback closes the screen.
 */
package com.alvevex.tmap.view.activity.LocGroup

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.recyclerview.widget.LinearLayoutManager
import com.alvevex.tmap.EMCore.TalkieLocationManager
import com.alvevex.tmap.EMdb.db.FriendDao
import com.alvevex.tmap.Interface.ITeamPresenter
import com.alvevex.tmap.Interface.ITeamView
import com.alvevex.tmap.R
import com.alvevex.tmap.base.BaseActivity
import com.alvevex.tmap.bean.TeamGroup
import com.alvevex.tmap.bean.TeamMemberInfo
import com.alvevex.tmap.presenter.TeamPresenter
import com.alvevex.tmap.utils.BusUtils
import com.alvevex.tmap.utils.LogManager
import com.alvevex.tmap.utils.ToastUtil
import com.alvevex.tmap.utils.UserPrefs
import com.alvevex.tmap.view.activity.fellowTraveler.AddFellowDetailActivity
import com.alvevex.tmap.view.activity.fellowTraveler.AddFellowInviteActivity
import com.alvevex.tmap.view.adapter.SearchRemoveTeamMemberAdapter
import com.alvevex.tmap.view.adapter.SearchTeamMemberAdapter
import com.alvevex.tmap.view.dialog.TipDialog3
import kotlinx.android.synthetic.main.activity_group_member_search.*
import java.io.Serializable

class SearchTeamMemberActivity : BaseActivity(), ITeamView,
    SearchRemoveTeamMemberAdapter.SearchTeamMemberClickListener,
    SearchTeamMemberAdapter.MemberClickListener {
    private val tag = SearchTeamMemberActivity::class.java.name
    private lateinit var sMemberAdapter: SearchTeamMemberAdapter
    private lateinit var removeAdapter: SearchRemoveTeamMemberAdapter
    private lateinit var presenter: ITeamPresenter
    /**
     * Only one of the two mode flags decides the adapter, title bar and click behaviour; if both
     * extras are true, search mode wins in every branch.
     */
    private var searchMemberMode = false
    private var removeMemberMode = false
    /**
     * Read from the intent only when one of the mode flags is set, and read by searchMembers on
     * every non-empty keystroke.
     */
    private lateinit var teamGroup: TeamGroup

    /**
     * User IDs picked for removal, in tap order; the toggle in onMemberItemClicked keeps each ID
     * at most once.
     */
    private val removedUserIds = ArrayList<String>()
    /**
     * Held so the dialog's own callbacks can dismiss it.
     */
    var removeDialog: TipDialog3? = null

    override fun onCreate(state: Bundle?) {
        this.setLayout(R.layout.activity_group_member_search)
        super.onCreate(state)
        searchMemberMode = intent.getBooleanExtra("searchMember", false)
        removeMemberMode = intent.getBooleanExtra("removeMember", false)
        // Without either mode flag no group is read, and neither adapter is created in
        // initRecyclerView.
        if (searchMemberMode || removeMemberMode) {
            teamGroup = intent.getSerializableExtra("teamGroup") as TeamGroup
        }
        presenter = TeamPresenter(this)
        initRecyclerView()
        initListeners()
        et_search.isFocusable = true
        et_search.isFocusableInTouchMode = true
        et_search.requestFocus()

    }

    private fun showKeyboard(editText: View) {
        val imm =
            getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT)
    }

    /**
     * 初始化
     */
    private fun initRecyclerView() {
        // Only the adapter for the active mode is built; the other stays uninitialized, so every
        // later adapter access is guarded by the same mode check.
        if (searchMemberMode) {
            sMemberAdapter = SearchTeamMemberAdapter(this, ArrayList(), this)
        } else if (removeMemberMode) {
            removeAdapter = SearchRemoveTeamMemberAdapter(this, ArrayList(), this)
        }
        val linearLayoutManager = LinearLayoutManager(this)
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        rcv_search_friend.layoutManager = linearLayoutManager
        if (searchMemberMode) {
            rcv_search_friend.adapter = sMemberAdapter
        } else if (removeMemberMode) {
            rcv_search_friend.adapter = removeAdapter
        }
        if (searchMemberMode) {
            tv_msg_title_name.text = "查看队友"
            msg_title_right_tv.visibility = View.GONE
        } else if (removeMemberMode) {
            // Remove mode starts with the right-hand action disabled and greyed, because nothing
            // is selected yet; onMemberItemClicked enables it once the selection is non-empty.
            tv_msg_title_name.text = "移除队友"
            msg_title_right_tv.visibility = View.VISIBLE
            msg_title_right_tv.text = "移除"
            msg_title_right_tv.isEnabled = false
            msg_title_right_tv.setTextColor(resources.getColor(R.color.color_a9afb8))
        }
        msg_title_right.visibility = View.GONE
        search_no_result_lin.visibility = View.GONE
    }

    /**
     * 事件监听
     */
    private fun initListeners() {
        // Back always opens ChoiceTeamMemberActivity in remove mode with the group from
        // TalkieLocationManager, whatever mode this screen is in, and then closes this screen.
        iv_msg_title_back.setOnClickListener {
            val intent =
                Intent(this@SearchTeamMemberActivity, ChoiceTeamMemberActivity::class.java)
            intent.putExtra("teamGroup", TalkieLocationManager.teamGroup as Serializable)
            intent.putExtra("removeMember", true)
            startActivity(intent)
            finish()
        }
        msg_title_right_tv.setOnClickListener {
            showRemoveDialog()
        }
        et_search.addTextChangedListener(
            object : TextWatcher {
                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
                override fun beforeTextChanged(
                    s: CharSequence,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                // An empty box hides both the result list and the no-result view rather than
                // listing every member, so searchMembers never runs with an empty keyword.
                override fun afterTextChanged(s: Editable) {
                    val length = s.length
                    if (length == 0) {
                        search_no_result_lin.visibility = View.GONE
                        rv_search_friend.visibility = View.GONE
                    } else {
                        LogManager.errorTagged(tag, "afterTextChanged========searchFriendLoc======$s")
                        val memberList = searchMembers(s.toString())
                        // Matches replace the adapter's whole list, and the keyword is passed
                        // along with them; no match shows the no-result view instead.
                        if (memberList.isNotEmpty()) {
                            search_no_result_lin.visibility = View.GONE
                            rv_search_tv.visibility = View.GONE
                            rv_search_friend.visibility = View.VISIBLE
                            if (searchMemberMode) {
                                sMemberAdapter.members.clear()
                                sMemberAdapter.members.addAll(memberList)
                                sMemberAdapter.keyword = s.toString()
                                sMemberAdapter.notifyDataSetChanged()
                            } else if (removeMemberMode) {
                                removeAdapter.members.clear()
                                removeAdapter.members.addAll(memberList)
                                removeAdapter.keyword = s.toString()
                                removeAdapter.notifyDataSetChanged()
                            }
                        } else {
                            search_no_result_lin.visibility = View.VISIBLE
                            rv_search_friend.visibility = View.GONE
                        }
                        LogManager.errorTagged(
                            tag,
                            "afterTextChanged========searchFriendLoc======" + memberList.size
                        )
                    }
                }

            }
        )
    }

    /**
     * Confirm sends the whole current selection and the group's teamId to the presenter and only
     * dismisses the dialog; the screen closes later, in removeTeamMembersSuccess. Cancel dismisses
     * the dialog and also closes this screen.
     */
    private fun showRemoveDialog() {
        removeDialog = TipDialog3(this,
            R.style.styleTipDialog, object : TipDialog3.TipDialogListener {
                override fun callBack() {
                    LogManager.errorTagged("devA", "=========1=========")
                    presenter.removeTeamMembers(
                        removedUserIds,
                        teamGroup.teamId,
                        false
                    )
                    removeDialog!!.dismiss()
                }

                override fun naviCallBack() {
                    LogManager.errorTagged("devB", "=========2=========")
                    if (removeDialog != null) {
                        removeDialog!!.dismiss()
                        finish()
                    }
                }
            }).apply {
            setCancelText("取消")
            setCancelColor(R.color.color_a9afb8)
            setConfirmText("确认")
            setConfirmColor(R.color.color_blue_font)
            setContent("确认移除队友")
            setContentTextSize(16)
            setContentBold(true)
            show()
        }
    }

    /**
     * Scans every member of teamGroup in order and keeps those whose tmapId, nickname, friend
     * remark name or friend phone number contains the keyword. String.contains is case-sensitive
     * here, so the keyword "an" matches the nickname "Dan" but not "DAN". The remark name and
     * phone number count only when they are non-empty.
     */
    private fun searchMembers(keyWord: String): List<TeamMemberInfo> {
        val memberList: MutableList<TeamMemberInfo> = ArrayList()
        for (teamMember in teamGroup.members) {
            // In remove mode the member whose tmapId equals the current user's ID is skipped, so
            // users cannot select themselves for removal.
            if (removeMemberMode) {
                if (teamMember.tmapId == UserPrefs.getId()) {
                    continue
                }
            }
            // One friend record is looked up per member on each keystroke, to supply the remark
            // name and phone number.
            val friendDao = FriendDao.getFriendDao(teamMember.userId)
            if (teamMember.tmapId.contains(keyWord) || teamMember.nickname.contains(keyWord) || (!friendDao.remarkName.isNullOrEmpty() && friendDao.remarkName.contains(
                    keyWord
                )) || (!friendDao.phoneNumber.isNullOrEmpty() && friendDao.phoneNumber.contains(
                    keyWord
                ))
            ) {
                memberList.add(teamMember)
            }
        }
        return memberList
    }

    /**
     * 生命周期
     */
    override fun onStart() {
        super.onStart()
        LogManager.errorTagged(tag, "LifeCycle:SearchActivity========onstart======")
    }

    override fun onRestart() {
        super.onRestart()
        LogManager.errorTagged(tag, "LifeCycle:SearchActivity========onRestart======")
    }

    override fun onResume() {
        super.onResume()
        LogManager.errorTagged(tag, "LifeCycle:SearchActivity========onResume======")
        // Bus registration happens here and is undone in onStop.
        BusUtils.register(this)
        // The keyboard is requested one second after each resume, not at once, and goes through
        // focusSearchInput, which looks up the box by R.id.et_search.
        et_search.postDelayed({ focusSearchInput(this@SearchTeamMemberActivity) }, 1000)
    }

    private fun focusSearchInput(context: SearchTeamMemberActivity) {
        val editText = context.findViewById<EditText>(R.id.et_search)
        context.showKeyboard(editText)
    }

    override fun onPause() {
        super.onPause()
        LogManager.errorTagged(tag, "LifeCycle:SearchActivity========onPause======")
    }

    override fun onStop() {
        super.onStop()
        BusUtils.unregister(this)
        LogManager.errorTagged(tag, "LifeCycle:SearchActivity========onStop======")
    }

    override fun onDestroy() {
        super.onDestroy()
        LogManager.errorTagged(tag, "LifeCycle:SearchActivity========onDestroy======")
    }

    /**
     * In search mode isFriend picks the target screen, and both receive the member's ID under
     * "UserId". In remove mode each tap toggles the member's ID in removedUserIds.
     */
    override fun onMemberItemClicked(position: Int, memberInfo: TeamMemberInfo) {
        if (searchMemberMode) {
            if (memberInfo.isFriend) {
                val intent = Intent(this, AddFellowDetailActivity::class.java)
                intent.putExtra("UserId", memberInfo.userId)
                startActivity(intent)
            } else {
                val intent = Intent(this, AddFellowInviteActivity::class.java)
                intent.putExtra("UserId", memberInfo.userId)
                startActivity(intent)
            }
        } else if (removeMemberMode) {
            if (removedUserIds.contains(memberInfo.userId)) {
                removedUserIds.remove(memberInfo.userId)
            } else {
                removedUserIds.add(memberInfo.userId)
            }
            // For example, tapping member A gives [A]: the title becomes "移除队员（1）" and the action
            // turns blue and enabled. Tapping A again empties the list, which disables the action
            // and greys it again.
            if (removedUserIds.size < 1) {
                msg_title_right_tv.isEnabled = false
                msg_title_right_tv.setTextColor(resources.getColor(R.color.color_a9afb8))
                tv_msg_title_name.text = "移除队员"
                msg_title_right_tv.isEnabled = false
            } else {
                msg_title_right_tv.isEnabled = true
                msg_title_right_tv.setTextColor(resources.getColor(R.color.color_699FFE))
                tv_msg_title_name.text =
                    "移除队员（" + removedUserIds.size + "）"
                msg_title_right_tv.isEnabled = true
            }
        }
    }

    /**
     * Only code 200 shows the toast and closes the screen; any other code leaves the screen and
     * the selection as they are.
     */
    override fun removeTeamMembersSuccess(code: Int) {
        if (code == 200) {
            ToastUtil.showLongToast(this, "移除成功")
            finish()
        }
    }


    /**
     * This screen calls only removeTeamMembers on the presenter; this and the remaining ITeamView
     * callbacks below do nothing.
     */
    override fun createTeamSuccess(newTeam: TeamGroup) {

    }

    override fun createTeamFail(failCode: Int, msg: String) {

    }

    override fun setJoinPlaceSuccess(code: Int) {
    }

    override fun setJoinPlaceFail(failCode: Int, message: String) {
    }

    override fun cancelJoinPlaceSuccess(code: Int) {
    }

    override fun cancelJoinPlaceFail(failCode: Int, message: String) {
    }

    override fun setTargetPlaceSuccess(code: Int) {
    }

    override fun setTargetPlaceFail(failCode: Int, message: String) {
    }

    override fun recordingContent(content: String?) {

    }

    override fun inviteTeamSuccess(code: Int, applicationaData: TeamGroup) {

    }

    override fun inviteTeamFail(failCode: Int, message: String) {
    }

    override fun getHaveTeamInfoSuccess(haveTeamDO: TeamGroup) {
    }

    override fun getHaveTeamInfoFail(failCode: Int, message: String) {
    }

    override fun joinTeamSuccess(TeamGroup: TeamGroup) {
    }

    override fun joinTeamFail(failCode: Int, message: String) {
    }

    override fun quiteTeamSuccess(code: Int) {

    }

    override fun quiteTeamFail(failCode: Int, message: String) {
    }

    override fun dismissTeamSuccess(code: Int) {

    }

    override fun dismissTeamFail(failCode: Int, message: String) {
    }

    override fun removeTeamMemberSuccess(code: Int) {
    }

    override fun removeTeamMemberFail(failCode: Int, message: String) {
    }

    /**
     * A failed batch removal does nothing here, so the dialog is already gone and the selection
     * stays for another try.
     */
    override fun removeTeamMembersFail(failCode: Int, message: String) {
    }

    override fun hideTeamPositionSuccess(code: Int) {

    }

    override fun hideTeamPositionFail(failCode: Int, message: String) {

    }

    override fun changeTeamNameSuccess(code: Int) {

    }

    override fun changeTeamNameFail(failCode: Int, message: String) {

    }

}
