/*
 * Loads a help page into the home screen's web helper, choosing the "guide" section for mode 0 and
 * "qa" for any other mode.
 */
package app.listeners

import android.view.View
import com.quanefen.sight.view.HomeActivity

/**
 * ホーム画面ヘルプメニューでクリック(タップ）されたときのリスナ
 * @param activity ホーム画面アクティビティ
 * @param tag 読み込み対象
 * @param mode 実行モード
 *      0 … ガイド("guide")
 *      それ以外 … よくある質問("qa")
 */
class HomeHelpClickListener (
        private val activity: HomeActivity,
        private val tag: String?,
        private val mode: Int
      ) : View.OnClickListener {

    override fun onClick(v: View) {
        when (mode) {
            0 -> {
                val dialog = activity.webHelper
                // The tag must be non-null here; a null tag throws when clicked.
                dialog.load(tag!!, "guide")
            }
            else -> {
                val dialog = activity.webHelper
                dialog.load(tag!!, "qa")
            }
        }
    }
}
