/*
 * Turns failures into user-facing error dialogs. handleError sorts a Throwable by type and picks a
 * message key or a numeric code. It then looks up the dialog definition in GameDataCache and
 * builds a MessageDialog, falling back to showGeneralError when no definition is found. The dialog
 * builders add content views, set the cancel listener through applyErrorAction, call show() and
 * then log the code with showErrorCode. For a few server error names, handleError first writes a
 * flag into the local database. isNetworkAvailable and checkNetworkConnected answer connectivity
 * checks, and throwableErrorKey maps a Throwable to a key without showing anything.
 */
package app.image

import android.content.ContentValues
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.quanefen.sight.common.util.AnalyticsLog
import app.chat.serial.SightDatabaseHelper
import app.chat.stamp.ApiErrorInfo
import app.database.DataQueries
import app.listeners.ViewClickHandler
import app.sight.callback.QueryHandler
import app.ui.ClickDispatcher
import app.ui2.MessageDialog
import activity.tracker.GameDataCache
import app.util.StringUtils
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.util.ResourceUtil
import com.quanefen.sight.common.util.SettingUtil
import com.quanefen.sight.common.util.ToastUtil
import com.quanefen.sight.db.dao.app.SightDao
import com.quanefen.sight.dto.common.ApiException
import com.quanefen.sight.view.SightBaseActivity
import com.google.firebase.FirebaseError
import com.google.firebase.FirebaseException
import com.google.firebase.FirebaseNetworkException
import com.google.firebase.auth.FirebaseAuthException
import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.firestore.FirebaseFirestoreException
import com.google.firebase.ktx.Firebase
import com.square_enix.android_googleplay.ffxivcomapp_n.R
import app.sqlcipher.ProtoUtil
import com.squareup.picasso.MemoryPolicy
import com.squareup.picasso.Picasso

import app.util.HashUtils

import java.net.ConnectException
import java.net.MalformedURLException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.Arrays
import java.util.concurrent.TimeoutException

/**
 * 錯誤對話框工具
 *   - Firestore / Firebase / ApiException 錯誤碼解析
 *   - 網路連線狀態檢查與 Toast 顯示
 *   - 依據 ApiErrorInfo.action 設定對話框按鈕行為
 *   - 各種錯誤碼對應對話框查詢與顯示
 */
object ErrorDialogs {

    /**
     * Builds the APP_ERROR_GENERAL dialog and returns it after showing it. The error-number footer
     * and the analytics event are added only when the cache also holds an error record under that
     * key, so a missing record still gives a plain dialog.
     */
    @JvmStatic
    fun showGeneralError(activit: SightBaseActivity): MessageDialog {
        val dialogGeneralError = GameDataCache.instance

        val mDialogEntryAppErrorGeneral = dialogGeneralError.findDialogByKey("APP_ERROR_GENERAL")
        val message = MessageDialog(activit, mDialogEntryAppErrorGeneral, null)

        val apiErrorInfoAppErrorGeneral = dialogGeneralError.findRecordByKey("APP_ERROR_GENERAL")

        if (apiErrorInfoAppErrorGeneral != null) {
            // The footer has to be added before show() so that it is part of the displayed layout.
            showErrorCodeDialog(activit, ApiException(apiErrorInfoAppErrorGeneral), message)
        }

        message.onCancelListener = ViewClickHandler(activit, 24)
        message.show()

        if (apiErrorInfoAppErrorGeneral != null) {
            showErrorCode(activit, ApiException(apiErrorInfoAppErrorGeneral))
        }
        return message
    }

    /**
     * Logs one Error_Dialog_Code event whose single value is the record's code, or the HTTP code
     * when the exception carries no record. For example, a null error with httpCode 500 logs
     * "500".
     */
    @JvmStatic
    fun showErrorCode(context: Context?, errorDialog: ApiException) {
        val apiErrorInfo = errorDialog.error
        val code = apiErrorInfo?.code ?: errorDialog.httpCode
        val listSs = StringUtils.singletonList(code.toString())
        AnalyticsLog.logEvent(context, "Error_Dialog_Code", listSs)
    }

