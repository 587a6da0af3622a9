/*
 * Creates an indicator builder or a text style for a TabLayout by reflection and binds it to that
 * layout. T needs a public no-argument constructor, otherwise newInstance throws.
 */
package com.alvevex.tmap.view.activity.community.extension

import com.google.android.material.tabs.TabLayout
import com.alvevex.tmap.view.activity.community.style.TabTextStyle
import com.alvevex.tmap.view.activity.community.indicator.IndicatorBuilder

inline fun <reified T : IndicatorBuilder> TabLayout.createIndicator(): T {
    return T::class.java.newInstance().apply { bind(this@createIndicator) }
}

inline fun <reified T : TabTextStyle> TabLayout.createTextStyle(): T {
    return T::class.java.newInstance().apply { bind(this@createTextStyle) }
}
