/*
 * Serializable holder for a chat group id, group id and group name.
 */
package com.alvevex.tmap.bean

import java.io.Serializable

class GroupJoinResponseBean (var chatGroupId: String, var groupId: String, var groupName: String) : Serializable {
}
