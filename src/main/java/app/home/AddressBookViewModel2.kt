/*
 * Holds the address book as LiveData and derives the views the screens read from it. The base map
 * is keyed by AddressBookKey, and filteredSections regroups it per CharacterFilter tab.
 * sortedEntries is a flat list of characters kept in step with that map. Server requests go
 * through RequestDispatcher with handler objects. applyAddressBookData is the one step that marks
 * every character's memberships, re-sorts the sections, publishes the map and rebuilds the tab
 * view, and unblock, unfavorite and refreshSections all end in it. The map outlives this object
 * through CatalogHolder: init reads it and onCleared writes it back, and section open flags
 * persist as JSON in SettingUtil.
 */
package app.home

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.addressbook.AddressBookErrorHandler
import app.addressbook.AddressBookFetchHandler
import app.addressbook.ChatMembersFetcher
import app.addressbook.DeleteBlockListHandler
import app.addressbook.DeleteFavoriteListHandler
import app.addressbook.ErrorCallbackForwarderGeneric
import app.addressbook.ThrowableCallback
import app.chat.data.AddressBookSectionData
import app.dto.AddressBookCharacterDto
import app.dto.BelongCWLS
import app.model.AddressBookKey
import app.enums.CharacterFilter
import app.image.AddressBookUtil
import app.image.BooleanFlagComparator
import app.image.LevelThenComparator
import app.image.NameThenComparator
import app.image.ReverseRankComparator
import app.image.TierThenComparator
import app.memory.CatalogHolder
import app.menu.AccountBlacklistState
import app.provider.RequestDispatcher
import app.provider.BaseApiProvider
import app.provider.BlockListDeleteRequest
import app.provider.deleteFavoriteList
import app.provider.getAddressBook
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.util.SettingUtil
import com.quanefen.sight.repository.AddressBookRepository
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

open class AddressBookViewModel2 : ViewModel() {

    val repository = AddressBookRepository()
    val loader = ChatMembersFetcher()
    /**
     * Source map for every derived view; filterAddressBook, findEntryById and collectEntries read
     * it, and only applyAddressBookData replaces it.
     */
    val addressBookMap = MutableLiveData<Map<AddressBookKey, List<AddressBookSectionData>>>()
    val listData = MutableLiveData<List<AddressBookCharacterDto>>()
    val countData = MutableLiveData<Int>()
    val selectedEntry = MutableLiveData<AddressBookCharacterDto>()
    val filteredSections = MutableLiveData<Map<CharacterFilter, List<AddressBookSectionData>>>()
    var sectionOrder: List<String> = emptyList()
    /**
     * Flat list that applyAddressBookData keeps in step with the map: characters gone from new
     * data are dropped, and the rest are replaced by their new objects.
     */
    var sortedEntries = MutableLiveData<List<AddressBookCharacterDto>>()
    /**
     * Per-tab character totals before the search narrowed them; written only when search is
     * enabled and the text is non-empty.
     */
    var lastFiltered = mutableMapOf<CharacterFilter, Int>()
    var searchText = ""
    var searchEnabled = false
    var onlineOnly = false

    /**
     * CatalogHolder holds what onCleared saved, so a new instance starts from the last known map;
     * sortedEntries stays null when the stored list is empty.
     */
    init {
        addressBookMap.value = CatalogHolder.get().groupedItems
        val entries = CatalogHolder.get().items
        if (entries.isNotEmpty()) {
            sortedEntries.value = entries
        }
    }

