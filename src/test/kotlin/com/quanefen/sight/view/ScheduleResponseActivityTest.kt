package com.quanefen.sight.view

import android.content.Intent
import android.view.View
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

/** An invited member answers a schedule from its detail screen: the answer reaches the server. */
@RunWith(RobolectricTestRunner::class)
class ScheduleResponseActivityTest {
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
    fun attendAnswerReachesTheServer() {
        server.put("GET", "/schedules/s-1", ScheduleJson.detail(join = 0))
        server.put("PATCH", "/schedules/repetition/p-1/role", """{"schedules":[]}""")
        val open = Intent(RuntimeEnvironment.getApplication(), ScheduleDetailActivity::class.java).putExtra("SID", "s-1")
        val detail = Robolectric.buildActivity(ScheduleDetailActivity::class.java, open).setup().get()
        SignedIn.until { detail.getDetailViewModel().filter != null && detail.footer!!.visibility == View.VISIBLE }
        detail.footer!!.button.performClick()
        val answer = shadowOf(detail).nextStartedActivity
        val response = Robolectric.buildActivity(ScheduleResponseActivity::class.java, answer).setup().get()
        assertTrue(StartTestSupport.texts(response).toString(), "Raid night" in StartTestSupport.texts(response))

        response.findViewById<View>(R.id.view_accept).performClick()
        response.footer!!.button.performClick()
        SignedIn.until { server.last("PATCH", "/schedules/repetition/p-1/role") != null }
        val sent = server.last("PATCH", "/schedules/repetition/p-1/role")!!.body
        assertTrue(sent, sent.contains("\"sid\":\"s-1\"") && sent.contains("\"join\":1"))
    }
}
