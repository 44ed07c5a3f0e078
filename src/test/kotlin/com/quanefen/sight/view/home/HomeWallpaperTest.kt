package com.quanefen.sight.view.home

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.dto.CompletedQuestDto
import app.home.HomeStyleViewModel
import app.ui.WallpaperSelectionSheet
import app.ui.adapter.WallpaperCategoryAdapter
import com.quanefen.sight.StartTestSupport
import com.quanefen.sight.common.util.SettingUtil
import com.quanefen.sight.view.HomeStyleSettingActivity
import com.quanefen.sight.view.SignedIn
import com.square_enix.android_googleplay.ffxivcomapp_n.R
import com.sun.net.httpserver.HttpServer
import database.SightDatabaseProvider
import java.io.ByteArrayOutputStream
import java.net.InetSocketAddress
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowSystemClock
import standin.StandInServer

/** A wallpaper chosen on the home style screen is saved and shown again after a restart; the rule of the screen's cards. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class HomeWallpaperTest {
    private lateinit var server: StandInServer
    // the resource server of the wallpapers: one green 160x90 picture
    private val images = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)

    @Before
    fun setUp() {
        server = StandInServer.start()
        val picture = Bitmap.createBitmap(160, 90, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.GREEN) }
        val png = ByteArrayOutputStream().also { picture.compress(Bitmap.CompressFormat.PNG, 100, it) }.toByteArray()
        images.createContext("/img/bg/") { ex ->
            ex.responseHeaders.add("Content-Type", "image/png")
            ex.sendResponseHeaders(200, png.size.toLong()); ex.responseBody.use { it.write(png) }
        }
        images.start()
    }

    @After
    fun tearDown() {
        images.stop(0)
        server.stop()
        StartTestSupport.resetPicasso()
    }

    @Test
    fun chosenWallpaperIsSavedAndShownAfterARestart() {
        server.game("INSERT INTO SightSkin VALUES (7, '7', 'Skin', '7.0', 1, '{global.uriAppResources}img/bg/bg07.png', 0)")
        val app = HomeStart.signIn(server)
        // the resource server's address, as the start saves the global settings
        SettingUtil.putString("preference_firestore_env_global", """{"uriAppResources":"http://127.0.0.1:${images.address.port}/"}""")

        val style = SignedIn.start(HomeStyleSettingActivity::class.java, Intent(app, HomeStyleSettingActivity::class.java))
        val categories = style.findViewById<RecyclerView>(R.id.recycler_background_category_list)
        HomeStart.until { style.viewModel.cards.size == 2 && categories.adapter?.itemCount == 2 }
        // the patch 7 card (after "my character") opens the selection sheet with its wallpaper's thumbnail
        val card = (categories.adapter as WallpaperCategoryAdapter).wallpaperCategories.indexOfFirst { it.category == "7" }
        categories.scrollToPosition(card)
        HomeStart.until { categories.findViewHolderForAdapterPosition(card) != null }
        categories.findViewHolderForAdapterPosition(card)!!.itemView.performClick()
        HomeStart.until { style.supportFragmentManager.fragments.any { it is WallpaperSelectionSheet && it.view != null } }
        val sheet = style.supportFragmentManager.fragments.single { it is WallpaperSelectionSheet }
        val grid = sheet.requireView().findViewById<RecyclerView>(R.id.recycler_background_list)
        // Picasso hands loaded pictures to the screen in batches 200 ms apart: the clock has to pass
        HomeStart.until { ShadowSystemClock.advanceBy(Duration.ofMillis(50)); grid.findViewHolderForAdapterPosition(0)?.itemView?.findViewById<View>(R.id.img_background)?.visibility == View.VISIBLE }
        grid.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.img_background).performClick()
        // the picture is saved, the choice stored and the sheet closed
        HomeStart.until { sheet.isRemoving || !sheet.isAdded }
        val stored = SightDatabaseProvider.getInstance().getDatabase().dutyDao().findByCharacter("c-100")!!
        assertEquals(7, stored.wallpaperNexKey)
        style.finish()

        // after a restart Home shows the saved picture, and the style screen has patch 7 chosen
        val home = HomeStart.start(app)
        HomeStart.until { home.binding.bottomBarLayout.visibility == View.VISIBLE }
        assertNotNull(home.binding.logoImage.drawable)
        val again = SignedIn.start(HomeStyleSettingActivity::class.java, Intent(app, HomeStyleSettingActivity::class.java))
        HomeStart.until { again.viewModel.cards.isNotEmpty() }
        assertEquals(listOf("7"), again.viewModel.cards.filter { it.isSelected.value == true }.map { it.category })
    }

    @Test
    fun thumbnailsStillLoadAfterTheSheetScrolls() {
        // one patch of 24 wallpapers, more than the sheet shows at once
        for (key in 1..24)
            server.game("INSERT INTO SightSkin VALUES (?, '7', 'Skin', '7.0', ?, ?, 0)", key, key, "{global.uriAppResources}img/bg/bg$key.png")
        val app = HomeStart.signIn(server)
        SettingUtil.putString("preference_firestore_env_global", """{"uriAppResources":"http://127.0.0.1:${images.address.port}/"}""")
        val style = SignedIn.start(HomeStyleSettingActivity::class.java, Intent(app, HomeStyleSettingActivity::class.java))
        val categories = style.findViewById<RecyclerView>(R.id.recycler_background_category_list)
        HomeStart.until { categories.adapter?.itemCount == 2 && categories.findViewHolderForAdapterPosition(1) != null }
        categories.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        HomeStart.until { style.supportFragmentManager.fragments.any { it is WallpaperSelectionSheet && it.view != null } }
        val sheet = style.supportFragmentManager.fragments.single { it is WallpaperSelectionSheet }
        val grid = sheet.requireView().findViewById<RecyclerView>(R.id.recycler_background_list)
        HomeStart.until { grid.findViewHolderForAdapterPosition(0) != null }
        // scrolled to the end, the first rows are recycled: the last row's thumbnail still loads
        grid.scrollToPosition(23)
        HomeStart.until { ShadowSystemClock.advanceBy(Duration.ofMillis(50)); grid.findViewHolderForAdapterPosition(23)?.itemView?.findViewById<View>(R.id.img_background)?.visibility == View.VISIBLE }
    }

    /** The sheet open while the screen is re-created (a rotation): the sheet closes, and the card opens it again. */
    @Test
    fun theSheetClosesOnARotationAndTheCardOpensItAgain() {
        server.game("INSERT INTO SightSkin VALUES (7, '7', 'Skin', '7.0', 1, '{global.uriAppResources}img/bg/bg07.png', 0)")
        val app = HomeStart.signIn(server)
        SettingUtil.putString("preference_firestore_env_global", """{"uriAppResources":"http://127.0.0.1:${images.address.port}/"}""")
        val screen = org.robolectric.Robolectric.buildActivity(HomeStyleSettingActivity::class.java, Intent(app, HomeStyleSettingActivity::class.java)).setup()
        fun open() {
            val categories = screen.get().findViewById<RecyclerView>(R.id.recycler_background_category_list)
            HomeStart.until { categories.adapter?.itemCount == 2 && categories.findViewHolderForAdapterPosition(1) != null }
            categories.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
            HomeStart.until { screen.get().supportFragmentManager.fragments.any { it is WallpaperSelectionSheet && it.view != null } }
        }
        open()
        screen.recreate()
        HomeStart.until { screen.get().supportFragmentManager.fragments.none { it is WallpaperSelectionSheet } }
        open()
    }

    @Test
    fun cardsPutTheNewestPatchFirstAndAPatchOpensWithItsQuest() {
        // patch 7 needs no quest, patch 9's quest is not done, patch 10's quest is done
        for ((key, quest) in listOf(7 to 0, 9 to 500, 10 to 501))
            server.game("INSERT INTO SightSkin VALUES (?, ?, 'Skin', '1.0', 1, 'img/bg/bg.png', ?)", key, "$key", quest)
        HomeStart.signIn(server)
        SightDatabaseProvider.getInstance().getDatabase().completedQuestDao().insertAll(listOf(CompletedQuestDto("c-100", 501)))

        val cards = HomeStyleViewModel().buildCards()
        assertEquals(listOf("myCharacter", "10", "9", "7"), cards.map { it.category })
        assertEquals(listOf(true, true, false, true), cards.map { it.unLocked })
        // nothing chosen yet: the character's own picture is the chosen card
        assertEquals(listOf(true, false, false, false), cards.map { it.isSelected.value })
    }
}
