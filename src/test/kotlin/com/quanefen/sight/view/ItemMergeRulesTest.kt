/*
 * Checks how the merge presenter splits checked source stacks into bulk merge requests, without a
 * screen or a server. `plan` builds an `InventoryMergeViewModel` by hand with one saddlebag group,
 * marks every source stack as checked and runs `planMerges` from the bag. It then reads back the
 * item ids of each pending request. The test expects at most ten stacks per request, and no target
 * stack named twice in one request.
 */
package com.quanefen.sight.view

import app.home.InventoryMergeViewModel
import app.market.ItemMergePresenter
import app.model.InventoryModels
import app.ui.adapter.ItemMergeStorageData
import app.ui.adapter.MergeItemData
import app.ui.view.ItemMergeView
import java.lang.reflect.Proxy
import com.quanefen.sight.StartTestSupport
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** How the checked stacks are cut into bulk merge requests. */
@RunWith(RobolectricTestRunner::class)
class ItemMergeRulesTest {
    /**
     * The bag is the source storage passed to `planMerges`; the saddlebag is the one group's
     * storage and each checked stack's destination.
     */
    private val bag = InventoryModels.InventoryItem("c-100", "bag", "Bag", false, 1, 12, 140, 0)
    private val saddlebag = InventoryModels.InventoryItem("c-100", "chocoboBagFree", "Saddlebag", false, 2, 3, 70, 0)

    private fun entry(id: String) = InventoryModels.ItemEntry(
        InventoryModels.ItemInstanceInfo(InventoryModels.BaseItem(id, 5, 5057, null, false, 0, 0, 10000, 0, null, null, 0, 0, null, null, 0, 0L, null), "c-100", "bag"),
        null, null, null, null)

    @After
    fun tearDown() = StartTestSupport.resetPicasso()

    /** The requests planned when each source stack (id to its target stacks) is checked for the saddlebag. */
    private fun plan(vararg pairs: Pair<String, List<String>>): List<List<String>> {
        val model = InventoryMergeViewModel()
        // Every call on this view returns null, so the presenter runs with no activity behind it.
        val view = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(ItemMergeView::class.java)) { _, _, _ -> null } as ItemMergeView
        model.groups = listOf(ItemMergeStorageData(saddlebag, true, true, pairs.map { (id, to) -> MergeItemData(5, 3, to, 1, 2, entry(id)) }))
        // The index `i` follows the stack's position in the group's merge list, so the checks line
        // up with the rows built just above.
        pairs.forEachIndexed { i, (id, _) -> model.checkValues[id] = InventoryMergeViewModel.CheckMergeItemValue(saddlebag, 0, i) }
        val presenter = ItemMergePresenter(view, null, model)
        presenter.planMerges(bag)
        // Only the source side's id lists are compared; the targets are set by each pair's list.
        return presenter.pendingRequests.map { it.from.itemIdList }
    }

    @Test
    fun aRequestHoldsTenStacksAndEachTargetOnce() {
        // Zero-padding gives s00 to s10, so the expected order is also the sorted order. Eleven
        // stacks become a request of s00 to s09, then one of s10.
        val eleven = (0..10).map { "s%02d".format(it) to listOf("t$it") }
        assertEquals(listOf(eleven.take(10).map { it.first }, listOf("s10")), plan(*eleven.toTypedArray()))
        // two stacks going to the same target stack are sent in two requests
        assertEquals(listOf(listOf("x"), listOf("y", "z")), plan("x" to listOf("t"), "y" to listOf("t"), "z" to listOf("u")))
    }
}
