/*
 * Handles the address book popup menu's character actions. Removing a favorite, adding a favorite,
 * blocking and unblocking each first open a confirmation dialog taken from GameDataCache, and that
 * dialog's cancel listener gets the activity, the character, the caller's callback and a code. The
 * block, unblock and favorite-add work itself goes through the view model from getViewModel,
 * either by its unblock method or by a request launched on RequestDispatcher. Success shows a
 * toast and then runs the caller's callback, while failure passes the error to showErrorDialog.
 * setupTabs links a tab strip to a ViewPager2 and keeps filter in step with the selected page.
 */
package app.listeners

import android.widget.Toast
import androidx.viewpager2.widget.ViewPager2
import app.addressbook.AddBlockListHandler
import app.addressbook.AddFavoriteListHandler
import app.addressbook.ErrorCallbackForwarder
import app.addressbook.ErrorCallbackForwarderFavorite
import app.dto.AddressBookCharacterDto
import app.home.AddressBookViewModel2
import app.home.BlockListLoadCallback
import app.home.FavoriteListUpdateAction
import app.provider.BaseApiProvider
import app.provider.RequestDispatcher
import app.provider.FavoriteListRequest
import app.provider.PostBlockListRequest
import app.ui2.CharacterPopupMenu
import app.ui2.MessageDialog
import activity.tracker.GameDataCache
import com.quanefen.sight.common.util.ResourceUtil
import com.quanefen.sight.common.util.ToastUtil
import com.quanefen.sight.view.SightBaseActivity
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.square_enix.android_googleplay.ffxivcomapp_n.R
import app.model.AddressBookKey
import app.enums.CharacterFilter
import util001.framework.init.ResourceKeys

@Suppress("deprecation")
abstract class AddressBookBase : SightBaseActivity(), CharacterPopupMenu.CharacterMenuCallbacks {

    companion object {
        const val INITIAL_TAB_INDEX: Int = 0
    }

    var tabIndex = INITIAL_TAB_INDEX
    /**
     * Current character filter; it stays ALL until a page is selected, then setupTabs replaces it
     * with the filter whose index equals that page.
     */
    var filter = CharacterFilter.ALL

    override fun onKick(characterDto: AddressBookCharacterDto) {
    }

    /**
     * Opens the favorite-removal confirmation with no follow-up callback.
     */
    override fun onFavoriteRemove(characterDto: AddressBookCharacterDto) {
        showBlankConfirmDialog(characterDto, null)
    }

    /**
     * Blacklisted characters are shown by a masking string resource instead of their own name, so
     * every dialog title and toast built through here hides who was blocked.
     */
    fun getCharacterName(character: AddressBookCharacterDto): String {
        return if (character.isBlackList) {
            ResourceUtil.ResourceHelper.resolveString(this, "common_mask_character", null)
        } else {
            character.characterName
        }
    }

    /**
     * Shows the favorite-removal check dialog with no message arguments; a null callback becomes
     * an empty lambda so the listener always has one to run, and the listener gets code 1 where
     * the unblock dialog passes 0.
     */
    fun showBlankConfirmDialog(
        characterDto: AddressBookCharacterDto,
        function: (() -> Unit)?
    ) {
        val dialog = GameDataCache.instance.findDialogByName(ResourceKeys.ADDRESS_FAVORITE_REMOVE_CHECK)
        val args = HashMap<String, List<String>>()
        val msg = MessageDialog(this, dialog, args)
        msg.onCancelListener = ClickDispatcher2(this, characterDto, function ?: {}, 1)
        msg.show()
    }

    /**
     * Subclasses override this to supply their view model; the base returns null, which makes
     * unblockCharacter, blockCharacter and addFavorite return at once and leaves the favorite
     * count at 0.
     */
    open fun getViewModel(): AddressBookViewModel2? {
        return null
    }

