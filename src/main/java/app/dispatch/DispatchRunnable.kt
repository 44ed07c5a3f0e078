package app.dispatch

import app.listeners.CurrencyShopLayoutListener
import app.market.ErrorHandler
import app.market.FlagResetAction
import app.market.HomeController
import app.market.ProductResultLambda
import app.market.ResultForwarder
import app.market.ClearFlagAction
import app.market.OwnerErrorReporter
import app.model.NotificationSetting
import app.provider.ScheduleProvider
import com.quanefen.sight.view.CurrencyShopActivity
import com.quanefen.sight.view.ScheduleListActivity
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService
import com.google.firebase.crashlytics.internal.common.CrashlyticsCore
import com.google.firebase.crashlytics.internal.metadata.UserMetadata
import com.google.firebase.firestore.LoadBundleTask
import com.google.firebase.firestore.OnProgressListener
import com.google.firebase.perf.session.gauges.MemoryGaugeCollector
import com.google.firebase.remoteconfig.internal.rollouts.RolloutsStateSubscriptionsHandler
import com.google.firebase.remoteconfig.interop.rollouts.RolloutsState
import com.google.firebase.remoteconfig.interop.rollouts.RolloutsStateSubscriber
import android.app.Activity
import android.app.job.JobParameters
import android.content.Context
import android.graphics.Typeface
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import androidx.fragment.app.s0_2
import androidx.profileinstaller.ProfileInstallerInitializer
import java.util.Random

