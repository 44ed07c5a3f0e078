/*
 * Checks the schedule reminder from end to end. The StandInServer serves a list and a detail, and
 * opening ScheduleListActivity makes the app arm an AlarmManager alarm. A boot broadcast re-arms
 * it after the shadow alarms are wiped, and firing it posts a notification whose tap intent names
 * the schedule. The trigger time is the schedule's start less 15 minutes, and the same value is
 * expected before and after the boot.
 */
package com.quanefen.sight.service.alarm

import android.app.AlarmManager
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import com.quanefen.sight.StartTestSupport
import com.quanefen.sight.view.ScheduleDetailActivity
import com.quanefen.sight.view.ScheduleJson
import com.quanefen.sight.view.ScheduleListActivity
import com.quanefen.sight.view.SignedIn
import com.quanefen.sight.view.SignedInSupport
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlarmManager
import org.robolectric.shadows.ShadowSystemClock
import standin.StandInServer
import java.time.Duration

/**
 * A joined schedule gets its reminder when the list syncs it (15 minutes before, the default choice);
 * a reboot arms it again; when the clock passes it the notification shows and opens the schedule.
 */
@RunWith(RobolectricTestRunner::class)
class ScheduleReminderTest {
    private lateinit var server: StandInServer

    @Before
    fun setUp() {
        server = StandInServer.start()
        SignedIn.app()
    }

    @After
    fun tearDown() {
        StartTestSupport.resetPicasso()
        // Guarded so that a failure in setUp before the server exists does not throw a second
        // error here.
        if (::server.isInitialized) server.stop()
    }

    @Test
    fun reminderIsArmedAgainAfterBootAndFiresIntoTheSchedule() {
        val app = RuntimeEnvironment.getApplication()
        val alarms = shadowOf(app.getSystemService(Context.ALARM_SERVICE) as AlarmManager)
        server.put("GET", "/schedules", ScheduleJson.listed(role = "1"))
        server.put("GET", "/schedules/s-1", ScheduleJson.detail(join = 1))
        Robolectric.buildActivity(ScheduleListActivity::class.java).setup().get()
        // The list syncs asynchronously, so the test waits for the alarm to appear.
        SignedIn.until { alarms.scheduledAlarms.isNotEmpty() }
        // 15 minutes is 900,000 ms before ScheduleJson.start.
        val fireAt = ScheduleJson.start - 15 * 60_000L
        assertEquals(fireAt, alarms.peekNextScheduledAlarm()!!.triggerAtMs)

        ShadowAlarmManager.reset() // a reboot forgets every alarm
        // setPackage limits the broadcast to this app's receivers.
        app.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.packageName))
        SignedIn.until { alarms.scheduledAlarms.isNotEmpty() }
        assertEquals(fireAt, alarms.peekNextScheduledAlarm()!!.triggerAtMs)

        // Moves the clock to one second past the trigger time.
        ShadowSystemClock.advanceBy(Duration.ofMillis(fireAt - System.currentTimeMillis() + 1_000)) // the clock passes it
        alarms.fireAlarm(alarms.peekNextScheduledAlarm()!!)
        val notices = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        SignedIn.until { notices.allNotifications.isNotEmpty() }
        // Picks the reminder by its title rather than taking whichever notification comes first.
        val notice = notices.allNotifications.first { it.extras.getCharSequence("android.title") == "Raid night" }
        val open = shadowOf(notice.contentIntent).savedIntent
        assertEquals(ScheduleDetailActivity::class.java.name, open.component!!.className)
        assertEquals("s-1", open.getStringExtra("SID"))
    }
}
