/*
 * Captures List<Integer> as a runtime generic type for Gson.
 */
package com.quanefen.sight.db.dao.app;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class IntegerListToken extends TypeToken<List<Integer>> {
    public IntegerListToken() {
    }
}
