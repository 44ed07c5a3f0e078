/*
 * Gson type token that captures the generic type List<Long?>? at runtime.
 */
package com.quanefen.sight.repository

import com.google.gson.reflect.TypeToken

class AddressBookRepositoryLoadLocalAccountBlackListType1 : TypeToken<List<Long?>?>()
