/*
 * Sizes and fills a scrip widget preview for a chosen layout position. The position picks one of
 * four dp sizes, which are converted to pixels with the screen's display metrics. The view is then
 * centred in its frame. Finally, the four scrip slots (two crafter, two gatherer) get fixed icons
 * and their count and max texts.
 */
package app.ui

import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout

import com.square_enix.android_googleplay.ffxivcomapp_n.R

class ScripWidgetSizer : WidgetPreviewFragment() {
    /**
     * Any pos outside 0..3 matches no branch, so the width and height stay as copied from the
     * view's current params.
     */
    override fun applySizeForPosition(view: View, pos: Int) {
        val m: DisplayMetrics = resources.displayMetrics
        // Copying the existing params keeps every field this method doesn't set, such as margins.
        val lp = FrameLayout.LayoutParams(view.layoutParams)

        when (pos) {
            0 -> {
                // For example, at density 2.0, 160 dp becomes 320 px; toInt truncates any
                // fraction.
                lp.width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 160f, m).toInt()
                lp.height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 200f, m).toInt()
            }
            1 -> {
                lp.width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 200f, m).toInt()
                lp.height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 200f, m).toInt()
            }
            2 -> {
                lp.width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 160f, m).toInt()
                lp.height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100f, m).toInt()
            }
            3 -> {
                lp.width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 240f, m).toInt()
                lp.height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 200f, m).toInt()
            }
        }
        // Gravity is set after the when, so every pos is centred, including unmatched ones.
        lp.gravity = Gravity.CENTER
        // The view only picks up the new size once this new params object is assigned back to it.
        view.layoutParams = lp

        // ■ アイコン画像設定 (全モード同じ画像を使用)
        setIconImage(view, R.id.view_scrip_crafter_1, R.drawable.widget_scrip_icon_33914)
        setIconImage(view, R.id.view_scrip_crafter_2, R.drawable.widget_scrip_icon_41785)
        setIconImage(view, R.id.view_scrip_gatherer_1, R.drawable.widget_scrip_icon_33913)
        setIconImage(view, R.id.view_scrip_gatherer_2, R.drawable.widget_scrip_icon_41784)

        // ■ 数値設定
        setCountText(view, R.id.view_scrip_crafter_1, R.id.txt_count, -1) // 現在値
        setCountText(view, R.id.view_scrip_crafter_2, R.id.txt_count, -1)
        setCountText(view, R.id.view_scrip_gatherer_1, R.id.txt_count, -1)
        setCountText(view, R.id.view_scrip_gatherer_2, R.id.txt_count, -1)

        // All four slots share the same max of 4000.
        setCountText(view, R.id.view_scrip_crafter_1, R.id.txt_max, 4000) // 上限値
        setCountText(view, R.id.view_scrip_crafter_2, R.id.txt_max, 4000)
        setCountText(view, R.id.view_scrip_gatherer_1, R.id.txt_max, 4000)
        setCountText(view, R.id.view_scrip_gatherer_2, R.id.txt_max, 4000)
    }

    companion object {
        /**
         * A value of 0 selects the 160×200 dp branch of applySizeForPosition.
         */
        const val DEFAULT_MODE = 0
    }
}
