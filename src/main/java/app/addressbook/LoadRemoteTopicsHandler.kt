package app.addressbook

import com.quanefen.sight.dto.response.LodestoneTopics
import com.quanefen.sight.dto.response.LodestoneTopicsResponse

/**
 * Hands the topics of the server's answer to the callback; a null answer gives an empty list.
 */
class LoadRemoteTopicsHandler(
    private val callback: ((List<LodestoneTopics>) -> Unit)?
) : (LodestoneTopicsResponse?) -> Unit {
    override fun invoke(response: LodestoneTopicsResponse?) {
        callback?.invoke(response?.topics ?: emptyList())
    }
}
