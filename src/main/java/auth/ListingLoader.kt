package auth

import java.io.Serializable

/**
 * Answer of the login service's POST login/auth: the status of the sign-in that the login web
 * view finished. Callers only look at the HTTP code.
 */
class ListingLoader(val status: Int? = null) : Serializable
