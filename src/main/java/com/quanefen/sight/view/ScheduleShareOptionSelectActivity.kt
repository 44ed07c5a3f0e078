/*
 * Lets the user choose how a schedule is shared by listing chat rooms that contain the invited
 * members. onCreate reads the schedule name, invited member IDs and current share parameters from
 * the launching intent, attaches a ShareOptionAdapter to an expandable list, and then either
 * rebuilds the list at once or launches FetchAllChatRoomMemberCoroutine with rebuildOptionList as
 * its callback. rebuildOptionList sorts the stored rooms into three groups. The chosen parameters
 * live in shareParams, and finish returns them as the activity result.
 */
package com.quanefen.sight.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.ExpandableListView
import androidx.activity.viewModels
import androidx.lifecycle.viewModelScope
import app.enums.ChatRoomType
import app.dto.AddressBookCharacterDto
import app.home.AddressBookViewModel2
import app.home.CharacterListViewModel
import app.home.FetchAllChatRoomMemberCoroutine
import app.listeners.AddressBookBase
import app.listeners.ShareOptionGroupClickListener
import app.listeners.MiscUtils.intentWithExtra
import app.model4.MessageEntry
import app.model4.MessageGroup
import app.model4.ResourceRef
import app.model4.StartupDownloadState
import app.sight.callback.ResultDispatcher
import app.sight.ranking.DataRepository
import app.support2.AppUtils
import app.ui.adapter.ShareOptionAdapter
import com.square_enix.android_googleplay.ffxivcomapp_n.R
import kotlinx.coroutines.launch
import util001.framework.init.ResourceKeys

class ScheduleShareOptionSelectActivity: AddressBookBase(), ShareOptionAdapter.ShareOptionListener {

    var optionList: ExpandableListView? = null
    var adapter: ShareOptionAdapter? = null
    var scheduleName: String = "";
    var invitedMemberIds: List<String> = emptyList()
    var shareParams: StartupDownloadState? = null

    private val viewModel by viewModels<CharacterListViewModel>()
    override fun getViewModel(): AddressBookViewModel2 {
        return viewModel
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Skips all view setup if the activity is already finishing once super.onCreate returns.
        if (isFinishing) {
            return;
        }

        scheduleName = intent.getStringExtra("SCHEDULE_NAME") ?: "";
        invitedMemberIds = intent.getStringArrayListExtra("INVITED_MEMBER_IDS") ?: emptyList()
        // A missing extra falls back to a fresh StartupDownloadState, so shareParams is non-null
        // here and the adapter below is always created.
        shareParams = intent.getSerializableExtra("SHARE_OPTION_PARAMS") as StartupDownloadState? ?: StartupDownloadState()
        val openedOption = intent.getBooleanExtra("OPENED_SHARE_OPTION", false)

        setContentView(R.layout.activity_schedule_share_option_select)
        optionList = findViewById<ExpandableListView>(R.id.expandable_share_option_list)
        shareParams?.let {
            adapter = ShareOptionAdapter(this, this, invitedMemberIds.size, it)
        }

        optionList?.setAdapter(adapter)

        setTitleRes(R.string.s027_title)
        registerResultCallback(ResultDispatcher(this, 16))

        // When the option screen was already opened, the member fetch is skipped and the list is
        // built straight from stored rooms.
        if (!openedOption) {
            val viewModel = viewModel
            val onTalkMemberCardsLoaded = {
                rebuildOptionList()
            }

            val talks = DataRepository().loadRecordsAscending();
            // Nothing to fetch: show the options right away
            if (talks.isEmpty()) {
                onTalkMemberCardsLoaded()
            }
            viewModel.viewModelScope.launch(block = FetchAllChatRoomMemberCoroutine(onTalkMemberCardsLoaded, talks, viewModel))
        } else {
            rebuildOptionList()
        }
    }

