/*
 * Drives in-game-time alarms through the list, setting and sound screens, the DAO from
 * SightDatabaseProvider, AlarmScheduler and AlarmReceiver. The tests move Robolectric's clock with
 * ShadowSystemClock. advanceTo then fires each due alarm in trigger order, and deliver does the
 * system's part by passing the alarm's intent to AlarmReceiver. armed stores and schedules an
 * alarm the way the setting screen's save does, and shown finds a notification by its title.
 * ShadowMediaPlayer is given media info so the alarm sound can start and be reported as playing.
 */
package com.quanefen.sight.view

import android.app.AlarmManager
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.Button
import com.quanefen.sight.SightApplication
import com.quanefen.sight.StartTestSupport
import app.alarm.AlarmScheduler
import app.audio.playback.AlarmSoundHolder
import app.dto.EorzeaAlarm
import app.media.TimeLabelType
import com.quanefen.sight.service.alarm.AlarmReceiver
import com.quanefen.sight.usecase.HomeClockUseCase
import com.quanefen.sight.usecase.TimeSource
import database.SightDatabaseProvider
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlarmManager
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowPopupMenu
import org.robolectric.shadows.ShadowSystemClock
import org.robolectric.shadows.util.DataSource
import java.time.Duration

/** In-game-time alarms: set from the list screen, armed, and ringing when the clock reaches them. */
@RunWith(RobolectricTestRunner::class)
// the app's own classes read System.currentTimeMillis too: instrumented, they read the test's clock
@Config(instrumentedPackages = ["app", "com.quanefen.sight", "database"])
class EorzeaAlarmTest {
    private val app: SightApplication get() = RuntimeEnvironment.getApplication() as SightApplication
    /**
     * All alarm reads in these tests go through this character id.
     */
    private val ME = "c-100" // SignedIn's character

    @Before
    fun signIn() {
        SignedIn.app()
        // Every media source reports a 1,000 ms duration and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(1000, 0) }
    }

    @After
    fun tearDown() {
        StartTestSupport.resetPicasso()
    }

