/*
 * Immutable description of one selectable sound and its optional resource.
 */
package app.chat.data

data class SoundData (
	val key: String,
	val tag: String,
	val isEffect: Boolean?,
	val isNotification: Boolean?,
	val displayOrder: Int,
	val resource: Int?
)
