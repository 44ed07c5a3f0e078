/*
 * A SwitchCompat whose consumeTouchEvents installs an InterceptTouchListener, replacing any
 * earlier touch listener.
 */
package com.quanefen.sight.common.ui.app

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.SwitchCompat
import app.ui2.InterceptTouchListener

class SightSwitch(context : Context, attrs : AttributeSet) : SwitchCompat(context, attrs) {
    companion object {
        const val DEFAULT_FLAGS = 0
    }

    fun consumeTouchEvents() {
        setOnTouchListener(InterceptTouchListener(1))
    }
}
