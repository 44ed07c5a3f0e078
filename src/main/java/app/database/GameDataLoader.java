package app.database;

import android.content.Context;

import app.chat.serial.DatabaseCallback;
import app.chat.serial.SightDatabaseHelper;
import app.db.dao.CircleActivityDao;
import app.db.dao.ItemRepository;
import app.model.Catalog;
import app.model2.CircleActivity;
import app.model2.ItemConfig;
import app.model2.ItemLink;
import app.model2.JobInfo;
import app.model2.NamedIntList;
import app.model2.SatisfactionNpc;
import app.model2.Stain;
import app.sqlcipher.ProtoUtil;

import com.quanefen.sight.SightApplication;
import com.quanefen.sight.db.dao.app.SearchHistoryDao;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;

/**
 * Reads the game data in game.sqlite. Each load runs its query inside one transaction, the
 * way DataQueries does; with no helper for the file the lists come back empty and single rows null.
 */
public final class GameDataLoader {
    private GameDataLoader() {
    }

    @SuppressWarnings("unchecked")
    private static <T> T run(DatabaseCallback callback) {
        Context context = SightApplication.getInstance().getApplicationContext();
        SightDatabaseHelper helper = SightDatabaseHelper.getInstance(context, "game.sqlite");
        if (helper == null) {
            return null;
        }
        SQLiteDatabase db = ProtoUtil.openDatabase(helper, helper.password, "PRAGMA main.locking_mode = NORMAL");
        try {
            T result = (T) callback.execute(db);
            db.setTransactionSuccessful();
            return result;
        } finally {
            db.endTransaction();
        }
    }

    private static <T> List<T> list(List<T> rows) {
        return rows == null ? new ArrayList<>() : rows;
    }

    private static <T> T first(List<T> rows) {
        return rows == null || rows.isEmpty() ? null : rows.get(0);
    }

    /** The jobs placed on the schedule grid ("schedule") or on the character detail grid (any other name). */
    public static List<JobInfo> loadByName(String name) {
        return list(run(new ReadTask(name, 0)));
    }

    /** The elements that have an image, each with the grades listed in its row. */
    public static List<NamedIntList> loadIdLists() {
        return list(run(db -> {
            List<NamedIntList> rows = new ArrayList<>();
            Cursor cursor = db.query("SightElement", null, "SightElementImage IS NOT NULL AND SightElementImage != ''", null, null, null, null);
            try {
                while (cursor.moveToNext()) {
                    rows.add(ItemRepository.Companion.readElementInfo(cursor));
                }
            } finally {
                cursor.close();
            }
            return rows;
        }));
    }

    /** The fellowship activities by key, in master order. */
    public static Map<Integer, CircleActivity> loadDataMap() {
        Map<Integer, CircleActivity> map = run(db -> {
            Map<Integer, CircleActivity> rows = new LinkedHashMap<>();
            Cursor cursor = db.rawQuery(new CircleActivityDao(db).activityQuery, null);
            try {
                while (cursor.moveToNext()) {
                    CircleActivity activity = CircleActivityDao.parseActivity(cursor);
                    rows.put(activity.getKey(), activity);
                }
            } finally {
                cursor.close();
            }
            return rows;
        });
        return map == null ? new LinkedHashMap<>() : map;
    }

    public static ItemConfig loadItemConfig(int key) {
        return run(new LookupTask(key, 0));
    }

    public static ItemConfig loadItemById(int key) {
        return loadItemConfig(key);
    }

    public static List<ItemConfig> loadItemsByIds(List<Integer> keys) {
        return list(run(new KeyLookupQuery(new ArrayList<>(keys), 0)));
    }

    public static List<Stain> loadStainsByIds(List<Integer> keys) {
        return list(run(new KeyLookupQuery(new ArrayList<>(keys), 1)));
    }

    public static List<Stain> loadStains(List<Integer> keys) {
        return loadStainsByIds(keys);
    }

    public static List<Stain> loadUnitsByIds(List<Integer> keys) {
        return loadStainsByIds(keys);
    }

    public static Stain loadStain(int key) {
        return first(loadStainsByIds(Collections.singletonList(key)));
    }

    public static Stain loadUnitById(int key) {
        return loadStain(key);
    }

    /** Materia of the given keys, one link per grade. */
    public static List<ItemLink> loadMateriaByIds(List<Integer> keys) {
        return list(run(new BatchQueryTask(new ArrayList<>(keys), 0)));
    }

    public static List<ItemLink> loadItemLinks(List<Integer> keys) {
        return loadMateriaByIds(keys);
    }

    /** The market entries as catalog items, each with its item row, in the order of the entries. */
    public static List<Catalog.CatalogItem> loadSortedEntries(List<? extends Catalog.EntryKey> entries) {
        List<Catalog.CatalogItem> items = run(db -> new ItemRepository(db).queryItemsByKeys(new ArrayList<>(entries)));
        return list(items);
    }

    /** Whether the item can be dyed: its Stain column is not 0. */
    public static boolean isStainAvailable(int key) {
        Boolean available = run(db -> {
            Cursor cursor = db.rawQuery("SELECT Stain FROM Item WHERE Key = ?", new String[]{String.valueOf(key)});
            try {
                return cursor.moveToFirst() && cursor.getInt(0) != 0;
            } finally {
                cursor.close();
            }
        });
        return available != null && available;
    }

    /** The quests that unlock a stain (dye), once each. */
    public static List<Integer> loadStainQuestIds() {
        return list(run(db -> {
            List<Integer> ids = new ArrayList<>();
            Cursor cursor = db.rawQuery("SELECT DISTINCT Quest FROM Stain WHERE Quest != 0", null);
            try {
                while (cursor.moveToNext()) {
                    ids.add(cursor.getInt(0));
                }
            } finally {
                cursor.close();
            }
            return ids;
        }));
    }

    /** The NPCs of the satisfaction (custom delivery) widget, with their names in every language. */
    public static List<SatisfactionNpc> loadSatisfactionNpcs() {
        return list(run(db -> {
            List<SatisfactionNpc> npcs = new ArrayList<>();
            Cursor cursor = db.query("SatisfactionNpc", null, null, null, null, null, "Key ASC");
            try {
                while (cursor.moveToNext()) {
                    npcs.add(SearchHistoryDao.readNameTranslation(cursor));
                }
            } finally {
                cursor.close();
            }
            return npcs;
        }));
    }
}
