/*
 * Shows one inventory item as a row with its icon, its name plus an optional quality mark, and a
 * stack count. The constructor inflates the layout and keeps the four child views. setup fills
 * them from one ItemEntry. The icon URL is built from a GameDataCache template, the icon name and
 * the image server version, and Picasso loads it asynchronously.
 */
package com.quanefen.sight.common.ui.app

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import activity.tracker.GameDataCache
import com.quanefen.sight.common.util.ResourceUtil
import com.quanefen.sight.common.util.SettingUtil
import com.square_enix.android_googleplay.ffxivcomapp_n.R
import app.image.ImageUtil.Companion.LoadResultHandler
import app.image.LoadImageWithFallback
import app.image.SuccessCallbackHolder
import com.squareup.picasso.Picasso
import app.model.InventoryModels
import app.util.HashUtils

class Announce012(context: Context?, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    var itemIcon : ImageView? = null
    var itemName : TextView? = null
    var stackView : LinearLayout? = null
    var stackText : TextView? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.announce012, this)
        itemIcon = findViewById(R.id.img_item)
        itemName = findViewById(R.id.txt_item)
        stackView = findViewById(R.id.view_stack)
        stackText = findViewById(R.id.txt_stack)
    }

    fun setup(item: InventoryModels.ItemEntry) {
        val imgUrl = itemIcon
        val imgBaseUrl = context

        //画像取得
        val pictureName = item.item.icon

        // The game-specific string is tried first. The general string under the same key is used
        // only when the first one comes back empty.
        var baseImgUrl = GameDataCache.instance.getGameStringByKey("IMG_ITEM_ICON")
        if (baseImgUrl.isEmpty()) {
            baseImgUrl = GameDataCache.instance.getStringByKey("IMG_ITEM_ICON")
        }

        // 画像サーバーバージョン
        val cdnVersion = SettingUtil.getLodestoneVersion()
        // With no stored version, an empty string still fills the second parameter, so the list
        // always has two entries in the order the template expects.
        val cdnVersionStr = if(cdnVersion == null) "" else "${cdnVersion.version}"

        // 取得した文字列のパラメータを置き換える
        val imgUrlReplaced = ResourceUtil.resolveString(
            imgBaseUrl, baseImgUrl,
            listOf<Any>(
                pictureName ?: "",
                cdnVersionStr
            )
        )

        // イメージを読み込む
        try {
            // 表示するURL、リトライ回数、表示するImageView、画像取得非同期ロード中・ロード完了時に実行する処理
            val request = Picasso.get().load(imgUrlReplaced)
            // common_null is shown when the load fails.
            request.error(R.drawable.common_null)
            // The load runs asynchronously. LoadResultHandler gets an empty success holder and a
            // fallback built from the same URL, the common_null drawable and the target view.
            request.into(imgUrl,
                LoadResultHandler(
                    SuccessCallbackHolder(null),
                    LoadImageWithFallback(imgUrlReplaced, R.drawable.common_null, imgUrl!!, null)
                )
            )
        } catch (e: Exception) {
            // This runs only if building or starting the request throws, and the icon then shows
            // common_null straight away.
            if (imgUrl != null) {
                HashUtils.setImage(imgUrl, R.drawable.common_null)
            }
        }

        //アイテム名
        val isHQ = item.item.hq?.toInt() == 1
        val isMasterPieace = item.item.masterpiece?.toInt() == 1
        var hqIcon = ""
        // HQ is checked first, so an entry with both hq and masterpiece equal to 1 gets only
        // ICON_hq. A null flag counts as not set, and the space before the mark is added either
        // way.
        if (isHQ) {
            hqIcon = context.getString(R.string.ICON_hq)
        } else if (isMasterPieace) {
            hqIcon = context.getString(R.string.ICON_masterpiece)
        }
        val name = "${item.itemDetails.name} $hqIcon"
        itemName?.text = name

        //個数
        val stackNum = item.item.stack
        stackText?.text = "$stackNum"
        // Example: maxStack 99 on a normal item shows the count, while maxStack 1, or any
        // masterpiece, hides it.
        stackView?.visibility = if (item.itemDetails.maxStack.toInt() > 1 && !isMasterPieace ) View.VISIBLE else View.GONE
    }
}
