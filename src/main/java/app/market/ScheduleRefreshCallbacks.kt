package app.market

import app.model.ScheduleAnswerSummary

/*
 * Callbacks SchedulePresenter hands to ScheduleProvider: a fetch's answer is synced into the local
 * store, and when the request ends the list is rebuilt from the stored rows.
 */

/** End of the first fetch of all rooms' schedules: rebuild the list from the stored rows. */
class InvokeAction(private val host: SchedulePresenter) : () -> Unit {
    override fun invoke() {
        host.loadAroundSchedule(null, null)
    }
}

/** A refresh's answer (all rooms): remember its time for the next refresh, then sync it. */
class RefreshResultHandler(private val owner: SchedulePresenter) : (ScheduleAnswerSummary?) -> Unit {
    override fun invoke(summary: ScheduleAnswerSummary?) {
        summary?.responseTime?.let { owner.serverTime = it }
        owner.syncSchedules(summary)
    }
}

/** A refresh's answer (one room). */
class RefreshRoomResultHandler(private val owner: SchedulePresenter) : (ScheduleAnswerSummary?) -> Unit {
    override fun invoke(summary: ScheduleAnswerSummary?) {
        summary?.responseTime?.let { owner.serverTime = it }
        owner.syncSchedules(summary)
    }
}

class RefreshErrorHandler(private val owner: SchedulePresenter) : (Exception) -> Unit {
    override fun invoke(e: Exception) {
        owner.handleLoadError(e)
    }
}

class RefreshRoomErrorHandler(private val owner: SchedulePresenter) : (Exception) -> Unit {
    override fun invoke(e: Exception) {
        owner.handleLoadError(e)
    }
}

/**
 * End of a refresh, answered or not: the list is rebuilt from the stored rows, and a refresh asked
 * for meanwhile runs now.
 */
class RefreshCompleteAction(private val owner: SchedulePresenter) : () -> Unit {
    override fun invoke() {
        owner.loading = false
        owner.loadAroundSchedule(null, null)
        owner.scheduleListView.setRefreshState(2)
        if (owner.pendingRefresh) owner.refreshSchedules()
    }
}

class RefreshRoomCompleteAction(private val owner: SchedulePresenter) : () -> Unit {
    override fun invoke() {
        owner.loading = false
        owner.loadAroundSchedule(null, null)
        owner.scheduleListView.setRefreshState(2)
        if (owner.pendingRefresh) owner.refreshSchedules()
    }
}
