package com.quanefen.sight.view.home

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import app.databinding.DrawerHomeInnerBindingBase
import app.databinding.HomeMenuBinding
import app.media.MenuType
import app.ui.adapter.HomeMenuAdapter
import app.ui.adapter.HomeWidgetAdapter
import com.quanefen.sight.common.ui.app.homeMenuButton.BaseCustomHomeWidget
import com.quanefen.sight.common.ui.app.homeMenuButton.EditHomeSelectionHeader
import com.quanefen.sight.common.ui.app.homeMenuButton.HomeSelectionButton
import android.widget.ExpandableListView
import android.widget.TextView
import app.ui.CharacterActions
import com.quanefen.sight.view.AddressBookActivity
import android.content.Intent.ACTION_CHOOSER
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.os.Bundle
import android.webkit.WebView
import app.database.CharacterRepository
import app.ui.CharacterDetailSheet
import app.ui.adapter.HomeGridMenuAdapter
import app.ui.adapter.ItemDragCallback
import com.google.firebase.messaging.RemoteMessage
import com.quanefen.sight.service.SightFirebaseMessagingService
import com.quanefen.sight.view.EorzeaAlarmActivity
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import com.quanefen.sight.StartTestSupport
import com.quanefen.sight.view.EditHomeMenuActivity
import com.quanefen.sight.view.HomeActivity
import com.quanefen.sight.view.HomeStyleSettingActivity
import com.quanefen.sight.view.SignedIn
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
import standin.StandInServer

/** Home, its menu editor and the character profile, started as a signed-in user starts them. */
@RunWith(RobolectricTestRunner::class)
class HomeDashboardTest {
    /**
     * Started in setUp and stopped in tearDown; every test passes it to HomeStart.signIn and sets
     * its answers before the screen that reads them is opened.
     */
    private lateinit var server: StandInServer