    /**
     * Gives the same answer as isNetworkAvailable, but also shows the no-connection toast when
     * there is no usable network.
     */
    @JvmStatic
    fun checkNetworkConnected(context: Context): Boolean {
        val isNetworkConnected = isNetworkAvailable(context)
        if (!isNetworkConnected) {
            ToastUtil.showToast(
                0,
                context.getString(R.string.common_error_network_no_connect_main)
            )
        }
        return isNetworkConnected
    }

    /**
     * Returns true only when there is an active network whose capabilities list at least one of
     * Wi-Fi, VPN, cellular, Ethernet or Bluetooth transport. It checks transports, not whether the
     * network can actually reach a server.
     */
    @JvmStatic
    fun isNetworkAvailable(context: Context): Boolean {
        val cm = context.getSystemService(
            Context.CONNECTIVITY_SERVICE
        ) as ConnectivityManager
        var result = false
        // With no active network it returns false at once; when capabilities are null, result
        // stays false.
        val activeNetwork = cm.activeNetwork ?: return false
        val networkCapabilities = cm.getNetworkCapabilities(activeNetwork)
        if (networkCapabilities != null) {
            result = networkCapabilities.hasTransport(
                NetworkCapabilities.TRANSPORT_WIFI
            ) || networkCapabilities.hasTransport(
                NetworkCapabilities.TRANSPORT_VPN
            ) || networkCapabilities.hasTransport(
                NetworkCapabilities.TRANSPORT_CELLULAR
            ) || networkCapabilities.hasTransport(
                NetworkCapabilities.TRANSPORT_ETHERNET
            ) || networkCapabilities.hasTransport(
                NetworkCapabilities.TRANSPORT_BLUETOOTH
            )
        }
        return result
    }

    /**
     * Four Firestore codes map to their own dialog keys. Every other code, for example
     * DEADLINE_EXCEEDED, falls back to APP_ERROR_GENERAL.
     */
    @JvmStatic
    fun firestoreErrorKey(throwable: FirebaseFirestoreException): String = when (throwable.code) {
        FirebaseFirestoreException.Code.PERMISSION_DENIED ->
            "FIRFirestoreErrorCodePermissionDenied"
        FirebaseFirestoreException.Code.UNAUTHENTICATED ->
            "FIRFirestoreErrorCodeUnauthenticated"
        FirebaseFirestoreException.Code.UNAVAILABLE ->
            "FIRFirestoreErrorCodeUnavailable"
        FirebaseFirestoreException.Code.NOT_FOUND ->
            "FIRFirestoreErrorCodeNotFound"
        else -> "APP_ERROR_GENERAL"
    }

