/*
 * Clicking shows a blocking state, loads the address book through the activity's view model, and
 * on success asks AddressBookRepository to refresh online status, using an OnlineCidsHandler that
 * feeds an AddressBookListLoadedAction. A failure in either stage dismisses the blocking dialog
 * and shows an error dialog whose reset restarts the load.
 */
package app.listeners

import android.view.View
import app.home.ErrorHandlerWrapper
import app.home.OnlineCidsHandler
import app.image.ScheduleCallback
import com.quanefen.sight.repository.AddressBookRepository
import com.quanefen.sight.view.AddressBookActivity

class AddressBookClickListener2(
    private val activity: AddressBookActivity,
) : View.OnClickListener {

    override fun onClick(v: View?) {
        loadAddressBook()
    }

    fun loadAddressBook() {
        val host = activity
        host.handleResultOnUi(-1, true)
        // One error lambda serves both the load and the online-status refresh, so both failures
        // are reported and retried the same way.
        val onAddressBookError: (Throwable) -> Unit = { e ->
            host.dismissBlockingDialog()
            host.showErrorDialog(e, object : ScheduleCallback {
                override fun onReset() {
                    // A retry reruns from the top, so both stages run again.
                    loadAddressBook()
                }
            })
        }

        host.addressBookViewModel.loadAddressBook(onSuccess = {
            val vm = host.addressBookViewModel
            val resultAction = AddressBookListLoadedAction(host)
            val handler = OnlineCidsHandler(vm, resultAction)
            val onErrorWrapper = ErrorHandlerWrapper(onAddressBookError)
            AddressBookRepository.refreshOnlineStatus(handler, onErrorWrapper)
        }, onError = onAddressBookError)
    }
}
