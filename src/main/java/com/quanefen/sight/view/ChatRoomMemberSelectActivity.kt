/*
 * Lets the user pick chat members from one tab per CharacterFilter and either start a new talk or
 * add members to the room named by the RID extra. Each tab's MemberSelectFragment reports through
 * the SelectionListener methods into selectedCids, and onSelectionChanged refreshes the other tabs
 * and the footer against the member limit read from GameDataCache. Room mode versus new-chat mode
 * follows only from whether roomId is null. Both request methods hand an ApiRequestData to the
 * shared ChatRoomRequestDispatcher and close the activity from their success callbacks. Every
 * finish sets RESULT_OK with a fixed result extra.
 */
package com.quanefen.sight.view

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelLazy
import androidx.viewpager2.widget.ViewPager2
import app.addressbook.ExceptionHandler
import app.addressbook.FailureCallback
import app.addressbook.RoomCreateResponseHandler
import app.addressbook.VoidCallback
import app.home.AddressBookViewModel2
import app.home.ChatRoomFetcher
import app.home.FlaggedEntryState
import app.listeners.AddressBookBase
import app.listeners.ChatMemberSearchListener
import app.model.CidNumber
import app.model.GroupCrest
import app.provider.BaseApiProvider
import app.provider.ChatRoomRequestDispatcher
import app.provider.CreateTalkRoomRequestData
import app.provider.PostGroupMembersRequestData
import app.sight.callback.ResultDispatcher
import app.ui.MemberSelectFragment
import app.ui.adapter.MemberSelectAdapter
import app.ui2.TabPagerAdapter
import activity.tracker.GameDataCache
import com.quanefen.sight.common.ui.app.Footer
import com.quanefen.sight.common.util.ResourceUtil
import com.quanefen.sight.common.util.ToastUtil
import com.square_enix.android_googleplay.ffxivcomapp_n.R
import app.enums.CharacterFilter
import unnamed.ActionClickListener
import unnamed.ViewClickDispatcher
import util001.framework.init.ResourceKeys

class ChatRoomMemberSelectActivity : AddressBookBase() , MemberSelectAdapter.SelectionListener {
    lateinit var footer: Footer
    /**
     * ViewModelLazy resolves FlaggedEntryState from this activity's store once and caches it, so
     * every getViewModel3 call returns the same instance.
     */
    val viewModelLazy: ViewModelLazy<FlaggedEntryState> = ViewModelLazy(FlaggedEntryState::class , { this.viewModelStore }, { this.defaultViewModelProviderFactory }, { this.defaultViewModelCreationExtras })
    var roomInfo: GroupCrest? = null
    var roomId: String? = null
    var navigatingToTalkRoom = false
    /**
     * Gates the over-limit toast. It turns false after one warning and returns to true once the
     * selection is empty or back within the limit.
     */
    var memberAddAllowed = true
    /**
     * As a set, a second add of the same cid leaves the count unchanged. Insertion order is kept.
     */
    val selectedCids = LinkedHashSet<String>()
    /**
     * Filled from the PARTICIPANT_IDS extra. isHighlighted reports membership here.
     */
    val initialCids = LinkedHashSet<String>()
    /**
     * Filled in CharacterFilter.values() order, the same order the pager adapter receives its
     * fragments, so currentTab can map pager position 2 to the third entry.
     */
    val tabFragments = LinkedHashMap<CharacterFilter, Fragment>()

    /** The filter of the tab shown now. */
    val currentTab: CharacterFilter?
        get() = tabFragments.keys.elementAtOrNull(findViewById<ViewPager2>(R.id.view_pager).currentItem)

    fun getViewModel3(): FlaggedEntryState = viewModelLazy.value

    /**
     * Reads the flag that onCreate sets from the MEMBER_EDITING extra (false when absent).
     */
    override fun isEditMode(): Boolean = getViewModel3().selected

    override fun isHighlighted(cid: String): Boolean = initialCids.contains(cid)

    override fun isSelected(cid: String): Boolean = selectedCids.contains(cid)

    /**
     * Stores the open or closed state of a section in AddressBookViewModel2. hasEntry reads the
     * same state back.
     */
    override fun setSelectedInternal(senctionID: String, expanded: Boolean) {
        val vm = getViewModel3()
        AddressBookViewModel2.setSectionOpen(senctionID, expanded)
    }

    /**
     * Adding a present cid or removing an absent one is a no-op. The footer is not updated here,
     * so the caller must follow with onSelectionChanged.
     */
    override fun setSelected(cid: String, selected: Boolean) {
        if (selected) selectedCids.add(cid) else selectedCids.remove(cid)
    }

