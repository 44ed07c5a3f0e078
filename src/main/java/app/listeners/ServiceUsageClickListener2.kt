/*
 * Handles two clicks on the service usage screen. Mode 0 builds a message dialog from the
 * "Payment_InfoPoint" dialog data and fills its bottom container with three inflated views: points
 * held, plan and maximum, then a button, then an annotation. Any other mode opens the currency
 * history screen with a slide-from-bottom transition. The plan label and the maximum both follow
 * the application's isPremium flag, so they always match each other.
 */
package app.listeners

import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import activity.tracker.GameDataCache
import app.ui2.MessageDialog
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.util.NumberUtil
import com.quanefen.sight.view.CurrencyHistoryActivity
import com.quanefen.sight.view.ServiceUsageActivity
import com.square_enix.android_googleplay.ffxivcomapp_n.R

/**
 * サービス利用状況画面のクリックリスナ
 * @param activity サービス利用状況画面
 * @param mode 実行モード
 *      0 … クポの有効期限についてのダイアログを表示
 *      それ以外 … 通貨履歴画面へ遷移
 */
class ServiceUsageClickListener2(private val activity: ServiceUsageActivity, private val mode: Int) :
      View.OnClickListener {

    override fun onClick(v: View) {
        when (mode) {
            0 -> {
                // The dialog's title and body come from cached game data looked up by this name.
                val dialog = GameDataCache.instance.findDialogByName(
                        "Payment_InfoPoint"
                )
                val dlg = MessageDialog(activity, dialog, null)
                val inflater = activity.layoutInflater
                val container: LinearLayout = dlg.bottomContainer

                //所持ポイント
                val pointView = inflater.inflate(R.layout.dialog223, container, false) as? LinearLayout
                //所持ポイントの値
                val countView: TextView? = pointView?.findViewById(R.id.txt_point)
                countView?.also { view ->
                    val wallet = activity.wallet
                    // The shown count is the size of the wallet's kupoNuts list, not a sum of
                    // values. With no wallet loaded, an error format string is shown instead.
                    val formatted = if (wallet != null) {
                        NumberUtil.formatInt(wallet.kupoNuts.size)
                    } else {
                        activity.getString(R.string.common_format_count_error)
                    }
                    view.text = formatted
                }
                //サービスプラン
                val planView: TextView? = pointView?.findViewById(R.id.txt_plan)
                val app = activity.applicationContext as SightApplication
                val premium = app.isPremium
                val planLabelId = if (premium) R.string.app_contract_course_premium else R.string.app_contract_course_free
                planView?.setText(planLabelId)
                //最大数
                val maxCountView: TextView? = pointView?.findViewById(R.id.txt_max_count)
                // A premium user sees maxPremiumPoints and anyone else sees maxNormalPoints,
                // matching the plan label chosen above.
                val maxPoint = if (premium) activity.maxPremiumPoints else activity.maxNormalPoints
                maxCountView?.text = maxPoint.toString()
                //ボタン
                val buttonView = inflater.inflate(R.layout.dialog201, container, false) as? RelativeLayout
                val buttonLabel: TextView? = buttonView?.findViewById(R.id.txt_btn)
                buttonLabel?.setText(R.string.pa012_button_kupo_expiration)
                // The button hands its click to ServiceUsageClickListener with mode 2, a different
                // class from this one.
                buttonView?.setOnClickListener(ServiceUsageClickListener(activity, 2))
                //注釈
                val annotationView = inflater.inflate(R.layout.dialog202, container, false) as? LinearLayout
                val annotationLabel: TextView? = annotationView?.findViewById(R.id.txt_annotation)
                annotationLabel?.setText(R.string.pa012_guide_kupo_expiration)

                // Views are added in this order, so points, then button, then annotation appear
                // top to bottom; any that failed the cast are passed as null.
                dlg.addToBottomContainer(
                        pointView,
                        buttonView,
                        annotationView
                )
                dlg.show()
            }

            else -> {
                //通貨履歴画面へ
                val intent = Intent(activity, CurrencyHistoryActivity::class.java)
                activity.startActivity(intent)
                activity.overrideBackTransition(R.anim.slide_from_bottom)
            }
        }
    }
}
