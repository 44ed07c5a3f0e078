package com.quanefen.sight.common.util

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * The app's shared background executor. The home screen ends it when it is destroyed; the next
 * getInstance builds a fresh one.
 */
class TaskExecutor private constructor() {

    private val executor: ExecutorService = Executors.newCachedThreadPool()

    /** Stops the pool's threads, drops queued tasks and forgets this instance. */
    fun terminate() {
        executor.shutdownNow()
        synchronized(TaskExecutor::class.java) {
            if (instance === this) instance = null
        }
    }

    companion object {
        private var instance: TaskExecutor? = null

        @JvmStatic
        fun getInstance(): TaskExecutor = synchronized(TaskExecutor::class.java) {
            instance ?: TaskExecutor().also { instance = it }
        }
    }
}
