/*
 * A base activity that records the selected tab and dims the other tabs. Subclasses keep their
 * fragments, keyed by int, and their TabLayout here.
 */
package app.listeners

import androidx.fragment.app.Fragment
import com.quanefen.sight.view.SightBaseActivity
import com.google.android.material.tabs.TabLayout

open class TabAlphaUpdater : SightBaseActivity() {

    var tabPosition = INITIAL_POSITION

    class TabIndex(val position: Int)

    val fragments = LinkedHashMap<Int, Fragment>()

    var tabLayout: TabLayout? = null

    /**
     * 记录选中位置，并将未选中的标签设为半透明
     */
    fun updateTabAlpha(tabLayout: TabLayout, position: Int) {
        tabPosition = position
        // Every tab except the one at position drops to 0.5 alpha, so an out-of-range position
        // leaves all tabs dimmed. Tabs without a view are skipped.
        for (i in 0 until tabLayout.tabCount) {
            val tab = tabLayout.getTabAt(i) ?: continue
            val tabView = tab.view ?: continue
            tabView.alpha = if (i == position) 1.0f else 0.5f
        }
    }

    var _unusedCount: Int = 0

    companion object {
        const val INITIAL_POSITION = 0
    }
}