    @Before
    fun setUp() {
        // The server is started before anything else, so every request made during sign-in and the
        // screen start-up reaches it.
        server = StandInServer.start()
        val app = org.robolectric.RuntimeEnvironment.getApplication()
        // The chooser activity registered here lets an intent for ACTION_CHOOSER resolve, as it
        // does on a device; chosenPage and the link taps rely on the started chooser intent that
        // wraps the page.
        shadowOf(app.packageManager).addResolveInfoForIntent(Intent(ACTION_CHOOSER),
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "android"; name = "ChooserActivity" } })
    }

    @After
    fun tearDown() {
        // The server is stopped first; Picasso is then reset so the next test starts with a fresh
        // image loader.
        server.stop()
        StartTestSupport.resetPicasso()
    }

    @Test
    fun dashboardShowsCharacterMenuClockAndBadges() {
        // The schedule badge of 5 and the three online characters below are the "5" and "3" the
        // test waits for on Home.
        server.put("GET", "/notification/badges", """{"chat":0,"schedule":5}""")
        server.put("GET", "/address-book/online-status", """{"characters":["c1","c2","c3"]}""")
        // signIn gives the application that Home is started from; start returns the running Home
        // activity.
        val home = HomeStart.start(HomeStart.signIn(server))
        // The badge and the online count come in after the requests answer, so the test waits for
        // both texts rather than reading them at once.
        HomeStart.until { StartTestSupport.texts(home).containsAll(listOf("5", "3")) }
        val texts = StartTestSupport.texts(home)
        println("Home: $texts")
        assertTrue(texts.contains("Tonberry"))
        // the drawer's header: in the home world, the home icon with the world's name, and the data center
        val drawer = DataBindingUtil.findBinding<DrawerHomeInnerBindingBase>(home.drawerLayout.findViewById(R.id.menu_status))!!
        // In the home world (the world and the current world of the sign-in are the same), the
        // header shows the home icon string, then the world, then the data center.
        assertEquals(listOf(home.getString(R.string.ICON_app_world_home), "Tonberry", "Mana"),
            listOf(drawer.iconWorld, drawer.txtWorldName, drawer.txtRegion).map { it.text.toString() })
        // the clock widget with its three time kinds
        assertTrue(texts.containsAll(listOf("LT", "ST", "ET")))
        // The clock shows at least one time as two digits, a colon and two digits, for example
        // "09:41".
        assertTrue(texts.any { it.matches(Regex("\\d\\d:\\d\\d")) })
        // server.last gives the most recent recorded request of that method and path; it is null
        // if Home never asked for the badges, and the !! then fails the test.
        assertEquals("t-1", server.last("GET", "/notification/badges")!!.header("token"))
    }

    /**
     * Removing the chat button in the editor, then paging through the page buttons; a second Home
     * started from the same application must read back the edited pages.
     */
    @Test
    fun removedMenuButtonStaysRemovedAfterRestart() {
        val app = HomeStart.signIn(server)
        val home = HomeStart.start(app)
        // The customise icon of the action bar opens the editor.
        home.supportActionBar!!.customView.findViewById<View>(R.id.btn_previous).performClick()
        // Home starts the editor for a result, so the intent is taken from the result queue rather
        // than from nextStartedActivity.
        val toEditor = shadowOf(home).nextStartedActivityForResult.intent
        assertEquals(EditHomeMenuActivity::class.java.name, toEditor.component!!.className)
        val editor = Robolectric.buildActivity(EditHomeMenuActivity::class.java, toEditor).setup().get()
        // The editor fills its first page after start-up; nine buttons are the default page before
        // the chat one is removed.
        HomeStart.until { (pageGrid(editor.window.decorView)?.adapter as HomeWidgetAdapter?)?.items?.size == 9 }
        val page = pageGrid(editor.window.decorView)!!
        // The index of the chat button in the page adapter; findViewHolderForAdapterPosition gives
        // its holder only because the grid is laid out with it bound.
        val chat = (page.adapter as HomeWidgetAdapter).items.indexOfFirst { it.menuType == MenuType.CHAT }
        page.findViewHolderForAdapterPosition(chat)!!.itemView.findViewById<View>(R.id.btn_delete).performClick()
        // the page buttons: empty pages added up to the limit (5), back, forth; the last page deleted, then a middle one;
        // the counters follow
        val counters = editor.binding as HomeMenuBinding
        // Formats the pager as "current/total left/right"; after four added pages from one,
        // currentItem is 4 of 5, which gives "5/5 5/5".
        val pages = { "${counters.pager.currentItem + 1}/${counters.pager.adapter!!.itemCount} ${counters.leftCounter.text}/${counters.rightCounter.text}" }
        // Each add shows the new last page, so four adds from one page end on page 5 of 5, the
        // limit.
        repeat(4) { counters.iconSecondary.performClick() }
        HomeStart.until { pages() == "5/5 5/5" }
        // Back one page: 4 of 5, with both counters following the pager.
        counters.iconQuaternary.performClick()
        HomeStart.until { pages() == "4/5 4/5" }
        // Forward again to the last page, 5 of 5.
        counters.iconPrimary.performClick()
        HomeStart.until { pages() == "5/5 5/5" }
        // Deleting the shown last page leaves four pages and shows the new last one, "4/4 4/4".
        counters.iconTertiary.performClick()
        HomeStart.until { pages() == "4/4 4/4" }
        // Back to page 3 of 4, so the next delete takes a middle page.
        counters.iconQuaternary.performClick()
        HomeStart.until { pages() == "3/4 3/4" }
        // Deleting page 3 of 4 leaves three pages and shows page 3 of 3.
        counters.iconTertiary.performClick()
        HomeStart.until { pages() == "3/3 3/3" }
        // the shown last page deleted down to one page, four pages added and the last one deleted again down to one, two added
        val deleteShown = { shown: String -> counters.iconTertiary.performClick(); HomeStart.until { pages() == shown } }
        // From three pages, two deletes of the shown page end on a single page.
        listOf("2/2 2/2", "1/1 1/1").forEach(deleteShown)
        repeat(4) { counters.iconSecondary.performClick() }
        HomeStart.until { pages() == "5/5 5/5" }
        // Four deletes bring the five pages back down to one, each delete showing the new last
        // page.
        listOf("4/4 4/4", "3/3 3/3", "2/2 2/2", "1/1 1/1").forEach(deleteShown)
        // Two adds from one page leave three pages, the count that the restarted Home must read
        // back.
        repeat(2) { counters.iconSecondary.performClick() }
        HomeStart.until { pages() == "3/3 3/3" }
        // the editor's style icon opens the home style (wallpaper) screen
        withText(editor.window.decorView, editor.getString(R.string.ICON_app_home_setting_style))!!.performClick()
        assertEquals(HomeStyleSettingActivity::class.java.name, shadowOf(editor).nextStartedActivity.component!!.className)
        // The editor is finished before Home is started again from the same application, which
        // then reads the pages from what the editor stored.
        editor.finish()

        val again = HomeStart.start(app)
        // The first page, without the chat button, has eight of the nine buttons left.
        HomeStart.until { again.viewModel.pages[0]?.size == 8 }
        // The three pages from the last step above, two of them without any button.
        assertEquals(3, again.viewModel.pages.size) // the pages kept, the empty ones too
        // The default order with CHAT removed and nothing else moved.
        assertEquals(listOf(MenuType.CLOCK, MenuType.ADDRESS, MenuType.SCHEDULE, MenuType.FELLOWSHIP, MenuType.ITEM, MenuType.EXHIBIT,
            MenuType.PURCHASE, MenuType.VENTURE), again.viewModel.pages[0]!!.map { it.menuType })
    }

    @Test
    fun headerFaceOpensTheCharacterProfile() {
        // The stub answer carries "lodestonecid" 9, which the sheet's link puts into the page
        // address checked at the end.
        server.put("GET", "/address-book/c-100/profile",
            """{"updatedAt":2,"character":{"cid":"c-100","accid":7,"name":"Kan Ra","world":"Tonberry","dcName":"Mana","portrait":"p1","classJob":"19","skills":[],"lodestonecid":"9"}}""")
        val home = HomeStart.start(HomeStart.signIn(server))
        home.findViewById<View>(R.id.view_character_face).performClick()
        // The sheet is added as a fragment under this tag once the face is tapped, which need not
        // happen within the click itself.
        HomeStart.until { home.supportFragmentManager.findFragmentByTag("CharacterDetailBottomSheetFragment") != null }
        val sheet = home.supportFragmentManager.findFragmentByTag("CharacterDetailBottomSheetFragment")!!
        // The fragment's view exists before the profile is shown, so the wait also needs the
        // character's name among its visible texts.
        HomeStart.until { sheet.view != null && texts(sheet.requireView()).contains("Kan Ra") }
        assertTrue(texts(sheet.requireView()).contains("Tonberry"))
        // The first profile request sends updatedAt 0 as its query, while the stub answers with 2.
        assertEquals("0", server.last("GET", "/address-book/c-100/profile")!!.query("updatedAt"))
        // the character's web page opens in the browser from the sheet's link
        (sheet as CharacterDetailSheet).binding!!.content.performClick()
        // The page address holds the stub's lodestonecid, 9, and comes out of the chooser that
        // wraps it.
        assertEquals("http://127.0.0.1:18765/lodestone/character/9/", chosenPage(home))
    }

    /** The profile sheet open while the screen is re-created (a rotation): the new sheet shows the same character. */
    @Test
    fun theCharacterProfileShowsAgainAfterARotation() {
        // The same profile stub as the test above, with lodestonecid 9.
        server.put("GET", "/address-book/c-100/profile",
            """{"updatedAt":2,"character":{"cid":"c-100","accid":7,"name":"Kan Ra","world":"Tonberry","dcName":"Mana","portrait":"p1","classJob":"19","skills":[],"lodestonecid":"9"}}""")
        val app = HomeStart.signIn(server)
        // The ActivityController is kept, because recreate is called on it and get() then gives
        // the new activity.
        val screen = Robolectric.buildActivity(HomeActivity::class.java, Intent(app, HomeActivity::class.java)).setup()
        screen.get().findViewById<View>(R.id.view_character_face).performClick()
        // Reads the sheet through screen.get() on each call, so after recreate it looks at the new
        // activity's fragment manager and not at the destroyed one.
        val shown = { screen.get().supportFragmentManager.findFragmentByTag("CharacterDetailBottomSheetFragment")?.view?.let { texts(it).contains("Kan Ra") } == true }
        HomeStart.until(condition = shown)
        // The wait after this re-creation passes only if the new activity shows the sheet again
        // with the same character.
        screen.recreate()
        HomeStart.until(condition = shown)
    }

    @Test
    fun eachMenuButtonOpensItsScreen() {
        // Each menu button but the clock is tapped, and the screen it opens is recorded; then a
        // character still in the game gets a confirmation before the item list opens.
        val app = HomeStart.signIn(server)
        val home = HomeStart.start(app)
        // The default page has nine buttons, the clock included.
        HomeStart.until { menuGrid(home.window.decorView)?.adapter?.itemCount == 9 }
        val grid = menuGrid(home.window.decorView)!!
        val items = (grid.adapter as HomeMenuAdapter).items
        // each button is labelled by the string its master row names
        val labels = StartTestSupport.texts(home)
        // The joined labels are the assertion's message, so a failure shows what was on screen.
        assertTrue(labels.toString(), labels.containsAll(listOf("Chat", "Friends", "Events", "Items")))
        // the character's status line says when it was read, as a date and time
        HomeStart.until { StartTestSupport.texts(home).any { it.startsWith("[As of ") } }
        val status = StartTestSupport.texts(home).first { it.startsWith("[As of ") }
        // The status text starts, for example, "[As of 5/12 9:41] " and then has further text.
        assertTrue(status, Regex("""\[As of \d+/\d+ \d+:\d\d] .+""").matches(status))
        // The clock is left out, so the map holds the other eight buttons, keyed by their menu
        // type.
        val opened = items.indices.filter { items[it].menuType != MenuType.CLOCK }.associate { i ->
            grid.scrollToPosition(i)
            HomeStart.until { grid.findViewHolderForAdapterPosition(i) != null }
            grid.findViewHolderForAdapterPosition(i)!!.itemView.performClick()
            // the game-login features open their screen once /character/worlds answers
            HomeStart.until { shadowOf(home).peekNextStartedActivity() != null }
            val intent = shadowOf(home).nextStartedActivity
            // the game-login screens open in the home world's mode: the fetched world is the current one
            if (intent.hasExtra("WKT")) assertEquals(items[i].menuType.name, false, intent.getBooleanExtra("WKT", true))
            // Only the simple class name of the started screen is recorded.
            items[i].menuType to intent.component!!.className.substringAfterLast('.')
        }
        assertEquals(mapOf(MenuType.CHAT to "ChatRoomListActivity", MenuType.ADDRESS to "AddressBookActivity",
            MenuType.SCHEDULE to "ScheduleListActivity", MenuType.FELLOWSHIP to "FellowshipActivity",
            MenuType.ITEM to "ItemListActivity", MenuType.EXHIBIT to "MarketListingRetainerSelectActivity",
            MenuType.PURCHASE to "MarketPurchaseCategorySelectActivity", MenuType.VENTURE to "VentureRetainerListActivity"), opened)

        // a character still in the game (SERVER_ERROR_LOGIN_PLAYING_GAME): the confirmation's "Log out" opens the screen
        server.put("GET", "/character/worlds", """{"loginStatusCode":1024,"getBagFlag":true,"world":"Tonberry","currentWorld":"Tonberry"}""")
        val item = items.indexOfFirst { it.menuType == MenuType.ITEM }
        grid.scrollToPosition(item)
        HomeStart.until { grid.findViewHolderForAdapterPosition(item) != null }
        grid.findViewHolderForAdapterPosition(item)!!.itemView.performClick()
        val title = home.getString(R.string.game_loginkick_confirm_title)
        // The dialog is matched by its title text, since other dialogs may also be shown.
        HomeStart.until { ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.txt_title)?.text?.toString() == title }
        val kick = ShadowDialog.getLatestDialog()
        // Exactly one of the two buttons must be visible and read "Log out"; single fails if none
        // or both do.
        listOf(R.id.btn_main, R.id.btn_sub).map { kick.findViewById<TextView>(it) }.single { it.visibility == View.VISIBLE && it.text == "Log out" }.performClick()
        // The confirmed log-out leads to the same screen as the plain tap above.
        assertEquals("ItemListActivity", shadowOf(home).nextStartedActivity.component!!.className.substringAfterLast('.'))
    }

    @Test
    fun eachDrawerEntryOpensItsScreen() {
        val app = HomeStart.signIn(server)
        // The controller is kept, so that Home can be paused and resumed between the taps.
        val controller = Robolectric.buildActivity(HomeActivity::class.java, Intent(app, HomeActivity::class.java)).setup()
        val home = controller.get()
        // the coins and the settings open the app's screens (back on Home, the next one opens)
        val screens = listOf(R.id.view_moogle_coins, R.id.menu_settings).map { id ->
            home.findViewById<View>(id).performClick()
            // Pausing and resuming stands for coming back to Home from the opened screen before
            // the next entry is tapped.
            controller.pause().resume()
            shadowOf(home).nextStartedActivity.component!!.className.substringAfterLast('.')
        }
        assertEquals(listOf("MarketPurchaseCategorySelectActivity", "SettingsActivity"), screens)
        // the guide, Q&A, patch notes, support and about pages open in the browser, in the app's language
        val pages = listOf(R.id.menu_guide, R.id.menu_qa, R.id.menu_patch_note, R.id.menu_support, R.id.menu_about).map { id ->
            home.findViewById<View>(id).performClick()
            // Each browser entry is recorded as its intent's action and address.
            shadowOf(home).nextStartedActivity.let { it.action + " " + it.dataString }
        }
        // the shipped addresses (WEBVIEW_APP_*) with the app's language
        assertEquals(listOf("guide", "qa", "patchnote", "contact", "about").map { "android.intent.action.VIEW http://127.0.0.1:18765/web/na/$it" }, pages)
    }

    @Test
    fun aFriendsRowOpensTheirCharacterSheet() {
        // One group, "fr", with a single friend; that friend is child 0 of group 0 in the list
        // below.
        server.put("GET", "/address-book", """{"updatedAt":5,"addressBook":{"fr":[{"name":"Friends","dcName":"Mana",
            "characters":[{"cid":"c-200","accid":22,"name":"Beta Friend","dcName":"Mana","world":"Ixion","portrait":"","isSightUser":true}]}]}}""")
        // The friend's profile carries lodestonecid 200, which appears in the web page address at
        // the end.
        server.put("GET", "/address-book/c-200/profile",
            """{"updatedAt":3,"character":{"cid":"c-200","accid":22,"name":"Beta Friend","world":"Ixion","dcName":"Mana","portrait":"","classJob":"19","skills":[],"lodestonecid":"200"}}""")
        HomeStart.signIn(server)
        // SignedIn.start opens the address book as the signed-in user.
        val book = SignedIn.start(AddressBookActivity::class.java)
        val list = book.findViewById<ExpandableListView>(R.id.expandable_address_book)
        HomeStart.until { StartTestSupport.texts(book).contains("Beta Friend") }
        // Converts group 0's child 0 into its flat list position, which counts group rows as well.
        val flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 0))
        // The flat position less the first visible one gives the index among the list's child
        // views, which hold only the rows on screen.
        list.performItemClick(list.getChildAt(flat - list.firstVisiblePosition), flat, 0)
        // The sheet is added under this tag and becomes usable once its view exists.
        HomeStart.until { (book.supportFragmentManager.findFragmentByTag("CharacterInfoFragment") as? CharacterActions)?.view != null }
        val sheet = book.supportFragmentManager.findFragmentByTag("CharacterInfoFragment")!!.requireView()
        assertTrue(texts(sheet).containsAll(listOf("Beta Friend", "Ixion")))
        // the header opens the friend's web page, once their profile (with its lodestone id) is stored
        HomeStart.until { CharacterRepository.loadCharacter("c-200") != null }
        (book.supportFragmentManager.findFragmentByTag("CharacterInfoFragment") as CharacterActions).header!!.headerLayout.performClick()
        HomeStart.until { book.supportFragmentManager.findFragmentByTag("CharacterWebViewSheet")?.view != null }
        // The sheet's WebView is found below its root view; the !! fails the test if there is
        // none.
        val page = book.supportFragmentManager.findFragmentByTag("CharacterWebViewSheet")!!.requireView().let { webView(it) }!!
        // ShadowWebView records the last address given to the WebView.
        assertEquals("http://127.0.0.1:18765/lodestone/character/200/", shadowOf(page).lastLoadedUrl)
    }

    /** The friend's web page sheet open while the address book is re-created (a rotation): the new sheet loads the same page. */
    @Test
    fun theFriendsWebPageLoadsAgainAfterARotation() {
        // The same address book and profile stubs as the test above.
        server.put("GET", "/address-book", """{"updatedAt":5,"addressBook":{"fr":[{"name":"Friends","dcName":"Mana",
            "characters":[{"cid":"c-200","accid":22,"name":"Beta Friend","dcName":"Mana","world":"Ixion","portrait":"","isSightUser":true}]}]}}""")
        server.put("GET", "/address-book/c-200/profile",
            """{"updatedAt":3,"character":{"cid":"c-200","accid":22,"name":"Beta Friend","world":"Ixion","dcName":"Mana","portrait":"","classJob":"19","skills":[],"lodestonecid":"200"}}""")
        val app = HomeStart.signIn(server)
        // The controller is kept, so that recreate can be called and get() then returns the new
        // activity.
        val screen = Robolectric.buildActivity(AddressBookActivity::class.java, Intent(app, AddressBookActivity::class.java)).setup()
        val list = screen.get().findViewById<ExpandableListView>(R.id.expandable_address_book)
        HomeStart.until { StartTestSupport.texts(screen.get()).contains("Beta Friend") }
        val flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 0))
        // Opens the same friend's sheet as the test above, by their flat position.
        list.performItemClick(list.getChildAt(flat - list.firstVisiblePosition), flat, 0)
        // Both the stored profile and the sheet's view are needed before the header can open the
        // page.
        HomeStart.until { CharacterRepository.loadCharacter("c-200") != null && (screen.get().supportFragmentManager.findFragmentByTag("CharacterInfoFragment") as? CharacterActions)?.view != null }
        (screen.get().supportFragmentManager.findFragmentByTag("CharacterInfoFragment") as CharacterActions).header!!.headerLayout.performClick()
        // Reads the last loaded address through screen.get() each time, so after recreate it is
        // the new sheet's WebView that is read.
        val page = { screen.get().supportFragmentManager.findFragmentByTag("CharacterWebViewSheet")?.view?.let { webView(it) }?.let { shadowOf(it).lastLoadedUrl } }
        HomeStart.until { page() != null }
        // Only a new sheet that loads the page again makes the next wait pass.
        screen.recreate()
        HomeStart.until { page() != null }
        assertEquals("http://127.0.0.1:18765/lodestone/character/200/", page())
    }

    @Test
    fun grantedLoginBonusShowsOverHome() {
        // Three nuts after the grant, one received, a maximum of 20, and two before it; these give
        // the "+1", "/20" and the counts below.
        server.put("POST", "/login-bonus", """{"kupoNuts":[{"createdAt":1,"expiredAt":2},{"createdAt":1,"expiredAt":2},{"createdAt":1,"expiredAt":2}],"receivedKupoNutsNum":1,"maxKupoNutsNum":20,"beforeKupoNutsCount":2}""")
        // The bonus is granted during start-up, so no tap is needed.
        val home = HomeStart.start(HomeStart.signIn(server))
        // the bonus popup is a window of its own over Home
        HomeStart.until { popupTexts().isNotEmpty() }
        val texts = popupTexts()
        println("Login bonus: $texts")
        assertTrue(texts.containsAll(listOf(home.getString(R.string.dialog_get_kupo_title), "+1", "/20")))
        // the count goes from the count before (2) to the count after (3 nuts)
        assertTrue(texts.any { it == "2" || it == "3" })
        assertTrue(server.last("POST", "/login-bonus")!!.header("token") == "t-1")
    }

    /**
     * A tall screen (411 by 891 dp), on which the grid has room for the alarm tile.
     */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun onATallScreenTheAlarmTileShowsAndOpensTheAlarms() {
        // the start-up download's screen measured the display; on Home its height between the bars gives 6 or more rows
        val home = HomeStart.start(HomeStart.signIn(server))
        // Waits for any buttons, since the count on this screen differs from the default nine.
        HomeStart.until { (menuGrid(home.window.decorView)?.adapter?.itemCount ?: 0) > 0 }
        val grid = menuGrid(home.window.decorView)!!
        val items = (grid.adapter as HomeMenuAdapter).items
        // the alarm tile follows the clock
        val alarm = items.indexOfFirst { it.menuType == MenuType.ALARM }
        // If there is no alarm tile, or it is the first one, getOrNull gives null and the
        // assertion fails rather than throwing.
        assertEquals(MenuType.CLOCK, items.getOrNull(alarm - 1)?.menuType)
        // The alarm tile's holder must be bound without scrolling; the !! fails otherwise.
        grid.findViewHolderForAdapterPosition(alarm)!!.itemView.performClick()
        assertEquals(EorzeaAlarmActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
    }

    @Test
    fun visitingAnotherWorldTheHeaderShowsItWithTheVisitorIcon() {
        val app = HomeStart.signIn(server)
        // Set after sign-in and before Home starts, so this is the answer Home reads; the world
        // and the current world differ.
        server.put("GET", "/character/worlds", """{"loginStatusCode":0,"getBagFlag":true,"world":"Tonberry","currentWorld":"Ixion"}""")
        val home = HomeStart.start(app)
        // The left header text shows the current world, Ixion, rather than the home world.
        HomeStart.until { home.binding.leftText.text.toString() == "Ixion" }
        assertEquals(home.getString(R.string.ICON_app_world_wanderer), home.binding.headerText.text.toString())
    }

    @Test
    fun confirmingTheOnlineStatusSendsItAndShowsTheDrawerEntry() {
        // a status not chosen yet (2) asks for it
        server.put("GET", "/online-status/character/setting", """{"visibleOnlineStatus":2}""")
        val home = HomeStart.start(HomeStart.signIn(server))
        val entry = home.drawerLayout.findViewById<View>(R.id.menu_status)
        // the dialog that asks, with the character's face
        HomeStart.until { ShadowDialog.getShownDialogs().any { it.isShowing && it.findViewById<View>(R.id.img_face_icon) != null } }
        // The drawer entry stays hidden while the status is still not chosen.
        assertEquals(View.GONE, entry.visibility)
        // The sub button shows the status, so the request sends 1 and the entry becomes visible.
        ShadowDialog.getShownDialogs().first { it.isShowing && it.findViewById<View>(R.id.img_face_icon) != null }.findViewById<View>(R.id.btn_sub).performClick()
        HomeStart.until { entry.visibility == View.VISIBLE }
        assertEquals("""{"visibleOnlineStatus":1}""", server.last("POST", "/online-status/character/setting")!!.body)
        // the drawer's entry asks again: keeping it hidden sends 0 and tells so
        entry.performClick()
        // The entry opens the asking dialog again; its main button keeps the status hidden, which
        // sends 0, and a dialog then says so.
        ShadowDialog.getShownDialogs().last { it.isShowing && it.findViewById<View>(R.id.img_face_icon) != null }.findViewById<View>(R.id.btn_main).performClick()
        val hidden = home.getString(R.string.update_onlinestatus_setting_off_title)
        HomeStart.until { ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.txt_title)?.text?.toString() == hidden }
        assertEquals("""{"visibleOnlineStatus":0}""", server.last("POST", "/online-status/character/setting")!!.body)
    }

    /** The menu editor's sheet of items open while the screen is re-created (a rotation): the new sheet still adds the item tapped. */
    @Test
    fun theMenuItemSheetStillAddsAfterARotation() {
        val home = HomeStart.start(HomeStart.signIn(server))
        home.supportActionBar!!.customView.findViewById<View>(R.id.btn_previous).performClick()
        // The editor is started from the intent Home queued for a result and kept as a controller,
        // so that it can be re-created.
        val screen = Robolectric.buildActivity(EditHomeMenuActivity::class.java, shadowOf(home).nextStartedActivityForResult.intent).setup()
        // Counts the buttons on the editor's shown page through screen.get(), so that it reads the
        // new activity after recreate.
        val buttons = { (pageGrid(screen.get().window.decorView)?.adapter as HomeWidgetAdapter?)?.items?.size }
        HomeStart.until { buttons() == 9 }
        screen.get().binding.textIcon.performClick()
        // The visible widgets of the item sheet, or an empty list while the sheet or its view is
        // missing.
        val offered = { screen.get().supportFragmentManager.findFragmentByTag("HomeMenuSelectionSheet")?.view?.let { widgets(it) }.orEmpty() }
        HomeStart.until { offered().any { it is HomeSelectionButton } }
        screen.recreate()
        HomeStart.until { buttons() == 9 && offered().any { it is HomeSelectionButton } }
        // The widget after the last section header is that section's first item; in the next test
        // that is the Lodestone shortcut.
        offered().let { it[it.indexOfLast { w -> w is EditHomeSelectionHeader } + 1] }.performClick()
        // The tapped item is added to the page, nine buttons becoming ten.
        HomeStart.until { buttons() == 10 }
    }

    @Test
    fun anAddedAndAMovedShortcutAreSavedShownOnHomeAndOpenTheirLink() {
        val app = HomeStart.signIn(server)
        val home = HomeStart.start(app)
        home.supportActionBar!!.customView.findViewById<View>(R.id.btn_previous).performClick()
        val editor = Robolectric.buildActivity(EditHomeMenuActivity::class.java, shadowOf(home).nextStartedActivityForResult.intent).setup().get()
        // The default page of nine buttons must be shown before the sheet is opened.
        HomeStart.until { (pageGrid(editor.window.decorView)?.adapter as HomeWidgetAdapter?)?.items?.size == 9 }
        // the add button opens the sheet of items; the Lodestone shortcut goes to the end of the page
        editor.binding.textIcon.performClick()
        // Waits until the sheet's view holds at least one selectable button.
        HomeStart.until { editor.supportFragmentManager.findFragmentByTag("HomeMenuSelectionSheet")?.view?.let { widgets(it) }?.any { it is HomeSelectionButton } == true }
        // the menu page lists the features, then the shortcuts: the Lodestone one comes first
        val offered = widgets(editor.supportFragmentManager.findFragmentByTag("HomeMenuSelectionSheet")!!.requireView())
        // The first item after the last header, which is the shortcut section's first, the
        // Lodestone one.
        offered[offered.indexOfLast { it is EditHomeSelectionHeader } + 1].performClick()
        // The shortcut is added to the end of the page, nine buttons becoming ten.
        HomeStart.until { (pageGrid(editor.window.decorView)?.adapter as HomeWidgetAdapter?)?.items?.size == 10 }
        // a drag moves it before the chat button
        val page = pageGrid(editor.window.decorView)!!
        val buttons = page.adapter as HomeWidgetAdapter
        // The shortcut's position is at the end of the page and the chat button's is after the
        // clock, so moving one to the other puts the shortcut second.
        val from = buttons.items.indexOfFirst { it.menuType == MenuType.LINK_LODESTONE }
        val to = buttons.items.indexOfFirst { it.menuType == MenuType.CHAT }
        // The drag callback's onMove is called directly with the two holders, as a finished drag
        // would call it.
        ItemDragCallback(buttons, editor.binding.pager.adapter as HomeGridMenuAdapter)
            .onMove(page, page.findViewHolderForAdapterPosition(from)!!, page.findViewHolderForAdapterPosition(to)!!)
        // The editor is finished before Home is started again, so Home reads the saved page.
        editor.finish()

        val again = HomeStart.start(app)
        HomeStart.until { menuGrid(again.window.decorView)?.adapter?.itemCount == 10 }
        val grid = menuGrid(again.window.decorView)!!
        // The clock stays first, and the shortcut now comes before chat and the address book.
        assertEquals(listOf(MenuType.CLOCK, MenuType.LINK_LODESTONE, MenuType.CHAT, MenuType.ADDRESS),
            (grid.adapter as HomeMenuAdapter).items.take(4).map { it.menuType })
        // Position 1 is the moved shortcut, so its link is what the chooser is asked to open.
        grid.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        // its link (LINK_LODESTONE) in the Lodestone's language
        assertEquals("http://127.0.0.1:18765/lodestone/na/", chosenPage(again))
    }

    @Test
    fun aNewsNoticeShowsTheNewsIconWithItsCount() {
        val app = HomeStart.signIn(server)
        // the server's notice comes as a push
        Robolectric.buildService(SightFirebaseMessagingService::class.java).create().get().onMessageReceived(RemoteMessage(Bundle().apply {
            putString("title", "pu001_message_title"); putString("news_url", StandInServer.BASE_URL + "news/7"); putString("body", "Patch notes"); putString("news_banner_url", "")
        }))
        val home = HomeStart.start(app)
        // The icon and its count are nullable views on Home, shown once the stored notice is read.
        HomeStart.until { home.newsUpdateIcon?.visibility == View.VISIBLE }
        // One notice was received, so the count reads 1.
        assertEquals("1", home.newsUpdateCount!!.text.toString())
    }

    /** The page a tap offers to open in the browser: the system's chooser (registered here, as a device has it) wraps it. */
    private fun chosenPage(activity: android.app.Activity): String? {
        // Gives null when nothing was started, so callers can compare the result with an expected
        // address.
        val chooser = shadowOf(activity).nextStartedActivity ?: return null
        assertEquals(ACTION_CHOOSER, chooser.action)
        // The chooser wraps the page's intent in EXTRA_INTENT; the !! fails the test if it is
        // missing.
        return chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.dataString
    }

    /**
     * Depth first, the first WebView under v, or null if there is none.
     */
    private fun webView(v: View): WebView? = v as? WebView
        ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { webView(g.getChildAt(it)) } }

    /** The texts of the login bonus popup's window, if one is shown. */
    private fun popupTexts(): List<String> {
        // WindowManagerGlobal is a hidden class, so it and its list of window root views are
        // reached by reflection.
        val global = Class.forName("android.view.WindowManagerGlobal")
        @Suppress("UNCHECKED_CAST")
        val roots = global.getDeclaredField("mViews").apply { isAccessible = true }.get(global.getMethod("getInstance").invoke(null)) as List<View>
        // The Compose popup is the window root whose class's simple name is PopupLayoutView; with
        // none shown, the list is empty.
        val popup = roots.firstOrNull { it.javaClass.simpleName == "PopupLayoutView" } as? ViewGroup ?: return emptyList()
        // The popup's first child gives the Compose semantics tree; the unmerged root keeps every
        // text node apart.
        val root = (popup.getChildAt(0) as? RootForTest ?: return emptyList()).semanticsOwner.unmergedRootSemanticsNode
        // Collects each node's Text entries, then those of its children in order; nodes with no
        // text add nothing.
        fun walk(n: SemanticsNode): List<String> =
            n.config.getOrElse(SemanticsProperties.Text) { emptyList() }.map { it.text } + n.children.flatMap { walk(it) }
        return walk(root)
    }

    /** Home's grid of the shown page. */
    private fun menuGrid(v: View): RecyclerView? = (v as? RecyclerView)?.takeIf { it.adapter is HomeMenuAdapter }
        ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { menuGrid(g.getChildAt(it)) } }

    /**
     * Depth first, the first TextView whose text equals the given text exactly, or null if there
     * is none.
     */
    private fun withText(v: View, text: String): View? = (v as? TextView)?.takeIf { it.text.toString() == text }
        ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { withText(g.getChildAt(it), text) } }

    /** The shown home widgets (menu buttons, clock) under this view. */
    private fun widgets(v: View): List<BaseCustomHomeWidget> = when {
        // A view that is not visible hides its whole subtree, so widgets inside hidden pages or
        // sections are left out.
        v.visibility != View.VISIBLE -> emptyList()
        v is BaseCustomHomeWidget -> listOf(v)
        v is ViewGroup -> (0 until v.childCount).flatMap { widgets(v.getChildAt(it)) }
        else -> emptyList()
    }

    /** The editor's grid of the shown page. */
    private fun pageGrid(v: View): RecyclerView? = (v as? RecyclerView)?.takeIf { it.adapter is HomeWidgetAdapter }
        ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { pageGrid(g.getChildAt(it)) } }

    /**
     * The visible, non-blank texts under v, a parent's own text before those of its children.
     */
    private fun texts(v: View): List<String> {
        // A view that is not visible is skipped along with all its children.
        if (v.visibility != View.VISIBLE) return emptyList()
        val own = if (v is TextView && v.text.isNotBlank()) listOf(v.text.toString()) else emptyList()
        return own + if (v is android.view.ViewGroup) (0 until v.childCount).flatMap { texts(v.getChildAt(it)) } else emptyList()
    }
}
