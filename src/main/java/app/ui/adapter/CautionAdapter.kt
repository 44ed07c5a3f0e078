/*
 * Lists caution messages, each row with a warning icon and a line of text. Each item is a string
 * resource name, which onBindViewHolder turns into text through ResourceUtil.
 */
package app.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.quanefen.sight.common.util.ResourceUtil
import com.square_enix.android_googleplay.ffxivcomapp_n.R

class CautionAdapter(private val context: Context) : BaseItemAdapter(ArrayList<Any>()) {
    /**
     * ビューホルダークラス
     *
     * @param view　アイテムごとのビュー
     */
    private inner class CautionViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val warningIcon: QUANEFENAppIcon = itemView.findViewById(R.id.icon_warning)
        val warningText: TextView = itemView.findViewById(R.id.txt_label_warning)
    }

    /**
     * Both casts return quietly on a mismatch. A recycled row whose item is not a String therefore
     * keeps the text it showed before.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val vh = holder as? CautionViewHolder ?: return
        val id = items[position] as? String ?: return

        // Both views are made visible on every bind, so a row always shows its icon and message
        // whatever state it was recycled in.
        vh.warningIcon.visibility = View.VISIBLE

        vh.warningText.let {
            it.visibility = View.VISIBLE
            it.text = ResourceUtil.resolveString(context, id, null)
        }
    }

    override fun onCreateViewHolder(parent: RecyclerView, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.row_market_sales_notification_caution, parent, false)
        return CautionViewHolder(view)
    }
}
