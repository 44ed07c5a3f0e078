/*
 * Handles clicks on the retainer selection screen. Mode 0 opens the sales notification settings
 * screen for a result, and any other mode only clears the activity's busy flag.
 */
package app.listeners

import android.content.Intent
import android.view.View
import com.quanefen.sight.view.MarketListingRetainerSelectActivity
import com.quanefen.sight.view.MarketSalesNotificationSettingActivity
import com.square_enix.android_googleplay.ffxivcomapp_n.R

/**
 * リテイナーの選択画面でクリックされたときのリスナ。
 * @param activity アクティビティ
 * @param mode 実行モード
 */
class RetainerSelectClickListener3 (
        private val activity: MarketListingRetainerSelectActivity,
        private val mode: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (mode) {
            0 -> {
                //通知設定へのリンク
                val intent = Intent(activity, MarketSalesNotificationSettingActivity::class.java)
                val launcher = activity.activityResultLauncher
                // With no launcher, nothing is started, but the transition override below still
                // runs.
                launcher?.launch(intent)
                activity.overrideBackTransition(R.anim.slide_from_bottom)
            }

            else -> {
                activity.busy = false
            }
        }
    }
}
