package app.db.dao2

import app.dto.HomeStyleSetting

@Suppress(
    "CAST_NEVER_SUCCEEDS",
    "DEPRECATION",
    "REDUNDANT_PROJECTION",
    "RemoveRedundantQualifierName",
)
/**
 * Argument order varies: updateCharacterName and updateSection take cid first, the other update
 * methods take it last.
 */
public interface CharacterStore {
    public fun save(homeStyleSetting: HomeStyleSetting)

    public fun findByCharacter(cid: String): HomeStyleSetting?

    public fun updateWorld(world: Int, cid: String)

    public fun updatePortrait(portrait: Int, cid: String)

    public fun updateCharacterName(cid: String, characterName: String)

    public fun updateSection(cid: String, sectionId: String)

    public fun updateFlag(flag: Int, cid: String)

    public fun deleteBySection(categoryId: String)
}
