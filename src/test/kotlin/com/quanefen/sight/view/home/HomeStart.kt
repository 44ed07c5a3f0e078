package com.quanefen.sight.view.home

import android.content.Intent
import com.quanefen.sight.SightApplication
import com.quanefen.sight.view.HomeActivity
import com.quanefen.sight.view.SignedIn
import link.WebLinks
import org.robolectric.Robolectric
import standin.StandInServer

/** Home tests: the signed-in state (SignedIn) plus the master rows Home reads: its menu, badge limit, character images. */
object HomeStart {
    /** Master rows of the home menu: type, category, sub category, name, column span, row span, icon, order. */
    private val MENU = listOf(
        arrayOf<Any>("CLOCK", "WIDGET", "GAME", "Clock", 2, 2, "", 1),
        arrayOf<Any>("CHAT", "MENU", "FEATURE", "Chat", 1, 1, "ICON_app_home_chat", 2),
        arrayOf<Any>("ADDRESS", "MENU", "FEATURE", "Friends", 1, 1, "ICON_app_home_address", 3),
        arrayOf<Any>("SCHEDULE", "MENU", "FEATURE", "Events", 1, 1, "ICON_app_home_schedule", 4))

    /** The signed-in state, and the answers a signed-in account always has: a wallet, an empty bag, no delivery client met. */
    fun signIn(server: StandInServer): SightApplication {
        server.put("GET", "/wallet", """{"kupoNuts":[],"maxKupoNutsNum":20,"mogCoins":{"free":0,"paid":0},"accountRole":1}""")
        server.put("GET", "/items/character", """{"bag":[]}""")
        server.put("GET", "/characters/satisfactions", """{"satisfactions":[]}""")
        val app = SignedIn.app()
        // Home reads its drawer's links from the master rows once per process
        WebLinks.instance.apply { guideUrl = null; qaUrl = null; patchNoteUrl = null; contactUrl = null; aboutUrl = null }
        app.appToken = "t-1"
        for (m in MENU) SignedIn.master("INSERT INTO SightHomeMenu (Type, Category, SubCategory, Name_en, ColumnSpan, RowSpan, SightFontIcon, DisplayOrder) VALUES (?, ?, ?, ?, ?, ?, ?, ?)", *m)
        SignedIn.master("INSERT INTO SightAppIntDefine (DefineName, DefineValue) VALUES ('HOME_UPDATE_BADGE_MAX', 99)")
        for (k in listOf("IMG_CHARACTER_BODY", "IMG_CHARACTER_FACE"))
            SignedIn.master("INSERT INTO SightAppStringDefine (DefineName, DefineValue) VALUES (?, ?)", k, StandInServer.BASE_URL + "img/$k/{0}.png?{1}")
        return app
    }

    fun start(app: SightApplication): HomeActivity =
        Robolectric.buildActivity(HomeActivity::class.java, Intent(app, HomeActivity::class.java)).setup().get()

    fun until(seconds: Int = 10, condition: () -> Boolean) = SignedIn.until(seconds, condition)
}
