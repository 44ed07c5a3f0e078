/*
 * Shows a schedule reminder for the first character in a fetched list, and writes that character
 * into a shared Ref so the owner of the Ref can read the result.
 */
package com.quanefen.sight.view

import android.view.View
import app.dto.AddressBookCharacterDto
import com.quanefen.sight.common.ui.app.ScheduleReminderAlert
import com.quanefen.sight.dto.response.ScheduleUpcoming
import kotlin.jvm.internal.Ref

class ShowReminderAlertHandler : Function1<List<AddressBookCharacterDto>, Unit> {
    private var characterRef: Ref.ObjectRef<AddressBookCharacterDto?>? = null
    private var activity: FirestoreChatRoomActivity? = null
    private var alert: ScheduleReminderAlert? = null
    lateinit var upcoming: ScheduleUpcoming

    override fun invoke(characterDtos: List<AddressBookCharacterDto>) {
        val character = characterDtos.firstOrNull()
        characterRef!!.element = character
        // An empty list still writes null into the Ref, then returns without touching the alert.
        if (character == null) return
        val reminderAlert = alert!!
        // The alert is filled before it is made visible; alert!! throws if a null alert meets a
        // non-empty list.
        activity!!.setupScheduleAlert(reminderAlert, upcoming, character)
        reminderAlert.setVisibility(View.VISIBLE)
    }

    constructor(characterRef: Ref.ObjectRef<AddressBookCharacterDto?>, activity: FirestoreChatRoomActivity, alert: ScheduleReminderAlert?, upcoming: ScheduleUpcoming) {
        this.characterRef = characterRef
        this.activity = activity
        this.alert = alert
        this.upcoming = upcoming
    }
}
