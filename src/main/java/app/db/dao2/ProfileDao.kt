/*
 * Declares storage for AddressBookCharacterDto records addressed by a string key: clear, single-
 * and multi-key reads, bulk insert and update, delete, and field updates for one key.
 */
package app.db.dao2

import app.dto.AddressBookCharacterDto

interface ProfileDao {
    fun clearAll()

    fun getByKey(key: String?): AddressBookCharacterDto?


    fun insertAll(list: List<AddressBookCharacterDto?>?)


    fun updateAll(list: List<AddressBookCharacterDto?>?)

    fun deleteByKey(key: String?)

    fun updateFields(key: String?, values: List<String>)

    fun getByKeys(keys: MutableList<out Any>): ArrayList<AddressBookCharacterDto?>?
}
