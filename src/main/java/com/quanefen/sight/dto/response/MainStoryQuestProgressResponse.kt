/*
 * Wraps a single integer, the main quest progress, read from its JSON key.
 */
package com.quanefen.sight.dto.response

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class MainStoryQuestProgressResponse(
    @SerializedName("mainQuestProgress") var mainQuestProgress: Int
): Serializable{

}
