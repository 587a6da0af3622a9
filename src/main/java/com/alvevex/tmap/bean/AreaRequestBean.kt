/*
 * Carries a city area and a province area, each as an id and a name; this class is not
 * Serializable.
 */
package com.alvevex.tmap.bean

data class AreaRequestBean(val cityAreaId: Int,
                           val cityAreaName: String,
                           val provinceAreaId: Int,
                           val provinceAreaName: String)
