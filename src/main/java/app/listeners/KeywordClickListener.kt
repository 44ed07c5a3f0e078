/*
 * Handles clicks for the fellowship recruiting keyword controls. Mode 0 pastes clipboard text into
 * the refine dialog's keyword input. Any other mode toggles the searching flag and reruns the
 * search.
 */
package app.listeners

import android.content.ClipboardManager
import android.content.Context
import android.view.View
import com.quanefen.sight.view.FellowshipRecruitingActivity
import com.square_enix.android_googleplay.ffxivcomapp_n.R

class KeywordClickListener(
    private val activity: FellowshipRecruitingActivity,
    private val mode: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (mode) {
            PasteClipboard -> {
                val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                // Returns without change if the clipboard has no clip or its first item has no
                // text.
                val data = clipboard.primaryClip ?: return
                val item = data.getItemAt(0) ?: return
                val input = item.text ?: return

                // The input is looked up again from the dialog and stored on the activity before
                // the text is written to it.
                activity.keywordInput = activity.refineDialog?.findViewById(R.id.input_keyword)
                activity.keywordInput?.setText(input.toString())
                val length = activity.keywordInput?.text?.length ?: return
                // Moves the cursor to the end of the pasted text; for example, a five-character
                // paste puts it at 5.
                activity.keywordInput?.setSelection(length)
            }
            else -> {
                // Both branches flip isSearching and the button tint together and then search, so
                // each click alternates the flag.
                if (!activity.isSearching) {
                    activity.isSearching = true
                    activity.tintFilterButton(true)
                    activity.search()
                } else {
                    activity.isSearching = false
                    activity.tintFilterButton(false)
                    activity.search()
                }
            }
        }
    }

    companion object {
        const val PasteClipboard = 0
        const val FilterSearch = 1
    }
}
