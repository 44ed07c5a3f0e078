/*
 * Lists past search texts as rows, each with a delete icon and a divider that is hidden on the
 * last row. Row taps go to a ClickDispatcher and delete taps to an ActionClickListener. Both
 * receive the same reference, which holds the bound history entry.
 */
package app.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.ui.click.ClickDispatcher
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.quanefen.sight.common.ui.app.QUANEFENTextView
import com.square_enix.android_googleplay.ffxivcomapp_n.R
import dto.SearchHistoryDto
import kotlin.jvm.internal.Ref

class SearchHistoryAdapter(context: Context, listener: SearchHistoryListener) : BaseItemAdapter(ArrayList()) {
    val context: Context
    val listener: SearchHistoryListener

    interface SearchHistoryListener {
        fun onHistoryClick(item: SearchHistoryDto)
        fun onHistoryDelete(item: SearchHistoryDto)
    }

    class SearchHistoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val text: QUANEFENTextView
        val deleteIcon: QUANEFENAppIcon
        val divider: View

        init {
            val historyIcon: QUANEFENAppIcon = (itemView as View).findViewById(R.id.icon_history)
            text = itemView.findViewById(R.id.txt_item)
            deleteIcon = itemView.findViewById(R.id.icon_delete)
            divider = itemView.findViewById(R.id.divider)
        }
    }

    init {
        this.context = context
        this.listener = listener
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val v = holder as SearchHistoryViewHolder
        // Both listeners read the entry through this shared reference
        val historyRef = Ref.ObjectRef<SearchHistoryDto>()
        val item = items.get(position)
        // Each item must be a SearchHistoryDto; any other type throws ClassCastException.
        val history = item as SearchHistoryDto
        historyRef.element = history
        v.text.setText(history.searchText)
        // Codes 25 and 3 are passed as they stand, along with the adapter and the shared
        // reference. Both listeners are replaced on each bind, so a recycled row points at its new
        // entry.
        val clickDispatcher = ClickDispatcher(25, this, historyRef)
        v.itemView.setOnClickListener(clickDispatcher)
        val deleteListener = ActionClickListener(3, this, historyRef)
        v.deleteIcon.setOnClickListener(deleteListener)
        // With three items the last index is 2, so only position 2 hides its divider, while
        // positions 0 and 1 show theirs.
        val lastIndex = items.size - 1
        if (position == lastIndex) {
            v.divider.setVisibility(View.GONE)
        } else {
            v.divider.setVisibility(View.VISIBLE)
        }
    }

    override fun onCreateViewHolder(parent: RecyclerView, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(this.context)
        // The row takes the parent's layout params but is not attached here, because RecyclerView
        // adds it itself.
        val view = inflater.inflate(R.layout.row_market_search_history, parent, false)
        return SearchHistoryViewHolder(view)
    }
}