    override fun hasEntry(sectionID: String): Boolean {
        getViewModel3()
        return AddressBookViewModel2.isSectionOpen(sectionID)
    }

    override fun onSelectionChanged() {
        // Refresh the check boxes of every tab except the one currently shown
        for ((filter, fragment) in tabFragments) {
            if (filter != currentTab) {
                (fragment as? MemberSelectFragment)?.adapter?.let { adapter ->
                    adapter.refreshCheckBoxes(null)
                    adapter.notifyDataSetChanged()
                }
            }
        }
        // Worked example with a limit of 5: 0 selected hides the icon and text and disables the
        // button. 3 enables the button with the normal count colour. 6 disables it, shows the
        // over-limit colour and toasts once.
        val selectedCount = selectedCids.size
        val isEmpty = selectedCids.isEmpty()
        footer.setIconVisibility(if (isEmpty) View.GONE else View.VISIBLE)
        footer.setTextVisibility(if (isEmpty) View.GONE else View.VISIBLE)
        val cache = GameDataCache.getInstance()
        val groupMembers = ResourceKeys.maxMembersKey
        // The button is enabled only for counts from 1 to the limit, inclusive.
        footer.setButtonEnabled(selectedCount > 0 && selectedCount <= cache.getIdByName(groupMembers))
        if (isEmpty) {
            memberAddAllowed = true
        } else {
            // The single-talk icon appears only for exactly one member in new-chat mode. In room
            // mode the group icon is used even for one member.
            val singleChat = selectedCount == 1 && roomId == null
            footer.setIconTextAndColor(
                if (singleChat) R.string.ICON_app_talk else R.string.ICON_app_group,
                ResourceUtil.ResourceHelper.getAttrResourceId(this, if (singleChat) ResourceKeys.talkIconColorAttr else ResourceKeys.groupIconColorAttr)
            )
            footer.setText(selectedCount.toString())
            val textColor = if (selectedCount <= cache.getIdByName(groupMembers)) ResourceKeys.memberCountColorAttr else ResourceKeys.memberCountOverColorAttr
            footer.setTextColor(ResourceUtil.ResourceHelper.getAttrResourceId(this, textColor))
            // Dropping back to the limit re-arms the warning, so a later step over the limit
            // toasts again.
            if (selectedCount <= cache.getIdByName(groupMembers)) {
                memberAddAllowed = true
            } else if (memberAddAllowed) {
                // Warn only once until the selection is back within the limit
                ToastUtil.showToast(Toast.LENGTH_SHORT, ResourceUtil.ResourceHelper.resolveString(this, "alert_chat_member_over", null))
                memberAddAllowed = false
            }
        }
    }

    override fun openSearch(searchView: SearchView) {
        super.openSearch(searchView)
        // The view model records that search is active. hideSearchBar reverses this.
        getViewModel3().searchEnabled = true
    }

    override fun hideSearchBar(searchView: SearchView) {
        super.hideSearchBar(searchView)
        getViewModel3().searchEnabled = false
        // The stored query is cleared as well, so reopening search starts empty.
        getViewModel3().searchText = ""
    }

    /**
     * Posts PostGroupMembersRequestData for rid and addCids through the shared dispatcher. Success
     * dismisses the blocking dialog, finishes and slides out to the right. Failure shows an error
     * dialog carrying a ChatRoomMemberAddCallback built from the same rid and cids.
     */
    fun addMembersToRoom(rid: String, addCids: List<String>) {
        handleResultOnUi(-1, true)
        val vm = getViewModel3()
        val successCallback: () -> Unit = {
            dismissBlockingDialog()
            finish()
            overrideTransition(R.anim.hold, R.anim.slide_to_right)
        }
        val errorCallback: (Throwable) -> Unit = { e ->
            dismissBlockingDialog()
            showErrorDialog(e, ChatRoomMemberAddCallback(this, rid, addCids))
        }
        val dispatcher: ChatRoomRequestDispatcher = ChatRoomRequestDispatcher.getInstance()
        dispatcher.launchRequest(
            BaseApiProvider.ApiRequestData(
                { PostGroupMembersRequestData(rid, addCids)(it) },
                null,
                VoidCallback(successCallback),
                FailureCallback(errorCallback),
                null,
                true,
                false,
                null
            )
        )
    }

