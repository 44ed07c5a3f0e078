/*
 * Lists fellowships in a FellowshipFragment, and this activity serves as the view for a
 * FellowshipPresenter. In onCreate it reuses a fragment already held in the container or adds a
 * new one, registers the result dispatcher, then creates the presenter and asks it to refresh only
 * if its data is stale. The presenter reports back through showFellowships, setRefreshing,
 * onRefreshDone and the error hooks, and each of these reaches the fragment's views only if they
 * exist. Clicking a fellowship opens the detail screen through activityResultLauncher, and
 * showLoading opens the recruiting screen the same way.
 */
package com.quanefen.sight.view

import android.content.Intent
import android.os.Bundle
import android.view.View
import app.image.ErrorDialogs
import app.image.ScheduleCallback
import app.listeners.FellowshipNetworkListener
import app.market.FellowshipPresenter
import app.model.FreeCompanyReadState
import app.ui.FellowshipFragment
import app.ui.FellowshipLayoutListener
import app.ui.adapter.FellowshipAdapter
import app.ui.view.DismissListener
import app.sight.callback.ResultDispatcher
import com.square_enix.android_googleplay.ffxivcomapp_n.R

class FellowshipActivity : SightBaseActivity(), DismissListener, FellowshipFragment.FellowshipListener,
    FellowshipAdapter.OnFellowshipClickListener {

    /**
     * This is null before onCreate; its views may not be bound yet, which is why every use goes
     * through safe calls.
     */
    private var listFragment: FellowshipFragment? = null

    var fellowshipPresenter: FellowshipPresenter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // If the activity is already finishing, the layout, fragment and presenter are all
        // skipped.
        if (!isFinishing) {
            setContentView(R.layout.activity_fellowship)

            // Add Fragment
            listFragment = supportFragmentManager.findFragmentById(R.id.container) as? FellowshipFragment
            // The listeners are assigned only when the fragment is created here.
            if (listFragment == null) {
                listFragment = FellowshipFragment().apply {
                    listener = this@FellowshipActivity
                    adapterListener = this@FellowshipActivity
                }
                supportFragmentManager.beginTransaction().apply {
                    add(R.id.container, listFragment!!)
                    commit()
                }
            }

            setTitleRes(R.string.c012_title)

            registerResultCallback(ResultDispatcher(this, 8))

            fellowshipPresenter = FellowshipPresenter(this, this)
            // This refreshes only when the presenter judges its data stale, unlike onRetry, which
            // always loads.
            fellowshipPresenter?.refreshIfStale()
        }
    }

    override fun onFellowshipClick(fellowship: FreeCompanyReadState) {
        val intent= Intent(this, FellowshipDetailActivity::class.java)
        intent.putExtra("FELLOWSHIP", fellowship)
        activityResultLauncher.launch(intent)
        overrideBackTransition(R.anim.slide_from_right)
    }

    override fun onRetry() {
        // onRetry always passes false to loadFellowships.
        fellowshipPresenter?.loadFellowships(false)
    }

    override fun showFellowships(fellowship: List<FreeCompanyReadState>) {
        listFragment?.let {
            // Nothing is updated until the fragment's views are bound. A non-empty list shows the
            // list and hides the warning. An empty list hides the spinner icon and the list and
            // shows the warning. Either way, the pull-to-refresh indicator stops.
            if (it.viewsBound) {
                if (fellowship.isNotEmpty()) {
                    // A new layout listener is added on each non-empty update.
                    it.recyclerView?.addOnLayoutChangeListener(FellowshipLayoutListener(it))
                    it.adapter?.setItems(fellowship)
                    it.refreshLayout?.visibility = View.VISIBLE
                    it.warningLayout?.visibility = View.GONE
                } else {
                    it.loadingIcon?.visibility = View.GONE
                    it.refreshLayout?.visibility = View.GONE
                    it.warningLayout?.visibility = View.VISIBLE
                }
                it.refreshLayout?.isRefreshing = false
            }
        }
    }

    /**
     * Despite its name, this launches FellowshipRecruitingActivity.
     */
    override fun showLoading() {
        val intent= Intent(this, FellowshipRecruitingActivity::class.java)
        activityResultLauncher.launch(intent)
        overrideBackTransition(R.anim.slide_from_right)
    }

    /**
     * The loaded flag is ignored; any call just dismisses the blocking dialog.
     */
    override fun showContent(loaded: Boolean) {
        dismissBlockingDialog()
    }

    override fun showApiError(error: Exception, retry: ScheduleCallback) {
        ErrorDialogs.handleError(this, error, retry, false)
    }

    override fun setRefreshing(refreshing: Boolean) {
        listFragment?.refreshLayout?.isRefreshing = refreshing
    }

    override fun onRefreshDone(success: Boolean) {
        listFragment?.refreshLayout?.isRefreshing = false
    }

    /**
     * Only code 0 sets the message. For example, the key "SERVER_ERROR_FELLOW_GAME_MAINTENANCE"
     * selects popup_message_game_maintenance, and any other key selects
     * popup_message_network_timeout. Other codes keep the previous timeoutMessage. If the fragment
     * or its networkAlert is null, the whole block is skipped.
     */
    override fun showError(code: Int, error: Throwable?) {
        listFragment?.networkAlert?.apply {
            if(code == 0) {
                val errorMessage = ErrorDialogs.throwableErrorKey(error)
                val isMaintenance = errorMessage == "SERVER_ERROR_GAME_MAINTENANCE" || errorMessage == "SERVER_ERROR_FELLOW_GAME_MAINTENANCE"

                val message = if (!isMaintenance) {
                    getString(R.string.popup_message_network_timeout)
                } else {
                    getString(R.string.popup_message_game_maintenance)
                }

                timeoutMessage = message
            }

            setNetworkStatus(code)
            listener = FellowshipNetworkListener(this@FellowshipActivity)
        }

    }
    /**
     * Dismissal shows status code 2, which skips the message selection above.
     */
    override fun onDismiss() {
        showError(2, null)
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
