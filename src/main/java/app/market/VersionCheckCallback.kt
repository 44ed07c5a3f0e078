/*
 * Passes the version string from a non-null version response to onVersion; a null response is
 * ignored.
 */
package app.market

import com.quanefen.sight.dto.response.AppVersionResponse

/**
 * バージョン取得結果のコールバック。
 *
 * レスポンスがあればバージョン文字列を onVersion に渡す。
 */
class VersionCheckCallback(
    private val onVersion: (String) -> Unit
) : (AppVersionResponse?) -> Unit {

    override fun invoke(response: AppVersionResponse?) {
        if (response == null) return
        onVersion(response.version)
    }
}
