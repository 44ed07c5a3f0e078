package com.quanefen.sight.view

import android.app.DatePickerDialog
import android.content.DialogInterface
import android.view.View
import app.model.ScheduleSnapshot.RepeatRule
import app.model.ScheduleSnapshot.RepeatSchedule
import com.quanefen.sight.StartTestSupport
import com.square_enix.android_googleplay.ffxivcomapp_n.R
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.TimeZone
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** The dates of a repeat rule when the schedule's date is picked again: the rule follows the new date. */
@RunWith(RobolectricTestRunner::class)
class ScheduleRepeatDatesTest {
    private val zone = TimeZone.getDefault().id
    private val fmt = SimpleDateFormat("yyyy-MM-dd").apply { timeZone = TimeZone.getTimeZone(zone) }

    @Before
    fun setUp() {
        SignedIn.app()
    }

    @After
    fun tearDown() = StartTestSupport.resetPicasso()

    /** The settings screen as the list's create action opens it, with this repeat rule chosen. */
    private fun settings(rule: (ScheduleSettingsActivity) -> RepeatRule) = SignedIn.start(ScheduleSettingsActivity::class.java).apply {
        repeatInfo = RepeatSchedule("", ArrayList(), rule(this))
    }

    private fun ScheduleSettingsActivity.pick(year: Int, month: Int, day: Int): List<String> {
        findViewById<View>(R.id.selector_datetime).performClick()
        SignedIn.until { ShadowDialog.getLatestDialog() is DatePickerDialog }
        (ShadowDialog.getLatestDialog() as DatePickerDialog).apply {
            updateDate(year, month, day)
            getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        }
        // the time dialog that follows, kept as it is
        SignedIn.until { ShadowDialog.getLatestDialog() is android.app.TimePickerDialog }
        (ShadowDialog.getLatestDialog() as android.app.TimePickerDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        SignedIn.until { true }
        return repeatInfo.schedules.map { fmt.format(it.startTime) }
    }

    @Test
    fun weeklyRuleMovesToThePickedWeekday() {
        // weekly on the new schedule's own weekday (0 = Sunday)
        var first = 0
        val screen = settings { first = it.calendar[Calendar.DAY_OF_WEEK] - 1; RepeatRule(3, 2, arrayListOf(first), 0, zone) }
        // 3 March 2027 is a Wednesday (3); a Thursday when the schedule already falls on Wednesdays
        val day = if (first == 3) 4 else 3
        assertEquals((0..2).map { String.format("2027-03-%02d", day + 7 * it) }, screen.pick(2027, 2, day))
        assertEquals(listOf(day), screen.repeatInfo.rule.week)
    }

    @Test
    fun monthlyRuleTakesTheLastDayOnA31stAndLeavesIt() {
        val screen = settings { RepeatRule(3, 3, arrayListOf(), 1, zone) }
        assertEquals(listOf("2027-01-31", "2027-02-28", "2027-03-31"), screen.pick(2027, 0, 31))
        assertEquals(3, screen.repeatInfo.rule.month)
        assertEquals(listOf("2027-03-15", "2027-04-15", "2027-05-15"), screen.pick(2027, 2, 15))
        assertEquals(1, screen.repeatInfo.rule.month)
    }
}
