/*
 * Shows the members of the chat room whose id arrives in the "RID" extra. onCreate reads that id
 * and an optional icon, builds the list and action bar, registers a result callback, and last
 * starts ChatMembersLoader with this activity as its listener. When observeMembers gets member
 * cids, it observes the view model's characters, then sorts them, fills the adapter, sets the
 * title icon and count, and shows the content. Taps, long presses and kicks lead to the action
 * handler, a popup menu or a confirmation dialog.
 */
package com.quanefen.sight.view

import app.model.AddressBookKey
import com.quanefen.sight.view.SightBaseActivity.IntentResultCallback
import app.ui.CharacterActions.CharacterActionsHandler
import app.ui.adapter.AddressBookRecyclerAdapter
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.quanefen.sight.common.util.ResourceUtil
import com.square_enix.android_googleplay.ffxivcomapp_n.R
import app.database.TaggedCallback
import app.ui2.ActionClickListener
import app.ui2.CharacterPopupMenu
import app.ui2.MessageDialog
import app.dispatch4.CallbackDispatcher
import app.dto.AddressBookCharacterDto
import app.home.AddressBookViewModel
import app.home.AddressBookViewModel2
import app.image.ChatIcons
import app.listeners.ActivityResultHandler2
import app.listeners.AddressBookBase
import app.market.ChatMembersLoader
import app.model.CidNumber
import app.util.StringUtils
import activity.tracker.GameDataCache
import unnamed.ActionClickListener2
import unnamed.ViewClickDispatcher
import util001.framework.init.ResourceKeys
import view.CharacterKickListener

