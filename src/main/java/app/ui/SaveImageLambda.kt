/*
 * Calls saveImage on the given CharacterPortraitDialog whenever invoked.
 */
package app.ui

class SaveImageLambda(private val owner: CharacterPortraitDialog) : () -> Unit {
	
	override fun invoke() {
		owner.saveImage()
	}
}
