/*
 * Shows a full-screen alarm notification. It reads the title, body, category image and repeat flag
 * from the launching intent and offers a stop button, plus a repeat-stop button when the alarm is
 * repeatable. Each time it resumes, it asks to show over the lock screen, turn the screen on, keep
 * it on and dismiss the keyguard. It uses window flags on older Android versions and helper calls
 * on newer ones.
 */
package com.quanefen.sight.view

import android.app.KeyguardManager
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import app.listeners.FileSystemCompat
import app.listeners.LockScreenHelper
import app.listeners.TurnScreenOnHelper
import app.ui.click.ClickDispatcher
import com.square_enix.android_googleplay.ffxivcomapp_n.R
import unnamed.ClickActionListener
import util001.framework.init.ResourceKeys

class EorzeaAlarmNotificationActivity : SightBaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // If super.onCreate already finished the activity, the rest of the setup is skipped.
        if (isFinishing) {
            return
        }

        window.statusBarColor = Color.BLACK
        window.navigationBarColor = Color.BLACK

        setNavigationEnabled()

        setContentView(R.layout.activity_eorzea_alarm_notification)

        // Missing string extras become empty strings, so the views never receive null. The same
        // alarm key goes to both button handlers.
        val alarmKey = intent.getStringExtra(ResourceKeys.EXTRA_ALARM_KEY) ?: ""
        val title = intent.getStringExtra(ResourceKeys.EXTRA_ALARM_TITLE) ?: ""
        val body = intent.getStringExtra(ResourceKeys.EXTRA_ALARM_BODY) ?: ""
        // A missing category image extra falls back to NO_VALUE, which is 0.
        val categoryImageId = intent.getIntExtra(ResourceKeys.EXTRA_ALARM_CATEGORY_IMAGE, NO_VALUE)
        val canRepeat = intent.getBooleanExtra(ResourceKeys.EXTRA_ALARM_REPEATABLE, false)

        val titleText = findViewById<TextView>(R.id.txt_title)
        val bodyText = findViewById<TextView>(R.id.txt_body)
        val categoryImage = findViewById<ImageView>(R.id.img_category)
        val stopButton = findViewById<FrameLayout>(R.id.btn_stop)
        val repeatStopButton = findViewById<FrameLayout>(R.id.btn_repeat_stop)

        titleText.text = title
        bodyText.text = body
        categoryImage.setImageResource(categoryImageId)

        stopButton.setOnClickListener(ClickActionListener(9, alarmKey, this))

        // The repeat-stop button is shown and wired only when the intent marks the alarm
        // repeatable. Otherwise it keeps the visibility set in the layout.
        if (canRepeat) {
            repeatStopButton.visibility = View.VISIBLE
            repeatStopButton.setOnClickListener(ClickDispatcher(4, alarmKey, this))
        }

    }

    override fun onResume() {
        super.onResume()
        // This runs in onResume rather than onCreate, so the lock-screen and screen-on requests
        // are applied again every time the activity returns to the foreground.
        val sdkVersion = Build.VERSION.SDK_INT

        //古いAPIの場合レガシーな方法でロック解除を試行
        if (sdkVersion < Build.VERSION_CODES.O_MR1) {
            window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED or WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON)
        } else {
            LockScreenHelper.showWhenLocked(this)
            TurnScreenOnHelper.turnScreenOn(this)
        }

        //画面消灯抑止
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        val manager = getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
        // Keyguard dismissal switches at API 26 (O), one level below the show-when-locked switch
        // at 27 (O_MR1). On API 26, for example, the legacy show and turn-on flags are used but
        // the newer dismiss request is made.
        if (sdkVersion < Build.VERSION_CODES.O) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD)
        } else {
            FileSystemCompat.requestDismissKeyguard(manager, this)
        }
    }

    companion object {

        const val NO_VALUE = 0
    }
}