    fun unblockCharacter(characterDto: AddressBookCharacterDto, function: (() -> Unit)?) {

        val viewModel = getViewModel() ?: return
        val cid = characterDto.cid
        // Sends the single cid to the view model; the first lambda runs on success, the second on
        // failure.
        viewModel.unblock(listOf(cid),  {
            // The toast text takes the display name as its one argument, so a blacklisted
            // character appears masked.
            val message =
                ResourceUtil.ResourceHelper.resolveString(this, "popup_message_block_remove",
                    listOf(getCharacterName(characterDto)))
            ToastUtil.showToast(Toast.LENGTH_SHORT, message)
            // The caller's callback runs only on success and only after the toast.
            function?.invoke()
        }, { e ->
            showErrorDialog(e, DeferredLoad(this, characterDto))
        })
    }

    fun blockCharacter(characterDto: AddressBookCharacterDto, function: (() -> Unit)?) {

        val viewModel = getViewModel() ?: return
        val bl = listOf(characterDto.cid)
        val callback: () -> Unit = { ->
            ToastUtil.showToast(Toast.LENGTH_SHORT, ResourceUtil.ResourceHelper.resolveString(this,
                "popup_message_block_add", listOf(getCharacterName(characterDto))
            ))
            function?.invoke()
        }
        val onError: (e: Throwable) -> Unit = { e->
            showErrorDialog(e, LoadCallbackListener(this, characterDto))
        }
        // The success lambda is wrapped together with the view model, and AddBlockListHandler gets
        // that wrapper plus the repository; unlike unblockCharacter, the request is launched here
        // directly instead of through the view model.
        val loadCallback = BlockListLoadCallback(viewModel, callback)
        val repository = viewModel.repository

        // The request factory builds a PostBlockListRequest for the cid list and applies it to the
        // argument the dispatcher supplies; errors reach onError through ErrorCallbackForwarder.
        RequestDispatcher.getInstance().launchRequest(
            BaseApiProvider.ApiRequestData(
                { PostBlockListRequest(bl)(it) }, null,
                AddBlockListHandler(loadCallback, repository),
                ErrorCallbackForwarder(onError),
                null, true, false, null
            )
        )

    }

    override fun onFavoriteAdd(characterDto: AddressBookCharacterDto) {
        // Counts the characters in the first section under FAVORITE_LIST, so 3 characters there
        // give 3; a null view model, an unset map value or an absent key gives a count of 0.
        val characters = getViewModel()?.addressBookMap?.value?.get(AddressBookKey.FAVORITE_LIST)
            ?.first()?.characters
        showFavoriteCountDialog(characterDto, characters?.size ?: 0, null)
    }

    fun showFavoriteCountDialog(
        characterDto: AddressBookCharacterDto,
        count: Int,
        function: (() -> Unit)?
    ) {
        val dialog = GameDataCache.instance.findDialogByName(ResourceKeys.FAVORITE_CHECK_LIMIT)
        val args2 = HashMap<String, List<String>>()
        // The favorite limit is looked up in GameDataCache by name and shown beside the current
        // count.
        val maximumFavoriteNum = GameDataCache.instance.getIdByName(ResourceKeys.MAXIMUM_FAVORITE_NUM)
        val args = arrayOf(count.toString(), maximumFavoriteNum.toString())

        // Both numbers go under "MessageSub", count first and limit second; with 3 favorites the
        // list is "3" followed by the cached limit.
        args2.put("MessageSub", args.asList())

        val msg = MessageDialog(this, dialog, args2)
        // This listener gets code 1, while the block dialog's listener of the same type gets 0.
        msg.onCancelListener = ActionClickListener(this, characterDto, function ?: {}, 1)
        msg.show()
    }


    override fun onBlockAdd(characterDto: AddressBookCharacterDto) {
        showBlockConfirmDialog(characterDto, null)
    }

    fun showBlockConfirmDialog(
        characterDto: AddressBookCharacterDto,
        function: (() -> Unit)?
    ) {
        val dialog = GameDataCache.instance.findDialogByName(ResourceKeys.ADDRESS_BLOCK_CHECK)
        val args = HashMap<String, List<String>>()
        // The title argument is the display name from getCharacterName, so a blacklisted character
        // shows masked.
        args.put("Title", listOf(getCharacterName(characterDto)))
        val msg = MessageDialog(this, dialog, args)
        msg.onCancelListener = ActionClickListener(this, characterDto, function ?: {}, 0)
        msg.show()
    }

