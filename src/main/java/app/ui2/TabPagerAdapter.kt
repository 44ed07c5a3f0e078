/*
 * Feeds a ViewPager2 from two parallel lists. addFragment appends a fragment and its title at the
 * same index, so titles[i] labels page i, and createFragment returns the stored instance.
 */
package app.ui2

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

class TabPagerAdapter(fm: FragmentActivity) : FragmentStateAdapter(fm) {
    val fragments = ArrayList<Fragment>()
    val titles = ArrayList<String>()

    override fun getItemCount(): Int = fragments.size

    override fun createFragment(position: Int): Fragment = fragments[position]

    fun addFragment(fragment: Fragment, title: String) {
        fragments.add(fragment)
        titles.add(title)
    }
}
