/*
 * Wraps a sound-effect volume callback in a CoroutineTask and enqueues it on the owner's playback
 * queue, creating that queue if absent.
 */
package app.listeners

import app.chat.serial.CoroutineTask
import app.media.PlaybackQueue

class EnsureCollectorAction(val owner: LoginBonusActivity) : Function0<Unit> {
    override fun invoke() {
        val coroutine = CoroutineTask(SoundEffectVolumeCallback(this.owner))
        val queue = this.owner.playbackQueue ?: PlaybackQueue().also { owner.playbackQueue = it }
        queue.enqueue(coroutine)
    }
}
