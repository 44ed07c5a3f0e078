/*
 * Drives an invited member's answer to a schedule from start to finish against a StandInServer.
 * setUp starts the server, signs in, inserts Role and ClassJob rows and then downloads the game
 * data, in that order, so the job grid can read the inserted jobs. The test opens the detail
 * screen with a canned unanswered schedule and builds the response screen from the intent the
 * footer starts. It picks a job, sends the answer and checks the PATCH body. It then swaps the
 * server's detail answer and passes the response's result to the detail through receiveResult, so
 * the detail reloads and shows the new answer.
 */
package com.quanefen.sight.view

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.quanefen.sight.StartTestSupport
import com.square_enix.android_googleplay.ffxivcomapp_n.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.StandInServer

/** An invited member answers a schedule from its detail screen with a job: the answer reaches the server and the detail shows it. */
@RunWith(RobolectricTestRunner::class)
class ScheduleResponseActivityTest {
    /**
     * Started fresh for each test in setUp and stopped in tearDown.
     */
    private lateinit var server: StandInServer

    @Before
    fun setUp() {
        server = StandInServer.start()
        SignedIn.app()
        // the game data's jobs on the schedule grid: "any job" (key 0), a tank and a healer, an empty cell below "any job"
        server.game("INSERT INTO Role VALUES (1, '#3060C0', '#FFFFFF'), (4, '#30A050', '#FFFFFF')")
        // The test later expects four cells from these grid positions: X 0 to 1 by Y 0 to 1 gives
        // 2 × 2 = 4, and (0,1) has no job; the Role values 1 and 4 point at the two Role rows
        // above.
        server.game("INSERT INTO ClassJob (Key, Label, MainClass, Role, Name_en, Abbreviation_en, SightFontIcon, SightImage, SightScheduleX, SightScheduleY, UIPriority)" +
            " VALUES (0, 'NONE', 0, NULL, 'None', '', 'class_job_000', 'schedule_classjobicon_none', 0, 0, 0), (19, 'PALADIN', 1, 1, 'Paladin', 'PLD', 'class_job_019', 'schedule_classjobicon_paladin', 1, 0, 1)," +
            " (24, 'WHITEMAGE', 6, 4, 'White Mage', 'WHM', 'class_job_024', 'schedule_classjobicon_whitemage', 1, 1, 2)")
        SignedIn.download() // the game data: the classes and jobs the schedule screens read
    }

    @After
    fun tearDown() {
        StartTestSupport.resetPicasso()
        // Guarded because setUp can throw before server is assigned, and reading an unassigned
        // lateinit property would throw again.
        if (::server.isInitialized) server.stop()
    }

    @Test
    fun attendAnswerWithAJobReachesTheServer() {
        // join = 0 is the unanswered state the footer button answers; the PATCH path is given an
        // empty schedule list so the send succeeds.
        server.put("GET", "/schedules/s-1", ScheduleJson.detail(join = 0))
        server.put("PATCH", "/schedules/repetition/p-1/role", """{"schedules":[]}""")
        val open = Intent(RuntimeEnvironment.getApplication(), ScheduleDetailActivity::class.java).putExtra("SID", "s-1")
        val detail = Robolectric.buildActivity(ScheduleDetailActivity::class.java, open).setup().get()
        // Both conditions are needed: the footer click only makes sense once the view model has
        // its filter and the footer is shown.
        SignedIn.until { detail.getDetailViewModel().filter != null && detail.footer!!.visibility == View.VISIBLE }
        detail.footer!!.button.performClick()
        // Robolectric records started activities without launching them, so the response screen is
        // built by hand from the recorded intent.
        val answer = shadowOf(detail).nextStartedActivity
        val response = Robolectric.buildActivity(ScheduleResponseActivity::class.java, answer).setup().get()
        assertTrue(StartTestSupport.texts(response).toString(), "Raid night" in StartTestSupport.texts(response))

        // the job picker: each job with its image, the empty cell hidden; the paladin picked
        val grid = response.jobGrid!!
        // The grid may start collapsed; the job selector opens it before the cells are counted.
        if (grid.visibility == View.GONE) response.findViewById<View>(R.id.selector_job).performClick()
        SignedIn.until { grid.childCount == 4 }
        val cells = (0 until grid.childCount).map { grid.getChildAt(it) }
        assertEquals(listOf(View.VISIBLE, View.VISIBLE, View.GONE, View.VISIBLE), cells.map { it.visibility })
        assertEquals(listOf("Any job", "Paladin", "White Mage"), cells.filter { it.visibility == View.VISIBLE }.map { it.findViewById<TextView>(R.id.txt_job).text.toString() })
        // createdFromResId ties the cell's image to the paladin's SightImage drawable.
        assertEquals(R.drawable.schedule_classjobicon_paladin, shadowOf(cells[1].findViewById<ImageView>(R.id.img_job).drawable).createdFromResId)
        cells[1].performClick()
        assertEquals("Paladin", response.findViewById<TextView>(R.id.txt_job).text.toString())

        // view_accept picks attending, which the body shows as join 1; the role sent is the picked
        // job's Label column, PALADIN.
        response.findViewById<View>(R.id.view_accept).performClick()
        response.footer!!.button.performClick()
        SignedIn.until { server.last("PATCH", "/schedules/repetition/p-1/role") != null }
        val sent = server.last("PATCH", "/schedules/repetition/p-1/role")!!.body
        assertTrue(sent, sent.contains("\"sid\":\"s-1\"") && sent.contains("\"join\":1") && sent.contains("\"role\":\"PALADIN\""))

        // back on the detail, the server's new answer: attending as the paladin
        server.put("GET", "/schedules/s-1", ScheduleJson.detail(join = 1, role = "PALADIN"))
        // The new detail answer is put before the result is delivered, so the detail's reload
        // after receiveResult gets join = 1.
        SignedIn.until { response.isFinishing }
        // The result code and intent are handed back against the same intent that opened the
        // response screen, as a result delivery needs.
        shadowOf(detail).receiveResult(answer, shadowOf(response).resultCode, shadowOf(response).resultIntent)
        SignedIn.until { "You are attending this schedule." in StartTestSupport.texts(detail) }
        val icon = detail.footer!!.findViewById<TextView>(R.id.footer_icon)
        // The footer icon's background comes from the same paladin drawable as the grid cell.
        assertEquals(R.drawable.schedule_classjobicon_paladin, shadowOf(icon.background).createdFromResId)
    }
}
