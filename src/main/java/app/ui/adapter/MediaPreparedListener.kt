/*
 * Starts playback of a sound row's MediaPlayer as soon as it has finished preparing.
 */
package app.ui.adapter

import android.media.MediaPlayer

class MediaPreparedListener(val viewHolder: SoundEffectAdapter.SoundViewHolder) : MediaPlayer.OnPreparedListener {
	
	override fun onPrepared(mediaPlayer: MediaPlayer) {
		
		viewHolder.player!!.duration
		mediaPlayer.start()
		
	}
}