/** Runnable that performs one of several deferred actions, chosen by [kind], on [target] and [argument]. */
class DispatchRunnable(
    @JvmField val kind: Int,
    @JvmField val target: Any?,
    @JvmField val argument: Any?
) : Runnable {
    /**
     * The branch for kind casts target and argument to the types it expects, so a mismatched pair
     * throws ClassCastException. Any kind not matched by 0 to 21, including a negative one, falls
     * to the rollouts branch at the end.
     */
    override fun run() {
        when (kind) {
            0 -> // Run the task, then let the queue move on to the next one.
            {
                @Suppress("UNCHECKED_CAST")
                val disposer = target as TaskQueues.SerialQueue
                val body = argument as Runnable
                // The finally block advances the queue even when the body throws, so one failing
                // task cannot stall the tasks queued behind it.
                try {
                    body.run()
                } finally {
                    disposer.runNext()
                }
            }
            1 -> // Hand the loaded typeface to the callback.
            {
                (target as app.fonts.FontLoader.Callback).onTypefaceReady(argument as Typeface)
            }
            2 -> // Finish the transition; the operation is only touched when verbose logging is on.
            {
                @Suppress("UNCHECKED_CAST")
                val dispatchStart = target as androidx.fragment.app.g_2.c_2
                val previousTimestamp = argument as s0_2.b_2
                dispatchStart.a()
                val shouldLog = androidx.fragment.app.y_2.I(Log.VERBOSE)
                if (shouldLog) {
                    previousTimestamp.toString()
                }
            }
            3 ->
            {
                s0_2.a(target as s0_2, argument as s0_2.a_2)
            }
            4 -> // Post a task for the context after a randomized delay.
            {
                @Suppress("UNUSED_VARIABLE")
                val thisJob = target as ProfileInstallerInitializer
                val ctx = argument as Context
                // Below API 28 a plain Handler on the main looper is built. From 28 on, the
                // handler comes from the helper for the same looper.
                val handler = if (Build.VERSION.SDK_INT < 28) {
                    Handler(Looper.getMainLooper())
                } else {
                    ProfileInstallerInitializer.b_2.a(Looper.getMainLooper())
                }
                // Random.nextInt needs a positive bound. Here the bound is always 1000.
                val max = Math.max(1000, 1)
                // The delay falls in 5000..5999 ms. For example, a draw of 250 gives 5250 ms.
                val delay = (Random().nextInt(max) + 5000).toLong()
                handler.postDelayed(unnamed.ContextRunnable(ctx, 4), delay)
            }
            5 ->
            {
                @Suppress("UNUSED_VARIABLE")
                val thisDispatcher = target as app.database.LoggingDatabase
                @Suppress("UNUSED_VARIABLE")
                val message = argument as String
                throw NullPointerException()
            }
            6 -> // Stop the work belonging to the token.
            {
                @Suppress("UNCHECKED_CAST")
                val dispatcher = target as app.worktimeout.WorkTimeoutHandler
                val system = argument as app.workcore.WorkToken
                dispatcher.launcher.stopWork(system, 3)
            }
            7 -> // Cancel the result if the source was cancelled, else forward the started work's future.
            {
                @Suppress("UNCHECKED_CAST")
                val resolver = target as app.workrunner.WorkStarter
                val promise = argument as app.futures.SettableResult
                // Cancellation is checked before starting, so a cancelled source never starts the
                // delegate. Otherwise the promise follows the started work's future.
                if (resolver.future.value is app.futures.AbstractResult.Cancelled) {
                    promise.cancel(true)
                } else {
                    promise.setFuture(resolver.delegate.start())
                }
            }
            8 -> // Show the setting, if there is one.
            {
                val setting = target as NotificationSetting?
                val controller = argument as HomeController
                if (setting == null) return
                controller.homeView.showSetting(setting)
            }
            9 -> // Show the loaded products.
            {
                val products = argument as List<*>
                val activity = target as CurrencyShopActivity
                // The help layout is shown and the warning hidden before the adapter check. These
                // view changes happen even when there is no adapter to receive the products.
                activity.helpLayout?.visibility = View.VISIBLE
                activity.hideWarning()
                activity.recyclerProducts?.addOnLayoutChangeListener(CurrencyShopLayoutListener(activity))
                val adapter = activity.productAdapter ?: return
                adapter.setItems(products)
            }
            10 -> // Fetch schedules, of the chat room when one is set.
            {
                @Suppress("UNCHECKED_CAST")
                val params = target as Map<String, Any?>
                val activity = argument as ScheduleListActivity
                // Without a String "sid" entry, or without a presenter, nothing is fetched and
                // loading is left as it was.
                val sid = params["sid"] as String? ?: return
                val presenter = activity.schedulePresenter ?: return

                // Loading is raised before either fetch starts. Both fetches pass the same time
                // window and forward results together with sid.
                presenter.loading = true
                val roomId = presenter.roomId
                // A non-null roomId limits the fetch to that chat room. Otherwise the general
                // schedule list is fetched.
                if (roomId != null) {
                    ScheduleProvider.invoke().fetchChatRoomSchedules(
                        roomId,
                        presenter.serverTime,
                        presenter.nextStartTime,
                        presenter.lastStartTime,
                        null,
                        null,
                        ResultForwarder(presenter, sid),
                        OwnerErrorReporter(presenter),
                        ClearFlagAction(presenter),
                        true
                    )
                } else {
                    ScheduleProvider.invoke().fetchSchedules(
                        presenter.serverTime,
                        presenter.nextStartTime,
                        presenter.lastStartTime,
                        null,
                        null,
                        ProductResultLambda(presenter, sid),
                        ErrorHandler(presenter),
                        FlagResetAction(presenter),
                        true
                    )
                }
            }
            11 -> // JobInfoSchedulerService — jobFinished(args, false).
            {
                val service = target as JobInfoSchedulerService
                val params = argument as JobParameters
                // Passing false tells JobScheduler that this job does not need to be rescheduled.
                service.jobFinished(params, false)
            }
            12 ->
            {
                @Suppress("UNCHECKED_CAST")
                val core = target as CrashlyticsCore
                val e = argument as Throwable
                com.google.firebase.crashlytics.internal.common.CrashlyticsCore
                    .c(core, e)
            }
            13 ->
            {
                val documents = argument as List<*>
                val meta = target as UserMetadata
                UserMetadata.b(meta, documents)
            }
            14 ->
            {
                val taskSource = target as LoadBundleTask
                val progress = argument as OnProgressListener
                com.google.firebase.firestore.LoadBundleTask.a(taskSource, progress)
            }
            15 ->
            {
                val activity = target as Activity
                val callback = argument as Runnable
                com.google.firebase.firestore.core.ActivityScope.a(activity, callback)
            }
            16 ->
            {
                val firestoreClient = target as com.google.firebase.firestore.core.FirestoreClient
                val taskSource = argument as com.google.android.gms.tasks.TaskCompletionSource<*>
                com.google.firebase.firestore.core.FirestoreClient.y(firestoreClient, taskSource)
            }
            17 ->
            {
                val firestoreClient = target as com.google.firebase.firestore.core.FirestoreClient
                val queryListener = argument as com.google.firebase.firestore.EventListener<*>
                com.google.firebase.firestore.core.FirestoreClient.o(firestoreClient, queryListener)
            }
            18 ->
            {
                val firestoreClient = target as com.google.firebase.firestore.core.FirestoreClient
                val user = argument as com.google.firebase.firestore.auth.User
                com.google.firebase.firestore.core.FirestoreClient.f(firestoreClient, user)
            }
            19 ->
            {
                val asyncQueue = target as com.google.firebase.firestore.util.AsyncQueue
                val timerId = argument as com.google.firebase.firestore.util.AsyncQueue.TimerId
                com.google.firebase.firestore.util.AsyncQueue.b(asyncQueue, timerId)
            }
            20 ->
            {
                val collector = target as com.google.firebase.perf.session.gauges.CpuGaugeCollector
                val timer = argument as com.google.firebase.perf.util.Timer
                com.google.firebase.perf.session.gauges.CpuGaugeCollector.a(collector, timer)
            }
            21 ->
            {
                val collector = target as MemoryGaugeCollector
                val timer = argument as com.google.firebase.perf.util.Timer
                MemoryGaugeCollector.a(collector, timer)
            }
            else ->
            {
                val subscriber = target as RolloutsStateSubscriber
                val rolloutsState = argument as RolloutsState
                RolloutsStateSubscriptionsHandler.a(subscriber, rolloutsState)
            }
        }
    }
}
