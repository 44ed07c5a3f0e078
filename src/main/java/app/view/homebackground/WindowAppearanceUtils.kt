/*
 * Switches a window's status and navigation bars between light and dark icon appearance, using
 * legacy system UI visibility flags before Android 11 and WindowInsetsController from Android 11
 * on.
 */
package app.view.homebackground

import android.os.Build
import android.view.View
import android.view.Window
import android.view.WindowInsetsController

object WindowAppearanceUtils {
    
    fun setStatusBarStyle(window: Window, theme: String?) {
        // Only the exact string "black" sets the light-bar flags; null or any other theme clears
        // them.
        val isDark = theme == "black"
        
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            var systemUiVisibility = window.decorView.systemUiVisibility
            if (isDark) {
                systemUiVisibility = systemUiVisibility or
                                   View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or
                                   View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
            } else {
                // Clearing through inv() masks keeps every other visibility bit as it was.
                systemUiVisibility = systemUiVisibility and
                                   View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv() and
                                   View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR.inv()
            }
            window.decorView.systemUiVisibility = systemUiVisibility
        } else {
            val flags = if (isDark) {
                WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS or
                WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS
            } else {
                0
            }
            // The mask limits the change to the two light-bar bits; a null insetsController leaves
            // the window untouched.
            window.insetsController?.setSystemBarsAppearance(
                flags,
                WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS or
                WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS
            )
        }
    }
}
