/*
 * Models a character profile that Gson fills from the JSON keys named in the SerializedName
 * annotations. The profile and both nested classes are Serializable. It carries an update time, a
 * role, a character summary and optional domain addresses. CharacterSummary converts itself into
 * an address book entry.
 */
package app.model

import app.dto.AddressBookCharacterDto
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * キャラクタープロフィール
 *
 */
class CharacterProfile(
    @field:SerializedName("updatedAt")
    var updatedAt: Long?,

    @field:SerializedName("role")
    var role: Int?,

    @field:SerializedName("character")
    var character: CharacterSummary?
) : Serializable {

    /**
     * Filled only from JSON, and stays null when no domains key is present.
     */
    @field:SerializedName("domains")
    var domains: DomainUrls? = null

    class DomainUrls : Serializable {
        @field:SerializedName("lodestone")
        var lodestoneUrl: String? = null

        @field:SerializedName("cdn1")
        var cdn1Url: String? = null

        @field:SerializedName("cdn2")
        var cdn2Url: String? = null

        @field:SerializedName("appWeb")
        var appWebUrl: String? = null
    }

    /**
     * contentId, characterName, worldName and portraitUrl are non-null, while accountId may be
     * null.
     */
    class CharacterSummary(
        @field:SerializedName("accid")
        val accountId: Int?,

        @field:SerializedName("cid")
        val contentId: String,

        @field:SerializedName("name")
        val characterName: String,

        @field:SerializedName("world")
        val worldName: String,

        @field:SerializedName("portrait")
        val portraitUrl: String
    ) : Serializable {

        /**
         * Read from the dcName key and copied into dcName of the address book entry.
         */
        @field:SerializedName("dcName")
        val dataCenterName: String = ""

        @field:SerializedName("lodestonecid")
        val lodestoneId: String = ""

        /**
         * [AddressBookCharacterDto] に変換
         */
        fun toCharacterEntry(): AddressBookCharacterDto {

            // Every converted entry is marked isSightUser = true. accountId and lodestoneId are
            // not carried over.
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
