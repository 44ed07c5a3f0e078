/*
 * Runnable that shows download progress on the splash screen. It writes the downloaded amount in
 * megabytes, with at most two decimals, into the progress text and sets the bar's percentage. Once
 * the percentage reaches 100, it hides the download view and shows the update view.
 */
package app.listeners

import android.view.View
import com.quanefen.sight.common.util.ResourceUtil
import app.util.StringUtils
import java.text.DecimalFormat

class DownloadProgressUpdater(val activity: SplashBaseActivity, val downloaded: Int, val total: Int) : Runnable {

    override fun run() {
        val splashActivity = activity
        val progressText = splashActivity.progressText
        if (progressText != null) {
            val downloadedMb = downloaded / 1024.0 / 1024.0
            val formatted = DecimalFormat("#.##").format(downloadedMb)
            progressText.text = ResourceUtil.ResourceHelper.resolveString(
                splashActivity,
                "process_text_update_progress",
                StringUtils.toArgList(formatted),
            )
        }
        // Converting to Double first avoids integer division; for example, 512 of 2048 gives 25.
        val progress = (downloaded.toDouble() / total * 100).toInt()
        splashActivity.downloadProgressBar?.progress = progress
        if (progress < 100) return
        splashActivity.downloadView?.visibility = View.GONE
        splashActivity.updateView?.visibility = View.VISIBLE
    }
}
