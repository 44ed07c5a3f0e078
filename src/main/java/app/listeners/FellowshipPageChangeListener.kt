/*
 * Keeps the activity's one-based page counter in step with a ViewPager2. In multiple mode, when
 * scrolling stops on either end item, it jumps to the matching inner page. onPageSelected records
 * the position, and onPageScrollStateChanged reads it later.
 */
package app.listeners

import androidx.viewpager2.widget.ViewPager2
import app.ui.adapter.RecruitPagerAdapter
import com.quanefen.sight.view.FellowshipRecruitingDetailActivity

class FellowshipPageChangeListener(
    private val activity: FellowshipRecruitingDetailActivity,
    private val adapter: RecruitPagerAdapter
) : ViewPager2.OnPageChangeCallback() {

    private var currentPosition = 0

    override fun onPageScrollStateChanged(state: Int) {
        if (state != ViewPager2.SCROLL_STATE_IDLE) return
        if (!adapter.multiple) return

        // Only the first and last items trigger a jump. For example, with getInnerCount() of 3,
        // settling on item 0 jumps to item 3, and settling on the last item jumps to item 1.
        if (currentPosition != 0 && currentPosition != adapter.itemCount - 1) return

        activity.currentPage = when (currentPosition) {
            0 -> adapter.getInnerCount()
            1 -> 1
            adapter.itemCount - 1 -> 1
            else -> currentPosition - 1
        }

        // Passing false skips the scroll animation, so the jump is not visible.
        activity.pager!!.setCurrentItem(activity.currentPage, false)
    }

    override fun onPageSelected(position: Int) {
        currentPosition = position

        if (position > 1) {
            val visibleCount = adapter.getInnerCount()
            // Positions past the inner count are clamped to it. For example, with an inner count
            // of 3, position 4 gives page 3.
            activity.currentPage = if (position <= visibleCount) position else visibleCount
        } else {
            activity.currentPage = 1
        }
    }
}
