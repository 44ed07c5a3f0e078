/*
 * Shows three fixed time-base choices, et, lt and st, as icon-text entries whose look follows
 * membership in selectedCategories. Binding resolves each entry's text from resources and picks
 * the active or base color and alpha. Clicks go to an ActionClickListener with code 21 and the
 * entry's category. Rows use data binding, with the context as lifecycle owner.
 */
package app.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import app.databinding.BaseTimeBaseBinding
import app.ui2.ActionClickListener
import com.quanefen.sight.common.util.ResourceUtil
import com.square_enix.android_googleplay.ffxivcomapp_n.R

class EorzeaAlarmTimeFilterAdapter(val context: Context, val listener: CategorySelectListener) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    
    interface CategorySelectListener {
        fun onCategorySelected(category: String)
    }
    
    var categories = listOf<String>()
    /**
     * Holds the chosen category strings. Binding only reads this list, so a change shows only
     * after the rows are bound again.
     */
    val selectedCategories = ArrayList<String>()
    
    init 
	{
        categories = listOf("et", "lt", "st")
    }

	override fun getItemCount(): Int {
		
		return categories.size
		
	}
    
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) 
    {
        val viewHolderItem: TimeFilterViewHolder = holder as TimeFilterViewHolder
        // The context must be a LifecycleOwner, or this cast throws.
        viewHolderItem.binding.lifecycleOwner = context as LifecycleOwner
        val category = categories[position]
        
        // Resolve the icon text for the category
        val categoryText = when (category) {
            "et" -> ResourceUtil.ResourceHelper.resolveString(context, "ICON_et", null)
            "lt" -> ResourceUtil.ResourceHelper.resolveString(context, "ICON_lt", null)
            "st" -> ResourceUtil.ResourceHelper.resolveString(context, "ICON_st", null)
            else -> ""
        }
		
		viewHolderItem.binding.baseTimeText.text = categoryText
        
        // Update UI styling based on selection state
        if (selectedCategories.contains(category)) 
		{
            viewHolderItem.binding.baseTimeText.alpha = 1.0f
            viewHolderItem.binding.baseTimeText.setTextColor(ResourceUtil.ResourceHelper.getColor(context, "ItemCategoryIconActiveColor"))

        } 
		
		else 
		{
            viewHolderItem.binding.baseTimeText.alpha = 0.5f
            viewHolderItem.binding.baseTimeText.setTextColor(ResourceUtil.ResourceHelper.getColor(context, "ItemCategoryIconBaseColor"))
        }
        
        // Set click action
		
        viewHolderItem.binding.root.setOnClickListener(ActionClickListener(21, this, category))
        // Applies the binding changes now rather than on the next frame, so the row is current
        // when it is measured.
        viewHolderItem.binding.executePendingBindings()
    }
	
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder 
	{
		with(LayoutInflater.from(parent.context))
		{
			return TimeFilterViewHolder(
				BaseTimeBaseBinding.inflate(this, parent, false)
			)
		}
    }
	
	class TimeFilterViewHolder(val binding: BaseTimeBaseBinding) : RecyclerView.ViewHolder(binding.root)
	{
		companion object
		{
			// getItemViewType is not overridden, so every row has the default type 0, the same as
			// this constant.
			const val viewType = 0
		}
	}
}
