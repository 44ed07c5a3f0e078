/*
 * Keeps the activity's page index in step with a ViewPager2 and makes a multi-page pager wrap
 * around. Once scrolling stops on the first or last page, it jumps without animation to another
 * page: the first page goes to realCount() and the last goes to 1.
 */
package app.listeners

import androidx.viewpager2.widget.ViewPager2
import app.ui.adapter.ReactionPagerAdapter
import com.quanefen.sight.view.ItemPossessionPageSwipeActivity

internal class ItemPossessionPageChangeListener(private val activity: ItemPossessionPageSwipeActivity, private val adapter: ReactionPagerAdapter): ViewPager2.OnPageChangeCallback() {
    private var currentPage = 0
    init { currentPage = activity.currentPage }
    override fun onPageScrollStateChanged(state: Int) {
        // Once scrolling settles on an edge page, jump to its counterpart page
        if (state == ViewPager2.SCROLL_STATE_IDLE && adapter.multiPage && (currentPage == 0 || currentPage == adapter.itemCount - 1)) {
            activity.currentPage = if (currentPage == 0) adapter.realCount() else 1
            // Passing false makes the jump instant, so the switch is not animated.
            activity.pager!!.setCurrentItem(activity.currentPage, false)
        }
    }
    override fun onPageSelected(position: Int) {
        currentPage          = position
        activity.currentPage = position
    }
}
