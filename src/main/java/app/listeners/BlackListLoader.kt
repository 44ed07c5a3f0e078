/*
 * Feeds the black-list section of a loaded address book into BlackListActivity. It fills the
 * adapter, then either shows a blank-list warning with the localized Lodestone name as its
 * parameter or hides the warning, and only then dismisses the blocking dialog.
 */
package app.listeners

import app.chat.data.AddressBookSectionData
import com.quanefen.sight.view.BlackListActivity
import com.square_enix.android_googleplay.ffxivcomapp_n.R
import app.model.AddressBookKey
import util001.framework.init.ResourceKeys

class BlackListLoader(val activity: BlackListActivity) : (Map<AddressBookKey, List<AddressBookSectionData>>) -> Unit {

    override fun invoke(it: Map<AddressBookKey, List<AddressBookSectionData>>) {

        // A missing BLACK_LIST key or an empty section list reads as one section with no
        // characters, so the blank warning shows and the blocking dialog closes.
        val blackList = it[AddressBookKey.BLACK_LIST].orEmpty().ifEmpty { listOf(AddressBookSectionData()) }



        activity.blackListView?.let { view -> view.addOnLayoutChangeListener(BlackListLayoutListener(activity)) }


        activity.blackListAdapter?.setItems(blackList)

        // Only the first section is checked; a blank list shows Address_Black_Blank with the
        // Lodestone string under LODESTONE_PARAM.
        if (blackList.first().characters.isEmpty()) {

            activity.showWarningWithDetails(
                "Address_Black_Blank", hashMapOf(
                    ResourceKeys.LODESTONE_PARAM to listOf(
                        activity.getString(
                            R.string.LANG_lodestone
                        )
                    )
                ), null
            )
        } else {

            activity.hideWarning()
        }


        // The adapter ends up holding the first section's characters, replacing the section list
        // it was given above.
        activity.blackListAdapter?.setItems(blackList.first().characters)

        // Dismissal comes last, after the adapter and the warning are updated.
        activity.dismissBlockingDialog()
    }

}
