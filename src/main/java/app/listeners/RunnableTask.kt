/*
 * Deferred task dispatched by kind, where only kind 0 does any work. It calls
 * ImageUtil.blurViewBackground with the two frames and factor 0.1, then fades out the loading
 * view.
 */
package app.listeners

import android.widget.FrameLayout
import app.image.ImageUtil
import com.quanefen.sight.view.CharacterConfirmationActivity

internal class RunnableTask(
	private val kind: Int,
	private val argv1: Any?,
	private val argv3: Any?,
	private val argv2: Any?,
	private val argv4: Any?
) : Runnable {

	/**
	 * Builds a kind 0 task: the second activity goes into argv2 and the second frame into argv4,
	 * matching the casts in run.
	 */
	constructor(acti: CharacterConfirmationActivity, view1: FrameLayout, view2: FrameLayout, acti2: CharacterConfirmationActivity):
	this(0, acti, view1, acti2, view2)

	override fun run() {
		if (kind == 0) {
			ImageUtil.blurViewBackground(this.argv1 as CharacterConfirmationActivity, this.argv3 as FrameLayout, this.argv4 as FrameLayout, 0.1)
			(this.argv2 as CharacterConfirmationActivity).fadeOutLoadingView()
		}
	}
}
