/*
 * Shows alarm category icons in a RecyclerView and dims the ones that are not chosen. The full
 * category list is loaded from GameDataCache at construction, but only visibleCategories is
 * rendered, so the caller must fill it. Selection is read from selectedCategories by key string.
 * Each row's click is wired to a ClickActionListener that carries this adapter and the row's
 * category.
 */
package app.ui.adapter

import activity.tracker.GameDataCache
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import app.chat.stamp.ReactionEmoji
import app.databinding.CategoryIconBinding
import com.quanefen.sight.common.util.ResourceUtil
import com.square_enix.android_googleplay.ffxivcomapp_n.R
import unnamed.ClickActionListener

class AlarmCategoryAdapter(
    val context: Context,
    val listener: OnCategorySelectedListener
) : RecyclerView.Adapter<AlarmCategoryAdapter.CategoryViewHolder>() {

    interface OnCategorySelectedListener {
        fun onCategorySelected(category: ReactionEmoji)
    }

    /**
     * Starts empty, so getItemCount returns 0 and nothing renders until a caller assigns a list.
     */
    var visibleCategories = emptyList<ReactionEmoji>()
    var allCategories = emptyList<ReactionEmoji>()
    /**
     * Holds category keys as strings, and onBindViewHolder tests membership with key.toString(),
     * so a key of 5 matches only the entry "5".
     */
    val selectedCategories = ArrayList<String>()

    init {
        allCategories = GameDataCache.instance.alarmCategories
    }

    override fun getItemCount(): Int = visibleCategories.size

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): CategoryViewHolder {
        val binding = DataBindingUtil.inflate<CategoryIconBinding>(
            LayoutInflater.from(parent.context),
            R.layout.row_eorzea_alarm_category_filter,
            parent,
            false
        )
        return CategoryViewHolder(binding)
    }

    override fun onBindViewHolder(
        holder: CategoryViewHolder,
        position: Int
    ) {
        // The context passed in must implement LifecycleOwner, otherwise this cast throws
        // ClassCastException on the first bind.
        holder.binding.lifecycleOwner = context as LifecycleOwner

        val category = visibleCategories[position]
        val iconName = category.tag
        val iconResId = ResourceUtil.getAttrResourceId(context, iconName)

        val iconImageView = holder.binding.iconImage
        iconImageView.setImageResource(iconResId)

        val isSelected = category.key.toString() in selectedCategories
        // Selected icons draw fully opaque and all others at 30% opacity.
        iconImageView.setAlpha(if (isSelected) 1.0f else 0.3f)

        holder.binding.root.setOnClickListener(
            ClickActionListener(17, this, category)
        )

        holder.binding.executePendingBindings()
    }

    inner class CategoryViewHolder(
        val binding: CategoryIconBinding
    ) : RecyclerView.ViewHolder(binding.root)
}
