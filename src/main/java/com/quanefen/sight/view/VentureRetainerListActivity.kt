/*
 * Lists retainers that can be sent on ventures and hands the chosen one to the presenter, which
 * later opens VentureSummaryActivity through onVentureSelected. onCreate builds the list and
 * refresh icon, then creates the presenter and starts loading; the presenter reports back through
 * showRetainers, the error, dialog and loading methods. The flags requestPending and exitRequested
 * gate the screen: a tap sets requestPending until the presenter's completion lambda clears it.
 * Back and finish are ignored while it is set. After exitRequested is set, taps are ignored and
 * ApplyVentureStatus, which reads both flags and the adapter, does nothing.
 */
package com.quanefen.sight.view

import app.ui.adapter.VentureRetainerAdapter
import android.content.Intent
import android.os.Bundle
import android.view.View
import org.koin.core.context.GlobalContext
import androidx.recyclerview.widget.RecyclerView
import activity.tracker.GameDataCache
import com.quanefen.sight.common.ui.app.Announce212
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.quanefen.sight.dto.response.RetainerVentureDetail
import com.square_enix.android_googleplay.ffxivcomapp_n.R
import app.ui.view.VentureRetainerSelectView
import app.ui2.MessageDialog
import app.dispatch4.CallbackDispatcher
import app.listeners.ActionClickListener2
import app.listeners.ViewClickDispatcher
import app.listeners.ViewClickHandler
import app.listeners.MiscUtils
import app.market.VentureRetainerSelectPresenterImpl
import scope.CancelScopeAction
import util001.framework.init.ResourceKeys
import app.image.ScheduleCallback

/**
 * Activity to display list of retainers who can join ventures.
 */
class VentureRetainerListActivity : SightBaseActivity(), VentureRetainerSelectView, VentureRetainerAdapter.OnRetainerClickListener {

    var recyclerView: RecyclerView? = null
    var adapter: VentureRetainerAdapter? = null
    var presenter: VentureRetainerSelectPresenterImpl? = null
    /**
     * The rename and invalid-class branches of onVentureClick return with this still true; only
     * the presenter's completion lambda in the shown code resets it.
     */
    var requestPending = false
    /** The name the class-error dialog clears it by. */
    var isEditMode: Boolean
        get() = requestPending
        set(value) { requestPending = value }
    /**
     * Set just before the screen closes and never reset, so later taps are dropped.
     */
    var exitRequested = false
    var announceBanner: Announce212? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Returning here skips all setup, leaving every view field null, which is why they are
        // used through safe calls.
        if (isFinishing) return

        setContentView(R.layout.activity_venture_retainer_list)

        recyclerView = findViewById(R.id.recycler_retainer_list)
        recyclerView?.let { MiscUtils.setLinearLayoutManager(1, it) }

        adapter = VentureRetainerAdapter(this, this)
        recyclerView?.adapter = adapter
        
        announceBanner = findViewById(R.id.announce212)

        setTitleRes(R.string.v001_title)

        // The layout is inflated against actionBarLayout without attaching, and used only if its
        // root is a QUANEFENAppIcon.
        val refreshIcon = (layoutInflater.inflate(R.layout.actionbar_menu_icon, actionBarLayout, false) as? QUANEFENAppIcon)?.apply {
            setText(R.string.ICON_app_view_refresh)
            setOnClickListener(ViewClickHandler(this@VentureRetainerListActivity, 6))
        }
        if (refreshIcon != null) {
            customActionView = refreshIcon
            customActionViewActive = true
            // The refresh action starts hidden; showRetainers reveals it only when retainers
            // arrive.
            actionVisible = false
        }

        registerResultCallback(CallbackDispatcher(this, 17))

