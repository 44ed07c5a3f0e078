/*
 * Serializes work on a named resource. Every locker with the same name shares one ReentrantLock
 * from the companion cache. acquire(true) also takes an exclusive OS file lock on name.lck in
 * parent. Callers pair acquire with release. If the file cannot be opened or locked, acquire
 * returns holding only the in-process lock.
 */
package filelock

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.nio.channels.FileChannel
import java.util.HashMap
import java.util.concurrent.locks.Lock
import java.util.concurrent.locks.ReentrantLock

internal class FileLocker(
    name: String,
    parent: File?,
    private val shared: Boolean,
) {
    private val lockFile = parent?.let { File(it, "$name.lck") }
    private var channel: FileChannel? = null

    // One in-process lock per name, shared by all lockers of that name.
    private val lock: Lock = synchronized(cache) {
        // Synchronizing on the map makes lockers created at the same time get the same lock
        // object.
        cache.getOrPut(name) { ReentrantLock() }
    }

    fun acquire(shared: Boolean) {
        lock.lock()
        if (!shared) return

        channel = try {
            val file = lockFile ?: throw IOException("No lock directory was provided.")
            file.parentFile?.mkdirs()
            FileOutputStream(file).channel.apply {
                try {
                    // FileChannel.lock blocks until no other process holds the file. On failure
                    // the channel is closed so the file is not left open.
                    lock()
                } catch (e: IOException) {
                    close()
                    throw e
                }
            }
        } catch (e: IOException) {
            // The error is swallowed, so channel is null and release only unlocks.
            null
        }
    }

    fun release() {
        if (channel == null) {
            lock.unlock()
            return
        }

        try {
            channel?.close()
        } catch (e: IOException) {
            // Ignore close errors
        }

        // Unlocking last keeps other threads with the same name waiting until the file lock is
        // gone.
        lock.unlock()
    }

    companion object {
        private val cache = HashMap<String, Lock>()
    }
}