    /**
     * Main entry for failures. Throwables that are not ApiException are routed by type to a dialog
     * key, while an ApiException is resolved through its error record or HTTP code to a dialog
     * definition. The when order matters: the Firestore, auth and network exceptions are
     * FirebaseException subclasses and must match before the generic FirebaseException branch.
     */
    @JvmStatic
    fun handleError(
        context: SightBaseActivity,
        e: Throwable?,
        o: ScheduleCallback?,
        isAutoLoading: Boolean
    ) {
        var errorStringKey: String?
        val throwable: Throwable? = e
        val isNotApiException: Boolean = throwable !is ApiException
        val scheduleCallback: ScheduleCallback? = o
        if (isNotApiException) {
            // isAutoLoading selects the variant without retry. Only the ConnectException and
            // UnknownHostException branches use this precomputed key.
            errorStringKey = if (isAutoLoading)
                "APP_ERROR_OFFLINE"
            else
                "APP_ERROR_OFFLINE_RETRY"
            when (throwable) {
                is FirebaseFirestoreException ->
                    showErrorDialog(context, firestoreErrorKey(throwable), null, scheduleCallback)
                is FirebaseAuthException -> {
                    FirebaseError(0)
                    // 以錯誤碼名稱反射取得 FirebaseError 中對應的數值
                    val firebaseErrorCode: Int = try {
                        // getField looks up a static field whose name equals the auth error code
                        // string, and Field.get ignores its argument for a static field. An
                        // unknown name or an inaccessible field gives 0.
                        FirebaseError::class.java.getField(throwable.errorCode)
                            .get(throwable.errorCode) as Int
                    } catch (exception: NoSuchFieldException) {
                        exception.printStackTrace()
                        0
                    } catch (exception: IllegalAccessException) {
                        exception.printStackTrace()
                        0
                    }
                    // The numeric code is matched against the loaded error definitions. When
                    // nothing matches, key stays empty and is passed on unchanged.
                    val errorEntry = DataQueries.loadErrorDefines()
                        ?.firstOrNull { it.code == firebaseErrorCode }
                    var key = ""
                    val source = errorEntry
                    if (source != null) {
                        key = source.name
                    }
                    showErrorDialog(context, key, null, scheduleCallback)
                }
                is FirebaseNetworkException -> {
                    val key: String = if (!isAutoLoading)
                        "APP_ERROR_OFFLINE_RETRY"
                    else
                        "APP_ERROR_OFFLINE"
                    showErrorDialog(context, key, null, scheduleCallback)
                }
                is FirebaseException -> {
                    // Generic Firebase failures show no dialog. The message, or a fixed text when
                    // it is null, is logged under the same event name as dialog codes, and then
                    // the callback's onRefresh runs.
                    AnalyticsLog.logEvent(
                        SightApplication.R.baseContext,
                        "Error_Dialog_Code",
                        StringUtils.singletonList(throwable.message ?: "Error FirebaseException")
                    )
                    scheduleCallback?.onRefresh()
                }
                is ConnectException ->
                    showErrorDialog(context, errorStringKey, null, scheduleCallback)
                is TimeoutException -> {
                    showErrorDialog(context, if (isAutoLoading) "APP_ERROR_TIMEOUT" else "APP_ERROR_TIMEOUT_RETRY", null, scheduleCallback)
                }
                is SocketTimeoutException -> {
                    showErrorDialog(context, if (isAutoLoading) "APP_ERROR_TIMEOUT" else "APP_ERROR_TIMEOUT_RETRY", null, scheduleCallback)
                }
                is UnknownHostException ->
                    showErrorDialog(context, errorStringKey, null, scheduleCallback)
                else -> {
                    // Any other throwable, including null, shows the general dialog. A non-null
                    // throwable is also recorded to Crashlytics as a non-fatal exception.
                    showGeneralError(context)
                    if (throwable != null) {
                        if ("release" == "debug") {
                            val stackTrace = throwable.stackTrace
                            for (element in stackTrace) {
                                element.toString()
                            }
                        }
                        Firebase.crashlytics.recordException(throwable)
                    }
                }
            }
        } else {
            val apiException = throwable as ApiException
            val apiErrorInfo = apiException.error
            val httpCode: Int = apiException.httpCode
            // Server error names that trigger the local flag write and the follow-up query below.
            var listOfJavaString = StringUtils.asList(
                arrayOf(
                    "SERVER_ERROR_ITEM_DATA_INVALID",
                    "SERVER_ERROR_GAME_CACHE_NOT_FOUND",
                    "SERVER_ERROR_VENTURE_CHARACTER_CACHE_RESTORE",
                    "SERVER_ERROR_VENTURE_RETAINER_CACHE_RESTORE"
                )
            )

            // A 202 response is excluded here because further down its record is replaced with a
            // timeout record.
            if (apiErrorInfo != null && httpCode != 202 && listOfJavaString.contains(
                    apiException.error.name
                )
            ) {
                val databaseName = "app.db"
                val databaseHelper = SightDatabaseHelper.getInstance(
                    SightApplication.R.applicationContext,
                    databaseName
                )
                // Sets getBagFlag to 1 in t_character_world with an empty where clause; the result
                // is true when at least one row changed. The finally block ends the transaction
                // even if the update throws.
                val updated: Boolean? = if (databaseHelper != null) {
                    val sQLiteDatabase = ProtoUtil.openDatabase(
                        databaseHelper,
                        databaseHelper.password,
                        "PRAGMA main.locking_mode = NORMAL"
                    )
                    try {
                        SightDao.RESERVED
                        val values = ContentValues()
                        values.put("getBagFlag", 1)
                        val result = sQLiteDatabase.update(
                            "t_character_world",
                            values,
                            "",
                            arrayOf<String>()
                        ) > 0
                        sQLiteDatabase.setTransactionSuccessful()
                        result
                    } finally {
                        sQLiteDatabase.endTransaction()
                    }
                } else {
                    null
                }
                updated!!
                val applicationContext = SightApplication.R.applicationContext
                // Opens the same database through a second helper lookup and runs the query
                // handler against it, with the same commit-then-end pattern.
                val queryHandler = QueryHandler(8)
                val loadingHelper = SightDatabaseHelper.getInstance(applicationContext, databaseName)
                val loaded: Any? = if (loadingHelper != null) {
                    val sQLiteDatabase = ProtoUtil.openDatabase(
                        loadingHelper,
                        loadingHelper.password,
                        "PRAGMA main.locking_mode = NORMAL"
                    )
                    try {
                        val result = queryHandler.execute(sQLiteDatabase)
                        sQLiteDatabase.setTransactionSuccessful()
                        result
                    } finally {
                        sQLiteDatabase.endTransaction()
                    }
                } else {
                    null
                }
                loaded as Boolean
            }

            val cache: GameDataCache = GameDataCache.instance
            // For a 202 the error record becomes the timeout record, APP_ERROR_TIMEOUT or its
            // retry variant, so the dialog and its number come from that record.
            if (httpCode == 202) {
                val errorName = if (isAutoLoading)
                    "APP_ERROR_TIMEOUT"
                else
                    "APP_ERROR_TIMEOUT_RETRY"
                apiException.error = cache.findRecordByKey(errorName)
            }
            // The dialog lookup uses the record's code when there is one, otherwise the HTTP code.
            // For example, after a 202 whose timeout record is missing, dialog 202 is looked up.
            var errorCode = httpCode
            val resolvedError = apiException.error
            if (resolvedError != null) {
                errorCode = resolvedError.code
            }
            val mDialog = cache.findDialogById(errorCode)

            if (mDialog != null) {
                val dialog = MessageDialog(context, mDialog, null)
                val viewDialog: View
                val dialogTintImage: String

                // Some error names get an extra view instead of the error-number footer.
                // Login-while-playing shows the character portrait in the top container, and the
                // maintenance and unavailable names add a news button at the bottom. Every other
                // name gets the footer.
                when (apiException.error?.name) {
                    "SERVER_ERROR_LOGIN_PLAYING_GAME" -> {
                        viewDialog = LayoutInflater.from(context).inflate(
                            R.layout.dialog212,
                            dialog.topContainer,
                            false
                        )
                        val imageChar = (viewDialog as RelativeLayout).findViewById<View>(
                            R.id.img_character
                        ) as ImageView?

                        val characterImageId = SightApplication.R.getCharacterData()?.portraitUrl
                        // The face URL template comes from the game strings first and falls back
                        // to the general strings when empty. It is then filled with the portrait
                        // value and the image update time.
                        var strBgImgCharFace = cache.getGameStringByKey("IMG_CHARACTER_FACE")
                        val strBgImgCharFaceformat = if (strBgImgCharFace.isEmpty()) {
                            strBgImgCharFace = cache.getStringByKey("IMG_CHARACTER_FACE")
                            strBgImgCharFace
                        } else {
                            strBgImgCharFace
                        }
                        dialogTintImage = ResourceUtil.ResourceHelper.resolveString(
                            context,
                            strBgImgCharFaceformat,
                            Arrays.asList(characterImageId, SettingUtil.getCharacterImageUpdatedTime().toString())
                        )

                        val resource: Int = R.drawable.ic_face_none
                        try {
                            // Memory caching is disabled for both reading and storing, so the
                            // portrait is fetched fresh each time. A load failure shows
                            // ic_face_none, and an exception thrown while starting the load sets
                            // that image directly.
                            val loadImage = Picasso.get().load(dialogTintImage)
                            loadImage.memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                            loadImage.error(resource)
                            loadImage.into(
                                imageChar,
                                ImageUtil.Companion.LoadResultHandler(
                                    SuccessCallbackHolder(null),
                                    LoadImageWithFallback(
                                        dialogTintImage,
                                        resource,
                                        imageChar!!,
                                        null
                                    )
                                )
                            )
                        } catch (exception: Exception) {
                            if (imageChar != null) {
                                HashUtils.setImageResource(imageChar, resource)
                            }
                        }
                        dialog.addToTopContainer(viewDialog)
                    }
                    "SERVER_ERROR_INFO_MAINTENANCE",
                    "SERVER_ERROR_SERVER_UNAVAILABLE",
                    "SERVER_ERROR_REGION_UNAVAILABLE",
                    "SERVER_ERROR_SERVICE_UNAVAILABLE",
                    "SERVER_ERROR_FUNCTION_UNAVAILABLE" -> {
                        viewDialog = LayoutInflater.from(context).inflate(
                            R.layout.dialog201,
                            dialog.bottomContainer,
                            false
                        )
                        (viewDialog as RelativeLayout).findViewById<TextView>(
                            R.id.txt_btn
                        ).setText(R.string.dialog_server_maintenance_button_news)
                        // The whole inflated row is the click target, not only its text.
                        viewDialog.setOnClickListener(
                            ScreenNavigationClickListener(2, context)
                        )
                        dialog.addToBottomContainer(viewDialog)
                    }
                    else ->
                        showErrorCodeDialog(context, apiException, dialog)
                }

                // The cancel behaviour is set after the content views and before show(). The
                // analytics event is logged only after the dialog has been shown.
                applyErrorAction(context, apiException.error, scheduleCallback, dialog)
                dialog.show()
                showErrorCode(context, apiException)
            } else {
                // When there is no dialog definition for the resolved code, the general dialog is
                // shown instead.
                showGeneralError(context)
            }
        }
    }

