package app.emoji;

import android.content.Context;

import androidx.emoji2.text.EmojiCompat;
import androidx.emoji2.text.MetadataRepo;

/**
 * Emoji compat configuration that loads the emoji metadata from the app's assets.
 */
public final class AssetEmojiConfig extends EmojiCompat.Config {

    /**
     * Loading is handed to AssetMetadataLoader, which reads the metadata off the calling thread.
     */
    public AssetEmojiConfig(Context context) {
        super(new AssetMetadataLoader(context));
    }

    /**
     * A nested class responsible for loading emoji metadata from the app's assets.
     */
    public static final class AssetMetadataLoader implements EmojiCompat.MetadataRepoLoader {

        public final Context appContext;

        public AssetMetadataLoader(Context context) {
            // Keeps only the application context, so a short-lived context such as an Activity
            // passed in is not held for as long as this loader lives.
            this.appContext = context.getApplicationContext();
        }

        @Override
        public final void load(EmojiCompat.MetadataRepoLoaderCallback loaderCallback) {
            // Each call to load starts its own new thread; nothing here reuses or limits threads.
            AssetLoadTask task = new AssetLoadTask(appContext, loaderCallback);
            Thread thread = new Thread(task);
            // As a non-daemon thread it keeps the VM from exiting until loading has finished.
            thread.setDaemon(false);
            thread.start();
        }
    }

    /**
     * Runnable task for loading emoji data from assets in a new worker thread.
     */
    public static final class AssetLoadTask implements Runnable {

        public final Context context;
        public final EmojiCompat.MetadataRepoLoaderCallback loaderCallback;

        public AssetLoadTask(Context context, EmojiCompat.MetadataRepoLoaderCallback loaderCallback) {
            this.context = context;
            this.loaderCallback = loaderCallback;
        }

        @Override
        public final void run() {
            EmojiCompat.MetadataRepoLoaderCallback callback = this.loaderCallback;
            try {
                // Build the emoji metadata from the app's assets
                callback.onLoaded(MetadataRepo.create(context.getAssets(), "NotoColorEmojiCompat.ttf"));
            } catch (Throwable throwable) {
                // Any Throwable, including Errors and one thrown by onLoaded itself, ends here, so
                // the callback may see onLoaded followed by onFailed.
                callback.onFailed(throwable);
            }
        }
    }
}
