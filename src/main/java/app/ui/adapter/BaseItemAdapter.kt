package app.ui.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * A RecyclerView adapter over one list of items of any kind. Subclasses bind rows and create
 * their view holders, from the RecyclerView that hosts them.
 */
@Suppress("UNCHECKED_CAST")
abstract class BaseItemAdapter(items: MutableList<out Any?>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    @JvmField var items: MutableList<Any?> = items as MutableList<Any?>

    override fun getItemCount(): Int = items.size

    /** Replaces the rows with the given list and redraws them. */
    open fun setItems(items: List<*>) {
        this.items.clear()
        this.items.addAll(items)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        onCreateViewHolder(parent as RecyclerView, viewType)
            ?: throw IllegalStateException("no view holder for view type $viewType")

    open fun onCreateViewHolder(parent: RecyclerView, viewType: Int): RecyclerView.ViewHolder? = null
}
