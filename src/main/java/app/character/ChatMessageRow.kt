/*
 * Renders one chat message into a PartnerMessageViewHolder binding and wires up its tap handlers.
 * bind does all the work in a fixed order: header line, sender face, content by message type,
 * timestamp, explanatory text, read state, footer, reaction badge, then click listeners. The
 * message type is looked up through MessageType.ChatRoomTypeLookup several times, and each pass
 * sets a different group of views, so changing one type's handling can touch several when blocks.
 * The deleted flag written by the first type switch decides the later explanatory text. Taps reach
 * ChatMessageListAdapter.ChatRowListener through ListRowRetryAction, ListRowDeleteAction and the
 * reaction badge.
 */
package app.character

import com.squareup.picasso.Picasso
import activity.tracker.GameDataCache
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.emoji2.widget.EmojiTextView
import app.chat.Message
import app.chat.binding.PartnerMessageViewHolder
import app.dto.AddressBookCharacterDto
import app.dto.FirestoreChatRoomDto
import util.DBUtil
import app.image.AnimationUtils2
import app.image.ImageUtil
import app.image.LoadImageWithFallback
import app.image.SuccessCallbackHolder
import app.realm.RealmProvider
import app.chat.MessageType
import app.ui.adapter.ChatMessageListAdapter
import app.ui2.TextLinkMovement
import app.util.HashUtils
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.util.ResourceUtil
import com.quanefen.sight.common.util.SettingUtil
import com.quanefen.sight.realm.objects.FrequentlyReactionEmojiRealmObject
import com.quanefen.sight.realm.objects.ReactionEmojiRealmObject
import com.square_enix.android_googleplay.ffxivcomapp_n.R

/**
 * The lint suppression covers the face image's touch listener in bind, which consumes touches
 * without calling performClick.
 */
