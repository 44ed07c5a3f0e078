/*
 * Drives the schedule screens end to end against a StandInServer, chaining activities by hand.
 * opened() builds the activity each screen last started, and returned() hands a finished child's
 * result back to its parent. The first test builds a new repeating schedule through the settings,
 * member, repeat, share and group screens, then checks the POST body and that the list shows the
 * schedule. The second edits an existing two-date series, once for all dates and once for one
 * date, and checks each PATCH body. Server answers must be put before a screen requests them, and
 * SignedIn.until waits for asynchronous work.
 */
package com.quanefen.sight.view

import android.app.Activity
import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.DialogInterface
import android.view.View
import android.widget.GridView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quanefen.sight.StartTestSupport
import com.square_enix.android_googleplay.ffxivcomapp_n.R
import java.util.Calendar
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import standin.StandInServer

/** A new schedule made from the list's create action (an empty title refused; date, time, category, two invitees, three daily dates, shared to a new group room) is sent and then listed. */
@RunWith(RobolectricTestRunner::class)
class ScheduleCreateTest {
    /**
     * lateinit: tearDown checks isInitialized so that a setUp failing before the assignment does
     * not also fail on stop.
     */
    private lateinit var server: StandInServer

    @Before
    fun setUp() {
        server = StandInServer.start()
        SignedIn.app()
        SignedIn.download() // the game data: the classes and jobs the schedule screens read
    }

    @After
    fun tearDown() {
        StartTestSupport.resetPicasso()
        if (::server.isInitialized) server.stop()
    }

