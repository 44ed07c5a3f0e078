/*
 * Handles a failed character world load by recording maintenance details, reloading the stored
 * profile and showing the error view. Only an ApiException whose error name marks game maintenance
 * sets a level. Every other exception leaves the level at -1. The level and the last error time
 * are written into the shared AccountBlacklistState singleton before the view is told, so the view
 * finds both already set.
 */
package app.market

import app.util.CloseUtil
import app.database.AppDataAccess
import app.menu.AccountBlacklistState
import com.quanefen.sight.dto.common.ApiException
import java.util.Calendar

class CharacterWorldErrorHandler(private val presenter: HomeController) : (Exception) -> Unit {
    override fun invoke(e: Exception) {
        var level = -1
        when (e) {
            is ApiException -> {
                e.error?.let { error ->
                    if (error.name == "SERVER_ERROR_GAME_MAINTENANCE") {
                        level = error.code
                        // The maintenance time and level are only stored once a character world is loaded
                        if (presenter.characterWorld != null) {
                            val calendar =
                                Calendar.getInstance()
                            CloseUtil.saveTimestamp(calendar.timeInMillis, "character_world")

                            AppDataAccess.setFlag(error.code)
                        }
                    }
                }
            }
            else -> {

            }
        }

        // The profile is reloaded after the check above, so the timestamp and flag are saved only
        // when a world was loaded before this failure.
        presenter.characterWorld =
            AppDataAccess.loadProfile()

        var lastError = CloseUtil.loadTimestamp("character_world")
        // A stored time of zero or less means none was saved, so the current time is used instead;
        // for example, a first failure with no saved time reports now.
        if (lastError <= 0) {
            lastError = Calendar.getInstance().timeInMillis
        }

        AccountBlacklistState.instance ?: run {
            AccountBlacklistState.instance =
                AccountBlacklistState()
        }
        AccountBlacklistState.instance!!.level.set(level)
        AccountBlacklistState.instance!!.timestamp.set(lastError)
        presenter.homeView.showCharacterWorldError()
    }
}
