/*
 * Gson type token for deserializing a map of string keys to booleans.
 */
package com.quanefen.sight.viewmodel

import com.google.gson.reflect.TypeToken

class SectionOpenFlagMapType : TypeToken<Map<String, Boolean>>() {}
