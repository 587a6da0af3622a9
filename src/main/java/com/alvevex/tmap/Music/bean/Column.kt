/*
 * Immutable record of a content column: covers in three sizes, content count, tags, category, and
 * created, released and updated times held as Long.
 */
package com.alvevex.tmap.Music.bean

data class Column(
    val content_num: Int,
    val content_type: Int,
    val cover_url_large: String,
    val cover_url_middle: String,
    val cover_url_small: String,
    val created_at: Long,
    val dimension_tags:List<Any>,
    val foot_note: String,
    val id: Int,
    val intro: String,
    val is_hot: Boolean,
    val kind: String,
    val operation_category: OperationCategory,
    val released_at: Long,
    val sub_title: String,
    val title: String,
    val updated_at: Long
)
