/*
 * A frame list built from the frames of a source, to which coroutine tasks can also be appended
 * and started at once.
 */
package app.media

import app.chat.serial.CoroutineTask
import app.frame.Frame
import app.frame.FrameImpl
import app.frame.FrameList
import app.frame.FrameSource

class PlaybackQueue() : FrameList {
    @JvmField val items = ArrayList<Any>()

    constructor(percentOfNecessary: Float, percentOfSource: Float, source: FrameSource) : this() {
        // Wraps each source entry in a FrameImpl with the two percentages, keeping source order.
        val slice = (0 until source.size()).map { i->  FrameImpl(percentOfNecessary, percentOfSource,source.get(i))}
        items.addAll(slice)
    }

    /**
     * The cast requires the index to hold a frame, not a task added by enqueue.
     */
    override fun get(index: Int): Frame = items[index] as FrameImpl

    fun enqueue(task: CoroutineTask<*>){
        items.add(task)

        (items[items.lastIndex] as CoroutineTask<*>).execute()

    }
}
