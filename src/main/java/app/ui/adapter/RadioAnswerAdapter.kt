/*
 * Fills a list with radio answers. getView reuses or inflates a row, shows the answer text and its
 * checked state, and routes clicks on the row and on its text to the radio button through the
 * click helpers.
 */
package app.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import app.listeners.ViewClickDispatcher
import app.listeners.ViewClickHandler
import app.model.EnqueteAnswer
import app.ui2.ActionClickListener
import com.square_enix.android_googleplay.ffxivcomapp_n.R

class RadioAnswerAdapter(
    val context: Context,
    val listener: OnAnswerSelectedListener
) : BaseAdapter() {
    /**
     * May hold any type, but only EnqueteAnswer entries get a filled row.
     */
    val items = ArrayList<Any>()

    override fun getCount(): Int{
        return items.size
    }

    override fun getItem(i: Int): Any{
        return items[i]
    }

    override fun getItemId(i: Int): Long {
        return i.toLong()
    }

    override fun getView(i: Int, convertView: View?, parent: ViewGroup?): View? {
        val item = getItem(i)
        if(item !is EnqueteAnswer){
            // Any other entry returns convertView as given, which is null when no view is being
            // recycled.
            return convertView
        }
        var v = convertView
        if(v == null){
            val inflater = LayoutInflater.from(context)
            v = inflater.inflate(R.layout.column_fellowship_enquete, parent, false)
        }
        val radioAnswer = v?.findViewById<android.widget.RadioButton>(R.id.radio_answer)
        val txtAnswer = v?.findViewById<android.widget.TextView>(R.id.txt_radio_answer)
        txtAnswer?.apply {
            this.text = item.answerText
            this.requestLayout()
        }
        radioAnswer?.apply {
            this.isChecked = item.checked
            // A new listener is set on each call because a recycled row may now hold a different
            // answer.
            this.setOnClickListener(ActionClickListener(25, this@RadioAnswerAdapter, item))
        }
        // Clicks on the row and on the text both receive the radio button, not the answer.
        v?.setOnClickListener(ViewClickDispatcher(radioAnswer, 14))
        txtAnswer?.setOnClickListener(ViewClickHandler(radioAnswer, 8))
        return v
    }
    companion object{
        const val NONE_POSITION = 0
    }
    interface OnAnswerSelectedListener {
        fun onAnswerSelected(position: Int)
    }
}
