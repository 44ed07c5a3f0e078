package com.quanefen.sight

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Environment
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.startup.InitializationProvider
import com.google.firebase.provider.FirebaseInitProvider
import com.squareup.picasso.Picasso
import org.robolectric.Robolectric
import org.robolectric.util.ReflectionHelpers
import standin.AndroidKeyStoreStandIn
import java.io.File

/** What the start tests share: a fresh Picasso per application, the startup provider, screen texts. */
object StartTestSupport {
    /** Robolectric makes a new application per test, and Picasso keeps its singleton per JVM. */
    fun resetPicasso() {
        val field = Picasso::class.java.getDeclaredField("singleton")
        field.isAccessible = true
        field.set(null, null)
    }

    /**
     * What the device and the system give a process and Robolectric does not: the Android keystore
     * (a stand-in), the manifest's providers (ProcessLifecycleOwner's and the default Firebase app's),
     * a data partition with free space (Robolectric's /data is a path that does not exist here).
     */
    fun startProviders() {
        AndroidKeyStoreStandIn.install()
        ReflectionHelpers.setStaticField(Environment::class.java, "DIR_ANDROID_DATA", File("target").absoluteFile)
        Robolectric.setupContentProvider(InitializationProvider::class.java,
            "com.square_enix.android_googleplay.ffxivcomapp_n.androidx-startup")
        Robolectric.setupContentProvider(FirebaseInitProvider::class.java,
            "com.square_enix.android_googleplay.ffxivcomapp_n.firebaseinitprovider")
    }

    /**
     * The push token Play services (absent under Robolectric) gave the device, kept where Firebase
     * Messaging keeps it: the sender id of res/values/firebase.xml, this app version, fresh (and
     * its mark that the store was not restored from a backup). Firebase keeps the store it read
     * once a process; its test hook lets it read this test's.
     */
    fun playServicesToken(token: String) {
        com.google.firebase.messaging.FirebaseMessaging::class.java.getDeclaredMethod("clearStoreForTest").apply { isAccessible = true }.invoke(null)
        val app = com.google.firebase.FirebaseApp.getInstance().applicationContext
        File(app.noBackupFilesDir, "com.google.android.gms.appid-no-backup").createNewFile()
        val version = app.packageManager.getPackageInfo(app.packageName, 0).longVersionCode.toInt().toString()
        app.getSharedPreferences("com.google.android.gms.appid", 0).edit().putString("|T|000000000000|*",
            org.json.JSONObject().put("token", token).put("appVersion", version).put("timestamp", System.currentTimeMillis()).toString()).commit()
    }

    /** The texts of the shown TextViews of the screen, top to bottom. */
    fun texts(activity: Activity): List<String> = texts(activity.window.decorView)

    /** The texts of the shown TextViews under the view (a dialog's window, a sheet), top to bottom. */
    fun texts(view: View): List<String> {
        val out = ArrayList<String>()
        fun walk(v: View) {
            if (v.visibility != View.VISIBLE) return
            if (v is TextView && v.text.isNotBlank()) out.add(v.text.toString())
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(view)
        return out
    }

    fun screenshot(activity: Activity, file: File) {
        val root = activity.window.decorView
        val bmp = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bmp))
        file.parentFile?.mkdirs()
        file.outputStream().use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
