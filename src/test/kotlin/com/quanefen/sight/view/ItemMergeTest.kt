package com.quanefen.sight.view

import android.content.Intent
import android.view.View
import com.quanefen.sight.StartTestSupport
import com.square_enix.android_googleplay.ffxivcomapp_n.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import standin.StandInServer

/** Two stacks of one item merged, from the item screen's merge button as the app opens it. */
@RunWith(RobolectricTestRunner::class)
class ItemMergeTest {
    private lateinit var server: StandInServer

    @After
    fun tearDown() {
        server.stop()
        StartTestSupport.resetPicasso()
    }

    @Test
    fun theBagsMapleLogJoinsTheSaddlebagStack() {
        server = StandInServer.start()
        ItemTestData.prepare(server)
        ItemTestData.homeGameLogin()
        // The stubbed answer empties the bag's side and leaves c1 at 10, the 7 + 3 of the two
        // stacks merged.
        server.put("PUT", "/items/bulkMerge", """{"from":{"cid":"c-100","isRetainer":false,"storage":"bag","itemList":[]},
            "to":{"cid":"c-100","isRetainer":false,"storage":"chocoboBagFree","itemList":[${ItemTestData.item("c1", 5057, 10)}]}}""")
        val list = SignedIn.start(ItemListActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), ItemListActivity::class.java).putExtra("WKT", false))
        SignedIn.until { list.viewModel.itemNames.contains("b3") }
        list.adapter2!!.buttonMerge!!.performClick()
        // Robolectric only records the Intent the button sent, so the merge screen is started from
        // that recorded Intent.
        val merge = SignedIn.start(ItemMergeActivity::class.java, shadowOf(list).nextStartedActivity)
        SignedIn.until { merge.viewModel.groups.isNotEmpty() }
        // the bag's Maple Log (7) pairs with the saddlebag's (3); the Iron Ore has no stack elsewhere
        val saddlebag = merge.viewModel.groups.indexOfFirst { it.storage.storageType == "chocoboBagFree" }
        val pairs = merge.viewModel.groups[saddlebag].mergeItemList
        assertEquals(listOf("b3" to listOf("c1")), pairs.map { it.item.item.itemId to it.toItemIDList })
        // Child 0 is the pairing checked above, and clicking its row checks it for merging.
        merge.adapter!!.getChildView(saddlebag, 0, false, null, merge.listView!!)!!.performClick()
        merge.mergeButton!!.performClick()
        // The confirmation dialog's main button starts the merge, which is sent asynchronously,
        // hence the wait that follows.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_main).performClick()
        SignedIn.until { server.requests().any { it.path == "/items/bulkMerge" } }
        val body = server.last("PUT", "/items/bulkMerge").body
        // The body is passed as the failure message so a mismatch shows what was sent.
        assertTrue(body, body.contains("b3") && body.contains("c1") && body.contains("chocoboBagFree"))
        // the dialog tells that every stack was merged
        SignedIn.until { merge.storageTask!!.statusText!!.text.toString() == merge.getString(R.string.item_merge_progress_finished) }
    }
}
