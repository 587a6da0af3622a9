/*
 * Pairs an AddTagBean with a selection flag; both properties can be reassigned.
 */
package com.alvevex.tmap.bean

import java.io.Serializable

data class ChangeTagBean(var isSelected : Boolean,var addTagBean: AddTagBean) : Serializable
