/*
 * On each page selection, hands the activity's tab layout and the new position to updateTabAlpha,
 * so tab alpha follows the pager.
 */
package app.listeners

import androidx.viewpager2.widget.ViewPager2
import com.quanefen.sight.view.FirestoreMessageDetailActivity

class MessageTabPageListener(
    private val activity: FirestoreMessageDetailActivity,
) : ViewPager2.OnPageChangeCallback() {

    override fun onPageSelected(position: Int) {
        activity.updateTabAlpha(activity.tabLayout, position)
    }
}
