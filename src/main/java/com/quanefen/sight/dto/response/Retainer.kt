package com.quanefen.sight.dto.response

import com.google.gson.annotations.SerializedName as JsonKey

/**
 * acquisition and averageItemLevel are the only fields that may hold null.
 */
data class Retainer(

    @JsonKey("retainerId")
    var retainerId: String,

    @JsonKey("retainerName")
    var retainerName: String,

    @JsonKey("classJob")
    var classJob: String,

    @JsonKey("level")
    var level: Int,

    @JsonKey("levelCap")
    var levelCap: Int,

    @JsonKey("exp")
    var exp: Int,

    @JsonKey("nextLevelExp")
    var nextLevelExp: Long,

    @JsonKey("acquisition")
    var acquisition: Int?,

    @JsonKey("averageItemLevel")
    var averageItemLevel: Int?,

    @JsonKey("pushStatus")
    var pushStatus: String

) {

    companion object {

        /**
         * Known classJob values; classJob is a plain String, so other values still fit.
         */
        const val CLASS_JOB_MINER = "MINER"
        const val CLASS_JOB_HARVESTER = "HARVESTER"
        const val CLASS_JOB_FISHERMAN = "FISHERMAN"

    }

}
