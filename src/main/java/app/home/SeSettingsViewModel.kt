package app.home

import androidx.lifecycle.ViewModel
import app.chat.data.SoundData
import com.square_enix.android_googleplay.ffxivcomapp_n.R

/**
 * Sound-effect choices, looked up by key.
 */
class SeSettingsViewModel : ViewModel() {
    /**
     * Entries are listed in ascending order, 1 to 19. In every entry key equals resId, and isEtc
     * is true. The "none" entry has a null resourceId, so it plays no sound, and it is the only
     * one not marked recommended. The list is mutable, so entries can change after construction.
     */
    val seOptions = mutableListOf<SoundData>(
        SoundData(
            key = "select_se_none",
            resId = "select_se_none",
            isEtc = true,
            isRecommended = false,
            order = 1,
            resourceId = null
        ),
        SoundData(
            key = "select_se_mog_01",
            resId = "select_se_mog_01",
            isEtc = true,
            isRecommended = true,
            order = 2,
            resourceId = R.raw.a02_se_notification_01
        ),
        SoundData(
            key = "select_se_mog_02",
            resId = "select_se_mog_02",
            isEtc = true,
            isRecommended = true,
            order = 3,
            resourceId = R.raw.a03_se_notification_02
        ),
        SoundData(
            key = "select_se_tell_01",
            resId = "select_se_tell_01",
            isEtc = true,
            isRecommended = true,
            order = 4,
            resourceId = R.raw.se_tell_01
        ),
        SoundData(
            key = "select_se_tell_02",
            resId = "select_se_tell_02",
            isEtc = true,
            isRecommended = true,
            order = 5,
            resourceId = R.raw.se_tell_02
        ),
        SoundData(
            key = "select_se_tell_03",
            resId = "select_se_tell_03",
            isEtc = true,
            isRecommended = true,
            order = 6,
            resourceId = R.raw.se_tell_03
        ),
        SoundData(
            key = "select_se_tell_04",
            resId = "select_se_tell_04",
            isEtc = true,
            isRecommended = true,
            order = 7,
            resourceId = R.raw.se_tell_04
        ),
        SoundData(
            key = "select_se_tell_05",
            resId = "select_se_tell_05",
            isEtc = true,
            isRecommended = true,
            order = 8,
            resourceId = R.raw.se_tell_05
        ),
        SoundData(
            key = "select_se_tell_06",
            resId = "select_se_tell_06",
            isEtc = true,
            isRecommended = true,
            order = 9,
            resourceId = R.raw.se_tell_06
        ),
        SoundData(
            key = "select_se_tell_07",
            resId = "select_se_tell_07",
            isEtc = true,
            isRecommended = true,
            order = 10,
            resourceId = R.raw.se_tell_07
        ),
        SoundData(
            key = "select_se_tell_08",
            resId = "select_se_tell_08",
            isEtc = true,
            isRecommended = true,
            order = 11,
            resourceId = R.raw.se_tell_08
        ),
        SoundData(
            key = "select_se_tell_09",
            resId = "select_se_tell_09",
            isEtc = true,
            isRecommended = true,
            order = 12,
            resourceId = R.raw.se_tell_09
        ),
        SoundData(
            key = "select_se_tell_10",
            resId = "select_se_tell_10",
            isEtc = true,
            isRecommended = true,
            order = 13,
            resourceId = R.raw.se_tell_10
        ),
        SoundData(
            key = "select_se_tell_11",
            resId = "select_se_tell_11",
            isEtc = true,
            isRecommended = true,
            order = 14,
            resourceId = R.raw.se_tell_11
        ),
        SoundData(
            key = "select_se_tell_12",
            resId = "select_se_tell_12",
            isEtc = true,
            isRecommended = true,
            order = 15,
            resourceId = R.raw.se_tell_12
        ),
        SoundData(
            key = "select_se_tell_13",
            resId = "select_se_tell_13",
            isEtc = true,
            isRecommended = true,
            order = 16,
            resourceId = R.raw.se_tell_13
        ),
        SoundData(
            key = "select_se_tell_14",
            resId = "select_se_tell_14",
            isEtc = true,
            isRecommended = true,
            order = 17,
            resourceId = R.raw.se_tell_14
        ),
        SoundData(
            key = "select_se_tell_15",
            resId = "select_se_tell_15",
            isEtc = true,
            isRecommended = true,
            order = 18,
            resourceId = R.raw.se_tell_15
        ),
        SoundData(
            key = "select_se_tell_16",
            resId = "select_se_tell_16",
            isEtc = true,
            isRecommended = true,
            order = 19,
            resourceId = R.raw.se_tell_16
        )
    )

    /**
     * Returns the first entry whose key matches. A duplicate key added later is never returned.
     */
    fun findSeOption(key: String?): SoundData? {
        // A key that matches no entry, including null for the entries listed here, gives null.
        return seOptions.find { it.key == key }
    }
}
