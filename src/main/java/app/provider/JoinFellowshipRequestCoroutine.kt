/*
 * Sends a join request for one fellowship: the id given at construction is wrapped in a
 * FellowshipRequest.Join body and sent with a HashMap copy of the headers.
 */
package app.provider

import com.quanefen.sight.SightApplication
import retrofit2.Response
import com.quanefen.sight.dto.request.FellowshipRequest

class JoinFellowshipRequestCoroutine(
    private val fellowshipId: String
) {
    suspend operator fun invoke(headers: Map<String, String>): Response<Void?> {
        val requestData = FellowshipRequest.Join(fellowshipId)
        return SightApplication.instance.fellowshipService.join(HashMap(headers), requestData)
    }
}
