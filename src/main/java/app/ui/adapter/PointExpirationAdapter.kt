/*
 * Fills a list view with rows that show when batches of points expire, one row for each entry in
 * items. getView inflates a row or reuses one. It uses the row position and the premium flag to
 * decide whether the row falls inside the allowed point count, then sets text, visibility, border
 * and background tint. Entries that are not KupoNutsResponse objects show as blank rows but still
 * get an enable or disable tint. Rows that expire within a week show an alert icon and take the
 * expired tint, which wins over the other two.
 */
package app.ui.adapter

import activity.tracker.GameDataCache
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.LayerDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import app.graphics.DrawableUtils
import app.util.StringUtils
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.quanefen.sight.common.ui.app.RoundedCornersRelativeLayout
import com.quanefen.sight.common.util.ResourceUtil
import com.quanefen.sight.dto.response.KupoNutsResponse
import com.square_enix.android_googleplay.ffxivcomapp_n.R
import androidx.core.content.ContextCompat
import java.util.Calendar

class PointExpirationAdapter(val context: Context) : BaseAdapter() {
    /**
     * Holds mixed entries; getView casts each one with as?, so a value of any other type is drawn
     * as an empty row instead of throwing.
     */
    val items = arrayListOf<Any>()

    /**
     * Read once when the adapter is created; getView treats null the same as false.
     */
    val premium = SightApplication.isPremium
    /**
     * Row-count limits, looked up once; getView compares the zero-based row position against them.
     */
    val maxPointsNormal = GameDataCache.instance.getIdByName("PAYMENT_POINT_MAX_ROLE_NORMAL")
    val maxPointsPremium = GameDataCache.instance.getIdByName("PAYMENT_POINT_MAX_ROLE_PREMIUM")

    override fun getCount() = items.size

    override fun getItem(position: Int) = items[position]

    /**
     * Ids are just positions, so they change whenever items is reordered.
     */
    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val item = getItem(position) as? KupoNutsResponse

        // A recycled row may still carry state from another position, so every branch below resets
        // visibility, border and tint.
        var view = convertView
        if (view == null) {
            val inflater = LayoutInflater.from(context)
            view = inflater.inflate(R.layout.column_point_expiration_date, parent, false)
        }

        val layout = view!!.findViewById<RoundedCornersRelativeLayout>(R.id.view_layout)
        val imgPoint = view.findViewById<ImageView>(R.id.img_point)
        val txtDate = view.findViewById<TextView>(R.id.txt_date)
        val txtTime = view.findViewById<TextView>(R.id.txt_time)
        val imgAlert = view.findViewById<QUANEFENAppIcon>(R.id.icon_alert)

        // True when the row lies inside the limit: with a normal limit of 3, positions 0 to 2 are
        // true and positions 3 and up are false.
        val maxPoint = if (premium != null && premium) {
            position < maxPointsPremium
        } else {
            position < maxPointsNormal
        }

        // entries expiring within the next seven days are flagged as expiring
        val calendar = Calendar.getInstance()
        calendar.add(Calendar.DAY_OF_WEEK, 7)
        val compare = calendar.timeInMillis

        if (item != null) {
            // items
            if (!maxPoint) {
                layout?.setBorderStroke(1, Color.WHITE, 4, 4)
            } else {
                layout?.setBorderStroke(1, Color.WHITE, 0, 0)
            }
            imgPoint?.visibility = View.VISIBLE
            txtDate?.text = ResourceUtil.ResourceHelper.resolveTextWithDates(context, "kupo_expiration_date", null, StringUtils.toDateList(item.expiredAt))
            txtDate?.visibility = View.VISIBLE
            txtTime?.text = ResourceUtil.ResourceHelper.resolveTextWithDates(context, "kupo_expiration_time", null, StringUtils.toDateList(item.expiredAt))
            txtTime?.visibility = View.VISIBLE
            // The alert shows when the expiry is at or before one week from now, which includes
            // dates already passed.
            imgAlert?.visibility = if (item.expiredAt > compare) View.GONE else View.VISIBLE
        } else {
            // nothing
            layout?.setBorderStroke(0, 0, 0, 0)
            imgPoint?.visibility = View.GONE
            txtDate?.visibility = View.GONE
            txtTime?.visibility = View.GONE
            imgAlert?.visibility = View.GONE
        }

        // Tint order: expiring soon first, then rows inside the limit get the enable colour and
        // the rest the disable colour; blank rows never reach the first case.
        if (item != null && item.expiredAt <= compare) {
            val bgExpiredColor = ResourceUtil.ResourceHelper.getAttrResourceId(context, "PointDetailsBgExpiredColor")

            val background = view.background
            if (background != null) {
                // mutate keeps the tint from spreading to other views that share the same drawable
                // state.
                var drawable = background.mutate()
                if (background is LayerDrawable) {
                    // Only the layer with id item_tint is tinted when it exists; otherwise the
                    // whole drawable is tinted.
                    drawable = (drawable as? LayerDrawable)?.findDrawableByLayerId(R.id.item_tint) ?: drawable
                }
                context?.let {
                    DrawableUtils.DrawableTinter.tint(drawable, ContextCompat.getColor(it, bgExpiredColor))
                }
                // Forces a redraw so a reused row shows its new tint.
                view.invalidate()
            }
        } else if (maxPoint) {
            val bgEnableColor = ResourceUtil.ResourceHelper.getAttrResourceId(context, "PointDetailsBgEnableColor")

            val background = view.background
            if (background != null) {
                var drawable = background.mutate()
                if (background is LayerDrawable) {
                    drawable = (drawable as? LayerDrawable)?.findDrawableByLayerId(R.id.item_tint) ?: drawable
                }
                context?.let {
                    DrawableUtils.DrawableTinter.tint(drawable, ContextCompat.getColor(it, bgEnableColor))
                }
                view.invalidate()
            }
        } else {
            val bgDisableColor = ResourceUtil.ResourceHelper.getAttrResourceId(context, "PointDetailsBgDisableColor")

            val background = view.background
            if (background != null) {
                var drawable = background.mutate()
                if (background is LayerDrawable) {
                    drawable = (drawable as? LayerDrawable)?.findDrawableByLayerId(R.id.item_tint) ?: drawable
                }
                context?.let {
                    DrawableUtils.DrawableTinter.tint(drawable, ContextCompat.getColor(it, bgDisableColor))
                }

                view.invalidate()
            }
        }

        return view
    }
}
