/*
 * Captures List<Object> as a generic type that Gson can read at runtime.
 */
package com.quanefen.sight.db.dao.app;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class ChatRoomObjectList4 extends TypeToken<List<Object>> {
    ChatRoomObjectList4() {
    }
}
