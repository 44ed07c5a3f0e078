/*
 * Holds the catalogue of sound effects a user can pick on the settings screen, and looks one up by
 * its key. The catalogue is built once for each ViewModel instance as a list of SoundData, each
 * pairing a key with a display order and an optional raw sound resource. findSeOption searches
 * that same list, so an entry added to or removed from seOptions is seen by the next lookup. The
 * default list has 19 entries: one silent choice, two mog entries and sixteen tell entries. A
 * lookup of the silent key returns a real SoundData whose resource is null, which is not the same
 * as a null result.
 */
package app.home

import androidx.lifecycle.ViewModel
import app.chat.data.SoundData
import com.square_enix.android_googleplay.ffxivcomapp_n.R

/**
 * The ViewModel lives as long as its owning scope, so the list and any edits to it survive
 * configuration changes that keep the same instance. A new instance starts again from the 19
 * defaults.
 */
class SeSettingsViewModel : ViewModel() {
    /**
     * Entries are listed in ascending order, 1 to 19. In every entry key equals tag, and isEffect
     * is true. The "none" entry has a null resource, so it plays no sound, and it is the only
     * one not marked recommended. The list is mutable, so entries can change after construction.
     */
    val seOptions = mutableListOf<SoundData>(
        SoundData(
            key = "select_se_none",
            tag = "select_se_none",
            isEffect = true,
            isNotification = false,
            displayOrder = 1,
            resource = null
        ),
        SoundData(
            key = "select_se_mog_01",
            tag = "select_se_mog_01",
            isEffect = true,
            isNotification = true,
            displayOrder = 2,
            resource = R.raw.a02_se_notification_01
        ),
        SoundData(
            key = "select_se_mog_02",
            tag = "select_se_mog_02",
            isEffect = true,
            isNotification = true,
            displayOrder = 3,
            resource = R.raw.a03_se_notification_02
        ),
        SoundData(
            key = "select_se_tell_01",
            tag = "select_se_tell_01",
            isEffect = true,
            isNotification = true,
            displayOrder = 4,
            resource = R.raw.se_tell_01
        ),
        SoundData(
            key = "select_se_tell_02",
            tag = "select_se_tell_02",
            isEffect = true,
            isNotification = true,
            displayOrder = 5,
            resource = R.raw.se_tell_02
        ),
        SoundData(
            key = "select_se_tell_03",
            tag = "select_se_tell_03",
            isEffect = true,
            isNotification = true,
            displayOrder = 6,
            resource = R.raw.se_tell_03
        ),
        SoundData(
            key = "select_se_tell_04",
            tag = "select_se_tell_04",
            isEffect = true,
            isNotification = true,
            displayOrder = 7,
            resource = R.raw.se_tell_04
        ),
        SoundData(
            key = "select_se_tell_05",
            tag = "select_se_tell_05",
            isEffect = true,
            isNotification = true,
            displayOrder = 8,
            resource = R.raw.se_tell_05
        ),
        SoundData(
            key = "select_se_tell_06",
            tag = "select_se_tell_06",
            isEffect = true,
            isNotification = true,
            displayOrder = 9,
            resource = R.raw.se_tell_06
        ),
        SoundData(
            key = "select_se_tell_07",
            tag = "select_se_tell_07",
            isEffect = true,
            isNotification = true,
            displayOrder = 10,
            resource = R.raw.se_tell_07
        ),
        SoundData(
            key = "select_se_tell_08",
            tag = "select_se_tell_08",
            isEffect = true,
            isNotification = true,
            displayOrder = 11,
            resource = R.raw.se_tell_08
        ),
        SoundData(
            key = "select_se_tell_09",
            tag = "select_se_tell_09",
            isEffect = true,
            isNotification = true,
            displayOrder = 12,
            resource = R.raw.se_tell_09
        ),
        SoundData(
            key = "select_se_tell_10",
            tag = "select_se_tell_10",
            isEffect = true,
            isNotification = true,
            displayOrder = 13,
            resource = R.raw.se_tell_10
        ),
        SoundData(
            key = "select_se_tell_11",
            tag = "select_se_tell_11",
            isEffect = true,
            isNotification = true,
            displayOrder = 14,
            resource = R.raw.se_tell_11
        ),
        SoundData(
            key = "select_se_tell_12",
            tag = "select_se_tell_12",
            isEffect = true,
            isNotification = true,
            displayOrder = 15,
            resource = R.raw.se_tell_12
        ),
        SoundData(
            key = "select_se_tell_13",
            tag = "select_se_tell_13",
            isEffect = true,
            isNotification = true,
            displayOrder = 16,
            resource = R.raw.se_tell_13
        ),
        SoundData(
            key = "select_se_tell_14",
            tag = "select_se_tell_14",
            isEffect = true,
            isNotification = true,
            displayOrder = 17,
            resource = R.raw.se_tell_14
        ),
        SoundData(
            key = "select_se_tell_15",
            tag = "select_se_tell_15",
            isEffect = true,
            isNotification = true,
            displayOrder = 18,
            resource = R.raw.se_tell_15
        ),
        SoundData(
            key = "select_se_tell_16",
            tag = "select_se_tell_16",
            isEffect = true,
            isNotification = true,
            displayOrder = 19,
            resource = R.raw.se_tell_16
        )
    )

    /**
     * Walks seOptions in list order and returns the first entry whose key equals the argument, or
     * null when none matches. A null key never matches, because every default key is a non-null
     * string. The default keys are distinct, so at most one entry matches. Because each key equals
     * its tag, passing a tag string finds the same entry. Example: "select_se_tell_03" returns the
     * entry with displayOrder 6 and resource se_tell_03, while "select_se_tell_17" returns null.
     * The search is linear, so with 19 entries it checks at most 19 keys.
     */
    fun findSeOption(key: String?): SoundData? {
        return seOptions.find { it.key == key }
    }
}
