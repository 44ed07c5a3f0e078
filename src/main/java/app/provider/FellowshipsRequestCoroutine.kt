package app.provider

import com.quanefen.sight.SightApplication

class FellowshipsRequestCoroutine(
) {
    /**
     * Fetches fellowships with caller-supplied headers and returns the result untyped.
     */
    suspend operator fun invoke(headers: Map<String, String>): Any? {
        return SightApplication.instance.fellowshipService.getFellowships(headers)
    }
}
