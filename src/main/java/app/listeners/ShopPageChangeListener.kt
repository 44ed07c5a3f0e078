/*
 * On each page change, clears the loading state and passes the new tab position to the presenter,
 * if one exists.
 */
package app.listeners

import androidx.viewpager2.widget.ViewPager2
import com.quanefen.sight.view.FellowshipDetailActivity

class ShopPageChangeListener(
    private val activity: FellowshipDetailActivity
) : ViewPager2.OnPageChangeCallback() {

    override fun onPageSelected(position: Int) {
        activity.setLoading(false)
        activity.presenter?.selectTab(position)
    }
}
