/*
 * Subclasses AddressBookViewModel2 without adding or overriding any members.
 */
package app.home

class ChatRoomListDefault : AddressBookViewModel2() {
}
