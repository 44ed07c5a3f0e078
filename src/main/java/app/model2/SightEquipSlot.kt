/*
 * Non-Serializable record pairing a slot Key with its SlotMax value.
 */
package app.model2

data class SightEquipSlot(
    val Key: Int,
    val SlotMax: Int
){

}
