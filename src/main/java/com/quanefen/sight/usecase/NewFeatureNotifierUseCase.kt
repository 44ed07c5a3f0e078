/*
 * Keeps a fixed list of feature versions and names, and counts unseen features by comparing
 * version strings. readSeenFeatures loads a map from menu category to version out of a stored JSON
 * setting. isNewerVersion compares two dotted versions one segment at a time through
 * compareVersionPart. countUnseenFeatures reads that map once and then checks each entry of
 * featureStates, which starts empty.
 */
package com.quanefen.sight.usecase

import com.quanefen.sight.common.util.SettingUtil
import com.google.gson.reflect.TypeToken
import json.JsonConverter
import app.media.MenuCategory

class NewFeatureNotifierUseCase {

    fun countUnseenFeatures(): Int {
        val seenFeatures = readSeenFeatures()

        // Count rises by one for each state whose check is true, so an empty featureStates gives
        // 0.
        var count = 0
        featureStates.forEach { _ ->
            // A feature state carries no category or version, so the null key and a null version are used
            val isNewer = isNewerVersion(seenFeatures[null] ?: "0.0.0", null)
            if (isNewer.not()) return@forEach
            count += 1
        }
        return count
    }

    val features: ArrayList<Feature> = ArrayList()

    init {
        // Entries are added newest first.
        features.add(Feature("2.1.5", "Update_Widget_Satisfaction_Confirm"))
        features.add(Feature("2.1.0", "Update_Widget_Scrip_Confirm"))
        features.add(Feature("2.0.5", "Update_EorzeaAlarm_Confirm"))
        features.add(Feature("2.0.0", "Update_Renew_Home_Confirm"))
    }

    val featureStates: LinkedHashMap<Int, FeatureState> = LinkedHashMap<Int, FeatureState>()

    class Feature(val version: String, val featureName: String)

    class FeatureState

    companion object {
        @JvmStatic
        fun isNewerVersion(version: String, featureVersion: String?): Boolean {
            // An empty stored version, or a null or empty candidate, is never reported as newer.
            if (version.isEmpty()) return false
            if (featureVersion.isNullOrEmpty()) return false
            val old = version.split("\\.".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            val onlineVsString = featureVersion.split("\\.".toRegex()).dropLastWhile { it.isEmpty() }
                .toTypedArray()
            for (i in old.indices) {
                // If every shared segment matches but the stored version is longer, the result is
                // false: ("2.0.5", "2.0") is false.
                if (i >= onlineVsString.size) return false

                // Numeric segments compare as numbers, others as strings: ("2.0.5", "2.1.0") is true
                // because 1 is greater than 0.
                val comparison = compareVersionPart(onlineVsString[i], old[i])
                if (comparison > 0) {
                    return true
                } else if (comparison < 0) {
                    return false
                }
            }
            // If every shared segment matches, a longer candidate is newer: ("2.0", "2.0.1") is
            // true, and equal versions give false.
            return if (onlineVsString.size > old.size) {
                true
            } else false
        }

        /** One dotted segment of two versions: numeric segments compare as numbers, others as strings. */
        @JvmStatic
        fun compareVersionPart(part: String, other: String): Int {
            val number = part.toIntOrNull()
            val otherNumber = other.toIntOrNull()
            // If either part is not a number, both are compared as strings, so "10" sorts before
            // "9a".
            return if (number != null && otherNumber != null) number.compareTo(otherNumber) else part.compareTo(other)
        }

        @JvmStatic
        fun readSeenFeatures(): Map<MenuCategory?, String> {
            val featuresSerialized = SettingUtil.getString2("new_home_edit_feature")
            return try {
                val type = object : TypeToken<Map<MenuCategory?, String>>() {}.type
                @Suppress("UNCHECKED_CAST")
                JsonConverter().fromJson(
                    featuresSerialized,
                    TypeToken.get(type)
                ) as Map<MenuCategory?, String>
            } catch (e: Exception) {
                // If the JSON cannot be read, the result is an empty map, so callers fall back to
                // their own default such as "0.0.0".
                emptyMap()
            }
        }
    }
}
