/*
 * Refreshes the participant section of a ScheduleSettingsActivity each time it is called with a
 * new participant list. It filters the list, replaces the activity's participantIds, passes the
 * kept entries to memberAdapter and then updates the footer button. It then switches between the
 * empty-state text and the participant panel, and shows either the single participant's name or a
 * count.
 */
package com.quanefen.sight.view

import app.dto.AddressBookCharacterDto
import com.quanefen.sight.SightApplication
import com.square_enix.android_googleplay.ffxivcomapp_n.R
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.image.ImageUtil
import com.quanefen.sight.common.util.ResourceUtil

class ParticipantsUpdater(private val activity : ScheduleSettingsActivity) : (List<AddressBookCharacterDto>) -> Unit {
    override fun invoke(participants: List<AddressBookCharacterDto>) {
        activity.participantIds.clear()
        // Outside edit mode only unblocked contacts with some relation are kept; the own character is always left out.
        val participantInfoList =
            participants.filter {
                if (activity.isEdit) {
                    true
                } else {
                    !it.isBlockedOrBlackList() && (it.isFriend || it.isFreeCompanyMember || it.isLinkShellMember || it.isCWLSMember || it.isSightUser)
                }
            }.filter {
                (activity.applicationContext as SightApplication).characterId != it.cid
            }
        val participantIds = participantInfoList.map { scheduleMemberDto ->
            scheduleMemberDto.cid
        }
        // Ids keep the filtered order, so they line up with the items handed to the adapter on the
        // next line.
        activity.participantIds = participantIds.toMutableList()
        // If the adapter is null, only the ids and the views are refreshed.
        activity.memberAdapter?.setItems(participantInfoList)
        activity.updateFooterButton()

        (activity.findViewById<TextView>(R.id.txt_invite_unspecified)).visibility =
            if (participantInfoList.isEmpty()) View.VISIBLE else View.GONE
        // Each tinted view looks up its background colour from a theme attribute by name on every
        // call.
        activity.findViewById<LinearLayout>(R.id.view_participant_list).apply {
            visibility =
                if (participantInfoList.isEmpty()) View.GONE else View.VISIBLE
            ImageUtil.tintBackground(
                activity,
                this,
                ResourceUtil.getAttrResourceId(
                    activity,
                    "SectionBgBaseColor"
                )
            )
        }

        val countView = activity.findViewById<TextView>(R.id.txt_participant_count)
        val nameView = activity.findViewById<TextView>(R.id.txt_participant_name)

        // With exactly one participant, the name replaces the count. Zero also takes the else
        // branch, but the whole panel is already hidden then. For example, three kept participants
        // show "3" and hide the name.
        when (participantInfoList.size) {
            1 -> {
                countView.visibility = View.GONE
                nameView.run {
                    visibility = View.VISIBLE
                    text = participantInfoList.first().characterName
                }
            }
            else -> {
                countView.run {
                    visibility = View.VISIBLE
                    ImageUtil.tintBackground(
                        activity,
                        this,
                        ResourceUtil.getAttrResourceId(
                            activity,
                            "CommonTxtSmallColor"
                        )
                    )
                    text = participantInfoList.size.toString()
                }
                nameView.visibility = View.GONE
            }
        }
    }
}
