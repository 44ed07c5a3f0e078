package app.addressbook

import app.dto.AddressBookCharacterDto
import com.quanefen.sight.repository.AddressBookRepository

class AddBlockListCoroutine(private val repository: AddressBookRepository, private val list: List<AddressBookCharacterDto>) {
    // Replaces the stored block list with the given entries.
    suspend fun run() {
        val profileDao = repository.database.cacheDao()
        // The old entries are deleted first, so an empty list leaves no block list.
        profileDao.deleteByKey("blockList")
        repository.database.cacheDao().insertAll(list)
    }
}
