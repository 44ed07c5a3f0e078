/*
 * Shows a full-screen welcome screen. It draws edge to edge behind transparent system bars and
 * pads the command row by the bottom system inset. It builds three AnimatorSets with
 * AnimationFactory, one each for the welcome image, the first welcome layout and the command row,
 * and gives each its own listener. onCreate starts only the image set, and onKeyDown refuses back
 * presses while passing other keys to the default handling.
 */
package com.quanefen.sight.view

import android.animation.AnimatorSet
import android.graphics.Color
import android.os.Bundle
import android.view.KeyEvent
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import app.listeners.WelcomeAnimationListener
import app.listeners.WelcomeAnimatorListener
import app.listeners.WelcomeAnimatorListener2
import app.media.AnimationFactory
import app.chat.stamp.AnimationSpec
import app.chat.stamp.KeyframeSpec
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding

import com.square_enix.android_googleplay.ffxivcomapp_n.R

import java.util.ArrayList


class WelcomeActivity : SightBaseActivity() {
    var welcomeLayout: RelativeLayout? = null
    var welcomeImage: ImageView? = null
    var commandLayout: LinearLayout? = null
    var imageAnimator: AnimatorSet? = null
    var layoutAnimator: AnimatorSet? = null
    var commandAnimator: AnimatorSet? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate, so any read of the flag inside the base class's onCreate
        // already sees true.
        skinApplied = true
        super.onCreate(savedInstanceState)
        // If the base onCreate has already finished the activity, the layout and animations are
        // never built.
        if (isFinishing) {
            return
        }
        overrideExitAnimation(R.anim.fade_in)
        overrideEnterAnimation(R.anim.fade_out)
        window.statusBarColor = Color.TRANSPARENT
        window.navigationBarColor = Color.TRANSPARENT
        // Together with the transparent bars, lets content draw under the system bars; this is why
        // the inset padding below is needed.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        setContentView(R.layout.activity_welcome)
        // The command row is padded by the bottom bar height so it stays above the navigation bar.
        ViewCompat.setOnApplyWindowInsetsListener(window.decorView) { _, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            // Reads the field when insets arrive, not when the listener is made, so it uses the
            // view found later; before that, the safe call skips padding.
            commandLayout?.updatePadding(bottom = systemBars.bottom)
            // The insets are returned unconsumed, so they still reach child views.
            insets
        }
        welcomeLayout = findViewById(R.id.include_welcome1)
        val welcomeLayout2 = findViewById<FrameLayout>(R.id.include_welcome2)
        welcomeImage = findViewById(R.id.img_welcome)
        commandLayout = findViewById(R.id.btn_command)

        // Each target gets a spec plus an ordered keyframe list, and AnimationFactory turns them
        // into one AnimatorSet per view.
        val imageSpec = AnimationSpec(1302, 600, "easeIn", 0)
        val imageKeyframes = ArrayList<KeyframeSpec>()
        imageKeyframes.add(KeyframeSpec(0, 0, 50, 50, 0, 0, 0, ""))
        imageKeyframes.add(KeyframeSpec(75, 100, 102, 102, 0, 0, 0, ""))
        imageKeyframes.add(KeyframeSpec(100, 100, 100, 100, 0, 0, 0, ""))
        imageAnimator = AnimationFactory.createAnimatorSet(this, welcomeImage!!, imageSpec, imageKeyframes, null)
        val layoutSpec = AnimationSpec(1303, 400, "easeInOut", 0)
        val layoutKeyframes = ArrayList<KeyframeSpec>()
        layoutKeyframes.add(KeyframeSpec(0, 100, 100, 100, 0, 0, 0, ""))
        layoutKeyframes.add(KeyframeSpec(100, 0, 100, 100, 0, 0, 0, ""))
        layoutAnimator = AnimationFactory.createAnimatorSet(this, welcomeLayout!!, layoutSpec, layoutKeyframes, null)
        val commandSpec = AnimationSpec(1304, 600, "easeInOut", 0)
        // The command row starts fully transparent, so it stays hidden until its own animator
        // runs.
        commandLayout?.alpha = 0f
        val commandKeyframes = ArrayList<KeyframeSpec>()
        commandKeyframes.add(KeyframeSpec(0, 0, 100, 100, 0, 0, 0, ""))
        commandKeyframes.add(KeyframeSpec(30, 0, 100, 100, 0, 0, 0, ""))
        commandKeyframes.add(KeyframeSpec(100, 100, 100, 100, 0, 0, 0, ""))
        commandAnimator = AnimationFactory.createAnimatorSet(this, commandLayout!!, commandSpec, commandKeyframes, null)

        // Each set has its own listener class, and each listener receives this activity.
        imageAnimator?.addListener(WelcomeAnimatorListener(this))
        layoutAnimator?.addListener(WelcomeAnimatorListener2(this))
        commandAnimator?.addListener(WelcomeAnimationListener(this))

        // Only the image set is started here; the layout and command sets are created but left
        // unstarted by onCreate.
        imageAnimator?.start()
        setNavigationEnabled()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // A back press skips super.onKeyDown and reports the key as not handled, so this screen
        // gives it no default back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return false
        }
        // Other keys return whatever the default handler returns: a handled key gives true, and an
        // unhandled one gives false.
        val defaultSuccess: Boolean = super.onKeyDown(keyCode, event)
        if (!defaultSuccess) {
            return false
        }
        return true
    }
}
