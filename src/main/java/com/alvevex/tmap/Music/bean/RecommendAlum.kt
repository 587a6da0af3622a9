/*
 * Carries one page of album values with its paging counts and content type.
 */
package com.alvevex.tmap.Music.bean

data class RecommendAlum(
    val content_type: Int,
    val current_page: Int,
    val total_count: Int,
    val total_page: Int,
    val values: List<Value>
)