    override fun onBlockRemove(characterDto: AddressBookCharacterDto) {
        showUnblockConfirmDialog(characterDto, null)
    }

    fun showUnblockConfirmDialog(
        characterDto: AddressBookCharacterDto,
        function: (() -> Unit)?
    ) {
        val dialog = GameDataCache.instance.findDialogByName(ResourceKeys.ADDRESS_UNBLOCK_CHECK)
        val args = HashMap<String, List<String>>()
        args.put("Title", listOf(getCharacterName(characterDto)))
        val msg = MessageDialog(this, dialog, args)
        // Uses the same listener type as the favorite-removal dialog, but with code 0.
        msg.onCancelListener = ClickDispatcher2(this, characterDto, function ?: {}, 0)
        msg.show()
    }

    fun addFavorite(characterDto: AddressBookCharacterDto, function: (() -> Unit)?) {

        val viewModel = getViewModel() ?: return
        val bl = listOf(characterDto.cid)

        // FavoriteListUpdateAction gets the view model, the toast-and-callback lambda and the cid
        // list.
        val handler = FavoriteListUpdateAction(
            viewModel,
            {
                // The toast uses the raw characterName, not getCharacterName, so no masking
                // applies here.
                val request = listOf(characterDto.characterName)
                val text = ResourceUtil.ResourceHelper.resolveString(this, "popup_message_favorite_add", request)
                ToastUtil.showToast(Toast.LENGTH_SHORT, text)
                function?.invoke()
            },
            bl
        )
        val onError: (e: Throwable) -> Unit = { e->
            showErrorDialog(e, ActivityFinishCallback(this, characterDto))
        }
        val repository = viewModel.repository

        // The request factory passes the dispatcher's argument and the cid list straight to
        // FavoriteListRequest, and errors go through the favorite-specific forwarder.
        RequestDispatcher.getInstance().launchRequest(
            BaseApiProvider.ApiRequestData(
                { FavoriteListRequest(it, bl) }, null,
                AddFavoriteListHandler(handler, repository),
                ErrorCallbackForwarderFavorite(onError),
                null, true, false, null
            )
        )

    }

    open fun setupTabs(pager: ViewPager2) {
        // Without a tab_layout view the pager gets no tabs and no page listener, so filter never
        // changes.
        val tabLayout = findViewById<TabLayout>(R.id.tab_layout) ?: return

        // Five tabs in this order; TabIconStrategy receives them together with 7 and the activity.
        val tabItems = listOf(
            TabItem(R.string.ICON_app_address),
            TabItem(R.string.ICON_app_friend),
            TabItem(R.string.ICON_app_fc),
            TabItem(R.string.ICON_app_ls),
            TabItem(R.string.ICON_app_group)
        )

        TabLayoutMediator(tabLayout, pager, TabIconStrategy(7, this, tabItems)).attach()

        // The tabs exist only after attach, so this pass runs afterwards and dims every tab except
        // INITIAL_TAB_INDEX to half opacity; tabs without a custom view are left alone.
        for (idx in 0 until tabLayout.tabCount) {
            val tab = tabLayout.getTabAt(idx) ?: continue
            tab.customView?.alpha = if (idx == INITIAL_TAB_INDEX) 1f else 0.5f
        }

        pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // The page position picks the CharacterFilter with the same index, so selecting
                // page 2 picks the filter whose index is 2; a position with no matching filter
                // throws.
                filter = CharacterFilter.values().firstOrNull { it.index == position } ?: throw Exception()
                // Applies the same full or half opacity scheme again so only the selected tab is
                // fully opaque.
                for (i in 0 until tabLayout.tabCount) {
                    val tab = tabLayout.getTabAt(i) ?: continue
                    tab.customView?.alpha = if (i == position)  1f else 0.5f
                }
            }
        })
    }

    /**
     * Holds an optional icon resource id for one tab.
     */
    class TabItem(val iconResId: Int?)
}
