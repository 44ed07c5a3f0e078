/*
 * Runs a screen that lists address-book characters in a RecyclerView and shows a footer with a
 * count and a button that depend on whether blockedList is empty. onCreate builds the views and
 * wires listeners on the footer button, the two action-bar buttons and the title. It then installs
 * the custom action view, clears the list and disables selection. Finally it observes the view
 * model's addressBookMap and asks for a refresh. The click callbacks open a dialog or character
 * actions, while the close and select-all callbacks recompute the footer.
 */
package com.quanefen.sight.view

import app.listeners.AddressBookBase
import app.listeners.BlockListClickListener
import app.listeners.BlockListLayoutListener
import unnamed.ActionClickListener
import unnamed.ActionClickListener2
import unnamed.ViewClickDispatcher
import app.listeners.BlockListResultHandler
import app.ui.CharacterActions
import app.ui.adapter.BlockListAdapter
import app.ui.adapter.BlockListAdapter.BlockListListener
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import android.widget.ViewSwitcher
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.quanefen.sight.common.ui.app.Footer
import com.square_enix.android_googleplay.ffxivcomapp_n.R
import app.dto.AddressBookCharacterDto
import app.home.PlainFilterState
import app.home.AddressBookViewModel2

class BlockListActivity : AddressBookBase(), BlockListListener {

    companion object {
        private const val NONE = 0
    }

    @get:JvmName("blockListViewModel")
    val viewModel: PlainFilterState by viewModels()

    /**
     * Returns the same delegated instance as viewModel, so the base class and this class work on
     * one view model.
     */
    override fun getViewModel(): AddressBookViewModel2 = viewModel

    lateinit var blockListView: RecyclerView
    lateinit var blockListAdapter: BlockListAdapter

    lateinit var actionView: ViewSwitcher
    lateinit var footer: Footer
    private lateinit var footerIcon: QUANEFENAppIcon
    private lateinit var footerText: TextView
    private lateinit var footerButton: Button
    private lateinit var performAction: TextView
    private lateinit var cancelAction: QUANEFENAppIcon

    /**
     * The adapter is given this same list instance, and updateFooter reads its size, so both
     * follow whatever is stored here.
     */
    val blockedList = ArrayList<AddressBookCharacterDto>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Returning early leaves every lateinit view unset, so nothing may call updateFooter or
        // touch the views after this return.
        if (isFinishing) {
            return
        }
        setContentView(R.layout.activity_block_list)
        blockListView = findViewById(R.id.recycler_block_list)
        blockListView.layoutManager = LinearLayoutManager(this)
        blockListAdapter = BlockListAdapter(this, blockedList, this)
        blockListView.adapter = blockListAdapter

        // Inflated with no parent, so it is attached only when setCustomActionView installs it
        // below.
        actionView =
            layoutInflater.inflate(R.layout.action_block_list, null) as ViewSwitcher
        // 푸터.
        footer = findViewById(R.id.footer)
        footer.setButtonBackground(R.drawable.ripple_button_alert_20dp)
        footerButton = footer.findViewById(R.id.footer_btn)
        footerButton.setText(R.string.a011_button_unblock_mode)
        footerButton.setOnClickListener(BlockListClickListener(this))
        footerIcon = footer.findViewById(R.id.footer_icon)
        footerIcon.setText(R.string.ICON_app_symbol_check_square)
        footerText = footer.findViewById(R.id.footer_txt)

        //타이틀.
        setTitleRes(R.string.a011_title)

        //액션바 버튼.
        performAction = actionView.findViewById(R.id.btn_perform_action)
        cancelAction = actionView.findViewById(R.id.btn_cancel_action)
        performAction.setOnClickListener(ActionClickListener(this, 8))
        cancelAction.setOnClickListener(ActionClickListener2(this, 6))
        setTitleClickListener(ViewClickDispatcher(this, 7))
        setCustomActionView(actionView)
        // Clearing before the first notify makes the adapter start from an empty list with
        // selection off, whatever the list held before.
        blockedList.clear()
        setTitleRes(R.string.a011_title)
        blockListAdapter.selectionEnabled = false
        blockListAdapter.notifyDataSetChanged()
        //기본적으로 선택 모드는 해제된 상태로 시작.
        if (actionView.nextView != cancelAction) {
            actionView.showPrevious()
        }
        //푸터 초기화.
        updateFooter()
        footer.hide()
        blockListView.addOnLayoutChangeListener(BlockListLayoutListener(this))
        val resultHandler = BlockListResultHandler(this)
        viewModel.addressBookMap
            .observe(this, Observer(resultHandler))
        viewModel.refreshSections(
            false
        )
        handleResultOnUi(-1, true)
    }

    override fun onCharacterClick(character: AddressBookCharacterDto) {
        showBlockConfirmDialog(character, null)
    }

    override fun onCharacterLongClick(character: AddressBookCharacterDto) {
        CharacterActions.show(character)
    }

    override fun onBlockListClose() {
        updateFooter()
    }

    override fun onSelectAll() {
        updateFooter()
    }

    /**
     * Needs onCreate to have set the footer views. For example, with three entries the icon shows,
     * the text reads "3" and the button is enabled at full alpha; with none, the icon is gone, the
     * text is empty and the button is disabled at 0.5 alpha.
     */
    fun updateFooter() {
        if (blockedList.isEmpty()) {
            footerIcon.visibility = View.GONE
            footerText.text = ""
            footerButton.setEnabled(false)
            footerButton.setAlpha(0.5f)
        } else {
            footerIcon.visibility = View.VISIBLE
            footerText.text = java.lang.String.valueOf(blockedList.size)
            footerButton.setEnabled(true)
            footerButton.setAlpha(1.0f)
        }
    }
}
