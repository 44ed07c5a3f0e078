package com.quanefen.sight.dto.response

/**
 * The action of a token registration answer (RegisterTokenResponse.action): the token is bound to
 * an account and a character (registered), to an account without a chosen character
 * (character_choice), or must be signed in first (cis_cert).
 */
enum class RegisterTokenActionStatus(val string: String) {
    Registered("registered"),
    CharacterChoice("character_choice"),
    CisCert("cis_cert")
}
