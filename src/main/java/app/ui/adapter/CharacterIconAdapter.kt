/*
 * Shows a strip of character portraits, one per AddressBookCharacterDto in items. Blocked or
 * blacklisted characters get a fixed no-image drawable plus a status icon. Other characters have a
 * face URL built from a cached template and loaded with Picasso, and the row falls back to the
 * no-image drawable when loading fails. The template is looked up in GameDataCache, first as a
 * game string and then as a plain string if that is empty.
 */
package app.ui.adapter

import activity.tracker.GameDataCache
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.dto.AddressBookCharacterDto
import app.image.ImageUtil
import app.image.LoadImageWithFallback
import app.image.SuccessCallbackHolder
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.quanefen.sight.common.util.ResourceUtil
import com.quanefen.sight.common.util.SettingUtil
import com.square_enix.android_googleplay.ffxivcomapp_n.R
import com.squareup.picasso.Picasso
import app.util.HashUtils

/**
 * Starts with an empty item list; rows appear only after items are added.
 */
class CharacterIconAdapter(
    private val context: Context
): BaseItemAdapter(
    items = ArrayList()
) {

    //---------------------------------------------------------------------
    // ViewHolder
    //---------------------------------------------------------------------

    inner class CharacterIconViewHolder(
        view: View
    ): RecyclerView.ViewHolder(view) {

        /**
         * Both views are looked up once when the holder is created, so binding does no
         * findViewById calls.
         */
        @Suppress("UNUSED")
        val characterImage: ImageView = view.findViewById(R.id.img_character)

        /**
         * Icon view whose text and visibility mark blocked or blacklisted characters.
         */
        @Suppress("UNUSED")
        val statusIcon: QUANEFENAppIcon = view.findViewById(R.id.icon_status)
    }

    //---------------------------------------------------------------------
    // ユーザーインタフェース(オーバーライド：RecyclerView.Adapter)
    //---------------------------------------------------------------------

    // View を生成する
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view: View = LayoutInflater.from(context).inflate(
            R.layout.row_character_icon_list, parent, false
        )
        return CharacterIconViewHolder(view)
    }

    // ViewHolder と データを関連づける
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Items that are not AddressBookCharacterDto return early, leaving the recycled row with
        // whatever it showed last.
        val viewHolder = holder as CharacterIconViewHolder
        // キャラクター情報
        val dto = items[position] as? AddressBookCharacterDto
            ?: return
        // 表示情報
        viewHolder.statusIcon.let { statusIcon ->
            viewHolder.characterImage.let { characterImage ->
                // 利用制限 / BlackList
                if (dto.isBlocked) {
                    // isBlocked is checked before isBlackList, so a character with both flags
                    // shows the block icon.
                    characterImage.setImageResource(R.drawable.ic_character_no_image)
                    statusIcon.setText(R.string.ICON_app_block)
                    statusIcon.setVisibility(View.VISIBLE)
                }
                else if (dto.isBlackList) {
                    characterImage.setImageResource(R.drawable.ic_character_no_image)
                    statusIcon.setText(R.string.ICON_app_black)
                    statusIcon.setVisibility(View.VISIBLE)
                }
                else {
                    // URL解決：ゲーム文字列優先、空なら文字列データ
                    val imgUrlTemplate = GameDataCache.instance.getGameStringByKey("IMG_CHARACTER_FACE")
                        .ifEmpty { GameDataCache.instance.getStringByKey("IMG_CHARACTER_FACE") }
                    // The template is filled with the portrait value and the stored image update
                    // time as text. A different stored time gives a different URL, and so a
                    // different Picasso cache key.
                    val imgUrl = ResourceUtil.resolveString(
                        context, imgUrlTemplate,
                        listOf(
                            dto.portrait,
                            SettingUtil.getCharacterImageUpdatedTime().toString()
                        )
                    )
                    // 読み込み中・失敗時の画像
                    val placeholderId: Int? = R.drawable.ic_character_no_image
                    // placeholderId is always assigned ic_character_no_image here, so the elvis
                    // resolves to it; common_null would be used only if placeholderId were null.
                    val fallbackId = placeholderId ?: R.drawable.common_null
                    // A failure while the request is being built or started is caught here, and
                    // the fallback drawable is set directly through HashUtils.setImage.
                    try {
                        val request = Picasso.get().load(imgUrl)
                        // The error drawable covers failures reported by Picasso after the load
                        // starts, which the catch block cannot see.
                        request.error(fallbackId)
                        // The callback wraps a SuccessCallbackHolder built with null and a
                        // LoadImageWithFallback built from the same URL, fallback id and target
                        // view.
                        request.into(
                            characterImage,
                            ImageUtil.Companion.LoadResultHandler(
                                SuccessCallbackHolder(null),
                                LoadImageWithFallback(imgUrl, fallbackId, characterImage, null)
                            )
                        )
                    } catch (e: Exception) {
                        HashUtils.setImage(characterImage, fallbackId)
                    }
                    // Hidden in this branch so that a recycled row that showed a block icon does
                    // not keep it.
                    statusIcon.setVisibility(View.GONE)
                }
            }
        }
    }
}
