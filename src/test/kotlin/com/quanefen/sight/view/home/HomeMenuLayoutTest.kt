package com.quanefen.sight.view.home

import app.alarm.HomeMenuLayout
import app.media.MenuType
import com.quanefen.sight.StartTestSupport
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.StandInServer

/** The rule Home's grid rests on: the first layout is built from the master rows and stored, later ones are read back. */
@RunWith(RobolectricTestRunner::class)
class HomeMenuLayoutTest {
    private lateinit var server: StandInServer

    @Before
    fun setUp() {
        server = StandInServer.start()
        HomeStart.signIn(server)
    }

    @After
    fun tearDown() {
        server.stop()
        StartTestSupport.resetPicasso()
    }

    @Test
    fun firstLayoutIsTheClockThenTheFeaturesAndIsReadBackAfterwards() {
        val first = HomeMenuLayout().buildRowMap()
        val shown = listOf(MenuType.CLOCK, MenuType.CHAT, MenuType.ADDRESS, MenuType.SCHEDULE)
        assertEquals(shown, first[0]!!.map { it.menuType }.filter { it in shown })
        // a new layout object reads the stored placements: same buttons, same ids
        val again = HomeMenuLayout().buildRowMap()
        assertEquals(first[0]!!.map { it.id to it.menuType }, again[0]!!.map { it.id to it.menuType })
        assertEquals(first.keys, again.keys)
    }
}
