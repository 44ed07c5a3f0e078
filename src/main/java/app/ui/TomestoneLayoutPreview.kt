/*
 * Sizes a tomestone widget preview to one of four fixed dp sizes, chosen by the position the base
 * fragment passes in. If the inflated layout has a tomestone block, it is filled with a sample
 * icon, an empty current count and a maximum of 2000. In every case the params end up centred and
 * are set back on the view.
 */
package app.ui

import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import com.square_enix.android_googleplay.ffxivcomapp_n.R

class TomestoneLayoutPreview : WidgetPreviewFragment() {

    companion object {
        const val MODE_DEFAULT2 = 0
    }

    /**
     * Positions 0 to 3 map to 160x200, 200x200, 160x100 and 240x200 dp. For example, on a screen
     * with density 2.0, position 2 gives 320x200 px.
     */
    override fun applySizeForPosition(view: View, position: Int) {
        val metrics = resources.displayMetrics
        // The params are copied from the view's current ones, so any position outside 0 to 3 keeps
        // its original width and height.
        val params = FrameLayout.LayoutParams(view.layoutParams)
        if (position == 0) {
            params.width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 160f, metrics).toInt()
            params.height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 200f, metrics).toInt()
        } else if (position == 1) {
            params.width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 200f, metrics).toInt()
            params.height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 200f, metrics).toInt()
        } else if (position == 2) {
            params.width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 160f, metrics).toInt()
            params.height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100f, metrics).toInt()
        } else if (position == 3) {
            params.width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 240f, metrics).toInt()
            params.height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 200f, metrics).toInt()
        }

        val tome = view.findViewById<View>(R.id.view_tomestone_1)
        // Layouts without the tomestone block are only centred.
        if (tome == null) {
            params.gravity = Gravity.CENTER
            view.layoutParams = params
            return
        }

        setIconImage(view, R.id.view_tomestone_1, R.drawable.widget_tomestone_icon_28)
        // A count of -1 takes the empty-count branch of setCountText, so the current value shows a
        // placeholder while the maximum shows 2000 formatted.
        setCountText(view, R.id.view_tomestone_1, R.id.txt_count, -1)
        setCountText(view, R.id.view_tomestone_1, R.id.txt_max, 2000)
        params.gravity = Gravity.CENTER
        view.layoutParams = params
    }
}
