/*
 * Holds observable account fields for data binding, plus a blacklist of Long ids parsed from a
 * JSON setting. Call loadBlacklist before reading blacklist. updateAccount replaces four display
 * fields in one call, and a single shared instance can be kept in the companion.
 */
package app.menu

import androidx.databinding.ObservableField
import com.quanefen.sight.common.util.SettingUtil
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import database.SightDatabaseProvider

    class AccountBlacklistState {
        val nickname = ObservableField<String>()
        val avatarUrl = ObservableField<String>()
        val email = ObservableField<String>()
        val region = ObservableField<String>()
        val level = ObservableField<Int>()
        /**
         * Unlike the other fields, timestamp starts at 0 rather than null.
         */
        val timestamp = ObservableField<Long>(0)
        val rank = ObservableField<Int>()
        val score = ObservableField<Int>()
        val count = ObservableField<Int>()
        val total = ObservableField<Int>()

        /**
         * Null until loadBlacklist() has run.
         */
        var blacklist: List<Long>? = null

        /**
         * 設定に保存されたアカウントのブラックリストを読み込む (読み込めない場合は空のリスト)
         */
        fun loadBlacklist() {
            SightDatabaseProvider.getInstance().getDatabase()
            val json = SettingUtil.getString("account_blacklist", "")
            val listType = object : TypeToken<List<Long>>() {}.type
            val oidList = Gson().fromJson<List<Long>>(json, listType)
            // A null parse result becomes an empty list, so blacklist is never null after loading.
            blacklist = oidList ?: emptyList()
        }

        /**
         * Only these four fields change; nickname, email, rank and the counters keep their values.
         */
        fun updateAccount(avatarUrl: String?, region: String?, level: Int, timestamp: Long) {
            this.level.set(level)
            this.avatarUrl.set(avatarUrl)
            this.region.set(region)
            this.timestamp.set(timestamp)
        }

        companion object {
            /**
             * Starts null, so callers must handle the case where it is unset.
             */
            var instance: AccountBlacklistState? = null
        }
    }
