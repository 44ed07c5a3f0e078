/*
 * Reads every row of the SightAppStringDefine table and returns them as a list of StringPair
 * name/value objects. The create method supplies an empty sorted TreeMap.
 */
package app.dbloader;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import net.sqlcipher.database.SQLiteDatabase;

import app.chat.serial.DatabaseCallback;
import app.chat.stamp.StringPair;
import database.DatabaseWrapper;

public final class StringDefineLoader implements DataLoader {
   public StringDefineLoader() {
   }

   @Override
   public Object create() {
      return new TreeMap<>();
   }

   @Override
   public Object query(SQLiteDatabase db) {
      new DatabaseWrapper(db);
      // The all-null arguments select every column and every row, with no filter or ordering.
      Cursor queryCursor = db.query("SightAppStringDefine", null, null, null, null, null, null);
      List values = new ArrayList();
      try {
         while(queryCursor.moveToNext()) {
            int typeColumnIndex;
            int keyColumnIndex;
            typeColumnIndex = queryCursor.getColumnIndex("Key");
            // Despite its name, keyColumnIndex receives the row's integer Key value here, while
            // typeColumnIndex is reused for each column lookup.
            keyColumnIndex = queryCursor.getInt(typeColumnIndex);
            typeColumnIndex = queryCursor.getColumnIndex("DefineName");
            String keyColumnValue = queryCursor.getString(typeColumnIndex);
            typeColumnIndex = queryCursor.getColumnIndex("DefineValue");
            String typeColumnValue = queryCursor.getString(typeColumnIndex);
            // Each pair holds DefineName first and DefineValue second.
            StringPair sp = new StringPair(keyColumnValue,typeColumnValue);
            values.add(sp);
         }
         return values;

      } finally {
         // Closing the cursor in finally releases it on both a normal return and an exception.
         queryCursor.close();
      }
   }
}
