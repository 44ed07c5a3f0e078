package com.quanefen.sight.view.chat

import android.os.Looper
import com.quanefen.sight.StartTestSupport
import com.quanefen.sight.view.AddressBookActivity
import com.quanefen.sight.view.BlackListActivity
import com.quanefen.sight.view.BlackListSummaryActivity
import com.quanefen.sight.view.BlockListActivity
import com.quanefen.sight.view.FavoriteListActivity
import com.quanefen.sight.view.SignedIn
import android.widget.TextView
import android.widget.ExpandableListView
import app.ui.adapter.AddressBookAdapter
import androidx.core.view.drawToBitmap
import com.square_enix.android_googleplay.ffxivcomapp_n.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import standin.StandInServer

/** The address book as Home opens it: the friends come from the server; favourites, block list, in-game blacklist. */
@RunWith(RobolectricTestRunner::class)
class AddressBookJobTest {
    /**
     * Kotlin throws on reading an unassigned lateinit, so tearDown checks isInitialized in case
     * StandInServer.start() failed before the assignment.
     */
    private lateinit var server: StandInServer

    @Before
    fun setUp() {
        // Started first: the download below waits on a dialog that needs answers from this running
        // server.
        server = StandInServer.start()
        ChatTestSupport.signIn()
        SignedIn.download() // the game data: the faces' addresses of the rows
    }

