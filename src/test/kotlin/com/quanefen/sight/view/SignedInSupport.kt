package com.quanefen.sight.view

/**
 * The schedule tests' part of the signed-in state (SignedIn.app() does the rest): who is signed in. The reminder
 * choices and categories are the shipped master data's: reminder 1 is none, 5 is 15 minutes before (the default),
 * 7 an hour before; category 1 is raids.
 */
object SignedInSupport {
    /** The character SignedIn.app() saves. */
    const val CID = "c-100"
}
