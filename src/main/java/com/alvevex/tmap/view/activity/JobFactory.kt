package com.alvevex.tmap.view.activity

import kotlinx.coroutines.aa
import kotlinx.coroutines.ci

/**
 * 为NewHomeActivity创建协程作业
 */
object JobFactory : () -> aa {
    /**
     * Each call builds a new job; invoking the object is the same as createJob().
     */
    fun createJob(): aa = ci.a(null)
    override operator fun invoke() = createJob()
}
