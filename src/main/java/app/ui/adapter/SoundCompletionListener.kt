/*
 * Handles the end of a sound clip by hiding the progress bar, setting the holder's icon back to
 * play, and stopping and releasing the player.
 */
package app.ui.adapter

import android.media.MediaPlayer
import android.view.View
import android.widget.ProgressBar
import com.square_enix.android_googleplay.ffxivcomapp_n.R

internal class SoundCompletionListener(private val progressBar: ProgressBar, private val viewHolder: SoundEffectAdapter.SoundViewHolder) : MediaPlayer.OnCompletionListener {

    override fun onCompletion(mediaPlayer: MediaPlayer) {
        progressBar.visibility = View.INVISIBLE
        viewHolder.playStatusIcon.setText(R.string.ICON_app_symbol_sound_play)
        mediaPlayer.stop()
        mediaPlayer.release()
        // Cleared so the holder no longer points at the released player.
        viewHolder.player = null
    }
}
