/*
 * Binds one chat message to a partner-message row: sender name and portrait, body text, quote
 * placeholder or stamp, deleted, blocked and unknown-type states, send time and reaction badge.
 * Callers build the holder with the message and its sender and then call bind(), which picks a
 * branch by MessageType and uses bindDeletedMessage, setBalloonBackground and isDeletedOrCensored
 * as helpers. The blocked and quoted fields are set during bind and read later in the same pass to
 * choose the status and time colours, so bind's steps must stay in order. refreshBlockedState
 * later flips the blocked look by toggling the balloon and mute icon. Reaction icons come from a
 * Realm query by tag, and click listeners are attached at the end of bind.
 */
package app.character

import app.ui.adapter.ChatMessageListAdapter
import android.content.Context
import android.graphics.Color
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import app.chat.binding.PartnerMessageViewHolder
import android.widget.TextView
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import app.chat.Message
import com.quanefen.sight.common.util.ResourceUtil
import com.quanefen.sight.common.util.SettingUtil
import com.quanefen.sight.realm.objects.FrequentlyReactionEmojiRealmObject
import com.quanefen.sight.realm.objects.ReactionEmojiRealmObject
import com.square_enix.android_googleplay.ffxivcomapp_n.R
import com.squareup.picasso.Picasso
import app.realm.RealmProvider
import app.dto.AddressBookCharacterDto
import app.image.AnimationUtils2
import app.image.ImageUtil
import app.image.ResetImageOnError
import io.realm.Realm
import app.listeners.ActionClickListener2
import app.listeners.ViewClickDispatcher
import app.chat.stamp.Stamp
import activity.tracker.GameDataCache
import app.chat.MessageType
import app.ui2.TextLinkMovement

/**
 * showName controls both the name text and whether the portrait is shown or left as blank space,
 * showHeader controls the read line above the row, and showReaction controls the reaction details
 * area.
 */
