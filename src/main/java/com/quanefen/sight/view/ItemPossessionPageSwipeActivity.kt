/*
 * Pages through a list of item keys in a ViewPager2, starting at the index passed in the intent.
 * ReactionPagerAdapter builds the pages. When its multiPage flag is set, position 1 holds the
 * first real page, and movePage wraps between the ends. movePage reads and writes currentPage. The
 * page-change listener is registered only when there is more than one real page. The launch flag
 * from the intent is exposed to the fragments through isChecked and hasLaunchFlag.
 */
package com.quanefen.sight.view

import app.ui.adapter.ReactionPagerAdapter
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.viewpager2.widget.ViewPager2
import com.square_enix.android_googleplay.ffxivcomapp_n.R
import app.home.ItemListViewModel
import app.listeners.ItemPossessionPageChangeListener
import app.market.ItemPossessionPresenter
import app.ui.ItemPossessionFragment
import util001.framework.init.ResourceKeys
import views.BackNavigable

class ItemPossessionPageSwipeActivity : ItemPossessionActivity(), BackNavigable, ItemPossessionFragment.Checkable2 {
    var pager: ViewPager2? = null
    private var pagerAdapter: ReactionPagerAdapter? = null
    /**
     * This is the index into itemList from the intent, before the multiPage offset is applied.
     */
    private var initialIndex = 0
    var currentPage = 0
    private var itemList: List<String> = emptyList()
    private var launchFlag = false

    // The pages read the launch flag through ItemPossessionFragment.Checkable2.
    override var isChecked: Boolean
        get() = launchFlag
        set(value) { launchFlag = value }
    private val itemListViewModel by viewModels<ItemListViewModel>()

    override fun refreshPages() {
        // Rebinds every page, because the whole data set is reported as changed.
        pagerAdapter?.notifyDataSetChanged()
    }

    override fun hasLaunchFlag(): Boolean {
        return launchFlag
    }

    @Suppress("UNCHECKED_CAST")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (isFinishing) {
            return
        }
        overrideEnterAnimation(R.anim.slide_to_bottom)
        overrideExitAnimation(R.anim.slide_from_bottom)
        // The intent must carry ITEM_LIST. A missing extra fails the cast to a non-null list.
        itemList = intent.getSerializableExtra("ITEM_LIST") as List<String>
        initialIndex = intent.getIntExtra("ITEM_INDEX", 0)
        launchFlag = intent.getBooleanExtra(ResourceKeys.EXTRA_LAUNCH_FLAG, false)
        setContentView(R.layout.activity_item_possession_page_swipe)
        pager = findViewById<View>(R.id.pager) as ViewPager2
        // The adapter gets its own mutable copy of itemList.
        val adapter = ReactionPagerAdapter(this, this, supportFragmentManager, itemList.toMutableList(), lifecycle)
        pager?.adapter = adapter
        // A looping adapter places the first real page at position 1.
        val startPage = if (adapter.multiPage) initialIndex + 1 else initialIndex
        currentPage = startPage
        pager?.setCurrentItem(startPage, false)
        if (adapter.realCount() > 1) {
            pager?.registerOnPageChangeCallback(ItemPossessionPageChangeListener(this, adapter))
        }
        pagerAdapter = adapter
        setNavButtonsVisible(true)
        setTitleRes(R.string.i013_title)
        presenter = ItemPossessionPresenter(this)
    }

    /**
     * This does nothing when there is no adapter yet or when multiPage is false.
     */
    override fun movePage(next: Boolean) {
        val adapter = pagerAdapter ?: return
        if (!adapter.multiPage) {
            return
        }
        val page = currentPage
        // Wrap around past the first and last real pages.
        val newPage = if (next) {
            // With realCount 3, next from position 3 or 0 goes to 1, and next from 2 goes to 3.
            if (page == adapter.realCount() || page == 0) 1 else page + 1
        } else {
            // With realCount 3, previous from position 1 or 4 goes to 3, and previous from 2 goes
            // to 1.
            if (page == 1 || page == adapter.realCount() + 1) adapter.realCount() else page - 1
        }
        currentPage = newPage
        // The jump is made without smooth scrolling, so the wrap from the last page to the first
        // happens instantly.
        pager?.setCurrentItem(newPage, false)
    }
}
