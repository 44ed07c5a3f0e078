/*
 * Value class for a startup screen download whose equality compares all four fields and whose hash
 * folds them together.
 */
package app.model4

import app.listeners.MiscUtils
import java.io.File

class StartupScreenDownloadParams(
        val file: File, val fileSize: Int, val downloadUrl: String, val filename: String
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is StartupScreenDownloadParams) return false

        if (file != other.file) return false
        if (fileSize != other.fileSize) return false
        if (downloadUrl != other.downloadUrl) return false
        if (filename != other.filename) return false

        return true
    }

    override fun hashCode(): Int {
        // file and fileSize are combined with the usual multiplier of 31, the running value is
        // passed with downloadUrl to MiscUtils.hashMix, and filename's hash is added last.
        val result = (file.hashCode() * 31 + fileSize) * 31
        val mixed = MiscUtils.hashMix(downloadUrl, result, 31)
        return filename.hashCode() + mixed
    }

    override fun toString(): String =
        "StartupScreenDownloadParams(file=" + file + ", fileSize=" + fileSize + ", downloadUrl=" + downloadUrl +
                ", filename=" + filename + ")"
}