    @Test
    fun alarmSetForAnEorzeaTimeRingsWhenTheClockGetsThere() {
        val list = Robolectric.buildActivity(EorzeaAlarmActivity::class.java, Intent(app, EorzeaAlarmActivity::class.java)).setup().get()
        list.findViewById<View>(com.square_enix.android_googleplay.ffxivcomapp_n.R.id.btn_alarm_add).performClick()
        val setting = Robolectric.buildActivity(EorzeaAlarmSettingActivity::class.java, shadowOf(list).nextStartedActivity).setup().get()
        val b = setting.binding!!
        // Chooses ET as the base time, then opens the time picker.
        b.baseTimeEtText.performClick()
        b.alarmTimeLayout.performClick()
        // Runs the main looper so the picker fragment has been added before it is looked up.
        ShadowLooper.idleMainLooper()
        val picker = setting.supportFragmentManager.findFragmentByTag("MaterialTimePicker") as com.google.android.material.timepicker.MaterialTimePicker
        picker.hour = 12; picker.minute = 30
        // Confirming the picker sets 12:30.
        picker.dialog!!.findViewById<Button>(com.google.android.material.R.id.material_timepicker_ok_button).performClick()
        // Position 1 of the lead-time spinner is stored as a minutesBefore of 1.
        b.minutesBeforeSpinner.setSelection(1)
        b.descriptionInput.setText("Mining")
        b.repeatSwitch.isChecked = true
        b.soundSelector.performClick()
        val soundIntent = shadowOf(setting).nextStartedActivity
        val sound = Robolectric.buildActivity(EorzeaAlarmSoundSelectActivity::class.java, soundIntent).setup().get()
        assertEquals("se00", sound.selectedSound)
        // The list is laid out so its rows exist. The fourth row is se03, and choosing it finishes
        // the screen with a result.
        sound.soundList!!.apply { measure(0, 0); layout(0, 0, 1080, 4000) }.getChildAt(3).performClick()
        assertTrue(sound.isFinishing)
        // Robolectric does not pass results between activities it built, so the sound screen's
        // result is handed to the setting screen by hand.
        shadowOf(setting).receiveResult(soundIntent, shadowOf(sound).resultCode, shadowOf(sound).resultIntent)
        b.saveButton.performClick()

        val alarm = SightDatabaseProvider.getInstance().getDatabase().characterDao().getVentures(ME).single()
        assertEquals(listOf("et", "12:30", "1", "true", "se03"), listOf(alarm.baseTime, "%d:%02d".format(alarm.hours, alarm.mins), alarm.minutesBefore.toString(), alarm.repeat.toString(), alarm.sound))
        val am = shadowOf(app.getSystemService(Context.ALARM_SERVICE) as AlarmManager)
        // The next trigger in the alarm manager is the reserveTime that the save stored.
        assertEquals(alarm.reserveTime, am.peekNextScheduledAlarm()!!.triggerAtTime)

        // Moves the clock to reserveTime and fires whatever is due.
        advanceTo(alarm.reserveTime)
        val ring = shown("Mining")!!
        assertTrue(ring.extras.getString("android.text")!!.contains("12:30"))
        assertTrue(app.audioPlaying())

        // on the locked phone, the notification opens the alarm screen; its stop ends the sound and the notification
        shadowOf(app.getSystemService(android.app.KeyguardManager::class.java)).setKeyguardLocked(true)
        // Sending the content intent and idling the looper makes the app start the alarm screen,
        // which is read back from the app's started activities.
        ring.contentIntent.send()
        ShadowLooper.idleMainLooper()
        val screen = Robolectric.buildActivity(EorzeaAlarmNotificationActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        assertTrue(StartTestSupport.texts(screen).containsAll(listOf("Mining", ring.extras.getString("android.text"))))
        screen.findViewById<View>(com.square_enix.android_googleplay.ffxivcomapp_n.R.id.btn_stop).performClick()
        assertTrue(screen.isFinishing)
        assertNull(shown("Mining"))
        assertFalse(app.audioPlaying())
    }

    @Test
    fun theSoundsAreListedOnAPhoneWhoseLocaleWritesOtherDigits() {
        val device = java.util.Locale.getDefault()
        // Persian formats numbers with its own digits, yet the chosen row must still give the id
        // se03.
        java.util.Locale.setDefault(java.util.Locale("fa"))
        try {
            val list = Robolectric.buildActivity(EorzeaAlarmActivity::class.java, Intent(app, EorzeaAlarmActivity::class.java)).setup().get()
            list.findViewById<View>(com.square_enix.android_googleplay.ffxivcomapp_n.R.id.btn_alarm_add).performClick()
            val setting = Robolectric.buildActivity(EorzeaAlarmSettingActivity::class.java, shadowOf(list).nextStartedActivity).setup().get()
            setting.binding!!.soundSelector.performClick()
            val sound = Robolectric.buildActivity(EorzeaAlarmSoundSelectActivity::class.java, shadowOf(setting).nextStartedActivity).setup().get()
            sound.soundList!!.apply { measure(0, 0); layout(0, 0, 1080, 4000) }.getChildAt(3).performClick()
            assertEquals("se03", sound.selectedSound)
        } finally {
            // Restores the default locale so that later tests in the same JVM are unaffected.
            java.util.Locale.setDefault(device)
        }
    }

    @Test
    fun theMinutesDialogOpensOnTheAlarmsMinuteRefusesOneAbove59AndSavesAClearedFieldWithoutACrash() {
        val list = Robolectric.buildActivity(EorzeaAlarmActivity::class.java, Intent(app, EorzeaAlarmActivity::class.java)).setup().get()
        list.findViewById<View>(com.square_enix.android_googleplay.ffxivcomapp_n.R.id.btn_alarm_add).performClick()
        val setting = Robolectric.buildActivity(EorzeaAlarmSettingActivity::class.java, shadowOf(list).nextStartedActivity).setup().get()
        val b = setting.binding!!
        // a local-time alarm repeating every hour takes only a minute, in the minutes dialog
        b.repeatSwitch.isChecked = true
        // Each call taps the time row and returns the MinutePickerDialog that the tap opened.
        fun minutes(): unnamed.MinutePickerDialog {
            b.alarmTimeLayout.performClick()
            return org.robolectric.shadows.ShadowDialog.getLatestDialog() as unnamed.MinutePickerDialog
        }
        minutes().binding.apply { minuteInput.setText("30"); saveButton.performClick() }
        // Saving 30 sets the current alarm's minutes.
        assertEquals(30, setting.viewModel.alarmCurrent!!.mins)

        val dialog = minutes()
        // The dialog reopens on the minute already set.
        assertEquals(30, dialog.binding.minutePicker.value)
        // a 9 typed before the 5 would make 95
        dialog.binding.minuteInput.setText("5")
        // The insert is refused, and the field keeps 5.
        dialog.binding.minuteInput.text.insert(0, "9")
        assertEquals("5", dialog.binding.minuteInput.text.toString())
        dialog.binding.minuteInput.setText("")
        // Saving with the field cleared closes the dialog and keeps the earlier 30.
        dialog.binding.saveButton.performClick()
        assertFalse(dialog.isShowing)
        assertEquals(30, setting.viewModel.alarmCurrent!!.mins)
    }

    /**
     * Looked up on each use, so these follow the app and database of the current test.
     */
    private val dao get() = SightDatabaseProvider.getInstance().getDatabase().characterDao()
    private val alarmManager get() = shadowOf(app.getSystemService(Context.ALARM_SERVICE) as AlarmManager)
    private val notifications get() = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
    /**
     * Built on the plain TimeSource, so now() reads the clock that ShadowSystemClock moves.
     */
    private val clock = HomeClockUseCase(TimeSource())

    /** An alarm stored and armed the way the setting screen's save does it. */
    private fun armed(hours: Int, mins: Int, repeat: Boolean, name: String): EorzeaAlarm {
        val alarm = EorzeaAlarm(cid = ME, baseTime = "et", hours = hours, mins = mins, repeat = repeat, sound = "se01", category = 100, description = name, active = true)
        // Trigger time for hours:mins in ET with no lead time.
        alarm.reserveTime = AlarmScheduler().calculateTime(hours, mins, 0, 0, "et", repeat)
        // supposedTime starts out equal to reserveTime.
        alarm.supposedTime = alarm.reserveTime
        dao.insertTasks(alarm)
        AlarmScheduler.schedule(alarm)
        // Returns the row as the DAO reads it back.
        return dao.findTask(alarm.aid)!!
    }

    /**
     * What the system does with a broadcast PendingIntent: a new receiver gets its intent. (Robolectric
     * hands explicit broadcasts only to receivers whose manifest filter matches the action.)
     */
    private fun deliver(pending: PendingIntent) {
        // Hands the pending intent's saved intent straight to a new receiver, then runs on the
        // main looper whatever the receiver posted.
        AlarmReceiver().onReceive(app, shadowOf(pending).savedIntent)
        ShadowLooper.idleMainLooper()
    }

    /** The clock moves on to the given real time; each alarm then due goes to the app's receiver. */
    private fun advanceTo(time: Long) {
        // Moves the clock by the gap between now and the given time.
        ShadowSystemClock.advanceBy(Duration.ofMillis(time - clock.now()))
        while (true) {
            // Takes the earliest due alarm first, so alarms fire in trigger order. The loop ends
            // only once no alarm is at or before now, so each fired alarm must leave the schedule
            // or move later; a repeating alarm moves on by a day.
            val due = alarmManager.scheduledAlarms.filter { it.triggerAtTime <= clock.now() }.minByOrNull { it.triggerAtTime } ?: break
            alarmManager.fireAlarm(due)
            // deliver passes the alarm's intent to AlarmReceiver.
            deliver(due.operation!!)
        }
        ShadowLooper.idleMainLooper()
    }

    /**
     * Reads AlarmSoundHolder's player, and a null player counts as not playing.
     */
    private fun SightApplication.audioPlaying() = AlarmSoundHolder.mediaPlayer?.isPlaying == true

    /**
     * Searches every posted notification by its title extra and gives null when none matches.
     */
    private fun shown(name: String) = notifications.allNotifications.find { it.extras.getString("android.title") == name }

    @Test
    fun anEorzeaTimeTurnsIntoTheNextRealMomentTheInGameClockReadsItLessTheLeadTime() {
        ShadowSystemClock.advanceBy(Duration.ofMillis(123_456_789L)) // some moment within an Eorzean day
        val now = clock.now()
        for ((hours, mins, before) in listOf(Triple(0, 0, 0), Triple(12, 30, 1), Triple(23, 59, 5))) {
            val at = AlarmScheduler().calculateTime(hours, mins, before, 0, "et", false)
            // The next real time at which the ET clock reads the target, less the lead time, is
            // after now and at most 4,200,000 ms away.
            assertTrue("within one Eorzean day (70 real minutes)", at > now && at - now <= 4_200_000L)
            // the alarm's time is kept to whole real seconds, so the in-game time is reached within a second
            assertEquals("%02d:%02d".format(hours, mins), clock.clockData(TimeLabelType.ET, at + before * 60_000L + 1_000L).timeString)
        }
        // a local-time alarm repeating every hour rings at the next :15 of the device clock
        val hourly = AlarmScheduler().calculateTime(0, 15, 0, 0, "lt", true)
        // An hourly alarm is at most 3,600,000 ms, one hour, ahead.
        assertTrue(hourly > now && hourly - now <= 3_600_000L)
        assertEquals(15, java.util.Calendar.getInstance().apply { timeInMillis = hourly }.get(java.util.Calendar.MINUTE))
    }

    @Test
    fun afterRingingARepeatingAlarmIsArmedForTheNextEorzeaDayAndStopRepeatSwitchesItOff() {
        val daily = armed(6, 0, repeat = true, name = "Daily")
        val once = armed(6, 0, repeat = false, name = "Once")
        // Both alarms are set for 06:00 ET, so both fire.
        advanceTo(daily.reserveTime + 1_000L)

        val again = dao.findTask(daily.aid)!!
        // The repeating alarm moves on one Eorzean day, 4,200,000 ms.
        assertEquals(daily.reserveTime + 4_200_000L, again.reserveTime)
        assertTrue(alarmManager.scheduledAlarms.any { it.triggerAtTime == again.reserveTime })
        // The one-off alarm is switched off after it rings.
        assertFalse(dao.findTask(once.aid)!!.active)
        // only the repeating alarm's notification offers stop-repeat
        assertEquals(1, shown("Once")!!.actions.size)
        val ring = shown("Daily")!!
        // The repeating alarm has two actions, and the one at index 1 is sent below.
        assertEquals(2, ring.actions.size)

        deliver(ring.actions[1].actionIntent)
        // Stop-repeat switches the alarm off, cancels its pending alarm and removes its
        // notification, while the other alarm stays stored.
        assertFalse(dao.findTask(daily.aid)!!.active)
        assertFalse(AlarmScheduler.hasPendingAlarm(daily.aid))
        assertNull(shown("Daily"))
        assertTrue(dao.findTask(once.aid) != null)
    }

    @Test
    fun anAlarmLeftRingingTurnsIntoAReminderAndAStoppedOneIsGone() {
        val left = armed(18, 0, repeat = false, name = "Left")
        val stopped = armed(18, 0, repeat = false, name = "Stopped")
        advanceTo(left.reserveTime + 1_000L)
        // Action 0 stops the ringing alarm and removes its notification.
        deliver(shown("Stopped")!!.actions[0].actionIntent)
        assertNull(shown("Stopped"))

        // 22 seconds after the ring, the alarm that was left alone has turned its notification
        // into a reminder, and the stopped one has not come back.
        advanceTo(left.reserveTime + 22_000L)
        assertTrue(shown("Left")!!.extras.getString("android.text")!!.startsWith("Reminder"))
        assertNull(shown("Stopped"))
    }

    @Test
    fun afterABootActiveAlarmsAreArmedAgain() {
        val alarm = armed(9, 0, repeat = true, name = "Boot")
        // the system forgets its alarms when it restarts
        AlarmScheduler.cancelAlarm(alarm.aid)
        assertFalse(AlarmScheduler.hasPendingAlarm(alarm.aid))

        // Sent straight to AlarmReceiver by class.
        app.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED).setClass(app, AlarmReceiver::class.java))
        ShadowLooper.idleMainLooper()
        // The receiver re-arms the active alarm at its stored reserveTime.
        assertTrue(AlarmScheduler.hasPendingAlarm(alarm.aid))
        assertTrue(alarmManager.scheduledAlarms.any { it.triggerAtTime == dao.findTask(alarm.aid)!!.reserveTime })
    }

    @Test
    fun exportedAlarmsImportBackAsTheSameAlarms() {
        armed(6, 0, repeat = true, name = "Daily")
        armed(18, 45, repeat = false, name = "Evening")
        val list = Robolectric.buildActivity(EorzeaAlarmActivity::class.java, Intent(app, EorzeaAlarmActivity::class.java)).setup().get()
        fun menu(item: Int) {
            list.customActionView.performClick()
            val popup = ShadowPopupMenu.getLatestPopupMenu()
            // Calls the popup's listener directly with the chosen item.
            shadowOf(popup).onMenuItemClickListener.onMenuItemClick(popup.menu.findItem(item))
            ShadowLooper.idleMainLooper()
        }
        menu(com.square_enix.android_googleplay.ffxivcomapp_n.R.id.command_export)
        // The export sheet is found by its fragment tag.
        val export = list.supportFragmentManager.findFragmentByTag("EorzeaAlarmExportDialogFragment") as app.ui.EorzeaAlarmSheet
        val text = export.binding!!.commandEditText.text.toString()
        // Sorted so the export's line order does not matter. Each line gives the name, the base
        // time, repeat when set, HHMM, the minutes before and the sound.
        assertEquals(listOf("/alarm \"Daily\" et repeat 0600 0 se01", "/alarm \"Evening\" et 1845 0 se01"), text.lines().sorted())
        export.dismiss()

        // the list menu's import sheet reads the exported lines back
        menu(com.square_enix.android_googleplay.ffxivcomapp_n.R.id.command_import)
        val import = list.supportFragmentManager.findFragmentByTag("EorzeaAlarmImportDialogFragment") as app.ui.EorzeaAlarmImportSheet
        import.binding!!.inputText.setText(text)
        import.binding!!.submitButton.performClick()
        ShadowLooper.idleMainLooper()
        // The import sheet closes once the lines are submitted.
        assertTrue(import.isRemoving || !import.isAdded)
        val all = dao.getVentures(ME).map { listOf(it.description, it.baseTime, it.repeat, it.hours, it.mins, it.sound, it.active) }
        // The two armed alarms plus the two imported ones.
        assertEquals(4, all.size)
        // Only two distinct rows in name, base time, repeat, time, sound and active, so each
        // import matches an exported alarm.
        assertEquals(all.toSet().size, 2)
        // The newest imported alarm is armed.
        assertTrue(AlarmScheduler.hasPendingAlarm(dao.getVentures(ME).last().aid))
    }
}
