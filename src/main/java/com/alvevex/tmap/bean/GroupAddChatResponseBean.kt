/*
 * Holds mutable chat and location group ids along with a group name.
 */
package com.alvevex.tmap.bean

import java.io.Serializable

/**
 * Being a plain class, it compares instances by reference; isExisted defaults to true.
 */
class GroupAddChatResponseBean(
    var chatGroupId: String,
    var groupName: String,
    var isExisted: Boolean = true,
    var locationGroupId: String
) : Serializable
