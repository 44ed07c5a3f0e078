/*
 * Fires the callback for any input; only a non-null list launches DeleteFavoriteListCoroutine on
 * IO, using the updatedList given at construction, never memberList's contents.
 */
package app.addressbook

import app.model.MemberList
import com.quanefen.sight.repository.AddressBookRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class DeleteFavoriteListHandler(
    private val callback: (() -> Unit)?,
    private val repository: AddressBookRepository,
    private val updatedList: List<String>
) : Function1<MemberList?, Unit> {
    override fun invoke(memberList: MemberList?) {
        if (memberList != null) {
            callback?.invoke()
            // The callback has already run, so it does not wait for this update.
            CoroutineScope(Dispatchers.IO).launch {
                DeleteFavoriteListCoroutine(repository, updatedList).invoke()
            }
        } else {
            callback?.invoke()
        }
    }
}
