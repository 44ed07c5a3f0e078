/*
 * Runs the screen for creating or editing a chat group: a name field, an icon selector, an
 * optional participant list and a footer button. onCreate reads the room id, participant ids,
 * group info and schedule name from the intent, fills in a default name for a new group, and asks
 * ChatGroupSettingsPresenter to load the group. The overridden view callbacks (loadCharacters,
 * updateFooter, onRoomLoaded, onRoomAdded, closeScreen) then fill the list, choose the icon and
 * attach the footer's click listener. selectedIconValue and defaultIconValue are shared state:
 * several callbacks overwrite them, openIconSettings sends both on, and finish returns
 * defaultIconValue as the activity result.
 */
package com.quanefen.sight.view

import app.ui.CharacterActions
import app.ui.adapter.ChatGroupParticipantAdapter
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import activity.tracker.GameDataCache
import app.sight.callback.ResultDispatcher
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.ui.app.Footer
import com.quanefen.sight.common.ui.app.GroupSectionHeader
import com.quanefen.sight.common.ui.app.TextInput
import com.quanefen.sight.common.util.ResourceUtil.ResourceHelper
import com.quanefen.sight.common.util.SettingUtil
import com.square_enix.android_googleplay.ffxivcomapp_n.R
import app.ui.view.ChatGroupSettingsView
import app.dto.AddressBookCharacterDto
import app.model.CidNumber
import app.model.GroupCrest
import app.util.HashUtils
import app.chat.data.FirestoreChatRoomData
import app.image.ImageUtil
import app.image.LoadImageWithFallback
import app.image.SuccessCallbackHolder
import kotlin.jvm.internal.Ref
import kotlin.math.abs
import app.model4.PortraitListItem
import com.squareup.picasso.MemoryPolicy
import com.squareup.picasso.Picasso
import app.ui2.CharacterPopupMenu
import app.market.ChatGroupSettingsPresenter
import app.listeners.AddressBookBase
import app.listeners.ClickHandler2
import app.listeners.DispatchClickListener
import app.listeners.MultiActionClickListener
import unnamed.ActionClickListener2
import unnamed.ViewClickDispatcher
import util001.framework.init.ResourceKeys
import app.home.AddressBookViewModel2
import app.home.PlainFilterState

class ChatGroupSettingsActivity : AddressBookBase(), ChatGroupSettingsView, ChatGroupParticipantAdapter.AddressBookListener {

    companion object {
        /**
         * Passed as the numeric half of CidNumber when the icon is a character, and as the first
         * argument to several footer click listeners.
         */
        const val ROTATION_NONE = 0
    }

    /**
     * recyclerView and chatGroupParticipantListAdapter are assigned only in onCreate's
     * new-group-with-participants branch, so reading them in any other case throws
     * UninitializedPropertyAccessException.
     */
    lateinit var recyclerView: RecyclerView
    lateinit var inputName: TextInput
    lateinit var footer: Footer
    lateinit var chatGroupRoomPresenter: ChatGroupSettingsPresenter
    lateinit var selectorIcon: LinearLayout

    lateinit var chatGroupParticipantListAdapter: ChatGroupParticipantAdapter

    /**
     * The last ACTION_DOWN position, which dispatchTouchEvent compares against the matching
     * ACTION_UP.
     */
    var touchDownX: Float = 0.toFloat()
    var touchDownY: Float = 0.toFloat()

    /**
     * Set to true only in onRoomAdded. finish copies it into the result intent as
     * FINISH_PREV_ACTIVITY.
     */
    var finishPrevActivity = false

    var roomId: String? = null
    var participantIds: ArrayList<String>? = null
    var scheduleInfo: GroupCrest? = null
    var scheduleName: String? = null

    private val viewModel: PlainFilterState by viewModels()

    /**
     * Both values start as an empty cid with number 0. A character icon keeps its cid with number
     * ROTATION_NONE, and a preset icon keeps an empty cid with its number.
     */
    var selectedIconValue: CidNumber = CidNumber("", ROTATION_NONE)
    var defaultIconValue: CidNumber = CidNumber("", ROTATION_NONE)

    /**
     * Fills the participant list, collects the participant cids, makes the user's own character
     * the icon, and turns the footer into a create button whose DispatchClickListener receives the
     * name field and those cids. Any icon chosen earlier is overwritten with the user's own cid.
     */
    fun setParticipants(participants: List<AddressBookCharacterDto>) {
        chatGroupParticipantListAdapter.setItems(participants)
        val txtInputName = findViewById<TextInput>(R.id.txt_input_name)

        val cids = participants.mapTo(ArrayList()) { it.cid }

        val sightApplication = applicationContext as SightApplication
        val ownCid = sightApplication.getMyCharacterId()
        showCharacterIcon(cid = ownCid)
        selectedIconValue = CidNumber(ownCid, ROTATION_NONE)
        defaultIconValue = CidNumber(ownCid, ROTATION_NONE)

        footer.setButtonLabel(R.string.m022_button_create)
        footer.setButtonBackground(R.drawable.ripple_button_alert_20dp)
        footer.setButtonOnClickListener(DispatchClickListener(ROTATION_NONE, txtInputName, this, cids))
    }

