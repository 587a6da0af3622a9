/*
 * Team requests: fetching info and places, creating or inviting (optionally from a chat group),
 * joining by a word, leaving, dismissing, removing members, renaming, hiding position, setting or
 * cancelling places, and checking for an existing team. All return Unit, so results arrive
 * elsewhere.
 */
package com.alvevex.tmap.Interface

interface ITeamPresenter {
    fun getTeamInfo(teamId: String)
    fun getTeamJoinPlace(teamId: String)
    fun getTeamTargetPlace(teamId: String)
    /**
     * groupId is non-null, so callers must pass some string even when fromGroup is false.
     */
    fun createTeam(fromGroup: Boolean, groupId: String, targetUserIds: MutableList<String>)
    fun inviteTeam(
        fromGroup: Boolean,
        groupId: String,
        targetUserIds: MutableList<String>,
        teamId: String
    )

    fun joinTeam(teamWord: String)
    fun quiteTeam(teamId: String)
    fun dismissTeam(teamId: String)
    fun removeTeamMember(targetUserId: String, teamId: String)
    fun removeTeamMembers(targetUserId: MutableList<String>, teamId: String, isAll: Boolean)
    fun changeTeamName(name: String, teamId: String)
    fun hideTeamPosition(hasHide: Boolean, teamId: String)
    fun setJoinPlace(
        description: String,
        lat: Double,
        lng: Double,
        name: String,
        shareUserGuid: String,
        teamId: String
    )
    fun setTargetPlace(
        description: String,
        lat: Double,
        lng: Double,
        name: String,
        shareUserGuid: String,
        teamId: String
    )
    fun getHaveTeamInfo()
    fun cancelJoinPlace(guid: String)
}
