/*
 * Posts a favorite list to the address book service and returns the member list response, whose
 * body may be null.
 */
package app.provider

import com.quanefen.sight.SightApplication
import com.quanefen.sight.dto.request.AddressBookRequest

suspend fun FavoriteListRequest(
    requestData: Map<String, String>,
    favoriteList: List<String>
): retrofit2.Response<app.model.MemberList?> {
    val apiService = SightApplication.instance.addressBookService
    val request = AddressBookRequest.FavoriteList(favoriteList)
    return apiService.postFavoriteList(HashMap(requestData), request)
}
