/*
 * Holds a tab label and whether that tab is selected.
 */
package com.alvevex.tmap.view.activity.newhome.item

data class TabBean(
    val text: String,
    var selected: Boolean
) {
    override fun toString(): String {
        return "MainTabBean(text=$text, isSelected=$selected)"
    }
}
