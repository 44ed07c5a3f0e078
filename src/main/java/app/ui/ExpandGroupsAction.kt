/*
 * Handles address book sections keyed by filter and picks out the list for the fragment's current
 * filter. If that list is missing or empty, the fragment shows a warning. For filters with ordinal
 * 0, 1 or 4, it also warns when there is no filtered count and no characters. Otherwise it strips
 * blocked and blacklisted characters from each section, hands the sections to the fragment,
 * re-expands the groups marked open, and swaps the warning and progress bar for the list.
 */
package app.ui

import android.view.View
import app.chat.data.AddressBookSectionData
import app.dto.AddressBookCharacterDto
import app.enums.CharacterFilter
import app.home.AddressBookViewModel2

class ExpandGroupsAction(fragment: AddressBookFragment) : Function1<Map<CharacterFilter, List<AddressBookSectionData>>, Unit> {
    private val fragment = fragment
    override fun invoke(t: Map<CharacterFilter, List<AddressBookSectionData>>) {
        var sections = t
        var source = sections[fragment.filter]
        if (source.isNullOrEmpty()) {
            fragment.showAddressWarning()
        } else {
            // Falls back to 0 when there is no view model or no entry for the filter.
            var friendsCount = fragment.viewModel?.lastFiltered?.get(fragment.filter) ?: 0
            var sectionSizes = arrayListOf<AddressBookCharacterDto>()
            for (data in source) {
                sectionSizes.addAll(data.characters)
            }
            // Counts characters before blocked ones are removed; for example, sections holding 3
            // and 0 characters give 3, even if all three are blocked.
            var sectionSize = sectionSizes.size
            // Only the sections with these ordinals show the warning when nothing is listed
            if (fragment.filter.ordinal in intArrayOf(0, 1, 4) && friendsCount <= 0 && sectionSize <= 0) {
                fragment.showAddressWarning()
            } else {
                source.forEach {
                    var nonBlocks = arrayListOf<AddressBookCharacterDto>()
                    for (character in it.characters) {
                        if (!character.isBlockedOrBlackList()) {
                            nonBlocks.add(character)
                        }
                    }
                    // Each section object is changed in place, so the lists passed to
                    // onItemsLoaded no longer contain blocked entries.
                    it.characters = nonBlocks
                }
                fragment.onItemsLoaded(source)
                // The group index used is the section's position in source.
                source.forEachIndexed { index, data -> if (fragment.viewModel != null && AddressBookViewModel2.isSectionOpen(data.section.sectionID)) fragment.expandableList?.expandGroup(index) }
                fragment.warning?.setVisibility(View.GONE)
                fragment.progressBar?.setVisibility(View.GONE)
                fragment.expandableList?.setVisibility(View.VISIBLE)
            }
        }
    }

}
