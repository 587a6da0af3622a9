/*
 * Carries one page of columns together with its current page and total counts.
 */
package com.alvevex.tmap.Music.bean

data class RecommendMusic(
    val columns: List<Column>,
    val current_page: Int,
    val total_count: Int,
    val total_page: Int
)