    companion object {
        /**
         * Reads the whole stored map, changes one key and saves it all back, so flags of other
         * sections are kept.
         */
        fun setSectionOpen(sectionID: String, open: Boolean) {
            val map = getSectionOpenFlagMap()
            map[sectionID] = open
            SettingUtil.saveJson(map, "address_book_section_status_list")
        }

        @Suppress("UNCHECKED_CAST")
        fun observeSection(query: String): Comparator<Any?> {
            return ThenByOrderComparator(
                ThenByNameComparator(
                    EntryOrderComparator(
                        ThenByMatchComparator(FallbackComparator(ItemOrderComparator()), query)
                            .then(RankComparator() as Comparator<Any?>) as Comparator<Any>
                    )
                )
            )
        }

        /**
         * A section with no stored flag counts as open.
         */
        fun isSectionOpen(sectionID: String): Boolean {
            return getSectionOpenFlagMap()[sectionID] ?: true
        }

        /**
         * A missing setting leaves Gson returning null, and LinkedHashMap(null) throws; that and
         * bad JSON land in the catch, so every section then reads as open.
         */
        fun getSectionOpenFlagMap(): LinkedHashMap<String, Boolean> {
            return try {
                val json = SettingUtil.getString2("address_book_section_status_list")
                val type = object : TypeToken<Map<String, Boolean>>() {}.type
                val data = Gson().fromJson<Map<String, Boolean>>(json, type)
                LinkedHashMap(data)
            } catch (e: Exception) {
                LinkedHashMap()
            }
        }
    }

    /**
     * onlineOnly is stored before the request so the filterAddressBook run after the response uses
     * it; success goes through AddressBookFetchHandler with the repository, failure through
     * ErrorHandler.
     */
    fun loadAddressBook(
        onlineOnly: Boolean = false,
        onSuccess: ((Map<AddressBookKey, List<AddressBookSectionData>>) -> Unit)? = null,
        onError: ((Throwable) -> Unit)? = null
    ) {
        this.onlineOnly = onlineOnly
        RequestDispatcher.getInstance().launchRequest(
            BaseApiProvider.ApiRequestData(
                { getAddressBook(it) },
                null,
                AddressBookFetchHandler(
                    AddressBookCallback(this, onSuccess),
                    repository
                ),
                AddressBookErrorHandler(
                    ErrorHandler(this, onlineOnly, onError)
                ),
                null,
                true,
                false,
                null
            )
        )
    }

