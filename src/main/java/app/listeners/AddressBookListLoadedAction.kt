/*
 * Runs once the address book list has loaded: it ignores the list's contents, dismisses the
 * blocking dialog and closes the drawer.
 */
package app.listeners

import com.quanefen.sight.view.AddressBookActivity

class AddressBookListLoadedAction(
    private val activity: AddressBookActivity
) : (List<*>) -> Unit {
    override fun invoke(list: List<*>) {
        activity.dismissBlockingDialog()
        activity.closeDrawer(true)
        activity.getViewModel()
    }
}
