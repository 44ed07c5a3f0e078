// Stands in for the analytics service, which is not rebuilt: each event goes to the log instead.
package com.quanefen.sight.common.util

import android.content.Context
import android.util.Log

object AnalyticsLog {
    private const val TAG = "Analytics"

    @JvmStatic
    fun logEvent(context: Context?, key: String, params: Any?) {
        Log.i(TAG, if (params == null) key else "$key: $params")
    }
}
