/*
 * Robolectric tests cover the search for fellowship recruitments against a StandInServer. setUp
 * signs in, seeds two fellowship activities (key 0 "Any" and key 1 "Maps") and downloads the game
 * data. Each test registers recruitment lists built by post() and starts the search screen through
 * SignedIn. It waits for the found count, then drives the refine dialog, the sort dialog or the
 * filter button. Each test then reads the last matching request the server recorded to check its
 * query parameters. Answers arrive in the background, so every step that depends on one polls with
 * SignedIn.until.
 */
package com.quanefen.sight.view

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.quanefen.sight.StartTestSupport
import com.quanefen.sight.common.ui.app.TextInput
import com.square_enix.android_googleplay.ffxivcomapp_n.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import standin.StandInServer

/** Recruitments searched with a refine setting (keyword, language), one opened and joined. */
@RunWith(RobolectricTestRunner::class)
class FellowshipRecruitingTest {
    private lateinit var server: StandInServer

    @Before
    fun setUp() {
        server = StandInServer.start()
        SignedIn.app()
        // the fellowship activities of the game data ("any" is 0)
        for ((key, name) in listOf(0 to "Any", 1 to "Maps"))
            // The same key fills the first and sixth columns, and the name fills the four name
            // columns, through bound parameters.
            server.game("INSERT INTO CircleActivity VALUES (?, ?, ?, ?, ?, ?, 'app_fellow_activity', 'FellowBadgeBgRequestColor', 'FellowBadgeBgAlertColor')",
                key, name, name, name, name, key)
        SignedIn.download()
    }

    @After
    fun tearDown() {
        StartTestSupport.resetPicasso()
        if (::server.isInitialized) server.stop()
    }

    /**
     * Only fid and name vary between recruitments, so rows are told apart by name; every
     * recruitment lists "en" as its language.
     */
    private fun post(fid: String, name: String) = """{"fid":"$fid","name":"$name","mainActivity":1,"subActivity1":0,"subActivity2":0,"createdAt":1,
        "comment":"Weekly maps","lang":["en"],"period":0,"recruiterCharacterId":"c-2","recruiterCharacterName":"Bryn Vale","recruiterCharacterWorld":"Odin",
        "leaderCharacterId":"c-2","leaderCharacterName":"Bryn Vale","leaderCharacterWorld":"Odin","recruitingGoalMemberCount":8,"memberCount":3}"""

    private fun view(root: View, text: String): View? = if (root is TextView && root.text.toString() == text) root
        else (root as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { view(g.getChildAt(it), text) } }

