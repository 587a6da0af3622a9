/*
 * Requests team info, then a team's join and target places by team id.
 */
package com.alvevex.tmap.Interface

interface IBaseActivityPresenter {
    fun getTeamInfo()
    fun getTeamJoinPlace(teamId: String)
    fun getTeamTargetPlace(teamId: String)
}
