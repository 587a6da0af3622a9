/*
 * Friend operations: single or batched invitations, confirming them and their history, paged
 * friend lists, lookups by id, phone or tmap id, remark names, deletion, recommendations, chat pin
 * toggling and phone-book matching. searchFriendLoc alone returns data directly, a
 * MutableList<Friend> matched by keyword. Every other method returns Unit, so its result comes
 * back through a separate callback channel, such as IFriendView's State methods.
 */
package com.alvevex.tmap.Interface

import com.alvevex.tmap.bean.Friend
import com.alvevex.tmap.bean.FriendsAddRequestBean

interface IFriendPresenter {
    //添加新好友
    fun inviteAddFriend(
        targetUserId: String, message: String, isFromAbout: Boolean
    )

    fun inviteAddFriends(
        friendsAddRequestBean: FriendsAddRequestBean
    )

    //确认好友邀请
    fun confirmInviteAddFriend(
        inviteId: String
    )

    //获取我的好友
    fun getFriendsDataForQuery(
        pageNumber: Int, pageSize: Int
    )


    //根据ID获取好友信息
    fun getFriendsInfoDataForQuery(
        userId: String, flag: Int
    )

    //更改好友备注名称
    fun remarkNameFriend(
        friendId: String, remarkName: String
    )

    //删除好友
    fun deleteFriend(
        friendId: String
    )

    fun getRecommendFriend(
        includeCustomerService: Boolean
    )

    fun getfriendByPhone(
        phone: String
    )

    fun getfriendByPhoneOrTmapId(
        key: String
    )

    fun getInviteInfo(
        inviteId: String
    )

    fun getFriendsInvitesHistorylist()

    fun getFriendByTmapId(
        tmapId: String
    )

    fun saveChatSetTop(
        userId: String
    )

    fun deleteChatSetTop(
        userId: String
    )

    fun searchFriendLoc(
        keyword: String
    ): MutableList<Friend>

    /**
     * Takes no arguments, so any numbers it saves must come from the implementer's own state, not
     * from the caller.
     */
    fun phoneNumberSave()
    fun searchPhoneBookFriend(
        phoneNumbers: List<String>
    )
}
