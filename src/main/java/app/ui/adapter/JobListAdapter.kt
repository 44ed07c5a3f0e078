/*
 * Fills grid rows from a mixed items list, drawing only entries that are JobInfo. A row whose
 * jobId is null is collapsed. Any other row shows an icon resolved from iconName through a theme
 * attribute, plus a label. A tap goes through ClickDispatcher with code 28, this adapter and the
 * row's JobInfo. The app language is read once, at construction, and decides which name is shown.
 */
package app.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import app.model2.JobInfo
import app.ui.click.ClickDispatcher
import com.quanefen.sight.common.ui.app.ExpandableGridView
import com.quanefen.sight.common.util.ResourceUtil
import com.quanefen.sight.common.util.SettingUtil
import com.square_enix.android_googleplay.ffxivcomapp_n.R

class JobListAdapter(
    val context: Context,
    val gridView: ExpandableGridView?,
    val listener: JobSelectListener
) : BaseAdapter() {

    var items: ArrayList<Any?> = arrayListOf<Any?>()
    /**
     * Captured once, so a language change after construction shows only in a newly built adapter.
     */
    val language: String = SettingUtil.getAppLanguage()

    override fun getCount(): Int = items.size

    override fun getItem(position: Int): Any? = items[position]

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val item: JobInfo? = getItem(position) as? JobInfo
        val targetView = convertView ?: LayoutInflater.from(context).inflate(R.layout.row_schedule_job_list, parent, false)

        // Null or non-JobInfo entries return the view untouched, so a recycled convertView keeps
        // the previous row's content and visibility.
        if (item == null ) return targetView

        if (item.jobId != null) {
            targetView.findViewById<ImageView?>(R.id.img_job)?.apply {
                setImageResource(ResourceUtil.ResourceHelper.getAttrResourceId(context, item.iconName))
            }
            targetView.findViewById<TextView?>(R.id.txt_job)?.apply {
                // jobId 0 (DEFAULT_ID) shows the "unspecified" string. Any other id shows nameJa
                // when language is exactly "ja", otherwise name.
                text = if (item.jobId != DEFAULT_ID) if (language == "ja") item.nameJa else item.name else context.getString(R.string.schedule_job_unspecified)
            }
            targetView.setOnClickListener(ClickDispatcher(28, this, item))
            targetView.visibility = View.VISIBLE
        } else {
            // The hidden row still counts in getCount and keeps its grid position.
            targetView.visibility = View.GONE
        }
        return targetView
    }

    interface JobSelectListener {
        fun onJobClick(info: JobInfo)
    }

    companion object {
        const val DEFAULT_ID = 0
    }
}
