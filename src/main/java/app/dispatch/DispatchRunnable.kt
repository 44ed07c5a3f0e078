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
import app.model.ScheduleAnswerSummary
import app.provider.ScheduleProvider
import com.quanefen.sight.view.CurrencyShopActivity
import com.quanefen.sight.view.ScheduleListActivity
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService
import android.app.job.JobParameters
import android.view.View

/** Runnable that performs one of several deferred actions, chosen by [kind], on [target] and [argument]. */
class DispatchRunnable(
    @JvmField val kind: Int,
    @JvmField val target: Any?,
    @JvmField val argument: Any?
) : Runnable {
    /**
     * The branch for kind casts target and argument to the types it expects, so a mismatched pair
     * throws ClassCastException. The library kinds (serial task queue, core font callback, fragment
     * special effects, profile installer, Room, WorkManager, crashlytics, Firestore, perf and
     * remote config internals) are left to the served libraries; a kind not listed does nothing.
     */
    override fun run() {
        when (kind) {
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
                    ScheduleProvider.getInstance().fetchChatRoomSchedules(
                        roomId,
                        presenter.serverTime,
                        presenter.nextStartTime,
                        presenter.lastStartTime,
                        null,
                        null,
                        (ResultForwarder(presenter, sid) as (ScheduleAnswerSummary?) -> Unit),
                        OwnerErrorReporter(presenter),
                        ClearFlagAction(presenter),
                        true
                    )
                } else {
                    ScheduleProvider.getInstance().fetchSchedules(
                        presenter.serverTime,
                        presenter.nextStartTime,
                        presenter.lastStartTime,
                        null,
                        null,
                        (ProductResultLambda(presenter, sid) as (ScheduleAnswerSummary?) -> Unit),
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
        }
    }
}
