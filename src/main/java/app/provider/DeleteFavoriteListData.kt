/*
 * Deletes favorite-list entries by id through the address book service, sending a HashMap copy of
 * the headers.
 */
package app.provider

import com.quanefen.sight.SightApplication
import com.quanefen.sight.dto.request.AddressBookRequest

suspend fun deleteFavoriteList(headers: Map<String, String>, ids: List<String>) =
    SightApplication.instance.addressBookService.deleteFavoriteList(HashMap(headers), AddressBookRequest.FavoriteList(ids))
