/*
 * Lets for loops walk a ViewGroup's direct children and remove them in place.
 */
package app.sight.callback

import android.view.View
import android.view.ViewGroup

operator fun ViewGroup.iterator() = object : MutableIterator<View> {
	private var index = 0
	
	override fun hasNext() = index < childCount
	override fun next()
		= getChildAt(index++) ?: throw IndexOutOfBoundsException()
	
	override fun remove() {
		// Stepping the index back makes the next call return the child that shifted into the
		// removed slot.
		removeViewAt(--index)
	}
}
