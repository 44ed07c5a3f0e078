/*
 * Holds the suspended state of fetchChatMembers: the room id, callbacks, last result and resume
 * label persist across suspension, and resuming re-enters fetchChatMembers with this object. The
 * suppressions let it extend the library-internal ContinuationImpl.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.addressbook

import app.dto.FirestoreChatMemberDto
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class FetchChatRoomMemberContinuation(
    val repository: ChatMembersFetcher,
    continuation: Continuation<Any?>?
) : ContinuationImpl(continuation) {

    var roomId: String? = null
    var onResult: ((List<FirestoreChatMemberDto>) -> Unit)? = null
    var onError: ((Throwable) -> Unit)? = null

    var result: Any? = null
    var label: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // Flags the continuation as resumed before re-entering the suspend function
        label = label or Int.MIN_VALUE
        return repository.fetchChatMembers(null, this)
    }
}
