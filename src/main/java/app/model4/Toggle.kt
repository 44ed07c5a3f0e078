/*
 * Serializable toggle that keeps only its enabled flag as a property.
 */
package app.model4

import java.io.Serializable

class Toggle(name: String, val enabled: Boolean) : Serializable {

}
