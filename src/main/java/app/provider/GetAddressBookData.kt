/*
 * Fetches the address book, passing a HashMap copy of the given headers.
 */
package app.provider

import com.quanefen.sight.SightApplication

suspend fun getAddressBook(headers: Map<String, String>) =
    SightApplication.instance.addressBookService.getAddressBook(HashMap(headers))
