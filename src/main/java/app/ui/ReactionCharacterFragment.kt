/*
 * Shows a list of characters with their reaction emojis in a RecyclerView. The adapter is built in
 * onCreate from the context and click listener passed to the constructor. onStart then binds that
 * adapter to the inflated layout's RecyclerView, adds a one-shot layout listener and hands over
 * the character list given at construction.
 */
package app.ui

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.dto.AddressBookCharacterDto
import app.ui.adapter.CharacterReactionAdapter
import com.quanefen.sight.realm.objects.ReactionEmojiRealmObject
import com.square_enix.android_googleplay.ffxivcomapp_n.R

// リアクション  キャラクター 一覧 Fragment
class ReactionCharacterFragment(
    // Context メンバー
    private val fragmentContext: Context,
    // リスナー
    fragmentListener: FragmentListener,
    // クリックリスナー
    private val adapterListener: CharacterReactionAdapter.ReactionClickListener,
    // キャラクターデータ
    characters: ArrayList<CharacterReactionData>) : Fragment() {

    interface FragmentListener {

    }

    // RecyclerView
    lateinit var recyclerView : RecyclerView
    // アダプター
    private lateinit var adapter : CharacterReactionAdapter
    // キャラクター
    private var characters : List<CharacterReactionData> = characters

    // キャラクター リアクションデータ
    data class CharacterReactionData(val character : AddressBookCharacterDto?,
                           val reactionList : List<ReactionEmojiRealmObject>)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        /**
         * Built once per fragment instance, so the same adapter is reattached every time onStart
         * runs.
         */
        adapter = CharacterReactionAdapter(fragmentContext, adapterListener)
    }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        // Fragmentのレイアウトを生成
        return inflater.inflate(R.layout.fragment_message_reaction_character, container, false)
    }

    /**
     * Runs on every start, so the layout manager, adapter, listener and items are set again each
     * time the fragment starts.
     */
    override fun onStart() {
        super.onStart()
        // Fragmentのレイアウトが構築されていなければキャンセル
        if (view == null) return
        // RecyclerView設定
        recyclerView = view?.findViewById<RecyclerView>(R.id.recycler_reaction_character)!!
        // Uses the fragment's attached context, not the fragmentContext given to the adapter.
        recyclerView.layoutManager = LinearLayoutManager(context)
        // RecyclerView アダプタ設定
        recyclerView.adapter = adapter
        val characterReactionList = characters
        // 初回レイアウト後に自身を解除するリスナー
        recyclerView.addOnLayoutChangeListener(OneShotLayoutListener2(this))
        // Items are set only after the adapter and listener are attached.
        adapter.setItems(characterReactionList)
    }

}
