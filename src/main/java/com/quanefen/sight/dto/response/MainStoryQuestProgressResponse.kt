package com.quanefen.sight.dto.response

import com.google.gson.annotations.SerializedName as b_2
import java.io.Serializable

/**
 * As a data class, equals and hashCode compare mainQuestProgress only.
 */
data class MainStoryQuestProgressResponse(
    @b_2("mainQuestProgress") var mainQuestProgress: Int
): Serializable{

}
