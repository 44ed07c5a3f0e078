/*
 * Hosts the address book screen: a tabbed pager with one list fragment per CharacterFilter, plus a
 * side drawer showing the player's portrait, favourite and block counts, and two setting switches.
 * onCreate builds the tabs, drawer, switches and result launcher, then asks the shared view model
 * to load the address book. Online status is refreshed only after that load succeeds. Favourite
 * and block changes go through confirmation dialogs whose callbacks recount the lists from the
 * view model's addressBookMap. Drawer entries open other list screens, mostly through the
 * registered result launcher so their results come back through ResultDispatcher.
 */
package com.quanefen.sight.view

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.SearchView
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelLazy
import androidx.viewpager2.widget.ViewPager2
import app.listeners.ActivityResultHandler
import app.listeners.AddressBookBase
import app.listeners.AddressBookClickListener
import app.listeners.AddressBookClickListener2
import app.listeners.AddressBookPageChangeListener
import app.listeners.AddressBookSearchListener
import activity.tracker.GameDataCache
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.ui.app.SightSwitch
import com.quanefen.sight.common.util.ResourceUtil.ResourceHelper
import com.quanefen.sight.common.util.SettingUtil
import com.square_enix.android_googleplay.ffxivcomapp_n.R
import app.dto.AddressBookCharacterDto
import app.ui.AddressBookFragment
import app.ui.AddressBookTabFragment
import app.image.ImageUtil
import app.util.HashUtils
import app.image.LoadImageWithFallback
import app.image.SuccessCallbackHolder
import com.squareup.picasso.MemoryPolicy
import com.squareup.picasso.Picasso
import app.sight.callback.ResultDispatcher
import app.model.AddressBookKey
import app.enums.CharacterFilter
import com.quanefen.sight.common.util.ResourceUtil
import unnamed.ActionClickListener
import util001.framework.init.BA
import app.home.ErrorHandlerWrapper
import app.home.OnlineCidsHandler
import com.quanefen.sight.repository.AddressBookRepository
import app.home.AddressBookViewModel2
import app.home.PlainFilterState
import app.ui2.MessageDialog
import app.ui2.TabPagerAdapter
import java.util.Arrays

class AddressBookActivity : AddressBookBase() {
    companion object {
        const val DEFAULT_INDEX = 0
    }

    /**
     * Despite its name, this holds the sort-online switch (R.id.switch_sort_online); it stays null
     * until onCreate binds it.
     */
    var blockListSwitch: SightSwitch? = null
    var filterActiveSwitch: SightSwitch? = null
    /**
     * One fragment per CharacterFilter, in enum order; cleared and refilled on every onCreate so a
     * recreated activity doesn't keep old fragments.
     */
    val tabFragments = LinkedHashMap<CharacterFilter, Fragment>()
    /**
     * The view model is created on first access, in this activity's ViewModelStore, so it survives
     * configuration changes and every fragment or listener sees the same instance.
     */
    private val viewModelDelegate = ViewModelLazy(
        PlainFilterState::class, { viewModelStore }, { defaultViewModelProviderFactory }, { defaultViewModelCreationExtras }
    )

    val addressBookViewModel: PlainFilterState get() = viewModelDelegate.value

