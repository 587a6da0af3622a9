/*
 * Result callbacks for team requests, one Success/Fail pair per operation. Fetches, create, join
 * and the existing-team check succeed with a TeamGroup or place data. Quit, dismiss, member
 * removal, rename, hide, place setting and cancel succeed with only an Int code.
 * @JvmSuppressWildcards keeps Java-visible List<TeamPlaceInfo> free of wildcards.
 */
package com.alvevex.tmap.Interface

import com.alvevex.tmap.bean.TeamGroup
import com.alvevex.tmap.bean.TeamPlaceInfo

/**
 * Fetch failures carry both a code and a message.
 */
@JvmSuppressWildcards
interface ITeamView {
    fun getTeamInfoSuccess(teamGroup: TeamGroup)
    fun getTeamInfoFail(code: Int, msg: String)

    fun getTeamJoinPlaceSuccess(teamGroup: List<TeamPlaceInfo>)
    fun getTeamJoinPlaceFail(code: Int, msg: String)

    fun getTeamTargetPlaceSuccess(teamGroup: TeamPlaceInfo)
    fun getTeamTargetPlaceFail(code: Int, msg: String)
    fun createTeamSuccess(teamGroup: TeamGroup)
    fun createTeamFail(code: Int, msg: String)
    /**
     * Invite success also passes a code alongside the group.
     */
    fun inviteTeamSuccess(code: Int, teamGroup: TeamGroup)
    fun inviteTeamFail(code: Int, msg: String)
    fun joinTeamSuccess(teamGroup: TeamGroup)
    fun joinTeamFail(code: Int, msg: String)
    /**
     * Like each code-only success after it, this gives the handler no updated team data, so any
     * refreshed state has to be requested separately.
     */
    fun quiteTeamSuccess(code: Int)
    fun quiteTeamFail(code: Int, msg: String)
    fun dismissTeamSuccess(code: Int)
    fun dismissTeamFail(code: Int, msg: String)

    fun removeTeamMemberSuccess(code: Int)

    fun removeTeamMemberFail(code: Int, msg: String)
    fun removeTeamMembersSuccess(code: Int)
    fun removeTeamMembersFail(code: Int, msg: String)
    fun changeTeamNameSuccess(code: Int)

    fun changeTeamNameFail(code: Int, msg: String)

    fun hideTeamPositionSuccess(code: Int)
    fun hideTeamPositionFail(code: Int, msg: String)
    fun setJoinPlaceSuccess(code: Int)

    fun setJoinPlaceFail(code: Int, msg: String)

    fun setTargetPlaceSuccess(code: Int)

    fun setTargetPlaceFail(code: Int, msg: String)

    fun getHaveTeamInfoSuccess(teamGroup: TeamGroup)

    fun getHaveTeamInfoFail(code: Int, msg: String)
    fun cancelJoinPlaceSuccess(code: Int)

    fun cancelJoinPlaceFail(code: Int, msg: String)
}
