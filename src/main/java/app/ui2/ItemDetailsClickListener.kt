/*
 * Opens the item details screen when a view is clicked, passing the item id and an optional HQ
 * value as intent extras.
 */
package app.ui2

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.view.View
import com.quanefen.sight.common.ui.app.SimpleItemDetails
import com.quanefen.sight.view.ItemDetailsActivity
import com.square_enix.android_googleplay.ffxivcomapp_n.R

class ItemDetailsClickListener(private val details: SimpleItemDetails, private val itemId: String, private val noHq: Boolean, private val hq: Int?) : View.OnClickListener {
    override fun onClick(v: View?) {
        val intent = Intent(details.context, ItemDetailsActivity::class.java)
        intent.putExtra("ITEM_ID", itemId)
        // The HQ extra is added only when noHq is false and hq is non-null; otherwise the intent
        // carries just ITEM_ID.
        if (!noHq) {
            hq?.let {
                intent.putExtra("HQ", it)
            }
        }
        details.context.startActivity(intent)

        // Below Android 14 the slide-from-bottom transition is applied; this cast requires the
        // details context to be an Activity.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            (details.context as Activity).overridePendingTransition(R.anim.slide_from_bottom, R.anim.hold)
        }
    }
}
