/*
 * Immutable, Java-serializable trio: date string, team count and Int distance.
 */
package com.alvevex.tmap.bean

import java.io.Serializable

data class ReviewTimeBean(val timeDate: String, val teamNum: Int, val distance: Int) :
    Serializable
