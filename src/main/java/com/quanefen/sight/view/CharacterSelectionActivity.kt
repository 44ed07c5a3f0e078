/*
 * Shows the signed-in user's characters in an expandable list grouped by account, plus a spinner
 * of data-center regions. onCreate sets up an edge-to-edge window, reads the stored region code,
 * wires the views and asks CharacterSelectPresenter to reload; the presenter then calls back into
 * onCharactersLoaded, onLocationsLoaded or one of the error methods. The awaitingInit flag is
 * shared state that stays true until the first fadeOutLoadingView, which reveals the region
 * selector and changes how showErrorDialog and setLoadingOverlay behave. Tapping a character opens
 * CharacterConfirmationActivity with the URL template, the character and the region code.
 */
package com.quanefen.sight.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.ExpandableListView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Spinner
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import app.image.ScheduleCallback
import app.listeners.CharacterSelectionClickListener
import app.listeners.ListGroupClickListener
import app.market.CharacterSelectPresenter
import app.model.AccountList
import app.ui.adapter.CharacterListAdapter
import app.ui.view.LocationView
import com.quanefen.sight.common.util.ResourceUtil
import com.quanefen.sight.common.util.SettingUtil
import com.quanefen.sight.common.util.ToastUtil
import com.square_enix.android_googleplay.ffxivcomapp_n.R
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import util001.framework.init.ResourceKeys

