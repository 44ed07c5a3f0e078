/*
 * Drives SchedulePresenter with schedule summaries parsed from JSON and records the sids that each
 * showSchedules call receives, in order. The tests check that upcoming schedules start from today,
 * that deleted ones are skipped, that a room-scoped presenter keeps only that room's rows, and
 * that older pages are put in front, oldest first. Times are whole-day offsets from the clock at
 * the start of the test, so the boundaries do not depend on the calendar date.
 */
package app.market

import app.image.ScheduleCallback
import app.model.ScheduleAnswerSummary
import app.model4.ScheduleGrouper
import app.ui.view.ScheduleListView
import calendarview.CalendarDay
import com.google.gson.Gson
import com.quanefen.sight.StartTestSupport
import com.quanefen.sight.view.SignedIn
import com.quanefen.sight.view.SignedInSupport
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Which stored schedules the list shows: upcoming from today on, older pages before them, one room's only. */
@RunWith(RobolectricTestRunner::class)
class ScheduleListRangeTest {
    /**
     * One day in milliseconds, used for all the offsets below.
     */
    private val day = 86_400_000L
    private val now = System.currentTimeMillis()
    private var shown: List<String> = emptyList()

    /**
     * Only showSchedules records anything; every other callback does nothing.
     */
    private val view = object : ScheduleListView {
        override fun showSchedules(grouper: ScheduleGrouper) { shown = grouper.groups.flatMap { g -> g.schedules.map { it.sid } } }
        override fun setRefreshState(state: Int) {}
        override fun onAuthError(e: Throwable) {}
        override fun setLoadingMore(loading: Boolean) {}
        override fun setListEnabled(enabled: Boolean) {}
        override fun showError(e: Throwable, retry: ScheduleCallback) {}
        override fun hideLoading() {}
        override fun disableLoadMore() {}
        override fun showDaySchedules(grouper: ScheduleGrouper) {}
        override fun markScheduleDates(dates: HashSet<CalendarDay>) {}
        override fun notifyScheduleChanged(sid: String, title: String) {}
        override fun notifyScheduleRemoved(sid: String, title: String) {}
        override fun notifyScheduleCanceled(sid: String, title: String) {}
    }

    @Before
    fun setUp() {
        SignedIn.app()
    }

    @After
    fun tearDown() = StartTestSupport.resetPicasso()

    /** A schedule as the server lists it; [deleted] marks one removed since. */
    private fun row(sid: String, start: Long, rid: String? = null, deleted: Long = 0) =
        """{"sid":"$sid","cid":"c-2","title":"$sid","startTime":$start,"endTime":$start,"category":1,"comment":"",${rid?.let { "\"rid\":\"$it\"," } ?: ""}
           "closed":false,"canceled":false,"updatedAt":1,"modifiedAt":1,"deletedAt":$deleted,"censoredAt":0,"titleCensoredAt":0,
           "commentCensoredAt":0,"scheduleDeletedAt":0,"character":{"role":"0","join":0},
           "joinStatus":{"unanswered":1,"yes":0,"no":0,"declined":0},"repetition":false}"""

    private fun summary(vararg rows: String) =
        Gson().fromJson("""{"responseTime":5,"schedules":[${rows.joinToString(",")}]}""", ScheduleAnswerSummary::class.java)

    @Test
    fun upcomingFromTodayWithoutDeletedOrDroppedOnes() {
        val stored = summary(row("past", now - 2 * day), row("soon", now + day), row("gone", now + 2 * day, deleted = 9),
            row("later", now + 3 * day, rid = "r-1"), row("moved", now + 4 * day))
        val presenter = SchedulePresenter(RuntimeEnvironment.getApplication(), view, null)
        // the refresh's answer no longer holds "moved": the list drops it
        presenter.onSidResult(stored, null)
        // past starts two days back and gone has a non-zero deletedAt, so neither is shown.
        assertEquals(listOf("soon", "later", "moved"), shown)
        presenter.loadAroundSchedule(summary(row("soon", now + day)), "moved")
        assertEquals(listOf("soon", "later"), shown)

        // a chat room's list holds that room's schedules only
        SchedulePresenter(RuntimeEnvironment.getApplication(), view, "r-1").loadAroundSchedule(stored, null)
        assertEquals(listOf("later"), shown)
    }

    @Test
    fun olderPagesGoBeforeTheShownOnes() {
        val presenter = SchedulePresenter(RuntimeEnvironment.getApplication(), view, null)
        presenter.onSidResult(summary(row("soon", now + day)), null)
        // a page of two older schedules: they come in front of the upcoming ones, oldest first
        presenter.onSchedulesLoaded(summary(row("old1", now - 5 * day), row("old2", now - 2 * day)))
        assertEquals(listOf("old1", "old2", "soon"), shown)
        // The next page goes in front again: oldest, at thirty days back, leads, followed by old0
        // at nine.
        presenter.onSchedulesLoaded(summary(row("old0", now - 9 * day), row("oldest", now - 30 * day)))
        assertEquals(listOf("oldest", "old0", "old1", "old2", "soon"), shown)
    }
}
