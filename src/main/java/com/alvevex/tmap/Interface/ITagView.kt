/*
 * Every tag callback carries a code and a message, and the tag lists may be null, so handlers
 * should check both.
 */
package com.alvevex.tmap.Interface

import com.alvevex.tmap.bean.GroupTag

interface ITagView {
    fun getUserTagSuccess(tagBeans: MutableList<GroupTag>?, code: Int, message: String)

    fun getGroupTagSuccess(tagBeans: MutableList<GroupTag>?, code: Int, message: String)

    fun setGroupTagSuccess(code: Int, message: String)
}
