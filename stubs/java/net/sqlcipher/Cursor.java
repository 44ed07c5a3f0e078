// Stand-in for SQLCipher's net.sqlcipher.Cursor, not the library: the same interface over
// android.database.Cursor (SQLCipher's native code cannot load on a desktop JVM).
package net.sqlcipher;

public interface Cursor extends android.database.Cursor {
}
