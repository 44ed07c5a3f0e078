/*
 * Keeps the app's settings in one private SharedPreferences file, reached through static typed
 * getters and savers that every other method here builds on. Lists and objects are stored as Gson
 * JSON strings; a missing key reads as "", and an empty or unparsable value becomes an empty list
 * or null, so readers need not handle parse errors. Several methods fill in a default the first
 * time they are read and save it, so later reads return the stored choice. Per-character data is
 * keyed by the character's content id, and the methods at the end only forward to the accessors
 * above.
 */
package com.quanefen.sight.common.util;

import android.content.SharedPreferences;
import android.util.Base64;
import android.util.Pair;


import activity.tracker.GameDataCache;
import app.model.CharacterProfile;
import app.chat.stamp.ReactionFilter;
import com.google.gson.Gson;
import app.model.LodestoneVersion;

import com.quanefen.sight.SightApplication;
import com.quanefen.sight.dto.response.FirestoreEnvGlobalResponse;
import com.quanefen.sight.dto.response.SatisfactionNpcs;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;

public final class SettingUtil {

    /**
     * Mode 0 is Context.MODE_PRIVATE; every read and write in this class goes through this one
     * named file, so a key written by one method is visible to all the others.
     */
    public static SharedPreferences getPreferences() {
        return SightApplication.instance.getApplicationContext().getSharedPreferences("xiv_companion", 0);
    }

    /**
     * Looks up the entry whose first value equals the current character's content id and returns
     * its screen number, or 1 when there is no character or no entry. With stored [("A",3)] and
     * character "B", it returns 1 and saves [("A",3),("B",1)], so the next call finds B directly.
     */
    public static Integer getStartupScreen() {
        Integer result = 1;
        final CharacterProfile appCharacter = getAppCharacter();
        if (appCharacter == null) {
            return result;
        }
        for (Pair<String, Integer> pair : getStartupScreenList()) {
            if (pair.first.equals(appCharacter.getCharacter().getContentId())) {
                return pair.second;
            }
        }

        // Repair app character when app character not exist in startup screen.
        final CharacterProfile profile = getAppCharacter();
        if (profile != null) {
            String contentId = profile.getCharacter().getContentId();
            // The default 1 is written for this character after any old entry for the same id has
            // been dropped, so the saved list never holds two entries for one id.
            List<Pair<String, Integer>> newScreenList = replaceStartupScreen(contentId, result);
            saveJson(newScreenList, "startup_screen");
        }
        return result;
    }

    /**
     * Builds a new list and writes nothing; the caller must save it. Other entries keep their
     * order and the new one goes last, so [("A",3),("B",2)] with ("A",5) gives [("B",2),("A",5)].
     * A null value only drops the id.
     */
    public static ArrayList<Pair<String, Integer>> replaceStartupScreen(String contentId, Integer value) {
        List<Pair<String, Integer>> appCharacterList = getStartupScreenList();
        ArrayList<Pair<String, Integer>> result = new ArrayList<>();
        for (Pair<String, Integer> pair : appCharacterList) {
            if (!pair.first.equals(contentId)) {
                result.add(pair);
            }
        }
        if (value != null) {
            result.add(new Pair<>(contentId, value));
        }
        return result;
    }

    /**
     * Missing key and malformed JSON both give an empty list, which getStartupScreen treats as no
     * saved choice.
     */
    public static List<Pair<String, Integer>> getStartupScreenList() {
        final String json = getString2("startup_screen");
        if (json.isEmpty()) {
            return new ArrayList<>();
        }
        try {
            final Gson gson = new Gson();
            final Type type = new TypeToken<List<Pair<String, Integer>>>(){}.getType();
            return (List<Pair<String, Integer>>) gson.fromJson(json, type);
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }

    @SuppressWarnings("SameParameterValue")
    public static long getThrottledTime(String key) {
        final long multiplier;
        if (key.equals("character_image_updated_time") || key.equals("notification_icon_updated_time")) {
            multiplier = 3600L;
        } else {
            multiplier = 1;
        }
        final long result, nowTime, savedTime;
        nowTime = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis()) / multiplier * multiplier;
        savedTime = getLong2(key) / multiplier * multiplier;
        if (nowTime == savedTime) return getLong2(key);
        result = nowTime;
        saveLong(result, key);
        return result;
    }

    // ----------------------------------------------------------------------------
    // Get & Save String

    public static void saveString(String key, String value) {
        // apply() updates the in-memory values at once and writes to disk in the background, so a
        // read straight after this call already sees the new value.
        final SharedPreferences.Editor editor = getPreferences().edit();
        editor.putString(key, value);
        editor.apply();
    }

    /**
     * A missing key reads as "", which every JSON reader in this class takes to mean nothing is
     * stored.
     */
    public static String getString2(String key) {
        return getPreferences().getString(key, "");
    }

