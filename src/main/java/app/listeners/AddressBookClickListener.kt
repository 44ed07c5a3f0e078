/*
 * Handles two kinds of click on the address book screen, chosen by the tag given at construction.
 * Tag 0 reads the block-list switch, stores its state under "is_sort_online", re-sorts the
 * character list of every entry in the view model's current address book map with one of two
 * comparator chains, and then dismisses the blocking dialog. Any other tag scrolls the expandable
 * list of the fragment at host.filter back to its first row.
 */
package app.listeners

import app.dto.AddressBookCharacterDto
import app.image.BooleanFlagComparator
import app.image.FlagComparator
import app.image.HiddenFlagComparator
import app.image.LevelThenComparator
import app.image.NameThenComparator
import app.image.NameThenComparatorTwo
import app.image.RankDescComparator
import app.image.RankThenComparator
import app.image.ReverseRankComparator
import app.image.ScoreThenComparator
import app.image.TierThenComparator
import app.ui.AddressBookFragment
import com.quanefen.sight.common.util.SettingUtil
import com.quanefen.sight.view.AddressBookActivity

class AddressBookClickListener(
    val host: AddressBookActivity,
    val tag: Int,
) : android.view.View.OnClickListener {
    override fun onClick(v: android.view.View) {
        when (tag) {
            0 -> {
                val host = host
                host.handleResultOnUi(-1, true)
                // Stays false when the switch is null, so a missing switch both saves false and
                // selects the first comparator chain.
                var sortOnline = false
                if (host.blockListSwitch != null) {
                    sortOnline = host.blockListSwitch!!.isChecked
                }
                // Saved before sorting, so the stored setting matches whichever chain is applied
                // below.
                SettingUtil.saveBoolean("is_sort_online", sortOnline)

                // Re-sort the characters of every group, then publish the map again
                if (!sortOnline) {
                    val viewModel = host.addressBookViewModel
                    val map = viewModel.addressBookMap.value
                    if (map != null) {
                        for (section in map.entries) {
                            // The map call is used only for its side effect. Each entry's
                            // characters list is replaced on the same objects the map holds, and
                            // the !! throws if any entry has a null list.
                            section.value.map {
                                // sortedWith is a stable sort, so characters that the whole chain
                                // treats as equal keep their previous relative order.
                                it.characters =
                                    it.characters!!.sortedWith(
                                        LevelThenComparator(
                                            TierThenComparator(
                                                NameThenComparator(
                                                    ReverseRankComparator<AddressBookCharacterDto>().then(BooleanFlagComparator())
                                                )
                                            )
                                        )
                                    )
                            }
                        }
                        viewModel.applyAddressBookData(map)
                    }
                } else {
                    val viewModel = host.addressBookViewModel
                    val map = viewModel.addressBookMap.value
                    if (map != null) {
                        for (section in map.entries) {
                            section.value.map {
                                it.characters =
                                    it.characters!!.sortedWith(
                                        RankThenComparator(
                                            ScoreThenComparator(
                                                NameThenComparatorTwo(
                                                    RankDescComparator<AddressBookCharacterDto>().then(FlagComparator())
                                                        .then(HiddenFlagComparator())
                                                )
                                            )
                                        )
                                    )
                            }
                        }
                        viewModel.applyAddressBookData(map)
                    }
                }
                // Reached on both paths, including when the map is null, so the dialog is closed
                // even when nothing was sorted.
                host.dismissBlockingDialog()
            }
            else -> {
                val host = host
                // A null entry ends the click with no scroll, and a non-null entry that is not an
                // AddressBookFragment throws on the cast.
                val selectedFragment = host.tabFragments[host.filter] as AddressBookFragment? ?: return
                val listView = selectedFragment.expandableList ?: return
                listView.setSelection(0)
            }
        }
    }
}
