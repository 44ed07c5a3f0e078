/*
 * Loads a blurred background bitmap from the app's private files and shows it in the edit screen's
 * aspect image, or clears that image when nothing can be read. Free users get a file whose name
 * the background config builds from the given file name. Premium users get a file named from their
 * character ID, and the argument is not used.
 */
package app.listeners

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import app.view.homebackground.HomeBackgroundImageConfig
import com.quanefen.sight.SightApplication
import com.quanefen.sight.view.EditHomeMenuActivity

/**
 * 依會員狀態與檔名讀入背景圖片，並更新畫面上的圖片。
 */
class BackgroundImageLoader(
    val activity: EditHomeMenuActivity
) : (String?) -> Unit {
    override fun invoke(fileName: String?) {
        val isPremium = SightApplication.isPremium
        var bitmap: Bitmap? = null

        // An empty file name skips loading, so the bitmap stays null and the image is cleared.
        if (!isPremium) {
            // --- 免費用戶邏輯 ---
            // 如果有檔名
            if (fileName!!.isNotEmpty()) {
                // A missing blur file or a failed decode is caught here, so it also ends in the
                // cleared state.
                try {
                    // 使用 Config 統一生產檔名
                    val blurFileName = HomeBackgroundImageConfig(activity).buildBlurFileName(fileName)

                    // 使用 use 確保 InputStream 會被自動關閉
                    activity.openFileInput(blurFileName).use { fileInputStream ->
                        bitmap = BitmapFactory.decodeStream(fileInputStream)
                    }
                } catch (e: Exception) {
                    // 解碼失敗時 bitmap 會保持為 null
                    bitmap = null
                }
            }
        } else {
            // --- 有料會員邏輯 ---
            // 直接讀入 角色ID_blur.jpg
            val charCode: String = SightApplication.instance.myCharacterId
            // This local hides the parameter. For example, character ID 123 reads "123_blur.jpg".
            val fileName = "${charCode}_blur.jpg"

            val file = activity.getFileStreamPath(fileName)

            // This branch checks that the file exists instead of relying on a catch. A decode that
            // returns null still leads to clearing.
            if (file.exists()) {
                activity.openFileInput(fileName).use { fileInputStream ->
                    bitmap = BitmapFactory.decodeStream(fileInputStream)
                }
            }
        }

        // --- 統一的更新 UI 區塊 ---
        if (bitmap != null) {
            activity.binding.aspectImage.setImageBitmap(bitmap)
        } else {
            // 找不到合適的圖片時 (bitmap 為 null)，將狀態重置為「無圖」狀態
            activity.binding.aspectImage.setImageResource(0)
        }
    }
}
