package app.listeners

import androidx.viewpager2.widget.ViewPager2

/**
 * Updates the host's tabs for the given page.
 */
class TabPageChangeListener2(private val host: TabAlphaUpdater) : ViewPager2.OnPageChangeCallback() {

    override fun onPageSelected(position: Int) {
        // Throws if tabLayout is still null when this runs.
        host.updateTabAlpha(host.tabLayout!!, position)
    }
}
