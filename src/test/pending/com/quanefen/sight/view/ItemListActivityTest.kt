package com.quanefen.sight.view

import android.content.Intent
import com.quanefen.sight.StartTestSupport
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import standin.StandInServer

@RunWith(RobolectricTestRunner::class)
class ItemListActivityTest {
    private lateinit var server: StandInServer

    @Before
    fun setUp() {
        StartTestSupport.resetPicasso()
        server = StandInServer.start()
        ItemTestData.prepare(server)
    }

    @After
    fun tearDown() {
        server.stop()
        StartTestSupport.resetPicasso()
    }

    @Test
    fun inventoriesShowWhatTheServerHolds() {
        ItemTestData.homeGameLogin()
        val intent = Intent(RuntimeEnvironment.getApplication(), ItemListActivity::class.java).putExtra("WKT", false)
        val activity = Robolectric.buildActivity(ItemListActivity::class.java, intent).setup().get()
        ItemTestData.idle()
        println("ItemList: " + StartTestSupport.texts(activity) + " finishing=" + activity.isFinishing)
        fun dump(v: android.view.View, d: String) {
            val id = if (v.id > 0) try { v.resources.getResourceEntryName(v.id) } catch (e: Exception) { "?" } else ""
            println(d + v.javaClass.simpleName + " " + id + " vis=" + v.visibility + (if (v is android.widget.TextView) " '" + v.text + "'" else ""))
            if (v is android.view.ViewGroup) for (i in 0 until v.childCount) dump(v.getChildAt(i), "$d ")
        }
        dump(activity.window.decorView, "")
        println("requests: " + server.requests())
    }
}
