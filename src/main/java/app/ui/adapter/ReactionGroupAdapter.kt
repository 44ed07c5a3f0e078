/*
 * Shows reaction emojis as a scrolling list of groups, each with a title and a grid of emojis, and
 * reports a tap on an emoji to a ReactionClickListener. The outer adapter reads group objects from
 * the base class's items and each group's emojis from expandedItems, keyed by the same position.
 * Each bind builds a fresh ReactionGridAdapter, copies that position's emojis into it and sets the
 * grid's column count. The inner adapter picks one of two cell layouts per emoji and hands the
 * same listener down to every cell.
 */
package app.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import androidx.emoji2.widget.EmojiTextView
import androidx.recyclerview.widget.RecyclerView
import app.chat.ReactionEmojiEntry
import app.chat.stamp.SightReactionEmojiCategory
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.ui.app.ExpandableGridView
import com.quanefen.sight.common.ui.app.QUANEFENTextView
import com.quanefen.sight.common.util.ResourceUtil
import com.square_enix.android_googleplay.ffxivcomapp_n.R
import util.DBUtil

class ReactionGroupAdapter(
    private val context: Context, val listener: ReactionClickListener)
    : BaseItemAdapter(ArrayList<Any?>()) {

    interface ReactionClickListener {
        fun onReactionClick(reaction: ReactionEmojiEntry)
    }

    var items2: List<SightReactionEmojiCategory> = ArrayList()
    val expandedItems: HashMap<Int, List<ReactionEmojiEntry>> = HashMap()
    /**
     * The default of 8 is replaced in init by the reaction_emoji_grid integer resource, so the
     * column count can differ by resource configuration.
     */
    var columns = 8

    init {
        val resource = SightApplication.instance.applicationContext.resources
        columns = resource.getInteger(R.integer.reaction_emoji_grid)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val groupHolder = holder as GroupViewHolder

        // Group header.
        val group = items[position] as SightReactionEmojiCategory
        val title = ResourceUtil.resolveString(context, group.message, null)
        groupHolder.title.text = title

        // Emojis.
        val list = groupHolder.grid
        list.setExpanded(true)
        list.numColumns = columns
        val adapter = ReactionGridAdapter(context, listener)
        list.adapter = adapter
        // A position with no entry in expandedItems gives an empty grid rather than an error, so
        // the map has to use the same position keys as items for a group to show its emojis.
        val child: List<ReactionEmojiEntry>? = expandedItems[position]
        val emojis = adapter.reactions
        emojis.clear()
        if (child != null) {
            emojis.addAll(child)
        }
        adapter.notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.row_reaction_group, parent, false)
        return GroupViewHolder(view)
    }

    class GroupViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val title: QUANEFENTextView = view.findViewById(R.id.txt_reaction_group)
        val grid: ExpandableGridView = view.findViewById(R.id.grid_reaction_list)
    }

    class ReactionGridAdapter(private val context: Context, private val listener: ReactionClickListener) : BaseAdapter() {
        /**
         * Filled by onBindViewHolder right after clear(), and read directly by getCount and
         * getView.
         */
        val reactions = ArrayList<ReactionEmojiEntry>()

        override fun getCount(): Int {
            return reactions.size
        }

        override fun getItem(position: Int): Any {
            return reactions[position]
        }

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
            val reaction = reactions[position]

            val view: View
            when (reaction.category) {
                // Category 11 is shown as a bundled image, all others as emoji text.
                11 -> {
                    view = convertView ?: LayoutInflater.from(context).inflate(
                        R.layout.column_reaction_quanefen, parent, false)

                    val image = view.findViewById<ImageView>(R.id.icon_reaction_ffxvi)
                    // The drawable is looked up by name, chat_emoji_ followed by the reaction
                    // code; when no drawable is found the image view is left unchanged.
                    val drawable = ResourceUtil.getDrawable(
                        context, "chat_emoji_" + reaction.code)
                    if (drawable != null) {
                        image.setImageDrawable(drawable)
                    }
                }
                else -> {
                    view = convertView ?: LayoutInflater.from(context).inflate(
                        R.layout.column_reaction_emoji, parent, false)

                    val emoji = view.findViewById<EmojiTextView>(R.id.icon_reaction_emoji)
                    emoji.setText(DBUtil.codeToEmoji(reaction.code))
                }
            }
            // The listener is replaced on each call so a recycled cell passes the reaction now at
            // this position.
            view.setOnClickListener { listener.onReactionClick(reaction) }
            return view
        }
    }
}
