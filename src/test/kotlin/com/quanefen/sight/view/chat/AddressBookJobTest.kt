package com.quanefen.sight.view.chat

import android.os.Looper
import com.quanefen.sight.StartTestSupport
import com.quanefen.sight.view.AddressBookActivity
import android.widget.ExpandableListView
import app.dto.AddressBookCharacterDto
import com.square_enix.android_googleplay.ffxivcomapp_n.R
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.StandInServer

/** J8: the address book as Home opens it: the friends come from the server; one is added to the favourites. */
@RunWith(RobolectricTestRunner::class)
class AddressBookJobTest {
    private lateinit var server: StandInServer

    @Before
    fun setUp() {
        server = StandInServer.start()
        ChatTestSupport.signIn()
    }

    @After
    fun tearDown() {
        StartTestSupport.resetPicasso()
        if (::server.isInitialized) server.stop()
    }

    @Test
    fun friendsListComesFromTheServer() {
        server.put("GET", "/address-book", """{"updatedAt":5,"addressBook":{"fr":[{"name":"Friends","dcName":"Dc",
            "characters":[{"cid":"2002","accid":22,"name":"Beta Friend","dcName":"Dc","world":"World","portrait":"",
            "isSightUser":true,"isVisibleOnlineStatus":true}]}]}}""")
        val book = Robolectric.buildActivity(AddressBookActivity::class.java).setup().get()
        ChatTestSupport.settle()
        val list = book.findViewById<ExpandableListView>(R.id.expandable_address_book)
        assertTrue(StartTestSupport.texts(book).contains("Beta Friend"))

        // the character menu's "add to favourites", confirmed in its dialog
        val friend = list.expandableListAdapter.getChild(0, 0) as AddressBookCharacterDto
        server.put("POST", "/address-book/favoritelist", """{"members":["2002"]}""")
        book.onFavoriteAdd(friend)
        ChatTestSupport.confirmDialog()
        ChatTestSupport.settle()
        assertTrue(server.last("POST", "/address-book/favoritelist")!!.body.contains("2002"))
    }
}
