/*
 * On reset or dismiss, reloads the delegate's address book; refresh does nothing.
 */
package app.listeners

import app.image.ScheduleCallback

class DelegatingCallback (private val delegate: AddressBookClickListener2) : ScheduleCallback
{
    override fun onReset() {
        delegate.loadAddressBook()
    }

    override fun onDismiss() {
        delegate.loadAddressBook()
    }

    override fun onRefresh() {
    }
}
