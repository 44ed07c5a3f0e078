/*
 * Handles a click on the service usage screen in one of two ways, chosen by the action code given
 * to the constructor. Action 0 builds a message dialog from the cached "Payment_InfoCoin"
 * definition. It fills the dialog's bottom container with the total coin count, a heading, the
 * paid and free counts and a guide note, all read from the activity's wallet. Any other code
 * launches the age verification screen through the activity's result launcher.
 */
package app.listeners

import android.content.Intent
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import activity.tracker.GameDataCache
import app.ui2.MessageDialog
import com.quanefen.sight.common.util.NumberUtil
import com.quanefen.sight.view.AgeVerificationActivity
import com.quanefen.sight.view.ServiceUsageActivity
import com.square_enix.android_googleplay.ffxivcomapp_n.R
import java.io.Serializable

/** PA013：当前所持精币 */
class ServiceUsageClickListener3(
    val activity: ServiceUsageActivity,
    val action: Int
) : View.OnClickListener {
    /**
     * Action 0 opens the coin breakdown dialog. Any other value opens the age check, which opens the
     * currency shop once the birth date is registered.
     */
    override fun onClick(v: View?) {
        when (action) {
            0 -> {
                val dialogInfo = GameDataCache.instance.findDialogByName("Payment_InfoCoin")
                val messageDialog = MessageDialog(activity, dialogInfo, null)

                val inflater = this.activity.layoutInflater
                // Layouts are inflated against the bottom container to get its layout params but
                // are not attached (false); addToBottomContainer adds them afterwards.
                val root = messageDialog.bottomContainer

                val messageLayout1 =
                    inflater.inflate(R.layout.dialog221, root, false) as? RelativeLayout
                val txtCount1 = messageLayout1?.findViewById<TextView?>(R.id.txt_count)
                if (txtCount1 != null) {
                    this.activity.wallet?.let {
                        // The total is paid plus free: 300 paid and 50 free shows 350, formatted.
                        // With no wallet loaded, the count-error string is shown instead.
                        val num = it.mogCoins.paid + it.mogCoins.free
                        txtCount1.text = NumberUtil.formatInt(num)
                    } ?: run {
                        txtCount1.text = this.activity.getString(R.string.common_format_count_error)
                    }
                }

                val sepHeader = TextView(this.activity)
                sepHeader.setText(R.string.pa013_header_classification)
                // This padding is in raw pixels, not dp: 8 above and 8 below the heading.
                val sepPadVal = 8
                sepHeader.setPadding(0, sepPadVal, 0, sepPadVal)
                val sepGravity = Gravity.CENTER_HORIZONTAL
                sepHeader.setGravity(sepGravity)

                // dialog222 is inflated twice, once labelled paid and once free, so each row is
                // its own view instance.
                val messageLayout2 = (inflater.inflate(R.layout.dialog222, root, false) as? RelativeLayout)
                    ?.apply {
                        findViewById<TextView>(R.id.txt_label)
                            ?.setText(R.string.pa013_header_payed_coin)
                        findViewById<TextView>(R.id.txt_count)?.apply {
                            // The qualified this is needed because inside apply, this refers to
                            // the TextView.
                            this@ServiceUsageClickListener3.activity.wallet?.let {
                                text = NumberUtil.formatInt(it.mogCoins.paid)
                            } ?: run {
                                text = this@ServiceUsageClickListener3.activity.getString(R.string.common_format_count_error)
                            }
                        }
                    }

                val messageLayout3 = (inflater.inflate(R.layout.dialog222, root, false) as? RelativeLayout)
                    ?.apply {
                        findViewById<TextView>(R.id.txt_label)
                            ?.setText(R.string.pa013_header_free_coin)
                        findViewById<TextView>(R.id.txt_count)?.apply {
                            this@ServiceUsageClickListener3.activity.wallet?.let {
                                text = NumberUtil.formatInt(it.mogCoins.free)
                            } ?: run {
                                text = this@ServiceUsageClickListener3.activity.getString(R.string.common_format_count_error)
                            }
                        }
                    }

                val messageLayout4 =
                    (inflater.inflate(R.layout.dialog202, root, false) as? LinearLayout)
                    ?.also {
                        it.findViewById<TextView>(R.id.txt_annotation)
                            ?.setText(R.string.pa013_guide_coin)
                    }

                messageDialog.addToBottomContainer(
                    messageLayout1, sepHeader, messageLayout2, messageLayout3, messageLayout4
                )
                messageDialog.show()
            }

            else -> {
                val intent = Intent(activity, AgeVerificationActivity::class.java).apply {
                    // The cast selects the Serializable overload of putExtra, so BIRTH_DATE is
                    // present but holds null.
                    putExtra("BIRTH_DATE", null as Serializable?)
                }
                // Nothing is launched when the launcher is null, but the transition override still
                // runs.
                this.activity.activityResultLauncher?.launch(intent)
                this.activity.overrideBackTransition(R.anim.slide_from_bottom)
            }
        }
    }
}
