/*
 * Shows a screen for creating an FC chat room. onCreate reads an FC id from the intent and loads
 * the matching FC detail for the current character from the local database. If either is missing,
 * the activity finishes at once. A FcChatCreator presenter, which takes this activity as its view,
 * checks the master CID with isValid, and that result decides whether the create controls are
 * enabled and wired. When onFcChatRoomCreated is called with the room response, the activity
 * closes itself and opens the room screen with the room id, FC name and master CID.
 */
package com.quanefen.sight.view

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import activity.tracker.GameDataCache
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.square_enix.android_googleplay.ffxivcomapp_n.R
import app.ui.view.FcChatCreatePresenter
import app.ui.view.FcChatCreateView
import database.SightDatabaseProvider
import app.ui2.MessageDialog
import app.dto.FcDetailDto
import app.market.FcChatCreator
import app.model.RoomResponse
import unnamed.ActionClickListener
import unnamed.ViewClickDispatcher
import util001.framework.init.ResourceKeys

class FcChatCreateActivity : SightBaseActivity(), FcChatCreateView {
    lateinit var presenter: FcChatCreatePresenter
    lateinit var fcDetail: FcDetailDto

    private lateinit var createButton: Button
    private lateinit var limitationText: TextView
    private lateinit var limitationIcon: QUANEFENAppIcon

    var createJob: MessageDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // If the activity is already finishing after super.onCreate, no intent, database or layout
        // work is done.
        if (isFinishing) return

        // A missing FC id closes the screen before any layout is set.
        val fcId = intent.getStringExtra(ResourceKeys.FC_ID_KEY) ?: run { finish(); return }
        val dao = SightDatabaseProvider.getInstance().getDatabase().fcDetailDao()
        val myCid: String = SightApplication.instance.myCharacterId
        // The lookup needs both the FC id and the current character id, and if no row matches, the
        // screen closes.
        val fcDetail = dao.findTaskItemByKey(fcId, myCid) ?: run { finish(); return }

        this.fcDetail = fcDetail
        // The presenter has to exist before the isValid check below, and this activity acts as
        // both its context and its view.
        presenter = FcChatCreator(this, this)

        setContentView(R.layout.activity_fc_chat_create)

        createButton = findViewById(R.id.btn_fcchat_create)
        limitationText = findViewById(R.id.txt_fcchat_limitation)
        limitationIcon = findViewById(R.id.icon_fcchat_limitation)

        // 作成可能な場合のみボタンを有効化し、確認ダイアログを用意する
        val validLocal = presenter.isValid(this.fcDetail.masterCID)
        // The label and icon are toggled along with the button so that all three show the same
        // state. In this branch createJob stays null and the button gets no click listener.
        if (!validLocal) {
            createButton.isEnabled = false
            limitationText.isEnabled = false
            limitationIcon.isEnabled = false
        } else {
            createButton.isEnabled = true
            limitationText.isEnabled = true
            limitationIcon.isEnabled = true

            val mes = GameDataCache.instance.findDialogByName(ResourceKeys.CREATE_DIALOG_KEY)
            createJob = MessageDialog(this, mes, null)
            createJob!!.onCancelListener = ViewClickDispatcher(this, 15)
            createButton.setOnClickListener(ActionClickListener(this, 17))
        }

        setTitleText(this.fcDetail.name)
        showContent()
    }

    override fun onFcChatRoomCreated(fcChatRoomDto: RoomResponse) {
        // 生成成功時は自身Viewを終了し、作成したルームを表示
        finish()

        // finish() only schedules the close, so this instance can still build the intent and start
        // the room screen.
        val intent = Intent(this, FcChatRoomActivity::class.java)
        // The room id extra is filled from the response's rid.
        intent.putExtra("RID", fcChatRoomDto.data.rid)
        intent.putExtra("FC_NAME", fcDetail.name)
        intent.putExtra(ResourceKeys.MASTER_CID_KEY, fcDetail.masterCID)
        startActivity(intent)
        overrideBackTransition(R.anim.slide_from_right)
    }

    companion object {
        const val DEFAULT_REQUEST_CODE = 0
    }
}
