/*
 * Shows billing limits as a list of rows, each pairing an age band with a spending limit.
 * onCreateViewHolder inflates a row layout into a LimitViewHolder, and onBindViewHolder reads the
 * BillingLimit at that position from the inherited items list. It fills both texts from string
 * resources looked up by name.
 */
package app.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.util.StringUtils
import app.listeners.MiscUtils
import app.model4.BillingLimit
import com.quanefen.sight.common.util.NumberUtil
import com.quanefen.sight.common.util.ResourceUtil
import com.square_enix.android_googleplay.ffxivcomapp_n.R

class BillingLimitsAdapter(val context: Context) : BaseItemAdapter(MiscUtils.newEmptyList(context, "context")) {
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val vh = holder as? LimitViewHolder
        val item = items[position] as? BillingLimit
        // Zero marks an open end of the band. ageFrom 0 and ageTo 15 pick the under template with
        // "15", ageFrom 20 and ageTo 0 pick the over template with "20", and 16 and 19 pass both
        // values to the from-to template.
        val ageTextValue =
            if (item?.ageFrom == 0) ResourceUtil.resolveString(context, "pa111_header_age_under", StringUtils.singletonList(item!!.ageTo.toString()))
            else {
                if (item?.ageTo == 0) ResourceUtil.resolveString(context, "pa111_header_age_over", StringUtils.singletonList(item!!.ageFrom.toString()))
                else ResourceUtil.resolveString(context, "pa111_header_age_from_to", ArrayList(StringUtils.arrayAsList(arrayOf(item?.ageFrom.toString(), item?.ageTo.toString()))))
            }
        vh?.ageText?.text = ageTextValue
        // A limit of 0 means "no limit"; a missing limit shows nothing
        vh?.limitText?.text =
            if (item?.limit == 0) context.getString(R.string.pa111_guide_no_limit)
            else if (item?.limit == null) ""
            else ResourceUtil.resolveString(context, "pa111_guide_limit", StringUtils.singletonList(NumberUtil.formatInt(item!!.limit)))
    }

    override fun onCreateViewHolder(parent: RecyclerView, viewType: Int): RecyclerView.ViewHolder {
        val v = LayoutInflater.from(context).inflate(R.layout.row_billing_limits, parent, false)
        return LimitViewHolder(v)
    }

    inner class LimitViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Both views are looked up once per inflated row, so binding does not search the hierarchy
         * again.
         */
        val ageText: TextView = view.findViewById(R.id.txt_age)
        val limitText: TextView = view.findViewById(R.id.txt_limit)
    }
}
