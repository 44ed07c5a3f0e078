/*
 * Holds one retainer record read from a JSON response by Gson, each property bound to the JSON key
 * of the same name.
 */
package com.quanefen.sight.dto.response

import com.google.gson.annotations.SerializedName

/**
 * Being a data class, equality and hashing compare all ten properties; only acquisition and
 * averageItemLevel accept null.
 */
data class Retainer(

    @SerializedName("retainerId")
    var retainerId: String,

    @SerializedName("retainerName")
    var retainerName: String,

    @SerializedName("classJob")
    var classJob: String,

    @SerializedName("level")
    var level: Int,

    @SerializedName("levelCap")
    var levelCap: Int,

    @SerializedName("exp")
    var exp: Int,

    @SerializedName("nextLevelExp")
    var nextLevelExp: Long,

    @SerializedName("acquisition")
    var acquisition: Int?,

    @SerializedName("averageItemLevel")
    var averageItemLevel: Int?,

    @SerializedName("pushStatus")
    var pushStatus: String

) {

    /**
     * String constants for known classJob values.
     */
    companion object {

        const val CLASS_JOB_MINER = "MINER"
        const val CLASS_JOB_HARVESTER = "HARVESTER"
        const val CLASS_JOB_FISHERMAN = "FISHERMAN"

    }

}