open class ChatMessageViewHolder(
    val context: Context,
    val listRowListener: ChatMessageListAdapter.ChatRowListener,
    val linkMovementListener: TextLinkMovement.LinkClickListener,
    val binding: PartnerMessageViewHolder,
    val chatRoomType: String,
    val message: Message,
    val sender: AddressBookCharacterDto?,
    val showName: Boolean,
    var showReaction: Boolean,
    val showHeader: Boolean
) {
    var pinned = false
    var starred = false
    /**
     * True when the sender is blocked or black-listed. bind sets it before the content branches
     * read it, and refreshBlockedState toggles it from the balloon's visibility.
     */
    var blocked = false
    var reported = false
    /**
     * Set only in bind's fallback branch for unknown message types. It makes the time and status
     * text use the delete colour unless blocked takes precedence.
     */
    var quoted = false

    // The row's name text and mute icon, which the row holder does not look up itself.
    val characterNameText: TextView = binding.itemView.findViewById(R.id.txt_character_name)
    val muteIcon: QUANEFENAppIcon = binding.itemView.findViewById(R.id.icon_mute)


    init {
        // 発言元の情報がない場合はリスナーに通知する
        if (sender == null) {
            // This runs when the holder is built, before bind, and passes the message's cid
            // whenever no sender is supplied.
            listRowListener.onLinkClick(message.cid)
        }
    }

    // 発言種別が削除または検閲かを判定
    fun isDeletedOrCensored(): Boolean {
        // message.type is parsed again on every call. The result is true only for DELETE or
        // CENSOR, so DELETE_OWNER and every other type count as not deleted.
        if (MessageType.fromString(message.type) == MessageType.DELETE) {
            return true
        }
        return MessageType.fromString(message.type) == MessageType.CENSOR
    }

    /**
     * colorKey is a theme attribute name that ResourceUtil resolves to a colour resource, which
     * then tints the balloon drawable set on messageLayout. If the drawable can't be loaded, the
     * background is cleared so no tint from an earlier bind remains.
     */
    fun setBalloonBackground(colorKey: String) {
        // 吹き出し背景を指定キーの色で着色する
        val layoutBalloon = binding.messageLayout

        val attr = ResourceUtil.getAttrResourceId(context, colorKey)
        val bg = ContextCompat.getDrawable(context, R.drawable.bg_message_text)
        if (bg != null) {
            DrawableCompat.setTint(bg, ContextCompat.getColor(context, attr))
            layoutBalloon.background = bg
        } else {
            layoutBalloon.background = null
        }
    }



    /**
     * Fills the row in a fixed order: flags from the sender, read line, name, portrait,
     * type-specific content, time, status text, colours, reactions, then listeners. blocked must
     * be set first because the content branches and the colour choice read it, and quoted is set
     * only in the content step, before the time colour reads it.
     */
    fun bind() {

        val sender = this.sender
        val gameData = GameDataCache.instance

        // With no sender the flags keep their current values, which are false on a new holder, so
        // an unknown sender is drawn as not blocked.
        if (sender != null) {
            pinned = sender.isBlocked
            starred = sender.isBlackList
            blocked = sender.isBlockedOrBlackList()
            reported = sender.isFavorited
        }

        binding.roomAlreadyReadLine.visibility = if (showHeader) View.VISIBLE else View.GONE

        // ------------------------------------------------------
        // characterNameText
        // ------------------------------------------------------
        when {
            // テル
            chatRoomType == "tell" -> {
                // テルの場合は非表示
                characterNameText.visibility = View.GONE
            }
            // Only tell and party rooms are handled here. For any other room type the name view
            // keeps the text and visibility it already had.
            chatRoomType == "party" -> {
                val strCharaName = when {
                    sender == null -> {
                        // 送信者が不明な場合
                        ResourceUtil.resolveString(context, "format_name_unknown", null)
                    }

                    // ブロックまたはブラックリストをマスク
                    sender.isBlockedOrBlackList() -> {
                        ResourceUtil.resolveString(context, "common_mask_character", null)
                    }

                    // 表示
                    else -> {
                        sender.characterName
                    }
                }

                // The text is cleared as well as hidden, so no earlier name stays in the view.
                val strName = if (showName) strCharaName else ""
                characterNameText.text = strName
                characterNameText.visibility =
                    if (showName) View.VISIBLE else View.GONE
            }

        }
        // ------------------------------------------------------
        // characterImage2
        // ------------------------------------------------------
        if (!showName) {
            // 名前表示しない場合はアイコンを非表示ではなく空白(INVISIBLE)にする
            binding.characterImage.visibility = View.INVISIBLE
        } else {
            // The other branch uses INVISIBLE so the portrait's space is kept. Here the portrait
            // is shown and loaded.
            binding.characterImage.visibility = View.VISIBLE
            val v = binding.characterImage
            // Unknown, blocked and black-listed senders all get the same fixed privacy portrait,
            // so no portrait URL is built for them.
            if (sender == null || sender.isBlockedOrBlackList()) {
                // 送信者不明、ブロック、ブラックリストの場合は固定画像
                try {
                    // If Picasso throws while the load is being set up, the catch sets the
                    // resource directly so the fixed portrait still shows. Results reported after
                    // the load starts go to the LoadResultHandler.
                    Picasso.get()
                        .load(R.drawable.c048_privacy_portrait)
                        .noFade()
                        .centerCrop()
                        .into(
                            v,
                            ImageUtil.Companion.LoadResultHandler(
                                null,
                                ResetImageOnError(v)
                            )
                        )
                } catch (e: Exception) {
                    v.setImageResource(R.drawable.c048_privacy_portrait)
                }
            } else {
                // キャッシュ更新日付を含めたアイコンURLで表示
                val imageUrl = sender.portrait
                val updatedTime = SettingUtil.getCharacterImageUpdatedTime()
                // The URL format comes from the game string IMG_CHARACTER_FACE and falls back to
                // the plain string table when that is empty. The sender's portrait value and the
                // image update time are passed as its two format arguments.
                var imageSettings = gameData.getGameStringByKey("IMG_CHARACTER_FACE")
                if (imageSettings.isEmpty()) {
                    imageSettings = gameData.getStringByKey("IMG_CHARACTER_FACE")
                }
                val args = listOf(imageUrl, updatedTime.toString())
                val iconUrl = ResourceUtil.resolveString(context, imageSettings, args)
                ImageUtil.loadCharacterImage(v, iconUrl)
            }

            // The touch listener is attached only when the portrait is shown.
            binding.characterImage.setOnTouchListener(ViewTouchListener(this, 0))
        }

        // ------------------------------------------------------
        // 定型文、本文
        // ------------------------------------------------------
        val messageType = MessageType.fromString(message.type)
        // NORMAL, DELETE_OWNER and DELETE show their own text through bindDeletedMessage. QUOTE
        // shows a fixed placeholder, STAMP shows an image, and every other type, CENSOR included,
        // falls to the unknown-message branch.
        when (messageType) {
            MessageType.NORMAL, MessageType.DELETE_OWNER, MessageType.DELETE -> {
                // 本文をそのまま文字列表示
                bindDeletedMessage()
            }

            // 返信
            MessageType.QUOTE -> {

                // ダミーの元発言を表示
                binding.stampImage.visibility = View.GONE
                val text = binding.messageText
                text.visibility = View.VISIBLE
                binding.quoteIcon.visibility = View.GONE

                //--------------------------
                // テキスト↓
                //--------------------------
                val sample = ResourceUtil.resolveString(context, "chat_info_quote_invalid", null)
                // The quoted original is not loaded. The row always shows the
                // chat_info_quote_invalid string in its place.
                text.text = sample

                // バルーン色変更
                val backgroundColorKey = when {
                    isDeletedOrCensored() -> "ChatBalloonBgDeleteColor"
                    !blocked -> "ChatBalloonBgQuoteColor"
                    else -> "ChatBalloonBgBlockColor"
                }
                setBalloonBackground(backgroundColorKey)

                val textColorKey = when {
                    isDeletedOrCensored() -> "ChatMessageTxtDeleteColor"
                    !blocked -> "ChatMessageTxtQuoteColor"
                    else -> "ChatMessageTxtBlockColor"
                }

                // 文字色(引用元本文)
                val colorMessage = ResourceUtil.getColor(context, textColorKey)
                text.setTextColor(colorMessage)

                // 文字色(アイコン)
                val colorIcon = ResourceUtil.getColor(context, textColorKey)
                binding.quoteIcon.setTextColor(colorIcon)

                //--------------------------
                // アイコン↓
                //--------------------------
                val isProblem = isDeletedOrCensored()

                // 削除アイコン（赤いゴミ箱）
                val iconDelete = binding.deleteIcon

                // ブロック・ブラックリストアイコン
                val iconMute = muteIcon

                // ブロック・ブラックリスト未登録時の通常の吹き出し
                val layoutBalloon = binding.contentLayout

                // 未知メッセージアイコン（？マーク）
                val iconUnknown = binding.unknownIcon

                // When not deleted, a blocked sender's balloon is replaced by the mute icon and an
                // unblocked sender's balloon is shown. The delete and unknown icons are hidden on
                // both paths.
                if (!isProblem) {
                    // 問題なしの場合は通常アイコン表示
                    iconMute.visibility = if (blocked) View.VISIBLE else View.GONE
                    layoutBalloon.visibility = if (!blocked) View.VISIBLE else View.GONE

                    iconDelete.visibility = View.GONE
                    iconUnknown.visibility = View.GONE
                } else {
                    // 削除するとゴミ箱アイコン
                    layoutBalloon.visibility = View.GONE
                    iconMute.visibility = View.GONE
                    iconDelete.visibility = View.VISIBLE
                    iconUnknown.visibility = View.GONE
                }
            }

            // スタンプ
            MessageType.STAMP -> {
                val stampImage = binding.stampImage
                stampImage.visibility = View.VISIBLE

                // テキストは非表示
                val text = binding.messageText
                text.visibility = View.GONE

                // 引用アイコン
                binding.quoteIcon.visibility = View.GONE

                // 表示対象のスタンプ取得
                val stamps = gameData.settings!!
                var stamp: Stamp? = null
                // A subType that isn't an integer gives null, so no stamp matches and the
                // null-stamp attribute is used below. For example, "12" selects the stamp whose id
                // is 12, while "abc" selects none.
                val subTypeId = message.subType.toIntOrNull()
                // The linear search stops at the first matching id, so if ids are duplicated the
                // earliest stamp wins.
                for (s in stamps) {
                    if (subTypeId != null && s.id == subTypeId) {
                        stamp = s
                        break
                    }
                }

                val isProblem = isDeletedOrCensored()

                // バルーン配色、表示要素↓

                // 削除アイコン
                val iconDelete = binding.deleteIcon

                val iconMute = muteIcon

                // ブロック・ブラックリスト未登録時の通常の吹き出し
                val layoutBalloon = binding.contentLayout

                if (!isProblem) {
                    // スタンプ画像

                    val stampImagePath = if (stamp != null) stamp.imageName else "ChatStampNullImage"

                    // Stamp image names are theme attribute names that resolve to drawable
                    // resources, not file paths.
                    val attr = ResourceUtil.getAttrResourceId(context, stampImagePath)
                    val img = ContextCompat.getDrawable(context, attr)
                    stampImage.setImageDrawable(img)

                    // 配色
                    if (!blocked) {
                        // An unblocked stamp sits on a transparent tint of the balloon drawable,
                        // so only the image is visible. The !! throws if the drawable can't be
                        // loaded.
                        val bg = ContextCompat.getDrawable(context, R.drawable.bg_message_text)!!
                        DrawableCompat.setTint(bg, Color.TRANSPARENT)
                        binding.messageLayout.background = bg

                        layoutBalloon.visibility = View.VISIBLE
                        iconMute.visibility = View.GONE
                        text.visibility = View.GONE
                    } else {
                        // For a blocked sender the block colours are applied and the stamp balloon
                        // is swapped for the mute icon.
                        setBalloonBackground("ChatBalloonBgBlockColor")
                        text.setTextColor(ResourceUtil.getColor(context, "ChatMessageTxtBlockColor"))
                        layoutBalloon.visibility = View.GONE
                        iconMute.visibility = View.VISIBLE
                    }
                    iconDelete.visibility = View.GONE
                } else {
                    setBalloonBackground("ChatBalloonBgDeleteColor")
                    text.setTextColor(ResourceUtil.getColor(context, "ChatMessageTxtDeleteColor"))
                    layoutBalloon.visibility = View.GONE
                    iconMute.visibility = View.GONE
                    iconDelete.visibility = View.VISIBLE
                }
                // The unknown icon is hidden on every STAMP path.
                binding.unknownIcon.visibility = View.GONE
            }

            // 上記以外は全て未知メッセージ表示
            else -> {

                quoted = true

                // Unknown types reuse the delete balloon colour when the sender is not blocked.
                val backgroundColorKey = if (!blocked) {
                    "ChatBalloonBgDeleteColor"
                } else {
                    "ChatBalloonBgBlockColor"
                }
                setBalloonBackground(backgroundColorKey)

                val colorKey
                    = if (!blocked) "ChatMessageTxtDeleteColor" else "ChatMessageTxtBlockColor"

                // 文字色
                val colorMessage = ResourceUtil.getColor(context, colorKey)
                binding.messageText.setTextColor(colorMessage)

                // 引用アイコンは非表示
                binding.quoteIcon.visibility = View.GONE

                //--------------------------
                // アイコン↓
                //--------------------------
                val isProblem = isDeletedOrCensored()

                // 削除アイコン（赤いゴミ箱）
                val iconDelete = binding.deleteIcon

                // ブロック・ブラックリストアイコン
                val iconMute = muteIcon

                // ブロック・ブラックリスト未登録時の通常の吹き出し
                val layoutBalloon = binding.contentLayout

                // 未知メッセージアイコン（？マーク）
                val iconUnknown = binding.unknownIcon

                // Neither the balloon nor the text is shown here. An unblocked row shows only the
                // question-mark icon, and a blocked row shows only the mute icon.
                if (!isProblem) {
                    // 問題なしの場合は未知アイコン表示
                    // ブロック・ブラックリストアイコン表示
                    if (!blocked) {
                        iconMute.visibility = View.GONE
                        layoutBalloon.visibility = View.GONE
                        iconDelete.visibility = View.GONE
                        iconUnknown.visibility = View.VISIBLE
                    } else {
                        iconMute.visibility = View.VISIBLE
                        layoutBalloon.visibility = View.GONE
                        iconDelete.visibility = View.GONE
                        iconUnknown.visibility = View.GONE
                    }

                } else {
                    // 削除するとゴミ箱アイコン
                    layoutBalloon.visibility = View.GONE
                    iconMute.visibility = View.GONE
                    iconDelete.visibility = View.VISIBLE
                    iconUnknown.visibility = View.GONE
                }
            }
        }

        // ------------------------------------------------------
        // 送信日時
        // ------------------------------------------------------
        val messageTimeText = binding.createTimeText
        // The creation time in milliseconds is the single date argument for the c032_message_date
        // format.
        messageTimeText.text = ResourceUtil.resolveTextWithDates(context, "c032_message_date", null, listOf(message.createdAtMs))

        // ------------------------------------------------------
        // 状態のテキストと表示非表示↓
        // ------------------------------------------------------
        val tvMessageState = binding.descriptionText

        // Owner and admin deletions always show their status line. QUOTE, NORMAL and STAMP show
        // the muted text only when blocked. Any other type always shows a line: muted when
        // blocked, unknown type otherwise.
        when (MessageType.fromString(message.type)) {
            MessageType.DELETE_OWNER -> {
                tvMessageState.setText(R.string.chat_info_deleted_owner)
                tvMessageState.visibility = View.VISIBLE
            }

            MessageType.DELETE -> {
                tvMessageState.setText(R.string.chat_info_deleted_admin)
                tvMessageState.visibility = View.VISIBLE
            }

            // 返信はブロック時のみテキスト表示
            MessageType.QUOTE -> if (blocked) {
                tvMessageState.setText(R.string.chat_info_muted)
                tvMessageState.visibility = View.VISIBLE
            } else {
                tvMessageState.visibility = View.GONE
            }

            // 通常本文またはスタンプはブロック時のみ表示
            MessageType.NORMAL, MessageType.STAMP -> {
                tvMessageState.setText(R.string.chat_info_muted)
                tvMessageState.visibility = if (blocked) View.VISIBLE else View.GONE
            }

            else -> {
                if (blocked) {
                    tvMessageState.setText(R.string.chat_info_muted)
                } else {
                    tvMessageState.setText(R.string.chat_format_unknown_type)
                }
                tvMessageState.visibility = View.VISIBLE
            }
        }

        // ------------------------------------------------------
        // 時間・状態の文字色
        // ------------------------------------------------------
        val colorKey = when {
            // Blocked is checked first, then unknown type or deleted/censored, else the base
            // colour. For example, an unknown type from a blocked sender has quoted true but still
            // gets ChatTimeTxtBlockColor.
            blocked -> "ChatTimeTxtBlockColor"
            quoted || isDeletedOrCensored() -> "ChatTimeTxtDeleteColor"
            else -> "ChatTimeTxtBaseColor"
        }
        tvMessageState.setTextColor(ResourceUtil.getColor(context, colorKey))

        // The time text gets the same colour as the status text. The STAMP case below replaces it
        // with the sub-text colour.
        val messageTimeColor = ResourceUtil.getColor(context, colorKey)
        binding.createTimeText.setTextColor(messageTimeColor)

        // ------------------------------------------------------
        // 各種リアクション
        // ------------------------------------------------------
        val detailsLayout = binding.detailsLayout

        when (MessageType.fromString(message.type)) {

            MessageType.QUOTE, MessageType.NORMAL -> {
                // Every message type follows showReaction for the details area; only the STAMP
                // case does extra work.
                detailsLayout.visibility = if (showReaction) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            }

            // スタンプの場合は背景とテキストの色が異なる
            MessageType.STAMP -> {
                // 削除、ブロックされていない場合は背景を透明にする
                if (!isDeletedOrCensored() && !blocked) {
                    // For stamps that are neither deleted nor from a blocked sender, the
                    // transparent balloon is applied again here.
                    val bg = ContextCompat.getDrawable(context, R.drawable.bg_message_text)!!
                    DrawableCompat.setTint(bg, Color.TRANSPARENT)
                    binding.messageLayout.background = bg
                }
                detailsLayout.visibility = if (showReaction) View.VISIBLE else View.GONE

                // 文字色
                val subTextColor = ResourceUtil.getColor(context, "CommonTxtSubColor")
                // Only the time colour is overridden for stamps. The status text keeps the colour
                // chosen above.
                messageTimeText.setTextColor(subTextColor)
            }

            // その他もリアクション表示設定に従う
            else -> {
                detailsLayout.visibility = if (showReaction) View.VISIBLE else View.GONE
            }
        }

        // 各種リアクション数・アイコン
        val reactionCount = message.reactionCount
        // A count of 0 hides the whole reaction group, and any other count shows it.
        if (reactionCount == 0) {
            // 無いときは非表示
            binding.reactionView.visibility = View.GONE
        } else {
            // リアクションが存在する場合リアクション群を表示
            binding.reactionView.visibility = View.VISIBLE

            // リアクション数の表示（99を超える場合は上限表記）
            val countText = when {
                // For example, 42 shows "42", while 150 shows format_badge_over_num filled with
                // "99".
                reactionCount <= 99 -> reactionCount.toString()
                else -> ResourceUtil.resolveString(context, "format_badge_over_num", listOf("99"))
            }
            binding.reactionCountText.text = countText

            // リアクションのアイコン表示
            val reactionEmoji = ReactionEmojiRealmObject()
            val frequentlyReactionEmoji = FrequentlyReactionEmojiRealmObject()
            val list: List<ReactionEmojiRealmObject>?
            val realm: Realm
            val tag = message.reactionEmojiTag

            // アイコン変換用のデータ取得
            // REALMから取得する
            realm = RealmProvider.getRealm()
            val query = realm
                .where(reactionEmoji.javaClass)
                .equalTo("tag", tag)
            list = realm.copyFromRealm(query.findAll())
            realm.close()

            // 0件の場合は表示させない
            val icon: ReactionEmojiRealmObject? = when {
                // Only the first stored emoji with the tag is used. If none matches, the count
                // still shows but the icon views keep whatever they held before.
                list == null || list.isEmpty() -> null
                else -> list.first()
            }

            if (icon != null) {
                // アイコン用のデータ取得
                icon.id
                val type = icon.category
                val code = icon.code
                icon.tag
                icon.displayOrder

                val ffxiIcon = binding.reactionFfxviIcon
                val emoji = binding.reactionEmojiText

                // Category 11 loads a drawable named chat_emoji_ followed by the code. Every other
                // category renders the code as Unicode text.
                when (type) {
                    11 -> {
                        val resName = "chat_emoji_$code"
                        val iconDrawable = ResourceUtil.getDrawable(context, resName)
                        // If no drawable has that name, the previous image stays in place, but the
                        // view is still made visible.
                        if (iconDrawable != null) {
                            ffxiIcon.setImageDrawable(iconDrawable)
                        }
                        ffxiIcon.visibility = View.VISIBLE
                        emoji.visibility = View.GONE
                    }

                    else -> {
                        // Each part between '-' or '_' is read as a hexadecimal code point. For
                        // example, "1f44d-1f3fb" gives code points 0x1F44D and 0x1F3FB joined into
                        // one string. A part that isn't hexadecimal makes toInt throw.
                        val emojiText = code.split('-', '_').joinToString("") { String(Character.toChars(it.toInt(16))) }
                        emoji.text = emojiText
                        ffxiIcon.visibility = View.GONE
                        emoji.visibility = View.VISIBLE
                    }
                }

                // アニメーション可能な場合はアイコンのアニメーション開始
                // 表示後はリアクションアニメーション可能フラグをOFFにする
                if (message.isReactionAnimate) {
                    // アイコンのアニメーションを実行
                    AnimationUtils2.playAnimation(binding.reactionIconLayout)
                    // The flag is cleared on the message itself, so the animation plays once
                    // rather than on every later bind of the same message.
                    message.isReactionAnimate = false
                }
            }
        }

        // ------------------------------------------------------
        // クリックリスナー
        // ------------------------------------------------------
        // メッセージ押下
        binding.messageLayout.setOnClickListener(ActionClickListener2(this, 13))

        // 本文中のリンク押下
        binding.messageText.movementMethod = TextLinkMovement(
             context, binding.messageLayout, linkMovementListener
        )

        val v = binding.reactionBadgeLayout
        // The badge listener is attached even when the reaction group is hidden.
        v.setOnClickListener(ViewClickDispatcher(this, 19))

    }

    /**
     * Shows the message's own text in the balloon for NORMAL, DELETE_OWNER and DELETE rows.
     * Deleted/censored is checked before blocked when choosing colours and which of the balloon,
     * mute and trash icons to show. A DELETE row gets delete colours and only the trash icon. A
     * DELETE_OWNER row is not counted by isDeletedOrCensored, so it is styled like a normal
     * message.
     */
    fun bindDeletedMessage() {
        val binding = this.binding

        val stampImage = binding.stampImage
        stampImage.visibility = View.GONE

        // 本文を表示
        val text = binding.messageText
        text.visibility = View.VISIBLE

        // 引用アイコンは非表示
        binding.quoteIcon.visibility = View.GONE

        // 本文を設定
        text.text = message.text

        // バルーン色変更
        val backgroundColorKey = when {
            isDeletedOrCensored() -> "ChatBalloonBgDeleteColor"
            !blocked -> "ChatBalloonBgOtherColor"
            else -> "ChatBalloonBgBlockColor"
        }
        setBalloonBackground(backgroundColorKey)

        val textColorKey = when {
            isDeletedOrCensored() -> "ChatMessageTxtDeleteColor"
            !blocked -> "ChatMessageTxtBaseColor"
            else -> "ChatMessageTxtBlockColor"
        }
        text.setTextColor(ResourceUtil.getColor(context, textColorKey))

        //--------------------------
        // アイコン↓
        //--------------------------
        val isProblem = isDeletedOrCensored()

        // 削除アイコン（赤いゴミ箱）
        val iconDelete = binding.deleteIcon

        // ブロック・ブラックリストアイコン
        val iconMute = muteIcon

        // ブロック・ブラックリスト未登録時の通常の吹き出し
        val layoutBalloon = binding.contentLayout

        // 未知メッセージアイコン（？マーク）
        val iconUnknown = binding.unknownIcon

        // A blocked sender gets the mute icon in place of the balloon. The unknown icon is hidden
        // on every path of this method.
        if (!isProblem) {
            // 問題なしの場合は通常アイコン表示
            iconMute.visibility = if (blocked) View.VISIBLE else View.GONE
            layoutBalloon.visibility = if (!blocked) View.VISIBLE else View.GONE

            iconDelete.visibility = View.GONE
            iconUnknown.visibility = View.GONE
        } else {
            // 削除するとゴミ箱アイコン
            layoutBalloon.visibility = View.GONE
            iconMute.visibility = View.GONE
            iconDelete.visibility = View.VISIBLE
            iconUnknown.visibility = View.GONE
        }
    }

    /**
     * Toggles the blocked look from the balloon's current visibility rather than from sender data.
     * A visible balloon sets blocked to true, hides the balloon and shows the mute icon, and a
     * second call reverses this. On a deleted or unknown-type row, where the balloon is already
     * hidden, it sets blocked to false and shows the balloon. Colours and the status text are not
     * redrawn.
     */
    fun refreshBlockedState() {
        val balloon = binding.contentLayout
        blocked = balloon.visibility == View.VISIBLE
        balloon.visibility = if (blocked) View.GONE else View.VISIBLE

        val muteIcon = muteIcon
        muteIcon.visibility = if (blocked) View.VISIBLE else View.GONE
    }
}
