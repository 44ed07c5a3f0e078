/*
 * Shows the favorite characters in a RecyclerView, with a footer holding a count, a check icon and
 * an action button, plus an action-bar ViewSwitcher. The adapter holds the same `favorites` list
 * the activity keeps, and adapter callbacks come back here to refresh the footer through
 * updateEmptyState. onCreate builds and wires every view first, then resets the list to empty,
 * then starts observing viewModel.addressBookMap and asks the model to refresh. Each view field is
 * nullable and set only in onCreate, so the code reads them only through safe calls.
 */
package com.quanefen.sight.view

import android.widget.Button
import android.widget.TextView
import android.widget.ViewSwitcher
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import unnamed.ActionClickListener
import unnamed.ActionClickListener2
import unnamed.ViewClickDispatcher
import app.dto.AddressBookCharacterDto
import app.home.AddressBookViewModel2
import app.listeners.AddressBookBase
import app.listeners.FavoriteLayoutChangeListener
import app.listeners.FavoriteListClickListener
import app.listeners.FavoriteListHandler
import app.listeners.MiscUtils
import app.media.PlaybackQueue
import app.ui.CharacterActions
import app.ui.adapter.FavoriteListAdapter
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.quanefen.sight.common.ui.app.Footer
import com.square_enix.android_googleplay.ffxivcomapp_n.R

class FavoriteListActivity() : AddressBookBase(), FavoriteListAdapter.OnFavoriteListClickListener {
    var adapter: FavoriteListAdapter? = null
    var playbackQueue: PlaybackQueue? = null
    var recyclerView: RecyclerView? = null
    var footer: Footer? = null
    /**
     * The JVM name keeps this property's getter from clashing with the getViewModel() override
     * below. viewModels() creates the model lazily on first use, scoped to this activity.
     */
    @get:JvmName("favoriteListViewModel")
    val viewModel: AddressBookViewModel2 by viewModels()
    
    // Views of the footer and of the action bar switcher
    var switcher: ViewSwitcher? = null
    private var actionButton: Button? = null
    private var actionText: TextView? = null
    private var cancelIcon: QUANEFENAppIcon? = null
    private var checkIcon: QUANEFENAppIcon? = null
    private var countText: TextView? = null
    /**
     * The adapter gets this same instance, so changes to it show after notifyDataSetChanged;
     * assigning a new list would leave the adapter on the old one.
     */
    val favorites: ArrayList<AddressBookCharacterDto> = ArrayList()
    
    override fun onItemClicked(character: AddressBookCharacterDto) {
        CharacterActions.handleCharacterActions(character)
    }
    
    /**
     * Clearing a selection and cancelling a favorite both only bring the footer back in line with
     * the current size of `favorites`.
     */
    override fun onSelectionCleared() {
        updateEmptyState()
    }
    
    override fun onFavoriteCancelled() {
        updateEmptyState()
    }
    
    override fun onItemDeleted(character: AddressBookCharacterDto) {
        // Deletion is not done here; it shows a confirmation dialog for the character, with null
        // as the second argument.
        showBlankConfirmDialog(character, null)
    }
    
    override fun getViewModel(): AddressBookViewModel2 {
        return viewModel
    }
    
    /**
     * For example, 3 favorites show the check icon and the count "3" and enable the button at full
     * opacity. An empty list hides the icon, blanks the count and disables the button at half
     * opacity. Before onCreate assigns the views, every line does nothing.
     */
    fun updateEmptyState() {
        if (favorites.isEmpty()) {
            checkIcon?.visibility = android.view.View.GONE
            countText?.text = ""
            actionButton?.isEnabled = false
            actionButton?.alpha = 0.5f
        } else {
            checkIcon?.visibility = android.view.View.VISIBLE
            countText?.text = favorites.size.toString()
            actionButton?.isEnabled = true
            actionButton?.alpha = 1.0f
        }
    }
    
