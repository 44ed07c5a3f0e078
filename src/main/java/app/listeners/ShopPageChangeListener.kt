package app.listeners

import androidx.viewpager2.widget.ViewPager2
import com.quanefen.sight.view.FellowshipDetailActivity

class ShopPageChangeListener(
    private val activity: FellowshipDetailActivity
) : ViewPager2.e_2() {

    /**
     * Loading is cleared for the new position before the presenter selects that tab.
     */
    override fun c(position: Int) {
        activity.setLoading(position, false)
        activity.presenter?.selectTab(position)
    }
}