    @After
    fun tearDown() {
        StartTestSupport.resetPicasso()
        if (::server.isInitialized) server.stop()
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the status dots are drawn to read their colours
    fun friendsListComesFromTheServer() {
        // Cato is both a friend and already a favourite, so the favourites screen later shows an
        // earlier favourite beside the one added here.
        val cato = """{"cid":"6006","accid":66,"name":"Cato Friend","dcName":"Dc","world":"World","portrait":"","isSightUser":true,"isVisibleOnlineStatus":true}"""
        // Only cid 2002 is online, so Beta Friend's dot must take the online colour and Cato
        // Friend's the offline one.
        server.put("GET", "/address-book/online-status", """{"characters":["2002"]}""")
        server.put("GET", "/address-book", """{"updatedAt":5,"addressBook":{"fr":[{"name":"Friends","dcName":"Dc",
            "characters":[{"cid":"2002","accid":22,"name":"Beta Friend","dcName":"Dc","world":"World","portrait":"",
            "isSightUser":true,"isVisibleOnlineStatus":true},$cato]}],"favoriteList":[{"name":"","dcName":"","characters":[$cato]}]}}""")
        // setup() takes the activity through create, start and resume, which sends the address
        // book request at once.
        val book = Robolectric.buildActivity(AddressBookActivity::class.java).setup().get()
        ChatTestSupport.settle()
        val list = book.findViewById<ExpandableListView>(R.id.expandable_address_book)
        assertTrue(StartTestSupport.texts(book).contains("Beta Friend"))
        // the faces' status dots: Beta Friend online (the server's online list), Cato Friend offline
        assertEquals(listOf(R.attr.AddressStatusIconOnlineColor, R.attr.AddressStatusIconOfflineColor).map { colour ->
            android.util.TypedValue().also { book.theme.resolveAttribute(colour, it, true) }.data
        }, listOf("Beta Friend", "Cato Friend").map { dotColour(list, it) })

        // the character menu's "add to favourites", confirmed in its dialog
        val friend = (list.expandableListAdapter as AddressBookAdapter).sections.flatMap { it.characters }.first { it.cid == "2002" }
        // Answered before the callback runs, so the request made after the confirmation gets a
        // reply listing both favourites.
        server.put("POST", "/address-book/favoritelist", """{"members":["6006","2002"]}""")
        // The menu's action is invoked directly on the activity with the friend's row object;
        // confirmDialog then presses the dialog's confirm button.
        book.onFavoriteAdd(friend)
        ChatTestSupport.confirmDialog()
        ChatTestSupport.settle()
        assertTrue(server.last("POST", "/address-book/favoritelist")!!.body.contains("2002"))
        // the favourites screen (the drawer's row) lists the added friend beside the earlier favourite
        val favourites = fromDrawer(book, FavoriteListActivity::class.java, R.string.a021_title)
        assertTrue(StartTestSupport.texts(favourites).containsAll(listOf("Beta Friend", "Cato Friend")))
    }

    /**
     * The friend row every test's book includes; openBook waits for this name before returning.
     */
    private val beta = """{"cid":"2002","accid":22,"name":"Beta Friend","dcName":"Dc","world":"World","portrait":"","isSightUser":true}"""

    /** The address book as Home opens it, on the server's answer with these sections besides the friends. */
    private fun openBook(sections: String, friends: String = beta): AddressBookActivity {
        // The sections text is spliced after the friends array inside addressBook, so it is either
        // empty or starts with a comma, as in openBook("") versus
        // openBook(",\"blockList\":[...]").
        server.put("GET", "/address-book", """{"updatedAt":5,"addressBook":{"fr":[{"name":"Friends","dcName":"Dc",
            "characters":[$friends]}]$sections}}""")
        val book = Robolectric.buildActivity(AddressBookActivity::class.java).setup().get()
        // The answer arrives on another thread, so the looper is run until the name shows, then
        // settled for any work that follows.
        SignedIn.until { StartTestSupport.texts(book).contains("Beta Friend") }
        ChatTestSupport.settle()
        return book
    }

    /** The screen the address book's drawer row (with this text) opens. */
    private fun <T : android.app.Activity> fromDrawer(book: AddressBookActivity, type: Class<T>, row: Int): T {
        val drawer = book.findViewById<android.view.View>(R.id.drawer_address_book)
        val label = book.getString(row)
        // True when the view is a TextView showing the label or any descendant is, searched depth
        // first.
        fun shows(v: android.view.View): Boolean = (v as? TextView)?.text?.toString() == label ||
            v is android.view.ViewGroup && (0 until v.childCount).any { shows(v.getChildAt(it)) }
        fun find(v: android.view.View): android.view.View? = when {
            // The first clickable view whose subtree shows the label wins, so a row whose listener
            // sits on its layout is found rather than its inner text.
            v.hasOnClickListeners() && shows(v) -> v
            v is android.view.ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it)) }
            else -> null
        }
        // The !! fails the test when no clickable drawer entry shows the label.
        find(drawer)!!.performClick()
        val intent = shadowOf(book).nextStartedActivity
        assertEquals(type.name, intent.component!!.className)
        // Built from the very intent the drawer started, so any extras it carries reach the
        // screen.
        val screen = Robolectric.buildActivity(type, intent).setup().get()
        ChatTestSupport.settle()
        return screen
    }

    /** The colour in the middle of the online status dot on the face of the list's row that shows this name. */
    private fun dotColour(list: android.view.ViewGroup, name: String): Int {
        // Only children the list has laid out are searched; first throws if no visible row shows
        // the name.
        val row = (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.txt_character_name)?.text?.toString() == name }
        val dot = row.findViewById<android.view.View>(R.id.view_online_status)
        // Reads the centre pixel, e.g. (10, 10) on a 20 by 20 dot; real colours need the NATIVE
        // graphics mode set on the test that calls this.
        return dot.drawToBitmap().getPixel(dot.width / 2, dot.height / 2)
    }

    /** Taps the list's row that shows this name. */
    private fun tapRow(list: androidx.recyclerview.widget.RecyclerView, name: String) {
        // Gives the list a size so it creates and binds its children after the mode change;
        // without a layout childCount can be zero and no row is found.
        list.measure(0, 0); list.layout(0, 0, 480, 800) // the rows bound again in selection mode
        (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.txt_character_name).text.toString() == name }.performClick()
    }

    @Test
    fun aFavouriteIsRemovedInTheFavouriteList() {
        // The favourites section holds only Beta Friend, the row that remove mode then deletes.
        val book = openBook(""","favoriteList":[{"name":"","dcName":"","characters":[$beta]}]""")
        val favourites = fromDrawer(book, FavoriteListActivity::class.java, R.string.a021_title)
        assertTrue(StartTestSupport.texts(favourites).contains("Beta Friend"))
        // remove mode (action bar), the friend's row chosen, the footer's remove button
        favourites.switcher!!.findViewById<android.view.View>(R.id.btn_perform_action).performClick()
        val list = favourites.recyclerView!!
        tapRow(list, "Beta Friend")
        favourites.footer!!.findViewById<android.view.View>(R.id.footer_btn).performClick()
        ChatTestSupport.settle()
        // Both the request body naming cid 2002 and the row's removal from the screen are checked.
        assertTrue(server.last("DELETE", "/address-book/favoritelist")!!.body.contains("2002"))
        assertFalse(StartTestSupport.texts(favourites).contains("Beta Friend"))
    }

    @Test
    fun aBlockedFriendShowsInTheBlockList() {
        // Delta is already blocked; Beta and Epsilon are friends, and Beta is the one blocked
        // below.
        val book = openBook(""","blockList":[{"name":"","dcName":"","characters":[{"cid":"4004","accid":44,"name":"Delta Blocked",
            "dcName":"Dc","world":"World","portrait":""}]}]""", // a friend stays in the friends' section
            """$beta,{"cid":"5005","accid":55,"name":"Epsilon Friend","dcName":"Dc","world":"World","portrait":"","isSightUser":true}""")
        val list = book.findViewById<ExpandableListView>(R.id.expandable_address_book)
        // The block answer lists the earlier 4004 and the new 2002.
        server.put("POST", "/address-book/blocklist", """{"members":["4004","2002"]}""")
        book.onBlockAdd((list.expandableListAdapter as AddressBookAdapter).sections.flatMap { it.characters }.first { it.cid == "2002" })
        ChatTestSupport.confirmDialog()
        ChatTestSupport.settle()
        assertTrue(server.last("POST", "/address-book/blocklist")!!.body.contains("2002"))

        // The block list is read after the block, so Beta Friend must be among its rows.
        val blocked = fromDrawer(book, BlockListActivity::class.java, R.string.a011_title)
        assertTrue(StartTestSupport.texts(blocked).contains("Beta Friend"))
    }

    @Test
    fun aBlockedCharacterIsUnblockedInTheBlockList() {
        val book = openBook(""","blockList":[{"name":"","dcName":"","characters":[{"cid":"4004","accid":44,"name":"Delta Blocked",
            "dcName":"Dc","world":"World","portrait":""}]}]""")
        val blocked = fromDrawer(book, BlockListActivity::class.java, R.string.a011_title)
        assertTrue(StartTestSupport.texts(blocked).contains("Delta Blocked"))
        // unblock mode (action bar), the character's row chosen, the footer's unblock button
        server.put("DELETE", "/address-book/blocklist", """{"members":[]}""")
        blocked.actionView.findViewById<android.view.View>(R.id.btn_perform_action).performClick()
        tapRow(blocked.blockListView, "Delta Blocked")
        blocked.footer.findViewById<android.view.View>(R.id.footer_btn).performClick()
        ChatTestSupport.settle()
        assertTrue(server.last("DELETE", "/address-book/blocklist")!!.body.contains("4004"))
        assertFalse(StartTestSupport.texts(blocked).contains("Delta Blocked"))
    }

    @Test
    fun withNobodyListedTheListsShowTheirBlankWarnings() {
        // No favourites, block or black section: each list screen opens with no blocking dialog
        // and its blank warning visible.
        val book = openBook("")
        val blocked = fromDrawer(book, BlockListActivity::class.java, R.string.a011_title)
        assertTrue(blocked.blockingDialog == null)
        assertEquals(android.view.View.VISIBLE, blocked.warningView.visibility)
        // the favourites and the in-game blacklist alike, with no section from the server
        val favourites = fromDrawer(book, FavoriteListActivity::class.java, R.string.a021_title)
        assertTrue(favourites.blockingDialog == null)
        assertEquals(android.view.View.VISIBLE, favourites.warningView.visibility)
        // The in-game blacklist is reached only through its summary screen's button.
        val summary = fromDrawer(book, BlackListSummaryActivity::class.java, R.string.a016_title)
        summary.findViewById<android.view.View>(R.id.btn_black_list).performClick()
        val blackList = Robolectric.buildActivity(BlackListActivity::class.java, shadowOf(summary).nextStartedActivity).setup().get()
        ChatTestSupport.settle()
        assertTrue(blackList.blockingDialog == null)
        assertEquals(android.view.View.VISIBLE, blackList.warningView.visibility)
    }

    @Test
    fun aNewSearchFindsTheFriendsAnEarlierSearchHid() {
        // Each query filters the full friend list: "Beta" hides Epsilon, "Eps" brings it back, and
        // an empty query shows both.
        val book = openBook("", """$beta,{"cid":"5005","accid":55,"name":"Epsilon Friend","dcName":"Dc","world":"World","portrait":"","isSightUser":true}""")
        // the action bar's search icon opens the search bar; each text typed narrows the list again
        book.searchMenuItem!!.actionView!!.performClick()
        val search = book.searchBar.findViewById<androidx.appcompat.widget.SearchView>(R.id.search_view)
        search.setQuery("Beta", false)
        ChatTestSupport.settle()
        assertFalse(StartTestSupport.texts(book).contains("Epsilon Friend"))
        search.setQuery("Eps", false)
        ChatTestSupport.settle()
        assertTrue(StartTestSupport.texts(book).contains("Epsilon Friend"))
        search.setQuery("", false)
        ChatTestSupport.settle()
        assertTrue(StartTestSupport.texts(book).containsAll(listOf("Beta Friend", "Epsilon Friend")))
    }

    @Test
    fun theFilterSwitchBringsBackTheCharactersItHid() {
        // Zeta Player has no isSightUser field, unlike Beta, so switching the filter off hides
        // only Zeta.
        val book = openBook("", """$beta,{"cid":"7007","accid":77,"name":"Zeta Player","dcName":"Dc","world":"World","portrait":""}""")
        val filter = book.filterActiveSwitch!!
        assertTrue(StartTestSupport.texts(book).contains("Zeta Player"))
        filter.performClick() // off: app users only
        ChatTestSupport.settle()
        assertFalse(StartTestSupport.texts(book).contains("Zeta Player"))
        // a search while the filter is off, then the filter on again
        book.searchMenuItem!!.actionView!!.performClick()
        book.searchBar.findViewById<androidx.appcompat.widget.SearchView>(R.id.search_view).setQuery("Zeta", false)
        ChatTestSupport.settle()
        // The filter goes back on while the query "Zeta" is still entered, so Zeta must show
        // through both.
        filter.performClick()
        ChatTestSupport.settle()
        assertTrue(StartTestSupport.texts(book).contains("Zeta Player"))
    }

    @Test
    fun deletedCharactersSortAfterTheOthersInEitherOrder() {
        // Alpha Gone sorts before Beta by name but has hasDeleted, so it must come last; the check
        // repeats after the switch.
        val book = openBook("", """$beta,{"cid":"1001","accid":11,"name":"Alpha Gone","dcName":"Dc","world":"World","portrait":"","isSightUser":true,"hasDeleted":true}""")
        val list = book.findViewById<ExpandableListView>(R.id.expandable_address_book)
        fun names() = (list.expandableListAdapter as AddressBookAdapter).sections.flatMap { it.characters }.map { it.characterName }
        assertEquals(listOf("Beta Friend", "Alpha Gone"), names())
        book.blockListSwitch!!.performClick() // the online order off
        ChatTestSupport.settle()
        assertEquals(listOf("Beta Friend", "Alpha Gone"), names())
    }

    @Test
    fun theInGameBlacklistShows() {
        // One blacklisted character, so the summary's count text must contain "1" and the list
        // must show Gamma Black.
        val book = openBook(""","blackList":[{"name":"Blacklist","characters":[{"cid":"3003","accid":33,"name":"Gamma Black",
            "dcName":"Dc","world":"World","portrait":""}]}]""")
        val summary = fromDrawer(book, BlackListSummaryActivity::class.java, R.string.a016_title)
        assertTrue(summary.findViewById<TextView>(R.id.txt_list_character_count).text.contains("1"))
        summary.findViewById<android.view.View>(R.id.btn_black_list).performClick()
        val blackList = Robolectric.buildActivity(BlackListActivity::class.java, shadowOf(summary).nextStartedActivity).setup().get()
        ChatTestSupport.settle()
        assertTrue(StartTestSupport.texts(blackList).contains("Gamma Black"))
    }
}

