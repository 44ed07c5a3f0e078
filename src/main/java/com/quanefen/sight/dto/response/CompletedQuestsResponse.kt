package com.quanefen.sight.dto.response

import app.dto.CompletedQuestDto
import com.quanefen.sight.SightApplication
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class CompletedQuestsResponse(
    @SerializedName("quests")
    var quests: List<Int>
) : Serializable {
    // One record per quest id, bound to the current character
    fun toQuestRecords(): List<CompletedQuestDto> = quests.map {
        // The character id is read when toQuestRecords() runs, not when the response arrived.
        CompletedQuestDto(
            SightApplication.instance.getMyCharacterId(),
            it
        )
    }
}
