/*
 * An AddressBookViewModel2 subtype that adds no members of its own.
 */
package app.home

class PlainFilterState : AddressBookViewModel2()
