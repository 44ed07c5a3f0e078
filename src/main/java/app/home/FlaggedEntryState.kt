/*
 * An AddressBookViewModel2 subtype carrying two mutable flags, both starting false.
 */
package app.home

class FlaggedEntryState : AddressBookViewModel2() {

    var selected = false

    var active = false

}