    fun rebuildOptionList() {
        val talks = DataRepository().loadRecordsAscending();
        val groups = mutableListOf<MessageGroup>()
        groups.clear()

        // Group 0 always holds exactly this one entry; groups 1 and 2 are filled below.
        val itemUnselect = MessageEntry(3)

        groups.add(MessageGroup()).also {
            groups[0].entries.add(itemUnselect)
        }
        // Group 1 holds full matches, group 2 partial matches
        val headerFullMatch = MessageGroup(1, getString(if (invitedMemberIds.size == 1) R.string.s027_header_talk else R.string.s027_header_group))
        groups.add(headerFullMatch)
        val headerPartMatch = MessageGroup(2, getString(if (invitedMemberIds.size == 1) R.string.s027_header_all_match else R.string.s027_header_part_match))
        groups.add(headerPartMatch)

        // With several invitees, group 1 gets a single entry built from 5. With exactly one, it
        // gets that member's existing non-group room, or the bare member ID if no such room
        // exists. With no invitees, group 1 stays empty.
        if (invitedMemberIds.size > 1) {
            groups[1].entries.add(MessageEntry(5))
        } else if (invitedMemberIds.size == 1) {
            val talkUser = invitedMemberIds[0]
            val talk = talks.firstOrNull { it.getChatType() != ChatRoomType.GROUP && it.talkMemberCID == talkUser }
            if (talk != null) {
                groups[1].entries.add(MessageEntry(ResourceRef(talk.rid, 1, 1)))
            } else {
                groups[1].entries.add(MessageEntry(talkUser))
            }
        }

        for (talk in talks) {
            if (talk.getChatType() != ChatRoomType.GROUP) {
                continue
            }
            // A group room with no room record is skipped by the continue inside the argument.
            val idCount = AppUtils.countMatchingCids(DataRepository().getRoomRecord(talk.rid) ?: continue, invitedMemberIds)
            if (idCount > 0) {
                // Example: with 3 invitees, a room holding all 3 has idCount 3 and goes to group
                // 1, while a room holding 2 goes to group 2. With one invitee, isFullMatch is
                // always false, so every matching room lands in group 2.
                val isFullMatch = invitedMemberIds.size > 1 && idCount == invitedMemberIds.size
                val headerId = if (isFullMatch) 1 else 2
                groups[headerId].entries.add(MessageEntry(ResourceRef(talk.rid, idCount, talk.groupMemberCounts - 1)))
            }
        }

        adapter?.let { adapter ->
            adapter.groups = groups
            adapter.notifyDataSetChanged()
        }
        // Every group is expanded after the data changes.
        adapter?.let { adapter ->
            for (id in 0 until adapter.groupCount) {
                optionList?.expandGroup(id)
            }
            optionList?.setOnGroupClickListener(ShareOptionGroupClickListener(0))
        }
        showContent()
    }

    override fun resolveRoomIcon(cid: String): AddressBookCharacterDto {
        // Throws if the view model has no entry for cid.
        return viewModel.findEntryById(cid)!!;
    }

    /**
     * shareParams is set before finish so that finish puts the new selection into the result.
     */
    override fun onSelectionChanged(params: StartupDownloadState) {
        shareParams = params
        finish()
        overrideTransition(R.anim.hold, R.anim.slide_to_right)
    }

    override fun onCancel() {
        // Passes the current share state and schedule name on; the reply arrives through
        // activityResultLauncher.
        val intent = Intent(this, ChatGroupSettingsActivity::class.java)
        intent.putExtra(ResourceKeys.KEY_SHARE_STATE, shareParams?.state)
        intent.putExtra("SCHEDULE_NAME", scheduleName);
        activityResultLauncher.launch(intent)
        overrideBackTransition(R.anim.slide_from_right)
    }

    /**
     * Every finish, including a back press, reports RESULT_OK with the current shareParams, so the
     * caller gets the last parameters even when nothing new was picked.
     */
    override fun finish() {
        val intent = intentWithExtra(ResourceKeys.KEY_SOURCE_SCREEN, "ScheduleShareOptionSelectActivity");
        intent.putExtra("SHARE_OPTION_PARAMS", shareParams)
        setResult(Activity.RESULT_OK, intent)

        super.finish()
    }

    companion object {
        const val DEFAULT_CODE = 0
    }
}