    /**
     * Sets the dialog's cancel listener from the record's action string. retry, internal and
     * recycle need a callback and leave the listener unchanged without one. home, boot and token
     * set a navigation listener in every case. view, unknown actions, a null record and a null
     * action change nothing.
     */
    @JvmStatic
    fun applyErrorAction(activity: SightBaseActivity, errorInfo: ApiErrorInfo?, callback: ScheduleCallback?, dialog: MessageDialog) {
        if (errorInfo == null) return
        val action = errorInfo.action ?: return
        when (action) {
            "retry" -> {
                if (callback != null) {
                    dialog.onCancelListener = ClickDispatcher(callback, 1)
                }
            }
            "home" -> dialog.onCancelListener = ScreenNavigationClickListener(0, activity)
            "boot" -> dialog.onCancelListener = SplashNavigationClickListener(0, activity)
            "token" -> dialog.onCancelListener = ScreenNavigationClickListener(1, activity)
            "internal" -> {
                if (callback != null) {
                    // internal and recycle differ only in the integer passed to
                    // ScheduleActionListener.
                    dialog.onCancelListener = ScheduleActionListener(callback, 1)
                }
            }
            "recycle" -> {
                if (callback != null) {
                    dialog.onCancelListener = ScheduleActionListener(callback, 0)
                }
            }
            "view" -> Unit
            else -> Unit
        }
    }

