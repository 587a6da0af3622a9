/*
 * Success/fail callbacks for team info and team places. Every failure carries both an Int code and
 * a message; join places arrive as a list, while the target place arrives as a single object.
 */
package com.alvevex.tmap.Interface

import com.alvevex.tmap.bean.TeamGroup
import com.alvevex.tmap.bean.TeamPlaceInfo

@JvmSuppressWildcards
interface IBaseActivityView {
    fun getTeamInfoSuccess(teamGroup: TeamGroup)
    fun getTeamInfoFail(code: Int, msg: String)
    fun getTeamJoinPlaceSuccess(teamPlaceInfos: List<TeamPlaceInfo>)
    fun getTeamJoinPlaceFail(code: Int, msg: String)
    fun getTeamTargetPlaceSuccess(teamPlaceInfo: TeamPlaceInfo)
    fun getTeamTargetPlaceFail(code: Int, msg: String)
}
