/*
 * One click listener serves several unrelated screens. The kind number picks a branch in onClick,
 * and that branch casts the three untyped arguments to its own types. Arguments must be passed in
 * the order and with the types the branch expects, or the cast throws ClassCastException at click
 * time, not at construction.
 */
package app.listeners

import android.app.AlertDialog
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.chat.binding.CharacterViewHolder
import app.chat.data.ChatRoomEntry
import app.chat.data.SoundData
import app.dto.AddressBookCharacterDto
import app.ui.ChatRoomListFragment
import app.ui.adapter.FavoriteListAdapter
import app.ui.adapter.ChatRoomListAdapter
import app.ui.adapter.SettingListAdapter
import app.ui.adapter.SoundEffectAdapter
import app.ui2.MessageDialog
import com.quanefen.sight.common.util.SettingUtil
import com.quanefen.sight.view.FellowshipRecruitingActivity
import com.quanefen.sight.view.ScheduleListActivity

class ClickHandler : View.OnClickListener {
    /**
     * Untyped payloads whose meaning depends only on kind; they are read nowhere but onClick.
     */
    private val arg1: Any?
    private val arg2: Any?
    private val arg3: Any?
    private val kind: Int

    /**
     * The caller chooses kind and must put each argument in the position the matching branch casts
     * from.
     */
    constructor(kind: Int, arg1: Any?, arg2: Any?, arg3: Any?) {
        this.kind = kind
        this.arg1 = arg1
        this.arg2 = arg2
        this.arg3 = arg3
    }

    constructor(dialog: MessageDialog, activity: ScheduleListActivity, sid: String) {
        kind = 2
        arg1 = dialog
        arg2 = sid
        arg3 = activity
    }

    override fun onClick(v: View) {
        when(kind) {
            // Kind 0 hands the url and the white string to the dialog's load.
            0 -> {
                val d = arg1 as WebDialog
                val url = arg2 as String
                val white = arg3 as String

                d.load(url, white)
            }
            1 -> {
                val activity = arg1 as FellowshipRecruitingActivity
                val dialog = arg2 as AlertDialog
                val sorter = arg3 as SettingListAdapter

                // With a selected sort, it becomes the adapter's listener and the list redraws
                // before the dialog shows. With none, the adapter keeps its previous listener.
                val selected = activity.selectedSort
                if(selected != null) {
                    sorter.listener = selected
                    sorter.notifyDataSetChanged()
                }

                dialog.show()
            }
            3 -> {
                var t = arg1 as AddressBookCharacterDto?
                var l = arg2 as ChatRoomListAdapter
                var el = arg3 as ChatRoomEntry

                // A null character does nothing. A character that is not blocked or blacklisted
                // opens the room; a blocked one goes to setMemberState instead. Both calls are
                // skipped when the adapter has no listener.
                if(t != null) {
                    if(!t.isBlockedOrBlackList()) {
                        l.listener?.openChatRoom(el)
                    } else {
                        l.listener?.setMemberState(el, t)
                    }
                }
            }
            4 -> {
                val v0 = arg1 as CharacterViewHolder
                val adapter = arg2 as FavoriteListAdapter
                val t = arg3 as AddressBookCharacterDto

                // While the check box is shown, the row toggles selection. When it is GONE, the
                // click is a plain item click.
                if(v0.checkBox.visibility != View.GONE) {
                    val cb = v0.checkBox

                    val listener = adapter.favoriteListener
                    val selected = adapter.selectedCharacters

                    // The check state and selectedCharacters are flipped together so they stay in
                    // step; both directions call onSelectionCleared.
                    if(cb.isChecked) {
                        cb.isChecked = false
                        selected.remove(t)
                        listener.onSelectionCleared()
                    } else {
                        cb.isChecked = true
                        selected.add(t)
                        listener.onSelectionCleared()
                    }
                } else {
                    adapter.favoriteListener.onItemClicked(t)
                }
            }
            5 -> {
                val v: SoundEffectAdapter.SoundViewHolder = arg1 as SoundEffectAdapter.SoundViewHolder
                val a = arg2 as SoundEffectAdapter
                val s = arg3 as SoundData

                // Checks the row's radio button directly and reports the sound only if the adapter
                // has a listener.
                v.radioButton.isChecked = true
                a.listener?.onSoundSelected(s)
            }
            else ->  {
                val f = arg1 as ChatRoomListFragment
                val l = arg2 as TextView
                val l1 = arg3 as LinearLayout

                // The stored flag (true when unset) goes to toggleSection, then its inverse is
                // saved, so successive clicks pass true, false, true.
                val b = SettingUtil.getBoolean2("is_open_section_chat", true)
                ChatRoomListFragment.toggleSection(b, l, l1)

                SettingUtil.saveBoolean("is_open_section_chat", !b)
            }
        }
    }
}
