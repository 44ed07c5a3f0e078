package app.text

/**
 * Turns hiragana into katakana, the script of the readings stored in the game data, so that a
 * query typed in either script matches a reading. Other characters stay as they are.
 */
object KanaConverter {

    @JvmStatic
    fun convert(text: String): String {
        val out = StringBuilder(text.length)
        for (c in text) {
            // ぁ (U+3041) to ゖ (U+3096) lie 0x60 below their katakana counterparts.
            out.append(if (c in '\u3041'..'\u3096') c + 0x60 else c)
        }
        return out.toString()
    }

    @JvmStatic
    fun toKana(text: String): String = convert(text)
}
