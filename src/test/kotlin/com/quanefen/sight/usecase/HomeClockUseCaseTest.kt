/*
 * Pins the real clock by overriding TimeSource.currentTimeMillis, then checks the hours and
 * minutes HomeClockUseCase formats for the ET and ST labels.
 */
package com.quanefen.sight.usecase

import app.media.TimeLabelType
import org.junit.Assert.assertEquals
import org.junit.Test

class HomeClockUseCaseTest {

    private fun clockAt(realMillis: Long) = HomeClockUseCase(object : TimeSource() {
        override fun currentTimeMillis() = realMillis
    })

    @Test
    fun eorzeaTimeFollowsRealTime() {
        // One Eorzean hour every 175 real seconds, one Eorzean day every 4200 real seconds.
        assertEquals("00:00", clockAt(0L).clockData(TimeLabelType.ET).timeString)
        assertEquals("01:00", clockAt(175_000L).clockData(TimeLabelType.ET).timeString)
        // 12 bells are 2,100,000 ms, and 87,500 ms is half of a 175-second bell, so 30 minutes.
        assertEquals("12:30", clockAt(12 * 175_000L + 87_500L).clockData(TimeLabelType.ET).timeString)
        // 4,200,000 ms is 24 bells, so the clock wraps back to 00:00.
        assertEquals("00:00", clockAt(4_200_000L).clockData(TimeLabelType.ET).timeString)
        // 2023-11-14 22:13:20 UTC: 1,700,000,000 s = 404,761 Eorzean days + 3,800 s = 21 bells + 125 s (42 min).
        assertEquals("21:42", clockAt(1_700_000_000_000L).clockData(TimeLabelType.ET).timeString)
        assertEquals("22:13", clockAt(1_700_000_000_000L).clockData(TimeLabelType.ST).timeString)
    }
}