        val newPresenter = VentureRetainerSelectPresenterImpl(this)
        // The presenter is stored before loading starts, so onVentureClick can reach it once rows
        // appear.
        presenter = newPresenter
        newPresenter.loadRetainers()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Run the cancel action while holding the scope's lock
        val scopeHolder = GlobalContext
        val cancelAction = CancelScopeAction(scopeHolder)
        synchronized(scopeHolder) {
            cancelAction.invoke()
        }
    }

    override fun finishWithTransition() {
        // Exit is ignored while a selection request is in flight; exitRequested is set only when
        // the screen really closes, so clicks are taken again once the request completes.
        if (!requestPending) {
            exitRequested = true
            super.finishWithTransition()
        }
    }

    override fun onVentureClick(detail: RetainerVentureDetail) {
        // A second tap while a request is in flight, or after exit began, is dropped; a double tap
        // sends one request.
        if (exitRequested || requestPending) return
        requestPending = true

        val dataCache = GameDataCache.instance
        
        // A renamed retainer gets the Retainer_Ng_Rename dialog instead of a request.
        if (detail!!.isRenamed) {
            val msg = dataCache.findDialogByName("Retainer_Ng_Rename")
            MessageDialog(this, msg, null).apply {
                onCancelListener = ActionClickListener2(this@VentureRetainerListActivity, 7)
            }.show()
            return
        }

        val classJob = detail.ventureSummary?.classJob
        // A class job of exactly "INVALID" blocks the request with the Venture_Status_Ng_Class
        // dialog.
        if (classJob == "INVALID") {
            val msg = dataCache.findDialogByName("Venture_Status_Ng_Class")
            MessageDialog(this, msg, null).apply {
                onCancelListener = ViewClickDispatcher(this@VentureRetainerListActivity, 11)
            }.show()
            return
        }

        presenter?.selectRetainerVenture(detail) {
            // Clearing the flag here re-enables taps, back and finishWithTransition.
            requestPending = false
        }
    }

    override fun showRetainers(retainers: List<RetainerVentureDetail?>) {
        if (!retainers.isNullOrEmpty()) {
            // Reveal the content once the list has been laid out
            recyclerView?.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(view: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                    showContent()
                    recyclerView?.removeOnLayoutChangeListener(this)
                }
            })

            recyclerView?.visibility = View.VISIBLE
            adapter?.setItems(retainers)
            hideWarning()
        } else {
            showContent()

            // No venture-eligible retainers
            val details = HashMap<String, List<String>>()
            // Supplies the localized LANG_lodestone string under ResourceKeys.LODESTONE_KEY to the
            // Retainer_List_Blank warning.
            details[ResourceKeys.LODESTONE_KEY] = listOf(getString(R.string.LANG_lodestone))

            showWarningWithDetails("Retainer_List_Blank", details, null)
            showEmptyView()
        }

        // On an empty list the refresh action stays as it was, hidden after onCreate.
        if (retainers.isNotEmpty()) {
            setActionItemVisible(true)
        }
    }

    override fun showEmptyView() {
        recyclerView?.visibility = View.GONE
    }

    override fun onVentureSelected(retainerId: String) {
        val intent = Intent(this, VentureSummaryActivity::class.java).apply {
            putExtra("RETAINER_ID", retainerId)
        }
        // If the launcher is null nothing opens, but the back transition is still overridden.
        activityResultLauncher?.launch(intent)
        overrideBackTransition(R.anim.slide_from_right)
    }

    override fun showError(e: Exception) {
        showErrorDialog(e)
    }

    override fun showNetworkError(e: Exception, retry: ScheduleCallback) {
        // The presenter's retry callback is passed to the error dialog with the exception.
        showErrorDialog(e, retry)
    }

    override fun showMessageDialog(key: String, listener: View.OnClickListener?) {
        val dialog = MessageDialog(this, GameDataCache.instance.findDialogByName(key), null)
        dialog.onCancelListener = listener
        dialog.show()
    }

    override fun setLoading(loading: Boolean) {
        setLoadingOverlayVisible(loading)
    }

    override fun hideLoading() {
        // Same effect as setLoading(false).
        setLoadingOverlayVisible(false)
    }

    override fun stopRefreshing() {
        showContent()
    }

    override fun onBackPressed() {
        // Back behaves like finishWithTransition: it is ignored while a request is pending, and
        // exitRequested is set only when actually leaving.
        if (!requestPending) {
            exitRequested = true
            super.onBackPressed()
        }
    }

}
