/*
 * Builds a reaction picker inside a given FrameLayout. It reads emoji categories from the
 * password-protected SQLite database, adds one header view per category, and fills a grouped
 * RecyclerView adapter with each category's emojis from Realm repositories. Emoji taps come back
 * through onReactionClick and reach ReactionListener only once reactionSource is set. Category key
 * 1 holds frequently used emojis, and its position is kept so refreshFrequentReactions can reload
 * just that group.
 */
package app.reaction.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import app.chat.Message
import app.chat.ReactionEmojiEntry
import app.chat.serial.SightDatabaseHelper
import app.chat.stamp.SightReactionEmojiCategory
import app.database.ReactionEmojiCategoryQuery
import app.listeners.MultiModeClickListener
import app.reaction.EmojiUsageTracker
import app.sqlcipher.ProtoUtil
import app.ui.adapter.ReactionGroupAdapter
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.quanefen.sight.common.ui.app.QUANEFENTextView
import com.quanefen.sight.common.ui.app.SmoothScrollingRecyclerView
import com.quanefen.sight.common.util.ResourceUtil
import com.quanefen.sight.realm.objects.FrequentlyReactionEmojiRealmObject
import com.quanefen.sight.realm.objects.ReactionEmojiRealmObject
import com.square_enix.android_googleplay.ffxivcomapp_n.R
import io.realm.Sort

/**
 * リアクションパネル表示
 */
