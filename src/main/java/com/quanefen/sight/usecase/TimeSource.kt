package com.quanefen.sight.usecase

/**
 * The real time the home clock reads, in epoch milliseconds. Tests pass their own.
 */
open class TimeSource {
    open fun currentTimeMillis(): Long = System.currentTimeMillis()
}
