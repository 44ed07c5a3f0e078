/*
 * Shows a pager of three currency history lists, with a warning panel that can replace each list.
 * onCreate builds three fragments keyed 0 to 2 with history types 1 to 3, hands them to the pager
 * adapter with their keys as titles, and asks the loader for tab 1. The loader calls back through
 * the HistoryView methods with 1-based tab numbers, and each callback subtracts one to find the
 * map key. onShowList fills a fragment's list, onShowPage hides the list and shows a warning
 * instead, and onContentReady closes the screen.
 */
package com.quanefen.sight.view

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import activity.tracker.GameDataCache
import app.model.TransactionLog
import app.market.CurrencyHistoryLoader
import app.market.TaggedClickListener
import app.ui.CurrencyHistoryFragment
import app.ui.view.HistoryView
import app.ui2.TabPagerAdapter
import com.square_enix.android_googleplay.ffxivcomapp_n.R

/*
    消費履歴閲覧画面
 */
class CurrencyHistoryActivity : BaseActivity2(), HistoryView {

    companion object {
        const val DEFAULT_TAB = 0
    }

    var tabHelper: CurrencyHistoryLoader? = null

    private var tabFragments = mutableMapOf<Int, Fragment>()

    val tabRange: IntRange = IntRange.EMPTY

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        // If the base class has already started finishing, setup stops here, so no layout, tabs or
        // loader are created.
        if (isFinishing) {
            return
        }

        // 画面遷移アニメーション
        overrideExitAnimation(R.anim.slide_from_bottom)
        overrideEnterAnimation(R.anim.slide_to_bottom)

        setContentView(R.layout.activity_currency_history)
        setTitleRes(R.string.pa001_button_history)
        setNavButtonsVisible(true)
        val viewPager = findViewById<ViewPager2>(R.id.view_pager)

        // タブ切替
        val adapter = TabPagerAdapter(this)
        // Map keys are 0-based tab positions, and historyType is the matching 1-based tab number
        // that the loader and the warning lookup in onShowPage use.
        tabFragments = mutableMapOf(
            0 to CurrencyHistoryFragment().apply {
                historyType = 1
            },
            1 to CurrencyHistoryFragment().apply {
                historyType = 2
            },
            2 to CurrencyHistoryFragment().apply {
                historyType = 3
            },
        )

        // mutableMapOf keeps insertion order, so key 0 becomes the first page and matches the
        // first TabInfo below.
        for (fragment in tabFragments) {
            val fragmentTitle = fragment.key.toString()
            adapter.addFragment(fragment.value, fragmentTitle)
        }

        viewPager.adapter = adapter

        val tabsInfo = arrayListOf(
            TabInfo(R.drawable.tab_icon_coin, titleRes = R.string.pa021_tab_kupo),
            TabInfo(R.drawable.tab_icon_basket, titleRes = R.string.pa021_tab_got_coin),
            TabInfo(R.drawable.tab_icon_basket, titleRes = R.string.pa021_tab_consumed_coin),
        )
        setupTabs(viewPager, tabsInfo)

        tabHelper = CurrencyHistoryLoader(this)
        // Only the first tab is requested at start; the other tabs are requested from
        // onTabsUpdated.
        tabHelper?.loadHistory(1)
    }

    override fun onTabsUpdated() {
        // tabIndex is 0-based and the loader takes 1-based tabs, so selecting the third tab (index
        // 2) loads tab 3.
        val newTab = (tabIndex + 1)
        tabRange.contains(newTab)
        tabHelper?.loadHistory(newTab)
    }

    override fun onContentReady() {
        // Closes the screen, then applies the hold and slide_to_bottom animations to the close.
        finish()
        overrideTransition(R.anim.hold, R.anim.slide_to_bottom)
    }

    override fun onShowList(
        tab: Int,
        data: List<Any?>,
    ) {

        // Tab 1 maps to key 0; an unknown tab number, or a fragment of another type, gives null
        // and the call is ignored.
        val fragment = tabFragments[tab - 1] as? CurrencyHistoryFragment ?: return
        @Suppress("UNCHECKED_CAST")
        fragment.items = data as List<TransactionLog.TransactionRecord>
        fragment.dataLoaded = true
        // dataLoaded is set before this call so that bindIfReady sees the new items.
        fragment.bindIfReady()
    }

    override fun onShowPage(tab: Int) {
        val fragment = tabFragments[tab - 1] as? CurrencyHistoryFragment ?: return
        // The listener is built before the checks below, but it is only attached if every check
        // passes.
        val onClick = TaggedClickListener(fragment, this, tab, 1)

        // 画面が表示可能な状態の場合のみ警告を表示する
        if (!fragment.viewReady || !fragment.resumed) {
            return
        }
        if (fragment.activity == null || fragment.requireActivity().isFinishing) {
            return
        }
        if (fragment.isRemoving || fragment.isDetached || !fragment.isAdded) {
            return
        }

        // The list is hidden so that the warning panel takes its place.
        fragment.recyclerView?.visibility = View.GONE

        // Each history type reads its own cached entry; if the type is unknown or the entry is
        // missing, the panel keeps its current text, but the action and visibility are still set.
        val warning = when (fragment.historyType) {
            1 -> GameDataCache.instance.findLinkedItem("Payment_PointHistory_Ng")
            2 -> GameDataCache.instance.findLinkedItem("Payment_MedalAddHistory_Ng")
            3 -> GameDataCache.instance.findLinkedItem("Payment_MedalUseHistory_Ng")
            else -> null
        }
        if (warning != null) {
            fragment.warning?.setWarning(warning)
        }
        fragment.warning?.setAction(onClick)
        fragment.warning?.visibility = View.VISIBLE
    }
}
