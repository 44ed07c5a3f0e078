/*
 * Loads config.release.properties from the app assets once, on first access to the object, and
 * looks values up by key. A failed read is rethrown as a RuntimeException from that first access.
 */
package com.quanefen.sight.common.util

import android.content.res.AssetManager

import com.quanefen.sight.SightApplication

import java.io.IOException
import java.util.Properties

object ReleaseConfig {

    lateinit var properties: Properties

    init {
        // asset/config.release.properties の内容読み込み
        properties = Properties()
        val assetManager: AssetManager = SightApplication.instance.assets
        try {
            assetManager.open("config.release.properties").use {
                properties.load(it)
            }
        } catch (e: IOException) {
            e.printStackTrace()
            throw RuntimeException(e)
        }
    }

    object ConfigReader {
        @JvmStatic
        fun readProperty(key: String): String {
            // getProperty returns a platform type, so a missing key throws here instead of
            // returning null.
            return properties.getProperty(key)
        }
    }
}