    /**
     * Appends the error-number row to the dialog's bottom container. The row's text is
     * common_dialog_error_number formatted with the record's code, or with the HTTP code when
     * there is no record.
     */
    @JvmStatic
    fun showErrorCodeDialog(context: SightBaseActivity, errorDialog: ApiException, dialog: MessageDialog) {
        val apiErrorInfo = errorDialog.error
        var code: Int = errorDialog.httpCode
        if (apiErrorInfo != null) {
            code = apiErrorInfo.code
        }

        val errorCodeText = code.toString()
        val layoutInflater = LayoutInflater.from(context)
        // The bottom container is passed only for layout parameters (attachToRoot is false), so
        // the view is added explicitly at the end.
        val errorView = layoutInflater.inflate(R.layout.dialog203, dialog.bottomContainer, false)
        val localErrorText = (errorView as LinearLayout).findViewById<View>(R.id.txt_error) as TextView
        localErrorText.text = ResourceUtil.ResourceHelper.resolveString(
            context,
            "common_dialog_error_number",
            StringUtils.singletonList(errorCodeText)
        )
        dialog.addToBottomContainer(errorView)
    }

    /**
     * Shows the dialog registered under a string key. The key resolves to a cache entry and then
     * to a dialog definition, and the general dialog is shown when nothing resolves. values is
     * handed to MessageDialog unchanged.
     */
    @JvmStatic
    fun showErrorDialog(activity: SightBaseActivity, tag: String, values: Map<String, List<String>>?, callback: ScheduleCallback?) {
        val cache = GameDataCache.instance

        val dialogEntry = cache.findEntryByKey(tag)

        val dialogByRecord = cache.resolveDialog(dialogEntry)
        if (dialogByRecord == null) {
            showGeneralError(activity)
            return
        }

        val message = MessageDialog(activity, dialogByRecord, values)

        // The region-unavailable key gets a news button using SplashNavigationClickListener, with
        // no error-number footer and no cancel action set from the record.
        if (tag == "SERVER_ERROR_REGION_UNAVAILABLE") {
            val viewDialog = LayoutInflater.from(activity).inflate(R.layout.dialog201, message.bottomContainer, false)
            val rlDialog = viewDialog as RelativeLayout
            rlDialog.findViewById<TextView>(R.id.txt_btn).setText(R.string.dialog_server_maintenance_button_news)
            rlDialog.setOnClickListener(SplashNavigationClickListener(1, activity))
            message.addToBottomContainer(rlDialog)
        } else {
            // Both steps read the entry's source record. A null entry gives a null record, so
            // applyErrorAction leaves the listener unchanged.
            applyErrorAction(activity, dialogEntry?.source, callback, message)
            showErrorCodeDialog(activity, ApiException(dialogEntry?.source), message)
        }

        message.show()
        // Logging happens after show(), as in the other builders, from a new ApiException wrapping
        // the same source record.
        showErrorCode(activity, ApiException(dialogEntry?.source))
    }

