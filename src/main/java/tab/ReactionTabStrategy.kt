package tab

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.chat.ReactionEmojiEntry
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.quanefen.sight.common.util.ResourceUtil
import com.quanefen.sight.view.FirestoreMessageDetailActivity
import com.square_enix.android_googleplay.ffxivcomapp_n.R

/**
 * Tabs of a message's reactions: tab 0 is the prepared "all members" view; each later tab shows
 * its emoji (an image for category 11, the emoji text otherwise) and its count. A tab whose emoji
 * is unknown shows no emoji.
 */
class ReactionTabStrategy(
    private val allTab: View,
    private val reactions: Map<Int, ReactionEmojiEntry?>,
    private val activity: FirestoreMessageDetailActivity,
) : TabLayoutMediator.TabConfigurationStrategy {

    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        if (position == 0) {
            tab.customView = allTab
            return
        }
        val view = LayoutInflater.from(activity).inflate(R.layout.tab_message_reaction_character, null)
        val icon = view.findViewById<LinearLayout>(R.id.layout_icon)
        val count = view.findViewById<TextView>(R.id.txt_count)
        val entry = reactions[position]
        if (entry != null) {
            if (entry.category == 11) {
                val image = ImageView(activity)
                image.setImageDrawable(ResourceUtil.getDrawable(activity, "chat_emoji_" + entry.code))
                icon.addView(image)
            } else {
                val text = TextView(activity)
                text.text = entry.code.split('-', '_')
                    .mapNotNull { it.toIntOrNull(16) }
                    .joinToString("") { String(Character.toChars(it)) }
                icon.addView(text)
            }
            count.text = entry.count.toString()
        }
        tab.customView = view
    }
}
