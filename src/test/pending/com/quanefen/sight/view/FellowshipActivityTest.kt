package com.quanefen.sight.view

import android.view.View
import android.view.ViewGroup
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import standin.StandInServer

/** My fellowship from Home: listed, opened with its board and members, its survey answered and its results shown. */
@RunWith(RobolectricTestRunner::class)
class FellowshipActivityTest {
    private lateinit var server: StandInServer
    private val now = System.currentTimeMillis()
    private val asked = now - 3_600_000L
    private val until = now + 86_400_000L

    @Before
    fun setUp() {
        server = StandInServer.start()
        SignedInSupport.signIn()
    }

    @After
    fun tearDown() {
        StartTestSupport.resetPicasso()
        if (::server.isInitialized) server.stop()
    }

    private fun view(root: View, text: String): View? = if (root is TextView && root.text.toString() == text) root
        else (root as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { view(g.getChildAt(it), text) } }

    private fun clickRow(root: View, text: String) {
        var v = view(root, text)!!
        while (!v.hasOnClickListeners()) v = v.parent as View
        v.performClick()
    }

    @Test
    fun fellowshipOpensWithBoardAndMembersAndItsSurveyIsAnswered() {
        val fc = """"fid":"f-1","name":"Moogle Knights","mainActivity":1,"subActivity1":0,"subActivity2":0,"enqueteStartedAt":$asked,
            "enqueteAnswerPeriod":$until,"enqueteAnsweredAt":0,"bbsLastUpdatedAt":$now,"hierarchy":1"""
        server.put("GET", "/fellowships", """{"fellowships":[{$fc,"bbsLastUpdatedCharacterName":"Bryn Vale","updatedAt":$now}]}""")
        server.put("GET", "/fellowships/f-1/general", """{"updatedAt":$now,"fellowship":{$fc,"memo":["Weekly maps"],"memberCount":2,
            "topic":"Maps at nine","enqueteSentence":"Which night?","memberLastUpdatedAt":$now,"generalLastUpdatedAt":$now,
            "leaderCharacterId":"c-2","leaderCharacterName":"Bryn Vale","leaderCharacterWorld":"Odin","modifyLastUpdatedAt":$now}}""")
        server.put("GET", "/fellowships/f-1/bbs", """{"updatedAt":$now,"bbs":[{"cid":"c-2","name":"Bryn Vale","world":"Odin","emoteId":0,"text":"Bring potions","createdAt":$now}]}""")
        server.put("GET", "/fellowships/f-1/members", """{"updatedAt":$now,"members":[{"cid":"c-2","name":"Bryn Vale","world":"Odin","hierarchy":1,"joinedAt":1},
            {"cid":"c-1","name":"Ayla Rune","world":"Tonberry","hierarchy":2,"joinedAt":2}]}""")
        server.put("GET", "/fellowships/f-1/enqueteitem", """{"updatedAt":$now,"enquete":{"startedAt":$asked,"sentence":"Which night?","answerItem":["Friday","Saturday"],"answerPeriod":$until}}""")
        server.put("GET", "/fellowships/f-1/enqueteresult", """{"updatedAt":$now,"enquete":{"startedAt":$asked,"sentence":"Which night?","answerItem":["Friday","Saturday"],
            "answerPeriod":$until,"answerResult":[1,3],"answerNumber":2}}""")

        val list = Robolectric.buildActivity(FellowshipActivity::class.java).setup().get()
        SignedInSupport.waitFor("my fellowship") { "Moogle Knights" in StartTestSupport.texts(list) }
        clickRow(list.window.decorView, "Moogle Knights")
        val detail = Robolectric.buildActivity(FellowshipDetailActivity::class.java, shadowOf(list).nextStartedActivity).setup().get()
        SignedInSupport.waitFor("its topic") { "Maps at nine" in StartTestSupport.texts(detail) }
        detail.findViewById<View>(R.id.button_question_answer).performClick()

        val survey = Robolectric.buildActivity(FellowshipEnqueteActivity::class.java, shadowOf(detail).nextStartedActivity).setup().get()
        SignedInSupport.waitFor("the question") { "Saturday" in StartTestSupport.texts(survey) }
        assertTrue(!survey.findViewById<View>(R.id.button_question_answer).isEnabled)
        clickRow(survey.window.decorView, "Saturday")
        survey.findViewById<View>(R.id.button_question_answer).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_main).performClick()
        SignedInSupport.waitFor("the answer") { server.last("POST", "/fellowships/f-1/enquete") != null }
        assertEquals("""{"startedAt":$asked,"no":2}""", server.last("POST", "/fellowships/f-1/enquete")!!.body)
    }
}