    /**
     * Takes the intent the screen last started and consumes it. It checks that the intent targets
     * the expected class, then builds and sets up that activity. If nothing was started, the
     * intent is null and the component access fails.
     */
    private fun <T : Activity> opened(from: Activity, type: Class<T>): T {
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(type.name, intent.component!!.className)
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    private fun returned(to: Activity, from: Activity) {
        // Gives the parent the child's result code and data, using the child's own intent as the
        // request. The always-true wait only gives the parent's result handling a turn to run.
        shadowOf(to).receiveResult(from.intent, shadowOf(from).resultCode, shadowOf(from).resultIntent)
        SignedIn.until { true }
    }

    @Test
    fun newRepeatingScheduleIsSentAndListed() {
        // The list starts empty. A second /schedules answer, registered before the final save,
        // lists the new schedule.
        server.put("GET", "/schedules", """{"responseTime":5,"schedules":[]}""")
        // Two friends, c-2 and c-3, both marked as isSightUser, for the member screen to offer.
        server.put("GET", "/address-book", """{"updatedAt":5,"addressBook":{"fr":[{"name":"Friends","dcName":"Light",
            "characters":[{"cid":"c-2","accid":9,"name":"Bryn Vale","dcName":"Light","world":"Odin","portrait":"","isSightUser":true},
            {"cid":"c-3","accid":10,"name":"Cor Dell","dcName":"Light","world":"Odin","portrait":"","isSightUser":true}]}]}}""")
        // the address book as the app's start loads it
        var book = false
        // Loaded before the screens open; the callback sets book, which the next line waits on.
        app.home.AddressBookViewModel2().loadAddressBook(false, { book = true })
        SignedIn.until { book }
        val listing = Robolectric.buildActivity(ScheduleListActivity::class.java).setup()
        val list = listing.get()
        list.findViewById<View>(R.id.btn_add_schedule).performClick()
        // Paused here and resumed at the end, when the list should show the schedule fetched from
        // the later /schedules answer.
        listing.pause()
        val settings = opened(list, ScheduleSettingsActivity::class.java)
        // an empty title is refused: a dialog, no answer screen
        settings.inputName.setText("")
        // With an empty title, the footer should show a message dialog and start no screen;
        // peekNextStartedActivity confirms that nothing was started.
        settings.findViewById<com.quanefen.sight.common.ui.app.Footer>(R.id.footer).button.performClick()
        SignedIn.until { ShadowDialog.getLatestDialog()?.isShowing == true }
        assertEquals("Enter a title for the event.", ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.txt_main_message).text.toString())
        ShadowDialog.getLatestDialog().dismiss()
        assertEquals(null, shadowOf(settings).peekNextStartedActivity())
        settings.inputName.setText("Raid night")

        // date, then time: two days ahead at 20:30
        val day = Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, 2); set(Calendar.HOUR_OF_DAY, 20); set(Calendar.MINUTE, 30)
            set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0) }
        // The date selector shows a date picker, and confirming it brings up a time picker. For
        // example, if today is the 10th, day is the 12th at 20:30:00.000.
        settings.findViewById<View>(R.id.selector_datetime).performClick()
        SignedIn.until { ShadowDialog.getLatestDialog() is DatePickerDialog }
        val date = ShadowDialog.getLatestDialog() as DatePickerDialog
        date.updateDate(day[Calendar.YEAR], day[Calendar.MONTH], day[Calendar.DAY_OF_MONTH])
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        SignedIn.until { ShadowDialog.getLatestDialog() is TimePickerDialog }
        val time = ShadowDialog.getLatestDialog() as TimePickerDialog
        // 20:30 matches day, so the chosen start equals day.timeInMillis, which is used below as
        // start.
        time.updateTime(20, 30)
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        SignedIn.until { true }

        // category: raids, the grid's second (after none)
        settings.findViewById<View>(R.id.selector_category).performClick()
        val grid = settings.findViewById<GridView>(R.id.grid_category)
        // The grid gets no layout pass in the test, so measure and layout are forced to create its
        // children. Index 1 is the entry after "none", sent as "category":1.
        grid.measure(0, 0); grid.layout(0, 0, 480, 800)
        grid.getChildAt(1).performClick()

        // invitees: the two friends picked in the member screen
        settings.findViewById<View>(R.id.selector_member).performClick()
        val members = opened(settings, ScheduleMemberSelectActivity::class.java)
        SignedIn.until { shows(members, "Bryn Vale") }
        // Both friends are picked, so the sent members are the creator c-100 followed by c-2 and
        // c-3.
        for (name in listOf("Bryn Vale", "Cor Dell")) tapRow(members, name)
        members.footer!!.button.performClick()
        returned(settings, members)
        // the member row counts them
        SignedIn.until { settings.findViewById<TextView>(R.id.txt_participant_count).let { it.isShown && it.text == "2" } }

        // repeat: three dates, daily
        settings.findViewById<View>(R.id.selector_repeat_setting).performClick()
        val repeat = opened(settings, ScheduleRepeatSettingsActivity::class.java)
        // Spinner position 2 is the third entry, which the body checks as "loop":3.
        repeat.repeatCountSpinner!!.setSelection(2)
        SignedIn.until { true }
        // Daily repetition, which the body checks as "cycle":1.
        repeat.dailyRadio!!.performClick()
        repeat.footer!!.button.performClick()
        returned(settings, repeat)

        // share: a new group room, named in the group settings screen
        settings.findViewById<View>(R.id.selector_share_option).performClick()
        val share = opened(settings, ScheduleShareOptionSelectActivity::class.java)
        val options = share.findViewById<android.widget.ExpandableListView>(R.id.expandable_share_option_list)
        // Waits for all three option groups. Child (1, 0) is the second group's first entry, the
        // new group room.
        SignedIn.until { options.expandableListAdapter.groupCount == 3 }
        // the groups' first entry: a new group room (two invitees)
        options.expandableListAdapter.getChildView(1, 0, true, null, options).performClick()
        val group = opened(share, ChatGroupSettingsActivity::class.java)
        // The group screen fills in a name asynchronously. Waiting until it is set means the typed
        // name is not overwritten afterwards.
        SignedIn.until { group.inputName.text.isNotEmpty() }
        group.inputName.setText("Raid group")
        group.footer.button.performClick()
        // Results go back in reverse order of opening: first from group to share, then from share
        // to settings.
        returned(share, group)
        returned(settings, share)
        SignedIn.until { shows(settings, "Raid group") }

        // the settings' footer opens the dates' answer screen; its footer sends the series
        settings.findViewById<com.quanefen.sight.common.ui.app.Footer>(R.id.footer).button.performClick()
        val answer = opened(settings, ScheduleGroupResponseActivity::class.java)
        val start = day.timeInMillis
        // Registered before the answer screen's footer sends the series. The returned sid s-9 is
        // what the screen then opens.
        server.put("POST", "/schedules/repetition", """{"updatedAt":3,"schedule":{"sid":"s-9","parentSid":"s-9","cid":"c-100","title":"Raid night",
            "startTime":$start,"endTime":$start,"category":1,"comment":"","closed":false,"canceled":false,"modifiedAt":1,"deletedAt":0,
            "censoredAt":0,"titleCensoredAt":0,"commentCensoredAt":0,"scheduleDeletedAt":0,"pushStatus":true,
            "characters":[{"cid":"c-100","join":1,"comment":"","role":"0"},{"cid":"c-2","join":0,"comment":"","role":"1"}]},"repetition":[]}""")
        server.put("GET", "/schedules", """{"responseTime":6,"schedules":[
            {"sid":"s-9","cid":"c-100","title":"Raid night","startTime":$start,"endTime":$start,"category":1,"comment":"",
             "closed":false,"canceled":false,"updatedAt":3,"modifiedAt":1,"deletedAt":0,"censoredAt":0,"titleCensoredAt":0,
             "commentCensoredAt":0,"scheduleDeletedAt":0,"character":{"role":"0","join":1},
             "joinStatus":{"unanswered":1,"yes":1,"no":0,"declined":0},"repetition":true}]}""")
        // the creator attends the first date
        val dates = answer.findViewById<RecyclerView>(R.id.schedule_attendance_list)
        // The list gets no layout pass in the test, so it is laid out tall enough for the first
        // date's row to exist.
        dates.measure(0, 0); dates.layout(0, 0, 480, 1600)
        dates.getChildAt(0).findViewById<android.widget.RadioButton>(R.id.btn_radio_status_yes).apply { isPressed = true; performClick() }
        answer.footer().performClick()
        SignedIn.until { server.last("POST", "/schedules/repetition") != null }
        val sent = server.last("POST", "/schedules/repetition")!!.body
        // The body must hold the title, category 1, the three members with the creator first,
        // three daily dates, the creator's join 1, and a party share named "Raid group".
        assertTrue(sent, sent.contains("\"title\":\"Raid night\"") && sent.contains("\"category\":1") &&
            sent.contains("\"members\":[\"c-100\",\"c-2\",\"c-3\"]") && sent.contains("\"loop\":3") && sent.contains("\"cycle\":1") && sent.contains("\"join\":1") &&
            sent.contains("\"type\":\"party\"") && sent.contains("\"name\":\"Raid group\""))
        // The dates are one day apart. With start S, the body must carry S, S+86,400,000 and
        // S+172,800,000.
        for (i in 0..2) assertTrue(sent, sent.contains("\"startTime\":${start + i * 86_400_000L}"))

        // the new schedule opens; back on the list, it is listed
        SignedIn.until { shadowOf(answer).nextStartedActivity?.getStringExtra("SID") == "s-9" }
        // Resuming the list makes it show "Raid night" from the second /schedules answer.
        listing.resume()
        SignedIn.until { shows(list, "Raid night") }
    }

    @Test
    fun editedSeriesAndDateAreSentAsChanges() {
        // my schedule on two days (s-1, s-2), two members invited; the list shows its second date
        val first = ScheduleJson.start; val second = first + 86_400_000L
        // The detail answer for either date of series s-1. Its startTime is first for s-1 and
        // second otherwise. It lists c-100 and c-2 as joined and c-3 as not, with a daily rule of
        // two dates.
        fun mine(sid: String, title: String) = """{"updatedAt":2,"schedule":{"sid":"$sid","parentSid":"s-1","cid":"c-100","title":"$title",
            "startTime":${if (sid == "s-1") first else second},"endTime":${if (sid == "s-1") first else second},"category":1,"comment":"",
            "closed":false,"canceled":false,"modifiedAt":1,"deletedAt":0,"censoredAt":0,"titleCensoredAt":0,"commentCensoredAt":0,"scheduleDeletedAt":0,
            "pushStatus":true,"characters":[{"cid":"c-100","join":1,"comment":"","role":"0"},{"cid":"c-2","join":1,"comment":"","role":"0"},{"cid":"c-3","join":0,"comment":"","role":"0"}]},
            "repetition":[{"parentSid":"s-1","rule":{"loop":2,"cycle":1,"week":[],"month":0,"timezone":"UTC"},"schedules":[
            {"sid":"s-1","startTime":$first,"endTime":$first,"closed":false,"canceled":false,"joinInfo":{"sid":"s-1","join":1,"role":"0","comment":""}},
            {"sid":"s-2","startTime":$second,"endTime":$second,"closed":false,"canceled":false,"joinInfo":{"sid":"s-2","join":1,"role":"0","comment":""}}]}]}"""
        // The shared list JSON is rewritten so that its sid becomes s-2 and its creator becomes
        // c-100, the creator used throughout this file. The listed row is then the second date of
        // that creator's own series.
        server.put("GET", "/schedules", ScheduleJson.listed().replace("\"s-1\"", "\"s-2\"").replace("\"c-2\"", "\"c-100\""))
        server.put("GET", "/schedules/s-2", mine("s-2", "Raid night"))
        // MEMBERS gets c-3 added by replacing its closing "}]}" with a second entry, so both
        // invitees resolve.
        server.put("GET", "/address-book/characters", ScheduleJson.MEMBERS.replace("}]}", """},
            {"cid":"c-3","accid":10,"name":"Cor Dell","dcName":"Light","world":"Odin","portrait":"","isSightUser":true}]}"""))
        val list = Robolectric.buildActivity(ScheduleListActivity::class.java).setup().get()
        SignedIn.until { shows(list, "Raid night") }
        tapRow(list, "Raid night")
        val detail = opened(list, ScheduleDetailActivity::class.java)
        // The detail is ready to edit only once its view model's filter is loaded and the edit
        // menu has a listener.
        SignedIn.until { detail.getDetailViewModel().filter != null && detail.editMenu!!.hasOnClickListeners() }

        // the menu's edit, for all dates and then for this date only: each sends the series' change with its own dates and members
        for ((single, title) in listOf(false to "Raid week", true to "Raid day")) {
            detail.editMenu!!.performClick()
            val which = ShadowDialog.getLatestDialog()
            // For a single date, the choice dialog's single radio is picked, and a second dialog's
            // main button confirms it.
            if (single) which.findViewById<android.widget.RadioButton>(R.id.btn_radio_schedule_single).performClick()
            which.findViewById<View>(R.id.btn_main).performClick()
            if (single) ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_main).performClick()
            val settings = opened(detail, ScheduleSettingsActivity::class.java)
            SignedIn.until { settings.findViewById<TextView>(R.id.txt_participant_count).text == "2" }
            // An all-dates edit opens at the series' first date; a single-date edit opens at this
            // row's second date.
            assertEquals(if (single) second else first, settings.calendar.timeInMillis)
            settings.inputName.setText(title)
            // Both answers are registered before saving. The refreshed detail should then show the
            // new title.
            server.put("PATCH", "/schedules/repetition/s-1", mine("s-2", title))
            server.put("GET", "/schedules/s-2", mine("s-2", title))
            settings.findViewById<com.quanefen.sight.common.ui.app.Footer>(R.id.footer).button.performClick()
            SignedIn.until { settings.isFinishing }
            val sent = server.last("PATCH", "/schedules/repetition/s-1")!!.body
            // Both passes PATCH the series path s-1. The sid is s-1 for all dates and s-2 for one
            // date, and independence equals single. The second date is always sent, while the
            // first is sent only in the all-dates edit, which the != single term checks.
            assertTrue(sent, sent.contains("\"sid\":\"${if (single) "s-2" else "s-1"}\"") && sent.contains("\"title\":\"$title\"") &&
                sent.contains("\"members\":[\"c-100\",\"c-2\",\"c-3\"]") && sent.contains("\"independence\":$single") &&
                sent.contains("\"startTime\":$second") && sent.contains("\"startTime\":$first") != single)
            returned(detail, settings)
            SignedIn.until { shows(detail, title) }
        }
        // Neither edit may create a new series through POST.
        assertEquals(null, server.last("POST", "/schedules/repetition"))
    }

    /** Taps the row (the nearest view that takes taps) that shows the text. */
    private fun tapRow(screen: Activity, text: String) {
        // Depth-first search for the first TextView whose text equals the given one exactly.
        fun find(v: View): View? = if (v is TextView && v.text == text) v
            else (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        var row = find(screen.window.decorView)!!
        // Walks up to the nearest ancestor with a click listener. If none is found, the cast fails
        // at the root.
        while (!row.hasOnClickListeners()) row = row.parent as View
        row.performClick()
    }

    /** Whether the screen shows the text, after the frames due (layout) have run. */
    private fun shows(screen: Activity, text: String): Boolean {
        // Runs 100 ms of main-looper time so that posted work and pending layouts finish before
        // the texts are read.
        org.robolectric.shadows.ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS)
        return text in StartTestSupport.texts(screen)
    }

    private fun ScheduleGroupResponseActivity.footer() =
        findViewById<com.quanefen.sight.common.ui.app.Footer>(R.id.footer).button
}
