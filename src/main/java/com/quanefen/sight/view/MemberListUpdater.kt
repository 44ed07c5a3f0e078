/*
 * Handles a new member list for the schedule detail screen. It rebuilds the view model's sections,
 * trims the list to the icons that fit the header row, and refreshes the info and member
 * fragments. Each fragment is optional and is skipped when absent.
 */
package com.quanefen.sight.view

import app.ui.adapter.CharacterIconAdapter
import android.view.View
import com.square_enix.android_googleplay.ffxivcomapp_n.R
import app.dto.AddressBookCharacterDto
import java.util.Objects
import app.ui.ScheduleDetailFragment
import app.ui.ScheduleMembersFragment

class MemberListUpdater(private val activity: ScheduleDetailActivity) :
    Function1<List<AddressBookCharacterDto?>, Unit> {
    override fun invoke(list: List<AddressBookCharacterDto?>) {
        var list = list
        Objects.toString(list)
        val i: Int = ScheduleDetailActivity.Companion.DEFAULT_INT
        // Sections are rebuilt before `sections` is read for the member fragment further down.
        activity.viewModel.rebuildSections()
        list.size
        // Number of 40dp member slots that fit beside the nav icon
        val size = Math.round(
            (activity.findViewById<View>(R.id.menu_member_list).width -
                    activity.findViewById<View>(R.id.icon_nav_members_list).width) /
                    (activity.getResources().getDisplayMetrics().xdpi / 160)
        ) / 40
        // With a 1000 px row, a 200 px nav icon and 320 xdpi, 800 / 2 = 400 dp gives 10 slots. An
        // 11-member list is then cut to its first 10.
        if (list.size > size) {
            list = list.subList(0, size)
        }
        val memberAdapter: CharacterIconAdapter? = activity.memberAdapter
        if (memberAdapter != null) {
            memberAdapter.setItems(list)
        }
        val infoFragment: ScheduleDetailFragment? = activity.infoFragment
        if (infoFragment != null) {
            val scheduleSnapshot = infoFragment.scheduleData
            if (scheduleSnapshot != null) {
                // `dataLoaded` is set only once schedule data exists, but the leader and comment
                // are rebound either way.
                infoFragment.dataLoaded = true
            }
            infoFragment.bindLeader()
            infoFragment.updateComment()
        }
        val memberFragment: ScheduleMembersFragment? = activity.memberFragment
        if (memberFragment == null) {
            return
        }
        val mutableList = activity.viewModel.sections
        // Groups are replaced with the view model's sections only when a data source exists.
        // Otherwise the fragment repopulates from what it already holds.
        if (memberFragment.dataSource == null) {
            memberFragment.populateMembers()
        } else {
            memberFragment.groups = mutableList
            memberFragment.populateMembers()
        }
    }
}