    fun filterAddressBook(book: LinkedHashMap<AddressBookKey, List<AddressBookSectionData>>): LinkedHashMap<CharacterFilter, List<AddressBookSectionData>> {
        // The map is copied and each section is filtered as a copy, so the sections the caller
        // passed in keep every character for the next filter.
        val filteredBook = LinkedHashMap(book)
        // With the setting on (default true) and onlineOnly false, OtherEntryFilter is used;
        // onlineOnly true always selects SelfEntryFilter, whatever the setting.
        val isOwn = SettingUtil.getBoolean2("is_filter_active", true) &&
                !onlineOnly
        val filterCheck =
            if (isOwn) OtherEntryFilter else SelfEntryFilter
        book.forEach { entry ->
            val filteredSections = mutableListOf<AddressBookSectionData>()
            entry.value.forEach { section ->
                filteredSections.add(section.copy(characters = section.characters.filter(filterCheck)))
            }
            filteredBook[entry.key] = filteredSections
        }
        // Keys are added in CharacterFilter.entries order; values handled by else get no key at
        // all, so readers find no entry for those tabs.
        val filtered = LinkedHashMap<CharacterFilter, List<AddressBookSectionData>>()
        CharacterFilter.entries.forEach { filterValue ->
            when (filterValue) {
                CharacterFilter.SIGHT -> {
                    val favoriteList = filteredBook[AddressBookKey.FAVORITE_LIST]
                        ?.toMutableList()
                        ?: mutableListOf()
                    // The favorite sections here are the copies made above, so this filtering
                    // leaves the stored favorite sections whole.
                    favoriteList.forEach { section ->
                        section.characters = section.characters.filter { !it.isNotExistAddressBook }
                    }
                    // App-user sections come first, then the favorite sections, each stripped of
                    // characters flagged isNotExistAddressBook.
                    filtered[filterValue] =
                        (filteredBook[AddressBookKey.SIGHT_APP_USER] ?: emptyList()) + favoriteList
                }

                CharacterFilter.FRIEND -> {
                    filtered[filterValue] =
                        filteredBook[AddressBookKey.FRIEND] ?: emptyList()
                }

                CharacterFilter.FREE_COMPANY -> {
                    filtered[filterValue] =
                        filteredBook[AddressBookKey.FREE_COMPANY] ?: emptyList()
                }

                // Each group is sorted on its own before joining, so all linkshell sections
                // precede all CWLS sections and the two never interleave.
                CharacterFilter.CWLS -> {
                    val cwlsWith = filteredBook[AddressBookKey.CWLS]
                        ?.sortedWith(CaseInsensitiveComparator<Any>()) ?: emptyList()
                    val linkShellWith = filteredBook[AddressBookKey.LINK_SHELL]
                        ?.sortedWith(CaseInsensitiveComparator<Any>()) ?: emptyList()
                    filtered[filterValue] = linkShellWith + cwlsWith
                }

                CharacterFilter.CHAT_CONNECTION -> {
                    filtered[filterValue] =
                        filteredBook[AddressBookKey.CHAT_CONNECTION] ?: emptyList()
                }

                else -> {}
            }
        }
        // With search off or empty text the tab map is returned unchanged and lastFiltered keeps
        // its old counts.
        if (!searchEnabled) return filtered
        // 検索用
        if (searchText.isEmpty()) {
            return filtered
        } else {
            val searchResult = LinkedHashMap<CharacterFilter, List<AddressBookSectionData>>()
            // Counts use the sizes before narrowing: sections of 3 and 4 characters under FRIEND
            // give counts[FRIEND] = 7 even if only one name matches.
            val counts = mutableMapOf<CharacterFilter, Int>()
            filtered.forEach { entry ->
                val searchSections = mutableListOf<AddressBookSectionData>()
                entry.value.forEach { section ->
                    counts[entry.key] =
                        counts.getOrDefault(entry.key, 0) + section.characters.size
                    // A copy of the section is narrowed, so the stored sections keep every
                    // character for the next search.
                    searchSections.add(section.copy(characters = section.characters.filter {
                        // Case-insensitive substring match on the name only; "ab" matches "Abel"
                        // and "Gabe".
                        it.characterName.lowercase().contains(
                            searchText.lowercase()
                        )
                    }))
                }
                searchResult[entry.key] = searchSections
            }
            lastFiltered = counts
            return searchResult
        }
    }

    /**
     * The text is stored even when no map is loaded yet, so the next applyAddressBookData filters
     * with it.
     */
    fun search(searchText: String) {
        this.searchText = searchText
        addressBookMap.value?.let { map ->
            val filtered = LinkedHashMap(map)
            filteredSections.value = filterAddressBook(filtered)
        }
    }

