/*
 * Takes a map of loaded address book data, picks the first favorite-list section and sorts its
 * characters with a nested comparator chain. It then hands the sorted list to the activity's
 * adapter. An empty result shows the Address_Favorite_Blank warning with the Lodestone language
 * string; a non-empty one hides the warning. The blocking dialog is dismissed only after the
 * adapter has the new items.
 */
package app.listeners

import app.dto.AddressBookCharacterDto
import app.chat.data.AddressBookSectionData
import app.image.BooleanFlagComparator
import app.image.LevelThenComparator
import app.image.NameThenComparator
import app.image.ReverseRankComparator
import app.image.TierThenComparator
import com.quanefen.sight.view.FavoriteListActivity
import com.square_enix.android_googleplay.ffxivcomapp_n.R
import app.model.AddressBookKey
import util001.framework.init.BA

class FavoriteListHandler constructor (private val activity: FavoriteListActivity) : Function1<Any?, Unit> {
    override fun invoke(p0: Any?) {
        // The cast is unchecked beyond Map itself; a non-map argument throws ClassCastException.
        val staticVar = p0 as Map<*, *>
        // A missing key or an empty list reads as one section with no characters.
        val sections = (staticVar[AddressBookKey.FAVORITE_LIST] as List<*>?).orEmpty().ifEmpty { listOf(AddressBookSectionData()) }

        if(sections != null) {
            if(sections.isNotEmpty()) {
                val section = sections.firstOrNull() as AddressBookSectionData?
                val chars = section?.characters

                // Only a null section leaves everything as is, the blocking dialog included.
                val sorted = if(chars != null) {
                    // LevelThenComparator wraps TierThenComparator, which wraps this name
                    // comparator built on ReverseRankComparator followed by BooleanFlagComparator.
                    val comparator = NameThenComparator(ReverseRankComparator<AddressBookCharacterDto>().then(BooleanFlagComparator()))

                    // sortedWith returns a new, stably sorted list and leaves section.characters
                    // unchanged.
                    val sortedWith =
                        chars.sortedWith(LevelThenComparator(TierThenComparator(comparator)))
                    sortedWith
                } else {
                    null
                }

                if(sorted != null) {
                    if(sorted.isNotEmpty()) {
                        activity.hideWarning()
                    } else {
                        val strings = HashMap<String, List<String>>()
                        val l = listOf(activity.getString(R.string.LANG_lodestone))
                        // The Lodestone string is passed under the BA.Ta key as the warning's
                        // detail argument.
                        strings[BA.Ta] = l

                        activity.showWarningWithDetails("Address_Favorite_Blank",
                            strings, null)
                    }
                    // Even an empty list is set, so a previously shown list is cleared.
                    activity.adapter?.setItems(sorted)
                    activity.dismissBlockingDialog()
                }
            }
        }

    }
}
