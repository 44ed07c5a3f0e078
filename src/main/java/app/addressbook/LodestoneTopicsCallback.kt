/*
 * Adapts a nullable topics response to a list callback: a null response is passed on as an empty
 * list, and a null callback makes invoke do nothing.
 */
package app.addressbook

import com.quanefen.sight.dto.response.LodestoneTopics
import com.quanefen.sight.dto.response.LodestoneTopicsResponse

class LodestoneTopicsCallback(private val callback: ((List<LodestoneTopics>) -> Unit)?) :
    Function1<LodestoneTopicsResponse?, Unit> {
    override fun invoke(p1: LodestoneTopicsResponse?) {
        if (p1 == null) {
            callback?.invoke(emptyList())
            return
        }
        callback?.invoke(p1.topics)
    }
}
