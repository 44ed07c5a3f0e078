/*
 * Robolectric tests drive the fellowship screens against a StandInServer holding canned answers.
 * setUp starts the server, seeds one fellowship activity into the game data, and signs in and
 * downloads through SignedIn; tearDown resets Picasso and stops the server. Each test calls
 * fellowship() to register the list, general, board and member answers for f-1, then openDetail()
 * to click that fellowship's row in the list and build the detail screen from the intent the list
 * started. SignedIn.until polls between steps because loading runs in the background. The checks
 * read either the texts on screen or the requests the server recorded.
 */
package com.quanefen.sight.view

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.quanefen.sight.StartTestSupport
import com.square_enix.android_googleplay.ffxivcomapp_n.R
import android.widget.ListView
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import standin.StandInServer

/** My fellowship from Home: listed, opened with its topic, its board posts and its members. */
@RunWith(RobolectricTestRunner::class)
class FellowshipActivityTest {
    private lateinit var server: StandInServer
    /**
     * The survey started an hour before now (3,600,000 ms) and its answer period ends a day after
     * (86,400,000 ms), so the survey window spans the time the test runs.
     */
    private val now = System.currentTimeMillis()
    private val asked = now - 3_600_000L
    private val until = now + 86_400_000L

    @Before
    fun setUp() {
        server = StandInServer.start()
        // the fellowship activities of the game data
        server.game("INSERT INTO CircleActivity VALUES (1, 'Maps', 'Maps', 'Maps', 'Maps', 1, 'app_fellow_activity', 'FellowBadgeBgRequestColor', 'FellowBadgeBgAlertColor')")
        SignedIn.app()
        SignedIn.download()
    }

    @After
    fun tearDown() {
        StartTestSupport.resetPicasso()
        // The guard keeps tearDown from throwing on the lateinit server when setUp failed before
        // assigning it.
        if (::server.isInitialized) server.stop()
    }

    /**
     * Depth-first search that returns the first TextView whose text equals the given text exactly,
     * or null when no view matches; it does not look at visibility.
     */
    private fun view(root: View, text: String): View? = if (root is TextView && root.text.toString() == text) root
        else (root as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { view(g.getChildAt(it), text) } }

    private fun clickRow(root: View, text: String) {
        var v = view(root, text)!!
        // The matched TextView usually sits inside a row whose container holds the listener, so
        // the loop climbs parents until it finds a view that takes the click.
        while (!v.hasOnClickListeners()) v = v.parent as View
        v.performClick()
    }

    private fun fellowship() {
        // The fields are shared by the list answer and the general answer, so both describe the
        // same fid f-1; mainActivity 1 is the key of the seeded CircleActivity row named Maps.
        val fc = """"fid":"f-1","name":"Moogle Knights","mainActivity":1,"subActivity1":0,"subActivity2":0,"enqueteStartedAt":$asked,
            "enqueteAnswerPeriod":$until,"enqueteAnsweredAt":0,"bbsLastUpdatedAt":$now,"hierarchy":1"""
        server.put("GET", "/fellowships", """{"fellowships":[{$fc,"bbsLastUpdatedCharacterName":"Bryn Vale","updatedAt":$now}]}""")
        server.put("GET", "/fellowships/f-1/general", """{"updatedAt":$now,"fellowship":{$fc,"memo":["Weekly maps"],"memberCount":2,
            "topic":"Maps at nine","enqueteSentence":"Which night?","memberLastUpdatedAt":$now,"generalLastUpdatedAt":$now,
            "leaderCharacterId":"c-2","leaderCharacterName":"Bryn Vale","leaderCharacterWorld":"Odin","modifyLastUpdatedAt":$now}}""")
        server.put("GET", "/fellowships/f-1/bbs", """{"updatedAt":$now,"bbs":[{"cid":"c-2","name":"Bryn Vale","world":"Odin","emoteId":0,"text":"Bring potions","createdAt":$now}]}""")
        // Two members: the leader c-2 (hierarchy 1) and Kan Ra (hierarchy 2); the members page is
        // expected to show the second one.
        server.put("GET", "/fellowships/f-1/members", """{"updatedAt":$now,"members":[{"cid":"c-2","name":"Bryn Vale","world":"Odin","hierarchy":1,"joinedAt":1},
            {"cid":"c-100","name":"Kan Ra","world":"Tonberry","hierarchy":2,"joinedAt":2}]}""")
    }