    /**
     * Exposes the same PlainFilterState instance through the base-class type
     * AddressBookViewModel2.
     */
    override fun getViewModel(): AddressBookViewModel2 {
        return addressBookViewModel
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // If the base class's onCreate has already finished the activity, stop here so no layout
        // or view model work is done.
        if (isFinishing) {
            return
        }

        setContentView(R.layout.activity_address_book)
        wrapWithDrawer(R.layout.drawer_address_book)
        val gameDataCache = GameDataCache.instance
        gameDataCache.getIdByName("ONLINE_STATUS_REFRESH_LIMIT")
        // Setup ViewPager and TabLayouts
        val viewPager = findViewById<ViewPager2>(R.id.view_pager)
        val adapter = TabPagerAdapter(this)
        // Keeps up to four pages on each side of the current one alive, so switching between
        // filter tabs doesn't recreate their fragments.
        viewPager.offscreenPageLimit = 4
        tabFragments.clear()
        // The index from withIndex is ignored; each filter's value, as a string, becomes that
        // tab's title.
        for ((_, value) in CharacterFilter.values().withIndex()) {
            val fragment: AddressBookFragment =
                AddressBookTabFragment()
            fragment.filter = value
            tabFragments[value] = fragment
            adapter.addFragment(fragment, value.value.toString())
        }
        viewPager.adapter = adapter
        viewPager.registerOnPageChangeCallback(AddressBookPageChangeListener(this))
        // Runs after the adapter is set, so the tabs can be built from the adapter's pages.
        setupTabs(viewPager)
        // Setup globals
        setTitleRes(R.string.a001_title)
        setTitleClickListener(AddressBookClickListener(this, 1))
        // Setup search headers
        queryTextListener = AddressBookSearchListener(this)
        searchHint = getString(R.string.address_list_search_form_guide)
        hasSearch = true
        setupDrawerToggle(this, R.id.drawer_address_book)
        val drawerLayout = findViewById<DrawerLayout>(R.id.drawer_address_book)
        val header = drawerLayout.findViewById<TextView>(R.id.header_sight)
        val headerTitle = ResourceHelper.resolveString(this, "a002_header_management", null)
        header.text = headerTitle
        // Update Chara icon image
        val characterIcon: ImageView? = drawerLayout.findViewById<ImageView>(R.id.menu_header_icon)
        val url: String = (applicationContext as SightApplication)
            .getMyCharacter()
            .portraitUrl
        // The image URL template comes from the game string table first, falling back to the plain
        // string lookup when that entry is empty.
        var disableCache = gameDataCache.getGameStringByKey("IMG_CHARACTER_FACE")
        if (disableCache.isEmpty()) {
            disableCache = gameDataCache.getStringByKey("IMG_CHARACTER_FACE")
        }
        // The template gets two arguments: the portrait URL and the time the character image was
        // last updated.
        val imageUrl = ResourceHelper.resolveString(this, disableCache, Arrays.asList(url, SettingUtil.getCharacterImageUpdatedTime().toString()))
        // Drawable shown when the face image can't be loaded
        val errorImage: Int? = R.drawable.ic_face_none
        val defaultErrorId = errorImage ?: R.drawable.common_null
        try {
            val imageRequest = Picasso.get().load(imageUrl)
            // Picasso neither reads this image from its memory cache nor stores it there, so each
            // onCreate loads the portrait again.
            imageRequest.memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
            imageRequest.error(defaultErrorId)
            imageRequest.into(
                characterIcon,
                ImageUtil.Companion.LoadResultHandler(
                    SuccessCallbackHolder(null),
                    LoadImageWithFallback(imageUrl, defaultErrorId, characterIcon!!, null)
                )
            )
        } catch (e: Exception) {
            // This also catches the NullPointerException from characterIcon!! when the header has
            // no icon view; in that case the let block has nothing to act on.
            characterIcon?.let { HashUtils.setFallbackImage(it, defaultErrorId) }
        }
        // The map may not be loaded yet at this point, in which case both counts show 0 until a
        // later update.
        updateFavoriteListCount()
        updateBlockListCount()
        // Both switches default to on when the setting was never saved.
        val sortOnline = SettingUtil.getBoolean("is_sort_online", true)
        blockListSwitch = findViewById(R.id.switch_sort_online)
        blockListSwitch?.isChecked = sortOnline
        blockListSwitch?.consumeTouchEvents()
        blockListSwitch?.setOnClickListener(AddressBookClickListener(this, 0))
        // フィルタON/OFF
        val isFilterActive = SettingUtil.getBoolean("is_filter_active", true)
        filterActiveSwitch = findViewById(R.id.switch_filter_active)
        filterActiveSwitch?.isChecked = isFilterActive
        filterActiveSwitch?.consumeTouchEvents()
        filterActiveSwitch?.setOnClickListener(ActionClickListener(this, 6))
        // registerForActivityResult must be called before the activity is started, so the launcher
        // is registered here in onCreate rather than later.
        registerResultCallback(ResultDispatcher(this, 4))
        // The online status refresh starts only once loadAddressBook invokes onSuccess; the
        // callback's argument is ignored.
        addressBookViewModel.loadAddressBook(
            onSuccess = { _ ->
                val viewModel: AddressBookViewModel2 = addressBookViewModel
                AddressBookRepository.refreshOnlineStatus(
                    OnlineCidsHandler(viewModel, null),
                    ErrorHandlerWrapper(null)
                )
            })
    }

