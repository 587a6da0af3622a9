/*
 * Singleton that makes a new coroutine job with no parent each time it is called or invoked.
 */
package com.alvevex.tmap.view.activity

import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.Job

/**
 * 为NewHomeActivity创建协程作业
 */
object JobFactory : () -> CompletableJob {
    fun createJob(): CompletableJob = Job(null)
    override operator fun invoke() = createJob()
}
