/*
 * Stores app settings, one-time flags and usage counters in one private SharedPreferences file
 * named "Prefs". The file is looked up again through the App context on every call. Each value has
 * a getter and a setter that share a literal key and a default, so a key never written reads as
 * that default. Setters use apply(), which updates the in-memory values at once and writes to disk
 * later, so a read right after a write already sees the new value.
 */
package com.pk.data.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.pk.App;

public class Prefs {

    /**
     * Nothing is cached here, so App.get() must return a usable context whenever any accessor
     * runs.
     */
    private static SharedPreferences get() {
        return App.get().getSharedPreferences("Prefs", Context.MODE_PRIVATE);
    }

    /**
     * The default is true, so push counts as enabled until setPushEnabled(false) is stored.
     */
    public static boolean getPushEnabled() { return get().getBoolean("PUSH_ENABLED", true); }

    public static void setPushEnabled(boolean enabled) { get().edit().putBoolean("PUSH_ENABLED", enabled).apply();}

    public static void useCelsius(boolean useCelsius) { get().edit().putBoolean("CELSIUS", useCelsius).apply(); }

    public static boolean isUsingCelsius() { return get().getBoolean("CELSIUS", false); }

    /**
     * Stores the negation of the current value; with nothing stored isUsingCelsius() is false, so
     * the first switch stores true.
     */
    public static void switchTemperatureUnits() { useCelsius(!isUsingCelsius()); }

    /**
     * Reads and then writes with no lock, so two concurrent calls can both read n and both store n
     * + 1.
     */
    public static void incrementAppLaunchCount() {
        setAppLaunchCount(getAppLaunchCount() + 1);
    }

    /**
     * True only when the count is exactly 3; after the next increment it reads 4 and this is false
     * again.
     */
    public static boolean appWasLaunchedThrice() {
        return getAppLaunchCount() == 3;
    }

    private static void setAppLaunchCount(int count) {
        get().edit().putInt("APP_LAUNCH_COUNT", count).apply();
    }

    private static int getAppLaunchCount() { return get().getInt("APP_LAUNCH_COUNT", 0); }

    public static void feedbackState(String state) {
        get().edit().putString("FEEDBACK_STATE", state).apply();
    }

    /**
     * Returns the empty string, not null, when no state has been stored.
     */
    public static String feedbackState() {
        return get().getString("FEEDBACK_STATE", "");
    }

    public static boolean coachmarksViewed() {
        return get().getBoolean("COACH_MARKS_VIEWED_3.1.0", false);
    }

    public static void userViewedCoachmarks() {
        get().edit().putBoolean("COACH_MARKS_VIEWED_3.1.0", true).apply();
    }

    public static String splashUrl() {
        // Returns null when no URL was saved, so callers must check before using it.
        return get().getString("sponsoredSplash", null);
    }

    public static void splashUrl(String url) {
        get().edit().putString("sponsoredSplash", url).apply();
    }

    /**
     * Each call adds another listener rather than replacing one, and SharedPreferences holds
     * listeners weakly, so the caller must keep a reference for callbacks to keep arriving.
     */
    public static void setTempListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        get().registerOnSharedPreferenceChangeListener(listener);
    }

    public static void setProfileVisited() {
        get().edit().putBoolean("PROFILE_VISITED", true).apply();
    }

    public static boolean profileVisited() {
        return get().getBoolean("PROFILE_VISITED", false);
    }

    public static void setStorySavedDismissed() {
        get().edit().putBoolean("STORY_SAVED_DISMISSED", true).apply();
    }

    public static boolean storySavedDismissed() {
        return get().getBoolean("STORY_SAVED_DISMISSED", false);
    }

    public static boolean needsMigration() {
        // Defaults to true, so a store without this key reports that migration is needed until
        // migrated() writes false.
        return get().getBoolean("needsMigration", true);
    }

    public static void migrated() {
        get().edit().putBoolean("needsMigration", false).apply();
    }

    public static boolean needsMyNewsMigration() {
        return get().getBoolean("needsMyNewsMigration", true);
    }

    public static void myNewsMigrated() {
        get().edit().putBoolean("needsMyNewsMigration", false).apply();
    }

    public static void incrementArticleViewCount() {
        get().edit().putInt("articleViews", getArticleViewCount() + 1).apply();
    }

    public static int getArticleViewCount() {
        return get().getInt("articleViews", 0);
    }

    /**
     * Only the swipe count can be reset; the article view and video play counts only grow.
     */
    public static void resetArticleSwipeCount() {
        get().edit().putInt("articleSwipes", 0).apply();
    }

    public static void incrementArticleSwipeCount() {
        get().edit().putInt("articleSwipes", getArticleSwipeCount() + 1).apply();
    }

    public static int getArticleSwipeCount() {
        return get().getInt("articleSwipes", 0);
    }

    public static void incrementVideoPlayCount() {
        get().edit().putInt("videoPlays", getVideoPlayCount() + 1).apply();
    }

    public static int getVideoPlayCount() {
        return get().getInt("videoPlays", 0);
    }
}
