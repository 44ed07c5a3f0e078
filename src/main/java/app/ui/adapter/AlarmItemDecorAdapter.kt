/*
 * Spinner adapter that shows an icon beside any FilterOption whose id matches filterIndex, both in
 * dropdown rows and in the selected view; items that are not FilterOption are left as bound.
 */
package app.ui.adapter

import android.content.Context
import app.databinding.IconTextBinding
import app.databinding.SpinnerSelectedItemBinding
import app.model3.FilterOption

class AlarmItemDecorAdapter(context: Context, list: ArrayList<LabeledValue<*>>) : SpinnerItemAdapter(context, list) {
    var filterIndex = 0

    override fun bindDropDownItem(binding: IconTextBinding, item: LabeledValue<*>?) {
        val option = item as? FilterOption ?: return
        // 0 and 8 are View.VISIBLE and View.GONE, so a non-matching option takes no space for its
        // icon.
        binding.icon1.setVisibility(
            if (option.hasId(filterIndex)) 0 else 8
        )
    }

    override fun bindSelectedItem(binding: SpinnerSelectedItemBinding, item: LabeledValue<*>?) {
        val option = item as? FilterOption ?: return
        binding.icon.setVisibility(
            if (option.hasId(filterIndex)) 0 else 8
        )
    }
}
