package app.util

import com.google.firebase.Timestamp

/** Nanoseconds since the epoch, the unit of the *AtNS fields kept for chat rooms and messages. */
fun Timestamp.toNanos(): Long = seconds * 1_000_000_000L + nanoseconds

/** The Timestamp of a nanosecond count since the epoch. */
@JvmName("nanosToTimestamp")
fun Long.toTimestamp(): Timestamp = Timestamp(Math.floorDiv(this, 1_000_000_000L), Math.floorMod(this, 1_000_000_000L).toInt())

fun toTimestamp(nanos: Long): Timestamp = nanos.toTimestamp()
