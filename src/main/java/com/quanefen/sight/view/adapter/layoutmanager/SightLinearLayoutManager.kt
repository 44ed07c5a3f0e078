/*
 * Vertical, non-reversed LinearLayoutManager that also keeps the context it was built with.
 */
package com.quanefen.sight.view.adapter.layoutmanager

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager

class SightLinearLayoutManager(val context: Context) : LinearLayoutManager(context, VERTICAL, false)
