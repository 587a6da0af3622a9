/*
 * All properties default, so ReviewAdapterBean() gives type 0 and null references.
 */
package com.alvevex.tmap.bean

import java.io.Serializable

data class ReviewAdapterBean(
    var type: Int = 0,
    var reviewTimeBean: ReviewTimeBean? = null,
    var reviewVo: ReviewVo? = null
) : Serializable
