/*
 * Handles a sort choice from the settings dialog. It closes the dialog, stores the possibly null
 * choice on the activity, refreshes the sort icons and then runs the search again.
 */
package app.listeners

import android.app.AlertDialog
import app.ui.adapter.SettingListAdapter
import com.quanefen.sight.view.FellowshipRecruitingActivity

class RecruitingSelectionListener(
    val dialog: AlertDialog,
    val activity: FellowshipRecruitingActivity
) : SettingListAdapter.SettingSelectCallback {

    override fun onSettingSelected(setting: SettingListAdapter.Setting?) {
        dialog.dismiss()
        activity.selectedSort = setting
        activity.updateSortIcons()
        activity.search()
    }
}
