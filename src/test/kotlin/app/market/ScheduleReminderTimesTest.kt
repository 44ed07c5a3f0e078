/*
 * Checks under Robolectric how SchedulePresenter.scheduleAlarms turns synced schedules into
 * reminder rows, read back by schedule id through ScheduleAlarmDao. Each test passes schedules to
 * the sync helper, which stores them in ScheduleStore and then asks the presenter for their
 * reminders. The test then compares each row's fire time with the schedule's start. The presenter
 * comes from a fully set-up ScheduleListActivity after SignedIn.app() prepares a signed-in app. A
 * second sync of the same sid shows how an existing reminder is moved or removed.
 */
package app.market

import app.database.ScheduleAlarmDao
import app.database.ScheduleStore
import app.model.ScheduleAnswerSummary.AnswerCounts
import app.model.ScheduleAnswerSummary.ParticipantRef
import app.model.ScheduleAnswerSummary.ScheduleDetail
import com.quanefen.sight.StartTestSupport
import com.quanefen.sight.common.util.SettingUtil
import com.quanefen.sight.view.ScheduleListActivity
import com.quanefen.sight.view.SignedIn
import com.quanefen.sight.view.SignedInSupport
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import standin.StandInServer

/** When a synced schedule gets a reminder, and what happens to it when the schedule moves or is canceled. */
@RunWith(RobolectricTestRunner::class)
class ScheduleReminderTimesTest {
    private lateinit var server: StandInServer
    private lateinit var presenter: SchedulePresenter
    /**
     * Two days ahead (86,400,000 ms a day), so even the 60-minute owner reminder falls in the
     * future; the "past" schedule starts a minute ago instead.
     */
    private val start = System.currentTimeMillis() + 2 * 86_400_000L
    /**
     * One minute in milliseconds; every expected offset is a multiple of it, e.g. 15 * min =
     * 900,000 ms.
     */
    private val min = 60_000L

    @Before
    fun setUp() {
        server = StandInServer.start()
        SignedIn.app()
        // The presenter is read only after setup() has run the activity's lifecycle; the !! fails
        // the test at once if it was not created.
        presenter = Robolectric.buildActivity(ScheduleListActivity::class.java).setup().get().schedulePresenter!!
    }

    @After
    fun tearDown() {
        StartTestSupport.resetPicasso()
        // The guard matters when setUp fails before the field is set; reading an unset lateinit
        // would throw and hide the first error.
        if (::server.isInitialized) server.stop()
    }

    /**
     * Builds a one-hour schedule with join flag 1. In the first test, role "1" gets a reminder,
     * "0" gets one only when cid is the signed-in CID, and null gets none.
     */
    private fun schedule(sid: String, cid: String, role: String?, start: Long, canceled: Boolean = false) =
        ScheduleDetail(sid, cid, "Raid $sid", start, start + 60 * min, 1, "", "", false, canceled, 1L, 1L, 0L, 0L, 0L, 0L, 0L,
            ParticipantRef().apply { this.role = role; join = 1 }, AnswerCounts(), false, null)

    /** As the list's sync does: the schedules stored, then their reminders. */
    private fun sync(vararg schedules: ScheduleDetail) {
        // Every schedule passed is stored, including those that end up with no reminder.
        ScheduleStore.insertSchedules(schedules.toList())
        presenter.scheduleAlarms(schedules.toList())
    }

    @Test
    fun newRemindersFollowTheOwnerAndJoinSettings() {
        SettingUtil.saveInt(7, "alarm_setting_owner_schedule") // an hour before my own schedules
        sync(
            schedule("joined", "c-2", "1", start),
            schedule("mine", SignedInSupport.CID, "0", start),
            schedule("invited", "c-2", "0", start),       // not joined: no reminder
            schedule("no-role", "c-2", null, start),
            schedule("past", "c-2", "1", System.currentTimeMillis() - min))
        // No join setting has been saved, so joined schedules get the default: start minus 15
        // minutes.
        assertEquals(start - 15 * min, ScheduleAlarmDao.findAlarmBySid("joined")!!.fireTime) // default choice
        // Owner choice 7 gives 60 minutes before: start - 3,600,000 ms.
        assertEquals(start - 60 * min, ScheduleAlarmDao.findAlarmBySid("mine")!!.fireTime)
        // The sid is the assertion message, so a failure names the schedule that wrongly got a
        // reminder.
        listOf("invited", "no-role", "past").forEach { assertNull(it, ScheduleAlarmDao.findAlarmBySid(it)) }

        SettingUtil.saveInt(1, "alarm_setting_join_schedule") // "off" keeps its negative minutes as the time
        sync(schedule("joined-off", "c-2", "1", start))
        // The row still exists, but its fire time is -1 rather than a time before the start.
        assertEquals(-1L, ScheduleAlarmDao.findAlarmBySid("joined-off")!!.fireTime)
    }

    @Test
    fun aMovedScheduleMovesAJoinedReminderAndDropsAnUnjoinedOne() {
        // Three joined schedules share one start, so each has the default 15-minute reminder
        // before one of them is changed at a time.
        sync(schedule("joined", "c-2", "1", start), schedule("left", "c-2", "1", start), schedule("called-off", "c-2", "1", start))
        assertEquals(start - 15 * min, ScheduleAlarmDao.findAlarmBySid("left")!!.fireTime)
        // The same sid one hour later: the reminder moves to start + 60 - 15 = start + 45 minutes,
        // and a toast shows the title.
        sync(schedule("joined", "c-2", "1", start + 60 * min))
        assertEquals(start + 45 * min, ScheduleAlarmDao.findAlarmBySid("joined")!!.fireTime)
        assertEquals("Raid joined", ShadowToast.getTextOfLatestToast())

        // The same sid, now with role "0" on another character's schedule: its existing reminder
        // is deleted.
        sync(schedule("left", "c-2", "0", start + 60 * min))
        assertNull(ScheduleAlarmDao.findAlarmBySid("left"))

        // Canceled at an unchanged start: the reminder is deleted, and the title is shown in a
        // toast again.
        sync(schedule("called-off", "c-2", "1", start, canceled = true))
        assertNull(ScheduleAlarmDao.findAlarmBySid("called-off"))
        assertEquals("Raid called-off", ShadowToast.getTextOfLatestToast())
    }
}
