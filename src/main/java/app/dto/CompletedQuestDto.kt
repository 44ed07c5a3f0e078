/*
 * Records a quest number against a cid, defaulting to an empty string and zero.
 */
package app.dto

data class CompletedQuestDto (
    var cid: String = "",
    var quest: Int = 0
)
