/*
 * Callback that ignores the CharacterProfile it receives and relaunches the stored request data on
 * the given provider.
 */
package app.provider

import app.model.CharacterProfile

internal class ResultDispatcher(
    private val callbackData: BaseApiProvider.ApiRequestData<Any>,
    private val apiProvider: BaseApiProvider,
): (CharacterProfile) -> Unit {
    override fun invoke(result: CharacterProfile) {
        apiProvider.launchRequest(callbackData)
    }
}