    /**
     * Mutates the character objects inside addressBookDatas in place, so anyone else holding that
     * map sees the new flags and order.
     */
    open fun applyAddressBookData(
        addressBookDatas: Map<AddressBookKey, List<AddressBookSectionData>>
    ) {
        // Per-key cid lists used for the membership flags below; SIGHT_APP_USER is left out, so no
        // flag is taken from it.
        val groupedEntries =
            AddressBookKey.entries
                .filter { it != AddressBookKey.SIGHT_APP_USER }
                .associateWith { key ->
                    addressBookDatas[key]?.flatMap { section ->
                        section.characters.map { character -> character.cid }
                    } ?: emptyList()
                }
        val comparator = AddressBookUtil.createSortComparator()
        val sightEntries = AddressBookRepository.loadOnlineCids()
        // The set that decides isNotExistAddressBook for each character below.
        val entries = AddressBookUtil.groupAddressBook(addressBookDatas)
        // Keys absent from the data are skipped; a cid present under several keys is annotated
        // once per occurrence, with the same result each time.
        AddressBookKey.entries.forEach { key ->
            val sections = addressBookDatas[key] ?: return@forEach
            sections.forEach { section ->
                section.characters.forEach { character ->
                    character.apply {
                        isFriend = groupedEntries[AddressBookKey.FRIEND]?.contains(cid) ?: false
                        isFreeCompanyMember =
                            groupedEntries[AddressBookKey.FREE_COMPANY]?.contains(cid) ?: false
                        // Flagged if the cid sits in a BLACK_LIST section or the account blacklist
                        // holds its accid; the shared AccountBlacklistState is created on first
                        // use and loads its list only while that list is null.
                        isBlackList = groupedEntries[AddressBookKey.BLACK_LIST]?.contains(cid) == true ||
                            (AccountBlacklistState.instance ?: AccountBlacklistState().also { AccountBlacklistState.instance = it })
                                .apply {
                                    if (blacklist == null) loadBlacklist()
                                }
                                .blacklist
                                ?.contains(accid) ?: false
                        isBlocked = groupedEntries[AddressBookKey.BLOCK_LIST]?.contains(cid) ?: false
                        isFavorited =
                            groupedEntries[AddressBookKey.FAVORITE_LIST]?.contains(cid) ?: false
                        isNotExistAddressBook = entries.contains(cid)
                        // Takes the first free company section that contains the cid, or "" when
                        // none does.
                        freeCompanyName = addressBookDatas[AddressBookKey.FREE_COMPANY]
                            ?.find { it.characters.any { character -> character.cid == cid } }
                            ?.section?.sectionName ?: ""
                        // belongLinkShellList is written only when the list is non-empty, while
                        // isLinkShellMember is set either way; with no LINK_SHELL key neither is
                        // touched.
                        addressBookDatas[AddressBookKey.LINK_SHELL]
                            ?.filter { sec -> sec.characters.any { char -> char.cid == cid } }
                            ?.map { it.section.sectionName }
                            ?.apply {
                                if (isNotEmpty()) belongLinkShellList = Json.encodeToString(this)
                                isLinkShellMember = isNotEmpty()
                            }
                        // Same pattern as the linkshell step, but each entry keeps the data centre
                        // name too and is encoded with Gson instead of kotlinx.
                        addressBookDatas[AddressBookKey.CWLS]
                            ?.filter { sec -> sec.characters.any { char -> char.cid == cid } }
                            ?.map { BelongCWLS(it.section.sectionName, it.section.dcName) }
                            ?.apply {
                                if (isNotEmpty()) belongCWLSList = Gson().toJson(this)
                                isCWLSMember = isNotEmpty()
                            }
                        // 1 means visible and online, 2 visible but not in the online cid set, 3
                        // status hidden.
                        onlineStatus = if (isVisibleOnlineStatus) {
                            if (cid in sightEntries) {
                                1
                            } else 2
                        } else {
                            3
                        }
                    }
                }
                // Sorting happens only after every character of the section has its flags set.
                section.characters = section.characters.sortedWith(comparator)
            }
        }
        // The map is published before the tab view so filterAddressBook reads it only through the
        // argument passed here.
        addressBookMap.value = addressBookDatas
        filteredSections.value = filterAddressBook(LinkedHashMap(addressBookDatas))
        // Old entries are first copied into a separate list, so the list being walked is not
        // changed during the loop.
        sortedEntries.value?.let {
            if (it.isNotEmpty()) {
                val entries = it.map { entry ->
                    entry.copy()
                }.toMutableList()
                // Each old entry is matched by cid: a match takes its old sectionID and replaces
                // it, no match removes it. Old [A, B] with new data holding only A gives [A']
                // carrying A's sectionID.
                it.forEach { entry ->
                    addressBookDatas.values.flatten()
                        .flatMap { sec -> sec.characters.filter { char -> char.cid == entry.cid } }
                        .firstOrNull()
                        ?.also { char ->
                            val index = entries.indexOfFirst { ent -> ent.cid == char.cid }
                            if (index >= 0) {
                                char.sectionID = entries[index].sectionID
                                entries[index] = char
                            }
                        } ?: run {
                        val index = entries.indexOfFirst { sec -> sec.cid == entry.cid }
                        if (index >= 0) {
                            entries.removeAt(index)
                        }
                    }
                }
                // A non-empty list is re-sorted because the replaced characters may now rank
                // differently.
                if (entries.isEmpty())
                    sortedEntries.value = entries
                else
                    sortedEntries.value = entries.sortedWith(AddressBookUtil.createSortComparator())
            }
        }
    }

