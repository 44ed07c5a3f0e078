package androidx.fragment.app

import android.view.View
import app.chat.data.FirestoreChatMessageData
import app.chat.data.FirestoreChatRoomData
import download.DownloadJob
import download.DownloadListener
import download.DownloadRegistry
import app.dto.FirestoreChatRoomDto
import app.invalidation.ErrorSink
import app.model2.QueryParams
import logging.Logger
import app.media.SortOrder
import app.sight.ranking.DataRepository
import db.statement.QueryBinding
import task.CancellableTask
import com.google.firebase.firestore.LoadBundleTask
import com.google.firebase.firestore.bundle.BundleReader
import com.google.firebase.firestore.core.FirestoreClient
import com.google.firebase.perf.transport.TransportManager
import com.google.firebase.perf.v1.ApplicationProcessState
import com.google.firebase.perf.v1.TraceMetric
import java.util.concurrent.ExecutionException

/**
 * Runnable that picks its work by kind. Each branch casts target, arg and extra, so their types
 * must match that kind or run throws ClassCastException. Any kind above 4 takes the last branch.
 */
class j_2(
    @JvmField val kind: Int,
    @JvmField val target: Any?,
    @JvmField val arg: Any?,
    @JvmField val extra: Any?,
) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                val owner = target as g_2
                val view = arg as View
                val operation = extra as g_2.a_2
                // The view transition is ended on the container before the operation is told to
                // finish.
                owner.a.endViewTransition(view)
                operation.a()
            }
            1 -> {
                val owner = target as ErrorSink
                val binding = arg as QueryBinding
                val params = extra as QueryParams
                binding.execute()
                // This path never completes normally.
                throw NullPointerException()
            }
            2 -> {
                val owner = target as DownloadRegistry
                val future = arg as CancellableTask
                val job = extra as DownloadJob

                // Blocks this thread until the task completes, and finishes waiting before the
                // lock is taken.
                val success = try {
                    future.get() as Boolean
                } catch (ie: InterruptedException) {
                    true
                } catch (ie: ExecutionException) {
                    true
                }

                synchronized(owner.lock) {
                    val id = androidx.activity.x_2.q0(
                        job.spec)
                    val destPath = id.path
                    val currentTask = owner.getJob(destPath)
                    // Identity check: a newer job registered under the same path is left in place,
                    // and only the job that finished is removed.
                    if (currentTask === job) {
                        owner.removeJob(destPath)
                    }

                    Logger.get()

                    // Listeners run while the lock is still held, so they are serialized with
                    // other work guarded by it.
                    for (listener in owner.listeners) {
                        (listener as DownloadListener).onFinished(id, success)
                    }
                }
            }
            3 -> {
                val rooms = target as List<*>
                val repo = arg as DataRepository
                @Suppress("UNCHECKED_CAST")
                val results = extra as MutableList<Any?>

                for (room in rooms) {
                    val roomDto = room as FirestoreChatRoomDto
                    val data = FirestoreChatRoomData(null)
                    data.room = roomDto

                    val messages = DataRepository.loadMessages(repo, roomDto.id, roomDto.secondaryKey, SortOrder.DESC, 4)
                    // Messages are requested in descending order, so the head of the list is taken
                    // as the room's last message.
                    data.lastMessage = messages.firstOrNull() as FirestoreChatMessageData?

                    val userFlow = repo.userStore().query(roomDto.id, DataRepository.sessionKey())
                    data.users = userFlow

                    val unreadFlow = repo.unreadStore().query(roomDto.id, DataRepository.sessionKey())
                    data.unread = unreadFlow

                    // Adds one entry per input room, in the same order as rooms.
                    results.add(data)
                }
            }
            4 -> {
                val client = target as FirestoreClient
                val reader = arg as BundleReader
                val resultTask = extra as LoadBundleTask
                FirestoreClient.x(client, reader, resultTask)
            }
            else -> {
                val transport = target as TransportManager
                val traceMetric = arg as TraceMetric
                val processState = extra as ApplicationProcessState
                TransportManager.f(transport, traceMetric, processState)
            }
        }
    }
}
