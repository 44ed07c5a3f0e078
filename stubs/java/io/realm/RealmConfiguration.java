// Stand-in for Realm's io.realm.RealmConfiguration, not the library: names the file of one
// in-memory Realm (under the directory Realm.init was given), its schema version and migration.
package io.realm;

import java.io.File;

public class RealmConfiguration {
    private final File directory;
    private final String name;
    private final long schemaVersion;
    private final RealmMigration migration;
    private final boolean deleteIfMigrationNeeded;

    RealmConfiguration(Builder builder) {
        this.directory = builder.directory;
        this.name = builder.name;
        this.schemaVersion = builder.schemaVersion;
        this.migration = builder.migration;
        this.deleteIfMigrationNeeded = builder.deleteIfMigrationNeeded;
    }

    public String getPath() {
        return new File(directory, name).getAbsolutePath();
    }

    public File getRealmDirectory() {
        return directory;
    }

    public String getRealmFileName() {
        return name;
    }

    public long getSchemaVersion() {
        return schemaVersion;
    }

    public RealmMigration getMigration() {
        return migration;
    }

    public boolean shouldDeleteRealmIfMigrationNeeded() {
        return deleteIfMigrationNeeded;
    }

    public static class Builder {
        private File directory = Realm.getDirectory();
        private String name = "default.realm";
        private long schemaVersion;
        private RealmMigration migration;
        private boolean deleteIfMigrationNeeded;

        public Builder() {
        }

        public Builder directory(File directory) {
            this.directory = directory;
            return this;
        }

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        public Builder schemaVersion(long schemaVersion) {
            this.schemaVersion = schemaVersion;
            return this;
        }

        public Builder migration(RealmMigration migration) {
            this.migration = migration;
            return this;
        }

        public Builder deleteRealmIfMigrationNeeded() {
            this.deleteIfMigrationNeeded = true;
            return this;
        }

        /**
         * This argument and the one below are ignored, and no thread is ever checked; Realm
         * refuses writes on the UI thread unless they are allowed.
         */
        public Builder allowWritesOnUiThread(boolean allow) {
            return this;
        }

        public Builder allowQueriesOnUiThread(boolean allow) {
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(this);
        }
    }
}
