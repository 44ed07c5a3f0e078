package app.db.dao2

import app.dto.HomeStyleSetting

@Suppress(
    "CAST_NEVER_SUCCEEDS",
    "DEPRECATION",
    "REDUNDANT_PROJECTION",
    "RemoveRedundantQualifierName",
)
/**
 * Argument order varies: updateWorld and updatePortrait take cid first, the other update
 * methods take it last.
 */
public interface CharacterStore {
    public fun save(homeStyleSetting: HomeStyleSetting)

    public fun findByCharacter(cid: String): HomeStyleSetting?

    public fun updateWorld(cid: String, value: String)

    public fun updatePortrait(cid: String, value: String)

    public fun updateCharacterName(value: Int, cid: String)

    public fun updateSection(value: Int, cid: String)

    public fun updateFlag(flag: Int, cid: String)

    public fun deleteBySection(categoryId: String)
}
