/*
 * Shows an item icon through data binding. Assigning itemIconData builds an ItemIcon.ItemIconState
 * from it, resolves the image URL and picks stain and label details according to viewState. It
 * then puts that state into the binding's observable field and binds at once. init inflates the
 * layout and creates the observable field before any data can arrive.
 */
package com.quanefen.sight.common.ui.app

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.databinding.DataBindingUtil
import androidx.databinding.ObservableField
import com.quanefen.sight.common.util.ResourceUtil
import com.quanefen.sight.common.util.SettingUtil
import com.square_enix.android_googleplay.ffxivcomapp_n.R
import app.databinding.StainSelectBinding
import activity.tracker.GameDataCache
import app.icon.ItemIcon

class CommonItemIcon @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Looked up once per instance at construction, then compared with each item's categoryId to
     * choose the stain-item look in catalog mode.
     */
    private val stainItemId = GameDataCache.instance.getGameIdByName("ITEM_CATEGORY_STAIN")

    private val binding: StainSelectBinding

    var itemIconData: ItemIcon.ItemIconData? = null
        set(value) {
            field = value
            // A null value is stored, but the last bound state stays on screen.
            value ?: return

            //バインディング表示データ
            val state = ItemIcon.ItemIconState()
            //アイコン画像アドレス
            state.imageUrl = if (value.imageUrl != null && (value.imageUrl.startsWith("https://") || value.imageUrl.startsWith("http://"))) {
                value.imageUrl
            } else {
                val iconUrlFormat = GameDataCache.instance.getGameStringByKey("IMG_ITEM_ICON")
                ResourceUtil.ResourceHelper.resolveString(context,
                    if (iconUrlFormat.isEmpty()) GameDataCache.instance.getStringByKey("IMG_ITEM_ICON") else iconUrlFormat,
                    listOf(
                        value.imageUrl.toString(),
                        SettingUtil.getLodestoneVersion()?.let { it.version.toString() } ?: ""
                    )
                )
            }

            //表示モードごとの情報切り替え
            when (viewState) {
                ItemIcon.ViewMode.VIEW_MODE_CATALOG_ITEM -> {
                    // Both modes index stains[0] and stains[1], so each item needs at least two
                    // stain entries; for stain-category items the main stain also carries bgColor
                    // and enables the long-press detail.
                    state.mainStain = if (value.categoryId != stainItemId) {
                        CommonStainIcon.StainIconData(color = value.stains[0].color, loadPalette = value.stains[0].loadPalette)
                    } else {
                        CommonStainIcon.StainIconData(bgColor = value.stains[0].bgColor, color = value.stains[0].color, showLongPressDetail = true)
                    }

                    state.subStain = CommonStainIcon.StainIconData(color = value.stains[1].color, loadPalette = value.stains[1].loadPalette)
                    state.highlighted = value.highlighted
                }
                ItemIcon.ViewMode.VIEW_MODE_USER_ITEM -> {
                    state.mainStain = value.stains[0]
                    state.subStain = value.stains[1]
                    //スタック数が2以上の時だけ数量を表示
                    if (value.stackSize >  1) {
                        state.amountText = value.amount.toString()
                    }
                    state.marked = (value.markFlag == 1)
                    state.label = value.label
                    state.satisfied = value.satisfied
                    state.highlighted = value.highlighted
                }
            }
            //バインディングに入れて再バインド
            binding.stains?.set(state)
            // Binds now rather than on the next frame, so the icon is already updated when this
            // setter returns.
            binding.executePendingBindings()
        }

    var viewState = ItemIcon.ViewMode.VIEW_MODE_CATALOG_ITEM

    //レイアウト読み込み
    init {
        val inflater = LayoutInflater.from(context)
        binding = DataBindingUtil.inflate(inflater, R.layout.common_item_icon, this, true)
        binding.stains = ObservableField()
    }
}