    /** Home's fellowship list, then the fellowship opened from it as the app does. */
    private fun openDetail(): FellowshipDetailActivity {
        val list = Robolectric.buildActivity(FellowshipActivity::class.java).setup().get()
        SignedIn.until { "Moogle Knights" in StartTestSupport.texts(list) }
        clickRow(list.window.decorView, "Moogle Knights")
        // nextStartedActivity is the intent the row click recorded, so the detail screen gets the
        // extras the list put on it.
        val detail = Robolectric.buildActivity(FellowshipDetailActivity::class.java, shadowOf(list).nextStartedActivity).setup().get()
        // The topic comes only from the general answer, so this waits for that request to be
        // loaded and shown.
        SignedIn.until { "Maps at nine" in StartTestSupport.texts(detail) }
        return detail
    }

    @Test
    fun myFellowshipOpensWithItsTopicBoardAndMembers() {
        fellowship()
        val detail = openDetail()
        // its main activity, named by the downloaded game data
        assertTrue(StartTestSupport.texts(detail).toString(), "Maps" in StartTestSupport.texts(detail))
        val pages = detail.findViewById<androidx.viewpager2.widget.ViewPager2>(R.id.view_pager)
        // Page 1 is expected to load the board answer and page 2 the member answer; each wait
        // checks for a text that only that answer holds.
        pages.currentItem = 1
        SignedIn.until { "Bring potions" in StartTestSupport.texts(detail) }
        pages.currentItem = 2
        SignedIn.until { "Kan Ra" in StartTestSupport.texts(detail) }
    }

    /** The open survey of the fellowship is answered from its detail; the answer reaches the server and its results show. */
    @Test
    fun theSurveyOpensFromTheFellowshipAndItsAnswerReachesTheServer() {
        fellowship()
        // The middle answer is empty; the list is expected to hold only the two answers that have
        // text.
        server.put("GET", "/fellowships/f-1/enqueteitem", """{"updatedAt":$now,"enquete":{"startedAt":$asked,"sentence":"Which night?",
            "answerItem":["Fri","","Sun"],"answerPeriod":$until}}""")
        val detail = openDetail()
        detail.findViewById<View>(R.id.button_question_answer).performClick()
        val survey = Robolectric.buildActivity(FellowshipEnqueteActivity::class.java, shadowOf(detail).nextStartedActivity).setup().get()
        val answers = survey.findViewById<ListView>(R.id.list_enquete)
        SignedIn.until { answers.adapter.count == 2 }
        // An unlaid-out ListView has no child views, so it is measured and laid out before the row
        // is searched for.
        answers.measure(0, 0); answers.layout(0, 0, 1000, 2000)
        clickRow(answers, "Sun")
        survey.findViewById<View>(R.id.button_question_answer).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_main).performClick()
        SignedIn.until { server.last("POST", "/fellowships/f-1/enquete") != null }
        // "no" is the answer's index in answerItem, counting the empty one: Fri 0, empty 1, Sun 2,
        // so choosing Sun sends 2.
        assertEquals("""{"startedAt":$asked,"no":2}""", server.last("POST", "/fellowships/f-1/enquete")!!.body)
        assertEquals(asked.toString(), server.last("GET", "/fellowships/f-1/enqueteitem")!!.query("startedAt"))
        // the completion message leads on to the survey's results
        server.put("GET", "/fellowships/f-1/enqueteresult", """{"updatedAt":$now,"enquete":{"startedAt":$asked,"sentence":"Which night?",
            "answerItem":["Fri","","Sun"],"answerPeriod":$until,"answerResult":[1,0,3],"answerNumber":2}}""")
        // the request's loading overlay is a dialog too: wait for the message with its button
        SignedIn.until { ShadowDialog.getLatestDialog()?.let { it.isShowing && it.findViewById<View>(R.id.btn_main) != null } == true }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_main).performClick()
        // The results screen is started by the survey screen, so its intent comes from the
        // survey's shadow.
        val results = Robolectric.buildActivity(FellowshipEnqueteResultActivity::class.java, shadowOf(survey).nextStartedActivity).setup().get()
        SignedIn.until { "Sun" in StartTestSupport.texts(results) }
        assertEquals(asked.toString(), server.last("GET", "/fellowships/f-1/enqueteresult")!!.query("startedAt"))
        // the question, then each answer's number, text, marks (most votes, own vote) and count; the empty answer is left out
        val shown = StartTestSupport.texts(results)
        assertEquals(shown.toString(), "Which night?", shown[0])
        // shown[1] is skipped. With answerResult [1,0,3], Fri is shown as number 1 with 1 vote and
        // Sun as number 3 with 3 votes. Sun gets ★ for most votes and ☑ because answerNumber 2 is
        // its index. The list stops at the Close button's text.
        assertEquals(listOf("1", "Fri", "1", "3", "Sun", "★", "☑", "3"), shown.subList(2, shown.indexOf("Close")))
    }
}
