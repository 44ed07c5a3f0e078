/*
 * Keeps the state of a suspended loadTalkGroupChatRoomMessage call and, on resume, passes the
 * result back into that call. Suppressing the visibility errors lets it extend the internal
 * ContinuationImpl.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.provider

import app.chat.data.ChatRoomEntry
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class LoadTalkGroupChatRoomMessageContinuation(
    val provider: GlobalSnapshotProvider,
    completion: Continuation<Any?>?
) : ContinuationImpl(completion) {

    var savedProvider: GlobalSnapshotProvider? = null

    var talkGroup: ChatRoomEntry? = null
    var result: Result<Any?> = Result.success(null)
    var label: Int = 0

    // Stores the resumed value, marks the continuation as resumed and re-enters the state machine.
    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // Sets the sign bit and keeps the lower bits, so label 1 becomes 0x80000001 and the step
        // number survives.
        label = label or Integer.MIN_VALUE
        return provider.loadTalkGroupChatRoomMessage(null, this)
    }
}