    /**
     * Hands both icon values and the tapped item to ChatRoomIconSettingActivity through the
     * inherited result launcher.
     */
    fun openIconSettings(holder: PortraitListItem?) {
        val intent = Intent(this, ChatRoomIconSettingActivity::class.java)
        intent.putExtra(ResourceKeys.EXTRA_SELECTED_ICON, selectedIconValue)
        intent.putExtra(ResourceKeys.EXTRA_DEFAULT_ICON, defaultIconValue)
        intent.putExtra(ResourceKeys.EXTRA_ICON_ITEM, holder)
        activityResultLauncher.launch(intent)
        overrideBackTransition(R.anim.slide_from_right)
    }

    /**
     * Item menu requests are ignored on this screen.
     */
    override fun onItemMenu(menu: CharacterPopupMenu, character: AddressBookCharacterDto) { }

    override fun onSelect(character: AddressBookCharacterDto) {
        CharacterActions.show(character)
    }

    /**
     * Treats a release within 10 px of the press on both axes as a tap and clears the name field's
     * focus. For example, down at (100,200) and up at (105,208) gives deltas 5 and 8, which counts
     * as a tap. Up at (100,215) gives deltaY 15, which counts as a drag, so focus stays. The event
     * is passed to super in every case.
     */
    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                touchDownX = event.x
                touchDownY = event.y
            }
            MotionEvent.ACTION_UP -> {
                val deltaX = abs(event.x - touchDownX)
                val deltaY = abs(event.y - touchDownY)
                if (deltaX < 10.0f && deltaY < 10.0f) {
                    inputName.clearFocusOutside(event)
                }
            }
        }
        return super.dispatchTouchEvent(event)
    }

    /**
     * Every exit reports RESULT_OK, with a GroupCrest built from the current text and
     * defaultIconValue (not selectedIconValue) plus the constant 0.
     */
    override fun finish() {
        val intent = Intent().apply {
            putExtra("FINISH_PREV_ACTIVITY", finishPrevActivity)
        }

        val newGroupInfo = GroupCrest(
                inputName.text,
                defaultIconValue,
                0
        )
        intent.putExtra(ResourceKeys.EXTRA_GROUP_INFO, newGroupInfo)
        setResult(Activity.RESULT_OK, intent)
        super.finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If the base onCreate has already started finishing the activity, no layout, views or
        // presenter are set up.
        if (isFinishing) return
        setContentView(R.layout.activity_chat_group_settings)

        roomId = intent.getStringExtra("RID")
        participantIds = intent.getStringArrayListExtra("PARTICIPANT_IDS")
        // The cast to a nullable type leaves scheduleInfo null when the extra is absent.
        scheduleInfo = intent.getSerializableExtra(ResourceKeys.EXTRA_GROUP_INFO) as GroupCrest?
        scheduleName = intent.getStringExtra("SCHEDULE_NAME")

        selectorIcon = findViewById(R.id.selector_icon)
        inputName = findViewById(R.id.txt_input_name)
        inputName.setHint(R.string.m022_group_name_label)

        // The limit caps the field's input length and is also used below to choose between the
        // formatted and the plain schedule name.
        val groupNameLimit = GameDataCache.instance.getIdByName(ResourceKeys.KEY_GROUP_NAME_MAX_LENGTH)
        inputName.setMaxLength(groupNameLimit)

        // The participant list is shown only for a new group (no room id) that was given
        // participant ids. Otherwise its container is hidden.
        if (roomId == null && participantIds != null) {
            recyclerView = findViewById(R.id.recycler_participant_list)
            recyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
            chatGroupParticipantListAdapter = ChatGroupParticipantAdapter(this, this).also {
                recyclerView.adapter = it
            }
            val headerParticipantList = findViewById<GroupSectionHeader>(R.id.header_participant_list)
            headerParticipantList.setText(getString(R.string.m022_group_count))
            // This replaces the unformatted text set just above. For example, with 3 ids the
            // string gets the argument "3".
            headerParticipantList.setText(ResourceHelper.resolveString(
                    this, "m022_group_count",
                    listOf(participantIds!!.size.toString())
            ))
        } else {
            findViewById<RelativeLayout>(R.id.view_participant_list).visibility = View.GONE
        }

        // Only a new group gets a default name
        if (roomId == null) {
            // Choosing the name: with no schedule name, scheduleInfo's name is used if present,
            // else a default built from the user's own character name. With a schedule name,
            // scheduleInfo's name still wins over the formatted schedule name.
            val name = scheduleName
            if (name == null) {
                val groupName = if (scheduleInfo == null) {
                    val sightApplication = applicationContext as SightApplication
                    val ownCharacterName = sightApplication.getMyCharacter().characterName
                            .split(Regex(ResourceKeys.NAME_SEPARATOR))[0]
                    ResourceHelper.resolveString(
                            this, "format_group_name_default",
                            listOf(ownCharacterName)
                    )
                } else {
                    scheduleInfo!!.name
                }
                inputName.setText(groupName)
            } else {
                var groupName = ResourceHelper.resolveString(
                        this, "format_group_name_for_schedule",
                        listOf(name)
                )
                if (scheduleInfo == null) {
                    // Fall back to the plain schedule name when the formatted one is too long
                    if (groupName.length > groupNameLimit) {
                        // For example, with a limit of 20 and a formatted name of 24 characters,
                        // the bare schedule name is used.
                        groupName = name
                    }
                } else {
                    groupName = scheduleInfo!!.name
                }
                inputName.setText(groupName)
            }
        }

        footer = findViewById(R.id.footer)

        // The title, and later the footer labels, switch to the schedule variant whenever a
        // schedule name was passed.
        setTitleRes(if (scheduleName == null) R.string.m022_title else R.string.s029_title)

        registerResultCallback(ResultDispatcher(this, 6))

        chatGroupRoomPresenter = ChatGroupSettingsPresenter(this)
        // roomId may be null here, which is the new-group case handled throughout.
        chatGroupRoomPresenter.loadGroup(roomId, participantIds)
    }

    /**
     * With group info, a non-empty icon cid shows that character. Otherwise a positive icon number
     * shows that preset. If neither holds, the icon views and both icon values are left as they
     * were. Without group info, the user's own character is shown.
     */
    override fun updateFooter() {
        showContent()

        val info = scheduleInfo
        if (info != null) {
            // A character icon takes precedence over a preset icon
            val iconCid = info.icon.cid
            if (iconCid.isNotEmpty()) {
                showCharacterIcon(cid = iconCid)
                selectedIconValue = CidNumber(iconCid, ROTATION_NONE)
                defaultIconValue = CidNumber(iconCid, ROTATION_NONE)
            } else if (info.icon.no > 0) {
                val iconNo = info.icon.no
                showSelectedIcon(iconNo = iconNo)
                selectedIconValue = CidNumber("", iconNo)
                defaultIconValue = CidNumber("", iconNo)
            }
        } else {
            val sightApplication = applicationContext as SightApplication
            val ownCid = sightApplication.getMyCharacterId()
            showCharacterIcon(ownCid)
            selectedIconValue = CidNumber(ownCid, ROTATION_NONE)
            defaultIconValue = CidNumber(ownCid, ROTATION_NONE)
        }

        footer.setButtonLabel(if (scheduleName == null) R.string.common_button_done else R.string.s029_button_create)
        footer.setButtonBackground(R.drawable.ripple_button_primary_20dp)
        footer.setButtonOnClickListener(ViewClickDispatcher(this, 9))
    }

    /**
     * Both icon values come from the stored room, so an edit starts from the room's current icon.
     * The footer's ClickHandler2 receives the whole room data along with the name field.
     */
    override fun onRoomLoaded(data: FirestoreChatRoomData) {
        val iconCID: String?
        val iconNo: Int?
        iconNo = data.room.groupIconNo
        iconCID = data.room.groupIconCID
        selectedIconValue = CidNumber(iconCID, iconNo)
        defaultIconValue = CidNumber(data.room.groupIconCID, data.room.groupIconNo)
        val txtInputName = findViewById<TextInput>(R.id.txt_input_name)
        txtInputName.setText(data.room.groupName)
        if (scheduleName == null) {
            footer.setButtonLabel(R.string.common_button_done)
            footer.setButtonBackground(R.drawable.ripple_button_alert_20dp)
        } else {
            footer.setButtonLabel(R.string.s029_button_create)
            footer.setButtonBackground(R.drawable.ripple_button_primary_20dp)
        }
        footer.setButtonOnClickListener(ClickHandler2(ROTATION_NONE, txtInputName, this, data))
    }

    /**
     * finishPrevActivity is set before finish, so the result sent back asks the previous screen to
     * close too.
     */
    override fun onRoomAdded(rid: String) {
        val intent = Intent(this, FirestoreGroupRoomActivity::class.java)
        intent.putExtra("RID", rid)
        startActivity(intent)
        finishPrevActivity = true
        finish()
        overrideTransition(R.anim.slide_from_right, R.anim.hold)
    }

    /**
     * A failed load still calls setParticipants with an empty list, so the footer and icon are
     * configured either way.
     */
    override fun loadCharacters(cids: List<String>) {
        viewModel.loadEntries(cids,
                { items -> setParticipants(items) },
                { setParticipants(emptyList()) }
        )
    }

    override fun closeScreen() {
        finish()
        overrideTransition(R.anim.hold, R.anim.slide_to_right)
    }

    /**
     * Exposes the same PlainFilterState instance to the base class under its AddressBookViewModel2
     * type.
     */
    override fun getViewModel(): AddressBookViewModel2 = viewModel

    override fun showSelectedIcon(iconNo: Int) {
        val imageView = findViewById<ImageView>(R.id.img_icon)
        val textView = findViewById<TextView>(R.id.txt_icon)

        // The !! throws if the cache has no details list. If no entry matches iconNo, the image
        // and text stay unchanged, but the listener below is still set.
        val resultList = GameDataCache.instance.getDetails()!!
        val selectedItem = resultList.firstOrNull { it.id == iconNo }

        selectedItem?.let {
            imageView.setImageResource(ResourceHelper.getAttrResourceId(this, it.iconName))
            textView.text = ResourceHelper.resolveString(this, it.tag, null)
        }

        // This replaces any existing listener, including one set by showCharacterIcon.
        selectorIcon.setOnClickListener(ActionClickListener2(this, 9))
    }

    /**
     * A character missing from the cache shows an empty name and no_image. A blocked or
     * blacklisted one shows the mask text and no portrait.
     */
    override fun showCharacterIcon(cid: String) {
        val resultCharacter = viewModel.collectEntries(listOf(cid)).firstOrNull()
        val imageView = findViewById<ImageView>(R.id.img_icon)
        val textView = findViewById<TextView>(R.id.txt_icon)

        // Shared with the click listener, which reads them when the icon is tapped
        val displayName = Ref.ObjectRef<String>()
        displayName.element = ""
        val face = Ref.ObjectRef<String>()
        face.element = ""

        if (resultCharacter != null) {
            displayName.element = if (resultCharacter.isBlockedOrBlackList()) {
                ResourceHelper.resolveString(this, "common_mask_character", null)
            } else {
                resultCharacter.characterName
            }
            if (!resultCharacter.isBlockedOrBlackList()) {
                face.element = resultCharacter.portrait
            }
        }

        textView.text = displayName.element

        if (face.element.isEmpty()) {
            imageView.setImageResource(R.drawable.no_image)
        } else {
            val portrait = face.element
            val gameDataCache = GameDataCache.instance
            // The URL format comes from the game string table, falling back to the string table
            // when empty. It is filled with the portrait value and the character image updated
            // time.
            var imagePathFormat = gameDataCache.getGameStringByKey("IMG_CHARACTER_FACE")
            if (imagePathFormat.isEmpty()) {
                imagePathFormat = gameDataCache.getStringByKey("IMG_CHARACTER_FACE")
            }
            val imageUrl = ResourceHelper.resolveString(
                    this,
                    imagePathFormat,
                    listOf(portrait, SettingUtil.getCharacterImageUpdatedTime().toString())
            )
            // placeholder is never null, so fallbackResId is always no_image.
            val placeholder: Int? = R.drawable.no_image
            val fallbackResId = placeholder ?: R.drawable.common_null

            try {
                Picasso.get().load(imageUrl).apply {
                    // Skips reading from and writing to Picasso's memory cache, so every call
                    // requests the image again.
                    memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                    placeholder(fallbackResId)

                    into(imageView, ImageUtil.Companion.LoadResultHandler(
                        SuccessCallbackHolder(null),
                        LoadImageWithFallback(imageUrl, fallbackResId, imageView, null)
                    ))
                }
            } catch (e: Exception) {
                // Any exception while building or starting the request shows the fallback image
                // instead.
                if (imageView != null) {
                    HashUtils.setFallbackImage(imageView, fallbackResId)
                }
            }
        }

        // Only the first listener sticks. Later calls, and any call after showSelectedIcon has set
        // a listener, leave the existing listener with its original cid and Ref holders.
        if (!selectorIcon.hasOnClickListeners()) {
            selectorIcon.setOnClickListener(MultiActionClickListener(this, cid, displayName, face, 0))
        }
    }
}
