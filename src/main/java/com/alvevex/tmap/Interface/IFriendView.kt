/*
 * Result callbacks named after each friend request with a State suffix. UserResponseBean carries
 * invite and friend-info results, FriendResponseBean carries the friend list, and mutable lists
 * carry recommendations, lookups, phone-book status and invite history. Confirm, remark and delete
 * pass no payload. Payload parameters are non-null, so even an error call must supply an object.
 */
package com.alvevex.tmap.Interface

import com.alvevex.tmap.bean.FriendInvites
import com.alvevex.tmap.bean.FriendResponseBean
import com.alvevex.tmap.bean.FriendStatus
import com.alvevex.tmap.bean.RecommendFriendBean
import com.alvevex.tmap.bean.SomeInviteInfo
import com.alvevex.tmap.bean.UserInfo
import com.alvevex.tmap.bean.UserResponseBean

/**
 * Each callback begins with a code and an error string, so one handler shape covers success and
 * failure.
 */
interface IFriendView {

    fun inviteAddFriendState(code: Int, error: String, userResponseBean: UserResponseBean)

    fun inviteAddFriendsState(code: Int, error: String, userResponseBean: UserResponseBean)

    fun confirmInviteAddFriendState(code: Int, error: String)

    fun getFriendsDataForQueryState(
        code: Int, error: String, friendResponseBean: FriendResponseBean
    )

    fun getFriendsInfoDataForQueryState(
        code: Int, error: String, userResponseBean: UserResponseBean
    )

    fun remarkNameFriendState(code: Int, error: String)

    fun deleteFriendState(code: Int, error: String)

    fun getRecommendFriendState(code: Int, error: String, recommendFriendList: MutableList<RecommendFriendBean>)

    /**
     * The lookup by phone or tmap id returns a list of UserInfo, so several matches can be
     * delivered at once.
     */
    fun getfriendByPhoneOrTmapIdState(code: Int, error: String, userInfoList: MutableList<UserInfo>)

    fun searchPhoneBookFriendState(
        code: Int, error: String, friendStatusList: MutableList<FriendStatus>
    )


    fun getInviteInfoState(
        code: Int, error: String, someInviteInfo: SomeInviteInfo
    )

    fun getFriendsInvitesHistorylistState(
        code: Int, error: String, inviteList: MutableList<FriendInvites>
    )
}
