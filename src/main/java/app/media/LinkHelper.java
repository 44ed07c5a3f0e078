/*
 * Builds URLs for character faces, FC icons, the service plan, news and support pages from
 * templates held by GameDataCache, and fills their placeholders with ids and localized strings. It
 * also checks whether a URL matches a link rule stored for a user. The instance getters read their
 * template once and keep it in a field of the shared INSTANCE, while the static URL methods read
 * the cache on every call. matchesLinkRule loads the rule rows from the sight.sqlite database on
 * first use and keeps them in GameDataCache.itemRecords.
 */
package app.media;

import app.sqlcipher.ProtoUtil;

import android.content.Context;

import com.quanefen.sight.SightApplication;
import com.quanefen.sight.common.util.ResourceUtil;
import com.quanefen.sight.common.util.ResourceUtil.ResourceHelper;
import com.quanefen.sight.common.util.SettingUtil;
import com.quanefen.sight.db.dao.app.SightDao;
import com.quanefen.sight.view.SightBaseActivity;
import com.square_enix.android_googleplay.ffxivcomapp_n.R;

import activity.tracker.GameDataCache;

import app.chat.serial.SightDatabaseHelper;
import app.chat.stamp.Credentials;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

import net.sqlcipher.database.SQLiteDatabase;

public final class LinkHelper {
    public static final LinkHelper INSTANCE = new LinkHelper();

    public String cachedLink1;
    public String cachedLink2;
    public String cachedLink3;
    public String cachedLink4;
    public String cachedLink5;
    public String servicePlanLink;
    /** The Mog Station link (LINK_MOGSTATION), read once on the first use. */
    public String mogstationUrl;
    public String cachedLink6;
    public String supportLink;
    public String cachedLink7;
    public String newsLink;
    public String newsUrl;

    /**
     * Prefers the game-string template and falls back to the plain string key when that is empty.
     * The character id and the image update time from SettingUtil fill the placeholders, so the
     * resolved URL changes when that time changes.
     */
    public static String getCharacterFaceUrl(Context context, String characterId) {
        GameDataCache cache = GameDataCache.INSTANCE;
        String template = cache.getGameStringByKey("IMG_CHARACTER_FACE");
        if (template.isEmpty()) {
            template = cache.getStringByKey("IMG_CHARACTER_FACE");
        }
        return ResourceHelper.resolveString(context, template, Arrays.asList(characterId, String.valueOf(SettingUtil.getCharacterImageUpdatedTime())));
    }

    /**
     * Uses the same lookup order as getCharacterFaceUrl, with the id as the only argument.
     */
    public static String getFcIconUrl(Context context, String fcId) {
        GameDataCache cache = GameDataCache.INSTANCE;
        String template = cache.getGameStringByKey("IMG_FC_ICON");
        if (template.isEmpty()) {
            template = cache.getStringByKey("IMG_FC_ICON");
        }
        return ResourceHelper.resolveString(context, template, Collections.singletonList(fcId));
    }

    /**
     * Returns true when url fully matches any rule token stored for the user, after each {...}
     * placeholder becomes .*. A null user or no rows for that user gives false.
     */
    public static boolean matchesLinkRule(String url, String user) {
        GameDataCache cache = GameDataCache.INSTANCE;
        ArrayList matched = new ArrayList();
        if (user != null) {
            // Rows are loaded only while itemRecords is null, and the result is shared through the
            // cache for later calls.
            if (cache.itemRecords == null) {
                List entries = null;
                SightDatabaseHelper helper = SightDatabaseHelper.getInstance(SightApplication.instance.getApplicationContext(), "sight.sqlite");
                if (helper != null) {
                    SQLiteDatabase db = ProtoUtil.openDatabase(helper, helper.password, "PRAGMA main.locking_mode = NORMAL");
                    try {
                        entries = new SightDao(5, db).loadEntries();
                        // endTransaction in the finally block ends the transaction even when
                        // loadEntries throws.
                        db.setTransactionSuccessful();
                    } finally {
                        db.endTransaction();
                    }
                }
                cache.itemRecords = entries;
            }
            Iterator<Credentials> iterator = cache.itemRecords.iterator();
            while (iterator.hasNext()) {
                Credentials entity = iterator.next();
                // Usernames are compared exactly, so the match is case-sensitive.
                if (entity.username.equals(user)) {
                    matched.add(entity);
                }
            }
        }
        Iterator iterator = matched.iterator();
        while (iterator.hasNext()) {
            String token = ((Credentials) iterator.next()).token;
            // Replace each {placeholder} with a wildcard
            while (token.contains("{")) {
                int begin = token.indexOf("{");
                int end = token.indexOf("}", begin);
                // An unclosed { stops the rewrite and leaves the rest of the token unchanged.
                if (begin == -1 || end == -1) {
                    break;
                }
                String head = token.substring(0, begin);
                token = head + ".*" + (end < token.length() - 1 ? token.substring(end + 1) : "");
            }
            if (Pattern.compile(token.concat(".*")).matcher(url).matches()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Caches the GUIDE_APP_SERVICE_PLAN template on the first call, then fills its single
     * placeholder with the lodestone language string.
     */
    public final String getServicePlanUrl(SightBaseActivity context) {
        String template = this.servicePlanLink;
        if (template == null) {
            this.servicePlanLink = GameDataCache.INSTANCE.getStringByKey("GUIDE_APP_SERVICE_PLAN");
            template = this.servicePlanLink;
        }
        return ResourceHelper.resolveString(context, template, Collections.singletonList(context.getString(R.string.LANG_lodestone)));
    }

    /**
     * Uses the same lazy caching as getServicePlanUrl, but fills the template through
     * ResourceUtil.getTextWithArgs.
     */
    public final String getNewsUrl(Context context) {
        String template = this.newsLink;
        if (template == null) {
            this.newsLink = GameDataCache.INSTANCE.getStringByKey("LINK_LDST_NEWS");
            template = this.newsLink;
        }
        return ResourceUtil.getTextWithArgs(context, template, Collections.singletonList(context.getString(R.string.LANG_lodestone)));
    }

    public final String getSupportUrl(Context context) {
        String template = this.supportLink;
        if (template == null) {
            this.supportLink = GameDataCache.INSTANCE.getStringByKey("LINK_XIV_SUPPORT");
            template = this.supportLink;
        }
        // The three arguments fill the placeholders in order: the sqex string, the support id,
        // then the support language.
        return ResourceUtil.getTextWithArgs(context, template, Arrays.asList(context.getString(R.string.LANG_sqex), context.getString(R.string.LANG_support_id), context.getString(R.string.LANG_support_lang)));
    }
}
