/*
 * Builds a reaction submenu popup sized to the full window and fills up to five reaction slots
 * with the most-used emoji entries from the Realm store. The constructor measures the window and
 * sets the popup's width and height. bindReactions stores the message's reactions on status and
 * reads the top entries by count. For each slot it marks whether the current character already
 * reacted with that tag, shows either a text emoji or a drawable, and attaches a click handler.
 * popup.anchorView has to be non-null before bindReactions runs whenever any frequent entries
 * exist.
 */
package app.image

import android.content.Context
import android.graphics.Point
import android.os.Build
import android.view.Display
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.emoji2.widget.EmojiTextView
import app.chat.Message
import app.chat.ReactionEmojiEntry
import util.DBUtil
import app.listeners.MiscUtils
import app.listeners.SystemApiCompat
import app.realm.RealmProvider
import app.ui.adapter.ClickHandler
import app.ui2.MessageMenu
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.ui.app.CheckableFrameLayout
import com.quanefen.sight.common.util.ResourceUtil
import com.quanefen.sight.realm.objects.FrequentlyReactionEmojiRealmObject
import com.quanefen.sight.realm.objects.ReactionEmojiRealmObject
import com.square_enix.android_googleplay.ffxivcomapp_n.R
import io.realm.Sort

class ReactionSubmenuController(val context: Context, val listener: OnReactionSelectedListener, manager: WindowManager?, val containerView: FrameLayout?) {
    var menu: MessageMenu? = null
    var status: MessageMenu.MessageMenuStatus? = null
    /**
     * The popup wraps the inflated submenu layout; init sets its width and height to the window
     * size.
     */
    val popup = PopupHost(context, LayoutInflater.from(context).inflate(R.layout.dialog_submenu_message, null))
    /**
     * Five slot ids match the query limit of five, so index i in bindReactions stays inside this
     * list.
     */
    private val reactionViewIds: ArrayList<Int> = arrayListOf(
        R.id.use_reaction_1,
        R.id.use_reaction_2,
        R.id.use_reaction_3,
        R.id.use_reaction_4,
        R.id.use_reaction_5,
    )
    val pendingReactions: ArrayList<String> = ArrayList()

    fun interface OnReactionSelectedListener {
        fun onReactionSelected(emojiTag: String?, reaction: ReactionEmojiEntry?)
    }

    init {
        // From API 30 the bounds come from currentWindowMetrics. Older versions use
        // Display.getRealSize, which includes the system bars; a null display leaves the size at 0
        // by 0.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            val metrics = manager!!.currentWindowMetrics
            popup.height = SystemApiCompat.getWindowBounds(metrics).height()
            popup.width = SystemApiCompat.getWindowBounds(metrics).width()
        } else {
            val display: Display? = manager!!.defaultDisplay
            val size = Point()
            display?.getRealSize(size)
            popup.height = size.y
            popup.width = size.x
        }
    }

    /**
     * reactions must be non-null, since the non-null assertion throws otherwise.
     */
    fun bindReactions(reactions: MutableList<Message.Reaction>?) {
        status?.reactions = reactions!!
        ReactionEmojiRealmObject()
        val rs = FrequentlyReactionEmojiRealmObject()
        val realm = RealmProvider.getRealm()
        val query = realm
            .where(rs.javaClass)
            .sort("count", Sort.DESCENDING)
            .limit(5)
        // copyFromRealm detaches the results so they stay readable after realm.close on the next
        // line; managed objects become invalid once their instance is closed.
        val result = realm.copyFromRealm(query.findAll())
        realm.close()
        // With no frequent entries the loop does nothing. With fewer than five, the trailing slots
        // are left untouched and keep their earlier content.
        val items = if (result.isNullOrEmpty()) ArrayList() else result.toMutableList()

        for ((i, emoji) in items.withIndex()) {
            val item = popup.anchorView!!.findViewById<View>(reactionViewIds[i])
            // A slot is checked only when a reaction has this entry's tag and carries the
            // character id held by SightApplication; matching reactions from other ids do not
            // count.
            val reaction = reactions!!.find { it.emojiTag == emoji.tag && it.cid == SightApplication.characterId }
            val checked = reaction != null
            item.findViewById<CheckableFrameLayout>(R.id.frame_reaction).isChecked = checked

            val icon = item.findViewById<ImageView>(R.id.icon_reaction_ffxvi)
            val emojiView = item.findViewById<EmojiTextView>(R.id.icon_reaction_emoji)
            // Entries whose category is not 11 are drawn as text from their code. Category 11
            // instead loads a drawable resource whose name is built from chat_emoji_ and the code.
            if (emoji.category != 11) {
                emojiView.text = DBUtil.codeToEmoji(emoji.code)
                icon.visibility = View.GONE
                emojiView.visibility = View.VISIBLE
            } else {
                val sight = MiscUtils.concat("chat_emoji_", emoji.code)
                val drawable = ResourceUtil.ResourceHelper.getDrawable(context, sight)
                // If no drawable is found, the icon keeps its previous image but is still made
                // visible.
                drawable?.let { icon.setImageDrawable(it) }
                icon.visibility = View.VISIBLE
                emojiView.visibility = View.GONE
            }

            // The handler gets this controller and the entry, so the selection is handled outside
            // this class.
            item.setOnClickListener(ClickHandler(9, this, emoji))
        }
    }
}
