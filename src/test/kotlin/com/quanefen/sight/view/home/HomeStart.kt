package com.quanefen.sight.view.home

import android.content.Intent
import com.quanefen.sight.SightApplication
import com.quanefen.sight.view.HomeActivity
import com.quanefen.sight.view.SignedIn
import link.WebLinks
import org.robolectric.Robolectric
import standin.StandInServer

/** Home tests: the signed-in state (SignedIn) and the server's answers Home asks for first; its menu, badge limit and character images are the shipped master data's. */
object HomeStart {

    /** The signed-in state, and the answers a signed-in account always has: a wallet, an empty bag, its world, no delivery client met. */
    fun signIn(server: StandInServer): SightApplication {
        server.put("GET", "/character/worlds", """{"loginStatusCode":0,"getBagFlag":true,"world":"Tonberry","currentWorld":"Tonberry"}""")
        server.put("GET", "/wallet", """{"kupoNuts":[],"maxKupoNutsNum":20,"mogCoins":{"free":0,"paid":0},"accountRole":1}""")
        server.put("GET", "/items/character", """{"bag":[]}""")
        server.put("GET", "/characters/satisfactions", """{"satisfactions":[]}""")
        val app = SignedIn.app()
        SignedIn.download()
        // Home reads its drawer's links from the master rows once per process
        WebLinks.instance.apply { guideUrl = null; qaUrl = null; patchNoteUrl = null; contactUrl = null; aboutUrl = null }
        app.appToken = "t-1"
        return app
    }

    fun start(app: SightApplication): HomeActivity =
        Robolectric.buildActivity(HomeActivity::class.java, Intent(app, HomeActivity::class.java)).setup().get()

    fun until(seconds: Int = 20, condition: () -> Boolean) = SignedIn.until(seconds, condition)
}
