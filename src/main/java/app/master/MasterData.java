package app.master;

import activity.tracker.GameDataCache;
import app.model2.ItemCategoryInfo;
import app.model2.NamedIntList;
import app.model2.TaggedId;
import app.chat.stamp.SessionInfo;

import java.util.List;
import java.util.LinkedHashMap;

/**
 * Game data the item screens build once and share: the item categories grouped by kind and the
 * crystal grid rows (each null until first built), and the warning texts.
 */
public final class MasterData {

    public static final MasterData instance = new MasterData();

    public LinkedHashMap<TaggedId, List<ItemCategoryInfo>> itemCategoryMap;

    public List<NamedIntList> crystalRows;

    /** The warning shown for an empty list, looked up by its name in the game data. */
    public SessionInfo getWarning(String key) {
        return GameDataCache.instance.findLinkedItem(key);
    }
}
