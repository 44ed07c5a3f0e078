/*
 * Sizes and fills a widget preview view for one of two positions, showing a sample NPC image, name
 * and trust row. It overrides the hook applySizeForPosition: position 0 gets a 160 by 200 dp box,
 * position 1 a 160 by 100 dp box, and both are centred.
 */
package app.ui

import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.square_enix.android_googleplay.ffxivcomapp_n.R

class NpcPreviewWidget : WidgetPreviewFragment()
{
	override fun applySizeForPosition(view : View, position : Int)
	{
		val displayMetrics = resources.displayMetrics
		// Copies the current layout params into FrameLayout params, so a position other than 0 or
		// 1 keeps its existing width and height; the view must already have layout params.
		val params =  FrameLayout.LayoutParams(view.layoutParams)

		when(position)
		{
			0 ->
			{
				// Converts dp to pixels using the screen density; at density 2.0, 160 dp becomes
				// 320 px, truncated by toInt.
				params.width = TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP,
					160f,
					displayMetrics
				                                        ).toInt()
				params.height = TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP,
					200f,
					displayMetrics
				                                         ).toInt()
			}
			1 ->
			{
				params.width = TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP,
					160f,
					displayMetrics
				                                        ).toInt()
				params.height = TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP,
					100f,
					displayMetrics
				                                         ).toInt()
			}
		}
		params.gravity = Gravity.CENTER
		view.layoutParams = params

		// Each lookup is null-safe, so a layout lacking one of these views skips that step; the
		// trust row is forced visible for the preview.
		view.findViewById<ImageView>(R.id.img_npc)?.setImageResource(R.drawable.widget_satisfaction_npc)
		view.findViewById<TextView>(R.id.txt_npc_name)?.setText(R.string.widget_satisfaction_preview_npc)
		view.findViewById<LinearLayout>(R.id.view_satisfaction_trust)?.visibility = View.VISIBLE
	}
}
