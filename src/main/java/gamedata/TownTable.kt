package gamedata

import java.io.Serializable

/** A town of the game data (Town table): its key and the name of its image. */
class TownTable(val key: Int, val iconName: String) : Serializable
