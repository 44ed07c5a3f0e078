/*
 * Supplies ViewPager2 with one preview fragment per tab, choosing the fragment class from the
 * category string given at construction.
 */
package app.ui.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.ui.NpcPreviewWidget
import app.ui.ScripWidgetSizer
import app.ui.TomestoneLayoutPreview
import app.ui.WidgetPreviewFragment

/**
 * Pager adapter for widget preview tabs.
 * The fragment type of every tab depends on the category.
 */
class ScheduleTabAdapter(
    fm: FragmentActivity,
    private val category: String,
    private val tabs: List<Pair<Int, String>>
) : FragmentStateAdapter(fm) {

    // ==========================================
    // Adapter
    // ==========================================

    override fun getItemCount(): Int = tabs.size

    /**
     * For position i, the tab's Int and String and i itself are attached as arguments. For
     * example, tab (3, "a") at index 1 gives attachArguments(fragment, 3, "a", 1). An unknown
     * category yields a bare Fragment with no arguments.
     */
    override fun createFragment(i: Int): Fragment {
        return when(category) {
            "scrip" -> {
                val fragment = ScripWidgetSizer()
                WidgetPreviewFragment.Args.attachArguments(fragment, tabs[i].first, tabs[i].second, i)
                fragment
            }
            "satisfaction" -> {
                val fragment = NpcPreviewWidget()
                WidgetPreviewFragment.Args.attachArguments(fragment, tabs[i].first, tabs[i].second, i)
                fragment
            }
            "tomestone" -> {
                val fragment = TomestoneLayoutPreview()
                WidgetPreviewFragment.Args.attachArguments(fragment, tabs[i].first, tabs[i].second, i)
                fragment
            }
            else -> Fragment()
        }
    }
}
