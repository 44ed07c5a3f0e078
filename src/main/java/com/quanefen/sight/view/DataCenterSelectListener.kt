/*
 * Handles a spinner pick by reading the chosen data-center entry, storing and persisting its ID
 * when it has one, and then always asking the presenter to log in to the activity's dataCenter.
 */
package com.quanefen.sight.view

import android.view.View
import android.widget.AdapterView

import com.quanefen.sight.common.util.SettingUtil

class DataCenterSelectListener constructor(activity: CharacterSelectionActivity) : AdapterView.OnItemSelectedListener {
    val activity: CharacterSelectionActivity = activity

    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        val activity = this.activity
        // Indexes dataCenterItems by the spinner position, so the two lists must stay the same
        // length and order.
        val location = activity.dataCenterItems[position].stringID
        // An entry without an ID keeps the earlier dataCenter and saved setting, so the login
        // reuses the previous choice.
        if (location == null) {
            activity.presenter!!.loginToLocation(activity.dataCenter)
            return
        }
        activity.dataCenter = location
        SettingUtil.saveString("select_data_center", location)
        activity.presenter!!.loginToLocation(activity.dataCenter)
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {
        // No action on deselect
    }
}