    /**
     * Saves the current map so the next instance's init can start from it.
     */
    override fun onCleared() {
        addressBookMap.value?.also {
            CatalogHolder.get().groupedItems = it
        }
    }

    /**
     * After server success only the first BLOCK_LIST section loses the cids; cids not found are
     * ignored, and onSuccess runs even when no map is loaded.
     */
    fun unblock(
        cids: List<String>,
        onSuccess: (() -> Unit)? = null,
        onFailure: ((Throwable) -> Unit)? = null
    ) {
        RequestDispatcher.getInstance().launchRequest(
            BaseApiProvider.ApiRequestData(
                { BlockListDeleteRequest(cids)(it) },
                null,
                DeleteBlockListHandler({
                    addressBookMap.value?.also { map ->
                        map[AddressBookKey.BLOCK_LIST]
                            ?.firstOrNull()?.characters?.toMutableList()?.also { blocks ->
                                cids.forEach { cid ->
                                    val index = blocks.indexOfFirst { it.cid == cid }
                                    if (index >= 0) {
                                        blocks.removeAt(index)
                                    }
                                }
                                map[AddressBookKey.BLOCK_LIST]?.get(0)?.characters = blocks
                                applyAddressBookData(map)
                            }
                    }
                    onSuccess?.invoke()
                }, repository, cids),
                ErrorCallbackForwarderGeneric(onFailure),
                null,
                true,
                false,
                null
            )
        )
    }

    /**
     * Same flow as unblock on the first FAVORITE_LIST section; the removed cids are also stored in
     * sectionOrder before the data is reapplied.
     */
    fun unfavorite(
        cids: List<String>,
        onSuccess: (() -> Unit)? = null,
        onFailure: ((Throwable) -> Unit)? = null
    ) {
        RequestDispatcher.getInstance().launchRequest(
            BaseApiProvider.ApiRequestData(
                { deleteFavoriteList(it, cids) },
                null,
                DeleteFavoriteListHandler({
                    addressBookMap.value?.also { map ->
                        map[AddressBookKey.FAVORITE_LIST]
                            ?.firstOrNull()?.characters?.toMutableList()?.also { favorites ->
                                cids.forEach { cid ->
                                    val index = favorites.indexOfFirst { it.cid == cid }
                                    if (index >= 0) {
                                        favorites.removeAt(index)
                                    }
                                }
                                map[AddressBookKey.FAVORITE_LIST]
                                    ?.get(0)?.characters = favorites
                                sectionOrder = cids
                                applyAddressBookData(map)
                            }
                    }
                    onSuccess?.invoke()
                }, repository, cids),
                ThrowableCallback(onFailure),
                null,
                true,
                false,
                null
            )
        )
    }

    /**
     * Cids known locally are answered at once. Only the rest are fetched, and the found list is
     * passed to the callbacks. On failure onFailure runs first, then the local list is published,
     * so the screen still shows what was found. When nothing is missing, onSuccess is called
     * synchronously.
     */
    open fun loadEntries(
        cids: List<String>,
        onSuccess: ((List<AddressBookCharacterDto>) -> Unit)? = null,
        onFailure: ((Throwable) -> Unit)? = null
    ) {
        val comparator = AddressBookUtil.createSortComparator()
        // collectEntries also publishes listData as a side effect.
        val searchFriends = collectEntries(cids).sortedWith(comparator).toMutableList()
        val searchOnlines = cids.filterNot { cid -> searchFriends.any { it.cid == cid } }
        if (searchOnlines.isNotEmpty()) {
            repository.fetchOnlineStatus(
                cids = searchOnlines,
                onSuccess = CharacterListCallback(
                    this,
                    LoadCallback(searchFriends, comparator, this, onSuccess)
                ),
                onError = ErrorCompletionHandler(
                    this,
                    searchOnlines,
                    { onFailure?.invoke(it); sortedEntries.value = searchFriends }
                )
            )
        } else {
            sortedEntries.value = searchFriends
            onSuccess?.invoke(searchFriends)
        }
    }

