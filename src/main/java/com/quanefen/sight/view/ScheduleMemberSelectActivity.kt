/*
 * Lets the user pick schedule participants across tabs, one MemberSelectFragment per
 * CharacterFilter value, with every fragment calling back into this activity as its selection
 * listener. Selected ids live in one ordered set seeded from the intent. Fragments read it through
 * isSelected and isHighlighted and change it through setSelected, then onSelectionChanged redraws
 * the other tabs and the footer. Section open state goes through AddressBookViewModel2, and finish
 * always returns the current selection with RESULT_OK.
 */
package com.quanefen.sight.view

import android.widget.Toast
import app.listeners.ActionClickListener2
import app.listeners.AddressBookBase
import app.listeners.ScheduleMemberSearchListener
import app.listeners.ViewClickHandler
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelLazy
import androidx.viewpager2.widget.ViewPager2
import app.ui.adapter.MemberSelectAdapter
import com.quanefen.sight.common.ui.app.Footer
import com.quanefen.sight.common.util.ResourceUtil.ResourceHelper
import com.quanefen.sight.common.util.ToastUtil
import com.square_enix.android_googleplay.ffxivcomapp_n.R
import app.model.ScheduleSnapshot
import app.enums.CharacterFilter
import app.ui.MemberSelectFragment
import app.home.AddressBookViewModel
import app.home.AddressBookViewModel2
import app.home.FlaggedEntryState
import app.ui2.TabPagerAdapter
import app.model4.StartupDownloadState
import util001.framework.init.BA
import java.util.ArrayList
import java.util.HashSet
import java.util.LinkedHashMap
import java.util.LinkedHashSet
import java.util.Locale

/**
 * 予定機能 参加者選択画面
 *
 * @property footer フッターView
 * @property initialMemberIds 起動時に渡されたメンバーID
 * @property selectedMemberIds 選択されたメンバーID
 * @property highlightedMemberIds 強調表示するメンバーID
 * @property shareOptionParams 共有オプション
 * @property canShowLimitAlert 人数上限超過アラート表示可否フラグ
 * @property tabFragments タブ別フラグメント
 * @property viewModelLazy アドレス帳ViewModel
 */
class ScheduleMemberSelectActivity : AddressBookBase(), MemberSelectAdapter.SelectionListener {

    /**
     * Nullable, and every use goes through a safe call, so a layout without the footer just skips
     * footer updates.
     */
    var footer: Footer? = null

    /**
     * Replaced in onCreate by the intent's list, or by an empty list when the extra is absent.
     */
    var initialMemberIds = arrayListOf<String>()

    /**
     * Insertion order is kept, so finish returns ids in the order they were first picked; adding
     * an id twice has no effect.
     */
    val selectedMemberIds = LinkedHashSet<String>()

    /**
     * Filled once in onCreate and only read here, through isHighlighted.
     */
    val highlightedMemberIds = LinkedHashSet<String>()

    /**
     * Read from the intent in onCreate and written back under the same key in finish.
     */
    var shareOptionParams: StartupDownloadState? = null

    var resultFlag = false

    /**
     * Limits the over-limit toast to one per crossing: at 72 ids it shows and clears this flag, at
     * 73 nothing shows, and dropping back to 71 or fewer sets it again.
     */
    var canShowLimitAlert = true

    /** The tab on screen; tabs are made in CharacterFilter order, so the pager position picks it. */
    private val currentTap: CharacterFilter?
        get() = findViewById<ViewPager2>(R.id.view_pager)?.let { CharacterFilter.values().getOrNull(it.currentItem) }

    /** Whether the list is opened for editing an existing selection (from the intent). */
    var editMode = false

    /**
     * Filled in CharacterFilter order, which matches the pager order that currentTap reads back.
     */
    val tabFragments = LinkedHashMap<CharacterFilter, Fragment>()

    // the one the tabs' fragments share (activityViewModels)
    val viewModelLazy = ViewModelLazy(
        FlaggedEntryState::class,
        { viewModelStore },
        { defaultViewModelProviderFactory },
        { defaultViewModelCreationExtras }
    )

