/*
 * Base fragment that links a TabLayout to a ViewPager2 and dims every tab except the selected one.
 * A subclass calls setupTabs with its pager and tab entries. That attaches a TabLayoutMediator,
 * applies alphas for the stored tabIndex, and registers a page callback. On each page selection
 * the callback records the position in tabIndex, redraws the alphas and calls the onTabsUpdated
 * hook.
 */
package com.quanefen.sight.view

import androidx.viewpager2.widget.ViewPager2
import app.database.TaggedCallback
import app.listeners.AddressBookBase
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.square_enix.android_googleplay.ffxivcomapp_n.R

abstract class TabbedFragment : AddressBookBase() {
    var tabLayout: TabLayout? = null

    companion object {
        const val DEFAULT_TAB: Int = 0
    }

    open fun onTabsUpdated() {
        // NOOP
    }

    // The selected tab is fully opaque, the others are half transparent
    fun updateTabAlphas(tabLayout: TabLayout?, currentPage: Int) {
        // Storing the page lets a later setupTabs call restore the same highlight.
        tabIndex = currentPage
        tabLayout?.let { tabs ->
            val tabCount = tabs.tabCount
            var index = 0

            while (index < tabCount) {
                val tab = tabs.getTabAt(index)
                tab?.view?.let {
                    it.alpha = when (index) {
                        // Example: with three tabs and currentPage 1, the alphas become 0.5, 1.0
                        // and 0.5.
                        tabIndex -> 1.0f
                        else     -> 0.5f
                    }
                }
                index++
            }
        }
    }

    fun setupTabs(viewPager: ViewPager2, tabs: List<TabEntry>) {
        // If R.id.tab_layout is not found, neither the mediator nor the page callback is
        // registered.
        tabLayout = findViewById<TabLayout>(R.id.tab_layout)
        tabLayout?.let { layout ->
            TabLayoutMediator(layout, viewPager, TaggedCallback(7, this, tabs)).attach()

            updateTabAlphas(tabLayout, tabIndex)
            viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    updateTabAlphas(tabLayout, position)
                    onTabsUpdated()
                }
            })
        }
    }

    /**
     * Nullable resource ids for one tab, read by the TaggedCallback given to the mediator.
     */
    class TabEntry(val labelId: Int?, val iconId: Int?, val badgeId: Int?)
}