    /**
     * Rebuilds the map from the database on the calling thread, grouping sections whose
     * sectionType equals a key's prefix; a key with no match gets an empty list.
     */
    fun refreshSections(onlineOnly: Boolean) {
        this.onlineOnly = onlineOnly
        val sections = repository.database.sectionDao().getAll()
        val rawBook = AddressBookKey.entries.associateWith {
            sections.filter { sec -> sec.section.sectionType == it.prefix }
        }
        val comparator = LevelThenComparator(
            TierThenComparator(
                NameThenComparator(
                    ReverseRankComparator<AddressBookCharacterDto>().then(BooleanFlagComparator())
                )
            )
        )
        // sortedWith is stable, so this order survives only among characters that the comparator
        // in applyAddressBookData ranks as equal.
        rawBook.forEach { sec ->
            sec.value.forEach { entry ->
                entry.characters = entry.characters.sortedWith(comparator)
            }
        }
        // applyAddressBookData runs twice on the same map; the second pass starts from characters
        // already annotated and sorted by the first.
        applyAddressBookData(rawBook)
        applyAddressBookData(rawBook)
    }

    /**
     * Looks first in the map, then in sortedEntries, then in the cache table; only the cache path
     * updates selectedEntry. For the user's own cid that path falls back to the current character,
     * so it cannot return null; other cids may.
     */
    fun findEntryById(cid: String): AddressBookCharacterDto? {
        addressBookMap.value
            ?.values?.flatten()
            ?.mapNotNull { section ->
                section.characters.find { it.cid == cid }
            }?.firstOrNull()?.also {
                return it
            }
        sortedEntries.value
            ?.find { it.cid == cid }
            ?.also {
                return it
            }
        // A cid other than the user's own returns the cache result straight away, null included,
        // after publishing it.
        return repository.database.cacheDao().getByKey(cid)
            .let {
                if (cid != SightApplication.characterId) {
                    selectedEntry.value = it
                    return it
                }
                (it ?: SightApplication.getMyCharacter().toCharacterEntry()).apply {
                    selectedEntry.value = this
                }
            }
    }

    /**
     * The result comes out in sort order, not in the order of cids, and duplicates are removed by
     * cid.
     */
    fun collectEntries(cids: List<String>): MutableList<AddressBookCharacterDto> {
        val entries = mutableListOf<AddressBookCharacterDto>()
        addressBookMap.value?.also { map ->
            val fromAddressBook =
                cids.mapNotNull { cid ->
                    map.values.flatten().flatMap { section ->
                        section.characters.filter { it.cid == cid }
                    }.firstOrNull()
                }.toMutableList()
            // A cid found both here and in sortedEntries is added twice; the distinct step below
            // removes the extra copy.
            entries += fromAddressBook
        }
        sortedEntries.value?.also { entryList ->
            val fromEntry = cids.mapNotNull { cid ->
                entryList.find { it.cid == cid }
            }.toMutableList()
            entries += fromEntry
        }
        // The repository is asked only when neither source found any cid.
        if (entries.isEmpty()) {
            entries += repository.filterUniqueAccounts(cids)
        }
        // The user's own character is appended when requested and not already found.
        if (
            SightApplication.characterId in cids &&
            null == entries.find { it.cid == SightApplication.characterId }
        ) {
            entries += SightApplication.getMyCharacter().toCharacterEntry()
        }
        val comparator = AddressBookUtil.createSortComparator()
        val distinct = HashSet<String>()
        // HashSet.add returns false for a repeated cid, so only the first copy in sorted order is
        // kept; when two copies rank equal, stability keeps the one from the map, since it was
        // added first.
        val uniqueList = entries.sortedWith(comparator).filter { distinct.add(it.cid) }.toMutableList()
        listData.value = uniqueList
        return uniqueList
    }
}
