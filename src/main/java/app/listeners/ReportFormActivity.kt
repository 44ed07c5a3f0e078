/*
 * Base screen for a report form that shows what is being reported: a schedule, a schedule event, a
 * schedule member's comment, a chat message, a group room, or a talk or group message. onCreate
 * copies each of these targets from the intent extras into nullable fields. The first time it
 * runs, it also loads the report categories into the shared GameDataCache. bindViews2 must run
 * after onCreate and after a layout holding the looked-up ids is set. It checks the target fields
 * in a fixed order and fills the views from the first one that is non-null. Character faces are
 * loaded through Picasso with the memory cache bypassed, and a placeholder is used when loading
 * fails.
 */
package app.listeners

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import activity.tracker.GameDataCache
import app.chat.Message
import app.chat.stamp.RecordEntry
import app.chat.serial.SightDatabaseHelper
import app.dto.FirestoreChatRoomDto
import app.home.ChatRoomListDefault
import app.image.ImageUtil
import app.model.ScheduleAnswerSummary
import app.model.ScheduleSnapshot
import app.sqlcipher.ProtoUtil
import app.enums.ChatRoomType
import app.chat.MessageType
import app.util.HashUtils
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.quanefen.sight.common.util.ResourceUtil
import com.quanefen.sight.common.util.SettingUtil
import com.quanefen.sight.db.dao.app.SightMasterDao
import com.quanefen.sight.view.SightBaseActivity
import com.square_enix.android_googleplay.ffxivcomapp_n.R
import com.squareup.picasso.MemoryPolicy
import com.squareup.picasso.Picasso
import util001.framework.init.ResourceKeys

abstract class ReportFormActivity : SightBaseActivity() {
    /**
     * The JVM getter name is changed so the delegated property's accessor does not collide with
     * getViewModel below, which would otherwise have the same JVM signature.
     */
    @get:JvmName("viewModelProperty")
    private val viewModel: ChatRoomListDefault by viewModels()

    /**
     * Each target field stays null unless its extra was present and of the expected type. When
     * several are set, bindViews2 uses only the first non-null one, in the order these fields are
     * declared.
     */
    var schedule: ScheduleAnswerSummary.ScheduleDetail? = null
    var scheduleMember: ScheduleSnapshot.ScheduleEvent? = null
    var scheduleMemberEntry: ScheduleSnapshot.CharacterEntry? = null
    var reportMessage: Message? = null
    var reportRoomGroup: FirestoreChatRoomDto? = null
    var reportMessageTalk: Message? = null
    var reportMessageGroup: Message? = null
    /**
     * Taken from the cache in onCreate; it is an empty list when the categories could not be
     * loaded.
     */
    protected var reportCategories: List<RecordEntry> = emptyList()
    protected var scheduleTypeTitleId: Int = 0
    protected var scheduleTypeDetailId: Int = 0
    /**
     * Keeps the empty default when the intent has no "ID" extra.
     */
    var reportId: String = ""
    /**
     * Set only for text messages, schedule member comments and group names; stamps and schedules
     * leave it unchanged.
     */
    var contentText: String = ""

    /**
     * These views are assigned only in bindViews2, so showMessageContent and loadCharacterFace
     * throw if they are called before it.
     */
    internal lateinit var imageMessage: ImageView
    internal lateinit var imageChatRoom: ImageView
    internal lateinit var imageSchedule: ImageView
    internal lateinit var characterTextView: TextView
    internal lateinit var contentTextView: TextView
    internal lateinit var contentImageView: ImageView
    internal lateinit var detailTextView: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The base onCreate may already have started finishing the activity; reading extras and
        // opening the database would then be wasted work.
        if (isFinishing) {
            return
        }

        // IDを取得
        intent.getStringExtra("ID")?.let { reportId = it }
        (intent.getSerializableExtra("LIST_SCHEDULE") as? ScheduleAnswerSummary.ScheduleDetail)?.let { schedule = it}
        (intent.getSerializableExtra(ResourceKeys.KEY_SCHEDULE_EVENT) as? ScheduleSnapshot.ScheduleEvent)?.let { scheduleMember = it}
        (intent.getSerializableExtra("SCHEDULE_MEMBER") as? ScheduleSnapshot.CharacterEntry)?.let { scheduleMemberEntry = it }
        (intent.getSerializableExtra(ResourceKeys.KEY_CHAT_MESSAGE) as? Message)?.let { reportMessage = it}
        (intent.getSerializableExtra("REPORT_ROOM_GROUP") as? FirestoreChatRoomDto)?.let { reportRoomGroup = it}
        (intent.getSerializableExtra("REPORT_MESSAGE_TALK") as? Message)?.let { reportMessageTalk = it}
        (intent.getSerializableExtra("REPORT_MESSAGE_GROUP") as? Message)?.let { reportMessageGroup = it}

