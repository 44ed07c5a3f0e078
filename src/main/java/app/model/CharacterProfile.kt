package app.model

import app.dto.AddressBookCharacterDto
import com.google.gson.annotations.SerializedName as JsonKey
import java.io.Serializable

/**
 * キャラクタープロフィール
 *
 */
class CharacterProfile(
    @field:JsonKey("updatedAt")
    var updatedAt: Long?,

    @field:JsonKey("role")
    var role: Int?,

    @field:JsonKey("character")
    var character: CharacterSummary?
) : Serializable {

    /**
     * Stays null until set from the "domains" key.
     */
    @field:JsonKey("domains")
    var domains: DomainUrls? = null

    /**
     * Each URL stays null when it is not set.
     */
    class DomainUrls : Serializable {
        @field:JsonKey("lodestone")
        var lodestoneUrl: String? = null

        @field:JsonKey("cdn1")
        var cdn1Url: String? = null

        @field:JsonKey("cdn2")
        var cdn2Url: String? = null

        @field:JsonKey("appWeb")
        var appWebUrl: String? = null
    }

    class CharacterSummary(
        @field:JsonKey("accid")
        val accountId: Int?,

        @field:JsonKey("cid")
        val contentId: String,

        @field:JsonKey("name")
        val characterName: String,

        @field:JsonKey("world")
        val worldName: String,

        @field:JsonKey("portrait")
        val portraitUrl: String
    ) : Serializable {

        /**
         * Stays empty unless set from the "dcName" key.
         */
        @field:JsonKey("dcName")
        val dataCenterName: String = ""

        @field:JsonKey("lodestonecid")
        val lodestoneId: String = ""

        /**
         * [AddressBookCharacterDto] に変換
         */
        fun toCharacterEntry(): AddressBookCharacterDto {

            // The entry is always marked as a Sight user; accountId and lodestoneId are not
            // carried over.
            val entry = AddressBookCharacterDto(
                cid = this.contentId,
                characterName = this.characterName,
                dcName = this.dataCenterName,
                world = this.worldName,
                portrait = this.portraitUrl,
                isSightUser = true
            )

            return entry
        }
    }

}
