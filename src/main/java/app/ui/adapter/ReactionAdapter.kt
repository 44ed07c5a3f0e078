/*
 * Supplies reaction buttons to an AdapterView, one for each reaction key in items. For each key,
 * reactionByCode gives the emoji definition to draw and groupsByKey gives the individual reactions
 * counted on it. Both must hold the key before the view is bound, or the button is returned
 * without its content being set. A button is checked when the current character is among its
 * reactors, and tapping it hands its emoji object to ReactionListener. Keys listed in selectedKeys
 * are animated each time they are bound.
 */
package app.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.emoji2.widget.EmojiTextView
import app.chat.Message
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.ui.app.CheckableRelativeLayout
import com.quanefen.sight.common.util.ResourceUtil
import com.quanefen.sight.realm.objects.ReactionEmojiRealmObject
import com.square_enix.android_googleplay.ffxivcomapp_n.R
import app.image.AnimationUtils2
import util.DBUtil

class ReactionAdapter(val context: Context, val listener: ReactionListener): BaseAdapter() {
    companion object {
        const val DEFAULT_INDEX = 0
    }

    /**
     * Keys in display order. getCount and getItem read only this list, so the maps may hold extra
     * keys that never show.
     */
    val items: ArrayList<String> = ArrayList()

    val reactionByCode: HashMap<String, ReactionEmojiRealmObject?> = HashMap()

    val groupsByKey: HashMap<String, MutableList<Message.Reaction>> = HashMap()

    /**
     * Keys whose icon plays an animation each time their view is bound.
     */
    var selectedKeys: List<String> = ArrayList()

    val groupsOrdered: LinkedHashMap<String, MutableList<ReactionEmojiRealmObject?>> = LinkedHashMap()

    /**
     * Read once at construction and compared with each reaction's cid to decide the checked state.
     */
    val myCharacterId: String = SightApplication.instance.myCharacterId

    override fun getCount(): Int {
        return items.size
    }

    override fun getItem(position: Int): Any {
        return items[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val targetKey = items[position]
        val reactions = groupsByKey[targetKey]
        val reaction = reactionByCode[targetKey]
        // The layout's root must be a CheckableRelativeLayout, because it is cast to one below.
        val convertView = convertView ?: LayoutInflater.from(context).inflate(R.layout.column_reaction_button, parent, false)

        if (null != reaction && null != reactions) {
            (convertView as CheckableRelativeLayout).run {
                // Checked if any reaction in the group carries the current character's id;
                // otherwise indexOfFirst returns -1.
                isChecked = reactions.indexOfFirst { reaction ->
                    reaction.cid == myCharacterId
                } != -1

                setOnClickListener {
                    listener.onReactionSelected(reaction)
                }

                val imvReactionIcon = findViewById<ImageView>(R.id.icon_reaction_ffxvi)
                val tvReactionEmoji = findViewById<EmojiTextView>(R.id.icon_reaction_emoji)
                val llReactionCount = findViewById<LinearLayout>(R.id.view_reaction_count)

                // Category 11 is drawn from a bundled drawable, every other category as emoji text.
                when (reaction.category) {
                    11 -> {
                        ResourceUtil.getDrawable(this@ReactionAdapter.context, "chat_emoji_${reaction.code}")?.let { drawable ->
                            imvReactionIcon?.setImageDrawable(drawable)
                        }

                        imvReactionIcon?.visibility = View.VISIBLE
                        tvReactionEmoji?.visibility = View.GONE
                    }
                    else -> {
                        tvReactionEmoji?.text = DBUtil.codeToEmoji(reaction.code)
                        imvReactionIcon?.visibility = View.GONE
                        tvReactionEmoji?.visibility = View.VISIBLE
                    }
                }

                // Counts above 99 are shown as an overflow badge.
                findViewById<TextView>(R.id.txt_reaction_count)?.run {
                    // For example, 150 reactions fill the badge format with 99, while 42 reactions
                    // show the text 42.
                    text = if (100 <= reactions.size) {
                        ResourceUtil.resolveString(this@ReactionAdapter.context, "format_badge_over_num", listOf("99"))
                    } else {
                        reactions.size.toString()
                    }
                }

                // A single reaction shows no count; two or more show it.
                llReactionCount?.visibility = if (1 < reactions.size) {
                    View.VISIBLE
                } else {
                    View.GONE
                }

                // The animated view is the one made visible above for the same category: the image
                // for 11, otherwise the emoji text.
                if (selectedKeys.contains(targetKey)) {
                    when (reaction.category) {
                        11 -> {
                            AnimationUtils2.animate(imvReactionIcon)
                        }
                        else -> {
                            AnimationUtils2.animate(tvReactionEmoji)
                        }
                    }
                }
            }
        }

        return convertView
    }

    interface ReactionListener {
        fun onReactionSelected(reaction: ReactionEmojiRealmObject)
    }
}