    // Decrypts the Base64 value stored under the key with the private key from the Android keystore; returns "" on failure.
    public static String decryptString(String key) {
        String result = "";
        try {
            String encrypted = getPreferences().getString(key, "");
            KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
            // The Android keystore must be loaded, with a null parameter, before any entry can be
            // read from it.
            keyStore.load(null);
            // The private key has no password. If the alias is absent, the cast gives null and
            // cipher.init throws, which the catch turns into an empty result.
            PrivateKey privateKey = (PrivateKey) keyStore.getKey("XIV-Companion", null);
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, privateKey);
            // Flag 0 is Base64.DEFAULT, which must match how the stored value was encoded. Any
            // failure here, including a missing or empty value, leaves the result as "".
            byte[] decrypted = cipher.doFinal(Base64.decode(encrypted, 0));
            result = new String(decrypted);
        } catch (Exception e) { }
        return result;
    }

    public static void removeKey(String key) {
        final SharedPreferences.Editor editor = getPreferences().edit();
        editor.remove(key);
        editor.apply();
    }

    // ----------------------------------------------------------------------------
    // Get & Save Bool

    public static void saveBoolean(String key, boolean value) {
        final SharedPreferences.Editor editor = getPreferences().edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    public static boolean getBoolean2(String key, boolean defaultValue) {
        return getPreferences().getBoolean(key, defaultValue);
    }

    // ----------------------------------------------------------------------------
    // Get & Save Int

    public static void saveInt(int value, String key) {
        // Unlike the string and boolean savers, the int and long savers take the value first and
        // the key second; swapping them in a call will not compile, since the types differ.
        final SharedPreferences.Editor editor = getPreferences().edit();
        editor.putInt(key, value);
        editor.apply();
    }

    public static int getInt2(int defaultValue, String key) {
        return getPreferences().getInt(key, defaultValue);
    }

    // ----------------------------------------------------------------------------
    // Save Object

    public static void saveJson(Object object, String preferenceKey) {
        final SharedPreferences.Editor editor = getPreferences().edit();
        // The JSON shape follows the object's fields, so each reader must parse it with a matching
        // type: a TypeToken for lists, or the class itself.
        String json = new Gson().toJson(object);
        editor.putString(preferenceKey, json);
        editor.apply();
    }

    // ----------------------------------------------------------------------------
    // Get & Save Long

    public static void saveLong(long value, String key) {
        final SharedPreferences.Editor editor = getPreferences().edit();
        editor.putLong(key, value);
        editor.apply();
    }

    public static long getLong2(String key) {
        // The 0 default is what getThrottledTime compares against for a key that was never saved.
        return getPreferences().getLong(key, 0);
    }

    // ----------------------------------------------------------------------------
    // Get & Save App Sound

    public static void initSoundSetting(String appSound) {

        // appSound is a preference key. Nothing happens once it holds a value, so this migration
        // runs only until a sound name has been stored.
        if (!getStringOrDefault(appSound, "").isEmpty()) {
            return;
        }

        // Moves the old integer setting to a named sound. 0 becomes no sound, and both 1 and an
        // unset -1 become the default sound. Every case resets the old value to -1, so an unknown
        // old value such as 5 stores no name on the first call, but the next call sees -1 and
        // stores select_se_mog_02.
        final int oldAppSound = getInt2(-1, "setting_sound");
        switch (oldAppSound) {
            case 0:
                saveString(appSound, "select_se_none");
                saveInt(-1, "setting_sound");
                break;
            case 1:
                saveString(appSound, "select_se_mog_02");
                saveInt(-1, "setting_sound");
                break;
            case -1:
                saveString(appSound, "select_se_mog_02");
                saveInt(-1, "setting_sound");
                break;
            default:
                saveInt(-1, "setting_sound");
                break;
        }
    }

    public static String getStringOrDefault(String key, String defValue) {
        return getPreferences().getString(key, defValue);
    }

    // ----------------------------------------------------------------------------
    // App Character

    public static CharacterProfile getAppCharacter() {
        // Returns null when nothing is stored, when the JSON cannot be parsed, or when it has no
        // character, so a non-null result can always be asked for getCharacter().
        final String json = getString2("app_character");
        if (json.isEmpty()) {
            return null;
        }
        CharacterProfile result;
        try {
            final Gson gson = new Gson();
            result = gson.fromJson(json, CharacterProfile.class);
            if (result == null || result.getCharacter() == null) {
                return null;
            }
        } catch (Exception e) {
            return null;
        }
        return result;
    }

    /**
     * Puts the logged-in character first and drops any older entry with the same content id, so
     * history [A,B,C] with login B becomes [B,A,C]; the list is not trimmed to any length.
     */
    public static void saveLoginCharacter(CharacterProfile loginCharacter) {
        final List<CharacterProfile> originList = getLoginCharacterHistory();
        final List<CharacterProfile> saveList = new ArrayList<>();
        saveList.add(loginCharacter);
        for (CharacterProfile characterProfile : originList) {
            if (!characterProfile.getCharacter().getContentId().equals(loginCharacter.getCharacter().getContentId())) {
                saveList.add(characterProfile);
            }
        }
        saveJson(saveList, "login_character_history");
    }

    public static List<CharacterProfile> getLoginCharacterHistory() {
        final String json = getString2("login_character_history");
        if (json.isEmpty()) {
            return new ArrayList<>();
        }
        try {
            final Gson gson = new Gson();
            final Type type = new TypeToken<List<CharacterProfile>>(){}.getType();
            return (List<CharacterProfile>) gson.fromJson(json, type);
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }

    public static List<SatisfactionNpcs> getLoginSatisfactionNpcs() {
        // Only reads this list; an empty list stands for both a missing value and an unparsable
        // one.
        final String json = getString2("login_character_satisfaction_npcs");
        if (json.isEmpty()) {
            return new ArrayList<>();
        }
        try {
            final Gson gson = new Gson();
            final Type type = new TypeToken<List<SatisfactionNpcs>>(){}.getType();
            return (List<SatisfactionNpcs>) gson.fromJson(json, type);
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }

    // ----------------------------------------------------------------------------
    // App Language

    public static String getAppLanguage() {
        // Falls back to "en" while initAppLanguage has not yet stored a code.
        final String language = getString2("app_language");
        if (language.isEmpty()) {
            return "en";
        }
        return language;
    }

    public static void initAppLanguage() {
        // Runs only while no language is stored, so a language the user has already chosen is
        // kept.
        if (!getString2("app_language").isEmpty()) {
            return;
        }
        Locale locale = SightApplication.instance.locale;
        if (locale == null) {
            saveString("app_language", "en");
            return;
        }
        // Matches whole language_COUNTRY strings, so ja_JP gives "ja" but a plain "ja" or fr_CA
        // falls through to "en".
        if (locale.toString().equals(Locale.JAPAN.toString())) {
            saveString("app_language", "ja");
            return;
        }
        if (locale.toString().equals(Locale.US.toString())) {
            saveString("app_language", "en");
            return;
        }
        if (locale.toString().equals(Locale.GERMANY.toString())) {
            saveString("app_language", "de");
            return;
        }
        if (locale.toString().equals(Locale.FRANCE.toString())) {
            saveString("app_language", "fr");
            return;
        }
        saveString("app_language", "en");
    }

    public static Locale resolveLocale(String language, Locale fallback) {
        // A stored code wins. "en" keeps a US or UK fallback, so British English survives, and
        // otherwise gives Locale.US. An empty or unknown code keeps the fallback only if it is one
        // of the five supported locales: with "" and de_DE it returns de_DE, but with es_ES it
        // returns Locale.US. The fallback must not be null, since toString is called on it.
        switch (language) {
            case "en":
                if (fallback.toString().equals(Locale.US.toString()) || fallback.toString().equals(Locale.UK.toString())) {
                    return fallback;
                }
                return Locale.US;
            case "fr":
                return Locale.FRANCE;
            case "de":
                return Locale.GERMANY;
            case "ja":
                return Locale.JAPAN;
        }
        if (fallback.toString().equals(Locale.US.toString()) || fallback.toString().equals(Locale.UK.toString())) {
            return fallback;
        }
        if (fallback.toString().equals(Locale.GERMANY.toString())) {
            return fallback;
        }
        if (fallback.toString().equals(Locale.FRANCE.toString())) {
            return fallback;
        }
        if (fallback.toString().equals(Locale.JAPAN.toString())) {
            return fallback;
        }
        return Locale.US;
    }

    public static Locale getAppLocale() {
        // Uses Locale.US when the application has no locale, so resolveLocale always gets a
        // non-null fallback.
        final Locale fallback = SightApplication.instance.locale != null ? SightApplication.instance.locale : Locale.US;
        final String language = getString2("app_language");
        return resolveLocale(language, fallback);
    }

    // ----------------------------------------------------------------------------
    // Get

    public static LodestoneVersion getLodestoneVersion(){
        // Null stands for both nothing stored and JSON that cannot be parsed.
        final String json = getString2("lodestone_version");
        if (json.isEmpty()) {
            return null;
        }
        try {
            final Gson gson = new Gson();
            return gson.fromJson(json, LodestoneVersion.class);
        } catch (Exception e) {
            return null;
        }
    }

    public static FirestoreEnvGlobalResponse getFirestoreEnvGlobal (){
        // Null stands for both nothing stored and JSON that cannot be parsed.
        final String json = getString2("preference_firestore_env_global");
        if (json.isEmpty()) {
            return null;
        }
        try {
            final Gson gson = new Gson();
            return gson.fromJson(json, FirestoreEnvGlobalResponse.class);
        } catch (Exception e) {
            return null;
        }
    }

    public static String getEorzeaBaseTime () {
        // The first read stores "st" as the default, so later reads return the stored value
        // without writing again.
        String baseEorzeaTime = getString2("eorzea_base_time");
        if (baseEorzeaTime.isEmpty()) {
            baseEorzeaTime = "st";
            saveString("eorzea_base_time", baseEorzeaTime);
        }
        return baseEorzeaTime;
    }

    public static long getCharacterImageUpdatedTime(){
        // This key is rounded to hours in getThrottledTime, so the value changes at most once an
        // hour.
        return getThrottledTime("character_image_updated_time");
    }

    public static List<Integer> getClosedCategorySections(){
        // Returns an empty list when nothing is stored or the JSON cannot be parsed.
        final String json = getString2("category_section_close");
        List<Integer> list = new ArrayList<>();
        if (json.isEmpty()) {
            return list;
        }
        try {
            final Gson gson = new Gson();
            list = (List<Integer>) gson.fromJson(json, new TypeToken<List<Integer>>(){}.getType());
        } catch (Exception e) {
            return list;
        }
        return list;
    }

    // ----------------------------------------------------------------------------
    // Item Filter

    public static int getSelectedIndex(String key) {
        // A stored value of 0 or more is returned as is. Otherwise the key of the first enabled
        // filter from GameDataCache is saved and returned, so the default stays fixed even if the
        // filters later change. With no cached filters, or none enabled, nothing is saved and the
        // stored negative value is returned, -1 when unset.
        int savedKey = getInt2(-1, key);
        if (savedKey >= 0) {
            return savedKey;
        }
        List<ReactionFilter> filters = GameDataCache.instance.getItems();
        Iterator iterator = filters == null ? null : filters.iterator();
        ReactionFilter defaultFilter = null;
        while (iterator != null && iterator.hasNext()) {
            ReactionFilter next = (ReactionFilter) iterator.next();
            if (next.enabled) {
                defaultFilter = next;
                break;
            }
        }
        if (defaultFilter != null) {
            saveInt(defaultFilter.key, key);
            savedKey = defaultFilter.key;
        }

        return savedKey;
    }

    // ----------------------------------------------------------------------------
    // Vibrator
    public static int initVibratorSetting(boolean hasVibrator) {
        // -1 means never set. The first call stores 1 when the device has a vibrator and 2 when it
        // does not; later calls return the stored value whatever hasVibrator is.
        int vibrator = SettingUtil.getInt2(-1, "setting_vibrator");
        if (vibrator != -1) {
            return vibrator;
        }
        vibrator = hasVibrator ? 1 : 2;
        SettingUtil.saveInt(vibrator, "setting_vibrator");
        return vibrator;
    }

    // ----------------------------------------------------------------------------
    // The names other callers use for the accessors above

    public static String getString(String key) { return getString2(key); }

    /**
     * The two-argument form returns defValue for a missing key, while the one-argument forms
     * return "".
     */
    public static String getString(String key, String defValue) { return getStringOrDefault(key, defValue); }

    public static String loadString(String key) { return getString2(key); }

    public static String loadString(String key, String defValue) { return getStringOrDefault(key, defValue); }

    public static String getSetting(String key) { return getString2(key); }

    public static void putString(String key, String value) { saveString(key, value); }

    // A null value removes the key; any other value is stored encrypted, as decryptString reads it.
    public static void putSecureString(String key, String value) {
        saveString(key, value == null ? null : KeyStoreUtil.encryptWithKeyStore(value));
    }

    public static boolean getBoolean(String key, boolean defaultValue) { return getBoolean2(key, defaultValue); }

    public static void putBoolean(String key, boolean value) { saveBoolean(key, value); }

    public static int getInt(int defaultValue, String key) { return getInt2(defaultValue, key); }

    /**
     * Both language names return the same code from getAppLanguage, "en" while none is stored.
     */
    public static String getLanguage() { return getAppLanguage(); }

    public static String getLanguageCode() { return getAppLanguage(); }

    // The hourly version that image URLs carry, so a changed character image is fetched again.
    public static long getImageVersion() { return getCharacterImageUpdatedTime(); }

    /**
     * Returns the same hourly value as getImageVersion, so the two always change together.
     */
    public static long getDataVersion() { return getCharacterImageUpdatedTime(); }

    public static List<Integer> getCategorySectionClose() { return getClosedCategorySections(); }

    /**
     * Like getAppCharacter, it returns null when no usable character is stored.
     */
    public static CharacterProfile appCharacter() { return getAppCharacter(); }
}
