/*
 * Feeds a ViewPager2 with one ItemPossessionFragment per item id, padding the list so swiping past
 * either end can wrap around. With more than one id, a copy of the last id goes in front and a
 * copy of the first at the end, and realCount subtracts those two from the size. Each created
 * fragment gets its id and both listeners, and on each bind the fragment registered for that
 * position is asked to populate.
 */
package app.ui.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.adapter.FragmentViewHolder
import app.ui.ItemPossessionFragment

internal class ReactionPagerAdapter(
        private val fragmentListener: ItemPossessionFragment.Checkable2,
        private val adapterListener: PossessionAdapter.OnItemSelectedListener,
        private val fragmentManager: FragmentManager,
        defItems: MutableList<String?>,
        lifecycle: Lifecycle?)
    : FragmentStateAdapter(fragmentManager, lifecycle!!) {

    val multiPage: Boolean = (defItems.size > 1)
    private val items: ArrayList<String?> = ArrayList()

    init {
        // Example: ids A, B, C become C, A, B, C, A, so getItemCount is 5 and realCount is 3; a
        // single id is kept as is with no padding.
        if (multiPage) {
            // Add one item before zero position to show the last page when swipe at zero position.
            items.add(defItems[defItems.size - 1])
        }
        items.addAll(defItems)
        if (multiPage) {
            // Embed an extra page to handle swipe to beyond the last.
            items.add(defItems[0])
        }
    }

    override fun onBindViewHolder(holder: FragmentViewHolder, position: Int, payloads: MutableList<Any>) {
        onBindViewHolder(holder, position)

        // FragmentStateAdapter tags the fragments it adds as f followed by the item id, which
        // equals the position here; before the fragment has been added the lookup returns null and
        // populate is skipped.
        val fragmentTag = "f" + position
        val fragment = fragmentManager.findFragmentByTag(fragmentTag) as ItemPossessionFragment?
        fragment?.let {
            it.populate()
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun createFragment(position: Int): Fragment {
        val itemId = items[position]!!

        realCount()
        when (position) {
            0 -> realCount()
            1 -> {}
            else -> itemCount
        }

        val fragment = ItemPossessionFragment()
        fragment.itemId = itemId
        fragment.checkable = fragmentListener
        fragment.adapterListener = adapterListener
        return fragment
    }

    /**
     * @return The real count of all pages.
     */
    fun realCount(): Int {
        var size = items.size
        if (multiPage) {
            size -= 2
        }
        return size
    }
}
