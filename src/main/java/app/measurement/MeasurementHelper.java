/*
 * Static helpers for the ad-services measurement API and a Material search bar. They keep no
 * state; each one returns a class, builds an object, or forwards its arguments to one call.
 */
package app.measurement;

import android.adservices.measurement.DeletionRequest;
import android.adservices.measurement.MeasurementManager;
import android.net.Uri;
import android.os.OutcomeReceiver;

import com.google.android.material.search.SearchBar;

import concurrent.TaskExecutor;

public final class MeasurementHelper {
    public static Class<?> getMeasurementManagerClass() {
        return MeasurementManager.class;
    }

    /**
     * Create DeletionRequest.Builder instance.
     */
    public static void createDeletionRequestBuilder() {
        new DeletionRequest.Builder();
    }

    public static void registerMeasurementTrigger(MeasurementManager manager, Uri uri,
                                                   TaskExecutor executor, OutcomeReceiver receiver) {
        // The receiver is called back on the given executor with the result of registering the
        // trigger URI.
        manager.registerTrigger(uri, executor, receiver);
    }

    public static void setHandwritingOffsets(SearchBar searchBar, float left, float right) {
        // Top and bottom offsets stay zero, so only the left and right edges of the handwriting
        // area are widened.
        searchBar.setHandwritingBoundsOffsets(left, 0, right, 0);
    }

    // Intentionally empty.
    public static void noOp() {}
}
