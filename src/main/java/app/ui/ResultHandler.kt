/*
 * Saves the character from a fetched result through CharacterRepository; a null result or a null
 * character saves nothing.
 */
package app.ui

import app.database.CharacterRepository
import app.model.CharacterInfo

// 取得したキャラクター情報の保存処理
object ResultHandler : (CharacterInfo?)-> Unit
{
	override fun invoke(p1 : CharacterInfo?)
	{
		// キャラクターが未取得
		val character = p1?.character ?: return
		// キャラクターデータ 保存
		CharacterRepository.saveCharacter(character)
	}
}