    /**
     * Reports the flag read from the intent in onCreate; false until then.
     */
    override fun isEditMode(): Boolean = editMode

    companion object {
        const val DEFAULT_FLAG8 = 0
    }

    /**
     * onCreate処理
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If the base class is already finishing the activity, no layout or intent data is set up.
        if(isFinishing) {
            return
        }

        initialMemberIds = intent.getStringArrayListExtra("INVITED_MEMBER_IDS") ?: arrayListOf()
        // Seeding the selection from the passed ids makes them start out checked.
        selectedMemberIds.addAll(initialMemberIds)

        val invitedOther = intent.getStringArrayListExtra(BA.QB) ?: arrayListOf()
        highlightedMemberIds.addAll(invitedOther)

        editMode = intent.getBooleanExtra(BA.LB, false)

        // 共有オプション
        intent.getBooleanExtra(BA.ha, false)
        // The safe cast leaves this null when the extra is missing or of another type.
        shareOptionParams = intent.getSerializableExtra("SHARE_OPTION_PARAMS") as? StartupDownloadState

        setContentView(R.layout.activity_schedule_member_select)

        val viewPager = findViewById<ViewPager2>(R.id.view_pager)
        val adapter = TabPagerAdapter(this)
        // Keeps more tab fragments alive, so their adapters exist and are refreshed by
        // onSelectionChanged instead of skipped.
        viewPager.offscreenPageLimit = 4

        val selected = HashSet<String>()
        val schedule = intent.getSerializableExtra("SCHEDULE") as ScheduleSnapshot.ScheduleEvent?
        if (schedule != null) {
            for (entry in schedule.characters) {
                selected.add(entry.cid)
            }
        }
        tabFragments.clear()
        // One fragment per filter value, labelled with the filter id as text; a tab's page index
        // equals its filter's ordinal.
        for (tap in CharacterFilter.values()) {
            val fragment = MemberSelectFragment()
            fragment.filter = tap
            fragment.listener = this
            tabFragments[tap] = fragment
            adapter.addFragment(fragment, tap.id.toString())
        }
        titleView.setOnClickListener(ViewClickHandler(this, 1))
        viewPager.adapter = adapter
        setupTabs(viewPager)

        // フッターの設定
        footer = findViewById<Footer?>(R.id.footer).also {
            it?.setInfoVisibility(View.VISIBLE)
            it?.setButtonLabel(R.string.s026_button_choose)
            if (it != null) {
                val attrValue = TypedValue()
                val found = theme.resolveAttribute(R.attr.ButtonBgEnableColor, attrValue, true)
                // Falls back to a fixed colour when the theme lacks the attribute.
                val buttonEnabledColor = if (!found) R.color.Param00ButtonBgEnableColor else attrValue.resourceId
                it.setButtonTint(buttonEnabledColor)
            }
            it?.setButtonOnClickListener(ActionClickListener2(this, 3))
        }

        // Run once the footer is set up, so ids passed in are shown at once.
        updateFooter()

        viewModel.refreshSections(true)

        setTitleRes(R.string.s026_title)

        // 検索UIのリスナー設定 及び テキスト設定
        queryTextListener = ScheduleMemberSearchListener(this)
        searchHint = getString(R.string.m046_search_form_guide)
        hasSearch = true
    }

    /**
     * フッター更新
     */
    fun updateFooter() {
        // Icon and count text are hidden while nothing is selected.
        val visibility = if (selectedMemberIds.isEmpty()) {
            ViewGroup.GONE
        } else {
            ViewGroup.VISIBLE
        }
        footer?.setIconVisibility(visibility)
        footer?.setTextVisibility(visibility)
        val maxCount = 71

        // 選択数による表示更新
        footer?.setButtonEnabled(selectedMemberIds.size <= maxCount)
        if (selectedMemberIds.isNotEmpty()) {
            footer?.setIconTextAndColor(R.string.ICON_app_group, ResourceHelper.getAttrResourceId(this, BA.oa))
            footer?.setText(String.format(Locale.getDefault(), BA.HA, selectedMemberIds.size))
            footer?.setTextColor(ResourceHelper.getAttrResourceId(this, if (selectedMemberIds.size <= maxCount) {
                BA.CB
            } else {
                BA.BB
            }))

            // 人数制限トースト
            val size = selectedMemberIds.size
            // At or under the limit the alert is re-armed and the method returns before the toast.
            if (size <= maxCount) {
                canShowLimitAlert = true
                return
            } else {
                // Over the limit, the toast is shown only if it has not been shown since the last
                // crossing.
                if (!canShowLimitAlert) return
            }
            ToastUtil.show(Toast.LENGTH_SHORT, ResourceHelper.resolveString(this, "alert_schedule_member_over", null))
            canShowLimitAlert = false
        } else {
            canShowLimitAlert = true
        }
    }

