package app.market

import app.chat.serial.CoroutineTask
import app.database.StorageRepository

class MapLoadCallback(
    private val mKey: String,
    private val mParent: ScreenHolder2
) : CoroutineTask.ValueHolder<Map<String, StorageLocation>> {

    /**
     * The map is set on the holder before the next load task is built and queued.
     */
    override fun setValue(value: Map<String, StorageLocation>) {
        mParent.holder.setMap(value)
        val task = CoroutineTask(ScreenLoadTask(2, mParent))
        mParent.loader.load(task)
    }

    override fun getValue(): Map<String, StorageLocation>? {
        return StorageRepository.getRetainerStorages(mKey)
    }

    /**
     * Nothing is cached here, so there is nothing to release.
     */
    override fun clear() {}
}
