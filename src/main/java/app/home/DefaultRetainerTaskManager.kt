/*
 * Subclasses AddressBookViewModel2 without adding or overriding anything, so it behaves as its
 * parent.
 */
package app.home

class DefaultRetainerTaskManager : AddressBookViewModel2() {

}