    override fun setSelectedInternal(sectionID: String, isSelected: Boolean) {
        // Reading the property creates the lazy view model before the section state is touched.
        viewModel
        AddressBookViewModel2.setSectionOpen(sectionID, isSelected)
    }

    /**
     * Changes only the set; the footer and other tabs refresh later, in onSelectionChanged.
     */
    override fun setSelected(cid: String, isSelected: Boolean) {
        if (!isSelected) {
            selectedMemberIds.remove(cid)
        } else {
            selectedMemberIds.add(cid)
        }
    }

    override fun hasEntry(sectionID: String): Boolean {
        viewModel
        return AddressBookViewModel2.isSectionOpen(sectionID)
    }

    override fun isSelected(cid: String): Boolean = selectedMemberIds.contains(cid)

    override fun isHighlighted(cid: String): Boolean = highlightedMemberIds.contains(cid)

    /**
     * Skips the tab on screen and any fragment whose adapter is not built yet; if there is no
     * pager, currentTap is null and no tab is skipped.
     */
    override fun onSelectionChanged() {
        for ((tap, f) in tabFragments) {
            if (tap == currentTap) {
                continue
            }
            val fragment = f as? MemberSelectFragment ?: continue
            if (fragment.adapter == null) {
                continue
            }
            fragment.adapter?.refreshCheckBoxes(null)
            fragment.adapter?.notifyDataSetChanged()
        }
        updateFooter()
    }

    /**
     * アドレス帳ViewModel
     */
    @get:JvmName("addressBookViewModel")
    val viewModel: AddressBookViewModel2
        get() = viewModelLazy.value

    override fun getViewModel(): AddressBookViewModel2? = viewModel

    /**
     * 検索画面を開くアクション
     *
     * @param view SearchView
     */
    override fun openSearch(view: SearchView) {
        super.openSearch(view)

        // Marks search as active in the view model on top of the base class handling.
        viewModel.searchEnabled = true
    }

    /**
     * 検索を閉じるアクション
     */
    override fun hideSearchBar(view: SearchView) {
        super.hideSearchBar(view)

        // Turns search off and clears the query text so lists are no longer filtered by it.
        viewModel.searchEnabled = false
        viewModel.searchText = ""
    }

    /**
     * 終了処理
     *
     */
    override fun finish() {
        // Runs on every way of leaving, so RESULT_OK is returned even when the user backs out.
        val result = Intent()
        result.putExtra(BA.qA, resultFlag)
        result.putExtra(BA.iA, "ScheduleMemberSelectActivity")

        val invitedMemberIds = ArrayList<String>()
        // Copied into an ArrayList so the receiver can read it with getStringArrayListExtra, as
        // onCreate does.
        invitedMemberIds.addAll(selectedMemberIds)

        result.putExtra("INVITED_MEMBER_IDS", invitedMemberIds)
        result.putExtra("SHARE_OPTION_PARAMS", shareOptionParams)

        setResult(Activity.RESULT_OK, result)

        super.finish()
    }
}