class FirestoreChatMemberListActivity : AddressBookBase(), CharacterKickListener,
    AddressBookRecyclerAdapter.EntryListener {

    /**
     * Optional title icon from the "ICON" extra. It is null when that extra is missing or is not a
     * CidNumber.
     */
    var icon: CidNumber? = null
    /**
     * Must be set from the "RID" extra before onCreate passes it to the loader.
     */
    lateinit var rid: String
    /**
     * The current user's character id. It keeps the long-press menu off the user's own entry.
     */
    private lateinit var myCid: String
    internal lateinit var presenter: ChatMembersLoader
    lateinit var recyclerView: RecyclerView
    private lateinit var adapter: AddressBookRecyclerAdapter

    private val masterCid = ""
    private val defaultOption: List<String> = emptyList()
    /**
     * Gives the base class the same view model, typed as AddressBookViewModel2.
     */
    override fun getViewModel(): AddressBookViewModel2 = chatViewModel

    /**
     * Scoped to this activity by viewModels(), so it outlives configuration changes.
     */
    private val chatViewModel: AddressBookViewModel by viewModels()

    /**
     * Asks for confirmation before a kick. The dialog's "Title" entry holds the member's name, or
     * a masked name if the character is blocked or blacklisted. Its cancel listener carries code
     * 9, this activity and the character.
     */
    override fun onKick(characterDto: AddressBookCharacterDto) {
        val dialogName = GameDataCache.instance.findDialogByName(ResourceKeys.MEMBER_DIALOG)
        val dataMap = mutableMapOf<String, List<String>>()

        val characterName = if (!characterDto.isBlockedOrBlackList()) characterDto.characterName
        else ResourceUtil.resolveString(this, "common_mask_character", null)

        val items = StringUtils.toSingleList(characterName)
        dataMap["Title"] = items

        val dialog = MessageDialog(this, dialogName, dataMap)
        dialog.onCancelListener = ActionClickListener(
            9,
            this,
            characterDto
        )
        dialog.show()
    }

    /**
     * An entry whose name equals the localized unknown-name text is ignored. Any other entry goes
     * to CharacterActionsHandler.
     */
    override fun onEntryClick(characterDto: AddressBookCharacterDto) {
        val unknown = ResourceUtil.resolveString(this, "format_name_unknown", null)
        if (characterDto.characterName == unknown) return
        CharacterActionsHandler.handle(characterDto)
    }

    /**
     * registerForActivityResult must run before the activity starts, so onCreate calls this before
     * loading begins.
     */
    override fun registerResultCallback(callback: IntentResultCallback) {
        activityResultLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
            ActivityResultHandler2(callback, 0)
        )
    }

    /**
     * Your own entry gets no menu. Other entries get a menu whose clicks are tagged with code 2
     * and the character.
     */
    override fun onEntryLongClick(menu: CharacterPopupMenu, characterDto: AddressBookCharacterDto) {
        if (characterDto.cid == myCid) return
        menu.setOnMenuItemClickListener(TaggedCallback(
            2,
            characterDto,
            this
        ))
        menu.show()
    }

    /**
     * The observer is attached first, and loadEntries is called last. The loading view stays up
     * until the first emission reaches showContent.
     */
    override fun observeMembers(cids: List<String>) {
        val characters = chatViewModel.characters
        characters.observe(this) { items ->
            val sortedItems = items.toMutableList()
            sortedItems.sortWith(AddressBookViewModel2.observeSection(masterCid))

            // Selected names are the cids in the first favorite list. If the map, key or list is
            // missing, this is empty.
            adapter.selectedNames = chatViewModel.addressBookMap.value?.get(AddressBookKey.FAVORITE_LIST)?.firstOrNull()?.characters?.map { it.cid }.orEmpty()
            adapter.setItems(sortedItems)

            val image = titleCircleImage
            // アイコン番号があればその番号のアイコン、無ければキャラクターの顔アイコン
            icon?.let {
                // For example, no 3 sets messenger icon 3. If no is 0 and the cid is empty,
                // neither branch runs, but the image is still made visible below.
                val number = it.no.toInt()
                if (number > 0) {
                    ChatIcons.setMessengerIcon(this, image, number)
                } else if (it.cid.isNotEmpty()) {
                    val entry = chatViewModel.findEntryById(it.cid)
                    ChatIcons.setCharacterFaceIcon(this, image, entry)
                }
            }
            image.visibility = View.VISIBLE

            // The member count is the single format argument. For example, 5 sorted items passes
            // "5" into m044_title.
            setTitleText(
                ResourceUtil.resolveString(
                    this,
                    "m044_title",
                    StringUtils.toSingleList(sortedItems.size.toString())
                )
            )
            showContent()
        }
        showLoading2()

        chatViewModel.loadEntries(cids, null, null)
    }

    /**
     * Every close, back navigation included, returns RESULT_OK with an extra naming this screen.
     */
    override fun finish() {
        val intent = Intent().apply {
            putExtra(ResourceKeys.EXTRA_SOURCE_SCREEN, "FirestoreChatMemberListActivity")
        }
        setResult(Activity.RESULT_OK, intent)
        super.finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The base onCreate may already have finished the activity. Stop before building any
        // views.
        if (isFinishing) return

        intent.getStringExtra("RID")?.let { rid = it }

        icon = intent.getSerializableExtra("ICON") as? CidNumber

        setContentView(R.layout.activity_chat_group_partipant_list)

        myCid = (application as SightApplication).getMyCharacterId()
        recyclerView = findViewById(R.id.recycler_participant_list)
        recyclerView.layoutManager = LinearLayoutManager(this)
        adapter = AddressBookRecyclerAdapter(this, this)
        recyclerView.adapter = adapter

        // The title and the group-add icon both use action code 17.
        setTitleClickListener(ActionClickListener2(this, 17))
        val menuItem = layoutInflater.inflate(
            R.layout.actionbar_menu_icon,
            actionBarLayout,
            false
        ) as QUANEFENAppIcon
        menuItem.setText(R.string.ICON_app_group_add)
        menuItem.setOnClickListener(ViewClickDispatcher(this, 17))
        setCustomActionView(menuItem)
        this.registerResultCallback(CallbackDispatcher(this, 8))

        // Loading starts only after the views, adapter and result callback exist, because this
        // activity is the loader's listener.
        presenter = ChatMembersLoader(this, rid, masterCid, defaultOption, this)
        presenter.loadMembers()
    }
}
