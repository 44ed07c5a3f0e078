/*
 * Shows app data in three groups (to delete, to keep, with a warning), plus a character summary,
 * and lets the user confirm. onCreate builds the three lists, each with its own vertical layout
 * manager and adapter. It then creates the AppDataDeleter presenter with this activity as its view
 * and calls deleteAppData. The DeleteAppDataConfirmationView callbacks fill the screen:
 * onShowFiles fills the adapters, onShowSummary fills the header, onShowMessage wires the confirm
 * button and onConfirm opens a dialog.
 */
package com.quanefen.sight.view

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.chat.stamp.DialogMessage
import app.image.ImageUtil
import app.listeners.MiscUtils
import app.market.AppDataDeleter
import app.ui.adapter.DeleteAppDataAdapter
import app.ui.view.DeleteAppDataConfirmationView
import app.ui2.MessageDialog
import activity.tracker.GameDataCache
import com.quanefen.sight.common.ui.app.RoundedCornersLinearLayout
import com.square_enix.android_googleplay.ffxivcomapp_n.R
import unnamed.ActionClickListener2
import unnamed.ClickActionListener
import util001.framework.init.ResourceKeys

class DeleteAppDataConfirmationActivity : SightBaseActivity(), DeleteAppDataConfirmationView {

    /**
     * The three adapters share one type and differ only in the RecyclerView they are attached to.
     * Items passed in the wrong argument of onShowFiles appear in the wrong section with no error.
     */
    var mDeleteAppDataAdapter: DeleteAppDataAdapter? = null

    var mKeepAppDataAdapter: DeleteAppDataAdapter? = null

    var mWarningAppDataAdapter: DeleteAppDataAdapter? = null

    var mDeleteAppDataList: RecyclerView? = null

    var mKeepAppDataList: RecyclerView? = null

    var mWarningAppDataList: RecyclerView? = null

    lateinit var mPresenter: AppDataDeleter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_delete_app_data_confirmation)
        mDeleteAppDataList = findViewById(R.id.list_delete)
        mDeleteAppDataList?.let { MiscUtils.setLinearLayoutManager(LinearLayoutManager.VERTICAL, it) }
        mDeleteAppDataAdapter = DeleteAppDataAdapter(this)
        mDeleteAppDataList?.adapter = mDeleteAppDataAdapter
        mKeepAppDataList = findViewById(R.id.list_keep)
        mKeepAppDataList?.let { MiscUtils.setLinearLayoutManager(LinearLayoutManager.VERTICAL, it) }
        mKeepAppDataAdapter = DeleteAppDataAdapter(this)
        mKeepAppDataList?.adapter = mKeepAppDataAdapter
        mWarningAppDataList = findViewById(R.id.list_warning)
        mWarningAppDataList?.let { MiscUtils.setLinearLayoutManager(LinearLayoutManager.VERTICAL, it) }
        mWarningAppDataAdapter = DeleteAppDataAdapter(this)
        mWarningAppDataList?.adapter = mWarningAppDataAdapter
        setTitleRes(R.string.h252_title)
        // The presenter is created only after all three adapters are set. onShowFiles reaches them
        // through safe calls, so items sent while an adapter was still null would be dropped
        // silently. Reading mPresenter before this line throws, because it is lateinit.
        mPresenter = AppDataDeleter(this, this)
        mPresenter.deleteAppData()
    }

    override fun onShowFiles(deleteItems: ArrayList<Any?>, keepItems: ArrayList<Any?>, warningItems: ArrayList<Any?>) {
        mDeleteAppDataAdapter?.setItems(deleteItems)
        mKeepAppDataAdapter?.setItems(keepItems)
        mWarningAppDataAdapter?.setItems(warningItems)
    }

    /**
     * Only attaches a click handler that carries the action string; nothing happens until the
     * confirm button is tapped. A second call replaces the previous listener.
     */
    override fun onShowMessage(action: String) {
        val confirmButton = findViewById<Button>(R.id.btn_confirm)
        confirmButton.setOnClickListener(ClickActionListener(8, this, action))
    }

    override fun onShowSummary(serverName: String, characterName: String, iconUrl: String, isValidCharacter: Boolean) {
        val iconImg = findViewById<ImageView>(R.id.img_character)
        val characterNameText = findViewById<TextView>(R.id.txt_character_name)
        val worldNameText = findViewById<TextView>(R.id.txt_world_name)
        val draftInfoLayout = findViewById<RoundedCornersLinearLayout>(R.id.view_option_plan)
        // An empty iconUrl uses a bundled drawable instead of calling ImageUtil.
        if (iconUrl.isEmpty()) {
            iconImg.setImageResource(R.drawable.forum_brms_sp_112)
        } else {
            ImageUtil.loadCharacterImage(iconImg, iconUrl)
        }
        characterNameText.text = serverName
        worldNameText.text = characterName
        // The draft-info layout is only ever made visible here, never hidden. When
        // isValidCharacter is false it keeps whatever visibility the layout file gives it.
        if (!isValidCharacter) {
            return
        } else {
            draftInfoLayout.visibility = View.VISIBLE
        }
    }

    override fun onConfirm() {
        // The dialog content is looked up by key in the shared GameDataCache and may be null. It
        // is passed to MessageDialog unchanged.
        val messageInfo: DialogMessage? = GameDataCache.instance.findDialogByName(ResourceKeys.DELETE_APP_DATA_DIALOG)
        var messageDialog = MessageDialog(this, messageInfo, null)
        // Only a cancel listener is attached before the dialog is shown.
        messageDialog.onCancelListener = ActionClickListener2(this, 12)
        messageDialog.show()
    }

    companion object {

        const val NO_VALUE = 0
    }
}