    /**
     * Maps a throwable to a dialog key without showing a dialog. Null, an ApiException without a
     * record and a 202 ApiException all give an empty string. Firebase auth and network errors
     * have no branch of their own here, so they fall through to APP_ERROR_GENERAL.
     */
    @JvmStatic
    fun throwableErrorKey(throwable: Throwable?): String {
        if (throwable == null) {
            return ""
        }

        if (throwable is ApiException) {
            val error = throwable.error ?: return ""
            val httpCode = throwable.httpCode
            if (httpCode == 202) {
                return ""
            }
            return error.name
        }

        if (throwable is FirebaseFirestoreException) {
            return firestoreErrorKey(throwable)
        }

        // Unlike handleError, this always returns the variant without retry, because no
        // auto-loading flag is available here.
        if (throwable is ConnectException) {
            return "APP_ERROR_OFFLINE"
        }

        if (throwable is TimeoutException) {
            return "APP_ERROR_TIMEOUT"
        }

        if (throwable is SocketTimeoutException) {
            return "APP_ERROR_TIMEOUT"
        }

        // MalformedURLException shares the host-unknown key with UnknownHostException, although
        // handleError has no branch for it.
        if (throwable is MalformedURLException) {
            return "APP_ERROR_HOST_UNKNOWN"
        }

        if (throwable is UnknownHostException) {
            return "APP_ERROR_HOST_UNKNOWN"
        }

        return "APP_ERROR_GENERAL"
    }

}
