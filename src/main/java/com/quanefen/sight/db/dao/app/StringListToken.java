/*
 * Captures List<String> so that readCharacter can decode the jobStone JSON array.
 */
package com.quanefen.sight.db.dao.app;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class StringListToken extends TypeToken<List<String>> {
    public StringListToken() {
    }
}