    /**
     * Posts CreateTalkRoomRequestData for cid. RoomCreateResponseHandler passes the response to a
     * ChatRoomFetcher, whose success callback receives the room id. That callback opens
     * FirestoreTalkRoomActivity with the id as its RID extra and then finishes this activity.
     * Errors from either handler go to the same errorCallback.
     */
    fun startTalkWithMember(cid: String) {
        handleResultOnUi(-1, true)
        val vm = getViewModel3()
        val successCallback: (String) -> Unit = { rid ->
            navigatingToTalkRoom = false
            dismissBlockingDialog()
            val intent = Intent(this, FirestoreTalkRoomActivity::class.java)
            intent.putExtra("RID", rid)
            startActivity(intent)
            finish()
            overrideTransition(R.anim.slide_from_right, R.anim.hold)
        }
        val errorCallback: (Throwable) -> Unit = { e ->
            dismissBlockingDialog()
            showErrorDialog(e, ChatRoomMemberRemoveCallback(this, cid))
        }
        val fetcher = ChatRoomFetcher(vm, successCallback, errorCallback)
        val dispatcher: ChatRoomRequestDispatcher = ChatRoomRequestDispatcher.getInstance()
        dispatcher.launchRequest(
            BaseApiProvider.ApiRequestData(
                { CreateTalkRoomRequestData(cid)(it) },
                null,
                RoomCreateResponseHandler(errorCallback, fetcher),
                ExceptionHandler(errorCallback),
                null,
                true,
                false,
                null
            )
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Stops before reading extras or building the layout if super.onCreate already finished
        // the activity.
        if (isFinishing) return
        // An absent extra leaves roomId null, which selects new-chat mode for the title, search
        // hint, footer label and icon.
        roomId = intent.getStringExtra("RID")
        val vm = getViewModel3()
        vm.selected = intent.getBooleanExtra("MEMBER_EDITING", false)
        intent.getStringArrayListExtra("PARTICIPANT_IDS")?.let { initialCids.addAll(it) }
        val icon = intent.getSerializableExtra("ICON") as? CidNumber
        setContentView(R.layout.activity_chat_room_member_select)
        val viewPager = findViewById<ViewPager2>(R.id.view_pager)
        val adapter = TabPagerAdapter(this)
        // ViewPager2 keeps up to four pages on each side alive, so the other tabs' adapters exist
        // when onSelectionChanged refreshes them.
        viewPager.offscreenPageLimit = 4
        // Cleared before filling so the map order matches the adapter's fragment order exactly.
        tabFragments.clear()
        for (filter in CharacterFilter.values()) {
            val fragment = MemberSelectFragment().apply {
                this.filter = filter
                this.listener = this@ChatRoomMemberSelectActivity
            }
            tabFragments[filter] = fragment
            adapter.addFragment(fragment, filter.tabTitle.toString())
        }
        titleView.setOnClickListener(ViewClickDispatcher(this, 10))
        viewPager.adapter = adapter
        setupTabs(viewPager)
        footer = findViewById<Footer>(R.id.footer)
        footer.setInfoVisibility(View.VISIBLE)
        footer.setButtonLabel(if (roomId == null) R.string.m021_button_choose else R.string.m046_button_choose)
        // selectedCids is still empty here, so the button starts disabled.
        footer.setButtonEnabled(selectedCids.isNotEmpty() && selectedCids.size <= GameDataCache.getInstance().getIdByName(ResourceKeys.maxMembersKey))
        footer.setButtonOnClickListener(ActionClickListener(this, 11))
        // A new chat started from a single participant preselects that participant
        if (roomId == null && initialCids.size == 1) {
            selectedCids.addAll(initialCids)
            // Runs after footer is assigned, because onSelectionChanged writes to the lateinit
            // footer and would throw if called earlier.
            onSelectionChanged()
        }
        val addressBookViewModel2 = getViewModel3()
        addressBookViewModel2.loadAddressBook(true)
        setTitleRes(if (roomId == null) R.string.m021_title else R.string.m046_title)
        queryTextListener = ChatMemberSearchListener(this)
        searchHint = getString(if (roomId == null) R.string.m021_search_form_guide else R.string.m046_search_form_guide)
        hasSearch = true
        registerResultCallback(ResultDispatcher(this, 7))
    }

    /**
     * Every exit goes through this override, including both success callbacks, so the caller
     * always gets RESULT_OK with memberSelectResultValue under resultExtraKey.
     */
    override fun finish() {
        val resultIntent = Intent()
        val data = ResourceKeys.memberSelectResultValue
        resultIntent.putExtra(ResourceKeys.resultExtraKey, data)
        setResult(RESULT_OK, resultIntent)
        super.finish()
    }

    companion object {
        const val DEFAULT_INDEX: Int = 0
    }
}
