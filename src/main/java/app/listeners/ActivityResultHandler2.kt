/*
 * Forwards an activity result's data to the optional callback, but only when the result code is
 * RESULT_OK; kind 0 forwards even null data.
 */
package app.listeners

import android.app.Activity
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import com.quanefen.sight.view.SightBaseActivity

internal class ActivityResultHandler2(
	private val target: SightBaseActivity.IntentResultCallback?,
	private val kind: Int
) : ActivityResultCallback<ActivityResult> {
	override fun onActivityResult(result: ActivityResult) {
		if (kind == 0) {
			if (result.resultCode != Activity.RESULT_OK) {
				return
			}
			target?.onResult(result.data)
			return
		}
		// Any kind other than 0 also drops results that carry no data.
		if (result.data == null) {
			return
		}
		if (result.resultCode != Activity.RESULT_OK) {
			return
		}
		target?.onResult(result.data)
	}
}
