package app.provider

import com.quanefen.sight.SightApplication
import com.quanefen.sight.api.AddressBookService
import com.quanefen.sight.dto.request.AddressBookRequest

class BlockListDeleteRequest(
    private val userIds: List<String>,
) {
    suspend operator fun invoke(headers: Map<String, String>): retrofit2.Response<app.model.MemberList> {
        val service: AddressBookService = SightApplication.instance.addressBookService
        // All user IDs go into one request body; an empty list is still sent.
        return service.deleteBlockList(HashMap(headers), AddressBookRequest.BlockList(userIds))
    }
}
