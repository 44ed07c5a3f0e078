/*
 * Handles a pick in the first spinner of a widget configuration screen. It shows the second card
 * only when the picked item is a FilterOption with this listener's position id. It then stores the
 * chosen character's content id on the widget and rebuilds the views.
 */
package app.listeners

import android.view.View
import android.widget.AdapterView
import app.home.WidgetBase
import app.model.CharacterProfile
import app.model3.FilterOption

class SpinnerItemSelectListener(
    private val view: WidgetConfigureActivity<*>,
    private val position: Int,
    private val options: List<CharacterProfile>,
    private val selection: WidgetBase<*>,
) : AdapterView.OnItemSelectedListener {

    override fun onItemSelected(parent: AdapterView<*>?, itemView: View?, index: Int, id: Long) {
        val host = view
        val binding = host.binding!!

        val spinner = binding.firstSpinner

        val item = spinner.adapter.getItem(index)
        val labeled = item as? FilterOption

        if (labeled != null && labeled.hasId(position)) {
            binding.cardLayoutTwo.visibility = View.VISIBLE
        } else {
            binding.cardLayoutTwo.visibility = View.GONE
        }

        // The same index reads the spinner adapter and options, so both lists must share order and
        // size.
        val profile = options[index]
        val character = profile.character ?: return

        val cid = character.contentId ?: return
        val widget = selection
        // Reselecting the current character returns early, so initViews is not rerun.
        if (widget.characterId == cid) return

        widget.characterId = cid
        host.initViews()
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {
    }
}
