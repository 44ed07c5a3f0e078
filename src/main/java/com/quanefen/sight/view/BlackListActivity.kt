/*
 * Shows a list of entries in a RecyclerView fed by a BlackListAdapter. onCreate binds the list and
 * the title, then gets the PlainFilterState view model. It observes that model's addressBookMap
 * through a BlackListLoader and asks it to refresh its sections. updateList then redraws the whole
 * list and dismisses the blocking dialog.
 */
package com.quanefen.sight.view

import android.app.Activity
import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelLazy
import androidx.recyclerview.widget.RecyclerView
import app.home.PlainFilterState
import app.listeners.AddressBookBase
import app.listeners.BlackListLoader
import app.listeners.MiscUtils
import app.ui.adapter.BlackListAdapter
import com.square_enix.android_googleplay.ffxivcomapp_n.R
import unnamed.ViewClickDispatcher

class BlackListActivity : AddressBookBase() {
    var blackListView: RecyclerView? = null
    var blackListAdapter: BlackListAdapter? = null
    /**
     * The view model is created on the first read of value and scoped to this activity's view
     * model store, so it outlives configuration changes.
     */
    val viewModel = ViewModelLazy(
        PlainFilterState::class,
        { viewModelStore },
        { defaultViewModelProviderFactory },
        { defaultViewModelCreationExtras },
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (isFinishing) {
            return
        }
        setContentView(R.layout.activity_black_list)
        blackListView = findViewById(R.id.recycler_black_list)
        blackListView?.let { MiscUtils.setLinearLayoutManager(RecyclerView.VERTICAL, it) }
        blackListAdapter = BlackListAdapter(this)
        blackListView?.adapter = blackListAdapter
        setTitleRes(R.string.a016_title)
        setTitleClickListener(ViewClickDispatcher(this, 6))

        val state = viewModel.value
        // Observation is tied to this activity as the lifecycle owner, and it starts before the
        // refresh is requested.
        state.addressBookMap.observe(this, Observer(BlackListLoader(this)))
        state.refreshSections(false)
        handleResultOnUi(Activity.RESULT_OK, true)
    }

    /** The list has been laid out with the loaded entries: it is redrawn and the loading dialog closes. */
    fun updateList() {
        // notifyDataSetChanged rebinds every row, since no finer change information is available
        // here.
        blackListAdapter?.notifyDataSetChanged()
        dismissBlockingDialog()
    }

    companion object {
        const val RESULT_NONE = 0
    }
}
