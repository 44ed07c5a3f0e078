package app.market

import app.memory.RetainerStorage
import app.model.InventoryModels

/**
 * 保存完了時のコールバック。
 *
 * 受け取ったモデルの件数をラベルと共に RetainerStorage に渡し、
 * 完了コールバックを呼び出す。
 *
 * @param label  件数と共に渡すラベル
 * @param onComplete 処理後に呼ばれるコールバック
 */
class FellowshipSaveCallback(
    private val label: String,
    private val onComplete: (() -> Unit)?
) : (InventoryModels?) -> Unit {

    /**
     * 保存処理完了時に呼ばれる。
     *
     * @param models 保存されたデータ
     */
    override fun invoke(models: InventoryModels?) {
        // A null result returns before the storage update, so onComplete is never called without
        // models.
        if (models == null) return

        // インスタンスが未生成なら生成して保持する
        var storage = RetainerStorage.instance
        if (storage == null) {
            storage = RetainerStorage()
            RetainerStorage.instance = storage
        }
        // Only the item count is stored, paired with label. The first call creates the shared
        // RetainerStorage instance.
        storage.setPendingQuantity(models.bag.size, label)

        // 保存完了を通知
        onComplete?.invoke()
    }
}
