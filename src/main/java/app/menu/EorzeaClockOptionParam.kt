package app.menu

import androidx.databinding.ObservableField
import app.media.TimeLabelType

/**
 * @property timezone Eorzeaの時間帯配置の種類
 */
data class EorzeaClockOptionParam(
        val timezone: ObservableField<TimeLabelType> = ObservableField()
)
