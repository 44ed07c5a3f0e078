/*
 * Builds the black-list summary screen. While the activity is not finishing, it inflates the
 * layout, passes each address-book map the view model emits to a BlackListCounter, and then asks
 * the view model to refresh. Two handlers that take a View open a guide dialog or
 * BlackListActivity.
 */
package com.quanefen.sight.view

import activity.tracker.GameDataCache
import androidx.activity.viewModels
import app.home.PlainFilterState
import app.listeners.AddressBookBase
import app.listeners.BlackListCountHandler
import app.listeners.BlackListCounter
import app.ui2.MessageDialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.square_enix.android_googleplay.ffxivcomapp_n.R
import util001.framework.init.ResourceKeys

class BlackListSummaryActivity : AddressBookBase() {
    private val viewModel: PlainFilterState by viewModels()

    companion object {
        const val DEFAULT_MODE = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Skips all setup when the activity is already finishing, so nothing is observed or
        // refreshed.
        if (!isFinishing) {
            setContentView(R.layout.activity_black_list_summary)

            val l = BlackListCounter(BlackListCountHandler(this))
            // The observer is bound to this activity's lifecycle, so it stops receiving maps once
            // the activity is destroyed.
            viewModel.addressBookMap.observe(this) { l(it) }
            viewModel.refreshSections(false)

            handleResultOnUi(-1, true)
            setTitleRes(R.string.a016_title)
        }
    }

    fun showBlackListGuideDialog(view: View) {
        val dialog = GameDataCache.instance.findDialogByName(ResourceKeys.BLACK_LIST_GUIDE)
        // The empty map gives the dialog no substitution values.
        MessageDialog(this, dialog, hashMapOf<String, List<String>>()).show()
    }

    fun toBlackListActivity(view: View) {
        startActivity(Intent(this, BlackListActivity::class.java))
    }
}
