/*
 * Requests the address book's online status, sending the headers as a new HashMap.
 */
package app.provider

import com.quanefen.sight.SightApplication

suspend fun AddressBookOnlineStatusRequestData(headers: Map<String, String>) =
    SightApplication.instance.addressBookService.getAddressBookOnlineStatus(HashMap(headers))
