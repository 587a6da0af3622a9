/*
 * Gets and sets user tags and chat-group tags; setGroupTag's id list is nullable.
 */
package com.alvevex.tmap.Interface

import com.alvevex.tmap.bean.TagRequsetBean

interface ITagPresenter {
    fun getUserTag()

    fun setUserTag(requestBean: TagRequsetBean)

    fun getGroupTag(chatGroupId: String)

    fun setGroupTag(chatGroupId: String, selectedTagIds: MutableList<Int>?)
}
