/*
 * Runs SaveHomeBackgroundImageCoroutine end to end. A PNG is drawn in memory, served from a local
 * HttpServer, fetched through a fresh Picasso singleton and written to the app's files. The save
 * runs on a plain worker thread, which the test joins before it reads the saved image and its blur
 * back by file name. Native graphics mode gives real pixels, so the output's sizes and colours can
 * be checked.
 */
package app.view.homebackground

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import com.squareup.picasso.Picasso
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import com.sun.net.httpserver.HttpServer
import java.io.ByteArrayOutputStream
import java.net.InetSocketAddress

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SaveHomeBackgroundImageCoroutineTest {

    @After
    fun tearDown() = com.quanefen.sight.StartTestSupport.resetPicasso()

    @Test
    fun chosenWallpaperIsSavedUnderItsFileNameWithItsBlur() {
        val app = RuntimeEnvironment.getApplication()
        // Installs a Picasso built on this test's application; tearDown clears the singleton again
        // so the next test can install its own.
        Picasso.setSingletonInstance(Picasso.Builder(app).build())
        // A 200x100 wallpaper, red on top and blue below.
        val source = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888)
        // Rows 0 to 49 are red and rows 50 to 99 are blue, so the picture's bottom colour is blue.
        for (y in 0 until 100) for (x in 0 until 200) source.setPixel(x, y, if (y < 50) Color.RED else Color.BLUE)
        val png = ByteArrayOutputStream().also { source.compress(Bitmap.CompressFormat.PNG, 100, it) }.toByteArray()
        // The wallpaper is served over HTTP, as the app's resource server does.
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        // Only this path answers; the test expects the saved file to be named after the URL's last
        // segment.
        server.createContext("/img/bg/bg01.png") { ex ->
            ex.responseHeaders.add("Content-Type", "image/png")
            // The declared length equals the bytes written, and use closes the body so the
            // exchange completes.
            ex.sendResponseHeaders(200, png.size.toLong()); ex.responseBody.use { it.write(png) }
        }
        server.start()
        // Port 0 let the system pick a free port, which is read back here.
        val url = "http://127.0.0.1:${server.address.port}/img/bg/bg01.png"

        // Picasso loads synchronously only off the main thread.
        val worker = Thread {
            // The 100x80 target has a 5:4 ratio, unlike the source's 2:1, so the picture cannot
            // fill the frame at one scale.
            SaveHomeBackgroundImageCoroutine(url, "test", HomeBackgroundImageConfig(app), 100, 80).saveHomeBackgroundImage()
        }
        // join makes sure both files are written before they are read; a failure on the worker
        // only shows up as a missing file below.
        worker.start(); worker.join()
        server.stop(0)

        val saved = BitmapFactory.decodeStream(app.openFileInput("bg01.png"))
        assertEquals(100, saved.width)
        assertEquals(80, saved.height)
        // The lower part of the frame below the picture is filled with the picture's bottom colour.
        assertTrue(Color.blue(saved.getPixel(50, 75)) > 200)
        val blur = BitmapFactory.decodeStream(app.openFileInput("bg01_blur.png"))
        // The blur is a fifth of the saved size on each side: 100 / 5 = 20 and 80 / 5 = 16.
        assertEquals(20, blur.width)
        assertEquals(16, blur.height)
    }
}
