/*
 * Supplies a new SupervisorJob on each call, so a failing child coroutine does not cancel its
 * siblings.
 */
package com.alvevex.tmap.view.activity.setting

import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob

/**
 * 为 SearchRemoteActivity 创建 Job
 */
internal object SearchRemoteActivityJob : () -> Job {
    override fun invoke(): Job {
        return SupervisorJob()
    }
}
