package com.quanefen.sight.view.home

import com.quanefen.sight.view.HomeActivity
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The rule behind the drawer's update badge: the store's version against the running one. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class HomeRulesTest {
    @Test
    fun updateBadgeShowsOnlyForANewerVersion() {
        assertTrue(HomeActivity.isOlderVersion("2.1.6", "2.1.7"))
        assertTrue(HomeActivity.isOlderVersion("2.1", "2.1.1"))
        assertFalse(HomeActivity.isOlderVersion("2.1.6", "2.1.6"))
        assertFalse(HomeActivity.isOlderVersion("2.1.6", "2.1"))
        assertFalse(HomeActivity.isOlderVersion("2.2.0", "2.1.9"))
        // numeric parts compare as numbers
        assertTrue(HomeActivity.isOlderVersion("2.9", "2.10"))
    }
}