    public override fun onResume() {
        super.onResume()
        // Reloads the list and sections on every return to the screen, for example after the
        // favourite or block list screen closes.
        addressBookViewModel.loadAddressBook(false)
        addressBookViewModel.refreshSections(false)
    }

    override fun registerResultCallback(callback: SightBaseActivity.IntentResultCallback) {
        activityResultLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
            ActivityResultHandler(
                callback, 0
            )
        )
    }

    /**
     * Counts only the characters of the first entry stored under BLOCK_LIST. A null map, missing
     * key, empty list or null characters all leave 0; for example, 3 characters show "3".
     */
    fun updateBlockListCount() {
        var blockCount = 0
        addressBookViewModel.addressBookMap.value?.get(AddressBookKey.BLOCK_LIST)?.firstOrNull()?.characters?.let { characters ->
            blockCount = characters.size
        }
        findViewById<TextView>(R.id.txt_block_list_count).text = blockCount.toString()
    }

    /**
     * Same counting rule as updateBlockListCount, applied to FAVORITE_LIST.
     */
    fun updateFavoriteListCount() {
        var favoriteCount = 0
        addressBookViewModel.addressBookMap.value?.get(AddressBookKey.FAVORITE_LIST)?.firstOrNull()?.characters?.let { characters ->
            favoriteCount = characters.size
        }
        findViewById<TextView>(R.id.txt_favorite_list_count).text = favoriteCount.toString()
    }

    override fun hideSearchBar(searchView: SearchView) {
        super.hideSearchBar(searchView)
        // Clearing the text as well means the next openSearch starts with no filter.
        addressBookViewModel.searchEnabled = false
        addressBookViewModel.searchText = ""
    }

    override fun openSearch(searchView: SearchView) {
        super.openSearch(searchView)
        addressBookViewModel.searchEnabled = true
    }

    /**
     * Passes the favourite count as it is before the add; the dialog's callback then recounts and
     * refreshes the drawer number.
     */
    override fun onFavoriteAdd(characterDto: AddressBookCharacterDto) {
        var favoriteCount = 0
        addressBookViewModel.addressBookMap.value?.get(AddressBookKey.FAVORITE_LIST)?.firstOrNull()?.characters?.let { characters ->
            favoriteCount = characters.size
        }
        showFavoriteCountDialog(characterDto, favoriteCount) {
            updateFavoriteListCount()
        }
    }

    override fun onFavoriteRemove(characterDto: AddressBookCharacterDto) {
        // Each remove, block and unblock dialog gets a callback that recounts only the list it
        // changed.
        showBlankConfirmDialog(characterDto) {
            updateFavoriteListCount()
        }
    }

    override fun onBlockAdd(characterDto: AddressBookCharacterDto) {
        showBlockConfirmDialog(characterDto) {
            updateBlockListCount()
        }
    }

    override fun onBlockRemove(characterDto: AddressBookCharacterDto) {
        showUnblockConfirmDialog(characterDto) {
            updateBlockListCount()
        }
    }

    /**
     * Uses startActivity instead of the launcher, so no result from this screen reaches
     * ResultDispatcher. The unused View parameter matches the signature used by layout onClick
     * handlers.
     */
    fun onDrawerBlackListClicked(view: View) {
        val intent = Intent(this, BlackListSummaryActivity::class.java)
        startActivity(intent)
        overrideBackTransition(R.anim.slide_from_right)
    }

    fun onDrawerFavoriteListClicked(view: View) {
        val intent = Intent(this, FavoriteListActivity::class.java)
        // The safe call does nothing if registerResultCallback has not yet set the launcher.
        activityResultLauncher?.launch(intent)
        overrideBackTransition(R.anim.slide_from_right)
    }

    fun onDrawerBlockListClicked(view: View) {
        val intent = Intent(this, BlockListActivity::class.java)
        activityResultLauncher?.launch(intent)
        overrideBackTransition(R.anim.slide_from_right)
    }

    fun onDrawerDataUpdateClicked(view: View) {
        // The dialog's content is looked up in GameDataCache by BA.DATA_UPDATE_KEY; cancelling it
        // is handled by AddressBookClickListener2.
        val disableCache = GameDataCache.instance.findDialogByName(BA.DATA_UPDATE_KEY)
        val customDialog = MessageDialog(this, disableCache, null)
        customDialog.onCancelListener = AddressBookClickListener2(this)
        customDialog.show()
    }
}
