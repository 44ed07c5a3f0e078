/*
 * Unregisters from the fragment's recyclerView when first called, so it must be added to that view
 * after the view is initialized.
 */
package app.ui

import android.view.View

// 初回のレイアウト変更で自身を解除するリスナー
class OneShotLayoutListener2(private val fragment : ReactionCharacterFragment) : View.OnLayoutChangeListener {
	override fun onLayoutChange(
			view: View, l: Int, t: Int, r: Int,
			b: Int, oldL: Int, oldT: Int, oldR: Int, oldB: Int
		                           ) = fragment.recyclerView.removeOnLayoutChangeListener(this)
}
