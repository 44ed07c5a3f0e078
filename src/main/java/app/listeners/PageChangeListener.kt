package app.listeners

import androidx.viewpager2.widget.ViewPager2

class PageChangeListener(
    private val host: ItemListTabView
) : ViewPager2.OnPageChangeCallback() {
    /**
     * Keeps the host's tabs in step with the pager: a swiped page selects the same tab index, then
     * the tabs refresh.
     */
    override fun onPageSelected(position: Int) {
        host.selectTab(position)
        host.refreshTabs()
    }
}
