package com.quanefen.sight.view

import app.model.Enquete
import app.model.EnqueteDetail
import org.junit.Assert.assertEquals
import org.junit.Test

/** Which survey answers are offered: at most the first five, empty ones left out, each keeping its position. */
class EnqueteAnswerRulesTest {
    private fun offered(vararg items: String) = EnqueteDetail(Enquete(1L, "Which night?", items.toList(), 2L)).question.map { it.index to it.answerText }

    @Test
    fun emptyAnswersAreLeftOutAndOnlyTheFirstFiveCount() {
        assertEquals(listOf(0 to "Fri", 2 to "Sun"), offered("Fri", "", "Sun"))
        assertEquals(listOf(0 to "a", 1 to "b", 2 to "c", 3 to "d", 4 to "e"), offered("a", "b", "c", "d", "e", "f"))
    }
}