        // ゲームデータからキャッシュ情報を取得
        val gameData = GameDataCache.instance
        // 通報カテゴリが未読込ならDBから読み込む
        if (gameData.reportCategoryList == null) {
            // The database is opened only while the cached list is null. If the helper is null,
            // null is stored, so a later onCreate tries again.
            val helper = SightDatabaseHelper.getInstance(SightApplication.instance.applicationContext, "sight.sqlite")
            var list: List<RecordEntry>? = null
            if (helper != null) {
                // The transaction is always ended in finally. It is marked successful only when
                // listing succeeds; otherwise the exception propagates after endTransaction.
                val database = ProtoUtil.openDatabase(helper, helper.password, "PRAGMA main.locking_mode = NORMAL")
                try {
                    // The cast is unchecked, so a mismatched element type would only surface
                    // later, where the elements are used.
                    list = SightMasterDao(6, database).listByType() as List<RecordEntry>
                    database.setTransactionSuccessful()
                } finally {
                    database.endTransaction()
                }
            }
            // Shared through the singleton, so later instances of this screen reuse the loaded
            // list instead of querying again.
            gameData.reportCategoryList = list
        }
        // orEmpty turns a failed load into an empty category list, so subclasses never see null.
        reportCategories = gameData.reportCategoryList.orEmpty()
        // Both ids are resolved by name from the cached game data each time the screen is created.
        scheduleTypeTitleId = gameData.getIdByName("REPORT_SCHEDULE_TYPE_TITLE")
        scheduleTypeDetailId = gameData.getIdByName("REPORT_SCHEDULE_TYPE_DETAIL")
    }

    protected fun getViewModel(): ChatRoomListDefault = viewModel

    /**
     * メッセージ内容を表示する
     */
    protected fun showMessageContent(message: Message) {
        // Types other than TEXT and STAMP leave the content views as the layout defines them, but
        // the sender's face is still loaded below.
        when (MessageType.ChatRoomTypeLookup.fromName(message.type)) {
            MessageType.TEXT -> {
                contentTextView.text = message.text
                contentText = message.text
                detailTextView.visibility = View.GONE
            }
            MessageType.STAMP -> {
                showContentImage(message.subType.toInt())
                detailTextView.visibility = View.GONE
                contentTextView.visibility = View.GONE
            }
            else -> {}
        }

        // キャラクター画像
        loadCharacterFace(message.cid)
    }

    /**
     * Reads the target fields filled by onCreate, so it must run after them. It also needs the
     * layout containing these ids, or findViewById returns null for the lateinit views.
     */
    protected open fun bindViews2() {
        imageMessage = findViewById(R.id.img_message)
        imageChatRoom = findViewById(R.id.img_chat_room)
        imageSchedule = findViewById(R.id.img_schedule)
        characterTextView = findViewById(R.id.txt_character)
        val quoteIcon: QUANEFENAppIcon = findViewById(R.id.icon_quote)
        contentTextView = findViewById(R.id.txt_content)
        contentImageView = findViewById(R.id.img_content)
        detailTextView = findViewById(R.id.txt_detail)
        val targetTextView = findViewById<TextView>(R.id.txt_target)

        // Local copies of the mutable properties let the checks below smart-cast them to non-null.
        val reportSchedule = schedule
        val scheduleMember = scheduleMember
        val scheduleMemberEntry = scheduleMemberEntry
        val reportMessage = reportMessage
        val reportRoomGroup = reportRoomGroup
        val reportMessageTalk = reportMessageTalk

        val gameData = GameDataCache.instance
        // The chain picks one target in this order: schedule, schedule event, member entry,
        // message, group room, talk message, group message. If all are null, only the view
        // bindings happen.
        if (reportSchedule != null) {
            // スケジュールで選択された場合
            targetTextView.setText(R.string.report_form_target_schedule)
            // The schedule icon comes from the type whose key equals the schedule's category. When
            // no type matches, the image is left as it is.
            gameData.getTypes().orEmpty().find { it.key == reportSchedule.category }?.let { type ->
                imageSchedule.setImageResource(ResourceUtil.getAttrResourceId(this, type.icon))
            }

            contentTextView.text = reportSchedule.title

            // The leader line is filled only when the character id is known to the view model;
            // otherwise the detail text keeps its layout value.
            getViewModel().findEntryById(reportSchedule.cid)?.let {
                detailTextView.text = ResourceUtil.resolveString(this, "report_form_target_schedule_leader", listOf(it.characterName))
            }
            characterTextView.visibility = View.GONE

        } else if (scheduleMember != null) {
            // スケジュールイベントが指定された場合
            targetTextView.setText(R.string.report_form_target_schedule)
            gameData.getTypes().orEmpty().find { it.key == scheduleMember.category }?.let { type ->
                imageSchedule.setImageResource(ResourceUtil.getAttrResourceId(this, type.icon))
            }

            contentTextView.text = scheduleMember.title

            getViewModel().findEntryById(scheduleMember.cid)?.let {
                detailTextView.text = ResourceUtil.resolveString(this, "report_form_target_schedule_leader", listOf(it.characterName))
            }
            characterTextView.visibility = View.GONE

        } else if (scheduleMemberEntry != null) {
            // スケジュールメンバーから選択された場合
            targetTextView.setText(R.string.report_form_target_schedule_message)

            // The comment is also kept in contentText, like text messages are.
            contentTextView.text = scheduleMemberEntry.comment
            contentText = scheduleMemberEntry.comment

            getViewModel().findEntryById(scheduleMemberEntry.cid)?.let { entry ->
                characterTextView.text = entry.characterName
                // キャラクター画像表示
                val imageView = imageMessage
                // The game-string key is tried first, and the general string table is used only
                // when that value is empty.
                var baseUrl = gameData.getGameStringByKey("IMG_CHARACTER_FACE")
                if (baseUrl.isEmpty()) { baseUrl = gameData.getStringByKey("IMG_CHARACTER_FACE") }
                // The URL template receives the portrait and the stored image update time as its
                // two arguments. A new update time therefore produces a different URL.
                val imageUrl = ResourceUtil.resolveString(this, baseUrl, listOf(entry.portrait, SettingUtil.getCharacterImageUpdatedTime().toString()))
                val placeholderId = R.drawable.ic_face_none
                try {
                    val request = Picasso.get().load(imageUrl)
                    // NO_CACHE skips reading from Picasso's memory cache, and NO_STORE skips
                    // writing the result to it, so each display fetches again.
                    request.memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                    request.placeholder(placeholderId)
                    // The success callback does nothing; a failed load replaces the image with the
                    // placeholder through HashUtils.
                    request.into(
                        imageView,
                        ImageUtil.Companion.LoadResultHandler({}, { HashUtils.setFallbackImage(imageView, placeholderId) })
                    )
                } catch (e: Exception) {
                    // Covers failures thrown synchronously, such as Picasso rejecting an empty or
                    // invalid URL, so the view still ends up with the placeholder.
                    HashUtils.setFallbackImage(imageView, placeholderId)
                }
            }
            detailTextView.visibility = View.GONE

        } else if (reportMessage != null) {
            // メッセージが選択された場合
            targetTextView.setText(R.string.report_form_target_chat_message)

            when (MessageType.ChatRoomTypeLookup.fromName(reportMessage.type)) {
                MessageType.TEXT -> {
                    contentTextView.text = reportMessage.text
                    contentText = reportMessage.text
                    detailTextView.visibility = View.GONE
                }
                MessageType.STAMP -> {
                    showContentImage(reportMessage.subType.toInt())
                    detailTextView.visibility = View.GONE
                    contentTextView.visibility = View.GONE
                }
                else -> {}
            }

            // キャラクター画像
            loadCharacterFace(reportMessage.cid)

        } else if (reportRoomGroup != null) {
            // グループルームが選択された場合
            targetTextView.setText(R.string.report_form_target_chat)

            // Only GROUP rooms are shown. For other chat types the method returns after setting
            // the target label, leaving the other views unchanged.
            if (ChatRoomType.from(reportRoomGroup.chatType) != ChatRoomType.GROUP) {
                return
            }

            // グループ名の表示
            contentTextView.text = reportRoomGroup.groupName
            // The group name doubles as the reported content text.
            contentText = reportRoomGroup.groupName

            // アイコンの表示
            if (reportRoomGroup.groupIconNo > 0) {
                // アイコン番号指定
                val groupMessengerIcon = gameData.getDetails().orEmpty().find { it.id == reportRoomGroup.groupIconNo }
                // A positive icon number selects a built-in icon by matching detail id, with the
                // face placeholder used if no detail matches. For example, groupIconNo 0 skips
                // this branch and uses the character named by groupIconCID.
                val iconId = if (groupMessengerIcon != null) {
                    ResourceUtil.getAttrResourceId(this, groupMessengerIcon.iconName)
                } else {
                    R.drawable.ic_face_none
                }
                imageChatRoom.setImageResource(iconId)
            } else {
                // キャラクター指定
                getViewModel().findEntryById(reportRoomGroup.groupIconCID)?.let { character ->
                    // キャラクター画像表示
                    val imageView = imageChatRoom
                    var baseUrl = gameData.getGameStringByKey("IMG_CHARACTER_FACE")
                    if (baseUrl.isEmpty()) { baseUrl = gameData.getStringByKey("IMG_CHARACTER_FACE") }
                    val imageUrl = ResourceUtil.resolveString(this, baseUrl, listOf(character.portrait, SettingUtil.getCharacterImageUpdatedTime().toString()))
                    val placeholderId = R.drawable.ic_face_none
                    try {
                        val request = Picasso.get().load(imageUrl)
                        request.memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                        request.placeholder(placeholderId)
                        request.into(
                            imageView,
                            ImageUtil.Companion.LoadResultHandler({}, { HashUtils.setFallbackImage(imageView, placeholderId) })
                        )
                    } catch (e: Exception) {
                        HashUtils.setFallbackImage(imageView, placeholderId)
                    }
                } ?: run {
                    // 該当キャラがいない場合はデフォルトを表示
                    imageChatRoom.setImageResource(R.drawable.ic_face_none)
                }
            }
            // Group rooms have no sender or detail line, so both are hidden whichever icon path
            // was taken.
            characterTextView.visibility = View.GONE
            detailTextView.visibility = View.GONE

        } else if (reportMessageTalk != null) {
            // おしゃべりで報告された場合
            targetTextView.setText(R.string.report_form_target_chat_message)

            // Talk and group messages share showMessageContent, which repeats the text/stamp
            // handling of the reportMessage branch above.
            showMessageContent(reportMessageTalk)

        } else if (reportMessageGroup != null) {
            // グループ連絡で報告された場合
            targetTextView.setText(R.string.report_form_target_chat_message)

            showMessageContent(reportMessageGroup!!)
        }
    }

    /**
     * キャラクター画像表示
     */
    fun loadCharacterFace(cid: String) {
        // When the id is unknown, neither the image nor the name is touched, so both keep their
        // current contents.
        val character = getViewModel().findEntryById(cid)
        if (character != null) {
            val gameData = GameDataCache.instance
            val baseUrl = gameData.getGameStringByKey("IMG_CHARACTER_FACE")
            // Same fallback as in bindViews2: an empty game string falls back to the general
            // string table.
            var urlString = if (baseUrl.isEmpty()) gameData.getStringByKey("IMG_CHARACTER_FACE") else baseUrl
            val imageUrl = ResourceUtil.resolveString(this, urlString, listOf(character.portrait, SettingUtil.getCharacterImageUpdatedTime().toString()))
            val imageView = imageMessage
            val placeholderId = R.drawable.ic_face_none
            try {
                val request = Picasso.get().load(imageUrl)
                request.memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                request.placeholder(placeholderId)
                request.into(
                    imageView,
                    ImageUtil.Companion.LoadResultHandler({}, { HashUtils.setFallbackImage(imageView, placeholderId) })
                )
            } catch (e: Exception) {
                HashUtils.setFallbackImage(imageView, placeholderId)
            }
            // 名前表示
            characterTextView.text = character.characterName
        }
    }

    /**
     * スタンプ表示
     */
    private fun showContentImage(imageId: Int) {
        // Requires the cached settings list to be non-null; the !! throws otherwise. The stamp is
        // matched on id equal to the message's subType.
        val setting = GameDataCache.instance.settings!!.find { it.id == imageId }
        // An unknown stamp id shows the default stamp instead of leaving the image empty.
        val id = if (setting == null) ResourceKeys.DEFAULT_STAMP_NAME else setting.imageName
        // The image name is resolved as a theme attribute to a drawable resource id.
        val iconId = ResourceUtil.getAttrResourceId(this, id)
        contentImageView.setImageDrawable(ContextCompat.getDrawable(this, iconId))
        // Made visible explicitly because the stamp branches hide the text view and rely on this
        // image alone.
        contentImageView.visibility = View.VISIBLE
    }
}
