/*
 * Home button for the alarm feature. It keeps the ViewModel from setViewModel and binds the
 * HomeViewModel's current detail and notification count when an item is set. It flags edit or
 * selection mode on the binding, and a tap opens EorzeaAlarmActivity.
 */
package com.quanefen.sight.common.ui.app.homeMenuButton

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.LayoutInflater

import androidx.lifecycle.ViewModel

import com.quanefen.sight.view.EorzeaAlarmActivity

import app.databinding.HomeEorzeaAlarmBinding
import app.home.HomeViewModel
import app.menu.HomeMenuButtonLayoutParam

class HomeEorzeaAlarm @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : BaseCustomHomeWidget(context, attrs, defStyle) {
    private var binding = HomeEorzeaAlarmBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * It is stored as a plain ViewModel and is only cast to HomeViewModel when the item is bound.
     */
    private var viewModel: ViewModel? = null

    override fun setViewModel(viewModel: ViewModel) {
        this.viewModel = viewModel
    }

    override fun setMenuItem(item: HomeMenuButtonLayoutParam, isEditMode: Boolean) {
        super.setMenuItem(item, isEditMode)

        // setViewModel must be called before this. Otherwise, or if it is not a HomeViewModel,
        // both bindings receive null.
        binding.currentDetail = (viewModel as? HomeViewModel)?.currentDetail
        binding.notificationCount = (viewModel as? HomeViewModel)?.notificationCount
        binding.isEditMode = isEditMode
    }

    override fun setSelectionItem(menuSelectionParam: HomeMenuButtonLayoutParam) {
        super.setSelectionItem(menuSelectionParam)
        // Selection mode always clears the edit flag, so the two flags are never both true after
        // this call.
        binding.isEditMode = false
        binding.isSelectionMode = true
    }

    /**
     * The item is ignored. Each tap starts the activity with a new Intent carrying no extras, and
     * on Android versions before 14 the base listener then applies its transition.
     */
    override fun onClick(item: HomeMenuButtonLayoutParam) {
        val intent = Intent(this.context, EorzeaAlarmActivity::class.java)
        this.context.startActivity(intent)
    }
}
