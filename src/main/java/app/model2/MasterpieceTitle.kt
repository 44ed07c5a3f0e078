/*
 * Serializable record pairing a Key with male and female title text in Japanese, English, German
 * and French.
 */
package app.model2

import java.io.Serializable

data class MasterpieceTitle(
    val Key: Long,
    val Male_ja: String,
    val Female_ja: String,
    val Male_en: String,
    val Female_en: String,
    val Male_de: String,
    val Female_de: String,
    val Male_fr: String,
    val Female_fr: String,
) : Serializable {
}
