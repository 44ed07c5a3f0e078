/*
 * Runs retainer venture actions for a summary view. Each public method turns on the view's loading
 * state and calls a RetainerProvider operation; on success it writes the returned venture into the
 * shared RetainerVentureStore and reloads the view. Failures with a character or retainer
 * cache-restore key go through retryRestore, which asks the server to restore and then reruns the
 * same method with the same arguments. retryCount is shared by all methods, so restore attempts
 * count across them, and the success paths reset it. completeVenture also writes each result item
 * to the local encrypted database before updating the store.
 */
package app.market

import org.koin.java.KoinJavaComponent
import net.sqlcipher.database.SQLiteDatabase
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.util.SettingUtil
import com.quanefen.sight.dto.request.RestoreRetainerVentureRequest
import com.quanefen.sight.dto.request.RetainerVentureCompleteRequest
import activity.tracker.GameDataCache
import app.callback.ActionDispatcher
import app.chat.serial.SightDatabaseHelper
import app.database.StorageRepository
import app.home.RetainerVentureStore
import app.image.ErrorDialogs
import app.provider.RetainerProvider
import app.sqlcipher.ProtoUtil
import app.ui.view.VentureSummaryView
import util001.framework.init.ResourceKeys

class FellowshipOwner(private val ventureSummaryView: VentureSummaryView) {

    /**
     * Counts consecutive cache-restore attempts; retryRestore stops retrying once it passes 1, and
     * a successful call sets it back to 0.
     */
    private var retryCount = 0
    private val cache: RetainerVentureStore = KoinJavaComponent.get(RetainerVentureStore::class.java)

    /** The summary's confirmed cancel: the venture is cancelled and the summary shows the answer. */
    fun loadVentureSummary(retainerId: String, onSuccess: (() -> Unit)?, onFailure: (() -> Unit)?) {
        ventureSummaryView.setLoading(true)
        RetainerProvider.getInstance().cancelRetainerVenture(
            retainerId,
            SettingUtil.getAppLanguage(),
            {
                // A null result still hides loading and resets the counter, but leaves the store,
                // the view and onSuccess untouched.
                if (it != null) {
                    cache.updateRetainer(it)
                    ventureSummaryView.onLoad()
                    onSuccess?.invoke()
                }
                ventureSummaryView.hideLoading()
                retryCount = 0
            },
            { e ->
                when (ErrorDialogs.throwableErrorKey(e)) {
                    "SERVER_ERROR_VENTURE_RETAINER_CACHE_RESTORE",
                    "SERVER_ERROR_VENTURE_CHARACTER_CACHE_RESTORE" ->
                        retryRestore(e, retainerId, { loadVentureSummary(retainerId, onSuccess, onFailure) })
                    "SERVER_ERROR_VENTURE_TASK_ALREADY_COMPLETED" -> {
                        // The dialog's action reloads the venture through refreshRetainerVenture;
                        // loading is not hidden here, and onFailure runs right after the dialog is
                        // shown.
                        ventureSummaryView.showErrorCode(
                            "SERVER_ERROR_VENTURE_TASK_ALREADY_COMPLETED",
                            { refreshRetainerVenture(retainerId) })
                        onFailure?.invoke()
                    }
                    else -> {
                        // The retry passes null for onFailure, so if that retry fails, the
                        // caller's failure callback is not called.
                        ventureSummaryView.showErrorWithAction(e) { loadVentureSummary(retainerId, onSuccess, null) }
                        ventureSummaryView.hideLoading()
                    }
                }
            }
        )
    }

    fun refreshRetainerVenture(retainerId: String) {
        ventureSummaryView.setLoading(true)
        // retryRestore acts only on the two cache-restore keys and does nothing for any other
        // error.
        RetainerProvider.getInstance().getRetainerVenture(
            retainerId,
            SettingUtil.getAppLanguage(),
            {
                if (it != null) {
                    cache.updateRetainer(it)
                    ventureSummaryView.onLoad()
                }
                ventureSummaryView.hideLoading()
                retryCount = 0
            },
            { e -> retryRestore(e, retainerId, { refreshRetainerVenture(retainerId) }) }
        )
    }

    fun restoreRetainerVenture(retainerId: String, cancel: Boolean, onSuccess: (() -> Unit)?, onFailure: (() -> Unit)?) {
        ventureSummaryView.setLoading(true)
        // Sends the cancel flag as the venture's push status; on success only onSuccess runs, and
        // loading is not hidden here.
        RetainerProvider.getInstance().setRetainerVenturePushStatus(
            retainerId,
            cancel,
            {
                onSuccess?.invoke()
                retryCount = 0
            },
            {
                // onFailure runs before any retry, so it fires on every failed attempt, including
                // ones that retryRestore then repeats.
                onFailure?.invoke()
                retryRestore(it, retainerId) { restoreRetainerVenture(retainerId, cancel, onSuccess, onFailure) }
            }
        )
    }

