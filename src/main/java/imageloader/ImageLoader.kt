package imageloader

import com.squareup.picasso.Picasso

/** The app's image loader: the one Picasso instance, under the names the screens call it by. */
object ImageLoader {
    @JvmStatic fun get(): Picasso = Picasso.get()
    @JvmStatic fun getInstance(): Picasso = Picasso.get()
    @JvmStatic fun instance(): Picasso = Picasso.get()
}
