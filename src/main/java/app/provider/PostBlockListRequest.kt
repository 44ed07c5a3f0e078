/*
 * Holds a list of names; invoke copies the request parameters into a new HashMap and sends them
 * with the names wrapped in AddressBookRequest.BlockList.
 */
package app.provider

import com.quanefen.sight.SightApplication
import com.quanefen.sight.dto.request.AddressBookRequest

class PostBlockListRequest(private val names: List<String>) {
    @Suppress("unused")
    suspend operator fun invoke(requestParams: Map<String, String>) =
            SightApplication.instance.addressBookService.postBlockList(HashMap(requestParams),
                    AddressBookRequest.BlockList(names))
}
