/*
 * Keeps a private list filled by setItems and creates each row as a bare TextView with 16 pixels
 * of padding above and below; a tap on a row opens that item's url with ACTION_VIEW.
 */
package adapter

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.model.NewsNotification

/**
 * The news titles of the home's "new notifications" dialog; a tap opens the news page.
 */
class NewsAdapter(private val context: Context) : RecyclerView.Adapter<NewsAdapter.Holder>() {

    private val items = ArrayList<NewsNotification>()

    class Holder(val title: TextView) : RecyclerView.ViewHolder(title)

    /**
     * Takes an untyped list and keeps only its NewsNotification elements, so any other element is
     * dropped silently.
     */
    fun setItems(list: List<*>) {
        items.clear()
        list.filterIsInstanceTo(items)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(TextView(context).apply { setPadding(0, 16, 0, 16) })

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        holder.title.text = item.title
        holder.title.setOnClickListener { context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(item.url))) }
    }
}
