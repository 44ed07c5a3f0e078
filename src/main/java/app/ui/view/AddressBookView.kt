/*
 * Callbacks a presenter uses to drive an address-book screen. It pushes room, member and time data
 * as untyped ArrayLists, reports send and load errors, and switches loading on or off.
 * fetchCharacters answers through a callback. findCharacter returns a non-null DTO directly, so an
 * implementer must produce one for every name it is asked for.
 */
package app.ui.view

import app.chat.data.FirestoreChatRoomData
import app.dto.AddressBookCharacterDto
import app.chat.Message

interface AddressBookView : PurchaseView {
    fun onShowSendError(message: Message, exception: Throwable)
    fun onShowRoom(list: ArrayList<Any?>, roomData: FirestoreChatRoomData, name: String)
    fun onShowTime(timestamp: Long, list: ArrayList<Any?>)
    fun onShowMembers(list: ArrayList<Any?>, includeType: Boolean)
    fun onShowRoomMembers(roomData: FirestoreChatRoomData, list: ArrayList<Any?>)
    fun onShowLoadError(exception: Throwable, allData: Boolean)
    fun fetchCharacters(names: List<String>, callback: (List<AddressBookCharacterDto>) -> Unit)
    fun setLoading(isLoading: Boolean)
    fun onLoad()
    fun findCharacter(name: String): AddressBookCharacterDto
    fun onShowName(name: String?)
    fun onSetVisible(visible: Boolean)
    fun onComplete()
    fun onCancelSelect()
    fun onAdd()
    fun onEdit()
    fun onSave()
    fun onClear()
    fun onReload()
}
