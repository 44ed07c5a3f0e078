/*
 * Pairs a file with an index and a name fixed at construction; only path stays mutable, and it
 * starts null.
 */
package app.model4;

import java.io.File;
import java.io.Serializable;

public final class FileRecord implements Serializable {
    public final File file;
    public final int index;
    public final String name;
    public String path;

    public FileRecord(File file, int index, String name) {
        this.file = file;
        this.index = index;
        this.name = name;
    }
}
