/*
 * Shows a list of characters in a RecyclerView, with setup spread over the fragment lifecycle.
 * onCreate builds the adapter from the constructor's context and listener, onCreateView inflates
 * the layout, and onStart finds the RecyclerView, attaches the layout manager and adapter, then
 * passes the stored characters to the adapter. The init block copies the constructor list into the
 * public characters field, which onStart reads.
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
import app.ui.adapter.ReactionCharacterAdapter
import com.square_enix.android_googleplay.ffxivcomapp_n.R

class MessageReactionCharacterFragment(
    private val context: Context,
    fragmentListener: FragmentListener,
    private val adapterListener: ReactionCharacterAdapter.ReactionListener,
    characters: ArrayList<AddressBookCharacterDto>?
) : Fragment() {
    private lateinit var recyclerView: RecyclerView
    var characters: List<AddressBookCharacterDto?>? = null
    lateinit var adapter: ReactionCharacterAdapter
    /**
     * The RecyclerView is assigned only in onStart, so calling this earlier throws for an
     * uninitialized lateinit property.
     */
    fun getRecyclerView(): RecyclerView {
        return recyclerView
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        adapter = ReactionCharacterAdapter(context, adapterListener)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_message_reaction_character, container, false)
    }

    override fun onStart() {
        super.onStart()
        val view = view
        if (view != null) {
            recyclerView = view.findViewById(R.id.recycler_reaction_character)
            // onStart runs each time the fragment starts again, so this wiring and the listener
            // registration below repeat on every start.
            recyclerView.setLayoutManager(LinearLayoutManager(getContext()))
            recyclerView.setAdapter(adapter)
            // A null characters list here throws NullPointerException, so a non-null list must be
            // set before the fragment starts.
            val list = characters!!
            // The listener is added before setItems so that it sees the next layout change, which
            // is the point where it unregisters itself.
            recyclerView.addOnLayoutChangeListener(OneShotLayoutListener(this))
            adapter.setItems(list)
        }
    }

    interface FragmentListener

    init {
        this.characters = characters
    }
}
