/*
 * Holds string helpers: newline normalizing, replacing "{key}" placeholders from a map, and
 * building a user-agent suffix from the chosen skin. For the suffix, the skin setting is looked up
 * in entries loaded from the encrypted app database, and a non-empty label becomes " in <label>
 * Mode".
 */
package com.quanefen.sight.common.util;

import app.sqlcipher.ProtoUtil;

import com.quanefen.sight.SightApplication;

import app.chat.stamp.ThreePartKey;

import app.chat.serial.SightDatabaseHelper;

import com.quanefen.sight.db.dao.app.SightDao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.sqlcipher.database.SQLiteDatabase;

public final class TextUtil {

  public static String normalizeNewlines(String input) {
    if (input == null) {
      return input;
    }

    if (input.equals("")) {
      return input;
    }

    // "\r\n" is replaced before a lone "\r", so a Windows line break becomes one newline rather
    // than two. For example, "a\r\nb\rc" becomes "a\nb\nc".
    return input.replaceAll("\\r\\n", "\n").replaceAll("\\r", "\n");
  }


  /**
   * Keys are handled in the map's iteration order. Inserted values are skipped over rather than
   * searched again, so a value that contains its own key does not loop.
   */
  public static String replacePlaceholders(String template, HashMap placeholders) {
    StringBuilder builder = new StringBuilder(template);

    for (Object placeholder : placeholders.entrySet()) {
      Map.Entry<String, String> entry = (Map.Entry<String, String>) placeholder;
      String key = "{" + entry.getKey() + "}";
      String value = entry.getValue();


      // indexOf treats a negative start as 0, so the first search covers the whole text.
      int index = -1;
      // Each pass searches on from the end of the last replacement, so every occurrence of the key is replaced.
      while ((index = builder.indexOf(key, index)) > -1) {
        builder.replace(index, index + key.length(), value);
        index += value.length();
      }
    }

    return builder.toString();
  }

  /** The Lodestone web views' user agent: the prefix with the skin mode, as appendSkinMode gives it. */
  public static String getLodestoneUserAgent(String prefix) {
    return appendSkinMode(prefix);
  }

  /**
   * The skin setting defaults to "Param00". The first entry whose left part equals that name is
   * used, and a null or empty label leaves prefix unchanged.
   */
  public static String appendSkinMode(String prefix) {
    String skinName = SettingUtil.getStringOrDefault("app_skin", "Param00");
    ThreePartKey result = null;

    SightDatabaseHelper rdh = SightDatabaseHelper.getInstance(SightApplication.instance.getApplicationContext(), "sight.sqlite");
    if (rdh != null) {
      SQLiteDatabase db = ProtoUtil.openDatabase(rdh, rdh.password, "PRAGMA main.locking_mode = NORMAL");
      try {
        SightDao dao = new SightDao(4, db);
        ArrayList<ThreePartKey> list = (ArrayList) dao.loadEntries();
        for (ThreePartKey entry : list) {
          if (entry.left.equals(skinName)) {
            result = entry;
            break;
          }
        }
        // endTransaction in finally runs even if loading throws, so the transaction is always
        // closed.
        db.setTransactionSuccessful();
      } finally {
        db.endTransaction();
      }
    }

    if (result != null) {
      String text = result.right;
      if (!text.isEmpty()) {
        prefix += " in " + text + " Mode";
      }
    }

    return prefix;
  }

  /**
   * Returns true for null and for "", and false otherwise.
   */
  public static Boolean isEmptyOrNull(String value) {
    return value == null ? true : value.isEmpty();
  }

}
