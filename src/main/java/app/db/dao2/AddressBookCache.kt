package app.db.dao2

import app.dto.AddressBookCharacterDto

@Suppress(
    "CAST_NEVER_SUCCEEDS",
    "DEPRECATION",
    "REDUNDANT_PROJECTION",
    "RemoveRedundantQualifierName",
)
/**
 * insertAll takes the same ArrayList type getAll returns, so results pass straight back.
 */
public interface AddressBookCache {
    public fun getAll(): ArrayList<AddressBookCharacterDto>

    public fun insertAll(characterList: ArrayList<AddressBookCharacterDto>)

    public fun clear()
}
