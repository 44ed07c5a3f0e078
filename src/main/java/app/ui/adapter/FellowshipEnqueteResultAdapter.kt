/*
 * Binds each poll option to a result row showing its icon, answer text, a marker for the
 * most-chosen option, a vote icon for the user's pick and a bar scaled against maxCount. The
 * caller sets maxCount and selectedIndex, and getView reads both on every bind, so the list must
 * be redrawn after either changes.
 */
package app.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ProgressBar
import android.widget.TextView
import app.model.PollOption
import com.quanefen.sight.common.util.ResourceUtil
import com.square_enix.android_googleplay.ffxivcomapp_n.R

class FellowshipEnqueteResultAdapter(val context: Context, val items: ArrayList<PollOption>) : BaseAdapter(){
    /**
     * Upper bound of every row's bar; at the default of 0 the bar has no range to fill.
     */
    var maxCount = 0
    /**
     * A row shows the vote icon only when its option index equals this value, so the default -1
     * marks no option unless one carries that index.
     */
    var selectedIndex = -1

    override fun getCount(): Int {
        return items.size
    }

    override fun getItem(position: Int): Any {
        return items[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View? {
        // An item that is not a PollOption leaves the recycled view as it was.
        val item = getItem(position) as? PollOption ?: return convertView
        val view: View?
        if (convertView != null) {
            view = convertView
        } else {
            val inflater = LayoutInflater.from(context)
            view = inflater.inflate(R.layout.column_fellowship_enquete_result, parent, false)
        }

        val iconAnswerText = view?.findViewById<TextView>(R.id.icon_answer)
        iconAnswerText?.setText(item.icon)

        val answerText = view?.findViewById<TextView>(R.id.txt_answer)
        answerText?.text = item.answerText
        answerText?.requestLayout()

        val answerMostIconText = view?.findViewById<TextView>(R.id.icon_answer_most)
        if (item.most) {
            answerMostIconText?.text = ResourceUtil.ResourceHelper.resolveString(
                context,
                "ICON_app_fellow_question_most",
                null
            )
        } else {
            // Recycled rows may still hold the marker from a most-chosen option, so it is cleared
            // here.
            answerMostIconText?.text = ""
        }

        val answerVoteIcon = view?.findViewById<View>(R.id.icon_answer_vote)

        answerVoteIcon?.setVisibility(if (selectedIndex != item.index) View.INVISIBLE else View.VISIBLE)

        val progressBar = view?.findViewById<ProgressBar>(R.id.progress_answer_ratio)

        progressBar?.max = maxCount

        // The most-chosen option draws its count on the secondary layer, and the other layer is
        // zeroed so a recycled row keeps no stale fill.
        if (!item.most) {
            progressBar?.progress = item.answerCount
            progressBar?.secondaryProgress = 0
        } else {
            progressBar?.progress = 0
            progressBar?.secondaryProgress = item.answerCount
        }

        val answerCountText = view?.findViewById<TextView>(R.id.txt_progress_answer_count)
        answerCountText?.text = item.answerCount.toString()

        return view
    }
}
