/*
 * Wraps one Long time; equality and hashCode depend only on it.
 */
package com.alvevex.tmap.bean

data class ReviewPathBean(val time: Long)
