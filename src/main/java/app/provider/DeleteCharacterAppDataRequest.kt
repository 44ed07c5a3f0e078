/*
 * Deletes one user's character app data through the application's shared service, handing it a
 * HashMap copy of the caller's headers.
 */
package app.provider

import retrofit2.Response
import com.quanefen.sight.SightApplication

suspend fun deleteCharacterAppDataRequest(
    headers: Map<String, String>,
    userId: String
): Response<Void?> {
    val characterAppDataService = SightApplication.instance.characterAppDataService
    return characterAppDataService.deleteCharacterAppData(HashMap(headers), userId)
}
