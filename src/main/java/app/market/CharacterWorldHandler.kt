/*
 * Handles a login result by stamping the "character_world" time, loading the stored profile into
 * the owner and, when one exists, passing its world, current world and login status code with that
 * time to the shared blacklist state before refreshing the character view. A null login state does
 * nothing.
 */
package app.market

import app.database.AppDataAccess
import app.menu.AccountBlacklistState
import app.model.LoginState
import app.util.CloseUtil
import java.util.Calendar

class CharacterWorldHandler(
        val owner: HomeController
) : (LoginState?) -> Unit {
    override fun invoke(it: LoginState?) {
        it ?: return
        CloseUtil.saveTimestamp(Calendar.getInstance().timeInMillis, "character_world")
        owner.characterWorld = AppDataAccess.loadProfile()
        if (owner.characterWorld == null) {
            // キャラクター情報取得失敗
            owner.homeView.refreshCharacterInfo()
            return
        }
        if (AccountBlacklistState.instance == null) {
            AccountBlacklistState.instance = AccountBlacklistState()
        }
        AccountBlacklistState.instance!!.updateAccount(owner.characterWorld!!.world, owner.characterWorld!!.currentWorld, owner.characterWorld!!.loginStatusCode, CloseUtil.loadTimestamp("character_world"))
        owner.homeView.refreshCharacterInfo()
    }
}
