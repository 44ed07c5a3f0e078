package com.quanefen.sight.dto.response

import ca.b_2
import java.io.Serializable

/**
 * As a data class, equals and hashCode compare mainQuestProgress only.
 */
data class MainStoryQuestProgressResponse(
    @b_2("mainQuestProgress") var mainQuestProgress: Int
): Serializable{

}
