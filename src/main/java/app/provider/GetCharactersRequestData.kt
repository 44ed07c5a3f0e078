/*
 * Fetches characters for a key and timestamp, passing the service a HashMap copy of the headers.
 */
package app.provider

import com.quanefen.sight.SightApplication

class GetCharactersRequestData(
    private val key: String,
    private val timestamp: Long,
) {
    suspend operator fun invoke(headers: Map<String, String>) = SightApplication.instance.addressBookService.getCharacters(HashMap(headers), key, timestamp)
}