@SuppressLint("ClickableViewAccessibility")
open class ChatMessageRow(
	val context: Context,
	val listRowListener: ChatMessageListAdapter.ChatRowListener,
	val linkMovementListener: TextLinkMovement.LinkClickListener,
	val binding: PartnerMessageViewHolder,
	val message: Message,
	dateLabel: String,
	val participant: FirestoreChatRoomDto?,
	val sender: AddressBookCharacterDto?,
	val showFace: Boolean,
	var showFooter: Boolean,
	val showHeader: Boolean,
) {
	/**
	 * Subclasses can override this together with partner. When it is true, bind reads partner with
	 * a non-null assertion, so partner must then be set.
	 */
	open val showPartnerIcon = false
	open val partner: AddressBookCharacterDto? = null
	/**
	 * Set only in bind's fallback type branch; the description step reads it afterwards to decide
	 * whether to show the unknown-type text.
	 */
	var deleted: Boolean = false

	/**
	 * True for DELETE and CENSOR messages. It hides the read icon, and its negation flags unknown
	 * types in bind.
	 */
	fun isHiddenMessage(): Boolean {
		if (MessageType.ChatRoomTypeLookup.fromValue(message.type) == MessageType.DELETE) {
			return true
		}
		return MessageType.ChatRoomTypeLookup.fromValue(message.type) == MessageType.CENSOR
	}

	/**
	 * colorName is a theme attribute name that is resolved to a color resource id and used to tint
	 * the bg_message_text shape; a missing drawable leaves the layout with no background.
	 */
	fun setBubbleColor(colorName: String) {
		val layout = binding.messageLayout
		val themeColorResId = ResourceUtil.ResourceHelper.getAttrResourceId(context, colorName)
		val drawable = ContextCompat.getDrawable(context, R.drawable.bg_message_text)
		if (drawable != null) {
			DrawableCompat.setTint(drawable, ContextCompat.getColor(context, themeColorResId))
			layout.background = drawable
		} else {
			layout.background = null
		}
	}

	fun bind() {
		// Visible only when showHeader is set; GONE removes the line from the layout instead of
		// leaving a gap.
		binding.roomAlreadyReadLine.visibility = when {
			showHeader -> View.VISIBLE
			else -> View.GONE
		}

		val cache = GameDataCache
		// INVISIBLE, unlike GONE, still reserves the face's space in the layout.
		if (!showFace) {
			binding.characterImage.visibility = View.INVISIBLE
		} else {
			binding.characterImage.visibility = View.VISIBLE
			val face = binding.characterImage

			sender?.let { sender: AddressBookCharacterDto ->
				val imageName = sender.portrait

				// The face path format comes from the game string table, falling back to the
				// general string table when that key is empty. It is filled with the portrait name
				// and the character image update time as text.
				var sightFaceImagePathFormat = cache.getGameStringByKey("IMG_CHARACTER_FACE")
				if (sightFaceImagePathFormat.isEmpty()) {
					sightFaceImagePathFormat = cache.getStringByKey("IMG_CHARACTER_FACE")
				}
				val path = ResourceUtil.ResourceHelper.resolveString(context, sightFaceImagePathFormat, listOf(imageName, SettingUtil.getCharacterImageUpdatedTime().toString()))

				// キャラクター画像を反映
				ImageUtil.loadCharacterImage(face, path)

				face.setOnTouchListener { view, motionEvent ->
					// キャラクター情報をタップしたクリックを子に届けないようにする
					val action = motionEvent.action
					// Returning true for down and up consumes those touches, so the view's own
					// click handling does not run; other actions return false and pass through.
					MotionEvent.ACTION_DOWN == action || MotionEvent.ACTION_UP == action
				}
			} ?: run {
				// 未登録人物だった場合
				val playerServer = SightApplication.instance.getCharacterData()?.dataCenterName
				var sightFaceImagePathFormat = cache.getGameStringByKey("IMG_CHARACTER_FACE")
				if (sightFaceImagePathFormat.isEmpty()) {
					sightFaceImagePathFormat = cache.getStringByKey("IMG_CHARACTER_FACE")
				}

				// With no sender, the same format is filled with the current character's data
				// center name instead of a portrait name, or with an empty string when no
				// character data exists.
				val picUrl = ResourceUtil.ResourceHelper.resolveString(context, sightFaceImagePathFormat, listOf(playerServer.orEmpty(), SettingUtil.getCharacterImageUpdatedTime().toString()))

				// キャラクター画像を反映（読み込めない場合はプレースホルダー画像を設定）
				val placeholder = R.drawable.ic_face_none
				// Picasso shows the placeholder when the load fails. An exception thrown while
				// building the request is caught, and the placeholder is then set through
				// HashUtils.setImageResource.
				try {
					val request = Picasso.get().load(picUrl)
					request.error(placeholder)
					request.into(face, ImageUtil.Companion.LoadResultHandler(SuccessCallbackHolder(null), LoadImageWithFallback(picUrl, placeholder, face, null)))
				} catch (e: Exception) {
					HashUtils.setImageResource(face, placeholder)
				}
			}
		}

		// Each type branch sets its own content views. DELETE and CENSOR only recolor the bubble,
		// hide the content layout and show the delete icon, leaving the other views as they were.
		when (MessageType.ChatRoomTypeLookup.fromValue(message.type)) {
			MessageType.STRING -> {
				binding.stampImage.visibility = View.GONE
				val messageText = binding.messageText
				messageText.visibility = View.VISIBLE
				binding.quoteIcon.visibility = View.GONE
				messageText.text = message.text
				messageText.setTextColor(ResourceUtil.ResourceHelper.getColor(context, "ChatMessageTxtBaseColor"))
				setBubbleColor("ChatBalloonBgMineColor")
				binding.contentLayout.visibility = View.VISIBLE
				binding.deleteIcon.visibility = View.GONE
				binding.unknownIcon.visibility = View.GONE
			}

			MessageType.EMOTION -> {
				binding.quoteIcon.visibility = View.GONE
				// Requires cache.settings to be loaded, otherwise the assertion throws.
				val settingDtoList = cache.settings!!
				// subType is parsed as an integer and compared with each setting id. With no
				// match, the stamp falls back to the ChatStampNullImage attribute.
				val stampSetting = settingDtoList.firstOrNull {
					it.id == message.subType.toIntOrNull()
				}
				val backgroundDrawable = ContextCompat.getDrawable(context, R.drawable.bg_message_text)!!
				// A transparent tint keeps the bubble shape but hides its fill, so the stamp shows
				// without a colored balloon.
				DrawableCompat.setTint(backgroundDrawable, Color.TRANSPARENT)
				binding.messageLayout.background = backgroundDrawable
				val imageName = stampSetting.let { it?.imageName } ?: "ChatStampNullImage"
				val drawableId = ResourceUtil.ResourceHelper.getAttrResourceId(context, imageName)
				val drawable = ContextCompat.getDrawable(context, drawableId)
				binding.stampImage.setImageDrawable(drawable)

				binding.contentLayout.visibility = View.VISIBLE
				binding.stampImage.visibility = View.VISIBLE
				binding.messageText.visibility = View.GONE
				binding.deleteIcon.visibility = View.GONE
			}

			MessageType.DELETE, MessageType.CENSOR -> {
				setBubbleColor("ChatBalloonBgDeleteColor")
				// コンテンツレイアウトを非表示にする
				binding.contentLayout.visibility = View.GONE
				binding.deleteIcon.visibility = View.VISIBLE
			}

			MessageType.QUOTE -> {
				binding.stampImage.visibility = View.GONE
				val messageText = binding.messageText
				messageText.visibility = View.VISIBLE
				binding.quoteIcon.visibility = View.GONE

				// Quote messages never show their own text; the row shows a fixed invalid-quote
				// string in quote colors.
				messageText.text = ResourceUtil.ResourceHelper.resolveString(context, "chat_info_quote_invalid", null)
				messageText.setTextColor(ResourceUtil.ResourceHelper.getColor(context, "ChatMessageTxtQuoteColor"))
				setBubbleColor("ChatBalloonBgQuoteColor")
				binding.contentLayout.visibility = View.VISIBLE
				binding.deleteIcon.visibility = View.GONE
				binding.unknownIcon.visibility = View.GONE
			}

			else -> {
				// Reaching this branch means the type matched none of the cases above, so
				// isHiddenMessage is false and deleted becomes true. The row then shows the
				// unknown icon and hides the delete icon.
				if (!isHiddenMessage()) {
					deleted = true
				}
				setBubbleColor("ChatBalloonBgDeleteColor")
				// コンテンツレイアウトを非表示にする
				binding.contentLayout.visibility = View.GONE

				if (deleted) {
					binding.deleteIcon.visibility = View.GONE
				} else {
					binding.deleteIcon.visibility = View.VISIBLE
				}

				binding.unknownIcon.visibility = if (deleted) {
					View.VISIBLE
				} else {
					View.GONE
				}
			}
		}

		// The date string is built from the message creation time in milliseconds using the
		// c032_message_date format.
		binding.createTimeText.text = ResourceUtil.ResourceHelper.resolveTextWithDates(context, "c032_message_date", null, listOf(message.createdAtMs))

		// 削除済みの説明文を設定する。
		val infoView = binding.descriptionText
		// deleted is only set in the earlier fallback branch, so STRING and EMOTION rows end up
		// with this text hidden.
		when (MessageType.ChatRoomTypeLookup.fromValue(message.type)) {
			MessageType.DELETE -> {
				infoView.setText(R.string.chat_info_deleted_owner)
				infoView.visibility = View.VISIBLE
			}
			MessageType.CENSOR -> {
				infoView.setText(R.string.chat_info_deleted_admin)
				infoView.visibility = View.VISIBLE
			}
			MessageType.QUOTE -> {
				infoView.visibility = View.GONE
			}

			else -> {
				// Default処理
				if (deleted) { // 不明タイプの場合のみ表示する。
					infoView.setText(R.string.chat_format_unknown_type)
					infoView.visibility = View.VISIBLE
				} else {
					infoView.visibility = View.GONE
				}
			}
		}

		// Read state needs a participant. Without one the read icon is hidden; with one it shows
		// unless the message is hidden.
		participant?.let {
			if (showPartnerIcon) {
				val face = binding.partnerImage

				val imageName = partner!!.portrait

				var sightFaceImagePathFormat = cache.getGameStringByKey("IMG_CHARACTER_FACE")
				if (sightFaceImagePathFormat.isEmpty()) {
					sightFaceImagePathFormat = cache.getStringByKey("IMG_CHARACTER_FACE")
				}
				val path = ResourceUtil.ResourceHelper.resolveString(context, sightFaceImagePathFormat, listOf(imageName, SettingUtil.getCharacterImageUpdatedTime().toString()))

				// キャラクター画像を反映（読み込めない場合はプレースホルダー画像を設定）
				val placeholder = R.drawable.ic_face_none
				try {
					val request = Picasso.get().load(path)
					request.error(placeholder)
					request.into(face, ImageUtil.Companion.LoadResultHandler(SuccessCallbackHolder(null), LoadImageWithFallback(path, placeholder, face, null)))
				} catch (e: Exception) {
					HashUtils.setImageResource(face, placeholder)
				}

				// The read-line layout is shown only on the branch that draws the partner face.
				binding.lineAlreadyReadLayout.visibility = View.VISIBLE
			} else {
				binding.lineAlreadyReadLayout.visibility = View.GONE
			}
			binding.alreadyReadIcon.visibility = when (isHiddenMessage()) {
				false -> View.VISIBLE
				else -> View.GONE
			}
		} ?: run {
			// Participantがない場合は既読を非表示
			binding.alreadyReadIcon.visibility = View.GONE
		}

		// スタンプの場合は配置を変更
		when (MessageType.ChatRoomTypeLookup.fromValue(message.type)) {
			// Stamps get the transparent bubble again and a subdued time color. Every type follows
			// showFooter for the details layout.
			MessageType.EMOTION -> {
				// 枠をTransparentにする。
				val backgroundDrawable = ContextCompat.getDrawable(context, R.drawable.bg_message_text)!!
				DrawableCompat.setTint(backgroundDrawable, Color.TRANSPARENT)
				binding.messageLayout.background = backgroundDrawable
				// 表示非表示を制御する
				binding.detailsLayout.visibility = when (showFooter) {
					true -> View.VISIBLE
					false -> View.GONE
				}

				val replyTimeColor = ResourceUtil.ResourceHelper.getColor(context, "CommonTxtSubColor")
				binding.createTimeText.setTextColor(replyTimeColor)
			}

			else -> {
				// 表示非表示を制御する
				binding.detailsLayout.visibility = when (showFooter) {
					true -> View.VISIBLE
					false -> View.GONE
				}
			}
		}

		// リアクション数表示の管理
		val reactionView = binding.reactionView
		if (message.reactionCount == 0) {
			reactionView.visibility = View.GONE
		} else {
			reactionView.visibility = View.VISIBLE
			val reactionCount = message.reactionCount
			// Counts up to 99 show as digits. Larger counts use format_badge_over_num with "99",
			// so a count of 150 shows the over-99 badge text.
			val reactionCountText = if (reactionCount <= 99) {
				reactionCount.toString()
			} else {
				ResourceUtil.ResourceHelper.resolveString(context, "format_badge_over_num", listOf("99"))
			}

			binding.reactionCountText.text = reactionCountText

			// 表示するリアクション(絵文字)の決定
			val db = ReactionEmojiRealmObject()
			val db2 = FrequentlyReactionEmojiRealmObject()
			val targetEmojiTag = message.reactionEmojiTag

			// copyFromRealm detaches the results so they stay readable after the realm is closed;
			// only the first match for the tag is used.
			val realm = RealmProvider.getRealm()
			val query = realm.where(db.javaClass)!!.equalTo("tag", targetEmojiTag)!!
			val emojiList = realm.copyFromRealm(query.findAll())
			realm.close()
			val emoji = if (emojiList != null && emojiList.isNotEmpty()) emojiList.first() else null
			emoji?.let {
				val id = it.id
				val category = it.category
				val code = it.code
				val tag = it.tag
				val sort = it.displayOrder

				val ffxviIcon: ImageView = binding.reactionFfxviIcon
				val code2: EmojiTextView = binding.reactionEmojiText

				// カテゴリ判断して絵文字セット表示
				if (category == 11) {
					// Category 11 uses a bundled drawable named chat_emoji_ plus the code, and
					// leaves the icon unchanged if none exists. Other categories render the code
					// as emoji text.
					ResourceUtil.ResourceHelper.getDrawable(context, "chat_emoji_${code}")?.let {
						ffxviIcon.setImageDrawable(it)
					}

					ffxviIcon.visibility = View.VISIBLE
					code2.visibility = View.GONE
				} else {
					code2.text = DBUtil.codeToEmoji(code)
					ffxviIcon.visibility = View.GONE
					code2.visibility = View.VISIBLE
				}

				if (message.isReactionAnimate) {
					AnimationUtils2.playReactionAnimation(binding.reactionIconLayout)
					// Clearing the flag on the message object stops later binds of the same
					// message from replaying the animation.
					message.isReactionAnimate = false
				}
			}
		}

		val messageClickListener = View.OnClickListener {
			// Failed messages go to ListRowRetryAction, which calls onReplyClick with the sender.
			// Any other tap goes through ListRowDeleteAction to onMessageClick.
			if (message.isFailure) {
				ListRowRetryAction(this).invoke() // 送信失敗に対するクリックはリトライにする
				return@OnClickListener
			}
			ListRowDeleteAction(this).invoke()
		}

		val ly: LinearLayout = binding.messageLayout
		// メッセージのタップ
		ly.setOnClickListener(messageClickListener)
		// The movement method handles link taps inside the message text and is given the bubble
		// layout along with the link listener.
		val mc = TextLinkMovement(context, ly, linkMovementListener)
		binding.messageText.movementMethod = mc

		// リアクションバッジのタップ
		binding.reactionBadgeLayout.setOnClickListener {
			// The reaction badge reports taps through onCopyClick with the message and sender.
			listRowListener.onCopyClick(message, sender)
		}
	}
}
