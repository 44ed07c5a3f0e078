/*
 * A ScheduleCallback where only onDismiss acts: it clears the activity's navigatingToTalkRoom flag
 * and then opens a talk for chatRoomName, while onReset and onRefresh do nothing.
 */
package com.quanefen.sight.view

import app.image.ScheduleCallback

class ChatRoomMemberRemoveCallback constructor(activity: ChatRoomMemberSelectActivity, chatRoomName: String) : ScheduleCallback {
    val activity: ChatRoomMemberSelectActivity
    val chatRoomName: String

    override fun onReset() {
        // no-op
    }

    override fun onRefresh() {
        // no-op
    }

    override fun onDismiss() {
        activity.navigatingToTalkRoom = false
        activity.startTalkWithMember(chatRoomName)
    }

    init {
        this.activity = activity
        this.chatRoomName = chatRoomName
    }
}
