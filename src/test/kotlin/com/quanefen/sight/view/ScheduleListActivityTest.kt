/*
 * Opens the schedule list against a StandInServer with one listed schedule and taps its row. It
 * then builds the detail from the started intent and checks the info page and the members page. A
 * second test uses ChatTestSupport to reach a member's answer comment and blocks that member
 * through its menu. setUp signs in and downloads game data before each test. tearDown stops the
 * server only if setUp assigned it.
 */
package com.quanefen.sight.view

import android.view.View
import com.quanefen.sight.StartTestSupport
import com.quanefen.sight.view.chat.ChatTestSupport
import com.square_enix.android_googleplay.ffxivcomapp_n.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import standin.StandInServer

/** The schedule list as Home's schedule tile opens it, and a listed schedule opened with its info and members. */
@RunWith(RobolectricTestRunner::class)
class ScheduleListActivityTest {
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

    @Test
    fun listedScheduleOpensWithItsInfoAndMembers() {
        // All three answers are registered before the list is created, since the list and detail
        // fetch them as they start.
        server.put("GET", "/schedules", ScheduleJson.listed())
        server.put("GET", "/schedules/s-1", ScheduleJson.detail())
        server.put("GET", "/address-book/characters", ScheduleJson.MEMBERS)

        val list = Robolectric.buildActivity(ScheduleListActivity::class.java).setup().get()
        SignedIn.until { "Raid night" in StartTestSupport.texts(list) }
        // The same search as ScheduleCreateTest.tapRow: the first TextView with that exact text,
        // then its nearest ancestor that takes taps.
        fun find(v: View): View? = if (v is android.widget.TextView && v.text == "Raid night") v
            else (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        var row = find(list.window.decorView)!!
        while (!row.hasOnClickListeners()) row = row.parent as View
        row.performClick()
        val open = shadowOf(list).nextStartedActivity
        // The started intent carries the schedule id under "SID", which the detail is built from.
        assertEquals("s-1", open.getStringExtra("SID"))

        val detail = Robolectric.buildActivity(ScheduleDetailActivity::class.java, open).setup().get()
        // detail() defaults to join 0, so the detail should show the prompt to answer.
        SignedIn.until { "Raid night" in StartTestSupport.texts(detail) && "Please answer this schedule." in StartTestSupport.texts(detail) }
        // Page index 1 is the members page, where both members' names should appear.
        detail.pager!!.currentItem = 1
        SignedIn.until { "Bryn Vale" in StartTestSupport.texts(detail) && "Kan Ra" in StartTestSupport.texts(detail) }
    }

    /** A member's answer comment on the members page: its menu's others offers Block for a friend not blocked; confirmed, the friend goes on the block list. */
    @Test
    fun aMemberIsBlockedFromTheirAnswerOnTheMembersPage() {
        val detail = ChatTestSupport.openScheduleWithAnswer(server)
        ChatTestSupport.chooseAnswerOthers(detail)
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        // The first item of the others menu must be Block for a friend not yet blocked.
        assertEquals(detail.getString(R.string.command_block), shadowOf(dialog).items[0].toString())
        shadowOf(dialog).clickOnItem(0)
        // Registered after Block is chosen but before confirming, since the confirmation sends the
        // request.
        server.put("POST", "/address-book/blocklist", """{"members":["c-2"]}""")
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_main).performClick()
        // Also stops waiting on a DELETE, so that a wrong request ends the wait and is caught by
        // the assert that follows.
        SignedIn.until { server.last("POST", "/address-book/blocklist") != null || server.last("DELETE", "/address-book/blocklist") != null }
        assertNull(server.last("DELETE", "/address-book/blocklist"))
        val sent = server.last("POST", "/address-book/blocklist")!!.body
        assertTrue(sent, sent.contains("c-2"))
    }
}
