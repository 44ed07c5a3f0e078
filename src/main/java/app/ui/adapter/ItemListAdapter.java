/*
 * Base RecyclerView adapter holding items that subclasses bind; the count is the list size, and
 * setItems swaps the contents in place and refreshes the whole list.
 */
package app.ui.adapter;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class ItemListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final List<Object> items;
    public final Object lock = new Object();

    /**
     * The given list is kept, not copied, so the caller's later changes show up in the adapter.
     */
    public ItemListAdapter(ArrayList items) {
        super();
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Replaces the held items and refreshes the list.
     */
    public void setItems(List<?> newItems) {
        // 新アイテムで追加
        items.clear();
        for (Object item : newItems) {
            items.add(item);
        }
        // アダプタ更新通知
        notifyDataSetChanged();
    }
}
