/*
 * Adapts a ScheduleCallback for member selection: onReset and onDismiss both ask the activity to
 * add the same fixed member list to the named room, and onRefresh does nothing.
 */
package com.quanefen.sight.view

import app.image.ScheduleCallback

class ChatRoomMemberAddCallback constructor(activity: ChatRoomMemberSelectActivity, chatRoomName: String, members: List<String>) : ScheduleCallback {
    val activity: ChatRoomMemberSelectActivity
    val chatRoomName: String
    val members: List<String> = members

    init {
        this.activity = activity
        this.chatRoomName = chatRoomName
    }

    override fun onReset() {
        activity.addMembersToRoom(chatRoomName, members);
    }

    override fun onRefresh() {
        // no-op
    }

    override fun onDismiss() {
        activity.addMembersToRoom(chatRoomName, members)
    }
}
