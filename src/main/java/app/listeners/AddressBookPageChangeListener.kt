package app.listeners

import androidx.viewpager2.widget.ViewPager2
import com.quanefen.sight.view.AddressBookActivity
import app.ui.AddressBookTabFragment

class AddressBookPageChangeListener(
    private val activity: AddressBookActivity
) : ViewPager2.OnPageChangeCallback() {
    /**
     * On any page change, each tab's open character menu is dismissed. Fragments of other types,
     * or without a menu, are skipped.
     */
    override fun onPageSelected(position: Int) {
        val iterator = activity.tabFragments.entries.iterator()
        while (iterator.hasNext()) {
            val entry = iterator.next()
            val fragment = entry.value
            if (fragment !is AddressBookTabFragment) {
                continue
            }
            val picker = fragment.colorPicker
            if (picker == null) {
                continue
            }
            picker.dismiss()
        }
    }
}
