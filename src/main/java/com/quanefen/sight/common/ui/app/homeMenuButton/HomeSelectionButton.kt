/*
 * Binds one home menu button. A data-binding layout is inflated into the view once at
 * construction. setSelectionItem then pushes the menu parameters, labels and resolved display text
 * into that binding. setViewModel supplies the view model whose labels feed the status and name
 * bindings, so it has to be called before setSelectionItem for those labels to appear. The
 * selected flag comes from a lookup, keyed by menu type, of feature versions not yet seen.
 */
package com.quanefen.sight.common.ui.app.homeMenuButton

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater

import androidx.lifecycle.ViewModel

import app.databinding.HomeButtonWidgetBinding
import app.home.CharacterDetailViewModel
import app.home.EntryLabels
import app.media.MenuType
import app.menu.HomeMenuButtonLayoutParam
import app.menu.MenuButtonOptionParam

import com.quanefen.sight.common.util.ResourceUtil
import com.quanefen.sight.usecase.NewFeatureNotifierUseCase
import com.square_enix.android_googleplay.ffxivcomapp_n.R


import util001.framework.init.ResourceKeys

class HomeSelectionButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : BaseCustomHomeWidget(context, attrs, defStyleAttr) {
    private var viewModel: ViewModel? = null
    private var binding: HomeButtonWidgetBinding

    init {
        // Inflating with attachToParent true makes the layout a child of this button, so binding
        // can be used as soon as the constructor returns.
        binding = HomeButtonWidgetBinding.inflate(LayoutInflater.from(context), this, true)
    }

    override fun setSelectionItem(menuSelectionParam: HomeMenuButtonLayoutParam) {
        super.setSelectionItem(menuSelectionParam)
        binding.colorScheme = menuSelectionParam
        // If the option is not a MenuButtonOptionParam, textStyle keeps its previous value and a
        // null displayName goes to the resolver below.
        val buttonOption = menuSelectionParam.option as? MenuButtonOptionParam
        buttonOption?.let { binding.textStyle = it }

        // menuStyleColorConfigurable is assigned in setViewModel; until then both labels keep
        // whatever they held before.
        if (menuStyleColorConfigurable != null) {
            binding.secondaryLabel = menuStyleColorConfigurable?.status
            binding.primaryLabel = menuStyleColorConfigurable?.name
        }

        binding.strokeText.text =
            ResourceUtil.ResourceHelper.resolveString(context, buttonOption?.displayName, emptyList())

        // 未確認の新機能があるか判定
        val updateFeatures = ArrayList<NewFeatureNotifierUseCase.Feature>()
        val featureMap = LinkedHashMap<MenuType, NewFeatureNotifierUseCase.FeatureState>()
        updateFeatures.add(NewFeatureNotifierUseCase.Feature("2.1.5", "Update_Widget_Satisfaction_Confirm"))
        updateFeatures.add(NewFeatureNotifierUseCase.Feature("2.1.0", "Update_Widget_Scrip_Confirm"))
        updateFeatures.add(NewFeatureNotifierUseCase.Feature("2.0.5", "Update_EorzeaAlarm_Confirm"))
        updateFeatures.add(NewFeatureNotifierUseCase.Feature("2.0.0", "Update_Renew_Home_Confirm"))
        val menuType = menuSelectionParam.menuType
        val confirmedVersions = NewFeatureNotifierUseCase.readSeenFeatures()
        val newFeatures = LinkedHashMap<MenuType, NewFeatureNotifierUseCase.FeatureState>()
        // An entry is copied only when its key equals this button's menuType and the version check
        // passes, so selected is true only when such an entry exists.
        for ((key, value) in featureMap) {
            val confirmedVersion = confirmedVersions[null] ?: ResourceKeys.DEFAULT_VERSION
            if (key == menuType && NewFeatureNotifierUseCase.isNewerVersion(confirmedVersion, null)) {
                newFeatures[key] = value
            }
        }
        binding.selected = newFeatures.isNotEmpty()
    }

    override fun setViewModel(viewModel: ViewModel) {
        // Both casts are unchecked: a view model that is not both a CharacterDetailViewModel and
        // an EntryLabels throws ClassCastException here.
        this.viewModel = viewModel as CharacterDetailViewModel
        menuStyleColorConfigurable = viewModel as EntryLabels
    }
}
