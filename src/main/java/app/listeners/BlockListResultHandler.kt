/*
 * Handles a loaded block list. It takes the characters of the first section, sorts them, shows or
 * hides the blank warning, gives the sorted list to the adapter and then dismisses the blocking
 * dialog.
 */
package app.listeners

import app.dto.AddressBookCharacterDto
import app.model.AddressBookKey
import app.chat.data.AddressBookSectionData
import app.image.BooleanFlagComparator
import app.image.LevelThenComparator
import app.image.NameThenComparator
import app.image.ReverseRankComparator
import app.image.TierThenComparator
import com.quanefen.sight.view.BlockListActivity
import com.square_enix.android_googleplay.ffxivcomapp_n.R
import util001.framework.init.ResourceKeys
import java.util.HashMap

class BlockListResultHandler(
    val activity: BlockListActivity
) : (Map<*, *>) -> Unit {
    override fun invoke(result: Map<*, *>) {
        // A missing list, an empty list, or a null section or character list counts as no
        // characters: the blank warning is shown and the blocking dialog dismissed.
        val sectionDataList = result[AddressBookKey.BLOCK_LIST] as List<AddressBookSectionData>?
        val characters = sectionDataList?.firstOrNull()?.characters ?: emptyList()
        // The comparator is built inside out: the reverse-rank and flag pair is wrapped first and
        // the level comparator last, so changing the order of these lets changes the sort.
        val comparator = ReverseRankComparator<AddressBookCharacterDto>().then(BooleanFlagComparator())
            .let { NameThenComparator(it) }
            .let { TierThenComparator(it) }
            .let { LevelThenComparator(it) }
        val sorted = characters.sortedWith(comparator)
        if (!sorted.isEmpty()) {
            activity.hideWarning()
        } else {
            // The warning's lodestone placeholder is filled from a string resource, passed as a
            // one-element list under its resource key.
            val infoParams = HashMap<String, List<String>>()
            infoParams[ResourceKeys.LANG_LODESTONE] = listOf(
                activity.getString(R.string.LANG_lodestone)
            )
            activity.showWarningWithDetails(
                "Address_Block_Blank",
                infoParams,
                null
            )
        }
        // The adapter gets the list even when it is empty, so old rows are replaced. The dialog is
        // dismissed only after the list is in place.
        activity.blockListAdapter.setItems(sorted)
        activity.dismissBlockingDialog()
    }
}
