/*
 * Error callback that accepts any exception and discards it.
 */
package app.ui

object IgnoreErrorHandler : (Exception)->Unit
{
	override fun invoke(p1 : Exception)
	{
		// 何もしない
	}
}