    @Test
    fun refinedSearchListsWhatTheServerFoundAndJoiningReachesIt() {
        server.put("GET", "/fellowships/recruitments/recommend", """{"updatedAt":1,"recruitments":[${post("f-7", "Moogle Knights")},${post("f-8", "Chocobo Riders")}]}""")
        // The plain search answers two recruitments and the filtered one answers one, so the count
        // going from 2 to 1 shows the list came from the filter endpoint.
        server.put("GET", "/fellowships/recruitments/recommend/filter", """{"updatedAt":1,"recruitments":[${post("f-7", "Moogle Knights")}]}""")
        val search = SignedIn.start(FellowshipRecruitingActivity::class.java)
        SignedIn.until { search.searchCountText!!.text.toString() == "2" }

        // the refine setting: a keyword in the fellowships' names, English speakers
        search.findViewById<View>(R.id.btn_recruit).performClick()
        val refine = search.refineDialog!!
        refine.findViewById<TextInput>(R.id.input_keyword).setText("Moogle")
        // The checkbox is expected to add lang[]=en to the request.
        refine.findViewById<View>(R.id.chk_e).performClick()
        refine.findViewById<View>(R.id.btn_refine).performClick()
        SignedIn.until { server.last("GET", "/fellowships/recruitments/recommend/filter") != null }
        val asked = server.last("GET", "/fellowships/recruitments/recommend/filter")!!
        // keywordType "name" and order "asc" are sent though the test never set them; only the
        // keyword and the language were chosen.
        assertEquals(listOf("en", "Moogle", "name", "asc"), listOf(asked.query("lang[]"), asked.query("keyword"), asked.query("keywordType"), asked.query("order")))
        SignedIn.until { search.searchCountText!!.text.toString() == "1" }

        // the found one opened and joined
        var row = view(search.window.decorView, "Moogle Knights")!!
        // The same climb as in the detail test: from the name's TextView up to the row that holds
        // the click listener.
        while (!row.hasOnClickListeners()) row = row.parent as View
        row.performClick()
        val detail = Robolectric.buildActivity(FellowshipRecruitingDetailActivity::class.java, shadowOf(search).nextStartedActivity).setup().get()
        SignedIn.until { "Moogle Knights" in StartTestSupport.texts(detail) }
        val join = detail.findViewById<View>(R.id.btn_recruit)
        join.performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_main).performClick()
        SignedIn.until { server.last("POST", "/fellowships/recruitments/join") != null }
        // Only the fid is pulled from the join body, so other fields in the body do not affect the
        // check.
        assertEquals("f-7", Regex("\"fid\":\"([^\"]+)\"").find(server.last("POST", "/fellowships/recruitments/join")!!.body)!!.groupValues[1])
        // After joining, the search screen is expected to stay open.
        assertFalse(search.isFinishing)
    }

    @Test
    fun aDescendingSortLightsTheDescendingArrow() {
        server.put("GET", "/fellowships/recruitments/recommend", """{"updatedAt":1,"recruitments":[${post("f-7", "Moogle Knights")}]}""")
        // The member-count sort asks this endpoint, so it gets its own answer.
        server.put("GET", "/fellowships/recruitments/memberCount", """{"updatedAt":1,"recruitments":[${post("f-7", "Moogle Knights")}]}""")
        val search = SignedIn.start(FellowshipRecruitingActivity::class.java)
        SignedIn.until { search.searchCountText!!.text.toString() == "1" }

        // the sort header opens the sort options; member count, most first
        search.findViewById<View>(R.id.layout_sub_header).performClick()
        // The option's label is read from the string resources, so the search matches whatever
        // text the dialog shows.
        val option = search.getString(R.string.c151_sort_option_member_descend)
        SignedIn.until { view(ShadowDialog.getLatestDialog().window!!.decorView, option) != null }
        var row = view(ShadowDialog.getLatestDialog().window!!.decorView, option)!!
        while (!row.hasOnClickListeners()) row = row.parent as View
        row.performClick()
        SignedIn.until { server.last("GET", "/fellowships/recruitments/memberCount") != null }
        assertEquals("desc", server.last("GET", "/fellowships/recruitments/memberCount")!!.query("order"))
        // The chosen direction's arrow is fully opaque (1.0) and the other is dimmed to 0.2.
        assertEquals(listOf(1.0f, 0.2f), listOf(search.descendingIcon!!.alpha, search.ascendingIcon!!.alpha))
    }

    @Test
    fun theRefineSettingSendsOnlyWhatIsSetAndTheFilterButtonTurnsItOff() {
        server.put("GET", "/fellowships/recruitments/recommend", """{"updatedAt":1,"recruitments":[${post("f-7", "Moogle Knights")}]}""")
        server.put("GET", "/fellowships/recruitments/recommend/filter", """{"updatedAt":1,"recruitments":[${post("f-7", "Moogle Knights")}]}""")
        val search = SignedIn.start(FellowshipRecruitingActivity::class.java)
        SignedIn.until { search.searchCountText!!.text.toString() == "1" }

        // only an activity chosen: no keyword, no languages
        search.findViewById<View>(R.id.btn_recruit).performClick()
        // Picker value 1 is the seeded "Maps" activity, sent as activity=1.
        search.picker!!.value = 1
        search.pickerView!!.findViewById<View>(R.id.button_picker_ok).performClick()
        search.refineDialog!!.findViewById<View>(R.id.btn_refine).performClick()
        SignedIn.until { server.last("GET", "/fellowships/recruitments/recommend/filter") != null }
        val asked = server.last("GET", "/fellowships/recruitments/recommend/filter")!!
        // The parameters that were not set are absent from the query, so query() returns null for
        // them.
        assertEquals(listOf("1", null, null, null), listOf(asked.query("activity"), asked.query("keyword"), asked.query("keywordType"), asked.query("lang[]")))

        // the filter button turns the refine setting off: the plain search, sorted only
        val before = server.requests().size
        search.findViewById<View>(R.id.btn_filter).performClick()
        SignedIn.until { server.requests().size > before }
        val plain = server.requests().last()
        assertEquals("/fellowships/recruitments/recommend", plain.path)
        // With the refine setting off, the plain endpoint keeps the ascending order and drops the
        // activity.
        assertEquals(listOf("asc", null), listOf(plain.query("order"), plain.query("activity")))
    }
}
