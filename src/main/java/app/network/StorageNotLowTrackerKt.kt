/*
 * Declares the file-private log tag for storage-not-low tracking.
 */
package app.network

import androidx.work.Logger

private val TAG = Logger.tagWithPrefix("StorageNotLowTracker")
