/*
 * Sends one fellowship enquete answer through the fellowship service. The enquete id and answer go
 * in a FellowshipRequest.Enquete body, and the headers go as a HashMap copy.
 */
package app.provider

import com.quanefen.sight.SightApplication
import com.quanefen.sight.dto.request.FellowshipRequest

suspend fun AnswerFellowshipEnqueteRequestData(
    headers: Map<String, String>,
    fellowshipId: String,
    enqueteId: Long,
    answer: Int
) = SightApplication.instance.fellowshipService.answerFellowshipEnquete(
    HashMap(headers),
    fellowshipId,
    FellowshipRequest.Enquete(enqueteId, answer)
)
