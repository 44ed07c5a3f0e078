/*
 * Serializable value record of an activity's key, name, sort, icon and colors.
 */
package app.model2

import java.io.Serializable

data class CircleActivity(val key: Int, val name: String, val sort: Int, val icon: String, val color1: String, val color2: String) : Serializable
