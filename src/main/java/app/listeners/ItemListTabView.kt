/*
 * Keeps a tab strip's look in step with which tab is selected, enabled or locked, and detects
 * short taps anywhere on the screen. selectTab stores the new index in selectedTab and then
 * retints the background and icon text of every unlocked tab. updateTabState repaints one tab from
 * its enabled flag and selectedTab, so it should run after selectTab when both change. Touch
 * dispatch records where a press began and, on release, passes presses that barely moved to
 * onTapped, while every event still goes on to the normal dispatch.
 */
package app.listeners

import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.viewpager2.widget.ViewPager2
import androidx.core.content.ContextCompat
import app.graphics.DrawableUtils
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.quanefen.sight.common.ui.app.SimpleItemDetails
import com.quanefen.sight.common.util.ResourceUtil
import com.quanefen.sight.view.SightBaseActivity
import com.google.android.material.tabs.TabLayout
import com.square_enix.android_googleplay.ffxivcomapp_n.R
import kotlin.math.abs

/**
 * アイテムリストのタブ表示用View
 */
open class ItemListTabView : SightBaseActivity() {

    internal var pager: ViewPager2? = null

    internal var tabLayout: TabLayout? = null

    internal var itemDetails: SimpleItemDetails? = null

    internal var contentView2: View? = null

    internal class TabIndex(val index: Int?)

    /**
     * The index that selectTab, updateTabState and refreshTabs compare against. It starts at
     * DEFAULT_TAB, which is 0.
     */
    internal var selectedTab = DEFAULT_TAB

    companion object {
        const val DEFAULT_TAB = 0
    }

    private var touchDownX = 0f
    private var touchDownY = 0f

    /**
     * A tap is a release less than 10 pixels from the press on both axes. For example, a press at
     * (100, 200) released at (108, 195) gives differences of 8 and 5, so onTapped runs. A release
     * at (112, 200) gives 12 on the x axis, so it does not.
     */
    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                touchDownX = event.x
                touchDownY = event.y
                return super.dispatchTouchEvent(event)
            }
            MotionEvent.ACTION_UP -> {
                val diffX = abs(event.x - touchDownX)
                val diffY = abs(event.y - touchDownY)
                if (diffX<10f && diffY<10f)
                    onTapped(event)
            }
        }
        return super.dispatchTouchEvent(event)
    }

    open fun onTapped(event: MotionEvent) {}

    /**
     * These tab indices are skipped by selectTab and keep their current colours. updateTabState
     * does not check this list.
     */
    internal var lockedTabs = arrayListOf<Int>()

    internal fun selectTab(index: Int) {

        // This is assigned before the loop because the loop compares each index with selectedTab.
        selectedTab = index

        tabLayout?.let { tabs ->

            val cnt = tabs.tabCount
            for (i in 0 until cnt) {
                val tab = tabs.getTabAt(i)
                val view = tab?.customView ?: continue
                // ロックされたタブの表示は変更しない
                if (lockedTabs.contains(i)) continue
                val item = view.findViewById<RelativeLayout>(R.id.view_item)
                val colorRes = if(i != selectedTab)
                    ResourceUtil.getAttrResourceId(this, "ItemListTabBgNormalColor")
                else
                    ResourceUtil.getAttrResourceId(this, "ItemListTabBgSelectedColor")
                val bg = item?.background
                if (item != null && bg != null) {
                    // Drawables made from the same resource share state. mutate keeps the tint on
                    // this view only.
                    var target: Drawable = bg.mutate()
                    if (bg is LayerDrawable) {
                        // For a layered background, only the layer with id item_tint is tinted. If
                        // there is no such layer, the whole drawable is tinted.
                        target = (target as? LayerDrawable)?.findDrawableByLayerId(R.id.item_tint) ?: target
                    }
                    DrawableUtils.DrawableTinter.tint(target, ContextCompat.getColor(this, colorRes))
                    item.invalidate()
                }
                val ic = view.findViewById<QUANEFENAppIcon>(R.id.icon_item)
                ic.setTextColor(
                        ResourceUtil.getColor(this,
                                if (i != selectedTab) "ItemListTabTxtDisableColor"
                                else "ItemListTabTxtEnableColor"))
            }
        }
    }

    internal fun updateTabState(index: Int, enabled: Boolean) {
        val tab = tabLayout ?: return
        // The tab views are reached through the TabLayout's first child, and each tab is that
        // child's child at the same index.
        val innerTabs = tab.getChildAt(0) as? ViewGroup
        val innerTab = innerTabs?.getChildAt(index) as? ViewGroup
        innerTab?.isEnabled = enabled

        val parent = innerTab?.findViewById<RelativeLayout>(R.id.view_item)

        // Being disabled wins over being selected. A disabled tab 1 gets the disable colour even
        // when selectedTab is 1.
        val theme = when {
            !enabled -> "ItemListTabBgDisableColor"
            index != selectedTab -> "ItemListTabBgNormalColor"
            else -> "ItemListTabBgSelectedColor"
        }
        val colorTheme = ResourceUtil.getAttrResourceId(this, theme)
        val bg = parent?.background

        if (parent != null && bg != null) {
            var target: Drawable = bg.mutate()
            if (bg is LayerDrawable) {
                target = (target as? LayerDrawable)?.findDrawableByLayerId(R.id.item_tint) ?: target
            }
            DrawableUtils.DrawableTinter.tint(target, ContextCompat.getColor(this, colorTheme))
            parent.invalidate()
        }

        val ic = innerTab?.findViewById<QUANEFENAppIcon>(R.id.icon_item) ?: return
        // A disabled tab loses its icon text, and the method returns before any text colour is
        // set.
        if (!enabled) {
            ic.text = null
            return
        }
        // タブ位置: 0 = バッグ, 1 = アーマリーチェスト, 2 = 通貨
        when (index) {
            // Indices other than 0, 1 and 2 keep whatever icon text they already had.
            0 ->
                ic.setText(R.string.ICON_item_storage_bag)
            1 ->
                ic.setText(R.string.ICON_item_storage_ac)
            2 ->
                ic.setText(R.string.ICON_item_storage_currency)
        }
        val colorFor = ResourceUtil.getColor(this,
                if (index != selectedTab) "ItemListTabTxtDisableColor"
                else "ItemListTabTxtEnableColor")
        ic.setTextColor(colorFor)
    }

    /**
     * This toggles only the enabled flag. Colours and icons are changed only by selectTab or
     * updateTabState.
     */
    internal fun setAllTabsEnabled(enabled: Boolean) {
        val tab = tabLayout ?: return
        val innerTabs = tab.getChildAt(0) as? ViewGroup
        val cnt = tab.tabCount
        for (i in 0 until cnt) {
            val innerTab = innerTabs?.getChildAt(i) as? ViewGroup
            innerTab?.isEnabled = enabled
        }
    }

    open fun setQuery(query: String) {
        defaultQuery = query
    }

    open fun refreshTabs() {
        // 通貨タブ(2)では非表示にする
        val visible = selectedTab != 2
        setActionItemVisible(visible)
        setSearchVisible(visible)
    }
}
