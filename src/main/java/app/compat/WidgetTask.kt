package app.compat

import android.appwidget.AppWidgetManager
import android.content.Context
import android.net.ConnectivityManager
import app.callback.WidgetCallback
import app.dispatch3.CallbackDispatcher
import app.scheduling.WidgetUpdateCallback
import app.scheduling.WidgetUpdateJob
import com.google.android.datatransport.runtime.synchronization.SynchronizationException
import com.google.firebase.firestore.local.SQLiteDocumentOverlayCache

/**
 * Runnable carrying one of several deferred tasks, selected by [kind].
 */
class WidgetTask(
    private val target: Any?,
    private val payload: Any?,
    private val appWidgetId: Int,
    private val extra: Any?,
    private val kind: Int,
) : Runnable {
    /**
     * Creates a deferred redraw task for option changes.
     */
    constructor(
        provider: BaseAppWidgetProvider,
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetId: Int,
    ) : this(provider, context, appWidgetId, appWidgetManager, 0)

    /**
     * Executes the deferred work for this task.
     */
    override fun run() {
        // kind picks how target, payload and extra are cast. A task built with values that do not
        // match its kind fails here with a ClassCastException.
        when (kind) {
            0 -> {
                val provider = target as BaseAppWidgetProvider
                val context = payload as Context
                val appWidgetManager = extra as AppWidgetManager
                // Option-change redraws pass false, while onUpdate and the user-present path pass
                // true.
                provider.updateWidget(context, appWidgetManager, appWidgetId, false)
            }

            1 -> {
                val worker = target as WidgetUpdateJob
                val callback = payload as WidgetCallback
                val finish = extra as Runnable

                try {
                    // This post happens before the connectivity check, so it is sent on every run,
                    // including the retry path.
                    worker.resultSink.post(
                        CallbackDispatcher(
                            worker.syncState,
                            25,
                        ),
                    )

                    val connectivityManager =
                        worker.context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

                    // activeNetworkInfo is null when there is no active network. That case is
                    // handled the same as disconnected.
                    @Suppress("DEPRECATION")
                    val networkInfo = connectivityManager.activeNetworkInfo
                    // When connected, the job retries directly and skips posting
                    // WidgetUpdateCallback.
                    if (networkInfo != null && networkInfo.isConnected) {
                        worker.retry(callback, appWidgetId)
                        return
                    }

                    worker.resultSink.post(
                        WidgetUpdateCallback(
                            worker,
                            callback,
                            appWidgetId,
                        ),
                    )
                } catch (e: SynchronizationException) {
                    worker.errorHandler.reschedule(callback, appWidgetId + 1)
                } finally {
                    // finish runs on every exit: the early return, the normal path and the
                    // SynchronizationException path.
                    finish.run()
                }
            }

            else -> {
                // Every kind other than 0 and 1 reaches this branch.
                val cache = target as SQLiteDocumentOverlayCache
                val bytes = payload as ByteArray
                val query = extra as Map<*, *>
                SQLiteDocumentOverlayCache.d(cache, bytes, appWidgetId, query)
            }
        }
    }
}
