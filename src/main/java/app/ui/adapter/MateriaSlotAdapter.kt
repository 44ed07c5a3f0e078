/*
 * Turns an item's socket count and its attached materia count into a list of slot-state codes, and
 * binds each code to an image. buildSocketStates replaces the whole list through setItems, and
 * binding reads that list. For example, 2 sockets with 4 materia and showAllEmpty false give
 * NORMAL, NORMAL, PROHIBITION, PROHIBITION. With showAllEmpty true, the same input gives SLOT,
 * SLOT.
 */
package app.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.model2.ItemConfig
import com.square_enix.android_googleplay.ffxivcomapp_n.R

class MateriaSlotAdapter(val context: Context) : BaseItemAdapter(ArrayList<Int>()) {
    override fun onCreateViewHolder(parent: RecyclerView, viewType: Int): RecyclerView.ViewHolder {
        val v = LayoutInflater.from(context).inflate(R.layout.row_materia_slot, parent, false)
        return MateriaViewHolder(v)
    }

    override fun onBindViewHolder(h: RecyclerView.ViewHolder, position: Int) {
        val holder = h as? MateriaViewHolder
        val item = items[position] as? Int
        // The row layout's root view must itself be an ImageView, or nothing is drawn.
        val iv = holder?.itemView as? ImageView ?: return
        // An unknown code sets no image, so a recycled view keeps its old drawable.
        when (item) {
            MATERIA_SIMPLE_NORMAL -> iv.setImageResource(R.drawable.item_materia_simple_normal)
            MATERIA_SIMPLE_SLOT -> iv.setImageResource(R.drawable.item_materia_simple_slot)
            MATERIA_SIMPLE_PROHIBITION -> iv.setImageResource(R.drawable.item_materia_simple_prohibition)
            else -> {}
        }
    }

    fun buildSocketStates(config: ItemConfig?, materiaQuantity: Int, showAllEmpty: Boolean) {
        // A null config keeps the current list, unlike zero sockets, which clears it.
        config ?: return

        val slotStates = ArrayList<Int>()
        val maxMateriaLimit: Int = config.materiaSockets.toInt()

        // Zero or negative sockets produce an empty list, so surplus materia show no prohibited
        // slots.
        if (maxMateriaLimit <= 0) {
            setItems(slotStates)
            return
        }

        for (slot in 1..maxMateriaLimit) {
            // Slots are 1-based: slot n is filled when materiaQuantity is at least n. For example,
            // a quantity of 1 fills only slot 1.
            if (!showAllEmpty && materiaQuantity >= slot) {
                slotStates.add(MATERIA_SIMPLE_NORMAL)
            } else {
                slotStates.add(MATERIA_SIMPLE_SLOT)
            }
        }

        // Materia beyond the item's sockets are shown as prohibited slots
        if (!showAllEmpty && materiaQuantity > maxMateriaLimit && maxMateriaLimit > 0) {
            // Each materia over the socket count adds one prohibited icon after the regular slots.
            // For example, 5 materia on 3 sockets add 2.
            val excess = materiaQuantity - maxMateriaLimit
            for (i in 0 until excess) {
                slotStates.add(MATERIA_SIMPLE_PROHIBITION)
            }
        }

        setItems(slotStates)
    }

    inner class MateriaViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    companion object {
        private val MATERIA_SIMPLE_NORMAL = 0
        private val MATERIA_SIMPLE_PROHIBITION = 1
        private val MATERIA_SIMPLE_SLOT = 2
    }
}