    fun resumeVenture(retainerId: String, onSuccess: (() -> Unit)?) {
        ventureSummaryView.setLoading(true)
        RetainerProvider.getInstance().resumeRetainerVenture(
            retainerId,
            SettingUtil.getAppLanguage(),
            {
                if (it != null) {
                    cache.updateRetainer(it)
                    ventureSummaryView.onLoad()
                    onSuccess?.invoke()
                }
                retryCount = 0
            },
            { e ->
                retryRestore(e, retainerId) { resumeVenture(retainerId, onSuccess) }
            }
        )
    }

    fun completeVenture(retainerId: String, taskId: Int, onSuccess: ((Int?) -> Unit)?) {
        ventureSummaryView.setLoading(true)
        val targetCharacterId: String = SightApplication.instance.myCharacterId
        // Items stored under this task for the current character; the branch below picks which of
        // their ids are sent.
        val items = StorageRepository.getItemsByIndex(taskId, targetCharacterId)
        var isBag = true
        val itemIdList = ArrayList<String>()
        // Task ids unknown to GameDataCache send bag items; known ones send crystal items with
        // non-blank ids.
        if (!GameDataCache.containsId(taskId)) {
            items.filter { it.item.storageType == "bag" }
                    .forEach { itemIdList.add(it.item.itemId) }
        } else {
            isBag = false
            items.filter { it.item.storageType == "crystal" && it.item.itemId.isNotBlank() }
                    .forEach { itemIdList.add(it.item.itemId) }
        }
        // The same bag or crystal string goes into each ActionDispatcher below, so the request and
        // the local write use the same storage type.
        val completeRequest = RetainerVentureCompleteRequest(itemIdList, if (isBag) "bag" else "crystal")
        RetainerProvider.getInstance().completeRetainerVenture(
            retainerId,
            SettingUtil.getAppLanguage(),
            completeRequest,
            { result ->
                if (result == null) {
                    // A null result only resets the counter; loading stays on and onSuccess is not
                    // called.
                    retryCount = 0
                    return@completeRetainerVenture
                }
                result.ventureResultItem.forEach {
                    val applicationContext = SightApplication.instance.applicationContext
                    val action = ActionDispatcher(1, it, if (isBag) "bag" else "crystal", itemIdList)
                    val helper = SightDatabaseHelper.getInstance(applicationContext, "app.db")
                    // Stores the result item inside one database transaction
                    val saved = if (helper == null) {
                        null
                    } else {
                        // Opens the encrypted database with the helper's password and normal
                        // locking; if execute throws, setTransactionSuccessful is skipped before
                        // endTransaction runs.
                        val database: SQLiteDatabase = ProtoUtil.openDatabase(
                                helper, helper.password, "PRAGMA main.locking_mode = NORMAL")
                        try {
                            val value = action.execute(database)
                            database.setTransactionSuccessful()
                            value
                        } finally {
                            database.endTransaction()
                        }
                    }
                    // A false save shows SAVE_FAILED with an empty action, but the loop goes on
                    // and the store is still updated.
                    if (!(saved as Boolean)) {
                        ventureSummaryView.showErrorCode(ResourceKeys.SAVE_FAILED) {}
                    }
                }
                cache.updateRetainer(result.toRetainerVentureResponse())
                ventureSummaryView.onLoad()
                // onSuccess gets the completed task id from the server result, not the taskId
                // argument.
                onSuccess?.invoke(result.completedTask.taskId)
                retryCount = 0
            },
            {
                retryRestore(it, retainerId) { completeVenture(retainerId, taskId, onSuccess) }
            }
        )
    }

    // Asks the server to restore its venture cache and repeats the action, at most twice in a row
    private fun retryRestore(e: Exception, id: String, action: () -> Unit) {
        val errorKey = ErrorDialogs.throwableErrorKey(e)
        // Any other error key returns at once, with no restore and no dialog.
        if (listOf("SERVER_ERROR_VENTURE_CHARACTER_CACHE_RESTORE",
                        "SERVER_ERROR_VENTURE_RETAINER_CACHE_RESTORE")
                        .contains(errorKey).not()) return
        // With retryCount at 0 and then 1, a restore is sent and the count becomes 1, then 2; a
        // third failure in a row finds 2 and shows the error dialog instead.
        if (retryCount <= 1) {
            RetainerProvider.getInstance().restoreRetainerVenture(
                    RestoreRetainerVentureRequest().apply {
                        // Only the retainer-cache key sends the retainer id; the character-cache
                        // key sends the request without it.
                        if (errorKey == "SERVER_ERROR_VENTURE_RETAINER_CACHE_RESTORE") retainerId = id
                    },
                    { action() },
                    { ventureSummaryView.hideLoading() }
            )
            // The attempt is counted when the restore is sent, not when it finishes.
            retryCount++
        } else {
            ventureSummaryView.showErrorDialog(e)
            ventureSummaryView.hideLoading()
        }
    }
}
