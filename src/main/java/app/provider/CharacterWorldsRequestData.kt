package app.provider

import com.quanefen.sight.SightApplication

class CharacterWorldsRequestData {
    /**
     * Fetches character worlds through the item service using the given query map.
     */
    suspend operator fun invoke(queries: Map<String, String>): Any? {
        return SightApplication.instance.itemService.getCharacterWorlds(queries)
    }
}
