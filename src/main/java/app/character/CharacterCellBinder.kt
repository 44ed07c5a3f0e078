/*
 * Fills one address-book row from a character record and picks which icons and colors that row
 * shows. `bind` first sets the portrait, name and world text, or masked placeholders when
 * `showOriginalText` is set and the character is blocked or blacklisted. For Sight users other
 * than the current character, it then colors the friend, company, link shell and favorite symbols
 * and tints the online dot. All other characters get hidden icons and possibly dimmed content. A
 * highlighted row also animates the favorite symbol and clears the hosting view model's
 * `sectionOrder`. The divider is hidden only on the last row (`position == count - 1`).
 */
package app.character

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.view.Gravity
import android.view.View
import app.chat.binding.CharacterViewHolder
import app.dto.AddressBookCharacterDto
import app.image.AnimationUtils2
import app.image.ImageUtil
import app.image.ResetImageOnError
import app.listeners.AddressBookBase
import activity.tracker.GameDataCache
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.util.ResourceUtil
import com.quanefen.sight.common.util.SettingUtil
import com.square_enix.android_googleplay.ffxivcomapp_n.R
import androidx.core.content.ContextCompat
import app.graphics.DrawableUtils
import com.squareup.picasso.Picasso
import app.util.HashUtils

class CharacterCellBinder(
    val context: Context,
    val character: AddressBookCharacterDto?,
    val views: CharacterViewHolder?,
    val position: Int,
    val count: Int,
    val highlighted: Boolean,
) {
    /**
     * Defaults `highlighted` to false, so rows built this way never animate the favorite symbol or
     * reset the section order.
     */
    constructor(
        context: Context,
        character: AddressBookCharacterDto?,
        views: CharacterViewHolder?,
        position: Int,
        count: Int,
    ) : this(context, character, views, position, count, false)

    /**
     * `showOriginalText` only matters for blocked or blacklisted characters; when it is false,
     * those characters still show their real portrait, name and world.
     */
    fun bind(showOriginalText: Boolean) {
        // With no holder, nothing is bound, not even the divider.
        val views = views ?: return

        character?.let { character ->
            val worldNameView = views.worldNameText
            val nameView = views.characterNameText
            val imageView = views.characterImage

            if (showOriginalText && character.isBlockedOrBlackList()) {
                // If Picasso throws while the request is being built or started, the catch puts
                // the same placeholder face straight into the image view, provided the view
                // exists.
                try {
                    val request = Picasso.get().load(R.drawable.ic_face_none)
                    request.fit()
                    request.centerCrop(Gravity.CENTER)
                    request.into(
                        imageView,
                        ImageUtil.Companion.LoadResultHandler(null, ResetImageOnError(imageView)),
                    )
                } catch (e: Exception) {
                    if (imageView != null) {
                        HashUtils.setErrorImage(imageView, R.drawable.ic_face_none)
                    }
                }
                // 対象ユーザーがブロックまたはブラックリストの場合は表示しない
                nameView.text =
                    ResourceUtil.resolveString(context, "common_mask_character", null)
                // ワールドは表示しない
                worldNameView.text = "**"
            } else {
                val portrait = character.portrait
                // The face image key comes from the game string table, falling back to the plain
                // string table when that is empty. The resolved format is then filled with the
                // portrait value followed by the stored image update time.
                var imageName = GameDataCache.getGameStringByKey("IMG_CHARACTER_FACE")
                if (imageName.isEmpty()) {
                    imageName = GameDataCache.getStringByKey("IMG_CHARACTER_FACE")
                }
                ImageUtil.loadCharacterImage(
                    imageView,
                    ResourceUtil.resolveString(
                        context,
                        imageName,
                        listOf(
                            portrait,
                            SettingUtil.getCharacterImageUpdatedTime().toString(),
                        ),
                    ),
                )

                nameView.text = character.characterName
                val dcName = character.dcName
                // Example: with world "A" and `dcName` null or "", the text is just "A"; with
                // `dcName` "B", `format_character_world_dc` is filled with "A" then "B".
                val worldName =
                    if (dcName.isNullOrEmpty()) {
                        character.world
                    } else {
                        ResourceUtil.resolveString(
                            context,
                            "format_character_world_dc",
                            arrayOf(character.world, dcName).toList(),
                        )
                    }
                worldNameView.text = worldName
            }
        }
        if (character != null) {
            val onlineStatusIconView = views.onlineStatusView
            // `isSightUser` is nullable, and null counts as not a Sight user.
            val isSightAdd =
                (character.isSightUser == true)
            // The current character (`cid` equal to `SightApplication.characterId`) takes the else
            // branch, so its icons are hidden but it stays fully opaque because `isSightAdd` is
            // true.
            if (isSightAdd && character.cid != SightApplication.characterId) {
                // フレンド登録しているかの状態
                val friend = character.isFriend
                // Each symbol follows the same rule: its own color key when the flag is set,
                // otherwise the shared disabled key. The link shell symbol lights up for either
                // link shell or CWLS membership.
                var colorKey =
                    if (friend) "AddressSymbolIconFriendColor" else "AddressSymbolIconDieableColor"
                var colorId = ResourceUtil.getColor(context, colorKey)
                views.friendIcon.setTextColor(colorId)
                // 所属フリーカンパニーの状態
                val fc = character.isFreeCompanyMember
                colorKey = if (fc) "AddressSymbolIconFcColor" else "AddressSymbolIconDieableColor"
                colorId = ResourceUtil.getColor(context, colorKey)
                views.fcIcon.setTextColor(colorId)
                // 同じリンクシェルに所属しているかの状態
                val ls = character.isLinkShellMember || character.isCWLSMember
                colorKey = if (ls) "AddressSymbolIconLsColor" else "AddressSymbolIconDieableColor"
                colorId = ResourceUtil.getColor(context, colorKey)
                views.lsIcon.setTextColor(colorId)
                // The 400 ms animation runs toward the favorite color when `isFavorited` is false
                // and toward the disabled color when it is true, with different spec values for
                // each direction.
                if (highlighted) {
                    if (!character.isFavorited) {
                        AnimationUtils2.animateColor(
                            views.favoriteIcon,
                            context,
                            "AddressSymbolIconDisableColor",
                            "AddressSymbolIconFavoriteColor",
                            400,
                            AnimationUtils2.ColorAnimationSpec(0.5f, 1.5f),
                        )
                    } else {
                        AnimationUtils2.animateColor(
                            views.favoriteIcon,
                            context,
                            "AddressSymbolIconFavoriteColor",
                            "AddressSymbolIconDisableColor",
                            400,
                            AnimationUtils2.ColorAnimationSpec(1.0f, 1.8f),
                        )
                    }
                    // Only an `AddressBookBase` context has its view model's `sectionOrder`
                    // cleared; any other context skips this step without error.
                    val activity = context as? AddressBookBase
                    val viewModel = activity?.getViewModel()
                    viewModel?.sectionOrder = emptyList()
                }
                // お気に入り登録しているかの状態
                val favorite = character.isFavorited
                colorKey =
                    if (favorite) "AddressSymbolIconFavoriteColor" else "AddressSymbolIconDieableColor"
                colorId = ResourceUtil.getColor(context, colorKey)
                views.favoriteIcon.setTextColor(colorId)
                // アイコン状態によってアイコン状態更新、オンライン状態の表示を切り替える
                views.setIconVisibility(View.VISIBLE)
                // The dot is hidden when status display is off, the character is blocked or
                // blacklisted, or it is not in the address book. Otherwise an `onlineStatus` of
                // exactly 1 picks the online color, and any other value, 0 included, picks
                // offline.
                if (!character.isVisibleOnlineStatus || character.isBlockedOrBlackList() || character.isNotExistAddressBook) {
                    onlineStatusIconView?.visibility = View.GONE
                } else {
                    onlineStatusIconView?.visibility = View.VISIBLE
                    val status =
                        if (character.onlineStatus != 1) {
                            ResourceUtil.getAttrResourceId(
                                context,
                                "AddressStatusIconOfflineColor",
                            )
                        } else {
                            ResourceUtil.getAttrResourceId(
                                context,
                                "AddressStatusIconOnlineColor",
                            )
                        }
                    val background = onlineStatusIconView?.background
                    if (background != null) {
                        // `mutate()` gives this view its own drawable state, so the tint does not
                        // spread to other views that share the resource. For a `LayerDrawable`,
                        // only the `item_tint` layer is tinted, falling back to the whole drawable
                        // if that layer is absent.
                        var icon: Drawable = background.mutate()
                        if (background is LayerDrawable) {
                            val layerDrawable = icon as? LayerDrawable
                            icon = layerDrawable?.findDrawableByLayerId(R.id.item_tint) ?: icon
                        }

                        // リソースから色を取得
                        DrawableUtils.DrawableTinter.tint(
                            icon,
                            ContextCompat.getColor(context, status),
                        )
                        // Forces a redraw so the new tint shows at once.
                        onlineStatusIconView.invalidate()
                    }
                }
                // ロールアイコンは表示しない
                views.roleIcon.visibility = View.GONE
                // Content alpha is set in both branches, so each bind decides it afresh.
                views.setContentAlpha(1.0f)
            } else {
                // Non-Sight users are drawn at 0.5 alpha, while the current character stays at
                // 1.0.
                views.setIconVisibility(View.GONE)
                // オンライン状態アイコンを非表示にする
                onlineStatusIconView.visibility = View.GONE
                // Sightユーザーでないユーザーは半透明に
                views.setContentAlpha(if (isSightAdd) 1.0f else 0.5f)
            }
        }
        // 区切り線
        views.dividerView.visibility = if (position == count - 1) View.GONE else View.VISIBLE
    }
}
