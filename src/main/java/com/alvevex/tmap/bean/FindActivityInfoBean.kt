/*
 * Holds an activity's description, page URL, image list and share fields; unlike the other classes
 * here, it is not Serializable.
 */
package com.alvevex.tmap.bean

data class FindActivityInfoBean(
        val activeNumber: Int,
        val description: String,
        val htmlUrl: String,
        val imageList: List<String>,
        val name: String,
        val shareImage: String,
        val shareTitle: String
)
