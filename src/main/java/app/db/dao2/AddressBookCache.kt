package app.db.dao2

import app.chat.data.AddressBookSectionData
import app.dto.AddressBookSectionDto

@Suppress(
    "CAST_NEVER_SUCCEEDS",
    "DEPRECATION",
    "REDUNDANT_PROJECTION",
    "RemoveRedundantQualifierName",
)
/**
 * The address book sections; getAll pairs each section with its characters.
 */
public interface AddressBookCache {
    public fun getAll(): ArrayList<AddressBookSectionData>

    public fun insertAll(data: ArrayList<AddressBookSectionDto?>?)

    public fun clear()
}
