/*
 * Declares a loader that returns character summaries for one ranking list.
 */
package app.sight.ranking

import app.model.CharacterProfile

interface RankingSource {
    fun loadRankings(): ArrayList<CharacterProfile.CharacterSummary>
}
