/*
 * Shows how much of one item the user's characters hold, and runs the loading, login-kick and
 * confirmation dialogs around that list. onCreate reads the item entry and shortcut flag from the
 * intent, builds the presenter for that item and character, wires the list adapter and then starts
 * the first load. The presenter answers through the view callbacks, which open dialogs, report
 * errors or fill the list. Those callbacks share the flags loadingPending, confirmPending and
 * resultReady, and they keep one MessageDialog field that most dialog paths dismiss before they
 * replace it.
 */
package com.quanefen.sight.view

import app.listeners.MiscUtils
import app.listeners.ItemPossessionClickListener
import app.listeners.ItemPossessionRefreshClickListener
import app.listeners.IndexedClickListener
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.ViewSwitcher
import androidx.recyclerview.widget.RecyclerView
import app.ui.adapter.PossessionAdapter
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.ui.app.SimpleItemDetails
import com.quanefen.sight.common.util.SettingUtil
import com.quanefen.sight.common.util.ResourceUtil
import com.square_enix.android_googleplay.ffxivcomapp_n.R
import app.model.BagContents
import app.model.InventoryModels
import activity.tracker.GameDataCache
import app.image.ImageUtil.Companion.LoadResultHandler
import app.image.LoadImageWithFallback
import app.image.ScheduleCallback
import app.image.SuccessCallbackHolder
import app.ui2.MessageDialog
import com.squareup.picasso.Picasso
import app.market.ItemPossessionPresenter
import app.sight.callback.ResultDispatcher
import app.util.HashUtils
import util001.framework.init.ResourceKeys
import app.database.RetainerDao

