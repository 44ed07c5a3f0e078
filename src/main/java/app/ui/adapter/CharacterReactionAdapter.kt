package app.ui.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.emoji2.widget.EmojiTextView
import androidx.recyclerview.widget.RecyclerView
import app.image.ImageUtil
import app.ui.ReactionCharacterFragment
import util.DBUtil
import activity.tracker.GameDataCache
import com.quanefen.sight.common.ui.app.QUANEFENTextView
import com.quanefen.sight.common.util.ResourceUtil
import com.quanefen.sight.common.util.SettingUtil
import com.quanefen.sight.realm.objects.ReactionEmojiRealmObject
import com.google.android.flexbox.AlignItems
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.square_enix.android_googleplay.ffxivcomapp_n.R

/**
 * Adapter for a list of characters, where each row binds one CharacterReactionData and holds its
 * own nested RecyclerView that lays out that character's reactions in a wrapping flexbox.
 */
class CharacterReactionAdapter(
    val context: Context,
    listener: ReactionClickListener
) : ItemListAdapter(ArrayList<Any?>()) {

    interface ReactionClickListener

    inner class CharacterViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val characterImage: ImageView = view.findViewById(R.id.img_character)
        val nameText: QUANEFENTextView = view.findViewById(R.id.txt_name)
        val statusIcon: TextView = view.findViewById(R.id.icon_status)
        val reactionsRecycler: RecyclerView = view.findViewById(R.id.recycler_reactions)

        /**
         * Each row holder owns a separate inner adapter and list, so one character's reactions
         * never share state with another row.
         */
        val reactionAdapter = ReactionEmojiAdapter()
        val reactionList = mutableListOf<ReactionEmojiRealmObject>()
    }

    inner class ReactionEmojiAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        /**
         * Entries may be null; a null position is counted in getItemCount but gets no content when
         * bound.
         */
        val reactions = mutableListOf<ReactionEmojiRealmObject?>()

        override fun getItemCount(): Int {
            return reactions.size
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val item = LayoutInflater.from(parent.context).inflate(R.layout.flexbox_item_reaction, parent, false)
            return EmojiViewHolder(item)
        }

        @SuppressLint("SetTextI18n")
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // The cast holds because this adapter's onCreateViewHolder only ever creates
            // EmojiViewHolder instances.
            val emojiHolder = holder as EmojiViewHolder

            val emoji = reactions[position] ?: return

            // カテゴリ11は画像リソースで表示する
            if (emoji.category != 11) {
                // その他はUnicode絵文字
                emojiHolder.emojiText?.text = DBUtil.codeToEmoji(emoji.code)
            } else {
                // The drawable is looked up by a name built from the code, so code 5 looks for
                // "chat_emoji_5"; if no drawable is found, the icon view is left as it was.
                val resourceName = "chat_emoji_${emoji.code}"
                val drawable = ResourceUtil.ResourceHelper.getDrawable(context, resourceName)

                if (drawable != null) {
                    emojiHolder.iconView?.setImageDrawable(drawable)
                }
            }

        }

    }

    inner class EmojiViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * These are nullable because findViewById returns null when the inflated layout lacks the
         * id, and the bind code uses safe calls on both.
         */
        val iconView: ImageView?
        val emojiText: EmojiTextView?

        init {
            val iconLayout: FrameLayout = view.findViewById(R.id.view_reaction_icon)
            iconView = view.findViewById(R.id.icon_reaction_ffxvi)
            emojiText = view.findViewById(R.id.icon_reaction_emoji)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Inflating with the parent but without attaching lets the row take its layout params from
        // the parent while RecyclerView does the attaching.
        val view = LayoutInflater.from(context)
            .inflate(R.layout.row_message_reaction_collection, parent, false)
        return CharacterViewHolder(view)
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val characterHolder = holder as CharacterViewHolder
        // The cast assumes every entry in items is a CharacterReactionData.
        val data = items[position] as ReactionCharacterFragment.CharacterReactionData

        // Rows whose data has no character return here, before any view of the recycled holder is
        // updated.
        val character = data.character ?: return
        val isMaskedCharacter = character.isBlockedOrBlackList()

        if (!isMaskedCharacter) {
            characterHolder.nameText.text = character.characterName

            val gameData = GameDataCache.instance
            // An empty game string falls back to the string of the same key from getStringByKey.
            var faceImageUrl = gameData.getGameStringByKey("IMG_CHARACTER_FACE")
            if (faceImageUrl.isEmpty()) {
                faceImageUrl = gameData.getStringByKey("IMG_CHARACTER_FACE")
            }

            // The portrait and the stored character image update time are passed as the arguments
            // for resolving the face image URL.
            ImageUtil.loadImage(
                characterHolder.characterImage,
                ResourceUtil.ResourceHelper.resolveString(
                    context,
                    faceImageUrl,
                    listOf(character.portrait, SettingUtil.getCharacterImageUpdatedTime().toString())
                ),
                null
            )

            // Holders are recycled, so the icon and alpha values set for a masked row must be
            // reset here, or a visible row would keep a masked row's look.
            characterHolder.statusIcon.visibility = View.GONE
            characterHolder.characterImage.alpha = 1.0f
            characterHolder.nameText.alpha = 1.0f
        } else {
            // 非表示キャラクター用の画像
            characterHolder.characterImage.setImageResource(R.drawable.ic_face_none)
            characterHolder.nameText.text = ResourceUtil.ResourceHelper.resolveString(context, "common_mask_character", null)

            // A masked character with isBlocked false gets the black icon, and one with isBlocked
            // true gets the block icon.
            val icon = if (!character.isBlocked) {
                R.string.ICON_app_black
            } else {
                R.string.ICON_app_block
            }
            characterHolder.statusIcon.setText(icon)
            characterHolder.statusIcon.visibility = View.VISIBLE
            // Half alpha dims the placeholder face and name of a masked character.
            characterHolder.characterImage.alpha = 0.5f
            characterHolder.nameText.alpha = 0.5f
        }

        // A fresh flexbox manager is built on every bind: items run in rows, wrap to new lines and
        // start from the left edge.
        val layoutManager = FlexboxLayoutManager(context)
        layoutManager.flexDirection = FlexDirection.ROW
        layoutManager.flexWrap = FlexWrap.WRAP
        layoutManager.justifyContent = JustifyContent.FLEX_START
        layoutManager.alignItems = AlignItems.STRETCH

        characterHolder.reactionsRecycler.layoutManager = layoutManager
        characterHolder.reactionsRecycler.adapter = characterHolder.reactionAdapter

        // データセット
        characterHolder.reactionList.clear()
        // The reactions are copied into the holder's list and then into the inner adapter's list,
        // so later changes to data.reactionList do not reach the adapter.
        characterHolder.reactionList.addAll(data.reactionList)

        characterHolder.reactionAdapter.reactions.clear()
        characterHolder.reactionAdapter.reactions.addAll(characterHolder.reactionList)
        // The whole list is replaced, so a full refresh is used instead of per-item change
        // notifications.
        characterHolder.reactionAdapter.notifyDataSetChanged()
    }

}