class CharacterSelectionActivity : SightBaseActivity(), LocationView,
    CharacterListAdapter.OnCharacterSelectedListener {

    /**
     * Holds view_content, which every load outcome (list, account error, load error) makes
     * visible.
     */
    var contentView3: LinearLayout? = null
    var selectionScroll: NestedScrollView? = null
    var otherAccountText: TextView? = null
    var characterList: ExpandableListView? = null
    var characterAdapter: CharacterListAdapter? = null
    var presenter: CharacterSelectPresenter? = null
    /**
     * Read from the launching intent; decides whether the logout button opens LoginActivity or
     * just finishes.
     */
    var startLoginActivity = false
    var dcView: RelativeLayout? = null
    var dcSpinner: Spinner? = null
    /**
     * Filled from the loaded apiParameters and forwarded to the confirmation screen; stays empty
     * when no parameters arrive.
     */
    var lodestoneUrlTemplate = ""

    /**
     * Region code read from settings with "na" as the default; it is sent to the presenter and to
     * the confirmation screen.
     */
    var dataCenter = ""
    /**
     * Reset in onCreate; onLocationsLoaded only appends to it.
     */
    var dataCenterItems = ArrayList<DataCenterItem>()

    /**
     * True until the first fadeOutLoadingView call.
     */
    var awaitingInit = true

    override fun onCreate(savedState: Bundle?) {
        skinApplied = true
        super.onCreate(savedState)

        // super.onCreate can leave the activity finishing, and the view setup is skipped then.
        if (isFinishing) {
            return
        }

        overrideExitAnimation(R.anim.fade_in)
        overrideEnterAnimation(R.anim.fade_out)

        // Full screen
        with (window) {
            statusBarColor = Color.TRANSPARENT
            navigationBarColor = Color.TRANSPARENT
            // With the decor not fitting system windows, content draws behind the bars, which is
            // why the insets listener below pads view_content.
            WindowCompat.setDecorFitsSystemWindows(window, false)
        }

        setNavigationEnabled()
        showErrors = false
        startupCheckPending = false

        startLoginActivity = intent.getBooleanExtra("START_LOGIN_ACTIVITY", false)

        setContentView(R.layout.activity_character_selection)
        dataCenter = SettingUtil.getStringOrDefault("select_data_center", "na")
        dataCenterItems = ArrayList()

        // The screen is padded by the system bars so the list and buttons stay uncovered.
        ViewCompat.setOnApplyWindowInsetsListener(window.decorView) { _, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            // The insets are returned unconsumed, so other listeners further down still receive
            // them.
            findViewById<View>(R.id.view_content).updatePadding(top = systemBars.top, bottom = systemBars.bottom)
            insets
        }
        findViewById<TextView>(R.id.txt_title).text = ResourceUtil.ResourceHelper.resolveString(this, "l013_title", null)

        characterList = findViewById(R.id.expandable_character_list)
        // The activity is both the context and the selection listener, so taps on a character
        // reach onCharacterSelected.
        characterAdapter = CharacterListAdapter(this, this)
        characterList?.setAdapter(characterAdapter)

        // The loading view stays up until fadeOutLoadingView runs on the first result or error.
        loadingView?.visibility = View.VISIBLE
        contentView3 = findViewById(R.id.view_content)
        selectionScroll = findViewById(R.id.scroll_selection)
        otherAccountText = findViewById(R.id.txt_choose_other_account)
        dcView = findViewById(R.id.view_dc)
        dcSpinner = findViewById(R.id.spinner_dc)
        // INVISIBLE keeps the selector's layout space; fadeOutLoadingView shows it later.
        dcView?.visibility = View.INVISIBLE

        findViewById<Button>(R.id.btn_logout).setOnClickListener {
            // When the flag is not set, finish returns to the caller, and the finish override
            // reports RESULT_OK.
            if (startLoginActivity) {
                val intent2 = Intent(this, LoginActivity::class.java)
                intent2.putExtra("LOGGED_OUT", true)
                startActivity(intent2)
                overrideBackTransition(R.anim.fade_in)
            } else {
                finish()
                overrideTransition(R.anim.hold, R.anim.fade_out)
            }
        }

        presenter = CharacterSelectPresenter(this)
        presenter?.reloadLoginRegion(dataCenter)
    }


    override fun finish() {
        // Every finish, including the logout path, reports RESULT_OK with an empty intent.
        setResult(Activity.RESULT_OK, Intent())
        super.finish()
    }

    /**
     * The back key is not passed to super, so the default back handling in onKeyDown is skipped on
     * this screen.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean =
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            false
        } else {
            super.onKeyDown(keyCode, event)
        }

    /**
     * Mutates the loaded accounts in place, adding null placeholder slots before handing them to
     * the adapter.
     */
    override fun onCharactersLoaded(loginCharactersDto: AccountList, location: String) {
        loginCharactersDto.apiParameters?.let {
            lodestoneUrlTemplate = it.lodestoneUrlTemplate
        }

        var characterCount = 0
        val accounts = loginCharactersDto.accounts

        accounts.forEachIndexed { idx, account ->
            characterCount += account.characters.size

            // Pad the last account so that at least four slots are shown
            if (idx + 1 == accounts.size) {
                // characterCount is the running total, so only the last account is padded.
                // Example: accounts with 1 and 2 characters give a total of 3, and one null is
                // added to the second account. A single empty account gets four nulls.
                if (characterCount < 4) {
                    repeat(4 - characterCount) {
                        account.characters.add(null)
                    }
                }
            }

            // Any other empty account, or an empty last one when the total is already 4 or more,
            // still gets one placeholder slot.
            if (account.characters.isEmpty()) {
                account.characters.add(null)
            }
        }

        if (accounts.isNotEmpty()) {
            selectionScroll!!.visibility = View.VISIBLE
            otherAccountText!!.visibility = View.VISIBLE

            characterAdapter!!.let {
                it.accounts.clear()
                it.accounts.addAll(accounts)
                it.notifyDataSetChanged()

                // Every group is expanded so that all characters are visible without tapping.
                repeat(it.groupCount) { idx ->
                    characterList!!.expandGroup(idx)
                }

                characterList!!.setOnGroupClickListener(ListGroupClickListener(0))
            }

            hideWarning()
        } else {
            // With no accounts, the list is hidden and a blank-account warning with a link entry
            // is shown instead.
            selectionScroll!!.visibility = View.GONE
            otherAccountText!!.visibility = View.GONE

            val warningTable = HashMap<String, List<String>>()
            warningTable[ResourceKeys.KEY_LODESTONE_LINKS] = listOf(getString(R.string.LANG_lodestone))
            showWarningWithDetails("Boot_CharacterList_Account_Blank", warningTable, null)
        }

        // On the first load this also clears awaitingInit and reveals the region selector.
        fadeOutLoadingView()
        contentView3!!.visibility = View.VISIBLE
    }

    /**
     * The four known codes map to resource keys; any other code is used as its own resource key.
     * Example: locations ["jp", "xx"] with location "xx" gives selectedIndex 1.
     */
    override fun onLocationsLoaded(location: String, locations: List<String?>) {
        var selectedIndex = -1

        locations.forEachIndexed { idx, item ->
            when (item) {
                "jp" -> dataCenterItems.add(DataCenterItem(this, item, "character_dc_jp"))
                "na" -> dataCenterItems.add(DataCenterItem(this, item, "character_dc_na"))
                "eu" -> dataCenterItems.add(DataCenterItem(this, item, "character_dc_eu"))
                "oc" -> dataCenterItems.add(DataCenterItem(this, item, "character_dc_oc"))
                else -> dataCenterItems.add(DataCenterItem(this, item, item))
            }

            // If the code occurs more than once, the last matching index wins.
            if (item == location) {
                selectedIndex = idx
            }
        }

        val adapter = ArrayAdapter(this, R.layout.spinner_characterselection, dataCenterItems)
        adapter.setDropDownViewResource(R.layout.spinner_dropdown_characterselection)
        dcSpinner!!.setAdapter(adapter)

        // When no entry matches, the spinner keeps its default selection.
        if (selectedIndex != -1) {
            dcSpinner!!.setSelection(selectedIndex)
        }

        dcSpinner!!.setOnItemSelectedListener(DataCenterSelectListener(this))
        dcView!!.setOnClickListener(CharacterSelectionClickListener(this, 0))
    }

    override fun onCharacterSelected(character: AccountList.CharacterEntry) {
        val intent = Intent(this, CharacterConfirmationActivity::class.java)
        intent.putExtra("LODESTONE_URL_TEMPLATE", lodestoneUrlTemplate)
        intent.putExtra(ResourceKeys.KEY_CHARACTER, character)
        intent.putExtra(ResourceKeys.KEY_DATA_CENTER, dataCenter)
        startActivity(intent)
        // This activity stays in the back stack under the confirmation screen.
        overrideBackTransition(R.anim.slide_from_bottom)
    }

    /**
     * Shows a toast and opens LoginActivity without finishing this activity.
     */
    override fun onSessionExpired() {
        ToastUtil.showFormattedToast("server_error_session_ng_main", 1, null)

        val intent = Intent(this, LoginActivity::class.java)
        startActivity(intent)
        overrideBackTransition(R.anim.fade_in)
    }

    override fun showAccountError() {
        selectionScroll!!.visibility = View.GONE
        otherAccountText!!.visibility = View.GONE

        var warningTable = HashMap<String, List<String>>()
        warningTable[ResourceKeys.KEY_LODESTONE_LINKS] = listOf(getString(R.string.LANG_lodestone))
        showWarningWithDetails(ResourceKeys.KEY_ACCOUNT_ERROR, warningTable, null)

        fadeOutLoadingView()
        contentView3!!.visibility = View.VISIBLE
    }

    /**
     * During the initial load the loading view is faded out first, which also ends awaitingInit,
     * before the dialog is shown.
     */
    override fun showErrorDialog(error: Throwable, retry: ScheduleCallback?) {
        if (!awaitingInit) {
            super.showErrorDialog(error, retry)
            return
        }

        fadeOutLoadingView()
        super.showErrorDialog(error, retry)
    }

    /**
     * Unlike showAccountError, the warning here carries a click listener and no detail table.
     */
    override fun showLoadError() {
        selectionScroll!!.visibility = View.GONE
        otherAccountText!!.visibility = View.GONE

        var warningTable = HashMap<String, List<String>>()
        warningTable[ResourceKeys.KEY_LODESTONE_LINKS] = listOf(getString(R.string.LANG_lodestone))
        showWarningWithDetails(ResourceKeys.KEY_LOAD_ERROR, null, CharacterSelectionClickListener(this, 1))

        fadeOutLoadingView()
        contentView3!!.visibility = View.VISIBLE
    }

    /**
     * Requests are ignored while the initial loading view is still shown.
     */
    override fun setLoadingOverlay(show: Boolean) {
        if (awaitingInit) {
            return
        }

        handleResultOnUi(-1, show)
    }

    /**
     * Runs its body only once, because it clears awaitingInit. Later calls from the error paths do
     * nothing.
     */
    override fun fadeOutLoadingView() {
        if (!awaitingInit) {
            return
        }

        super.fadeOutLoadingView()
        awaitingInit = false

        dcView!!.visibility = View.VISIBLE
    }



    /**
     * Spinner entry whose displayName is the resolved resourceKey, or stringID when the key is
     * null. onLocationsLoaded always passes a non-null key. ArrayAdapter renders each row through
     * toString, which throws if displayName is null.
     */
    class DataCenterItem(context: Context, val stringID: String?, resourceKey: String?) {
        val displayName: String?

        init {
            displayName = if (resourceKey == null) {
                stringID
            } else {
                ResourceUtil.ResourceHelper.resolveString(context, resourceKey, null)
            }
        }

        override fun toString(): String = displayName!!
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
