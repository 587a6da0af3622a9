/*
 * Pairs a tag with a checked flag; equality compares both fields.
 */
package com.alvevex.tmap.bean

data class AddTagAdapterBean(var isChecked:Boolean, var addTagBean:AddTagBean) {
}
