/*
 * Builds the scrip ranking from recipeDao rows, one summary per row, each with 0 as its first
 * argument.
 */
package app.sight.ranking

import app.model.CharacterProfile
import database.SightDatabaseProvider

class ScripRankingSource : RankingSource {
    val database = SightDatabaseProvider.getInstance()

    override fun loadRankings(): ArrayList<CharacterProfile.CharacterSummary> {
        // Rows keep the order getAll returns them in, with character fields copied across as they
        // are.
        return database.getDatabase().recipeDao().getAll().map { item ->
            CharacterProfile.CharacterSummary(
                0,
                item.character.cid,
                item.character.name,
                item.character.world,
                item.character.icon,
            )
        } as ArrayList<CharacterProfile.CharacterSummary>
    }
}