class ReactionPanel(
    val context: Context,
    val listener: ReactionListener,
    view: FrameLayout,
) : ReactionGroupAdapter.ReactionClickListener {

    /**
     * Supplies the frequent-emoji and per-category emoji repositories read by loadReactions.
     */
    val realmHelper = EmojiUsageTracker()

    lateinit var adapter: ReactionGroupAdapter
    lateinit var postLayout: View
    lateinit var characterIcon: ImageView
    lateinit var characterName: TextView
    /**
     * Renames the generated getter so it does not clash on the JVM with the explicit
     * getMessageText below.
     */
    @get:JvmName("messageTextProperty")
    lateinit var messageText: QUANEFENTextView

    lateinit var reactionHeader: LinearLayout
    lateinit var reactionView: SmoothScrollingRecyclerView
    lateinit var layoutManager: LinearLayoutManager

    /**
     * Position in group of the category with key 1; stays 0 if no category has that key.
     */
    var selectedIndex = 0
    /**
     * Message being reacted to; while null, emoji taps are dropped.
     */
    var reactionSource: Message? = null
    /**
     * Categories in query order; a list index is also the header index and the adapter map key.
     */
    lateinit var group: List<SightReactionEmojiCategory>

    interface ReactionListener {
        fun onReactionSelected(postId: String?, reaction: ReactionEmojiEntry?)
    }

    init {
        postLayout = view.findViewById(R.id.layout_post)

        characterIcon = view.findViewById(R.id.img_character)

        characterName = view.findViewById(R.id.txt_character_name)

        messageText = view.findViewById(R.id.txt_message)

        val applicationContext = SightApplication.instance.applicationContext
        val categoryQuery = ReactionEmojiCategoryQuery()
        val databaseHelper = SightDatabaseHelper.getInstance(applicationContext, "sight.sqlite")
        val loaded: List<SightReactionEmojiCategory>? = if (databaseHelper == null) {
            null
        } else {
            // The try/finally ends the transaction even if the query throws, and marks it
            // successful only after the query returns.
            val database = ProtoUtil.openDatabase(
                databaseHelper,
                databaseHelper.password,
                "PRAGMA main.locking_mode = NORMAL"
            )
            try {
                categoryQuery.execute(database).also { database.setTransactionSuccessful() }
            } finally {
                database.endTransaction()
            }
        }
        group = loaded!!

        reactionHeader = view.findViewById(R.id.layout_reaction_header)

        // Each header shows the string resource named ICON_ plus the category icon, e.g. icon
        // smile resolves ICON_smile.
        group.forEachIndexed { i, category ->
            val header = LayoutInflater.from(context)
                .inflate(R.layout.column_reaction_header, null)
            header.findViewById<QUANEFENAppIcon>(R.id.icon_reaction_header)
                .setText(ResourceUtil.ResourceHelper.resolveString(context, "ICON_${category.icon}", null))
            header.setOnClickListener(
                MultiModeClickListener(
                    i, 2, this
                )
            )
            reactionHeader.addView(header)
        }

        // Must run after all headers are added, since it walks reactionHeader's children.
        updateSelectionLines(0)

        reactionView = view.findViewById(R.id.expandable_reaction_list)
        layoutManager = LinearLayoutManager(context)
        reactionView.setLayoutManager(layoutManager)
        // The adapter must exist before loadReactions runs below, because the frequent-emoji limit
        // reads adapter.columns.
        adapter = ReactionGroupAdapter(context, this)
        reactionView.setAdapter(adapter)
        // Insertion-ordered, so groups keep the same order as the category list.
        val map: MutableMap<Int, ArrayList<ReactionEmojiEntry>> = linkedMapOf()
        group.forEachIndexed { index, emoji ->
            if (emoji.key == 1) {
                selectedIndex = index
            }
            map[index] = loadReactions(emoji.key)
        }
        reactionView.addOnLayoutChangeListener(SearchDialog(this))
        // Replaces any previous groups wholesale.
        adapter.expandedItems.clear()
        adapter.expandedItems.putAll(map)
        // Kept so refreshFrequentReactions can resubmit the same category list.
        adapter.items2 = group
        adapter.setItems(group)
    }


    override fun onReactionClick(reaction: ReactionEmojiEntry) {
        // Sends the message's uuid with the tapped emoji.
        reactionSource?.let {
            listener.onReactionSelected(it.uuid, reaction)
        }
    }

    fun getMessageText(): QUANEFENTextView {
        return messageText
    }

    /**
     * カテゴリごとリアクション一覧を取得
     */
    fun loadReactions(category: Int): ArrayList<ReactionEmojiEntry> {
        val ret: ArrayList<ReactionEmojiEntry> = arrayListOf()
        // Key 1 ranks the frequent-emoji store by use count, capped at adapter.columns * 2
        // entries, e.g. 16 when columns is 8; any other key reads that category's emojis sorted by
        // displayOrder.
        if(category == 1) {
            //よく利用する絵文字
            val provider = realmHelper.frequentEmojiRepository

            provider.query = provider.createQuery()
                .sort("count", Sort.DESCENDING)
                .limit((adapter.columns * 2).toLong())
            // A null or empty result becomes an empty list, so the method never returns null.
            val emojies = provider.findAll()?.takeIf { !it.isEmpty() }
                ?: arrayListOf()

            ret.addAll(emojies.map { entry: FrequentlyReactionEmojiRealmObject -> ReactionEmojiEntry(entry) })
        } else {
            val provider = realmHelper.reactionEmojiRepository

            provider.query = provider.createQuery()
                .equalTo("category",category)
                .sort("displayOrder", Sort.ASCENDING)
            val emojies = provider.findAll()?.takeIf { !it.isEmpty() }
                ?: arrayListOf()

            ret.addAll(emojies.map { entry: ReactionEmojiRealmObject -> ReactionEmojiEntry(entry) })
        }
        return ret
    }

    /**
     * 利用中絵文字カテゴリの絵文字情報を更新
     */
    fun refreshFrequentReactions() {
        // Reloads only the frequent group, then resubmits the stored categories and redraws
        // everything.
        adapter.expandedItems[selectedIndex] = loadReactions(1)
        adapter.setItems(adapter.items2)
        adapter.notifyDataSetChanged()
    }

    /**
     * 選択されたカテゴリのカーソルを表示する。
     */
    fun updateSelectionLines(position: Int) {
        // Shows the select line under the header at position and hides the rest; an out-of-range
        // position hides all.
        for (i in 0 until reactionHeader.childCount) {
            if (i != position) {
                reactionHeader.getChildAt(i)
                    .findViewById<LinearLayout>(R.id.layout_select_line)
                    .visibility = View.INVISIBLE
            } else {
                reactionHeader.getChildAt(i)
                    .findViewById<LinearLayout>(R.id.layout_select_line)
                    .visibility = View.VISIBLE
            }
        }
    }
}
