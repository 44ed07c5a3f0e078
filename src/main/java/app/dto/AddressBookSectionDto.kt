/*
 * Holds one address book section's ID, type, name, dcName and order value.
 */
package app.dto

data class AddressBookSectionDto(
    var sectionID: String = "",
    var sectionType: String = "",
    var sectionName: String = "",
    var dcName: String = "",
    var order: Int = 0
)