open class ItemPossessionActivity : SightBaseActivity(), ItemPossessionView,
    PossessionAdapter.OnItemSelectedListener {

    // Member variables
    private lateinit var viewSwitcher: ViewSwitcher
    private var purchaseShortcut: LinearLayout? = null
    /**
     * Comes from the "FULL_ITEM" intent extra. When the extra is missing, this stays null, the
     * presenter never gets a character, and showList reads a null config.
     */
    private var itemPossession: InventoryModels.ItemEntry? = null
    var presenter: ItemPossessionPresenter? = null
    private var itemDetails: SimpleItemDetails? = null
    private var itemList: RecyclerView? = null

    private var adapter: PossessionAdapter? = null
    private var dialog: MessageDialog? = null

    // state flags
    var loadingPending: Boolean = false
    /**
     * True while the backend loading dialog is up. Together with loadingPending it decides whether
     * resetKickState reopens that backend dialog.
     */
    private var confirmPending: Boolean = false
    var pendingFlag: Boolean = false
    /**
     * Read from the intent. While it is true, a row selection first asks for confirmation;
     * clearFirstLoad turns it off.
     */
    var openedFromShortcut: Boolean = false
    /**
     * Makes resetKickState run at most once until cancelLoading or onError sets it back to false.
     */
    var resultReady: Boolean = false

    var myCharacterId: String = ""
    lateinit var mainHandler: Handler
    /**
     * Holds the task posted in the latest onResume; each resume replaces it with a new one.
     */
    var resetRunnable: DeferredUiTask? = null

    companion object {
        const val ZERO_CODE = 0

        /** The page the possession screen shows; read by its indexed click listener. */
        @JvmField var selectedPosition = 0
    }

    init {
        // Runs in init, so the handler exists before onCreate. It is bound to the main looper, so
        // delayed tasks run on the UI thread.
        mainHandler = Handler(Looper.getMainLooper())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        overrideEnterAnimation(R.anim.slide_to_bottom)
        overrideExitAnimation(R.anim.slide_from_bottom)

        // The cast is to a nullable type, so a missing extra gives null instead of throwing.
        itemPossession =
            intent.getSerializableExtra("FULL_ITEM") as InventoryModels.ItemEntry?
        openedFromShortcut = intent.getBooleanExtra(ResourceKeys.EXTRA_OPENED_FROM_SHORTCUT, false)

        val app = application as SightApplication
        myCharacterId = app.getMyCharacterId()

        setContentView(R.layout.activity_item_possession)

        val inflater = layoutInflater
        // Inflated with no parent, because it becomes the action bar's custom view further down,
        // after the purchase shortcut has been looked up inside it.
        viewSwitcher = inflater.inflate(R.layout.action_item_possession, null) as ViewSwitcher

        itemDetails = findViewById(R.id.simple_item_details)

        // setCharacter is called only when an item entry was supplied.
        presenter = ItemPossessionPresenter(this).also { impl ->
            itemPossession?.let { item ->
                impl.setCharacter(
                    item.itemDetails.key.toInt(),
                    myCharacterId,
                    openedFromShortcut
                )
            }
        }

        itemDetails?.setItemPossession(itemPossession)

        itemList = findViewById<RecyclerView>(R.id.item_possession_list)?.also {
            MiscUtils.setLinearLayoutManager(1, it)
        }

        adapter = PossessionAdapter(this, this)
        itemList?.adapter = adapter

        setNavButtonsVisible(true)
        setTitleRes(R.string.i013_title)

        purchaseShortcut = viewSwitcher.findViewById(R.id.layout_purchase_shortcut)
        // The shortcut gets a listener but starts hidden, so it cannot be clicked until something
        // makes it visible.
        purchaseShortcut?.setOnClickListener(IndexedClickListener(0))
        purchaseShortcut?.visibility = View.GONE

        setCustomActionView(viewSwitcher)

        registerResultCallback(ResultDispatcher(this, 9))

        // The load starts last, so the views, the adapter and the presenter all exist before any
        // presenter callback arrives.
        presenter?.onLoadRequested()
    }

    override fun onResume() {
        super.onResume()
        dialog?.dismiss()

        // A new task is posted with a 10 ms delay on every resume, after any open dialog has been
        // closed.
        val resetTask = DeferredUiTask(this, 12)
        resetRunnable = resetTask
        mainHandler.postDelayed(resetTask, 10L)
    }

    fun onRetryDismiss() {
        dialog?.dismiss()
        resetKickState()
    }

    fun onCancelDismiss() {
        dialog?.dismiss()
        resetKickState()
    }

    /**
     * Has three outcomes. When resultReady is set, it does nothing. When confirmPending and
     * loadingPending are both true, it marks the result ready and reopens the backend dialog
     * (confirmPending is true at that point). Otherwise it clears both flags, shows the plain
     * loading dialog and has the presenter clear the first-load state.
     */
    private fun resetKickState() {
        if (resultReady) return
        if (confirmPending && loadingPending) {
            resultReady = true
            showLoadingDialog(confirmPending)
            return
        }
        loadingPending = false
        confirmPending = false
        resultReady = true
        showLoadingDialog(false)
        presenter?.clearFirstLoad()
    }

    override fun onContentReady() {
        finish()
        overrideTransition(R.anim.hold, R.anim.slide_to_bottom)
    }

    /**
     * Both branches clear all three flags. Only the second branch closes the current dialog and
     * shows an error dialog with the callback. While loadingPending is set, the error is dropped
     * without any UI.
     */
    override fun onError(throwable: Throwable, exception: ScheduleCallback) {
        if (loadingPending) {
            loadingPending = false
            confirmPending = false
            resultReady = false
        } else {
            dialog?.dismiss()
            showErrorDialog(throwable, exception)
            loadingPending = false
            confirmPending = false
            resultReady = false
        }
    }

    // The storage presenter drives this screen through StorageView, answered by its own dialogs.
    override fun showLoading() = showLoadingDialog(true)

    /**
     * Passing true opens the plain loading dialog, which has no refresh action; passing false
     * closes the dialog and clears the flags.
     */
    override fun setLoading(loading: Boolean) {
        if (loading) showLoadingDialog(false) else cancelLoading()
    }

    override fun dismissLoading() = cancelLoading()

    /**
     * An empty list resets the adapter and sets every total to 0.
     */
    override fun clearStorageList() = showList(ArrayList())

    // The screen has no pull-to-refresh indicator.
    override fun hideRefreshIndicator() {}

    override fun resetView() = showWorldDifferentDialog()

    override fun showPlayingGameError() = showLoginKickConfirm()

    override fun showError(error: Throwable, retry: ScheduleCallback) = onError(error, retry)

    override fun showErrorWithAction(exception: Exception, action: ScheduleCallback) = onError(exception, action)

    override fun clearPendingFlags() {
        loadingPending = false
        confirmPending = false
    }

    override fun clearFirstLoad() {
        openedFromShortcut = false
    }

    /**
     * Sets confirmPending to isBackend and clears loadingPending. Only the backend variant gets a
     * confirm listener, so the plain loading dialog has no refresh action. The dialog shown before
     * is closed first, so the loading dialogs replace one another instead of stacking.
     */
    override fun showLoadingDialog(isBackend: Boolean) {
        dialog?.dismiss()
        confirmPending = isBackend
        loadingPending = false
        val gameData = GameDataCache.instance
        // The dialog title is looked up by name, with a separate entry for the backend variant.
        val titleKey = if (isBackend) "Game_LoginKick_Loading_Backend" else "Game_LoginKick_Loading"
        val title = gameData.findDialogByName(titleKey)

        dialog = MessageDialog(this, title, null)
        val view = layoutInflater
            .inflate(R.layout.dialog211, dialog!!.topContainer, false)
        val linearLayout = view as? LinearLayout
        val characterImage: ImageView? = linearLayout?.findViewById(R.id.img_character)

        val app = applicationContext as SightApplication
        val characterId = app.getMyCharacter().contentId
        // The face-image URL template comes from the game string table. When that value is empty,
        // the general string table is used instead.
        var url = gameData.getGameStringByKey("IMG_CHARACTER_FACE")
        if (url.isEmpty()) {
            url = gameData.getStringByKey("IMG_CHARACTER_FACE")
        }
        val updatedTime = SettingUtil.getCharacterImageUpdatedTime().toString()
        // The template is resolved with the character's content id and the image's update time as
        // parameters.
        val resolvedUrl = ResourceUtil.resolveString(
            this,
            url,
            listOf(characterId, updatedTime)
        )

        // placeholderRes is assigned a non-null value, so faceRes is always ic_face_none and
        // common_null is never used.
        val placeholderRes: Int? = R.drawable.ic_face_none
        val faceRes = placeholderRes ?: R.drawable.common_null

        // Picasso falls back to faceRes if the load fails. If the layout has no img_character,
        // characterImage!! throws inside this try. The catch then skips the fallback, because the
        // image view is null.
        try {
            val req = Picasso.get().load(resolvedUrl)
            req.error(faceRes)
            req.into(
                characterImage,
                LoadResultHandler(
                    SuccessCallbackHolder(null),
                    LoadImageWithFallback(
                        resolvedUrl,
                        faceRes,
                        characterImage!!,
                        null
                    )
                )
            )
        } catch (ignored: Exception) {
            if (characterImage != null) {
                HashUtils.setFallbackImage(characterImage, faceRes)
            }
        }

        if (isBackend) {
            // Only the backend variant gets a confirm action, a refresh listener with index 0.
            dialog?.onConfirmListener = ItemPossessionRefreshClickListener(this, 0)
        }
        dialog?.addToTopContainer(view)
        dialog?.show()
    }

    /**
     * Clears every flag, including resultReady, so the next resetKickState runs in full again.
     */
    override fun cancelLoading() {
        loadingPending = false
        confirmPending = false
        resultReady = false
        dialog?.dismiss()
    }

    /**
     * Builds the same character-face image as the loading dialog, but inside a RelativeLayout
     * root. If the root has another type, the image view is null and no image is set.
     */
    override fun showLoginKickConfirm() {
        dialog?.dismiss()
        val gameData = GameDataCache.instance
        val title = gameData.findDialogByName("Game_LoginKick_Confirm")

        dialog = MessageDialog(this, title, null)

        val view = LayoutInflater.from(this)
            .inflate(R.layout.dialog212, dialog!!.topContainer, false)
        val rootLayout = view as? RelativeLayout
        val characterImage: ImageView? = rootLayout?.findViewById(R.id.img_character)

        val characterId = SightApplication.instance.getMyCharacter().contentId
        var url = gameData.getGameStringByKey("IMG_CHARACTER_FACE")
        if (url.isEmpty()) {
            url = gameData.getStringByKey("IMG_CHARACTER_FACE")
        }
        val updatedTime = SettingUtil.getCharacterImageUpdatedTime().toString()
        val resolvedUrl = ResourceUtil.resolveString(
            this,
            url,
            listOf(characterId, updatedTime)
        )

        val placeholderRes: Int? = R.drawable.ic_face_none
        val faceRes = placeholderRes ?: R.drawable.common_null

        try {
            val req = Picasso.get().load(resolvedUrl)
            req.error(faceRes)
            req.into(
                characterImage,
                LoadResultHandler(
                    SuccessCallbackHolder(null),
                    LoadImageWithFallback(
                        resolvedUrl,
                        faceRes,
                        characterImage!!,
                        null
                    )
                )
            )
        } catch (ignored: Exception) {
            if (characterImage != null) {
                HashUtils.setFallbackImage(characterImage, faceRes)
            }
        }

        // Confirming runs the click listener with index 1. The world-different dialog uses index
        // 0.
        dialog?.onConfirmListener = ItemPossessionClickListener(this, 1)
        dialog?.addToTopContainer(view)
        dialog?.show()
    }

    override fun showWorldDifferentDialog() {
        dialog?.dismiss()
        val gameData = GameDataCache.instance
        val title = gameData.findDialogByName("Market_Buy_Ng_World_Different")
        // This dialog has a title only, with no body view and no parameters.
        dialog = MessageDialog(this, title, null)
        dialog?.onConfirmListener = ItemPossessionClickListener(this, 0)
        dialog?.show()
    }

    /**
     * Ignored while loadingPending is set. Another character: from a shortcut it asks to confirm
     * the retainer; otherwise the presenter shows a message. The user's own character: from a
     * shortcut it asks to confirm the connection; otherwise the presenter fetches bag data.
     */
    override fun onItemSelected(characterId: String) {
        if (loadingPending) return

        val isSameCharacter = characterId == myCharacterId
        val gameData = GameDataCache.instance

        if (!isSameCharacter) {
            if (openedFromShortcut) {
                val isPopupShowing = dialog?.isShowing() == true
                // Returns when a dialog is already showing, so a second confirmation never opens
                // on top of the first.
                if (isPopupShowing) return

                val matchedRetainer = RetainerDao.findEnabledRetainer(characterId)
                val confirmTitleKey = gameData.findDialogByName("Item_Search_Confirm_Retainer")
                val params = HashMap<String, List<String>>()
                // When no enabled retainer matches the id, the message gets an empty name.
                params["MessageMain"] = listOf(matchedRetainer?.retainerName ?: "")

                dialog = MessageDialog(this, confirmTitleKey, params)
                dialog?.onConfirmListener = ItemPossessionRefreshClickListener(this, 1)
                dialog?.show()
            } else {
                presenter?.showMessage(characterId)
            }
        } else {
            if (openedFromShortcut) {
                val isPopupShowing = dialog?.isShowing() == true
                if (isPopupShowing) return

                val app = application as SightApplication
                val myInfo = app.getMyCharacter()
                val confirmTitleKey = gameData.findDialogByName("Item_Search_Confirm_Connect")
                val params = LinkedHashMap<String, List<String>>()
                params["MessageMain"] = listOf(myInfo.characterName)
                dialog = MessageDialog(this, confirmTitleKey, params)
                dialog?.onConfirmListener = ItemPossessionRefreshClickListener(this, 1)
                dialog?.show()
            } else {
                presenter?.fetchBagData()
            }
        }
    }

    /**
     * Adds up each box's NQ, HQ and masterpiece stacks. For example, boxes with NQ 3 and 0 and HQ
     * 1 and 2 give NQ 3 and HQ 3.
     */
    override fun showList(items: ArrayList<BagContents.StorageBox>) {
        val adapterList = adapter
        adapterList?.setItems(items)

        var totalNq = 0
        var totalHq = 0
        var totalMP = 0

        for (item in items) {
            totalNq += item.stackNq.toInt()
            totalHq += item.stackHq.toInt()
            totalMP += item.stackMasterpiece.toInt()
        }

        val formatter = java.text.NumberFormat.getNumberInstance()

        val nqTextView = findViewById<TextView>(R.id.total_nq)
        nqTextView.text = formatter.format(totalNq)

        val hqTextView = findViewById<TextView>(R.id.total_hq)
        val mpTextView = findViewById<TextView>(R.id.total_masterpiece)

        val itemConfig = itemPossession?.config
        // Only a config with hqFlag 0 hides the HQ total. With a null config the comparison is
        // false, so the total is shown.
        val hqHidden = itemConfig?.hqFlag == 0
        val withoutDisplay = ResourceKeys.NOT_AVAILABLE
        if (hqHidden) {
            hqTextView.text = withoutDisplay
        } else {
            hqTextView.text = formatter.format(totalHq)
        }

        // Masterpiece count is shown when present or when the item supports it
        val mpEnabled = totalMP >= 1 || itemConfig?.masterpieceFlag == 1
        // With a null config the masterpiece total shows only when it is at least 1. For example,
        // a total of 0 with masterpieceFlag 0 shows NOT_AVAILABLE.
        if (mpEnabled) {
            mpTextView.text = formatter.format(totalMP)
        } else {
            mpTextView.text = withoutDisplay
        }
    }
}