    override fun onCreate(savedInstanceState: android.os.Bundle?) {
        super.onCreate(savedInstanceState)
        // The whole setup runs only if the activity is not already finishing after super.onCreate;
        // otherwise no layout, listener or observer is attached.
        val isFinishing: Boolean = isFinishing()
        val notFinishing: Boolean = !isFinishing
        if (notFinishing) {
            setContentView(R.layout.activity_favorite_list)
            recyclerView = findViewById(R.id.recycler_favorite_list)
            recyclerView?.let {
                MiscUtils.setLinearLayoutManager(1, it)
            }
            
            adapter = FavoriteListAdapter(this, favorites, this)
            recyclerView?.adapter = adapter
            val inflater: android.view.LayoutInflater = getLayoutInflater()
            // With a null parent the view stays detached until setCustomActionView adds it. If its
            // root is not a ViewSwitcher, the safe cast gives null, and actionText and cancelIcon
            // stay null.
            val actionMenuView: android.view.View = inflater.inflate(R.layout.action_favorite_list, null)
            switcher = actionMenuView as? android.widget.ViewSwitcher
            footer = findViewById(R.id.footer)
            footer?.setButtonBackground(R.drawable.ripple_button_alert_20dp)
            // All footer children are looked up through `footer`, so they are all null if the
            // layout has no footer view.
            val footerBtn: android.widget.Button? = footer?.findViewById<android.widget.Button>(R.id.footer_btn)
            this.actionButton = footerBtn
            this.actionButton?.setText(R.string.a021_button_unblock_mode)
            this.actionButton?.setOnClickListener(FavoriteListClickListener(this))
            val checkIconView: QUANEFENAppIcon? = footer?.findViewById<QUANEFENAppIcon>(R.id.footer_icon)
            checkIcon = checkIconView
            checkIcon?.setText(R.string.ICON_app_symbol_check_square)
            countText = footer?.findViewById<android.widget.TextView>(R.id.footer_txt)
            setTitleRes(R.string.a021_title)
            val performActionText: android.widget.TextView? = switcher?.findViewById<android.widget.TextView>(R.id.btn_perform_action)
            actionText = performActionText
            val cancelIconView: QUANEFENAppIcon? = switcher?.findViewById<QUANEFENAppIcon>(R.id.btn_cancel_action)
            cancelIcon = cancelIconView
            actionText?.setOnClickListener(ViewClickDispatcher(this, 14))
            cancelIcon?.setOnClickListener(ActionClickListener(this, 16))
            setTitleClickListener(ActionClickListener2(this, 15))
            setCustomActionView(switcher)
            playbackQueue = PlaybackQueue()
            // Clearing the list, leaving selection mode and notifying the adapter start the screen
            // empty until the observer delivers data.
            favorites.clear()
            setTitleRes(R.string.a021_title)
            adapter?.selectionMode = false
            adapter?.notifyDataSetChanged()
            // Switch the action bar back unless the cancel icon is the next view
            val currentView: android.view.View? = switcher?.getNextView()
            if (currentView != cancelIcon) {
                switcher?.showPrevious()
            }
            
            // With the list just cleared, this disables the button before the footer is hidden.
            updateEmptyState()
            footer?.hide()
            
            recyclerView?.addOnLayoutChangeListener(FavoriteLayoutChangeListener(this))
            
            // Observe favorites from ViewModel
            val favoriteListHandler = FavoriteListHandler(this@FavoriteListActivity)
            // The observer is tied to this activity's lifecycle, so it gets values only while the
            // activity is started. It is registered before refreshSections so that the refreshed
            // map reaches the handler.
            viewModel.addressBookMap.observe(this@FavoriteListActivity, Observer(favoriteListHandler))
            
            // Load favorite list
            viewModel.refreshSections(false)
            handleResultOnUi(-1, true)
        }
    }

    companion object {
        val DEFAULT_FLAG5: Int = 0
    }
}
