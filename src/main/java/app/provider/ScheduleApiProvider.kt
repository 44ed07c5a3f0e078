/*
 * Declares a provider with a settable shared instance that starts as null.
 */
package app.provider

class ScheduleApiProvider : BaseApiProvider() {
  companion object {
    var instance: ScheduleApiProvider? = null
  }
}
