/*
 * Has the same generic type as StringListToken, with only the implicit constructor.
 */
package com.quanefen.sight.db.dao.app;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class StringsTypeToken extends TypeToken<List<String>> {
}
