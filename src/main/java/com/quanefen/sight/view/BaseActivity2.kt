package com.quanefen.sight.view

import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.square_enix.android_googleplay.ffxivcomapp_n.R

/**
 * Base of a screen whose pages sit in a ViewPager2 under a TabLayout (R.id.tab_layout): each tab shows its icon and
 * title, and the selected tab's index is kept in tabIndex and reported through onTabsUpdated.
 */
open class BaseActivity2 : SightBaseActivity() {

    class TabInfo(val iconRes: Int, val titleRes: Int)

    var tabIndex = 0

    fun setupTabs(viewPager: ViewPager2, tabs: List<TabInfo>) {
        val tabLayout = findViewById<TabLayout>(R.id.tab_layout) ?: return
        TabLayoutMediator(tabLayout, viewPager) { tab, position ->
            tabs.getOrNull(position)?.let {
                tab.setIcon(it.iconRes)
                tab.setText(it.titleRes)
            }
        }.attach()
        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                if (position == tabIndex) return
                tabIndex = position
                onTabsUpdated()
            }
        })
    }

    /** The selected tab changed to tabIndex. */
    open fun onTabsUpdated() {
    }
}
